/*
 * Copies symptom codes from the VW_WINS_SYM view, read over a database link, into TB_DTL_CODE
 * under a single DIV_CD, taking only codes that have no row there yet. A count query first decides
 * whether there is any work. If there is, the same anti-join is run again and each row is checked
 * on its own: a row whose code already exists is updated, and any other row is inserted. All of
 * this happens in one transaction that is committed after the loop. A failure on one row is logged
 * and counted without stopping the loop, while a failure outside the loop leads to a rollback, and
 * normal completion and each caught exception type end with a call to addConvLog.
 */
package com.lansabex.rpms.bat.conv;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;

/**
 * 
 * @FileName	: BATConvSymCdM.java
 * @Comment		: 현상코드 컨버젼 배치
 */

public class BATConvSymCdM {
	
	/**
	 * Batch entry point that copies source symptom codes missing from TB_DTL_CODE under DIV_CD
	 * 'CD00130000' into that table, then writes one summary row through BATConvTrans.addConvLog.
	 * A missing or blank args[0] or args[1] keeps the current date or time.
	 */
	public static void main(String[] args) throws ParseException
	{
	    // DB Connection 생성을 위한 변수 선언.
		Connection con = null;
	    PreparedStatement pstmtCountS = null;			// Source Data 카운트
	    PreparedStatement pstmtSelectS = null;			// Source Data 셀렉트
	    // Unlike the other statements, which are closed in the finally block, this one is prepared
	    // and closed again for each source row inside the loop.
	    PreparedStatement pstmtCountT = null;			// Target Data 카운트
	    PreparedStatement pstmtInsertT = null;			// Target Data 입력용
	    PreparedStatement pstmtUpdateT = null;			// Target Data 업데이트용
	    ResultSet rsCountS = null;								// select문 결과 처리용
	    ResultSet rsSelectS = null;
	    ResultSet rsCountT = null;

	    // 배치프로그램 수행용 변수 및 파라미터 변수 선언
	    int sLine = 0;										// 조회 데이터 수
	    // Starts at 1 because it numbers the row being processed, and error messages report it.
	    // After the loop it is one more than the number of rows read.
	    int cLine = 1;										// 처리 데이터 수 - 에러 발생시 에러 데이터 정보 확인용
	    long start = System.currentTimeMillis();							// 수행 시작 시간 설정
	    // Taken once and passed as the start time to every addConvLog call, including the per-row
	    // error entries.
	    String start_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");	// 수행 시작 시간
	    // Defaults for the registration date and time. A non-blank args[0] or args[1] replaces
	    // them, and a blank argument keeps the default.
	    String reg_dt = BATConvUtil.getFormatString("yyyyMMdd");		// 등록일자
	    String reg_tm = BATConvUtil.getFormatString("HHmmss");				// 등록시간
	    // 파라미터 사용으로 입력 받은 값이 없으면 당일 날짜 및 시간 사용
	    if (args.length > 0 && !"".equals(BATConvUtil.nullCheck(args[0]))) reg_dt = BATConvUtil.nullCheck(args[0]);
	    if (args.length > 1 && !"".equals(BATConvUtil.nullCheck(args[1]))) reg_tm = BATConvUtil.nullCheck(args[1]);
	    // Both values are fixed for this batch. log_div goes unchanged into every addConvLog call,
	    // and log_nm appears only in the no-data messages.
	    String log_div = "06";												// 컨버젼 구분
	    String log_nm  = "현상코드";										// 컨버젼 내용
	    // Always one day before reg_dt, whether reg_dt came from args[0] or from today. It is only
	    // printed and logged; no query uses it.
	    String src_dt = BATConvUtil.addDays(reg_dt, -1, "yyyyMMdd");	// 원본일자(등록일자 전날로 셋팅)

	    System.out.println("=========================================================");
	    System.out.println("원본일자 : " + src_dt);
	    System.out.println("=========================================================");

	    try
	    {
	      StringBuffer sbQuery = new StringBuffer();

	      System.out.println("=========================================================");
	      System.out.println("시작 시간 : " + start_dt);
	      System.out.println("=========================================================");

	      // db connection 얻기
	      con = BATConvUtil.getConnection();

	      // auto commit 을 false 설정.
	      // 에러 발생시 원상태 복구용
	      con.setAutoCommit(false);

	      // Source Data 카운트를 위한 쿼리 문장
	      sbQuery.setLength(0);
	      // The (+) marks an Oracle outer join, so every source row is kept and DTL_CD is null
	      // where no TB_DTL_CODE row under DIV_CD 'CD00130000' matches. Filtering on DTL_CD IS
	      // NULL therefore counts only codes not yet present: with source codes A, B and C and
	      // only B already stored, the count is 2.
	      sbQuery.append("\n   SELECT COUNT(*)                          ");
	      sbQuery.append("\n   FROM                                     ");
	      sbQuery.append("\n   (SELECT SYM_CD, SYM_DESC, DTL_CD         ");
	      sbQuery.append("\n   FROM VW_WINS_SYM@WINS_INTERFACE A,       ");
	      sbQuery.append("\n        (SELECT DTL_CD FROM TB_DTL_CODE     ");
	      sbQuery.append("\n         WHERE DIV_CD = 'CD00130000') B     ");
	      sbQuery.append("\n   WHERE A.SYM_CD = B.DTL_CD(+) )           ");
	      sbQuery.append("\n   WHERE DTL_CD IS NULL                     ");
	      pstmtCountS = con.prepareStatement(sbQuery.toString());

	      // Source Data 카운트 가져오기
	      rsCountS = pstmtCountS.executeQuery();
	      // COUNT(*) returns one row, so sLine gets the count. If no row came back, sLine would
	      // stay 0 and the else branch would run.
	      if(rsCountS.next()) sLine = rsCountS.getInt(1);

	      // 카운트용 resultset, preparestatement close
	      BATConvUtil.close(rsCountS);
	      // Closed right away because the count statement is not used again.
	      BATConvUtil.close(pstmtCountS);

	      System.out.println("=========================================================");
	      System.out.println("listSymCd.size() : " + sLine);
	      System.out.println("=========================================================");

	      // Source Data가 있으면 Loop 수행
	      // 없으면 바로 else 이하 수행
	      if (sLine != 0)
	      {
	        // 이동 대상 데이터 조회용 쿼리 스트링
	        sbQuery.setLength(0);
	        // Same filter as the count query, returning the description twice so it can fill both
	        // DTL_NM and DTL_DESC. The count and the select are separate queries, and source_cnt
	        // logged later is sLine, while the success and error counts come from the rows this
	        // query actually returns.
	        sbQuery.append("\n  SELECT SYM_CD, SYM_DESC AS DTL_NM, SYM_DESC AS DTL_DESC     ");
	        sbQuery.append("\n  FROM                                                        ");
	        sbQuery.append("\n  (SELECT SYM_CD, SYM_DESC, DTL_CD                            ");
	        sbQuery.append("\n  FROM VW_WINS_SYM@WINS_INTERFACE A,                          ");
	        sbQuery.append("\n       (SELECT DTL_CD FROM TB_DTL_CODE                        ");
	        sbQuery.append("\n        WHERE DIV_CD = 'CD00130000') B                        ");
	        sbQuery.append("\n  WHERE A.SYM_CD = B.DTL_CD(+) )                              ");
	        sbQuery.append("\n  WHERE DTL_CD IS NULL                                        ");
	
	        pstmtSelectS = con.prepareStatement(sbQuery.toString());
	
	        // 이동 대상 데이터 조회
	        rsSelectS = pstmtSelectS.executeQuery();
       
    	// Target Table Update용 쿼리 문장
	        sbQuery.setLength(0);
	        // Four placeholders in order: name, description, registration date, then the code in
	        // the WHERE clause. They are bound positionally through i in the loop.
	        sbQuery.append("  UPDATE TB_DTL_CODE SET                                                                                      \n");
	        sbQuery.append("                DTL_NM = ?,                                                                                                 \n");
	        sbQuery.append("                DTL_DESC = ?,                                                                                             \n");
	        sbQuery.append("                REG_DT = ?                                                                                                  \n");
	        sbQuery.append("  WHERE DIV_CD = 'CD00130000'                                                                                  \n");
	        sbQuery.append("       AND DTL_CD = ?                                                                                                    \n");
	        pstmtUpdateT = con.prepareStatement(sbQuery.toString());
	
	        // Table Insert용 쿼리 문장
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
	        // DIV_CD is fixed as a literal. The four placeholders take the code, name, description
	        // and registration date, in that order.
	        sbQuery.append("              'CD00130000', ?, ?, ?,                                                                                        \n");
	        sbQuery.append("              ?                                                                                                                       \n");
	        sbQuery.append(" )                                                                                                                                    \n");
	        pstmtInsertT = con.prepareStatement(sbQuery.toString());
	      
	        // Loop state: tLine holds the per-row existence count, i is the next parameter index,
	        // and k counts failed rows.
	        String strSymCd = "";
	        int tLine = 0;
	        int i = 0;
	        int j = 0;
	        int k = 0;
	        while (rsSelectS.next())
	        {
	          strSymCd = rsSelectS.getString("SYM_CD");
	          
	          // The existence check is rebuilt and re-prepared for every source row, binding that
	          // row's code.
	          sbQuery.setLength(0);
	          sbQuery.append(" SELECT COUNT(*) FROM TB_DTL_CODE                             \n");
	          sbQuery.append("  WHERE DIV_CD = 'CD00130000'                                           \n");
	          sbQuery.append("       AND DTL_CD = ?                                        \n");
	  
	          pstmtCountT = con.prepareStatement(sbQuery.toString());
	          pstmtCountT.setString(1, strSymCd);
	          
	          rsCountT = pstmtCountT.executeQuery();
	          
	          // tLine is reset to 0 at the end of each iteration, so a row whose count query
	          // returns nothing falls into the insert branch rather than inheriting the last
	          // value.
	          if(rsCountT.next()) tLine = rsCountT.getInt(1);
	          
	          // 카운트용 resultset, preparestatement close
	          BATConvUtil.close(rsCountT);
	          BATConvUtil.close(pstmtCountT);
	          
	          // A code can already exist even though the select filtered it out. For example, if
	          // the view returns the same SYM_CD twice, the first row inserts it, and the second
	          // row sees count 1 on the same uncommitted connection and takes this update branch.
	          if(tLine > 0) {
	          // Each i++ comes before its setString, so the four bindings land on positions 1 to 4
	          // of the update statement.
	          i++; pstmtUpdateT.setString(i, rsSelectS.getString("DTL_NM"));            // 이름
	          i++; pstmtUpdateT.setString(i, rsSelectS.getString("DTL_DESC"));          // 설명
	          i++; pstmtUpdateT.setString(i, reg_dt);                                   // 등록일자
	          i++; pstmtUpdateT.setString(i, rsSelectS.getString("SYM_CD"));            // 식별자
	          
	          // Catching here limits a failure to this row: it is logged and counted in k, and the
	          // loop moves on to the next row.
	          try {
	            pstmtUpdateT.executeUpdate();
	          } catch (SQLException se) {
	            System.err.println("\nInsert_SQLException Error is : " + se.getMessage());
	            System.out.println("Error Line : " + cLine);

	            String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");  // 수행 종료 시간
	            long perf_tm   = System.currentTimeMillis() - start;               // 수행 시간

	            int    source_cnt  = 0;
	            int    error_cnt  = 0;
	            int    success_cnt = 0;
	            String success_yn  = "N";
	            // Per-row error entries carry zero counts and flag N. The description combines the
	            // driver message, the row number cLine and the failing SYM_CD.
	            String log_title = "SQLException Error(pstmtUpdateT)";
	            String log_desc = se.getMessage() + "\n"
	                            + " Error Line : " + cLine + " \n";
	            String log_desc2 = "";
	            System.out.println("SYM_CD : " + rsSelectS.getString("SYM_CD"));
	            log_desc2 = "SYM_CD : " + rsSelectS.getString("SYM_CD");
	            log_desc = log_desc + log_desc2;

	            // Written on the same connection and inside the same open transaction as the
	            // copied rows.
	            BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt,
	                         error_cnt, success_yn, success_cnt, log_title, log_desc);
	            
	            // k becomes error_cnt in the summary and decides its success flag.
	            k++;
	          }		// try (pstmtUpdateT) End          		
	          } else {
	          // The binding order here (code, name, description, date) follows the insert's
	          // placeholders and differs from the update's order.
	          i++; pstmtInsertT.setString(i, rsSelectS.getString("SYM_CD"));            // 현상코드
              i++; pstmtInsertT.setString(i, rsSelectS.getString("DTL_NM"));            // 이름
              i++; pstmtInsertT.setString(i, rsSelectS.getString("DTL_DESC"));          // 설명
              i++; pstmtInsertT.setString(i, reg_dt);                                   // 등록일자
              
	          // A failure here is handled exactly like the update branch, except that the log
	          // title names the insert statement.
	          try {
	            pstmtInsertT.executeUpdate();
	          } catch (SQLException se) {
	            System.err.println("\nInsert_SQLException Error is : " + se.getMessage());
	            System.out.println("Error Line : " + cLine);

	            String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");  // 수행 종료 시간
	            long perf_tm   = System.currentTimeMillis() - start;               // 수행 시간

	            int    source_cnt  = 0;
	            int    error_cnt  = 0;
	            int    success_cnt = 0;
	            String success_yn  = "N";
	            String log_title = "SQLException Error(pstmtInsertT)";
	            String log_desc = se.getMessage() + "\n"
	                            + " Error Line : " + cLine + " \n";
	            String log_desc2 = "";
	            System.out.println("SYM_CD : " + rsSelectS.getString("SYM_CD"));
	            log_desc2 = "SYM_CD : " + rsSelectS.getString("SYM_CD");
	            log_desc = log_desc + log_desc2;

	            BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt,
	                         error_cnt, success_yn, success_cnt, log_title, log_desc);
	 
	            k++;
	          }		// try (pstmtInsertT) End
	          }   // if (tline > 0) End
	          // Advances for every row read, whether it succeeded or failed, so the summary can
	          // derive the number processed from it.
	          cLine++;
	          tLine = 0;
	          // Resetting i is required: without it, the next row would start binding at position
	          // 5, beyond the four placeholders.
	          i = 0;
	          j = 0;
	        }
	        // 작업한 데이터를 commit 한다.
	        con.commit();
	
	        // perf_tm is only printed; the log call receives start_dt and end_dt instead.
	        String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");	// 수행 종료 시간
	        long perf_tm   = System.currentTimeMillis() - start;				// 수행 시간
	
	        // 로그 테이블 INSERT 용 데이터 정의
	        int    source_cnt  	= sLine;			  
	        int    error_cnt    = k;
	        // cLine - 1 is the number of rows read. For example, with 5 rows read, cLine ends at
	        // 6; if 2 of them failed, success_cnt = 5 - 2 = 3.
	        int    success_cnt  = (cLine-1) - k;
	    	String success_yn  	= "";
	    	String log_title 	= "";
	    	String log_desc 	= "";
	    	// Flag Y only when no row failed. A single failure makes the whole run N, even though
	    	// the rows that succeeded were committed.
	    	if (k == 0) {
	    	  success_yn   = "Y";
	    	  log_title   = "성공";
	    	  log_desc    = "성공";
	    	} else {
	    	  success_yn   = "N";
	    	  log_title   = "실패 건수 있음";
	          log_desc    = "실패 건수 있음";
	    	}
	
	        // 배치 로그 관리 테이블에 데이터 insert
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
	        // The summary entry is written after the commit of the copied rows.
	        BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt,
	                       error_cnt, success_yn, success_cnt, log_title, log_desc);
	      }	else {  // if(sLine != 0) End
	    	  // Reached when the count is 0. Nothing is copied, and only a DATA NOT EXISTS entry
	    	  // with zero counts is logged.
	    	  System.out.println("=========================================================");
	          System.out.println("컨버젼할 " + log_nm + "  데이터가 없습니다.");
	          System.out.println("=========================================================");
	
	          String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");	// 수행 종료 시간
	          long perf_tm   = System.currentTimeMillis() - start;				// 수행 시간
	
	          // 로그 테이블 INSERT 용 데이터 정의
	          int    source_cnt	= 0;
	          int    error_cnt    = 0;
	          int    success_cnt  = 0;
	          String success_yn  = "N";
	          String log_title = "DATA NOT EXISTS";
	          String log_desc = "컨버젼할 " + log_nm + " 데이터가 없습니다.";
	
	          // 배치 로그 관리 테이블에 데이터 insert
	          con = BATConvUtil.getConnection();
	          // This log is also written through a connection with auto-commit turned off.
	          con.setAutoCommit(false);
	          BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt,
	                       error_cnt, success_yn, success_cnt, log_title, log_desc);
	
	      }	// if(sLine != 0) else End
	    } // try End
	    catch (IOException ie)
	    {
	      // The failure is logged first and the connection is rolled back afterwards, so any
	      // uncommitted copied rows are discarded.
	      System.err.println(ie.getMessage() + "\nIOException Error is : ");
	      ie.printStackTrace();

	      String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");	// 수행 종료 시간
	      long perf_tm   = System.currentTimeMillis() - start;				// 수행 시간

	      // 로그 테이블 INSERT 용 데이터 정의
	      int    source_cnt	= 0;
	      int    error_cnt    = 0;
	      int    success_cnt  = 0;
	      String success_yn  = "N";
	      String log_title = "IOException Error";
	      String log_desc = ie.getMessage();

	      // 배치 로그 관리 테이블에 데이터 insert
	      BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt,
	                     error_cnt, success_yn, success_cnt, log_title, log_desc);

	      // 에러 발생으로 작업을 rollback 한다.
	      try
	      {
	        // con is still null if getConnection itself failed, so the rollback is skipped in that
	        // case.
	        if(con != null) con.rollback();
	      }
	      catch (SQLException se)
	      {
	        se.printStackTrace();
	      }
	    }	// catch (IOException) End
	    // SQLException 발생시
	    catch (SQLException se)
	    {
	      // Reached when an SQLException is thrown outside the per-row try blocks, for example by
	      // the count, the select, a prepare, a row fetch or the commit. Such a failure ends the
	      // run and rolls back everything not yet committed.
	      System.err.println(se.getMessage() + "\nSQLException Error is : ");
	      se.printStackTrace();

	      String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");	// 수행 종료 시간
	      long perf_tm   = System.currentTimeMillis() - start;				// 수행 시간

	      // 로그 테이블 INSERT 용 데이터 정의
	      int    source_cnt	= 0;
	      int    error_cnt    = 0;
	      int    success_cnt  = 0;
	      String success_yn  = "N";
	      String log_title = "SQLException Error";
	      String log_desc = se.getMessage();

	      // 배치 로그 관리 테이블에 데이터 insert
	      BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt,
	                     success_yn, success_cnt, log_title, log_desc);

	      // 에러 발생으로 작업을 rollback 한다.
	      try
	      {
	        if(con != null) con.rollback();
	      } catch (SQLException sqle)
	      {
	        sqle.printStackTrace();
	      }
	    }	// catch (SQLException) End
	    // Exception 발생시
	    catch (Exception e)
	    {
	      // Any other exception follows the same pattern: an error entry with zero counts and flag
	      // N, then a rollback.
	      System.err.println(e.getMessage() + "\nException Error is : ");
	      e.printStackTrace();

	      String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");	// 수행 종료 시간
	      long perf_tm   = System.currentTimeMillis() - start;				// 수행 시간

	      // 로그 테이블 INSERT 용 데이터 정의
	      int    source_cnt	= 0;
	      int    error_cnt    = 0;
	      int    success_cnt  = 0;
	      String success_yn  = "N";
	      String log_title = "Exception Error";
	      String log_desc = e.getMessage();

	      // 배치 로그 관리 테이블에 데이터 insert
	      BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt,
	                     success_yn, success_cnt, log_title, log_desc);

	      // 에러 발생으로 작업을 rollback 한다.
	      try
	      {
	        con.rollback();
	      } catch (SQLException se)
	      {
	        se.printStackTrace();
	      }
	    }	// catch (Exception) End
	    finally
	    {
	      // Releases the select result set and the three statements that live for the whole loop;
	      // the count statements were already closed as they were used.
	      BATConvUtil.close(rsSelectS);
	      // 업무 테이블 이동에 사용된 statement 및 Connection CLOSE
	      BATConvUtil.close(pstmtSelectS);
	      BATConvUtil.close(pstmtUpdateT);
	      BATConvUtil.close(pstmtInsertT);
	      // The connection is closed last, after its statements, on every exit from the try block.
	      BATConvUtil.close(con);

	      System.out.println("=========================================================");
	      System.out.println("현상코드 컨버젼 배치 프로그램 종료");
	      System.out.println("=========================================================");
	    }	// finally End

    	}	// main End
}
