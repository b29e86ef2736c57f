package com.lansabex.rpms.bat;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

/**
 * Members shared by BATConvUtil, BATIntfUtil and BATTotalUtil: date strings, null checks, the
 * batch connection read from /rpms.properties, and null-safe close.
 */
public class BATUtil {

	// The current date and time in the given pattern, e.g. "yyyyMMddHHmmss".
	public static String getFormatString(String pattern) {
		// A new format per call, since SimpleDateFormat is not thread-safe and must not become a
		// shared static; the default time zone applies.
		return new SimpleDateFormat(pattern).format(new Date());
	}

	// Never null: null gives "", any other value is trimmed.
	public static String nullCheck(String str) {
		return str == null ? "" : str.trim();
	}

	// date (in pattern) moved by days, in the same pattern, e.g. ("20240301", -1, "yyyyMMdd") gives "20240229".
	public static String addDays(String date, int days, String pattern) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		Calendar cal = Calendar.getInstance();
		// Lenient parse: a day out of range rolls over rather than failing, e.g. day 30 of
		// February.
		cal.setTime(format.parse(date));
		cal.add(Calendar.DATE, days);
		return format.format(cal.getTime());
	}

	// A setting of /rpms.properties; a system property of the same name overrides it.
	public static String getSetting(String key) throws IOException {
		Properties props = new Properties();
		// The file is read again on every call, three times per getConnection; a missing resource
		// leaves only system properties.
		try (InputStream in = BATUtil.class.getResourceAsStream("/rpms.properties")) {
			if (in != null) props.load(in);
		}
		// null when neither source has the key.
		return System.getProperty(key, props.getProperty(key));
	}

	// The connection named by the settings prefix + ".url", ".user", ".password".
	public static Connection getConnection(String prefix) throws IOException, SQLException {
		// The caller owns the connection; JDBC connections start in auto-commit, which
		// MonthlyStastics turns off.
		return DriverManager.getConnection(getSetting(prefix + ".url"), getSetting(prefix + ".user"), getSetting(prefix + ".password"));
	}

	// The batch (development) connection, rpms.db.*.
	public static Connection getConnection() throws IOException, SQLException {
		return getConnection("rpms.db");
	}

	public static void close(ResultSet rs) {
		// Close errors are printed, not thrown, so a close in finally cannot replace the exception
		// already on its way.
		try { if (rs != null) rs.close(); } catch (SQLException se) { se.printStackTrace(); }
	}

	public static void close(PreparedStatement pstmt) {
		try { if (pstmt != null) pstmt.close(); } catch (SQLException se) { se.printStackTrace(); }
	}

	public static void close(Connection con) {
		try { if (con != null) con.close(); } catch (SQLException se) { se.printStackTrace(); }
	}
}
