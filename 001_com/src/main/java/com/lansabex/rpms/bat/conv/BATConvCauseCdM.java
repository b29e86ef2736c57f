/*
 * Copies cause codes from the remote view VW_WINS_CAUSE into TB_DTL_CODE under division code
 * CD00140000, limited to codes that the table does not yet hold for that division. main counts
 * such codes first, and when there are none it only writes a DATA NOT EXISTS batch log. Otherwise
 * it walks the same anti-join query row by row, checks the target for each code, and either
 * updates or inserts, logging each failing row and carrying on. Writes run on one connection with
 * auto-commit off and are committed once after the loop. A batch log goes through
 * BATConvTrans.addConvLog on the success, no-data and caught-failure paths, and the outer catch
 * blocks roll back.
 */
package com.lansabex.rpms.bat.conv;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;

/**
 * 원인코드 배치 컨버젼 프로그램
 */
public class BATConvCauseCdM
{
	/**
	 * Entry point. args[0] is the registration date (yyyyMMdd) and args[1] the registration time
	 * (HHmmss). A missing or blank value keeps the current date or time.
	 */
	public static void main(String[] args) throws ParseException
	{
		// All JDBC objects are declared before the try so the catch blocks can roll back con and
		// the finally block can close them.
		Connection con = null;
		PreparedStatement pstmtCountS = null;
		PreparedStatement pstmtSelectS = null;
		PreparedStatement pstmtCountT = null;
		PreparedStatement pstmtInsertT = null;
		PreparedStatement pstmtUpdateT = null;

		ResultSet rsCountS = null;
		ResultSet rsSelectS = null;
		ResultSet rsCountT = null;

		// sLine holds the count of pending source rows; cLine starts at 1, so it is the 1-based
		// number of the row being processed and ends one past the number of rows read.
		int sLine = 0;	// Source Line						(소스라인)
		int cLine = 1;	// Count Line						(카운트라인)

		// 배치로그작성을 위한 관련 변수 선언
		long start = System.currentTimeMillis();						// 시작시간
		String start_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");			// 시작일시
		String reg_dt = BATConvUtil.getFormatString("yyyyMMdd");					// 등록일자
		String reg_tm = BATConvUtil.getFormatString("HHmmss");						// 등록시간
		// Arguments replace the defaults only when present and not blank after nullCheck, so
		// passing only a date keeps the current time.
		if(args.length > 0 && !"".equals(BATConvUtil.nullCheck(args[0])))
			reg_dt = BATConvUtil.nullCheck(args[0]);
		if(args.length > 1 && !"".equals(BATConvUtil.nullCheck(args[1])))
			reg_tm = BATConvUtil.nullCheck(args[1]);
		String log_div = "07";												// 로그구분
		String log_nm = "원인코드";											// 로그명

		// 원본일자를 구하는 부분
		String src_dt = BATConvUtil.addDays(reg_dt, -1, "yyyyMMdd");
		// src_dt comes from reg_dt through addDays with an offset of -1; it is only printed and
		// written to the batch logs, never used in the queries.
		System.out.println("=========================================================");
		System.out.println("원본일자 : " + src_dt);
		System.out.println("=========================================================");

		try
		{
			StringBuffer sbQuery = new StringBuffer();

			System.out.println("=========================================================");
			System.out.println("시작 시간 : " + start_dt);
			System.out.println("=========================================================");

			// DB연결
			con = BATConvUtil.getConnection();
			// Auto-commit off keeps every insert and update of the run in one transaction, which
			// the commit after the loop or a rollback in the catch blocks ends.
			con.setAutoCommit(false);

			// 타겟에 없는 소스 데이터가 있는지 확인
			sbQuery.setLength(0);
			// The Oracle (+) marks B as the optional side of an outer join, so DTL_CD is NULL
			// exactly for source codes with no CD00140000 row in TB_DTL_CODE, and the outer query
			// counts those; VW_WINS_CAUSE is read over the WINS_INTERFACE database link.
			sbQuery.append("\n  SELECT COUNT(*) FROM                        ");
			sbQuery.append("\n  (SELECT CAUSE_CD, CAUSE_DESC, DTL_CD        ");
			sbQuery.append("\n  FROM VW_WINS_CAUSE@WINS_INTERFACE A,        ");
			sbQuery.append("\n       (SELECT DTL_CD FROM TB_DTL_CODE        ");
			sbQuery.append("\n        WHERE DIV_CD = 'CD00140000') B        ");
			sbQuery.append("\n  WHERE A.CAUSE_CD = B.DTL_CD(+) )            ");
			sbQuery.append("\n  WHERE DTL_CD IS NULL                        ");
			pstmtCountS = con.prepareStatement(sbQuery.toString());
			rsCountS = pstmtCountS.executeQuery();
			if(rsCountS.next())
			{
				sLine = rsCountS.getInt(1);
			}
			BATConvUtil.close(rsCountS);
			BATConvUtil.close(pstmtCountS);

			System.out.println("=========================================================");
			System.out.println("listCauseCd.size() : " + sLine);
			System.out.println("=========================================================");

			// A zero count skips all conversion work and goes to the no-data log in the else
			// branch.
			if(sLine != 0)
			{
				sbQuery.setLength(0);
				// The same anti-join as the count, returning the description twice so it fills
				// both DTL_NM and DTL_DESC; the rows read here can differ from sLine if the source
				// changes between the two queries.
				sbQuery.append("\n  SELECT CAUSE_CD, CAUSE_DESC AS DTL_NM, CAUSE_DESC AS DTL_DESC       ");
				sbQuery.append("\n  FROM                                                                ");
				sbQuery.append("\n  (SELECT CAUSE_CD, CAUSE_DESC, DTL_CD                                ");
				sbQuery.append("\n  FROM VW_WINS_CAUSE@WINS_INTERFACE A,                                ");
				sbQuery.append("\n       (SELECT DTL_CD FROM TB_DTL_CODE                                ");
				sbQuery.append("\n        WHERE DIV_CD = 'CD00140000') B                                ");
				sbQuery.append("\n  WHERE A.CAUSE_CD = B.DTL_CD(+) )                                    ");
				sbQuery.append("\n  WHERE DTL_CD IS NULL                                                ");
				pstmtSelectS = con.prepareStatement(sbQuery.toString());
				rsSelectS = pstmtSelectS.executeQuery();
				sbQuery.setLength(0);
				// Update and insert are prepared once and rebound for each row; their placeholder
				// order (name, description, date, code for the update; code, name, description,
				// date for the insert) must match the setString sequence in the loop.
				sbQuery.append("  UPDATE TB_DTL_CODE SET                                                                                      \n");
				sbQuery.append("                DTL_NM = ?,                                                                                                 \n");
				sbQuery.append("                DTL_DESC = ?,                                                                                             \n");
				sbQuery.append("                REG_DT = ?                                                                                                  \n");
				sbQuery.append("  WHERE DIV_CD = 'CD00140000'                                                                                  \n");
				sbQuery.append("       AND DTL_CD = ?                                                                                                    \n");
				pstmtUpdateT = con.prepareStatement(sbQuery.toString());
				sbQuery.setLength(0);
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
				// DIV_CD is fixed in the SQL text, so only four placeholders are bound.
				sbQuery.append("              'CD00140000', ?, ?, ?,                                                                                        \n");
				sbQuery.append("              ?                                                                                                                       \n");
				sbQuery.append(" )                                                                                                                                    \n");
				pstmtInsertT = con.prepareStatement(sbQuery.toString());
				String strCauseCd = "";
				int tLine = 0;			// Target Line						(타겟라인)
				// i is advanced before each setString, so it runs from 1 to 4 for each row and is
				// reset to 0 at the end of the loop body.
				int i = 0;			// 파라미터 인덱스
				int j = 0;
				int k = 0;			// Error 발생 카운트

				while(rsSelectS.next())
				{
					strCauseCd = rsSelectS.getString("CAUSE_CD");
					sbQuery.setLength(0);
					sbQuery.append(" SELECT COUNT(*) FROM TB_DTL_CODE                             \n");
					sbQuery.append("  WHERE DIV_CD = 'CD00140000'                                           \n");
					sbQuery.append("       AND DTL_CD = ?                                     \n");
					// The count is prepared again for every row and closed right after use, so
					// besides the outer cursor only one extra statement and result set are open at
					// a time.
					pstmtCountT = con.prepareStatement(sbQuery.toString());
					pstmtCountT.setString(1, strCauseCd);
					rsCountT = pstmtCountT.executeQuery();
					if(rsCountT.next())
						tLine = rsCountT.getInt(1);

					BATConvUtil.close(rsCountT);
					BATConvUtil.close(pstmtCountT);

					// Because the select returns only codes missing from the target, this count is
					// usually 0 and the insert branch runs; it is above 0 when the code was added
					// after the select, for example when the view returns the same CAUSE_CD twice,
					// since the first row's uncommitted insert is visible on this same connection
					// and the second row then becomes an update.
					if(tLine > 0)
					{
						i++;
						pstmtUpdateT.setString(i, rsSelectS.getString("DTL_NM"));
						i++;
						pstmtUpdateT.setString(i, rsSelectS.getString("DTL_DESC"));
						i++;
						pstmtUpdateT.setString(i, reg_dt);
						i++;
						pstmtUpdateT.setString(i, rsSelectS.getString("CAUSE_CD"));

						try
						{
							// A failing update is caught here so the loop continues with the next
							// row; the error is logged with the row number and code and counted in
							// k.
							pstmtUpdateT.executeUpdate();
						}
						catch(SQLException se)
						{
							// Error Insert Log
							System.err.println("\nInsert_SQLException Error is : " + se.getMessage());
							System.out.println("Error Line : " + cLine);

							String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");		// 종료일시
							long perf_tm = System.currentTimeMillis() - start;					// 수행시간
							int source_cnt = 0;													// 소스 건수
							int error_cnt = 0;													// 에러 건수
							int success_cnt = 0;												// 처리 건수
							String success_yn = "N";											// 성공 여부
							String log_title =  "SQLException Error(pstmtUpdateT)";				// 로그 제목
							// The log text carries the driver message, the 1-based row number from
							// cLine and the failing CAUSE_CD, while the counts in this per-row log
							// are all zero.
							String log_desc =  se.getMessage() + "\n" + " Error Line : " + cLine + " \n";	// 로그 내용
																										// 로그 내용중 키값
							String log_desc2 = "";
							log_desc2 = "CAUSE_CD : " + rsSelectS.getString("CAUSE_CD");
							log_desc = log_desc + log_desc2;

							BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt,
									source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

							// 에러 발생 건수 카운트
							k++;
						}
					}
					else
					{
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("CAUSE_CD"));
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("DTL_NM"));
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("DTL_DESC"));
						i++;
						pstmtInsertT.setString(i, reg_dt);

						try
						{
							// Same handling as the update: a failed insert is logged, counted in k
							// and the loop moves on.
							pstmtInsertT.executeUpdate();
						}
						catch(SQLException se)
						{
							// Error Insert Log
							System.err.println("\nInsert_SQLException Error is : " + se.getMessage());
							System.out.println("Error Line : " + cLine);

							String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");		// 종료일시
							long perf_tm = System.currentTimeMillis() - start;					// 수행시간
							int source_cnt = 0;													// 소스 건수
							int error_cnt = 0;													// 에러 건수
							int success_cnt = 0;												// 처리 건수
							String success_yn = "N";											// 성공 여부
							String log_title =  "SQLException Error(pstmtInsertT)";				// 로그 제목
							String log_desc =  se.getMessage() + "\n" + " Error Line : " + cLine + " \n";	// 로그 내용
																										// 로그 내용중 키값
							String log_desc2 = "";
							log_desc2 = "CAUSE_CD : " + rsSelectS.getString("CAUSE_CD");
							log_desc = log_desc + log_desc2;

							BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt,
									source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

							// 에러 발생 건수 카운트
							k++;
						}
					}
					// Resetting i is required, since without it the next row would bind index 5
					// and beyond, out of range for the four-placeholder statements.
					cLine++;
					tLine = 0;
					i = 0;
					j = 0;
				}
				// Commit 처리
				con.commit();

				// The commit above keeps every row that succeeded even when k is above 0; failed
				// rows are only reported in the logs.
				String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");		// 종료일시
				long perf_tm = System.currentTimeMillis() - start;					// 수행시간
				int source_cnt = sLine;												// 소스 건수
				int error_cnt = k;													// 에러 건수
				// cLine ends one past the rows read, so for 5 rows with 1 failure cLine is 6 and
				// success_cnt is (6-1)-1 = 4.
				int success_cnt = (cLine-1) - k;									// 처리 건수
				String success_yn = "";												// 성공 여부
				String log_title = "";												// 로그 제목
				String log_desc = "";												// 로그 내용

				// Any failed row makes the whole run report N, although the other rows were
				// already committed.
				if(k == 0)
				{
					success_yn = "Y";
					log_title =  "성공";
					log_desc =  "성공";
				}
				else
				{
					success_yn = "N";
					log_title =  "실패 건수 있음";
					log_desc =  "실패 건수 있음";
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
				// The summary log is written after the commit, through the same connection.
				BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt,
								source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);
			}
			else
			{
				System.out.println("=========================================================");
				System.out.println("컨버젼할 " + log_nm + "  데이터가 없습니다.");
				System.out.println("=========================================================");

				// 배치로그를 위한 연관 항목 구분 및 변수 선언
				String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");		// 종료일시
				long perf_tm = System.currentTimeMillis() - start;					// 수행시간
				int source_cnt = 0;													// 소스 건수
				int error_cnt = 0;													// 에러 건수
				int success_cnt = 0;												// 처리 건수
				String success_yn = "N";											// 성공 여부
				// An empty source is logged as not successful (N) with all counts at zero.
				String log_title =  "DATA NOT EXISTS";								// 로그 제목
				String log_desc =  "컨버젼할 " + log_nm + " 데이터가 없습니다.";	// 로그 내용
				con = BATConvUtil.getConnection();
				con.setAutoCommit(false);

				// 배치로그작성
				BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt,
								source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);
			}
		}
		catch(IOException ie)
		{
			// Error Insert Log
			System.err.println(ie.getMessage() + "\nIOException Error is : " );
			ie.printStackTrace();

			String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");		// 종료일시
			long perf_tm = System.currentTimeMillis() - start;					// 수행시간
			int source_cnt = 0;													// 소스 건수
			int error_cnt = 0;													// 에러 건수
			int success_cnt = 0;												// 처리 건수
			String success_yn = "N";											// 성공 여부
			String log_title =  "IOException Error";							// 로그 제목
			String log_desc =  ie.getMessage();									// 로그 내용

			// The failure log is written before the rollback, both through con, which is still
			// null here if the failure happened before the connection was assigned.
			BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt,
							source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);
			try
			{
				if(con != null) con.rollback();
			}
			catch (SQLException se)
			{
				se.printStackTrace();
			}
		}
		catch(SQLException se)
		{
			// Error Insert Log
			System.err.println(se.getMessage() + "\nSQLException Error is : ");
			se.printStackTrace();

			String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");		// 종료일시
			long perf_tm = System.currentTimeMillis() - start;					// 수행시간
			int source_cnt = 0;													// 소스 건수
			int error_cnt = 0;													// 에러 건수
			int success_cnt = 0;												// 처리 건수
			String success_yn = "N";											// 성공 여부
			String log_title =  "SQLException Error";							// 로그 제목
			String log_desc =  se.getMessage();									// 로그 내용

			// Same order as the IOException path: log first, then roll back the uncommitted
			// inserts and updates.
			BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt,
							source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);
			try
			{
				if(con != null) con.rollback();
			}
			catch (SQLException se1)
			{
				se1.printStackTrace();
			}
		}
		catch (Exception e)
		{
			// Error Insert Log
			System.err.println(e.getMessage() + "\nException Error is : ");
			e.printStackTrace();

			String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");		// 종료일시
			long perf_tm = System.currentTimeMillis() - start;					// 수행시간
			int source_cnt = 0;													// 소스 건수
			int error_cnt = 0;													// 에러 건수
			int success_cnt = 0;												// 처리 건수
			String success_yn = "N";											// 성공 여부
			String log_title =  "Exception Error";								// 로그 제목
			String log_desc =  e.getMessage();									// 로그 내용

			// Any other exception, including runtime ones, takes the same log-then-rollback path.
			BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt,
							source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);
			try
			{
				con.rollback();
			}
			catch (SQLException se1)
			{
				se1.printStackTrace();
			}
		}
		finally
		{
			// Runs after success and after each caught failure, closing the outer cursor and its
			// statement, the insert statement and the connection.
			BATConvUtil.close(rsSelectS);
			BATConvUtil.close(pstmtSelectS);
			BATConvUtil.close(pstmtInsertT);
			BATConvUtil.close(con);

			System.out.println("=========================================================");
			System.out.println("원인코드 컨버젼 배치 프로그램 종료");
			System.out.println("=========================================================");
		}
	}
}
