package com.rennofen.reportdesigner30.rddbagent.jdbc;

import static com.rennofen.reportdesigner30.RDServerPages.*;
import static org.junit.jupiter.api.Assertions.*;

import com.rennofen.reportdesigner30.cache.CacheSink;

import java.io.File;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 8: the cached agent (RDServer/rdcacheagent.jsp) answers a repeated query from its cache. */
class RDCacheAgentPageTest {
	static boolean madeCache;

	@BeforeAll
	static void up() throws Exception {
		try (Connection c = db(); ResultSet rs = c.getMetaData().getTables("test", null, "cache", null)) {
			madeCache = !rs.next();
		}
		// the cache table as rdscheduler/CreateTableMysql creates it
		sql("create table if not exists cache (num int not null primary key, `sql` text, name varchar(20) not null, stamp char(14) not null, timeout char(14) not null)",
			"drop table if exists rd8_dept", "create table rd8_dept (deptno int, dname varchar(20), logo blob)",
			"insert into rd8_dept values (10,'SALES',x'01ff'),(20,'IT',null),(30,'HR',null)");
		start();
	}

	@AfterAll
	static void down() throws Exception {
		stop();
		try (Connection c = db(); ResultSet rs = c.createStatement().executeQuery("select num from cache where name = 'rd8'")) {
			while (rs.next())
				for (String ext : new String[] {".rci", ".rcd", ".rch"})
					new File(CacheSink.getCacheDir(), rs.getLong(1) + ext).delete();
		}
		sql("drop table if exists rd8_dept", madeCache ? "drop table cache" : "delete from cache where name = 'rd8'");
	}

	static String cached(String... params) throws Exception {
		return client("rdcacheagent.jsp", params);
	}

	@Test
	void repeatedQueryComesFromTheCache() throws Exception {
		assertEquals("1\n1005\n", cached("opcode", "100"));
		String q = "select deptno, dname from rd8_dept order by deptno";
		String first = cached("opcode", "106", "selectquery", q, "queryinfo", "1");
		assertEquals("1|1005\n2\ndeptno|4|11\ndname|12|20\n1|1005\n10|SALES|20|IT|30|HR|", first);
		sql("update rd8_dept set dname = 'CHANGED'");
		assertEquals(first, cached("opcode", "106", "selectquery", q, "queryinfo", "1"));
		try (Connection c = db(); ResultSet rs = c.createStatement().executeQuery("select count(*) from cache where name = 'rd8'")) {
			rs.next();
			assertEquals(1, rs.getInt(1));
		}
	}

	@Test
	void pagedAndBlobFetchFromTheCache() throws Exception {
		String q = "select deptno from rd8_dept where deptno > 0 order by deptno";
		assertEquals("1|1005\n10|20|30|", cached("opcode", "108", "selectquery", q, "srownum", "1", "erownum", "3"));
		// another page of the same query is sent from the cached rows
		assertEquals("1|1005\n20|30|", cached("opcode", "108", "selectquery", q, "srownum", "2", "erownum", "3"));
		// a page not starting at row 1 of a query not cached yet
		String q2 = "select deptno from rd8_dept where deptno < 40 order by deptno";
		assertEquals("1|1005\n20|30|", cached("opcode", "108", "selectquery", q2, "srownum", "2", "erownum", "3"));
		String b = "select logo from rd8_dept where deptno = 10";
		assertEquals("1|1005\r\n\u0001\u00ff", cached("opcode", "107", "selectquery", b));
		sql("update rd8_dept set logo = null");
		assertEquals("1|1005\n\u0001\u00ff", cached("opcode", "107", "selectquery", b));
	}

	@Test
	void sinksOpenAtOnceGetTheirOwnSerials() throws Exception {
		long t = System.currentTimeMillis() + 60000;
		CacheSink a = new CacheSink("rd8", "select 1", t, new StringWriter());
		CacheSink b = new CacheSink("rd8", "select 2", t, new StringWriter());
		assertNotEquals(a.getSerial(), b.getSerial());
	}
}
