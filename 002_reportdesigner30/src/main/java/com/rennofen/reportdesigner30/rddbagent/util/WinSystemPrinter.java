/*
 * Declares a native method from the rdprn library that returns the system printer list as bytes.
 * main decodes them with the default charset and prints each comma-separated name.
 */
package com.rennofen.reportdesigner30.rddbagent.util;

import java.util.StringTokenizer;

public class WinSystemPrinter
{
	static {
		try {
		 	System.loadLibrary("rdprn");
		} catch (Throwable t) {
		}
	}

	public native byte[] getSystemPrinters();

	public static void main(String args[])
	{

		String str = "";

		try {
			str = new String(new WinSystemPrinter().getSystemPrinters());

			System.out.println(new String(new WinSystemPrinter().getSystemPrinters()));
		} catch (Throwable t) {
			t.printStackTrace();
		}


		StringTokenizer st = new StringTokenizer(str, ",");

		while(st.hasMoreTokens())
		{
			System.out.println(st.nextToken());
		}
	}
}
