package com.rennofen.reportdesigner30.rddbagent.rdfile;

import com.rennofen.reportdesigner30.rddbagent.util.RDUtil;
import com.rennofen.reportdesigner30.rddbagent.util.URLData;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Builds report output by driving the external viewer program. The constructor keeps the paths and
 * splits the parameter string into rpParamlist; when URLData treats that string as a download
 * location, the downloaded content is split instead. It also records the lower-cased OS name and
 * opens the log. makeMrdFile writes a .mrq file holding the parameters plus a run option, copies
 * the source mrd on Windows, then runs the viewer on that copy. The viewer's one-character reply
 * decides success. The viewer path is a static field shared by every instance.
 */
public class RdScriptFileGenarator
{
	String osName = null;
	public static String rdexepath = "C:/Program Files/M2Soft/Report Designer 3.0/rdviewer.exe";
	
	String srcmrd;
	String outpath;
	
	Vector rpParamlist;
	String paramJsp;
	String dataurlpath;
	String urldatapath;
	RdLogFile logf = null;
	
	public RdScriptFileGenarator(String srcmrd,String outpath,String dataurlpath,String paramJsp,String logfile)
	{
		this.srcmrd 		= srcmrd;
		this.outpath		= outpath;
		this.dataurlpath	= dataurlpath;
		rpParamlist = new Vector();
		rpParamlist.setSize(0);
		
		if(paramJsp != null){
			this.paramJsp = paramJsp;
			executeJspParam();	
		}
		osChecking();
		
		logf = new RdLogFile(logfile);
	}
	
	public static void setRdexePath(String exepath){
		// Only a non-null path containing "rdviewer.exe" replaces the shared path; anything else
		// keeps the previous value for all instances.
		if( exepath != null  && exepath.indexOf("rdviewer.exe") != -1  ){
			rdexepath = exepath;
		}
	}
	
	public String getRdexePath(String rdexepath){
		return rdexepath;
	}
	
	public void osChecking(){
		// makeMrdFile later looks for the substring "windows" in this lower-cased name.
		osName = System.getProperty("os.name").toLowerCase();
	}
	
	public boolean makeMrdFile (String outmrdFilename, String outdataFilename, String param, int fileType ) {
		
		RDUtil.checkingMakeDirectory(outpath);
		
		FileOutputStream dest 			= null;
		String rrunstr = null;
		
		if(fileType == 3) {
			// fileType 3 selects /rmakemrr and every other value selects /rrunscr. For example,
			// outpath "C:/out" with "ccc.txt" gives " /rmakemrr [C:/out/ccc.txt]"; the leading
			// space separates it from the parameters written just before.
			rrunstr = " /rmakemrr ["+outpath+"/" +outdataFilename+"]";
		} else {
			rrunstr = " /rrunscr ["+outpath+"/" +outdataFilename+"]";
		}
	
		try {
			// The extension is swapped, so "ppp.mrd" gives "ppp.mrq". A name without a dot makes
			// lastIndexOf return -1, and substring then throws an exception that this catch does
			// not handle.
			dest = new FileOutputStream( outpath+"/"+outmrdFilename.substring(0,outmrdFilename.lastIndexOf("."))+".mrq" );
			dest.write( param.getBytes() );
			dest.write( rrunstr.getBytes() );
		}catch( IOException e ) {
			System.out.println( "FileCopySimple: "+e );
			return false;
		} finally {
			if( dest!=null ) try { dest.close(); } catch( Exception e ) {}
		}
		boolean ret = false;
		// 1. mrd 파일을 복사 한다.
		  if ( osName.indexOf("windows") != -1)  {
			  ret = RDUtil.fileCopy(srcmrd,outpath+"/" +outmrdFilename,1);
		  }else{
			  System.out.println("not windows os");
			  ret = false;
		  }
		  
		// 3. rdviewer.exe 를 이용하여 데이타 파일을 만든다.
		ret = makeTableScriptFormData ( outpath+"/" +outmrdFilename  );
		logf.log("rdviewer create data file success :"+ret);
		return ret;
	}	
	
	public boolean makeTableScriptFormData(String exemrdpath){
		String cmd = "\""+rdexepath+ "\"" + " /p "+"\""+exemrdpath+"\"";
		System.out.println("Viewer.exe call path:");
		System.out.println(cmd);
		InputStream standardOutput = null;
		InputStream standardError = null;
		boolean ret = false;
		char retchar = '0';
		
		Process process = null;
		try{
		    
			Runtime rt = Runtime.getRuntime();
			// separate arguments: a quoted command line only starts the program on Windows
			process = rt.exec(new String[] {rdexepath, "/p", exemrdpath});
									
			standardOutput = process.getInputStream();
			standardError = process.getErrorStream();
			
			logf.log("\n["+rdexepath+"--> Standard Output ] ");
				
			int read , c;
			// Blocks until the viewer writes a byte or closes its output; only that first byte is
			// kept.
			if((read = standardOutput.read()) != -1){		
				retchar = (char) read;
				System.out.println( "rdviewer.exe return value :"+(char)read );	  	  	
			}
			
	  		// Any byte on the error stream overwrites the stdout character, so an error reply ends
	  		// in false.
	  		if ((c = standardError.read()) != -1) {      
				retchar = (char) c;
				System.out.println( "rdviewer.exe error value :"+(char)c );	
	  		}

		}catch(Exception e){
			// An IOException here usually means the viewer program could not be started.
			if ( e instanceof IOException) {
				System.out.println("checking rdviewer.exe path");
			} else {
				System.out.println("makeTableScriptFormData-->"+e.getMessage());
			}
			retchar = '0';			
		}finally{
			if (standardOutput != null){
				try{
					standardOutput.close();
				}catch(Exception e){}
			}
			if (standardError != null){
				try{
					standardError.close();
				}catch(Exception e){}
			}
		}
		// Success needs the final character to be '1': stdout "1" with empty stderr returns true,
		// and anything else returns false.
		if(retchar=='1'){
			ret = true;
		}else{
			ret = false;
		}	
		
		return ret;
	}
	
	public boolean makeScriptFormData(){
		
		return false;
	}
	 
	public Vector getRpParamVector(){
		return rpParamlist;
	}
	
	public void executeJspParam(){
		
		String paramString = null;
		URLData mrdData = new URLData();
		// If the download fails, paramString stays null and no parameters are added.
		if ( mrdData.isDownloadfile(paramJsp) ){
			try {
				paramString = mrdData.get(paramJsp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			paramString = paramJsp;
		}
					
			if (paramString != null) {
				// StringTokenizer treats each character of the separator as a delimiter and skips
				// empty tokens.
				StringTokenizer st = new StringTokenizer(paramString, RdFileGenarator.PARAMSEPARATOR);
				while (st.hasMoreTokens()) {
					rpParamlist.add(st.nextToken());
				}
			}
	}
	

	
	/**
	 * Sample run: builds a generator for one mrd and writes ppp.mrq using /rrunscr, since fileType
	 * 0 is not 3.
	 */
	public static void main(String args[])
	{
		
		RdScriptFileGenarator generator = new RdScriptFileGenarator("C:/Program Files/tablescript.mrd","C:/RDServer/release/sammrd","http://rdserver.example/RDServer/","/rp /ronepgrpt /rp [2003/04/02] /rcontype [FILE]","c:/rdscriptfilelog.txt");
		generator.makeMrdFile("ppp.mrd","ccc.txt","/parm",0);
	}
}
