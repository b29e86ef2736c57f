/*
 * Prints today's date and the number of days in the current month, then steps a yyyyMMdd date from
 * start_dt to end_dt, printing each date with the current time. The loop holds its current date in
 * point_dt[0] and stops once that date passes end_dt or date parsing fails.
 */
package com.lansabex.rpms.bat.intf;

import java.text.ParseException;
import java.util.GregorianCalendar;

public class BATMonthlyIntf {
	
	public static void main(String[] args) {
	
		String start_dt = "20070914";
		String end_dt = "20070916";
		String cur_dt = BATIntfUtil.getShortDateString();
		System.out.println("CUR DATE =====" + " " + cur_dt );
		
		GregorianCalendar today = new GregorianCalendar();
		// getActualMaximum gives the length of the current month, from 28 to 31 depending on month
		// and leap year.
		int maxday = today.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
		System.out.println("MAX = " + maxday);
		
		String[] point_dt = new String[]{start_dt, ""};
		
		try {
			// The date is printed before it is checked, so start_dt is always printed even when it
			// is already after end_dt.
			while (true) {
				// 포인트 날짜가 종료날짜 보다 큰경우 루프를 벗어나며 
				// 포인트 날짜가 종료날짜 이하인 경우만 루프를 수행한다.				
				System.out.println("실행날짜 === " + point_dt[0]);			
				
				try {
					System.out.println("실행시간 === " + BATIntfUtil.currentDate());
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			
		
				point_dt[0] = BATIntfUtil.addDays(point_dt[0], 1, "yyyyMMdd");
				
				// Comparing yyyyMMdd strings as integers matches calendar order, because the year,
				// then the month, then the day fill the digits from most to least significant.
				if (!( Integer.parseInt(point_dt[0]) <= Integer.parseInt(end_dt) )) {
					break;
				}				
				
			}
		} catch (ParseException pe) {
			// A ParseException from addDays ends the whole loop, not just one step.
			pe.printStackTrace();
		}
		
	}

}
