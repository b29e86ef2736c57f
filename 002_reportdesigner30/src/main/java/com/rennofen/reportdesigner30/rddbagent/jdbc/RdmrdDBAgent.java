/*
 * Gets a JDBC connection for a named database from a connection manager and hands out statement
 * helpers that work on it. A static flag picks the manager: WasPoolManager when set, otherwise
 * RDDBConManager. The manager reference is static too, so each new agent replaces it for all
 * others. Constructors connect at once and log, rather than throw, when no connection is obtained;
 * disconnect returns the connection to the manager and closes the log.
 */
package com.rennofen.reportdesigner30.rddbagent.jdbc;

import com.rennofen.reportdesigner30.rddbagent.jdbc.waspool.WasPoolManager;
import com.rennofen.reportdesigner30.rddbagent.rdfile.RdLogFile;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.util.Vector;

public class RdmrdDBAgent {
	
	public final static int HELPER_STATEMENT = 1;
	public final static int HELPER_PREPARED_STATEMENT = 2;
	public final static int HELPER_CALLABLE_STATEMENT = 3;

	String sqlLogfile = null;
	/**
	 * Shared by every instance; the last getInstance call decides which manager all agents use.
	 */
	private static ConnectionManager rdConmanager = null;
	private static boolean useWaspool = false;
    private Connection rdconn = null;
    private String user = null, passWord = null,dbName=null;
    private boolean connectionSuccess = false;
	private DatabaseMetaData dbinfo = null;
	RdLogFile logf = null;
	
	/**
	 * Opens the given log file before connecting. If any step throws, the exception is logged to a
	 * default RdLogFile and rethrown, so the caller gets no agent.
	 */
	public RdmrdDBAgent(String dbName,String logfile)   throws Exception{
		sqlLogfile = logfile;
		this.dbName = dbName;
		try{
			logf = new RdLogFile(sqlLogfile);
			if(getUseWasPool()){
				if(getInstance(dbName, true)){ 
					if(connect()==1) {
						System.out.println(dbName+"RDmrdDBAgent > Connection success!!");
					}else logf.log("RDmrdDBAgent > "+dbName+" connection faild!! checking your db.properties");
				}else logf.log("RDmrdDBAgent > "+dbName+" connection faild!! checking your db.properties");
			}else{
				if(getInstance(dbName)){ 
					if(connect()!=1) 
						logf.log("RDmrdDBAgent > "+dbName+" connection faild!! checking your db.properties");
				}
				else logf.log("RDmrdDBAgent > "+dbName+" connection faild!! checking your db.properties");
			}
		}catch(Exception ioexception){
			logf = new RdLogFile();
			logf.log(ioexception,ioexception.getMessage());
			throw ioexception;
		}
   }
	
	public boolean isConnection(){
		return connectionSuccess;
	}

	/**
	 * Same connection steps as the other constructor, but logs to the default RdLogFile and prints
	 * the stack trace before rethrowing.
	 */
	public RdmrdDBAgent(String dbName)   throws Exception{
		this.dbName = dbName;
		try{
			logf = new RdLogFile();
			if(getUseWasPool()){
				if(getInstance(dbName, true)){ 
					if(connect()!=1) 
						logf.log("RDmrdDBAgent > "+dbName+" connection faild!! checking your db.properties");
				}else logf.log("RDmrdDBAgent > "+dbName+" connection faild!! checking your db.properties");
			}else{
				if(getInstance(dbName)){ 
					if(connect()!=1) 
						logf.log("RDmrdDBAgent > "+dbName+"connection faild!! checking your db.properties");
				}
				else logf.log("RDmrdDBAgent > "+dbName+"connection faild!! checking your db.properties");
			}
		}catch(Exception ioexception){
			ioexception.printStackTrace();
			throw ioexception;
		}
   }
	
	public static void setUseWasPool(boolean b){ useWaspool = b; }
	public static boolean getUseWasPool(){ return useWaspool; }
	
	public boolean getInstance(String dbName){ 
		this.dbName = dbName;
		rdConmanager = RDDBConManager.getInstance(); 
		return (rdConmanager != null)? true : false;
	}
	public boolean getInstance(String dbName, boolean waspool){ 
		this.dbName = dbName;
		rdConmanager = WasPoolManager.getInstance();
		return (rdConmanager != null)? true : false;
	}
	
    /**
     * Returns 1 and marks the agent connected when the manager yields a connection, and 0
     * otherwise.
     */
    public byte connect()  throws java.io.IOException{
		this.rdconn = rdConmanager.getConnection(dbName);
		if(this.rdconn == null){
       		connectionSuccess = false;
       		return 0;
       	}
    	connectionSuccess = true;
		return 1;
    }
    
    public void disconnect(){ 
		if(rdConmanager == null) return;
		rdConmanager.freeConnection(dbName,rdconn);
		// Only the non-pooled manager is released; the pooled manager is left running.
		if(!getUseWasPool()){ rdConmanager.release(); }
		connectionSuccess = false;
		if(logf != null)logf.close();
    }

    /**
     * Reconnects when the connection reports closed or when isClosed itself throws, then builds
     * the helper type asked for: 1 statement, 2 prepared, 3 callable. Returns null when no
     * connection can be had or the type is unknown, e.g. createHelper(4).
     */
    public RDJDBCHelper createHelper(int HelperType){
	 	RDJDBCHelper helper = null;
	 	try{
	 		if(rdconn != null && rdconn.isClosed()){ connect(); }
	 	}catch(Exception d){
	 		try{ connect(); }catch(Exception e){ return null;}
	 	}
	 	
	 	if(rdconn==null){
	 		logf.log("Connection is failed, Check Datasource Name "+dbName);
	 		return null;
	 	}
	 	
	 	 switch(HelperType){
	 	 	case HELPER_STATEMENT: helper = new RDJDBCStatementHelper(rdconn); break;
	 	 	case HELPER_PREPARED_STATEMENT: helper = new RDJDBCPrepareStatementHelper(rdconn); break;
	 	 	case HELPER_CALLABLE_STATEMENT: helper = new RDJDBCCallableStatementHelper(rdconn);  break;
	 	 	default: helper = null; break;
	 	 }

        return helper;
	}
	 
    public String getDriverName(){
		String drvName = null;
        // Returns null until connect has succeeded; metadata errors are swallowed and also give
        // null.
        if(!connectionSuccess || rdconn == null) return drvName;

        try{
			dbinfo = rdconn.getMetaData();
			drvName = dbinfo.getDriverName();
		}catch(Exception d){}
        return (drvName == null) ? null : drvName.toLowerCase();
    }

    /**
     * Writes the column count, then for each column its name, type name, length and Types code
     * separated by commas. An empty Vector writes nothing and returns false; otherwise true means
     * a binary column was seen.
     */
    public boolean printSelectColumninfo(Vector retmt,PrintStream out) throws Exception{
		boolean blobField=false;
		ColInfo values; 
		int colCount=0;
		int i=0;
		colCount=retmt.size();
		
		if(colCount==0) return blobField;
		out.println(colCount);
		
		for (i=0;i<colCount;i++){
			values = (ColInfo)retmt.get(i);
			out.print(values.colName+',');
			if(values.rdTypeToString.equals(RDJDBCHelper.S_BINARY) || values.rdTypeToString.equals(RDJDBCHelper.S_VARBINARY) || values.rdTypeToString.equals(RDJDBCHelper.S_LONGVARBINARY)){
				blobField=true;
			}
			out.print(values.rdTypeToString+',');
			out.print(values.length +""+',');
			out.println(values.type);
		}

		return blobField;
	}

    public void log(String msg){ logf.log("RDmrdDBAgent > "+msg); }
    public void log(Throwable e,String msg){ logf.log(e,"RDmrdDBAgent > "+msg);  }
}
