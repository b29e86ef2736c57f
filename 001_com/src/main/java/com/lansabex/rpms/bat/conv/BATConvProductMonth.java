/*
 * Converts one registration batch of production rows from the TB_INTF_PRODUCT interface table into
 * TB_CAR inside a single JDBC transaction. main takes the batch date and time from the arguments,
 * or from today and now when they are absent, and counts unconverted rows in the latest load of
 * that date. If there are none, it writes a "no data" log entry and stops. Otherwise it reads the
 * same rows through VW_INTF_PRODUCT, inserts each VIN not yet in TB_CAR, and flags the source row
 * 'Y' after a successful insert or 'M' with a reason when a reference-code lookup through
 * BATConvTrans finds nothing. All this work is committed once after the loop, and each outcome,
 * including each failed insert and any escaping exception, is recorded through
 * BATConvTrans.addConvLog.
 */
package com.lansabex.rpms.bat.conv;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;

/**
 * Holds only the static entry point of the production conversion batch; all state lives in local
 * variables of main.
 */
public class BATConvProductMonth
{
	
	//main()
	public static void main(String [] args) throws ParseException 
	{

		// con is shared by every statement below and runs with auto-commit off, so the inserts and
		// flag updates of one run form one transaction. That transaction ends with the commit
		// after the loop, or with a rollback in one of the outer handlers.
		Connection con				= null;
		PreparedStatement pstmtCountS		= null;
		PreparedStatement pstmtSelectS		= null;
		PreparedStatement pstmtCountT		= null;
		PreparedStatement pstmtCountTV		= null;
		PreparedStatement pstmtCountTE		= null;
		PreparedStatement pstmtCountTI		= null;
		PreparedStatement pstmtInsertT		= null;
		PreparedStatement pstmtUpdateT		= null;
		PreparedStatement pstmtUpdateS		= null;
		PreparedStatement pstmtUpdateSD		= null;
		ResultSet rsCountS					= null;
		ResultSet rsSelectS					= null;
		ResultSet rsCountT					= null;
		ResultSet rsCountTV					= null;
		ResultSet rsCountTE					= null;
		ResultSet rsCountTI					= null;
		// sLine holds the unconverted row count from the first query, and only it chooses between
		// the conversion path and the no-data path. It is also reported as the summary's source
		// count.
		int sLine		= 0;
		// cLine starts at 1 and is incremented after each source row, so while row n is being
		// processed it equals n. That value is written as "Error Line" in per-row logs, and after
		// the loop cLine - 1 is the number of rows read.
		int cLine		= 1; 		//raw 계수(프로그램 성공/에러 수)
		// start is the base for perf_tm, the elapsed milliseconds printed in the final summary.
		long start		= System.currentTimeMillis();
		// start_dt marks the run start in every log entry, while reg_dt and reg_tm default to the
		// current date and time when no arguments are given.
		String start_dt	= BATConvUtil.getFormatString("yyyyMMddHHmmss");
		String reg_dt	= BATConvUtil.getFormatString("yyyyMMdd");
		String reg_tm	= BATConvUtil.getFormatString("HHmmss");
		// A non-empty first argument replaces today's date as the batch REG_DT. It is passed to
		// addDays with the yyyyMMdd pattern and bound unchanged into the source queries, so it has
		// to follow that same form.
		if (args.length > 0 && !"".equals(BATConvUtil.nullCheck(args[0]))) {
			reg_dt 		= BATConvUtil.nullCheck(args[0]);
		}
		// A non-empty second argument replaces the current time. reg_tm is only written to the
		// conversion log; the source rows are chosen by the latest REG_TM stored for reg_dt, not
		// by this value.
		if (args.length > 1 && !"".equals(BATConvUtil.nullCheck(args[1]))) {
			reg_tm		= BATConvUtil.nullCheck(args[1]);
		}
		// log_div and log_nm tag this job in every addConvLog entry and in the no-data message.
		String log_div	= "08";
		String log_nm	= "생산정보";
		// src_dt is one day before reg_dt and appears only in the console banner and the log
		// entries.
		String src_dt	= BATConvUtil.addDays(reg_dt, -1, "yyyyMMdd");		
		System.out.println("=========================================================");
		System.out.println("원본일자 : " + src_dt);
		System.out.println("=========================================================");

		// Everything above this try, addDays included, runs outside the handlers below, so a
		// ParseException raised there leaves main through its throws clause instead of being
		// logged.
		try {
			
			// One buffer is reused for every SQL text, and each build starts with setLength(0) so
			// that no earlier statement text is carried into the next one.
			StringBuffer sbQuery = new StringBuffer();

			System.out.println("=========================================================");
			System.out.println("시작 시간 : "+start_dt);
			System.out.println("=========================================================");
			
			//데이타 베이스 연결
			con	= BATConvUtil.getConnection();
			// With auto-commit off, nothing written during the loop is persisted until
			// con.commit() runs after it.
			con.setAutoCommit(false); 		//set auto commit mode to false

			//source 테이블 계수 체크
			sbQuery.setLength(0);
			// Counts rows of the newest load for reg_dt only: the subquery picks MAX(REG_TM) on
			// that date, so earlier loads of the same day are ignored. In SQL, "<> 'Y'" is not
			// true for NULL, so rows with a NULL CONV_FLAG are excluded, while rows flagged 'M'
			// are counted again.
			sbQuery.append(" SELECT COUNT(*) FROM TB_INTF_PRODUCT " + "                       \n");
			sbQuery.append("  WHERE REG_DT = ?  " + "                                              \n");
			sbQuery.append("       AND REG_TM = (SELECT MAX(REG_TM) " + "                      \n");
			sbQuery.append("                                   FROM TB_INTF_PRODUCT" + "                         \n");
			sbQuery.append("                                 WHERE REG_DT = ?) " + "              \n");
			sbQuery.append("       AND CONV_FLAG <> 'Y'" + "                                                    \n");
			System.out.println("=========================================================");
			System.out.println("Source Table Count" + reg_dt + " : " + "\n\n" + sbQuery.toString());
			System.out.println("=========================================================");		
			pstmtCountS	= con.prepareStatement(sbQuery.toString());
			pstmtCountS.setString(1, reg_dt);
			pstmtCountS.setString(2, reg_dt);
			rsCountS	= pstmtCountS.executeQuery();
			// COUNT(*) returns exactly one row, so sLine stays 0 only when the count itself is
			// zero.
			if (rsCountS.next())
			{
				sLine = rsCountS.getInt(1);
			}
			// The count statement is closed right away; only the select, insert and flag
			// statements stay open for the loop.
			BATConvUtil.close(rsCountS);
			BATConvUtil.close(pstmtCountS);
			System.out.println("=========================================================");
			System.out.println("listProduct.size() : " + sLine);
			System.out.println("=========================================================");

			// A count of zero skips all statement preparation and goes to the branch that logs
			// "DATA NOT EXISTS" with success_yn "N".
			if (sLine != 0) {
				// source 테이블 데이타 select문
				sbQuery.setLength(0);
				// Reads the rows through the VW_INTF_PRODUCT view, but REG_TM still comes from the
				// table's maximum. The summary's source count comes from the table count above,
				// while its success count comes from the rows this query returns.
				sbQuery.append(" SELECT" + "                                                                                                             \n");
				sbQuery.append("              REG_DT, REG_TM, SEQ, SRC_DT, VIN, " + "                                                             \n");
				sbQuery.append("              VEH_FORM_FORM, VEH_FORM_BASE, VEH_FORM_ADD, VEH_FORM_OPT, CAR_SYSTEM, " + " \n");
				sbQuery.append("              AP_MODEL_CD, VEN_CERT_NO, PRO_PLAN_DT, EX_COLOR, IN_COLOR, " + "           \n");
				sbQuery.append("              CRITE_CAR, OFFLINE_FACT, ENGINE_FACT, ENG_FORM, ENG_NO, " + "                     \n");
				sbQuery.append("              TM_FORM, TM_NO, DEALER_CD, ENG_PRO_DT, OFFLINE_DT, " + "                            \n");
				sbQuery.append("              OFF_MONTH, FAC_COMP_DT, SIGNOFF_DT, SALE_DT, SALE_MONTH, " + "               \n");
				sbQuery.append("              CUR_EVENT, IAS_FLAG, SALE_PRICE, SALE_PRICE_EURO, PRO_UPD_DT, " + "          \n");
				sbQuery.append("              SALE_UPD_DT" + "                                                                                    \n");
				sbQuery.append("    FROM VW_INTF_PRODUCT" + "                                                                           \n");
				sbQuery.append("  WHERE REG_DT = ? " + "                                                                        \n");
				sbQuery.append("       AND REG_TM = (SELECT MAX(REG_TM) " + "                                              \n");
				sbQuery.append("                                  FROM TB_INTF_PRODUCT" + "                                \n");
				sbQuery.append("                                 WHERE REG_DT = ?) " + "                    \n");
				sbQuery.append("       AND CONV_FLAG <> 'Y' " + "                                                                     \n");
				System.out.println("=========================================================");
				System.out.println("Source Table Select : " + "\n\n" + sbQuery);
				System.out.println("=========================================================");
				// Both placeholders receive reg_dt: the first filters the view, the second feeds
				// the MAX(REG_TM) subquery.
				pstmtSelectS = con.prepareStatement(sbQuery.toString());
				pstmtSelectS.setString(1, reg_dt);
				pstmtSelectS.setString(2, reg_dt);
				rsSelectS = pstmtSelectS.executeQuery();
								
				//TB_CAR 업데이트문 (실행되지 않음)
				sbQuery.setLength(0);
				sbQuery.append("  UPDATE TB_CAR SET" + "                                                                                      \n");
				sbQuery.append("                VEH_FORM_FORM = ?,  " + "                                                                   \n");
				sbQuery.append("                VEH_FORM_BASE = ?, " + "                                                   \n");
				sbQuery.append("                VEH_FORM_ADD = ?, " + "                                                  \n");
				sbQuery.append("                VEH_FORM_OPT = ?, " + "                                                  \n");
				sbQuery.append("                CAR_SYSTEM = ?, " + "                                                        \n");
				sbQuery.append("                AP_MODEL_CD = ?, " + "                                                     \n");
				sbQuery.append("                VEN_CERT_NO = ?, " + "                                                      \n");
				sbQuery.append("                PRO_PLAN_DT = ?, " + "                                                      \n");
				sbQuery.append("                EX_COLOR = ?, " + "                                                            \n");
				sbQuery.append("                IN_COLOR = ?, " + "                                                            \n");
				sbQuery.append("                CRITE_CAR = ?, " + "                                                           \n");
				sbQuery.append("                OFFLINE_FACT = ?, " + "                                                     \n");
				sbQuery.append("                ENGINE_FACT = ?, " + "                                                      \n");
				sbQuery.append("                ENG_FORM = ?, " + "                                                            \n");
				sbQuery.append("                ENG_NO = ?, " + "                                                                 \n");
				sbQuery.append("                TM_FORM = ?, " + "                                                              \n");
				sbQuery.append("                TM_NO = ?, " + "                                                                   \n");
				sbQuery.append("                DEALER_CD = ?, " + "                                                            \n");
				sbQuery.append("                ENG_PRO_DT = ?, " + "                                                         \n");
				sbQuery.append("                OFFLINE_DT = ?, " + "                                                            \n");
				sbQuery.append("                OFF_MONTH = ?, " + "                                                           \n");
				sbQuery.append("                FAC_COMP_DT = ?, " + "                                                       \n");
				sbQuery.append("                SIGNOFF_DT = ?, " + "                                                           \n");
				sbQuery.append("                SALE_DT = ?, " + "                                                                 \n");
				sbQuery.append("                SALE_MONTH = ?, " + "                                                             \n");
				sbQuery.append("                CUR_EVENT = ?, " + "                                                                \n");
				sbQuery.append("                IAS_FLAG = ?, " + "                                                                   \n");
				sbQuery.append("                SALE_PRICE = ?, " + "                                                               \n");
				sbQuery.append("                SALE_PRICE_EURO = ?, " + "                                                    \n");
				sbQuery.append("                PRO_UPD_DT = ?, " + "                                                              \n");
				sbQuery.append("                SALE_UPD_DT = ? " + "                                                              \n");
				sbQuery.append("  WHERE VIN = ? " + "                                                                                                      \n");
				pstmtUpdateT= con.prepareStatement(sbQuery.toString());				
				
				//destination 테이블에 insert
				sbQuery.setLength(0);
				// The insert lists 31 columns with 31 placeholders, and the loop binds them
				// through a running index. Any change to this column list must be mirrored in the
				// binding order below.
				sbQuery.append(" INSERT INTO TB_CAR " + "                                                                                                                       \n");
				sbQuery.append(" ( " + "                                                                                                                                                       \n");
				sbQuery.append("              VIN, " + "                                                                                                                                     \n");
				sbQuery.append("              VEH_FORM_FORM, VEH_FORM_BASE, VEH_FORM_ADD, VEH_FORM_OPT, CAR_SYSTEM, " + " \n");
				sbQuery.append("              AP_MODEL_CD, VEN_CERT_NO, PRO_PLAN_DT, EX_COLOR, IN_COLOR, " + "           \n");
				sbQuery.append("              CRITE_CAR, OFFLINE_FACT, ENGINE_FACT, ENG_FORM, ENG_NO, " + "                     \n");
				sbQuery.append("              TM_FORM, TM_NO, DEALER_CD, ENG_PRO_DT, OFFLINE_DT, " + "                            \n");
				sbQuery.append("              OFF_MONTH, FAC_COMP_DT, SIGNOFF_DT, SALE_DT, SALE_MONTH, " + "               \n");
				sbQuery.append("              CUR_EVENT, IAS_FLAG, SALE_PRICE, SALE_PRICE_EURO, PRO_UPD_DT, " + "          \n");
				sbQuery.append("              SALE_UPD_DT" + "                                                                                    \n");
				sbQuery.append(" )" + "                                                                                                                                                       \n");
				sbQuery.append(" VALUES " + "                                                                                                                                            \n");
				sbQuery.append(" ( " + "                                                                                                                                                       \n");
				sbQuery.append("              ?, " + "                                                                                                                                         \n");
				sbQuery.append("              ?, ?, ?, ?, ?, " + "                                                                                                                          \n");
				sbQuery.append("              ?, ?, ?, ?, ?, " + "                                                                                                                          \n");
				sbQuery.append("              ?, ?, ?, ?, ?, " + "                                                                                                                          \n");
				sbQuery.append("              ?, ?, ?, ?, ?, " + "                                                                                                                          \n");
				sbQuery.append("              ?, ?, ?, ?, ?, " + "                                                                                                                          \n");
				sbQuery.append("              ?, ?, ?, ?, ?, " + "                                                                                                                          \n");
				sbQuery.append("              ? " + "                                                                                                                                          \n");
				sbQuery.append(" )" + "                                                                                                                                                       \n");
				pstmtInsertT = con.prepareStatement(sbQuery.toString());								
				
				//source 테이블 처리플래그 Y업데이트
				sbQuery.setLength(0);
				// Marks one source row as converted by its full key REG_DT, REG_TM and SEQ, taken
				// from the row being processed.
				sbQuery.append("  UPDATE TB_INTF_PRODUCT SET " + "                                                                                \n");
				sbQuery.append("                CONV_FLAG = 'Y' " + "                                                                                          \n");
				sbQuery.append("  WHERE REG_DT = ? " + "                                                                                                    \n");
				sbQuery.append("       AND REG_TM = ? " + "                                                                                                    \n");
				sbQuery.append("       AND SEQ = ? " + "                                                                                                            \n");
				pstmtUpdateS = con.prepareStatement(sbQuery.toString());

				//source 테이블 에러내용 추가
				sbQuery.setLength(0);
				// Sets CONV_FLAG to 'M' and stores a reason text for a row whose reference code
				// was not found. For the same row it runs after the 'Y' update, so the later 'M'
				// is the flag that remains.
				sbQuery.append("  UPDATE TB_INTF_PRODUCT SET " + "                                                                                \n");
				sbQuery.append("                CONV_FLAG = 'M', " + "                                                                                          \n");
				sbQuery.append("                CONV_DESC = ? " + "                                                                                             \n");
				sbQuery.append("  WHERE REG_DT = ? " + "                                                                                                    \n");
				sbQuery.append("       AND REG_TM = ? " + "                                                                                                    \n");
				sbQuery.append("       AND SEQ = ? " + "                                                                                                            \n");
				pstmtUpdateSD = con.prepareStatement(sbQuery.toString());

				//변수 정의		
				String strVin				= ""; //전장번호
				String strApModelCd			= ""; //AP모델코드
				String strVenCertNo			= ""; //배기인증코드
				String strExColor			= ""; //외장색상코드
				String strInColor			= ""; //내장색상코드
				// tLine to tiLine receive the per-row lookup counts, and each is reset to 0 at the
				// end of the row.
				int tLine					= 0; //차량정보Count	
				int taLine					= 0; //AP모델Count
				int tvLine					= 0; //배기인증코드Count
				int teLine					= 0; //외장색상코드Count
				int tiLine					= 0; //내장색상코드Count
				// i, j and l are running parameter indexes for the insert, the 'Y' update and the
				// 'M' update. They are reset to 0 after each row so every row binds from index 1
				// again; without that reset the second row would try to bind insert parameter 32.
				int i						= 0; //pstmtInsertT 
				int j						= 0; //pstmtUpdateS
				// k counts only insert attempts that threw SQLException. A row with a missing
				// reference code is not counted here.
				int k						= 0; //에러count
				int l						= 0; //pstmtUpdateSD 
						
				//source 데이터 한 건씩 처리
				while (rsSelectS.next()) {
					strVin	= rsSelectS.getString("VIN");

					//검색 전장번호
					sbQuery.setLength(0);
					sbQuery.append(" SELECT COUNT(*) FROM TB_CAR " + "                              \n");
					sbQuery.append("  WHERE VIN = ? " + "                                            \n");
					// A new count statement is prepared, run and closed for every source row.
					pstmtCountT = con.prepareStatement(sbQuery.toString());
					pstmtCountT.setString(1, strVin);
					rsCountT	= pstmtCountT.executeQuery();
					if (rsCountT.next()) {
						tLine	= rsCountT.getInt(1);
					}
					BATConvUtil.close(rsCountT);
					BATConvUtil.close(pstmtCountT);

					//데이타가 없을 경우 insert
					if (tLine == 0) {
						i++;
						// Each i++ runs before its setter, so VIN binds to parameter 1 and
						// SALE_UPD_DT to parameter 31, in the insert's column order.
						pstmtInsertT.setString(i, rsSelectS.getString("VIN"));
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("VEH_FORM_FORM"));
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("VEH_FORM_BASE"));
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("VEH_FORM_ADD"));
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("VEH_FORM_OPT"));
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("CAR_SYSTEM"));
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("AP_MODEL_CD"));
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("VEN_CERT_NO"));
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("PRO_PLAN_DT"));
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("EX_COLOR"));
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("IN_COLOR"));
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("CRITE_CAR"));
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("OFFLINE_FACT"));
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("ENGINE_FACT"));
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("ENG_FORM"));
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("ENG_NO"));
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("TM_FORM"));
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("TM_NO"));
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("DEALER_CD"));
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("ENG_PRO_DT"));						
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("OFFLINE_DT"));
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("OFF_MONTH"));
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("FAC_COMP_DT"));
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("SIGNOFF_DT"));
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("SALE_DT"));
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("SALE_MONTH"));
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("CUR_EVENT"));
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("IAS_FLAG"));
						i++;
						// JDBC getInt returns 0 for SQL NULL, so a missing SALE_PRICE or
						// SALE_PRICE_EURO is inserted as 0.
						pstmtInsertT.setInt(i, rsSelectS.getInt("SALE_PRICE"));
						i++;
						pstmtInsertT.setInt(i, rsSelectS.getInt("SALE_PRICE_EURO"));
						i++;
						// PRO_UPD_DT is filled with the batch date reg_dt, not with the source
						// row's PRO_UPD_DT column.
						pstmtInsertT.setString(i, reg_dt);
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("SALE_UPD_DT"));
						
						strApModelCd= rsSelectS.getString("AP_MODEL_CD");
						strVenCertNo= rsSelectS.getString("VEN_CERT_NO");
						strExColor	= rsSelectS.getString("EX_COLOR");
						strInColor	= rsSelectS.getString("IN_COLOR");
								
						//검색 AP모델코드
						taLine=BATConvTrans.countApModelCd(con,strApModelCd);
						if(taLine > 0){
							//검색 배기인증번호
							tvLine=BATConvTrans.countVenCertNo(con,strVenCertNo);
							if(tvLine > 0){
								//검색 외장색상코드
								teLine=BATConvTrans.countExColor(con,strExColor);
								if(teLine > 0){
									//검색 내장색상코드
									tiLine=BATConvTrans.countInColor(con,strInColor);
									if(tiLine > 0){
										//insert
										try{
											// Full-match path: executeUpdate returns the number of
											// inserted rows, and only a result of exactly 1 leads
											// to the 'Y' flag.
											int cnt = pstmtInsertT.executeUpdate();
											if(cnt == 1){ //정상
												//source 테이블 처리플래그 Y업데이트
												j++;
												// j advances before each setter, so REG_DT, REG_TM
												// and SEQ fill parameters 1 to 3 of the 'Y' update.
												pstmtUpdateS.setString(j, rsSelectS.getString("REG_DT"));
												j++;
												pstmtUpdateS.setString(j, rsSelectS.getString("REG_TM"));
												j++;
												pstmtUpdateS.setInt(j, rsSelectS.getInt("SEQ"));
												pstmtUpdateS.executeUpdate();
											}
										} catch(java.sql.SQLException se) {
											// A failure in either the insert or the 'Y' update
											// lands in this handler. It is logged as a
											// pstmtInsertT error, counted in k, and the loop
											// continues with the next row.
											System.err.println("\nInsert_SQLException Error is 1 : " + se.getMessage());
											System.out.println("Error Line : " + cLine);
											String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
											long perf_tm = System.currentTimeMillis() - start;
											int source_cnt = 0;
											int error_cnt = 0;
											int success_cnt = 0;
											String success_yn = "N";
											String log_title = "SQLException Error(pstmtInsertT)";
											// The entry text carries the driver message, the
											// 1-based row position cLine and the VIN. Its counts
											// are zero because only the final summary holds
											// totals.
											String log_desc = se.getMessage() + "\n" + " Error Line : " + cLine + " \n";
											String log_desc2 = "";
											log_desc2 = "VIN : " + rsSelectS.getString("VIN");
											log_desc = log_desc + log_desc2;
											BATConvTrans.addConvLog(con,
															  log_div,
															  reg_dt,
															  reg_tm,
															  src_dt,
															  start_dt,
															  end_dt,
															  source_cnt,
															  error_cnt,
															  success_yn,
															  success_cnt,
															  log_title,
															  log_desc);
											k++;
										}
									}else{//내장색상코드 없음. 배기인증번호가 없을 경우와 같은 에러처리
										//insert
										try{
											// IN_COLOR not found: same insert and 'Y' flag as the
											// full-match path, followed by the reason update
											// below.
											int cnt = pstmtInsertT.executeUpdate();
											if(cnt == 1){ //정상
												//source 테이블 처리플래그 Y업데이트
												j++;
												pstmtUpdateS.setString(j, rsSelectS.getString("REG_DT"));
												j++;
												pstmtUpdateS.setString(j, rsSelectS.getString("REG_TM"));
												j++;
												pstmtUpdateS.setInt(j, rsSelectS.getInt("SEQ"));
												pstmtUpdateS.executeUpdate();
											}
										} catch(java.sql.SQLException se) {
											System.err.println("\nInsert_SQLException Error is 2 : " + se.getMessage());
											System.out.println("Error Line : " + cLine);
											String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
											long perf_tm = System.currentTimeMillis() - start;
											int source_cnt = 0;
											int error_cnt = 0;
											int success_cnt = 0;
											String success_yn = "N";
											String log_title = "SQLException Error(pstmtInsertT)";
											String log_desc = se.getMessage() + "\n" + " Error Line : " + cLine + " \n";
											String log_desc2 = "";
											log_desc2 = "VIN : " + rsSelectS.getString("VIN");
											log_desc = log_desc + log_desc2;
											BATConvTrans.addConvLog(con,
															  log_div,
															  reg_dt,
															  reg_tm,
															  src_dt,
															  start_dt,
															  end_dt,
															  source_cnt,
															  error_cnt,
															  success_yn,
															  success_cnt,
															  log_title,
															  log_desc);
											k++;
										}
										//에러내용 추가
										String conv_desc = "";
										// The reason is recorded whether or not the insert
										// succeeded, so this row ends as 'M' with this text even
										// if its insert threw.
										conv_desc	= "내장색코드 없음" + "\n"
														+ "VIN : " + rsSelectS.getString("VIN") + "\n"
														+ "IN_COLOR : " + rsSelectS.getString("IN_COLOR");
										//source 테이블 에러내용 추가
										try{
											// l drives the 'M' update: parameter 1 is the reason
											// text and parameters 2 to 4 are the row key.
											l++;
											pstmtUpdateSD.setString(l, conv_desc);
											l++;
											pstmtUpdateSD.setString(l, rsSelectS.getString("REG_DT"));
											l++;
											pstmtUpdateSD.setString(l, rsSelectS.getString("REG_TM"));
											l++;
											pstmtUpdateSD.setInt(l, rsSelectS.getInt("SEQ"));
											pstmtUpdateSD.executeUpdate();
										} catch(java.sql.SQLException se) {
											// A failed reason update is only printed. It is
											// neither logged nor counted, and the row keeps the
											// flag it already had.
											System.err.println(se.getMessage() + "\n" + "pstmtUpdateSD-SQLException Error is : ");
											se.printStackTrace();
										}
									}	
								}else{//외장색상코드 없음.배기인증번호가 없을 경우와 같은 에러처리
									//insert
									try{
										// EX_COLOR not found: the insert and 'Y' flag are
										// attempted, IN_COLOR is never looked up, and the
										// exterior-colour reason follows.
										int cnt = pstmtInsertT.executeUpdate();
										if(cnt == 1){ //정상
											//source 테이블 처리플래그 Y업데이트
											j++;
											pstmtUpdateS.setString(j, rsSelectS.getString("REG_DT"));
											j++;
											pstmtUpdateS.setString(j, rsSelectS.getString("REG_TM"));
											j++;
											pstmtUpdateS.setInt(j, rsSelectS.getInt("SEQ"));
											pstmtUpdateS.executeUpdate();
										}
									} catch(java.sql.SQLException se) {
										System.err.println("\nInsert_SQLException Error is 3 : " + se.getMessage());
										System.out.println("Error Line : " + cLine);
										String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
										long perf_tm = System.currentTimeMillis() - start;
										int source_cnt = 0;
										int error_cnt = 0;
										int success_cnt = 0;
										String success_yn = "N";
										String log_title = "SQLException Error(pstmtInsertT)";
										String log_desc = se.getMessage() + "\n" + " Error Line : " + cLine + " \n";
										String log_desc2 = "";
										log_desc2 = "VIN : " + rsSelectS.getString("VIN");
										log_desc = log_desc + log_desc2;
										BATConvTrans.addConvLog(con,
														  log_div,
														  reg_dt,
														  reg_tm,
														  src_dt,
														  start_dt,
														  end_dt,
														  source_cnt,
														  error_cnt,
														  success_yn,
														  success_cnt,
														  log_title,
														  log_desc);
										k++;
									}
									//에러내용 추가
									String conv_desc = "";
									// The reason names the missing code and echoes the VIN and
									// EX_COLOR value read from the current row.
									conv_desc	= "외장색코드 없음" + "\n"
													+ "VIN : " + rsSelectS.getString("VIN") + "\n"
													+ "EX_COLOR : " + rsSelectS.getString("EX_COLOR");
									//source 테이블 에러내용 추가
									try{
										l++;
										pstmtUpdateSD.setString(l, conv_desc);
										l++;
										pstmtUpdateSD.setString(l, rsSelectS.getString("REG_DT"));
										l++;
										pstmtUpdateSD.setString(l, rsSelectS.getString("REG_TM"));
										l++;
										pstmtUpdateSD.setInt(l, rsSelectS.getInt("SEQ"));
										pstmtUpdateSD.executeUpdate();
									} catch(java.sql.SQLException se) {
										System.err.println(se.getMessage() + "\n" + "pstmtUpdateSD-SQLException Error is : ");
										se.printStackTrace();
									}
								}
							}else{//배기인증번호 없음
								//insert
								try{
									// VEN_CERT_NO not found: the insert and 'Y' flag are
									// attempted, and neither colour code is checked.
									int cnt = pstmtInsertT.executeUpdate();
									if(cnt == 1){ //정상
										//source 테이블 처리플래그 Y업데이트
										j++;
										pstmtUpdateS.setString(j, rsSelectS.getString("REG_DT"));
										j++;
										pstmtUpdateS.setString(j, rsSelectS.getString("REG_TM"));
										j++;
										pstmtUpdateS.setInt(j, rsSelectS.getInt("SEQ"));
										pstmtUpdateS.executeUpdate();
									}
									// SEQ is printed only on this path, and only when the insert
									// and 'Y' update did not throw.
									System.out.println("SEQ : " + rsSelectS.getString("SEQ"));
								} catch(java.sql.SQLException se) {
									System.err.println("\nInsert_SQLException Error is4 : " + se.getMessage());
									System.out.println("Error Line : " + cLine);
									String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
									long perf_tm = System.currentTimeMillis() - start;
									int source_cnt = 0;
									int error_cnt = 0;
									int success_cnt = 0;
									String success_yn = "N";
									String log_title = "SQLException Error(pstmtInsertT)";
									String log_desc = se.getMessage() + "\n" + " Error Line : " + cLine + " \n";
									String log_desc2 = "";
									log_desc2 = "VIN : " + rsSelectS.getString("VIN");
									log_desc = log_desc + log_desc2;
									BATConvTrans.addConvLog(con,
													  log_div,
													  reg_dt,
													  reg_tm,
													  src_dt,
													  start_dt,
													  end_dt,
													  source_cnt,
													  error_cnt,
													  success_yn,
													  success_cnt,
													  log_title,
													  log_desc);
									k++;
								}
								//에러내용 추가
								String conv_desc = "";
								conv_desc	= "배기인증코드 없음" + "\n"
												+ "VIN : " + rsSelectS.getString("VIN") + "\n"
												+ "VEN_CERT_NO : " + rsSelectS.getString("VEN_CERT_NO");
								//source 테이블 에러내용 추가
								try{
									l++;
									pstmtUpdateSD.setString(l, conv_desc);
									l++;
									pstmtUpdateSD.setString(l, rsSelectS.getString("REG_DT"));
									l++;
									pstmtUpdateSD.setString(l, rsSelectS.getString("REG_TM"));
									l++;
									pstmtUpdateSD.setInt(l, rsSelectS.getInt("SEQ"));
									pstmtUpdateSD.executeUpdate();
								} catch(java.sql.SQLException se) {
									System.err.println(se.getMessage() + "\n" + "pstmtUpdateSD-SQLException Error is : ");
									se.printStackTrace();
								}
							}
						}else{//AP모델코드가 없음
							//insert
							try{
								// AP_MODEL_CD not found: no further lookups run, but the insert
								// and 'Y' flag are still attempted before the reason is stored.
								int cnt = pstmtInsertT.executeUpdate();
								if(cnt == 1){ //정상
									//source 테이블 처리플래그 Y업데이트
									j++;
									pstmtUpdateS.setString(j, rsSelectS.getString("REG_DT"));
									j++;
									pstmtUpdateS.setString(j, rsSelectS.getString("REG_TM"));
									j++;
									pstmtUpdateS.setInt(j, rsSelectS.getInt("SEQ"));
									pstmtUpdateS.executeUpdate();
								}
							} catch(java.sql.SQLException se) {
								System.err.println("\nInsert_SQLException Error is 5: " + se.getMessage());
								System.out.println("Error Line : " + cLine);
								String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
								long perf_tm = System.currentTimeMillis() - start;
								int source_cnt = 0;
								int error_cnt = 0;
								int success_cnt = 0;
								String success_yn = "N";
								String log_title = "SQLException Error(pstmtInsertT)";
								String log_desc = se.getMessage() + "\n" + " Error Line : " + cLine + " \n";
								String log_desc2 = "";
								log_desc2 = "VIN : " + rsSelectS.getString("VIN");
								log_desc = log_desc + log_desc2;
								BATConvTrans.addConvLog(con,
												  log_div,
												  reg_dt,
												  reg_tm,
												  src_dt,
												  start_dt,
												  end_dt,
												  source_cnt,
												  error_cnt,
												  success_yn,
												  success_cnt,
												  log_title,
												  log_desc);
								k++;
							}
							//에러내용 추가
							String conv_desc = "";
							// The reason text carries the AP_MODEL_CD value that the lookup in
							// countApModelCd did not find, along with the VIN.
							conv_desc	= "AP_MODEL_CD 없음" + "\n"
											+ "VIN : " + rsSelectS.getString("VIN") + "\n"
											+ "AP_MODEL_CD : " + rsSelectS.getString("AP_MODEL_CD");
							//source 테이블 에러내용 추가
							try{
								l++;
								pstmtUpdateSD.setString(l, conv_desc);
								l++;
								pstmtUpdateSD.setString(l, rsSelectS.getString("REG_DT"));
								l++;
								pstmtUpdateSD.setString(l, rsSelectS.getString("REG_TM"));
								l++;
								pstmtUpdateSD.setInt(l, rsSelectS.getInt("SEQ"));
								pstmtUpdateSD.executeUpdate();
							} catch(java.sql.SQLException se) {
								System.err.println(se.getMessage() + "\n" + "pstmtUpdateSD-SQLException Error is : ");
								se.printStackTrace();
							}
						}
					}

					//calculate raw (프로그램 성공/에러 수)
					cLine++;
					// Clearing the counts keeps one row's lookup results from carrying over into
					// the next row's decisions.
					tLine	= 0;
					taLine	= 0;
					tvLine	= 0;
					teLine	= 0;
					tiLine	= 0;			
					i		= 0;
					j		= 0;
					l		= 0;
				}

				//변경사항 commit 즉 적용
				 con.commit();
				
				// The commit just above has already made every insert and flag update durable; the
				// summary below is written afterwards on the same connection.
				String end_dt		= BATConvUtil.getFormatString("yyyyMMddHHmmss");
				long perf_tm		= System.currentTimeMillis() - start;
				int source_cnt		= sLine;						//프로그램 소스 건수
				int error_cnt		= k;							//프로그램 에러 건수
				// Rows read minus failed inserts. For example, 10 rows with 2 insert exceptions
				// leave cLine at 11, giving (11 - 1) - 2 = 8. Skipped existing VINs and rows
				// flagged 'M' are included in that figure.
				int success_cnt		= (cLine -1) - k;				//프로그램 성공 건수
				String success_yn	= "";
				String log_title	= "";
				String log_desc		= "";
				// success_yn is "Y" only when no insert threw; missing reference codes do not
				// affect it.
				if (error_cnt == 0) {
					success_yn	= "Y";
					log_title	= "성공";
					log_desc	= "성공";
				} else {
					success_yn	= "N";
					log_title	= "실패 건수 있음";
					log_desc	= "실패 건수 있음";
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
				
				// The summary entry records the source, error and success counts together with the
				// start and end stamps of the run.
				BATConvTrans.addConvLog(con,
						  log_div,
						  reg_dt,
						  reg_tm,
						  src_dt,
						  start_dt,
						  end_dt,	
						  source_cnt,
						  error_cnt,
						  success_yn,
						  success_cnt,
						  log_title,
						  log_desc);
				
			} else {	

				System.out.println("=========================================================");
				System.out.println("컨버젼할 "+ log_nm +"  데이터가 없습니다.");
				System.out.println("=========================================================");
				
				// The no-data entry carries zero counts and the "N" result.
				String end_dt		= BATConvUtil.getFormatString("yyyyMMddHHmmss");
				long perf_tm		= System.currentTimeMillis() - start;
				int source_cnt		= 0;									//프로그램 소스 건수
				int error_cnt		= 0;									//프로그램 에러 건수
				int success_cnt		= 0;									//프로그램 성공 건수
				String success_yn	= "N";
				String log_title	= "DATA NOT EXISTS";
				String log_desc		= "컨버젼할 "+ log_nm +" 데이터가 없습니다.";

				// The entry is written through the connection newly stored in con, and that is the
				// connection the finally block closes.
				con	= BATConvUtil.getConnection();
				con.setAutoCommit(false);
				
				BATConvTrans.addConvLog(con,
						  log_div,
						  reg_dt,
						  reg_tm,
						  src_dt,
						  start_dt,
						  end_dt,	
						  source_cnt,
						  error_cnt,
						  success_yn,
						  success_cnt,
						  log_title,
						  log_desc);
			}

		} catch(java.io.IOException ie) {
			// Reached only through a checked IOException from a call in the try block. The failure
			// is logged with zero counts before any rollback.
			System.err.println(ie.getMessage() + "\n" + "IOException Error is : ");
			ie.printStackTrace();

			String end_dt		= BATConvUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm		= System.currentTimeMillis() - start;
			int source_cnt		= 0;
			int error_cnt		= 0;
			int success_cnt		= 0;
			String success_yn	= "N";
			String log_title	= "IOException Error";
			String log_desc		= ie.getMessage();

				BATConvTrans.addConvLog(con,
					  log_div,
					  reg_dt,
					  reg_tm,
					  src_dt,
					  start_dt,
					  end_dt,	
					  source_cnt,
					  error_cnt,
					  success_yn,
					  success_cnt,
					  log_title,
					  log_desc);
			
			try { 
				// Rolling back discards every uncommitted insert and flag update of the run; the
				// null check covers a failure before any connection was stored.
				if(con != null) con.rollback();
			} catch(SQLException se) {
				se.printStackTrace();
			}
			
		} catch(java.sql.SQLException se) {
			// SQLExceptions reaching this handler come from outside the per-row handlers, for
			// example the source count or select, statement preparation, the TB_CAR existence
			// check or the commit.
			System.err.println(se.getMessage() + "\n" + "SQLException Error is : ");
			se.printStackTrace();

			String end_dt		= BATConvUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm		= System.currentTimeMillis() - start;
			int source_cnt		= 0;
			int error_cnt		= 0;
			int success_cnt		= 0;
			String success_yn	= "N";
			String log_title	= "SQLException Error";
			String log_desc		= se.getMessage();			

				// The log call runs before the rollback below and on the same connection.
				BATConvTrans.addConvLog(con,
					  log_div,
					  reg_dt,
					  reg_tm,
					  src_dt,
					  start_dt,
					  end_dt,	
					  source_cnt,
					  error_cnt,
					  success_yn,
					  success_cnt,
					  log_title,
					  log_desc);
						
			try { 
				if(con != null) con.rollback();
			} catch(SQLException se1) {
				se1.printStackTrace();
			}
		} catch(Exception e) {
			// Any other exception, including a RuntimeException from inside the loop, is logged
			// with its message and zero counts before the rollback.
			System.err.println(e.getMessage() + "\n" + "Exception Error is : ");
			e.printStackTrace();

			String end_dt		= BATConvUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm		= System.currentTimeMillis() - start;
			int source_cnt		= 0;
			int error_cnt		= 0;
			int success_cnt		= 0;
			String success_yn	= "N";
			String log_title	= "Exception Error";
			String log_desc		= e.getMessage();			

				BATConvTrans.addConvLog(con,
					  log_div,
					  reg_dt,
					  reg_tm,
					  src_dt,
					  start_dt,
					  end_dt,	
					  source_cnt,
					  error_cnt,
					  success_yn,
					  success_cnt,
					  log_title,
					  log_desc);
						
			try {
				con.rollback();
			} catch(SQLException se1) {
				se1.printStackTrace();
			}
		}finally {
			
			// Runs on every path: it closes the main select, insert and 'Y' statements and the
			// connection held in con, then prints the end banner.
			BATConvUtil.close(rsSelectS);
			BATConvUtil.close(pstmtSelectS);
			BATConvUtil.close(pstmtInsertT);
			BATConvUtil.close(pstmtUpdateS);			
			BATConvUtil.close(con);

			System.out.println("=========================================================");
			System.out.println("생산정보 컨버젼 배치 프로그램 종료");
			System.out.println("=========================================================");
		}
	}	
}
