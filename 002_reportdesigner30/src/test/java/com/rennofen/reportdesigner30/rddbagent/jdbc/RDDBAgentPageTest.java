package com.rennofen.reportdesigner30.rddbagent.jdbc;

import static com.rennofen.reportdesigner30.RDServerPages.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 7: the DB agent answering the Report Designer client through RDServer/rdagent.jsp; download.jsp. */
class RDDBAgentPageTest {

	@BeforeAll
	static void up() throws Exception {
		sql("drop table if exists rd8_emp", "drop procedure if exists rd8_emp_from", "drop procedure if exists rd8_emp_above",
			"create table rd8_emp (empno int primary key, ename varchar(20), sal decimal(8,2), memo longtext, pic blob)",
			"insert into rd8_emp values (1,'KIM',100.50,'a|b',x'00ff10'),(2,'LEE',200,null,null),(3,'PARK',300,'c',null)",
			"create procedure rd8_emp_from(in p_no int) select empno, ename from rd8_emp where empno >= p_no order by empno",
			"create procedure rd8_emp_above(in p_sal decimal(8,2)) select empno from rd8_emp where sal > p_sal order by empno");
		start();
	}

	@AfterAll
	static void down() throws Exception {
		stop();
		sql("drop table if exists rd8_emp", "drop procedure if exists rd8_emp_from", "drop procedure if exists rd8_emp_above");
	}

	static String agent(String... params) throws Exception {
		return client("rdagent.jsp", params);
	}

	@Test
	void connectTest() throws Exception {
		String g = get("rdagent.jsp");
		assertTrue(g.startsWith("200\nRDAgent Install Success !!"), g);
		assertTrue(agent("opcode", "100").startsWith("1|(rd8)"));
		assertTrue(post("rdagent.jsp", "ReportDesigner", "opcode", "100", "service", "nosuch").startsWith("200\n0|(nosuch)"));
	}

	@Test
	void tablesAndColumns() throws Exception {
		String tables = agent("opcode", "101");
		assertTrue(tables.startsWith("1|1005\n") && tables.contains("\nrd8_emp\n"), tables);
		assertEquals("1|1005\nempno\nename\nsal\nmemo\npic\n", agent("opcode", "102", "tablename", "rd8_emp"));
		assertEquals("1|1005\nsal|3|8\n", agent("opcode", "103", "tablename", "rd8_emp", "columnname", "sal"));
		assertEquals("0| not found\n", agent("opcode", "103", "tablename", "rd8_emp", "columnname", "nosuch"));
		assertEquals("1|1005\nempno|4|10\nename|12|20\nsal|3|8\nmemo|-1|2147483647\npic|-4|65535\n", agent("opcode", "104", "tablename", "rd8_emp"));
	}

	@Test
	void queryInfoAndFetch() throws Exception {
		assertEquals("1|1005\n2\nempno|4|11\nename|12|20\n", agent("opcode", "105", "selectquery", "select empno, ename from rd8_emp"));
		assertEquals("1|1005\n1\nn|2|21\n", agent("opcode", "105", "selectquery", "select count(*) n from rd8_emp"));
		// values end with '|'; a '|' inside a value is sent as "`|"
		assertEquals("1|1005\n2\nempno|4|11\nename|12|20\n1|1005\n1|KIM|2|LEE|3|PARK|",
				agent("opcode", "106", "selectquery", "select empno, ename from rd8_emp order by empno", "queryinfo", "1"));
		assertEquals("1|1005\na`|b||c|", agent("opcode", "106", "selectquery", "select cast(memo as char) from rd8_emp order by empno"));
		// rows 2 to 3; the row number column is not sent
		assertEquals("1|1005\n2\nempno|4|11\nename|12|20\n1|1005\n2|LEE|3|PARK|",
				agent("opcode", "108", "selectquery", "select empno, ename from rd8_emp order by empno", "srownum", "2", "erownum", "3", "queryinfo", "1"));
	}

	@Test
	void blobAndClobFetch() throws Exception {
		assertEquals("1|1005\r\n\u0000\u00ff\u0010", agent("opcode", "107", "selectquery", "select pic from rd8_emp where empno = 1"));
		assertEquals("1|1005\na`|b", agent("opcode", "107", "selectquery", "select memo from rd8_emp where empno = 1"));
	}

	@Test
	void storedProcedures() throws Exception {
		assertTrue(agent("opcode", "109").contains("\nrd8_emp_from|1\n"));
		assertEquals("1|1005\n1\np_no|4|10|1|1\n", agent("opcode", "110", "spname", "rd8_emp_from"));
		assertEquals("1|1005\n2\nempno|4|21\nename|12|30\n", agent("opcode", "111", "spname", "rd8_emp_from", "vcount", "1", "colval", "2"));
		assertEquals("1|1005\n2\nempno|4|21\nename|12|30\n1|1005\n2|LEE|3|PARK|",
				agent("opcode", "112", "spname", "rd8_emp_from", "vcount", "1", "colval", "2"));
		assertEquals("0|Not found stored procedure information\n", agent("opcode", "110", "spname", "rd8_nosuch"));
		assertEquals("1|1005\n1\nempno|4|21\n1|1005\n2|3|", agent("opcode", "112", "spname", "rd8_emp_above", "vcount", "1", "colval", "150.5"));
	}

	@Test
	void errorAnswers() throws Exception {
		assertEquals("200\n0|Service Error(P) \n", post("rdagent.jsp", "Mozilla/5.0", "opcode", "101", "service", "rd8"));
		assertEquals("0|Service Error(O)\n", agent("opcode", "106"));
		assertEquals("200\n0|Connection faild\n", post("rdagent.jsp", "ReportDesigner", "opcode", "101", "service", "nosuch"));
		String bad = agent("opcode", "106", "selectquery", "select nosuch from rd8_emp");
		assertTrue(bad.startsWith("0|") && bad.contains("nosuch"), bad);
	}

	@Test
	void aRequestWithoutItsParametersGivesItsConnectionBack() throws Exception {
		for (int i = 0; i < 5; i++) assertEquals("0|Service Error(O)\n", agent("opcode", "106"));
		assertTrue(agent("opcode", "100").startsWith("1|(rd8)"));
	}

	@Test
	void downloadSendsAFile() throws Exception {
		Path f = Path.of("src/main/webapp/RDServer/rd8-download.txt");
		Files.writeString(f, "report data");
		try {
			String r = get("download.jsp?filename=RDServer/rd8-download.txt");
			assertEquals("200\nreport data", r);
			assertTrue(get("download.jsp?filename=../pom.xml").startsWith("500"));
		} finally {
			Files.delete(f);
		}
	}
}
