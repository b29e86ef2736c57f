/*
 * Rewrites an existing report schedule from an HTTP form. ModList reads the fields from the
 * request held by the constructor, decoding the text fields through RDUtil.toHangleDecode when
 * hangleflag is set. It turns the chosen launch_type into a list of run-time strings using
 * RdMakeSchedule. It then updates the schedule row for scid, deletes that id's schedulelist rows
 * and inserts one row per run time. Input errors before the database block reach the caller, while
 * database errors are logged and every helper and the agent are closed.
 */
package com.rennofen.reportdesigner30.rddbagent.beans;

import com.rennofen.reportdesigner30.rddbagent.jdbc.RDJDBCHelper;
import com.rennofen.reportdesigner30.rddbagent.jdbc.RdmrdDBAgent;
import com.rennofen.reportdesigner30.rddbagent.util.RDUtil;
import com.rennofen.reportdesigner30.rdscheduler.RdMakeSchedule;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;

public class Modschedule {	
	private JspWriter			out;
	private HttpServletResponse	response;
	private HttpServletRequest	request;
	
	static final String SAPCE							= "";
	
	private String servicename=""; 
	
	private String logpath="";
	
	private String name;
	private boolean hangleflag=false;	
	
	/**
	 * Run-time strings produced by rdDateClass; ModList inserts each one as a schedulelist row.
	 */
	Vector<String> dateString=null;
	Calendar  rcalendar=new GregorianCalendar();
	/**
	 * Start of the schedule built from the start_* fields; the weekly and monthly generators count
	 * from it.
	 */
	Calendar	startdate=new GregorianCalendar();
	
	String scheduleDate=null;
	RdMakeSchedule rdDateClass=new RdMakeSchedule();
	
	public Modschedule(JspWriter out1, HttpServletResponse response1, HttpServletRequest request1,String servicename,String logpath,boolean hangleflag) {
		this.out=out1;
		this.response=response1;
		this.request=request1;
		this.servicename=servicename;
		this.logpath=logpath;
		this.hangleflag=hangleflag;
	}
	
	/**
	 * Expects numeric strings in every field the chosen launch_type uses; a missing or non-numeric
	 * one makes Integer.parseInt throw before any database connection is opened.
	 */
	public void ModList() throws Exception {
		String scid="";
		String scname="";
		String schedulefile="";
		String ocxtempletename="";
		String parameters="";
		String start_yyyy="";
		String start_mm="";
		String start_dd="";
		String start_hh="";
		
		String launch_type="";

		String once_yyyy="";
		String once_mm="";
		String once_dd="";
		String once_hh="";
		String once_minute="";

		String dayofweek="";
		String dayofweek_hours="";
		String dayofweek_minute="";
		
		String everymonth_type="";
		String everymonth_dd="";
		String everymonth_hh="";
		String everymonth_minute="";
		
		String everymonth_weekweek="";
		String everymonth_dayofweekweek="";
		String everymonth_hoursofweekweek="";
		String everymonth_minuteofweekweek="";
		
		String sendmail="";
		String maillist ="";
		String refmaillist="";

		String send_type="";

		String syear="";
		String smonth="";
		String sday="";
		String shour="";
		String eyear="";
		String emonth="";
		String eday="";
		String ehour="";
		String emin="";
		
		scid=request.getParameter("scid");				

		scname=request.getParameter("schedulejob_name");
		if(scname!=null && hangleflag){
			scname = RDUtil.toHangleDecode(scname);
		}

		schedulefile=request.getParameter("schedulefile");
		if(schedulefile!=null && hangleflag){
			schedulefile = RDUtil.toHangleDecode(schedulefile);
		}
		
		ocxtempletename=request.getParameter("ocxtempletename");
		if(ocxtempletename!=null && hangleflag){
			ocxtempletename = RDUtil.toHangleDecode(ocxtempletename);
		}
		
		parameters=request.getParameter("parameters");
		if(parameters!=null && hangleflag){
			parameters = RDUtil.toHangleDecode(parameters);
		}
		// A missing parameters field is stored as an empty string rather than null.
		if(parameters==null) parameters="";
			
		start_yyyy=request.getParameter("start_yyyy");
		start_mm=request.getParameter("start_mm");	
		start_dd=request.getParameter("start_dd");	
		start_hh=request.getParameter("start_hh");
				
		// Calendar months are zero-based, so a start_mm of "3" is stored as MONTH 2; the minute
		// and second are forced to 0 so only the entered hour counts.
		startdate.set(Calendar.YEAR,(Integer.parseInt(start_yyyy)));
		startdate.set(Calendar.MONTH,((Integer.parseInt(start_mm)-1)));
		startdate.set(Calendar.DAY_OF_MONTH,(Integer.parseInt(start_dd)));

		startdate.set(Calendar.HOUR_OF_DAY,(Integer.parseInt(start_hh)));
		startdate.set(Calendar.MINUTE,0);
		startdate.set(Calendar.SECOND,0);

		launch_type=request.getParameter("launch_type");
		// Only the fields of the matching branch are read; the others keep "" and are written to
		// their columns as empty strings.
		if(launch_type.equals("once")) {
		  once_yyyy=request.getParameter("once_yyyy");			
		  once_mm=request.getParameter("once_mm");	
		  once_dd=request.getParameter("once_dd");	
		  once_hh=request.getParameter("once_hh");	
		  once_minute=request.getParameter("once_minute");
			// An empty minute becomes "0" so it parses below; the hour has no such default.
			if(once_minute.equals("")) {
				  once_minute="0";
			  }
		}else if (launch_type.equals("everyweek")) {
			dayofweek=request.getParameter("dayofweek");			
		  dayofweek_hours=request.getParameter("dayofweek_hours");	
		  dayofweek_minute=request.getParameter("dayofweek_minute");				
		  if(dayofweek_minute.equals("")) dayofweek_minute="0";
		}else if (launch_type.equals("everymonth")) {			
		  everymonth_type=request.getParameter("everymonth_type");
		  if(everymonth_type.equals("day")) {
		  	everymonth_dd=request.getParameter("everymonth_dd");			
		    everymonth_hh=request.getParameter("everymonth_hh");	
	 	    everymonth_minute=request.getParameter("everymonth_minute");
				if(everymonth_hh.equals("")) everymonth_hh="0";
				if(everymonth_minute.equals("")) everymonth_minute="0";
		  }else if (everymonth_type.equals("month")) {
			everymonth_weekweek=request.getParameter("everymonth_weekweek");			
		  everymonth_dayofweekweek=request.getParameter("everymonth_dayofweekweek");	
		  everymonth_hoursofweekweek=request.getParameter("everymonth_hoursofweekweek");	
		  everymonth_minuteofweekweek=request.getParameter("everymonth_minuteofweekweek");
		  // This literal is replaced by 0, the same way an empty minute is, so the value parses as
		  // an hour.
		  if(everymonth_hoursofweekweek.equals("실행시간")) everymonth_hoursofweekweek="0";
		  if(everymonth_minuteofweekweek.equals("")) everymonth_minuteofweekweek="0";
		  }
		}else if (launch_type.equals("everyday")) {
			syear=request.getParameter("syear");			
		  smonth =request.getParameter("smonth");	
		  sday=request.getParameter("sday");	
		  eyear=request.getParameter("eyear");
		  emonth=request.getParameter("emonth");			
	 		eday=request.getParameter("eday");	
	  	ehour=request.getParameter("ehour");	
	  	emin=request.getParameter("emin");			  			  
		}else if (launch_type.equals("everytime")) {
			syear=request.getParameter("tsyear");			
		  smonth =request.getParameter("tsmonth");	
		  sday=request.getParameter("tsday");	
		  shour=request.getParameter("tshour");
		  
		  eyear=request.getParameter("teyear");			
		  emonth =request.getParameter("temonth");	
		  eday=request.getParameter("teday");	
		  ehour=request.getParameter("tehour");	
		  emin=request.getParameter("everymin");			  			  
		}
		sendmail	= request.getParameter("sendmail");
		send_type=request.getParameter("send_type");
		
		// The mail lists are read only when sendmail is "yes"; otherwise both columns are written
		// as "".
		if(sendmail.equals("yes")) {
		  maillist= request.getParameter("maillist");
		  refmaillist= request.getParameter("refmaillist");	
		}
		if(launch_type.equals("once")) {
			// A single run: the month is shifted to zero-based before the call, so once_mm "1" is
			// passed as 0, and the one result is wrapped in a new Vector.
			scheduleDate=rdDateClass._getDay(Integer.parseInt(once_yyyy),Integer.parseInt(once_mm)-1,Integer.parseInt(once_dd),Integer.parseInt(once_hh),Integer.parseInt(once_minute));
			dateString  = new Vector<String>();
			dateString.addElement(scheduleDate);
								
		}
		else if(launch_type.equals("everyweek")) { 										
						 dateString =  rdDateClass._everyMonthDayOfWeek(startdate, Integer.parseInt(dayofweek),Integer.parseInt(dayofweek_hours), Integer.parseInt(dayofweek_minute));						
		}
		else if(launch_type.equals("everymonth")) {
			if(everymonth_type.equals("day")) {
				
					dateString = rdDateClass._everyMonthDay(startdate, Integer.parseInt(everymonth_dd), Integer.parseInt(everymonth_hh), Integer.parseInt(everymonth_minute));
			}
			else if(everymonth_type.equals("month")) {
					dateString = rdDateClass._everyMonthWeek(startdate,Integer.parseInt(everymonth_weekweek),Integer.parseInt(everymonth_dayofweekweek),Integer.parseInt(everymonth_hoursofweekweek),Integer.parseInt(everymonth_minuteofweekweek));
			}
		}
		else if(launch_type.equals("everyday")) {
			// Empty hour and minute fields default to "0" here, after the parameters were read, so
			// the stored columns get "0" as well.
			if(ehour.equals("")) ehour="0";
           if(emin.equals("")) emin="0";  			
			dateString = rdDateClass._everyDay(Integer.parseInt(syear), Integer.parseInt(smonth), Integer.parseInt(sday), Integer.parseInt(eyear), Integer.parseInt(emonth), Integer.parseInt(eday), Integer.parseInt(ehour), Integer.parseInt(emin));
		}
		else if(launch_type.equals("everytime")) {
		  // Unlike the other minute fields, an empty everymin defaults to "1" rather than "0".
		  if(emin.equals("")) emin="1";
           
          if(shour.equals("")) shour="0";  
          if(ehour.equals("")) ehour="0";  
          // A parse or generation failure is passed on to the caller before any database work.
          dateString = rdDateClass._everyMin(Integer.parseInt(syear), Integer.parseInt(smonth), Integer.parseInt(sday), Integer.parseInt(shour), 
                                          Integer.parseInt(eyear), Integer.parseInt(emonth), Integer.parseInt(eday), Integer.parseInt(ehour), Integer.parseInt(emin));
		}
		
		String dbSeviceName=servicename;
		
		RdmrdDBAgent agent = new RdmrdDBAgent(dbSeviceName,logpath );
		
		// Three helpers are used: the first for the schedule update, the second for the list
		// inserts and the third for the list delete.
		RDJDBCHelper myhelper1 =  agent.createHelper(2);
		RDJDBCHelper myhelper2 =  agent.createHelper(2);
		RDJDBCHelper myhelper3 =  agent.createHelper(2);

		try{
			
			if(myhelper1!=null && myhelper2!=null) {
				// The daily and repeating modes have no columns of their own, so their range start
				// is stored in the start_* columns and their range end in the once_* columns. For
				// everyday, ehour becomes start_hh and once_hh stays empty.
				if(launch_type.equals("everyday")) {
					start_yyyy = syear;
					start_mm = smonth;
					start_dd = sday;
					start_hh = ehour;
					
					once_yyyy = eyear;
					once_mm = emonth;
					once_dd = eday;
					once_minute = emin;
				}
				if(launch_type.equals("everytime")) {
					start_yyyy = syear;
					start_mm = smonth;
					start_dd = sday;
					start_hh = shour;
					
					once_yyyy = eyear;
					once_mm = emonth;
					once_dd = eday;
					once_hh = ehour;
					once_minute = emin;
				}
			
			// The 30 placeholders are bound in order below; the last one is the numeric scid used
			// in the WHERE clause.
			myhelper1.select("update schedule set scname=?, reportfilename=?, parameters=?, ocxhtmname=?, start_yyyy=?, start_mm=?, start_dd=?, start_hh=?," +
						   "launch_type=?,once_yyyy=?,once_mm=?,once_dd=?,once_hh=?,once_minute=?,sdayofweek=?,sdayofweek_hours=?,sdayofweek_minute=?," +
						   "everymonth_type=?,everymonth_dd=?,everymonth_hh=?,everymonth_minute=?,everymonth_weekweek=?,everymonth_dayofweekweek=?," +
						   "everymonth_hoursofweekweek=?,everymonth_minuteofweekweek=?,sendmail=?,mailto=?,refto=?,send_type=? where scid=?");
				myhelper2.select("insert into schedulelist values (?,?,?)");
				myhelper3.select("delete from schedulelist where scid=?");
				
				myhelper1.setString(1,scname);
				myhelper1.setString(2,schedulefile);
				myhelper1.setString(3,parameters);
				myhelper1.setString(4,ocxtempletename);
				myhelper1.setString(5,start_yyyy);
				myhelper1.setString(6,start_mm);
				myhelper1.setString(7,start_dd);
				myhelper1.setString(8,start_hh);
				
				myhelper1.setString(9,launch_type);
				myhelper1.setString(10,once_yyyy);
				myhelper1.setString(11,once_mm);
				myhelper1.setString(12,once_dd);
				myhelper1.setString(13,once_hh);
				myhelper1.setString(14,once_minute);

				myhelper1.setString(15,dayofweek);
				myhelper1.setString(16,dayofweek_hours);
				myhelper1.setString(17,dayofweek_minute);

				myhelper1.setString(18,everymonth_type);
				myhelper1.setString(19,everymonth_dd);
				myhelper1.setString(20,everymonth_hh);
				myhelper1.setString(21,everymonth_minute);
				myhelper1.setString(22,everymonth_weekweek);
				myhelper1.setString(23,everymonth_dayofweekweek);
				myhelper1.setString(24,everymonth_hoursofweekweek);
				myhelper1.setString(25,everymonth_minuteofweekweek);
				myhelper1.setString(26,sendmail);
				myhelper1.setString(27,maillist);
				myhelper1.setString(28,refmaillist);

				myhelper1.setString(29,send_type);
				// A non-numeric scid throws here, before the update runs, and is caught by the
				// outer catch, so nothing is written.
				int id=Integer.parseInt(scid);					
				myhelper1.setInt(30,id);
				
				
				// The schedule row is updated first, then its old schedulelist rows are removed,
				// then the new ones are inserted.
				myhelper1.executeUpdate(); 
				
				myhelper3.setInt(1,id);
				// A failed delete is only logged, so inserting still goes ahead after it.
				try{
					myhelper3.executeUpdate(); 
				}catch(Exception e){
					System.out.println("(" + this.getClass().getName() + ")" + myhelper3.getQueryString() + " execute fail");
				}
				
				Enumeration arraydate=dateString.elements();
				while(arraydate.hasMoreElements())
				{
					// Each row holds the schedule id, one run-time string and 0 as its third
					// column.
					myhelper2.setInt(1,id);
					myhelper2.setString(2,(String)arraydate.nextElement());
					myhelper2.setInt(3,0);
					
					if(myhelper2.executeUpdate()==1){
					}
					else {
						// The first insert that does not report exactly one row ends the loop, so
						// the later run times are not stored.
						System.out.println("(" + this.getClass().getName() + ")" + "schedulelist table insert faild!!");
						break;
					}						
				}	
			}
			else {
				// This case writes a message to the page instead of logging it.
				out.println("스케줄링에 관련한 데이터베이스에 접근할 수 없습니다. 환경설정을 다시 하십시오");
			}
		}  catch(Exception e1)
			{
					System.out.println("(" + this.getClass().getName() + ")" + "Error : " + e1.getMessage());
				  e1.printStackTrace();
			}finally
			{
                if (myhelper1 != null) {
                     myhelper1.close();
                }
                if (myhelper2 != null) {
                     myhelper2.close();
                }
                if (myhelper3 != null) {
                     myhelper3.close();
                }
                agent.disconnect();
	    }
	}
}
