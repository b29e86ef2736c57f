/*
 * Exercises TWINSLookupDAO on an empty lookup table: numbering a new name code, storing it,
 * renaming it and deleting it.
 */
package com.eltara.twins.dao;

import static com.eltara.rpms.TestDb.one;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

import com.eltara.rpms.TestDb;

class TWINSLookupDAOTest {

	@Test
	void numbersNewNamesOfATypeAndRenamesThem() throws Exception {
		try (Connection con = TestDb.open("twinslookup")) {
			TWINSLookupDAO dao = new TWINSLookupDAO();
			assertEquals("GRP01000001", dao.generateNameCode("GRP01"));
			assertEquals("success", dao.createNewValue("GRP01", "GRP01000001", "관리자", "Admin", "root"));
			// The next code counts on from the stored one, so 000002 follows 000001.
			assertEquals("GRP01000002", dao.generateNameCode("GRP01"));
			assertEquals(1, dao.updateName("GRP01000001", "운영자", "Operator", "kim"));
			// updateName writes the new English value together with the updater given.
			assertEquals("Operator kim", one(con, "SELECT VALUE_EN || ' ' || UPDATED_BY FROM TWINS_LOOKUP_VALUE WHERE NAME_CODE = 'GRP01000001'"));
			assertEquals(1, dao.deleteNameCode("GRP01000001"));
		}
	}
}
