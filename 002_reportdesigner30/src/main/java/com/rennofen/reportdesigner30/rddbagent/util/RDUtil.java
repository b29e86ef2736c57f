/*
 * Collects static and instance helpers for directory creation, file delete, rename and copy,
 * string replacement and re-encoding between KSC5601 and 8859_1, paged query output to a
 * JspWriter, blob streaming to servlet or JSP output, configuration file locations, and starting
 * or stopping RDScheduleMan. fetch relies on appendStringFE to mark pipes inside values, and
 * startScDemon passes the rd.properties path from getRdPropPath to the scheduler. Most failures
 * are printed rather than thrown. Callers therefore learn of them from return values (false, 0,
 * null) or from error text written into the output.
 */
package com.rennofen.reportdesigner30.rddbagent.util;

import com.rennofen.reportdesigner30.rdscheduler.RDScheduleMan;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Calendar;

import javax.servlet.ServletOutputStream;
import javax.servlet.jsp.JspWriter;

public class RDUtil {

	/**
	 * Builds a bracketed local time stamp as [year-month-day  AM h:m:s]. The month field is
	 * zero-based, hence the +1. HOUR runs 0–11, with AM or PM printed before it. No field is zero
	 * padded, so five past the hour shows as :5:.
	 */
	public static String getCurTimeStr()
	{

		Calendar	rightNow = Calendar.getInstance();
		StringBuffer datebuf = new StringBuffer();
		
		datebuf.append("[");
	
		datebuf.append(rightNow.get(Calendar.YEAR));
		datebuf.append("-");
		datebuf.append(rightNow.get(Calendar.MONTH)+1);
		datebuf.append("-");
		datebuf.append(rightNow.get(Calendar.DATE));
		datebuf.append(" ");
	
		if(rightNow.get(Calendar.AM_PM) == 0)
			datebuf.append(" AM ");
		else
			datebuf.append(" PM ");
	
		datebuf.append(rightNow.get(Calendar.HOUR));
		datebuf.append(":");
		datebuf.append(rightNow.get(Calendar.MINUTE));
		datebuf.append(":");
		datebuf.append(rightNow.get(Calendar.SECOND));
		datebuf.append("]");
	
		return datebuf.toString();
	}

	/**
	 * Creates each missing directory along path one level at a time, because File.mkdir makes only
	 * the last level. A trailing slash is added so the loop also reaches the final segment, and
	 * doubled slashes are collapsed first. For "out/a/b" it checks "out", then "out/a", then
	 * "out/a/b". The boolean from mkdir is not checked, so a level that cannot be made is passed
	 * over silently.
	 */
	public static void checkingMakeDirectory(String path)
	{
		String tmpOutPath = path;
		String tmpdir = "";
		int indexOf = 0;
		boolean mkdir = false;
		boolean first = true;
		File f = null;

		tmpOutPath = tmpOutPath + "/";
		tmpOutPath = replace(tmpOutPath, "//", "/");
	
		while((indexOf = tmpOutPath.indexOf("/"))!=-1){

			// The first segment starts the path and later ones are joined with a slash. A leading
			// slash therefore gives an empty first segment followed by "/name".
			if(first)
				tmpdir=tmpOutPath.substring(0, indexOf);
			else
				tmpdir=tmpdir+"/"+tmpOutPath.substring(0, indexOf);

			f=new File(tmpdir);

			if(!f.exists())
				f.mkdir();

			tmpOutPath = tmpOutPath.substring(indexOf+1);
			first = false;
		}
	}

	/**
	 * Deletes each named file, passing the name through toHangleDecode first when hangleflag is
	 * set. The result of delete is ignored, so missing or locked files are skipped quietly. A
	 * SecurityException ends the loop and leaves the remaining names untouched.
	 */
	public static void deleteFiles(String[] files, boolean hangleflag)  throws Exception
	{
		File tmpFile = null;
		int dirFilenum = 0; 

		for(int i=0; i< files.length; i++)  {
			try {
				if (hangleflag)
					tmpFile = new File(RDUtil.toHangleDecode(files[i]));
				else
					tmpFile = new File(files[i]);

				tmpFile.delete();
			} catch (SecurityException ee) {
				ee.printStackTrace();
				return;
			}
		}
	}

	/**
	 * Replaces every occurrence of strSearch, scanning left to right without overlap, and returns
	 * null for null text. For "a-b-c" with "-" replaced by "+", the loop emits "a+", "b+", then
	 * "c", giving "a+b+c".
	 */
	public String StrReplace(String strText, String strSearch, String strReplace) {

		String strNext = strText;
		String strIm	= null;
		int firstr = 0;
		boolean statusflag = false;

		if ( strNext != null) {

			StringBuffer buff = new StringBuffer(strText.length() * 2);

			while(!statusflag) {
				firstr = strNext.indexOf(strSearch);
				if (firstr >= 0) {
					buff.append(strNext.substring(0, firstr));
					buff.append(strReplace);
					strNext = strNext.substring(firstr+strSearch.length());
				} else {
					buff.append(strNext);
					statusflag = true;
				}
			}
			return buff.toString();
		}
		else
			return null;
	}

	/**
	 * Takes the string's bytes in KSC5601 and reads them back as 8859_1, one char per byte.
	 * toHangleDecode applies the reverse pair of charsets. Null passes through both unchanged.
	 */
	public static String toHangleEncode(String oldString)
		throws UnsupportedEncodingException {

		String returnString = null;
		if(oldString != null) {
 			returnString = new String(oldString.getBytes("KSC5601"),"8859_1");
		} else {
			returnString = oldString;
		}
		return returnString;
	}

	public static String toHangleDecode(String oldString)
		throws UnsupportedEncodingException {

		String returnString = null;
		if(oldString != null) {
 			returnString = new String(oldString.getBytes("8859_1"),"KSC5601");
		} else {
			returnString = oldString;
		}
		return returnString;
	}

	/**
	 * Works like StrReplace but is static and has no null check. An empty target returns an empty
	 * string. checkingMakeDirectory uses it to collapse "//".
	 */
	public static String replace(String strTarget, String strSearch, String strReplace) {
		// strSearch를 strReplace로 바꾼다.

		String strCheck = new String(strTarget);
		StringBuffer strBuf = new StringBuffer();

		while(true) {
			if(strCheck.length() == 0) {
				break;
			}

			int begin = strCheck.indexOf(strSearch);

			if(begin == -1) {
				strBuf.append(strCheck);
				break;
			}

			// strSearch가 발견되었다면
			int end = begin + strSearch.length();

			strBuf.append(strCheck.substring(0,begin));
			strBuf.append(strReplace);

			// 구문 검색을 끝낸 substring을 다시 check 문자열로 이동
			strCheck=strCheck.substring(end);
		}

		return new String(strBuf);
	}

	/**
	 * Runs query and writes one page of rows to out as text lines. A first line of 1 means the
	 * query ran, 0 means there was no connection, and "0|message" reports an SQLException. Each
	 * row is one line with every column value followed by '|'. Null is written as "ff", and any
	 * '|' inside a value is followed by "fe", so a reader can tell delimiters from data. Returns
	 * the number of rows written.
	 */
	public long fetch(Connection rdconn, String query,
		JspWriter out, int reqcount, int rows)
			throws IOException{

		boolean connectionSuccess = (rdconn != null);
		int datalen = 0;
		String tmpdata = null;

		StringBuffer qdata = new StringBuffer();
		String retstr = null;
		// reqcount is a one-based page number and rows is the page size. For example, reqcount 3
		// with rows 20 skips 40 rows, then writes up to rows 41–60.
		long skiprows = (reqcount * rows) - rows;
		long fetchedNum = 0;


		if (connectionSuccess) {

			PreparedStatement pstmt = null;
			ResultSet retsQuery = null;
			
			try {

				pstmt = rdconn.prepareStatement(query);

				retsQuery = pstmt.executeQuery();
				out.println(1);
				ResultSetMetaData retmt = retsQuery.getMetaData();
				int colCount = retmt.getColumnCount();

				// If the result ends before the page starts, resources are closed and 0 is
				// returned, with only the 1 line written.
				for(int i = 0; i < skiprows; i++)    { //skip rows
					if(retsQuery.next()){
						continue;
					}else{
						retsQuery.close();
						pstmt.close();
						return 0;
					}
				}

				// Stops after rows lines or when the result set runs out, whichever comes first.
				for(int i = 0; (i < rows) && retsQuery.next(); i++) {

					fetchedNum++;
					for(int j = 1; j <= colCount; j++) {

						tmpdata = retsQuery.getString(j);
						if(tmpdata == null)
							tmpdata = Integer.toHexString(0xff);
						else
							tmpdata = appendStringFE(tmpdata);

						qdata.append(tmpdata);
						qdata.append('|');
					}
					datalen = qdata.length();
					retstr = qdata.toString();
					out.println(qdata);
					// Clears the whole buffer, so the next row starts empty.
					qdata.delete(0, datalen);
					retstr = null;
				}

				return fetchedNum;

			} catch (SQLException e) {
				out.println("0|" + e.getMessage());
				return 0;
			} finally {
				if(retsQuery != null){
					try{
						retsQuery.close();
					}catch(Exception e){e.printStackTrace();}
				}

				if(pstmt != null){
					try{
						pstmt.close();
					}catch(Exception e){e.printStackTrace();}
				}
			}
  		} else {
  			out.println(0);
			return 0;
		}
	}


	/**
	 * Returns compData unchanged when it has no '|'. Otherwise it copies compData and inserts "fe"
	 * after each '|', so "a|b" becomes "a|feb". compData must not be null.
	 */
	public String appendStringFE( String compData ) {

		if(compData.indexOf("|") == -1)
			return compData;

		String retString = null;
		StringBuffer tmpstring = new StringBuffer();
		long complength = compData.length();

		for(int i = 0; i < complength; i++) {
			tmpstring.append(compData.charAt(i));
			if(compData.charAt(i) == '|') {
				tmpstring.append(Integer.toHexString(0xfe));
			}
		}

		retString = tmpstring.toString();
		return retString;
	}

	/**
	 * Reads column inx as an ASCII stream, keeping at most 255 bytes and stopping early at end of
	 * stream. It builds the String with the platform default charset. An IOException ends the read
	 * quietly, and the bytes read so far are returned.
	 */
	public static String getMsSqlHangulString(ResultSet rs, int inx)
    		throws SQLException {

	    DataInputStream dis = new DataInputStream(rs.getAsciiStream(inx));
		byte[]			buf = new byte[255];
		int				len = 0;

	    try	{
	    	for(len = 0;len<255; len++)
				buf[len] = dis.readByte();

       	} catch(EOFException eof)	{
       	} catch (IOException e)	{
       	}

		return new String(buf, 0, len);
	}

	/**
	 * Renames or moves sour to dest with File.renameTo and returns its result. False is also
	 * returned for an exception, whose message is printed.
	 */
	public static boolean filereName(String sour, String dest) {

		File source ;
		File destination ;
		boolean ret = false;

         try {
         	source = new File(sour) ;
         	destination = new File(dest);
         	ret = source.renameTo(destination);
        } catch(Exception ioe) {
     		System.out.println(ioe.getMessage());
     		ret = false;
        }
        return ret;
	}

	/**
	 * Copies sourcefile to destfile byte by byte, creating the destination if it does not exist.
	 * Returns false when either file cannot be opened or an I/O error occurs. When fileType is 1
	 * and the source is not empty, the first byte has already been read, the next six bytes are
	 * skipped, and S_SCHEDULERFILE is written first. The output then holds that first byte
	 * followed by everything after the six skipped bytes.
	 */
	public static boolean fileCopy(String sourcefile, String destfile, int fileType){

		String S_JANGBOO = "(RD:){";
		String S_SCHEDULERFILE = S_JANGBOO+"(SH:){1}";
		int MRDFILE = 1;

		boolean ret = false;
		FileInputStream src = null;
		FileOutputStream dest = null;

		try{
			src = new FileInputStream(sourcefile);

		} catch(FileNotFoundException e) {
			System.out.println("FileCopySimple: " + e);
			return false;
		}

		try{
			File f = new File(destfile);
			if(!f.exists()){
				try {
					f.createNewFile();
				} catch(Throwable t) {
					t.printStackTrace();
				}
			}

			dest = new FileOutputStream(f);

		} catch(IOException e) {
			System.out.println("FileCopySimple: " + e);
			return false;
		}

		try{
			int data = src.read();
			if(fileType == MRDFILE && data != -1) {
				src.skip(6);
				dest.write(new String(S_SCHEDULERFILE).getBytes());
			}
			while (data != -1) {
				dest.write(data);
				data = src.read();
			}
			src.close();
			dest.close();
			return true;
		} catch(IOException e) {
			System.out.println("FileCopySimple:  File I/O Error");
			return false;
		}
	}

	/**
	 * Chooses the configuration folder from os.name. Any name containing "window", ignoring case,
	 * gets C:/RDServer; every other system gets /etc/RDServer/. The two path builders below append
	 * "/" and a file name, giving C:/RDServer/rd.properties on Windows.
	 */
	public static String getPropDir() {

        String os = System.getProperty("os.name");
        String dir = "";

        if(os.toLowerCase().indexOf("window") != -1 )
			dir = "C:/RDServer";
		else
			dir = "/etc/RDServer/";

        return dir;
    }

    public static String getRdPropPath() {
        return getPropDir() + "/" + "rd.properties";
    }

    public static String getDbPropPath() {
        return getPropDir() + "/" + "db.properties";
    }

	/**
	 * Starts the scheduler only when RDScheduleMan reports it is not already running, passing the
	 * rd.properties path and 4989 to its constructor. A constructor exception is printed, not
	 * rethrown.
	 */
	public static void startScDemon() {

		RDScheduleMan scman = null;

		if (!RDScheduleMan.isDemonStart()) {

			try {

				scman = new RDScheduleMan(getRdPropPath(), 4989);

			} catch (Exception e) {
				System.out.println (e);
			}
		}
	}

	/**
	 * Asks RDScheduleMan to stop only when it reports itself running; failures are printed.
	 */
	public static void stopScDemon() {

		if (RDScheduleMan.isDemonStart()) {

			try {
				RDScheduleMan.stopServer();
			} catch (Exception e) {
				System.out.println (e);
			}
		}
	}

	// Buffers the blob through a temp file when one can be created, otherwise copies it byte by byte.
  	public static void oracleBlobFetch(BufferedInputStream reader, ServletOutputStream out) {
  		int i = -1;
  		File tempf=null;
  		try
    	{
  			try{
  			  // A failure to create the temp file is swallowed, which leaves tempf null and
  			  // selects the direct byte-by-byte copy.
  			  tempf = File.createTempFile("OLEBLOB", ".tmp");
  			}catch(Throwable t){
  				
  			}
  			
  			if(tempf==null){
	  			while((i = reader.read())!= -1) {
	    			out.write(i);
	    		}
    	  	} else {
  			
  		  		FileOutputStream imgf = new FileOutputStream(tempf);
  		  		String tmpname = tempf.getAbsolutePath();
  		  		byte[] buff = new byte[4*1024];
  		        while ((i = reader.read(buff)) != -1)
  		        {
  		        	imgf.write(buff, 0, i);
  		        }

  		        imgf.close();
 
  		        File ff = new File(tmpname);
  		        // The whole temp file is read back into one array sized from its length and
  		        // written in a single call.
  		        int size = (int)ff.length();
  		    	byte[] buf = new byte[size];
  		    	FileInputStream inn = new FileInputStream(ff);
  		    	inn.read(buf);
  		    	inn.close();  		    	
  		        out.write(buf);

  		    	if(new File(tmpname).delete() == true){
  		    	}
  			}
    	}catch(Exception ee){
    	  	try {
    			// On failure, the exception message is written into the same output stream the
    			// client reads. If that also fails, it is only printed.
    			out.write(ee.getMessage().getBytes());
    		} catch(Exception e) {
    			System.out.print(e);
    		}
    	}
  	}

  	/**
  	 * JspWriter form of the blob copy. Here a failure to create the temp file reaches the outer
  	 * catch, which writes "0|" plus the message, the same error form fetch uses. The temp file is
  	 * read back one byte at a time, and out.write(int) emits each byte as one character.
  	 */
  	public static void oracleBlobFetch(BufferedInputStream reader, JspWriter out) {
  		int i = -1;
  		File tempf=null;
  		
  		try
    	{ 			
  			 
  			tempf = File.createTempFile("OLEBLOB", ".tmp");
  			if(tempf==null){
	  			while((i = reader.read())!= -1) {
	    			out.write(i);
	    		}
    	  	} else {
  			
  		  		FileOutputStream imgf = new FileOutputStream(tempf);
  		  		String tmpname = tempf.getAbsolutePath();
  		  		System.out.println(tmpname);
  		  		byte[] buff = new byte[4*1024];
  		        while ((i = reader.read(buff)) != -1)
  		        {
  		        	imgf.write(buff, 0, i);
  		        }

  		        imgf.close();
 
  		        File ff = new File(tmpname);
  		        
  		    	int rsize = -1;
  		    	FileInputStream inn = new FileInputStream(ff);
  		    		    	
  		    	while((rsize = inn.read()) != -1){
  		    		out.write(rsize);
  		    	}  		    	
  		    	inn.close();  		    	

  		    	if(new File(tmpname).delete() == true){
  		    	}
  			}
    	}catch(Exception ee){
    	  	try {
    			out.write("0|"+ee.getMessage());
    		} catch(Exception e) {
    			System.out.print(e);
    		}
    	}
  	}

  	/**
  	 * Routes the path through download.jsp at its last "RDServer". "/app/RDServer/a.mrd" becomes
  	 * "/app/RDServer/download.jsp?filename=RDServer/a.mrd". Input without "RDServer" is returned
  	 * unchanged.
  	 */
  	public static String transDownloadUrl(String originHttpPath)
  	{
  		String tmpurl = originHttpPath;
  		int inx = tmpurl.lastIndexOf("RDServer");

  		if(inx != -1)
  		{
  			tmpurl = tmpurl.substring(0, inx) +
  					 "RDServer/download.jsp?filename="+
  					 tmpurl.substring(inx);
  		}

  		return tmpurl;
 	}
}
