/*
 * Wraps one JDBC connection for plain SQL. select creates a Statement and remembers the query
 * text; execute runs it into a result set that next, previous and the get methods read, and
 * executeUpdate runs it as an update. The result set, its metadata and the query are instance
 * state shared by these calls, so select must come before execute, and execute before any row is
 * read. Column descriptions are built from the result set metadata into ColInfo entries and can be
 * printed as a count line followed by one line per column.
 */
package com.rennofen.reportdesigner30.rddbagent.jdbc;

import java.io.InputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

public class RDJDBCStatementHelper implements RDJDBCHelper{
	Connection rdconn=null;
	Statement rdstmt = null;
	ResultSet rdrs=null;
	ResultSetMetaData rdmtdata=null;
    DatabaseMetaData dbmtdata = null;
	
	String query=null;
	/**
	 * Lengths that replace the driver's display size: C_MAX_LENGTH for VARCHAR-mapped columns,
	 * B_MAX_LENGTH for binary-mapped ones.
	 */
	public static final int C_MAX_LENGTH = 16384;
	public static final int B_MAX_LENGTH = 32767;
	public final String ORACLE = "Oracle JDBC driver";

	RDJDBCStatementHelper(Connection conn)	{
		rdconn = conn;
	}

	public void setAutoCommit(boolean value)  throws Exception{
		if(rdconn != null) rdconn.setAutoCommit(value);
	}

	public String getQueryString()	{
		return query;
	}

	/**
	 * Releases the result set and statement, ignoring close errors; the connection stays open
	 * because the agent owns it.
	 */
	public void close() throws Exception{
		if(rdrs!=null){ try{ rdrs.close();}catch(Exception d){} }
		if(rdstmt!=null){ try{ rdstmt.close();}catch(Exception d){} }
	}
	   
	public boolean next() throws Exception
	{
        // With no executed query there is no cursor, so both directions report no row.
        if(rdrs == null) return false;
        
        return rdrs.next();
    }
	
    public boolean previous() throws Exception
	{
        if(rdrs == null) return false;
        
        return rdrs.previous();
    }
    
    /**
     * Only creates the Statement; the SQL is sent by execute or executeUpdate, which reuse the
     * stored query.
     */
    public void select(String qry) throws Exception
	{
    	rdstmt = rdconn.createStatement();
    	this.query = qry;
    }

    public void execute() throws Exception
	{
		rdrs=rdstmt.executeQuery(query);
    }
    
    public int executeUpdate() throws Exception
	{
    	return rdstmt.executeUpdate(query);
    }

	public String getString(int colinx) throws Exception
	{
		return rdrs.getString(colinx);
	}
	
	public String getString(String colName) throws Exception
	{
		return rdrs.getString(colName);
	}
	
	public int getInt(int colinx) throws Exception
	{
		return rdrs.getInt(colinx);
	}
	
	public int getInt(String colName) throws Exception
	{
		return rdrs.getInt(colName);
	}
	
	public float getFloat(int colinx) throws Exception
	{
		return rdrs.getFloat(colinx);
	}
	
	public float getFloat(String colName) throws Exception
	{
		return rdrs.getFloat(colName);
	}
	
	public java.sql.Date getDate(int colinx) throws Exception
	{
		return rdrs.getDate(colinx);
	}
	
	public java.sql.Date getDate(String colName) throws Exception
	{
		return rdrs.getDate(colName);
	}
	
	public Object getObject(int colinx) throws Exception
	{
		return rdrs.getObject(colinx);
	}
	
	public Object getObject(String colName) throws Exception
	{
		return rdrs.getObject(colName);
	}
	
	public InputStream getBinaryStream(String colName)  throws Exception
	{
		return rdrs.getBinaryStream(colName);
	}
	
	public InputStream getBinaryStream(int colinx)  throws Exception
	{
		return rdrs.getBinaryStream(colinx);
	}
	
	public Reader getCharacterStream(int colinx)  throws Exception
	{
		return rdrs.getCharacterStream(colinx);
	}
	
	public Reader getCharacterStream(String colName)  throws Exception
	{
		return rdrs.getCharacterStream(colName);
	}
	
	/**
	 * A plain Statement takes no parameters, so these setters do nothing; the prepared helper
	 * overrides most of them.
	 */
	public void setInt(int i,int j)throws Exception{}
	public void setString(int i,String s)throws Exception{}
	public void setFloat(int i,float f)throws Exception{}	
	public void setDate(int i,java.sql.Date date)throws Exception{}
	public void setNull(int i,int j)throws Exception{}
	public void registerOutParameter(int i,int j)throws Exception{}
	public void setObject(int i,Object obj)throws Exception{}

    /**
     * Returns the driver name in lower case, or null when there is no connection or reading the
     * metadata fails; the failure is printed rather than thrown.
     */
    public String getDriverName()
	{
    	String driverName = null;
        try{
        	if(rdconn ==  null) return null;
            driverName =  (rdconn.getMetaData()).getDriverName().toLowerCase();
		}catch(Exception d){d.printStackTrace();}
        return driverName;
    }

    /**
     * Builds column descriptions like getSelectColumninfo, but the fixed lengths apply only to
     * drivers whose name contains "odbc". Other drivers get display size plus 10, e.g. a display
     * size of 20 gives 30.
     */
    public Vector getSelectColumninfoAgent()  throws Exception
	{
		Vector colV = new Vector();
		ColInfo retColinfo;
		String drvName = "";
		
		try{
			// For drivers without "oracle" in the name, wasNull is called only as a probe; if it
			// throws SQLException the method returns an empty Vector.
			if (getDriverName().indexOf("oracle") == -1){
				try{
					if (rdrs.wasNull()){ }
				}catch(SQLException e){
					return colV;
				}
			}

			if(rdconn != null) drvName = (rdconn.getMetaData()).getDriverName().toLowerCase();
			
			rdmtdata = rdrs.getMetaData();
			int colCount=rdmtdata.getColumnCount();
			retColinfo = null; 
			int i=0;
			int coltype;
			if(colCount<=0) return colV;
			for(i=1;i<=colCount;i++)	{
				retColinfo = new ColInfo();
				coltype=rdmtdata.getColumnType(i);
				retColinfo.colName=rdmtdata.getColumnName(i);
				retColinfo.type=coltype;
				retColinfo.rdTypeToString=getRDColumnType(coltype);
				if(drvName.indexOf("odbc") != -1){			
					if(retColinfo.rdTypeToString.equals(S_VARCHAR)) retColinfo.length=C_MAX_LENGTH;
					else if(retColinfo.rdTypeToString.equals(S_LONGVARBINARY) || retColinfo.rdTypeToString.equals(S_BINARY) || retColinfo.rdTypeToString.equals(S_VARBINARY)) retColinfo.length=B_MAX_LENGTH;
				}else retColinfo.length = rdmtdata.getColumnDisplaySize(i) + 10;
				colV.add(retColinfo); retColinfo = null;
			}
		}catch(Exception d){
		}catch(Throwable e){
		}
		
		return colV;
    }
    
	/**
	 * Replaces the cursor with a result set produced elsewhere, closing any previous one first.
	 */
	public void setResutSet(ResultSet rs)
	{
		if(rdrs != null){
			try{ rdrs.close(); rdrs=null; }catch(Exception d){ }
		}
		rdrs = rs;
	}

    /**
     * Describes each result column as a ColInfo with its name, java.sql.Types code, mapped type
     * name and a length. Any exception or Throwable stops the loop silently and returns the
     * columns gathered so far, so the Vector may hold fewer entries than the result has.
     */
    public Vector getSelectColumninfo()  throws Exception
	{
		Vector colV = new Vector();
		ColInfo retColinfo;
		String drvName = "";
		
		try{
			if(rdconn != null) drvName = (rdconn.getMetaData()).getDriverName().toLowerCase();
			rdmtdata = rdrs.getMetaData();
			int colCount=rdmtdata.getColumnCount();
			retColinfo = null; 
			int i=0;
			int coltype;
			if(colCount<=0) return colV;
			for(i=1;i<=colCount;i++)	{
				retColinfo = new ColInfo();
				coltype=rdmtdata.getColumnType(i);
				retColinfo.colName=rdmtdata.getColumnName(i);
				retColinfo.type=coltype;
				retColinfo.rdTypeToString=getRDColumnType(coltype);
				// VARCHAR-mapped types (VARCHAR, LONGVARCHAR, CLOB) get 16384, binary-mapped types
				// (including BLOB) get 32767, and anything else gets display size plus 10.
				if(retColinfo.rdTypeToString.equals(S_VARCHAR)) retColinfo.length=C_MAX_LENGTH;
				else if(retColinfo.rdTypeToString.equals(S_LONGVARBINARY) || retColinfo.rdTypeToString.equals(S_BINARY) || retColinfo.rdTypeToString.equals(S_VARBINARY)) retColinfo.length=B_MAX_LENGTH;
				else retColinfo.length = rdmtdata.getColumnDisplaySize(i) + 10;

				// Setting To Default Length for numeric types
				if(retColinfo.type == Types.INTEGER || 
			       retColinfo.type == Types.SMALLINT || 
				   retColinfo.type == Types.DOUBLE  || 
				   retColinfo.type == Types.BIGINT|| 
				   retColinfo.type == Types.FLOAT|| 
				   retColinfo.type == Types.REAL|| 
				   retColinfo.type == Types.NUMERIC|| 
				   retColinfo.type == Types.DECIMAL )  retColinfo.length=64;
				
				// TINYINT and BIT map to "NUMERIC" but are not in the list above, so they keep
				// display size plus 10; an INTEGER with display size 11 ends at 64, not 21.
				colV.add(retColinfo); retColinfo = null;
			}
		}catch(Exception d){
		}catch(Throwable e){
		}
		
		return colV;
    }
    
	/**
	 * Writes the column count, then one line per column with name, type code and length. A zero
	 * length is first set to 2048 in the ColInfo itself, so the caller's entry changes too.
	 * Returns true when any type code is between -4 and -1.
	 */
	public boolean printSelectColumninfo(Vector colVector, Object desOut)throws Exception{
		 boolean blob=false;
		 int i=0;
		 int coltype=0;
		 if(desOut instanceof JspWriter) ((JspWriter)desOut).println(colVector.size());
		 else ((PrintStream)desOut).println(colVector.size());
		 
		 while(i < colVector.size()) 	{
			 ColInfo colstruct = (ColInfo)colVector.get(i);
			 if(colstruct.length == 0) colstruct.length = 2048;
			 String javaTypeToRdType = RDDBAgent.getRDColumnType(colstruct.type); 
			 // The code from RDDBAgent.getRDColumnType must be an integer string, or parseInt
			 // throws NumberFormatException out of this method.
			 coltype = Integer.parseInt(javaTypeToRdType);
			 if(coltype == -1 || coltype == -2 || coltype == -3 || coltype == -4) blob = true; // is blob type
			 
			 if(desOut instanceof JspWriter)
			 		((JspWriter)desOut).println(colstruct.colName+SEPERATOR+javaTypeToRdType+SEPERATOR+colstruct.length);
			 else ((PrintStream)desOut).println(colstruct.colName+SEPERATOR+javaTypeToRdType+SEPERATOR+colstruct.length);

			 i++; 
		 }
		 
		 return blob;
	}

	/**
	 * Maps a java.sql.Types code to a type-name constant: LONGVARCHAR and CLOB become VARCHAR,
	 * BLOB becomes LONGVARBINARY, and unlisted codes fall back to CHAR.
	 */
	protected static String getRDColumnType(int javaColType) throws SQLException{
			String retColType = S_CHAR;
			switch(javaColType)  {
				case Types.INTEGER: retColType = S_INTEGER;break;
				case Types.NUMERIC: retColType = S_NUMERIC;break;
				case Types.DECIMAL: retColType = S_DECIMAL;break;
				case Types.CHAR:  retColType = S_CHAR;break;
				case Types.VARCHAR: retColType = S_VARCHAR;break;
				case Types.LONGVARCHAR: retColType = S_VARCHAR;break;
				case Types.CLOB: retColType = S_VARCHAR;break;
				case Types.DATE:  retColType = S_DATE;break;
				case Types.TIME:  retColType = S_TIME;break;
				case Types.TIMESTAMP:  retColType = S_TIMESTAMP;break;
				case Types.BINARY:  retColType = S_BINARY;break;
				case Types.VARBINARY:  retColType = S_VARBINARY;break;
				case Types.LONGVARBINARY:  retColType = S_LONGVARBINARY;break;
				case Types.BLOB:  retColType = S_LONGVARBINARY;break;
				
				case Types.DOUBLE: retColType = S_DOUBLE;break;
				case Types.TINYINT: retColType = S_TINYINT;break;
				case Types.BIT: retColType = S_BIT;break;
				case Types.SMALLINT: retColType = S_SMALLINT;break;
				case Types.BIGINT: retColType = S_BIGINT;break;
                        
				case Types.FLOAT: retColType = S_FLOAT;break;
				case Types.REAL: retColType = S_REAL;break;
				
				default:	retColType = S_CHAR;    break;
		 	}
		return retColType;
	}
	
	/**
	 * A plain statement exposes no stored procedures: this gives false, getStoredProcedures an
	 * empty Vector and getReturnObject null.
	 */
	public boolean isStoredProcedures()  throws Exception
	{
		return false;
	}
	
	public  Vector getStoredProcedures()   throws Exception
	{
		 Vector ret = new Vector();
		 ret.setSize(0);	        
		 return ret;
	}
	
	public  Object getReturnObject(int index)   throws Exception
	{
		 return null;
	}
}
