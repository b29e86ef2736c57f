package com.velvotor.jdf.socket;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

 public class SocketLogHandler extends Handler{
	
	public SocketLogHandler() {
	}

	/**
	 * Opened once in append mode when the class loads; if opening fails, writer falls back to
	 * standard error.
	 */
	public static String logFileName = "c:/test.log";
	/*
	 *  라인단위로 출력. true 인수는 자동 flush하게 하는 것임.
	 */
	public static PrintWriter writer= null;
	
	static {
		try {
			FileWriter fw = new FileWriter(logFileName, true); 
			writer = new PrintWriter(new BufferedWriter(fw), true);
		}catch(IOException e) {
			System.err.println(" 로그파일 생성실패["+logFileName+"]");
			e.printStackTrace();
			writer = new PrintWriter(System.err, true);
		}
	}
	
	/**
	 * Each line from the client is written to the shared log with autoflush; the trailing line
	 * needs no newline to be written.
	 */
	public void performTask()  {
		BufferedReader reader=null;
		try {
			reader = new BufferedReader(new InputStreamReader(in));
			String inputLine;
			while((inputLine=reader.readLine())!=null) {
				writer.println(inputLine);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

}
