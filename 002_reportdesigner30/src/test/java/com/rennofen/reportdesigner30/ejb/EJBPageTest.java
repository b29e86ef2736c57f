/*
 * Runs the EJB browser page in the embedded server and checks its line-based answers. Every answer
 * starts with 1 for success or 0 for failure, followed by counts and then rows of '|'-separated
 * fields. The tests go from list through method and parameter info to calls, then check the error
 * answers for an unknown name, a bad value and a wrong argument count. The server is started once
 * for the class and stopped after all tests.
 */
package com.rennofen.reportdesigner30.ejb;

import static org.junit.jupiter.api.Assertions.*;
import static com.rennofen.reportdesigner30.RDServerPages.get;

import com.rennofen.reportdesigner30.RDServerPages;

import java.net.URLEncoder;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Job 9, EJB browser: RDServer/rdejb.jsp over EJBMiddleWare lists the EJBs in JNDI (the Sample
 * stand-in the web app binds at start), their methods and parameters, and calls a method.
 */
class EJBPageTest {

	@BeforeAll
	static void start() throws Exception {
		RDServerPages.start();
	}

	@AfterAll
	static void stop() throws Exception {
		RDServerPages.stop();
	}

	/**
	 * Params are name, value pairs with URL-encoded values. The status line "200\n" is checked and
	 * cut off (4 characters), then the body is trimmed.
	 */
	static String page(String cmd, String... params) throws Exception {
		StringBuilder q = new StringBuilder("rdejb.jsp?cmd=").append(cmd);
		for (int i = 0; i < params.length; i += 2) {
			q.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		String r = get(q.toString());
		assertTrue(r.startsWith("200\n"), r);
		return r.substring(4).trim();
	}

	@Test
	void listMethodsParametersAndCall() throws Exception {
		String list = page("list");
		// The list starts with a count line, then one JNDI name per line.
		assertTrue(list.matches("(?s)\\d+\n.*"), list);
		assertTrue(list.contains("\nejb/Sample"), list);

		String methods = page("method", "ejbname", "ejb/Sample");
		// 1 is success and 5 is the number of method entries that follow.
		assertTrue(methods.startsWith("1\n5\n"), methods);
		// overloads get names of their own; 2 = expected return type, 0 = user defined class
		for (String m : new String[] { "greet|greet_String|2", "add|add_int_int|2", "add|add_int_int_int|2",
				"split|split_String|2", "item|item_int_String|0" }) {
			assertTrue(methods.contains("\n" + m), methods);
		}

		// 4 and 12 are the JDBC Types codes INTEGER and VARCHAR.
		assertEquals("1\n2\nPARAM1|4|22|1|0\nPARAM2|12|16383|1|0",
				page("paraminfo", "ejbname", "ejb/Sample", "methodname", "item", "rdmethodname", "item_int_String"));

		// 2+3+4 gives one column, int_RETCOL, and one row with the value 9.
		assertEquals("1\n1\nint_RETCOL|4|1\n1\n9", page("call", "ejbname", "ejb/Sample", "methodname", "add",
				"rdmethodname", "add_int_int_int", "paramvalues", "2,3,4"));
		// The returned array becomes a single row of values, each ended by '|'.
		assertEquals("1\n1\nString_RETCOL|-99|1027\n1\nRD|Server|EJB|", page("call", "ejbname", "ejb/Sample",
				"methodname", "split", "rdmethodname", "split_String", "paramvalues", "RD Server EJB"));
		String item = page("call", "ejbname", "ejb/Sample", "methodname", "item", "rdmethodname",
				"item_int_String", "paramvalues", "7,seven");
		assertTrue(item.startsWith("1\n2\n") && item.contains("\nno|12|16383") && item.contains("\nname|12|16383"), item);
		// Either column order is accepted, so the order of the object's fields is not relied on.
		assertTrue(item.endsWith("\n1\n7|seven|") || item.endsWith("\n1\nseven|7|"), item);
	}

	@Test
	void errorsAnswerZero() throws Exception {
		// An unknown EJB name is echoed after "0|".
		assertEquals("0|ejb/Nothing", page("method", "ejbname", "ejb/Nothing"));
		assertEquals("0|ejb/Nothing", page("paraminfo", "ejbname", "ejb/Nothing", "methodname", "add",
				"rdmethodname", "add_int_int"));
		// The number parse message is passed through unchanged.
		assertEquals("0|For input string: \"two\"", page("call", "ejbname", "ejb/Sample", "methodname", "add",
				"rdmethodname", "add_int_int", "paramvalues", "1,two"));
		assertEquals("0|2 arguments expected, 1 given", page("call", "ejbname", "ejb/Sample", "methodname", "add",
				"rdmethodname", "add_int_int", "paramvalues", "1"));
	}
}
