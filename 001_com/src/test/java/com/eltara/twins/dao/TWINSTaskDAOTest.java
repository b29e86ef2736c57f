/*
 * Gives a seeded group one task through TWINSTaskDAO. It reads the task back both as a map keyed
 * by task code and as a list, then looks up a group that has no name.
 */
package com.eltara.twins.dao;

import static com.eltara.rpms.TestDb.exec;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

import com.eltara.rpms.TestDb;
import com.eltara.twins.vo.GroupTaskVO;

class TWINSTaskDAOTest {

	@Test
	void givesAGroupItsTasks() throws Exception {
		try (Connection con = TestDb.open("twinstask")) {
			exec(con, "INSERT INTO TWINS_LOOKUP_VALUE (NAME_CODE, TYPE_CODE, VALUE_KR, VALUE_EN) VALUES ('GRP01000001', 'GRP01', '관리자', 'Admin')");
			exec(con, "INSERT INTO TWINS_GROUP (GROUP_CODE, NAME_CODE, DESCRIPTION, CREATED_BY, CREATED_DATE) VALUES ('ADMIN', 'GRP01000001', 'all rights', 'root', DATE '2024-03-05')");
			// NONE matches no TWINS_LOOKUP_VALUE row.
			exec(con, "INSERT INTO TWINS_GROUP (GROUP_CODE, NAME_CODE) VALUES ('ORPHAN', 'NONE')");
			TWINSTaskDAO dao = new TWINSTaskDAO();
			GroupTaskVO task = new GroupTaskVO("TAG_LIST");
			task.setPrivRead("Y");
			task.setPrivPrint("N");
			// Read Y and print N are stored as set and returned by both readers below.
			assertEquals(1, dao.createGroupTask("ADMIN", task, "root"));

			assertTrue(dao.isExistsGroup("ADMIN"));
			assertEquals("Y", ((GroupTaskVO) dao.getGroupTaskVOMap("ADMIN").get("TAG_LIST")).getPrivRead());
			assertEquals("N", ((GroupTaskVO) dao.getGroupTaskVOList("ADMIN").get(0)).getPrivPrint());
			// a group without a lookup name is not found
			assertNull(dao.getGroupVO("ORPHAN"));
		}
	}
}
