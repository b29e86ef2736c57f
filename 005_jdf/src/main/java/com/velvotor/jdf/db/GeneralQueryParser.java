/*
 * Turns a SELECT into a row-count query by counting its first field over its FROM part, and leaves
 * paging-query building to subclasses.
 */
package com.velvotor.jdf.db;

/**
 * 쿼리 파싱 관련 클래스.
 * 
 * 
 */
public abstract class GeneralQueryParser implements QueryParser {


	/**
	 * @see com.velvotor.jdf.db.QueryParser#toBlockQuery(java.lang.String, int, int)
	 */
	abstract public String toBlockQuery(String query, int start,	int end) ;
	
	

	/**
	 * @see com.velvotor.jdf.db.QueryParser#toCountQuery(java.lang.String)
	 */
	public String toCountQuery(String query) {
		StringBuffer sb = new StringBuffer();
		int fi = query.toUpperCase().indexOf("SELECT") + 6;
		int fl = query.toUpperCase().indexOf("FROM");
		String fields = query.substring(fi, fl);
		// Example: "select a, b from t order by a" gives fields " a, b ", counted field " a", and
		// result "SELECT count( a) from t ".
		int si = fields.indexOf(",");
		String fieldone = "";
		if (si != -1) {
			fieldone = fields.substring(0, si);
		} else {
			fieldone = fields;
		}
		// The ORDER BY tail is cut off. Without one, the FROM part runs to the end of the query.
		int ol = query.toUpperCase().indexOf("ORDER BY");
		String where = query.substring(fl, ol != -1 ? ol : query.length());
		sb.append("SELECT");
		sb.append(new StringBuffer(" count(").append(fieldone).append(")").toString());
		sb.append(new StringBuffer(" " ).append( where).toString());
		return sb.toString();
	}


}
