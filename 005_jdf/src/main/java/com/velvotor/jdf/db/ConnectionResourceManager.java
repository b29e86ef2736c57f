package com.velvotor.jdf.db;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Connection 풀을 관리하기 위한 InterFace Source Connection을 직접 관리할
 * DB Provider에서만 Implement 한다.
 * 
 */
public interface ConnectionResourceManager {

	/**
	 * 기본 DS의 기본 계정으로 Connection 얻기
	 * 
	 * @return Connection
	 * @throws Exception
	 */
	public Connection getConnection() throws Exception;

	/**
	 * 기본 DS의 지정 계정으로 Connection 얻기
	 * 
	 * @param userid userid
	 * @param pwd password
	 * @return Connection
	 * @throws Exception
	 */
	public Connection getConnection(String userid, String pwd) throws Exception;

	/**
	 * DS의 기본 계정으로 Connection 얻기
	 * 
	 * @param dsName DataSource Name
	 * @return Connection
	 * @throws Exception
	 */
	public Connection getConnection(String dsName) throws Exception;

	/**
	 * DS의 지정 계정으로 Connection 얻기
	 * 
	 * @param dsName DataSource Name
	 * @param userid userid
	 * @param pwd password
	 * @return Connection
	 * @throws Exception
	 */
	public Connection getConnection(String dsName, String userid, String pwd)
			throws Exception;

	/**
	 * commit 하기
	 *
	 */
	public void commit() throws SQLException;

	/**
	 * rollback 하기
	 * 
	 */
	public void rollback() throws SQLException;

	/**
	 * auto commit 설정하기
	 * 
	 */
	public void setAutoCommit(boolean enable) throws SQLException;

	/**
	 * Connection 해제하기
	 * 
	 */
	public void releaseConnection();
}
