/*
 * Writes an HTML page that loads the report viewer ActiveX control and opens the generated report
 * in it. The constructor copies paths from ScheduleParam and creates the page's directory and file
 * at abstmpocxhtmname. It rewrites the report and data paths as web paths, then writes the header,
 * script body and object footer in that order before closing the file. The body's rdOpen function,
 * run on page load, calls Rdviewer.FileOpen with the report path and a data argument built from
 * the data path plus the extra parameters. Any failure closes the writer and prints the exception
 * rather than throwing.
 */
package com.rennofen.reportdesigner30.rdscheduler;

import com.rennofen.reportdesigner30.rddbagent.rdfile.RdmrdFile;
import com.rennofen.reportdesigner30.rddbagent.util.RDUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.net.URLEncoder;

class GenOcxTemplete {
	/**
	 * Web base paths from ScheduleParam: the report path always joins webmrdPath, and the data
	 * path joins one of the two depending on service type.
	 */
	String
	webmrdPath = null,
			webmrdDatapath = null;
	
	BufferedWriter fos;
	String mrdfilePath;
	String datafilePath;
	String templeteOutfilePath;
	/**
	 * Viewer parameters built by GenMrdData, written after the /rfn data argument.
	 */
	StringBuffer paramString;
	
	int findpathinx;
	boolean encoding = true;
	ScheduleParam scParam;
	
	GenOcxTemplete(ScheduleParam scParam, StringBuffer paramString) {
		this.scParam = scParam;
		this.encoding = scParam.encoding;
		
		webmrdPath = scParam .webmrdPath;
		webmrdDatapath = scParam.webmrdDataPath;
		
		this.paramString = paramString;
		this.mrdfilePath = scParam.reportfilename;
		this.datafilePath = scParam.tmpdatapath1;

		this.templeteOutfilePath = scParam.abstmpocxhtmname;
		String ocxdirpath = "";
		try {
			// The page's directory is created first; a path without '/' is left relative to the
			// working directory.
			int ocxdirinx = templeteOutfilePath.lastIndexOf('/');
			if(ocxdirinx != -1) {
				ocxdirpath = templeteOutfilePath.substring(0, ocxdirinx);
				RDUtil.checkingMakeDirectory(ocxdirpath);
			}
			File ocxhtmfile = new File(templeteOutfilePath);
			if(!ocxhtmfile.exists()) {
			}
			ocxhtmfile.createNewFile();
			// FileWriter truncates an existing page, so each run replaces it.
			fos = new BufferedWriter(new FileWriter(ocxhtmfile));
			
			// Only the name part is kept and placed under webmrdPath, so "sales.mrd" with
			// webmrdPath "/rd" becomes "/rd/sales.mrd".
			findpathinx = mrdfilePath.lastIndexOf('/');
			if(findpathinx < 0) {
				mrdfilePath = webmrdPath + "/" + mrdfilePath;
			} else {
				mrdfilePath = webmrdPath + "/" +mrdfilePath.substring(findpathinx);
			}
				
			if(datafilePath != null) {
				findpathinx = datafilePath.lastIndexOf('/');
				// File-based data is addressed under the report's web path, and other service
				// types under the data path.
				if(scParam.docservicetype != RdmrdFile.DBKIND_FILE) {
					if(findpathinx < 0){
						datafilePath = webmrdDatapath + "/" + datafilePath;
					} else {
						datafilePath = webmrdDatapath + "/" +datafilePath.substring(findpathinx);
					}
				} else {
					if(findpathinx < 0){
						datafilePath = webmrdPath + "/" + datafilePath;
					} else {
						datafilePath = webmrdPath + "/" +datafilePath.substring(findpathinx);
					}
				}
			
			}
			writeOcxTempleteHeader();
			writeOcxTempleteBody();
			writeOcxTempleteFooter(scParam.cabpath);
			fos.close();
		} catch (Exception e) {
			if(fos != null) try {fos.close();} catch (Exception d) {}
			System.out.println(e);
		}
	}
	
	void writeOcxTempleteHeader() throws Exception{	
		fos.write("<html>"); fos.newLine();
		fos.write("<head><meta http-equiv=\"content-type\" content=\"text/html; charset=euc_kr\"><title>"+scParam.scname+"</title>"); fos.newLine();
		fos.write("</head>"); fos.newLine();
		fos.write("<body leftmargin=1px rightMargin=1px topmargin=1 marginwidth=1 marginheight=1 onLoad=\"javascript:rdOpen()\" style=\"overflow-x:hidden;overflow-y:hidden\">"); fos.newLine();
		fos.flush();
	}
	
	void writeOcxTempleteBody() throws Exception{
		fos.write("<SCRIPT LANGUAGE = JavaScript>"); fos.newLine();
		fos.write("function rdOpen() {"); fos.newLine();
		fos.write("Rdviewer.SetBackgroundColor(255,255,255);"); fos.newLine();
		fos.write("Rdviewer.AutoAdjust=0;"); fos.newLine();
		fos.write("Rdviewer.FileOpen(\""); 
		
		int i = -1;
		String mrd_download_url="";
		// When webmrdDataPath contains "RDServer", the report is opened through
		// RDServer/download.jsp under the same prefix instead of by mrdfilePath. For
		// "/app/RDServer/data" the prefix is "/app/", and i keeps that position for the data URL
		// below.
		if((i = scParam.webmrdDataPath.lastIndexOf("RDServer")) != -1) {
			if(scParam.docservicetype == RdmrdFile.DBKIND_FILE)
				mrd_download_url = scParam.reportfilename;
			else
				mrd_download_url = scParam.webabspath+"/"+scParam.webmrdDataPath.substring(i)+"/"+ scParam.reportfilename;
			// The filename argument is cut to start at "RDServer", so it is relative to the same
			// root as download.jsp.
			int inx = mrd_download_url.lastIndexOf("RDServer");
			mrd_download_url = mrd_download_url.substring(inx);
			// With wasencoding set, the filename is URL-encoded by the one-argument
			// URLEncoder.encode, which uses the platform default charset.
			if(scParam.wasencoding){
				mrd_download_url = scParam.webmrdDataPath.substring(0, i)+"RDServer/download.jsp?filename="+
				URLEncoder.encode(mrd_download_url);
			}else{
				mrd_download_url = scParam.webmrdDataPath.substring(0, i)+"RDServer/download.jsp?filename="+
				mrd_download_url;
			}
		}  
		if(mrd_download_url.equals("")){
			fos.write(mrdfilePath);
		}else{
			fos.write(mrd_download_url);
		}
		fos.write("\""); 
		fos.write(",");
		// A null data path, as GenMrdData sets for .mrr output, gives FileOpen an empty second
		// argument, and paramString is then not written.
		if(datafilePath != null) {
			fos.write("\"");
			// Data paths containing "RDServer" are also routed through download.jsp, while others
			// go into /rfn unchanged.
			int inx = datafilePath.indexOf("RDServer");
			if(inx != -1){
				datafilePath = datafilePath.substring(inx); 
				if(scParam.wasencoding){
					fos.write("/rfn [" +scParam.webmrdDataPath.substring(0, i)+"RDServer/download.jsp?filename="+
							URLEncoder.encode(datafilePath) + "] ");
				} else {
					fos.write("/rfn [" +scParam.webmrdDataPath.substring(0, i)+"RDServer/download.jsp?filename="+
							datafilePath+ "] ");
				}
			} else {
				fos.write("/rfn [" +datafilePath+ "] ");
			}
			
			if(paramString.length() > 0)
				fos.write(paramString.toString());
			
			fos.write("\"");
		} else {
			fos.write("\"\"");
		}
		fos.write(");"); fos.newLine();
		fos.write("}"); fos.newLine();
		fos.write("</SCRIPT>"); fos.newLine();
		fos.flush();
	}
	
	/**
	 * Emits three object tags, each with a codebase under cabPathdir. The viewer's cab version
	 * comes from scParam.cabversion when set and falls back to a fixed default otherwise.
	 */
	void writeOcxTempleteFooter(String cabPathdir) throws Exception {
		
		fos.write("<OBJECT id=RdBarcode classid=\"clsid:606B0720-0B8B-11D4-8A3D-00105A3DB42A\""); fos.newLine();
		fos.write("codebase="); fos.write("\""+cabPathdir+"/rdbarcode.cab#version=3,5,0,17\""); fos.newLine();
		fos.write("name=RdBarcode width=0 height=0>"); fos.newLine();
		fos.write("</OBJECT>"); fos.newLine();
		fos.newLine();
		fos.write("<OBJECT id=RdTChart classid=\"CLSID:B6C10489-FB89-11D4-93C9-006008A7EED4\""); fos.newLine();
		fos.write("codebase="); fos.write("\""+cabPathdir+"/teechart5.cab#version=5,0,5,0\""); fos.newLine();
		fos.write("name=RdTChart width=0 height=0>"); fos.newLine();
		fos.write("</OBJECT>"); fos.newLine();
		fos.newLine();
		fos.write("<OBJECT id=Rdviewer classid=\"clsid:309A42C6-4114-11D4-AF7B-30A024C32DBA\""); fos.newLine();
		fos.write("codebase=");
		if (scParam.cabversion != null) {
			fos.write("\""+cabPathdir+"/rdviewer30.cab#version="+scParam.cabversion+"\"");
		} else {
			fos.write("\""+cabPathdir+"/rdviewer30.cab#version=3,0,0,381\"");
		}
		fos.newLine();
		fos.write("name=Rdviewer width=100% height=100%>"); fos.newLine();
		fos.write("</OBJECT>"); fos.newLine();
		fos.write("</body>"); fos.newLine();
		fos.write("</html>"); fos.newLine();
		fos.flush();
	}	

}
