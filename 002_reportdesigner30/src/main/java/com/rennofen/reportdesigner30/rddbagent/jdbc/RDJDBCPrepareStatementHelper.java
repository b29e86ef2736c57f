/*
 * Runs a query as a JDBC PreparedStatement on the connection handed in by the agent. select
 * prepares the SQL, the set methods bind parameters to it, and execute or executeUpdate runs it,
 * with rows then read through the inherited getters.
 */
package com.rennofen.reportdesigner30.rddbagent.jdbc;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;

public class RDJDBCPrepareStatementHelper extends RDJDBCStatementHelper{
	PreparedStatement rdprestmt=null;
	
	RDJDBCPrepareStatementHelper(Connection conn)	{
		super(conn);
	}

	/**
	 * Closes the result set and prepared statement but not the connection, which the agent owns;
	 * close errors are ignored.
	 */
	public void close() throws Exception{
		if(rdrs!=null){ try{ rdrs.close();}catch(Exception d){} }
		if(rdprestmt!=null){ try{ rdprestmt.close();}catch(Exception d){} }
	}
    
    public void select(String query) throws Exception
	{
    	// Must run before any setter or execute, since all of them use rdprestmt.
    	rdprestmt = rdconn.prepareStatement(query);
    	this.query = query;
    }

    public void execute() throws Exception
	{
    	rdrs=rdprestmt.executeQuery();
    }
    
    public int executeUpdate() throws Exception
	{
    	return rdprestmt.executeUpdate();
    }

	public void setInt(int parameterIndex, int x)throws Exception{
		rdprestmt.setInt(parameterIndex,x);
	}    
	
	public void setString(int parameterindex,String x)throws Exception{
		rdprestmt.setString(parameterindex,x);
	}
	
	public void setFloat(int parameterindex,float x)throws Exception{
		rdprestmt.setFloat(parameterindex,x);
	}
	
	public void setDate(int parameterIndex, Date x)throws Exception{
		rdprestmt.setDate(parameterIndex,x); 
	}
	
	public void setNull(int parameterindex,int sqltype)throws Exception{
		rdprestmt.setNull(parameterindex,sqltype); 
	}
	
	public void setObject(int parameterIndex, Object x)  throws Exception
	{
		rdprestmt.setObject(parameterIndex,x); 
	}

}
