/*
 * Copies vehicle rows whose SALE_UPD_DT equals the processing date from VW_TOTAL_CAR into
 * TB_TOTAL_CAR. Each row is upserted by VIN: a per-row COUNT decides between UPDATE and INSERT.
 * When the write touches exactly one row, CONV_FLAG in TB_CAR is set to 'Y' for that VIN. All of
 * this runs on one connection with autocommit off and is committed once after the loop. A result
 * row goes to BATTotalTrans.addTotalLog on every path: no data, finished with or without per-row
 * failures, or an exception that triggers a rollback.
 */
package com.lansabex.rpms.bat.total;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;

/**
 * 판매집계 배치작업
 * VW_TOTAL_CAR의 SALE_UPD_DT를 기준으로 TB_TOTAL_CAR에 반영하고 TB_CAR의 CONV_FLAG를 갱신함
 * 인자: [0] 처리일자(yyyyMMdd), [1] 처리시간(HHmmss)
 */
public class BATTotalSaleM {
	

	/**
	 * Entry point of the batch, run top to bottom in a single call. args[0] overrides the
	 * processing date and args[1] the processing time; a missing or blank argument keeps the value
	 * built at startup. Per-row SQL failures are counted and logged, and the loop goes on.
	 * IOException, SQLException or any other Exception thrown elsewhere in the try block ends the
	 * run through a catch that logs and then rolls back.
	 */
	public static void main(String[] args) throws ParseException {
		
		// One connection carries every query, update and log call in the run, so all row writes
		// share one transaction until the single commit after the loop.
		Connection con = null; //DB접속정보를 담기위한 객체
		
		// The S suffix marks statements on the source side (the view and TB_CAR) and T marks the
		// target TB_TOTAL_CAR; pstmtCountT is re-prepared for every source row.
		PreparedStatement pstmtCountS = null;
		PreparedStatement pstmtSelectS = null;
		PreparedStatement pstmtCountT = null;
		PreparedStatement pstmtCountTV = null;
		PreparedStatement pstmtCountTE = null;
		PreparedStatement pstmtCountTI = null;
		PreparedStatement pstmtInsertT = null;
		PreparedStatement pstmtUpdateT = null;
		PreparedStatement pstmtUpdateS = null;
		PreparedStatement pstmtUpdateSD = null;
		
		// Each result set is paired with the statement of the same suffix and is closed with it
		// through BATTotalUtil.close.
		ResultSet rsCountS = null;
		ResultSet rsSelectS = null;
		ResultSet rsCountT = null;
		ResultSet rsCountTV = null;
		ResultSet rsCountTE = null;
		ResultSet rsCountTI = null;
		
		// Filled from the first COUNT query, then reported as source_cnt in the success log; a
		// value of 0 selects the no-data branch.
		int sLine = 0;  //원천테이블 카운트 전체수
		// Starts at 1 so that it holds the 1-based number of the source row being processed, which
		// the error logs report; after the loop it is one more than the rows read.
		int cLine = 1;  //로그 카운트 번호 생성용 변수
		
		// Millisecond baseline; every perf_tm below is the elapsed time measured against it.
		long start = System.currentTimeMillis();
		// Start timestamp string; it is printed and passed unchanged to every addTotalLog call as
		// start_dt.
		String start_dt = BATTotalUtil.getFormatString("yyyyMMddHHmmss"); //시작일시
		
		// Default processing date and time from BATTotalUtil.getFormatString; the two argument
		// checks below may replace them.
		String reg_dt = BATTotalUtil.getFormatString("yyyyMMdd");
		String reg_tm = BATTotalUtil.getFormatString("HHmmss");
		
		// The length check comes before indexing args, so running with no arguments cannot go out
		// of bounds; a value that is blank after nullCheck keeps the default.
		if(args.length > 0 && !"".equals(BATTotalUtil.nullCheck(args[0]))){
			reg_dt = BATTotalUtil.nullCheck(args[0]);
		}
		
		// Same rule for the time argument, which only matters if at least two arguments are given.
		if(args.length > 1 && !"".equals(BATTotalUtil.nullCheck(args[1]))){
			reg_tm = BATTotalUtil.nullCheck(args[1]);
		}
		
		// Log category code and its display name; log_div goes into every addTotalLog call and
		// log_nm only into the no-data messages.
		String log_div = "01";       //01: 판매집계
		String log_nm = "판매집계";  //log구분 한글명
		// Derived as reg_dt shifted by -1 day in yyyyMMdd form. It is printed and written into the
		// logs only; both source queries filter on reg_dt itself.
		String src_dt = BATTotalUtil.addDays(reg_dt, -1, "yyyyMMdd");  //처리일자 1일전의 일자
		
		System.out.println("=========================================================");
		System.out.println("원본일자 : " + src_dt);
		System.out.println("=========================================================");
		
		// Everything that touches the database lives in this try, so any failure reaches one of
		// the three catches, which write a failure log and roll back.
		try{

			// One buffer is reused for every SQL text; each build starts with setLength(0) so the
			// text of the previous query is not left in front of the next.
			StringBuffer sbQuery = new StringBuffer(); //SQL문장 생성
			
			System.out.println("=========================================================");
			System.out.println("시작 시간 : " + start_dt);
			System.out.println("=========================================================");
			
			// Autocommit is turned off right after connecting, so nothing written by the loop
			// becomes permanent before the explicit commit.
			con = BATTotalUtil.getConnection();
			con.setAutoCommit(false); //SQL 반영은 직접 커밋으로 처리함

            //원천테이블 전체건 COUNTING
			sbQuery.setLength(0);
	        // Counts the rows to process first, so that an empty day takes the no-data branch
	        // without preparing the five other statements.
	        sbQuery.append(" SELECT COUNT(*) FROM VW_TOTAL_CAR                             \n");
	        sbQuery.append( "  WHERE SALE_UPD_DT = ?                                     \n");
			
			System.out.println("=========================================================");
	        System.out.println("Source Table Count : \n\n" + sbQuery);
	        System.out.println("=========================================================");

			// reg_dt is bound as the only parameter, the same value the main SELECT uses, so the
			// count and the rows read should match unless the view changes between the two
			// queries.
			pstmtCountS = con.prepareStatement(sbQuery.toString());
			pstmtCountS.setString(1, reg_dt);
			rsCountS = pstmtCountS.executeQuery();
			
			// COUNT(*) returns one row, so sLine gets the count; the if only guards against an
			// empty result.
			if(rsCountS.next()){
    			sLine = rsCountS.getInt(1);
    		}
			
			// Count cursor and statement are released at once because they are not needed again.
			BATTotalUtil.close(rsCountS);
			BATTotalUtil.close(pstmtCountS);
			
			// Prints the count in sLine under the label "listSale.size()".
			System.out.println("=========================================================");
			System.out.println("listSale.size() : " + sLine);
			System.out.println("=========================================================");
			
			// Non-zero count: read, upsert and commit. Zero: only the no-data log is written.
			if(sLine != 0){
				
				//원천 Query: VW_TOTAL_CAR
				sbQuery.setLength(0); //버퍼 초기화
				// Selects 56 columns. The names here, in the INSERT column list and in the binding
				// calls below must stay in the same order, because the bindings use positional
				// indexes.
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
				sbQuery.append("              PRO_UPD_DT, SALE_UPD_DT , ENG_TYPE, GB_TYPE , CONT_CLAS, USAGE2                                  \n");
				sbQuery.append("    FROM VW_TOTAL_CAR                                                                                                                                \n");
				sbQuery.append( "  WHERE SALE_UPD_DT = ?                                                                                                             \n");
						
				// rsSelectS stays open for the whole loop, and the per-row count statements run on
				// the same connection while it is open.
				pstmtSelectS = con.prepareStatement(sbQuery.toString());
				pstmtSelectS.setString(1, reg_dt);
				// Rows are streamed one at a time by the while loop below; nothing is buffered in
				// memory.
				rsSelectS = pstmtSelectS.executeQuery();
				
				//대상 Table UPDATE문: TB_TOTAL_CAR
                sbQuery.setLength(0); //버퍼 초기화
                // SET lists 55 columns, every selected column except VIN, and VIN is bound as
                // parameter 56 in the WHERE clause. An UPDATE binding block that skips a column
                // shifts every later index.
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
       			sbQuery.append("                CONT_CLAS =? ,                                                                                         \n");
       			sbQuery.append("                USAGE2 = ?                                                                                        \n");
                sbQuery.append("  WHERE VIN = ?                                                                                                  \n");
				
				// Prepared once and reused for every row that already exists; the parameters are
				// rebound each time.
				pstmtUpdateT = con.prepareStatement(sbQuery.toString());
				
				//대상 Table INSERT문: TB_TOTAL_CAR
				sbQuery.setLength(0); //버퍼 초기화
				// Column list and placeholder grid must both hold 56 entries in the same order as
				// the INSERT binding block in the loop.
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
				sbQuery.append("              PRO_UPD_DT, SALE_UPD_DT,  ENG_TYPE, GB_TYPE , CONT_CLAS, USAGE2                                  \n");
				sbQuery.append(" )                                                                                                                                                                     \n");
				sbQuery.append(" VALUES                                                                                                                                                          \n");
				sbQuery.append(" (                                                                                                                                                                     \n");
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
				// Ten lines of five placeholders give 50; this line adds six more, for a total of
				// 56 = 10 × 5 + 6, which matches the six names on the last column line.
				sbQuery.append("              ?, ?, ?, ?,?,?                                                                                                                                       \n");
				sbQuery.append(" )                                                                                                                                                                     \n");
				
				// Prints the built INSERT text.
				System.out.println("Target Table Insert : \n\n" + sbQuery);
				
				// Prepared once; reused for each VIN not yet in TB_TOTAL_CAR.
				pstmtInsertT = con.prepareStatement(sbQuery.toString());
				
				//원천테이블: TB_CAR
				sbQuery.setLength(0);
				// Marks a source vehicle as carried over. It runs only after a target write that
				// reports exactly one affected row.
				sbQuery.append("  UPDATE TB_CAR SET                                                                                                 \n");
				sbQuery.append("                CONV_FLAG = 'Y'                                                                                           \n");
				sbQuery.append("  WHERE VIN = ?                                                                                                            \n");
				
				// Its only parameter is the VIN, always bound at index 1 through j.
				pstmtUpdateS = con.prepareStatement(sbQuery.toString());
				
				//원천테이블: TB_CAR
				sbQuery.setLength(0);
				// Sets CONV_FLAG to 'M' and stores a description, taking the description first and
				// the VIN second.
				sbQuery.append("  UPDATE TB_CAR SET                                                                                                 \n");
				sbQuery.append("                CONV_FLAG = 'M',                                                                                         \n");
				sbQuery.append("                CONV_DESC = ?                                                                                            \n");
				sbQuery.append("  WHERE VIN = ?                                                                                                            \n");
				
				// pstmtUpdateSD is prepared here.
				pstmtUpdateSD = con.prepareStatement(sbQuery.toString());
				
				// i is the running parameter index for the target UPDATE or INSERT, j the index
				// for the TB_CAR flag update, k the number of rows whose target write threw, and
				// tLine the target match count for the current VIN.
				int i = 0; //PrepareStatement 컬럼순번 번호
				int j = 0;
				int k = 0; //에러 카운트
				int tLine = 0; //Target table 건수

				// Holds the VIN of the current row for the existence check.
				String strVin = "";
				
				// One pass per source row: check the target, bind and run UPDATE or INSERT, flag
				// the source on success, and on failure log and count the row without stopping the
				// loop.
				while(rsSelectS.next()){
					
					// This VIN is the key for the existence check, the UPDATE WHERE clause, the
					// INSERT key and the TB_CAR flag update.
					strVin = rsSelectS.getString("VIN");
					
					//TB_TOTAL_CAR에 VIN이 존재하는 지 체크
					sbQuery.setLength(0);
					// Built and prepared again on every row, then closed right after reading, so
					// only one count cursor is open next to the outer result set at a time.
					sbQuery.append(" SELECT COUNT(*) FROM TB_TOTAL_CAR                  \n");
				    sbQuery.append("  WHERE VIN = ?                                            \n");
					
					// Binding strVin limits the count to this vehicle; a count above 1 still takes
					// the UPDATE path.
					pstmtCountT = con.prepareStatement(sbQuery.toString());
					pstmtCountT.setString(1, strVin);
		    		rsCountT = pstmtCountT.executeQuery();
		    		
		    		// COUNT(*) yields one row; tLine becomes 0 when the VIN is absent, which
		    		// selects INSERT.
		    		if(rsCountT.next()){
		    			tLine = rsCountT.getInt(1);
		    		}
		    		
		    		// Closing here, inside the loop, releases each row's count statement before
		    		// the next row prepares its own.
		    		BATTotalUtil.close(rsCountT);
					BATTotalUtil.close(pstmtCountT);
					
					//tLine > 0 > 값이 존재할 경우 Update, 값이 없을 경우 Insert
					if(tLine > 0){ 			//UPDATE 루틴
						
						// UPDATE bindings: i climbs from 1 to 55 through the SET columns in SQL
						// order, then reaches 56 for VIN. Example: VIN2 is 1, CHASSIS is 2, USAGE2
						// is 55.
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("VIN2"));	
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("CHASSIS"));					
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("YEAR_TYPE"));					
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("YEAR_NM"));					
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("VEH_FORM_FORM"));					
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("VEH_FORM_BASE"));					
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("VEH_FORM_ADD"));					
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("VEH_FORM_OPT"));					
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("CAR_SYSTEM"));					
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("AP_MODEL_CD"));					
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("MODEL"));					
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("MODEL_NM"));					
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("USAGE"));					
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("FUEL_TYPE"));					
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("PROJECT"));					
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("PROJECT_SUB"));					
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("MY_EDITION"));					
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("ZONE"));					
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("VEN_CERT_NO"));					
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("PRO_PLAN_DT"));					
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("EX_COLOR"));					
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("EX_COLOR_NM"));					
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("IN_COLOR"));					
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("IN_COLOR_NM"));					
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("CRITE_CAR"));					
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("OFFLINE_FACT"));					
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("OFFLINE_FACT_NM"));					
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("ENGINE_FACT"));					
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("ENG_FORM"));					
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("ENG_NO"));					
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("TM_FORM"));					
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("TM_FORM_NM"));					
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("TM_NO"));				
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("SALE_DISTRICT_CD"));				
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("SALE_DISTRICT_NM"));				
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("SALE_DEALER_CD"));				
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("SALE_BRANCH_OFFICE_NM"));				
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("ENG_PRO_DT"));				
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("OFFLINE_DT"));					
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("OFF_MONTH"));					
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("FAC_COMP_DT"));				
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("SIGNOFF_DT"));					
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("SALE_DT"));					
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("SALE_MONTH"));					
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("MIS_MONTH"));					
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("CUR_EVENT"));					
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("IAS_FLAG"));					
						// Prices are bound as ints. JDBC getInt returns 0 for SQL NULL, so a NULL
						// price in the view is written as 0.
						i += 1;	pstmtUpdateT.setInt(i, rsSelectS.getInt("SALE_PRICE"));					
						i += 1;	pstmtUpdateT.setInt(i, rsSelectS.getInt("SALE_PRICE_EURO"));				
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("PRO_UPD_DT"));				
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("SALE_UPD_DT"));					
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("ENG_TYPE"));				
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("GB_TYPE"));					
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("CONT_CLAS"));				
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("USAGE2"));		
						
						//WHERE 조건
						i += 1;	pstmtUpdateT.setString(i, rsSelectS.getString("VIN"));
						
						// The inner try confines a failed write to this row; control returns to
						// the loop after the catch logs it.
						try{
							
		                	// Only an update count of exactly 1 flags the source. A VIN matching
		                	// no target row or several rows is written where it matches but stays
		                	// unflagged.
		                	if(pstmtUpdateT.executeUpdate() == 1){
		                		
		                		//원천테이블의 CONV_FLAG Update
		                		j += 1;	pstmtUpdateS.setString(j, rsSelectS.getString("VIN"));
		                		// The flag update joins the open transaction and is committed with
		                		// the target write after the loop.
		                		pstmtUpdateS.executeUpdate();
		                	}
		                }catch(SQLException se){
		                	
		                	// Writes the row's error to stderr and its position to stdout, so a
		                	// run log shows which source row failed.
		                	System.err.println("\nUpdate_SQLException Error is : " + se.getMessage());
    	            		System.out.println("Error Line : " + cLine);
    	            		
    	            		String end_dt = BATTotalUtil.getFormatString("yyyyMMddHHmmss"); //종료시간
    	    				long perf_tm = System.currentTimeMillis() - start;  //수행 시간
    	    				// Per-row error logs carry zero counts and "N"; the totals are
    	    				// reported only in the summary log after the loop.
    	    				int source_cnt = 0;       //소스 테이블 전체 건수
    	    				int error_cnt = 0;        //소스 테이블 에러 건수
    	    				int success_cnt = 0;      //처리 성공 건수
    	    				String success_yn = "N";  //성공 여부
    	    				
    	    				String log_title = "SQLException Error(pstmtUpdateT)";//로그 제목
    	    				String log_desc = "";     //로그 내용

    	    				// Message, row number and VIN are joined into one description; for
    	    				// example, a failure on the third row gives "... Error Line : 3"
    	    				// followed by "VIN : " and that row's VIN.
    	    				log_desc = se.getMessage() + "\n" + " Error Line : " + cLine + " \n";
    	    				String log_desc2 = "";
    	    				
    	    				log_desc2 = "VIN : " + rsSelectS.getString("VIN");
    	    				
    	    				log_desc = log_desc + log_desc2; 
    	    				
    	            		se.printStackTrace();
    	         			
    	         			// Logged on the shared connection in the middle of the transaction, so
    	         			// the row's log entry is subject to the same commit or rollback as the
    	         			// batch.
    	         			BATTotalTrans.addTotalLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt,
		                     					success_yn, success_cnt, log_title, log_desc);
    	         			// Each failed row adds one to k, which later decides success_yn and is
    	         			// subtracted from the success count.
    	         			k += 1;
		                }
		            
					} else {  //INSERT 루틴
						
						// INSERT bindings: VIN comes first here, unlike the UPDATE where it is
						// last, so indexes run from 1 for VIN up to 56 for USAGE2.
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("VIN"));
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("VIN2"));
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("CHASSIS"));
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("YEAR_TYPE"));
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("YEAR_NM"));
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("VEH_FORM_FORM"));
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("VEH_FORM_BASE"));
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("VEH_FORM_ADD"));
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("VEH_FORM_OPT"));
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("CAR_SYSTEM"));
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("AP_MODEL_CD"));
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("MODEL"));
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("MODEL_NM"));
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("USAGE"));
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("FUEL_TYPE"));
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("PROJECT"));
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("PROJECT_SUB"));
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("MY_EDITION"));
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("ZONE"));
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("VEN_CERT_NO"));
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("PRO_PLAN_DT"));
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("EX_COLOR"));
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("EX_COLOR_NM"));
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("IN_COLOR"));
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("IN_COLOR_NM"));
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("CRITE_CAR"));				
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("OFFLINE_FACT"));				
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("OFFLINE_FACT_NM"));				
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("ENGINE_FACT"));				
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("ENG_FORM"));
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("ENG_NO"));
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("TM_FORM"));
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("TM_FORM_NM"));
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("TM_NO"));
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("SALE_DISTRICT_CD"));
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("SALE_DISTRICT_NM"));
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("SALE_DEALER_CD"));
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("SALE_BRANCH_OFFICE_NM"));
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("ENG_PRO_DT"));
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("OFFLINE_DT"));
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("OFF_MONTH"));				
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("FAC_COMP_DT"));					
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("SIGNOFF_DT"));					
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("SALE_DT"));					
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("SALE_MONTH"));					
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("MIS_MONTH"));					
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("CUR_EVENT"));					
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("IAS_FLAG"));
						// Same int binding as the UPDATE, so a NULL price is inserted as 0.
						i += 1;	pstmtInsertT.setInt(i, rsSelectS.getInt("SALE_PRICE"));				
						i += 1;	pstmtInsertT.setInt(i, rsSelectS.getInt("SALE_PRICE_EURO"));				
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("PRO_UPD_DT"));
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("SALE_UPD_DT"));						
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("ENG_TYPE"));									
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("GB_TYPE"));								
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("CONT_CLAS"));								
						i += 1;	pstmtInsertT.setString(i, rsSelectS.getString("USAGE2"));							
						
						// The INSERT failure is caught per row in the same way as the UPDATE, so a
						// failed insert does not end the batch.
						try{
							
		                	// An INSERT without an error normally reports 1; only then is the
		                	// source row flagged.
		                	if(pstmtInsertT.executeUpdate() == 1){
		                		
		                		//원천테이블의 CONV_FLAG Update
		                		j += 1;	pstmtUpdateS.setString(j, rsSelectS.getString("VIN"));
		                		// Same source flag update as after the UPDATE, with the VIN at
		                		// index 1.
		                		pstmtUpdateS.executeUpdate();
		                	}
		                }catch(SQLException se){
		                	
		                	// Same reporting as in the UPDATE catch; this branch also prints the
		                	// built log description to stdout before the stack trace.
		                	System.err.println("\nInsert_SQLException Error is : " + se.getMessage());
    	            		System.out.println("Error Line : " + cLine);
    	            		
    	            		String end_dt = BATTotalUtil.getFormatString("yyyyMMddHHmmss"); //종료시간
    	    				long perf_tm = System.currentTimeMillis() - start;  //수행시간
    	    				int source_cnt = 0;       //소스 테이블 전체 건수
    	    				int error_cnt = 0;        //소스 테이블 에러 건수
    	    				int success_cnt = 0;      //처리 성공 건수
    	    				String success_yn = "N";  //성공 여부
    	    				
    	    				// The title names pstmtInsertT, so an insert failure in the logs can
    	    				// be told apart from an update failure.
    	    				String log_title = "SQLException Error(pstmtInsertT)";  //로그 제목
    	    				String log_desc = "";  //로그 내용

    	    				// Built from the message, the row number and the VIN, like the UPDATE
    	    				// error description.
    	    				log_desc = se.getMessage() + "\n" + " Error Line : " + cLine + " \n";
    	    				String log_desc2 = "";
    	    				
    	    				log_desc2 = "VIN : " + rsSelectS.getString("VIN");
    	    				
    	    				log_desc = log_desc + log_desc2;
    	    				
    	    				System.out.println("=========================================================");
    	    				System.out.println("log_desc : " + log_desc);
    	    				System.out.println("=========================================================");
    	    				
    	            		se.printStackTrace();
    	         			
    	         			// The failure log goes through the same connection and transaction as
    	         			// the row writes.
    	         			BATTotalTrans.addTotalLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt,
		                     					success_yn, success_cnt, log_title, log_desc);
    	         			// Counted like an update failure; k does not record which of the two
    	         			// paths failed.
    	         			k += 1;
		                }
					}
					
	                // Incremented for every row read, whether the write succeeded, failed or
	                // changed nothing, so cLine - 1 is always the number of rows read.
	                cLine++; //처리 라인 번호 증가
	                 
	                // Cleared so that the next row's branch depends only on its own count.
	                tLine = 0; //초기화
	                // Parameter indexes must restart at 1 for each row; without this reset the
	                // second row would bind from index 57 on, past the 56 placeholders.
	                i = 0;
	        		// j returns to 0 so that the next flag update binds the VIN at index 1 again.
	        		j = 0;
				}
				
				//배치작업 종료시에 모두 COMMIT
	            con.commit();
	            
				// Reached after the loop's writes were committed together; from here on the
				// summary is built and logged.
				String end_dt = BATTotalUtil.getFormatString("yyyyMMddHHmmss"); //종료시간
				long perf_tm = System.currentTimeMillis() - start;  //수행시간
				// source_cnt comes from the first COUNT query, not from the number of rows the
				// loop read.
				int source_cnt = sLine;   //소스 테이블 전체 건수
				int error_cnt = k;        //소스 테이블 에러 건수
				// Rows read minus failed rows. Example: 10 rows read with 2 failures leaves cLine
				// at 11, so success_cnt = (11 - 1) - 2 = 8. Rows whose write succeeded but changed
				// no target row still count as successes.
				int success_cnt = (cLine - 1) - k;  //처리 성공 건수
				String success_yn = "";   //성공 여부
				
				String log_title = "";    //로그 제목
				String log_desc = "";     //로그 내용

				// One failed row is enough to log the whole run as "N"; success_yn is "Y" only
				// when k is 0.
				if(k == 0) {
					success_yn = "Y";
					log_title = "성공";
					log_desc = "성공";
				} else {
					success_yn = "N";
					log_title = "실패 건수 있음";
					log_desc = "실패 건수 있음";
				}

				// Console summary showing the same values as the log entry below.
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
                
				// Summary log written after the commit, on the same connection; it holds the
				// counts, timestamps and outcome of the run.
				BATTotalTrans.addTotalLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt,
				 					success_yn, success_cnt, log_title, log_desc);
			}else{
				
				// No-data branch: the count for reg_dt was 0, so no target statement was prepared
				// and nothing was written to either table.
				System.out.println("=========================================================");
				System.out.println("컨버젼할 " + log_nm + "  데이터가 없습니다.");
				System.out.println("=========================================================");
				
				String end_dt = BATTotalUtil.getFormatString("yyyyMMddHHmmss"); //종료시간
				long perf_tm = System.currentTimeMillis() - start;  //수행시간
				int source_cnt = 0;       //소스 테이블 전체 건수
				int error_cnt = 0;        //소스 테이블 에러 건수
				int success_cnt = 0;      //처리 성공 건수
				// An empty day is recorded as "N" with zero counts, the same values as the per-row
				// error logs and the exception paths.
				String success_yn = "N";  //성공 여부

				// A fixed title and a Korean description built from log_nm identify the empty run
				// in the log.
				String log_title = "DATA NOT EXISTS";  //로그 제목
				String log_desc = "컨버젼할 " + log_nm + " 데이터가 없습니다.";  //로그 내용 
		    			 
		    	// The no-data log is written through a connection obtained here with autocommit
		    	// off.
		    	con = BATTotalUtil.getConnection();
		    	con.setAutoCommit(false);
		    			 
		    	// Only this log is written in the no-data branch.
		    	BATTotalTrans.addTotalLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt,
		                     					success_yn, success_cnt, log_title, log_desc);
			}
		
		}catch(IOException ie){
			
			// An IOException from any call in the try block ends the run here; the message is
			// printed and the stack trace dumped.
			System.err.println(ie.getMessage() + "\nIOException Error is : ");
			ie.printStackTrace();
			
			// The exception paths log zero counts and "N", whatever rows had been handled before
			// the failure.
			String end_dt = BATTotalUtil.getFormatString("yyyyMMddHHmmss"); //종료시간
			long perf_tm = System.currentTimeMillis() - start;  //수행시간
			int source_cnt = 0;       //소스 테이블 전체 건수
			int error_cnt = 0;        //소스 테이블 에러 건수
			int success_cnt = 0;      //처리 성공 건수
			String success_yn = "N";  //성공 여부

			String log_title = "IOException Error";  //로그 제목
			String log_desc = ie.getMessage(); //로그 내용

			// The log is written before the rollback below, on the same connection.
			BATTotalTrans.addTotalLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt,
					 					success_yn, success_cnt, log_title, log_desc);
			
			try{
    			// The null check covers a failure that happens before a connection was assigned;
    			// otherwise the uncommitted target and flag writes are rolled back.
    			if(con != null) con.rollback();
            }catch(SQLException se1){
            	// A failed rollback is only printed, so the cleanup in finally still runs.
            	se1.printStackTrace();
            }
			
		}catch(SQLException se){
			
			// An SQLException outside the per-row catches, for example in a count query, the
			// SELECT or the commit, aborts the whole batch here.
			System.err.println(se.getMessage() + "\nSQLException Error is : ");
			se.printStackTrace();
			
			String end_dt = BATTotalUtil.getFormatString("yyyyMMddHHmmss"); //종료시간
			long perf_tm = System.currentTimeMillis() - start;  //수행시간
			int source_cnt = 0;       //소스 테이블 전체 건수
			int error_cnt = 0;        //소스 테이블 에러 건수
			int success_cnt = 0;      //처리 성공 건수
			String success_yn = "N";  //성공 여부

			String log_title = "SQLException Error";  //로그 제목
			String log_desc = se.getMessage(); //로그 내용

			// Logs the SQL error message as the description, with zero counts and "N".
			BATTotalTrans.addTotalLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt,
					 					success_yn, success_cnt, log_title, log_desc);
			
			try{
    			// Rolls back every uncommitted row write and flag update from the loop when a
    			// connection exists.
    			if(con != null) con.rollback();
            }catch(SQLException se1){
            	se1.printStackTrace();
            }
			
		}catch(Exception e){
				
			// Catches any other exception from the try block, including unchecked ones, with the
			// same log-then-rollback handling.
			System.err.println(e.getMessage() + "\nException Error is : ");
			e.printStackTrace();
			
			String end_dt = BATTotalUtil.getFormatString("yyyyMMddHHmmss"); //종료시간
			long perf_tm = System.currentTimeMillis() - start;  //수행시간
			int source_cnt = 0;       //소스 테이블 전체 건수
			int error_cnt = 0;        //소스 테이블 에러 건수
			int success_cnt = 0;      //처리 성공 건수
			String success_yn = "N";  //성공 여부

			String log_title = "Exception Error";  //로그 제목
			String log_desc = e.getMessage(); //로그 내용

			// Logs the exception's message with title "Exception Error".
			BATTotalTrans.addTotalLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt,
					 					success_yn, success_cnt, log_title, log_desc);
			
			try{
    			// Undoes the uncommitted loop writes; a failed rollback is printed and execution
    			// continues into finally.
    			con.rollback();
            }catch(SQLException se1){
            	se1.printStackTrace();
            }
			
		}finally{
			
			// Runs on every path. It closes the main result set, the SELECT, the INSERT, the
			// TB_CAR flag update and the connection through BATTotalUtil.close.
			BATTotalUtil.close(rsSelectS);
			BATTotalUtil.close(pstmtSelectS);
			BATTotalUtil.close(pstmtInsertT);
			BATTotalUtil.close(pstmtUpdateS);
			BATTotalUtil.close(con);
			
			// The end banner prints after cleanup on every path, so it appears once per run.
			System.out.println("=========================================================");
			System.out.println("판매집계 배치 프로그램 종료");
			System.out.println("=========================================================");
				
		}
		
	}
	
}
