/*
 * Copies one registration day's exchange-rate rows from the remote TB_INTF_EX_RATE table, read
 * through the WINS_MANAGE database link, into the local table of the same name. Each copied row is
 * stamped with the run's registration date and time, a sequence number, and the previous day as
 * source date. The main method counts the remote rows, reads them, and inserts them one by one in
 * a single transaction. It then commits and writes a summary through BATIntfTrans.addIntfLog. A
 * failed insert for one row is logged and counted without stopping the run; any other exception
 * logs a failure and rolls back.
 */
package com.lansabex.rpms.bat.intf;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;

public class BATIntfExRateM2
{

	/**
	 * Optional args[0] is the registration date (yyyyMMdd) and args[1] the time (HHmmss); both are
	 * written into every copied row and every log entry, and reg_dt also selects which remote rows
	 * are copied.
	 */
	public static void main(String args[]) throws ParseException
	{
		Connection con = null;
		PreparedStatement pstmtCount = null;
		PreparedStatement pstmtInsert = null;
		PreparedStatement pstmtSelect = null;
		ResultSet rsCount = null;
		ResultSet rsSelect = null;
		// sLine holds the remote row count; cLine is the 1-based position of the row being
		// inserted, so after n rows it equals n + 1.
		int sLine = 0;
		int cLine = 1;

		// start feeds the elapsed time reported at the end, while start_dt records the same moment
		// as text for the log.
		long start = System.currentTimeMillis();
		String start_dt = BATIntfUtil.getFormatString("yyyyMMddHHmmss");

		String reg_dt = BATIntfUtil.getFormatString("yyyyMMdd");
		String reg_tm = BATIntfUtil.getFormatString("HHmmss");
		// A missing or empty value falls back to the current date or time.
		if(args.length > 0 && !"".equals(BATIntfUtil.nullCheck(args[0])))
			reg_dt = BATIntfUtil.nullCheck(args[0]);
		if(args.length > 1 && !"".equals(BATIntfUtil.nullCheck(args[1])))
			reg_tm = BATIntfUtil.nullCheck(args[1]);
		String log_div = "01";
		// Source date is the day before reg_dt, in the same yyyyMMdd form, and is copied into
		// SRC_DT of each row and into every log entry.
		String src_dt = BATIntfUtil.addDays(reg_dt, -1, "yyyyMMdd");

		System.out.println("=========================================================");
		System.out.println("원본일자 : from " + src_dt.substring(2) + " to : " + src_dt);
		System.out.println("=========================================================");

		try
		{
			StringBuffer sbQuery = new StringBuffer();
			System.out.println("=========================================================");
			System.out.println("시작 시간 : " + start_dt);
			System.out.println("=========================================================");
			con = BATIntfUtil.getConnection();
			// Auto-commit is off so every insert waits for the single commit after the loop, and
			// an exception that escapes the loop lets the catch blocks roll all of them back.
			con.setAutoCommit(false);

			sbQuery.setLength(0);
			// This count becomes the reported source count; it is a separate query from the read
			// below, so it is not derived from the rows actually copied.
			sbQuery.append(" SELECT COUNT(*) FROM TB_INTF_EX_RATE@WINS_MANAGE                \n");
			sbQuery.append(" WHERE REG_DT =  ?   \n");
			System.out.println("pstmtCount== " + sbQuery.toString());

			pstmtCount = con.prepareStatement(sbQuery.toString());
			pstmtCount.setString(1, reg_dt);
			rsCount = pstmtCount.executeQuery();
			if(rsCount.next())
			{
				sLine = rsCount.getInt(1);
				System.out.println("sLine");
			}
			BATIntfUtil.close(rsCount);
			BATIntfUtil.close(pstmtCount);

			sbQuery.setLength(0);
			sbQuery.append(" SELECT                                                                                                                                                   \n");
			// The first three placeholders put reg_dt, reg_tm and src_dt into every row as
			// constants, Oracle's ROWNUM numbers the rows 1, 2, 3 in fetch order to give SEQ, and
			// CONV_FLAG is always 'N'.
			sbQuery.append("              ? AS REG_DT, ? AS REG_TM, ROWNUM AS SEQ, ? AS SRC_DT, \n");
			sbQuery.append("              EX_RATE_DT, EX_RATE, 'N' AS CONV_FLAG, CONV_DESC\t\t\t\t                             \n");
			sbQuery.append(" \tFROM TB_INTF_EX_RATE@WINS_MANAGE                                                                                   \n");
			sbQuery.append("   WHERE REG_DT =  ?   \n");
			System.out.println(" select query : " + sbQuery.toString());

			pstmtSelect = con.prepareStatement(sbQuery.toString());
			pstmtSelect.setString(1, reg_dt);
			pstmtSelect.setString(2, reg_tm);
			pstmtSelect.setString(3, src_dt);
			pstmtSelect.setString(4, reg_dt);
			rsSelect = pstmtSelect.executeQuery();

			sbQuery.setLength(0);
			sbQuery.append(" INSERT INTO TB_INTF_EX_RATE                                                                                                       ");
			sbQuery
				.append(" (                                                                                                                                                     ");
			sbQuery.append("              REG_DT,REG_TM,SEQ,SRC_DT,                                                                                        ");
			sbQuery.append("              EX_RATE_DT, EX_RATE, CONV_FLAG, CONV_DESC                                ");
			sbQuery.append(" )                                                                                                                                                     ");
			sbQuery.append(" VALUES                                                                                                                                          ");
			sbQuery
				.append(" (                                                                                                                                                     ");
			sbQuery.append("              ?, ?, ?, ?,                                                                                                                           ");
			sbQuery.append("              ?, ?, ?, ?   )                                                                                                                  ");

			pstmtInsert = con.prepareStatement(sbQuery.toString());
			// i is the placeholder index for the insert and k counts rows whose insert failed.
			int i = 0;
			int k = 0;
			while(rsSelect.next())
			{
				// i is raised before each set, so the eight values fill placeholders 1 to 8 in the
				// same column order as the INSERT list; it is reset to 0 at the end of every row.
				i++;
				pstmtInsert.setString(i, rsSelect.getString("REG_DT"));
				i++;
				pstmtInsert.setString(i, rsSelect.getString("REG_TM"));
				i++;
				pstmtInsert.setInt(i, rsSelect.getInt("SEQ"));
				i++;
				pstmtInsert.setString(i, rsSelect.getString("SRC_DT"));
				i++;
				pstmtInsert.setString(i, rsSelect.getString("EX_RATE_DT"));
				i++;
				pstmtInsert.setString(i, rsSelect.getString("EX_RATE"));
				i++;
				pstmtInsert.setString(i, rsSelect.getString("CONV_FLAG"));
				i++;
				pstmtInsert.setString(i, rsSelect.getString("CONV_DESC"));
				try
				{
					// A failure here is handled inside the loop, so one bad row does not stop the
					// remaining rows from being inserted.
					pstmtInsert.executeUpdate();
				}
				catch(SQLException se)
				{
					System.err.println("\nInsert_SQLException Error is : " + se.getMessage());
					// cLine is the position of the failing row in read order, which matches the
					// SEQ value bound for it.
					System.out.println("Error Line : " + cLine);
					se.printStackTrace();
					String end_dt = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
					long perf_tm = System.currentTimeMillis() - start;
					int source_cnt = 0;
					int error_cnt = 0;
					int success_cnt = 0;
					String success_yn = "N";
					String log_title = "SQLException Error";
					String log_desc = se.getMessage() + "\n" + " Error Line : " + cLine + " \n";
					// This per-row entry carries zero counts and is written through the same
					// connection before the commit below.
					BATIntfTrans.addIntfLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn,
						success_cnt, log_title, log_desc);
					k++;
				}
				// cLine advances for every row read, whether its insert succeeded or not.
				cLine++;
				i = 0;
			}
			// Commits the successful inserts together; it is reached even when some rows failed.
			con.commit();
			String end_dt = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm = System.currentTimeMillis() - start;
			int source_cnt = sLine;
			int error_cnt = k;
			// Example: 5 rows read with 2 failed inserts leaves cLine at 6 and k at 2, so
			// success_cnt is 6 - 1 - 2 = 3.
			int success_cnt = cLine - 1 - k;
			String success_yn = "";
			String log_title = "";
			String log_desc = "";
			// Any failed row marks the whole run as unsuccessful; a run that read no rows counts
			// as a success with all counts zero.
			if(k == 0)
			{
				success_yn = "Y";
				log_title = "성공";
				log_desc = "성공";
			}
			else
			{
				success_yn = "N";
				log_title = "실패 건수 있음";
				log_desc = "실패 건수 있음";
			}
			System.out.println("\n");
			System.out.println("종료 시간 : " + end_dt);
			System.out.println("=========================================================");
			System.out.println("소스 건수  : " + source_cnt);
			System.out.println("=========================================================");
			System.out.println("에러 건수 : " + error_cnt);
			System.out.println("=========================================================");
			System.out.println("처리 건수 : " + success_cnt);
			System.out.println("=========================================================");
			System.out.println("수행 시간 : " + perf_tm + " msec");
			System.out.println("=========================================================");
			// The summary entry is written after the commit, so it is not part of the transaction
			// that held the inserts.
			BATIntfTrans.addIntfLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn,
				success_cnt, log_title, log_desc);
		}
		catch(IOException ie)
		{
			System.err.println(ie.getMessage() + "\nIOException Error is : ");
			ie.printStackTrace();
			String end_dt = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm = System.currentTimeMillis() - start;
			// Failure handlers report zero for every count, since the run stopped before the
			// counts were settled.
			int source_cnt = 0;
			int error_cnt = 0;
			int success_cnt = 0;
			String success_yn = "N";
			String log_title = "IOException Error";
			String log_desc = ie.getMessage();
			// The log is written before the rollback, on the same connection, so it may be undone
			// by that rollback.
			if(con != null)
				BATIntfTrans.addIntfLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn,
					success_cnt, log_title, log_desc);
			try
			{
				if(con != null)
					con.rollback();
			}
			catch(SQLException se)
			{
				se.printStackTrace();
			}
		}
		catch(SQLException se)
		{
			// Reached for SQL errors outside the per-row insert, such as in the count or select
			// query or the commit; uncommitted inserts are then rolled back.
			System.err.println(se.getMessage() + "\nSQLException Error is : ");
			se.printStackTrace();
			String end_dt = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm = System.currentTimeMillis() - start;
			int source_cnt = 0;
			int error_cnt = 0;
			int success_cnt = 0;
			String success_yn = "N";
			String log_title = "SQLException Error";
			String log_desc = se.getMessage();
			BATIntfTrans.addIntfLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn,
				success_cnt, log_title, log_desc);
			try
			{
				if(con != null)
					con.rollback();
			}
			catch(SQLException se2)
			{
				se2.printStackTrace();
			}
		}
		catch(Exception e)
		{
			// Any other exception takes the same steps: log the failure, then roll back.
			System.err.println(e.getMessage() + "\nException Error is : ");
			e.printStackTrace();
			String end_dt = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm = System.currentTimeMillis() - start;
			int source_cnt = 0;
			int error_cnt = 0;
			int success_cnt = 0;
			String success_yn = "N";
			String log_title = "Exception Error";
			String log_desc = e.getMessage();
			BATIntfTrans.addIntfLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn,
				success_cnt, log_title, log_desc);
			try
			{
				con.rollback();
			}
			catch(SQLException se)
			{
				se.printStackTrace();
			}
		}
		finally
		{
			// Resources close in reverse order of opening: result set, statements, then the
			// connection; the count statement and its result were already closed after use.
			BATIntfUtil.close(rsSelect);
			BATIntfUtil.close(pstmtSelect);
			BATIntfUtil.close(pstmtInsert);
			BATIntfUtil.close(con);
			System.out.println("=========================================================");
			System.out.println("생산정보 INTF 배치 프로그램 종료");
			System.out.println("=========================================================");
		}
	}
}
