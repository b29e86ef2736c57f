package com.eltara.twins.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * String and date helpers of the TWINS framework.
 */
public class Util {

	// null gives "", anything else its string.
	public static String nullToString(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	// Today as yyyyMMdd, the kind 4 every caller passes.
	public static String getDate(int kind) {
		// kind is not read: every value gives today as yyyyMMdd, in the JVM's default time zone.
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	// The yyyyMMdd date moved by days, e.g. ("20240301", -1) gives "20240229"; an unreadable date is returned as it is.
	public static String getAddDate(String date, int days) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		try {
			Calendar cal = Calendar.getInstance();
			// The parse is lenient, so "20240230" becomes "20240301"; only text that cannot be
			// read at all reaches the catch.
			cal.setTime(format.parse(date));
			cal.add(Calendar.DATE, days);
			return format.format(cal.getTime());
		} catch (ParseException e) {
			return date;
		}
	}

	// The current time as HH:mm:ss.
	public static String getTime() {
		return new SimpleDateFormat("HH:mm:ss").format(new Date());
	}

	// Drops every '.', e.g. "2024.03.01" gives "20240301"; null gives "".
	public static String removeDot(String str) {
		return nullToString(str).replace(".", "");
	}

	// Drops every ',', e.g. "1,234.5" gives "1234.5"; null gives "".
	public static String removeComma(String str) {
		return nullToString(str).replace(",", "");
	}

	// Doubles each single quote for an SQL literal, e.g. it's gives it''s; null gives "".
	public static String qMark(String str) {
		return nullToString(str).replace("'", "''");
	}

	// Today in the given pattern; YYYY and DD are read as yyyy and dd.
	public static String dateFormat(String pattern) {
		// Only the exact runs YYYY and DD change: "YYYY.MM.DD" becomes "yyyy.MM.dd", while "YY" or
		// a single "D" keep SimpleDateFormat's meaning.
		return new SimpleDateFormat(pattern.replace("YYYY", "yyyy").replace("DD", "dd")).format(new Date());
	}
}
