/*
 * Checks the paging SQL of the query parsers on an H2 database in Oracle mode holding 23 rows: ids
 * 1 to 23, named n1 to n23. Board plugs a parser's count and block queries into
 * GeneralPagingHelper, so the helper's getRecords and getPageHtml run them the way a list page
 * would. LIST sorts by name as text, so the ids on a page show whether a parser keeps the query's
 * order.
 */
package com.velvotor.jdf.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.velvotor.jdf.board.GeneralPagingHelper;

/** Job 16: paging SQL from QueryParserFactory run on H2 (MODE=Oracle), page links from GeneralPagingHelper. */
class QueryParserTest {

	/**
	 * Shared by all tests and Board instances. Without DB_CLOSE_DELAY the data lasts only while
	 * this connection is open.
	 */
	static Connection conn;

	/**
	 * As text, the names sort n1, n10 to n19, n2, n20 to n23, then n3 to n9.
	 */
	static final String LIST = "select id, name from jdf_qp where id > 0 order by name";

	@BeforeAll
	static void table() throws Exception {
		conn = DriverManager.getConnection("jdbc:h2:mem:jdf_qp;MODE=Oracle", "sa", "");
		try (Statement st = conn.createStatement()) {
			st.execute("CREATE TABLE jdf_qp (id INTEGER PRIMARY KEY, name VARCHAR(10))");
			st.execute("INSERT INTO jdf_qp SELECT x, 'n' || x FROM SYSTEM_RANGE(1, 23)");
		}
	}

	@AfterAll
	static void close() throws Exception {
		conn.close();
	}

	/** A board list the way a page uses it: count and block queries of the Oracle parser. */
	static class Board extends GeneralPagingHelper {
		/**
		 * Not final, so a test can swap in another parser.
		 */
		QueryParser parser = QueryParserFactory.getParser(QueryParser.ORACLE);

		Board(int page) {
			super(page);
		}

		public int getRecordCount(Object[] args) throws Exception {
			// The count query's only value is the total row count, 23.
			try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(parser.toCountQuery(LIST))) {
				rs.next();
				return rs.getInt(1);
			}
		}

		/**
		 * The args are ignored; start and end go straight to toBlockQuery.
		 */
		protected Vector getRecords(int start, int end, Object[] args) throws Exception {
			return getRecords(start, end);
		}

		public Vector getRecords(int start, int end) throws Exception {
			Vector ids = new Vector();
			try (Statement st = conn.createStatement();
					ResultSet rs = st.executeQuery(parser.toBlockQuery(LIST, start, end))) {
				while (rs.next()) ids.add(rs.getInt("id"));
			}
			return ids;
		}

		public Vector getRecordsAll() throws Exception {
			return null;
		}
	}

	@Test
	void oraclePagingGivesThePageRowsAndItsLinks() throws Exception {
		Board first = new Board(1);
		first.setContentsPerPage(5);
		// Page 1 holds rows 19 to 23 of LIST, which are n5 to n9, listed from the highest row
		// down.
		assertEquals("[9, 8, 7, 6, 5]", first.getRecords().toString());

		Board fourth = new Board(4);
		fourth.setContentsPerPage(5);
		fourth.setPagesPerBlock(3);
		fourth.setRequestURI("list.jsp");
		// Page 4 holds rows 4 to 8, n12 to n16: pages 1 to 3 take rows 19 to 23, 14 to 18 and 9 to
		// 13.
		assertEquals("[16, 15, 14, 13, 12]", fourth.getRecords().toString());
		assertEquals(23, fourth.getRecordCount());
		// 23 rows at 5 per page make 5 pages, and 3 pages per block put page 4 in the block of
		// pages 4 to 6, of which only 4 and 5 exist. The HTML links to page 1 and to page 3 of the
		// previous block, shows 4 as plain text and links to 5.
		assertEquals("<a href = \"list.jsp?page=1\"> [1] </a><a href = \"list.jsp?page=3\"> <이전3개> </a>"
				+ "4<a href=\"list.jsp?page=5\"> [5] </a>", fourth.getPageHtml());
	}

	@Test
	void theOracleParserKeepsTheFieldBeforeAFunction() throws Exception {
		// A plain column followed by an aliased nvl call must leave both id and nm readable by
		// name.
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(QueryParserFactory
				.getParser(QueryParser.ORACLE).toBlockQuery("select id,nvl(name,'x') nm from jdf_qp where id > 0", 1, 1))) {
			rs.next();
			assertEquals("1 n1", rs.getInt("id") + " " + rs.getString("nm"));
		}
	}

	@Test
	void oracleParserPagesTheRowsInTheQuerysOrder() throws Exception {
		// rows 1..5 by name are n1, n10, n11, n12, n13, highest row first
		assertEquals("[13, 12, 11, 10, 1]", new Board(1).getRecords(1, 5).toString());
	}

	@Test
	void oracleParser2PagesTheRowsInTheQuerysOrder() throws Exception {
		Board first = new Board(1);
		// OracleQueryParser2 must give the same first page as the factory's Oracle parser.
		first.parser = new OracleQueryParser2();
		first.setContentsPerPage(5);
		assertEquals("[9, 8, 7, 6, 5]", first.getRecords().toString());
	}

	@Test
	void countQueriesOfEveryParserRunDespiteTheOrderBy() throws Exception {
		QueryParser[] parsers = { QueryParserFactory.getParser(QueryParser.ORACLE), new OracleQueryParser2(),
				QueryParserFactory.getParser(QueryParser.DB2) };
		for (QueryParser parser : parsers) {
			try (Statement st = conn.createStatement();
					ResultSet rs = st.executeQuery(parser.toCountQuery(LIST + " desc"))) {
				rs.next();
				assertEquals(23, rs.getInt(1), parser.getClass().getName());
			}
		}
	}

	@Test
	void anUnknownDbmsIsRefused() {
		// No parser exists for type 9, and the exception message names the type.
		assertEquals("not support dbms type:9",
				assertThrows(RuntimeException.class, () -> QueryParserFactory.getParser(9)).getMessage());
	}
}
