package com.rennofen.reportdesigner30.rddbagent.jdbc;

import java.sql.Connection;

/**
 * <p>ConnectionManager.java</p>
 * <pre>
 * <b>Description</b>
 *    DB Connection Pool 및 일반 Connection Manager를 총괄하는 Interface
 * </pre>
 */

public interface ConnectionManager
{
	/**
   * ConnectionManager.java
	 * <pre>
	 * <b>Description</b>
	 *   Connection을 반환한다.
	 * </pre>
	 * @param name db name( connection key)
	 * @return db connection
	 */
	public Connection getConnection(String name);

		/**
   * ConnectionManager.java
	 * <pre>
	 * <b>Description</b>
	 * 획득한 Connection을 반환한다.
	 * Connection Pool 및 기타 사용자 Pool을 하나로 통합적으로 관리하기 위해 생성되었다.
	 * getConnection()으로 db connection을 구한 후라면, 이 method를 호출하기 전에
	 * 명시적으로 jdbc 작업이 성공했든 실패 했든 close()되었을 팔요가 있다.
	 * </pre>
	 * @param name db name( connection key)
	 * @param con database connecion
	 */	
	public void freeConnection(String name, Connection con);
	
	/**
   * ConnectionManager.java
	 * <pre>
	 * <b>Description</b>
	 *   Connection 및 모든 Resource를 해제한다.
	 * </pre>
	 */
	public void release();
}
