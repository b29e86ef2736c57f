package com.lansabex.rpms.bat.total;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Writes rows to the total log table TB_LOG_TOTAL.
 */
public class BATTotalTrans {

	/**
	 * As BATConvTrans.addConvLog: one row keyed by log_div, reg_dt, reg_tm and the next SEQ
	 * (MAX + 1, so 1 for a new key), then commits the caller's connection, pending work included.
	 * Every exception is printed and swallowed.
	 */
	public static void addTotalLog(Connection con, String log_div, String reg_dt, String reg_tm, String src_dt, String start_dt, String end_dt, int source_cnt, int error_cnt, String success_yn, int success_cnt, String log_title, String log_desc){
		PreparedStatement pstmtSeq = null;
		PreparedStatement pstmtLogInsert = null;
		ResultSet rsSeq = null;
		int seq = 0;
		try{
			pstmtSeq = con.prepareStatement(" SELECT MAX(SEQ) FROM TB_LOG_TOTAL WHERE LOG_DIV = ? AND REG_DT = ? AND REG_TM = ? ");
			pstmtSeq.setString(1, log_div);
			pstmtSeq.setString(2, reg_dt);
			pstmtSeq.setString(3, reg_tm);
			rsSeq = pstmtSeq.executeQuery();
			// MAX over no rows still returns one row holding NULL, which getInt reads as 0, so a
			// new key gets SEQ 1.
			if(rsSeq.next()) seq = rsSeq.getInt(1) + 1;

			pstmtLogInsert = con.prepareStatement(" INSERT INTO TB_LOG_TOTAL (LOG_DIV, REG_DT, REG_TM, SEQ, SRC_DT, START_DT, END_DT, SOURCE_CNT, ERROR_CNT, SUCCESS_YN, SUCCESS_CNT, LOG_TITLE, LOG_DESC) "
					+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ");
			Object[] values = {log_div, reg_dt, reg_tm, seq, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc};
			// The int counts are boxed to Integer and bound as numbers by setObject.
			for(int i = 0; i < values.length; i++) pstmtLogInsert.setObject(i + 1, values[i]);
			pstmtLogInsert.executeUpdate();
			// An exception before this line leaves the caller's work neither committed nor rolled
			// back.
			con.commit();
		}catch(SQLException se){
			System.err.println(se.getMessage() + "\naddTotalLog-SQLException Error is : ");
			se.printStackTrace();
		}catch(Exception e){
			System.err.println(e.getMessage() + "\naddTotalLog-Exception Error is : ");
			e.printStackTrace();
		}finally{
			// Closed in reverse order of opening; each close ignores null.
			BATTotalUtil.close(rsSeq);
			BATTotalUtil.close(pstmtSeq);
			BATTotalUtil.close(pstmtLogInsert);
		}
	}
}
