/*
 * Copies the previous day's approved repair work rows from the UONSS01.VW_WINS_WORK view into
 * TB_INTF_REPAIR_WORK over one connection with auto-commit off. main takes a registration date and
 * time from its arguments or the clock, counts the source rows for the window, then reads the same
 * rows through a select and inserts them one at a time, counting failed inserts without stopping.
 * After the loop it commits and writes one summary row through BATIntfTrans.addIntfLog. Any
 * exception that escapes the try instead logs a failure row with zero counts and rolls back, and
 * the finally block closes the remaining JDBC resources.
 */
package com.lansabex.rpms.bat.intf;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;

/**
 * Holds no state; all work happens in the static main entry point.
 */
public class BATIntfRepairWorkM3
{
    	
    public BATIntfRepairWorkM3() {
	}
	
	/**
	 * args[0] is the registration date and args[1] the time, in the same yyyyMMdd and HHmmss
	 * formats as the clock defaults. Since reg_dt also drives src_dt, passing a date reruns the
	 * copy for the day before it. A ParseException thrown before the try leaves main directly
	 * without a log row, because only the try block's handlers write logs.
	 */
	public static void main(String[] args) throws ParseException
	{
		// Declared before the try so the finally block can reach and close them whichever step
		// fails.
		Connection con 			= null;
		PreparedStatement pstmtCount= null;
		PreparedStatement pstmtInsert = null;
		PreparedStatement pstmtSelect = null;
		
		ResultSet rsCount			= null;
		ResultSet rsSelect		= null;
        
		int sLine				= 0;    // source count        
        int cLine 				= 1;	// current Line No
                
        // Only used to compute elapsed milliseconds for the printed and logged run time.
        long start 				= System.currentTimeMillis();
        // Taken once, so every log row from this run, including each per-row failure row, carries
        // the same start stamp.
        String start_dt			= BATIntfUtil.getFormatString("yyyyMMddHHmmss");
        String reg_dt			= BATIntfUtil.getFormatString("yyyyMMdd");
        String reg_tm			= BATIntfUtil.getFormatString("HHmmss");
        
        // A missing or empty argument keeps the current date or time.
        if(args.length > 0 && !"".equals(BATIntfUtil.nullCheck(args[0]))) reg_dt   = BATIntfUtil.nullCheck(args[0]);
        if(args.length > 1 && !"".equals(BATIntfUtil.nullCheck(args[1]))) reg_tm   = BATIntfUtil.nullCheck(args[1]);
        
        
		String log_div 			= "01";	// log구분 = 생산정보 I/F
		// Kept in yyyyMMdd because both queries splice it into to_date(..., 'yyyymmdd').
		String src_dt 			= BATIntfUtil.addDays(reg_dt, -1, "yyyyMMdd");	// 실행일자의 전일자

         System.out.println("=========================================================");
		 System.out.println("원본일자 : from "+src_dt.substring(2)+" to : "+ src_dt);
		 System.out.println("=========================================================");
		
		try
		{
			StringBuffer sbQuery 	= new StringBuffer();
			System.out.println("=========================================================");
			System.out.println("시작 시간 : " + start_dt);
			System.out.println("=========================================================");
            
            //destination connection            
            con		= BATIntfUtil.getConnection();
	        // With auto-commit off, inserted rows are held until the single commit after the loop,
	        // and the catch blocks can still roll them back.
	        con.setAutoCommit(false);

	        //Source Count
            sbQuery.setLength(0);
            sbQuery.append(" SELECT COUNT(*) FROM UONSS01.VW_WINS_WORK                       \n");
	        // BETWEEN is inclusive at both ends, so the window runs from midnight of src_dt up to
	        // and including midnight of the following day.
	        sbQuery.append("   WHERE claim_appr_tm between trunc(to_date('"+src_dt+"' ,'yyyymmdd') ) and trunc(to_date('"+src_dt+"' ,'yyyymmdd')+1 )      \n");
            pstmtCount	 	= con.prepareStatement(sbQuery.toString());
            System.out.println("pstmtCount== "+sbQuery.toString());
            rsCount		= pstmtCount.executeQuery();
            
            // COUNT(*) always yields one row, so sLine becomes the number of source rows. It is
            // only reported as source_cnt and does not bound the copy loop.
            if(rsCount.next()) { sLine = rsCount.getInt(1); System.out.println("sLine");}
            BATIntfUtil.close(rsCount);
            BATIntfUtil.close(pstmtCount);
            
          //get source data
            sbQuery.setLength(0);
            sbQuery.append(" SELECT                                                                                                                                                   \n");
            // The two placeholders echo reg_dt and reg_tm back so every fetched row carries them.
            // ROWNUM numbers rows 1 to n in fetch order, and with no ORDER BY that order is
            // whatever the database returns.
            sbQuery.append("              ? AS REG_DT, ? AS REG_TM, ROWNUM AS SEQ, '"+src_dt+"' AS SRC_DT, \n");
            sbQuery.append("            DEALER_CODE,SRV_CLM_NO,JOB_CODE,                         \t\t\t\t\t\t\t\t\t\t                     \n"); 
            // Hours are scaled by 100 and zero-padded to seven characters: 1.5 becomes 150 and
            // then "0000150". LPAD also cuts a longer result to seven characters.
            sbQuery.append("            LPAD((DMD_JOB_TIME*100), 7, 0) AS DMD_JOB_TIME,\t                                                             \n");
            sbQuery.append("            LPAD((STD_JOB_TIME*100), 7, 0) AS STD_JOB_TIME,\t\t                                                         \n");
            sbQuery.append("             JOB_LAB\t\t\t\t\t\t\t                                                       \t\t\t\t\t\t\t\t\t\t\t\t\t \n");
            sbQuery.append(" \tFROM UONSS01.VW_WINS_WORK                                                                                               \n");
            sbQuery.append("   WHERE claim_appr_tm between trunc(to_date('"+src_dt+"' ,'yyyymmdd') ) and trunc(to_date('"+src_dt+"' ,'yyyymmdd')+1 )      \n");
  
            pstmtSelect	 	= con.prepareStatement(sbQuery.toString());
            // Parameters 1 and 2 are the REG_DT and REG_TM placeholders in the select list.
            pstmtSelect.setString(1, reg_dt);
            pstmtSelect.setString(2, reg_tm);
            rsSelect		= pstmtSelect.executeQuery();
            
            sbQuery.setLength(0);
            // The column order here must match the order of the ten setter calls in the loop,
            // since parameters are bound by position.
            sbQuery.append(" INSERT INTO TB_INTF_REPAIR_WORK                                                                                                  ");
            sbQuery.append(" (                                                                                                                                                           ");
            sbQuery.append("              REG_DT,REG_TM,SEQ,SRC_DT,                                                                                             "); 
            sbQuery.append("              DEALER_CODE,SRV_CLM_NO,JOB_CODE,DMD_JOB_TIME,STD_JOB_TIME,                            "); 
            sbQuery.append("              JOB_LAB                                                                                                                                 ");
            sbQuery.append(" )                                                                                                                                                           ");
            sbQuery.append(" VALUES                                                                                                                                                ");
            sbQuery.append(" (                                                                                                                                                           "); 
            sbQuery.append("              ?, ?, ?, ?,                                                                                                                                 ");
            sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                             "); 
            sbQuery.append("              ?                                                                                                                                             ");
            sbQuery.append(" )                                                                                                                                                          "); 
				
			System.out.println("QUERY = " + sbQuery.toString());
			// Prepared once and reused for every row; only the bound values change per iteration.
			pstmtInsert = con.prepareStatement(sbQuery.toString());
			
            int k = 0;	//Exception 발생 count
			while(rsSelect.next())
            {                
                // Restarting i at 0 makes the ++i calls bind positions 1 to 10 in the same order
                // as the insert column list.
                int i = 0 ;
                pstmtInsert.setString(++i, rsSelect.getString("REG_DT"));
                pstmtInsert.setString(++i, rsSelect.getString("REG_TM"));
                pstmtInsert.setInt(++i, rsSelect.getInt("SEQ"));
                pstmtInsert.setString(++i, rsSelect.getString("SRC_DT"));
                pstmtInsert.setString(++i, rsSelect.getString("DEALER_CODE"));
                pstmtInsert.setString(++i, rsSelect.getString("SRV_CLM_NO"));
                pstmtInsert.setString(++i, rsSelect.getString("JOB_CODE"));
                pstmtInsert.setString(++i, rsSelect.getString("DMD_JOB_TIME"));
                pstmtInsert.setString(++i, rsSelect.getString("STD_JOB_TIME"));
                pstmtInsert.setString(++i, rsSelect.getString("JOB_LAB"));
                
                // A failing insert is caught here, so the loop moves on to the next row. Rows that
                // were already inserted stay pending in the open transaction.
                try
                {
                    pstmtInsert.executeUpdate();
                }
                catch(SQLException se)
                {                
                    System.err.println("\nInsert_SQLException Error is : " + se.getMessage());
                    System.out.println("Error Line : "+cLine);
                    se.printStackTrace();
                    
                    //Log 관련
                    String end_dt		= BATIntfUtil.getFormatString("yyyyMMddHHmmss");
                    long perf_tm		= System.currentTimeMillis()-start;
                    int source_cnt		= 0;
                    int error_cnt		= 0;
                    int success_cnt		= 0;
                    String success_yn	= "N";
                    String log_title    = "SQLException Error";
                    // cLine is the 1-based position of the failing row in fetch order.
                    String log_desc     = se.getMessage()+"\n" +" Error Line : "+cLine+" \n"; 
                    
                    // Each failed row gets its own log row with zero counts and success flag "N",
                    // written through the same auto-commit-off connection before the final
                    // summary.
                    BATIntfTrans.addIntfLog(con, log_div, reg_dt, reg_tm, src_dt, 
                    		start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);
                    k++;
                }
                
                // Counts both failed and successful rows, so after n fetched rows cLine is n + 1.
                ++cLine;
			i= 0;
            }
			
			//Java를 이용한 Insert시 connection commit("필수") 
			con.commit();
            
            //Log 관련
            String end_dt	 = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
            long perf_tm	 = System.currentTimeMillis()-start;
            int source_cnt	 = sLine;
            int error_cnt	 = k;
            // Example: 10 rows fetched leaves cLine at 11; with 2 failures, success_cnt = 11 - 1 -
            // 2 = 8. The commit above has already made those 8 rows permanent.
            int success_cnt	 = cLine - 1 - k;    //오류가 생길시 오류난 line만큼 뺀다.
            String success_yn= "";
            String log_title = "";
            String log_desc  = "";
            
            // "Y" depends only on having no failed inserts, so a day with no source rows also
            // counts as a success.
            if (k == 0)
			{
				success_yn = "Y";
				log_title  = "성공";
				log_desc   = "성공";
			}
			else
			{
				success_yn = "N";
				log_title  = "실패 건수 있음";
				log_desc   = "실패 건수 있음";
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
            // perf_tm is printed here but is not among the arguments passed to addIntfLog.
            System.out.println("수행 시간 : " + perf_tm + " msec");
            System.out.println("=========================================================");
            
            //Log Table Insert
            BATIntfTrans.addIntfLog(con, log_div, reg_dt, reg_tm, src_dt, 
		   start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);
		}
		catch(IOException ie)
		{
			// Reached only when an IOException escapes the try, before the summary is written.
			System.err.println(ie.getMessage()+"\nIOException Error is : ");
			ie.printStackTrace();
	        
			//Log 관련
			String end_dt   = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm	= System.currentTimeMillis()-start;
			// Counts are logged as zero on this path whatever the loop had processed before the
			// failure.
			int source_cnt	= 0;
			int error_cnt	= 0;
			int success_cnt	= 0;
			String success_yn	= "N";
			String log_title    = "IOException Error";
			String log_desc     = ie.getMessage();
			
			//Log Table Insert
			BATIntfTrans.addIntfLog(con, log_div, reg_dt, reg_tm, src_dt, 
                    start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);
			
			//Rollback
			try
			{
				// The commit comes right after the loop, so a failure before it undoes every
				// inserted row. A failure raised after it, such as from the summary log call,
				// leaves the copied rows committed.
				if(con != null) con.rollback();
			}
			catch(SQLException se)
			{
				se.printStackTrace();
			}
		}
		catch(SQLException se)
		{
			// Covers failures outside the per-row insert, such as getting the connection, the
			// count or the select, or the commit, since insert errors are handled inside the loop.
			System.err.println(se.getMessage()+"\nSQLException Error is : ");
			se.printStackTrace();

			//Log 관련
			String end_dt	    = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm		= System.currentTimeMillis()-start;
			int source_cnt		= 0;
			int error_cnt		= 0;
			int success_cnt		= 0;
			String success_yn	= "N";
			String log_title    = "SQLException Error";
			String log_desc     = se.getMessage();
			
			//Log Table Insert
			BATIntfTrans.addIntfLog(con, log_div, reg_dt, reg_tm, src_dt, 
                    start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);
			
			//Rollback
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
			// Catch-all for anything the two handlers above did not match; it logs and rolls back
			// the same way.
			System.err.println(e.getMessage()+"\nException Error is : ");
			e.printStackTrace();
			
			//Log 관련
			String end_dt	    = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm		= System.currentTimeMillis()-start;
			int source_cnt		= 0;
			int error_cnt		= 0;
			int success_cnt		= 0;
			String success_yn	= "N";
			String log_title    = "Exception Error";
			String log_desc     = e.getMessage();
			
			//Log Table Insert
			BATIntfTrans.addIntfLog(con, log_div, reg_dt, reg_tm, src_dt, 
                    start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);
			
			//Rollback
			try
			{
				con.rollback();
			}
			catch(SQLException se1)
			{
				se1.printStackTrace();
			}
		}
		finally
		{
			// Runs on both success and failure. The count statement and its result set were
			// already closed right after the count, so they are not closed again here.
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
