/*
 * Prints all bytes from the inherited input stream to standard output, 1024 at most per read,
 * until end of stream.
 */
package com.velvotor.jdf.socket;

import java.io.BufferedInputStream;
import java.io.IOException;

public class DefaultHandler extends Handler{
	public void performTask()  {
		byte[] buffer = new byte[1024];
		
		BufferedInputStream bin = new BufferedInputStream(in);
		try {
			int readCount;
			while((readCount = bin.read(buffer))!=-1) {
				System.out.print(new String(buffer, 0, readCount));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
	}

}
