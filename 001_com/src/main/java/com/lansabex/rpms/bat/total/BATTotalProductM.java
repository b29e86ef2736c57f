/*
 * Copies one registration day's vehicle records from VW_TOTAL_CAR into TB_TOTAL_CAR and records
 * the outcome through BATTotalTrans.addTotalLog. A count query decides whether there is work. If
 * there is, each source row with PRO_UPD_DT equal to the registration date and CONV_FLAG other
 * than 'Y' is looked up by VIN in TB_TOTAL_CAR. A matching row is updated and a missing one
 * inserted, and after a single-row write the VIN's TB_CAR row is flagged 'Y'. A failed row is
 * logged and counted without stopping the loop, and a summary log row follows the commit. All
 * state is local to main, and the finally block closes the connection and several statements
 * through BATTotalUtil.
 */
package com.lansabex.rpms.bat.total;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;

/**
 * Holds only the static entry point. The connection, statements and counters are locals of main,
 * so nothing is kept between runs in this class.
 */
public class BATTotalProductM {
	
	
	/**
	 * Entry point. args[0] is the registration date (yyyyMMdd) and args[1] the registration time
	 * (HHmmss); a missing or blank one keeps the current date or time. All row work runs in one
	 * transaction that is committed once, after the last source row.
	 */
	public static void main(String[] args) throws ParseException {
		
		// Opened inside the try and used by every query and write, and also passed to every log
		// call. The row writes therefore stay in one uncommitted unit until the commit after the
		// loop or a rollback in a catch block.
		Connection con = null;        
        PreparedStatement pstmtCountS = null; // 소스 데이터 카운트 구하는 쿼리
        PreparedStatement pstmtSelectS = null; // 소스 데이터 구하는 쿼리
        
        PreparedStatement pstmtCountT = null; // 통합 데이터 카운트 구하는 쿼리
        PreparedStatement pstmtCountTV = null; // 통합 데이터 카운트 구하는 쿼리
        PreparedStatement pstmtCountTE = null; // 통합 데이터 카운트 구하는 쿼리
        PreparedStatement pstmtCountTI = null; // 통합 데이터 카운트 구하는 쿼리
        PreparedStatement pstmtInsertT = null; // 통합 데이터 등록 쿼리
        PreparedStatement pstmtUpdateT = null; // 통합 데이터 수정 쿼리
        
        PreparedStatement pstmtUpdateS = null; // 데이터 전환 플래그 수정(성공) 쿼리
        PreparedStatement pstmtUpdateSD = null; // 데이터 전환 플래그 수정(실패) 쿼리
        
        
        // Result sets paired with the statements above. Only rsSelectS stays open across the whole
        // loop; each count result is closed as soon as its single value has been read.
        ResultSet rsCountS  = null;
        ResultSet rsSelectS  = null;
        ResultSet rsCountT  = null;
        ResultSet rsCountTV = null;
        ResultSet rsCountTE = null;
        ResultSet rsCountTI = null;
        
        // Decides the branch after the count query: zero leads to the no-data log, any other value
        // to the conversion loop. It is also reported as source_cnt in the summary.
        int sLine = 0; // 소스 데이터 카운트    
        // One-based position of the source row being processed. It starts at 1 and grows by one
        // after every row, failed or not, so it names the failing row in error messages. After the
        // loop cLine - 1 equals the number of rows read; after 10 rows, for example, cLine is 11.
        int cLine = 1;
     
        // Wall-clock start in milliseconds. Every exit path subtracts it from the current time to
        // get perf_tm.
        long start = System.currentTimeMillis();        
       	String start_dt ="";       	
       	// Start timestamp in yyyyMMddHHmmss form. It is passed unchanged to every log row of the
       	// run, whatever the outcome.
       	start_dt = BATTotalUtil.getFormatString("yyyyMMddHHmmss");
        
        String reg_dt ="";  
        String reg_tm ="";      
        // Defaults come from the current clock. The argument checks below replace them only when
        // an argument is present and not blank after nullCheck.
        reg_dt = BATTotalUtil.getFormatString("yyyyMMdd");
        reg_tm = BATTotalUtil.getFormatString("HHmmss");
      
        // args.length is tested before indexing, so running with no arguments keeps the current
        // date instead of throwing ArrayIndexOutOfBoundsException.
        if( args.length > 0 && !"".equals(BATTotalUtil.nullCheck(args[0])) ) {
        	reg_dt =BATTotalUtil.nullCheck(args[0]);
      	}
        
        // The time argument is checked separately from the date, so a run given only args[0] still
        // uses the current time for reg_tm.
        if( args.length > 1 && !"".equals(BATTotalUtil.nullCheck(args[1])) ) {
        	reg_tm =BATTotalUtil.nullCheck(args[1]);
      	}
           	
     	// Fixed division code written into every log row this batch produces, whether the row
     	// records success, no data or an error.
     	String log_div = "00";      	
       	// Batch label used only in the no-data console message and the no-data log description.
       	String log_nm = "생산집계"; //로그 이름
       	
        String src_dt = "";        
        
        // Computes the day before reg_dt in the same yyyyMMdd form. It is printed and written into
        // every log row, but the queries filter on reg_dt, not on this value. The call runs before
        // the try, so anything it throws ends main without a log row.
        src_dt = BATTotalUtil.addDays(reg_dt,-1,"yyyyMMdd"); // 원본일자         
     	
    	
        System.out.println("=========================================================");
        System.out.println("원본일자 : " + src_dt);
        System.out.println("=========================================================");
      
       
        //========================================================
           
	    try {
	       
	        // One buffer holds the text of every SQL statement in turn. Each build calls
	        // setLength(0) first so that one statement's text never runs into the next.
	        StringBuffer sbQuery = new StringBuffer();
	        
	        System.out.println("=========================================================");
	        System.out.println("시작 시간 : "+ start_dt);
	        System.out.println("=========================================================");
	        
	           
    		    // Any IOException or SQLException raised from here on is handled by the matching
    		    // catch below, which logs the failure and attempts a rollback.
    		    con = BATTotalUtil.getConnection();
    		    // With auto-commit off, nothing written in the loop takes effect until
    		    // con.commit(), and each catch block can roll back everything written so far in
    		    // this run.
    		    con.setAutoCommit(false);
    		    
    		  //설비 생산 관련 데이터 카운트
        	    sbQuery.setLength(0);
    			// Uses the same WHERE clause as the row select below, so sLine equals the number
    			// of rows the loop will read as long as the data does not change between the two
    			// queries.
    			sbQuery.append(" SELECT COUNT(*) FROM VW_TOTAL_CAR                             \n");
        		sbQuery.append("  WHERE PRO_UPD_DT = ?                                      \n");
        		sbQuery.append("       AND CONV_FLAG <> 'Y'                                                     \n");
        		       		      		
        		System.out.println("=========================================================");
                System.out.println("Source Table Count("+ reg_dt +") : \n\n" + sbQuery.toString());
                System.out.println("=========================================================");

                
                pstmtCountS = con.prepareStatement(sbQuery.toString());
                // reg_dt, not src_dt, is bound here, so only rows whose PRO_UPD_DT equals the
                // registration date are counted.
                pstmtCountS.setString(1, reg_dt);
	            rsCountS = pstmtCountS.executeQuery();
	            // COUNT(*) returns a single row. If no row came back, sLine would stay 0 and the
	            // no-data branch would run.
	            if( rsCountS.next() )
	            {
	            	sLine = rsCountS.getInt(1);
	            }
	            
	            // Closed right away because only the one count value is needed.
	            BATTotalUtil.close(rsCountS);
	            BATTotalUtil.close(pstmtCountS);  
           
                System.out.println("=========================================================");
                // Prints the count the branch below depends on, together with the date it was
                // taken for.
                System.out.println("listProduct.size("+reg_dt+") : " + sLine);
                System.out.println("=========================================================");
                

                // A count of zero skips preparing the write statements and goes straight to the
                // no-data log.
                if(sLine!=0)
                {
                	
                	// 소스 테이블 데이터 셀렉트
                	sbQuery.setLength(0);
                	// Reads 55 columns. Both write branches fetch values by column name, so every
                	// name they read must appear in this list, while the order here does not
                	// affect the binding.
                	sbQuery.append(" SELECT                                                                                                                                                          \n");
                	sbQuery.append("              VIN, VIN2, CHASSIS, YEAR_TYPE, YEAR_NM,                                                                                     \n");
                	sbQuery.append("              VEH_FORM_FORM, VEH_FORM_BASE, VEH_FORM_ADD, VEH_FORM_OPT, CAR_SYSTEM,                \n");
                	sbQuery.append("              AP_MODEL_CD, MODEL, MODEL_NM, USAGE, FUEL_TYPE,                                                               \n");
                	sbQuery.append("              PROJECT, PROJECT_SUB, MY_EDITION, ZONE, VEN_CERT_NO,                                                       \n");
                	sbQuery.append("              PRO_PLAN_DT, EX_COLOR, EX_COLOR_NM, IN_COLOR, IN_COLOR_NM,                                          \n");
                	sbQuery.append("              CRITE_CAR, OFFLINE_FACT, OFFLINE_FACT_NM, ENGINE_FACT, ENG_FORM,                                    \n");
                	sbQuery.append("              ENG_NO, TM_FORM, TM_FORM_NM, TM_NO, SALE_DISTRICT_CD,                                                   \n");
                	sbQuery.append("              SALE_DISTRICT_NM, SALE_DEALER_CD, SALE_BRANCH_OFFICE_NM, ENG_PRO_DT, OFFLINE_DT,  \n");
                	sbQuery.append("              OFF_MONTH, FAC_COMP_DT, SIGNOFF_DT, SALE_DT, SALE_MONTH,                                              \n");
                	sbQuery.append("              MIS_MONTH, CUR_EVENT, IAS_FLAG, SALE_PRICE, SALE_PRICE_EURO,                                          \n");
                	sbQuery.append("              PRO_UPD_DT, SALE_UPD_DT, ENG_TYPE, GB_TYPE , USAGE2                                                      \n");
        		    sbQuery.append("    FROM VW_TOTAL_CAR                                                                                                                                \n");
        		    // Same filter as the count query. The date is bound as the only parameter of
        		    // the select.
        		    sbQuery.append("  WHERE PRO_UPD_DT = ?                                                                                                              \n");
                	sbQuery.append("       AND CONV_FLAG <> 'Y'                                                                                                                            \n");                	
                	
                    pstmtSelectS = con.prepareStatement(sbQuery.toString());
                    pstmtSelectS.setString(1, reg_dt);
                    // Stays open for the whole loop while the writes run on the same connection,
                    // and the finally block closes it.
                    rsSelectS = pstmtSelectS.executeQuery();
                    
                 // 타겟 테이블 데이터 업데이트                    
                    sbQuery.setLength(0);
                    // 54 SET columns plus the WHERE VIN key give 55 placeholders. The update
                    // branch must bind values in exactly this order, with VIN last; adding a
                    // column needs a new SET line here and a new bind before the VIN bind.
                    sbQuery.append("  UPDATE TB_TOTAL_CAR SET                                                                                     \n");
                    sbQuery.append("                VIN2 = ?,                                                                                                       \n");
                    sbQuery.append("                CHASSIS = ?,                                                                                                \n");
                    sbQuery.append("                YEAR_TYPE = ?,                                                                                            \n");
                    sbQuery.append("                YEAR_NM = ?,                                                                                               \n");
                    sbQuery.append("                VEH_FORM_FORM = ?,                                                                                  \n");                	
                    sbQuery.append("                VEH_FORM_BASE = ?,                                                                                  \n");
                    sbQuery.append("                VEH_FORM_ADD = ?,                                                                                    \n");
                    sbQuery.append("                VEH_FORM_OPT = ?,                                                                                    \n");
                    sbQuery.append("                CAR_SYSTEM = ?,                                                                                        \n");
                    sbQuery.append("                AP_MODEL_CD = ?,                                                                                      \n");
                    sbQuery.append("                MODEL = ?,                                                                                                   \n");                	
                    sbQuery.append("                MODEL_NM = ?,                                                                                            \n");
                    sbQuery.append("                USAGE = ?,                                                                                                   \n");
                    sbQuery.append("                FUEL_TYPE = ?,                                                                                            \n");
                    sbQuery.append("                PROJECT = ?,                                                                                               \n");
                    sbQuery.append("                PROJECT_SUB = ?,                                                                                      \n");
                    sbQuery.append("                MY_EDITION = ?,                                                                                          \n");
                    sbQuery.append("                ZONE = ?,                                                                                                    \n");
                    sbQuery.append("                VEN_CERT_NO = ?,                                                                                      \n");                	
                    sbQuery.append("                PRO_PLAN_DT = ?,                                                                                      \n");
                    sbQuery.append("                EX_COLOR = ?,                                                                                            \n");
                    sbQuery.append("                EX_COLOR_NM = ?,                                                                                     \n");
                    sbQuery.append("                IN_COLOR = ?,                                                                                             \n");
                    sbQuery.append("                IN_COLOR_NM = ?,                                                                                      \n");                	
                    sbQuery.append("                CRITE_CAR = ?,                                                                                            \n");
                    sbQuery.append("                OFFLINE_FACT = ?,                                                                                       \n");
                    sbQuery.append("                OFFLINE_FACT_NM = ?,                                                                                \n");
                    sbQuery.append("                ENGINE_FACT = ?,                                                                                        \n");
                    sbQuery.append("                ENG_FORM = ?,                                                                                           \n");                	
                    sbQuery.append("                ENG_NO = ?,                                                                                                \n");
                    sbQuery.append("                TM_FORM = ?,                                                                                              \n");
                    sbQuery.append("                TM_FORM_NM = ?,                                                                                       \n");
                    sbQuery.append("                TM_NO = ?,                                                                                                  \n");
                    sbQuery.append("                SALE_DISTRICT_CD = ?,                                                                               \n");                	
                    sbQuery.append("                SALE_DISTRICT_NM = ?,                                                                               \n");
                    sbQuery.append("                SALE_DEALER_CD = ?,                                                                                  \n");
                    sbQuery.append("                SALE_BRANCH_OFFICE_NM = ?,                                                                    \n");
                    sbQuery.append("                ENG_PRO_DT = ?,                                                                                         \n");
                    sbQuery.append("                OFFLINE_DT = ?,                                                                                           \n");                	
                    sbQuery.append("                OFF_MONTH = ?,                                                                                           \n");
                    sbQuery.append("                FAC_COMP_DT = ?,                                                                                       \n");
                    sbQuery.append("                SIGNOFF_DT = ?,                                                                                           \n");
                    sbQuery.append("                SALE_DT = ?,                                                                                                 \n");
                    sbQuery.append("                SALE_MONTH = ?,                                                                                         \n");                	
                    sbQuery.append("                MIS_MONTH = ?,                                                                                           \n");
                    sbQuery.append("                CUR_EVENT = ?,                                                                                           \n");
                    sbQuery.append("                IAS_FLAG = ?,                                                                                               \n");
                    sbQuery.append("                SALE_PRICE = ?,                                                                                          \n");
                    sbQuery.append("                SALE_PRICE_EURO = ?,                                                                                \n");                	
                    sbQuery.append("                PRO_UPD_DT = ?,                                                                                        \n");
                    sbQuery.append("                SALE_UPD_DT = ?,                                                                                        \n");
                    sbQuery.append("                ENG_TYPE = ?,                                                                    \t                    \n");
                    sbQuery.append("                GB_TYPE = ?,                                                                       \t\t             \n");
                    sbQuery.append("                USAGE2  = ?                                                                         \t\t             \n");
                    // VIN is only the match key and is not among the updated columns, so an
                    // existing row keeps its VIN.
                    sbQuery.append("  WHERE VIN = ?                                                                                                       \n");
                    
                    // Prepared once before the loop and re-bound for every source row whose VIN
                    // already exists in the target.
                    pstmtUpdateT = con.prepareStatement(sbQuery.toString());
                    
                 // 타겟 테이블 데이터 등록                    
                    sbQuery.setLength(0);
                    // Lists the same 55 columns as the select with VIN first, so the insert branch
                    // binds VIN at index 1 rather than last as in the update.
                    sbQuery.append(" INSERT INTO TB_TOTAL_CAR                                                                                                                        \n");
                    sbQuery.append(" (                                                                                                                                                                    \n");
                    sbQuery.append("              VIN, VIN2, CHASSIS, YEAR_TYPE, YEAR_NM,                                                                                     \n");                		
                	sbQuery.append("              VEH_FORM_FORM, VEH_FORM_BASE, VEH_FORM_ADD, VEH_FORM_OPT, CAR_SYSTEM,                \n");
                	sbQuery.append("              AP_MODEL_CD, MODEL, MODEL_NM, USAGE, FUEL_TYPE,                                                               \n");
                	sbQuery.append("              PROJECT, PROJECT_SUB, MY_EDITION, ZONE, VEN_CERT_NO,                                                       \n");
                	sbQuery.append("              PRO_PLAN_DT, EX_COLOR, EX_COLOR_NM, IN_COLOR, IN_COLOR_NM,                                          \n");
                	sbQuery.append("              CRITE_CAR, OFFLINE_FACT, OFFLINE_FACT_NM, ENGINE_FACT, ENG_FORM,                                    \n");
                	sbQuery.append("              ENG_NO, TM_FORM, TM_FORM_NM, TM_NO, SALE_DISTRICT_CD,                                                   \n");
                	sbQuery.append("              SALE_DISTRICT_NM, SALE_DEALER_CD, SALE_BRANCH_OFFICE_NM, ENG_PRO_DT, OFFLINE_DT,  \n");
                	sbQuery.append("              OFF_MONTH, FAC_COMP_DT, SIGNOFF_DT, SALE_DT, SALE_MONTH,                                              \n");
                	sbQuery.append("              MIS_MONTH, CUR_EVENT, IAS_FLAG, SALE_PRICE, SALE_PRICE_EURO,                                          \n");
                	sbQuery.append("              PRO_UPD_DT, SALE_UPD_DT, ENG_TYPE, GB_TYPE , USAGE2                                                                                                           \n");                		                	                	                		
                	sbQuery.append(" )                                                                                                                                                                     \n");
                	sbQuery.append(" VALUES                                                                                                                                                          \n");
                	sbQuery.append(" (                                                                                                                                                                     \n");
                	// Ten lines of five markers plus the final line of five give 55 placeholders,
                	// one per listed column. A new column needs a name above, a marker here and a
                	// bind in the insert branch.
                	sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                                        \n");
                	sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                                        \n");
                	sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                                        \n");
                	sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                                        \n");
                	sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                                        \n");
                	sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                                        \n");
                	sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                                        \n");
                	sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                                        \n");
                	sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                                        \n");
                	sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                                        \n");
                	sbQuery.append("              ?, ?,?,?, ?                                                                                                                                                    \n");                		                	                	                	
                	sbQuery.append(" )                                                                                                                                                                     \n");                	                	
                    
                    // Prepared once and re-bound for every source row whose VIN is not yet in the
                    // target.
                    pstmtInsertT = con.prepareStatement(sbQuery.toString());
                    
                 // 소스 테이블 데이터 플래그 업데이트
                    sbQuery.setLength(0);
            		// Sets CONV_FLAG to 'Y' for one VIN in TB_CAR. It runs only after a target
            		// write that affected exactly one row. 'Y' is the value the source count and
            		// select leave out.
            		sbQuery.append("  UPDATE TB_CAR SET                                                                                                 \n");
            		sbQuery.append("                CONV_FLAG = 'Y'                                                                                           \n");
            		sbQuery.append("  WHERE VIN = ?                                                                                                            \n");
            		
            		// One parameter, the VIN, always bound at index 1.
            		pstmtUpdateS = con.prepareStatement(sbQuery.toString());
            		
            		 // 소스 테이블 데이터 플래그 업데이트(실패)
                    sbQuery.setLength(0);
            		// Sets CONV_FLAG to 'M' together with a CONV_DESC text. Its first parameter is
            		// the description and its second the VIN.
            		sbQuery.append("  UPDATE TB_CAR SET                                                                                                 \n");
            		sbQuery.append("                CONV_FLAG = 'M',                                                                                         \n");
            		sbQuery.append("                CONV_DESC = ?                                                                                            \n");
            		sbQuery.append("  WHERE VIN = ?                                                                                                            \n");
            		
            		pstmtUpdateSD = con.prepareStatement(sbQuery.toString());
            		
                    // The current row's VIN, used as the key of the existence check.
                    String strVin = "";
                    // Number of target rows already holding the VIN. A value above zero selects
                    // the update path and zero the insert path.
                    int tLine = 0;
                    // i is the running parameter index for the update or insert bind, and j the
                    // index for the flag statement. Both go back to 0 at the end of every row so
                    // the next row binds from index 1 again.
                    int i = 0;
                    int j = 0;
                    // Counts rows whose write or flag update threw SQLException. It becomes
                    // error_cnt and decides the final success flag.
                    int k = 0; // 실패 건수
                    	                	                		
             	    // Processes rows in the order the select returns them. A SQLException from a
             	    // write is caught inside the loop so later rows still run. An exception from
             	    // reading the result set or from the existence check leaves the loop for the
             	    // outer catch blocks.
             	    while( rsSelectS.next() )
             	    {
                        strVin = rsSelectS.getString("VIN");                        
                   
	     	            sbQuery.setLength(0);
	         			// Existence check by VIN against the target table. The SQL is rebuilt and
	         			// prepared for every row, then closed before the write.
	         			sbQuery.append(" SELECT COUNT(*) FROM TB_TOTAL_CAR                  \n");
	             		sbQuery.append("  WHERE VIN = ?                                            \n");
	             		       	                        		             				       		    
	             		pstmtCountT = con.prepareStatement(sbQuery.toString());
	             		pstmtCountT.setString(1, strVin);
	                 	rsCountT = pstmtCountT.executeQuery();
	                 	if( rsCountT.next() )
	                 	{
	                 		// A VIN held by more than one target row gives a count above 1. That
	                 		// still takes the update path, whose executeUpdate then returns more
	                 		// than 1, so the flag update is skipped.
	                 		tLine = rsCountT.getInt(1);
	                 	}
	                 		             		
	                 	// Closed before the write so each row leaves no count statement or result
	                 	// open.
	                 	BATTotalUtil.close(rsCountT);              
		            	BATTotalUtil.close(pstmtCountT);    
	                 	
		            	
                        // Update when the VIN is already in the target, insert otherwise.
                        if(tLine > 0 )
                	    {
                        	// Binding follows the SET list of the update. i runs from 1 to 54 for
                        	// the columns and reaches 55 with the WHERE VIN at the end.
                        	i++; pstmtUpdateT.setString(i, rsSelectS.getString("VIN2"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("CHASSIS"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("YEAR_TYPE"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("YEAR_NM"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("VEH_FORM_FORM"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("VEH_FORM_BASE"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("VEH_FORM_ADD"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("VEH_FORM_OPT"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("CAR_SYSTEM"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("AP_MODEL_CD"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("MODEL"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("MODEL_NM"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("USAGE"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("FUEL_TYPE"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("PROJECT"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("PROJECT_SUB"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("MY_EDITION"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("ZONE"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("VEN_CERT_NO"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("PRO_PLAN_DT"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("EX_COLOR"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("EX_COLOR_NM"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("IN_COLOR"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("IN_COLOR_NM"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("CRITE_CAR"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("OFFLINE_FACT"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("OFFLINE_FACT_NM"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("ENGINE_FACT"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("ENG_FORM"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("ENG_NO"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("TM_FORM"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("TM_FORM_NM"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("TM_NO"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("SALE_DISTRICT_CD"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("SALE_DISTRICT_NM"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("SALE_DEALER_CD"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("SALE_BRANCH_OFFICE_NM"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("ENG_PRO_DT"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("OFFLINE_DT"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("OFF_MONTH"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("FAC_COMP_DT"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("SIGNOFF_DT"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("SALE_DT"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("SALE_MONTH"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("MIS_MONTH"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("CUR_EVENT"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("IAS_FLAG"));
                            // Prices are bound as int. getInt returns 0 for SQL NULL, so a missing
                            // price is written as 0 rather than NULL.
                            i++; pstmtUpdateT.setInt(i, rsSelectS.getInt("SALE_PRICE"));
                            i++; pstmtUpdateT.setInt(i, rsSelectS.getInt("SALE_PRICE_EURO"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("PRO_UPD_DT"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("SALE_UPD_DT"));  
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("ENG_TYPE"));
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("GB_TYPE"));                                         
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("USAGE2"));
                            // Index 55, the WHERE VIN placeholder.
                            i++; pstmtUpdateT.setString(i, rsSelectS.getString("VIN"));
                            
                            // The try covers both the target write and the flag update, so a
                            // failure in either is logged and counted for this row without ending
                            // the batch.
                            try{
	                            // The flag is set only when exactly one target row changed. Any
	                            // other count leaves CONV_FLAG as it was and throws nothing, so k
	                            // stays the same and the row is later counted in success_cnt.
	                            if ( pstmtUpdateT.executeUpdate() == 1 )
	                         	{       		
	                         		 // j is 0 when the row starts, so this binds index 1, the
	                         		 // statement's only parameter.
	                         		 j++; pstmtUpdateS.setString(j, rsSelectS.getString("VIN"));	                   	 	        	 
	                        		 pstmtUpdateS.executeUpdate();                        	        	   	        		
	                            }
	                         }catch (SQLException se) 
	                         {
	                        	// Row-level failure. It prints the driver message and the row
	                        	// position, then writes a failure log row.
	                        	System.err.println("\nUpdate_SQLException Error is : " + se.getMessage());
	                        	System.out.println("Error Line : " + cLine);
	                        	String end_dt = "";  
	                        	end_dt = BATTotalUtil.getFormatString("yyyyMMddHHmmss");
	                        	// Elapsed time at the moment of failure. It is not passed to the
	                        	// log.
	                        	long perf_tm = (System.currentTimeMillis() - start);
	                        	// Per-row error logs carry zero counts and success flag 'N'. The
	                        	// real totals appear only in the summary log after the loop.
	                        	int source_cnt = 0; 
	                        	int error_cnt = 0;
	                        	int success_cnt = 0;
	                        	String success_yn = "N";
	                        	String log_title = "SQLException Error(pstmtUpdateT)";                        	
	                        	// For a failure on the third row, for example, the text is the
	                        	// driver message, a newline, ' Error Line : 3 ', a newline, then
	                        	// 'VIN : ' followed by that row's VIN.
	                        	String log_desc = se.getMessage() + "\n" + " Error Line : " + cLine + " \n";
	                        	String log_desc2 = "";
	                        	
	                          	// The VIN is read again from the still-positioned source row, so
	                          	// the log names the exact vehicle that failed.
	                          	log_desc2 = "VIN : " + rsSelectS.getString("VIN");
	                        	log_desc = log_desc + log_desc2;
	                        	                                               	
	                    		se.printStackTrace();
	                    		
	                        	// Receives the same connection as the row writes, with the
	                        	// update-specific title.
	                        	BATTotalTrans.addTotalLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt,success_yn, success_cnt,log_title, log_desc);
	                        	// One increment per failed row, whether the target write or the
	                        	// flag update threw.
	                        	k++;
	                         	
	                         }
         	            
                        	
                	     }else{
                	    	 
                	    	 // The insert binds VIN first at index 1, then the other 54 columns in
                	    	 // INSERT order, ending at 55 with USAGE2.
                	    	 i++; pstmtInsertT.setString(i, rsSelectS.getString("VIN"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("VIN2"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("CHASSIS"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("YEAR_TYPE"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("YEAR_NM"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("VEH_FORM_FORM"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("VEH_FORM_BASE"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("VEH_FORM_ADD"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("VEH_FORM_OPT"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("CAR_SYSTEM"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("AP_MODEL_CD"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("MODEL"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("MODEL_NM"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("USAGE"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("FUEL_TYPE"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("PROJECT"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("PROJECT_SUB"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("MY_EDITION"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("ZONE"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("VEN_CERT_NO"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("PRO_PLAN_DT"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("EX_COLOR"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("EX_COLOR_NM"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("IN_COLOR"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("IN_COLOR_NM"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("CRITE_CAR"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("OFFLINE_FACT"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("OFFLINE_FACT_NM"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("ENGINE_FACT"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("ENG_FORM"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("ENG_NO"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("TM_FORM"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("TM_FORM_NM"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("TM_NO"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("SALE_DISTRICT_CD"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("SALE_DISTRICT_NM"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("SALE_DEALER_CD"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("SALE_BRANCH_OFFICE_NM"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("ENG_PRO_DT"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("OFFLINE_DT"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("OFF_MONTH"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("FAC_COMP_DT"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("SIGNOFF_DT"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("SALE_DT"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("SALE_MONTH"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("MIS_MONTH"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("CUR_EVENT"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("IAS_FLAG"));
                             // Same int binding as the update path, so SQL NULL prices are stored
                             // as 0.
                             i++; pstmtInsertT.setInt(i, rsSelectS.getInt("SALE_PRICE"));
                             i++; pstmtInsertT.setInt(i, rsSelectS.getInt("SALE_PRICE_EURO"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("PRO_UPD_DT"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("SALE_UPD_DT"));  	
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("ENG_TYPE"));
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("GB_TYPE"));                         
                             // Index 55, the last placeholder. Unlike the update there is no
                             // trailing key parameter.
                             i++; pstmtInsertT.setString(i, rsSelectS.getString("USAGE2"));    
                	    	 	
                	        try{     
                	        	                     		   	                 		                         
		               		 // As on the update path, only a single inserted row leads to the flag
		               		 // update. Any other result throws nothing and leaves k unchanged.
		               		 if ( pstmtInsertT.executeUpdate() == 1 )
		                     {    		               			 
		                   		 // Again index 1, because j starts every row at 0.
		                   		 j++; pstmtUpdateS.setString(j, rsSelectS.getString("VIN"));	                   	 	        	 
		                		 pstmtUpdateS.executeUpdate();    
		                     }		     
                	        }catch (SQLException se) 
	                        {
	                        	// Same handling as the update failure, differing only in the
	                        	// message text and log_title.
	                        	System.err.println("\nInsert_SQLException Error is : " + se.getMessage());
	                        	System.out.println("Error Line : " + cLine);
	                        	String end_dt = "";  
	                        	end_dt = BATTotalUtil.getFormatString("yyyyMMddHHmmss");
	                        	long perf_tm = (System.currentTimeMillis() - start);
	                        	int source_cnt = 0; 
	                        	int error_cnt = 0;
	                        	int success_cnt = 0;
	                        	String success_yn = "N";
	                        	String log_title = "SQLException Error(pstmtInsertT)";                        	
	                        	// Same text layout as the update failure: driver message, row
	                        	// position, then the VIN below.
	                        	String log_desc = se.getMessage() + "\n" + " Error Line : " + cLine + " \n";
	                        	String log_desc2 = "";
	                        	
	                          	log_desc2 = "VIN : " + rsSelectS.getString("VIN");
	                        	log_desc = log_desc + log_desc2;
	                        	                                               	
	                    		se.printStackTrace();
	                    		
	                    		// Logged with zero counts. The summary after the loop carries the
	                    		// run totals.
	                    		BATTotalTrans.addTotalLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt,success_yn, success_cnt,log_title, log_desc);
	                        	// Both failure paths add to the same counter, so error_cnt is the
	                        	// total of failed updates and failed inserts.
	                        	k++;	                        	
	                         }	                                  	                    	      			 
                	     }                   		
                		     
             	        // Advances after both paths, including failed rows, so cLine - 1 always
             	        // equals the number of rows read.
             	        cLine++;
             	        // Resetting tLine ensures the next row is judged only by its own count.
             	        tLine = 0;
             	        // Without this reset the next row's first bind would use index 56, beyond
             	        // the 55 placeholders of either statement.
             	        i = 0;
             	        // j must return to 0 so the flag statement is bound at index 1 again on
             	        // the next row.
             	        j = 0;
     	 	       }
                    
                    // A single commit covers every row, including rows written before or after
                    // logged failures. A failure here goes to the outer SQLException catch, which
                    // rolls back.
                    con.commit();
                   
                    String end_dt = "";  
                    end_dt = BATTotalUtil.getFormatString("yyyyMMddHHmmss");
                    // Elapsed milliseconds for the whole run, including the count query and the
                    // loop.
                    long perf_tm = (System.currentTimeMillis() - start);      
                    // Taken from the count query, not from the loop. It can differ from cLine - 1
                    // if the source changed between the two queries.
                    int source_cnt = sLine; // 소스 수 
                	int error_cnt = k;
                	// Rows read minus failed rows. With 10 rows read cLine ends at 11, and with k
                	// = 2 this gives (11 - 1) - 2 = 8.
                	int success_cnt = (cLine-1)-k;
                	String success_yn = "";
                	String log_title = "";
                	String log_desc = "";
                	
                	// 'Y' only when no row threw an exception. One failed row makes the whole run
                	// 'N' even though the other rows are committed.
                	if(k == 0)
                	{
                	  success_yn = "Y";
                	  // The labels mean "success" and, in the else branch, "failed rows exist".
                	  log_title = "성공";
                	  log_desc = "성공";
                  	}else{
                  	  success_yn = "N";
                  	  log_title = "실패 건수 있음";
                  	  log_desc = "실패 건수 있음";                       		  
                  	}
                	
	            	// The console summary shows the same values that the log row below records.
	            	System.out.println("\n");
                    System.out.println("종료 시간 : "+end_dt);
				    System.out.println("=========================================================");
				    System.out.println("소스 건수  : "+source_cnt);
				    System.out.println("=========================================================");
				    System.out.println("에러 건수 : "+error_cnt);
				    System.out.println("=========================================================");
				    System.out.println("처리 건수 : "+success_cnt);
				    System.out.println("=========================================================");
				    System.out.println("수행 시간 : "+perf_tm + " msec");
				    System.out.println("=========================================================");
                	        	
                	// Summary log row with the real counts, written after the commit. No further
                	// commit follows it in this method.
                	BATTotalTrans.addTotalLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt,success_yn, success_cnt,log_title, log_desc);
   
                     	
                }
	            else
                {
                        // No-data branch. The message names the batch label and the registration
                        // date that found nothing to convert.
                        System.out.println("=========================================================");
                        System.out.println("컨버젼할 " + log_nm + "  데이터가 없습니다(" + reg_dt + ").");
                        System.out.println("=========================================================");
                    
                    
                    String end_dt = "";
                    end_dt = BATTotalUtil.getFormatString("yyyyMMddHHmmss");
                    
                    long perf_tm = (System.currentTimeMillis() - start);
                    
                    // All counts 0, flag 'N' and title DATA NOT EXISTS mark an empty day, as
                    // distinct from a completed run.
                    int source_cnt = 0; // 소스 수 
                	int error_cnt = 0;
                	int success_cnt = 0;
                	String success_yn = "N";
                	String log_title = "DATA NOT EXISTS";
                	String log_desc = "컨버젼할 " + log_nm + " 데이터가 없습니다.";
            		// A connection is obtained here and auto-commit switched off before the log
            		// write. No commit follows it in this method.
            		con = BATTotalUtil.getConnection();
            		con.setAutoCommit(false);
                    BATTotalTrans.addTotalLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt,success_yn, success_cnt,log_title, log_desc);
                                       
                }
		       
	    }catch (IOException ie) {
	    		// IOException path. The message is printed first, then the stack trace, then a
	    		// failure log row, then a rollback.
	    		System.err.println(ie.getMessage() + "\nIOException Error is : ");
	    		ie.printStackTrace();
	    		
	    		String end_dt = "";
                end_dt = BATTotalUtil.getFormatString("yyyyMMddHHmmss");
                
                long perf_tm = (System.currentTimeMillis() - start);
                
                int source_cnt = 0; // 소스 수 
            	int error_cnt = 0;
            	int success_cnt = 0;
            	String success_yn = "N";
            	// A title per exception type lets the log tell IO, SQL and other failures apart;
            	// the description is the exception message.
            	String log_title = "IOException Error";
            	String log_desc = ie.getMessage();
               
                // Failure log with zero counts, written through con before the rollback.
                BATTotalTrans.addTotalLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt,success_yn, success_cnt,log_title, log_desc);
                
                try {
                    // The null check covers a failure before con was assigned. A rollback failure
                    // is only printed.
                    if(con != null) con.rollback();
                }catch(SQLException se1) { se1.printStackTrace(); }
	    		
	    } catch (SQLException se) {
	            // SQL failures outside the per-row catches land here, for example in the count,
	            // the select, a prepare, the existence check or the commit.
	            System.err.println(se.getMessage() + "\nSQLException Error is : ");
	            se.printStackTrace();
	            
	            String end_dt = "";
	            end_dt = BATTotalUtil.getFormatString("yyyyMMddHHmmss");
	            long perf_tm = (System.currentTimeMillis() - start);
	            
	            int source_cnt = 0; // 소스 수 
            	int error_cnt = 0;
            	int success_cnt = 0;
            	String success_yn = "N";
            	String log_title = "SQLException Error";
            	String log_desc = se.getMessage();          	
               
            	// Same zero-count failure log as the other catch blocks, with the title
            	// SQLException Error.
            	BATTotalTrans.addTotalLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt,success_yn, success_cnt,log_title, log_desc);
                
            	try {
                     // Rollback discards every update, insert and flag change of this run that was
                     // not yet committed.
                     if(con != null) con.rollback();
                }catch(SQLException se1) { se1.printStackTrace(); }
	    } catch (Exception e) {
	            // Any other exception, such as a runtime error inside the loop, is printed, logged
	            // and rolled back the same way.
	            System.err.println(e.getMessage() + "\nException Error is : ");
	            e.printStackTrace();

	            String end_dt = "";
	            end_dt = BATTotalUtil.getFormatString("yyyyMMddHHmmss");
	            
	            long perf_tm = (System.currentTimeMillis() - start);
	            
	            int source_cnt = 0; // 소스 수 
            	int error_cnt = 0;
            	int success_cnt = 0;
            	String success_yn = "N";
            	String log_title = "Exception Error";
            	String log_desc = e.getMessage(); 
	            
            	BATTotalTrans.addTotalLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt,success_yn, success_cnt,log_title, log_desc);
	           
            	try {
                    // A rollback failure is printed and not rethrown, so the finally block still
                    // runs.
                    con.rollback();
                }catch(SQLException se1) { se1.printStackTrace(); }
	    } finally {	           
	           
	    		// Runs on every path. The result set, statements and connection listed here are
	    		// closed even after a caught exception.
	    		BATTotalUtil.close(rsSelectS);              
            	BATTotalUtil.close(pstmtSelectS);   
            	BATTotalUtil.close(pstmtInsertT);  
            	BATTotalUtil.close(pstmtUpdateS);     
            	// The connection is closed last, after its result set and statements.
            	BATTotalUtil.close(con);
            	
            	System.out.println("=========================================================");
	    		// Closing banner printed after the closes, whatever the outcome of the run.
	    		System.out.println("생산집계 배치 프로그램 종료");
	    		System.out.println("=========================================================");
	            
	    }
	}
}
