/*
 * Saves part exclusions from a form of numbered rows and reads them back through
 * CollectExceptDAO's list, list count and part count.
 */
package com.eltara.rpms.dao.collect;

import static com.eltara.rpms.TestDb.exec;
import static com.eltara.rpms.TestDb.vo;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.eltara.rpms.TestDb;

class CollectExceptDAOTest {

	@Test
	void excludesACheckedPartForAnOfflineRange() throws Exception {
		try (Connection con = TestDb.open("collectexcept")) {
			exec(con, "INSERT INTO TB_PART_INFO (PART_NO, PART_NM, PROVIDE_CD, PART_START_DT, PART_END_DT, REG_DT) VALUES ('P100', 'Pump', 'S1', '20200101', '29991231', '20200101')");
			exec(con, "INSERT INTO TB_PART_INFO (PART_NO, PART_NM, PROVIDE_CD, PART_START_DT, PART_END_DT, REG_DT) VALUES ('P200', 'Valve', 'S2', '20200101', '29991231', '20200101')");
			exec(con, "INSERT INTO TB_PROVIDE_INFO (PROVIDE_CD, PROVIDE_NM) VALUES ('S1', 'Supplier one')");
			CollectExceptDAO dao = new CollectExceptDAO();
			// PART_COUNT 2 offers rows 0 and 1, but only row 0 has CHECK_0, so one row is stored
			// and P200 is left out.
			assertEquals(1, dao.insertCollectExcept(vo("admin", "GROUP_01", "", "PART_COUNT", "2", "CHECK_0", "on", "PFP_0", "P100",
					"offline_from_0", "20230101", "offline_to_0", "20231231", "PFP_1", "P200")));
			assertEquals(1, dao.getCollectExceptlistCount(vo("admin", "GROUP_01", "")));
			List<Object> rows = dao.getCollectExceptlist(vo("admin", "GROUP_01", ""));
			// Sequence 1, the part and its name, the provider and its name, and the signed-in user
			// as registrant.
			assertEquals("[1, P100, Pump, S1, Supplier one, admin]", ((List<?>) rows.get(0)).subList(0, 6).toString());
			// The offline range of row 0 is stored as given, from 20230101 to 20231231.
			assertEquals("[AREA, null, 20230101, 20231231, VALID]", ((List<?>) rows.get(0)).subList(8, 13).toString());
			// The provider filter S matches both parts, of S1 and S2, even though S2 has no
			// TB_PROVIDE_INFO row.
			assertEquals(2, dao.getCollectExceptPartCount(vo("admin", "GROUP_01", "", "provide_cd", "S")));
		}
	}
}
