import static com.eltara.rpms.TestDb.exec;
import static com.eltara.rpms.TestDb.one;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.eltara.rpms.TestDb;

/**
 * The daily claim batch on the 1st of this month, on the claims of the day before. Claimbatch reads the clock once,
 * into its static dates, and keeps its SQL in static buffers: the test gives those dates the run's date (the 1st,
 * when the monthly counters start again and the statistics run), lays the data out around it and runs the batch
 * once for all the checks.
 */
class ClaimbatchTest {

	static Connection con;
	static final LocalDate RUN = LocalDate.now().withDayOfMonth(1);
	static final String CLAIM_DT = day(-1);

	static String day(int plusDays) {
		return RUN.plusDays(plusDays).format(DateTimeFormatter.BASIC_ISO_DATE);
	}

	@BeforeAll
	static void runBatchOnYesterdaysClaims() throws Exception {
		con = TestDb.open("claimbatch");
		TestDb.batchConnection("claimbatch");
		exec(con, "INSERT INTO RP_CARRIER_CODE (DEALER_CD, DEALER_NM, CARRIER_DESC, USEFLAG) VALUES ('D001', 'Dealer', 'PS', 'Y')");
		// claim C100 with two parts of P100, and the tag the dealer printed for it
		exec(con, "INSERT INTO TB_TOTAL_REPAIR (DEALER_CD, CLAIM_NO, WIP_NO, VIN, PFP_NO, PROVIDE_CD, DRV_DIST, RECOMPENSE_DIV, REPAIR_DT, CLAIM_DT)"
				+ " VALUES ('D001', 'C100', 'W100', 'VIN100', 'P100', 'S1', 1200, 'W', ?, ?)", day(-3), CLAIM_DT);
		exec(con, "INSERT INTO TB_TOTAL_PART (DEALER_CD, CLAIM_NO, VIN, PART_SEQ, EXPART_NO, EXPART_CNT) VALUES ('D001', 'C100', 'VIN100', '1', 'P100', 2)");
		exec(con, "INSERT INTO TB_TOTAL_CAR (VIN, OFFLINE_DT) VALUES ('VIN100', '20230101')");
		exec(con, "INSERT INTO RP_TAG_HEADER (TAG_NO, DEALER_CD, CLAIM_NO, WIP_NO, VIN, PFP_NO, SUPPLIER_CD, PARTS_COUNT, WORK_USER,"
				+ " PRINT_TAG, CDATE) VALUES ('T100', 'D001', 'C100', 'W100', 'VIN100', 'P100', ' ', 2, 'kim', 'Y', ?)", day(-3));
		// the tag's blank supplier is taken from the part master: flag U before S
		exec(con, "INSERT INTO TB_PART_INFO (PART_NO, PART_START_DT, PART_END_DT, PROVIDE_CD, FLAG) VALUES ('P100', '19900101', '29991231', 'V2', 'S')");
		exec(con, "INSERT INTO TB_PART_INFO (PART_NO, PART_START_DT, PART_END_DT, PROVIDE_CD, FLAG) VALUES ('P100', '20000101', '20001231', 'V1', 'U')");
		// C050 (claimed ten days ago) is replaced by C200, claimed yesterday
		exec(con, "INSERT INTO RP_PART_HEADER (DEALER_CD, CLAIM_NO, VIN, PFP_NO, STATUS, CLAIM_DT) VALUES ('D001', 'C050', 'VIN050', 'P050', 'CLE', ?)", day(-10));
		exec(con, "INSERT INTO TB_TOTAL_REPAIR (DEALER_CD, CLAIM_NO, VIN, PFP_NO, BEF_CLAIM_NO, CLAIM_DT) VALUES ('D001', 'C200', 'VIN050', 'P050', 'C050', ?)", CLAIM_DT);
		// C300 came in through head office (H/O tag, no parts)
		exec(con, "INSERT INTO TB_TOTAL_REPAIR (DEALER_CD, CLAIM_NO, VIN, PFP_NO, CLAIM_DT) VALUES ('D001', 'C300', 'VIN300', 'P300', ?)", CLAIM_DT);
		exec(con, "INSERT INTO RP_TAG_HEADER (TAG_NO, DEALER_CD, CLAIM_NO, VIN, PFP_NO, HO, PRINT_TAG, CDATE) VALUES ('T300', 'D001', 'C300', 'VIN300', 'P300', 'Y', 'Y', ?)", day(-5));
		// designated collection of P100 under warranty types A or W: 5 a month, 10 in all, 2 and 3 collected so far
		exec(con, "INSERT INTO RP_DG_RETURN (RETURN_SEQ, PFP_NO, RECONPENSE_FLAG, CHARGE_USER, DESTINATION, MONTH_CNT, TOTAL_CNT, ACT_MONTH_CNT, ACT_TOTAL_CNT)"
				+ " VALUES ('1', 'P100', 'AW', 'lee', 'DEST1', 5, 10, 2, 3)");

		// P200 to collect once a month, 10 in all: of its two claims, C210's tag was returned before
		exec(con, "INSERT INTO RP_DG_RETURN (RETURN_SEQ, PFP_NO, MONTH_CNT, TOTAL_CNT, ACT_MONTH_CNT, ACT_TOTAL_CNT) VALUES ('2', 'P200', 1, 10, 0, 0)");
		collected("P200", "T210", "T220");
		// P400 to collect once in all, no monthly limit: the same two claims
		exec(con, "INSERT INTO RP_DG_RETURN (RETURN_SEQ, PFP_NO, MONTH_CNT, TOTAL_CNT, ACT_MONTH_CNT, ACT_TOTAL_CNT) VALUES ('3', 'P400', 0, 1, 0, 0)");
		collected("P400", "T410", "T420");

		// an order of last month, back in the warehouse two days later (the monthly statistics)
		exec(con, "INSERT INTO RP_ORDER_LIST (DEALER_CD, CLAIM_NO, CDATE) VALUES ('D001', 'C900', ?)", day(-20));
		exec(con, "INSERT INTO RP_WH_LIST (DEALER_CD, CLAIM_NO, CDATE) VALUES ('D001', 'C900', ?)", day(-18));

		// the dates Claimbatch's static initializer takes from the clock, for a run on RUN
		String[][] dates = { { "strToday", day(0) }, { "strClaimDate", CLAIM_DT }, { "strEndDate", day(-30) } };
		for (String[] date : dates) {
			Field field = Claimbatch.class.getDeclaredField(date[0]);
			field.setAccessible(true);
			field.set(null, date[1]);
		}
		Claimbatch.main(new String[0]);
	}

	/** Matched claims of the part, claimed five days ago, one for each tag (claim C.. of tag T..); the first tag was returned before. */
	static void collected(String pfpNo, String... tags) throws Exception {
		for (String tag : tags) {
			String claim = "C" + tag.substring(1);
			exec(con, "INSERT INTO TB_TOTAL_REPAIR (DEALER_CD, CLAIM_NO, VIN, PFP_NO, CLAIM_DT) VALUES ('D001', ?, ?, ?, ?)", claim, "V" + tag, pfpNo, day(-5));
			exec(con, "INSERT INTO TB_TOTAL_CAR (VIN) VALUES (?)", "V" + tag);
			exec(con, "INSERT INTO RP_PART_HEADER (DEALER_CD, CLAIM_NO, TAG_NO, VIN, PFP_NO, STATUS, CLAIM_DT) VALUES ('D001', ?, ?, ?, ?, 'CLM', ?)", claim, tag, "V" + tag, pfpNo, day(-5));
		}
		exec(con, "INSERT INTO RP_RETURN (TAG_NO, DEALER_CD, REQUEST_FLAG) VALUES (?, 'D001', 'D')", tags[0]);
	}

	@AfterAll
	static void close() throws Exception {
		TestDb.batchConnection(null);
		con.close();
	}

	@Test
	void buildsMatchesCancelsAndCollectsTheDaysClaims() throws Exception {
		assertEquals("CLM T100 2 Y", one(con, "SELECT STATUS || ' ' || TAG_NO || ' ' || PARTS_COUNT || ' ' || MATCH_FLAG FROM RP_PART_HEADER WHERE CLAIM_NO = 'C100'"));
		assertEquals("P100 2", one(con, "SELECT PARTS_NO || ' ' || PART_COUNT FROM RP_PART_DETAIL WHERE CLAIM_NO = 'C100'"));
		assertEquals("Y V1", one(con, "SELECT MATCH_FLAG || ' ' || SUPPLIER_CD FROM RP_TAG_HEADER WHERE TAG_NO = 'T100'"));
		assertEquals("CLM T300 Y", one(con, "SELECT H.STATUS || ' ' || H.TAG_NO || ' ' || H.MATCH_FLAG FROM RP_PART_HEADER H, RP_PART_HO O WHERE H.CLAIM_NO = 'C300' AND O.TAG_NO = H.TAG_NO"));
		assertEquals("CIY", one(con, "SELECT STATUS FROM RP_PART_HEADER WHERE CLAIM_NO = 'C050'"));
		assertEquals("D 1 lee DEST1", one(con, "SELECT REQUEST_FLAG || ' ' || REQUEST_ORDER || ' ' || REQUEST_USER || ' ' || DESTINATION FROM RP_RETURN WHERE TAG_NO = 'T100'"));
		assertEquals("DEST1 D__", one(con, "SELECT DEST_1 || ' ' || STATUS2 FROM RP_PART_HEADER WHERE CLAIM_NO = 'C100'"));
	}

	@Test
	void onTheFirstTheMonthlyCounterStartsAgainAndLastMonthsStatisticsAreStored() throws Exception {
		// collected this month 0 + 1, in all 3 + 1
		assertEquals("1 4", one(con, "SELECT ACT_MONTH_CNT || ' ' || ACT_TOTAL_CNT FROM RP_DG_RETURN WHERE RETURN_SEQ = '1'"));
		assertEquals("1 1", one(con, "SELECT ORDER_CNT || ' ' || RETURN_CNT FROM RP_STATISTICS_RETURN WHERE Y_MONTH = ?", CLAIM_DT.substring(0, 6)));
	}

	@Test
	void aTagReturnedBeforeTakesNoneOfTheLimits() throws Exception {
		assertEquals("T210 T220 / 1 1", one(con, "SELECT LISTAGG(TAG_NO, ' ') WITHIN GROUP (ORDER BY TAG_NO) FROM RP_RETURN WHERE TAG_NO LIKE 'T2%'")
				+ " / " + one(con, "SELECT ACT_MONTH_CNT || ' ' || ACT_TOTAL_CNT FROM RP_DG_RETURN WHERE RETURN_SEQ = '2'"));
		assertEquals("T410 T420 / 1 1", one(con, "SELECT LISTAGG(TAG_NO, ' ') WITHIN GROUP (ORDER BY TAG_NO) FROM RP_RETURN WHERE TAG_NO LIKE 'T4%'")
				+ " / " + one(con, "SELECT ACT_MONTH_CNT || ' ' || ACT_TOTAL_CNT FROM RP_DG_RETURN WHERE RETURN_SEQ = '3'"));
	}

	@Test
	void aRunThatFailsRollsBackAndPrintsZero() throws Exception {
		try (Connection failing = TestDb.open("claimbatch-failing")) {
			TestDb.batchConnection("claimbatch-failing");
			// a monthly limit of 2.5 is no whole number: the run stops at the rule, after the monthly counters were reset
			exec(failing, "INSERT INTO RP_DG_RETURN (RETURN_SEQ, PFP_NO, MONTH_CNT, TOTAL_CNT, ACT_MONTH_CNT, ACT_TOTAL_CNT) VALUES ('1', 'P100', 2.5, 10, 2, 3)");
			for (Field field : Claimbatch.class.getDeclaredFields()) {
				if (field.getType() == StringBuffer.class) ((StringBuffer) field.get(null)).setLength(0); // the SQL the first run built
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			PrintStream stdout = System.out;
			System.setOut(new PrintStream(out, true));
			try {
				Claimbatch.main(new String[0]);
			} finally {
				System.setOut(stdout);
			}
			assertEquals("0 2", out.toString().trim() + " " + one(failing, "SELECT ACT_MONTH_CNT FROM RP_DG_RETURN"));
		} finally {
			TestDb.batchConnection("claimbatch");
		}
	}
}
