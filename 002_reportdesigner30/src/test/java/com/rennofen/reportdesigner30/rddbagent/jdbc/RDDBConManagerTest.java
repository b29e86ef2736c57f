/*
 * Checks the connection pools built from the test db.properties: sharing through getInstance,
 * reuse of freed connections, the maxconn limit, and closing only at the last release.
 */
package com.rennofen.reportdesigner30.rddbagent.jdbc;

import static com.rennofen.reportdesigner30.RDServerPages.*;
import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The pools over db.properties: connections are handed out again, maxconn holds, the last client closes them. */
class RDDBConManagerTest {

	@BeforeAll
	static void readProps() throws Exception {
		// Reads the configuration once under the test properties. The tests below call getInstance
		// outside withTestProps and rely on what was read here.
		withTestProps(() -> RDDBConManager.getInstance().release());
	}

	@Test
	void poolsCloseWhenTheLastClientLeaves() throws Exception {
		// Both calls give the same manager, yet two releases are needed below before the
		// connections close.
		RDDBConManager a = RDDBConManager.getInstance(), b = RDDBConManager.getInstance();
		assertSame(a, b);
		Connection c = a.getConnection("rd8");
		a.freeConnection("rd8", c);
		assertSame(c, b.getConnection("rd8"));
		b.freeConnection("rd8", c);
		a.release();
		// One release of two leaves the pool open.
		assertFalse(c.isClosed());
		b.release();
		assertTrue(c.isClosed());
		// An unknown pool name gives null, not an exception.
		assertNull(a.getConnection("nosuch"));
	}

	@Test
	void maxconnLimitsTheConnectionsOut() throws Exception {
		RDDBConManager m = RDDBConManager.getInstance();
		Connection[] out = new Connection[4];
		// rd8.maxconn is 4, so the fifth request gets null.
		for (int i = 0; i < out.length; i++) assertNotNull(out[i] = m.getConnection("rd8"));
		assertNull(m.getConnection("rd8"));
		m.freeConnection("rd8", out[0]);
		assertSame(out[0], m.getConnection("rd8"));
		for (Connection c : out) m.freeConnection("rd8", c);
		m.release();
	}
}
