/*
 * Seeds one in-memory database with orders, warehouse returns, supplier arrivals and analysis
 * results, runs the monthly statistics batch against it, then reads the stored month back through
 * StatisticsDAO. The batch and the DAO reach the same data by two routes. The batch uses the
 * rpms.db settings that batchConnection sets, and the DAO uses the JNDI data source that
 * TestDb.open binds. So both TestDb calls must come before main.
 */
import static com.eltara.rpms.TestDb.exec;
import static com.eltara.rpms.TestDb.vo;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

import com.eltara.rpms.TestDb;
import com.eltara.rpms.dao.inspect.StatisticsDAO;

/** The monthly statistics of March 2024, run on 1 April as Claimbatch does, read back by StatisticsDAO. */
class MonthlyStasticsTest {

	@Test
	void storesTheMonthBeforeForTheStatisticsScreens() throws Exception {
		try (Connection con = TestDb.open("monthly")) {
			// Without this, the batch would open the database named in rpms.properties, and the
			// assertions would find nothing it wrote.
			TestDb.batchConnection("monthly");
			exec(con, "INSERT INTO RP_CARRIER_CODE (DEALER_CD, CARRIER_DESC, USEFLAG) VALUES ('D001', 'PS', 'Y')");
			// two orders in March, one back in the warehouse three days later
			exec(con, "INSERT INTO RP_ORDER_LIST (DEALER_CD, CLAIM_NO, CDATE) VALUES ('D001', 'C1', '20240305')");
			exec(con, "INSERT INTO RP_ORDER_LIST (DEALER_CD, CLAIM_NO, CDATE) VALUES ('D001', 'C2', '20240320')");
			// A February order, so the March order count stays 2 (C1 and C2).
			exec(con, "INSERT INTO RP_ORDER_LIST (DEALER_CD, CLAIM_NO, CDATE) VALUES ('D001', 'C0', '20240228')");
			// C1 comes back three days after its order (0305 to 0308), which gives 1 return, 3
			// days, a rate of 50 and 1 not returned.
			exec(con, "INSERT INTO RP_WH_LIST (DEALER_CD, CLAIM_NO, CDATE) VALUES ('D001', 'C1', '20240308')");
			// two parts forwarded to supplier S1 in March, one analysed by it
			exec(con, "INSERT INTO RP_DESTINATION (DEST_CD, DEST_NM, DEST_KIND) VALUES ('S1', 'Supplier one', 'S')");
			exec(con, "INSERT INTO RP_ARRIVE_MASTER (TAG_NO, DESTINATION, CUR_POS, ARRIVE_DT) VALUES ('T1', 'S1', 'TRA', '20240310')");
			exec(con, "INSERT INTO RP_ARRIVE_MASTER (TAG_NO, DESTINATION, CUR_POS, ARRIVE_DT) VALUES ('T2', 'S1', 'TRA', '20240311')");
			// The result is dated in April yet still counts as the one analysed part of March.
			exec(con, "INSERT INTO RP_RESULT (TAG_NO, AN_FLAG, AN_RESULT, CDATE) VALUES ('T1', 'SUP', 'SPC', '20240402')");

			MonthlyStastics.main(new String[] { "N", "20240401" });
			// Cleared before the reads so the settings do not leak into later tests; the DAO reads
			// through the JNDI data source instead.
			TestDb.batchConnection(null);

			StatisticsDAO dao = new StatisticsDAO();
			// Month key, orders, returns, days to return, return rate, not returned: 2 March
			// orders, C1 returned after 3 days, 1 of 2 = 50, and C2 still out.
			assertEquals("[[202403, 2, 1, 3, 50, 1]]", dao.Statistics_total(vo("kim", "GROUP_01", "", "y_month", "2024-03")).toString());
			// Two S1 arrivals in March with one analysed: 1 of 2 = 50.
			assertEquals("[[Official, 202403, 2, 1, 50]]", dao.Statistics_inspect_total(vo("kim", "GROUP_01", "", "y_month", "2024-03")).toString());
			// no overseas arrivals in March: no line of empty figures
			assertEquals("[]", dao.Statistics_inspect_ov_total(vo("kim", "GROUP_01", "", "y_month", "2024-03")).toString());
		}
	}

	@Test
	void countsArrivalsAndStatusChangesOfEqualNumberBoth() throws Exception {
		try (Connection con = TestDb.open("monthly_forwarding")) {
			TestDb.batchConnection("monthly_forwarding");
			exec(con, "INSERT INTO RP_DESTINATION (DEST_CD, DEST_NM, DEST_KIND) VALUES ('S1', 'Supplier one', 'S')");
			// two parts arrived at S1 and two more sent there by a status change, all in March
			exec(con, "INSERT INTO RP_ARRIVE_MASTER (TAG_NO, DESTINATION, CUR_POS, ARRIVE_DT) VALUES ('T1', 'S1', 'TRA', '20240310')");
			exec(con, "INSERT INTO RP_ARRIVE_MASTER (TAG_NO, DESTINATION, CUR_POS, ARRIVE_DT) VALUES ('T2', 'S1', 'TRA', '20240311')");
			exec(con, "INSERT INTO RP_PART_HEADER (DEALER_CD, CLAIM_NO, TAG_NO, DEST_2) VALUES ('D001', 'C3', 'T3', 'S1')");
			exec(con, "INSERT INTO RP_PART_HEADER (DEALER_CD, CLAIM_NO, TAG_NO, DEST_2) VALUES ('D001', 'C4', 'T4', 'S1')");
			// The status changes to TRA add T3 and T4 to the two arrivals, so 4 parts with 1
			// analysed give 1 of 4 = 25.
			exec(con, "INSERT INTO RP_STATUS_CHANGE (TAG_NO, AFTER_STATUS, UPDATE_DT) VALUES ('T3', 'TRA', '20240312')");
			exec(con, "INSERT INTO RP_STATUS_CHANGE (TAG_NO, AFTER_STATUS, UPDATE_DT) VALUES ('T4', 'TRA', '20240313')");
			exec(con, "INSERT INTO RP_RESULT (TAG_NO, AN_FLAG, AN_RESULT, CDATE) VALUES ('T1', 'SUP', 'SPC', '20240402')");

			MonthlyStastics.main(new String[] { "N", "20240401" });
			TestDb.batchConnection(null);

			assertEquals("[[Official, 202403, 4, 1, 25]]", new StatisticsDAO().Statistics_inspect_total(vo("kim", "GROUP_01", "", "y_month", "2024-03")).toString());
		}
	}
}
