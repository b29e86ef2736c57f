/*
 * Deletes one schedule by id, first from schedulelist and then from schedule, using two helpers on
 * one database agent. Each delete is attempted on its own, so if the first delete fails, its error
 * is printed and the second still runs.
 */
package com.rennofen.reportdesigner30.rddbagent.beans;

import com.rennofen.reportdesigner30.rddbagent.jdbc.RDJDBCHelper;
import com.rennofen.reportdesigner30.rddbagent.jdbc.RdmrdDBAgent;

import javax.servlet.jsp.JspWriter;

public class Delschedule{
	private String servicename;
	private String logpath;
	private String scid;
	private JspWriter out;
	//생성자. 필요한 인자를 받는다.
	public Delschedule(
			String servicename
			,String logpath
			,String scid
			,JspWriter out
		)
	{
		this.servicename = servicename;
		this.logpath = logpath;
		this.scid = scid;
		this.out = out;
	}
	//삭제를 처리하는 메소드
	public void DelList() throws Exception{
		// The agent and helpers are created outside the try, so a failure here reaches the caller
		// without the cleanup below.
		RdmrdDBAgent agent = new RdmrdDBAgent(servicename, logpath);
		RDJDBCHelper myhelper1 = agent.createHelper(2);
		RDJDBCHelper myhelper2 = agent.createHelper(2);
		
		try{
			if(myhelper1 != null && myhelper2 != null) {
				int i = 0;
				
				//sql 처리문 선언
				myhelper1.select("delete from schedule where scid=?");
				myhelper2.select("delete from schedulelist where scid=?");
				
				//스케쥴 id값을 int로 받는다
				if(scid != null) {
					// A non-numeric scid throws NumberFormatException; the outer catch closes the
					// helpers and disconnects, and finally then does the same again.
					i = Integer.parseInt(scid);
				}
				else {
					// A null scid becomes 0, so both deletes target id 0.
					i = 0;
				}
				//schedulelist 테이블을 삭제 처리한다
				myhelper2.setInt(1,i);
				try {
					myhelper2.executeUpdate();
				}
				catch(Exception e) {
					//예외처리
					e.printStackTrace();
				}
				//schedule 테이블을 삭제 처리한다.
				myhelper1.setInt(1, i);
				try {
					myhelper1.executeUpdate();
				}
				catch(Exception e) {
					//예외처리
					e.printStackTrace();
				}
			}
			else {
				// When either helper could not be created, a message is written to the page
				// instead of an exception being thrown.
				out.println("스케줄링에 관련한 데이터베이스에 접근할 수 없습니다. 환경설정을 다시 하십시오");
			}
		}
		catch(Exception pe) {           
			try { 
				myhelper1.close();
			 	myhelper2.close();
				agent.disconnect();
			}
			catch(Exception d) { 
				System.out.println(d.getMessage()); 
			}

			System.out.println("(" + getClass().getName()+ ")" + "Error : " + pe.getMessage());
			pe.printStackTrace();
		}
		finally { 
			if(myhelper1 != null) {
				myhelper1.close();
			}
			if(myhelper2 != null) {
				myhelper2.close();
			}
			agent.disconnect();
		}
	}
}
