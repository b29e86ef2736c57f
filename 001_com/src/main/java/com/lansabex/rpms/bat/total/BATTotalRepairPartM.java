/*
 * Copies one day's unconverted repair-part rows from VW_CAR_PART into TB_TOTAL_PART and sets
 * CONV_FLAG to 'Y' on the matching TB_CAR_PART row, all in one transaction that is committed once,
 * after the loop. It first counts the matching source rows. If there are none, it only writes a
 * 'DATA NOT EXISTS' log. Otherwise it reads the rows one by one and, for each row, counts
 * TB_TOTAL_PART rows with the same VIN, DEALER_CD, CLAIM_NO and PART_SEQ to choose between UPDATE
 * and INSERT. A per-row SQLException is logged through BATTotalTrans.addTotalLog and counted, and
 * the loop goes on. After the commit a summary log with source, error and success counts is
 * written; an exception outside the per-row handlers instead writes a failure log and rolls back.
 */
package com.lansabex.rpms.bat.total;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;

/**
 * 수리부품집계(TB_TOTAL_PART) 테이블로 전환한다.
 */
public class BATTotalRepairPartM {

	/**
	 * Entry point of the batch that merges one day's repair-part rows from VW_CAR_PART into
	 * TB_TOTAL_PART. It takes a date and a time; either may be missing or empty, and then the
	 * current date or time is used.
	 */
	public static void main(String[] args) throws ParseException {
		
		// Declared before the try so that the catch blocks can roll back through con and the
		// finally block can close what was opened.
		Connection con					= null;
		PreparedStatement pstmtCountS 	= null;
		PreparedStatement pstmtSelectS	= null;
		PreparedStatement pstmtCountT 	= null;
		PreparedStatement pstmtCountTV 	= null;
		PreparedStatement pstmtCountTE 	= null;
		PreparedStatement pstmtCountTI 	= null;
		PreparedStatement pstmtInsertT 	= null;
		PreparedStatement pstmtUpdateT 	= null;
		PreparedStatement pstmtUpdateS 	= null;
		PreparedStatement pstmtUpdateSD	= null;
		
		ResultSet rsCountS				= null;
		ResultSet rsSelectS 			= null;
		ResultSet rsCountT 				= null;
		ResultSet rsCountTV 			= null;
		ResultSet rsCountTE 			= null;
		ResultSet rsCountTI 			= null;

		int sLine 		= 0;		// 원본 건수 
		// Starts at 1, so inside the loop it is the 1-based number of the row being processed,
		// which is printed and logged as the error line. After the loop it is one more than the
		// number of rows read.
		int cLine		= 1;		// 처리 건수 
		// Wall-clock start in milliseconds; each end log subtracts it from the current time to get
		// the elapsed run time.
		long start 		= System.currentTimeMillis();
		String start_dt = "";
		start_dt 		= BATTotalUtil.getFormatString("yyyyMMddHHmmss");	
		// Defaults to the current date and time in yyyyMMdd and HHmmss form. Command-line
		// arguments may replace them. reg_dt is the EDIT_DT value that both source queries filter
		// on.
		String reg_dt 	= BATTotalUtil.getFormatString("yyyyMMdd");
		String reg_tm 	= BATTotalUtil.getFormatString("HHmmss");
		
		if(args.length > 0 && !"".equals(BATTotalUtil.nullCheck(args[0]))){
			reg_dt	= BATTotalUtil.nullCheck(args[0]);
		}
		
		if(args.length > 1 && !"".equals(BATTotalUtil.nullCheck(args[1]))){
			reg_tm	= BATTotalUtil.nullCheck(args[1]);
		}
		
		// Passed unchanged as the first log field in every addTotalLog call.
		String log_div 	= "03";
		
		String log_nm 	= "수리부품집계";
		// Computed before the try, so an exception here ends main without any log row or
		// connection. src_dt is only printed and logged; neither source query uses it.
		String src_dt 	= BATTotalUtil.addDays(reg_dt, -1, "yyyyMMdd");
		
		System.out.println("=========================================================");
		System.out.println("원본일자 : " + src_dt);
		System.out.println("=========================================================");
		
		try{
			
			StringBuffer sbQuery	= new StringBuffer();
			
			// 시작 시간
			System.out.println("=========================================================");
			System.out.println("시작 시간 : " + start_dt);
			System.out.println("=========================================================");
			
			// 컨넥션 얻기
			con = BATTotalUtil.getConnection();
			// With auto-commit off, every TB_TOTAL_PART write and CONV_FLAG update stays pending
			// until the single commit after the loop, and any rollback in the catch blocks
			// discards all of them together.
			con.setAutoCommit(false);
			
			sbQuery.setLength(0);
			sbQuery.append(" SELECT COUNT(*) FROM VW_CAR_PART                               \n");
			sbQuery.append("  WHERE EDIT_DT = ?                                               \n");	
			// Under standard SQL comparison, a row whose CONV_FLAG is NULL does not satisfy <> 'Y'
			// and is not counted.
			sbQuery.append("       AND CONV_FLAG <> 'Y'                                                     \n");
			
			pstmtCountS = con.prepareStatement(sbQuery.toString());
			pstmtCountS.setString(1, reg_dt);
			rsCountS 	= pstmtCountS.executeQuery();
			
			// If the count query returns no row, sLine stays 0 and the run takes the no-data
			// branch.
			if(rsCountS.next()){
				sLine =	rsCountS.getInt(1);
			}
			
			BATTotalUtil.close(rsCountS);
			BATTotalUtil.close(pstmtCountS);
			
			System.out.println("=========================================================");
			System.out.println("listRepairPart.size() : " + sLine);
			System.out.println("=========================================================");
			
			// A zero count skips preparing every write statement and only logs that there is
			// nothing to convert.
			if(sLine != 0){
				// 원본 데이터 조회
				sbQuery.setLength(0);
				sbQuery.append(" SELECT                                                                                                                                     \n");
				sbQuery.append("              VIN, DEALER_CD, CLAIM_NO, PART_SEQ, EXPART_NO,                                                \n");
				sbQuery.append("              EXPART_NM, EXPART_PRICE, EXPART_PRICE_EURO, EXPART_CNT, BACK_FLAG,       \n");
				sbQuery.append("              EDIT_DT, PART_COST, COST_WACHIS                                                                         \n");
				sbQuery.append("    FROM VW_CAR_PART                                                                                                             \n");
				sbQuery.append("  WHERE EDIT_DT = ?                                                                                                  \n");	
				// Uses the same filter as the count query. sLine is later reported as the source
				// count, while the success count comes from the rows this query actually returns.
				sbQuery.append("       AND CONV_FLAG <> 'Y'                                                                                                        \n");
				
				pstmtSelectS	= con.prepareStatement(sbQuery.toString());
				pstmtSelectS.setString(1, reg_dt);
				// This result set stays open for the whole loop while the other statements run on
				// the same connection. Each row's column values are read from it again when the
				// parameters are bound.
				rsSelectS 		= pstmtSelectS.executeQuery();

				// TB_TOTAL_PART 업데이트
				sbQuery.setLength(0);
				sbQuery.append("  UPDATE TB_TOTAL_PART SET                                                    \n");
				sbQuery.append("                EXPART_NO = ?,                                                            \n");
				sbQuery.append("                EXPART_NM = ?,                                                           \n");
				sbQuery.append("                EXPART_PRICE = ?,                                                       \n");
				sbQuery.append("                EXPART_PRICE_EURO = ?,                                            \n");
				sbQuery.append("                EXPART_CNT = ?,                                                          \n");
				sbQuery.append("                BACK_FLAG = ?,                                                             \n");
				sbQuery.append("                EDIT_DT = ? ,                                                                  \n");
				sbQuery.append("                PART_COST = ? ,                                                            \n");
				sbQuery.append("                S_EXPART_NO = ? ,                                                        \n");
				sbQuery.append("                S_EXPART_NM = ? ,                                                       \n");
				// S_EXPART_NO and S_EXPART_NM are filled from the same source EXPART_NO and
				// EXPART_NM values as EXPART_NO and EXPART_NM. There are 11 SET placeholders
				// followed by the four key placeholders, 15 in all, and the binding order in the
				// loop must match this.
				sbQuery.append("                COST_WACHIS = ?                                                         \n");
				sbQuery.append("  WHERE VIN = ?                                                                             \n");
				sbQuery.append("       AND DEALER_CD = ?                                                               \n");
				sbQuery.append("       AND CLAIM_NO = ?                                                                  \n");
				sbQuery.append("       AND PART_SEQ = ?                                                                 \n");
				// Prepared once and reused for every row. Each row overwrites all 15 parameters
				// before execution.
				pstmtUpdateT 	= con.prepareStatement(sbQuery.toString());

				// TB_TOTAL_PART
				sbQuery.setLength(0);
				sbQuery.append(" INSERT INTO TB_TOTAL_PART                                                                                                  \n");
				sbQuery.append(" (                                                                                                                                                \n");
				sbQuery.append("              VIN, DEALER_CD, CLAIM_NO, PART_SEQ, EXPART_NO,                                                \n");
				sbQuery.append("              EXPART_NM, EXPART_PRICE, EXPART_PRICE_EURO, EXPART_CNT, BACK_FLAG,       \n");
				sbQuery.append("              EDIT_DT, PART_COST, S_EXPART_NO, S_EXPART_NM,COST_WACHIS                        \n");
				sbQuery.append(" )                                                                                                                                                \n");
				sbQuery.append(" VALUES                                                                                                                                     \n");
				sbQuery.append(" (                                                                                                                                                \n");
				sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                   \n");
				sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                   \n");
				sbQuery.append("              ?, ?, ?, ?, ?                                                                                                                    \n");
				sbQuery.append(" )                                                                                                                                                \n");
				// The 15 columns and 15 placeholders are listed in the same order as the bind
				// calls in the insert branch.
				pstmtInsertT 	= con.prepareStatement(sbQuery.toString());

				// TB_CAR_PART UPDATE
				sbQuery.setLength(0);
				sbQuery.append("  UPDATE TB_CAR_PART SET                                                                                       \n");
				sbQuery.append("                CONV_FLAG = 'Y'                                                                                           \n");
				sbQuery.append("  WHERE VIN = ?                                                                                                            \n");
				sbQuery.append("       AND DEALER_CD = ?                                                                                               \n");
				sbQuery.append("       AND CLAIM_NO = ?                                                                                                  \n");
				sbQuery.append("       AND PART_SEQ = ?                                                                                                 \n");
				// Marks a source row as converted, using the same four-column key that identifies
				// the row in TB_TOTAL_PART.
				pstmtUpdateS 	= con.prepareStatement(sbQuery.toString());			

				// TB_CAR_PART UPDATE_SQLException
				sbQuery.setLength(0);
				sbQuery.append("  UPDATE TB_CAR_PART SET                                                                                       \n");
				sbQuery.append("                CONV_FLAG = 'M',                                                                                         \n");
				sbQuery.append("                CONV_DESC = ?                                                                                            \n");
				sbQuery.append("  WHERE VIN = ?                                                                                                            \n");
				sbQuery.append("       AND DEALER_CD = ?                                                                                               \n");
				sbQuery.append("       AND CLAIM_NO = ?                                                                                                  \n");
				sbQuery.append("       AND PART_SEQ = ?                                                                                                 \n");
				pstmtUpdateSD 	= con.prepareStatement(sbQuery.toString());			
				
				String strVin		= "";			// VIN
				String strDealerCd	= "";			// 딜러코드
				String strClaimNo	= "";			// 클레임번호
				int iSeq			= 0;			// 시퀀스 번호
				// Number of TB_TOTAL_PART rows sharing the current row's key. It picks the update
				// branch when above 0 and is reset after every row.
				int tLine			= 0;			// 카운트 확인 처리 건수
				int i				= 0;			// 파라미터 카운트1
				int j				= 0;			// 파라미터 카운트2
				// Counts the rows whose write raised an SQLException. It becomes error_cnt and
				// decides whether the summary log reports success.
				int k				= 0;			// 에러 카운트

				// 데이터 유무  
				while(rsSelectS.next()){
					
					strVin		= rsSelectS.getString("VIN");								// VIN
					strDealerCd	= rsSelectS.getString("DEALER_CD");							// 딜러코드
					strClaimNo	= rsSelectS.getString("CLAIM_NO");							// 클레임번호
					// PART_SEQ is read as an int. Under JDBC, getInt returns 0 for a SQL NULL, so
					// a NULL sequence is bound as 0.
					iSeq		= rsSelectS.getInt("PART_SEQ");								// 시퀀스 번호

					// 카운트 확인
					sbQuery.setLength(0);
					sbQuery.append(" SELECT COUNT(*) FROM TB_TOTAL_PART                \n");
					sbQuery.append("  WHERE VIN = ?                                            \n");
					sbQuery.append("       AND DEALER_CD = ?                     \n");
					sbQuery.append("       AND CLAIM_NO = ?                         \n");
					sbQuery.append("       AND PART_SEQ = ?                                    \n");
					
					// Unlike the write statements, this count statement is prepared and closed
					// anew for every source row.
					pstmtCountT		= con.prepareStatement(sbQuery.toString());
					pstmtCountT.setString(1, strVin);
					pstmtCountT.setString(2, strDealerCd);
					pstmtCountT.setString(3, strClaimNo);
					pstmtCountT.setInt(4, iSeq);
					rsCountT 		= pstmtCountT.executeQuery();
					
					// If no row comes back, tLine keeps the 0 set at the end of the previous row,
					// so the insert branch is chosen.
					if(rsCountT.next()){
						tLine =	rsCountT.getInt(1);
					}
					
					BATTotalUtil.close(rsCountT);
					BATTotalUtil.close(pstmtCountT);

					// 업데이트
					if(tLine > 0){
						
						i  = 0;
						
						// Parameter positions come from incrementing i, so the order of these
						// calls must stay in line with the placeholders in the UPDATE text.
						pstmtUpdateT.setString(++i , rsSelectS.getString("EXPART_NO"));			// EXPART_NO
						pstmtUpdateT.setString(++i , rsSelectS.getString("EXPART_NM"));			// EXPART_NM
						// The price and count columns are bound with getInt/setInt. A NULL in the
						// source is written as 0, not NULL.
						pstmtUpdateT.setInt(++i , rsSelectS.getInt("EXPART_PRICE"));			// EXPART_PRICE
						pstmtUpdateT.setInt(++i , rsSelectS.getInt("EXPART_PRICE_EURO"));		// EXPART_PRICE_EURO
						pstmtUpdateT.setInt(++i , rsSelectS.getInt("EXPART_CNT"));				// EXPART_CNT
						pstmtUpdateT.setString(++i , rsSelectS.getString("BACK_FLAG"));			// BACK_FLAG
						pstmtUpdateT.setString(++i , rsSelectS.getString("EDIT_DT"));			// EDIT_DT
						// PART_COST and COST_WACHIS are moved as strings, with no numeric
						// conversion.
						pstmtUpdateT.setString(++i , rsSelectS.getString("PART_COST"));			// PART_COST						
						pstmtUpdateT.setString(++i , rsSelectS.getString("EXPART_NO"));			// S_EXPART_NO
						pstmtUpdateT.setString(++i , rsSelectS.getString("EXPART_NM"));			// S_EXPART_NM
						pstmtUpdateT.setString(++i , rsSelectS.getString("COST_WACHIS"));		// COST_WACHIS
						// The key values bound in the WHERE clause are re-read from the current
						// source row, not taken from the variables read earlier.
						pstmtUpdateT.setString(++i , rsSelectS.getString("VIN"));				// VIN
						pstmtUpdateT.setString(++i , rsSelectS.getString("DEALER_CD"));			// DEALER_CD
						pstmtUpdateT.setString(++i , rsSelectS.getString("CLAIM_NO"));			// CLAIM_NO
						pstmtUpdateT.setInt(++i , rsSelectS.getInt("PART_SEQ"));				// PART_SEQ
						
						try {
							// CONV_FLAG is set only when exactly one TB_TOTAL_PART row changed.
							// With any other count no exception is thrown, so the row is neither
							// flagged nor added to k, and it still counts toward success_cnt.
							if(pstmtUpdateT.executeUpdate() == 1) {
								j = 0;
								
								pstmtUpdateS.setString(++j, rsSelectS.getString("VIN"));			// VIN
								pstmtUpdateS.setString(++j, rsSelectS.getString("DEALER_CD"));		// DEALER_CD
								pstmtUpdateS.setString(++j, rsSelectS.getString("CLAIM_NO"));		// CLAIM_NO
								pstmtUpdateS.setInt(++j, rsSelectS.getInt("PART_SEQ"));				// PART_SEQ
								pstmtUpdateS.executeUpdate();
							}
						} catch(SQLException se) {
							System.err.println("\nUpdate_SQLException Error is : " + se.getMessage());
							System.out.println("Error Line : " + cLine);
							
							String end_dt 		= BATTotalUtil.getFormatString("yyyyMMddHHmmss");
							long perf_tm 		= System.currentTimeMillis() - start;
							int source_cnt 		= 0;
							int error_cnt 		= 0;
							int success_cnt 	= 0;
							String success_yn   = "N";
							String log_title 	= "SQLException Error(pstmtUpdateT)";
							// The log text holds the exception message and the 1-based row number,
							// followed by the row's VIN and labelled key values and its part
							// number.
							String log_desc 	= se.getMessage() + "\n"
												+ " Error Line : " + cLine + " \n";
							String log_desc2    = "";
							log_desc2           = strVin + "\n"
								            + "DEALER_CD : " + rsSelectS.getString("DEALER_CD") + "\n"
								            + "CLAIM_NO : " + rsSelectS.getString("CLAIM_NO") + "\n"
								            + "PART_SEQ : " + rsSelectS.getString("PART_SEQ") + "\n"
								            + "EXPART_NO : " + rsSelectS.getString("EXPART_NO") ;
							log_desc += log_desc2;
							se.printStackTrace();
							// Written on the same connection as the pending batch writes. All
							// counts in this per-row failure log are 0 and success_yn is "N".
							BATTotalTrans.addTotalLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, 
									error_cnt, success_yn, success_cnt, log_title, log_desc);
							k += 1;
						} 

					} else {

						i = 0;

						// Same 15 values as the update branch, but the four key columns come
						// first, matching the INSERT column list.
						pstmtInsertT.setString(++i , rsSelectS.getString("VIN"));				// VIN
						pstmtInsertT.setString(++i , rsSelectS.getString("DEALER_CD"));			// DEALER_CD
						pstmtInsertT.setString(++i , rsSelectS.getString("CLAIM_NO"));			// CLAIM_NO
						pstmtInsertT.setInt(++i , rsSelectS.getInt("PART_SEQ"));				// PART_SEQ
						pstmtInsertT.setString(++i , rsSelectS.getString("EXPART_NO"));			// EXPART_NO
						pstmtInsertT.setString(++i , rsSelectS.getString("EXPART_NM"));			// EXPART_NM
						pstmtInsertT.setInt(++i , rsSelectS.getInt("EXPART_PRICE"));			// EXPART_PRICE
						pstmtInsertT.setInt(++i , rsSelectS.getInt("EXPART_PRICE_EURO"));		// EXPART_PRICE_EURO
						pstmtInsertT.setInt(++i , rsSelectS.getInt("EXPART_CNT"));				// EXPART_CNT
						pstmtInsertT.setString(++i , rsSelectS.getString("BACK_FLAG"));			// BACK_FLAG
						pstmtInsertT.setString(++i , rsSelectS.getString("EDIT_DT"));			// EDIT_DT
						pstmtInsertT.setString(++i , rsSelectS.getString("PART_COST"));			// PART_COST						
						pstmtInsertT.setString(++i , rsSelectS.getString("EXPART_NO"));			// S_EXPART_NO
						pstmtInsertT.setString(++i , rsSelectS.getString("EXPART_NM"));			// S_EXPART_NM
						pstmtInsertT.setString(++i , rsSelectS.getString("COST_WACHIS"));		// COST_WACHIS
	
						try {
							// As in the update branch, CONV_FLAG is set only when the insert
							// reports exactly one row.
							if(pstmtInsertT.executeUpdate() == 1) {
								j = 0;

								pstmtUpdateS.setString(++j, rsSelectS.getString("VIN"));			// VIN
								pstmtUpdateS.setString(++j, rsSelectS.getString("DEALER_CD"));		// DEALER_CD
								pstmtUpdateS.setString(++j, rsSelectS.getString("CLAIM_NO"));		// CLAIM_NO
								pstmtUpdateS.setInt(++j, rsSelectS.getInt("PART_SEQ"));				// PART_SEQ
								pstmtUpdateS.executeUpdate();
							}
						} catch(SQLException se) {
							System.err.println("\nInsert_SQLException Error is : " + se.getMessage());
							System.out.println("Error Line : " + cLine);
							String end_dt 		= BATTotalUtil.getFormatString("yyyyMMddHHmmss");
							long perf_tm 		= System.currentTimeMillis() - start;
							int source_cnt 		= 0;
							int error_cnt 		= 0;
							int success_cnt 	= 0;
							String success_yn   = "N";
							String log_title 	= "SQLException Error(pstmtInsertT)";
							String log_desc 	= se.getMessage() + "\n"
												+ " Error Line : " + cLine + " \n";
							String log_desc2    = "";
							log_desc2           = strVin + "\n"
									+ "DEALER_CD : " + rsSelectS.getString("DEALER_CD") + "\n"
									+ "CLAIM_NO : " + rsSelectS.getString("CLAIM_NO") + "\n"
									+ "PART_SEQ : " + rsSelectS.getString("PART_SEQ") + "\n"
									+ "EXPART_NO : " + rsSelectS.getString("EXPART_NO") ;
							log_desc += log_desc2;
							// Unlike the update branch, the insert branch also prints the full log
							// text to standard output.
							System.out.println("=========================================================");
							System.out.println("log_desc : " + log_desc);
							System.out.println("=========================================================");
							se.printStackTrace();
							BATTotalTrans.addTotalLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, 
									error_cnt, success_yn, success_cnt, log_title, log_desc);
							
							k += 1;
						}

					}

					// Advances the row number and clears the per-row counters, so a row with no
					// count result does not inherit the previous row's values.
					cLine++;
					tLine	= 0;
					i		= 0;
					j		= 0;
				}
				
				// Single commit for all rows, including those whose own write failed and were only
				// logged.
				con.commit();

				String end_dt 		= BATTotalUtil.getFormatString("yyyyMMddHHmmss");
				long perf_tm 		= System.currentTimeMillis() - start;
				int source_cnt 		= sLine;
				int error_cnt 		= k;
				// Rows read minus failures. For example, 10 rows read with 2 failures leave cLine
				// at 11, so 11 - 1 - 2 = 8.
				int success_cnt 	= cLine-1-k;
				String success_yn   = "";
				String log_title 	= "";
				String log_desc 	= "";
				
				// The run counts as successful only when no row raised an exception.
				if(k == 0){
					success_yn   = "Y";
					log_title 	= "성공";
					log_desc 	= "성공";
				} else {
					success_yn   = "N";
					log_title 	= "실패 건수 있음";
					log_desc 	= "실패 건수 있음";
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

				// The summary log is written after the commit on the same connection.
				BATTotalTrans.addTotalLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, 
						error_cnt, success_yn, success_cnt, log_title, log_desc);

			} else {
				// No-data path: it logs zero counts with success_yn "N" and title "DATA NOT
				// EXISTS".
				System.out.println("=========================================================");
				System.out.println("컨버젼할 " + log_nm +"  데이터가 없습니다.");
				System.out.println("=========================================================");
				String end_dt = BATTotalUtil.getFormatString("yyyyMMddHHmmss");
				long perf_tm = System.currentTimeMillis() - start;
				int source_cnt = 0;
				int error_cnt = 0;
				int success_cnt = 0;
				String success_yn   = "N";
				String log_title = "DATA NOT EXISTS";
				String log_desc = "컨버젼할 " + log_nm + " 데이터가 없습니다.";
				// The no-data log is written on a connection fetched here with auto-commit turned
				// off.
				con = BATTotalUtil.getConnection();
				con.setAutoCommit(false);
				BATTotalTrans.addTotalLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, 
						error_cnt, success_yn, success_cnt, log_title, log_desc);
			}
		} catch(IOException ie) {
        	System.err.println(ie.getMessage() + "\nIOException Error is : ");
			ie.printStackTrace();
			
			String end_dt 		= BATTotalUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm 		= System.currentTimeMillis() - start;
			int source_cnt 		= 0;
			int error_cnt 		= 0;
			int success_cnt 	= 0;
			String success_yn   = "N";
			String log_title 	= "IOException Error";
			String log_desc 	= ie.getMessage();
			BATTotalTrans.addTotalLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, 
					error_cnt, success_yn, success_cnt, log_title, log_desc);
			
			try {
				// Rollback discards every uncommitted TB_TOTAL_PART write and CONV_FLAG update
				// from this run. The null check covers a failure before a connection was obtained.
				if(con != null) con.rollback();
			} catch (SQLException se1) {
				se1.printStackTrace();
			}
		} catch(SQLException se) {
        	System.err.println(se.getMessage() + "\nSQLException Error is : ");
			se.printStackTrace();
			
			String end_dt 		= BATTotalUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm 		= System.currentTimeMillis() - start;
			int source_cnt 		= 0;
			int error_cnt 		= 0;
			int success_cnt 	= 0;
			String success_yn   = "N";
			String log_title 	= "SQLException Error";
			String log_desc 	= se.getMessage();
			BATTotalTrans.addTotalLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, 
					error_cnt, success_yn, success_cnt, log_title, log_desc);
			
			try {
				if(con != null) con.rollback();
			} catch (SQLException se1) {
				se1.printStackTrace();
			}
		} catch(Exception e) {
        	System.err.println(e.getMessage() + "\nException Error is : ");
			e.printStackTrace();
			
			String end_dt 		= BATTotalUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm 		= System.currentTimeMillis() - start;
			int source_cnt 		= 0;
			int error_cnt 		= 0;
			int success_cnt 	= 0;
			String success_yn   = "N";
			String log_title 	= "Exception Error";
			String log_desc 	= e.getMessage();
			BATTotalTrans.addTotalLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, 
					error_cnt, success_yn, success_cnt, log_title, log_desc);
			
			try {
				con.rollback();
			} catch (SQLException se1) {
				se1.printStackTrace();
			}
		} finally {
			// Runs on every path and prints the end banner. The connection is closed last, after
			// the statements and result set that depend on it.
			BATTotalUtil.close(rsSelectS);
			BATTotalUtil.close(pstmtSelectS);
			BATTotalUtil.close(pstmtInsertT);
			BATTotalUtil.close(pstmtUpdateS);
			BATTotalUtil.close(con);
			
	 	 	System.out.println("=========================================================");
			System.out.println("수리부품집계 배치 프로그램 종료");
			System.out.println("=========================================================");
		}
	} 
}
