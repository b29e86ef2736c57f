/*
 * Loads message.properties from a fixed, OS-dependent path into static fields shared by every
 * caller; constructing an instance is what triggers the load, and each construction reloads it.
 */
package com.rennofen.reportdesigner30.install;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.util.Properties;

public class GetMessageProperties {
	
	public static java.io.FileInputStream reader1=null;
	public static java.io.BufferedInputStream breader1=null;
	public static java.util.Properties p = null;
	public static String dir = null;
	
	public GetMessageProperties() {	

		// Any os.name that contains "window" in any letter case picks the Windows path; every
		// other system uses /etc.
		String os=System.getProperty("os.name");
					
		// 윈도우일 경우   message.properties 위치는 C:/RDServer 이다.
		if((os.toLowerCase()).indexOf("window") != -1) {
			dir = "C:/RDServer/message.properties";
		
		}else{
			dir = "/etc/RDServer/message.properties";
		
		}

		// If opening the file fails, the error is printed and p keeps its previous value, which is
		// null before any successful load.
		try {				
			// 해당 위치에서 message.properties를 읽는다.
			reader1=new FileInputStream(dir);
			breader1 =new BufferedInputStream(reader1);
			p = new Properties();
			p.load(breader1);
			breader1.close();		
			
		} catch(Exception e) {
			System.out.println("properties error!!"+e);
		}

	}
}
