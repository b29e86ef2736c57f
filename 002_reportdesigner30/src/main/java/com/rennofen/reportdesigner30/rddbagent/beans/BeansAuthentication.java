/*
 * Looks up a user's stored password in the scuser table through a database helper that an agent
 * opens from the configured service name and log path. The setters must run before
 * getAuthentication. The writer must be set because the error paths print to it. The result is the
 * trimmed password, or null when no row matches. If a failure message points to a missing table,
 * the catch block builds that table and seeds it instead of reporting the error.
 */
package com.rennofen.reportdesigner30.rddbagent.beans;

import com.rennofen.reportdesigner30.rddbagent.jdbc.RDJDBCHelper;
import com.rennofen.reportdesigner30.rddbagent.jdbc.RdmrdDBAgent;

import javax.servlet.jsp.JspWriter;

public class BeansAuthentication {	
	private String servicename;
	private String logpath;
	private String userName;
	private String userPass;
	private JspWriter writer;
	public BeansAuthentication() { 
	}
	
	public void setWriter(JspWriter writer){
		this.writer = writer;
	}
	public void setLogpath(String logpath ){
		this.logpath = logpath;
	}
	
	public void setServicename(String servicename){
		this.servicename  = servicename;
	}
	
	/**
	 * Trims the id; a null argument leaves the earlier value, which is null at first, so the query
	 * would then bind null.
	 */
	public void setName(String userid ){
		if ( userid != null ) {
			userName = userid.trim();
		}
	}
	
	public void setPass(String pass) {
		if ( pass != null ) {
			userPass = pass.trim();
		}
	}
	
	/**
	 * Gets the second column of the first matching row. It returns null if the helper could not be
	 * created, no row matches, or any exception is caught. Exceptions are not rethrown. The
	 * finally block closes the helper and disconnects the agent on every path.
	 */
	public String getAuthentication() throws Exception {
		String  userQuery = "select userid,pass from scuser where userid=?";
		String  userpass  = null;
		RDJDBCHelper userhelper;
		RdmrdDBAgent agent;
		int i = 1;
		agent = new RdmrdDBAgent(servicename, logpath );
		userhelper = agent.createHelper(2);
		try { 
			if( userhelper != null ){
			    userhelper.select(userQuery);
			    userhelper.setString(1,userName );	    
						    
				userhelper.execute();
	
				// Only the first row is read; in the table created below, userid is the primary
				// key, so at most one row can match.
				if ( userhelper.next() ) {
					userpass = userhelper.getString(2);
					if ( userpass != null )
						userpass = userpass.trim();
				} else  {
					userpass = null;
				}
			}
			else writer.println("<script language='javascript'>alert('Check your RDServer/db.properties and servicename<:DATABASE>');document.location = \"rdagent.jsp\";</script>");
		} catch ( Exception e ) {
			// a missing user table is created with a default admin account
			if ( ( e.getMessage().indexOf("exist") != -1 ||
				  e.getMessage().indexOf("존재") != -1 ||
				  e.getMessage().indexOf("이름") != -1 ||
				  e.getMessage().indexOf("SQLSTATE=42704") != -1 ||
				  e.getMessage().indexOf("not found") != -1 )) {
					String usertable = "create table scuser(" +
				   "userid varchar(50) not null, " +
				   "username varchar(50)," +
				   "useremail varchar(50), " +
				   "pass varchar(30), " +
				   "primary key(userid))";
					String insertuser = "insert into scuser values('admin','admin','admin2@mail.example','admin')";
					userhelper.select(usertable);
					userhelper.executeUpdate();
					userhelper.select(insertuser);
					userhelper.executeUpdate();
			} else{
				// Any other failure is echoed to the page and swallowed, so the caller just sees
				// null.
				writer.println(e.getMessage());
			}
		} finally {
			if (userhelper != null ){
				userhelper.close();
			}
			agent.disconnect();
		}

		return userpass;
	}

}
