package com.torrivel.db;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A service's connection from DBConnector: getConnection() gives the JDBC connection, close()
 * hands it back to the connector's pool.
 */
public class TorrivelDBConnection
{
	private Connection connection;
	private DBConnector connector;

	TorrivelDBConnection(Connection connection, DBConnector connector)
	{
		this.connection = connection;
		this.connector = connector;
	}

	public Connection getConnection()
	{
		return connection;
	}

	public void close() throws SQLException
	{
		if (connection == null) return;
		Connection con = connection;
		// Cleared before release, so a second close() returns at once instead of handing the same
		// connection back twice, and getConnection() gives null afterwards.
		connection = null;
		connector.release(con);
	}
}
