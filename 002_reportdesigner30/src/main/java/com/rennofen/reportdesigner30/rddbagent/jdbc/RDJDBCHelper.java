/*
 * Defines cursor-style database access for the report agent. A caller picks a query with select,
 * binds parameters where the implementation supports them, and runs execute or executeUpdate. It
 * then walks rows with next or previous and reads columns by 1-based index or by name. Column
 * metadata comes back as a Vector from getSelectColumninfo and can be written out with
 * printSelectColumninfo. The string constants are the type names that column descriptions carry.
 */
package com.rennofen.reportdesigner30.rddbagent.jdbc;

import java.io.InputStream;
import java.io.Reader;
import java.sql.Date;
import java.util.Vector;

public interface RDJDBCHelper {
	public final static String S_CHAR = "CHAR"; 
	public final static String S_NUMERIC = "NUMERIC"; 
	public final static String S_DECIMAL = "DECIMAL"; 
	public final static String S_INTEGER = "INTEGER"; 
	/**
	 * SMALLINT is reported under the same "NUMERIC" name as S_NUMERIC, so an equals check against
	 * S_NUMERIC also matches these columns; S_BIGINT, S_TINYINT and S_BIT do the same.
	 */
	public final static String S_SMALLINT = "NUMERIC"; 
	
	public final static String S_FLOAT = "FLOAT"; 
	public final static String S_REAL = "REAL"; 
	public final static String S_DOUBLE = "DOUBLE"; 
	
	public final static String S_VARCHAR = "VARCHAR"; 
	public final static String S_DATE = "DATE"; 
	public final static String S_TIME = "TIME"; 
	public final static String S_TIMESTAMP = "TIMESTAMP"; 
	public final static String S_LONGVARCHAR = "LONGVARCHAR"; 
	
	public final static String S_BINARY = "BINARY"; 
	public final static String S_VARBINARY = "VARBINARY"; 
	public final static String S_LONGVARBINARY = "LONGVARBINARY"; 
	
	public final static String S_BIGINT = "NUMERIC"; 
	public final static String S_TINYINT = "NUMERIC"; 
	public final static String S_BIT = "NUMERIC"; 
	/**
	 * Joins column name, type code and length on each line that the statement helper's
	 * printSelectColumninfo writes.
	 */
	public final static char SEPERATOR = '|';
	
    public abstract void close() throws Exception;
    
    public abstract boolean next() throws Exception;
    public abstract boolean previous() throws Exception;
    public abstract String getQueryString();
    
    /**
     * In the shown helpers this only prepares or records the query; nothing is sent to the
     * database until execute or executeUpdate.
     */
    public abstract void select(String qry) throws Exception;
    public abstract void execute() throws Exception;
    public abstract int executeUpdate() throws Exception;
    
    public abstract String getString(int colinx) throws Exception;
    public abstract String getString(String colName) throws Exception;
    
    public abstract int getInt(int colinx) throws Exception;
    public abstract int getInt(String colName) throws Exception;
    
    public abstract float getFloat(int colinx) throws Exception;
    public abstract float getFloat(String colName) throws Exception;
    
    public abstract  Date getDate(int colinx) throws Exception;
    public abstract  Date getDate(String colName) throws Exception;
    
    public abstract Object getObject(int colinx) throws Exception;
    public abstract Object getObject(String colName) throws Exception;
    
    public abstract InputStream getBinaryStream(String colName)throws Exception;
    public abstract InputStream getBinaryStream(int colinx)throws Exception;
    
    public abstract Reader getCharacterStream(int i)throws Exception;
    public abstract Reader getCharacterStream(String colName)throws Exception;
    
    public abstract void setInt(int parameterIndex, int x)throws Exception;	
    public abstract void setString(int parameterindex,String x)throws Exception;
    public abstract void setFloat(int parameterindex,float x)throws Exception;
    public abstract void setDate(int parameterIndex, Date x)throws Exception;
    public abstract void setObject(int parameterIndex, Object x) throws Exception;
    public abstract void setNull(int parameterindex,int sqltype)throws Exception;
    public abstract void registerOutParameter(int parameterIndex,int sqltype)throws Exception;
    
    public abstract Vector getSelectColumninfo() throws Exception;
    
    /**
     * Returns true when a listed column counts as binary; the statement helper accepts either a
     * JspWriter or a PrintStream as out and casts to the other when the first does not match.
     */
    public abstract boolean printSelectColumninfo(Vector colVector,Object out) throws Exception;
    
    public abstract boolean isStoredProcedures()throws Exception;
    public  abstract Vector getStoredProcedures()  throws Exception ;
    public  abstract Object getReturnObject(int index)  throws Exception ;
    
    public abstract String getDriverName();
    
    public abstract void setAutoCommit(boolean value)throws Exception;
}
