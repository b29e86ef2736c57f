package com.rennofen.reportdesigner30.rddbagent.jdbc;

import static com.rennofen.reportdesigner30.rddbagent.jdbc.RDServerPages.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 7: the DB agent answering the Report Designer client through RDServer/rdagent.jsp. */
class RDDBAgentPageTest {
	static final String RD = "ReportDesigner";

	@BeforeAll
	static void up() throws Exception {
		sql("drop table if exists rd8_emp", "drop procedure if exists rd8_emp_from",
			"create table rd8_emp (empno int primary key, ename varchar(20), sal decimal(8,2), memo text, pic blob)",
			"insert into rd8_emp values (1,'KIM',100.50,'a|b',x'00ff10'),(2,'LEE',200,null,null),(3,'PARK',300,'c',null)",
			"create procedure rd8_emp_from(in p_no int) select empno, ename from rd8_emp where empno >= p_no order by empno");
		start();
	}

	@AfterAll
	static void down() throws Exception {
		stop();
		sql("drop table if exists rd8_emp", "drop procedure if exists rd8_emp_from");
	}

	static String agent(String... params) throws Exception {
		String[] p = new String[params.length + 2];
		p[0] = "service"; p[1] = "rd8";
		System.arraycopy(params, 0, p, 2, params.length);
		String r = post("rdagent.jsp", RD, p);
		System.out.println(String.join(",", params) + " =>\n" + r);
		return r;
	}

	@Test
	void connectTest() throws Exception {
		assertTrue(get("rdagent.jsp").startsWith("200\nRDAgent Install Success !!"));
		assertTrue(agent("opcode", "100").startsWith("200\n1|(rd8)"));
	}
}
