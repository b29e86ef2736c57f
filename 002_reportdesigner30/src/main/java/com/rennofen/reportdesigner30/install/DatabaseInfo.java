/*
 * Holds one database connection's settings: product name, driver, host, port, credentials, data
 * name and charset. getURL turns them into a JDBC URL unless one was set directly. The built URL
 * is kept, so later setter calls do not change it.
 */
package com.rennofen.reportdesigner30.install;

public class DatabaseInfo{
	
	String url			= null;
	String ip			= null;
	String id			= null;
	String serviceName	= null;
	String serverName	= null;
	String productName	= null;
	
	String driver		= null;
	String charset		= null;
	
	public DatabaseInfo(String productName,String driver) {
		super();
		this.productName = productName;
		this.driver = driver;
	}

	/**
	 * Trims and lowercases the name, and throws NullPointerException if no product name was given.
	 */
	public String getProductName() {
		return productName.trim().toLowerCase();
	}

	public DatabaseInfo(String productName) {
		super();
		this.productName = productName;
	}
	
	public void setCharset(String s){
		this.charset = s;
	}
	
	public String getCharset(){
		return charset;
	}

	public void setDriver(String s){
		this.driver = s;
	}	

	public void setServerName(String s){
		this.serverName = s;
	}
	
	public String getServerName(){
		return serverName;
	}
	
	public void setID(String s){
		this.id = s;
	}
	
	public void setServiceName(String s){
		this.serviceName = s;
	}

	public String getServiceName(){
		return serviceName;
	}
	
	public void setIP(String s){
		this.ip = s;
	}
	public String getIP(){
		return ip;
	}
	
	public String getID(){
		return id;
	}
	
	public void setPassword(String s){
		this.password = s;
	}
	String password = null;
	public String getPassword(){
		return password;
	}
	
	public void setDataName(String s){
		this.dataName = s;
	}
	String dataName = null;
	public String getDataName(){
		return dataName;
	}
	
	public void setPort(int port){
		this.port = port;
	}
	
	public void setURL(String url){
		this.url = url;
	}

	/**
	 * Builds the JDBC URL from the product name unless one was set explicitly.
	 */
	public String getURL() throws IllegalStateException{
		
		// A URL from setURL, or one built by an earlier call, is returned as is. Changing ip, port
		// or dataName afterwards does not rebuild it.
		if(url!=null)
			return url;
		
		// The name is lowercased but not trimmed here, unlike getProductName, so a name with
		// surrounding spaces matches no branch and throws.
		String pname = productName.toLowerCase();				
		if(pname.equals("oracle")){
			
	      //jdbc:oracle:thin:@ipaddress:port_number:database_name	
			
			url = "jdbc:oracle:thin:@"+ip+":"+port+":"+dataName;			
			
		}else if(pname.equals("mssql")){							
			url = "jdbc:microsoft:sqlserver://"+ip+":"+port;
			// The database suffix is added only when dataName is non-blank. With a blank name the
			// URL ends at the port.
			if(dataName!=null && !dataName.trim().equals(""))
				url+=";databasename="+dataName;			
			
			//jdbc:microsoft:sqlserver://192.168.0.28:1433;databasename=test
		}
		else if(pname.equals("sybase")){						
			url = "jdbc:sybase:Tds:"+ip+":"+port;
			if(dataName!=null && !dataName.trim().equals(""))
				url+="/"+dataName;	
			
			//jdbc:sybase:Tds:192.168.0.33:4100/test
		}
		else if(pname.equals("db2")){			
			url = "jdbc:db2://"+ip+":"+port+"/"+dataName;			
			
		}
		else if(pname.equals("db2(as400)"))			
			url = "jdbc:as400://"+ip+"/"+dataName;			
		else if(pname.equals("altibase")){
			url = "jdbc:jdbc:Altibase://"+ip+":"+port;			
			if(dataName!=null && !dataName.trim().equals(""))
				url+="/"+dataName;							
		}
		else if(pname.equals("mysql")){
			url ="jdbc:mysql://"+ip+":"+port+"/"+dataName;
		}
		else if(pname.equals("odbc")){
			url="jdbc:odbc:"+dataName;
		}
		else{
			// Any product name not matched above ends here: it prints a hint and throws
			// IllegalStateException, and url stays null.
			System.out.println("check jdbc url at DatabaseInfo.java src");
			throw new IllegalStateException(pname+"'s jdbc driver unknown. contact with master.");
		}
		return url;	
	}

	int maxConnection = 10;
	public void setMaxConnection(int maxConnection){
		this.maxConnection= maxConnection;
	}
	
	public int getMaxConnection(){
		return maxConnection;
	}
	
	/**
	 * Default port when setPort is never called. It is used in every built URL except the one
	 * branch that leaves out the port.
	 */
	int port = 80;
	public int getPort(){
		return port;
	}
		
	/**
	 * Shows only the product name until a service name is set, then the product, service and data
	 * names separated by spaces.
	 */
	public String toString(){
		if(serviceName==null)
			return productName;
		return productName+" "+serviceName+" "+dataName;
	}
	
	public String getDriverName(){
		return driver;
	}
}
