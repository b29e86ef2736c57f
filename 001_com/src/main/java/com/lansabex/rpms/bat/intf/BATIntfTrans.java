/*
 * Appends one row to TB_LOG_INTF describing a batch run and commits the caller's connection. The
 * SEQ for the row is read as the current maximum plus one, scoped to the same log_div, reg_dt and
 * reg_tm, so several calls in one run get increasing sequence numbers. Errors are printed and
 * swallowed, so callers never see a failure from logging.
 */
package com.lansabex.rpms.bat.intf;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class BATIntfTrans {
	
	public static void addIntfLog(Connection con, String log_div, String reg_dt, String reg_tm, String src_dt, String start_dt, String end_dt, int source_cnt, int error_cnt, String success_yn, int success_cnt, String log_title, String log_desc){
		PreparedStatement pstmtSeq = null;
		PreparedStatement pstmtLogInsert = null;
		ResultSet rsSeq = null;
		// MAX(SEQ) over no rows returns one row holding NULL, and getInt maps NULL to 0, so the
		// first log for a key gets seq 1. With existing 1 and 2, the next is 3.
		int seq = 0;
		
		try {
			
			StringBuffer sbQuery = new StringBuffer();
			
			sbQuery.setLength(0);
			// The key matches the insert's first three columns. A caller that passes the same
			// reg_dt and reg_tm, as a rerun with fixed arguments does, gets the next seq instead
			// of a duplicate key.
			sbQuery.append(" SELECT MAX(SEQ) FROM TB_LOG_INTF                          ");
			sbQuery.append(" WHERE LOG_DIV = ?                                        ");
			sbQuery.append("      AND REG_DT = ?                                         ");
			sbQuery.append("      AND REG_TM = ?                                        ");
			
			pstmtSeq = con.prepareStatement(sbQuery.toString());
			pstmtSeq.setString(1, log_div);
			pstmtSeq.setString(2, reg_dt);
			pstmtSeq.setString(3, reg_tm);
			
			rsSeq = pstmtSeq.executeQuery();
			
			if (rsSeq.next()) {
				seq = rsSeq.getInt(1) + 1;
			}
			BATIntfUtil.close(rsSeq);
			BATIntfUtil.close(pstmtSeq);
			
			sbQuery.setLength(0);
			sbQuery.append(" INSERT INTO TB_LOG_INTF                                                                                             ");
			sbQuery.append(" (                                                                                                                                      ");
			sbQuery.append("              LOG_DIV,REG_DT,REG_TM,SEQ,SRC_DT,                                                          ");
			sbQuery.append("              START_DT,END_DT,SOURCE_CNT,ERROR_CNT,                                                ");
			sbQuery.append("              SUCCESS_YN,SUCCESS_CNT,LOG_TITLE,LOG_DESC                                        ");
			sbQuery.append(" )                                                                                                                                      ");
			sbQuery.append(" VALUES                                                                                                                           ");
			sbQuery.append(" (                                                                                                                                      ");
			sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                        ");
			sbQuery.append("              ?, ?, ?, ?,                                                                                                            ");
			sbQuery.append("              ?, ?, ?, ?                                                                                                             ");
			sbQuery.append(" )                                                                                                                                      ");
			
			pstmtLogInsert = con.prepareStatement(sbQuery.toString());
			
			// The bind order follows the column list above, one to one, through all 13
			// placeholders.
			pstmtLogInsert.setString(1, log_div);
			pstmtLogInsert.setString(2, reg_dt);
			pstmtLogInsert.setString(3, reg_tm);
			pstmtLogInsert.setInt(4, seq);
			pstmtLogInsert.setString(5, src_dt);
			pstmtLogInsert.setString(6, start_dt);
			pstmtLogInsert.setString(7, end_dt);
			pstmtLogInsert.setInt(8, source_cnt);
			pstmtLogInsert.setInt(9, error_cnt);
			pstmtLogInsert.setString(10, success_yn);
			pstmtLogInsert.setInt(11, success_cnt);
			pstmtLogInsert.setString(12, log_title);
			pstmtLogInsert.setString(13, log_desc);
			
			pstmtLogInsert.executeUpdate();
			
			// This commits everything pending on con, including the caller's own uncommitted
			// inserts and updates, not just this log row.
			con.commit();
			
		} catch (SQLException se){
			System.err.println(se.getMessage()+"\nLOGSQLException Error is : ");
			se.printStackTrace();
		} catch (Exception e){
			System.err.println(e.getMessage()+"\nLOGException Error is : ");
			e.printStackTrace();
		} finally {
			// The SEQ query's cursor and statement are closed inside the try; only the insert
			// statement still needs closing here.
			BATIntfUtil.close(pstmtLogInsert);
		}
	}

}
