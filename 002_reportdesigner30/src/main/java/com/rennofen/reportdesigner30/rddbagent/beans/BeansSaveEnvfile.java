/*
 * Collects server configuration values through setters and writes them as a Java properties file
 * when getExcutesave is called. Every setter ignores null and keeps the previous value. Values
 * never set are therefore written as their defaults: empty strings, the "^@^" separator, or the
 * viewer executable path. Failures while saving are printed, not thrown, so callers cannot tell
 * whether the file was written.
 */
package com.rennofen.reportdesigner30.rddbagent.beans;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

public class BeansSaveEnvfile {
	/**
	 * Path of the output file; it is the only destination getExcutesave uses.
	 */
	private String	envfilename	= "";
	private String 	webpath 	= "";
	private String 	mrdpath 	= "";
	private String 	datapath 	= "";
	private String 	cabpath 	= "";
	private String 	cabversion 	= "";
	private String 	ocxhtmpath 	= "";

	private String 	smtpname 	= "";
	private String 	adminemail 	= "";
	private String 	serverip 	= "";
	private String 	servicename = "";
	private String 	logpath 	= "";
	private String 	encoding 	= "";
	private String 	mailtemplete = "";
	/**
	 * Written under the key file.separator, not under a server.* key.
	 */
	private String 	fileseparator = "^@^";
	private String 	viewerexepath = "C:/Program Files/M2Soft/Report Designer 3.0/rdviewer.exe";
	private String   usewaspool ="";
	
	private File	f;

	public BeansSaveEnvfile() { }

	public void setEnvfilename( String envfilename ) {
		if ( envfilename != null )			this.envfilename	=	envfilename;
	}

	public String getEnvfilename() {
		return this.envfilename;
	}

	/**
	 * Accepts a path but stores nothing; the output location comes only from setEnvfilename.
	 */
	public void setEnvfilepath( String envFilepath ) {
	}

	public void setWebpath( String webpath ) {
		if ( webpath != null )				this.webpath 		= 	webpath;
	}

	public void setMrdpath( String mrdpath ) {
		if ( mrdpath != null )				this.mrdpath 		= 	mrdpath;
	}

	public void setDatapath( String datapath ) {
		if ( datapath != null )				this.datapath 		= 	datapath;
	}

	public void setCabpath( String cabpath ) {
		if ( cabpath != null )				this.cabpath 		= 	cabpath;
	}

	public void setCabversion( String cabversion ) {
		if ( cabversion != null )			this.cabversion 	= 	cabversion;
	}
	
	public void setOcxhtmpath( String ocxhtmpath ) {
		if ( ocxhtmpath != null )			this.ocxhtmpath 	= 	ocxhtmpath;
	}

	public void setSmtpname( String smtpname ) {
		if ( smtpname != null )				this.smtpname 		= 	smtpname;
	}

	public void setAdminemail( String adminemail ) {
		if ( adminemail != null )			this.adminemail 	= 	adminemail;
	}

	public void setServerip( String serverip ) {
		if ( serverip != null )				this.serverip 		= 	serverip;
	}

	public void setServicename( String servicename ) {
		if ( servicename != null )			this.servicename 	= 	servicename;
	}

	public void setLogpath( String logpath ) {
		if ( logpath != null )				this.logpath 		= 	logpath;
	}
	
	public void setUsewaspool( String usewaspool) {
		if(usewaspool !=null)               this.usewaspool     =   usewaspool;
		// Prints the argument even when it is null and was ignored.
		System.out.println(usewaspool);
	}

	public void setEncoding( String encoding ) {
		if ( encoding != null )				this.encoding 		= 	encoding;
	}

	public void setMailtemplete( String mailtemplete ) {
		if ( mailtemplete != null )				this.mailtemplete 	= 	mailtemplete;
	}

	public void setFileseparator( String fileseparator ) {
		if ( fileseparator != null )			this.fileseparator 	= 	fileseparator;
	}
	
	public void setViewerexepath( String viewerexepath ) {
		if ( viewerexepath != null )			this.viewerexepath = 	viewerexepath;
	}

	/**
	 * Opens envfilename and builds sixteen entries, one per configuration field. It then stores
	 * them with the header comment "ServerPathConfigure", which Properties.store follows with a
	 * date line.
	 */
	public void getExcutesave() {
		BufferedOutputStream bos = null;

		try {
			// FileOutputStream truncates an existing file, so every save replaces the whole
			// configuration rather than merging.
			FileOutputStream fos = new FileOutputStream( this.envfilename );

			bos =  new BufferedOutputStream(fos);
			
			// Properties is a hash table, so the keys are not written in the order they are set
			// here.
			Properties envp = new Properties();

			envp.setProperty( "server.webpath", 		this.webpath 	);
			envp.setProperty( "server.mrdpath", 		this.mrdpath 	);
			envp.setProperty( "server.datapath", 		this.datapath 	);
	
			envp.setProperty( "server.cabpath", 		this.cabpath 	);
			envp.setProperty( "server.cabversion", 		this.cabversion );
			envp.setProperty( "server.ocxhtmpath", 		this.ocxhtmpath );

			envp.setProperty( "server.smtpname", 		this.smtpname 	);
			envp.setProperty( "server.adminemail", 		this.adminemail );
			envp.setProperty( "server.serverip", 		this.serverip 	);
			envp.setProperty( "server.servicename", 	this.servicename);
			envp.setProperty( "server.logpath", 		this.logpath 	);
			
			envp.setProperty( "server.encoding", 		this.encoding 	);
			envp.setProperty( "server.usewaspool",		this.usewaspool	);
			envp.setProperty( "server.mailtemplete", 	this.mailtemplete);
			envp.setProperty( "file.separator", 		this.fileseparator);
			envp.setProperty( "file.viewerexepath", 	this.viewerexepath);

			envp.store(bos, "ServerPathConfigure");

		} catch ( Exception e ) {
			// Any failure to open or write ends here; the method returns normally.
			e.printStackTrace();
		} finally {
			// Closing flushes the buffered bytes to disk; without it the file could stay empty. If
			// opening failed, bos is still null and that exception is caught here as well.
			try { bos.close(); } catch ( Exception e ) { e.printStackTrace(); }

		}
	}

}
