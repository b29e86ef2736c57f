/*
 * Checks a service's database connection on the shipped H2 settings with one pooled connection.
 * The connection, once closed through TorrivelDBConnection, is handed out again, while a request
 * made while it is in use gets a new connection that sees the inserted row. The test table is
 * dropped in finally.
 */
package com.torrivel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torrivel.db.TorrivelDBConnection;

import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

/**
 * A service's connection: db.connector (DBConnector) built with the context's DBProfile, on the
 * shipped H2 settings; db.pool.connection=1 keeps one connection for reuse.
 */
class ServiceDBConnectionTest
{
	@Test
	void connectionFromTheContextsConnector() throws Exception
	{
		Service svc = TestHome.handler("torrivel", "GET", new byte[0], new ByteArrayOutputStream(), null);
		TorrivelDBConnection tc = svc.getDBConnection();
		Connection con = tc.getConnection();
		con.createStatement().execute("CREATE TABLE COM003_SVC_T (NAME VARCHAR(20))");
		try
		{
			PreparedStatement ps = con.prepareStatement("INSERT INTO COM003_SVC_T VALUES (?)");
			ps.setString(1, "Kim");
			ps.executeUpdate();
			// Closing hands con back to the pool instead of ending it.
			tc.close();

			TorrivelDBConnection again = svc.getDBConnection();
			TorrivelDBConnection second = svc.getDBConnection();
			assertSame(con, again.getConnection());
			// again holds the pooled connection, so this request gets a different one.
			assertNotSame(con, second.getConnection());
			ResultSet rs = second.getConnection().createStatement().executeQuery("SELECT NAME FROM COM003_SVC_T");
			rs.next();
			assertEquals("Kim", rs.getString(1));
			again.close();
			second.close();
			// After close, the wrapper gives up its connection, but the pooled con stays valid.
			assertTrue(second.getConnection() == null && con.isValid(1));
		}finally
		{
			con.createStatement().execute("DROP TABLE COM003_SVC_T");
		}
	}
}
