package com.velvotor.jdf;

import java.text.DecimalFormat;

public final class CurrencyUtil {
	
	/**
	 * One formatter shared by all callers; DecimalFormat is not thread-safe, so calls that use it
	 * are synchronized.
	 */
	private static DecimalFormat df = new DecimalFormat( "###,##0" );

	public static synchronized String getWon(double w){
		return df.format( w );
	}
	
	public static synchronized String getWon(int w){
		return df.format( w );
	}
	
	public static synchronized String getWon(long w){
		return df.format( w );
	}
	
	public static String getWon(String w){
		
		// Null or unparsable text falls back to zero, so getWon("abc") returns "0" instead of
		// throwing.
		double d = 0;
		try{
			d = Double.valueOf(w).doubleValue();
		}catch (Exception e) {
			d = 0;
		}
		
		return getWon( d );
	}

}
