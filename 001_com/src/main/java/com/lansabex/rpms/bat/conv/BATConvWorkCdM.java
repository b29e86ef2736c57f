/*
 * Copies work codes and their descriptions from the view VW_WINS_WORK_CD, reached over the
 * WINS_INTERFACE database link, into TB_WORK_INFO as a single batch run. main first counts source
 * codes that have no TB_WORK_INFO row. If there are any, it reads those codes. For each one it
 * counts matching TB_WORK_INFO rows to choose between an UPDATE and an INSERT. A failure on one
 * row is logged through BATConvTrans.addConvLog, counted, and the loop moves on; all writes share
 * one connection with auto-commit off and are committed once after the loop, followed by a summary
 * log entry, while an exception escaping the body is logged and rolled back.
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
 * 원 소스(WINS 인터페이스) 작업코드 데이터 컨버젼
**/
public class BATConvWorkCdM {
    /**
    *
    * 작업코드, 작업명 컨버젼
    */
    public static void main(String[] args) throws ParseException  {
        // Declared before the try so the catch blocks can roll back through the connection and the
        // finally block can close the connection and statements.
        Connection con = null;
        PreparedStatement pstmtCountS = null;
        PreparedStatement pstmtSelectS = null;
        PreparedStatement pstmtCountT = null;
        PreparedStatement pstmtInsertT = null;
        PreparedStatement pstmtUpdateT = null;
        ResultSet rsCountS = null;
        ResultSet rsSelectS = null;
        ResultSet rsCountT = null;

        // - 로그 TB
        int sLine = 0;
        // cLine is the 1-based number of the row being processed, which error output reports;
        // after the loop, cLine - 1 equals the number of rows read.
        int cLine = 1; // - 라인번호만 사용하기 때문에 1로 초기화
        // Start timestamp in milliseconds; each exit path subtracts it from the current time to
        // get perf_tm, which the summary prints.
        long start = System.currentTimeMillis();
        String start_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");

        // By default reg_dt is today's date as yyyyMMdd and reg_tm is the current time as HHmmss.
        // reg_dt is written into REG_DT of every inserted or updated row, and both values go into
        // every log entry.
        String reg_dt = BATConvUtil.getFormatString("yyyyMMdd");
        String reg_tm = BATConvUtil.getFormatString("HHmmss");

        // A missing or empty argument keeps the current date or time.
        if(args.length > 0 && !"".equals(BATConvUtil.nullCheck(args[0]))) reg_dt = (BATConvUtil.nullCheck(args[0]));
        if(args.length > 1 && !"".equals(BATConvUtil.nullCheck(args[1]))) reg_tm = (BATConvUtil.nullCheck(args[1]));
        String log_div = "05";
        String log_nm = "작업코드";
        // src_dt is reg_dt moved back one day through BATConvUtil.addDays. It is only printed and
        // passed to addConvLog and plays no part in any query.
        String src_dt = BATConvUtil.addDays(reg_dt,-1,"yyyyMMdd"); // - 원본일자

        System.out.println("=========================================================");
        System.out.println("원본일자 : " + src_dt);
        System.out.println("=========================================================");

        try {
            StringBuffer sbQuery = new StringBuffer();

            System.out.println("=========================================================");
            System.out.println("시작 시간 : " + start_dt );
            System.out.println("=========================================================");

            con = BATConvUtil.getConnection();
            // With auto-commit off, every insert and update below stays pending until the single
            // commit after the loop, so a rollback in the catch blocks can discard them.
            con.setAutoCommit(false); // - Auto Commit변경

            // - 쿼리(카운트 쿼리, Source)
            sbQuery.setLength(0);
            // The (+) outer join keeps every view row, and B_WORK IS NULL then keeps only codes
            // with no TB_WORK_INFO row, so the count covers new codes shorter than 11 characters.
            sbQuery.append("\n  SELECT COUNT(*) FROM ");
            sbQuery.append("\n  (SELECT A.WORK_CD WORK_CD, A.WORK_DESC WORK_DESC, B.WORK_CD B_WORK ");
            sbQuery.append("\n  FROM VW_WINS_WORK_CD@WINS_INTERFACE A, TB_WORK_INFO B ");
            sbQuery.append("\n  WHERE A.WORK_CD = B.WORK_CD(+) ");
            sbQuery.append("\n  AND LENGTH(A.WORK_CD) < 11 ) "); // - WORK_CD 길이가 11이상은 제외
            sbQuery.append("\n  WHERE B_WORK IS NULL ");

            pstmtCountS = con.prepareStatement(sbQuery.toString());
            rsCountS = pstmtCountS.executeQuery();

            // sLine stays 0 if the count query returns no row, which sends the run into the
            // no-data branch.
            if( rsCountS.next() ) sLine = rsCountS.getInt(1);

            BATConvUtil.close(rsCountS);
            BATConvUtil.close(pstmtCountS);

            System.out.println("=========================================================");
            System.out.println("listWorkCd.size() : " + sLine); // - 작업코드 사이즈 출력
            System.out.println("=========================================================");

            if( sLine != 0 ) { // - 작업코드 데이터가 있을 경우만 수행

                // - 쿼리(데이터 쿼리, Source)
                sbQuery.setLength(0);
                // Uses the same join and filters as the count query, aliasing WORK_DESC as WORK_NM
                // so the loop reads both columns by these names.
                sbQuery.append("\n  SELECT WORK_CD, WORK_NM FROM ");
                sbQuery.append("\n  (SELECT A.WORK_CD WORK_CD, A.WORK_DESC WORK_NM, B.WORK_CD B_WORK ");
                sbQuery.append("\n  FROM VW_WINS_WORK_CD@WINS_INTERFACE A, TB_WORK_INFO B ");
                sbQuery.append("\n  WHERE A.WORK_CD = B.WORK_CD(+) ");
                sbQuery.append("\n  AND LENGTH(A.WORK_CD) < 11 ) "); // - WORK_CD 길이가 11이상은 제외
                sbQuery.append("\n  WHERE B_WORK IS NULL ");

                pstmtSelectS = con.prepareStatement(sbQuery.toString());
                rsSelectS = pstmtSelectS.executeQuery();

                sbQuery.setLength(0);
                // Parameter order is name, date, code; the binds in the update branch follow that
                // order.
                sbQuery.append("  UPDATE TB_WORK_INFO SET                                                                                      \n");
                sbQuery.append("		        WORK_NM = ?,                                                                                               \n");
                sbQuery.append("		        REG_DT = ?                                                                                                    \n");
                sbQuery.append("  WHERE WORK_CD = ?                                                                                                  \n");

                pstmtUpdateT = con.prepareStatement(sbQuery.toString());

                // - 쿼리(등록 쿼리, Target)
                sbQuery.setLength(0);
                // Parameter order is code, name, date; the binds in the insert branch follow that
                // order.
                sbQuery.append(" INSERT INTO TB_WORK_INFO                                                                                      \n");
                sbQuery.append(" (                                                                                                                                   \n");
                sbQuery.append("               WORK_CD,                                                                                                      \n");
                sbQuery.append("               WORK_NM,                                                                                                      \n");
                sbQuery.append("               REG_DT                                                                                                           \n");
                sbQuery.append(" )                                                                                                                                    \n");
                sbQuery.append(" VALUES                                                                                                                         \n");
                sbQuery.append(" (                                                                                                                                    \n");
                sbQuery.append("				?, ?,                                                                                                                  \n");
                sbQuery.append("               ?                                                                                                                       \n");
                sbQuery.append(" )                                                                                                                                    \n");

                pstmtInsertT = con.prepareStatement(sbQuery.toString());

                String strWorkCd = "";

                // tLine holds the TB_WORK_INFO count for the current code and i is the running
                // bind index; both are reset to 0 at the end of every iteration.
                int tLine = 0;
                int i=0,j=0;

                // k counts rows whose update or insert threw; it becomes error_cnt and is
                // subtracted from rows read to give success_cnt.
                int k = 0; // - 에러건수

                // - 컨버젼 수행
                while( rsSelectS.next() ) {
                    strWorkCd = rsSelectS.getString("WORK_CD");

                    sbQuery.setLength(0);
                    sbQuery.append(" SELECT COUNT(*) FROM TB_WORK_INFO                           \n");
                    sbQuery.append("  WHERE WORK_CD = ?                                   \n");

                    // The count statement is prepared, run and closed again for every source row,
                    // so each lookup also sees rows written earlier in this transaction.
                    pstmtCountT = con.prepareStatement(sbQuery.toString());
                    pstmtCountT.setString(1, strWorkCd);
                    rsCountT = pstmtCountT.executeQuery();

                    if( rsCountT.next() ) tLine = rsCountT.getInt(1);

                    BATConvUtil.close(rsCountT);
                    BATConvUtil.close(pstmtCountT);

                    // Because the source query kept only codes absent from TB_WORK_INFO, this
                    // update branch runs only when a code has appeared since that query ran. For
                    // example, if the view lists the same code twice, the first row is inserted
                    // and the second finds a count of 1 and is updated.
                    if(tLine > 0) {
                        // i is incremented before each bind, giving indexes 1, 2 and 3; without
                        // the reset to 0 at the end of the loop, the next row would bind from
                        // index 4.
                        i++;pstmtUpdateT.setString(i,rsSelectS.getString("WORK_NM"));
                        i++;pstmtUpdateT.setString(i, reg_dt);
                        i++;pstmtUpdateT.setString(i,rsSelectS.getString("WORK_CD"));
                        try {
                            // The exception is caught per row, so one failing row is logged and
                            // skipped while the loop continues with the next source row.
                            pstmtUpdateT.executeUpdate();
                        }catch(SQLException se ) {
                            System.err.println("\nInsert_SQLException Error is : " + se.getMessage() );
                            System.out.println("Error Line : " + cLine);

                            // - 로그 기록
                            String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
                            long perf_tm = System.currentTimeMillis()-start;
                            // Per-row error entries carry zero counts and success flag N; the run
                            // totals appear only in the summary entry after the loop.
                            int source_cnt = 0;
                            int error_cnt = 0;
                            int success_cnt = 0;

                            String success_yn = "N";
                            String log_title = "SQLException Error(pstmtUpdateT)";
                            // The description combines the driver message, the row number from
                            // cLine and the failing WORK_CD.
                            String log_desc = se.getMessage() + "\n" + " Error Line : " + cLine + " \n";
                            String log_desc2 = "";

                            System.out.println("WORK_CD : " + rsSelectS.getString("WORK_CD"));

                            log_desc2 = "WORK_CD : " + rsSelectS.getString("WORK_CD");

                            log_desc = log_desc + log_desc2;

                            // 에러 로그 에러건수 증가시킴
                            k++;

                            // The error entry is written through con, the same connection that
                            // carries the pending conversion writes.
                            BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);
                        }
                    }
                    else {
                        i++;pstmtInsertT.setString(i,rsSelectS.getString("WORK_CD"));
                        i++;pstmtInsertT.setString(i,rsSelectS.getString("WORK_NM"));
                        i++;pstmtInsertT.setString(i, reg_dt);
                        try {
                            // A failing insert is handled like a failing update, except that the
                            // log title names pstmtInsertT.
                            pstmtInsertT.executeUpdate();
                        }catch(SQLException se ) {
                            System.err.println("\nInsert_SQLException Error is : " + se.getMessage() );
                            System.out.println("Error Line : " + cLine);

                            // - 로그 기록
                            String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
                            long perf_tm = System.currentTimeMillis()-start;
                            int source_cnt = 0;
                            int error_cnt = 0;
                            int success_cnt = 0;

                            String success_yn = "N";
                            String log_title = "SQLException Error(pstmtInsertT)";
                            String log_desc = se.getMessage() + "\n" + " Error Line : " + cLine + " \n";
                            String log_desc2 = "";

                            log_desc2 = "WORK_CD : " + rsSelectS.getString("WORK_CD");

                            log_desc = log_desc + log_desc2;

                            // 에러 로그 에러건수 증가시킴
                            k++;

                            BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);
                        }
                    }

                    // cLine advances for every row, whether it succeeded or failed, so cLine - 1
                    // counts all rows read.
                    cLine++;
                    tLine = 0;
                    i=0;j=0;
                }

                // One commit covers every update and insert that succeeded in the loop.
                con.commit();

                // - 처리 결과 로그 기록 및 종료
                String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
                long perf_tm = System.currentTimeMillis()-start;
                int source_cnt = sLine;

            	// 작업코드의 경우 에러 로그를 기록한다.
            	// 따라서, 에러건수라던가 성공건수는 에러발생에 따라 로그상에 표시가 변경이 되도록 한다.
            	int error_cnt = k;
            	// Rows read minus failures. For example, 10 rows with 2 failures leave cLine at
            	// 11, so success_cnt = (11 - 1) - 2 = 8.
            	int success_cnt = (cLine - 1) - k;

                String success_yn = "";
                String log_title = "";
                String log_desc = "";

                // - 에러발생 시 오류성공 구분 위해
                if( k == 0 ) {
                	success_yn = "Y";
                	log_title = "성공";
                	log_desc = "성공";
                }
                else {
                	success_yn = "N";
                	log_title = "실패 건수 있음";
                	log_desc = "실패 건수 있음";
                }


                System.out.println( "\n" );
                System.out.println("종료 시간 : " + end_dt );
                System.out.println("=========================================================");
                System.out.println("소스 건수  : " + source_cnt );
                System.out.println("=========================================================");
                System.out.println("에러 건수 : " + error_cnt );
                System.out.println("=========================================================");
                System.out.println("처리 건수 : " + success_cnt );
                System.out.println("=========================================================");
                System.out.println("수행 시간 : " + perf_tm + " msec" );
                System.out.println("=========================================================");

                // - 작업종료 로그
                BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);
            }
            else {
                System.out.println( "=========================================================" );
                System.out.println("컨버젼할 "+log_nm+"  데이터가 없습니다." );
                System.out.println("=========================================================");
                // - 처리 결과 로그 기록 및 종료
                String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
                long perf_tm = System.currentTimeMillis()-start;
                int source_cnt = 0;
                int error_cnt = 0;
                int success_cnt = 0;

                String success_yn = "N";
                String log_title = "DATA NOT EXISTS";
                String log_desc = "컨버젼할 "+log_nm+" 데이터가 없습니다.";

                // The no-data log entry is written through the connection returned by this call,
                // with auto-commit off as in the main path.
                con = BATConvUtil.getConnection();
                con.setAutoCommit(false); // - Auto Commit변경

                BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

            }
        }catch(java.io.IOException ie ) {
            // An IOException thrown inside the try is reported here, logged with title IOException
            // Error, and any pending writes are rolled back.
            System.err.println(ie.getMessage() + "\nIOException Error is : " );
            ie.printStackTrace();
            // - 처리 결과 로그 기록 및 종료되면서 롤백 처리...
            String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
            long perf_tm = System.currentTimeMillis()-start;
            int source_cnt = 0;
            int error_cnt = 0;
            int success_cnt = 0;
            String success_yn = "N";
            String log_title = "IOException Error";
            String log_desc = ie.getMessage();

            // The error is logged through con before the rollback. If the connection itself was
            // never obtained, con is still null and the rollback is skipped.
            BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);
            try {
                if(con != null) con.rollback();
            }catch ( SQLException se1 ) {
                se1.printStackTrace();
            }
        }catch(SQLException se ) {
            System.err.println(se.getMessage() + "\nSQLException Error is : " );
            se.printStackTrace();
            String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
            long perf_tm = System.currentTimeMillis()-start;
            int source_cnt = 0;
            int error_cnt = 0;
            int success_cnt = 0;
            String success_yn = "N";
            String log_title = "SQLException Error";
            String log_desc = se.getMessage();

            // For SQL errors, the log entry and the rollback both happen only when a connection
            // was obtained.
            if( con != null ) BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);
            try {
                if( con != null ) con.rollback();
            }catch ( SQLException se1 ) {
                se1.printStackTrace();
            }
        }catch(Exception e ) {
            System.err.println(e.getMessage() + "\nException Error is : " );
            e.printStackTrace();
            String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
            long perf_tm = System.currentTimeMillis()-start;
            int source_cnt = 0;
            int error_cnt = 0;
            int success_cnt = 0;
            String success_yn  = "N";
            String log_title = "Exception Error";
            String log_desc = e.getMessage();

            // Any other exception is logged with its message, and the pending writes are then
            // rolled back through con.
            BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

            try {
                con.rollback();
            }catch ( SQLException se1 ) {
                se1.printStackTrace();
            }
        }finally {
            // The finally block runs on every exit path, closing the source result set, the select
            // and insert statements and the connection through BATConvUtil.close before the end
            // banner is printed.
            BATConvUtil.close(rsSelectS);
            BATConvUtil.close(pstmtSelectS);
            BATConvUtil.close(pstmtInsertT);
            BATConvUtil.close(con);

            System.out.println( "=========================================================" );
            System.out.println( "작업코드 컨버젼 배치 프로그램 종료" );
            System.out.println( "=========================================================" );
        }
    }
}
