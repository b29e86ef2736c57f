/*
 * Drives TagClaimDAO through three steps: the search of printed tags whose claim is still open, a
 * disposal request for one of them, and the lookup of who made that request.
 */
package com.eltara.rpms.dao.tag;

import static com.eltara.rpms.TestDb.day;
import static com.eltara.rpms.TestDb.exec;
import static com.eltara.rpms.TestDb.vo;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.eltara.rpms.TestDb;

class TagClaimDAOTest {

	@Test
	void requestsDisposalOfATagWhoseClaimNeverCame() throws Exception {
		try (Connection con = TestDb.open("tagclaim")) {
			exec(con, "INSERT INTO TB_TOTAL_CAR (VIN, MODEL_NM) VALUES ('VIN1', 'M1')");
			// A printed tag created today, linked to the car by VIN so its model name can be
			// shown.
			exec(con, "INSERT INTO RP_TAG_HEADER (TAG_NO, DEALER_CD, CLAIM_NO, VIN, PFP_NO, SUPPLIER_CD, PRINT_TAG, CDATE) VALUES ('T1', 'D001', 'C1', 'VIN1', 'P1', 'S1', 'Y', ?)", day(0));
			TagClaimDAO dao = new TagClaimDAO();
			assertEquals(1, dao.getSearchTotalClaimCount(vo("kim", "GROUP_01", "")));
			List<? extends List<?>> open = dao.getSearchTotalClaim(vo("kim", "GROUP_01", ""));
			assertEquals("T1", open.get(0).get(10));
			// Column 10 is the tag number and column 13 the model name from TB_TOTAL_CAR.
			assertEquals("M1", open.get(0).get(13));

			// The row values carry the _0 suffix that seq 0 selects.
			assertEquals(1, dao.insertRequestClaim(vo("kim", "GROUP_01", "", "seq", "0", "dealer_cd_0", "D001", "claim_no_0", "C1",
					"pfp_no_0", "P1", "tag_no_0", "T1", "DEST_CD_0", "DQFI", "user_id_0", "lee")));
			// The requester stored is the signed-in kim, not user_id_0 lee.
			assertEquals("kim", dao.getClaimRequest(vo("kim", "GROUP_01", "", "seq", "0", "dealer_cd_0", "D001", "claim_no_0", "C1")));
			// Once requested, the tag no longer appears in the open search.
			assertEquals(0, dao.getSearchTotalClaim(vo("kim", "GROUP_01", "")).size());
		}
	}

	@Test
	void searchesWithoutADateRange() throws Exception {
		try (Connection con = TestDb.open("tagclaim_nodate")) {
			exec(con, "INSERT INTO TB_TOTAL_CAR (VIN, MODEL_NM) VALUES ('VIN1', 'M1')");
			// Created in 2020, so only a search without a date range can find it.
			exec(con, "INSERT INTO RP_TAG_HEADER (TAG_NO, DEALER_CD, CLAIM_NO, VIN, PFP_NO, PRINT_TAG, CDATE) VALUES ('T1', 'D001', 'C1', 'VIN1', 'P1', 'Y', '20200101')");
			TagClaimDAO dao = new TagClaimDAO();
			assertEquals(1, dao.getSearchTotalClaimCount(vo("kim", "GROUP_01", "", "actionGubun", "search")));
			List<? extends List<?>> rows = dao.getSearchTotalClaim(vo("kim", "GROUP_01", "", "actionGubun", "search"));
			assertEquals("T1", rows.get(0).get(10));
			// The excel variant returns the same columns, with the tag number at 10.
			rows = dao.getSearchTotalClaim_excel(vo("kim", "GROUP_01", "", "actionGubun", "search"));
			assertEquals("T1", rows.get(0).get(10));
		}
	}
}
