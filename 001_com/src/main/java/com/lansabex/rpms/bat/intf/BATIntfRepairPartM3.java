/*
 * Copies one day of repair-part rows from the view UONSS01.VW_WINS_PART into TB_INTF_REPAIR_PART
 * and records the outcome through BATIntfTrans.addIntfLog. The source day src_dt is the day before
 * reg_dt, and every copied row is stamped with reg_dt, reg_tm, a running SEQ and src_dt. main runs
 * the steps in order on one connection with auto-commit off: count the source rows, select them,
 * insert each one through a single reused statement, commit, then log a summary. A failed single
 * insert is logged and counted while the loop goes on, and an exception escaping the try block is
 * logged and followed by a rollback.
 */
package com.lansabex.rpms.bat.intf;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;

public class BATIntfRepairPartM3 {

	/**
	 * args[0] is reg_dt (yyyyMMdd) and args[1] is reg_tm (HHmmss); a missing or empty one keeps the
	 * current date or time.
	 */
	public static void main(String[] args) throws ParseException {

		Connection con = null;
		PreparedStatement pstmtCount = null;
		PreparedStatement pstmtInsert = null;
		PreparedStatement pstmtSelect = null;
		ResultSet rsCount = null;
		ResultSet rsSelect = null;

		int sLine = 0; // 소스 데이터 건수
		// Starts at 1 so that it holds the 1-based number of the row being inserted, which the
		// error messages report; after the loop cLine - 1 is the number of rows read, so 5 rows
		// leave it at 6.
		int cLine = 1; // 처리 행 번호

		// Base for every perf_tm, the elapsed milliseconds computed on each exit path.
		long start = System.currentTimeMillis();


		// Run start stamp, taken before the arguments are read, and passed as start_dt to every
		// log call.
		String start_dt = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
	    String reg_dt = BATIntfUtil.getFormatString("yyyyMMdd");
	    String reg_tm = BATIntfUtil.getFormatString("HHmmss");   // 포멧설정

	    // 전처리
		if(args.length > 0 && !"".equals(BATIntfUtil.nullCheck(args[0]))){
			// The value is taken after BATIntfUtil.nullCheck, so the check and the assignment see
			// the same string.
			reg_dt = BATIntfUtil.nullCheck(args[0]);
		}
		
		if(args.length > 1 && !"".equals(BATIntfUtil.nullCheck(args[1]))){
			reg_tm = BATIntfUtil.nullCheck(args[1]);
		}
		
		// Passed unchanged as the first log field to every addIntfLog call in this method.
		String log_div = "01";

		// 등록일자 전일
		String src_dt = BATIntfUtil.addDays(reg_dt, -1, "yyyyMMdd");
        System.out.println("=========================================================");
        // Both values are the same single day; substring(2) drops the first two digits, turning
        // yyyyMMdd into yyMMdd.
        System.out.println("원본일자 : from " + src_dt.substring(2)+" to : "+src_dt);
        System.out.println("=========================================================");

		try{
			/*************************************
			 * [1] 쿼리문 생성
			 *************************************/
			StringBuffer sbQuery = new StringBuffer();

			System.out.println("=========================================================");
			System.out.println("시작 시간 : " + start_dt);
			System.out.println("=========================================================");


			/*************************************
			 * [2]  Connection 개체를 얻음
			 *************************************/
			con = BATIntfUtil.getConnection();
			// With auto-commit off, the inserts stay in one transaction until the commit after the
			// loop, which is what lets the catch blocks roll them back.
			con.setAutoCommit(false); // 자동 커밋을 해제 시킴


			/*************************************
			 * [3]  소스데이터 건수
			 *************************************/
			sbQuery.setLength(0);
			sbQuery.append(" SELECT COUNT(*) FROM UONSS01.VW_WINS_PART                    ")
			.append("\n");
			// Both bounds come from the same date, so the window runs from midnight of src_dt to
			// midnight of the next day; BETWEEN includes both ends, so a row stamped exactly at
			// the next midnight is counted too.
			sbQuery.append("   WHERE claim_appr_tm between trunc(to_date(? ,'yyyymmdd') ) and trunc(to_date(? ,'yyyymmdd')+1 )      ")
			.append("\n");
			pstmtCount = con.prepareStatement(sbQuery.toString());
			System.out.println("pstmtCount== " + sbQuery.toString());
			pstmtCount.setString(1, src_dt);
			pstmtCount.setString(2, src_dt);
			rsCount = pstmtCount.executeQuery();
			// COUNT(*) returns one row, so sLine becomes the count; it stays 0 only if no row
			// comes back.
			if(rsCount.next()) {
				sLine = rsCount.getInt(1);
				System.out.println("sLine");
			}

			//ResultSet, PreparedStatement 객체를 해제
			BATIntfUtil.close(rsCount);
			BATIntfUtil.close(pstmtCount);


			/*************************************
			* [4] SELECT 문 실행
			*************************************/
			sbQuery.setLength(0);
			sbQuery.append( " SELECT                                                                                                                                                   ").append("\n");
			// reg_dt, reg_tm and src_dt are bound as select-list constants so each result row
			// already carries them for the insert; ROWNUM numbers the rows 1, 2, 3 in the order
			// they are returned and becomes SEQ.
			sbQuery.append( "              ? AS REG_DT, ? AS REG_TM, ROWNUM AS SEQ, ? AS SRC_DT, ").append("\n");
			sbQuery.append( "              DEALER_CODE,SRV_CLM_NO,REPLACE_PART_NO,REPLACE_PARTS,REPLACE_PART_CNT,\t\t\t                             ").append("\n");
			sbQuery.append( "              REQUEST_FLAG,PART_COST                                                             ").append("\n");
			sbQuery.append( " \tFROM UONSS01.VW_WINS_PART                                                                                      ").append("\n");
			// Same one-day window as the count query, so sLine and the selected rows cover the
			// same dates.
			sbQuery.append( "   WHERE claim_appr_tm between trunc(to_date(? ,'yyyymmdd') ) and trunc(to_date(? ,'yyyymmdd')+1 )      ").append("\n");



			pstmtSelect =  con.prepareStatement(sbQuery.toString());
			// Bind order follows the placeholders: the three constants first, then the two window
			// bounds, both src_dt.
			pstmtSelect.setString(1, reg_dt);
			pstmtSelect.setString(2, reg_tm);
			pstmtSelect.setString(3, src_dt);
			pstmtSelect.setString(4, src_dt);
			pstmtSelect.setString(5, src_dt);
			rsSelect = pstmtSelect.executeQuery();


			/*************************************
			* [5]	INSERT 문 실행
			*************************************/
			sbQuery.setLength(0);
			sbQuery.append( " INSERT INTO TB_INTF_REPAIR_PART                                                                                                   ").append("\n");
			sbQuery.append( " (                                                                                                                                                           ").append("\n");
			sbQuery.append( "              REG_DT,REG_TM,SEQ,SRC_DT,                                                                                              ").append("\n");
			sbQuery.append( "              DEALER_CODE,SRV_CLM_NO,REPLACE_PART_NO,REPLACE_PARTS,REPLACE_PART_CNT,  ").append("\n");
			sbQuery.append( "              REQUEST_FLAG,PART_COST\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t").append("\n");

			sbQuery.append( " )\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t").append("\n");
			sbQuery.append( " VALUES                                                                                                                                                ").append("\n");
			sbQuery.append( " (                                                                                                                                                           ").append("\n");
			sbQuery.append( "              ?, ?, ?, ?,                                                                                                                                 ").append("\n");
			sbQuery.append( "              ?, ?, ?, ?, ?,                                                                                                                             ").append("\n");
			sbQuery.append( "              ?,?                                                                                                                                           ").append("\n");
			sbQuery.append( " )                                                                                                                                                          ").append("\n");


			System.out.println("QUERY = " + sbQuery.toString());
			// Prepared once and reused for every row; each pass overwrites all 11 parameters
			// before executing.
			pstmtInsert = con.prepareStatement(sbQuery.toString()); // INSERT 문 준비

			// i is the running parameter index and k counts failed inserts.
			int i  = 0;
			int k  = 0;


			while(rsSelect.next()) {
				/*************************************
				* INSERT 파라미터 설정
				*************************************/
				i++;

				// i was raised to 1 just above, and each set is followed by i++, so the 11 columns
				// fill indexes 1 to 11 and i ends at 12 before it is reset to 0 at the end of the
				// pass.
				pstmtInsert.setString(i, rsSelect.getString("REG_DT")); i++;
				pstmtInsert.setString(i, rsSelect.getString("REG_TM")); i++;
				// SEQ is read and bound as an int, while the other columns, counts and cost
				// included, go through getString and setString.
				pstmtInsert.setInt(i, rsSelect.getInt("SEQ")); i++;
				pstmtInsert.setString(i, rsSelect.getString("SRC_DT")); i++;
				pstmtInsert.setString(i, rsSelect.getString("DEALER_CODE")); i++;
				pstmtInsert.setString(i, rsSelect.getString("SRV_CLM_NO")); i++;
				pstmtInsert.setString(i, rsSelect.getString("REPLACE_PART_NO")); i++;
				pstmtInsert.setString(i, rsSelect.getString("REPLACE_PARTS")); i++;
				pstmtInsert.setString(i, rsSelect.getString("REPLACE_PART_CNT")); i++;


				pstmtInsert.setString(i, rsSelect.getString("REQUEST_FLAG")); i++;
				pstmtInsert.setString(i, rsSelect.getString("PART_COST")); i++;

				/*************************************
				* 쿼리 결과 체크
				*************************************/
				try{
					// Each row is executed on its own, so one failure does not stop the loop; its
					// exception is caught just below.
					pstmtInsert.executeUpdate();

				}
				catch(SQLException se){
					System.err.println("\nInsert_SQLException Error is : " + se.getMessage());
					System.out.println("Error Line : " + cLine);
					se.printStackTrace();


					String end_dt = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
					long perf_tm = System.currentTimeMillis() - start;

					// A per-row failure is logged with zero counts and flag N, with the failing
					// row number in log_desc.
					int source_cnt = 0;
					int error_cnt = 0;
					int success_cnt = 0;
					String success_yn = "N";
					String log_title="SQLException Error";
					String log_desc=se.getMessage()+"\n"+" Error Line : " + cLine+" \n";

					// Written on the same connection while the insert transaction is still open.
					BATIntfTrans.addIntfLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title,log_desc);
					k++;
				}
				// Advances for failed and successful rows alike, which keeps cLine - 1 equal to
				// the number of rows read.
				cLine++;
				i = 0;
			}


			// One commit for all inserted rows; rows whose insert threw were never added.
			con.commit();


			String end_dt = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm = System.currentTimeMillis() - start;

			int source_cnt = sLine;
			int error_cnt = k;
			// Rows read minus failures: with 10 rows and 2 failures, cLine ends at 11 and
			// success_cnt is 10 - 2 = 8, while source_cnt comes from the earlier count query.
			int success_cnt = (cLine-1)-k;
			String success_yn = "";
			String log_title = "";
			String log_desc = "";

			// The run is flagged Y only when no insert failed; a single failure gives N with the
			// failure title.
			if(k==0) {
				success_yn = "Y";
				 log_title="성공";
				 log_desc="성공";
			}
			else {
				success_yn = "N";
				log_title="실패 건수 있음";
				log_desc="실패 건수 있음";
			}


	        System.out.println("\n");
	        System.out.println("종료 시간 : " + end_dt );
	        System.out.println("=========================================================");
	        System.out.println("소스 건수  : " + source_cnt);
	        System.out.println("=========================================================");
	        System.out.println("에러 건수 : " + error_cnt);
	        System.out.println("=========================================================");
	        System.out.println("처리 건수 : " + success_cnt);
	        System.out.println("=========================================================");
	        System.out.println("수행 시간 : " + perf_tm + " msec");
	        System.out.println("=========================================================");

	        // The summary log is written after the commit, with the counts computed above.
	        BATIntfTrans.addIntfLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title,log_desc);

		}
		catch(IOException ie){

			// Reached when a call in the try block throws IOException; the counts are logged as 0
			// because the run is treated as failed outright.
			System.err.println(ie.getMessage() + "\nIOException Error is : ");
			ie.printStackTrace();

			String end_dt = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm = System.currentTimeMillis() - start;

			int source_cnt = 0;
			int error_cnt = 0;
			int success_cnt = 0;
			String success_yn = "N";
			String log_title="IOException Error";
			String log_desc=ie.getMessage();

			// The log is written on con before the rollback, so the rollback can discard the log
			// row as well.
			BATIntfTrans.addIntfLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title,log_desc);

			try{
				// con is still null when the exception came before or from getConnection, hence
				// the check.
				if(con != null) con.rollback();
			}
			catch(SQLException se1)
			{
				se1.printStackTrace();
			}
		}
		catch(SQLException se)
		{
			// An SQLException escaping the try block, such as from preparing or running the count,
			// select or commit, lands here rather than in the per-row catch.
			System.err.println(se.getMessage() + "\nSQLException Error is : ");
			se.printStackTrace();

			String end_dt = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm = System.currentTimeMillis() - start;

			int source_cnt = 0;
			int error_cnt = 0;
			int success_cnt = 0;
			String success_yn = "N";
			String log_title="SQLException Error";
			String log_desc=se.getMessage();

			BATIntfTrans.addIntfLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title,log_desc);

			try
			{
				if(con != null) con.rollback();
			}
			catch(SQLException se1)
			{
				se1.printStackTrace();
			}

		}
		catch(Exception e)
		{
			// Catches any other exception from the try block and handles it like the two cases
			// above: log with zero counts, then roll back.
			System.err.println(e.getMessage() + "\nException Error is : ");
			e.printStackTrace();

			String end_dt = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm = System.currentTimeMillis() - start;

			int source_cnt = 0;
			int error_cnt = 0;
			int success_cnt = 0;
			String success_yn = "N";
			String log_title="Exception Error";
			String log_desc=e.getMessage();

			BATIntfTrans.addIntfLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title,log_desc);

			try
			{
				con.rollback();
			}
			catch(SQLException se1)
			{
				se1.printStackTrace();
			}

		}
		finally{

			/*************************************
			* [10] Connection, Statement, ResultSet을 종료
			*************************************/
			BATIntfUtil.close(rsSelect);
			BATIntfUtil.close(pstmtSelect);
			BATIntfUtil.close(pstmtInsert);
			// The connection is closed after its result set and statements.
			BATIntfUtil.close(con);
			System.out.println("=========================================================");
			System.out.println("생산정보 INTF 배치 프로그램 종료");
			System.out.println("=========================================================");
		}
	}

}
