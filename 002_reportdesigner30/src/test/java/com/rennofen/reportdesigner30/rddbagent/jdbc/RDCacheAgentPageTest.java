package com.rennofen.reportdesigner30.rddbagent.jdbc;

import static com.rennofen.reportdesigner30.rddbagent.jdbc.RDServerPages.*;
import static org.junit.jupiter.api.Assertions.*;

import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Connection;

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
			"insert into rd8_dept values (10,'SALES',x'0102'),(20,'IT',null)");
		start();
	}

	@AfterAll
	static void down() throws Exception {
		stop();
		sql("drop table if exists rd8_dept", madeCache ? "drop table cache" : "delete from cache where name = 'rd8'");
	}

	static String cached(String... params) throws Exception {
		String[] p = new String[params.length + 2];
		p[0] = "service"; p[1] = "rd8";
		System.arraycopy(params, 0, p, 2, params.length);
		String r = post("rdcacheagent.jsp", "ReportDesigner", p);
		System.out.println(String.join(",", params) + " =>\n" + r);
		return r;
	}

	@Test
	void all() throws Exception {
		cached("opcode", "100");
		String q = "select deptno, dname from rd8_dept order by deptno";
		cached("opcode", "106", "selectquery", q, "queryinfo", "1");
		sql("update rd8_dept set dname = 'CHANGED'");
		cached("opcode", "106", "selectquery", q, "queryinfo", "1");
		cached("opcode", "108", "selectquery", q, "srownum", "1", "erownum", "1", "queryinfo", "1");
		cached("opcode", "108", "selectquery", q, "srownum", "1", "erownum", "1", "queryinfo", "1");
		cached("opcode", "107", "selectquery", "select logo from rd8_dept where deptno = 10");
		cached("opcode", "107", "selectquery", "select logo from rd8_dept where deptno = 10");
	}
}
