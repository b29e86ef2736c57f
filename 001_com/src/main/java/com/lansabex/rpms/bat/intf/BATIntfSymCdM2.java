/*
 * Finds the codes in UONSS01.VW_WINS_SYM that have no TB_DTL_CODE row under DIV_CD 'CD00130000'
 * and writes them into TB_DTL_CODE, then records how the run went in a single summary log row. It
 * first counts the missing codes. When the count is zero it logs "DATA NOT EXISTS"; otherwise it
 * walks the same result set and, for each code, re-checks TB_DTL_CODE to choose between UPDATE and
 * INSERT. A failure on one row is logged and counted, and the loop goes on to the next row. All
 * statements share one connection with autocommit off, and BATIntfTrans.addIntfLog commits that
 * connection each time it is called.
 */
package com.lansabex.rpms.bat.intf;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;

public class BATIntfSymCdM2 {

	/**
	 * 현상코드 컨버젼 배치: UONSS01.VW_WINS_SYM 의 코드 중 TB_DTL_CODE 에 없는 코드를 등록한다.
	 */

	public static void main(String[] args) throws ParseException {
		Connection con = null;
		PreparedStatement pstmtCountS = null;
		PreparedStatement pstmtSelectS = null;
		PreparedStatement pstmtCountT = null;
		PreparedStatement pstmtInsertT = null;
		PreparedStatement pstmtUpdateT = null;
		ResultSet rsCountS = null;
		ResultSet rsSelectS = null;
		ResultSet rsCountT = null;
		// sLine holds the number of missing codes from the count query; cLine starts at 1 and is
		// incremented after each row, so it names the current row in error messages and ends at
		// rows processed plus one.
		int sLine = 0;
		int cLine = 1;

		long start = System.currentTimeMillis();
		// start_dt stamps the log row; reg_dt and reg_tm form the log key and default to now.
		String start_dt = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
		String reg_dt = BATIntfUtil.getFormatString("yyyyMMdd");
		String reg_tm = BATIntfUtil.getFormatString("HHmmss");

		// A missing, empty or null argument keeps the current date or time.
		if (args.length > 0 && !"".equals(BATIntfUtil.nullCheck(args[0])))
			reg_dt = BATIntfUtil.nullCheck(args[0]);
		if (args.length > 1 && !"".equals(BATIntfUtil.nullCheck(args[1])))
			reg_tm = BATIntfUtil.nullCheck(args[1]);

		String log_div = "06";
		String log_nm = "현상코드";

		// The source date is always the day before reg_dt in yyyyMMdd form; it is only printed and
		// stored in the log row.
		String src_dt = BATIntfUtil.addDays(reg_dt, -1, "yyyyMMdd");

		System.out.println("=========================================================");
		System.out.println("원본일자 : " + src_dt);
		System.out.println("=========================================================");

		try {

			StringBuffer sbQuery = new StringBuffer();

			System.out.println("=========================================================");
			System.out.println("시작 시간 : " + start_dt);
			System.out.println("=========================================================");

			con = BATIntfUtil.getConnection();
			// With autocommit off, the inserts and updates stay pending until the commit after the
			// loop, unless an addIntfLog call commits them first.
			con.setAutoCommit(false);

			sbQuery.setLength(0);
			// The Oracle (+) outer join keeps every view row; rows with no matching code come back
			// with DTL_CD null, so the outer filter counts exactly the missing codes.
			sbQuery.append("\n   SELECT COUNT(*)                          ");
			sbQuery.append("\n   FROM                                     ");
			sbQuery.append("\n   (SELECT SYM_CD, SYM_DESC, DTL_CD         ");
			sbQuery.append("\n   FROM  UONSS01.VW_WINS_SYM A,       ");
			sbQuery.append("\n        (SELECT DTL_CD FROM TB_DTL_CODE     ");
			sbQuery.append("\n         WHERE DIV_CD = 'CD00130000') B     ");
			sbQuery.append("\n   WHERE A.SYM_CD = B.DTL_CD(+) )           ");
			sbQuery.append("\n   WHERE DTL_CD IS NULL                     ");

			pstmtCountS = con.prepareStatement(sbQuery.toString());

			rsCountS = pstmtCountS.executeQuery();
			if (rsCountS.next())
				sLine = rsCountS.getInt(1);
			BATIntfUtil.close(rsCountS);
			BATIntfUtil.close(pstmtCountS);
			System.out.println("=========================================================");
			System.out.println("listSymCd.size() : " + sLine);
			System.out.println("=========================================================");

			// A zero count skips all writes and goes to the "no data" branch, which still writes a
			// log row.
			if (sLine != 0) {
				sbQuery.setLength(0);
				// This is the same join as the count query; SYM_DESC is exposed twice so that both
				// the name and the description columns get the view's description.
				sbQuery.append("\n  SELECT SYM_CD, SYM_DESC AS DTL_NM, SYM_DESC AS DTL_DESC     ");
				sbQuery.append("\n  FROM                                                        ");
				sbQuery.append("\n  (SELECT SYM_CD, SYM_DESC, DTL_CD                            ");
				sbQuery.append("\n  FROM  UONSS01.VW_WINS_SYM A,                          ");
				sbQuery.append("\n       (SELECT DTL_CD FROM TB_DTL_CODE                        ");
				sbQuery.append("\n        WHERE DIV_CD = 'CD00130000') B                        ");
				sbQuery.append("\n  WHERE A.SYM_CD = B.DTL_CD(+) )                              ");
				sbQuery.append("\n  WHERE DTL_CD IS NULL                                        ");

				pstmtSelectS = con.prepareStatement(sbQuery.toString());

				rsSelectS = pstmtSelectS.executeQuery();

				sbQuery.setLength(0);
				// Parameter order for the update is name, description, reg_dt and then the code in
				// the WHERE clause.
				sbQuery.append("  UPDATE TB_DTL_CODE SET                                                                                      \n");
				sbQuery.append("                DTL_NM = ?,                                                                                                 \n");
				sbQuery.append("                DTL_DESC = ?,                                                                                             \n");
				sbQuery.append("                REG_DT = ?                                                                                                  \n");
				sbQuery.append("  WHERE DIV_CD = 'CD00130000'                                                                                  \n");
				sbQuery.append("       AND DTL_CD = ?                                                                                                    \n");

				pstmtUpdateT = con.prepareStatement(sbQuery.toString());

				sbQuery.setLength(0);
				// Parameter order for the insert is code, name, description and reg_dt; DIV_CD is
				// fixed in the SQL.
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

				// tLine is the per-row existence count, i is the running placeholder index and k
				// counts failed rows; tLine and i are reset at the end of each row.
				String strSymCd = "";
				int tLine = 0;
				int i = 0;
				int j = 0;
				int k = 0;

				while (rsSelectS.next()) {

					strSymCd = rsSelectS.getString("SYM_CD");

					sbQuery.setLength(0);
					// This count is prepared, run and closed inside every iteration. Because it
					// runs on the same connection, it sees rows this loop has already inserted.
					sbQuery.append(" SELECT COUNT(*) FROM TB_DTL_CODE                             \n");
					sbQuery.append("  WHERE DIV_CD = 'CD00130000'                                           \n");
					sbQuery.append("       AND DTL_CD = ?                                        \n");;

					pstmtCountT = con.prepareStatement(sbQuery.toString());
					pstmtCountT.setString(1, strSymCd);

					rsCountT = pstmtCountT.executeQuery();

					if (rsCountT.next())
						tLine = rsCountT.getInt(1);
					BATIntfUtil.close(rsCountT);
					BATIntfUtil.close(pstmtCountT);

					// If the view returns the same SYM_CD twice, both rows pass the outer-join
					// filter. The first is inserted, then the second finds a count of 1 here and
					// is sent to the UPDATE instead of failing on a second insert.
					if (tLine > 0) {
						i++;
						// i steps from 1 to 4 to match the four placeholders; it must be back at 0
						// before the next row, or the indexes would run past the statement's
						// parameters.
						pstmtUpdateT.setString(i, rsSelectS.getString("DTL_NM"));
						i++;
						pstmtUpdateT.setString(i, rsSelectS.getString("DTL_DESC"));
						i++;
						pstmtUpdateT.setString(i, reg_dt);
						i++;
						pstmtUpdateT.setString(i, rsSelectS.getString("SYM_CD"));

						try {
							pstmtUpdateT.executeUpdate();
						} catch (SQLException se) {
							System.err.println("\nInsert_SQLException Error is : " + se.getMessage());
							System.out.println("Error Line : " + cLine);
							String end_dt = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
							long perf_tm = System.currentTimeMillis() - start;
							int source_cnt = 0;
							int error_cnt = 0;
							int success_cnt = 0;
							String success_yn = "N";
							String log_title = "SQLException Error(pstmtUpdateT)";
							String log_desc = se.getMessage() + "\n" + " Error Line : " + cLine + " \n";
							String log_desc2 = "";

							// rsSelectS is still positioned on the failing row, so its code can be
							// read again for the message.
							System.out.println("SYM_CD : " + rsSelectS.getString("SYM_CD"));
							log_desc2 = "SYM_CD : " + rsSelectS.getString("SYM_CD");
							log_desc = log_desc + log_desc2;

							BATIntfTrans.addIntfLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt,
									source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

							k++;

						}

					} else {
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("SYM_CD"));
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("DTL_NM"));
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("DTL_DESC"));
						i++;
						pstmtInsertT.setString(i, reg_dt);

						try {
							pstmtInsertT.executeUpdate();
						} catch (SQLException se) {
							System.err.println("\nInsert_SQLException Error is : " + se.getMessage());
							System.out.println("Error Line : " + cLine);
							String end_dt = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
							long perf_tm = System.currentTimeMillis() - start;
							int source_cnt = 0;
							int error_cnt = 0;
							int success_cnt = 0;
							String success_yn = "N";
							String log_title = "SQLException Error(pstmtInsertT)";
							String log_desc = se.getMessage() + "\n" + " Error Line : " + cLine + " \n";
							String log_desc2 = "";

							System.out.println("SYM_CD : " + rsSelectS.getString("SYM_CD"));
							log_desc2 = "SYM_CD : " + rsSelectS.getString("SYM_CD");
							log_desc = log_desc + log_desc2;

							BATIntfTrans.addIntfLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt,
									source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

							k++;

						}

					}

					// Advancing cLine here, after success or failure, makes cLine - 1 equal the
					// number of rows visited once the loop ends.
					cLine++;
					tLine = 0;
					i = 0;
					j = 0;

				}

				// This commits every insert and update from the loop that no error log committed
				// earlier.
				con.commit();
				
				String end_dt = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
				long perf_tm = System.currentTimeMillis() - start;
				int source_cnt = sLine;
				int error_cnt = k;
				// For example, 5 rows with 2 failures leave cLine at 6 and k at 2, giving (6 - 1)
				// - 2 = 3 successes.
				int success_cnt = (cLine - 1) - k;;
				String success_yn = "";
				String log_title = "";
				String log_desc = "";

				// The run is flagged "Y" only when no row failed; one failed row marks the whole
				// run "N".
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

				// The summary log goes through the same connection and is committed by addIntfLog.
				BATIntfTrans.addIntfLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt,
						error_cnt, success_yn, success_cnt, log_title, log_desc);

			} else {
				System.out.println("=========================================================");
				System.out.println("컨버젼할 " + log_nm + "  데이터가 없습니다.");
				System.out.println("=========================================================");

				String end_dt = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
				long perf_tm = System.currentTimeMillis() - start;
				int source_cnt = 0;
				int error_cnt = 0;
				int success_cnt = 0;
				String success_yn = "N";
				String log_title = "DATA NOT EXISTS";
				String log_desc = "컨버젼할 " + log_nm + " 데이터가 없습니다.";

				// The "no data" log row is written through a newly obtained connection held in
				// con, and that connection is the one closed in finally.
				con = BATIntfUtil.getConnection();
				con.setAutoCommit(false);

				BATIntfTrans.addIntfLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt,
						error_cnt, success_yn, success_cnt, log_title, log_desc);

			}

		} catch (IOException ie) {
			// Counts are logged as zero because the failure's position in the loop is not tracked
			// here.
			System.err.println(ie.getMessage() + "\nIOException Error is : ");
			ie.printStackTrace();
			String end_dt = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm = System.currentTimeMillis() - start;
			int source_cnt = 0;
			int error_cnt = 0;
			int success_cnt = 0;
			String success_yn = "N";
			String log_title = "IOException Error";
			String log_desc = ie.getMessage();

			// addIntfLog commits con before the rollback below runs, so uncommitted rows from the
			// loop are committed by this call. If con is null, addIntfLog catches and prints the
			// resulting exception itself.
			BATIntfTrans.addIntfLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt,
					success_yn, success_cnt, log_title, log_desc);

			try {
				if(con != null) con.rollback();
			} catch (SQLException se1) {
				se1.printStackTrace();
			}

		} catch (SQLException se) {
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

			// This handles SQL errors outside the per-row catches, such as a failing count or
			// select; they end the run after one log row.
			BATIntfTrans.addIntfLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt,
					success_yn, success_cnt, log_title, log_desc);

			try {
				if(con != null) con.rollback();
			} catch (SQLException se1) {
				se1.printStackTrace();
			}

		} catch (Exception e) {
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

			// This catches anything else, including the ParseException that date arithmetic may
			// throw.
			BATIntfTrans.addIntfLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt,
					success_yn, success_cnt, log_title, log_desc);

			try {
				con.rollback();
			} catch (SQLException se1) {
				se1.printStackTrace();
			}

		} finally {
			// This runs on every path, after success, a caught error or the "no data" branch, and
			// releases the select cursor, its statement, the insert statement and the connection.
			BATIntfUtil.close(rsSelectS);
			BATIntfUtil.close(pstmtSelectS);
			BATIntfUtil.close(pstmtInsertT);
			BATIntfUtil.close(con);

			System.out.println("=========================================================");
			System.out.println("현상코드 컨버젼 배치 프로그램 종료");
			System.out.println("=========================================================");
		}
	}

}
