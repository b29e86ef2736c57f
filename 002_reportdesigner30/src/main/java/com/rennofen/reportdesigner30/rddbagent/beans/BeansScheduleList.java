/*
 * Holds one schedule entry as a mutable bean: a numeric id, a name, a report file and its
 * parameters, start and end date parts, launch settings for once, weekly and monthly runs, mail
 * delivery settings, and a group of integer counters. Values are kept as set, with no parsing or
 * validation, so date and time parts stay strings such as "07" or "7". Each String getter replaces
 * a null field with an empty string and stores that back, so callers get "" instead of null even
 * though most setters accept null. The int fields default to zero and are returned unchanged.
 */
package com.rennofen.reportdesigner30.rddbagent.beans;

public class BeansScheduleList{
	private long skiprows;
	/**
	 * The integer counters in this group are plain values: their setters store any int, including
	 * negatives, and nothing in this class relates one counter to another, so any consistency
	 * between them must be kept by the caller.
	 */
	private int parserowcount;
	private int parserows;
	private int totalrecord;
	private int remainrecord;
	private int cntList;

	/**
	 * The schedule id is an int, so a record that was never given one reports 0, which callers
	 * cannot tell apart from a real id of 0.
	 */
	private int scid;
	private String scname;
	private String reportfilename;
	private String parameters;
	private String ocxhtmname;
	
	/**
	 * The start date is split into separate string parts that callers read one by one; nothing
	 * checks that they form a real date or hour.
	 */
	private String start_yyyy;
	private String start_mm;
	private String start_dd;
	private String start_hh;

	/**
	 * launch_type holds the run mode as a string, while the once_, sdayofweek and everymonth_
	 * groups hold the time parts for each mode; all groups may be filled at once, and setting
	 * launch_type does not clear the groups that do not match it.
	 */
	private String launch_type;
	private String once_yyyy;
	private String once_mm;
	private String once_dd;
	private String once_hh;
	private String once_minute;
	private String sdayofweek;
	private String sdayofweek_hours;
	private String sdayofweek_minute;
	/**
	 * Monthly runs have a day-of-month set (dd, hh, minute) and a week-based set (weekweek,
	 * dayofweekweek, hoursofweekweek, minuteofweekweek); everymonth_type is stored beside them
	 * with no check that it matches the set that is filled.
	 */
	private String everymonth_type;
	private String everymonth_dd;
	private String everymonth_hh;
	private String everymonth_minute;
	private String everymonth_weekweek;
	private String everymonth_dayofweekweek;
	private String everymonth_hoursofweekweek;
	private String everymonth_minuteofweekweek;
		
	/**
	 * mailto and refto are stored whole as single strings, so splitting several addresses apart is
	 * left to whoever reads these values.
	 */
	private String sendmail;
	private String mailto;
	private String refto;
	private String send_type;
	
	/**
	 * Each *_check string is a separate flag per option; setting one does not reset the others,
	 * and none of them is kept in step with launch_type, everymonth_type, sendmail or send_type.
	 */
	private String launch_check_once;
	private String launch_check_everyweek;
	private String launch_check_everymonth;
	private String everymonth_type_day;
	private String everymonth_type_month;

	private String sendmail_check;
	private String sendmailno_check;
	private String send_type_url_check;
	private String send_type_html_check;

	private String launch_check_everyday;
	
	/**
	 * Start and end parts of a date range: the start side has year, month and day, while the end
	 * side also carries hour and minute.
	 */
	private String syear;
	private String smonth;
	private String sday;
	
	private String eyear;
	private String emonth;
	private String eday;
	private String ehour;
	private String emin;
	
	/**
	 * Declared with a void return type, so Java treats this as an ordinary method, not a
	 * constructor: the reset runs only when a caller invokes it, and a new instance starts with
	 * null strings and zero numbers until then. When called, it sets every counter and the id to 0
	 * and every string to "", which getters then return unchanged.
	 */
	public void BenasScheduleList(){
		skiprows = 0;
		parserowcount = 0;
		parserows = 0;
		totalrecord = 0;
		remainrecord = 0;
		cntList = 0;
		scid = 0;
		scname = "";
		reportfilename = "";
		parameters = "";
		ocxhtmname = "";
		start_yyyy = "";
		start_mm = "";
		start_dd = "";
		start_hh = "";
		launch_type = "";
		once_yyyy = "";
		once_mm = "";
		once_dd = "";
		once_hh = "";
		once_minute = "";
		sdayofweek = "";
		sdayofweek_hours = "";
		sdayofweek_minute = "";
		everymonth_type = "";
		everymonth_dd = "";
		everymonth_hh = "";
		everymonth_minute = "";
		everymonth_weekweek = "";
		everymonth_dayofweekweek = "";
		everymonth_hoursofweekweek = "";
		everymonth_minuteofweekweek = "";
		sendmail = "";
		mailto = "";
		refto = "";
		send_type = "";
		launch_check_once="";
		launch_check_everyweek="";
		launch_check_everymonth="";
		everymonth_type_day = "";
		everymonth_type_month = "";
		sendmail_check = "";
		sendmailno_check = "";
		send_type_url_check = "";
		send_type_html_check = "";
		launch_check_everyday = "";
		syear = "";
		smonth = "";
		sday = "";
		eyear = "";
		emonth = "";
		eday = "";
		ehour = "";
		emin = "";
	}
	
	/**
	 * Accepts null; the stored null is turned into "" by the first call to the matching getter.
	 */
	public void setLaunch_check_everyday(String launch_check_everyday) {
		this.launch_check_everyday = launch_check_everyday;
	}
	
	/**
	 * The String getters share one pattern: a null field is replaced by an empty string and
	 * written back before it is returned, so the first read after a null was set changes the
	 * stored value, and later reads see "" as well.
	 */
	public String getLaunch_check_everyday() { 
		if(launch_check_everyday == null) {
			launch_check_everyday = "";
		}
		return launch_check_everyday;
	}
	
	public void setLaunch_check_once(String launch_check_once) {
		this.launch_check_once = launch_check_once;
	}
	
	public String getLaunch_check_once() { 
		if(launch_check_once == null) {
			launch_check_once = "";
		}
		return launch_check_once;
	}
	
	public void setLaunch_check_everyweek(String launch_check_everyweek) {
		this.launch_check_everyweek = launch_check_everyweek;
	}
	
	public String getLaunch_check_everyweek() { 
		if(launch_check_everyweek == null) {
			launch_check_everyweek = "";
		}
		return launch_check_everyweek;
	}
	
	public void setLaunch_check_everymonth(String launch_check_everymonth) {
		this.launch_check_everymonth = launch_check_everymonth;
	}
	
	public String getLaunch_check_everymonth() { 
		if(launch_check_everymonth == null) {
			launch_check_everymonth = "";
		}
		return launch_check_everymonth;
	}
	
	public void setEverymonth_type_day(String everymonth_type_day) {
		this.everymonth_type_day = everymonth_type_day;
	}
	
	public String getEverymonth_type_day() { 
		if(everymonth_type_day == null) {
			everymonth_type_day = "";
		}
		return everymonth_type_day;
	}
	
	public void setEverymonth_type_month(String everymonth_type_month) {
		this.everymonth_type_month = everymonth_type_month;
	}
	
	public String getEverymonth_type_month() { 
		if(everymonth_type_month == null) {
			everymonth_type_month = "";
		}
		return everymonth_type_month;
	}
	
	public void setSendmail_check(String sendmail_check) {
		this.sendmail_check = sendmail_check;
	}
	
	public String getSendmail_check() { 
		if(sendmail_check == null) {
			sendmail_check = "";
		}
		return sendmail_check;
	}
	
	public void setSendmailno_check(String sendmailno_check) {
		this.sendmailno_check = sendmailno_check;
	}
	
	public String getSendmailno_check() { 
		if(sendmailno_check == null) {
			sendmailno_check = "";
		}
		return sendmailno_check;
	}
	
	public void setSend_type_url_check(String send_type_url_check) {
		this.send_type_url_check = send_type_url_check;
	}
	
	public String getSend_type_url_check() { 
		if(send_type_url_check == null) {
			send_type_url_check = "";
		}
		return send_type_url_check;
	}
	
	public void setSend_type_html_check(String send_type_html_check) {
		this.send_type_html_check = send_type_html_check;
	}
	
	public String getSend_type_html_check() { 
		if(send_type_html_check == null) {
			send_type_html_check = "";
		}
		return send_type_html_check;
	}
	
	/**
	 * The int accessors need no null handling because primitives default to 0; a value set here
	 * comes back unchanged from getParserowcount.
	 */
	public void setParserowcount(int parserowcount){
		this.parserowcount = parserowcount;
	}
	
	public int getParserowcount(){
		return parserowcount;
	}
	
	public void setParserows(int parserows){
		this.parserows = parserows;
	}
	
	public int getParserows(){
		return parserows;
	}
	
	public void setRemainrecord(int remainrecord){
		this.remainrecord = remainrecord;
	}
	
	public int getRemainrecord(){
		return remainrecord;
	}
	
	public void setCntList(int cntList){
		this.cntList = cntList;
	}
	
	public int getCntList(){
		return cntList;
	}
	
	public void setSyear(String syear) { 
		this.syear = syear;
	} 
	
	public String getSyear() { 
		if(syear == null) {
			syear = "";
		}
		return syear;
	}
	
	public void setSmonth(String smonth) { 
		this.smonth = smonth;
	} 
	
	public String getSmonth() { 
		if(smonth == null) {
			smonth = "";
		}
		return smonth;
	}
	
	public void setSday(String sday) { 
		this.sday = sday;
	} 
	
	public String getSday() { 
		if(sday == null) {
			sday = "";
		}
		return sday;
	}
	
	public void setEyear(String eyear) { 
		this.eyear = eyear;
	} 
	
	public String getEyear() { 
		if(eyear == null) {
			eyear = "";
		}
		return eyear;
	}
	
	public void setEmonth(String emonth) { 
		this.emonth = emonth;
	} 
	
	public String getEmonth() { 
		if(emonth == null) {
			emonth = "";
		}
		return emonth;
	}
	
	public void setEday(String eday) { 
		this.eday = eday;
	} 
	
	public String getEday() { 
		if(eday == null) {
			eday = "";
		}
		return eday;
	}
	
	public void setEhour(String ehour) { 
		this.ehour = ehour;
	} 
	
	public String getEhour() { 
		if(ehour == null) {
			ehour = "";
		}
		return ehour;
	}
	
	public void setEmin(String emin) { 
		this.emin = emin;
	} 
	
	public String getEmin() { 
		if(emin == null) {
			emin = "";
		}
		return emin;
	}

	/**
	 * Stores the total as given; no other counter is updated to match it.
	 */
	public void setTotalrecord(int totalrecord) { 
		this.totalrecord = totalrecord;
	} 
	
	public int getTotalrecord() { 
		return totalrecord;
	}
	
	/**
	 * Stores the id as given; 0 is accepted the same as any other value.
	 */
	public void setScid(int scid) { 
		this.scid = scid;
	} 
	
	public int getScid() { 
		return scid;
	}
	
	public void setScname(String scname) { 
		this.scname = scname;
	} 
	
	public String getScname() { 
		if(scname == null) {
			scname = "";
		}
		return scname;
	}
	
	public void setReportfilename(String reportfilename) { 
		this.reportfilename = reportfilename;
	} 
	
	public String getReportfilename() { 
		if(reportfilename == null) {
			reportfilename = "";
		}
		return reportfilename;
	}
	
	public void setParameters(String parameters) { 
		this.parameters = parameters;
	} 
	
	public String getParameters() { 
		if(parameters == null) {
			parameters = "";
		}
		return parameters;
	}
	
	public void setOcxhtmname(String ocxhtmname) { 
		this.ocxhtmname = ocxhtmname;
	} 
	
	public String getOcxhtmname() { 
		if(ocxhtmname == null) {
			ocxhtmname = "";
		}
		return ocxhtmname;
	}
	
	/**
	 * Unlike the other setters, this one turns null into an empty string at once, so start_yyyy
	 * holds "" rather than null after being set; the getter's own null check still covers an
	 * instance that was never given a value.
	 */
	public void setStart_yyyy(String start_yyyy) { 
		if(start_yyyy == null) {
			start_yyyy = "";
		}
		this.start_yyyy = start_yyyy;
	} 
	
	public String getStart_yyyy() { 
		if(start_yyyy == null) {
			start_yyyy = "";
		}
		return start_yyyy;
	}
	
	public void setStart_mm(String start_mm) { 
		this.start_mm = start_mm;
	} 
	
	public String getStart_mm() { 
		if(start_mm == null) {
			start_mm = "";
		}
		return start_mm;
	}

	public void setStart_dd(String start_dd) { 
		this.start_dd = start_dd;
	} 
	
	public String getStart_dd() { 
		if(start_dd == null) {
			start_dd = "";
		}
		return start_dd;
	}
	
	public void setStart_hh(String start_hh) { 
		this.start_hh = start_hh;
	} 
	
	public String getStart_hh() { 
		if(start_hh == null) {
			start_hh = "";
		}
		return start_hh;
	}
	
	
	public void setLaunch_type(String launch_type) { 
		this.launch_type = launch_type;
	} 
	
	/**
	 * Returns "" when no mode was set, so comparing the result with a mode string gives false
	 * instead of throwing.
	 */
	public String getLaunch_type() { 
		if(launch_type == null) {
			launch_type = "";
		}
		return launch_type;
	}
	
	public void setOnce_yyyy(String once_yyyy) { 
		this.once_yyyy = once_yyyy;
	} 
	
	public String getOnce_yyyy() { 
		if(once_yyyy == null) {
			once_yyyy = "";
		}
		return once_yyyy;
	}
	
	public void setOnce_mm(String once_mm) { 
		this.once_mm = once_mm;
	} 
	
	public String getOnce_mm() { 
		if(once_mm == null) {
			once_mm = "";
		}
		return once_mm;
	}
	
	public void setOnce_dd(String once_dd) { 
		this.once_dd = once_dd;
	} 
	
	public String getOnce_dd() { 
		if(once_dd == null) {
			once_dd = "";
		}
		return once_dd;
	}
	
	public void setOnce_hh(String once_hh) { 
		this.once_hh = once_hh;
	} 

	public String getOnce_hh() { 
		if(once_hh == null) {
			once_hh = "";
		}
		return once_hh;
	}
	
	public void setOnce_minute(String once_minute) { 
		this.once_minute = once_minute;
	} 
	
	public String getOnce_minute() { 
		if(once_minute == null) {
			once_minute = "";
		}
		return once_minute;
	}
	
	public void setSdayofweek(String sdayofweek) { 
		this.sdayofweek = sdayofweek;
	} 
	
	public String getSdayofweek() { 
		if(sdayofweek == null) {
			sdayofweek = "";
		}
		return sdayofweek;
	}
	
	public void setSdayofweek_hours(String sdayofweek_hours) { 
		this.sdayofweek_hours = sdayofweek_hours;
	} 
	
	public String getSdayofweek_hours() { 
		if(sdayofweek_hours == null) {
			sdayofweek_hours = "";
		}
		return sdayofweek_hours;
	}
	
	public void setSdayofweek_minute(String sdayofweek_minute) { 
		this.sdayofweek_minute = sdayofweek_minute;
	} 
	
	public String getSdayofweek_minute() { 
		if(sdayofweek_minute == null) {
			sdayofweek_minute = "";
		}
		return sdayofweek_minute;
	}
	
	public void setEverymonth_type(String everymonth_type) { 
		this.everymonth_type = everymonth_type;
	} 
	
	public String getEverymonth_type() { 
		if(everymonth_type == null) {
			everymonth_type = "";
		}
		return everymonth_type;
	}
	
	public void setEverymonth_dd(String everymonth_dd) { 
		this.everymonth_dd = everymonth_dd;
	} 
	
	/**
	 * The day is returned as text with no range check, so values such as "0" or "32" come back
	 * exactly as they were set.
	 */
	public String getEverymonth_dd() { 
		if(everymonth_dd == null) {
			everymonth_dd = "";
		} 
		return everymonth_dd;
	}
	
	public void setEverymonth_hh(String everymonth_hh) { 
		this.everymonth_hh = everymonth_hh;
	} 
	
	public String getEverymonth_hh() { 
		if(everymonth_hh == null) {
			everymonth_hh = "";
		} 
		return everymonth_hh;
	}
	
	public void setEverymonth_minute(String everymonth_minute) { 
		this.everymonth_minute = everymonth_minute;
	} 
	
	public String getEverymonth_minute() { 
		if(everymonth_minute == null) {
			everymonth_minute = "";
		} 
		return everymonth_minute;
	}
	
	public void setEverymonth_weekweek(String everymonth_weekweek) { 
		this.everymonth_weekweek = everymonth_weekweek;
	} 
	
	public String getEverymonth_weekweek() { 
		if(everymonth_weekweek == null) {
			everymonth_weekweek = "";
		}
		return everymonth_weekweek;
	}
	
	public void setEverymonth_dayofweekweek(String everymonth_dayofweekweek) { 
		this.everymonth_dayofweekweek = everymonth_dayofweekweek;
	} 
	
	public String getEverymonth_dayofweekweek() { 
		if(everymonth_dayofweekweek == null) {
			everymonth_dayofweekweek = "";
		} 
		return everymonth_dayofweekweek;
	}
	
	public void setEverymonth_hoursofweekweek(String everymonth_hoursofweekweek) { 
		this.everymonth_hoursofweekweek = everymonth_hoursofweekweek;
	} 
	
	public String getEverymonth_hoursofweekweek() { 
		if(everymonth_hoursofweekweek == null) {
			everymonth_hoursofweekweek = "";
		} 
		return everymonth_hoursofweekweek;
	}
	
	public void setEverymonth_minuteofweekweek(String everymonth_minuteofweekweek) { 
		this.everymonth_minuteofweekweek = everymonth_minuteofweekweek;
	} 
	
	public String getEverymonth_minuteofweekweek() { 
		if(everymonth_minuteofweekweek == null) {
			everymonth_minuteofweekweek = "";
		}
		return everymonth_minuteofweekweek;
	}
	
	public void setSendmail(String sendmail) { 
		this.sendmail = sendmail;
	} 
	
	public String getSendmail() { 
		if(sendmail == null) {
			sendmail = "";
		}
		return sendmail;
	}
	
	/**
	 * Stores the given text in mailto as is; a null value is kept until getMailto turns it into
	 * "".
	 */
	public void setMailto(String mailtp) { 
		this.mailto = mailtp;
	} 
	
	public String getMailto() { 
		if(mailto == null) {
			mailto = "";
		}
		return mailto;
	}
	
	public void setRefto(String refto) { 
		this.refto = refto;
	} 
	
	public String getRefto() { 
		if(refto == null) {
			refto = "";
		}
		return refto;
	}
	
	public void setSend_type(String send_type) { 
		this.send_type = send_type;
	} 
	
	public String getSend_type() { 
		if(send_type == null) {
			send_type = "";
		}
		return send_type;
	}
	
}
