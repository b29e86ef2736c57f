package com.velvotor.jdf.db;

import java.sql.SQLException;
import java.util.Vector;

/**
 *
 *  트랙젝션 처리가 필요할 때 사용
 */
public class TransactionManager {
	
	Vector transactions = new Vector();
	

	/**
	 * 트랙젝션에 연결된 db recourse 추가
	 * @param rm ConnctionResourceManager instance
	 * @throws SQLException
	 */
	public void  addTransaction(ConnectionResourceManager rm) throws SQLException{
		// Turns auto-commit off when the manager is added; it must already hold a connection, or
		// this does nothing.
		rm.setAutoCommit(false);
		transactions.add(rm);
	}
	
	/**
	 * 롤백
	 */
	public void rollBack(){
		// Each manager is rolled back on its own; a failure is printed and the loop goes on, and
		// every connection is released.
		for(int i=0;i< transactions.size();i++){
			ConnectionResourceManager rm = (ConnectionResourceManager)transactions.get(i);
			try{
				rm.rollback();
				rm.setAutoCommit(true);
			}catch(SQLException e){
				e.printStackTrace();
			}finally{
				rm.releaseConnection();
			}
		}
		
	}
	
	/**
	 * commit
	 */
	public void commit(){
		// Commits one at a time, so a failure midway leaves the earlier ones committed; the rest
		// are rolled back and the failure is thrown. The list is never cleared.
		for(int i=0;i< transactions.size();i++){
			ConnectionResourceManager rm = (ConnectionResourceManager)transactions.get(i);
			try{
				rm.commit();
				rm.setAutoCommit(true);
			}catch(Exception e){
				e.printStackTrace();
				rollBack();
				throw new RuntimeException(e);
			}finally{
				rm.releaseConnection();
			}
		}
	}
}
