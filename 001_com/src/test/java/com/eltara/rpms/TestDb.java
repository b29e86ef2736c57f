package com.eltara.rpms;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.Locale;

import javax.naming.InitialContext;

import com.eltara.twins.bean.UserInfo;
import com.eltara.twins.vo.CommonVO;
import com.eltara.twins.vo.PageVO;

import standin.oracle.StandinDriver;

/**
 * Test database: an in-memory Oracle stand-in with the RPMS schemas, bound in JNDI as java:/jdbc/rpmsDS the
 * way the DAOs look it up. The returned connection keeps the database alive; close it when done.
 */
public final class TestDb {

	/**
	 * Serves as both user name and password.
	 */
	public static final String USER = "rpms";

	public static String url(String name) {
		return "jdbc:oracle-standin:mem:" + name;
	}

	public static Connection open(String name) throws Exception {
		Connection con = DriverManager.getConnection(url(name), USER, USER);
		// The three schema scripts run on this connection, in this order, before the data source
		// is bound.
		for (String script : new String[] { "/sql/rpms-batch.sql", "/sql/rpms-claim.sql", "/sql/source-claim.sql" }) {
			// A script missing from the test classpath gives a null stream, and the reader then
			// throws NullPointerException.
			try (Reader in = new InputStreamReader(TestDb.class.getResourceAsStream(script), StandardCharsets.UTF_8)) {
				StandinDriver.runScript(con, in);
			}
		}
		// rebind replaces any earlier binding, so DAOs always reach the database opened last.
		new InitialContext().rebind("java:/jdbc/rpmsDS", StandinDriver.dataSource(url(name), USER, USER));
		return con;
	}

	/** Points the batches' connection settings (rpms.properties keys) at the named test database, or back at the file with null. */
	public static void batchConnection(String name) {
		// The three keys are always set or cleared together. The url key gets the JDBC url, and
		// user and password both get USER.
		for (String key : new String[] { "rpms.db.url", "rpms.db.user", "rpms.db.password" }) {
			if (name == null) System.clearProperty(key);
			else System.setProperty(key, key.endsWith("url") ? url(name) : USER);
		}
	}

	/** Runs one statement with its values bound in order. */
	public static int exec(Connection con, String sql, Object... args) throws Exception {
		try (PreparedStatement ps = con.prepareStatement(sql)) {
			// JDBC parameters are 1-based.
			for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
			return ps.executeUpdate();
		}
	}

	/** The first column of the first row, as text (null when there is no row). */
	public static String one(Connection con, String sql, Object... args) throws Exception {
		try (PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	/** Today moved by the given days, as YYYYMMDD. */
	public static String day(int plusDays) {
		// BASIC_ISO_DATE has no separators, e.g. 20240305, matching the YYYYMMDD text columns.
		// Negative days can cross into the previous month.
		return LocalDate.now().plusDays(plusDays).format(DateTimeFormatter.BASIC_ISO_DATE);
	}

	/** A CommonVO as the web layer hands it to the DAOs: request map, page 1, signed-in user, locale. */
	public static CommonVO vo(String userId, String groupCode, String dealerCd, String... keyValues) {
		Map<String, Object> request = new HashMap<String, Object>();
		// Read as key, value pairs. An odd number of strings throws ArrayIndexOutOfBoundsException
		// on the last key.
		for (int i = 0; i < keyValues.length; i += 2) request.put(keyValues[i], keyValues[i + 1]);
		CommonVO cvo = new CommonVO();
		// The same map goes under both keys, so a DAO reading either one sees the same values.
		cvo.setValue("com.eltara.twins.Constatnts.REQUEST_MAP", request);
		cvo.setValue("formMap", request);
		cvo.setValue("pageVO", new PageVO());
		cvo.setValue("user_info", new UserInfo(userId, groupCode, dealerCd));
		// Korean by default. A test overrides this key to see English texts.
		cvo.setValue("org.apache.struts.action.LOCALE", Locale.KOREAN);
		return cvo;
	}
}
