package com.lansabex.rpms.bat.intf;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

import com.lansabex.rpms.bat.BATUtil;

/**
 * Utilities of the interface batches: the BATUtil members plus the production connection.
 */
public class BATIntfUtil extends BATUtil {

	// The production system's connection, rpms.db.prod.*.
	public static Connection getProductConnection() throws IOException, SQLException {
		// The same prefix MonthlyStastics picks when its flag is "Y".
		return getConnection("rpms.db.prod");
	}

	// Today as yyyyMMdd.
	public static String getShortDateString() {
		// The JVM's default time zone decides the day.
		return getFormatString("yyyyMMdd");
	}

	// Now as yyyy-MM-dd HH:mm:ss.
	public static String currentDate() {
		return getFormatString("yyyy-MM-dd HH:mm:ss");
	}
}
