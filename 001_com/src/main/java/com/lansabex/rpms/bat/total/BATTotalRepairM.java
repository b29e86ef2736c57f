/*
 * Copies repair records from the VW_TOTAL_REPAIR view into TB_TOTAL_REPAIR for one batch date,
 * taking only rows whose CONV_FLAG is not 'Y', and then sets CONV_FLAG to 'Y' in TB_CAR_REPAIR for
 * each stored key. The single main method first counts the pending rows. If there are any, it
 * reads them through one cursor and, for each key (VIN, DEALER_CD, CLAIM_NO), runs an UPDATE when
 * the target already holds that key and an INSERT otherwise. All writes share one connection with
 * autocommit off and are committed together after the loop. A failed row is logged and counted
 * without stopping the run. Each path through the try block ends in a BATTotalTrans.addTotalLog
 * call carrying counts, timestamps and a success flag.
 */
package com.lansabex.rpms.bat.total;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;

/**
 * 원본일자 : src_dt - 배치수행일자의 전일
 * 대상일자 : reg_dt(기본) - 배치수행일자
 * 
 */
public class BATTotalRepairM {
	/**
	 * Takes an optional batch date (yyyyMMdd) as the first argument and an optional time (HHmmss)
	 * as the second; the program reads nothing else. A ParseException raised before the try block
	 * below propagates out of main and ends the run without any log entry. Exceptions raised
	 * inside the try are caught, logged and rolled back instead.
	 */
	public static void main(String[] args) throws ParseException {
		
		// One connection carries every query, write, commit and rollback of the run, so the
		// per-row writes and the final commit all belong to one transaction. The finally block
		// closes it.
		Connection con = null;
		// Statements whose names end in S work on the source side (the view and TB_CAR_REPAIR),
		// and those ending in T work on TB_TOTAL_REPAIR. They start as null because most are
		// assigned only when pending source rows exist, and the finally block receives whichever
		// ones were assigned.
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
		// Each result set pairs with the statement of the same suffix. Only rsSelectS stays open
		// across the whole loop; the count results are closed right after their single value is
		// read.
		ResultSet rsCountS = null;
		ResultSet rsSelectS = null;
		ResultSet rsCountT = null;
		ResultSet rsCountTV = null;
		ResultSet rsCountTE = null;
		ResultSet rsCountTI = null;
		
		// Number of pending source rows, taken from the count query. A value of 0 sends the run
		// into the no-data branch, and any other value is reported later as source_cnt.
		int sLine = 0;
		// Position, starting at 1, of the row now being processed. It is printed as the Error Line
		// when a row fails. After the loop it is one more than the number of rows read, which is
		// why the success count subtracts 1.
		int cLine = 1;
		// Wall-clock start in milliseconds. Each log path subtracts it from the current time to
		// get the perf_tm run duration that the summary prints.
		long start = System.currentTimeMillis();
		// Start stamp in yyyyMMddHHmmss form, passed unchanged to every addTotalLog call so that
		// every log row of one run shares the same start value.
		String start_dt = BATTotalUtil.getFormatString("yyyyMMddHHmmss");
		
/***************** 「ARG」필수 Parameter 정의 S *****************/
		
		String reg_dt 	= BATTotalUtil.getFormatString("yyyyMMdd");
		// These defaults apply when the matching argument is missing or blank.
		String reg_tm 	= BATTotalUtil.getFormatString("HHmmss");
		
		/* 『배치수행일자』 */
		if(args.length > 0 && !"".equals(BATTotalUtil.nullCheck(args[0])))
			reg_dt = BATTotalUtil.nullCheck(args[0]);
		/* 『배치수행시간』 */
		if(args.length > 1 && !"".equals(BATTotalUtil.nullCheck(args[1])))
			reg_tm = BATTotalUtil.nullCheck(args[1]);
		
/***************** 「ARG」필수 Parameter 정의 E *****************/
		
		String log_div = "02";  							 	/* 로그구분 : 02/수리집계 */
		// log_nm is used only in the no-data message. log_div is passed to every addTotalLog call,
		// which ties all log rows of this run to the repair batch.
		String log_nm = "수리집계";								/* 로그명  : 수리집계 */
		// src_dt is reg_dt shifted back one day in yyyyMMdd form. It is only printed and passed to
		// the log calls; both source queries filter EDIT_DT on reg_dt, not on src_dt.
		String src_dt = BATTotalUtil.addDays(reg_dt, -1, "yyyyMMdd"); /* 원본일자 : 전일일자 */
		
		System.out.println("=========================================================");
		System.out.println("원본일자 : " + src_dt);
		System.out.println("=========================================================");
		
		// Everything that touches the database runs inside this try. Its three catch blocks each
		// write a failure log and roll back, and the finally block releases the resources on every
		// exit.
		try{

			// One buffer is reused for every SQL text. Each statement is built after setLength(0)
			// empties it; without that call, the new SQL would be appended after the previous
			// statement's text.
			StringBuffer sbQuery = new StringBuffer();
			
			System.out.println("=========================================================");
			System.out.println("시작 시간 : " + start_dt);
			System.out.println("=========================================================");
			
			// The statements below need this connection before they can be prepared, so a failure
			// here lands in the catch blocks with no statement opened yet.
			con = BATTotalUtil.getConnection();
			// With autocommit off, the target writes and the CONV_FLAG updates of all rows stay
			// pending until the single commit after the loop. An exception that reaches the outer
			// catch blocks rolls back every pending change.
			con.setAutoCommit(false);
			
			/* ######## 수리집계_S ######## */
			sbQuery.setLength(0);
			// The count uses the same FROM and WHERE as the row query below, so on unchanged data
			// sLine equals the number of rows the loop will read.
			sbQuery.append(" SELECT COUNT(*) FROM VW_TOTAL_REPAIR                        \n");
			sbQuery.append("  WHERE EDIT_DT = ?                                               \n");
			// Rows already flagged 'Y' are skipped. The loop sets CONV_FLAG to 'Y' in
			// TB_CAR_REPAIR for each key it stores.
			sbQuery.append("       AND CONV_FLAG <> 'Y'                                                     \n");
			
			pstmtCountS = con.prepareStatement(sbQuery.toString());
			// The batch date itself, not the previous day held in src_dt, selects the rows by
			// EDIT_DT.
			pstmtCountS.setString(1, reg_dt);
			rsCountS = pstmtCountS.executeQuery();
			// COUNT(*) yields exactly one row, so this branch normally runs. If it did not, sLine
			// would keep its initial 0 and the run would take the no-data path.
			if (rsCountS.next()) {
				sLine = rsCountS.getInt(1);
			}

			// The count cursor and statement are closed at once because they are not needed again.
			// Both variables keep their now-closed objects.
			BATTotalUtil.close(rsCountS);
			BATTotalUtil.close(pstmtCountS);
			
    		/*############### 컨버젼할 data가 있는지 check_S #################*/
			System.out.println("=========================================================");
			// The label says size, but the value printed is the database count held in sLine.
			System.out.println("listRepair.size() : " + sLine);
			System.out.println("=========================================================");
			/*############### 컨버젼할 data가 있는지 check_E #################*/
			
			/* 수리집계 데이터가 있는 경우  */
			if( !(sLine == 0) ){
				
				/*###############데이터 조회_S #################*/
				sbQuery.setLength(0);
				// Reads every column needed for both the UPDATE and the INSERT. The loop fetches
				// values by column name, so the order here does not have to match the bind order.
				// The key columns VIN, DEALER_CD and CLAIM_NO come first because the loop reads
				// them at the start of each row.
				sbQuery.append(" SELECT                                                                                                                                                                           \n");
				sbQuery.append("              VIN, DEALER_CD, CLAIM_NO, DISTRICT_CD, DISTRICT_NM,                                                                                \n");
				sbQuery.append("              BRANCH_OFFICE_NM, BEF_CLAIM_NO, OFFLINE_DT, OFF_MONTH, SALE_DT,                                                    \n");
				sbQuery.append("              SALE_MONTH, REPAIR_DT, REP_MONTH, REP_CNT, CLAIM_DT,                                                                        \n");
				sbQuery.append("              CLAIM_MONTH, RECOMPENSE_DIV, RECOMPENSE_DIV_NM, REPAIR_FLAG, DELIVER_FLAG,                             \n");
				sbQuery.append("              WAR_EXT_FLAG, DRV_DIST, DRV_DIST_K, SYM_CD, SYM_NM,                                                                           \n");
				sbQuery.append("              CAUSE_CD, CAUSE_NM, PFP, PFPEX_FLAG, CAR_KIND,                                                                                     \n");
				sbQuery.append("              CAR_KIND_NM, PFP_NO, PFP_NM, PFP_NO_NM, PFP_SYSTEM, PFP_SYSTEM_NM,                                          \n");
				sbQuery.append("              PARTCOST, PARTCOST_EURO, PARTCOST_W, PARTCOST_W_EURO, LABORCOST,                                        \n");
				sbQuery.append("              LABORCOST_EURO, SUBLETCOST, SUBLETCOST_EURO, TRACTIONCOST, TRACTIONCOST_EURO,                \n");
				sbQuery.append("              TOTALCOST, TOTALCOST_W, TOTALCOST_EURO, TOTALCOST_W_EURO, WARRANTY_DIV,                             \n");
				sbQuery.append("              WARRANTY_DIV_NM, LPOS, LPOS_NM, MPOS, MPOS_NM,                                                                               \n");
				sbQuery.append("              SPOS, SPOS_NM, MIS, UIO, CAMPAIGN_CD,                                                                                                     \n");
				sbQuery.append("              CAMPAIGN_NM, CLAIM_DESC, EDIT_DT, DEL_FLAG, CLOSE_MONTH,                                                                \n");
				sbQuery.append("              CLOSE_MIS_MONTH, CLOSE_FLAG, WORK_CD1, WORK_NM1, WORK_LABORCOST1,                                       \n");
				sbQuery.append("              WORK_LABORCOST_EURO1, WORK_CD2, WORK_NM2, WORK_LABORCOST2, WORK_LABORCOST_EURO2,    \n");
				sbQuery.append("              WORK_CD3, WORK_NM3, WORK_LABORCOST3, WORK_LABORCOST_EURO3, WORK_CD4,                              \n");
				sbQuery.append("              WORK_NM4, WORK_LABORCOST4, WORK_LABORCOST_EURO4, WORK_CD5, WORK_NM5,                              \n");
				sbQuery.append("              WORK_LABORCOST5, WORK_LABORCOST_EURO5, EXPART_NO1, EXPART_NM1, EXPART_PRICE1,                 \n");
				sbQuery.append("              EXPART_PRICE_EURO1, EXPART_CNT1, EXPART_NO2, EXPART_NM2, EXPART_PRICE2,                                   \n");
				sbQuery.append("              EXPART_PRICE_EURO2, EXPART_CNT2, EXPART_NO3, EXPART_NM3, EXPART_PRICE3,                                   \n");
				sbQuery.append("              EXPART_PRICE_EURO3, EXPART_CNT3, EXPART_NO4, EXPART_NM4, EXPART_PRICE4,                                   \n");
				sbQuery.append("              EXPART_PRICE_EURO4, EXPART_CNT4, EXPART_NO5, EXPART_NM5, EXPART_PRICE5,                                   \n");
				sbQuery.append("              EXPART_PRICE_EURO5, EXPART_CNT5, PROVIDE_CD, PROVIDE_NM,WIP_NO,PIMOF,\t\t\t\t\t\t           \t    \n");
				// No RECOMPENSE_2 or S_PFP columns are read. The loop fills those target columns
				// from RECOMPENSE_DIV, PFP, PFP_NO and PFP_NO_NM instead.
				sbQuery.append("              VEHI_REG_NO, JIWON_FLAG         \t    \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n");
				sbQuery.append("    FROM VW_TOTAL_REPAIR                                                                                                                                           \n");
				sbQuery.append("  WHERE EDIT_DT = ?                                                                                                                                       \n");
				sbQuery.append("       AND CONV_FLAG <> 'Y'                                                                                                                                             \n");

				// This cursor stays open for the whole loop while other statements run on the same
				// connection, so all the per-row queries and writes interleave with its fetches.
				pstmtSelectS = con.prepareStatement(sbQuery.toString());
				pstmtSelectS.setString(1, reg_dt);
				rsSelectS = pstmtSelectS.executeQuery();
				/*###############데이터 조회_E #################*/

				sbQuery.setLength(0);
				// The SET list has 120 assignments and the WHERE clause adds 3 key parameters, for
				// 123 placeholders. The loop fills them with the counter i in exactly this order,
				// so adding or moving a column here requires the same change in the bind sequence.
				sbQuery.append("  UPDATE TB_TOTAL_REPAIR SET                                                  \n");
				sbQuery.append("                DISTRICT_CD = ?,                                                            \n");
				sbQuery.append("                DISTRICT_NM = ?,                                                            \n");
				sbQuery.append("                BRANCH_OFFICE_NM = ?,                                                \n");
				sbQuery.append("                BEF_CLAIM_NO = ?,                                                         \n");
				sbQuery.append("                OFFLINE_DT = ?,                                                              \n");
				sbQuery.append("                OFF_MONTH = ?,                                                              \n");
				sbQuery.append("                SALE_DT = ?,                                                                   \n");
				sbQuery.append("                SALE_MONTH = ?,                                                           \n");
				sbQuery.append("                REPAIR_DT = ?,                                                               \n");
				sbQuery.append("                REP_MONTH = ?,                                                             \n");
				sbQuery.append("                REP_CNT = ?,                                                                  \n");
				sbQuery.append("                CLAIM_DT = ?,                                                                 \n");
				sbQuery.append("                CLAIM_MONTH = ?,                                                          \n");
				sbQuery.append("                RECOMPENSE_DIV = ?,                                                    \n");
				sbQuery.append("                RECOMPENSE_DIV_NM = ?,                                             \n");
				sbQuery.append("                REPAIR_FLAG = ?,                                                           \n");
				sbQuery.append("                DELIVER_FLAG = ?,                                                          \n");
				sbQuery.append("                WAR_EXT_FLAG = ?,                                                       \n");
				sbQuery.append("                DRV_DIST = ?,                                                                 \n");
				sbQuery.append("                DRV_DIST_K = ?,                                                             \n");
				sbQuery.append("                SYM_CD = ?,                                                                   \n");
				sbQuery.append("                SYM_NM = ?,                                                                   \n");
				sbQuery.append("                CAUSE_CD = ?,                                                                \n");
				sbQuery.append("                CAUSE_NM = ?,                                                                \n");
				sbQuery.append("                PFP = ?,                                                                           \n");
				sbQuery.append("                PFPEX_FLAG = ?,                                                             \n");
				sbQuery.append("                CAR_KIND = ?,                                                                  \n");
				sbQuery.append("                CAR_KIND_NM = ?,                                                           \n");
				sbQuery.append("                PFP_NO = ?,                                                                    \n");
				sbQuery.append("                PFP_NM = ?,                                                                    \n");
				sbQuery.append("                PFP_NO_NM = ?,                                                             \n");
				sbQuery.append("                PFP_SYSTEM = ?,                                                           \n");
				sbQuery.append("                PFP_SYSTEM_NM = ?,                                                     \n");
				sbQuery.append("                PARTCOST = ?,                                                               \n");
				sbQuery.append("                PARTCOST_EURO = ?,                                                     \n");
				sbQuery.append("                PARTCOST_W = ?,                                                           \n");
				sbQuery.append("                PARTCOST_W_EURO = ?,                                                \n");
				sbQuery.append("                LABORCOST = ?,                                                             \n");
				sbQuery.append("                LABORCOST_EURO = ?,                                                  \n");
				sbQuery.append("                SUBLETCOST = ?,                                                           \n");
				sbQuery.append("                SUBLETCOST_EURO = ?,                                                \n");
				sbQuery.append("                TRACTIONCOST = ?,                                                       \n");
				sbQuery.append("                TRACTIONCOST_EURO = ?,                                            \n");
				sbQuery.append("                TOTALCOST = ?,                                                             \n");
				sbQuery.append("                TOTALCOST_W = ?,                                                        \n");
				sbQuery.append("                TOTALCOST_EURO = ?,                                                  \n");
				sbQuery.append("                TOTALCOST_W_EURO = ?,                                             \n");
				sbQuery.append("                WARRANTY_DIV = ?,                                                       \n");
				sbQuery.append("                WARRANTY_DIV_NM = ?,                                                 \n");
				sbQuery.append("                LPOS = ?,                                                                       \n");
				sbQuery.append("                LPOS_NM = ?,                                                                \n");
				sbQuery.append("                MPOS = ?,                                                                      \n");
				sbQuery.append("                MPOS_NM = ?,                                                               \n");
				sbQuery.append("                SPOS = ?,                                                                       \n");
				sbQuery.append("                SPOS_NM = ?,                                                                \n");
				sbQuery.append("                MIS = ?,                                                                          \n");
				sbQuery.append("                UIO = ?,                                                                          \n");
				sbQuery.append("                CAMPAIGN_CD = ?,                                                         \n");
				sbQuery.append("                CAMPAIGN_NM = ?,                                                         \n");
				sbQuery.append("                CLAIM_DESC = ?,                                                             \n");
				// EDIT_DT is overwritten with the source value, so the stored row carries the edit
				// date of the view row that was copied.
				sbQuery.append("                EDIT_DT = ?,                                                                    \n");
				sbQuery.append("                DEL_FLAG = ?,                                                                 \n");
				sbQuery.append("                CLOSE_MONTH = ?,                                                         \n");
				sbQuery.append("                CLOSE_MIS_MONTH = ?,                                                  \n");
				// Positions 1 to 65 end here with CLOSE_FLAG. The five work groups that follow
				// take positions 66 to 85.
				sbQuery.append("                CLOSE_FLAG = ?,                                                             \n");

				sbQuery.append("                WORK_CD1 = ?,                                                                \n");
				sbQuery.append("                WORK_NM1 = ?,                                                                \n");
				sbQuery.append("                WORK_LABORCOST1 = ?,                                                 \n");
				sbQuery.append("                WORK_LABORCOST_EURO1 = ?,                                      \n");
				sbQuery.append("                WORK_CD2 = ?,                                                                \n");
				sbQuery.append("                WORK_NM2 = ?,                                                                \n");
				sbQuery.append("                WORK_LABORCOST2 = ?,                                                  \n");
				sbQuery.append("                WORK_LABORCOST_EURO2 = ?,                                       \n");
				sbQuery.append("                WORK_CD3 = ?,                                                                 \n");
				sbQuery.append("                WORK_NM3 = ?,                                                                \n");
				sbQuery.append("                WORK_LABORCOST3 = ?,                                                  \n");
				sbQuery.append("                WORK_LABORCOST_EURO3 = ?,                                       \n");
				sbQuery.append("                WORK_CD4 = ?,                                                                 \n");
				sbQuery.append("                WORK_NM4 = ?,                                                                 \n");
				sbQuery.append("                WORK_LABORCOST4 = ?,                                                  \n");
				sbQuery.append("                WORK_LABORCOST_EURO4 = ?,                                       \n");
				sbQuery.append("                WORK_CD5 = ?,                                                                 \n");
				sbQuery.append("                WORK_NM5 = ?,                                                                 \n");
				sbQuery.append("                WORK_LABORCOST5 = ?,                                                   \n");
				sbQuery.append("                WORK_LABORCOST_EURO5 = ?,                                        \n");

				// The five extra-part groups of five columns each take positions 86 to 110.
				sbQuery.append("                EXPART_NO1 = ?,                                                               \n");
				sbQuery.append("                EXPART_NM1 = ?,                                                               \n");
				sbQuery.append("                EXPART_PRICE1 = ?,                                                           \n");
				sbQuery.append("                EXPART_PRICE_EURO1 = ?,                                                \n");
				sbQuery.append("                EXPART_CNT1 = ?,                                                             \n");
				sbQuery.append("                EXPART_NO2 = ?,                                                               \n");
				sbQuery.append("                EXPART_NM2 = ?,                                                               \n");
				sbQuery.append("                EXPART_PRICE2 = ?,                                                           \n");
				sbQuery.append("                EXPART_PRICE_EURO2 = ?,                                                \n");
				sbQuery.append("                EXPART_CNT2 = ?,                                                              \n");
				sbQuery.append("                EXPART_NO3 = ?,                                                               \n");
				sbQuery.append("                EXPART_NM3 = ?,                                                               \n");
				sbQuery.append("                EXPART_PRICE3 = ?,                                                           \n");
				sbQuery.append("                EXPART_PRICE_EURO3 = ?,                                                \n");
				sbQuery.append("                EXPART_CNT3 = ?,                                                             \n");
				sbQuery.append("                EXPART_NO4 = ?,                                                               \n");
				sbQuery.append("                EXPART_NM4 = ?,                                                               \n");
				sbQuery.append("                EXPART_PRICE4 = ?,                                                          \n");
				sbQuery.append("                EXPART_PRICE_EURO4 = ?,                                               \n");
				sbQuery.append("                EXPART_CNT4 = ?,                                                             \n");
				sbQuery.append("                EXPART_NO5 = ?,                                                               \n");
				sbQuery.append("                EXPART_NM5 = ?,                                                               \n");
				sbQuery.append("                EXPART_PRICE5 = ?,                                                           \n");
				sbQuery.append("                EXPART_PRICE_EURO5 = ?,                                                \n");
				sbQuery.append("                EXPART_CNT5 = ?,                                                              \n");
				sbQuery.append("                PROVIDE_CD = ?,                                                                \n");
				sbQuery.append("                PROVIDE_NM = ?,                                                               \n");
				sbQuery.append("                WIP_NO = ?,                                                                 \t   \n");
				sbQuery.append("                PIMOF = ? ,                                                                \t\t   \n");
				// RECOMPENSE_2 is position 115. The loop binds the source RECOMPENSE_DIV value
				// here, so it duplicates the column set at position 14.
				sbQuery.append("                RECOMPENSE_2 = ?,                                                          \n");
				sbQuery.append("                VEHI_REG_NO = ? ,                                                             \n");
				// S_PFP, S_PFP_NO and S_PFP_NO_NM (positions 117 to 119) are filled from PFP,
				// PFP_NO and PFP_NO_NM, so they repeat values already set earlier in the same
				// statement.
				sbQuery.append("                S_PFP = ? ,                                                                \t\t   \n");
				sbQuery.append("                S_PFP_NO = ? ,                                                                  \n");
				sbQuery.append("                S_PFP_NO_NM = ? ,                                                           \n");
				sbQuery.append("                JIWON_FLAG = ?                                                               \n");
				// The three key columns occupy positions 121 to 123. They choose the one target
				// row that the existence count found for this key.
				sbQuery.append("  WHERE VIN = ?                                                                                 \n");
				sbQuery.append("       AND DEALER_CD = ?                                                                   \n");
				sbQuery.append("       AND CLAIM_NO = ?                                                                      \n");
				// Prepared once before the loop and reused for every row. Each row binds all 123
				// parameters again, so no value from an earlier row survives into the next.
				pstmtUpdateT = con.prepareStatement(sbQuery.toString());
			    
				sbQuery.setLength(0);
				// The column list has the same 123 columns as the UPDATE, with the three key
				// columns placed first instead of last. The placeholder block below must keep the
				// same count.
				sbQuery.append(" INSERT INTO TB_TOTAL_REPAIR                                                                                                                                    \n");
				sbQuery.append(" (                                                                                                                                                                                     \n");
				sbQuery.append("              VIN, DEALER_CD, CLAIM_NO, DISTRICT_CD, DISTRICT_NM,                                                                                \n");
				sbQuery.append("              BRANCH_OFFICE_NM, BEF_CLAIM_NO, OFFLINE_DT, OFF_MONTH, SALE_DT,                                                    \n");
				sbQuery.append("              SALE_MONTH, REPAIR_DT, REP_MONTH, REP_CNT, CLAIM_DT,                                                                        \n");
				sbQuery.append("              CLAIM_MONTH, RECOMPENSE_DIV, RECOMPENSE_DIV_NM, REPAIR_FLAG, DELIVER_FLAG,                             \n");
				sbQuery.append("              WAR_EXT_FLAG, DRV_DIST, DRV_DIST_K, SYM_CD, SYM_NM,                                                                           \n");
				sbQuery.append("              CAUSE_CD, CAUSE_NM, PFP, PFPEX_FLAG, CAR_KIND,                                                                                     \n");
				sbQuery.append("              CAR_KIND_NM, PFP_NO, PFP_NM, PFP_NO_NM, PFP_SYSTEM, PFP_SYSTEM_NM,                                          \n");
				sbQuery.append("              PARTCOST, PARTCOST_EURO, PARTCOST_W, PARTCOST_W_EURO, LABORCOST,                                        \n");
				sbQuery.append("              LABORCOST_EURO, SUBLETCOST, SUBLETCOST_EURO, TRACTIONCOST, TRACTIONCOST_EURO,                \n");
				sbQuery.append("              TOTALCOST, TOTALCOST_W, TOTALCOST_EURO, TOTALCOST_W_EURO, WARRANTY_DIV,                             \n");
				sbQuery.append("              WARRANTY_DIV_NM, LPOS, LPOS_NM, MPOS, MPOS_NM,                                                                               \n");
				sbQuery.append("              SPOS, SPOS_NM, MIS, UIO, CAMPAIGN_CD,                                                                                                     \n");
				sbQuery.append("              CAMPAIGN_NM, CLAIM_DESC, EDIT_DT, DEL_FLAG, CLOSE_MONTH,                                                                \n");
				sbQuery.append("              CLOSE_MIS_MONTH, CLOSE_FLAG, WORK_CD1, WORK_NM1, WORK_LABORCOST1,                                       \n");
				sbQuery.append("              WORK_LABORCOST_EURO1, WORK_CD2, WORK_NM2, WORK_LABORCOST2, WORK_LABORCOST_EURO2,    \n");
				sbQuery.append("              WORK_CD3, WORK_NM3, WORK_LABORCOST3, WORK_LABORCOST_EURO3, WORK_CD4,                              \n");
				sbQuery.append("              WORK_NM4, WORK_LABORCOST4, WORK_LABORCOST_EURO4, WORK_CD5, WORK_NM5,                              \n");
				sbQuery.append("              WORK_LABORCOST5, WORK_LABORCOST_EURO5, EXPART_NO1, EXPART_NM1, EXPART_PRICE1,                 \n");
				sbQuery.append("              EXPART_PRICE_EURO1, EXPART_CNT1, EXPART_NO2, EXPART_NM2, EXPART_PRICE2,                                   \n");
				sbQuery.append("              EXPART_PRICE_EURO2, EXPART_CNT2, EXPART_NO3, EXPART_NM3, EXPART_PRICE3,                                   \n");
				sbQuery.append("              EXPART_PRICE_EURO3, EXPART_CNT3, EXPART_NO4, EXPART_NM4, EXPART_PRICE4,                                   \n");
				sbQuery.append("              EXPART_PRICE_EURO4, EXPART_CNT4, EXPART_NO5, EXPART_NM5, EXPART_PRICE5,                                   \n");
				sbQuery.append("              EXPART_PRICE_EURO5, EXPART_CNT5, PROVIDE_CD, PROVIDE_NM,WIP_NO,      \t\t\t\t\t\t\t\t\t\t\t\n");
				sbQuery.append("              PIMOF,RECOMPENSE_2,VEHI_REG_NO, S_PFP, S_PFP_NO, \t\t\t\t\t\t      \t\t\t\t\t\t\t\t\t\t\t\t\n");
				sbQuery.append("              S_PFP_NO_NM,JIWON_FLAG    \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n");
				sbQuery.append(" )                                                                                                                                                                                     \n");
				sbQuery.append(" VALUES                                                                                                                                                                          \n");
				sbQuery.append(" (                                                                                                                                                                                     \n");
				// Placeholder rows follow the column lines one for one. The seventh row holds six
				// marks to match the six-column CAR_KIND_NM line: 23 rows of five, plus that row
				// of six, plus the final two give 123.
				sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                                                        \n");
				sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                                                        \n");
				sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                                                        \n");
				sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                                                        \n");
				sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                                                        \n");
				sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                                                        \n");
				sbQuery.append("              ?, ?, ?, ?, ?, ?,                                                                                                                                                    \n");
				sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                                                        \n");
				sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                                                        \n");
				sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                                                        \n");
				sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                                                        \n");
				sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                                                        \n");
				sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                                                        \n");
				sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                                                        \n");
				sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                                                        \n");
				sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                                                        \n");
				sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                                                        \n");
				sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                                                        \n");
				sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                                                        \n");
				sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                                                        \n");
				sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                                                        \n");
				sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                                                        \n");
				sbQuery.append("              ?, ?, ?, ?, ?,\t\t                                                                                                                                              \t\n");
				sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                                                \t\t\n");
				sbQuery.append("              ?, ?\t\t\t\t                                                                                                                                                 \t\n");
				sbQuery.append(" )                                                                                                                                                                                     \n");
				// Prepared once and reused for every row that has no existing target key. Each
				// insert binds all 123 parameters again through i.
				pstmtInsertT = con.prepareStatement(sbQuery.toString());

				sbQuery.setLength(0);
				// Marks one source repair row as converted. The key values are bound through the
				// counter j at positions 1 to 3 after each target write that affects exactly one
				// row.
				sbQuery.append("  UPDATE TB_CAR_REPAIR SET                                                                                     \n");
				sbQuery.append("                CONV_FLAG = 'Y'                                                                                           \n");
				sbQuery.append("  WHERE VIN = ?                                                                                                            \n");
				sbQuery.append("       AND DEALER_CD = ?                                                                                               \n");
				sbQuery.append("       AND CLAIM_NO = ?                                                                                                  \n");
				pstmtUpdateS = con.prepareStatement(sbQuery.toString());
				
				sbQuery.setLength(0);
				// A variant of the marking statement that sets CONV_FLAG to 'M' and binds a
				// description at position 1 ahead of the three key values. The loop below never
				// executes it.
				sbQuery.append("  UPDATE TB_CAR_REPAIR SET                                                                                    \n");
				sbQuery.append("                CONV_FLAG = 'M',                                                                                         \n");
				sbQuery.append("                CONV_DESC = ?                                                                                            \n");
				sbQuery.append("  WHERE VIN = ?                                                                                                            \n");
				sbQuery.append("       AND DEALER_CD = ?                                                                                               \n");
				sbQuery.append("       AND CLAIM_NO = ?                                                                                                  \n");
				pstmtUpdateSD = con.prepareStatement(sbQuery.toString());
				
				// Key values of the current cursor row, used only to bind the existence count. The
				// write statements read the key from the cursor again.
				String strVin = "";
				String strDealerCd = "";
				String strClaimNo = "";
				// tLine holds the target count for the current key, and i and j are bind positions
				// for the write and flag statements. All three must return to 0 after each row,
				// which the end of the loop body does.
				int tLine = 0;
				int i = 0;
				int j = 0;
				// Number of rows whose write or flag statement threw. It feeds error_cnt, decides
				// between the 'Y' and 'N' success flags, and is subtracted to get success_cnt.
				int k = 0; /* err cnt */		
				int line_count = 0;
				/* ######## 수리집계_E ######## */
				while (rsSelectS.next()) {
					// Counts rows read. It rises in step with cLine but is not used in any result.
					line_count++;
					strVin = rsSelectS.getString("VIN");
					strDealerCd = rsSelectS.getString("DEALER_CD");
					strClaimNo = rsSelectS.getString("CLAIM_NO");
					/* ######## INSERT_S ######## */
					sbQuery.setLength(0);
					// Checks whether TB_TOTAL_REPAIR already holds this key. The statement is
					// prepared, run and closed once per row. It shares the open transaction, so a
					// key repeated later in the same cursor sees the row inserted earlier in this
					// run and takes the update path.
					sbQuery.append(" SELECT COUNT(*) FROM TB_TOTAL_REPAIR             \n");
					sbQuery.append("  WHERE VIN = ?                                            \n");
					sbQuery.append("       AND DEALER_CD = ?                     \n");
					sbQuery.append("       AND CLAIM_NO = ?                         \n");
					pstmtCountT = con.prepareStatement(sbQuery.toString());
					pstmtCountT.setString(1, strVin);
					pstmtCountT.setString(2, strDealerCd);
					pstmtCountT.setString(3, strClaimNo);
					rsCountT = pstmtCountT.executeQuery();
					// COUNT(*) returns one row. tLine keeps its value only until the reset at the
					// end of the loop body.
					if (rsCountT.next()) {
						tLine = rsCountT.getInt(1);
					}
	
					BATTotalUtil.close(rsCountT);
					BATTotalUtil.close(pstmtCountT);

					// Any count above zero means the key exists, so the row is updated in place; 0
					// means it is inserted. For example, a key already stored yields tLine 1 and
					// the UPDATE, while a new key yields 0 and the INSERT.
					if (tLine > 0){
						// i starts at 0 and is incremented before each bind, so the first value
						// goes to position 1, matching JDBC's one-based parameters.
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("DISTRICT_CD"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("DISTRICT_NM"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("BRANCH_OFFICE_NM"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("BEF_CLAIM_NO"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("OFFLINE_DT"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("OFF_MONTH"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("SALE_DT"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("SALE_MONTH"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("REPAIR_DT"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("REP_MONTH"));
						// getInt returns 0 for a SQL NULL, so a missing REP_CNT is stored as 0.
						// The string columns pass NULL through unchanged.
						i++; pstmtUpdateT.setInt(i, rsSelectS.getInt("REP_CNT"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("CLAIM_DT"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("CLAIM_MONTH"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("RECOMPENSE_DIV"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("RECOMPENSE_DIV_NM"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("REPAIR_FLAG"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("DELIVER_FLAG"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("WAR_EXT_FLAG"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("DRV_DIST"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("DRV_DIST_K"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("SYM_CD"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("SYM_NM"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("CAUSE_CD"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("CAUSE_NM"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("PFP"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("PFPEX_FLAG"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("CAR_KIND"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("CAR_KIND_NM"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("PFP_NO"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("PFP_NM"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("PFP_NO_NM"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("PFP_SYSTEM"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("PFP_SYSTEM_NM"));
						// The cost, price and count columns go through getInt and setInt. A NULL
						// source amount therefore becomes 0 in the target instead of NULL.
						i++; pstmtUpdateT.setInt(i, rsSelectS.getInt("PARTCOST"));
						i++; pstmtUpdateT.setInt(i, rsSelectS.getInt("PARTCOST_EURO"));
						i++; pstmtUpdateT.setInt(i, rsSelectS.getInt("PARTCOST_W"));
						i++; pstmtUpdateT.setInt(i, rsSelectS.getInt("PARTCOST_W_EURO"));
						i++; pstmtUpdateT.setInt(i, rsSelectS.getInt("LABORCOST"));
						i++; pstmtUpdateT.setInt(i, rsSelectS.getInt("LABORCOST_EURO"));
						i++; pstmtUpdateT.setInt(i, rsSelectS.getInt("SUBLETCOST"));
						i++; pstmtUpdateT.setInt(i, rsSelectS.getInt("SUBLETCOST_EURO"));
						i++; pstmtUpdateT.setInt(i, rsSelectS.getInt("TRACTIONCOST"));
						i++; pstmtUpdateT.setInt(i, rsSelectS.getInt("TRACTIONCOST_EURO"));
						i++; pstmtUpdateT.setInt(i, rsSelectS.getInt("TOTALCOST"));
						i++; pstmtUpdateT.setInt(i, rsSelectS.getInt("TOTALCOST_W"));
						i++; pstmtUpdateT.setInt(i, rsSelectS.getInt("TOTALCOST_EURO"));
						i++; pstmtUpdateT.setInt(i, rsSelectS.getInt("TOTALCOST_W_EURO"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("WARRANTY_DIV"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("WARRANTY_DIV_NM"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("LPOS"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("LPOS_NM"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("MPOS"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("MPOS_NM"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("SPOS"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("SPOS_NM"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("MIS"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("UIO"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("CAMPAIGN_CD"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("CAMPAIGN_NM"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("CLAIM_DESC"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("EDIT_DT"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("DEL_FLAG"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("CLOSE_MONTH"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("CLOSE_MIS_MONTH"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("CLOSE_FLAG"));

						i++; pstmtUpdateT.setString(i, rsSelectS.getString("WORK_CD1"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("WORK_NM1"));
						i++; pstmtUpdateT.setInt(i, rsSelectS.getInt("WORK_LABORCOST1"));
						i++; pstmtUpdateT.setInt(i, rsSelectS.getInt("WORK_LABORCOST_EURO1"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("WORK_CD2"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("WORK_NM2"));
						i++; pstmtUpdateT.setInt(i, rsSelectS.getInt("WORK_LABORCOST2"));
						i++; pstmtUpdateT.setInt(i, rsSelectS.getInt("WORK_LABORCOST_EURO2"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("WORK_CD3"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("WORK_NM3"));
						i++; pstmtUpdateT.setInt(i, rsSelectS.getInt("WORK_LABORCOST3"));
						i++; pstmtUpdateT.setInt(i, rsSelectS.getInt("WORK_LABORCOST_EURO3"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("WORK_CD4"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("WORK_NM4"));
						i++; pstmtUpdateT.setInt(i, rsSelectS.getInt("WORK_LABORCOST4"));
						i++; pstmtUpdateT.setInt(i, rsSelectS.getInt("WORK_LABORCOST_EURO4"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("WORK_CD5"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("WORK_NM5"));
						i++; pstmtUpdateT.setInt(i, rsSelectS.getInt("WORK_LABORCOST5"));
						i++; pstmtUpdateT.setInt(i, rsSelectS.getInt("WORK_LABORCOST_EURO5"));

						i++; pstmtUpdateT.setString(i, rsSelectS.getString("EXPART_NO1"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("EXPART_NM1"));
						i++; pstmtUpdateT.setInt(i, rsSelectS.getInt("EXPART_PRICE1"));
						i++; pstmtUpdateT.setInt(i, rsSelectS.getInt("EXPART_PRICE_EURO1"));
						i++; pstmtUpdateT.setInt(i, rsSelectS.getInt("EXPART_CNT1"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("EXPART_NO2"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("EXPART_NM2"));
						i++; pstmtUpdateT.setInt(i, rsSelectS.getInt("EXPART_PRICE2"));
						i++; pstmtUpdateT.setInt(i, rsSelectS.getInt("EXPART_PRICE_EURO2"));
						i++; pstmtUpdateT.setInt(i, rsSelectS.getInt("EXPART_CNT2"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("EXPART_NO3"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("EXPART_NM3"));
						i++; pstmtUpdateT.setInt(i, rsSelectS.getInt("EXPART_PRICE3"));
						i++; pstmtUpdateT.setInt(i, rsSelectS.getInt("EXPART_PRICE_EURO3"));
						i++; pstmtUpdateT.setInt(i, rsSelectS.getInt("EXPART_CNT3"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("EXPART_NO4"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("EXPART_NM4"));
						i++; pstmtUpdateT.setInt(i, rsSelectS.getInt("EXPART_PRICE4"));
						i++; pstmtUpdateT.setInt(i, rsSelectS.getInt("EXPART_PRICE_EURO4"));
						i++; pstmtUpdateT.setInt(i, rsSelectS.getInt("EXPART_CNT4"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("EXPART_NO5"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("EXPART_NM5"));
						i++; pstmtUpdateT.setInt(i, rsSelectS.getInt("EXPART_PRICE5"));
						i++; pstmtUpdateT.setInt(i, rsSelectS.getInt("EXPART_PRICE_EURO5"));
						i++; pstmtUpdateT.setInt(i, rsSelectS.getInt("EXPART_CNT5"));

						i++; pstmtUpdateT.setString(i, rsSelectS.getString("PROVIDE_CD"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("PROVIDE_NM"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("WIP_NO"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("PIMOF"));
						// Position 115 (RECOMPENSE_2) receives RECOMPENSE_DIV again rather than a
						// column of its own.
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("RECOMPENSE_DIV"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("VEHI_REG_NO"));
						// Positions 117 to 119 receive the PFP, PFP_NO and PFP_NO_NM values
						// already bound at positions 25, 29 and 31.
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("PFP"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("PFP_NO"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("PFP_NO_NM"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("JIWON_FLAG"));

						/*####WHERE_S####*/
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("VIN"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("DEALER_CD"));
						i++; pstmtUpdateT.setString(i, rsSelectS.getString("CLAIM_NO"));
						
						try {
							// The source row is flagged only when exactly one target row changed.
							// A result of 0 or more than 1 leaves CONV_FLAG untouched and does not
							// raise k, so that row still counts toward success_cnt.
							if (pstmtUpdateT.executeUpdate() == 1){
								// j is incremented before each bind, giving positions 1 to 3 for
								// VIN, DEALER_CD and CLAIM_NO in the marking statement.
								j++; pstmtUpdateS.setString(j, rsSelectS.getString("VIN"));
								j++; pstmtUpdateS.setString(j, rsSelectS.getString("DEALER_CD"));
								j++; pstmtUpdateS.setString(j, rsSelectS.getString("CLAIM_NO"));

								// The number of flagged rows is not checked. If no TB_CAR_REPAIR
								// row matches the key, nothing is marked and no error is recorded.
								pstmtUpdateS.executeUpdate();
							}
						}catch (SQLException se){
							// This catch covers both the target update and the flagging that
							// follows it. Either failure is logged with the row's key, adds 1 to
							// k, and the loop continues with the next cursor row.
							System.err.println("\nUpdate_SQLException Error is : "+se.getMessage());
							System.out.println("Error Line : " + cLine);
							String end_dt = BATTotalUtil.getFormatString("yyyyMMddHHmmss");
							long perf_tm = System.currentTimeMillis() - start;
							// The per-row log entry carries zero counts and success flag "N". The
							// totals for the whole run are written only by the summary log after
							// the commit.
							int source_cnt = 0;
							int error_cnt = 0;
							int success_cnt = 0;
							String success_yn = "N";
							String log_title = "SQLException Error(pstmtUpdateT)";
							String log_desc = se.getMessage()+"\n"+" Error Line : "+cLine+" \n";
							String log_desc2 = "";
							// The key values are read from the cursor again, which is still on the
							// failed row, so the log names exactly which repair could not be
							// stored.
							log_desc2 = "VIN : "+rsSelectS.getString("VIN")+"\n"+
										"DEALER_CD : "+rsSelectS.getString("DEALER_CD")+"\n"+
										"CLAIM_NO : "+rsSelectS.getString("CLAIM_NO");
							log_desc = log_desc + log_desc2;
							se.printStackTrace();
							// The log call receives the batch connection while its transaction is
							// still open, so it runs before the final commit or any rollback.
							BATTotalTrans.addTotalLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, 
									source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);
							// Each failed row adds exactly one to k, whether the target write or
							// the flagging failed.
							k++;
						}
					} else {
						
						// The INSERT binds the key first, at positions 1 to 3. The remaining binds
						// follow the same order as the UPDATE's SET list, shifted up by three.
						i++; pstmtInsertT.setString(i, rsSelectS.getString("VIN"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("DEALER_CD"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("CLAIM_NO"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("DISTRICT_CD"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("DISTRICT_NM"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("BRANCH_OFFICE_NM"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("BEF_CLAIM_NO"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("OFFLINE_DT"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("OFF_MONTH"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("SALE_DT"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("SALE_MONTH"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("REPAIR_DT"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("REP_MONTH"));
						// As in the update path, getInt turns a NULL REP_CNT into 0 before it is
						// inserted.
						i++; pstmtInsertT.setInt(i, rsSelectS.getInt("REP_CNT"));		
						i++; pstmtInsertT.setString(i, rsSelectS.getString("CLAIM_DT"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("CLAIM_MONTH"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("RECOMPENSE_DIV"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("RECOMPENSE_DIV_NM"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("REPAIR_FLAG")); /*수리여부*/
						i++; pstmtInsertT.setString(i, rsSelectS.getString("DELIVER_FLAG"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("WAR_EXT_FLAG")); /*보증연장여부*/
						i++; pstmtInsertT.setString(i, rsSelectS.getString("DRV_DIST")); /*주행거리*/
						i++; pstmtInsertT.setString(i, rsSelectS.getString("DRV_DIST_K"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("SYM_CD"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("SYM_NM")); /*고장증상명*/
						i++; pstmtInsertT.setString(i, rsSelectS.getString("CAUSE_CD")); 
						i++; pstmtInsertT.setString(i, rsSelectS.getString("CAUSE_NM")); /*고장원인명*/
						i++; pstmtInsertT.setString(i, rsSelectS.getString("PFP"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("PFPEX_FLAG"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("CAR_KIND"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("CAR_KIND_NM"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("PFP_NO")); 
						i++; pstmtInsertT.setString(i, rsSelectS.getString("PFP_NM")); 
						i++; pstmtInsertT.setString(i, rsSelectS.getString("PFP_NO_NM")); /*부품코드명*/
						i++; pstmtInsertT.setString(i, rsSelectS.getString("PFP_SYSTEM")); /*부품분류코드*/
						i++; pstmtInsertT.setString(i, rsSelectS.getString("PFP_SYSTEM_NM"));
						i++; pstmtInsertT.setInt(i, rsSelectS.getInt("PARTCOST"));
						i++; pstmtInsertT.setInt(i, rsSelectS.getInt("PARTCOST_EURO"));
						i++; pstmtInsertT.setInt(i, rsSelectS.getInt("PARTCOST_W"));
						i++; pstmtInsertT.setInt(i, rsSelectS.getInt("PARTCOST_W_EURO"));
						i++; pstmtInsertT.setInt(i, rsSelectS.getInt("LABORCOST")); /*공임총액*/ 
						i++; pstmtInsertT.setInt(i, rsSelectS.getInt("LABORCOST_EURO")); /*공임총액유로*/
						i++; pstmtInsertT.setInt(i, rsSelectS.getInt("SUBLETCOST"));
						i++; pstmtInsertT.setInt(i, rsSelectS.getInt("SUBLETCOST_EURO"));
						i++; pstmtInsertT.setInt(i, rsSelectS.getInt("TRACTIONCOST"));
						i++; pstmtInsertT.setInt(i, rsSelectS.getInt("TRACTIONCOST_EURO"));
						i++; pstmtInsertT.setInt(i, rsSelectS.getInt("TOTALCOST"));	
						i++; pstmtInsertT.setInt(i, rsSelectS.getInt("TOTALCOST_W"));
						i++; pstmtInsertT.setInt(i, rsSelectS.getInt("TOTALCOST_EURO"));
						i++; pstmtInsertT.setInt(i, rsSelectS.getInt("TOTALCOST_W_EURO")); /*총비용유로*/
						i++; pstmtInsertT.setString(i, rsSelectS.getString("WARRANTY_DIV")); /*보증처리구분*/
						i++; pstmtInsertT.setString(i, rsSelectS.getString("WARRANTY_DIV_NM")); /*보증처리구분명*/
						i++; pstmtInsertT.setString(i, rsSelectS.getString("LPOS")); /*대분류순번*/  
						i++; pstmtInsertT.setString(i, rsSelectS.getString("LPOS_NM")); /*대분류명*/
						i++; pstmtInsertT.setString(i, rsSelectS.getString("MPOS")); /*중분류순번*/
						i++; pstmtInsertT.setString(i, rsSelectS.getString("MPOS_NM")); /*중분류명*/
						i++; pstmtInsertT.setString(i, rsSelectS.getString("SPOS")); /*소분류순번*/
						i++; pstmtInsertT.setString(i, rsSelectS.getString("SPOS_NM")); /*소분류명*/
						i++; pstmtInsertT.setString(i, rsSelectS.getString("MIS"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("UIO"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("CAMPAIGN_CD")); /*CAMPAIGN코드*/
						i++; pstmtInsertT.setString(i, rsSelectS.getString("CAMPAIGN_NM")); /*CAMPAIGN명*/
						i++; pstmtInsertT.setString(i, rsSelectS.getString("CLAIM_DESC")); /*CLAIM 사양*/
						i++; pstmtInsertT.setString(i, rsSelectS.getString("EDIT_DT")); /*수정일자*/
						i++; pstmtInsertT.setString(i, rsSelectS.getString("DEL_FLAG"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("CLOSE_MONTH"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("CLOSE_MIS_MONTH"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("CLOSE_FLAG"));

						i++; pstmtInsertT.setString(i, rsSelectS.getString("WORK_CD1"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("WORK_NM1"));
						i++; pstmtInsertT.setInt(i, rsSelectS.getInt("WORK_LABORCOST1"));
						i++; pstmtInsertT.setInt(i, rsSelectS.getInt("WORK_LABORCOST_EURO1"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("WORK_CD2"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("WORK_NM2"));
						i++; pstmtInsertT.setInt(i, rsSelectS.getInt("WORK_LABORCOST2"));
						i++; pstmtInsertT.setInt(i, rsSelectS.getInt("WORK_LABORCOST_EURO2"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("WORK_CD3"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("WORK_NM3"));
						i++; pstmtInsertT.setInt(i, rsSelectS.getInt("WORK_LABORCOST3"));
						i++; pstmtInsertT.setInt(i, rsSelectS.getInt("WORK_LABORCOST_EURO3"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("WORK_CD4"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("WORK_NM4"));
						i++; pstmtInsertT.setInt(i, rsSelectS.getInt("WORK_LABORCOST4"));
						i++; pstmtInsertT.setInt(i, rsSelectS.getInt("WORK_LABORCOST_EURO4"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("WORK_CD5"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("WORK_NM5"));
						i++; pstmtInsertT.setInt(i, rsSelectS.getInt("WORK_LABORCOST5"));
						i++; pstmtInsertT.setInt(i, rsSelectS.getInt("WORK_LABORCOST_EURO5"));

						i++; pstmtInsertT.setString(i, rsSelectS.getString("EXPART_NO1"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("EXPART_NM1"));
						i++; pstmtInsertT.setInt(i, rsSelectS.getInt("EXPART_PRICE1"));
						i++; pstmtInsertT.setInt(i, rsSelectS.getInt("EXPART_PRICE_EURO1"));
						i++; pstmtInsertT.setInt(i, rsSelectS.getInt("EXPART_CNT1"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("EXPART_NO2"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("EXPART_NM2"));
						i++; pstmtInsertT.setInt(i, rsSelectS.getInt("EXPART_PRICE2"));
						i++; pstmtInsertT.setInt(i, rsSelectS.getInt("EXPART_PRICE_EURO2"));
						i++; pstmtInsertT.setInt(i, rsSelectS.getInt("EXPART_CNT2"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("EXPART_NO3"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("EXPART_NM3"));
						i++; pstmtInsertT.setInt(i, rsSelectS.getInt("EXPART_PRICE3"));
						i++; pstmtInsertT.setInt(i, rsSelectS.getInt("EXPART_PRICE_EURO3"));
						i++; pstmtInsertT.setInt(i, rsSelectS.getInt("EXPART_CNT3"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("EXPART_NO4"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("EXPART_NM4"));
						i++; pstmtInsertT.setInt(i, rsSelectS.getInt("EXPART_PRICE4"));
						i++; pstmtInsertT.setInt(i, rsSelectS.getInt("EXPART_PRICE_EURO4"));
						i++; pstmtInsertT.setInt(i, rsSelectS.getInt("EXPART_CNT4"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("EXPART_NO5"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("EXPART_NM5"));
						i++; pstmtInsertT.setInt(i, rsSelectS.getInt("EXPART_PRICE5"));
						i++; pstmtInsertT.setInt(i, rsSelectS.getInt("EXPART_PRICE_EURO5"));
						i++; pstmtInsertT.setInt(i, rsSelectS.getInt("EXPART_CNT5"));

						i++; pstmtInsertT.setString(i, rsSelectS.getString("PROVIDE_CD"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("PROVIDE_NM"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("WIP_NO"));
						
						i++; pstmtInsertT.setString(i, rsSelectS.getString("PIMOF"));
						// Positions 117 to 123 hold RECOMPENSE_2, VEHI_REG_NO, the three S_PFP
						// columns and JIWON_FLAG. They are filled from RECOMPENSE_DIV and the PFP
						// columns exactly as in the update path.
						i++; pstmtInsertT.setString(i, rsSelectS.getString("RECOMPENSE_DIV"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("VEHI_REG_NO"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("PFP"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("PFP_NO"));
						i++; pstmtInsertT.setString(i, rsSelectS.getString("PFP_NO_NM"));
						// i ends at 123 here, which matches the column and placeholder counts of
						// the INSERT.
						i++; pstmtInsertT.setString(i, rsSelectS.getString("JIWON_FLAG"));

						try {
							// A successful insert changes one row, so the source key is flagged.
							// Any other result leaves the source unflagged without counting an
							// error.
							if (pstmtInsertT.executeUpdate() == 1){
								j++; pstmtUpdateS.setString(j, rsSelectS.getString("VIN"));
								j++; pstmtUpdateS.setString(j, rsSelectS.getString("DEALER_CD"));
								j++; pstmtUpdateS.setString(j, rsSelectS.getString("CLAIM_NO"));

								pstmtUpdateS.executeUpdate();
							}
						}catch (SQLException se){
							// An insert failure, such as a constraint violation, is handled like
							// an update failure: it is logged with the key, counted in k, and the
							// loop continues. This path also prints the full log text to standard
							// output.
							System.err.println("\nInsert_SQLException Error is : "+se.getMessage());
							System.out.println("Error Line : " + cLine);
							String end_dt = BATTotalUtil.getFormatString("yyyyMMddHHmmss");
							long perf_tm = System.currentTimeMillis() - start;
							int source_cnt = 0;
							int error_cnt = 0;
							int success_cnt = 0;
							String success_yn = "N";
							// The title names the insert statement even when the exception came
							// from the flagging update that follows it.
							String log_title = "SQLException Error(pstmtInsertT)";
							String log_desc = se.getMessage()+"\n"+" Error Line : "+cLine+" \n";
							String log_desc2 = "";
							log_desc2 = "VIN : "+rsSelectS.getString("VIN")+"\n"+
										"DEALER_CD : "+rsSelectS.getString("DEALER_CD")+"\n"+
										"CLAIM_NO : "+rsSelectS.getString("CLAIM_NO");
							log_desc = log_desc + log_desc2;
							System.out.println("=========================================================");
							System.out.println("log_desc : "+log_desc);
							System.out.println("=========================================================");
							se.printStackTrace();
							BATTotalTrans.addTotalLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, 
																			source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);
							// k rises once for this row, so error_cnt counts failed rows and not
							// individual statements.
							k++;
						}
					}
					// Advances the row position used in error messages and in the success count.
					cLine++;
					// Clearing tLine keeps one row's count from deciding the next row's branch if
					// its count query returned no row.
					tLine = 0;
					// Resetting i is required because each row binds from position 1. Without it,
					// the second row would try position 124 and every later write would fail.
					i = 0;
					// j is reset for the same reason: the marking statement has only three
					// parameters.
					j = 0;
				}
				/*############### 처리 결과 커밋 #################*/
				con.commit();

				// This point is reached only after the commit has succeeded. The values below
				// describe the whole run for the summary printout and log.
				String end_dt = BATTotalUtil.getFormatString("yyyyMMddHHmmss");
				long perf_tm = System.currentTimeMillis() - start; /*수행시간*/
				// source_cnt comes from the count query, while success_cnt below comes from the
				// rows the loop actually read. The two can differ if the view changed between the
				// two queries.
				int source_cnt = sLine; /*수행일자 들어오는 원본 데이터 수*/
				int error_cnt = k; /*에러발생데이터*/
				// Rows read minus failed rows. For example, 10 fetched rows leave cLine at 11, and
				// with 2 failures the result is (11 - 1) - 2 = 8.
				int success_cnt = (cLine - 1) - k; /*처리성공 데이터*/
				String success_yn = ""; /*writeLog성공유무*/
				String log_title = ""; /*로그제목*/
				String log_desc = "";
				if ( k == 0 ){
					// The run is marked "Y" only when no row failed. A single failure turns the
					// summary into "N", even though the other rows have been committed.
					success_yn = "Y";
					log_title = "성공";
					log_desc = "성공";
				} else {
					success_yn = "N";
					log_title = "실패 건수 있음";
					log_desc = "실패 건수 있음";
				}
				System.out.println("\n");
				System.out.println("종료 시간 : "+end_dt);
				System.out.println("=========================================================");
				System.out.println("소스 건수  : "+source_cnt);
				System.out.println("=========================================================");
				System.out.println("에러 건수 : "+error_cnt);
				System.out.println("=========================================================");
				System.out.println("처리 건수 : "+success_cnt);
				System.out.println("=========================================================");
				System.out.println("수행 시간 : "+perf_tm+" msec");
				System.out.println("=========================================================");
				// The summary log is written through the same connection after the commit has
				// already happened.
				BATTotalTrans.addTotalLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, 
																source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);
			} else {
				// No pending rows for reg_dt. Nothing is copied or flagged, and only a "DATA NOT
				// EXISTS" log entry is written.
				System.out.println("=========================================================");
				System.out.println("컨버젼할 "+log_nm+"  데이터가 없습니다.");
				System.out.println("=========================================================");
				String end_dt = BATTotalUtil.getFormatString("yyyyMMddHHmmss");
				long perf_tm = System.currentTimeMillis() - start; /*수행시간*/
				// All counts are zero and the success flag is "N", so an empty day is logged as
				// not successful rather than as a success.
				int source_cnt = 0; /*수행일자 들어오는 원본 데이터 수*/
				int error_cnt = 0; /*에러발생데이터*/
				int success_cnt = 0; /*처리성공 데이터*/
				String success_yn = "N"; /*writeLog성공유무*/
				String log_title = "DATA NOT EXISTS";  /*로그제목*/
				String log_desc = "컨버젼할 "+log_nm+" 데이터가 없습니다." ;
				
				// Replaces con with a new connection, again with autocommit off, and the log call
				// below uses that one. The finally block closes the connection that con refers to
				// at the end.
				con = BATTotalUtil.getConnection();
				con.setAutoCommit(false);
				BATTotalTrans.addTotalLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, 
																source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);
			}
		}catch(IOException ie){
			// Some call in the try block declares IOException; otherwise Java would reject this
			// catch. The handler logs with zero counts and then rolls back any pending changes.
			System.err.println(ie.getMessage()+"\nIOException Error is : ");
			ie.printStackTrace();
			String end_dt = BATTotalUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm = System.currentTimeMillis() - start; /*수행시간*/
			int source_cnt = 0; /*수행일자 들어오는 원본 데이터 수*/
			int error_cnt = 0; /*에러발생데이터*/
			int success_cnt = 0; /*처리성공 데이터*/
			String success_yn = "N"; /*writeLog성공유무*/
			String log_title = "IOException Error";  /*로그제목*/
			String log_desc = ie.getMessage();
			// The log call runs before the rollback, using whatever connection con holds at that
			// moment, which is null if the failure happened while opening it.
			BATTotalTrans.addTotalLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, 
															source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);
			try {
				// Rolling back discards every target insert, update and CONV_FLAG change made
				// since autocommit was turned off, so nothing from this run stays committed unless
				// the failure came after the commit.
				if(con != null) con.rollback();
			} catch (SQLException se1) {
				se1.printStackTrace();
			}
		}catch(SQLException se){
			// Catches SQL failures outside the per-row handlers, such as preparing statements, the
			// count queries, cursor fetches or the commit. The whole run is then treated as
			// failed.
			System.err.println(se.getMessage()+"\nSQLException Error is : ");
			se.printStackTrace();
			String end_dt = BATTotalUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm = System.currentTimeMillis() - start; /*수행시간*/
			int source_cnt = 0; /*수행일자 들어오는 원본 데이터 수*/
			int error_cnt = 0; /*에러발생데이터*/
			int success_cnt = 0; /*처리성공 데이터*/
			String success_yn = "N"; /*writeLog성공유무*/
			String log_title = "SQLException Error";  /*로그제목*/
			String log_desc = se.getMessage();
			BATTotalTrans.addTotalLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, 
															source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);
			try {
				// Same null check and rollback as the IOException path. A failure while rolling
				// back is only printed.
				if(con != null) con.rollback();
			} catch (SQLException se1) {
				se1.printStackTrace();
			}
		}catch (Exception e){
			// Catches any remaining exception, including runtime ones, and logs its message with
			// zero counts.
			System.err.println(e.getMessage()+"\nException Error is : ");
			e.printStackTrace();
			String end_dt = BATTotalUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm = System.currentTimeMillis() - start; /*수행시간*/
			int source_cnt = 0; /*수행일자 들어오는 원본 데이터 수*/
			int error_cnt = 0; /*에러발생데이터*/
			int success_cnt = 0; /*처리성공 데이터*/
			String success_yn = "N"; /*writeLog성공유무*/
			String log_title = "Exception Error";  /*로그제목*/
			String log_desc = e.getMessage();
			BATTotalTrans.addTotalLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, 
						source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);
			try {
				// Rolls back without first checking con for null, unlike the two handlers above.
				con.rollback();
			} catch (SQLException se1) {
				se1.printStackTrace();
			}
		} finally {
			// Runs on every exit from the try, whether it succeeded, found no data or failed. It
			// closes the main cursor and the statements that stayed open across the loop, then the
			// connection.
			BATTotalUtil.close(rsSelectS);
			BATTotalUtil.close(pstmtSelectS);
			BATTotalUtil.close(pstmtInsertT);
			BATTotalUtil.close(pstmtUpdateS);

			// The connection is closed last, after the cursor and statements that were created
			// from it.
			BATTotalUtil.close(con);
			System.out.println("=========================================================");
			// The end banner prints on every path that reaches the finally block, so its presence
			// alone does not show that the run succeeded.
			System.out.println("수리집계 배치 프로그램 종료");
			System.out.println("=========================================================");
		}
	}

}
