package com.lansabex.rpms.bat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import standin.oracle.StandinDriver;

/**
 * A fresh in-memory RPMS database per test (schema, master codes and the source systems' sample rows for a run
 * on 20240301), reached by the batches through the rpms.db.url setting.
 */
public abstract class BatchTestBase {

	/**
	 * Counts databases across all tests in the JVM, so every test gets a fresh in-memory database
	 * name and no rows carry over.
	 */
	private static int databases;
	protected Connection con;

	@BeforeEach
	void createDatabase() throws Exception {
		String url = "jdbc:oracle-standin:mem:rpms_batch_" + (++databases);
		// Set before any batch runs, because the batches find their database through these
		// properties.
		System.setProperty("rpms.db.url", url);
		System.setProperty("rpms.db.prod.url", url); // BATIntfProductM also opens the production connection
		con = DriverManager.getConnection(url, "rpms", "rpms");
		// The RPMS schema and master codes must exist before the source rows are loaded.
		for (String script : new String[] { "/sql/rpms-batch.sql", "/sql/source-batch.sql" }) {
			try (Reader r = new InputStreamReader(BatchTestBase.class.getResourceAsStream(script), StandardCharsets.UTF_8)) {
				StandinDriver.runScript(con, r);
			}
		}
	}

	@AfterEach
	void dropDatabase() throws Exception {
		// SHUTDOWN goes before close so the in-memory database is ended.
		con.createStatement().execute("SHUTDOWN");
		con.close();
		// Cleared so a later test cannot reach this test's database through a stale setting.
		System.clearProperty("rpms.db.url");
		System.clearProperty("rpms.db.prod.url");
	}

	/** Runs the batches in turn as "java <batch> 20240301 090000". */
	protected static void run(Class<?>... batches) throws Exception {
		// main is static, so the target is null. The cast to Object passes the String[] as the
		// single argument instead of spreading it as varargs. The 20240301 and 090000 values are
		// the REG_DT and REG_TM the tests query by.
		for (Class<?> batch : batches) batch.getMethod("main", String[].class).invoke(null, (Object) new String[] { "20240301", "090000" });
	}

	protected void exec(String sql) throws Exception {
		con.createStatement().execute(sql);
	}

	/** The first column of the first row, or null. */
	protected String one(String sql, Object... params) throws Exception {
		// Only the first row is read; closing the statement also closes its result set.
		try (PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		}
	}

	/** The last log row of the division: "SUCCESS_YN SOURCE_CNT SUCCESS_CNT ERROR_CNT", and LOG_TITLE when not successful. */
	protected void assertLog(String table, String logDiv, String expected) throws Exception {
		// DECODE has no default, so for 'Y' it yields null and the concatenation ends after
		// ERROR_CNT. The MAX(SEQ) subquery picks the latest run's row when a division was logged
		// more than once.
		assertEquals(expected, one("SELECT SUCCESS_YN || ' ' || SOURCE_CNT || ' ' || SUCCESS_CNT || ' ' || ERROR_CNT || DECODE(SUCCESS_YN, 'N', ' ' || LOG_TITLE) FROM " + table
			+ " WHERE LOG_DIV = ? AND SEQ = (SELECT MAX(SEQ) FROM " + table + " WHERE LOG_DIV = ?)", logDiv, logDiv));
	}
}
