/*
 * Manages rows of the scuser table: it lists users ordered by userid, deletes users by e-mail from
 * a ';'-separated list, and inserts one user from fields set beforehand. Each operation lazily
 * opens a database agent from servicename and logpath, closes any helper left from an earlier
 * call, then runs its statement. Delete and insert disconnect when done, while the select leaves
 * its helper and connection open for the caller until the next call or getDisconnect.
 */
package com.rennofen.reportdesigner30.rddbagent.beans;

import com.rennofen.reportdesigner30.rddbagent.jdbc.RDJDBCHelper;
import com.rennofen.reportdesigner30.rddbagent.jdbc.RdmrdDBAgent;

public class BeansScuser{
	private String selQuery = "select userid,username,useremail from scuser order by userid";
	private String delQuery = "delete from scuser where useremail = ?";
	private String insertQuery = "insert into scuser(userid,username,useremail,pass) values (?,?,?,?)";
	private String servicename = null;
	private String logpath = null;
	private String id = null;
	private String name = null;
	private String email = null;
	private String password = null;
	private String deleteList;
	private RDJDBCHelper schelper = null;
	private RdmrdDBAgent agent=null;
	
	public void setId(String id){
		this.id = id;
	}
	
	public void setServicename(String servicename){
		this.servicename = servicename;
	}
	
	public void setLogpath(String logpath){
		this.logpath = logpath;
	}
	
	public void setName(String name){
		this.name = name;
	}
	
	public void setEmail(String email){
		this.email = email;
	}
	
	public void setPassword(String password){
		this.password = password;
	}
	
	public void setDeletelist(String deleteList){
		this.deleteList = deleteList;
	}
	
	/**
	 * If servicename or logpath is unset, agent stays null and createHelper throws; the exception
	 * is printed and null is returned, because the old helper was already cleared.
	 */
	public RDJDBCHelper getSelect(){
		try{
			if(agent == null) {
				if(servicename != null && logpath != null) {
					agent = new RdmrdDBAgent(servicename,logpath);
				}
			}
			if(schelper != null){
				schelper.close();
				schelper = null;
			}
			schelper = agent.createHelper(2);
			if(schelper != null){
				schelper.select(selQuery);
				schelper.execute();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return schelper;
	}
	
	public boolean getDelete(){
		try{
			if(agent == null) {
				if(servicename != null && logpath != null) {
					agent = new RdmrdDBAgent(servicename,logpath);
				}
			}
			if(schelper != null){
				schelper.close();
				schelper = null;
			}
			
			// A null list returns false; the finally block still disconnects.
			if(deleteList == null)
				return false;
			
			schelper = agent.createHelper(2);
			schelper.select(delQuery);
			int frominx = -1;
			int startinx =0;
			if(schelper != null){
				// deleteList holds e-mail addresses, each terminated by ';'
				while((frominx =deleteList.indexOf(";")) != -1){
					schelper.setString(1,deleteList.substring(0,frominx));
					schelper.executeUpdate();
					// Example: "a@x;b@y;c" deletes a@x and then b@y; the trailing "c" has no ';'
					// and is dropped when the list is cleared.
					deleteList = deleteList.substring(frominx+1);
				}
				deleteList = null;
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			getDisconnect();
		}
		// Returns true whenever the list was non-null, even if a delete failed.
		return true;
	}
	
	public boolean getInsert(){
		// password may be null; unlike id, name and email, which finally clears whether or not the
		// insert worked, it is not reset afterwards.
		if(id == null || name == null || email == null)
			return false;
		
		try{
			if(agent == null) {
				if(servicename != null && logpath != null) {
					agent = new RdmrdDBAgent(servicename,logpath);
				}
			}
			if(schelper != null){
				schelper.close();
				schelper = null;
			}
			schelper = agent.createHelper(2);
			schelper.select(insertQuery);
			if(schelper != null){
				schelper.setString(1, id);
				schelper.setString(2, name);
				schelper.setString(3, email);
				schelper.setString(4, password);
				schelper.executeUpdate();
			}
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}finally{
			getDisconnect();
			id = null;
			name = null;
			email = null;
		}
		return true;
	}
	
	public void getDisconnect(){
		try{
			if(schelper != null){
				schelper.close();
				schelper = null;
			}
			if(agent != null){
				agent.disconnect();
			}
			// agent is cleared even when it was already null, so the next operation builds a new
			// one.
			agent=null;
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
