/*
 * Runs a report-scheduling daemon on its own thread. It loads settings from a properties file,
 * opens a server socket and queues report jobs read from database tables onto a daemon Timer.
 * run() calls setEnv, binds the ServerSocket, calls startSchedule and then accepts clients
 * forever, giving each one a ClientHandler thread that answers the text commands "scstart",
 * "scstop" and "scstatus". Configuration, the timer, the socket and the running flag are static
 * fields shared by the server thread, the handler threads and the static start and stop methods.
 */
package com.rennofen.reportdesigner30.rdscheduler;

import com.rennofen.reportdesigner30.rddbagent.jdbc.RDJDBCHelper;
import com.rennofen.reportdesigner30.rddbagent.jdbc.RdmrdDBAgent;
import com.rennofen.reportdesigner30.rddbagent.rdfile.RdFileGenarator;
import com.rennofen.reportdesigner30.rddbagent.rdfile.RdLogFile;
import com.rennofen.reportdesigner30.rddbagent.rdfile.RdScriptFileGenarator;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Timer;

public class RDScheduleMan extends Thread {
	static boolean scheduleRuunig = false;
	static String serverip = null;
	static String adminemail = null;
	static String webpath = null;
	static String cabpath = null;
	static String cabversion = null;
	static String servicename = null;
	static String smtpname = null;
	static String mrdpath = null;
	static String ocxhtmpath = null;
	static String logpath = null;
	static String datapath = null;
	static String mailtemplete = null;
	static String fileseparator = null;
	static String viewerexepath = null;
	static String usewaspool = null;
	
	static String webmrdPath = null;
	static String webmrdDataPath = null;
	
	static String strencoding = null;
	static boolean encoding = false;
	static boolean wasencoding = false;
	/**
	 * Counter that is added to every generated output name, so two jobs with the same page name,
	 * date and id still get different files across restarts of the schedule.
	 */
	static int fserial = 0;
	/**
	 * The Timer that holds the queued jobs; stopSchedule sets it to null, and startSchedule
	 * creates a new one each time it runs.
	 */
	static Timer rdsc = null;
	static boolean isRunning = false;
	static String envFile;
	/**
	 * Static, so stopServer can close it from any thread; closing it makes the blocked accept() in
	 * run() throw and end the accept loop.
	 */
	static ServerSocket server;
	public static RdLogFile logf = null;
	private int port = 4989;
	/**
	 * Last constructed instance; the static startSchedule does nothing while this is null, and
	 * stopServer clears it.
	 */
	static RDScheduleMan man = null;	
	static int clientCount = 0; //소켓클라이언트수
	
	/**
	 * Stores the properties path in the static envFile and calls start(), so run() does all
	 * loading and binding on the new thread; errors from setEnv or from binding only reach the
	 * console or log, not the caller.
	 */
	public RDScheduleMan(String propertiesFile, int port) throws Exception {
		this.envFile = propertiesFile;
		System.out.println(envFile);
		this.port	= port;				
		man = this;		
		start();
	}
	
	/**
	 * Demon의 상태를 반환한다.
	 */
	static public boolean isDemonStart() {
		// False before any instance exists or after stopServer has cleared man.
		if(man == null) return false;
		return man.isAlive();
	}
	
	public void cancel() {
		stopServer();
	}
	
	/**
	 * 소켓클라이언트수 증가
	 */
	public void addClient(){
		clientCount++;
	}
	
	/**
	 * 소켓클라이언트수 감소
	 */
	public void removeClient() {
		// Decrements only while the count is above 1, so 2 becomes 1 but 1 stays 1; the count
		// never returns to 0.
		if(clientCount > 1) clientCount--;
	}
	
	/**
	 * 소켓 클라이언트수 반환
	 */
	public int getClientNum() {
		return clientCount;
	}
	
	public void run() {
		ClientHandler cHandler;
		
		String errmsg = "SCHEDULE SERVER STARTUP";
		
		try {
			// Failures are only printed, so the server still starts with whatever fields were set
			// before the missing key; logf stays null if the load failed early.
			setEnv();
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		if(logf != null) logf.log(errmsg);
		
		System.out.println(errmsg);
			
		try {
			// If binding fails, stopServer finds no open socket, and the early return ends the
			// thread, so isDemonStart then reports false.
			server	= new ServerSocket(port);
		} catch (Exception e) {
			e.printStackTrace();
			stopServer();
			return;
		}
		
		try {
			// A scheduling failure does not stop the server; clients can still send "scstart"
			// later to retry.
			startSchedule();
		}catch(Exception e) {
			System.out.println("Cant't start schedule");
			e.printStackTrace();
		}
				
		while(true) {
			Socket	client	= null;
			
			try {
				// Throws once stopServer closes the socket; the thread then returns and the daemon
				// ends.
				client	= server.accept();
			}catch(Exception e) {
				if(isAlive()) {
					
				}
				return;
			}
			try {	
				errmsg = "Accepted from "+client.getInetAddress();
				if(logf != null) logf.log(errmsg);
				
				// The handler constructor reads the client's name and sends the status before it
				// returns, so this thread waits on that exchange before it accepts the next
				// connection.
				cHandler = new ClientHandler(man, client);
				cHandler.start();
			}catch(Exception e) {
				System.out.println(e.getMessage());
				e.printStackTrace();
				continue;
			}
		}
	}

	/**
	 * Cancels the timer first, then closes the socket, which ends the accept loop in run(); man is
	 * cleared only while its thread is still alive.
	 */
	public static void stopServer() {
		String errmsg = "";
		
		if(server == null) return;
		try {
			stopSchedule();
			errmsg = "SCHEDULE SERVER STOP ";
			System.out.println(errmsg);
			
			if(server != null) {
				if(logf != null) logf.log(errmsg);
				server.close();
				server = null;
			}			
		}catch(Exception e) {
			System.out.println("stop server: "+e.getMessage());
			if(logf != null) logf.log(e, e.getMessage());
		}
		finally {
			
			if(logf != null) logf.log(errmsg);
			
			if(man != null) {
				if(man.isAlive()) man = null;
			}
		}
	}
	
	/**
	 * Reads the properties file into the static fields. It throws at the first missing key among
	 * the eleven required ones, which leaves the later fields with their previous values and logf
	 * unchanged.
	 */
	static void setEnv() throws Exception {
		if(envFile == null) return;
		Properties	p = new Properties();
		FileInputStream preader = new FileInputStream(envFile);
		BufferedInputStream bis = new BufferedInputStream(preader);
		
		p.load(bis);
		
		bis.close();
		webpath = p.getProperty("server.webpath", null);
		if(webpath == null) throw new Exception(envFile+"에 server.webpath not found");
		
		serverip = p.getProperty("server.serverip", null);
		if(serverip == null) throw new Exception(envFile+"에 server.serverip not found");
		
		adminemail = p.getProperty("server.adminemail", null);
		if(adminemail == null) throw new Exception(envFile+"에 server.adminemail not found");
		
		servicename = p.getProperty("server.servicename", null);
		if(servicename == null) throw new Exception(envFile+"에 server.servicename not found");
		
		cabpath = p.getProperty("server.cabpath", null);
		if(cabpath == null) throw new Exception(envFile+"에 server.cabpath not found");
		
		cabversion = p.getProperty("server.cabversion", null);
		if(cabversion == null) throw new Exception(envFile+"에 server.cabversion not found");
		
		smtpname = p.getProperty("server.smtpname", null);
		if(smtpname == null) throw new Exception(envFile+"에 server.smtpname not found");
		
		mrdpath = p.getProperty("server.mrdpath", null);
		if(mrdpath == null) throw new Exception(envFile+"에 server.mrdpath not found");
		
		ocxhtmpath = p.getProperty("server.ocxhtmpath", null);
		if(ocxhtmpath == null) throw new Exception(envFile+"에 server.ocxhtmpath not found");
		
		logpath = p.getProperty("server.logpath", null);
		if(logpath == null) throw new Exception(envFile+"에 server.logpath not found");
		
		datapath = p.getProperty("server.datapath", null);
		if(datapath == null) throw new Exception(envFile+"에 server.datapath not found");
		
		strencoding = p.getProperty("server.encoding", null);
		// Encoding is on only when the value is "true" in any letter case; any other value, or no
		// value, turns it off.
		if(strencoding == null) encoding = false;
		else {
			if(strencoding.toLowerCase().equals("true")) encoding = true;
			else encoding = false;
		}
		
		mailtemplete = p.getProperty("server.mailtemplete", null);
		if(mailtemplete == null) mailtemplete = "";
		
		fileseparator = p.getProperty("file.separator", "^@^");
		
		viewerexepath = p.getProperty("file.viewerexepath", "C:/Program Files/M2Soft/Report Designer 3.0/rdviewer.exe");
		
		RdFileGenarator.setFileSeparator(fileseparator.trim());
		RdScriptFileGenarator.setRdexePath(viewerexepath.trim());
		
		webmrdPath = "http://"+serverip + "/"+mrdpath;
		webmrdDataPath = "http://"+serverip + "/"+datapath;
				
		boolean usewas = false;
		usewaspool = p.getProperty("server.usewaspool", null);
		// Only a "true" value (any case) changes the pool setting; a missing or other value leaves
		// the agent's setting as it was.
		if(usewaspool != null) {
			if(usewaspool.toLowerCase().equals("true")) RdmrdDBAgent.setUseWasPool(true);
		}
		
		
		// A new log file object is made on every reload, so handlers and later tasks use the
		// latest log path.
		logf = new RdLogFile(logpath);
		wasencoding = isAgentEncoding(webpath);
	}
	
	/**
	 * Reads webpath/RDServer/rdagent.jsp in 512-byte chunks, lower-cased, and stops at the first
	 * chunk that contains "boolean encoding". The text from there is split on '=', and the result
	 * is true when the second token contains "true"; e.g. "boolean encoding = true;" gives the
	 * tokens "boolean encoding " and " true;", so the result is true. If that chunk has no '='
	 * after the phrase, nextElement throws, the exception is caught and the result stays false.
	 */
	static boolean isAgentEncoding(String webpath) {
		File f = null;
		boolean ret = false;
		f = new File(webpath + "/RDServer/rdagent.jsp");
		if(f.exists()) {
			byte[] buffer = new byte[512];
			int read;
			int inx = -1;
			String bufferstr;
			StringTokenizer tok;
			String encoding;
			FileInputStream fin = null;
			
			try {
				fin = new FileInputStream(f);
				while((read = fin.read(buffer, 0, 512)) != -1) {
					bufferstr = new String(buffer, 0, read);
					bufferstr = bufferstr.toLowerCase();
					
					if((inx = bufferstr.indexOf("boolean encoding")) != -1) {
						tok = new StringTokenizer(bufferstr.substring(inx), "=");
						if(tok.hasMoreElements()) {
							tok.nextElement();
							encoding = (String)tok.nextElement();
							encoding = encoding.toLowerCase();
							if(encoding.indexOf("true") != -1) ret = true;
						}
						break;
					}
				}
			}catch(Exception ee) {
				ee.printStackTrace();
			}finally {
				if(fin != null) {
					try {fin.close();}catch(Exception c) {}
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Does nothing while man is null. Otherwise it cancels any running timer, reloads the settings
	 * and creates a new daemon Timer, so the timer thread does not keep the JVM alive. If the
	 * database connection fails, it returns with isRunning true and an empty timer.
	 */
	public static void startSchedule() throws Exception{
		if(man == null) {
			String errmsg = "["+new Date().toString()+"] startSchedule()-Schedule server is not alive";
			System.out.println(errmsg);
			
			return;
		}
		
		if(isRunning) stopSchedule();
				
		setEnv();				
		
		rdsc = new Timer(true);
		if(rdsc != null) {
			isRunning = true;
		}
		String outmsg = "["+new Date().toString()+"] schedule job start!!";
		System.out.println(outmsg);
		
		if(logf != null) logf.log(outmsg);
		
		RdmrdDBAgent agent = new RdmrdDBAgent(RDScheduleMan.servicename, logpath);
		if(!agent.isConnection()){
			System.out.println("RDServer scheduling("+RDScheduleMan.servicename+") connection failed");
			return;
		}
		int jobcount = 0;
		RDJDBCHelper myhelper1 = null;
		RDJDBCHelper myhelper2 = null;
		
		// One Calendar is reused for every row; getTime() returns a new Date each time, so the
		// jobs already queued are not changed. Milliseconds are never set and keep the value from
		// getInstance().
		Calendar calendar = Calendar.getInstance();
		
		String sdate = null;
		try{
			int scid;
			String scname, reportfilename, parameter;
			String ocxhtmname, tmpvar, sendmail, mailto, refto;
			String send_type;
			String abstmpocxhtmname;
			String tmpocxhtmurl;
			
			String tmpdatapath1, tmpdatapath = webpath+"/"+datapath;
			
			myhelper1 = agent.createHelper(RdmrdDBAgent.HELPER_STATEMENT);
			myhelper2 = agent.createHelper(RdmrdDBAgent.HELPER_PREPARED_STATEMENT);
			
			myhelper1.select("select scid,scname,reportfilename,parameters,ocxhtmname,sendmail,mailto,refto,send_type from schedule");
			// The prepared statement is run again for each scid and returns only entries that are
			// not complete (sccomplete = 0).
			myhelper2.select("select scid,scheduledate from schedulelist where scid = ? and sccomplete = 0");

			myhelper1.execute();
			while(myhelper1.next()){
				tmpdatapath = webpath+"/"+datapath;
				scid = myhelper1.getInt(1);
				scname = myhelper1.getString(2);
				if(scname != null) scname = scname.trim();
				reportfilename = myhelper1.getString(3);
				if(reportfilename != null) reportfilename = reportfilename.trim();
				// Keeps only the last path segment of the stored name and places it under the web
				// MRD folder; e.g. "reports/a.mrd" with webpath "/web" and mrdpath "mrd" gives
				// "/web/mrd/a.mrd".
				reportfilename = webpath +"/"+ mrdpath + "/" + reportfilename.substring(reportfilename.lastIndexOf("/")+1);
				if(reportfilename != null) reportfilename = reportfilename.trim();
				parameter = myhelper1.getString(4);
				if(parameter != null) parameter = parameter.trim();
				ocxhtmname = myhelper1.getString(5);
				if(ocxhtmname != null) ocxhtmname = ocxhtmname.trim();
				sendmail = myhelper1.getString(6);
				if(sendmail != null) sendmail = sendmail.trim();
				mailto = myhelper1.getString(7);
				if(mailto != null) mailto = mailto.trim();
				refto = myhelper1.getString(8);
				if(refto != null) refto = refto.trim();
				send_type = myhelper1.getString(9);
				if(send_type != null) send_type = send_type.trim();
				
				myhelper2.setInt(1, scid);
				myhelper2.execute();
				while(myhelper2.next()){
					sdate = myhelper2.getString(2); //스케쥴로부터 시간정보를 가져온다.
					if(sdate != null) sdate = sdate.trim();
	  					
						// The first twelve characters of the date string are read as four digits
						// for the year, then two each for month, day, hour and minute, and seconds
						// are set to 0. If that time has already passed, Timer runs the job almost
						// at once.
						calendar.set(Calendar.YEAR, Integer.parseInt(sdate.substring(0,4)));  
						calendar.set(Calendar.MONTH, Integer.parseInt(sdate.substring(4,6)) - 1);  
						calendar.set(Calendar.DATE, Integer.parseInt(sdate.substring(6,8)));  
						calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(sdate.substring(8,10)));  
						calendar.set(Calendar.MINUTE, Integer.parseInt(sdate.substring(10,12)));
						calendar.set(Calendar.SECOND, 0);

						fserial++;
						// Example: ocxhtmname "dir/rep", date string S, scid 7 and fserial 3 give
						// "dir/rep" + S + "73", so the output files land in the subfolder "dir".
						tmpvar = ocxhtmname + sdate + String.valueOf(scid) + fserial;

						tmpvar = tmpvar.trim();
						
						String datadir = null;
						// Takes the directory part of the page name, trying '/' first and then
						// '\\'; it stays null when the name has no separator. It extends the data
						// URL and is passed on as userpath.
						int i = ocxhtmname.lastIndexOf("/");
						if(i != -1) datadir = ocxhtmname.substring(0, i);
						else {
							i = ocxhtmname.lastIndexOf("\\");
							if(i != -1) datadir = datadir = ocxhtmname.substring(0, i);
						}
						
						
						// The data file goes under webpath/datapath, the HTML page under
						// webpath/ocxhtmpath, and the page URL points to the same HTML through
						// serverip.
						tmpdatapath1 = tmpdatapath + "/" + tmpvar +".txt";
						abstmpocxhtmname = webpath +"/"+ ocxhtmpath + "/"+ tmpvar + ".html";
						tmpocxhtmurl = "http://"+ serverip +"/"+ ocxhtmpath + "/"+ tmpvar + ".html";


						if(rdsc != null) {
							ScheduleParam scParam  = new ScheduleParam();
							scParam.webabspath = webpath;
							scParam.scname = scname;
							scParam.reportfilename = reportfilename;
							scParam.tmpdatapath1 = tmpdatapath1;	
							scParam.cabpath = cabpath;
							scParam.cabversion = cabversion;
							scParam.abstmpocxhtmname = abstmpocxhtmname;
							scParam.tmpocxhtmurl = tmpocxhtmurl;
							scParam.logpath = logpath;
							scParam.webmrdPath = webmrdPath;
							if(datadir != null) {
								scParam.webmrdDataPath =  webmrdDataPath+"/"+datadir;
							}
							else {
								scParam.webmrdDataPath = webmrdDataPath;
							}
							scParam.smtpname = smtpname;
							scParam.adminemail = adminemail;
							scParam.mailto = mailto;
							scParam.scid = scid;
							scParam.send_type = send_type;
							scParam.sdate = sdate;
							scParam.servicename = RDScheduleMan.servicename;
							scParam.parameters = parameter;
							scParam.encoding = RDScheduleMan.encoding;
							scParam.wasencoding = RDScheduleMan.wasencoding;
							scParam.mailtempletename = RDScheduleMan.mailtemplete;
							scParam.userpath = datadir;
							// Each job gets its own parameter object and ExceptionLogger and is
							// queued for the time parsed from this entry.
							rdsc.schedule(new RdScheduleTask(new ExceptionLogger(),scParam, logf), calendar.getTime());
						}
						tmpvar = null;
						abstmpocxhtmname = null;
						tmpdatapath1 = null;
						tmpocxhtmurl = null;
				}
				tmpdatapath = null;
				ocxhtmname = null;
				parameter = null;
				reportfilename = null;
				scname = null;
			}

		}catch(Exception e){
			e.printStackTrace();
			if(logf != null) logf.log(e, e.getMessage());
		}finally{
			if(myhelper1 != null){
				try{myhelper1.close();}catch(Exception f){
					f.printStackTrace();
				}
			}

			if(myhelper2 != null){
				try{myhelper2.close();}catch(Exception f){
					f.printStackTrace();
				}
			}
			// Always releases the database connection, even after an error or an empty result.
			agent.disconnect();
		}		
	}
		
	/**
	 * Reads console lines: "stop" ends the loop, and "start" reloads and restarts the schedule.
	 * Each line is followed by a five-second pause.
	 */
	static class SystemCommandLine implements Runnable {
		private boolean timeToStop		= false;
		
		public void run() {
			
			BufferedReader	in	= new BufferedReader(new InputStreamReader(System.in));
			
			try {
				String	s;
				while((s = in.readLine()) != null) {
					if(s.toLowerCase().equals("stop")) break;
					if(s.toLowerCase().equals("start")) {
						RDScheduleMan.startSchedule();
						System.out.println("console schedule started!!");
					}
					Thread.currentThread().sleep(5000);
				}
			}catch(Exception e) {
				throw new RuntimeException(e.getMessage());
			}
			
			// stopServer also calls stopSchedule, and the isRunning check makes the second call do
			// nothing.
			RDScheduleMan.stopSchedule();
			RDScheduleMan.stopServer();
		}
	}
	
	/**
	 * Serves one socket client using DataInputStream.readUTF and DataOutputStream.writeUTF, whose
	 * messages carry a two-byte length prefix. The first message received is taken as the client's
	 * name, and the current status is sent right after it.
	 */
	static class ClientHandler extends Thread {
		private InetAddress		localAddr;
		private String			time;
		private	Socket		soc;
		private DataOutputStream outStream;
		private DataInputStream  inStream;
		private	boolean		state;
		private String			name;
		private	boolean		timeToStop;
		private final RDScheduleMan scheduleMan;
		
		public ClientHandler(RDScheduleMan scheduleMan, Socket sock) throws Exception {
			this.scheduleMan = scheduleMan;
			soc					= null;
			timeToStop	= false;
			
			soc					= sock;
			localAddr		= sock.getLocalAddress();
			inStream			= new DataInputStream(soc.getInputStream());
			outStream			= new DataOutputStream(soc.getOutputStream());
			
			System.out.println(inStream);
			
			activate();
			setName();
			
			time	= new Date(System.currentTimeMillis()).toString();
			
			sendMsg(scheduleMan.getServerStatus());
		}
		
		public void cancel() {
			disconnect();
		}
		
		/**
		 * Loops until a failed read or write clears the active flag. A failed read returns "", and
		 * the next pass then disconnects. Commands match only in exact case.
		 */
		public void run() {
			String	msg	= "";
			
			System.out.println(getHostAddress()+"-->wating after connecting");
			
			while(true) {
				if(isActive() == false) {
					disconnect();
					break;
				}
				
				msg	= recvMsg();
				
				if(msg != null && msg.length() > 0) {
					System.out.println(getHostAddress()+" > "+msg);
				
					if(msg.equals("scstart")) {
						try {
							RDScheduleMan.startSchedule();
							sendMsg(scheduleMan.getServerStatus());
							System.out.println(getHostAddress()+" > "+"start");
						}catch(Exception e) {
							System.out.println(e.getMessage());
						}										
					}
		
					if(msg.equals("scstop")) {
						try {
							// The status is sent before the stop, so a client stopping a running
							// schedule gets the "running" text.
							sendMsg(scheduleMan.getServerStatus());
							RDScheduleMan.stopSchedule();					
						}catch(Exception e) {
							System.out.println(e.getMessage());
						}
					}
		
					if(msg.equals("scstatus")) {
						sendMsg(scheduleMan.getServerStatus());
						System.out.println(getHostAddress()+" > "+"status");
					}
				}
			}
		}
		
		public void activate() {	state	= true;	}
		public void deactivate() {	state	= false;	}
	
		public boolean	isActive() {	return	state;	}
		/**
		 * Returns the socket's local address, so the log lines show the server side of the
		 * connection.
		 */
		public String   getHostAddress() {return localAddr.getHostAddress();}
		public int	getPort() { return soc.getLocalPort();	}
		public String	getTime() {return time;}
		
		private	void	setName() {
			this.name	= recvMsg();
		}
		private String getConnectName() {return	name;}
	
		public void sendMsg(String msg) {
			System.out.println("sendmsg msg"+msg);
			if(isActive()) {
				System.out.println("active");
				try {
					outStream.writeUTF(msg);
					outStream.flush();
				}catch (Exception ex) {
					ex.printStackTrace();
					deactivate();
				}
			}
		}
			
		public String recvMsg() {
			String	recvMsg;
			try {
				recvMsg	= inStream.readUTF();
			}catch(Exception ex) {
				ex.printStackTrace();
				recvMsg	= "";
				deactivate();
			}
			
			System.out.print(recvMsg);
			
			return	recvMsg;
		}
		
		/**
		 * Marks the handler inactive first, so sendMsg skips writing. It then closes both streams
		 * and the socket, and close errors are only printed.
		 */
		public synchronized void disconnect() {
			deactivate();
		
			try {
				inStream.close();
				outStream.close();
				soc.close();
			}
			catch(Exception e) {
				System.out.println(getHostAddress()+":"+e.getMessage());
			}
			
			System.out.println(getHostAddress()+" ["+getTime()+"] disconnected !\n");		
		}
	}
		
	
	/**
	 * Does nothing unless isRunning is set. Timer.cancel drops every queued job but lets a job
	 * that is already running finish.
	 */
	static void stopSchedule() {
		String errmsg ="";
		
		if(isRunning) {
			isRunning = false;
			if(rdsc != null) {
				rdsc.cancel();
				rdsc = null;
				errmsg = "["+new Date().toString()+"] schedule job stoped!!";
				System.out.println(errmsg);
				
				if(logf != null) logf.log(errmsg);
			}
		}
	}

	/**
	 * Builds the status text from isRunning and the client count, e.g. " Now schedular is normal
	 * running!!(2)".
	 */
	String getServerStatus() {
		String status;
        if(isRunning) status =" Now schedular is normal running!!("+getClientNum()+")"; 
        else status = " Now schedular is stoped!!("+getClientNum()+")";
		
        return status;
	}

	
	/**
	 * Chooses the properties folder from os.name: "C:/RDServer" on Windows, "/etc/RDServer/"
	 * elsewhere. On any failure other than ArrayIndexOutOfBoundsException it retries with args[0];
	 * if that retry also fails, the inner catch prints the first failure's trace.
	 */
	public static void main(String[] args) {
		try {
			String os = System.getProperty("os.name");
			String dir ="";
			if(os.toLowerCase().indexOf("window") != -1) {
				dir ="C:/RDServer";
			}else {
				dir = "/etc/RDServer/";
			}
			new RDScheduleMan(dir + "/rd.properties", 4989);
		}catch(Exception e) {
			if(e instanceof ArrayIndexOutOfBoundsException){
				System.out.println("Not found rd.properties of CommandLine!!");
				System.out.println("ex)java RdscheduleMan D:/Msbdp/JspTest/rb.properties");
			}
			else {
				e.printStackTrace();
				try {
					new RDScheduleMan(args[0], 4989);
				}catch(Exception d) {
					e.printStackTrace();
				}
			}
		}
	}
}
