/*
 * Copies claim rows approved over a one-day window from the UONSS01.VW_WINS_CLAIM view into
 * TB_INTF_REPAIR, then writes a run summary through BATIntfTrans.addIntfLog. A count query runs
 * first, then a select over the same range, and each fetched row is bound to a 39-parameter insert
 * and executed one at a time. Auto-commit is off, so every insert waits for one commit after the
 * loop, and the catch blocks roll back on failure. A failed row insert is logged and counted
 * without stopping the loop, while any other exception logs a failure, rolls back and ends the
 * run.
 */
package com.lansabex.rpms.bat.intf;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;

public class BATIntfRepairM3 {
	/**
	 * Optional arguments are args[0] as the registration date (yyyyMMdd) and args[1] as the
	 * registration time (HHmmss), and both are written into every inserted row and log entry.
	 */
	public static void main(String[] args) throws ParseException {

		Connection con				= null;
		PreparedStatement  pstmtCount		= null;
		PreparedStatement  pstmtInsert		= null;
		PreparedStatement  pstmtSelect		= null;
		ResultSet rsCount = null;
		ResultSet rsSelect = null;

		// The same string is reused for the count, select and insert statements in turn, and each
		// is prepared before the next one overwrites it.
		String sbQuery = "";

		//║ Source가져온 audit라인수, 원본데이타라인수
		int sLine = 0;
		// ║ target에 내려적혀진 라인수 
		int cLine = 1;
		// ║ 에러카운트
		int k = 0;

		// Elapsed milliseconds from start to the moment end is read, computed again on each exit
		// path and printed on success.
		long perf_tm		= 0;									// ║수행시간
		long start = System.currentTimeMillis(); 					// ║시작시간

		// ║배치 시작 시간
		String start_dt = "";
		// Stored as the run start and passed unchanged to every log call, including the per-row
		// error entries.
		start_dt = BATIntfUtil.getFormatString("yyyyMMddHHmmss");

		String reg_dt  = BATIntfUtil.getFormatString("yyyyMMdd");
		String reg_tm =  BATIntfUtil.getFormatString("HHmmss");
		// A missing or empty value makes the run fall back to the current date (yyyyMMdd) or time
		// (HHmmss).
		if (args.length > 0 && !"".equals(BATIntfUtil.nullCheck(args[0]))) {
			reg_dt  = BATIntfUtil.nullCheck(args[0]);
		}
		if (args.length > 1 && !"".equals(BATIntfUtil.nullCheck(args[1]))) {
			reg_tm  = BATIntfUtil.nullCheck(args[1]);
		}

		// Passed unchanged as the first log field of every addIntfLog call in this method.
		String log_div = "01";		// ║로그구분

		// ║원본일자
		String src_dt = BATIntfUtil.addDays(reg_dt, -1, "yyyyMMdd");

		// src_dt, computed just above as one day before reg_dt, is the lower bound of the query
		// range and reg_dt the upper bound. It is computed before the try, so if it throws, main
		// ends with no log entry and no connection opened.
		System.out.println("=========================================================");
		System.out.println("원본일자 : from " + src_dt.substring(2) + " to : " + src_dt);
		System.out.println("=========================================================");

		int source_cnt    = 0;
		int error_cnt     = 0;
		int success_cnt   = 0;

		String success_yn = "";		//  ║성공여부
		String log_title = "";
		String log_desc = "";

		String end_dt = "";
		long end ;

		try {

			System.out.println("=========================================================");
			System.out.println("시작 시간 : " + start_dt);
			System.out.println("=========================================================");
			// DB CONNECTION //
			con =  BATIntfUtil.getConnection();
			// With auto-commit off, inserts made through con stay pending until the commit after
			// the loop or a rollback in a catch block.
			con.setAutoCommit(false);

			///////////////////////////////////////////////////////////////////////////////////////
			// source data건수 count
			///////////////////////////////////////////////////////////////////////////////////////

			sbQuery = " SELECT COUNT(*) FROM UONSS01.VW_WINS_CLAIM                  \n" ;
			// TO_DATE with the 'YYYYMMDD' mask gives midnight, so BETWEEN covers src_dt 00:00:00
			// through exactly 00:00:00 of reg_dt, inclusive at both ends.
			sbQuery += " WHERE CLAIM_APPR_DTTM BETWEEN  TO_DATE (?, 'YYYYMMDD')" +
			"   AND TO_DATE (?, 'YYYYMMDD')     \n" ;

			System.out.println("pstmtCount== " + sbQuery.toString() );

			// Binds src_dt then reg_dt, in the same order as the two placeholders in the BETWEEN
			// clause.
			pstmtCount = con.prepareStatement( sbQuery.toString() );
			pstmtCount.setString(1, src_dt);
			pstmtCount.setString(2, reg_dt);

			// SELECT QUERY 수행
			rsCount = pstmtCount.executeQuery();

			// COUNT(*) returns a single row even when nothing matches, so sLine becomes 0 in that
			// case. This count comes from a separate query and is reported as the source count
			// without being compared to the rows fetched later.
			if (rsCount.next()) {
				sLine = rsCount.getInt(1);
				System.out.println("sLine");
			}

			// The count result and statement are released here, before the select is prepared, so
			// they are not held open during the long insert loop.
			BATIntfUtil.close(rsCount);
			BATIntfUtil.close(pstmtCount);


			///////////////////////////////////////////////////////////////////////////////////////
			// select query
			///////////////////////////////////////////////////////////////////////////////////////
			sbQuery = " SELECT                                                                                                                                                   \n";
			// Each row is stamped with the run's reg_dt, reg_tm and src_dt, and ROWNUM numbers the
			// rows 1, 2, 3 and so on in fetch order to fill SEQ.
			sbQuery += "              ? AS REG_DT, ? AS REG_TM, ROWNUM AS SEQ, ? AS SRC_DT, \n";
			sbQuery += "              GUKHE_GBN,DISTRIB_CODE,DEALER_CODE,SRV_CLM_NO,GUBUN,\t\t\t\t                             \n";
			sbQuery += "              OLD_CLM_NO,VIN,SURI_D,CLAIM_APPR_DT , BOSANG_GBN,                                                                      \n";
			sbQuery += "              JAEIPGO_FLAG,NAPCHA_GBN,INSUR_EXT_FLAG,DRV_DIST_DAN,DRV_DIST,                              \n";
			// CURRENCY, HYUNJI_CURRENCY_APL_D and EXCHANGE_RATE are fixed literals in the query,
			// so every row gets the same values no matter what the view holds.
			sbQuery += "              SYM_CODE,CAUSE_CODE,PFP_PART_NO,HYUNJI_BOSANG_PART_FLAG,'KW' AS CURRENCY,       \n";
			sbQuery += "              '19970801' AS HYUNJI_CURRENCY_APL_D,'1000' AS EXCHANGE_RATE,PARTS,LAB,SUBLET_LAB,                   \n";
			// A null MK_REC_FLAG is replaced with 'N' before it reaches the insert.
			sbQuery += "              CHULJANG,NVL(MK_REC_FLAG, 'N') AS MK_REC_FLAG ,DEALER_REC_MK_CODE, INSUR_GBN,SPC_CLM_CTL_CODE,           \n";
			sbQuery += "               NAT_CODE,SVC_CODE, WIP_NO ,CLAIM_TEXT, VEHI_REG_NO                                                     \n";
			sbQuery += " \tFROM UONSS01.VW_WINS_CLAIM                                                                                  \n";
			sbQuery += " WHERE CLAIM_APPR_DTTM BETWEEN  TO_DATE (?, 'YYYYMMDD')" +
			"   AND TO_DATE (?, 'YYYYMMDD')     \n" ;

			System.out.println(" select query : "+sbQuery);

			// The parameter order must follow the placeholder order in the text: three select-list
			// values first, then the two range bounds.
			pstmtSelect = con.prepareStatement( sbQuery.toString() );
			pstmtSelect.setString(1, reg_dt);
			pstmtSelect.setString(2, reg_tm);
			pstmtSelect.setString(3, src_dt);
			pstmtSelect.setString(4, src_dt);
			pstmtSelect.setString(5, reg_dt);

			// SELECT QUERY 수행
			rsSelect = pstmtSelect.executeQuery();


			///////////////////////////////////////////////////////////////////////////////////////
			// INSERT QUERY 생성
			///////////////////////////////////////////////////////////////////////////////////////
			sbQuery = "";

			// 39 columns match 39 placeholders: four run fields, then 35 claim fields. The bind
			// order in the loop must follow this column list exactly, or values land in the wrong
			// columns.
			sbQuery += " INSERT INTO TB_INTF_REPAIR                                                                                                       ";
			sbQuery += " (                                                                                                                                                     ";
			sbQuery += "              REG_DT,REG_TM,SEQ,SRC_DT,                                                                                        ";
			sbQuery += "              GUKHE_GBN,DISTRIB_CODE,DEALER_CODE,SRV_CLM_NO,GUBUN,                                 ";
			sbQuery += "              OLD_CLM_NO,VIN,SURI_D,PRO_D,BOSANG_GBN,                                                             ";
			sbQuery += "              JAEIPGO_FLAG,NAPCHA_GBN,INSUR_EXT_FLAG,DRV_DIST_DAN,DRV_DIST,                     ";
			sbQuery += "              SYM_CODE,CAUSE_CODE,PFP_PART_NO,HYUNJI_BOSANG_PART_FLAG,CURRENCY,      ";
			sbQuery += "              HYUNJI_CURRENCY_APL_D,EXCHANGE_RATE,PARTS,LAB,SUBLET_LAB,                          ";
			sbQuery += "              CHULJANG,MK_REC_FLAG,DEALER_REC_MK_CODE,INSUR_GBN,SPC_CLM_CTL_CODE,   ";
			sbQuery += "              NAT_CODE,SVC_CODE,WIP_NO,CLAIM_TEXT, VEHI_REG_NO                                                                    ";
			sbQuery += " )                                                                                                                                                     ";
			sbQuery += " VALUES                                                                                                                                          ";
			sbQuery += " (                                                                                                                                                     ";
			sbQuery += "              ?, ?, ?, ?,                                                                                                                           ";
			sbQuery += "              ?, ?, ?, ?, ?,                                                                                                                       ";
			sbQuery += "              ?, ?, ?, ?, ?,                                                                                                                        ";
			sbQuery += "              ?, ?, ?, ?, ?,                                                                                                                        ";
			sbQuery += "              ?, ?, ?, ?, ?,                                                                                                                        ";
			sbQuery += "              ?, ?, ?, ?, ?,                                                                                                                       ";
			sbQuery += "              ?, ?, ?, ?, ?,                                                                                                                       ";
			sbQuery += "              ?, ?, ?,?,?                                                                                                                               ";
			sbQuery += " )                                                                                                                                                    ";

			// The 1-based bind index for the insert. Each setter below is preceded by an
			// increment, so the first parameter is 1 and the last is 39.
			int i = 0;
			pstmtInsert = con.prepareStatement(sbQuery.toString());


			// k counts rows whose insert failed and becomes the error count in the final log.
			k = 0;
			while (rsSelect.next()) {

				i++; pstmtInsert.setString(i, rsSelect.getString("REG_DT"));
				i++; pstmtInsert.setString(i, rsSelect.getString("REG_TM"));
				i++; pstmtInsert.setInt(i, rsSelect.getInt("SEQ"));
				i++; pstmtInsert.setString(i, rsSelect.getString("SRC_DT"));


				//원본 Row insert
				i++;
				pstmtInsert.setString(i, rsSelect.getString("GUKHE_GBN"));
				i++; 						
				pstmtInsert.setString(i, rsSelect.getString("DISTRIB_CODE"));
				i++;
				pstmtInsert.setString(i, rsSelect.getString("DEALER_CODE"));
				i++;
				pstmtInsert.setString(i, rsSelect.getString("SRV_CLM_NO"));
				i++;
				pstmtInsert.setString(i, rsSelect.getString("GUBUN"));
				i++;
				pstmtInsert.setString(i, rsSelect.getString("OLD_CLM_NO"));
				i++;
				pstmtInsert.setString(i, rsSelect.getString("VIN"));
				i++;
				pstmtInsert.setString(i, rsSelect.getString("SURI_D"));
				i++;
				// This is bind index 13, which is the PRO_D column, so the view's CLAIM_APPR_DT is
				// stored as PRO_D.
				pstmtInsert.setString(i, rsSelect.getString("CLAIM_APPR_DT"));
				i++;
				pstmtInsert.setString(i, rsSelect.getString("BOSANG_GBN"));
				i++;

				pstmtInsert.setString(i, rsSelect.getString("JAEIPGO_FLAG"));
				i++;
				pstmtInsert.setString(i, rsSelect.getString("NAPCHA_GBN"));
				i++;
				pstmtInsert.setString(i, rsSelect.getString("INSUR_EXT_FLAG"));
				i++;
				pstmtInsert.setString(i, rsSelect.getString("DRV_DIST_DAN"));
				i++;
				pstmtInsert.setString(i, rsSelect.getString("DRV_DIST"));
				i++;
				pstmtInsert.setString(i, rsSelect.getString("SYM_CODE"));
				i++;
				pstmtInsert.setString(i, rsSelect.getString("CAUSE_CODE"));
				i++;

				pstmtInsert.setString(i, rsSelect.getString("PFP_PART_NO"));
				i++;
				pstmtInsert.setString(i, rsSelect.getString("HYUNJI_BOSANG_PART_FLAG"));
				i++;
				pstmtInsert.setString(i, rsSelect.getString("CURRENCY"));
				i++;
				pstmtInsert.setString(i, rsSelect.getString("HYUNJI_CURRENCY_APL_D"));
				i++;
				pstmtInsert.setString(i, rsSelect.getString("EXCHANGE_RATE"));
				i++;
				pstmtInsert.setString(i, rsSelect.getString("PARTS"));
				i++;
				pstmtInsert.setString(i, rsSelect.getString("LAB"));
				i++;
				pstmtInsert.setString(i, rsSelect.getString("SUBLET_LAB"));
				i++;
				pstmtInsert.setString(i, rsSelect.getString("CHULJANG"));
				i++;
				pstmtInsert.setString(i, rsSelect.getString("MK_REC_FLAG"));
				i++;
				pstmtInsert.setString(i, rsSelect.getString("DEALER_REC_MK_CODE"));
				i++;
				pstmtInsert.setString(i, rsSelect.getString("INSUR_GBN"));
				i++;
				pstmtInsert.setString(i, rsSelect.getString("SPC_CLM_CTL_CODE"));
				i++;
				pstmtInsert.setString(i, rsSelect.getString("NAT_CODE"));
				i++;
				pstmtInsert.setString(i, rsSelect.getString("SVC_CODE"));

				i++;
				pstmtInsert.setString(i, rsSelect.getString("WIP_NO"));

				i++; 

				pstmtInsert.setString(i, rsSelect.getString("CLAIM_TEXT"));					
				i++;
				pstmtInsert.setString(i, rsSelect.getString("VEHI_REG_NO"));

				// Catching here keeps one bad row from stopping the run: the row is skipped,
				// counted in k, and the loop goes on to the next fetched row.
				try{
					pstmtInsert.executeUpdate();
				}catch(SQLException se){

					System.err.println("\nInsert_SQLException Error is : "+ se.getMessage());
					System.out.println("Error Line : " + cLine);
					se.printStackTrace();

					end   = System.currentTimeMillis();

					end_dt = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
					perf_tm = end -start;

					// The per-row log entry carries zero counts and success_yn "N", and cLine
					// gives the 1-based position of the failed row in the fetch order. With three
					// failed rows, three such entries are written before the final summary.
					source_cnt    = 0;
					error_cnt     = 0;
					success_cnt   = 0;

					success_yn = "N";

					log_title = "SQLException Error";
					// ║로그내용
					log_desc =  se.getMessage() + "\n" + " Error Line : " + cLine   + " \n";

					BATIntfTrans.addIntfLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt,  end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

					k++;
				}
				// cLine starts at 1 and is incremented for every fetched row, whether or not its
				// insert succeeded, so it ends as rows processed plus one.
				cLine++;

				// Resetting the index makes the next row bind from parameter 1 again. Without it
				// the second row would ask for index 40 and the set call would throw.
				i = 0;
				}// while end
			// This single commit makes every successful insert of the run durable together.
			con.commit();

			end   = System.currentTimeMillis();

			end_dt = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
			perf_tm = end -start;

			// For example, 10 fetched rows with 2 failures leave cLine at 11 and k at 2, so
			// success_cnt is (11 - 1) - 2 = 8, while source_cnt is the earlier count query result.
			source_cnt    = sLine;
			error_cnt     = k;
			success_cnt   = (cLine-1) - k;


			// The run counts as successful only when no row insert failed, and a difference
			// between sLine and the rows fetched does not change this.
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

			// The summary entry is written after the commit, on the same connection, with the
			// counts computed above.
			BATIntfTrans.addIntfLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt,  end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

		} catch (IOException ie) {

	    // An IOException from anywhere in the try lands here. Counts are logged as zero, and the
	    // rollback discards any uncommitted inserts.
	    System.err.println(ie.getMessage() + "\nIOException Error is : ");
	    ie.printStackTrace();

	    end   = System.currentTimeMillis();

	    end_dt = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
	    perf_tm = end -start;

	    source_cnt    = 0;
	    error_cnt     = 0;
	    success_cnt   = 0;

	    success_yn = "N";

	    log_title = "IOException Error";
	    log_desc = ie.getMessage();

	    BATIntfTrans.addIntfLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt,  end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

			try {
				// The null check covers a failure before getConnection returned, when there is no
				// connection to roll back.
				if(con != null) con.rollback();
				
			} catch (SQLException se) {
				se.printStackTrace();
			}
			// Returning here still runs the finally block, so resources are closed and the end
			// banner is printed.
			return;


		} catch (SQLException se) {
		    // Any SQLException not caught around executeUpdate lands here, for example from the
		    // count, select, fetching rows or the commit. The whole run is then logged as failed
		    // with zero counts.
		    System.err.println(se.getMessage() + "\nSQLException Error is : ");
		    se.printStackTrace();

		    end   = System.currentTimeMillis();

		    end_dt = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
		    perf_tm = end -start;

		    source_cnt    = 0;
		    error_cnt     = 0;
		    success_cnt   = 0;

		    success_yn = "N";

		    log_title = "SQLException Error";
		    log_desc = se.getMessage();


		    BATIntfTrans.addIntfLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt,  end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

				try {
					if(con != null) con.rollback();
				} catch (SQLException se1) {

					se1.printStackTrace();
				}
				return;

			} catch (Exception e) {

		    // Catches all remaining exceptions with the same logging and rollback steps as the
		    // blocks above.
		    System.err.println(e.getMessage() + "\nException Error is : ");
		    e.printStackTrace();

		    end   = System.currentTimeMillis();

		    end_dt = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
		    perf_tm = end -start;

		    source_cnt    = 0;
		    error_cnt     = 0;
		    success_cnt   = 0;

		    success_yn = "N";

		    log_title = "Exception Error";
		    log_desc = e.getMessage();

		    BATIntfTrans.addIntfLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt,  end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

				try {
					con.rollback();
				} catch (SQLException se) {

					se.printStackTrace();
				}
				return;

			} finally {

				// Runs on every exit path. The select result set is closed before its statement,
				// and both statements are closed before the connection that owns them.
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
