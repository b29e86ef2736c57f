package com.rennofen.reportdesigner30.rddbagent.rdfile;

import com.rennofen.reportdesigner30.rddbagent.util.RDUtil;
import com.rennofen.reportdesigner30.rddbagent.util.URLData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.jsp.JspWriter;

public class RDServerPrint {
		

	/**
	 * Writes one reply line to out. It is "0" when the viewer is missing, "0|<path> not found"
	 * when the report file is missing, and otherwise "0" or "1" from the viewer run.
	 */
	public RDServerPrint(JspWriter out,String rdpath,String mrdpath,String param)throws Exception{
		
		char retchar = '0';
		String rdexepath="C:/Program Files/M2Soft/Report Designer 3.0/rdviewer.exe";
		String exemrdpath="";
		
		
		FileInputStream in = null;
		try{
			in = new FileInputStream( RDUtil.getRdPropPath() );
			Properties p = new Properties();
			p.load(in);
			
			// The default path is kept when the property is absent. It is also kept when the
			// properties file cannot be read, because that exception is only printed.
			rdexepath = p.getProperty("file.viewerexepath",rdexepath);

		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try {
				if( in != null ) in.close();
			} catch( Exception e ) {
				e.printStackTrace();
			}
		}
		
		//////////////////////////////////////////////설정값 초기화이후, 체크 및 실행 /////////////////////////////
		File viewerf = new File(rdexepath);
		
		if(  !viewerf.exists() ){
			  //파일이 없을때 
			  System.out.println("SERVER PRINT error: "+rdexepath+" path not found");
			  out.println("0");
			  return;
			  
		}else{
			//뷰어가 정상적으로 있는 경우에는  
			//mrd 파일 이 있는지 검사 
			File mrdf = new File(mrdpath);
			if( !mrdf.exists() ){
				//만약 지정한 mrd 파일이 없으면 
				String errmsg = mrdpath+" not found";
				System.out.println( errmsg );
				out.println("0|"+errmsg);
				return;
				
			}else{	
				//mrd 파일과 뷰어가 있는경우에는 실행하고 Log
				
				if( rdpath != null ) 		rdexepath = rdpath;
				if( mrdpath != null ) 		exemrdpath = mrdpath;
				
				String cmd = "\""+rdexepath + "\"" + " /p "+"\""+exemrdpath+"\" "+param;
				
				InputStream standardOutput = null;
				InputStream standardError = null;
				int read , c;
				Process process = null;

				try{
				    
					Runtime rt = Runtime.getRuntime();
					// the program, the report and each parameter as separate arguments: a quoted
					// command line only starts the program on Windows
					process = rt.exec((rdexepath + "\n/p\n" + exemrdpath + "\n" + (param + "").trim().replaceAll("\\s+", "\n")).split("\n"));
				    standardOutput = process.getInputStream();
				    standardError = process.getErrorStream();
	
					// Only the first byte of each stream is read. The process is not waited for,
					// so a viewer that writes nothing yields '0'.
					if((read = standardOutput.read()) != -1){    
						retchar = (char) read;
						System.out.println(  exemrdpath + " print sucess : "+(char)read );  
					}
					
					// Any byte on the error stream forces '0', whatever standard output returned.
					if ((c = standardError.read()) != -1) {      
						retchar = (char) c;
						System.out.println(  exemrdpath + " print error : "+(char)c );  
						retchar = '0';
					}
	
				}catch(Exception e){
					
					if ( e instanceof IOException) {
						System.out.println("checking rdviewer.exe path");
					} else {
						System.out.println("RDServer-->"+e.getMessage());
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
					
					// Any first output character other than '0' is reported as "1".
					if( retchar =='0' ){
						out.println("0");
					}else{
						out.println("1");	  	  	
					}
														
				}
			}
		}		
	}
	  
	/**
	 * param 의 값중에 rserverprn 이라는 값이 있는지 검사
	 * rserverprn 이라는 값이 있으면 RDServer Print Call을 날리고 
	 * 없으면 DownLoad 처리 
	 * 
	 * @param paramJsp parameter string, or the location of a file holding it
	 * @return true if a "/rserverprn" parameter is present
	 */
	public static boolean isparamServerPrint(String paramJsp){
		String rserverprn_param = "/rserverprn";
		String paramString = null;
		boolean ret = false;
	    URLData mrdData = new URLData();
	    if ( mrdData.isDownloadfile(paramJsp) ){
			try {
				// If the download fails, paramString stays null and the method returns false.
				paramString = mrdData.get(paramJsp);
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }else{
	    	paramString = paramJsp;
	    }
		if (paramString != null) {
			// StringTokenizer treats each of '^' and '@' as a separate delimiter, not the
			// three-character sequence.
			StringTokenizer st = new StringTokenizer(paramString,"^@^");
			while (st.hasMoreTokens()) {
				// Lowercasing makes the match case-insensitive. A token only has to contain
				// "/rserverprn" to count.
				String tok = st.nextToken().toLowerCase();
				if( tok.indexOf(rserverprn_param) != -1  ) ret = true; 
			}
			return ret;
		}else{
			return ret;
		}

	}    
}
