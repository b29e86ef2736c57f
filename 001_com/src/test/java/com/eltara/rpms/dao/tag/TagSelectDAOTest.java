/*
 * Checks TagSelectDAO's listing of printed tags. Sixteen tags are seeded once in @BeforeAll and
 * shared through a static connection that the tests only read. The tests check how the tags are
 * counted, paged 13 to a page and filtered for a dealer user.
 */
package com.eltara.rpms.dao.tag;

import static com.eltara.rpms.TestDb.day;
import static com.eltara.rpms.TestDb.exec;
import static com.eltara.rpms.TestDb.vo;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.eltara.rpms.TestDb;
import com.eltara.twins.common.Utility;
import com.eltara.twins.vo.CommonVO;
import com.eltara.twins.vo.PageVO;

class TagSelectDAOTest {

	static Connection con;

	@BeforeAll
	static void tags() throws Exception {
		con = TestDb.open("tagselect");
		exec(con, "INSERT INTO TB_DEALER_INFO (DEALER_CD, BRANCH_OFFICE_NM) VALUES ('D001', 'Seoul')");
		for (int i = 1; i <= 14; i++) {
			// In Java -i % 3 is -(i % 3), so the dates cycle day(-1), day(-2), day(0); with T200
			// that makes five tags on each of the three days.
			exec(con, "INSERT INTO RP_TAG_HEADER (TAG_NO, DEALER_CD, CLAIM_NO, VIN, PFP_NO, PRINT_TAG, MATCH_FLAG, CDATE) VALUES (?, 'D001', ?, 'VIN1', 'P1', 'Y', 'Y', ?)",
					"T" + (100 + i), "C" + i, day(-i % 3));
		}
		exec(con, "INSERT INTO RP_TAG_HEADER (TAG_NO, DEALER_CD, CLAIM_NO, PRINT_TAG, CDATE) VALUES ('T200', 'D002', 'C200', 'Y', ?)", day(0));
		// Not printed, so it is left out; the count of 15 is the 14 tags plus T200.
		exec(con, "INSERT INTO RP_TAG_HEADER (TAG_NO, DEALER_CD, CLAIM_NO, PRINT_TAG, CDATE) VALUES ('T300', 'D001', 'C300', 'N', ?)", day(0));
	}

	@AfterAll
	static void close() throws Exception {
		con.close();
	}

	@Test
	void listsPrintedTagsOfTheLastWeekPageByPage() throws Exception {
		TagSelectDAO dao = new TagSelectDAO();
		assertEquals(15, dao.getSearchTotalCount(vo("admin", "GROUP_01", "")));
		List<? extends List<?>> page = dao.getTestList(vo("admin", "GROUP_01", ""));
		// The first page holds 13 of the 15 rows.
		assertEquals(13, page.size());
		assertEquals("1", page.get(0).get(0));
		assertEquals("Seoul", page.get(0).get(4));
		assertEquals("CLM", page.get(0).get(11));
		CommonVO cvo = vo("admin", "GROUP_01", "");
		PageVO pageVO = (PageVO) cvo.getValue("pageVO");
		// With 15 rows at 13 a page, page 2 holds the last 2.
		pageVO.setCurPage(2);
		pageVO.setTotalCount(dao.getSearchTotalCount(cvo));
		page = dao.getTestList(cvo);
		assertEquals(2, page.size());
		assertEquals("2", page.get(1).get(0));
		// The last row of the last page has the oldest date, day(-2).
		assertEquals(day(-2), page.get(1).get(2));
		Utility.configPageVO(pageVO);
		// 15 rows at 13 a page give 2 pages, shown from page 1 to page 2.
		assertEquals("2 1 2", pageVO.getTotalPage() + " " + pageVO.getFromPage() + " " + pageVO.getToPage());
	}

	@Test
	void dealerUsersSeeOnlyTheirOwnTags() throws Exception {
		// The D002 dealer user asks for D001 but gets 1, which is T200, the only printed tag of
		// its own dealer.
		assertEquals(1, new TagSelectDAO().getSearchTotalCount(vo("dealer2", "GROUP_05", "D002", "dealer_cd", "D001")));
	}
}
