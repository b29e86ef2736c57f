package com.lansabex.rpms.bat.total;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

class BATTotalLogTest {

	@Test
	void runWithoutDataWritesOneCommittedLogRowPerRunNumberedBySeq() throws Exception {
		String url = "jdbc:h2:mem:rpms5total;DB_CLOSE_DELAY=-1";
		System.setProperty("rpms.db.url", url);
		System.setProperty("rpms.db.user", "sa");
		System.setProperty("rpms.db.password", "");
		try (Connection con = DriverManager.getConnection(url, "sa", ""); Statement st = con.createStatement()) {
			st.execute("CREATE TABLE VW_CAR_WORK (EDIT_DT VARCHAR(8), CONV_FLAG CHAR(1))");
			st.execute("CREATE TABLE TB_LOG_TOTAL (LOG_DIV VARCHAR(2), REG_DT VARCHAR(8), REG_TM VARCHAR(6), SEQ INT, SRC_DT VARCHAR(8),"
					+ " START_DT VARCHAR(14), END_DT VARCHAR(14), SOURCE_CNT INT, ERROR_CNT INT, SUCCESS_YN CHAR(1), SUCCESS_CNT INT,"
					+ " LOG_TITLE VARCHAR(200), LOG_DESC VARCHAR(4000))");

			BATTotalRepairWorkM.main(new String[] { "20240301", " 101500 " });
			BATTotalRepairWorkM.main(new String[] { "20240301", "101500" });

			ResultSet rs = st.executeQuery("SELECT * FROM TB_LOG_TOTAL ORDER BY SEQ");
			for (int seq = 1; seq <= 2; seq++) {
				assertTrue(rs.next());
				assertEquals("04", rs.getString("LOG_DIV"));
				assertEquals("20240301", rs.getString("REG_DT"));
				assertEquals("101500", rs.getString("REG_TM"));
				assertEquals(seq, rs.getInt("SEQ"));
				assertEquals("20240229", rs.getString("SRC_DT"));
				assertEquals(14, rs.getString("END_DT").length());
				assertEquals(0, rs.getInt("SOURCE_CNT") + rs.getInt("ERROR_CNT") + rs.getInt("SUCCESS_CNT"));
				assertEquals("N", rs.getString("SUCCESS_YN"));
				assertEquals("DATA NOT EXISTS", rs.getString("LOG_TITLE"));
			}
			assertFalse(rs.next());
			st.execute("DROP ALL OBJECTS");
		} finally {
			System.clearProperty("rpms.db.url");
			System.clearProperty("rpms.db.user");
			System.clearProperty("rpms.db.password");
		}
	}
}
