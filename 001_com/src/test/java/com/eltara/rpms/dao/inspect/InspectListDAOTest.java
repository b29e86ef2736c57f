/*
 * Runs InspectListDAO against seeded part headers. It stores an analysis result for a tag, reads
 * it back, and lists the parts under inspection, checking that the list and its count agree.
 */
package com.eltara.rpms.dao.inspect;

import static com.eltara.rpms.TestDb.day;
import static com.eltara.rpms.TestDb.exec;
import static com.eltara.rpms.TestDb.vo;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

import com.eltara.rpms.TestDb;
import com.eltara.twins.vo.CommonVO;

class InspectListDAOTest {

	@Test
	void recordsAnAnalysisAndListsTheArrivedPart() throws Exception {
		try (Connection con = TestDb.open("inspect")) {
			exec(con, "INSERT INTO RP_STATUS (STATUS_CD, STATUS_DESC) VALUES ('TRA', 'Arrived')");
			exec(con, "INSERT INTO RP_DESTINATION (DEST_CD, DEST_NM, DEST_KIND) VALUES ('S1', 'Supplier one', 'S')");
			// T1 has the second destination S1 and an end date of today. T2 has neither and status
			// CLM, and the count of 1 below shows it stays off the list.
			exec(con, "INSERT INTO RP_PART_HEADER (DEALER_CD, CLAIM_NO, TAG_NO, VIN, PFP_NO, STATUS, DEST_2, CLAIM_DT, EDATE)"
					+ " VALUES ('D001', 'C1', 'T1', 'VIN1', 'P1', 'TRA', 'S1', ?, ?)", day(0), day(0));
			exec(con, "INSERT INTO RP_PART_HEADER (DEALER_CD, CLAIM_NO, TAG_NO, VIN, PFP_NO, STATUS, CLAIM_DT) VALUES ('D001', 'C2', 'T2', 'VIN2', 'P1', 'CLM', ?)", day(0));
			InspectListDAO dao = new InspectListDAO();
			// The idx value 1 picks the AN_RESULT_1 and AN_COMMENT_1 keys, so the form can carry
			// several numbered results.
			assertEquals(1, dao.insertResult(vo("kim", "GROUP_01", "", "idx", "1", "tag_no", "T1", "dealer_cd", "D001", "claim_no", "C1",
					"AN_RESULT_1", "SPC", "AN_COMMENT_1", "cracked housing")));
			// The stored result is found again under tag T1 and an_flag SUP.
			List<?> result = (List<?>) dao.resultRead(vo("kim", "GROUP_01", "", "tag_no", "T1", "an_flag", "SUP")).get(0);
			assertEquals("SPC cracked housing", result.get(4) + " " + result.get(5));

			assertEquals(1, dao.InspectListcnt(vo("kim", "GROUP_01", "")));
			List<? extends List<?>> rows = dao.InspectList(vo("kim", "GROUP_01", ""));
			assertEquals("T1", rows.get(0).get(1));
			// Column 1 is the tag number and column 2 RP_STATUS's description of TRA.
			assertEquals("Arrived", rows.get(0).get(2));
		}
	}

	@Test
	void countsTheConditionTheListShowsInEnglish() throws Exception {
		try (Connection con = TestDb.open("inspect_cond")) {
			// The status carries both a Korean and an English description, so this case runs under
			// the English locale set below.
			exec(con, "INSERT INTO RP_STATUS (STATUS_CD, STATUS_DESC, STATUS_DESC_EN) VALUES ('TRA', '도착', 'Arrived')");
			exec(con, "INSERT INTO RP_DESTINATION (DEST_CD, DEST_NM, DEST_KIND) VALUES ('S1', 'Supplier one', 'S')");
			// one part sent on to S1, one whose only destination is S1
			exec(con, "INSERT INTO RP_PART_HEADER (DEALER_CD, CLAIM_NO, TAG_NO, STATUS, DEST_2, CLAIM_DT, EDATE) VALUES ('D001', 'C1', 'T1', 'TRA', 'S1', ?, ?)", day(0), day(0));
			exec(con, "INSERT INTO RP_PART_HEADER (DEALER_CD, CLAIM_NO, TAG_NO, STATUS, DEST_1, CLAIM_DT, EDATE) VALUES ('D001', 'C2', 'T2', 'TRA', 'S1', ?, ?)", day(0), day(0));
			// The condition is given in its English wording, matching the locale the list is shown
			// in.
			CommonVO cvo = vo("kim", "GROUP_01", "", "cond", "Supplier incomplete");
			cvo.setValue("org.apache.struts.action.LOCALE", Locale.ENGLISH);
			InspectListDAO dao = new InspectListDAO();
			// Both parts match, whether S1 is the second destination or the only one, and the
			// count query returns the same 2 as the list.
			assertEquals(2, dao.InspectList(cvo).size());
			assertEquals(2, dao.InspectListcnt(cvo));
		}
	}
}
