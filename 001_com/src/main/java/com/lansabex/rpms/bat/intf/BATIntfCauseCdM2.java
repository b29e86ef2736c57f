/*
 * Runs a batch job that copies the newest unconverted rows of TB_INTF_SYM for a registration date
 * into TB_DTL_CODE under division 'CD00130000'. It first counts matching rows, then for each one
 * checks whether its code already exists in TB_DTL_CODE, updates or inserts it, and marks the
 * source row CONV_FLAG = 'Y' when exactly one target row changed. Per-row SQL errors are written
 * through BATIntfTrans.addIntfLog and counted, and the loop keeps going. One commit follows the
 * loop, then a summary log entry is written. When no rows match, only a "DATA NOT EXISTS" log
 * entry is written; on other exceptions the error is logged and the connection is rolled back.
 */
package com.lansabex.rpms.bat.intf;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;

/**
 * Everything happens in main; the class has no fields, and all state lives in main's local
 * variables.
 */
public class BATIntfCauseCdM2 {

	/**
	 * args[0] is reg_dt and args[1] is reg_tm. A missing or blank value keeps the current date or
	 * time.
	 */
	public static void main(String args[]) throws ParseException {

		// Shared by every statement and every log call in the run; auto-commit is switched off
		// once the connection is opened.
		Connection con = null;
		PreparedStatement pstmtCountS = null;
		PreparedStatement pstmtSelectS = null;
		PreparedStatement pstmtCountT = null;
		PreparedStatement pstmtInsertT = null;
		PreparedStatement pstmtUpdateT = null;
		PreparedStatement pstmtUpdateS = null;
		
		ResultSet rsCountS = null;
		ResultSet rsSelectS = null;
		ResultSet rsCountT = null;

		// Filled from the count query and later reported as source_cnt; zero sends control to the
		// no-data branch.
		int sLine = 0;			// TB_INTF_SYM SELECT 카운트
		// Starts at 1 and grows by one after each row read, so inside a catch it is the 1-based
		// position of the failing row and after the loop cLine - 1 is the number of rows read.
		int cLine = 1;			// 현상코드 카운트

		long start = System.currentTimeMillis();

		// Captured before connecting, so the logged start time includes connection setup.
		String start_dt = BATIntfUtil.getFormatString("yyyyMMddHHmmss");

		String reg_dt = BATIntfUtil.getFormatString("yyyyMMdd");
		String reg_tm = BATIntfUtil.getFormatString("HHmmss");

		// The argument replaces the default only when nullCheck gives back something other than
		// "", and the same applies to args[1] on the next line.
		if(args.length > 0 && !"".equals(BATIntfUtil.nullCheck(args[0])))  reg_dt = BATIntfUtil.nullCheck(args[0]);
		if(args.length > 1 && !"".equals(BATIntfUtil.nullCheck(args[1])))  reg_tm = BATIntfUtil.nullCheck(args[1]);

		String log_div = "06";
		String log_nm = "현상코드";

		// The day before reg_dt in yyyyMMdd form; it is only printed and passed to the log. This
		// call is outside the try block, so a ParseException here leaves main before any
		// connection is opened or any log is written.
		String source_dt = BATIntfUtil.addDays(reg_dt, -1, "yyyyMMdd");

		System.out.println("=========================================================");
		System.out.println("원본일자 : "+source_dt);
		System.out.println("=========================================================");
				
		try {

			StringBuffer sbQuery = new StringBuffer();

			System.out.println("=========================================================");
			System.out.println("시작 시간 : "+start_dt);
			System.out.println("=========================================================");
			
			con = BATIntfUtil.getConnection();
			// With auto-commit off, every TB_DTL_CODE change and CONV_FLAG update stays pending
			// until the commit after the loop, or is discarded by a rollback in the exception
			// handlers.
			con.setAutoCommit(false);

			// 배치작업 일자의 TB_INTF_SYM TABLE의 레코드 갯수 (카운팅을 해 놓는다)
			sbQuery.setLength(0);
			// The MAX(REG_TM) subquery limits the count to the latest load of reg_dt, so rows with
			// 'N' from an earlier REG_TM on the same date are not counted.
			sbQuery.append(" SELECT COUNT(*) FROM TB_INTF_SYM                                 \n");
			sbQuery.append("  WHERE REG_DT = ?                                               \n");
			sbQuery.append("       AND REG_TM = (SELECT MAX(REG_TM)                           \n");
			sbQuery.append("                                   FROM TB_INTF_SYM                             \n");
			sbQuery.append("                                 WHERE REG_DT = ?)               \n");
			sbQuery.append("       AND CONV_FLAG = 'N'                                                      \n");
			
			pstmtCountS = con.prepareStatement(sbQuery.toString());
			pstmtCountS.setString(1, reg_dt);
			pstmtCountS.setString(2, reg_dt);
			rsCountS = pstmtCountS.executeQuery();
			
			if (rsCountS.next()) {
				sLine = rsCountS.getInt(1);
			}
			
			// Closed right away because the count is read only once.
			BATIntfUtil.close(rsCountS); 
			BATIntfUtil.close(pstmtCountS);
			
			
			System.out.println("=========================================================");
			System.out.println("listSymCd.size() : "+sLine);
			System.out.println("=========================================================");

			
			// 레코드(현상코드)가 있는지 체크 
			if(sLine != 0) {

				// 배치작업 일자의 TB_INTF_SYM TABLE의 미변환 레코드 조회
				sbQuery.setLength(0);
				// Uses the same filter as the count query. SYM_DESC is trimmed twice under two
				// aliases, so DTL_NM and DTL_DESC get the same text.
				sbQuery.append(" SELECT                                                                                                                      \n");
				sbQuery.append("              REG_DT,REG_TM,SEQ,SRC_DT,                                                                    \n");
				sbQuery.append("              TRIM(SYM_CD) AS SYM_CD,                                                                         \n"); 
				sbQuery.append("              TRIM(SYM_DESC) AS DTL_NM,                                                                      \n");
				sbQuery.append("              TRIM(SYM_DESC) AS DTL_DESC,                                                                  \n");
				sbQuery.append("              CONV_FLAG                                                                                                   \n");
				sbQuery.append("    FROM TB_INTF_SYM                                                                                                \n");
				sbQuery.append("  WHERE REG_DT = ?                                                                                   \n");
				sbQuery.append("       AND REG_TM = (SELECT MAX(REG_TM)                                                               \n");
				sbQuery.append("                                  FROM TB_INTF_SYM                                                                  \n");
				sbQuery.append("                                 WHERE REG_DT = ?)                                                   \n");
				sbQuery.append("       AND CONV_FLAG = 'N'                                                                                          \n");

				pstmtSelectS = con.prepareStatement(sbQuery.toString());
				pstmtSelectS.setString(1, reg_dt);
				pstmtSelectS.setString(2, reg_dt);
				rsSelectS = pstmtSelectS.executeQuery();

				sbQuery.setLength(0);
				// Prepared once before the loop and reused for each row. The placeholders, in
				// order, are DTL_NM, DTL_DESC, REG_DT and the DTL_CD key.
				sbQuery.append("  UPDATE TB_DTL_CODE SET                                                                                      \n");
				sbQuery.append("                DTL_NM = ?,                                                                                                 \n");
				sbQuery.append("                DTL_DESC = ?,                                                                                             \n");
				sbQuery.append("                REG_DT = ?                                                                                                  \n");
				sbQuery.append("  WHERE DIV_CD = 'CD00130000'                                                                                  \n");
				sbQuery.append("       AND DTL_CD = ?                                                                                                    \n");

				pstmtUpdateT = con.prepareStatement(sbQuery.toString());

				sbQuery.setLength(0);
				// DIV_CD is fixed in the SQL; the four placeholders are DTL_CD, DTL_NM, DTL_DESC
				// and REG_DT, in that order.
				sbQuery.append(" INSERT INTO TB_DTL_CODE                                                                                         \n");
				sbQuery.append(" (                                                                                                                                   \n");
				sbQuery.append("              DIV_CD,                                                                                                           \n");
				sbQuery.append("              DTL_CD,                                                                                                          \n");
				sbQuery.append("              DTL_NM,                                                                                                          \n");
				sbQuery.append("              DTL_DESC,                                                                                                      \n");
				sbQuery.append("              REG_DT                                                                                                           \n");
				sbQuery.append(" )                                                                                                                                    \n");
				sbQuery.append(" VALUES                                                                                                                         \n");
				sbQuery.append(" (                                                                                                                                    \n");
				sbQuery.append("              'CD00130000', ?, ?, ?,                                                                                        \n");
				sbQuery.append("              ?                                                                                                                       \n");
				sbQuery.append(" )                                                                                                                                    \n");

				pstmtInsertT = con.prepareStatement(sbQuery.toString());

				sbQuery.setLength(0);													// Update_TB_INTF_SYM
				// Marks a single source row as converted by its key REG_DT, REG_TM and SEQ, all
				// read from the current row of rsSelectS.
				sbQuery.append("  UPDATE TB_INTF_SYM SET                                                                                         \n");
				sbQuery.append("                CONV_FLAG = 'Y'                                                                                           \n");
				sbQuery.append("  WHERE REG_DT = ?                                                                                                     \n");
				sbQuery.append("       AND REG_TM = ?                                                                                                     \n");
				sbQuery.append("       AND SEQ = ?                                                                                                           \n");

				pstmtUpdateS = con.prepareStatement(sbQuery.toString());
				         
				String strSymCd = "";
				// tLine holds the existence count for the current code. i and j are running
				// parameter indexes for the target and source statements and are reset after each
				// row. k counts failed rows across the whole run.
				int tLine = 0;
				int i = 0;
				int j = 0;
				int k = 0;

				while (rsSelectS.next()) {

					strSymCd = rsSelectS.getString("SYM_CD");

					sbQuery.setLength(0);
					// Rebuilt and prepared for every row, then closed right after its single
					// result is read.
					sbQuery.append(" SELECT COUNT(*) FROM TB_DTL_CODE                             \n");
					sbQuery.append("  WHERE DIV_CD = 'CD00130000'                                           \n");
					sbQuery.append("       AND DTL_CD = ?                                        \n");
					
					pstmtCountT = con.prepareStatement(sbQuery.toString());
					pstmtCountT.setString(1, strSymCd);
					rsCountT = pstmtCountT.executeQuery();
					
					// If no result row comes back, tLine keeps the 0 set at the end of the
					// previous row, so that row falls into the insert path.
					if (rsCountT.next()) {
						tLine = rsCountT.getInt(1);
					}
					
					BATIntfUtil.close(rsCountT); 
					BATIntfUtil.close(pstmtCountT);

					// An existing code in division 'CD00130000' is updated in place; otherwise a
					// new row is inserted.
					if(tLine > 0) {															// UPDATE
						// Each i++ comes before its setString, so the parameters land at indexes 1
						// to 4, matching the placeholders of the update.
						i++;
						pstmtUpdateT.setString(i, rsSelectS.getString("DTL_NM"));
						i++;
						pstmtUpdateT.setString(i, rsSelectS.getString("DTL_DESC"));
						i++;
						pstmtUpdateT.setString(i, reg_dt);
						i++;
						pstmtUpdateT.setString(i, rsSelectS.getString("SYM_CD"));

						try{
							// The source row is flagged only when exactly one target row changed.
							// Any other count leaves it at 'N' without raising an error, and the
							// row is still counted as a success in the summary.
							if (pstmtUpdateT.executeUpdate() == 1) {
								j++;
								pstmtUpdateS.setString(j, rsSelectS.getString("REG_DT"));
								j++;
								pstmtUpdateS.setString(j, rsSelectS.getString("REG_TM"));
								j++;
								pstmtUpdateS.setInt(j, rsSelectS.getInt("SEQ"));

								pstmtUpdateS.executeUpdate();
							}
						}catch(SQLException se) {
							System.err.println("\nInsert_SQLException Error is : " + se.getMessage());
							System.out.println("Error Line : "+cLine);
							String end_dt = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
							long perf_tm = System.currentTimeMillis() - start;
							// The counts in this per-row log entry are all zero and success_yn is
							// "N", so the entry records only the failing code and its position.
							int source_cnt = 0;
							int error_cnt = 0;
							int success_cnt = 0;
							String success_yn = "N";

							String log_title = "SQLException Error(pstmtUpdateT)";
							String log_desc = se.getMessage()+"\n Error Line : "+cLine+" \n";
							String log_desc2 = "";
							
							System.out.println("SYM_CD : "+rsSelectS.getString("SYM_CD"));
							log_desc2 = "SYM_CD : "+rsSelectS.getString("SYM_CD");
							log_desc = log_desc + log_desc2;

							// Write Transaction Log
							BATIntfTrans.addIntfLog(con, log_div, reg_dt, reg_tm, source_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

							k++;
						}
					} else {																// INSERT

						// Same index pattern as the update path, but DTL_CD comes first here to
						// match the insert's column order.
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("SYM_CD"));
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("DTL_NM"));
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("DTL_DESC"));
						i++;
						pstmtInsertT.setString(i, reg_dt);

						try{
							// As in the update path, the source row is flagged only when exactly
							// one row was inserted.
							if (pstmtInsertT.executeUpdate() == 1) {
								j++;
								pstmtUpdateS.setString(j, rsSelectS.getString("REG_DT"));
								j++;
								pstmtUpdateS.setString(j, rsSelectS.getString("REG_TM"));
								j++;
								pstmtUpdateS.setInt(j, rsSelectS.getInt("SEQ"));

								pstmtUpdateS.executeUpdate();
							}
						}catch(SQLException se) {
							System.err.println("\nInsert_SQLException Error is : " + se.getMessage());
							System.out.println("Error Line : "+cLine);
							
							String end_dt = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
							long perf_tm = System.currentTimeMillis() - start;
							int source_cnt = 0;
							int error_cnt = 0;
							int success_cnt = 0;
							String success_yn = "N";

							String log_title = "SQLException Error(pstmtInsertT)";
							String log_desc = se.getMessage()+"\n Error Line : "+cLine+" \n";
							String log_desc2 = "";
							System.out.println("SYM_CD : "+rsSelectS.getString("SYM_CD"));
							log_desc2 = "SYM_CD : "+rsSelectS.getString("SYM_CD");
							log_desc = log_desc + log_desc2;

							// Write Transaction Log
							BATIntfTrans.addIntfLog(con, log_div, reg_dt, reg_tm, source_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

							k++;
						}

					}

					// Moves to the next row position and clears the per-row state, so each row
					// starts with parameter index 1 and a fresh existence count.
					cLine++;
					tLine = 0;
					i = 0;
					j = 0;
				}

				// One commit covers all rows, so flags and target changes from the loop become
				// visible together.
				con.commit();

				String end_dt = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
				long perf_tm = System.currentTimeMillis() - start;
				// Taken from the earlier count query, not from the number of rows the loop read.
				int source_cnt = sLine;
				int error_cnt = k;
				// Rows read minus failed rows: with 10 rows read, cLine ends at 11, and with k = 2
				// this gives 10 - 2 = 8.
				int success_cnt = (cLine-1) - k;

				String success_yn = "";
				String log_title = "";
				String log_desc = "";

				// The run is marked "Y" only when no row raised an SQLException.
				if(k == 0) {
					success_yn = "Y";
					log_title = "성공";
					log_desc = "성공";
				} else {
					success_yn = "N";
					log_title = "실패 건수 있음";
					log_desc = "실패 건수 있음";
				}

				System.out.println("\n");
				System.out.println("종료 시간 : "+end_dt);
				System.out.println("=========================================================");
				System.out.println("소스 건수  : "+source_cnt);
				System.out.println("=========================================================");
				System.out.println("에러 건수 : "+error_cnt);
				System.out.println("=========================================================");
				System.out.println("처리 건수 : "+success_cnt);
				System.out.println("=========================================================");
				System.out.println("수행 시간 : "+perf_tm+" msec");
				System.out.println("=========================================================");

				// Write Transaction Log
				BATIntfTrans.addIntfLog(con, log_div, reg_dt, reg_tm, source_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

			} else {

				// Reached when the count query returns 0; nothing is selected or changed in this
				// case.
				System.out.println("=========================================================");
				System.out.println("컨버젼할 "+log_nm+"  데이터가 없습니다.");
				System.out.println("=========================================================");

				// get the present date
				String end_dt = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
				long perf_tm = System.currentTimeMillis() - start;
				int source_cnt = 0;
				int error_cnt = 0;
				int success_cnt = 0;
				String success_yn = "N";

				String log_title = "DATA NOT EXISTS";
				String log_desc = "컨버젼할 "+log_nm+" 데이터가 없습니다.";

				// The connection is closed and reopened with auto-commit off before the log entry
				// is written; the finally block closes this new connection.
				BATIntfUtil.close(con);
				con = BATIntfUtil.getConnection();
				con.setAutoCommit(false);

				// Write Transaction Log
				BATIntfTrans.addIntfLog(con, log_div, reg_dt, reg_tm, source_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

			}

		} catch(IOException ie) {

			// Handles an IOException from inside the try block; the entry is logged with zero
			// counts and the exception message as its description.
			System.err.println(ie.getMessage()+"\nIOException Error is : ");
			ie.printStackTrace();

			// get the present date
			String end_dt = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm = System.currentTimeMillis() - start;
			int source_cnt = 0;
			int error_cnt = 0;
			int success_cnt = 0;
			String success_yn = "N";

			String log_title = "IOException Error";
			String log_desc = ie.getMessage();

			// Write Transaction Log
			BATIntfTrans.addIntfLog(con, log_div, reg_dt, reg_tm, source_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

			// The log is written before the rollback, on the same connection. If con is still null
			// because getConnection failed, the rollback is skipped.
			try{
				if(con != null) con.rollback();

			}catch(SQLException se1) {	//catch rollback
				se1.printStackTrace();
			}

		} catch(SQLException se) {
			// Covers SQL failures outside the per-row try blocks, such as the count or select
			// queries, statement preparation or the commit.
			System.err.println(se.getMessage()+"\nSQLException Error is : ");
			se.printStackTrace();

			// get the present date
			String end_dt = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm = System.currentTimeMillis() - start;
			int source_cnt = 0;
			int error_cnt = 0;
			int success_cnt = 0;
			String success_yn = "N";

			String log_title = "SQLException Error";
			String log_desc = se.getMessage();

			// Write Transaction Log
			BATIntfTrans.addIntfLog(con, log_div, reg_dt, reg_tm, source_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

			try{
				// A null connection means getConnection never succeeded, so there is nothing to
				// roll back.
				if(con != null) con.rollback();

			}catch(SQLException se1) {	//catch rollback
				se1.printStackTrace();
			}

		} catch(Exception e) {

			// Catches any other exception thrown inside the try block, logging it the same way as
			// the two handlers above.
			System.err.println(e.getMessage()+"\nException Error is : ");
			e.printStackTrace();

			// get the present date
			String end_dt = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm = System.currentTimeMillis() - start;
			int source_cnt = 0;
			int error_cnt = 0;
			int success_cnt = 0;
			String success_yn = "N";

			String log_title = "Exception Error";
			String log_desc = e.getMessage();

			// Write Transaction Log
			BATIntfTrans.addIntfLog(con, log_div, reg_dt, reg_tm, source_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

			try{
				con.rollback();

			}catch(SQLException se1) {	//catch rollback
				se1.printStackTrace();
			}

		}finally {

			// Runs on every path, including the no-data branch and after any handled exception,
			// and closes the result set, then the statements, then the connection.
			BATIntfUtil.close(rsSelectS); 
			BATIntfUtil.close(pstmtSelectS);

			BATIntfUtil.close(pstmtInsertT); 
			BATIntfUtil.close(pstmtUpdateT);
			BATIntfUtil.close(pstmtUpdateS);

			BATIntfUtil.close(con);

			System.out.println("=========================================================");
			System.out.println("현상코드 컨버젼 배치 프로그램 종료");
			System.out.println("=========================================================");

		}

	}

}
