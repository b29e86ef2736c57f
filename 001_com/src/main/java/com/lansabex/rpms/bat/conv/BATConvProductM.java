/*
 * Converts the latest batch of production records for a base date from TB_INTF_PRODUCT into
 * TB_CAR, keyed by VIN. A single run reads the pending source rows for that date's maximum REG_TM,
 * updates the TB_CAR row when the VIN already exists, and otherwise inserts it after checking four
 * reference codes through BATConvTrans. Each source row that is written is flagged CONV_FLAG 'Y'.
 * Inserts with a missing reference code are then re-flagged 'M', with a description of the missing
 * code. All work runs on one connection with autocommit off and is committed once after the loop.
 * Per-row failures and the final totals are recorded through BATConvTrans.addConvLog.
 */
package com.lansabex.rpms.bat.conv;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;

/**
 * 생산 정보 컨버전 배치 프로그램
 *  1) CALL : BATConvProductM.java
 *  2) Parameter : 기준일자(8), 기준시간(6)
 *  3) Converstion Target Table : TB_INTF_PRODUCT -> TB_CAR
 */

public class BATConvProductM {

	/**
	 * Optional args[0] is the base date (yyyyMMdd) and args[1] the base time (HHmmss). Control
	 * runs top to bottom: count pending source rows, prepare the target statements once, then
	 * update or insert per row, then commit and log a summary.
	 */
	public static void main(String[] args) throws ParseException {

		// Single connection shared by every query, per-row check, flag update and log call, so all
		// of them belong to one transaction.
		Connection con = null;

		// Source-side statements: the pending-row count and the row select.
		PreparedStatement pstmtCountS = null;
		PreparedStatement pstmtSelectS = null;

		// pstmtCountT is prepared and closed again for each source row. The update, insert and
		// flag statements below are prepared once and only have their parameters rebound per row.
		PreparedStatement pstmtCountT = null;
		PreparedStatement pstmtCountTV = null;
		PreparedStatement pstmtCountTE = null;
		PreparedStatement pstmtCountTI = null;
		PreparedStatement pstmtInsertT = null;
		PreparedStatement pstmtUpdateT = null;
		PreparedStatement pstmtUpdateS = null;
		PreparedStatement pstmtUpdateSD = null;

		ResultSet rsCountS = null;
		ResultSet rsSelectS = null;
		ResultSet rsCountT = null;
		ResultSet rsCountTV = null;
		ResultSet rsCountTE = null;
		ResultSet rsCountTI = null;

		// sLine receives the source count. cLine is a 1-based row number that is incremented after
		// every loop pass, so after n rows it equals n + 1, which the success count later corrects
		// by subtracting 1.
		int sLine = 0;
		int cLine = 1;

		// Start time in milliseconds, used for the elapsed-time figures printed and computed on
		// every exit path.
		long start = System.currentTimeMillis();
		// start_dt goes into every log entry. reg_dt and reg_tm default to the current date and
		// time and are overridden by the arguments below.
		String start_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
		String reg_dt = BATConvUtil.getFormatString("yyyyMMdd");
		String reg_tm = BATConvUtil.getFormatString("HHmmss");

		// A missing or empty value keeps the current date or time taken above.
		if (args.length > 0 && !"".equals(BATConvUtil.nullCheck(args[0]))) {
			// 파라미터 기준일자(8) 존재하면
			reg_dt = BATConvUtil.nullCheck(args[0]);
		}

		// Same rule for the base time: absent or empty keeps the clock value.
		if (args.length > 1 && !"".equals(BATConvUtil.nullCheck(args[1]))) {
			// 파라미터 기준시간(6) 존재하면
			reg_tm = BATConvUtil.nullCheck(args[1]);
		}

		// log_div tags every addConvLog entry written by this program, and log_nm is only used in
		// the no-data message.
		String log_div = "08"; // 로그구분 08:생산정보
		String log_nm = "생산정보";

		// src_dt is derived with BATConvUtil.addDays(reg_dt, -1, "yyyyMMdd"). It is only printed
		// and passed to addConvLog, never bound into a query. It is computed before the try, so a
		// failure here is not logged through addConvLog.
		String src_dt = BATConvUtil.addDays(reg_dt, -1, "yyyyMMdd");
		// 기준일자 전일(원천일자) 포맷(yyyyMMdd)

		System.out.println("=========================================================");
		System.out.println("원본일자 : " + src_dt);
		System.out.println("=========================================================");

		// sbQuery is reused for every SQL text. Each statement is prepared before the buffer is
		// cleared, so clearing it does not affect statements already built.
		try {
			StringBuffer sbQuery = new StringBuffer();

			System.out.println("=========================================================");
			System.out.println("시작 시간 : " + start_dt);
			System.out.println("=========================================================");

			// Connection
			con = BATConvUtil.getConnection();
			// With autocommit off, nothing written to TB_CAR or TB_INTF_PRODUCT is permanent until
			// the commit after the loop. The outer catch blocks roll back instead.
			con.setAutoCommit(false);

//***************** 1. TB_INTF_PRODUCT CNT (TB_CAR INCREMENT용)**************** 
			sbQuery.setLength(0);
			// Counts only the newest batch of the day, meaning rows whose REG_TM equals the day's
			// maximum REG_TM, and among them only rows not yet flagged 'Y'. Under SQL comparison
			// rules a NULL CONV_FLAG makes "<> 'Y'" unknown, so such rows are not counted.
			sbQuery.append(" SELECT COUNT(*) FROM TB_INTF_PRODUCT                        \n");
			sbQuery.append("  WHERE REG_DT = ?                                               \n");
			sbQuery.append("       AND REG_TM = (SELECT MAX(REG_TM)                           \n");
			sbQuery.append("                                   FROM TB_INTF_PRODUCT                    \n");
			sbQuery.append("                                 WHERE REG_DT = ?)               \n");
			sbQuery.append("       AND CONV_FLAG <> 'Y'                                                     \n");

			System.out.println("=========================================================");
			System.out.println("Source Table Count" + reg_dt + " : \n\n" + sbQuery.toString());
			System.out.println("=========================================================");

			// Execute SELECT
			pstmtCountS = con.prepareStatement(sbQuery.toString());
			// Both placeholders take the same date: the outer filter and the MAX(REG_TM) subquery.
			pstmtCountS.setString(1, reg_dt);
			pstmtCountS.setString(2, reg_dt);
			rsCountS = pstmtCountS.executeQuery();

			// COUNT(*) returns exactly one row, so sLine is set whenever the query succeeds; zero
			// sends control to the no-data branch.
			if (rsCountS.next()) {
				sLine = rsCountS.getInt(1);
			}

			BATConvUtil.close(rsCountS);
			BATConvUtil.close(pstmtCountS);

			System.out.println("=========================================================");
			System.out.println("listProduct.size() : " + sLine);
			System.out.println("=========================================================");
			// 생성정보 대상이 존재하지 않으면 안내메세지 출력후 종료
			if (sLine != 0) {

//***************** 2. TB_INTF_PRODUCT SELECT (TB_CAR INCREMENT용)**************** 
				sbQuery.setLength(0);
				// Rows are read from VW_INTF_PRODUCT, while the batch time still comes from
				// TB_INTF_PRODUCT. The loop therefore iterates the view's rows, and source_cnt in
				// the summary is the table count taken above.
				sbQuery.append(" SELECT                                                                                                                                            \n");
				sbQuery.append("              REG_DT, REG_TM, SEQ, SRC_DT, VIN,                                                                                \n");
				sbQuery.append("              VEH_FORM_FORM, VEH_FORM_BASE, VEH_FORM_ADD, VEH_FORM_OPT, CAR_SYSTEM,  \n");
				sbQuery.append("              AP_MODEL_CD, VEN_CERT_NO, PRO_PLAN_DT, EX_COLOR, IN_COLOR,                            \n");
				sbQuery.append("              CRITE_CAR, OFFLINE_FACT, ENGINE_FACT, ENG_FORM, ENG_NO,                                      \n");
				sbQuery.append("              TM_FORM, TM_NO, DEALER_CD, ENG_PRO_DT, OFFLINE_DT,                                             \n");
				sbQuery.append("              OFF_MONTH, FAC_COMP_DT, SIGNOFF_DT, SALE_DT, SALE_MONTH,                                \n");
				sbQuery.append("              CUR_EVENT, IAS_FLAG, SALE_PRICE, SALE_PRICE_EURO, PRO_UPD_DT,                          \n");
				sbQuery.append("              SALE_UPD_DT                                                                                                                     \n");
				sbQuery.append("    FROM VW_INTF_PRODUCT                                                                                                            \n");
				sbQuery.append("  WHERE REG_DT = ?                                                                                                         \n");
				sbQuery.append("       AND REG_TM = (SELECT MAX(REG_TM)                                                                                     \n");
				sbQuery.append("                                  FROM TB_INTF_PRODUCT                                                                               \n");
				sbQuery.append("                                 WHERE REG_DT = ?)                                                                         \n");
				sbQuery.append("       AND CONV_FLAG <> 'Y'                                                                                                               \n");

				System.out.println("=========================================================");
				System.out.println("Source Table Select : \n\n" + sbQuery);
				System.out.println("=========================================================");

				// Execute SELECT
				pstmtSelectS = con.prepareStatement(sbQuery.toString());
				// Binds the same two date parameters as the count query, so the select and the
				// count share one filter.
				pstmtSelectS.setString(1, reg_dt);
				pstmtSelectS.setString(2, reg_dt);

				rsSelectS = pstmtSelectS.executeQuery();

//***************** 3. TB_CAR UPDATE (TB_CAR INCREMENT용)**************** 
				sbQuery.setLength(0);
				// Sets 31 columns and filters on VIN, giving 32 placeholders. The setter calls in
				// the loop must follow exactly this column order, because they bind by position.
				sbQuery.append("  UPDATE TB_CAR SET                                                                                                \n");
				sbQuery.append("                VEH_FORM_FORM = ?,                                                                                 \n");
				sbQuery.append("                VEH_FORM_BASE = ?,                                                                                  \n");
				sbQuery.append("                VEH_FORM_ADD = ?,                                                                                    \n");
				sbQuery.append("                VEH_FORM_OPT = ?,                                                                                    \n");
				sbQuery.append("                CAR_SYSTEM = ?,                                                                                        \n");
				sbQuery.append("                AP_MODEL_CD = ?,                                                                                      \n");
				sbQuery.append("                VEN_CERT_NO = ?,                                                                                       \n");
				sbQuery.append("                PRO_PLAN_DT = ?,                                                                                       \n");
				sbQuery.append("                EX_COLOR = ?,                                                                                             \n");
				sbQuery.append("                IN_COLOR = ?,                                                                                              \n");
				sbQuery.append("                CRITE_CAR = ?,                                                                                             \n");
				sbQuery.append("                OFFLINE_FACT = ?,                                                                                        \n");
				sbQuery.append("                ENGINE_FACT = ?,                                                                                         \n");
				sbQuery.append("                ENG_FORM = ?,                                                                                             \n");
				sbQuery.append("                ENG_NO = ?,                                                                                                  \n");
				sbQuery.append("                TM_FORM = ?,                                                                                               \n");
				sbQuery.append("                TM_NO = ?,                                                                                                    \n");
				sbQuery.append("                DEALER_CD = ?,                                                                                             \n");
				sbQuery.append("                ENG_PRO_DT = ?,                                                                                          \n");
				sbQuery.append("                OFFLINE_DT = ?,                                                                                             \n");
				sbQuery.append("                OFF_MONTH = ?,                                                                                            \n");
				sbQuery.append("                FAC_COMP_DT = ?,                                                                                        \n");
				sbQuery.append("                SIGNOFF_DT = ?,                                                                                            \n");
				sbQuery.append("                SALE_DT = ?,                                                                                                  \n");
				sbQuery.append("                SALE_MONTH = ?,                                                                                           \n");
				sbQuery.append("                CUR_EVENT = ?,                                                                                              \n");
				sbQuery.append("                IAS_FLAG = ?,                                                                                                  \n");
				sbQuery.append("                SALE_PRICE = ?,                                                                                             \n");
				sbQuery.append("                SALE_PRICE_EURO = ?,                                                                                  \n");
				sbQuery.append("                PRO_UPD_DT = ?,                                                                                           \n");
				sbQuery.append("                SALE_UPD_DT = ?                                                                                           \n");
				sbQuery.append("  WHERE VIN = ?                                                                                                              \n");

				System.out.println("Target Table Update : \n\n" + sbQuery);

				// Prepared once before the loop. Its parameters are overwritten for each row that
				// takes the update path.
				pstmtUpdateT = con.prepareStatement(sbQuery.toString());

//***************** 4. TB_CAR INSERT (TB_CAR INCREMENT용)**************** 
				sbQuery.setLength(0);
				// Inserts VIN plus the same 31 columns, giving 32 placeholders (1 + 6 groups of 5
				// + 1). The bind order in the insert branch must match this list.
				sbQuery.append(" INSERT INTO TB_CAR                                                                                                                       \n");
				sbQuery.append(" (                                                                                                                                                       \n");
				sbQuery.append("              VIN,                                                                                                                                     \n");
				sbQuery.append("              VEH_FORM_FORM, VEH_FORM_BASE, VEH_FORM_ADD, VEH_FORM_OPT, CAR_SYSTEM,  \n");
				sbQuery.append("              AP_MODEL_CD, VEN_CERT_NO, PRO_PLAN_DT, EX_COLOR, IN_COLOR,                            \n");
				sbQuery.append("              CRITE_CAR, OFFLINE_FACT, ENGINE_FACT, ENG_FORM, ENG_NO,                                      \n");
				sbQuery.append("              TM_FORM, TM_NO, DEALER_CD, ENG_PRO_DT, OFFLINE_DT,                                             \n");
				sbQuery.append("              OFF_MONTH, FAC_COMP_DT, SIGNOFF_DT, SALE_DT, SALE_MONTH,                                \n");
				sbQuery.append("              CUR_EVENT, IAS_FLAG, SALE_PRICE, SALE_PRICE_EURO, PRO_UPD_DT,                          \n");
				sbQuery.append("              SALE_UPD_DT                                                                                                                     \n");
				sbQuery.append(" )                                                                                                                                                       \n");
				sbQuery.append(" VALUES                                                                                                                                            \n");
				sbQuery.append(" (                                                                                                                                                       \n");
				sbQuery.append("              ?,                                                                                                                                         \n");
				sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                          \n");
				sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                          \n");
				sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                          \n");
				sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                          \n");
				sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                          \n");
				sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                          \n");
				sbQuery.append("              ?                                                                                                                                          \n");
				sbQuery.append(" )                                                                                                                                                       \n");

				System.out.println("=========================================================");
				System.out.println("Target Table Insert : \n\n" + sbQuery);

				pstmtInsertT = con.prepareStatement(sbQuery.toString());

//***************** 5. TB_INTF_PRODUCT UPDATE (TB_CAR INCREMENT용)**************** 
				sbQuery.setLength(0);
				// Marks one source row as converted, identified by REG_DT, REG_TM and SEQ. Once
				// 'Y', the row no longer matches the "<> 'Y'" filter on later runs.
				sbQuery.append("  UPDATE TB_INTF_PRODUCT SET                                                                                \n");
				sbQuery.append("                CONV_FLAG = 'Y'                                                                                           \n");
				sbQuery.append("  WHERE REG_DT = ?                                                                                                     \n");
				sbQuery.append("       AND REG_TM = ?                                                                                                     \n");
				sbQuery.append("       AND SEQ = ?                                                                                                           \n");

				System.out.println("=========================================================");
				System.out.println("Source Table Update : \n\n" + sbQuery);

				pstmtUpdateS = con.prepareStatement(sbQuery.toString());

//***************** 6. TB_INTF_PRODUCT UPDATE CONV_DESC (TB_CAR INCREMENT용)**************** 
				sbQuery.setLength(0);
				// Sets CONV_FLAG to 'M' with a description. It always runs after the 'Y' update in
				// the same branch, so the row ends as 'M'. Because 'M' still satisfies "<> 'Y'",
				// such rows are selected again by a later run for the same batch.
				sbQuery.append("  UPDATE TB_INTF_PRODUCT SET                                                                                \n");
				sbQuery.append("                CONV_FLAG = 'M',                                                                                         \n");
				sbQuery.append("                CONV_DESC = ?                                                                                            \n");
				sbQuery.append("  WHERE REG_DT = ?                                                                                                     \n");
				sbQuery.append("       AND REG_TM = ?                                                                                                     \n");
				sbQuery.append("       AND SEQ = ?                                                                                                           \n");

				System.out.println("=========================================================");
				System.out.println("Source Table Update CONV_DESC : \n\n" + sbQuery);

				pstmtUpdateSD = con.prepareStatement(sbQuery.toString());

//***************** Query 실행 **************** 
				String strVin = "";
				// Hold the current row's VIN and the four reference codes checked on the insert
				// path; each is reassigned per row.
				String strApModelCd = "";
				String strVenCertNo = "";
				String strExColor = "";
				String strInColor = "";

				// Lookup results per row. All are reset to 0 at the bottom of the loop, so a value
				// from a previous row never drives the branch choice.
				int tLine = 0; // TB_CAR VIN 카운트
				int taLine = 0; // AP_MODEL_CD 카운트
				int tvLine = 0; // VEN_CERT_NO 카운트
				int teLine = 0; // EX_COLOR 카운트
				int tiLine = 0; // IN_COLOR 카운트
				// i, j and l are 1-based bind positions that are incremented before each setter
				// call. For each row they end at 32, 3 and 4 respectively and are reset after the
				// row.
				int i = 0; // TB_CAR Update/Insert 파라미터 인덱스
				int j = 0; // Update 파라미터 인덱스
				int k = 0; // Error 카운트
				int l = 0; // Update(CONV_DESC) 파라미터 인덱스

				// 조회된 데이터 Loop 수행하면서 Update
				while (rsSelectS.next()) {

					// VIN is the key that decides between updating an existing TB_CAR row and
					// inserting a new one.
					strVin = rsSelectS.getString("VIN");

					// TB_CAR에 해당 데이터가 존재하는지 체크
					sbQuery.setLength(0);
					// Rebuilding the text in sbQuery here is harmless, because the update, insert
					// and flag statements were already prepared from earlier buffer contents.
					sbQuery.append(" SELECT COUNT(*) FROM TB_CAR                              \n");
					sbQuery.append("  WHERE VIN = ?                                            \n");

					System.out.println("=========================================================");
					System.out.println("Targe Table Count : \n\n" + sbQuery);

					// Execute SELECT
					pstmtCountT = con.prepareStatement(sbQuery.toString());
					pstmtCountT.setString(1, strVin);
					rsCountT = pstmtCountT.executeQuery();

					// COUNT(*) yields one row; tLine is the number of TB_CAR rows already holding
					// this VIN.
					if (rsCountT.next()) {
						tLine = rsCountT.getInt(1);
					}

					BATConvUtil.close(rsCountT);
					BATConvUtil.close(pstmtCountT);

					// Any existing row sends the record to the update path. The reference-code
					// checks run only on the insert path, so updates are written without them.
					if (tLine > 0) {
						// TB_CAR에 해당 데이터가 존재하는 경우 Update

						// Update Query 세팅
						i = i + 1;
						// Positions 1 to 31 follow the SET list of the update statement; VIN comes
						// last, at position 32, for the WHERE clause.
						pstmtUpdateT.setString(i, rsSelectS.getString("VEH_FORM_FORM"));

						i = i + 1;
						pstmtUpdateT.setString(i, rsSelectS.getString("VEH_FORM_BASE"));

						i = i + 1;
						pstmtUpdateT.setString(i, rsSelectS.getString("VEH_FORM_ADD"));

						i = i + 1;
						pstmtUpdateT.setString(i, rsSelectS.getString("VEH_FORM_OPT"));

						i = i + 1;
						pstmtUpdateT.setString(i, rsSelectS.getString("CAR_SYSTEM"));

						i = i + 1;
						pstmtUpdateT.setString(i, rsSelectS.getString("AP_MODEL_CD"));

						i = i + 1;
						pstmtUpdateT.setString(i, rsSelectS.getString("VEN_CERT_NO"));

						i = i + 1;
						pstmtUpdateT.setString(i, rsSelectS.getString("PRO_PLAN_DT"));

						i = i + 1;
						pstmtUpdateT.setString(i, rsSelectS.getString("EX_COLOR"));

						i = i + 1;
						pstmtUpdateT.setString(i, rsSelectS.getString("IN_COLOR"));

						i = i + 1;
						pstmtUpdateT.setString(i, rsSelectS.getString("CRITE_CAR"));

						i = i + 1;
						pstmtUpdateT.setString(i, rsSelectS.getString("OFFLINE_FACT"));

						i = i + 1;
						pstmtUpdateT.setString(i, rsSelectS.getString("ENGINE_FACT"));

						i = i + 1;
						pstmtUpdateT.setString(i, rsSelectS.getString("ENG_FORM"));

						i = i + 1;
						pstmtUpdateT.setString(i, rsSelectS.getString("ENG_NO"));

						i = i + 1;
						pstmtUpdateT.setString(i, rsSelectS.getString("TM_FORM"));

						i = i + 1;
						pstmtUpdateT.setString(i, rsSelectS.getString("TM_NO"));

						i = i + 1;
						pstmtUpdateT.setString(i, rsSelectS.getString("DEALER_CD"));

						i = i + 1;
						pstmtUpdateT.setString(i, rsSelectS.getString("ENG_PRO_DT"));

						i = i + 1;
						pstmtUpdateT.setString(i, rsSelectS.getString("OFFLINE_DT"));

						i = i + 1;
						pstmtUpdateT.setString(i, rsSelectS.getString("OFF_MONTH"));

						i = i + 1;
						pstmtUpdateT.setString(i, rsSelectS.getString("FAC_COMP_DT"));

						i = i + 1;
						pstmtUpdateT.setString(i, rsSelectS.getString("SIGNOFF_DT"));

						i = i + 1;
						pstmtUpdateT.setString(i, rsSelectS.getString("SALE_DT"));

						i = i + 1;
						pstmtUpdateT.setString(i, rsSelectS.getString("SALE_MONTH"));

						i = i + 1;
						pstmtUpdateT.setString(i, rsSelectS.getString("CUR_EVENT"));

						i = i + 1;
						pstmtUpdateT.setString(i, rsSelectS.getString("IAS_FLAG"));

						i = i + 1;
						// getInt returns 0 for a SQL NULL, so a missing price is written as 0
						// rather than NULL.
						pstmtUpdateT.setInt(i, rsSelectS.getInt("SALE_PRICE"));

						i = i + 1;
						pstmtUpdateT.setInt(i, rsSelectS.getInt("SALE_PRICE_EURO"));

						i = i + 1;
						// Position 30 (PRO_UPD_DT) takes the run's reg_dt, not the row's
						// PRO_UPD_DT column, so the target records the date this conversion ran
						// for.
						pstmtUpdateT.setString(i, reg_dt);

						i = i + 1;
						pstmtUpdateT.setString(i, rsSelectS.getString("SALE_UPD_DT"));

						i = i + 1;
						// Position 32 fills the WHERE VIN placeholder.
						pstmtUpdateT.setString(i, rsSelectS.getString("VIN"));

						// Execute UPDATE TB_CAR
						try {
							// The source row is flagged only when exactly one TB_CAR row changed.
							// For example, a VIN held by two TB_CAR rows makes executeUpdate
							// return 2, so the source row stays unflagged and is picked up again
							// on a rerun.
							if (pstmtUpdateT.executeUpdate() == 1) {

								j = j + 1;
								pstmtUpdateS.setString(j, rsSelectS.getString("REG_DT"));

								j = j + 1;
								pstmtUpdateS.setString(j, rsSelectS.getString("REG_TM"));

								j = j + 1;
								pstmtUpdateS.setInt(j, rsSelectS.getInt("SEQ"));

								// Execute Update TB_INTF_PRODUCT
								pstmtUpdateS.executeUpdate();
							}
						} catch (SQLException se) {
							// A failed statement does not stop the batch. The error is logged with
							// the current row number, k is incremented, and the loop continues;
							// the source row stays unflagged.
							System.err.println("\nUpdate_SQLException Error is : " + se.getMessage());
							System.out.println("Error Line : " + cLine);

							String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
							long perf_tm = System.currentTimeMillis() - start;

							int source_cnt = 0;
							int error_cnt = 0;
							int success_cnt = 0;
							String success_yn = "N";
							String log_title = "SQLException Error(pstmtUpdateT)";
							String log_desc = se.getMessage() + "\n";

							// The description carries the message, the 1-based row number cLine
							// and the VIN, so the failing row can be located in the source batch.
							log_desc = log_desc + " Error Line : " + cLine + " \n";
							String log_desc2 = "";
							log_desc2 = "VIN : " + rsSelectS.getString("VIN");

							log_desc = log_desc + log_desc2;
							// Per-row error entries carry zero counts and success flag "N". The
							// totals are reported only by the summary entry after the loop.
							BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt,
									source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

							k++;

						}

					} else {
						// TB_CAR에 해당 데이터가 존재하지 않는 경우 (AP_MODEL_CD, VEN_CERT_NO, IN_COLOR,
						// EX_COLOR 코드가 존재하는지 체크)

						// Insert Query 세팅
						i = i + 1;
						// All 32 insert parameters are bound before any reference check. Every
						// branch below runs the insert, and the checks only decide whether a
						// CONV_DESC note follows.
						pstmtInsertT.setString(i, rsSelectS.getString("VIN"));

						i = i + 1;
						pstmtInsertT.setString(i, rsSelectS.getString("VEH_FORM_FORM"));

						i = i + 1;
						pstmtInsertT.setString(i, rsSelectS.getString("VEH_FORM_BASE"));

						i = i + 1;
						pstmtInsertT.setString(i, rsSelectS.getString("VEH_FORM_ADD"));

						i = i + 1;
						pstmtInsertT.setString(i, rsSelectS.getString("VEH_FORM_OPT"));

						i = i + 1;
						pstmtInsertT.setString(i, rsSelectS.getString("CAR_SYSTEM"));

						i = i + 1;
						pstmtInsertT.setString(i, rsSelectS.getString("AP_MODEL_CD"));

						i = i + 1;
						pstmtInsertT.setString(i, rsSelectS.getString("VEN_CERT_NO"));

						i = i + 1;
						pstmtInsertT.setString(i, rsSelectS.getString("PRO_PLAN_DT"));

						i = i + 1;
						pstmtInsertT.setString(i, rsSelectS.getString("EX_COLOR"));

						i = i + 1;
						pstmtInsertT.setString(i, rsSelectS.getString("IN_COLOR"));

						i = i + 1;
						pstmtInsertT.setString(i, rsSelectS.getString("CRITE_CAR"));

						i = i + 1;
						pstmtInsertT.setString(i, rsSelectS.getString("OFFLINE_FACT"));

						i = i + 1;
						pstmtInsertT.setString(i, rsSelectS.getString("ENGINE_FACT"));

						i = i + 1;
						pstmtInsertT.setString(i, rsSelectS.getString("ENG_FORM"));

						i = i + 1;
						pstmtInsertT.setString(i, rsSelectS.getString("ENG_NO"));

						i = i + 1;
						pstmtInsertT.setString(i, rsSelectS.getString("TM_FORM"));

						i = i + 1;
						pstmtInsertT.setString(i, rsSelectS.getString("TM_NO"));

						i = i + 1;
						pstmtInsertT.setString(i, rsSelectS.getString("DEALER_CD"));

						i = i + 1;
						pstmtInsertT.setString(i, rsSelectS.getString("ENG_PRO_DT"));

						i = i + 1;
						pstmtInsertT.setString(i, rsSelectS.getString("OFFLINE_DT"));

						i = i + 1;
						pstmtInsertT.setString(i, rsSelectS.getString("OFF_MONTH"));

						i = i + 1;
						pstmtInsertT.setString(i, rsSelectS.getString("FAC_COMP_DT"));

						i = i + 1;
						pstmtInsertT.setString(i, rsSelectS.getString("SIGNOFF_DT"));

						i = i + 1;
						pstmtInsertT.setString(i, rsSelectS.getString("SALE_DT"));

						i = i + 1;
						pstmtInsertT.setString(i, rsSelectS.getString("SALE_MONTH"));

						i = i + 1;
						pstmtInsertT.setString(i, rsSelectS.getString("CUR_EVENT"));

						i = i + 1;
						pstmtInsertT.setString(i, rsSelectS.getString("IAS_FLAG"));

						i = i + 1;
						pstmtInsertT.setInt(i, rsSelectS.getInt("SALE_PRICE"));

						i = i + 1;
						pstmtInsertT.setInt(i, rsSelectS.getInt("SALE_PRICE_EURO"));

						i = i + 1;
						// As in the update, PRO_UPD_DT (position 30) takes reg_dt.
						pstmtInsertT.setString(i, reg_dt);

						i = i + 1;
						pstmtInsertT.setString(i, rsSelectS.getString("SALE_UPD_DT"));

						// AP_MODEL_CD 데이터 존재여부 체크
						strApModelCd = rsSelectS.getString("AP_MODEL_CD");
						strVenCertNo = rsSelectS.getString("VEN_CERT_NO");
						strExColor = rsSelectS.getString("EX_COLOR");
						strInColor = rsSelectS.getString("IN_COLOR");

						// The checks are nested in a fixed order: AP_MODEL_CD, then VEN_CERT_NO,
						// EX_COLOR and IN_COLOR. The first code whose count is 0 chooses the
						// branch, and later codes are not looked up. For example, if VEN_CERT_NO
						// is missing, neither color is checked and only that code is named in
						// CONV_DESC.
						taLine = BATConvTrans.countApModelCd(con, strApModelCd);

						if (taLine > 0) {
							// AP_MODEL_CD 정보가 존재하는 경우 VEN_CERT_NO 검색

							tvLine = BATConvTrans.countVenCertNo(con, strVenCertNo);

							if (tvLine > 0) {
								// VEN_CERT_NO 정보가 존재하는 경우 EX_COLOR 검색

								teLine = BATConvTrans.countExColor(con, strExColor);

								if (teLine > 0) {
									// EX_COLOR 정보가 존재하는 경우 IN_COLOR 검색

									tiLine = BATConvTrans.countInColor(con, strInColor);

									// Every code was found, so only the 'Y' flag follows a
									// successful insert.
									if (tiLine > 0) {
										// 모든 코드가 존재하는 경우 TB_CAR INSERT

										// Execute Insert TB_CAR
										try {
											// Same one-row rule as the update: the source row is
											// flagged 'Y' only when the insert reports exactly one
											// row.
											if (pstmtInsertT.executeUpdate() == 1) {

												j = j + 1;
												pstmtUpdateS.setString(j, rsSelectS.getString("REG_DT"));

												j = j + 1;
												pstmtUpdateS.setString(j, rsSelectS.getString("REG_TM"));

												j = j + 1;
												pstmtUpdateS.setInt(j, rsSelectS.getInt("SEQ"));

												// Execute Update TB_INTF_PRODUCT
												pstmtUpdateS.executeUpdate();
											}
										} catch (SQLException se) {
											// Insert failure, handled like the update failure: log
											// the entry, count it in k and go on to the next row.
											System.err.println("\nInsert_SQLException Error is 1 : " + se.getMessage());
											System.out.println("Error Line : " + cLine);

											String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
											long perf_tm = System.currentTimeMillis() - start;

											int source_cnt = 0;
											int error_cnt = 0;
											int success_cnt = 0;
											String success_yn = "N";
											String log_title = "SQLException Error(pstmtInsertT)";
											String log_desc = se.getMessage() + "\n";

											log_desc = log_desc + " Error Line : " + cLine + " \n";
											String log_desc2 = "";
											log_desc2 = "VIN : " + rsSelectS.getString("VIN");

											log_desc = log_desc + log_desc2;
											BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt,
													end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title,
													log_desc);

											k++;

										}

									} else {
										// 내장색상 코드가 없는 경우 TB_CAR INSERT+CONV_DESC Update
										try {
											// The interior color code is missing. The insert and
											// 'Y' flag still run, and the 'M' note is added
											// afterwards.
											if (pstmtInsertT.executeUpdate() == 1) {

												j = j + 1;
												pstmtUpdateS.setString(j, rsSelectS.getString("REG_DT"));

												j = j + 1;
												pstmtUpdateS.setString(j, rsSelectS.getString("REG_TM"));

												j = j + 1;
												pstmtUpdateS.setInt(j, rsSelectS.getInt("SEQ"));

												// Execute Update TB_INTF_PRODUCT
												pstmtUpdateS.executeUpdate();
											}
										} catch (SQLException se) {
											System.err.println("\nInsert_SQLException Error is 2 : " + se.getMessage());
											System.out.println("Error Line : " + cLine);

											String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
											long perf_tm = System.currentTimeMillis() - start;

											int source_cnt = 0;
											int error_cnt = 0;
											int success_cnt = 0;
											String success_yn = "N";
											String log_title = "SQLException Error(pstmtInsertT)";
											String log_desc = se.getMessage() + "\n";

											log_desc = log_desc + " Error Line : " + cLine + " \n";
											String log_desc2 = "";
											log_desc2 = "VIN : " + rsSelectS.getString("VIN");

											log_desc = log_desc + log_desc2;
											BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt,
													end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title,
													log_desc);

											k++;

										}

										// The description names the missing code kind, the VIN and
										// the IN_COLOR value that was not found.
										String conv_desc = "";
										conv_desc = "내장색코드 없음" + "\n" + "VIN : " + rsSelectS.getString("VIN") + "\n"
												+ "IN_COLOR : " + rsSelectS.getString("IN_COLOR");

										// This update runs even when the insert above failed, so a
										// failed row can still end as 'M'. A failure here is only
										// printed; it is not counted in k and not logged.
										try {
											l = l + 1;
											pstmtUpdateSD.setString(l, conv_desc);

											l = l + 1;
											pstmtUpdateSD.setString(l, rsSelectS.getString("REG_DT"));

											l = l + 1;
											pstmtUpdateSD.setString(l, rsSelectS.getString("REG_TM"));

											l = l + 1;
											pstmtUpdateSD.setInt(l, rsSelectS.getInt("SEQ"));

											// Execute Update TB_INTF_PRODUCT
											pstmtUpdateSD.executeUpdate();

										} catch (SQLException se) {
											System.err.println(
													se.getMessage() + "\npstmtUpdateSD-SQLException Error is : ");
											se.printStackTrace();
										}

									}

								} else {
									// 외장색상 코드가 없는 경우 TB_CAR INSERT+CONV_DESC Update

									try {
										// The exterior color code is missing; the row goes through
										// the same insert-then-note sequence as the branch above.
										if (pstmtInsertT.executeUpdate() == 1) {

											j = j + 1;
											pstmtUpdateS.setString(j, rsSelectS.getString("REG_DT"));

											j = j + 1;
											pstmtUpdateS.setString(j, rsSelectS.getString("REG_TM"));

											j = j + 1;
											pstmtUpdateS.setInt(j, rsSelectS.getInt("SEQ"));

											// Execute Update TB_INTF_PRODUCT
											pstmtUpdateS.executeUpdate();
										}
									} catch (SQLException se) {
										System.err.println("\nInsert_SQLException Error is 3 : " + se.getMessage());
										System.out.println("Error Line : " + cLine);

										String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
										long perf_tm = System.currentTimeMillis() - start;

										int source_cnt = 0;
										int error_cnt = 0;
										int success_cnt = 0;
										String success_yn = "N";
										String log_title = "SQLException Error(pstmtInsertT)";
										String log_desc = se.getMessage() + "\n";

										log_desc = log_desc + " Error Line : " + cLine + " \n";
										String log_desc2 = "";
										log_desc2 = "VIN : " + rsSelectS.getString("VIN");

										log_desc = log_desc + log_desc2;
										BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt,
												source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

										k++;

									}
									String conv_desc = "";
									// The description names the EX_COLOR value that was not found;
									// IN_COLOR was never checked for this row.
									conv_desc = "외장색코드 없음" + "\n" + "VIN : " + rsSelectS.getString("VIN") + "\n"
											+ "EX_COLOR : " + rsSelectS.getString("EX_COLOR");

									try {
										l = l + 1;
										pstmtUpdateSD.setString(l, conv_desc);

										l = l + 1;
										pstmtUpdateSD.setString(l, rsSelectS.getString("REG_DT"));

										l = l + 1;
										pstmtUpdateSD.setString(l, rsSelectS.getString("REG_TM"));

										l = l + 1;
										pstmtUpdateSD.setInt(l, rsSelectS.getInt("SEQ"));

										// Execute Update TB_INTF_PRODUCT
										pstmtUpdateSD.executeUpdate();
									} catch (SQLException se) {
										System.err.println(
												se.getMessage() + "\npstmtUpdateSD-SQLException Error is : ");
										se.printStackTrace();
									}

								}

							} else {
								// 배기인증 코드가 없는 경우 TB_CAR INSERT+CONV_DESC Update

								try {
									// VEN_CERT_NO was not found; both color checks are skipped for
									// this row.
									if (pstmtInsertT.executeUpdate() == 1) {

										j = j + 1;
										pstmtUpdateS.setString(j, rsSelectS.getString("REG_DT"));

										j = j + 1;
										pstmtUpdateS.setString(j, rsSelectS.getString("REG_TM"));

										j = j + 1;
										pstmtUpdateS.setInt(j, rsSelectS.getInt("SEQ"));

										// Prints the flag statement just before it runs; what
										// toString shows depends on the JDBC driver.
										System.out.println("QUERY = " + pstmtUpdateS.toString());
										// Execute Update TB_INTF_PRODUCT
										pstmtUpdateS.executeUpdate();

									}
								} catch (SQLException se) {
									System.err.println("\nInsert_SQLException Error is4 : " + se.getMessage());
									System.out.println("Error Line : " + cLine);

									String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
									long perf_tm = System.currentTimeMillis() - start;

									int source_cnt = 0;
									int error_cnt = 0;
									int success_cnt = 0;
									String success_yn = "N";
									String log_title = "SQLException Error(pstmtInsertT)";
									String log_desc = se.getMessage() + "\n";

									log_desc = log_desc + " Error Line : " + cLine + " \n";
									String log_desc2 = "";
									log_desc2 = "VIN : " + rsSelectS.getString("VIN");

									log_desc = log_desc + log_desc2;
									BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt,
											source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

									k++;

								}
								String conv_desc = "";
								// The description carries the VEN_CERT_NO value that failed the
								// lookup.
								conv_desc = "배기인증코드 없음" + "\n" + "VIN : " + rsSelectS.getString("VIN") + "\n"
										+ "VEN_CERT_NO : " + rsSelectS.getString("VEN_CERT_NO");

								try {
									l = l + 1;
									pstmtUpdateSD.setString(l, conv_desc);

									l = l + 1;
									pstmtUpdateSD.setString(l, rsSelectS.getString("REG_DT"));

									l = l + 1;
									pstmtUpdateSD.setString(l, rsSelectS.getString("REG_TM"));

									l = l + 1;
									pstmtUpdateSD.setInt(l, rsSelectS.getInt("SEQ"));

									// Execute Update TB_INTF_PRODUCT
									pstmtUpdateSD.executeUpdate();
								} catch (SQLException se) {
									System.err.println(se.getMessage() + "\npstmtUpdateSD-SQLException Error is : ");
									se.printStackTrace();
								}

							}

						} else {
							// AP_MODEL_CD 정보가 존재하지 않는 경우 TB_CAR INSERT+CONV_DESC Update

							try {
								// AP_MODEL_CD was not found, the first check in the chain, so none
								// of the other codes are looked up.
								if (pstmtInsertT.executeUpdate() == 1) {

									j = j + 1;
									pstmtUpdateS.setString(j, rsSelectS.getString("REG_DT"));

									j = j + 1;
									pstmtUpdateS.setString(j, rsSelectS.getString("REG_TM"));

									j = j + 1;
									pstmtUpdateS.setInt(j, rsSelectS.getInt("SEQ"));

									// Execute Update TB_INTF_PRODUCT
									pstmtUpdateS.executeUpdate();
								}
							} catch (SQLException se) {
								System.err.println("\nInsert_SQLException Error is 5: " + se.getMessage());
								System.out.println("Error Line : " + cLine);

								String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
								long perf_tm = System.currentTimeMillis() - start;

								int source_cnt = 0;
								int error_cnt = 0;
								int success_cnt = 0;
								String success_yn = "N";
								String log_title = "SQLException Error(pstmtInsertT)";
								String log_desc = se.getMessage() + "\n";

								log_desc = log_desc + " Error Line : " + cLine + " \n";
								String log_desc2 = "";
								log_desc2 = "VIN : " + rsSelectS.getString("VIN");

								log_desc = log_desc + log_desc2;
								BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt,
										source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

								k++;

							}

							String conv_desc = "";
							// The description carries the AP_MODEL_CD value that failed the
							// lookup.
							conv_desc = "AP_MODEL_CD 없음" + "\n" + "VIN : " + rsSelectS.getString("VIN") + "\n"
									+ "AP_MODEL_CD : " + rsSelectS.getString("AP_MODEL_CD");

							try {
								l = l + 1;
								pstmtUpdateSD.setString(l, conv_desc);

								l = l + 1;
								pstmtUpdateSD.setString(l, rsSelectS.getString("REG_DT"));

								l = l + 1;
								pstmtUpdateSD.setString(l, rsSelectS.getString("REG_TM"));

								l = l + 1;
								pstmtUpdateSD.setInt(l, rsSelectS.getInt("SEQ"));

								// Execute Update TB_INTF_PRODUCT
								pstmtUpdateSD.executeUpdate();
							} catch (SQLException se) {
								System.err.println(se.getMessage() + "\npstmtUpdateSD-SQLException Error is : ");
								se.printStackTrace();
							}

						}

					}

					// The per-row reset is required. Without it, i would start at 32 on the next
					// row and bind past the last placeholder, and a stale tLine or code count
					// could choose the wrong branch.
					cLine++;
					tLine = 0;
					taLine = 0;
					tvLine = 0;
					teLine = 0;
					tiLine = 0;
					i = 0;
					j = 0;
					l = 0;
				}

				// The single commit makes all TB_CAR writes and source flag changes on con
				// permanent together, including rows whose individual statements failed and were
				// skipped.
				con.commit();

				String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
				long perf_tm = System.currentTimeMillis() - start;

				int source_cnt = sLine;
				int error_cnt = k;
				// Rows processed minus errors. For example, 10 rows with 2 caught failures leave
				// cLine at 11, so success_cnt = 11 - 1 - 2 = 8. Failures of the CONV_DESC update
				// are not in k and count as successes.
				int success_cnt = cLine - 1 - k;
				String success_yn = "";
				String log_title = "";
				String log_desc = "";

				// A single caught insert or update failure (k > 0) marks the whole run "N", even
				// though the other rows were committed.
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
				// The summary entry is written after the commit, with the source count, error
				// count and success count derived above.
				BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt,
						success_yn, success_cnt, log_title, log_desc);

			} else {

				System.out.println("=========================================================");
				// Reached when the count query found no pending rows; no statement for TB_CAR is
				// prepared.
				System.out.println("컨버젼할 " + log_nm + "  데이터가 없습니다.");
				System.out.println("=========================================================");

				String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
				long perf_tm = System.currentTimeMillis() - start;
				int source_cnt = 0;
				int error_cnt = 0;
				int success_cnt = 0;
				String success_yn = "N";
				String log_title = "DATA NOT EXISTS";
				String log_desc = "컨버젼할 " + log_nm + " 데이터가 없습니다.";

				// A new connection with autocommit off is assigned to con before logging,
				// replacing the reference to the one opened earlier. No commit follows in this
				// branch.
				con = BATConvUtil.getConnection();
				con.setAutoCommit(false);

				BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt,
						success_yn, success_cnt, log_title, log_desc);

			}

		} catch (IOException ie) {
			// An IOException from the calls in the try is logged with zero counts and "N"; the
			// transaction is then rolled back when a connection exists.
			System.err.println(ie.getMessage() + "\nIOException Error is : ");
			ie.printStackTrace();

			String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm = System.currentTimeMillis() - start;

			int source_cnt = 0;
			int error_cnt = 0;
			int success_cnt = 0;
			String success_yn = "N";
			String log_title = "IOException Error";
			String log_desc = ie.getMessage();
			BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt,
					success_yn, success_cnt, log_title, log_desc);

			try {
				// The null check covers a failure that occurs before getConnection returned.
				if(con != null) con.rollback();
			} catch (SQLException se1) {
				se1.printStackTrace();
			}

		} catch (SQLException se) {
			// An SQLException that escapes the per-row handlers, such as a failure in the count,
			// the select, preparing a statement, the per-row existence count or the commit, ends
			// the run. It is logged and rolled back, so no row of this run is kept.
			System.err.println(se.getMessage() + "\nSQLException Error is : ");
			se.printStackTrace();

			String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm = System.currentTimeMillis() - start;

			int source_cnt = 0;
			int error_cnt = 0;
			int success_cnt = 0;
			String success_yn = "N";
			String log_title = "SQLException Error";
			String log_desc = se.getMessage();
			BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt,
					success_yn, success_cnt, log_title, log_desc);

			try {
				if(con != null) con.rollback();
			} catch (SQLException se1) {
				se1.printStackTrace();
			}

		} catch (Exception e) {
			// Any other exception follows the same log-then-rollback sequence.
			System.err.println(e.getMessage() + "\nException Error is : ");
			e.printStackTrace();

			String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm = System.currentTimeMillis() - start;

			int source_cnt = 0;
			int error_cnt = 0;
			int success_cnt = 0;
			String success_yn = "N";
			String log_title = "Exception Error";
			String log_desc = e.getMessage();
			BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt,
					success_yn, success_cnt, log_title, log_desc);

			try {
				// Unlike the two handlers above, this rollback has no null check on con.
				con.rollback();
			} catch (SQLException se1) {
				se1.printStackTrace();
			}

		} finally {
			// Runs on every exit path. It closes the row select's result set and statement, the
			// insert and 'Y' flag statements, and the connection, then prints the end banner.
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
