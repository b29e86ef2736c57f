/*
 * Copies production records signed off in a seven-day window ending the day before the processing
 * date from the remote view BOM.V_STATUS_WINS@pdora01 into TB_INTF_PRODUCT, skipping any record
 * whose plant, type and chassis number already exist there. main takes an optional processing date
 * and time, derives the source window, counts the candidate rows, then streams the same selection
 * into one insert per row on a single connection with auto-commit off. A failed insert is logged
 * through BATIntfTrans.addIntfLog and the loop moves on. After the loop it commits and writes one
 * summary log row with source, error and success counts, while an exception escaping the main
 * block writes a failure log and rolls back.
 */
package com.lansabex.rpms.bat.intf;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;

/**
 * 생산정보 배치프로그램(1주일치만 반영)
 */
public class BATIntfProductM {
	
	/** Main **/
	public static void main(String args[]) throws ParseException {
		
		// con carries the count, the select, the inserts and every log call, so all of them share
		// one transaction.
		Connection con = null;
		Connection con2 = null;
		
		PreparedStatement pstmtCount = null;
		PreparedStatement pstmtInsert = null;
		PreparedStatement pstmtSelect = null;

		ResultSet rsCount = null;
		ResultSet rsSelect = null;
		
		// Filled from the COUNT query and used only as source_cnt in the final log; it does not
		// limit the insert loop.
		int sLine = 0; 					// Source Count
		// Starts at 1 so that it is the 1-based number of the row being processed in error
		// messages; after the loop it is one more than the number of rows read.
		int cLine = 1; 					// Loop Count
		
		// Start time in milliseconds, subtracted from the clock later to give the run time in
		// msec.
		long start = System.currentTimeMillis();
		// Full start timestamp passed as start_dt to every log row written by this run.
		String start_dt = BATIntfUtil.getFormatString("yyyyMMddHHmmss");		
		
		String reg_dt = BATIntfUtil.getFormatString("yyyyMMdd");				// 등록일자(배치 처리 일자)
		String reg_tm = BATIntfUtil.getFormatString("HHmmss");					// 등록시분초(배치 처리 시분초)		

		// A missing or empty argument keeps the current date or time as the default.
		if(args.length > 0 && !"".equals(BATIntfUtil.nullCheck(args[0]))) reg_dt=BATIntfUtil.nullCheck(args[0]);			// 등록일자(배치 처리 일자)
		if(args.length > 1 && !"".equals(BATIntfUtil.nullCheck(args[1]))) reg_tm=BATIntfUtil.nullCheck(args[1]);			// 등록시분초(배치 처리 시분초)
		
		//---------------------------------------------
		String log_div = "01";							// 로그구분
		// Both bounds are yyyyMMdd strings derived from reg_dt, so passing a date argument re-runs
		// the window for that date instead of today.
		String src_dt = BATIntfUtil.addDays(reg_dt, -1, "yyyyMMdd");				// 원본일자 종료 (D-1일자)
		String src_dt2 = BATIntfUtil.addDays(reg_dt, -7, "yyyyMMdd");				// 원본일자 시작 (D-7일자)
		System.out.println("=========================================================");
		// substring(2) drops the first two digits of the eight-digit yyyyMMdd value, leaving the
		// six-character yyMMdd form that the queries compare against SIGN_OFF_DATE.
		System.out.println("원본일자 : from "+src_dt2.substring(2)+" to : "+src_dt);
		System.out.println("=========================================================");
		//---------------------------------------------
		
		try {
			
			StringBuffer sbQuery = new StringBuffer();
			
			System.out.println("=========================================================");
			System.out.println("시작 시간 : " + start_dt);
			System.out.println("=========================================================");
			
			// Auto-commit is turned off right after opening, so every insert stays pending until
			// the single commit after the loop.
			con = BATIntfUtil.getConnection();
			con.setAutoCommit(false);
			
			con2 = BATIntfUtil.getProductConnection();
			con2.setAutoCommit(false);
			
			// Source Count 구하기
			
			//1주일치만 가져오기
			sbQuery.setLength(0);
			// Counts view rows in the window that have no TB_INTF_PRODUCT row with the same
			// KOUJOU_KUBUN, DAKOKU_KATASHIKI and CHASSIS_NO; the same NOT EXISTS filter is
			// repeated in the select below so both see the same set.
			sbQuery.append(" SELECT COUNT(*) FROM BOM.V_STATUS_WINS@pdora01 T1                      \n");
			sbQuery.append("  WHERE NOT EXISTS ( SELECT 1                                                                                                        \n");
			sbQuery.append("                                   FROM TB_INTF_PRODUCT                                                                                \n");
			sbQuery.append("                                 WHERE  KOUJOU_KUBUN=T1.KOUJOU_KUBUN                                                  \n");
			sbQuery.append("                                      AND  DAKOKU_KATASHIKI=T1.DAKOKU_KATASHIKI                                          \n");
			sbQuery.append("                                      AND CHASSIS_NO=T1.CHASSIS_NO                                                           \n");
			sbQuery.append("                                )                                                                                                                    \n");
			// The window bounds are concatenated as yyMMdd text literals, and BETWEEN includes
			// both ends, so rows signed off on src_dt2 and on src_dt are both taken.
			sbQuery.append("   AND T1.SIGN_OFF_DATE BETWEEN '"+src_dt2.substring(2)+"' AND   '"+src_dt.substring(2)+"'            ");

			
			System.out.println("갯수 sbQuery=>"+sbQuery);
			pstmtCount = con.prepareStatement(sbQuery.toString());
			rsCount = pstmtCount.executeQuery();
			
			// If the count query returns no row, sLine keeps its initial 0.
			if(rsCount.next()){
				sLine = rsCount.getInt(1);		
			}
			System.out.println("생산 소스 count  =>"+sLine);
			
			// The count cursor and statement are closed here because their variables are not
			// closed again in the finally block.
			BATIntfUtil.close(rsCount);
			BATIntfUtil.close(pstmtCount);
			
			// Create Query 
			sbQuery.setLength(0);
			// The select list supplies every insert column: REG_DT and REG_TM come from bind
			// parameters, SEQ from ROWNUM so numbering restarts at 1 on each run, and SRC_DT is
			// the D-1 date as a literal.
			sbQuery.append(" SELECT                                                                                                                                                  \n " );
			// 등록일자, 등록시분초는 바인드 변수로 전달
			sbQuery.append("              ? AS REG_DT, ? AS REG_TM, ROWNUM AS SEQ, '" + src_dt + "' AS SRC_DT, \n" );
			sbQuery.append("              KOUJOU_KUBUN,MODEL_KIHON,MODEL_KATA_KUBUN,COLOR,UCHIBARI,                                 \n");
			sbQuery.append("              SHIMUKECHI,EX_NO,LINE_MAIN,LINE_METAL,LINE_PAINT,                                                          \n");
			sbQuery.append("              LINE_TRIM,KOKUYU_KUBUN,KIJUN_SHAKEI,DAKOKU_KATASHIKI,CHASSIS_NO,                          \n");
			sbQuery.append("              ENG_KATASHIKI,ENG_NO,ENG_PROD_DATE,MISSION_NO,SHAKEI_CODE,                                  \n");
			sbQuery.append("              SHAMEI_CODE,PLAN_DATE,EC_DATE,OFF_LINE_DATE,FINAL_OK_DATE,                                     \n");
			sbQuery.append("              SIGN_OFF_DATE,AIR_CONFIRM_NO,FORM_CONFIRM_NO                                                           \n");
			sbQuery.append("    FROM  BOM.V_STATUS_WINS@pdora01 T1                                                                                                \n");
			sbQuery.append("  WHERE NOT EXISTS ( SELECT 1                                                                                                        \n");
			sbQuery.append("                                   FROM TB_INTF_PRODUCT                                                                                \n");
			sbQuery.append("                                 WHERE  KOUJOU_KUBUN=T1.KOUJOU_KUBUN                                                  \n");
			sbQuery.append("                                      AND  DAKOKU_KATASHIKI=T1.DAKOKU_KATASHIKI                                          \n");
			sbQuery.append("                                      AND CHASSIS_NO=T1.CHASSIS_NO                                                           \n");
			sbQuery.append("                                )                                                                                                                    \n");

			sbQuery.append("     AND T1.SIGN_OFF_DATE BETWEEN '"+src_dt2.substring(2)+"' AND   '"+src_dt.substring(2)+"'                    \n");
			 
			System.out.println("sbQuery=>"+sbQuery);
			
			pstmtSelect = con.prepareStatement(sbQuery.toString());
			// Parameters 1 and 2 are the two placeholders in the select list; the date bounds in
			// the WHERE clause are literals and take no binding.
			pstmtSelect.setString(1, reg_dt);
			pstmtSelect.setString(2, reg_tm);
			rsSelect = pstmtSelect.executeQuery();
						
			// Create Query 
			sbQuery.setLength(0);
			// Thirty-two columns and thirty-two placeholders (4 + 5 × 5 + 3); the setter calls in
			// the loop must keep exactly this column order or values land in the wrong columns.
			sbQuery.append(" INSERT INTO TB_INTF_PRODUCT                                                                                     " );
			sbQuery.append(" (                                                                                                                                       " );
			sbQuery.append("              REG_DT,REG_TM,SEQ,SRC_DT,                                                                          ");
			sbQuery.append("              KOUJOU_KUBUN,MODEL_KIHON,MODEL_KATA_KUBUN,COLOR,UCHIBARI,          ");
			sbQuery.append("              SHIMUKECHI,EX_NO,LINE_MAIN,LINE_METAL,LINE_PAINT,                                   ");
			sbQuery.append("              LINE_TRIM,KOKUYU_KUBUN,KIJUN_SHAKEI,DAKOKU_KATASHIKI,CHASSIS_NO,   ");
			sbQuery.append("              ENG_KATASHIKI,ENG_NO,ENG_PROD_DATE,MISSION_NO,SHAKEI_CODE,           ");
			sbQuery.append("              SHAMEI_CODE,PLAN_DATE,EC_DATE,OFF_LINE_DATE,FINAL_OK_DATE,              ");
			sbQuery.append("              SIGN_OFF_DATE,AIR_CONFIRM_NO,FORM_CONFIRM_NO                                    ");
			sbQuery.append(" )                                                                                                                                       " );
			sbQuery.append(" VALUES                                                                                                                            " );
			sbQuery.append(" (                                                                                                                                       " );
			sbQuery.append("              ?, ?, ?, ?,                                                                                                             " );
			sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                          " );
			sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                          " );
			sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                          " );
			sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                          " );
			sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                          " );
			sbQuery.append("              ?, ?, ?                                                                                                                  " );
			sbQuery.append(" )                                                                                                                                       " );

			pstmtInsert = con.prepareStatement(sbQuery.toString());
			
			// i is the 1-based insert parameter index, advanced before each setter and reset to 0
			// after each row; k counts inserts that threw an SQLException.
			int i = 0;
			int k = 0;
			
            // Rows are read and inserted one at a time from the open cursor, so the selection is
            // never held in memory as a whole.
            while(rsSelect.next()) {
				// Insert Data Set
				i++;pstmtInsert.setString(i, rsSelect.getString("REG_DT"));				// 등록일자
				i++;pstmtInsert.setString(i, rsSelect.getString("REG_TM"));				// 등록시분초
				// SEQ is the only numeric column and is bound with setInt; every other column is
				// bound as a string.
				i++;pstmtInsert.setInt(i, rsSelect.getInt("SEQ"));							// 순번
				i++;pstmtInsert.setString(i, rsSelect.getString("SRC_DT"));				// 원본일자
				i++;pstmtInsert.setString(i, rsSelect.getString("KOUJOU_KUBUN"));	// 공장구분
				i++;pstmtInsert.setString(i, rsSelect.getString("MODEL_KIHON"));	// 모델기본
				i++;pstmtInsert.setString(i, rsSelect.getString("MODEL_KATA_KUBUN"));	// 모델형식구분
				i++;pstmtInsert.setString(i, rsSelect.getString("COLOR"));	// 칼라
				i++;pstmtInsert.setString(i, rsSelect.getString("UCHIBARI"));	// 내장
				i++;pstmtInsert.setString(i, rsSelect.getString("SHIMUKECHI"));	// 목적지
				i++;pstmtInsert.setString(i, rsSelect.getString("EX_NO"));	// EX_NO
				i++;pstmtInsert.setString(i, rsSelect.getString("LINE_MAIN"));	// 라인 MAIN
				i++;pstmtInsert.setString(i, rsSelect.getString("LINE_METAL"));	// 라인 METAL
				i++;pstmtInsert.setString(i, rsSelect.getString("LINE_PAINT"));	// 라인 도장
				i++;pstmtInsert.setString(i, rsSelect.getString("LINE_TRIM"));	// 라인 TRIM
				i++;pstmtInsert.setString(i, rsSelect.getString("KOKUYU_KUBUN"));	// 국유구분
				i++;pstmtInsert.setString(i, rsSelect.getString("KIJUN_SHAKEI"));	// 기준차형
				i++;pstmtInsert.setString(i, rsSelect.getString("DAKOKU_KATASHIKI"));	// 차형
				i++;pstmtInsert.setString(i, rsSelect.getString("CHASSIS_NO"));	// 차대번호
				i++;pstmtInsert.setString(i, rsSelect.getString("ENG_KATASHIKI"));	// 엔진차형
				i++;pstmtInsert.setString(i, rsSelect.getString("ENG_NO"));	// 엔진번호
				i++;pstmtInsert.setString(i, rsSelect.getString("ENG_PROD_DATE"));	// 엔진제작일
				i++;pstmtInsert.setString(i, rsSelect.getString("MISSION_NO"));	// MISSION번호
				i++;pstmtInsert.setString(i, rsSelect.getString("SHAKEI_CODE"));	// 차형 CODE
				i++;pstmtInsert.setString(i, rsSelect.getString("SHAMEI_CODE"));	// 차명 CODE
				i++;pstmtInsert.setString(i, rsSelect.getString("PLAN_DATE"));	// PLAN 일자
				i++;pstmtInsert.setString(i, rsSelect.getString("EC_DATE"));	// EC 일자
				i++;pstmtInsert.setString(i, rsSelect.getString("OFF_LINE_DATE"));	// 생산일자
				i++;pstmtInsert.setString(i, rsSelect.getString("FINAL_OK_DATE"));	// FINAL OK 일자
				i++;pstmtInsert.setString(i, rsSelect.getString("SIGN_OFF_DATE"));	// SIGN OFF 일자
				i++;pstmtInsert.setString(i, rsSelect.getString("AIR_CONFIRM_NO"));	// AIR 확인번호
				i++;pstmtInsert.setString(i, rsSelect.getString("FORM_CONFIRM_NO"));	// 차대 확인번호
				// The per-row try lets a failing insert, such as a key clash, be logged and
				// counted while the remaining rows keep going.
				try {
					pstmtInsert.executeUpdate();
				} catch (SQLException se) {
					System.err.println("\nInsert_SQLException Error is : " + se.getMessage());
					System.out.println("Error Line : " + cLine);
					se.printStackTrace();
	                
	                // The per-row error log reports zero counts and success "N"; the real totals
	                // are reported only in the summary log after the loop.
	                String end_dt     = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
					long perf_tm    = (System.currentTimeMillis() - start);
					int source_cnt  = 0;
					int error_cnt   = 0;
					int success_cnt = 0;
					String success_yn = "N";
					String log_title  = "SQLException Error";
					String log_desc   = se.getMessage() + "\n" + " Error Line : " + cLine + " \n";
					// DETAIL SQLException
					String log_desc2 = "";
					
					// The current cursor row supplies its type, chassis number and sign-off date,
					// so the log names the record whose insert failed.
					log_desc2 = "DAKOKU_KATASHIKI : " + rsSelect.getString("DAKOKU_KATASHIKI") + 
					                 " CHASSIS_NO : " + rsSelect.getString("CHASSIS_NO") + 
					                 " SIGN_OFF_DATE : " + rsSelect.getString("SIGN_OFF_DATE")	;

					log_desc = log_desc + log_desc2;
					
					// The log is written through con, the same connection as the pending inserts.
					BATIntfTrans.addIntfLog(con,log_div,reg_dt,reg_tm,src_dt,start_dt,end_dt,source_cnt,error_cnt,success_yn,success_cnt,log_title,log_desc);
					k++;
				}
                // cLine counts every row read, whether its insert succeeded or failed.
                cLine++;
                i=0;
            }
            // One commit covers all successful inserts; an exception escaping before this point
            // reaches a catch block that rolls them back instead.
            con.commit();
            
            String end_dt = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm = (System.currentTimeMillis() - start);
			int source_cnt = sLine;
			int error_cnt = k;
			// Example: 10 rows read with 2 failed inserts leaves cLine at 11 and k at 2, so
			// success_cnt is (11 - 1) - 2 = 8.
			int success_cnt = (cLine - 1) - k ;
			String success_yn = "";
			String log_title = "";
			String log_desc = "";
			
			// Success is judged only by failed inserts, so a run with zero candidate rows also
			// logs "Y".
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
            
			// The summary log is written after the commit, again through con.
			BATIntfTrans.addIntfLog(con,log_div,reg_dt,reg_tm,src_dt,start_dt,end_dt,source_cnt,error_cnt,success_yn,success_cnt,log_title,log_desc);
            
		} catch (IOException ie) {
			// An IOException escaping the main block is logged with zero counts, then the pending
			// work on con is rolled back; the log call comes before the rollback on the same
			// connection.
			System.err.println(ie.getMessage() + "\nIOException Error is : ");
			
			ie.printStackTrace();
			
			String end_dt     = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm    = (System.currentTimeMillis() - start);
			int source_cnt  = 0;
			int error_cnt   = 0;
			int success_cnt = 0;
			String success_yn = "N";
			String log_title  = "IOException Error";
			String log_desc   = ie.getMessage();
			
			BATIntfTrans.addIntfLog(con,log_div,reg_dt,reg_tm,src_dt,start_dt,end_dt,source_cnt,error_cnt,success_yn,success_cnt,log_title,log_desc);
			try {
				if(con != null) con.rollback();
			} catch(SQLException se1) {
				se1.printStackTrace();
			}
		} catch (SQLException se) {
			// Handles SQL failures outside the per-row insert try, such as in the count, the
			// select, the commit or cursor reads, with the same log-then-rollback sequence.
			System.err.println(se.getMessage() + "\nSQLException Error is : ");
						
			se.printStackTrace();
						
			String end_dt     = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm    = (System.currentTimeMillis() - start);
			int source_cnt  = 0;
			int error_cnt   = 0;
			int success_cnt = 0;
			String success_yn = "N";
			String log_title  = "SQLException Error";
			String log_desc   = se.getMessage();
						
			BATIntfTrans.addIntfLog(con,log_div,reg_dt,reg_tm,src_dt,start_dt,end_dt,source_cnt,error_cnt,success_yn,success_cnt,log_title,log_desc);
			try {
				if(con != null) con.rollback();
			} catch(SQLException se1) {
				se1.printStackTrace();
			}
		} catch (Exception e) {
			// Any other exception escaping the main block takes the same log-then-rollback path
			// with the title "Exception Error".
			System.err.println(e.getMessage() + "\nException Error is : ");
				
			e.printStackTrace();
					
			String end_dt     = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm    = (System.currentTimeMillis() - start);
			int source_cnt  = 0;
			int error_cnt   = 0;
			int success_cnt = 0;
			String success_yn = "N";
			String log_title  = "Exception Error";
			String log_desc   = e.getMessage();
					
			BATIntfTrans.addIntfLog(con,log_div,reg_dt,reg_tm,src_dt,start_dt,end_dt,source_cnt,error_cnt,success_yn,success_cnt,log_title,log_desc);
			try {
				con.rollback();
			} catch(SQLException se1) {
				se1.printStackTrace();
			}
		} finally {
			
			// Closes the select cursor, both remaining statements and both connections on every
			// exit path, whether or not an exception was caught.
			BATIntfUtil.close(rsSelect);
			BATIntfUtil.close(pstmtSelect);
			BATIntfUtil.close(pstmtInsert);
			BATIntfUtil.close(con);
			BATIntfUtil.close(con2);
			
			System.out.println("=========================================================");
			System.out.println("생산정보 INTF 배치 프로그램 종료");
			System.out.println("=========================================================");
        }
    }
}
