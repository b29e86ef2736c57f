/*
 * Checks that LoggableStatement, wrapping a prepared statement on an H2 database, renders its SQL
 * with the bound values for logging and still runs like the plain statement.
 */
package com.eltara.twins.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

class LoggableStatementTest {

	@Test
	void queryStringShowsTheBoundValuesAndTheStatementRuns() throws Exception {
		try (Connection con = DriverManager.getConnection("jdbc:h2:mem:rpms5stmt")) {
			PreparedStatement pstmt = new LoggableStatement(con, "SELECT ? AS A, '?' AS C, ? AS B WHERE ? IS NULL");
			pstmt.setString(1, "it's");
			// unbound parameters and a '?' inside a literal stay as written
			assertEquals("SELECT 'it''s' AS A, '?' AS C, ? AS B WHERE ? IS NULL", ((LoggableStatement) pstmt).getQueryString());
			// Once bound, a string shows quoted with its apostrophe doubled, and a null shows as
			// NULL.
			pstmt.setString(2, "x");
			pstmt.setString(3, null);
			assertEquals("SELECT 'it''s' AS A, '?' AS C, 'x' AS B WHERE NULL IS NULL", ((LoggableStatement) pstmt).getQueryString());

			ResultSet rs = pstmt.executeQuery();
			assertTrue(rs.next());
			assertEquals("it's", rs.getString("A"));
			assertEquals("?", rs.getString("C"));
			assertEquals("x", rs.getString("B"));
			// Closing the statement leaves the connection open for the try block to close.
			pstmt.close();
			assertTrue(!con.isClosed());
		}
	}
}
