/*
 * Syncs dealer master data by reading dealers from the VW_WINS_DEALER view over the WINS_INTERFACE
 * database link. Dealers missing from TB_DEALER_INFO are inserted, and dealers whose description
 * no longer matches BRANCH_OFFICE_NM are updated. The single main method first counts the pending
 * rows, then reads them with the same query, and for each row runs a fresh COUNT on TB_DEALER_INFO
 * to choose insert or update. Changes are committed together at the end. An insert or update that
 * throws SQLException is counted and logged through BATConvTrans.addConvLog without stopping the
 * loop, while a failure that escapes to the outer catches is logged and rolled back.
 */
package com.lansabex.rpms.bat.conv;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;

@SuppressWarnings("unused")
public class BATConvDealerCdM {

	/**
	 * Batch entry point that syncs dealer rows from VW_WINS_DEALER into TB_DEALER_INFO in one
	 * transaction. args[0] and args[1] are optional; when either is missing or blank, the
	 * current date or time is used instead.
	 */
	public static void main(String[] args) throws ParseException {

		// One connection carries every statement and every addConvLog call, and auto-commit is
		// switched off once it is opened, so dealer changes become permanent only at the single
		// commit after the loop.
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
		
		// Set from the COUNT query; zero sends control to the no-data branch, otherwise it becomes
		// source_cnt in the summary log.
		int sLine = 0;  	// 존재하는 데이터 행카운터
		// Starts at 1 and grows once per row read, so inside the loop it is the 1-based position
		// of the current row, printed as the error line, and after the loop cLine - 1 is the
		// number of rows read.
		int cLine = 1;		// 읽어들인 데이터 행카운터
		
		// 프로그램 시작시간 
		long start = System.currentTimeMillis();
		// This timestamp is passed as the run's start to every log entry; start, the millisecond
		// clock, is used only for elapsed time.
		String start_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
		
		// 로그 및 TB_DEALER_INFO에 기록할 REG_DT, REG_TM
		String reg_dt = BATConvUtil.getFormatString("yyyyMMdd");
		// reg_dt and reg_tm default to the current date and time and go into every log entry;
		// reg_dt is also written as REG_DT on each inserted or updated dealer row.
		String reg_tm = BATConvUtil.getFormatString("HHmmss");
	
		// 외부 파라미터로 받는 경우					
		if(args.length > 0 && !"".equals(BATConvUtil.nullCheck(args[0]))) {
			reg_dt = BATConvUtil.nullCheck(args[0]);
		}
		if(args.length > 1 && !"".equals(BATConvUtil.nullCheck(args[1]))) {
			reg_tm = BATConvUtil.nullCheck(args[1]);
		}
		
		// log_div is passed to every addConvLog call of this job; log_nm appears only in the
		// no-data messages.
		String log_div = "04";
		String log_nm = "딜러코드";
		// 원본일자 = 등록일자 - 1일
		String src_dt = BATConvUtil.addDays(reg_dt, -1, "yyyyMMdd");
		
		System.out.println("=========================================================");
		System.out.println("원본일자 : " + src_dt);
		System.out.println("=========================================================");
		
		try {
			
			// One buffer is cleared with setLength(0) and refilled for each SQL text before it is
			// prepared.
			StringBuffer sbQuery = new StringBuffer();
			
			System.out.println("=========================================================");
			System.out.println("시작 시간 : " + start_dt);
			System.out.println("=========================================================");
			
			con = BATConvUtil.getConnection(); 
			con.setAutoCommit(false);					
		
			/******************************************************************************************
			 * 1. TB_DEALER_INFO의 딜러정보
			 * 	원천시스템에 존재하나,TB_DEALER_INFO에 존재하지않는 딜러정보는 INSERT,
			 * 	원천시스템과 TB_DEALER_INFO 딜러명이 다를시 UPDATE
			 ******************************************************************************************/
			sbQuery.setLength(0);
			
			// The first half outer-joins the view to TB_DEALER_INFO with Oracle (+) syntax and
			// keeps dealers whose code is longer than four characters and that have no target row.
			// The second half inner-joins and keeps dealers whose DEALER_DESC differs from the
			// stored BRANCH_OFFICE_NM. One half needs a missing target row and the other an
			// existing one, so UNION ALL cannot count a row in both. A NULL on either side of <>
			// is never true, so such pairs are not counted.
			sbQuery.append("\n SELECT COUNT(*) FROM                                                                 ");
			sbQuery.append("\n (SELECT DEALER_CD, DEALER_DESC, B_DEALER FROM                                        ");
			sbQuery.append("\n (SELECT A.DEALER_CD DEALER_CD, A.DEALER_DESC DEALER_DESC, B.DEALER_CD B_DEALER       ");
			sbQuery.append("\n FROM VW_WINS_DEALER@WINS_INTERFACE A, TB_DEALER_INFO B                               ");
			sbQuery.append("\n WHERE A.DEALER_CD = B.DEALER_CD (+) )                                                ");
			sbQuery.append("\n WHERE LENGTH(DEALER_CD) > 4                                                          ");
			sbQuery.append("\n AND   B_DEALER IS NULL                                                               ");
			sbQuery.append("\n UNION ALL                                                                            ");
			sbQuery.append("\n SELECT DEALER_CD, DEALER_DESC, B_DEALER FROM                                         ");
			sbQuery.append("\n (SELECT A.DEALER_CD DEALER_CD, A.DEALER_DESC DEALER_DESC, B.DEALER_CD B_DEALER       ");
			sbQuery.append("\n FROM VW_WINS_DEALER@WINS_INTERFACE A, TB_DEALER_INFO B                               ");
			sbQuery.append("\n WHERE A.DEALER_CD = B.DEALER_CD                                                      ");
			sbQuery.append("\n AND  A.DEALER_DESC <> B.BRANCH_OFFICE_NM )   )                                       ");
								
			pstmtCountS = con.prepareStatement(sbQuery.toString());
			rsCountS = pstmtCountS.executeQuery();
		
			// COUNT(*) returns a single row, and sLine keeps its initial 0 only if no row comes
			// back.
			if (rsCountS.next()) {
				sLine = rsCountS.getInt(1);
			}
			
			BATConvUtil.close(rsCountS);
			BATConvUtil.close(pstmtCountS);
				
			System.out.println("=========================================================");
			System.out.println("listDealerCd.size() : " + sLine);
			System.out.println("=========================================================");
					
			// With zero pending rows, no insert or update is prepared and only a DATA NOT EXISTS
			// log entry is written.
			if(sLine != 0) {

				sbQuery.setLength(0);
				// This select returns the same row set as the count query, run a second time, so
				// source_cnt and the rows read can differ if the tables change in between.
				// DISTRICT_CD is the code's second character. SALE_AGE_TYPE is 'B' when the first
				// character is 'I' and 'A' otherwise, so a code I7xyz gives district 7 and type B,
				// while K3xyz gives district 3 and type A. The description is trimmed before it is
				// written.
				sbQuery.append("\n   SELECT  DEALER_CD, SUBSTR(DEALER_CD,2,1) AS DISTRICT_CD,                          ");
				sbQuery.append("\n           DECODE(SUBSTR(DEALER_CD,1,1),'I','B','A') AS SALE_AGE_TYPE,               ");
				sbQuery.append("\n           TRIM(DEALER_DESC) AS BRANCH_OFFICE_NM                                     ");
				sbQuery.append("\n   FROM                                                                              ");
				sbQuery.append("\n   (SELECT DEALER_CD, DEALER_DESC, B_DEALER FROM                                     ");
				sbQuery.append("\n   (SELECT A.DEALER_CD DEALER_CD, A.DEALER_DESC DEALER_DESC, B.DEALER_CD B_DEALER    ");
				sbQuery.append("\n   FROM VW_WINS_DEALER@WINS_INTERFACE A, TB_DEALER_INFO B                            ");
				sbQuery.append("\n   WHERE A.DEALER_CD = B.DEALER_CD (+) )                                             ");
				sbQuery.append("\n   WHERE LENGTH(DEALER_CD) > 4                                                       ");
				sbQuery.append("\n   AND   B_DEALER IS NULL                                                            ");
				sbQuery.append("\n   UNION ALL                                                                         ");
				sbQuery.append("\n   SELECT DEALER_CD, DEALER_DESC, B_DEALER FROM                                      ");
				sbQuery.append("\n   (SELECT A.DEALER_CD DEALER_CD, A.DEALER_DESC DEALER_DESC, B.DEALER_CD B_DEALER    ");
				sbQuery.append("\n   FROM VW_WINS_DEALER@WINS_INTERFACE A, TB_DEALER_INFO B                            ");
				sbQuery.append("\n   WHERE A.DEALER_CD = B.DEALER_CD                                                   ");
				sbQuery.append("\n   AND  A.DEALER_DESC <> B.BRANCH_OFFICE_NM ))                                       ");
	
				pstmtSelectS = con.prepareStatement(sbQuery.toString());
				rsSelectS = pstmtSelectS.executeQuery();
				
				sbQuery.setLength(0);
				// Prepared once and rebound for every updated row; the placeholders are, in order,
				// district, sale type, branch name, REG_DT and the dealer code in the WHERE
				// clause.
				sbQuery.append("  UPDATE TB_DEALER_INFO SET                                                                                    \n");
				sbQuery.append("                DISTRICT_CD = ?,                                                                                           \n");
				sbQuery.append("                SALE_AGE_TYPE = ?,                                                                                     \n");
				sbQuery.append("                BRANCH_OFFICE_NM = ?,                                                                               \n");
				sbQuery.append("                REG_DT = ?                                                                                                    \n");
				sbQuery.append("  WHERE DEALER_CD = ?                                                                                                \n");
				pstmtUpdateT = con.prepareStatement(sbQuery.toString());
						
				sbQuery.setLength(0);
				// Prepared once; the five placeholders follow the column list, with the dealer
				// code first and REG_DT last.
				sbQuery.append(" INSERT INTO TB_DEALER_INFO                                                                                    \n");
				sbQuery.append(" (                                                                                                                                   \n");
				sbQuery.append("              DEALER_CD,                                                                                                    \n");
				sbQuery.append("              DISTRICT_CD,                                                                                                 \n");
				sbQuery.append("              SALE_AGE_TYPE,                                                                                            \n");
				sbQuery.append("              BRANCH_OFFICE_NM,                                                                                     \n");
				sbQuery.append("              REG_DT                                                                                                           \n");
				sbQuery.append(" )                                                                                                                                    \n");
				sbQuery.append(" VALUES                                                                                                                         \n");
				sbQuery.append(" (                                                                                                                                    \n");
				sbQuery.append("              ?, ?, ?, ?,                                                                                                          \n");
				sbQuery.append("              ?                                                                                                                       \n");
				sbQuery.append(" )                                                                                                                                    \n");						
				pstmtInsertT = con.prepareStatement(sbQuery.toString());
	
				String strDealerCd = "";
				
				/** 행카운터, 에러카운터 ****************************************************************************************/
				int tLine = 0;		// TB_DEALER_INFO 존재 건수
				// Running placeholder index for whichever statement the row uses. Each bind
				// pre-increments it, so it must be back at 0 before the next row or the first bind
				// would target index 6.
				int i = 0; 		// 파라미터 인덱스
				int j = 0;
				// Counts rows whose insert or update threw SQLException; it decides success_yn and
				// is subtracted from the rows read to give success_cnt.
				int k = 0;		// 에러 카운터
				while (rsSelectS.next()) {
					
					strDealerCd = rsSelectS.getString("DEALER_CD");
					
					/** TB_DEALER_INFO 존재 여부 카운트 *********************************************************************************************/
					sbQuery.setLength(0);
					// Existence is checked again for each row at run time, rather than taken from
					// which UNION half produced the row. A count above zero means update and zero
					// means insert. The statement is prepared and closed on every iteration.
					sbQuery.append(" SELECT COUNT(*) FROM TB_DEALER_INFO                           \n");
					sbQuery.append("  WHERE DEALER_CD = ?                                 \n");
					pstmtCountT = con.prepareStatement(sbQuery.toString());
					pstmtCountT.setString(1, strDealerCd);
					
					rsCountT = pstmtCountT.executeQuery();	
					if (rsCountT.next()) {
						tLine = rsCountT.getInt(1);
					}						
					BATConvUtil.close(rsCountT);
					BATConvUtil.close(pstmtCountT);
					
						if(tLine > 0) {							
								i++; pstmtUpdateT.setString(i, rsSelectS.getString("DISTRICT_CD"));  				/** 지역코드 **/
								i++; pstmtUpdateT.setString(i, rsSelectS.getString("SALE_AGE_TYPE")); 				/** 판매유형 **/
								i++; pstmtUpdateT.setString(i, rsSelectS.getString("BRANCH_OFFICE_NM"));   			/** 지점명 **/
								i++; pstmtUpdateT.setString(i, reg_dt);  											/** 등록일자 **/					
							
							// The dealer code is bound last because it fills the WHERE placeholder
							// that follows the four SET values.
							i++; pstmtUpdateT.setString(i, rsSelectS.getString("DEALER_CD"));  							

							try {

								// A failure here is caught so the loop continues with the next
								// row, and earlier changes in the transaction stay pending for the
								// final commit.
								pstmtUpdateT.executeUpdate();								
								
							} catch (SQLException se) {

								System.err.println("\nInsert_SQLException Error is : " + se.getMessage());
								
								System.out.println("Error Line : " + cLine);

								/** 로그관련 시작***********************************************************************************************/

								String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
								long perf_tm = System.currentTimeMillis() - start;
								// This per-row entry carries zero counts and success_yn N; the
								// totals are reported by the summary entry after the loop.
								int source_cnt = 0;
								int error_cnt = 0;
								int success_cnt = 0;
								String success_yn = "N";
								String log_title = "SQLException Error(pstmtUpdateT)";
								String log_desc = se.getMessage() + "\n" + " Error Line : " + cLine + " \n";

								String log_desc2 = "";
								// Names the failing row's DEALER_CD, read from the result set,
								// which is still positioned on that row.
								log_desc2 = "DEALER_CD : " + rsSelectS.getString("DEALER_CD");								
								log_desc = log_desc + log_desc2;
								
								// 에러발생시 각 로그테이블에 로그를 기록함.
								BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt,
										success_yn, success_cnt, log_title, log_desc);
								k++;

							}

						} else {
							
								// A row with no TB_DEALER_INFO match is inserted using the same
								// derived select columns as the update, with the dealer code bound
								// first.
								i++; pstmtInsertT.setString(i, rsSelectS.getString("DEALER_CD"));  				/** 딜러코드 **/
								i++; pstmtInsertT.setString(i, rsSelectS.getString("DISTRICT_CD"));  			/** 지역코드 **/
								i++; pstmtInsertT.setString(i, rsSelectS.getString("SALE_AGE_TYPE")); 			/** 판매유형 **/
								i++; pstmtInsertT.setString(i, rsSelectS.getString("BRANCH_OFFICE_NM"));   		/** 지점명 **/
								i++; pstmtInsertT.setString(i, reg_dt);  										/** 등록일자 **/
								
							try {

 								// Failure handling matches the update path: print, log with
 								// pstmtInsertT in the title, count in k and move on.
 								pstmtInsertT.executeUpdate();				
								
							} catch (SQLException se) {

								System.err.println("\nInsert_SQLException Error is : " + se.getMessage());
								
								System.out.println("Error Line : " + cLine);

								/** 로그관련 시작***********************************************************************************************/

								String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
								long perf_tm = System.currentTimeMillis() - start;
								int source_cnt = 0;
								int error_cnt = 0;
								int success_cnt = 0;
								String success_yn = "N";
								String log_title = "SQLException Error(pstmtInsertT)";
								String log_desc = se.getMessage() + "\n" + " Error Line : " + cLine + " \n";

								String log_desc2 = "";
								log_desc2 = "DEALER_CD : " + rsSelectS.getString("DEALER_CD");								
								log_desc = log_desc + log_desc2;
								
								// 에러발생시 각 로그테이블에 로그를 기록함.
								BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt,
										success_yn, success_cnt, log_title, log_desc);
								k++;

							}
						}
					
					// Per-row counters are reset here so that a stale tLine cannot steer the next
					// row and binding restarts at index 1.
					cLine++;		
					tLine = 0;
					i = 0;
					j = 0;	
				}
			
			
			/**********************************************************************************************************************/
			/** 커밋 ***********************************************************************************************/
			con.commit();	

				/** 로그관련 시작***********************************************************************************************/

				String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
				// The summary is built after the commit, so its counts describe changes that are
				// already committed.
				long perf_tm = System.currentTimeMillis() - start;
				int source_cnt = sLine;
				int error_cnt = k;
				// For example, 10 rows read with 2 failures leaves cLine at 11, so success_cnt is
				// 11 - 1 - 2 = 8.
				int success_cnt = cLine - 1 - k;
				String success_yn = "";
				String log_title = "";
				String log_desc = "";

				// A single failed row marks the whole run N, even though the other rows were
				// committed.
				if (k == 0) {
					success_yn = "Y";
					log_title = "성공";
					log_desc = "성공";
				} else {
					success_yn = "N";
					log_title = "실패 건수 있음";
					log_desc = "실패 건수 있음";
				}

				/** 로그관련 끝 ************************************************************************************************/

			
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
				
				// 처리후 각 로그 테이블에 로그를 기록함.
				BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt,
						success_yn, success_cnt, log_title, log_desc);	

			} else {
				
				System.out.println("=========================================================");
				System.out.println("컨버젼할 " + log_nm + "  데이터가 없습니다.");
				System.out.println("=========================================================");
				
				// The no-data entry uses zero counts and success_yn N.
				String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
				long perf_tm = System.currentTimeMillis() - start;
				int source_cnt = 0;
				int error_cnt = 0;
				int success_cnt = 0;
				String success_yn = "N";
				String log_title = "DATA NOT EXISTS";
				String log_desc = "컨버젼할 " + log_nm + " 데이터가 없습니다.";
				
				// A connection is obtained again and put in manual-commit mode before the log
				// call; this is the connection the finally block closes.
				con = BATConvUtil.getConnection(); 
				con.setAutoCommit(false);
				
				// 데이터가 없을시 각 로그테이블에 로그를 기록함.
				BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt,
						success_yn, success_cnt, log_title, log_desc);		
			}
			
		} catch (java.io.IOException ie) {

			// Java allows this catch only because a call in the try block declares IOException.
			// The error is logged with zero counts before the rollback is attempted, and con is
			// null-checked because it stays null if the failure comes before getConnection
			// returns.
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

			// 에러발생시 각 로그테이블에 로그를 기록함.
			BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt,
					success_yn, success_cnt, log_title, log_desc);			

			try {
				if(con != null) con.rollback();
			} catch (SQLException se1) {
				se1.printStackTrace();
			}

		} catch (SQLException se) {

			// SQL failures outside the per-row catches, such as in the count or select queries or
			// the commit, are logged and the transaction is rolled back, undoing every uncommitted
			// insert and update.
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

			// 에러발생시 각 로그테이블에 로그를 기록함.
			BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt,
					success_yn, success_cnt, log_title, log_desc);

			try {
				if(con != null) con.rollback();
			} catch (SQLException se1) {
				se1.printStackTrace();
			}

		} catch (Exception e) {

			// Catches anything else thrown in the try block, using the same order of logging first
			// and rolling back after; a rollback failure is only printed.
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

			// 에러발생시 각 로그테이블에 로그를 기록함.
			BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt,
					success_yn, success_cnt, log_title, log_desc);

			try {
				con.rollback();
			} catch (SQLException se1) {
				se1.printStackTrace();
			}

		} finally {

			// Runs on every path, closing the select result, its statement, the insert statement
			// and the connection before printing the end banner.
			BATConvUtil.close(rsSelectS);
			BATConvUtil.close(pstmtSelectS);
			BATConvUtil.close(pstmtInsertT);
			BATConvUtil.close(con);

			System.out.println("=========================================================");
			System.out.println("딜러코드 컨버젼 배치 프로그램 종료");
			System.out.println("=========================================================");
		}
	}
}
