/*
 * Tests ConnectionManager and TransactionManager against an in-memory H2 database published in
 * JNDI once for the class. Each test registers connections with a TransactionManager and ends the
 * transaction. It then reads the shared JDF_CM table through a fresh ConnectionManager to see
 * which rows survived.
 */
package com.velvotor.jdf.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 17: ConnectionManager / TransactionManager over the DataSource bound as jdbc/masterds. */
class ConnectionManagerTest {

	@BeforeAll
	static void bindDataSource() throws Exception {
		JdbcDataSource ds = new JdbcDataSource();
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes,
		// which matters because ending a transaction closes its connections.
		ds.setURL("jdbc:h2:mem:jdf_cm;MODE=Oracle;DB_CLOSE_DELAY=-1");
		ds.setUser("sa");
		new InitialContext().rebind("jdbc/masterds", ds);
		try (Connection c = ds.getConnection(); Statement st = c.createStatement()) {
			// All tests share this table, and row 1 is the only row any test commits, so every
			// expectation holds in any test order.
			st.execute("CREATE TABLE JDF_CM (ID INTEGER PRIMARY KEY)");
		}
	}

	@Test
	void commitKeepsAndRollbackDropsTheRowsOfATransaction() throws Exception {
		insertAndEnd(1, true);
		insertAndEnd(2, false);

		ConnectionManager cm = new ConnectionManager();
		try (Statement st = cm.getConnection().createStatement();
				ResultSet rs = st.executeQuery("SELECT ID FROM JDF_CM")) {
			// Row 1 must come first and be the only row, because row 2 was rolled back.
			rs.next();
			assertEquals(1, rs.getInt(1));
			assertEquals(false, rs.next());
		} finally {
			cm.releaseConnection();
		}
	}

	private void insertAndEnd(int id, boolean commit) throws Exception {
		ConnectionManager cm = new ConnectionManager();
		Connection conn = cm.getConnection();
		TransactionManager tm = new TransactionManager();
		tm.addTransaction(cm);
		try (Statement st = conn.createStatement()) {
			st.executeUpdate("INSERT INTO JDF_CM VALUES (" + id + ")");
		}
		if (commit) tm.commit();
		else tm.rollBack();
		// Committing or rolling back is expected to close the registered connection.
		assertEquals(true, conn.isClosed());
	}

	@Test
	void aFailedCommitIsThrownAndTheLaterConnectionsAreRolledBack() throws Exception {
		ConnectionManager lost = new ConnectionManager();
		ConnectionManager later = new ConnectionManager();
		Connection gone = lost.getConnection();
		Connection conn = later.getConnection();
		TransactionManager tm = new TransactionManager();
		tm.addTransaction(lost);
		tm.addTransaction(later);
		// Closing the first connection makes its commit fail, so row 3, inserted on the later
		// connection, must be rolled back.
		gone.close();
		try (Statement st = conn.createStatement()) {
			st.executeUpdate("INSERT INTO JDF_CM VALUES (3)");
		}
		assertThrows(RuntimeException.class, tm::commit);
		assertEquals(true, conn.isClosed());

		ConnectionManager cm = new ConnectionManager();
		try (Statement st = cm.getConnection().createStatement();
				ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM JDF_CM WHERE ID = 3")) {
			rs.next();
			assertEquals(0, rs.getInt(1));
		} finally {
			cm.releaseConnection();
		}
	}

	@Test
	void anEmptyOrUnboundDataSourceNameFailsTheLookup() {
		ConnectionManager cm = new ConnectionManager();
		// Both an empty name and an unbound name must fail with NamingException.
		assertThrows(NamingException.class, () -> cm.getConnection(""));
		assertThrows(NamingException.class, () -> cm.getConnection("jdbc/nosuchds"));
	}
}
