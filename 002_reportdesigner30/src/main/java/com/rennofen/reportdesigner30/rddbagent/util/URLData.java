/*
 * Fetches http or ftp URLs through java.net.URLConnection and either saves the response byte for
 * byte to a local file or returns it as one string. Both get methods check isDownloadfile first
 * and return 0 or null for any path it rejects. Local paths can therefore be passed and simply
 * produce no fetch. main tries the string form, then cuts a value out after a /rp marker.
 */
package com.rennofen.reportdesigner30.rddbagent.util;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class URLData
{
	public URLData()
	{
	}

	public boolean isDownloadfile(String path)
	{	
		if(path == null)
		  return false;

		if(path.toLowerCase().indexOf("http://") == -1 &&
		   path.toLowerCase().indexOf("ftp://")  == -1){
			return false;
		}

		return true;
	}

	/**
	 * Returns 1 after copying the whole response into outputFilePath, replacing any existing file,
	 * and 0 when the path is rejected.
	 */
	public int get(String datFilePath, String outputFilePath)
		throws Exception
	{
		int readByte = 0;

		if(!isDownloadfile(datFilePath))
		   return 0;

		URL dataUrl = new URL(datFilePath);
		URLConnection dataCon = dataUrl.openConnection();

		if(dataCon == null)
		   return 0;

		DataInputStream dos =
			new DataInputStream(dataCon.getInputStream());

		FileOutputStream fos =
			new FileOutputStream(outputFilePath);

		while( (readByte = dos.read() ) != -1 )
		       fos.write(readByte);

		dos.close();
		fos.close();

		return 1;
	}


	/**
	 * Reads the response line by line with the platform default charset and joins the trimmed
	 * lines with no separator, so lines "a " and " b" give "ab".
	 */
	public String get(String paramJsppath)
		throws Exception
	{
		int readByte = 0;

		StringBuffer retbuf = new StringBuffer();
		if(!isDownloadfile(paramJsppath))
		   return null;

		URL dataUrl = new URL(paramJsppath);
		URLConnection dataCon = dataUrl.openConnection();

		if(dataCon == null)
		   return null;

		DataInputStream in =
			new DataInputStream(dataCon.getInputStream());
		BufferedReader d =
			new BufferedReader(new InputStreamReader(in));

		String s;
		
		while((s = d.readLine()) != null) {
			retbuf.append(s.trim());
		}

		d.close();

		return retbuf.toString();
	}

	public static void main(String args[])
		throws Exception
	{
		String dataUrl  = "ftp://bomul2.kornet.net/utility/funstuff/amgb2002.exe";
		String dataUrl2  = "http://192.168.1.22/RDScheduleClient/q.jsp";
		String outputFile = "c:/data.exe";

		URLData mrdData = new URLData();

		String paramString = mrdData.get(dataUrl2);
		System.out.println(paramString);
		String RPPARAM = "/rp";
		String PARAMTOKEN = "/";
		int inx = 0;
		int subinx = 0;

		if(paramString != null) {
			// Takes the text starting one character after "/rp" and running up to the next "/".
			// For "x/rp=abc/y", inx is 1, the value starts at 5 and ends before the slash at 8,
			// giving "abc". With no later slash, it runs to the end.
			if((inx = paramString.indexOf(RPPARAM, 0)) != -1 ) {
				if((subinx = paramString.indexOf(PARAMTOKEN, inx + RPPARAM.length() + 1)) != -1)  {
					paramString = paramString.substring(inx + RPPARAM.length() + 1, subinx);
				} else {
					paramString = paramString.substring(inx + RPPARAM.length() + 1);
				}
			}
		}
	}
}
