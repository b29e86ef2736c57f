/*
 * Keeps one shared set of JDBC connection pools, one per service named by a "<service>.url" key in
 * db.properties. The first getInstance reads the file, opens the log, registers the listed drivers
 * and builds the pools; later calls reuse the same instance. Callers borrow with
 * getConnection(service) and hand back with freeConnection(service, con). Connections are opened
 * only when no free one is left. Each getInstance counts as a client, and release() closes the
 * free connections once the last client has released.
 */
package com.rennofen.reportdesigner30.rddbagent.jdbc;

import com.rennofen.reportdesigner30.rddbagent.util.RDUtil;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <p>RDDBConManager.java</p>
 * <pre>
 * <b>Description</b>
 *    db.properties(RDServer 폴더)의 service 별 Connection Pool을 관리하는 Class
 *    keys: drivers, logfile, &lt;service&gt;.url/.user/.password/.maxconn
 * </pre>
 */
public class RDDBConManager implements ConnectionManager {

	private static RDDBConManager instance;
	/**
	 * Raised by every getInstance and lowered by every release. Pools are closed only when it
	 * reaches 0.
	 */
	private static int clients;
	private PrintWriter logf;
	/**
	 * Pools keyed by service name, filled once by createPools.
	 */
	private Hashtable pools = new Hashtable();

	/**
	 * One service's pool: free connections are handed out again, new ones are opened up to maxconn
	 * (0 = no limit).
	 */
	class DBConnectionPool {
		/**
		 * Connections handed out and not yet returned. New ones are opened only while this is
		 * below maxConn, unless maxConn is 0.
		 */
		private int checkedOut;
		private Vector freeConnections = new Vector();
		private int maxConn;
		private String name, URL, user, password;

		DBConnectionPool(String name, String URL, String user, String password, int maxConn) {
			this.name = name;
			this.URL = URL;
			this.user = user;
			this.password = password;
			this.maxConn = maxConn;
		}

		synchronized void freeConnection(Connection con) {
			// Added at the end and taken from the front in getConnection, so free connections are
			// reused in turn.
			freeConnections.addElement(con);
			checkedOut--;
			notifyAll();
		}

		/**
		 * Uses the oldest free connection first. A closed connection, or one whose check throws,
		 * is dropped without being counted, and the call recurses to try the next. With nothing
		 * free, it opens a new one only under the limit; for example, with maxConn 2 and 2 out, it
		 * returns null.
		 */
		synchronized Connection getConnection() {
			Connection con = null;
			if (freeConnections.size() > 0) {
				con = (Connection) freeConnections.firstElement();
				freeConnections.removeElementAt(0);
				try {
					if (con.isClosed()) {
						log("Removed bad connection from " + name);
						return getConnection();
					}
				} catch (SQLException e) {
					log("Removed bad connection from " + name);
					return getConnection();
				}
			} else if (maxConn == 0 || checkedOut < maxConn) {
				con = newConnection();
			}
			// Only a connection actually returned is counted, so a failed open or a full pool
			// leaves checkedOut unchanged.
			if (con != null) checkedOut++;
			return con;
		}

		/**
		 * Closes only the free connections; those still checked out stay open.
		 */
		synchronized void release() {
			Enumeration allConnections = freeConnections.elements();
			while (allConnections.hasMoreElements()) {
				Connection con = (Connection) allConnections.nextElement();
				try {
					con.close();
					log("Closed connection for pool " + name);
				} catch (SQLException e) {
					log(e, "Can't close connection for pool " + name);
				}
			}
			freeConnections.removeAllElements();
		}

		private Connection newConnection() {
			Connection con = null;
			try {
				// With no .user key, the URL alone is passed to the driver.
				if (user == null) con = DriverManager.getConnection(URL);
				else con = DriverManager.getConnection(URL, user, password);
				log("Created a new connection in pool " + name);
			} catch (SQLException e) {
				log(e, "Can't create a new connection for " + URL);
				// An open failure is logged and null is returned, which getConnection passes on to
				// the caller.
				return null;
			}
			return con;
		}
	}

	/** SingleTon Concept: every caller counts as a client until it calls release(). */
	public static synchronized RDDBConManager getInstance() {
		if (instance == null) {
			instance = new RDDBConManager();
		}
		clients++;
		return instance;
	}

	private RDDBConManager() {
		init();
	}

	public Connection getConnection(String name) {
		DBConnectionPool pool = (DBConnectionPool) pools.get(name);
		if (pool != null) {
			return pool.getConnection();
		}
		return null;
	}

	public void freeConnection(String name, Connection con) {
		DBConnectionPool pool = (DBConnectionPool) pools.get(name);
		if (pool != null && con != null) {
			pool.freeConnection(con);
		}
	}

	/** Closes all pooled connections when the last client leaves. */
	public synchronized void release() {
		// Each call undoes one getInstance. For example, after two getInstance calls, the first
		// release only brings the count to 1 and closes nothing.
		if (--clients != 0) {
			return;
		}
		Enumeration allPools = pools.elements();
		while (allPools.hasMoreElements()) {
			((DBConnectionPool) allPools.nextElement()).release();
		}
	}

	private void createPools(Properties props) {
		Enumeration propNames = props.propertyNames();
		while (propNames.hasMoreElements()) {
			String name = (String) propNames.nextElement();
			if (name.endsWith(".url")) {
				// The pool name is the key minus its last ".url", so "cache.url" gives "cache" and
				// "a.b.url" gives "a.b".
				String poolName = name.substring(0, name.lastIndexOf("."));
				String url = props.getProperty(poolName + ".url");
				String user = props.getProperty(poolName + ".user");
				String password = props.getProperty(poolName + ".password");
				int max;
				try {
					// A missing maxconn defaults to 0, which means no limit. A non-numeric value
					// is logged and also becomes 0.
					max = Integer.valueOf(props.getProperty(poolName + ".maxconn", "0").trim()).intValue();
				} catch (NumberFormatException e) {
					log("Invalid maxconn value for " + poolName);
					max = 0;
				}
				pools.put(poolName, new DBConnectionPool(poolName, url, user, password, max));
				log("Initialized pool " + poolName);
			}
		}
	}

	private void init() {
		Properties dbProps = new Properties();
		BufferedInputStream breader = null;
		try {
			breader = new BufferedInputStream(new FileInputStream(RDUtil.getDbPropPath()));
			dbProps.load(breader);
		} catch (Exception e) {
			System.err.println("Can't read the properties file. Make sure db.properties is in " + RDUtil.getPropDir());
			// Without the file, init stops here with no pools and no log writer. Every
			// getConnection then returns null and log writes nothing.
			return;
		} finally {
			try {
				if (breader != null) breader.close();
			} catch (IOException _e) {
			}
		}
		String logFile = dbProps.getProperty("logfile", "RDDBConManager.log");
		try {
			// Opened in append mode with auto-flush, so each run adds to the same file and lines
			// reach it at once.
			logf = new PrintWriter(new FileWriter(logFile, true), true);
		} catch (IOException e) {
			System.err.println("Can't open the log file: " + logFile);
			logf = new PrintWriter(System.err);
		}
		loadDrivers(dbProps);
		createPools(dbProps);
	}

	private void loadDrivers(Properties props) {
		// Driver class names are separated by whitespace. A failure to load one is logged and the
		// rest are still registered.
		StringTokenizer st = new StringTokenizer(props.getProperty("drivers", ""));
		while (st.hasMoreElements()) {
			String driverClassName = st.nextToken().trim();
			try {
				Driver driver = (Driver) Class.forName(driverClassName).newInstance();
				DriverManager.registerDriver(driver);
				log("Registered JDBC driver " + driverClassName);
			} catch (Exception e) {
				log("Can't register JDBC driver: " + driverClassName + ", Exception: " + e);
			}
		}
	}

	private void log(String msg) {
		// logf is null before init opens it, or when the properties could not be read, so messages
		// are dropped then.
		if (logf != null) logf.println(new Date() + ": " + msg);
	}

	private void log(Throwable e, String msg) {
		if (logf != null) {
			logf.println(new Date() + ": " + msg);
			e.printStackTrace(logf);
		}
	}
}
