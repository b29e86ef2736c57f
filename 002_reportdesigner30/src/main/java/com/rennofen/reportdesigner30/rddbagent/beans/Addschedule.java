/*
 * Turns a schedule form posted to a servlet into stored schedule rows. AddList reads and
 * normalizes the request parameters for one launch type and asks RdMakeSchedule to expand them
 * into a list of run-time strings. It then opens three helpers from RdmrdDBAgent: one inserts the
 * schedule row, one reads back that row's key, and one inserts a schedulelist row under the key
 * for each run time. The writer, response, request, service name, log path and decode flag are
 * fixed by the constructor, so an instance serves one request. Failures are caught inside AddList
 * and reported on the JspWriter instead of reaching the caller.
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

/**
 * Request-scoped worker; its single action is AddList, which reads everything it needs from the
 * fields set at construction.
 */
public class Addschedule {
	private JspWriter out;
	private HttpServletResponse response;
	private HttpServletRequest request;
	final static String SAPCE = "";
	private String servicename		  = "";
	private String logpath			  = "";
	private String name;		
	/**
	 * When true, the four free-text parameters (job name, report file, template name, parameters)
	 * pass through RDUtil.toHangleDecode before use; other fields are never decoded.
	 */
	private boolean hangleflag = false;
    
	/**
	 * Only stores the references; nothing is validated until AddList runs.
	 */
	public Addschedule(JspWriter out, HttpServletResponse response, HttpServletRequest request, String servicename, String logpath, boolean hangleflag){
		this.out 			= out;				
		this.response 	= response;			
		this.request 		= request;
		this.servicename = servicename;
		this.logpath 		= logpath;
		this.hangleflag = hangleflag;
	}
	
	/**
	 * Parses the form, builds the run-time list, then writes one schedule row followed by its
	 * schedulelist rows; returns nothing and reports problems through out.
	 */
	public void AddList() {
		
		// Returns silently, with no message, when there is no response or no service name to
		// connect with.
		if (response == null || servicename == null) return;

		// Every value starts as an empty string, so columns belonging to launch types that were
		// not chosen are written as "" in the insert.
		String 	scname = ""
						, schedulefile = ""
						, ocxtempletename = ""
						, parameters = ""
						, start_yyyy 					= ""
						, start_mm   					= ""
						, start_dd   					= ""
						, start_hh						= ""
						, launch_type 				= ""
						, once_yyyy 	 		 	= ""
						, once_mm						= ""
						, once_dd						= ""
						, once_hh						= ""
						, once_minute 				= ""
						, dayofweek 					= ""
						, dayofweek_hours 	 	= ""			 			
						, dayofweek_minute 	= ""
						, everymonth_type 		 	= ""			 											  
						, everymonth_dd 				= ""
						, everymonth_hh 				= ""
						, everymonth_minute		= ""
						, everymonth_weekweek				= ""
						, everymonth_dayofweekweek 	 	= ""			 											  
						, everymonth_hoursofweekweek 		= ""
						, everymonth_minuteofweekweek	= ""
						, sendmail					= ""
						, maillist 					= ""			 							
						, refmaillist 			= ""
						, send_type 					= ""
						, syear								= ""
						, smonth							= ""
						, sday							= ""
						, shour							= ""
						, eyear 		 					= ""			 											  
						, emonth 							= ""
						, eday 								= ""
						, ehour								= ""
						, emin								= ""
						;
        
		// Run-time strings produced by RdMakeSchedule; each element becomes one schedulelist row,
		// and it stays empty for an unrecognized launch type.
		Vector dateString= new Vector();
		GregorianCalendar firstdate = new GregorianCalendar();
		// Starts at the current time, so after the fields below are set the milliseconds still
		// come from the moment of the call.
		Calendar startdate	 = new GregorianCalendar();	
		String rDay = null;
		RdMakeSchedule rdDateClass = new RdMakeSchedule();

		try	{						
			scname 							= request.getParameter("schedulejob_name");
			// Decoding is skipped for a missing parameter, so a null name stays null.
			if(scname!=null&&hangleflag)scname=RDUtil.toHangleDecode(scname);
			schedulefile 						= request.getParameter("schedulefile");
			if(schedulefile!=null&&hangleflag)schedulefile=RDUtil.toHangleDecode(schedulefile);
			ocxtempletename 				= request.getParameter("ocxtempletename");
			if(ocxtempletename!=null&&hangleflag)ocxtempletename=RDUtil.toHangleDecode(ocxtempletename);			
			parameters 						= request.getParameter("parameters");
			if(parameters!=null&&hangleflag)parameters=RDUtil.toHangleDecode(parameters);
			// Only parameters is defaulted to ""; the other three text fields may still reach the
			// insert as null.
			if (parameters  == null) parameters = "";

			//실행시간
			start_yyyy 					 					= request.getParameter("start_yyyy").trim();
			start_mm   					 					= request.getParameter("start_mm").trim();
			start_dd   					 					= request.getParameter("start_dd").trim();
			start_hh			   					 				= request.getParameter("start_hh").trim();
			startdate.set(Calendar.YEAR, Integer.parseInt(start_yyyy));
			// Calendar months are zero-based, so a form month of 3 is stored as 2, which Calendar
			// reads as March.
			startdate.set(Calendar.MONTH, Integer.parseInt(start_mm)-1);
			startdate.set(Calendar.DATE, Integer.parseInt(start_dd));
			startdate.set(Calendar.HOUR_OF_DAY, Integer.parseInt(start_hh));
			// Minute and second are zeroed so the weekly and monthly generators start on the whole
			// requested hour.
			startdate.set(Calendar.MINUTE, 0);
			startdate.set(Calendar.SECOND, 0);

			//실행 형식			
			launch_type 			 	 		= request.getParameter("launch_type");
			// Five launch types are recognized; any other value leaves dateString empty, so only
			// the schedule row would be inserted.
			if (launch_type.equals("once")) {
				//한번
				once_yyyy   					=  request.getParameter("once_yyyy").trim();			
				once_mm   						=  request.getParameter("once_mm").trim();			
				once_dd   						=  request.getParameter("once_dd").trim();			
				once_hh   						=  request.getParameter("once_hh").trim();						
				once_minute   				=  request.getParameter("once_minute").trim();				
				// A blank minute becomes "0" so Integer.parseInt in the run-time step does not
				// fail.
				if(once_minute.equals("")) once_minute = "0";								 	
			} else if (launch_type.equals("everyweek")) { 
				//매주
				dayofweek   				  	=  request.getParameter("dayofweek");
				dayofweek_hours   			=  request.getParameter("dayofweek_hours");
				dayofweek_minute   		  	=  request.getParameter("dayofweek_minute");
				if(dayofweek_minute.equals("")) dayofweek_minute = "0";				
			} else if (launch_type.equals("everymonth")) {
				//매월
				everymonth_type   				 =  request.getParameter("everymonth_type");
				// "day" means a fixed day of the month; "month" means an nth weekday of the month.
				if (everymonth_type.equals("day")) {
					 
					everymonth_dd   		  	=  request.getParameter("everymonth_dd");
					everymonth_hh   		  	=  request.getParameter("everymonth_hh");
					everymonth_minute   		=  request.getParameter("everymonth_minute");		
					if(everymonth_hh.equals("")) everymonth_hh = "0";
					if(everymonth_minute.equals("")) everymonth_minute = "0";
				} else if (everymonth_type.equals("month")) {
					
					everymonth_weekweek   			=  request.getParameter("everymonth_weekweek");
					everymonth_dayofweekweek   	  	=  request.getParameter("everymonth_dayofweekweek");
					everymonth_hoursofweekweek   		=  request.getParameter("everymonth_hoursofweekweek");
					everymonth_minuteofweekweek   		=  request.getParameter("everymonth_minuteofweekweek");
					// The hour is reset only when it carries the literal label text; a blank hour
					// is not defaulted here and would fail parseInt later.
					if(everymonth_hoursofweekweek .equals("실행시간")) everymonth_hoursofweekweek = "0";
					if(everymonth_minuteofweekweek.equals("")) everymonth_minuteofweekweek = "0";
				}
				
			}	else if (launch_type.equals("everyday")) {
				//매일
				syear   	= request.getParameter("syear");
				smonth   	= request.getParameter("smonth");
				sday   	= request.getParameter("sday");
				eyear   	= request.getParameter("eyear");
				emonth   	= request.getParameter("emonth");
				eday   	= request.getParameter("eday");
				ehour   	= request.getParameter("ehour");
				emin   	= request.getParameter("emin");																			
			} else if (launch_type.equals("everytime")) {
				//시간간격
				syear   	= request.getParameter("tsyear");
				smonth   	= request.getParameter("tsmonth");
				sday   	= request.getParameter("tsday");
				shour   	= request.getParameter("tshour");
				eyear   	= request.getParameter("teyear");
				emonth   	= request.getParameter("temonth");
				eday   	= request.getParameter("teday");
				ehour   	= request.getParameter("tehour");
				emin    	= request.getParameter("everymin");					
			} 								 
										
			//메일발송	
			sendmail									= request.getParameter("sendmail");
			send_type						 				= request.getParameter("send_type");
			// A missing send type defaults to HTML.
			if(send_type==null)send_type="HTML";
			// A missing sendmail parameter throws here; any value other than "yes" leaves both
			// mail lists as "".
			if(sendmail.equals("yes")) {
				//메일발송	
				maillist							= request.getParameter("maillist");
				refmaillist						= request.getParameter("refmaillist");
			}
											
			if (launch_type.equals("once")) { 

				// Once produces exactly one run time; the month is reduced by one, as for
				// startdate.
				rDay = rdDateClass._getDay(Integer.parseInt(once_yyyy), 
																	 (Integer.parseInt(once_mm)-1), 
																	  Integer.parseInt(once_dd), 
																	  Integer.parseInt(once_hh), 
																	  Integer.parseInt(once_minute));
				dateString.addElement(rDay);
			} else if (launch_type.equals("everyweek")) {

				// Weekly runs are generated from startdate with the chosen weekday, hour and
				// minute.
				dateString = rdDateClass._everyMonthDayOfWeek(startdate,
																											Integer.parseInt(dayofweek), 
			 																							  Integer.parseInt(dayofweek_hours),
			 																							  Integer.parseInt(dayofweek_minute));

			} else if (launch_type.equals("everymonth")) {
				if (everymonth_type.equals("day")) {

					// Monthly-by-day runs use startdate plus a day of month, hour and minute.
					dateString = rdDateClass._everyMonthDay(startdate, 
																								  Integer.parseInt(everymonth_dd),
																								  Integer.parseInt(everymonth_hh),
																								  Integer.parseInt(everymonth_minute));
			  	
				} else if (everymonth_type.equals("month")) {

					dateString = rdDateClass._everyMonthWeek(startdate, 
			  																					  Integer.parseInt(everymonth_weekweek),
			  																					  Integer.parseInt(everymonth_dayofweekweek), 
			 																						  Integer.parseInt(everymonth_hoursofweekweek), 
			 																						  Integer.parseInt(everymonth_minuteofweekweek));
				}
			} else if (launch_type.equals("everyday")) {

				// Blank time fields become 0 before parsing; the month is passed as entered,
				// without the minus one applied for once.
				if(ehour.equals(""))ehour="0";
				if(emin.equals(""))emin="0";
			 

				dateString = rdDateClass._everyDay(Integer.parseInt(syear), 
																				   Integer.parseInt(smonth), 
																				   Integer.parseInt(sday),
																				   
 																				   Integer.parseInt(eyear), 
																				   Integer.parseInt(emonth), 
																				   Integer.parseInt(eday), 
																				   
																				   Integer.parseInt(ehour), 
																				   Integer.parseInt(emin));
			} else if (launch_type.equals("everytime")) {

				// A blank interval becomes 1 minute and blank start or end hours become 0, so
				// every parseInt below gets a number.
				if(emin.equals(""))emin="1";
				if(shour.equals(""))shour="0";
				if(ehour.equals(""))ehour="0";

					dateString = rdDateClass._everyMin(Integer.parseInt(syear), 
																				   Integer.parseInt(smonth), 
																				   Integer.parseInt(sday),
																				   Integer.parseInt(shour),
																				   
 																				   Integer.parseInt(eyear), 
																				   Integer.parseInt(emonth), 
																				   Integer.parseInt(eday), 
																				   Integer.parseInt(ehour), 
																				   Integer.parseInt(emin));
				
			} 


			//DB에 들어감.
			String dbSeviceName = servicename;
			// Connects with the constructor's service name and log path; it is disconnected in the
			// finally block below.
			RdmrdDBAgent agent = new RdmrdDBAgent(dbSeviceName, logpath);
			
			RDJDBCHelper myhelper1 = agent.createHelper(2);
			RDJDBCHelper myhelper2 = agent.createHelper(2);
			RDJDBCHelper incrementhelper = agent.createHelper(1);
			
			try {
				
				// If any helper could not be created, a message is written and the method returns;
				// the finally block still closes the others and disconnects.
				if(myhelper1==null||myhelper2==null||incrementhelper==null)
				{
					out.println("스케줄링에 관련한 데이터베이스에 접근할 수 없습니다. 환경설정을 다시 하십시오");
					return;
				}
				 
				// The daily range has no columns of its own, so it is packed into existing ones:
				// start date plus the time of day into start_*, end date into once_*, leaving
				// once_hh as "".
				if (launch_type.equals("everyday")) {
					start_yyyy 					 					= syear;
					start_mm   					 					= smonth;
					start_dd   					 					= sday;
					start_hh			   					 			= ehour;

					once_yyyy 			  						= eyear;
					once_mm										= emonth;
					once_dd										= eday;
					once_minute 							= emin;
				}

				 
				// Same packing for interval runs: start hour into start_hh, end hour into once_hh,
				// and the interval minutes into once_minute.
				if (launch_type.equals("everytime")) {
					start_yyyy 					 					= syear;
					start_mm   					 					= smonth;
					start_dd   					 					= sday;
					start_hh			   					 			= shour;

					once_yyyy 			  						= eyear;
					once_mm										= emonth;
					once_dd										= eday;
					once_hh 										= ehour;
					once_minute 							= emin;
				}

				int ret = 0;
				// This check is case-sensitive on the raw driver name, unlike the lowercase match
				// further down; non-AS/400 drivers insert without an scid column.
				if(agent.getDriverName().indexOf("as/400") ==-1 && agent.getDriverName().indexOf("as400") ==-1 )
				{

					
					// The SQL given to select is bound by the setString calls that follow and run
					// by executeUpdate; there are 29 placeholders in column order.
					myhelper1.select("insert into schedule(scname,reportfilename,parameters,ocxhtmname," +
							"start_yyyy,start_mm,start_dd,start_hh," +
							"launch_type," +
							"once_yyyy,once_mm,once_dd,once_hh,once_minute," +
							"sdayofweek,sdayofweek_hours,sdayofweek_minute," +
							"everymonth_type," +
							"everymonth_dd,everymonth_hh,everymonth_minute,everymonth_weekweek,everymonth_dayofweekweek,everymonth_hoursofweekweek,everymonth_minuteofweekweek,"+
							"sendmail,mailto,refto,send_type) values " +
							"(?,?,?,?,"+
							" ?,?,?,?,"+
							" ?,"+
							" ?,?,?,?,?,"+
							" ?,?,?,"+
							" ?,"+
							" ?,?,?,?,?,?,?,"+
							" ?,?,?,?)");
					myhelper1.setString(1, scname);
					myhelper1.setString(2, schedulefile);
					myhelper1.setString(3, parameters);
					myhelper1.setString(4, ocxtempletename);

					myhelper1.setString(5, start_yyyy); 	
					myhelper1.setString(6, start_mm);		
					myhelper1.setString(7, start_dd); 	
					myhelper1.setString(8, start_hh);
					myhelper1.setString(9, launch_type);
					myhelper1.setString(10, once_yyyy); 		   	 	
					myhelper1.setString(11, once_mm);				  
					myhelper1.setString(12,once_dd);						
					myhelper1.setString(13, once_hh);					
					myhelper1.setString(14, once_minute);			  
					myhelper1.setString(15, dayofweek); 				
					myhelper1.setString(16, dayofweek_hours); 	 	
					myhelper1.setString(17, dayofweek_minute);
					myhelper1.setString(18, everymonth_type); 		 
					myhelper1.setString(19, everymonth_dd);				  
					myhelper1.setString(20, everymonth_hh);					 
					myhelper1.setString(21, everymonth_minute);			  
									 
					myhelper1.setString(22, everymonth_weekweek);
					myhelper1.setString(23, everymonth_dayofweekweek); 	 	
					myhelper1.setString(24, everymonth_hoursofweekweek);
					myhelper1.setString(25, everymonth_minuteofweekweek);
									  	
					myhelper1.setString(26, sendmail);		
					myhelper1.setString(27, maillist); 					  	
					myhelper1.setString(28, refmaillist); 				
					myhelper1.setString(29, send_type);
					// ret is the affected row count; only a value of 1 lets the schedulelist rows
					// be written.
					ret =myhelper1.executeUpdate();	
				}else
				{
					//as400 인경우 => 여기서 스케줄 번호를 DB로 부터 가져옴.
					myhelper1.select("insert into schedule(scid,scname,reportfilename,parameters,ocxhtmname," +
							"start_yyyy,start_mm,start_dd,start_hh," +
							"launch_type," +
							"once_yyyy,once_mm,once_dd,once_hh,once_minute," +
							"sdayofweek,sdayofweek_hours,sdayofweek_minute," +
							"everymonth_type," +
							"everymonth_dd,everymonth_hh,everymonth_minute,everymonth_weekweek,everymonth_dayofweekweek,everymonth_hoursofweekweek,everymonth_minuteofweekweek,"+
							"sendmail,mailto,refto,send_type) values " +
							"(?,?,?,?,?,"+
							" ?,?,?,?,"+
							" ?,"+
							" ?,?,?,?,?,"+
							" ?,?,?,"+
							" ?,"+
							" ?,?,?,?,?,?,?,"+
							" ?,?,?,?)");
					// For AS/400 the key is computed as max(scid)+1 before the insert; an empty
					// table returns null, giving 1, and so does a missing helper.
					RDJDBCHelper seqnumHelper = agent.createHelper(1);
					String seqnumStr=null;
					int seqnum=1;
					if(seqnumHelper!=null)
					{
						seqnumHelper.select("select max(scid)+1 from schedule");
						seqnumHelper.execute();
						if(seqnumHelper.next()){
							seqnumStr = seqnumHelper.getString(1);
						}
						if(seqnumStr==null) seqnum=1;
						else seqnum = Integer.parseInt(seqnumStr);
					}
					
					
					
					// The computed key takes position 1, so every other value shifts up by one
					// compared with the branch above.
					myhelper1.setInt(1,seqnum);
					myhelper1.setString(2, scname);
					myhelper1.setString(3, schedulefile);
					myhelper1.setString(4, parameters);
					myhelper1.setString(5, ocxtempletename);

					myhelper1.setString(6, start_yyyy); 	
					myhelper1.setString(7, start_mm);		
					myhelper1.setString(8, start_dd); 	
					myhelper1.setString(9, start_hh);
					myhelper1.setString(10, launch_type);
					myhelper1.setString(11, once_yyyy); 		   	 	
					myhelper1.setString(12, once_mm);				  
					myhelper1.setString(13,once_dd);						
					myhelper1.setString(14, once_hh);					
					myhelper1.setString(15, once_minute);			  
					myhelper1.setString(16, dayofweek); 				
					myhelper1.setString(17, dayofweek_hours); 	 	
					myhelper1.setString(18, dayofweek_minute);
					myhelper1.setString(19, everymonth_type); 		 
					myhelper1.setString(20, everymonth_dd);				  
					myhelper1.setString(21, everymonth_hh);					 
					myhelper1.setString(22, everymonth_minute);			  
									 
					myhelper1.setString(23, everymonth_weekweek);
					myhelper1.setString(24, everymonth_dayofweekweek); 	 	
					myhelper1.setString(25, everymonth_hoursofweekweek);
					myhelper1.setString(26, everymonth_minuteofweekweek);
									  	
					myhelper1.setString(27, sendmail);		
					myhelper1.setString(28, maillist); 					  	
					myhelper1.setString(29, refmaillist); 				
					myhelper1.setString(30, send_type);
					ret =myhelper1.executeUpdate();		
				}
						

				// Each schedulelist row is the schedule key, one run-time string and a 0.
				myhelper2.select("insert into schedulelist values (?, ?, ?)");

				// The lowercased driver name selects how the new schedule's key is read back.
				String drvName = agent.getDriverName().toLowerCase();
				System.out.println(drvName);
				if(drvName.indexOf("oracle")!=-1)
				{
					// Oracle reads the sequence's current value in this session.
					incrementhelper.select("select schedule_SEQ.CURRVAL from dual");
				}else if(drvName.indexOf("sqlserver")!=-1)
				{
					incrementhelper.select("select max(scid) as lastrow from schedule");
				}else if(drvName.indexOf("mysql")!=-1)
				{
					incrementhelper.select("select last_insert_id() from schedule");
				}else if(drvName.indexOf("db2")!=-1 || drvName.indexOf("as400")!=-1 || drvName.indexOf("as/400")!=-1)
				{
					// DB2 and AS/400 take the largest scid as the new row's key, matching the
					// max+1 value assigned above.
					incrementhelper.select("select max(scid) as lastrow from schedule");						
				}else
				{
					System.out.println("현재 지원하지 않는 DB 입니다");
					// Unknown drivers print a console notice and fall back to max(scid).
					incrementhelper.select("select max(scid) as lastrow from schedule");	
				}	
				incrementhelper.execute();
				// Rows are added only when the schedule insert affected one row and the key query
				// returned a row.
				if (ret == 1 && incrementhelper.next()) {
				/* increment생성. */
					int id = incrementhelper.getInt(1);

					// Run times are inserted in list order; the loop stops at the first insert
					// that does not affect exactly one row, and rows already written remain.
					Enumeration e = dateString.elements();
					String temp;
					while (e.hasMoreElements()) {
						myhelper2.setInt(1, id);
						temp = (String) e.nextElement();
						myhelper2.setString(2, temp);
						myhelper2.setInt(3, 0);
						ret =myhelper2.executeUpdate();
						if (ret != 1) {
							System.out.println("schedulelist table insert faild!!");
							break;
						}
					}  /* while end */
				}  /* if end */
			}catch (Exception e) {
				// The message is written here and the exception rethrown, so the outer catch
				// writes a second message.
				out.println("Error : "+ e.getMessage());
				e.printStackTrace();
				throw e;
			} finally {
				// Each close is wrapped separately so a failure on one helper does not stop the
				// others from closing.
				if (myhelper1 != null )	try { myhelper1.close(); } catch (Exception e) {}
				if (myhelper2 != null ) try { myhelper2.close(); } catch (Exception e) {}
				if (incrementhelper != null ) try { incrementhelper.close(); } catch (Exception e) {}
				// Disconnect runs after the helpers are closed, including on the early return.
				agent.disconnect();
			}
		} catch (Exception e) {
   		 // Catches parse errors, missing parameters and rethrown database errors alike; nothing
   		 // propagates, and nothing is reported when out is null.
   		 if(out!=null)
   		 {
   		 		try
			 {
   		 			out.println("Error Msg : 스케줄링 추가 " + e.getMessage());
			 }catch(Exception d)
			 {
				 d.printStackTrace();
			 }   	 		   		 
   		}
   	}
	}
}
