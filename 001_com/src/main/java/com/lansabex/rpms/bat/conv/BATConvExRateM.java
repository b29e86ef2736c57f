/*
 * Copies the latest batch of unconverted exchange-rate rows for one registration date from
 * TB_INTF_EX_RATE into TB_EX_RATE_INFO, then flags each copied source row as converted. main first
 * counts the candidate rows and, if there are none, only writes a log entry through
 * BATConvTrans.addConvLog. Otherwise it reads the rows and runs one MERGE and one flag UPDATE per
 * row on a single connection with auto-commit off, committing once after the loop. A failing row
 * is logged and counted without stopping the loop. Any other exception is logged and the
 * transaction is rolled back.
 */
package com.lansabex.rpms.bat.conv;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;

public class BATConvExRateM {
	
	/**
	 * args are optional: args[0] replaces the registration date and args[1] the registration time.
	 * Both are only passed to the log, and the date also drives every query filter.
	 */
	public static void main(String[] args) throws ParseException {

		Connection con = null;
		PreparedStatement pstmtCountS = null;
		PreparedStatement pstmtSelectS = null;
		PreparedStatement pstmtInsertT = null;
		PreparedStatement pstmtUpdateT = null;
		ResultSet rsCountS = null;
		ResultSet rsSelectS = null;
		
		// sLine holds the source row count from the COUNT query. cLine is the 1-based number of
		// the row being processed, so after the loop cLine - 1 equals the number of rows read.
		int sLine = 0;
		int cLine = 1;
		// start is used only for elapsed times. start_dt is the start stamp passed to every log
		// call.
		long start = System.currentTimeMillis(); // 배치 시작 시간
		String start_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss"); // 시작일자
		String reg_dt = BATConvUtil.getFormatString("yyyyMMdd"); // 로그기록 날짜
		String reg_tm = BATConvUtil.getFormatString("HHmmss"); // 로그기록 시간
		// A non-blank args[0] or args[1] replaces today's yyyyMMdd date or HHmmss time.
		if (args.length > 0 && !"".equals(BATConvUtil.nullCheck(args[0]))) reg_dt = BATConvUtil.nullCheck(args[0]);
		if (args.length > 1 && !"".equals(BATConvUtil.nullCheck(args[1]))) reg_tm = BATConvUtil.nullCheck(args[1]);
		String log_div = "01"; // 구분	01 .환율정보
		String log_nm = "환율정보";
		// src_dt is the day before reg_dt in yyyyMMdd. It is only printed and logged and never
		// appears in a query condition.
		String src_dt = BATConvUtil.addDays(reg_dt, -1, "yyyyMMdd");
		System.out.println("=========================================================");
		System.out.println("원본일자 : " + src_dt);
		System.out.println("=========================================================");

		try {

			// One buffer is reused for every statement. setLength(0) clears it before each query
			// is built, and prepareStatement receives its own String from toString(), so clearing
			// the buffer later does not alter statements already prepared.
			StringBuffer sbQuery = new StringBuffer();
			
			System.out.println("=========================================================");
			System.out.println("시작 시간 : " + start_dt);
			System.out.println("=========================================================");

			con = BATConvUtil.getConnection();
			// Auto-commit is off so that all MERGEs and flag updates of the run take effect
			// together at the single commit after the loop, or not at all when an outer catch
			// rolls back.
			con.setAutoCommit(false);
			
			// 컨버젼 총 원본 건수 조회
			sbQuery.setLength(0);
			// Counts the unconverted rows of the newest registration time on reg_dt. The subquery
			// takes MAX(REG_TM) over all rows of that date, converted or not. If the newest batch
			// is already fully flagged 'Y', the count is 0 even when an older batch of the same
			// day still has 'N' rows.
			sbQuery.append(" SELECT COUNT(*) FROM TB_INTF_EX_RATE                          \n");
			sbQuery.append("  WHERE REG_DT = ?                                               \n");
			sbQuery.append("       AND REG_TM = (SELECT MAX(REG_TM)                           \n");
			sbQuery.append("                                   FROM TB_INTF_EX_RATE                      \n");
			sbQuery.append("                                 WHERE REG_DT = ?)               \n");
			sbQuery.append("       AND CONV_FLAG = 'N'                                                      \n");

			pstmtCountS = con.prepareStatement(sbQuery.toString());
			pstmtCountS.setString(1, reg_dt);
			pstmtCountS.setString(2, reg_dt);
			rsCountS = pstmtCountS.executeQuery();
			
			// COUNT(*) returns exactly one row, so sLine gets the count; with no matching rows
			// that count is 0.
			if (rsCountS.next()) {
				sLine = rsCountS.getInt(1);
			}
			// The count result and its statement are closed right away because only the number is
			// kept; finally does not close these two.
			BATConvUtil.close(rsCountS);
			BATConvUtil.close(pstmtCountS);

			System.out.println("=========================================================");
			System.out.println("listExRate.size() : " + sLine);
			System.out.println("=========================================================");

			// With no candidate rows nothing is converted and the run is logged as failed, with
			// every count at 0.
			if (sLine == 0) {
				
				System.out.println("=========================================================");
				System.out.println(" 컨버젼할 " + log_nm + "  데이터가 없습니다.");
				System.out.println("=========================================================");
				
				String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
				long perf_tm = System.currentTimeMillis() - start;
				int source_cnt = 0;
				int error_cnt = 0;
				int success_cnt = 0;
				String success_yn = "N";
				String log_title = "DATA NOT EXISTS";
				String log_desc = "컨버젼할 " + log_nm + " 데이터가 없습니다.";
				
				// The no-data log goes through a connection obtained here and stored in con, which
				// finally closes.
				con = BATConvUtil.getConnection();
				con.setAutoCommit(false);
				
				BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn,
						success_cnt, log_title, log_desc);
				
			} else {
				
				// 컨버젼 처리
				// 컨버젼 원본 TB_INTF_EX_RATE 테이블 데이터 조회
				sbQuery.setLength(0);
				// Uses the same filter as the count query, so the loop normally visits the sLine
				// rows that were counted. REG_DT, REG_TM and SEQ are read back later to key the
				// flag update.
				sbQuery.append(" SELECT                                                                                                                      \n");
				sbQuery.append("              REG_DT, REG_TM, SEQ, SRC_DT,                                                                 \n");
				sbQuery.append("              EX_RATE_DT,                                                                                                \n");
				sbQuery.append("              EX_RATE,                                                                                                      \n");
				sbQuery.append("              CONV_FLAG                                                                                                   \n");
				sbQuery.append("    FROM TB_INTF_EX_RATE                                                                                         \n");
				sbQuery.append("  WHERE REG_DT = ?                                                                                   \n");
				sbQuery.append("       AND REG_TM = (SELECT MAX(REG_TM)                                                               \n");
				sbQuery.append("                                   FROM TB_INTF_EX_RATE                                                          \n");
				sbQuery.append("                                 WHERE REG_DT = ?)                                                   \n");
				sbQuery.append("       AND CONV_FLAG = 'N'                                                                                          \n");

				pstmtSelectS = con.prepareStatement(sbQuery.toString());
				pstmtSelectS.setString(1, reg_dt);
				pstmtSelectS.setString(2, reg_dt);
				rsSelectS = pstmtSelectS.executeQuery();

				// 컨버젼 타겟 TB_EX_RATE_INFO 테이블 데이터 기록
				sbQuery.setLength(0);

				// The target row is found by matching its REG_DT to the source EX_RATE_DT. On a
				// match, the rate is overwritten and USE_YN is set to 'Y'. Otherwise a new row is
				// inserted from parameters 4 and 5. Parameters 1 and 2 filter the USING subquery
				// the same way as in the count and select queries, and parameter 3 limits it to the
				// current row's SEQ.
				sbQuery.append(" MERGE INTO TB_EX_RATE_INFO A                                                                               \n");
				sbQuery.append("             USING (SELECT EX_RATE_DT, EX_RATE                                                           \n");
				sbQuery.append("                            FROM TB_INTF_EX_RATE                                                                   \n");
				sbQuery.append("                          WHERE REG_DT = ?                                                             \n");
				sbQuery.append("                               AND REG_TM = (SELECT MAX(REG_TM)                                         \n");
				sbQuery.append("                                                            FROM TB_INTF_EX_RATE                                   \n");
				sbQuery.append("                                                          WHERE REG_DT = ?)                            \n");
				sbQuery.append("                               AND CONV_FLAG = 'N'                                                                   \n");
				sbQuery.append("                               AND SEQ = ?  ) B                                                                      \n");
				sbQuery.append("             ON (A.REG_DT = B.EX_RATE_DT)                                                                      \n");
				sbQuery.append("  WHEN MATCHED THEN                                                                                                 \n");
				sbQuery.append("  UPDATE SET                                                                                                                \n");
				sbQuery.append("            A.EX_RATE = B.EX_RATE,                                                                                   \n");
				sbQuery.append("            A.USE_YN = 'Y'                                                                                                   \n");
				sbQuery.append("  WHEN NOT MATCHED THEN                                                                                         \n");
				sbQuery.append("  INSERT                                                                                                                         \n");
				sbQuery.append(" (                                                                                                                                    \n");
				sbQuery.append("              REG_DT, EX_RATE                                                                                            \n");
				sbQuery.append(" )                                                                                                                                    \n");
				sbQuery.append(" VALUES                                                                                                                         \n");
				sbQuery.append(" (                                                                                                                                    \n");
				sbQuery.append("              ?, ?                                                                                                                   \n");
				sbQuery.append(" )                                                                                                                                    \n");

				// Parameters 1 and 2 of the USING filter do not change from row to row, so they are
				// bound once here. The SEQ and VALUES parameters are rebound inside the loop.
				pstmtInsertT = con.prepareStatement(sbQuery.toString());
				// 1, 2번 파라미터는 REG_DT 조건 (행마다 동일)
				pstmtInsertT.setString(1, reg_dt);
				pstmtInsertT.setString(2, reg_dt);

				// copy success update
				sbQuery.setLength(0);

				// Keys the source row by REG_DT, REG_TM and SEQ. Setting CONV_FLAG to 'Y' drops it
				// from the 'N' filter of later runs, so a converted row is not copied twice.
				sbQuery.append("  UPDATE TB_INTF_EX_RATE SET                                                                                  \n");
				sbQuery.append("                CONV_FLAG = 'Y'                                                                                           \n");
				sbQuery.append("  WHERE REG_DT = ?                                                                                                     \n");
				sbQuery.append("       AND REG_TM = ?                                                                                                     \n");
				sbQuery.append("       AND SEQ = ?                                                                                                           \n");

				pstmtUpdateT = con.prepareStatement(sbQuery.toString());

				// Parameter 3 takes the row's SEQ. i starts at 3 so that the first increment binds
				// parameter 4 (EX_RATE_DT) and the second binds parameter 5 (EX_RATE). j starts at
				// 0 for the three update parameters. Both are reset after every row.
				int i = 3;
				int j = 0;

				// k counts rows whose MERGE or flag update threw a SQLException. It becomes
				// error_cnt and decides the final success flag.
				int k = 0;

				while (rsSelectS.next()) {
					// Binding the current SEQ narrows the MERGE source to this one row. Parameters
					// 1 and 2 were bound before the loop.
					pstmtInsertT.setInt(3, rsSelectS.getInt("SEQ"));
					i++;
					pstmtInsertT.setString(i, rsSelectS.getString("EX_RATE_DT"));

					i++;
					pstmtInsertT.setBigDecimal(i, rsSelectS.getBigDecimal("EX_RATE"));

					try {
						// Insert Row
						if (pstmtInsertT.executeUpdate() == 1) {
							// Update Row
							j++;
							// j climbs 1, 2, 3 to bind REG_DT, REG_TM and SEQ in the order the
							// UPDATE declares them.
							pstmtUpdateT.setString(j, rsSelectS.getString("REG_DT"));

							j++;
							pstmtUpdateT.setString(j, rsSelectS.getString("REG_TM"));

							j++;
							pstmtUpdateT.setInt(j, rsSelectS.getInt("SEQ"));

							pstmtUpdateT.executeUpdate();
						}

					} catch (SQLException se) {
						// cLine here is the 1-based position of the failing row in the select
						// order.
						System.err.println("\nInsert_SQLException Error is : " + se.getMessage());

						System.out.println("Error Line : " + cLine);

						String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
						long perf_tm = System.currentTimeMillis() - start;
						int source_cnt = 0;
						int error_cnt = 0;
						int success_cnt = 0;
						String success_yn = "N";
						String log_title = "SQLException Error(pstmtInsertT)";
						String log_desc = se.getMessage() + "\n" + " Error Line : " + cLine + " \n";
						String log_desc2 = "";
						// The message reads the current row again. A SQLException thrown while
						// building it is not caught here, reaches the outer handler, and rolls
						// back the whole run.
						log_desc2 = "EX_RATE_DT : " + rsSelectS.getString("EX_RATE_DT") + "\n" + " EX_RATE : " + rsSelectS.getString("EX_RATE");
						log_desc += log_desc2;

						// Each failing row gets its own log entry on the same connection, with
						// counts of 0 and success flag 'N'. The loop then continues with the next
						// row.
						BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn,
								success_cnt, log_title, log_desc);

						k++;

					}
					// cLine advances for every row, failed or not. i and j are reset so the next
					// row binds parameters 4–5 and 1–3 again.
					cLine++;
					i = 3;
					j = 0;
				}
				// The single commit covers every MERGE and flag update made in the loop. Rows that
				// failed leave nothing to commit for themselves.
				con.commit();

				// 최종작업
				String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
				long perf_tm = System.currentTimeMillis() - start;
				int source_cnt = sLine; // 소스건수
				int error_cnt = k; // 에러건수
				// Rows read minus rows that failed. Example: 5 rows with 1 failure leaves cLine at
				// 6 after the loop, giving 6 - 1 - 1 = 4.
				int success_cnt = cLine - 1 - k; // 처리건수
				String success_yn = "";
				String log_title = "";
				String log_desc = "";

				// A single failed row marks the whole run as 'N' in the log, even though the other
				// rows were committed.
				if (k == 0) {
					success_yn = "Y";
					log_title = "성공";
					log_desc = "성공";
				} else {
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
				
				// The summary log is written after the commit, on the same connection.
				BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn,
						success_cnt, log_title, log_desc);
				
			}

		} catch (IOException ie) {
			System.err.println(ie.getMessage() + "\nIOException Error is : ");
			ie.printStackTrace();
			String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm = System.currentTimeMillis() - start;
			int source_cnt = 0;
			int error_cnt = 0;
			int success_cnt = 0;
			String success_yn = "N";
			String log_title = "IOException Error";
			String log_desc = ie.getMessage();
			
			// The error log is written before the rollback and on the same connection. con is null
			// if getConnection itself failed; the rollback is then skipped.
			BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn,
					success_cnt, log_title, log_desc);
			try {
				if(con != null) con.rollback();
			} catch (SQLException se1) {
				se1.printStackTrace();
			}
		} catch (SQLException se) {
			// Reached by any SQLException outside the per-row try: preparing or running the count
			// or select, reading the result set, or the commit. The log is written first, then the
			// uncommitted MERGEs and flag updates are rolled back.
			System.err.println(se.getMessage() + "\nSQLException Error is : ");
			se.printStackTrace();
			String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm = System.currentTimeMillis() - start;
			int source_cnt = 0;
			int error_cnt = 0;
			int success_cnt = 0;
			String success_yn = "N";
			String log_title = "SQLException Error";
			String log_desc = se.getMessage();
			
			BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn,
					success_cnt, log_title, log_desc);

			try {
				if(con != null) con.rollback();
			} catch (SQLException se1) {
				se1.printStackTrace();
			}
		} catch (Exception e) {
			// Catches any other exception the try block throws. As in the other handlers, the
			// failure is logged with zero counts before the rollback.
			System.err.println(e.getMessage() + "\nException Error is : ");
			e.printStackTrace();
			String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm = System.currentTimeMillis() - start;
			int source_cnt = 0;
			int error_cnt = 0;
			int success_cnt = 0;
			String success_yn = "N";
			String log_title = "Exception Error";
			String log_desc = e.getMessage();

			BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn,
					success_cnt, log_title, log_desc);

			try {
				con.rollback();
			} catch (SQLException se1) {
				se1.printStackTrace();
			}
		} finally {
			// The select result, the three loop statements and the connection are closed on every
			// path. The count result and statement were already closed after the count was read.
			BATConvUtil.close(rsSelectS);
			BATConvUtil.close(pstmtSelectS);
			BATConvUtil.close(pstmtInsertT);
			BATConvUtil.close(pstmtUpdateT);
			BATConvUtil.close(con);
			System.out.println("=========================================================");
			System.out.println("환율정보 컨버젼 배치 프로그램 종료");
			System.out.println("=========================================================");
		}
	}
}
