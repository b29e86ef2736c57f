package com.eltara.rpms.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;

/**
 * Date and text helpers of RPMS; dates are yyyyMMdd strings.
 */
public class Common {

	// e.g. ("20240301", -1) gives "20240229".
	public static String addDays(String date, int days) throws ParseException {
		// The parse is lenient, so an impossible day rolls over: "20240230" is read as "20240301".
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		Calendar cal = Calendar.getInstance();
		cal.setTime(format.parse(date));
		cal.add(Calendar.DATE, days);
		return format.format(cal.getTime());
	}

	// e.g. ("20240131", 1) gives "20240229": the day is kept where the month has it, else its last day.
	public static String addMonths(String date, int months) {
		// BASIC_ISO_DATE rejects such a day instead, throwing an unchecked DateTimeParseException.
		return LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE).plusMonths(months).format(DateTimeFormatter.BASIC_ISO_DATE);
	}

	// The last day of the date's month, e.g. "20240215" gives "20240229".
	public static String lastDayOfMonth(String date) {
		LocalDate day = LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE);
		return day.withDayOfMonth(day.lengthOfMonth()).format(DateTimeFormatter.BASIC_ISO_DATE);
	}

	// Doubles each single quote for an SQL literal, e.g. it's gives it''s.
	public static String qMark(String str) {
		// null throws NullPointerException here, unlike Util.qMark.
		return str.replace("'", "''");
	}
}
