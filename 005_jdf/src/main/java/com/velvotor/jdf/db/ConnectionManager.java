package com.velvotor.jdf.db;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Datasource에 접속하여 connction을 할당해 주는 class.<br>
 * 한번 lookup한 DataSource는 static Hashtable(dsTable)에 저장되므로,
 * 다음부터는 lookup하지 않고 저장된 DataSource를 사용함.
 */
public class ConnectionManager implements ConnectionResourceManager {
	/**
	 * Holds only the last connection handed out, so commit, rollback and release act on that one
	 * alone.
	 */
	public Connection connection;
	public static Properties dsFactory = new Properties();
	/**
	 * Shared by every instance and never cleared, so a DataSource is looked up once per name for
	 * the life of the class.
	 */
	public static Hashtable dsTable = new Hashtable();
	public static String defaultDSName = "jdbc/masterds";//app기본DS

	/**
	 *생성자
	 */
	public ConnectionManager() {
	}

	/**
	 * defaultDSName Datasource의 기본 계정으로 connection을 할당 받음.
	 * @return Connection
	 * @throws Exception
	 */
	public synchronized Connection getConnection()
			throws Exception {
		return getConnection(defaultDSName);
	}

	/**
	 * defaultDSName Datasource에서 connection을 할당 받음.
	 * @param userid DS에 로그인 유저 이름
	 * @param pwd DS에 로그인 패스워드
	 * @return Connection
	 * @throws Exception
	 */
	public synchronized Connection getConnection(String userid, String pwd)
			throws Exception {
		return getConnection(defaultDSName, userid, pwd);
	}

	/**
	 * 인자값으로 받은 dsName DataSource의 기본 계정으로 Connection 얻음.
	 * @param dsName datasource명
	 * @return Connection
	 * @throws Exception
	 */
	public synchronized Connection getConnection(String dsName)
			throws Exception {

		// Overwrites the previous connection without closing it; call releaseConnection first if
		// one is still open.
		connection = this.getDataSource(dsName).getConnection();
		return connection;
	}

	/**
	 * 인자값으로 받은 dsName DataSource에서 Connection을 얻음.
	 * @param dsName DataSource name
	 * @param userid userid
	 * @param pwd password
	 * @return Connection
	 * @throws Exception
	 */
	public synchronized Connection getConnection(String dsName, String userid,
			String pwd) throws Exception {
		connection = this.getDataSource(dsName).getConnection(userid, pwd);
		return connection;
	}

	/**
	 * connection close
	 */
	public void releaseConnection() {
		// Close errors are only printed, and the field is still cleared, so release can be called
		// repeatedly.
		try {
			if (connection != null) {
				connection.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		connection = null;
	}

	/**
	 * DataSource에서 lookup해서 가져온 DataSource를 static Hashtable의
	 * dsTable에 저장해 놓고, 그 다음부터는 dsTable멤버변수를 검색하도록 한다.
	 * @param dsName
	 * @return DataSource
	 */
	protected DataSource getDataSource(String dsName) throws NamingException {
		DataSource ds = null;
		// Rejects a null or empty name before it reaches the JNDI lookup.
		if (dsName == null || dsName.equals(""))
			throw new NamingException("데이터 소스 JNDI URL명이 올바르지 않습니다.");

		ds = (DataSource) dsTable.get(dsName);
		// The check and the put are not atomic across instances, so two threads may both look up
		// the same name; the last put wins.
		if (ds == null) {
			NamingHelper nh = NamingHelper.singleton();
			InitialContext ic = nh.getInitialContext();
			Object obj = ic.lookup(dsName);
			ds = (DataSource) obj;
			dsTable.put(dsName, ds);
		}
		return ds;
	}

	/**
	 * @see com.velvotor.jdf.db.ConnectionResourceManager#commit()
	 */
	public void commit() throws SQLException {
		// Quietly does nothing when no connection is held, as do rollback and setAutoCommit.
		if (connection != null)
			connection.commit();
	}

	/**
	 * @see com.velvotor.jdf.db.ConnectionResourceManager#rollback()
	 */
	public void rollback() throws SQLException {
		if (connection != null)
			connection.rollback();

	}

	/**
	 * @see com.velvotor.jdf.db.ConnectionResourceManager#setAutoCommit(boolean)
	 */
	public void setAutoCommit(boolean flag) throws SQLException {
		if (connection != null)
			connection.setAutoCommit(flag);
	}

}
