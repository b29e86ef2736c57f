/*
 * Feeds orders and warehouse returns of two carriers to StatisticsDAO. It checks the per-carrier
 * figures of March 2024 and the total row built from them.
 */
package com.eltara.rpms.dao.inspect;

import static com.eltara.rpms.TestDb.exec;
import static com.eltara.rpms.TestDb.vo;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

import com.eltara.rpms.TestDb;

class StatisticsDAOTest {

	@Test
	void returnFiguresPerCarrierOfAMonth() throws Exception {
		try (Connection con = TestDb.open("statistics")) {
			exec(con, "INSERT INTO RP_CARRIER_CODE (DEALER_CD, CARRIER_DESC) VALUES ('D001', 'PS')");
			exec(con, "INSERT INTO RP_CARRIER_CODE (DEALER_CD, CARRIER_DESC) VALUES ('D002', 'TS')");
			// Orders reach their carrier by DEALER_CD: D001 is PS and D002 is TS.
			exec(con, "INSERT INTO RP_ORDER_LIST (DEALER_CD, CLAIM_NO, CDATE) VALUES ('D001', 'C1', '20240305')");
			exec(con, "INSERT INTO RP_ORDER_LIST (DEALER_CD, CLAIM_NO, CDATE) VALUES ('D001', 'C2', '20240320')");
			exec(con, "INSERT INTO RP_ORDER_LIST (DEALER_CD, CLAIM_NO, CDATE) VALUES ('D002', 'C3', '20240301')");
			exec(con, "INSERT INTO RP_WH_LIST (DEALER_CD, CLAIM_NO, CDATE) VALUES ('D001', 'C1', '20240308')");
			// C3 comes back in April, 35 days after its order of 1 March, and still counts for
			// March.
			exec(con, "INSERT INTO RP_WH_LIST (DEALER_CD, CLAIM_NO, CDATE) VALUES ('D002', 'C3', '20240405')");

			StatisticsDAO dao = new StatisticsDAO();
			// carrier, orders, returns, days to return, return rate, not returned
			assertEquals("[[PS, 2, 1, 3, 50, 1], [TS, 1, 1, 35, 100, 0]]", dao.Statistics_month(vo("kim", "GROUP_01", "", "y_month", "2024-03")).toString());
			// The total adds orders (3), returns (2) and not returned (1) but averages days and
			// rates over the carriers: (3 + 35) / 2 = 19 and (50 + 100) / 2 = 75.
			assertEquals("[[합계, 3, 2, 19, 75, 1]]", dao.total_Statistics_month(vo("kim", "GROUP_01", "", "y_month", "2024-03")).toString());
		}
	}

	@Test
	void aCarrierWithoutReturnsStaysInTheFigures() throws Exception {
		try (Connection con = TestDb.open("statistics_noreturn")) {
			exec(con, "INSERT INTO RP_CARRIER_CODE (DEALER_CD, CARRIER_DESC) VALUES ('D001', 'PS')");
			exec(con, "INSERT INTO RP_CARRIER_CODE (DEALER_CD, CARRIER_DESC) VALUES ('D002', 'TS')");
			exec(con, "INSERT INTO RP_ORDER_LIST (DEALER_CD, CLAIM_NO, CDATE) VALUES ('D001', 'C1', '20240305')");
			exec(con, "INSERT INTO RP_ORDER_LIST (DEALER_CD, CLAIM_NO, CDATE) VALUES ('D001', 'C2', '20240320')");
			exec(con, "INSERT INTO RP_ORDER_LIST (DEALER_CD, CLAIM_NO, CDATE) VALUES ('D002', 'C3', '20240301')");
			exec(con, "INSERT INTO RP_WH_LIST (DEALER_CD, CLAIM_NO, CDATE) VALUES ('D001', 'C1', '20240308')");

			StatisticsDAO dao = new StatisticsDAO();
			// TS, with no return, shows 0 returns, null days, a rate of 0 and 1 not returned, yet
			// keeps its row.
			assertEquals("[[PS, 2, 1, 3, 50, 1], [TS, 1, 0, null, 0, 1]]", dao.Statistics_month(vo("kim", "GROUP_01", "", "y_month", "2024-03")).toString());
			// The null days stay out of the average, leaving 3, while the rate averages (50 + 0) /
			// 2 = 25.
			assertEquals("[[합계, 3, 1, 3, 25, 2]]", dao.total_Statistics_month(vo("kim", "GROUP_01", "", "y_month", "2024-03")).toString());
		}
	}
}
