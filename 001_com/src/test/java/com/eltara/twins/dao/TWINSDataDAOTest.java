/*
 * Checks TWINSDataDAO's name lookup, month-end and daily-delete calls, and DAOSupport's
 * bound-parameter queries, each test on a test database it opens for itself and closes with
 * try-with-resources.
 */
package com.eltara.twins.dao;

import static com.eltara.rpms.TestDb.exec;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

import com.eltara.rpms.TestDb;

class TWINSDataDAOTest {

	@Test
	void readsNamesMonthEndsAndDeletesDailyRows() throws Exception {
		try (Connection con = TestDb.open("twinsdata")) {
			exec(con, "INSERT INTO TWINS_NAME_MASTER (NAME_CODE, NATIVE) VALUES ('G2', 'Passenger cars')");
			// One February row and two March rows share the data id, group and input type that
			// both delete calls pass.
			exec(con, "INSERT INTO TWINS_COMMON (YYYY, MM, DD, DATA_ID, GROUP2, INPUT_GUBUN) VALUES ('2024', '02', '01', 'SALE', 'G2', 'D')");
			exec(con, "INSERT INTO TWINS_COMMON (YYYY, MM, DD, DATA_ID, GROUP2, INPUT_GUBUN) VALUES ('2024', '03', '01', 'SALE', 'G2', 'D')");
			exec(con, "INSERT INTO TWINS_COMMON (YYYY, MM, DD, DATA_ID, GROUP2, INPUT_GUBUN) VALUES ('2024', '03', '02', 'SALE', 'G2', 'D')");
			TWINSDataDAO dao = new TWINSDataDAO();
			assertEquals("Passenger cars", dao.getOneValue("G2"));
			// An unknown code gives an empty string, not null.
			assertEquals("", dao.getOneValue("NONE"));
			// 2024 is a leap year, so February ends on the 29th.
			assertEquals("29", dao.getLastDay("2024", "02"));
			// The delete answers "dbsuccess" both for a month with one matching row and for one
			// with two.
			assertEquals("dbsuccess", dao.deleteProdSaleDaily("2024", "02", "SALE", "G2", "D"));
			assertEquals("dbsuccess", dao.deleteProdSaleDaily("2024", "03", "SALE", "G2", "D"));
		}
	}

	@Test
	void findsARowByAValueWithASlashOrPercentSign() throws Exception {
		try (Connection con = TestDb.open("twinsslash")) {
			exec(con, "INSERT INTO TWINS_NAME_MASTER (NAME_CODE, NATIVE) VALUES ('4WD/AWD', 'All wheel drive')");
			exec(con, "INSERT INTO TWINS_NAME_MASTER (NAME_CODE, NATIVE) VALUES ('100%', 'Full')");
			// Both values are bound as parameters and compared with =, so the slash and the
			// percent sign are matched literally; under = the percent sign is no wildcard.
			String sql = "SELECT NATIVE FROM TWINS_NAME_MASTER WHERE NAME_CODE = ?";
			assertEquals("All wheel drive", DAOSupport.executeQueryOneValue("java:/jdbc/rpmsDS", sql, new String[] { "4WD/AWD" }));
			assertEquals("[Full]", DAOSupport.executeQueryOneColumnList("java:/jdbc/rpmsDS", sql, new String[] { "100%" }).toString());
		}
	}
}
