package com.rennofen.reportdesigner30.rddbagent.rdfile;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes time-stamped messages to a log file, falling back to standard error
 * when the file cannot be opened.
 */
public class RdLogFile
{
  private PrintWriter log  = null;
  private String	  logFile = null;

  /**	Opens the given file for appending, creating its directory if needed.
  		@param sqlLogfile File to log to.
	*/
  public RdLogFile(String sqlLogfile)
  {
    try
    {	
    	this.logFile = sqlLogfile; 
    	// The true in FileWriter appends to the file, and the true in PrintWriter flushes on every
    	// println.
    	log = new PrintWriter(new FileWriter(logFile,true), true);
    }
    catch(IOException ioexception)
    {
    	int inx = -1;
    	String logfilename = null;
    	String logdir = null;
    	
    	// Splits at the last backslash, or else the last slash, and keeps the separator in logdir.
    	// For example, "C:/logs/a.txt" gives logdir "C:/logs/".
    	inx = logFile.lastIndexOf("\\");
    	if( inx != -1 ) {
    		logfilename = logFile.substring(inx);
    		logdir = logFile.substring(0, inx+1);
    	} else {
    		System.out.println(logFile);
    		inx = logFile.lastIndexOf("/");
    		logfilename = logFile.substring(inx);
    		logdir = logFile.substring(0, inx+1);
    	}
    	
    	File f = new File(logdir);
    	// mkdir creates only the last directory level, so missing parent directories still make
    	// the reopen fail.
    	f.mkdir();
    	
	    try
	    {
		    log = new PrintWriter(new FileWriter(logFile,true), true);
	    } 
	    catch (Exception e)
	    {
	    	System.out.println("Can't open the log file: " + logFile);
    		// This fallback writer has no autoflush, unlike the file writer.
    		log = new PrintWriter(System.err);
	    }
    }
  }
  
  public RdLogFile() throws Exception
  {
	log = new PrintWriter(System.err); 
  }
  
  /**
		This method actually spools the log request to the log file.
		@param msg Message to log.
	*/
	public void log(String msg)
	{
		if(log == null) return;
		
		SimpleDateFormat dateFormat	= null;

		// "hh" is the 12-hour clock and has no AM/PM marker.
		dateFormat = new SimpleDateFormat("[yyyy-MM-dd] hh:mm:ss");
		log.println(dateFormat.format(new Date()) + ": " + msg);
  	}  

	/**
		This method actually spools the log request to the log file.
		@param msg Message to log.
		@param e Use this exception to show a stack trace.
	*/
	public void log(Throwable e, String msg)
	{
		if(log == null) return;
		
		SimpleDateFormat dateFormat	= null;		

		dateFormat = new SimpleDateFormat("[yyyy-MM-dd] hh:mm:ss");
		log.println(dateFormat.format(new Date()) + ": " + msg);
		e.printStackTrace(log);
	}  
	/**
		This will close the log file.
	*/
	public void close()
	{
		try
		{
			if(log != null)log.close();
		}
		catch(Exception e)
		{
	    	System.out.println(logFile + " : File Close Error");
		}
	}
	public static void main(String args[])
	{
		RdLogFile rdLogFile = new RdLogFile("C:/abc.txt");
		rdLogFile.close();
	}
}
