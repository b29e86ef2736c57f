/*
 * Loads schedule records from the scheduling database for JSP pages. One method returns a page of
 * schedule summaries and the other returns every setting of one schedule, shaped for a form. Both
 * open an RdmrdDBAgent with the service name and log path, take helpers from it, run a select,
 * copy columns into BeansScheduleList beans, and close the helpers and disconnect the agent in a
 * finally block. The paging method prints errors to the JspWriter and still returns what it
 * collected. The detail method lets query failures reach its caller.
 */
package com.rennofen.reportdesigner30.rddbagent.beans;

import com.rennofen.reportdesigner30.rddbagent.jdbc.RDJDBCHelper;
import com.rennofen.reportdesigner30.rddbagent.jdbc.RdmrdDBAgent;
import com.rennofen.reportdesigner30.rdscheduler.RdMakeSchedule;

import java.util.GregorianCalendar;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

public class ScheduleMgr {
	private static ScheduleMgr instance = null;
	
    /**
     * The instance is created on the first call and the same object is returned afterwards.
     */
    public static ScheduleMgr getInstance() {
	    if (instance == null) {
	        instance = new ScheduleMgr();
	    }
	    return instance;
    }

    /**
     * The constructor is private, so getInstance is the only way to obtain the object.
     */
    private ScheduleMgr() {
    	
    }
    
    /**
     * rowcount is the 1-based page number and rows is the page size, both as text.
     */
    public BeansScheduleList[] getScheduleList(String rowcount,String rows,String servicename,String logpath,JspWriter out) throws Exception{		
		RdmrdDBAgent agent =null;
		RDJDBCHelper rdhelper=null;
		RDJDBCHelper rdhelpercount=null;//count(*) 
		BeansScheduleList listData = null;		
		Vector resultVector = new Vector();
		int parserowcount=0;						
		int parserows=0;							
		int totalrecord=0;							//전체 레코드수		
		int remainrecord=0;							//남는 레코드수		
		int cntList=0;								//나누어진 페이지의수		
		int i=0;
		int j=0;
		long skiprows=0;								//바로 건너뛰기 위한 레코드 수
		String selectQuery="select scid,scname,reportfilename,ocxhtmname,launch_type,sendmail from schedule";
		String countQuery="select count(*) from schedule";
		
		//skip page(skiprows) 계산
		try {
			if(rowcount==null||rowcount.equals(""))rowcount="0";
			if(rows==null||rows.equals(""))rows="0";
			// For example, rowcount 3 and rows 10 give 3*10-10 = 20 rows to skip, so the page
			// starts at record 21. Page 0 or an empty value gives a negative count, which skips
			// nothing.
			skiprows=(Integer.parseInt(rowcount)*Integer.parseInt(rows))-Integer.parseInt(rows);
			
		}catch (Exception e) {
			out.println("Error Msg : "+e.getMessage());
		}
		parserowcount = Integer.parseInt(rowcount);
		// A page number below 1 is stored as 2 in the beans, but skiprows above was already
		// computed from the original value.
		if(parserowcount<1)parserowcount=2;
		parserows = Integer.parseInt(rows);		//몇 개의 object array
		try {
			agent = new RdmrdDBAgent(servicename,logpath);
			rdhelper=agent.createHelper(2);
			//count(*)
			rdhelpercount=agent.createHelper(1);

			// When no helper can be made, the message is printed and null is returned instead of
			// an array, so callers must handle a null result.
			if(rdhelper==null){
				out.println("스케쥴링에 관련한 데이터베이스에 접근할 수 없습니다. 환경설정을 다시 하십시오");
			    return null;
			}
			else{
				//count(*을 이용하여 총 레코드수를 가져온다
				rdhelpercount.select(countQuery);
				rdhelpercount.execute();
				rdhelpercount.next();
				totalrecord=rdhelpercount.getInt(1);//레코드번호는 1부터, 컬럼번호도 1부터,
				// With no records, a single placeholder bean is returned that carries only the
				// paging fields, with remainrecord and cntList still 0, so the page can still draw
				// its pager.
				if(totalrecord==0){
					listData = new BeansScheduleList();	 
					//set current object parameter
					listData.setParserowcount(parserowcount);
					listData.setParserows(parserows);
					listData.setRemainrecord(remainrecord);
					listData.setCntList(cntList);					
					BeansScheduleList[] tempData = new BeansScheduleList[1];
					tempData[0] = listData;
					return tempData;
				}
								
				// rows must be positive for this division. For example, 45 records with 10 per
				// page give 4 full pages and a remainder of 5.
				cntList=totalrecord/parserows;
				remainrecord=totalrecord%parserows;
				// The cursor can only move forward, so earlier pages are passed over by calling
				// next() skiprows times. If fewer rows exist, next() just returns false and the
				// page loop adds nothing.
				rdhelper.select(selectQuery);
				rdhelper.execute();
				//페이지 건너뛰기 (skipping count (Skiprows)) 
				for(i=0;i<skiprows;i++){
					if(rdhelper.next()){
						//do nothing
					}
				}
				// At most parserows beans are built, and the loop stops early at the end of the
				// results. With the example above, the fifth page holds 5 beans. Every bean
				// repeats the same paging totals.
				for(i=0;i<parserows;i++){
					if(rdhelper.next()){
						listData = new BeansScheduleList();	 
						//set current object parameter
						listData.setTotalrecord(totalrecord);
						listData.setParserowcount(parserowcount);
						listData.setParserows(parserows);
						listData.setRemainrecord(remainrecord);
						listData.setCntList(cntList);
						listData.setScid(rdhelper.getInt(1));						
						listData.setScname(rdhelper.getString(2));
						listData.setReportfilename(rdhelper.getString(3));
						listData.setOcxhtmname(rdhelper.getString(4));						
						listData.setLaunch_type(rdhelper.getString(5));	
						listData.setSendmail(rdhelper.getString(6));
						// The stored launch type is replaced by a Korean display label. once and
						// everyweek get their own labels, and every other value, including
						// everyday, gets the monthly label.
						if(listData.getLaunch_type().equals("once")){	
							listData.setLaunch_type("날짜");
						}else if(listData.getLaunch_type().equals("everyweek")){
							listData.setLaunch_type("매주");
						}else{
							listData.setLaunch_type("매월");
						}						
						//add current object to Vector 
						resultVector.addElement(listData);					
					}else{
						break;
					}					
				}				
		}//else
			
		}catch(Exception exception){
			out.println("Error : "+exception.getMessage());
		}finally{
			try {	
					if(rdhelpercount!=null)rdhelpercount.close();
					if(rdhelper!=null)rdhelper.close();
					agent.disconnect();
			}catch(Exception excep){
					excep.printStackTrace();
				}	
		}	
			// After a caught error this holds only the beans built before the failure, which may
			// be none.
			BeansScheduleList[] resultSet = new BeansScheduleList[resultVector.size()];
			resultVector.toArray(resultSet);
			return resultSet;		
	}
	
	/**
	 * There is no catch block here, so a failure in the query or column reads goes to the caller
	 * after the finally block has run.
	 */
	public BeansScheduleList getinfoList(String servicename,String logpath,String scid,JspWriter out) throws Exception{
		BeansScheduleList getscid = new BeansScheduleList();
		String strscid=""; 
		RdmrdDBAgent agent=null;
		GregorianCalendar cal = new GregorianCalendar ();
		GregorianCalendar school_date = new GregorianCalendar();
		String scheduleDate = null;
		RDJDBCHelper rdhelper=null;
		RdMakeSchedule mkSchedule = new RdMakeSchedule();				
		try{			
			// the schedule id is numeric, so only its integer value goes into the query
			strscid="select * from schedule where scid='"+Integer.parseInt(scid.trim())+"'";
			agent = new RdmrdDBAgent(servicename,logpath);
			rdhelper=agent.createHelper(2);
			
			if(rdhelper==null){
				out.println("스케쥴링에 관련한 데이터베이스에 접근할 수 없습니다. 환경설정을 다시 하십시오");
			    return null;
			}
			else{
				rdhelper.select(strscid);		
				rdhelper.execute();
				// Only the first matching row is read; the return value of next() is not checked,
				// so a missing id fails on the first getString and that failure goes to the caller.
				rdhelper.next();
				// Columns are read by name from the first row. Any column passed to trim must be
				// non-null, or the call throws.
				getscid.setScname(rdhelper.getString("scname"));
				getscid.setReportfilename(rdhelper.getString("reportfilename"));
				getscid.setParameters(rdhelper.getString("parameters"));
				getscid.setOcxhtmname(rdhelper.getString("ocxhtmname"));
				getscid.setStart_yyyy(rdhelper.getString("start_yyyy").trim());
				getscid.setStart_mm(rdhelper.getString("start_mm").trim());
				getscid.setStart_dd(rdhelper.getString("start_dd").trim());
				getscid.setStart_hh(rdhelper.getString("start_hh").trim());
				// Exactly one launch-type radio flag is set to checked, and only the columns used
				// by that type are copied. An unknown type sets no flag.
				if(rdhelper.getString("launch_type").equals("once")){
					getscid.setLaunch_check_once("checked");
					getscid.setOnce_yyyy(rdhelper.getString("once_yyyy").trim());
					getscid.setOnce_mm(rdhelper.getString("once_mm").trim());
					getscid.setOnce_dd(rdhelper.getString("once_dd").trim());
					getscid.setOnce_hh(rdhelper.getString("once_hh").trim());
					getscid.setOnce_minute(rdhelper.getString("once_minute").trim());					
				}
				else if(rdhelper.getString("launch_type").equals("everyweek")){
					getscid.setLaunch_check_everyweek("checked");
					getscid.setSdayofweek(rdhelper.getString("sdayofweek").trim());
					getscid.setSdayofweek_hours(rdhelper.getString("sdayofweek_hours").trim());
					getscid.setSdayofweek_minute(rdhelper.getString("sdayofweek_minute").trim());			
				}				
				else if(rdhelper.getString("launch_type").equals("everymonth")){
					getscid.setLaunch_check_everymonth("checked");
					// The monthly schedule is either a fixed day of the month or a week-of-month
					// plus weekday, and each case fills its own set of fields.
					if(rdhelper.getString("everymonth_type").trim().equals("day")){
						getscid.setEverymonth_type_day("checked");
						getscid.setEverymonth_dd(rdhelper.getString("everymonth_dd").trim());
						getscid.setEverymonth_hh(rdhelper.getString("everymonth_hh").trim());
						getscid.setEverymonth_minute(rdhelper.getString("everymonth_minute").trim());						
					}else if(rdhelper.getString("everymonth_type").equals("month")){
						getscid.setEverymonth_type_month("checked");
						getscid.setEverymonth_weekweek(rdhelper.getString("everymonth_weekweek").trim());
						getscid.setEverymonth_dayofweekweek(rdhelper.getString("everymonth_dayofweekweek").trim());
						getscid.setEverymonth_hoursofweekweek(rdhelper.getString("everymonth_hoursofweekweek").trim());
						getscid.setEverymonth_minuteofweekweek(rdhelper.getString("everymonth_minuteofweekweek").trim());								
					}					
				}
								
				else if(rdhelper.getString("launch_type").equals("everyday")){
					getscid.setLaunch_check_everyday("checked");
					getscid.setSyear(rdhelper.getString("start_yyyy").trim());
					getscid.setSmonth(rdhelper.getString("start_mm").trim());
					getscid.setSday(rdhelper.getString("start_dd").trim());
					getscid.setEyear(rdhelper.getString("once_yyyy").trim());
					getscid.setEmonth(rdhelper.getString("once_mm").trim());
					getscid.setEday(rdhelper.getString("once_dd").trim());
					getscid.setEhour(rdhelper.getString("start_hh").trim());
					getscid.setEmin(rdhelper.getString("once_minute").trim());					
				}									
				getscid.setLaunch_type(rdhelper.getString("launch_type").trim());
				getscid.setSendmail(rdhelper.getString("sendmail").trim());
				getscid.setSend_type(rdhelper.getString("send_type").trim());
				// Only the exact value yes turns on mail and copies the recipients, and a null
				// refto becomes an empty string for the form. Any other value checks the no-mail
				// option.
				if(getscid.getSendmail().equals("yes")){
					getscid.setSendmail_check("checked");
					getscid.setMailto(rdhelper.getString("mailto"));
					getscid.setRefto(rdhelper.getString("refto"));
					if(getscid.getRefto()==null)getscid.setRefto("");
				}else{
					getscid.setSendmailno_check("checked");
				}
				// The exact value TEXT checks the URL option, and any other send_type checks the
				// HTML option.
				if(getscid.getSend_type().equals("TEXT")){
					getscid.setSend_type_url_check("checked");	
				}else{
					getscid.setSend_type_html_check("checked");
				} 
			}			
		}finally{
			try{			
				if(rdhelper!=null)rdhelper.close();
				agent.disconnect();
			}catch(Exception cexcept){
				out.println(cexcept.getMessage());
			}
		}
		return getscid;
	}
}
