package com.rennofen.reportdesigner30.rddbagent.jdbc;

/**
 * Column info of a result column: name, java.sql.Types code, display length and this module's type name.
 */
public class ColInfo
{
	public String colName;
	/**
	 * A java.sql.Types code, e.g. 12 for Types.VARCHAR.
	 */
	public int type;
	public int length;
	public String rdTypeToString;
}
