package com.torrivel.db;

import com.torrivel.log.Logger;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Connector named by db.connector: ServiceHandler builds it once with the context's DBProfile,
 * then createPool opens db.pool.connection connections with the profile's driver, URL, user and
 * password. A connection closed through TorrivelDBConnection goes back to the pool while the pool
 * holds fewer than that; when the pool is empty a new one is opened.
 */
public class DBConnector
{
	private DBProfile profile;
	private Logger logger;
	private final ArrayList pool = new ArrayList();

	public DBConnector(DBProfile profile)
	{
		this.profile = profile;
	}

	public void setLogger(Logger logger)
	{
		this.logger = logger;
	}

	public void createPool() throws SQLException
	{
		// With a blank driver nothing is loaded, and DriverManager finds a driver from the URL.
		if (profile.getDriver() != null && profile.getDriver().trim().length() > 0)
		{
			try
			{
				Class.forName(profile.getDriver().trim());
			}catch (ClassNotFoundException e)
			{
				throw new SQLException("DB Driver is not found!\r\n\t" + e.toString());
			}
		}
		synchronized (pool)
		{
			// Fills the pool up to the pool size; a second call only tops it up.
			while (pool.size() < profile.getPoolSize())
				pool.add(open());
		}
		if (logger != null && logger.msg.loggable())
			logger.msg.println(this, "Connection pool of " + pool.size() + " connection(s) to [" + profile.getUrl() + "] is created.");
	}

	public TorrivelDBConnection getTorrivelDBConnection() throws SQLException
	{
		Connection con = null;
		synchronized (pool)
		{
			// Takes from the end. A closed connection found there is dropped and the next one
			// tried.
			while (con == null && !pool.isEmpty())
			{
				con = (Connection) pool.remove(pool.size() - 1);
				if (con.isClosed()) con = null;
			}
		}
		// open() runs outside the lock, so a slow connect does not hold up other callers.
		return new TorrivelDBConnection(con == null ? open() : con, this);
	}

	void release(Connection con) throws SQLException
	{
		synchronized (pool)
		{
			// A connection handed back when the pool is full, or already closed, is closed instead
			// of kept.
			if (!con.isClosed() && pool.size() < profile.getPoolSize())
			{
				pool.add(con);
				return;
			}
		}
		con.close();
	}

	private Connection open() throws SQLException
	{
		return DriverManager.getConnection(profile.getUrl(), profile.getUser(), profile.getPassword());
	}
}
