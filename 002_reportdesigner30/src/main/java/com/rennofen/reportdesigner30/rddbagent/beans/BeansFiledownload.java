/*
 * Sends a file from under a web root to the client. The caller sets the response with setRequest
 * and the name with setFilename, which decodes it through RDUtil, then calls getDownload. Names
 * containing ".htm" are copied as characters into the JSP writer as an HTML page. All other names
 * are streamed as bytes through the response output stream as an attachment. resolveInWebpath
 * canonicalizes the path first and refuses any target outside the web root.
 */
package com.rennofen.reportdesigner30.rddbagent.beans;

import com.rennofen.reportdesigner30.rddbagent.util.RDUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;

public class BeansFiledownload {
	private HttpServletResponse response;
	private String downName;

	/**
	 * Chunk size for both the byte copy and the character copy.
	 */
	private int		bufferSize = 1024;

	public BeansFiledownload() { }

	public void setRequest(HttpServletResponse response) {
		this.response = response;
	}

	public void setFilename(String filename)
	throws UnsupportedEncodingException {
		this.downName = RDUtil.toHangleDecode(filename);
	}

	public String getFilename() {
		return this.downName;
	}

	public int getDownload(String webpath, JspWriter out)
	throws Exception {
		FileInputStream fis = null; 
	 	OutputStream outs = null;
	 	
		try {
			int nRead = 0;
			byte buffer[] = new byte [ bufferSize ];

			// Keeps the text after the last '/', e.g. "rpt/a/sales.mrd" becomes "sales.mrd". With
			// no '/', lastIndexOf gives -1, so the whole name is kept.
			String fname = downName.substring( downName.lastIndexOf("/") + 1 );

			// An empty name skips all output and still returns 1.
			if ( downName.length() > 0 ) {
				File downFile = resolveInWebpath( webpath, downName );
				if ( fname.indexOf(".htm") != -1 ) {
					fis = new FileInputStream ( downFile );
					response.setContentType("text/html; charset=euc_kr");

					// The reader decodes with the platform default charset.
					Reader reader = new InputStreamReader( fis );
					char cbuf[] = new char [ bufferSize ];
					while ( (nRead = reader.read(cbuf) ) != -1 ) 
						out.write( cbuf, 0, nRead );
					return 1;
				} else {
					response.setContentType("application;");

					response.setHeader("Content-Disposition","attachment;filename="+fname+";");

					outs = response.getOutputStream();
					fis = new FileInputStream ( downFile );

					while ( (nRead = fis.read(buffer) ) != -1 ) 
						outs.write(buffer,0,nRead);
					return 1;
				}
			}
		} finally {

			if ( fis != null )
				fis.close();
			if ( outs != null )
				outs.close();
		}
		return 1;
	}

	/**
	 * Example: webpath "/srv/web" and name "../etc/x" resolve to "/srv/etc/x". That does not start
	 * with "/srv/web/", so FileNotFoundException is thrown.
	 */
	private static File resolveInWebpath(String webpath, String name)
	throws java.io.IOException {
		String basePath = new File( webpath + "/" ).getCanonicalPath();
		File target = new File( webpath + "/" + name ).getCanonicalFile();
		// The trailing separator stops a sibling such as "/srv/webold" from matching the prefix
		// "/srv/web".
		if ( !basePath.endsWith( File.separator ) )
			basePath += File.separator;
		if ( !target.getPath().startsWith( basePath ) )
			throw new FileNotFoundException( name );
		return target;
	}

}
