/*
 * Prepares a scheduled report for delivery and can then mail it. The constructor opens the report
 * file named in a ScheduleParam and reads its data source. It produces the data or report files
 * through a file or script generator, then writes a viewer page with GenOcxTemplete. Along the way
 * it rewrites several ScheduleParam fields that GenOcxTemplete reads, so those fields must be
 * updated before the page is built. sendMail runs after construction and mails either that page or
 * its URL, and both steps record results and failures in the log at the schedule's log path.
 */
package com.rennofen.reportdesigner30.rdscheduler;

import com.rennofen.reportdesigner30.rddbagent.rdfile.RDServerPrint;
import com.rennofen.reportdesigner30.rddbagent.rdfile.RdFileGenarator;
import com.rennofen.reportdesigner30.rddbagent.rdfile.RdLogFile;
import com.rennofen.reportdesigner30.rddbagent.rdfile.RdScriptFileGenarator;
import com.rennofen.reportdesigner30.rddbagent.rdfile.RdmrdFile;
import com.rennofen.reportdesigner30.rddbagent.util.RDUtil;

import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

public class GenMrdData {
	/**
	 * Result of opening the report file; sendMail returns false at once when this is false.
	 */
	private boolean opensuccess = false;
	private String dataUrl = null;
	private ScheduleParam scParam;
	/**
	 * Parameters returned by the chosen generator; they are joined with spaces into the viewer's
	 * parameter string.
	 */
	private Vector rpParamVector = null;
	private RdLogFile logf;
	private GenOcxTemplete ocxtemplet;
	private boolean encoding = false;
	private String SMTPServer = "mail.example";
	private boolean successData = false;
	private String RDCONTYPE = "/rcontype [FILE]";
	
	
	public GenMrdData(ScheduleParam scParam) {
		this.scParam = scParam;
		this.encoding = scParam.encoding;
		logf = new RdLogFile(scParam.logpath);
		try {
			RdmrdFile fmrd;
			fmrd = new RdmrdFile(scParam.reportfilename);
			// _Execute reports whether the report file could be read, and every later step depends
			// on that result.
			opensuccess = fmrd._Execute();
			
			if (opensuccess) {
				dataUrl = fmrd.getDatafilePath();
				logf.log(scParam.reportfilename +"-->mrd data path:" +dataUrl );
			} else {
				
				logf.log(scParam.reportfilename +"-->can't open file");
			}
			
			// A null data path means the report cannot be scheduled, and the final else logs that.
			if (opensuccess && dataUrl != null) {
				int inx = 0;
				String fpath = null, fname = null;
				StringBuffer rpParam = new StringBuffer();
				RdFileGenarator genMrdfile = null;
				
				// Stored back in scParam because GenOcxTemplete uses the service type to choose
				// the base path for the data file.
				scParam.docservicetype = fmrd.getserviceType();
				URLData datafile = new URLData();
				
				// When URLData.get returns 1, this branch takes the directory of tmpdatapath1 as
				// the generator's working path.
				if (datafile.get(dataUrl, scParam.tmpdatapath1) == 1) {
					inx = scParam.tmpdatapath1.lastIndexOf('/');
					fpath = scParam.tmpdatapath1.substring(0, inx);
					genMrdfile = new RdFileGenarator(scParam.reportfilename,
							fpath,
							scParam.webmrdDataPath,
							scParam.logpath,
							scParam.parameters,
							scParam.encoding);
					this.rpParamVector = genMrdfile.getRpParamVector();
					// Each parameter is followed by a space after one leading space, so ["/rp a",
					// "/rv b"] becomes " /rp a /rv b ".
					if (rpParamVector.size() > 0) {
						rpParam.append(" ");
						for (Enumeration e = rpParamVector.elements(); e.hasMoreElements();) {
							rpParam.append(e.nextElement() + " ");
						}
					}
					this.ocxtemplet = new GenOcxTemplete(scParam, rpParam);
					logf.log(scParam.abstmpocxhtmname +"-- ftp or http file --create file complete!!");
					genMrdfile.closeFile();
				} else {
					// An empty data path selects local generation: files named after
					// tmpdatapath1's base name are produced in its directory.
					if (dataUrl.equals("")) {
						inx = scParam.tmpdatapath1.lastIndexOf('/');
						fpath = scParam.tmpdatapath1.substring(0, inx);
						// For "/tmp/rd/sales.txt" this gives fpath "/tmp/rd" and, after the
						// extension is cut, fname "sales".
						fname = scParam.tmpdatapath1.substring(inx+1);
						fname = fname.substring(0, fname.lastIndexOf('.'));
						
						RdScriptFileGenarator genScriptMrdfile = null;
						// Server-print parameters force the script generator, just as a fixed form
						// or a script report does.
						boolean isServerPrint = RDServerPrint.isparamServerPrint(scParam.parameters); 
						
						if ( fmrd.getformType() == FIXED_FORM || fmrd.isUseScript() || isServerPrint) {	//스크립트 리폿인 경우
							genScriptMrdfile = new RdScriptFileGenarator(scParam.reportfilename,
									fpath,
									scParam.webmrdDataPath,
									scParam.parameters,
									scParam.logpath);
							rpParamVector = genScriptMrdfile.getRpParamVector();
							//fname 구분자 설정
							rpParamVector.add("/rsep ["+RdFileGenarator.getFileSeparator()+"]"+" /p /rop");
						} else { 								//데이터 리폿 경우
							genMrdfile = new RdFileGenarator(scParam.reportfilename,
														fpath,
														scParam.webmrdDataPath,
														scParam.logpath,
														scParam.parameters,
														scParam.encoding);
							rpParamVector = genMrdfile.getRpParamVector();
						}
						
						if (rpParamVector.size() > 0) {
							rpParam.append(" ");
							for (Enumeration e = rpParamVector.elements(); e.hasMoreElements();) {
								rpParam.append(e.nextElement() + " ");
							}
						}

						boolean ret = false;
						try {
							if( fmrd.isUseScript() || fmrd.getformType() == FIXED_FORM || isServerPrint ) {	//스크립트 or 고정 리폿
								// Fixed forms and server print pass 3 with an .mrr target, while
								// other script reports pass 0 with a .txt data target.
								if(fmrd.getformType() == FIXED_FORM || isServerPrint){
									ret = genScriptMrdfile.makeMrdFile(fname+".mrd",
				                				fname + ".mrr",
				                				rpParam.toString(),
				                				3);
								}else{
									ret = genScriptMrdfile.makeMrdFile(fname+".mrd",
		                							fname + ".txt",
		                							rpParam.toString(),
		                							0);
									
								}
								if(ret){
									
									/*
									* 스크립트 리폿인 경우 템플릿 생성시 
									* cgi에 /rcontype [FILE] 파라미터를 추가한다.
									*/
									rpParam.append(RDCONTYPE);
								}
							}else{
								// Data reports write fname.mrd together with the data file
								// fname.txt.
								ret = genMrdfile._GenDataFile(fname+".mrd", fname + ".txt");
							}
							
							if (!ret) {  //create file faild
								logf.log(scParam.tmpdatapath1 +"("+scParam.reportfilename+")"+"--> create file faild");
							}
						} catch (Exception e) {
							e.printStackTrace();
							// The log entry names whichever generator was created.
							logf.log(e, (genMrdfile != null ? genMrdfile : genScriptMrdfile).getClass().getName()+":"+e.getMessage());
						} finally {
							// This runs in finally, so the success flag is set and the data
							// generator is closed even after an exception, in which case ret stays
							// false.
							if (ret) {
								// scParam is repointed at the generated files before
								// GenOcxTemplete reads it. .mrr output has no separate data file,
								// so tmpdatapath1 is cleared and the page gets an empty data
								// argument.
								scParam.webmrdPath = scParam.webmrdDataPath;
								if(fmrd.getformType() == FIXED_FORM || isServerPrint){
					                scParam.reportfilename = fname + ".mrr";
									scParam.tmpdatapath1 = null;
								}else{
									scParam.reportfilename = fname + ".mrd";
									scParam.tmpdatapath1 = fname + ".txt";
								}
								
								ocxtemplet = new GenOcxTemplete(scParam, rpParam);
								logf.log(scParam.abstmpocxhtmname +"(Scheduling create file complete!!)");
								setSuccessMrdDatafile(true);
							} else {
								setSuccessMrdDatafile(false);
							}
							
							if (genMrdfile != null)
								genMrdfile.closeFile();
						}
					} else {
						// Any other non-empty data URL, for which URLData.get did not return 1, is
						// handed to the viewer page directly.
						genMrdfile = new RdFileGenarator(scParam.reportfilename,
								fpath,
								scParam.webmrdDataPath,
								scParam.logpath,
								scParam.parameters,
								scParam.encoding);
						this.rpParamVector = genMrdfile.getRpParamVector();
						if (rpParamVector.size() > 0) {
							rpParam.append(" ");
							for (Enumeration e =rpParamVector.elements(); e.hasMoreElements();) {
								rpParam.append(e.nextElement() + " ");
							}
						}
						// The lowercased URL becomes the data path that the page references.
						scParam.tmpdatapath1 = dataUrl.toLowerCase();
						this.ocxtemplet = new GenOcxTemplete(scParam, rpParam);
						logf.log(scParam.abstmpocxhtmname +"--> create file complete !!");
						setSuccessMrdDatafile(true);	
						genMrdfile.closeFile();
					}
				}
			} else {
				logf.log("\"" + scParam.reportfilename + "\" is can't schdule file !!");
			}
		} catch (Exception e) {
			e.printStackTrace();
			logf.log(e, this.getClass().getName()+":"+e.getMessage());
		} finally {
			// The log is closed here and again in sendMail, and errors from this close are
			// ignored.
			try {logf.close();} catch (Exception e1) {}
		}
	}
	
	
	public boolean sendMail() {
		// Nothing is sent when the constructor could not open the report file.
		if (!opensuccess) {
			return false;
		}
		boolean ret = false;
		RdMail smail = new RdMail();
		Vector to = new Vector();
		smail.setSMTP(scParam.smtpname);
		try {
			smail.setFrom(scParam.adminemail);
			// Recipients are split on ';'. StringTokenizer skips empty pieces, so "x;;y" yields
			// two recipients.
			StringTokenizer st = new StringTokenizer(scParam.mailto, ";");
			while (st.hasMoreTokens()) {
				to.add(st.nextToken());
			}
			smail.setTo(to);
			// The subject is the schedule name followed by the current time in parentheses, and
			// the name goes through toHangleEncode when encoding is on.
			if(encoding){
				smail.setSubject(RDUtil.toHangleEncode(scParam.scname) +
						"("+new GregorianCalendar(Locale.KOREA).getTime().toString()+")");
			}else{
				smail.setSubject(scParam.scname+
						"("+new GregorianCalendar(Locale.KOREA).getTime().toString()+")");
			}
			// HTML mails the generated page file itself; otherwise the page URL is sent as text,
			// wrapped in the mail template when one is named. A null send_type throws into the
			// outer catch, and the method then returns false.
			if(scParam.send_type.equals("HTML")){ 
				smail.setsendingFile(scParam.abstmpocxhtmname, "HTML");
			} else {
				if(scParam.mailtempletename != null && !scParam.mailtempletename.equals(""))
					smail.setsendingFile(scParam.mailtempletename, scParam.tmpocxhtmurl, "TEXT");
				else
					smail.setsendingFile(scParam.tmpocxhtmurl, "TEXT");
			}
			try {
				// A false from send or an exception leaves ret false, so the caller sees failure
				// either way.
				if(smail.send()) {
					logf.log(scParam.abstmpocxhtmname + " :send mail success!!");
					ret = true;
				} else {
					logf.log(scParam.abstmpocxhtmname + " :send mail faild!!");
					ret = false;
				}
			} catch(Exception e) {
				if(logf != null) logf.log(e, e.getMessage());
			}
		} catch (Exception e) {
			e.printStackTrace();
			logf.log(scParam.abstmpocxhtmname + "-->" + e.getMessage());
		} finally {
			try {
				logf.close();
			} catch (Exception e1) {
				logf.log(e1.getMessage());
			}
		}
		return ret;
	}


	/**
	 * @return Returns the successData.
	 */
	public boolean isSuccessMrdDatafile() {
		return successData;
	}
	/**
	 * @param successData The successData to set.
	 */
	public void setSuccessMrdDatafile(boolean successData) {
		this.successData = successData;
	}
	
	/**
	 * Form type that marks a fixed-form report. Such reports use the script generator and produce
	 * .mrr output with no separate data file.
	 */
	private final int FIXED_FORM = 0x03;
	
}
