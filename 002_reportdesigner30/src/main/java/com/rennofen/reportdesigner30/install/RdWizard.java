/*
 * A JFrame that runs an install wizard. Pages are added in order to a CardLayout under the names
 * "1", "2" and so on, and showNext/showBack move a 1-based index clamped to the page count. The
 * frame also holds the install choices: server home and lib directories, JSP directory, pool usage
 * and error log path. Some of these are passed to a ConfTable, which must be set before the
 * schedule log or service name setters run. Static helpers choose c:/RDServer on Windows or
 * /etc/RDServer elsewhere, create it and its log folder, and append each choice to install.log
 * there.
 */
package com.rennofen.reportdesigner30.install;

import com.rennofen.reportdesigner30.rddbagent.rdfile.RdLogFile;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class RdWizard extends JFrame{

	public Vector panels;
	public int panelInx;
	/**
	 * This starts at 1 to match the first card name, "1", given by addpanel.
	 */
	public int curinx;
	public JPanel cards;
	public RdLogFile rdlog;
	
	RdPropertyManager properties;
	
	static File engineDir;
	String was_rootdir;
	String was_libdir;
	String jsp_dir;
	String poolErrorLogpath;
	/**
	 * This stays null until setConfTable. setJspHomeDir skips its work without it, and the
	 * schedule setters dereference it without a check.
	 */
	ConfTable conf = null;

	boolean useWaspool=true;

	public void setConfTable(ConfTable conf){
		this.conf = conf;
	}
	public ConfTable getConfTable(){
		return conf;
	}

	public void setWasHomeDir(String wasdir){
		this.was_rootdir = wasdir;
		// A null or blank path is stored, but no lib directory is chosen and nothing is logged.
		if(was_rootdir==null) return;
		if (was_rootdir.trim().equals("")) return;

		writeInstallLog("selection: washome = "+wasdir);

		// For Tomcat, common/lib is tried first, then lib/common/, then lib. For example,
		// /opt/tomcat with only lib/common present gives "/opt/tomcat/lib/common/".
		if (isTomcat()){
			File f = new File(wasdir+"/common/lib");
			if (!f.exists()){
				File f2 = new File(wasdir+"/lib/common/");
				if(!f2.exists()){
					this.setWasLibDir(wasdir+"/lib");
				}else{
					this.setWasLibDir(wasdir+"/lib/common/");
				}
			}else{
				this.setWasLibDir(wasdir+"/common/lib");
			}
		}else if (isResin()){
			this.setWasLibDir(wasdir+"/lib");

		}else if (isWeblogic()){
			this.setWasLibDir(wasdir+"/lib");

		}else{
			this.setWasLibDir(wasdir+"/lib");
		}

	}

	public void setUseWasPool(boolean usewaspool){
		this.useWaspool=usewaspool;
	}

	public boolean getUseWasPool(){
		return useWaspool;
	}

	public String getWasHomeDir(){
		return this.was_rootdir;
	}

	public void setWasLibDir(String libdir){
		writeInstallLog("selection: WasLibDir = "+libdir);
		this.was_libdir = libdir;
	}

	public String getWasLibDir(){
		return this.was_libdir;
	}

	public void setJspHomeDir(String jspdir){
		// The JSP path is stored even without a ConfTable, but it is then neither logged nor
		// forwarded.
		this.jsp_dir=jspdir;
		if (conf==null) return;
		writeInstallLog("selection: jspdir = "+jspdir);
		conf.setJspHomeDir(jspdir);

		setRdScheduleLogFile();

	}

	/**
	 * The directories are created as a side effect, and the fixed log path is returned whether or
	 * not that worked.
	 */
	public String getRdScheduleLogFile(){
		String s = "";
		if (OS.isWindows()){
			File target_home = new File("c:/RDServer");
			if (!target_home.exists()) {
				target_home.mkdir();
				this.writeInstallLog("makedir: "+target_home.toString());
			}


			File log_dir = new File(target_home,"log");
			if (!log_dir.exists()){
				log_dir.mkdir();
				this.writeInstallLog("makedir: "+log_dir.toString());
			}


			s = "c:/RDServer/log/rdsc.log";
		}else{
			File target_home = new File("/etc/RDServer");
			if (!target_home.exists()) {
				target_home.mkdir();
				this.writeInstallLog("makedir: "+target_home.toString());
			}
			File log_dir = new File(target_home,"log");
			if (!log_dir.exists()){
				log_dir.mkdir();
				this.writeInstallLog("makedir: "+log_dir.toString());
			}
		s="/etc/RDServer/log/rdsc.log";

		}
		return s;
	}

	public void setRdScheduleLogFile(){
		String s = getRdScheduleLogFile();
		// This needs setConfTable to have been called first.
		conf.setRdScheduleLogFile(s);
		writeInstallLog("selection: rdlogfile = "+s);
	}
	public void setRdScheduleServicename(String s){
		conf.setRdScheduleServicename(s);
	}

	public String getJspHomeDir(){
		return this.jsp_dir;
	}

	public RdWizard(String title,String logpath)
	{
		super(title);
		this.setIconImage(InstallFramePanel.createImageIcon("images/rwicon.gif").getImage());
		this.panels = new Vector();
	    this.panelInx=0;
	    this.curinx=1;
		Container contentPane = getContentPane();

        cards = new JPanel();
        cards.setLayout(new CardLayout());
        contentPane.add(cards, "Center");
		this.rdlog = new RdLogFile(logpath);
		
		// The pool error log goes under the same platform-specific RDServer folder used by the
		// other helpers.
		if (OS.isWindows()){
			this.setErrorLogpath("C:/RDServer/log/dbPool.log");
		}else{
			this.setErrorLogpath("/etc/RDServer/log/dbPool.log");
		}
	}



	public static void deleteInstallLog(){
		try{
			File f = new File(getInstallLogPath());
			if (f.exists())
				f.delete();
	  }catch(Exception e){
		  System.out.println("deleteInstallLog : "+e.getMessage());
	  }
	}

	public static void writeInstallLog(String s){

	  try{
	      // The file opens in append mode and closes after each line, so no handle stays open.
	      // Failures are only printed.
	      PrintWriter log = new PrintWriter(new FileWriter(RdWizard.getInstallLogPath(), true));
	      log.println(s);
	      log.flush();
	      log.close();
	  }catch(Exception e){
	    System.out.println("install log: "+e);
	  }
	}


	public static String getInstallLogPath() {
	  String target_home = RdWizard.getTargetRDServerDir();
	  File log_dir = new File(target_home,"log");
	  // FileWriter does not create parent folders, so the log folder is made here before
	  // install.log is opened.
	  if (!log_dir.exists()) {
	    log_dir.mkdir();
	  }
	  return log_dir.toString()+File.separatorChar+"install.log";
	}

	static ActionListener install_listener=null;
	static void setInstallListener(ActionListener al){
	  install_listener = al;
	}
	static ActionListener getInstallListener(){
	  return install_listener;
	}


	public static String getTargetRDServerDir(){
		String s = "";
		File f = null;
		// isWindowsNT is true only when isWindows is, so the first test alone decides this branch.
		if(OS.isWindows()||OS.isWindowsNT()){
			s = "c:/RDServer";
			f = new File(s);
		}else{
			s="/etc/RDServer";
			f = new File(s);
		}

		if (f!=null){
			if (!f.exists()) {
				// log only once the directory exists, as logging resolves this directory again
				if (f.mkdir()) {
					RdWizard.writeInstallLog("makedir: "+s);
				}
			}
		}
		return s;
	}


	public void setErrorLogpath(String path){
		this.poolErrorLogpath=path;
	}

	public String getErrorLogpath(){
		return this.poolErrorLogpath;
	}

	public Component getM2ImagePanel() {
		return InstallFramePanel.createM2ImgPanel("images/rwlogo.gif");
	}

	public Component getM2ImagePanel1() {
		return InstallFramePanel.createM2ImgPanel("images/rwlogo1.gif");
	}


	/**
	 * The card name is the page count after adding, so the first page is "1", matching curinx.
	 */
	public void addpanel(JPanel comp){
		this.panels.addElement(comp);
		cards.add(comp,String.valueOf(this.panels.size()));
	}

	public void showNext(){
		CardLayout cl = (CardLayout)(cards.getLayout());
		this.curinx++;
		// With 10 pages, showNext on page 10 stays at 10 and shows the last card again.
		if (this.curinx>this.panels.size())
			this.curinx=this.panels.size();
		cl.show(cards,String.valueOf(this.curinx));
	}

	public void showBack(){
		CardLayout cl = (CardLayout)(cards.getLayout());
		this.curinx--;
		// showBack on the first page stays at 1.
		if (this.curinx<1)
			this.curinx=1;

		cl.show(cards,String.valueOf(this.curinx));
	}

	/**
	 * No card is shown here. The next showNext or showBack moves from this index.
	 */
	public void setCurInx(int inx){
		this.curinx=inx;
	}

	public int getCurInx(){
		return this.curinx;
	}


	public void setEngineDir(File f){
    	// engineDir is static, so this setter changes it for every instance.
    	this.engineDir = f;
  	}


	/**
	 * The server checks are case-insensitive substring tests on the home path, and they need a
	 * non-null home from setWasHomeDir first.
	 */
	boolean isWebsphere(){
		if (this.getWasHomeDir().toLowerCase().indexOf("websphere")!=-1){
			return true;
		}else{
			return false;
		}
	}

	boolean isOracle9iAs(){
		if (this.getWasHomeDir().toLowerCase().indexOf("passport")!=-1){
			return true;
		}else{
			return false;
		}
	}

	boolean isJeus(){
		if (this.getWasHomeDir().toLowerCase().indexOf("jeus")!=-1){
			return true;
		}else{
			return false;
		}
	}

	boolean isResin(){
		if (this.getWasHomeDir().toLowerCase().indexOf("resin")!=-1){
			return true;
		}else{
			return false;
		}
	}

	boolean isTomcat(){
		if (this.getWasHomeDir().toLowerCase().indexOf("tomcat")!=-1){
			return true;
		}else{
			return false;
		}
	}

	boolean isWeblogic(){
		if (this.getWasHomeDir().toLowerCase().indexOf("weblogic")!=-1){
			return true;
		}else{
			return false;
		}
	}




	public static void main(String args[]) {

		System.out.println("Install RDServer....");

		// Deleting the old log first means each run's install.log holds only this run's entries.
		deleteInstallLog();

        try {
            UIManager.setLookAndFeel(
            UIManager.getSystemLookAndFeelClassName());
        } catch (Exception exc) {
            System.out.println(exc);
        }


        RdWizard frame = new RdWizard("ReportDesigner Server Install ver3.1003",getTargetRDServerDir()+"/log/install.log");
        // The order of these calls fixes each page's card number, from preStep6 as card 6 to Last
        // as card 10.
        CreatePanel installStep = new CreatePanel(frame);
        frame.addpanel(installStep.Step1());
		frame.addpanel(installStep.Step2());
		frame.addpanel(installStep.Step3());
		frame.addpanel(installStep.Step4());
		frame.addpanel(installStep.Step5());
		frame.addpanel(installStep.preStep6());
		frame.addpanel(installStep.Step7());
		frame.addpanel(installStep.Step8());
		frame.addpanel(installStep.Step9());
		frame.addpanel(installStep.Last());


        frame.setSize(700, 400);
		frame.setResizable(false);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = frame.getSize();

		// center the frame on the screen
		screenSize.height = screenSize.height / 2;
		screenSize.width = screenSize.width / 2;
			  size.height = size.height / 2;
			   size.width = size.width / 2;
			  // On a 1920x1080 screen with the 700x400 frame, this places the frame at (960-350,
			  // 540-200), which is (610, 340).
			  frame.setLocation(screenSize.width - size.width,
								screenSize.height - size.height);
        frame.setVisible(true);

	}


}
