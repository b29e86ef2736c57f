/*
 * Registers one designated collection through CollectDGListDAO from request-map values. It then
 * checks that the list count and the listed row show it, with names joined from the part, provider
 * and user tables.
 */
package com.eltara.rpms.dao.collect;

import static com.eltara.rpms.TestDb.exec;
import static com.eltara.rpms.TestDb.vo;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.eltara.rpms.TestDb;

class CollectDGListDAOTest {

	@Test
	void registersADesignatedCollectionAndListsIt() throws Exception {
		try (Connection con = TestDb.open("collectdg")) {
			exec(con, "INSERT INTO TB_PART_INFO (PART_NO, PART_NM, PROVIDE_CD, PART_START_DT) VALUES ('P100', 'Pump', 'S1', '20200101')");
			exec(con, "INSERT INTO TB_PROVIDE_INFO (PROVIDE_CD, PROVIDE_NM) VALUES ('S1', 'Supplier one')");
			exec(con, "INSERT INTO TWINS_USER (USER_ID, USER_NAME_KR) VALUES ('lee', 'Lee')");
			CollectDGListDAO dao = new CollectDGListDAO();
			// Each chk_comp_ flag that is present adds its letter, so A and W come back as "AW" in
			// column 17.
			assertEquals(1, dao.insertDGList(vo("admin", "GROUP_01", "", "return_seq", "1", "pfp_no", "P100", "provide_cd", "S1",
					"user_id", "lee", "dest_cd_one", "DQFI", "month_cnt", "5", "total_cnt", "10", "chk_comp_A", "A", "chk_comp_W", "W")));
			assertEquals(1, dao.getDGListcnt(vo("admin", "GROUP_01", "")));
			List<? extends List<?>> rows = dao.getDGListSelect(vo("admin", "GROUP_01", ""));
			List<?> row = rows.get(0);
			assertEquals("Pump", row.get(2));
			// The provider's name comes from TB_PROVIDE_INFO by provide_cd S1.
			assertEquals("Supplier one", row.get(6));
			assertEquals("AW", row.get(17));
			// The stored user_id lee is shown by its TWINS_USER name, not the signed-in admin.
			assertEquals("Lee", row.get(27));
			// a DQFI destination without a second one goes to DQFI again
			assertEquals("DQFI", row.get(28));
		}
	}
}
