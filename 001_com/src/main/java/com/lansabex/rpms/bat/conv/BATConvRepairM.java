/*
 * Copies the newest batch of repair records registered on one day from the interface table into
 * the repair table, as one command-line batch run. It first counts the unconverted source rows of
 * that day's latest registration time, then reads the same rows from the view. For each row it
 * either overwrites the matching repair record (same VIN, dealer code and claim number) or inserts
 * a new one after checking its codes through BATConvTrans lookups. A source row is flagged Y when
 * its write affects exactly one record, a row whose codes fail a lookup is then flagged M with a
 * description, and per-row SQL failures are logged and counted without stopping the loop. Every
 * write goes through one connection with auto-commit off and is committed once after the loop, and
 * a run-level log entry is written at the end or by the outer handlers, which roll back.
 */
package com.lansabex.rpms.bat.conv;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;

/**
 * Holds no state: all work happens inside main, and every value it needs lives in a local variable
 * of that method.
 */
public class BATConvRepairM {

	/**
	 * Both arguments are optional: args[0] replaces the registration date and args[1] the
	 * registration time. The date must be in yyyyMMdd form because it is compared with REG_DT and
	 * given to addDays with that pattern. The time only travels into the conversion log, while the
	 * date drives both source queries and the EDIT_DT value written to the target.
	 */
	public static void main(String[] args) throws ParseException {
		Connection con = null;
		// Handles are declared null before the try block so the outer handlers and the finally
		// block can reach the ones they use; each is assigned only after its SQL text has been
		// built.
		PreparedStatement pstmtCountS = null;
		PreparedStatement pstmtSelectS = null;
		PreparedStatement pstmtCountT = null;
		PreparedStatement pstmtCountTV = null;
		PreparedStatement pstmtCountTE = null;
		PreparedStatement pstmtCountTI = null;

		// pstmtUpdateT and pstmtInsertT write the target repair table, pstmtUpdateS flags a source
		// row Y, and pstmtUpdateSD flags it M with a description; all four are prepared once and
		// rebound for every source row.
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

		int sLine = 0; // 전체 데이터 건수
		// One-based ordinal of the source row being processed, printed and logged with per-row
		// errors; it starts at 1 so that after the loop cLine - 1 equals the number of rows
		// handled.
		int cLine = 1;
		// Wall-clock start in milliseconds; every log path subtracts it from the current time to
		// get the run's duration.
		long start = 0; // 현재 시간
		String start_dt = ""; // 시작 시간
		String reg_dt = ""; // 등록일자
		String reg_tm = ""; // 등록 시간

		start = System.currentTimeMillis();
		// Start timestamp in yyyyMMddHHmmss form, passed unchanged to every conversion log entry
		// of this run.
		start_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");

		// 등록일자 입력값이 있으면 사용자 입력값으로
		reg_dt = BATConvUtil.getFormatString("yyyyMMdd");
		// Defaults taken from the current clock; the argument checks below may replace either
		// value.
		reg_tm = BATConvUtil.getFormatString("HHmmss");

		// Missing, empty or null values keep today's date and time.
		if (args.length > 0 && !"".equals(BATConvUtil.nullCheck(args[0]))) {
			reg_dt = BATConvUtil.nullCheck(args[0]);
		}

		if (args.length > 1 && !"".equals(BATConvUtil.nullCheck(args[1]))) {
			reg_tm = BATConvUtil.nullCheck(args[1]);
		}

		// Passed unchanged to every addConvLog call in this method, so all log entries of one run
		// share the same division value.
		String log_div = "10"; // 로그구분(업데이트용)
		// Used only in the messages of the no-data branch.
		String log_nm = "수리정보"; // 로그명
		// Runs before the try block, so an exception thrown here leaves main before any connection
		// is opened or any log entry is written.
		String src_dt = BATConvUtil.addDays(reg_dt, -1, "yyyyMMdd"); // 원본일자

		System.out.println("=========================================================");
		System.out.println("원본일자 : " + src_dt + "");
		System.out.println("=========================================================");

		try {
			StringBuffer sbQuery = new StringBuffer();

			System.out.println("=========================================================");
			System.out.println("시작 시간 : " + start_dt + "");
			System.out.println("=========================================================");

			con = BATConvUtil.getConnection();
			// Auto-commit is turned off so the target writes and the Y/M flag updates made through
			// this connection stay in one transaction, committed only after the loop or rolled
			// back by the outer handlers.
			con.setAutoCommit(false);

			/* CONV_FLAG가 Y 가 아닌 건을 대상으로 가져와야 한다. */
			sbQuery.setLength(0);
			// Counts only rows of reg_dt whose REG_TM is that day's latest one, so earlier loads
			// of the same day are ignored. The subquery looks at every row of the day whatever its
			// flag, so a fully converted latest load yields zero even when older loads of that day
			// are not converted. Rows whose CONV_FLAG is NULL do not satisfy <> 'Y' under SQL
			// comparison rules and are not counted.
			sbQuery.append(" SELECT COUNT(*) as cnt FROM TB_INTF_REPAIR                            \n");
			sbQuery.append("  WHERE REG_DT = ?                                               \n");
			sbQuery.append("       AND REG_TM = (SELECT MAX(REG_TM)                           \n");
			sbQuery.append("                                   FROM TB_INTF_REPAIR                        \n");
			sbQuery.append("                                 WHERE REG_DT = ?)               \n");
			sbQuery.append("       AND CONV_FLAG <> 'Y'                                                     \n");

			System.out.println("=========================================================");
			System.out.println("Source Table Count : \n\n" + sbQuery + "");
			System.out.println("=========================================================");

			pstmtCountS = con.prepareStatement(sbQuery.toString());
			// Both placeholders take reg_dt: the first for the outer filter and the second for the
			// MAX(REG_TM) subquery.
			pstmtCountS.setString(1, reg_dt);
			pstmtCountS.setString(2, reg_dt);

			rsCountS = pstmtCountS.executeQuery();

			// COUNT(*) without GROUP BY returns one row, so sLine stays 0 only when no row
			// matches.
			if (rsCountS.next()) {
				sLine = rsCountS.getInt(1);
				System.out.println("^^^^^^%$#%@$%^^^^^^^" + sLine);
			}

			// The count statement is used once, so it is closed at once instead of in the finally
			// block.
			BATConvUtil.close(rsCountS);
			BATConvUtil.close(pstmtCountS);

			System.out.println("=========================================================");
			System.out.println("listRepair.size() : " + sLine + "");
			System.out.println("=========================================================");

			// A zero count skips all statement preparation and goes straight to the no-data log
			// entry in the else branch.
			if (sLine != 0) {

				/* (DB->VW_INTF_REPAIR_2) 원본 데이터 SELECT */
				sbQuery.setLength(0);
				// Reads the full source row from the view with the same filter as the count. It
				// includes REG_DT, REG_TM and SEQ, which form the key later used to flag the
				// source row. The MAX(REG_TM) subquery reads the base table rather than the view,
				// so the count and this select agree on which load is current.
				sbQuery.append(" SELECT                                                                                                                                            \n");
				sbQuery.append("              REG_DT, REG_TM, SEQ, SRC_DT, VIN,                                                                                \n");
				sbQuery.append("              DEALER_CD, CLAIM_NO, BEF_CLAIM_NO, REPAIR_DT, REP_MONTH,                                   \n");
				sbQuery.append("              CLAIM_DT, CLAIM_MONTH, RECOMPENSE_DIV, REPAIR_FLAG, DELIVER_FLAG,                   \n");
				sbQuery.append("              WAR_EXT_FLAG, DRV_DIST, SYM_CD, CAUSE_CD, PFP,                                                      \n");
				sbQuery.append("              PFPEX_FLAG, CAR_KIND, PFP_NO, PARTCOST, PARTCOST_EURO,                                     \n");
				sbQuery.append("              PARTCOST_W, PARTCOST_W_EURO, LABORCOST, LABORCOST_EURO, SUBLETCOST,   \n");
				sbQuery.append("              SUBLETCOST_EURO, TRACTIONCOST, TRACTIONCOST_EURO, WARRANTY_DIV, LPOS,    \n");
				sbQuery.append("              MPOS, SPOS, MIS, UIO, CAMPAIGN_CD,                                                                             \n");
				sbQuery.append("              CLAIM_DESC, EDIT_DT, DEL_FLAG, CLOSE_FLAG                                                                \n");
				sbQuery.append("              ,WIP_NO, VEHI_REG_NO                                                               \n");
				sbQuery.append("    FROM VW_INTF_REPAIR_2                                                                                                                \n");
				sbQuery.append("  WHERE REG_DT = ?                                                                                                         \n");
				sbQuery.append("       AND REG_TM = (SELECT MAX(REG_TM)                                                                                     \n");
				sbQuery.append("                                  FROM TB_INTF_REPAIR                                                                                   \n");
				sbQuery.append("                                 WHERE REG_DT = ?)                                                                         \n");
				sbQuery.append("       AND CONV_FLAG <> 'Y'                                                                                                                \n");

				pstmtSelectS = con.prepareStatement(sbQuery.toString());
				// Same two bindings as the count query, in the same order.
				pstmtSelectS.setString(1, reg_dt);
				pstmtSelectS.setString(2, reg_dt);
				rsSelectS = pstmtSelectS.executeQuery();

				/* (DB->TB_CAR_REPAIR) 변환 데이터 UPDATE / INSERT */
				sbQuery.setLength(0);
				// Overwrites every non-key column of an existing repair record found by VIN,
				// DEALER_CD and CLAIM_NO: 43 SET placeholders followed by 3 WHERE keys, 46 in all.
				// They are bound strictly in this order by the counter i, so a new column needs a
				// placeholder here and a setter at the matching position in the update binding
				// block.
				sbQuery.append("  UPDATE TB_CAR_REPAIR SET                                                                                   \n");
				sbQuery.append("                BEF_CLAIM_NO = ?,                                                                                      \n");
				sbQuery.append("                REPAIR_DT = ?,                                                                                            \n");
				sbQuery.append("                REP_MONTH = ?,                                                                                          \n");
				sbQuery.append("                CLAIM_DT = ?,                                                                                               \n");
				sbQuery.append("                CLAIM_MONTH = ?,                                                                                       \n");
				sbQuery.append("                RECOMPENSE_DIV = ?,                                                                                 \n");
				sbQuery.append("                REPAIR_FLAG = ?,                                                                                         \n");
				sbQuery.append("                DELIVER_FLAG = ?,                                                                                        \n");
				sbQuery.append("                WAR_EXT_FLAG = ?,                                                                                      \n");
				sbQuery.append("                DRV_DIST = ?,                                                                                               \n");
				sbQuery.append("                SYM_CD = ?,                                                                                                 \n");
				sbQuery.append("                CAUSE_CD = ?,                                                                                              \n");
				sbQuery.append("                PFP = ?,                                                                                                         \n");
				sbQuery.append("                PFPEX_FLAG = ?,                                                                                           \n");
				sbQuery.append("                CAR_KIND = ?,                                                                                                \n");
				sbQuery.append("                PFP_NO = ?,                                                                                                  \n");
				sbQuery.append("                PARTCOST = ?,                                                                                              \n");
				sbQuery.append("                PARTCOST_EURO = ?,                                                                                   \n");
				sbQuery.append("                PARTCOST_W = ?,                                                                                         \n");
				sbQuery.append("                PARTCOST_W_EURO = ?,                                                                              \n");
				sbQuery.append("                LABORCOST = ?,                                                                                           \n");
				sbQuery.append("                LABORCOST_EURO = ?,                                                                                 \n");
				sbQuery.append("                SUBLETCOST = ?,                                                                                          \n");
				sbQuery.append("                SUBLETCOST_EURO = ?,                                                                               \n");
				sbQuery.append("                TRACTIONCOST = ?,                                                                                      \n");
				sbQuery.append("                TRACTIONCOST_EURO = ?,                                                                           \n");
				sbQuery.append("                WARRANTY_DIV = ?,                                                                                       \n");
				sbQuery.append("                LPOS = ?,                                                                                                       \n");
				sbQuery.append("                MPOS = ?,                                                                                                      \n");
				sbQuery.append("                SPOS = ?,                                                                                                      \n");
				sbQuery.append("                MIS = ?,                                                                                                          \n");
				sbQuery.append("                UIO = ?,                                                                                                          \n");
				sbQuery.append("                CAMPAIGN_CD = ?,                                                                                         \n");
				sbQuery.append("                CLAIM_DESC = ?,                                                                                            \n");
				sbQuery.append("                EDIT_DT = ?,                                                                                                   \n");
				sbQuery.append("                DEL_FLAG = ?,                                                                                                \n");
				sbQuery.append("                CLOSE_FLAG = ?,                                                                                           \n");
				sbQuery.append("                OFFLINE_DT = ?,                                                                                             \n");
				sbQuery.append("                OFF_MONTH = ?,                                                                                            \n");
				sbQuery.append("                SALE_DT = ?,                                                                                                  \n");
				sbQuery.append("                SALE_MONTH = ?,                                                                                            \n");
				sbQuery.append("                WIP_NO = ?,                                                                                            \n");
				sbQuery.append("                VEHI_REG_NO = ?                                                                                            \n");
				sbQuery.append("  WHERE VIN = ?                                                                                                             \n");
				sbQuery.append("       AND DEALER_CD = ?                                                                                                \n");
				sbQuery.append("       AND CLAIM_NO = ?                                                                                                  \n");

				// Prepared once outside the loop; each row only rebinds its 46 parameters before
				// executing.
				pstmtUpdateT = con.prepareStatement(sbQuery.toString());

				sbQuery.setLength(0);
				// Column list and VALUES must stay aligned: 46 columns and 46 placeholders (1 + 7
				// lines of 5 + 4 + 6). They are bound in column order by the counter i in the
				// insert branch, so a column added here needs both a placeholder and a setter at
				// the same position.
				sbQuery.append(" INSERT INTO TB_CAR_REPAIR                                                                                                         \n");
				sbQuery.append(" (                                                                                                                                                       \n");
				sbQuery.append("              VIN,                                                                                                                                     \n");
				sbQuery.append("              DEALER_CD, CLAIM_NO, BEF_CLAIM_NO, REPAIR_DT, REP_MONTH,                                  \n");
				sbQuery.append("              CLAIM_DT, CLAIM_MONTH, RECOMPENSE_DIV, REPAIR_FLAG, DELIVER_FLAG,                  \n");
				sbQuery.append("              WAR_EXT_FLAG, DRV_DIST, SYM_CD, CAUSE_CD, PFP,                                                     \n");
				sbQuery.append("              PFPEX_FLAG, CAR_KIND, PFP_NO, PARTCOST, PARTCOST_EURO,                                    \n");
				sbQuery.append("              PARTCOST_W, PARTCOST_W_EURO, LABORCOST, LABORCOST_EURO, SUBLETCOST,   \n");
				sbQuery.append("              SUBLETCOST_EURO, TRACTIONCOST, TRACTIONCOST_EURO, WARRANTY_DIV, LPOS,    \n");
				sbQuery.append("              MPOS, SPOS, MIS, UIO, CAMPAIGN_CD,                                                                             \n");
				sbQuery.append("              CLAIM_DESC, EDIT_DT, DEL_FLAG, CLOSE_FLAG,                                                               \n");
				sbQuery.append("              OFFLINE_DT, OFF_MONTH, SALE_DT, SALE_MONTH, WIP_NO,VEHI_REG_NO                                             \n");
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
				sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                          \n");
				sbQuery.append("              ?, ?, ?, ?,                                                                                                                              \n");
				sbQuery.append("              ?, ?, ?, ?,?,?                                                                                                                             \n");
				sbQuery.append(" )                                                                                                                                                       \n");

				pstmtInsertT = con.prepareStatement(sbQuery.toString());

				/* (DB->TB_INTF_REPAIR) 원본 데이터 UPDATE */
				sbQuery.setLength(0);
				// Flags one source row as converted; REG_DT, REG_TM and SEQ together address a
				// single interface row.
				sbQuery.append("  UPDATE TB_INTF_REPAIR SET                                                                                    \n");
				sbQuery.append("                CONV_FLAG = 'Y'                                                                                           \n");
				sbQuery.append("  WHERE REG_DT = ?                                                                                                     \n");
				sbQuery.append("       AND REG_TM = ?                                                                                                     \n");
				sbQuery.append("       AND SEQ = ?                                                                                                           \n");

				pstmtUpdateS = con.prepareStatement(sbQuery.toString());

				/* (DB->TB_INTF_REPAIR) CONV_FLAG 'M', CONV_DESC 업데이트 */
				sbQuery.setLength(0);
				// Sets CONV_FLAG to M and stores a text for a row whose codes failed a lookup. It
				// runs after pstmtUpdateS for the same key, so M replaces Y when both statements
				// succeed.
				sbQuery.append("  UPDATE TB_INTF_REPAIR SET                                                                                    \n");
				sbQuery.append("                CONV_FLAG = 'M',                                                                                         \n");
				sbQuery.append("                CONV_DESC = ?                                                                                            \n");
				sbQuery.append("  WHERE REG_DT = ?                                                                                                     \n");
				sbQuery.append("       AND REG_TM = ?                                                                                                     \n");
				sbQuery.append("       AND SEQ = ?                                                                                                           \n");

				pstmtUpdateSD = con.prepareStatement(sbQuery.toString());

				// These locals are reused across iterations; strOffMonth and strSaleMonth are
				// cleared at the bottom of the loop because they are not always reassigned.
				String strVin = "";
				String strDealerCd = "";
				String strClaimNo = "";
				String strOfflineDt = "";
				String strOffMonth = "";
				String strSaleDt = "";
				String strSaleMonth = "";
				String strRecompenseDiv = "";
				String strSymCd = "";
				String strCauseCd = "";
				String strWarrantyDiv = "";
				String strCarKind = "";
				String strPfp = "";
				// Lookup counts for the duplicate check and the five code checks. Each is reset to
				// 0 at the bottom of the loop so a row never inherits the previous row's result.
				int tLine = 0;
				int trLine = 0;
				int tsLine = 0;
				int tcLine = 0;
				int twLine = 0;
				int tpLine = 0;
				// i, j and l are one-based parameter indexes for the target write, for
				// pstmtUpdateS and for pstmtUpdateSD. Each is pre-incremented before every setter
				// and reset to 0 at the end of every iteration; without those resets the next row
				// would bind past the last placeholder.
				int i = 0;
				int j = 0;
				// Incremented only in the SQLException handlers of the target write and flag
				// update, never for a failed code lookup, and reported as the error count.
				int k = 0; // 변환에러 건수
				int l = 0; // CONV_DESC 인덱스

				/* TB_INTF_REPAIR 테이블에서 가져온 데이터를 TB_CAR_REPAIR 테이블에 INSERT 한다. */
				for (int m = 0; m < sLine; m++) {
					rsSelectS.next();

					// The three-part key chooses between update and insert and appears in every
					// error text for the row.
					strVin = rsSelectS.getString("VIN");
					strDealerCd = rsSelectS.getString("DEALER_CD");
					strClaimNo = rsSelectS.getString("CLAIM_NO");

					/* 티켓번호 중복 확인. */
					sbQuery.setLength(0);
					// Counts target records with the same key to choose the update or the insert
					// path. It runs on the same connection and transaction, so a second source row
					// with the same key in this run sees the first row's uncommitted insert and
					// takes the update path. The statement is prepared, run and closed once per
					// source row.
					sbQuery.append(" SELECT COUNT(*) FROM TB_CAR_REPAIR                \n");
					sbQuery.append("  WHERE VIN = ?                                            \n");
					sbQuery.append("       AND DEALER_CD = ?                     \n");
					sbQuery.append("       AND CLAIM_NO = ?                         \n");

					pstmtCountT = con.prepareStatement(sbQuery.toString());
					pstmtCountT.setString(1, strVin);
					pstmtCountT.setString(2, strDealerCd);
					pstmtCountT.setString(3, strClaimNo);
					rsCountT = pstmtCountT.executeQuery();

					// tLine keeps the 0 set at the end of the previous iteration if no row came
					// back, which selects the insert path.
					if (rsCountT.next())
						tLine = rsCountT.getInt(1);

					BATConvUtil.close(rsCountT);
					BATConvUtil.close(pstmtCountT);

					// 동일 데이터가 존재한다면, INSERT가 아닌 UPDATE 처리 한다.
					strOfflineDt = BATConvTrans.getOfflineDt(con, strVin);
					// The month is the first six characters of the date, e.g. a value in yyyyMMdd
					// form gives its yyyyMM prefix. A non-empty value shorter than six characters
					// throws StringIndexOutOfBoundsException, which ends up in the outer Exception
					// handler. An empty date leaves the month at the empty string set by the reset
					// at the end of the previous iteration.
					if (!BATConvUtil.nullCheck(strOfflineDt).equals(""))
						strOffMonth = strOfflineDt.substring(0, 6);

					strSaleDt = BATConvTrans.getSaleDt(con, strVin);
					if (!BATConvUtil.nullCheck(strSaleDt).equals(""))
						strSaleMonth = strSaleDt.substring(0, 6);

					// Existing record: every field is overwritten from the source row, and none of
					// the code lookups that guard the insert path are run.
					if (tLine > 0) { // 업데이트
						i++;
						// Binding follows the SET list of pstmtUpdateT: i reaches 43 at
						// VEHI_REG_NO and 46 at the last WHERE key.
						pstmtUpdateT.setString(i, rsSelectS.getString("BEF_CLAIM_NO")); // 원수리관리번호
						i++;
						pstmtUpdateT.setString(i, rsSelectS.getString("REPAIR_DT")); // 수리일자
						i++;
						pstmtUpdateT.setString(i, rsSelectS.getString("REP_MONTH")); // 수리월
						i++;
						pstmtUpdateT.setString(i, rsSelectS.getString("CLAIM_DT")); // 전송일자
						i++;
						pstmtUpdateT.setString(i, rsSelectS.getString("CLAIM_MONTH")); // 전송월
						i++;
						pstmtUpdateT.setString(i, rsSelectS.getString("RECOMPENSE_DIV")); // 건별보상구분
						i++;
						pstmtUpdateT.setString(i, rsSelectS.getString("REPAIR_FLAG")); // 수리플래그
						i++;
						pstmtUpdateT.setString(i, rsSelectS.getString("DELIVER_FLAG")); // 출고여부
						i++;
						pstmtUpdateT.setString(i, rsSelectS.getString("WAR_EXT_FLAG")); // 보증연장여부
						i++;
						pstmtUpdateT.setString(i, rsSelectS.getString("DRV_DIST")); // 주행거리
						i++;
						pstmtUpdateT.setString(i, rsSelectS.getString("SYM_CD")); // 현상코드
						i++;
						pstmtUpdateT.setString(i, rsSelectS.getString("CAUSE_CD")); // 원인코드
						i++;
						pstmtUpdateT.setString(i, rsSelectS.getString("PFP"));
						i++;
						pstmtUpdateT.setString(i, rsSelectS.getString("PFPEX_FLAG"));
						i++;
						pstmtUpdateT.setString(i, rsSelectS.getString("CAR_KIND")); // 자동차종류
						i++;
						pstmtUpdateT.setString(i, rsSelectS.getString("PFP_NO")); // 주원인부품번호
						i++;
						// Cost columns are read and bound as int; JDBC getInt returns 0 for SQL
						// NULL, so a missing cost is written as 0, not NULL.
						pstmtUpdateT.setInt(i, rsSelectS.getInt("PARTCOST")); // 부품비
						i++;
						pstmtUpdateT.setInt(i, rsSelectS.getInt("PARTCOST_EURO")); // 부품비(유로)
						i++;
						pstmtUpdateT.setInt(i, rsSelectS.getInt("PARTCOST_W")); // 부품비(인정부동)
						i++;
						pstmtUpdateT.setInt(i, rsSelectS.getInt("PARTCOST_W_EURO"));// 부품비(인정부동)(유로)
						i++;
						pstmtUpdateT.setInt(i, rsSelectS.getInt("LABORCOST")); // 공임비
						i++;
						pstmtUpdateT.setInt(i, rsSelectS.getInt("LABORCOST_EURO"));// 공임비(유로)
						i++;
						pstmtUpdateT.setInt(i, rsSelectS.getInt("SUBLETCOST")); // 외주비
						i++;
						pstmtUpdateT.setInt(i, rsSelectS.getInt("SUBLETCOST_EURO")); // 외주비(유로)
						i++;
						pstmtUpdateT.setInt(i, rsSelectS.getInt("TRACTIONCOST")); // 견인비
						i++;
						pstmtUpdateT.setInt(i, rsSelectS.getInt("TRACTIONCOST_EURO"));// 견인비(유로)
						i++;
						pstmtUpdateT.setString(i, rsSelectS.getString("WARRANTY_DIV")); // 보증구분
						i++;
						pstmtUpdateT.setString(i, rsSelectS.getString("LPOS")); // LPOS
						i++;
						pstmtUpdateT.setString(i, rsSelectS.getString("MPOS")); // MPOS
						i++;
						pstmtUpdateT.setString(i, rsSelectS.getString("SPOS")); // SPOS
						i++;
						pstmtUpdateT.setString(i, rsSelectS.getString("MIS")); // 정비이력번호
						i++;
						pstmtUpdateT.setString(i, rsSelectS.getString("UIO")); // 수리오더번호
						i++;
						pstmtUpdateT.setString(i, rsSelectS.getString("CAMPAIGN_CD")); // 캠페인코드
						i++;
						pstmtUpdateT.setString(i, rsSelectS.getString("CLAIM_DESC"));
						i++;
						// EDIT_DT takes reg_dt, the run's registration date, and not the EDIT_DT
						// column the view returns.
						pstmtUpdateT.setString(i, reg_dt); // 최종편집일시
						i++;
						pstmtUpdateT.setString(i, rsSelectS.getString("DEL_FLAG")); // 삭제플래그
						i++;
						pstmtUpdateT.setString(i, rsSelectS.getString("CLOSE_FLAG")); // 종결여부
						i++;
						// Offline and sale values come from the per-VIN lookups above, not from
						// the source row.
						pstmtUpdateT.setString(i, strOfflineDt); // 오프라인일자
						i++;
						pstmtUpdateT.setString(i, strOffMonth); // 오프라인 월
						i++;
						pstmtUpdateT.setString(i, strSaleDt); // 판매일자
						i++;
						pstmtUpdateT.setString(i, strSaleMonth); // 판매월
						i++;
						pstmtUpdateT.setString(i, rsSelectS.getString("WIP_NO")); // uio번호
						i++;
						pstmtUpdateT.setString(i, rsSelectS.getString("VEHI_REG_NO")); // 차량번호
						i++;
						// The last three bindings fill the WHERE key, positions 44 to 46.
						pstmtUpdateT.setString(i, rsSelectS.getString("VIN"));
						i++;
						pstmtUpdateT.setString(i, rsSelectS.getString("DEALER_CD"));
						i++;
						pstmtUpdateT.setString(i, rsSelectS.getString("CLAIM_NO"));

						try {
							// The source row is flagged Y only when exactly one target record was
							// updated. Zero or several affected rows leave it unflagged, so a
							// later run picks it up again as long as its registration time is
							// still the latest of that day.
							if (pstmtUpdateT.executeUpdate() == 1) {
								j++;
								pstmtUpdateS.setString(j, rsSelectS.getString("REG_DT"));
								j++;
								pstmtUpdateS.setString(j, rsSelectS.getString("REG_TM"));
								j++;
								pstmtUpdateS.setInt(j, rsSelectS.getInt("SEQ"));
								pstmtUpdateS.executeUpdate();
							}

						} catch (SQLException se) {
							// Failures of both the target update and the Y flag update land here;
							// the row is logged and counted in k, and the loop goes on with the
							// next row.
							System.err.println("\nUpdate_SQLException Error is : " + se.getMessage());
							System.out.println("Error Line : " + cLine);

							// Per-row log entries carry zero counts and N, which keeps them apart
							// from the run summary written after the loop. Their text holds the
							// driver message, the row ordinal and the record key.
							String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
							long perf_tm = System.currentTimeMillis() - start; // 수행 시간
							int source_cnt = 0; // 원본 데이터 건수
							int error_cnt = 0; // 에러 데이터 건수
							int success_cnt = 0; // 성공 데이터 건수
							String success_yn = "N"; // 성공여부
							String log_title = "SQLException Error(pstmtUpdateT)";
							String log_desc = se.getMessage() + "\n";
							log_desc += " Error Line : " + cLine + " \n";

							/* 실패로그 기록 */
							String log_desc2 = "";
							log_desc2 += "VIN : " + rsSelectS.getString("VIN") + "\n";
							log_desc2 += "DEALER_CD : " + rsSelectS.getString("DEALER_CD") + "\n";
							log_desc2 += "CLAIM_NO : " + rsSelectS.getString("CLAIM_NO");
							log_desc += log_desc2;

							se.printStackTrace();
							// Uses the shared connection, whose auto-commit is off, and the same
							// run identifiers as every other log entry.
							BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt,
									source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

							k++;

						}

					} else { // 인서트

						// Binding follows the insert column list: the key fills positions 1 to 3,
						// then the same fields as the update follow in the same order, ending with
						// VEHI_REG_NO at 46.
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("VIN"));
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("DEALER_CD"));
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("CLAIM_NO"));
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("BEF_CLAIM_NO")); // 원수리관리번호
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("REPAIR_DT")); // 수리일자
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("REP_MONTH")); // 수리월
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("CLAIM_DT")); // 전송일자
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("CLAIM_MONTH")); // 전송월
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("RECOMPENSE_DIV")); // 건별보상구분
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("REPAIR_FLAG")); // 수리플래그
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("DELIVER_FLAG")); // 출고여부
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("WAR_EXT_FLAG")); // 보증연장여부
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("DRV_DIST")); // 주행거리
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("SYM_CD")); // 현상코드
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("CAUSE_CD")); // 원인코드
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("PFP"));
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("PFPEX_FLAG"));
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("CAR_KIND")); // 자동차종류
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("PFP_NO")); // 주원인부품번호
						i++;
						pstmtInsertT.setInt(i, rsSelectS.getInt("PARTCOST")); // 부품비
						i++;
						pstmtInsertT.setInt(i, rsSelectS.getInt("PARTCOST_EURO")); // 부품비(유로)
						i++;
						pstmtInsertT.setInt(i, rsSelectS.getInt("PARTCOST_W")); // 부품비(인정부동)
						i++;
						pstmtInsertT.setInt(i, rsSelectS.getInt("PARTCOST_W_EURO"));// 부품비(인정부동)(유로)
						i++;
						pstmtInsertT.setInt(i, rsSelectS.getInt("LABORCOST")); // 공임비
						i++;
						pstmtInsertT.setInt(i, rsSelectS.getInt("LABORCOST_EURO"));// 공임비(유로)
						i++;
						pstmtInsertT.setInt(i, rsSelectS.getInt("SUBLETCOST")); // 외주비
						i++;
						pstmtInsertT.setInt(i, rsSelectS.getInt("SUBLETCOST_EURO")); // 외주비(유로)
						i++;
						pstmtInsertT.setInt(i, rsSelectS.getInt("TRACTIONCOST")); // 견인비
						i++;
						pstmtInsertT.setInt(i, rsSelectS.getInt("TRACTIONCOST_EURO"));// 견인비(유로)
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("WARRANTY_DIV")); // 보증구분
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("LPOS")); // LPOS
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("MPOS")); // MPOS
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("SPOS")); // SPOS
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("MIS")); // 정비이력번호
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("UIO")); // 수리오더번호
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("CAMPAIGN_CD")); // 캠페인코드
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("CLAIM_DESC"));
						i++;
						pstmtInsertT.setString(i, reg_dt); // 최종편집일시
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("DEL_FLAG")); // 삭제플래그
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("CLOSE_FLAG")); // 종결여부
						i++;
						// As on the update path, offline and sale values come from the per-VIN
						// lookups and may be empty strings.
						pstmtInsertT.setString(i, strOfflineDt); // 오프라인일자
						i++;
						pstmtInsertT.setString(i, strOffMonth); // 오프라인 월

						i++;
						pstmtInsertT.setString(i, strSaleDt); // 판매일자
						i++;
						pstmtInsertT.setString(i, strSaleMonth); // 판매월
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("WIP_NO")); // uio번호
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("VEHI_REG_NO")); // 차량번호

						// 아래 코드 확인 위해 미리 뺀다.
						strRecompenseDiv = rsSelectS.getString("RECOMPENSE_DIV");
						// By this point all 46 insert parameters are bound. Code values are copied
						// into locals for the lookups, and the insert can then run from any of the
						// branches below.
						strSymCd = rsSelectS.getString("SYM_CD");
						strCauseCd = rsSelectS.getString("CAUSE_CD");
						strWarrantyDiv = rsSelectS.getString("WARRANTY_DIV");
						strCarKind = rsSelectS.getString("CAR_KIND");
						// Car kind and main-cause part are checked together in the last step,
						// because the part lookup is per car kind.
						strPfp = rsSelectS.getString("PFP");

						// 코드로 존재여부 일일이 확인해야 한다.
						// 건별보상코드
						trLine = BATConvTrans.countRecompenseDiv(con, strRecompenseDiv);

						// 건별보상코드가 존재하면 현상코드 확인
						if (trLine > 0) {
							// 현상코드
							tsLine = BATConvTrans.countSymCd(con, strSymCd);

							// 현상코드도 존재하면 원인코드 확인
							if (tsLine > 0) {

								// 원인코드
								tcLine = BATConvTrans.countCauseCd(con, strCauseCd);

								// 원인코드도 존재하면 보증구분 확인
								if (tcLine > 0) {

									// 보증구분 코드
									twLine = BATConvTrans.countWarrantyDiv(con, strWarrantyDiv);

									// 보증구분 코드가 존재하면 주원인부품 확인
									if (twLine > 0) {

										// 차종별 주원인부품
										tpLine = BATConvTrans.countPfp(con, strCarKind, strPfp);

										// 주원인부품 존재하면 인서트 처리
										if (tpLine > 0) {
											// All five lookups found their codes: the insert runs,
											// and when it adds exactly one row the source row is
											// flagged Y. Nothing is written to CONV_DESC on this
											// path.
											try {
												// executeUpdate returns the number of inserted rows;
												// only 1 triggers the flag, and j restarts at 1 for
												// the three key parameters.
												if (pstmtInsertT.executeUpdate() == 1) {
													j++;
													pstmtUpdateS.setString(j, rsSelectS.getString("REG_DT"));
													j++;
													pstmtUpdateS.setString(j, rsSelectS.getString("REG_TM"));
													j++;
													pstmtUpdateS.setInt(j, rsSelectS.getInt("SEQ"));
													pstmtUpdateS.executeUpdate();
												}
											} catch (SQLException se) {
												// A failed insert or a failed Y flag is printed,
												// logged with the key and counted in k; the loop
												// then moves on.
												System.err.println("\nInsert_SQLException Error is : " + se.getMessage());
												System.out.println("Error Line : " + cLine);

												String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
												long perf_tm = System.currentTimeMillis() - start; // 수행 시간
												int source_cnt = 0; // 원본 데이터 건수
												int error_cnt = 0; // 에러 데이터 건수
												int success_cnt = 0; // 성공 데이터 건수
												String success_yn = "N"; // 성공여부
												String log_title = "SQLException Error(pstmtInsertT)";
												String log_desc = se.getMessage() + "\n";
												log_desc += " Error Line : " + cLine + " \n";

												/* 실패로그 기록 */
												String log_desc2 = "";
												log_desc2 += "VIN : " + rsSelectS.getString("VIN") + "\n";
												log_desc2 += "DEALER_CD : " + rsSelectS.getString("DEALER_CD") + "\n";
												log_desc2 += "CLAIM_NO : " + rsSelectS.getString("CLAIM_NO");
												log_desc += log_desc2;

												// Console copy of the failing key for whoever
												// watches the batch output.
												System.out.println("======================실패1===============================");
												System.out.println("DEALER_CD : " + rsSelectS.getString("DEALER_CD"));
												System.out.println("CLAIM_NO : " + rsSelectS.getString("CLAIM_NO"));
												System.out.println("=========================================================");
												System.out.println("=========================================================");
												System.out.println("log_desc : " + log_desc);
												System.out.println("=========================================================");

												BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt,
														end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title,
														log_desc);

												k++;

											}
										}
										// 주원인부품 존재하지 않으면 로그 남겨야 한다.
										else {
											// The part is missing for this car kind, yet the
											// record is still inserted and flagged Y as on the
											// success path, and the block below then replaces the
											// flag with M. Every failing branch follows this
											// pattern. The checks are nested, so only the first
											// missing code is recorded, in the order recompense
											// division, symptom, cause, warranty division, part.
											// Example: a valid recompense division with an unknown
											// symptom code gives a symptom-code text, and the
											// cause, warranty and part codes are never looked up.
											try {
												if (pstmtInsertT.executeUpdate() == 1) {
													j++;
													pstmtUpdateS.setString(j, rsSelectS.getString("REG_DT"));
													j++;
													pstmtUpdateS.setString(j, rsSelectS.getString("REG_TM"));
													j++;
													pstmtUpdateS.setInt(j, rsSelectS.getInt("SEQ"));
													pstmtUpdateS.executeUpdate();
												}
											} catch (SQLException se) {
												System.err.println("\nInsert_SQLException Error is : " + se.getMessage());
												System.out.println("Error Line : " + cLine);

												String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
												long perf_tm = System.currentTimeMillis() - start; // 수행 시간
												int source_cnt = 0; // 원본 데이터 건수
												int error_cnt = 0; // 에러 데이터 건수
												int success_cnt = 0; // 성공 데이터 건수
												String success_yn = "N"; // 성공여부
												String log_title = "SQLException Error(pstmtInsertT)";
												String log_desc = se.getMessage() + "\n";
												log_desc += " Error Line : " + cLine + " \n";

												/* 실패로그 기록 */
												String log_desc2 = "";
												log_desc2 += "VIN : " + rsSelectS.getString("VIN") + "\n";
												log_desc2 += "DEALER_CD : " + rsSelectS.getString("DEALER_CD") + "\n";
												log_desc2 += "CLAIM_NO : " + rsSelectS.getString("CLAIM_NO");
												log_desc += log_desc2;

												System.out.println("======================실패-주원인부품 에러================");
												System.out.println("DEALER_CD : " + rsSelectS.getString("DEALER_CD"));
												System.out.println("CLAIM_NO : " + rsSelectS.getString("CLAIM_NO"));
												System.out.println("PFP_NO : " + rsSelectS.getString("PFP_NO"));
												System.out.println("=========================================================");
												System.out.println("=========================================================");
												System.out.println("log_desc : " + log_desc);
												System.out.println("=========================================================");

												BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt,
														end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title,
														log_desc);

												k++;

											}

											// This block runs whether or not the insert succeeded,
											// so a row whose insert failed still gets M and this
											// text. The text starts with the reason, followed by
											// the key and the offending value, one per line.
											String conv_desc = "";
											conv_desc = "주원인부품번호 없음\n";
											conv_desc += "VIN : " + rsSelectS.getString("VIN") + "\n";
											conv_desc += "DEALER_CD : " + rsSelectS.getString("DEALER_CD") + "\n";
											conv_desc += "CLAIM_NO : " + rsSelectS.getString("CLAIM_NO") + "\n";
											conv_desc += "PFP_NO : " + rsSelectS.getString("PFP_NO");

											try {
												// l restarts at 1 for each row; pstmtUpdateSD takes
												// the text first and then the three-part source key.
												l++;
												pstmtUpdateSD.setString(l, conv_desc);
												l++;
												pstmtUpdateSD.setString(l, rsSelectS.getString("REG_DT"));
												l++;
												pstmtUpdateSD.setString(l, rsSelectS.getString("REG_TM"));
												l++;
												pstmtUpdateSD.setInt(l, rsSelectS.getInt("SEQ"));
												pstmtUpdateSD.executeUpdate();
											} catch (SQLException se) {
												// A failure to store the text is only printed: it
												// does not count toward k and does not stop the
												// loop.
												System.err.println(se.getMessage() + "\npstmtUpdateSD-SQLException Error is : ");
												se.printStackTrace();
											}

										}
									}
									// 보증구분코드 존재하지 않으면 로그 남겨야 한다.
									else {
										try {
											// The warranty division was not found: the insert and
											// Y flag run as in the other branches before the M
											// text is stored.
											if (pstmtInsertT.executeUpdate() == 1) {
												j++;
												pstmtUpdateS.setString(j, rsSelectS.getString("REG_DT"));
												j++;
												pstmtUpdateS.setString(j, rsSelectS.getString("REG_TM"));
												j++;
												pstmtUpdateS.setInt(j, rsSelectS.getInt("SEQ"));
												pstmtUpdateS.executeUpdate();
											}
										} catch (SQLException se) {
											// Same logging and k counting as the other insert
											// handlers, with a console line naming the warranty
											// division.
											System.err.println("\nInsert_SQLException Error is : " + se.getMessage());
											System.out.println("Error Line : " + cLine);

											String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
											long perf_tm = System.currentTimeMillis() - start; // 수행 시간
											int source_cnt = 0; // 원본 데이터 건수
											int error_cnt = 0; // 에러 데이터 건수
											int success_cnt = 0; // 성공 데이터 건수
											String success_yn = "N"; // 성공여부
											String log_title = "SQLException Error(pstmtInsertT)";
											String log_desc = se.getMessage() + "\n";
											log_desc += " Error Line : " + cLine + " \n";

											/* 실패로그 기록 */
											String log_desc2 = "";
											log_desc2 += "VIN : " + rsSelectS.getString("VIN") + "\n";
											log_desc2 += "DEALER_CD : " + rsSelectS.getString("DEALER_CD") + "\n";
											log_desc2 += "CLAIM_NO : " + rsSelectS.getString("CLAIM_NO");
											log_desc += log_desc2;

											System.out.println("======================실패-보증구분 에러===================");
											System.out.println("DEALER_CD : " + rsSelectS.getString("DEALER_CD"));
											System.out.println("CLAIM_NO : " + rsSelectS.getString("CLAIM_NO"));
											System.out.println("WARRANTY_DIV : " + rsSelectS.getString("WARRANTY_DIV"));
											System.out.println("=========================================================");
											System.out.println("=========================================================");
											System.out.println("log_desc : " + log_desc);
											System.out.println("=========================================================");

											BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt,
													source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

											k++;

										}

										// The text names the missing warranty division and lists
										// the key and the WARRANTY_DIV value.
										String conv_desc = "";
										conv_desc = "보증구분 없음\n";
										conv_desc += "VIN : " + rsSelectS.getString("VIN") + "\n";
										conv_desc += "DEALER_CD : " + rsSelectS.getString("DEALER_CD") + "\n";
										conv_desc += "CLAIM_NO : " + rsSelectS.getString("CLAIM_NO") + "\n";
										conv_desc += "WARRANTY_DIV : " + rsSelectS.getString("WARRANTY_DIV");

										System.out.println("=========================================================");
										System.out.println(conv_desc);
										System.out.println("=========================================================");

										try {
											// Same four-parameter binding as the other M updates,
											// starting again from l = 1.
											l++;
											pstmtUpdateSD.setString(l, conv_desc);
											l++;
											pstmtUpdateSD.setString(l, rsSelectS.getString("REG_DT"));
											l++;
											pstmtUpdateSD.setString(l, rsSelectS.getString("REG_TM"));
											l++;
											pstmtUpdateSD.setInt(l, rsSelectS.getInt("SEQ"));
											pstmtUpdateSD.executeUpdate();
										} catch (SQLException se) {
											System.err.println(se.getMessage() + "\npstmtUpdateSD-SQLException Error is : ");
											se.printStackTrace();
										}

									}
								} else {

									try {
										// The cause code was not found: the record is still
										// inserted and flagged Y before the M text below replaces
										// the flag.
										if (pstmtInsertT.executeUpdate() == 1) {
											j++;
											pstmtUpdateS.setString(j, rsSelectS.getString("REG_DT"));
											j++;
											pstmtUpdateS.setString(j, rsSelectS.getString("REG_TM"));
											j++;
											pstmtUpdateS.setInt(j, rsSelectS.getInt("SEQ"));
											pstmtUpdateS.executeUpdate();
										}
									} catch (SQLException se) {
										System.err.println("\nInsert_SQLException Error is : " + se.getMessage());
										System.out.println("Error Line : " + cLine);

										String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
										long perf_tm = System.currentTimeMillis() - start; // 수행 시간
										int source_cnt = 0; // 원본 데이터 건수
										int error_cnt = 0; // 에러 데이터 건수
										int success_cnt = 0; // 성공 데이터 건수
										String success_yn = "N"; // 성공여부
										String log_title = "SQLException Error(pstmtInsertT)";
										String log_desc = se.getMessage() + "\n";
										log_desc += " Error Line : " + cLine + " \n";

										/* 실패로그 기록 */
										String log_desc2 = "";
										log_desc2 += "VIN : " + rsSelectS.getString("VIN") + "\n";
										log_desc2 += "DEALER_CD : " + rsSelectS.getString("DEALER_CD") + "\n";
										log_desc2 += "CLAIM_NO : " + rsSelectS.getString("CLAIM_NO");
										log_desc += log_desc2;

										System.out.println("=========================================================");
										System.out.println("log_desc : " + log_desc);
										System.out.println("=========================================================");

										BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt,
												source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

										k++;

									}

									// The text names the missing cause code and lists the key and
									// the CAUSE_CD value.
									String conv_desc = "";
									conv_desc = "원인코드 없음\n";
									conv_desc += "VIN : " + rsSelectS.getString("VIN") + "\n";
									conv_desc += "DEALER_CD : " + rsSelectS.getString("DEALER_CD") + "\n";
									conv_desc += "CLAIM_NO : " + rsSelectS.getString("CLAIM_NO") + "\n";
									conv_desc += "CAUSE_CD : " + rsSelectS.getString("CAUSE_CD");

									System.out.println("=========================================================");
									System.out.println(conv_desc);
									System.out.println("=========================================================");

									try {
										// Same four-parameter binding as the other M updates; a
										// failure is only printed.
										l++;
										pstmtUpdateSD.setString(l, conv_desc);
										l++;
										pstmtUpdateSD.setString(l, rsSelectS.getString("REG_DT"));
										l++;
										pstmtUpdateSD.setString(l, rsSelectS.getString("REG_TM"));
										l++;
										pstmtUpdateSD.setInt(l, rsSelectS.getInt("SEQ"));
										pstmtUpdateSD.executeUpdate();
									} catch (SQLException se) {
										System.err.println(se.getMessage() + "\npstmtUpdateSD-SQLException Error is : ");
										se.printStackTrace();
									}

								}
							} else {

								try {
									// The symptom code was not found, so the cause, warranty and
									// part lookups were skipped; the insert still runs first.
									if (pstmtInsertT.executeUpdate() == 1) {
										j++;
										pstmtUpdateS.setString(j, rsSelectS.getString("REG_DT"));
										j++;
										pstmtUpdateS.setString(j, rsSelectS.getString("REG_TM"));
										j++;
										pstmtUpdateS.setInt(j, rsSelectS.getInt("SEQ"));
										pstmtUpdateS.executeUpdate();
									}
								} catch (SQLException se) {
									System.err.println("\nInsert_SQLException Error is : " + se.getMessage());
									System.out.println("Error Line : " + cLine);

									String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
									long perf_tm = System.currentTimeMillis() - start; // 수행 시간
									int source_cnt = 0; // 원본 데이터 건수
									int error_cnt = 0; // 에러 데이터 건수
									int success_cnt = 0; // 성공 데이터 건수
									String success_yn = "N"; // 성공여부
									String log_title = "SQLException Error(pstmtInsertT)";
									String log_desc = se.getMessage() + "\n";
									log_desc += " Error Line : " + cLine + " \n";

									/* 실패로그 기록 */
									String log_desc2 = "";
									log_desc2 += "VIN : " + rsSelectS.getString("VIN") + "\n";
									log_desc2 += "DEALER_CD : " + rsSelectS.getString("DEALER_CD") + "\n";
									log_desc2 += "CLAIM_NO : " + rsSelectS.getString("CLAIM_NO");

									System.out.println("======================실패-현상코드 에러 ======================");
									System.out.println("DEALER_CD : " + rsSelectS.getString("DEALER_CD"));
									System.out.println("CLAIM_NO : " + rsSelectS.getString("CLAIM_NO"));
									System.out.println("SYM_CD : " + rsSelectS.getString("SYM_CD"));
									System.out.println("=========================================================");

									// log_desc2 is appended after the console output here, so the
									// stored log text has the same form as in the other branches.
									log_desc += log_desc2;

									System.out.println("=========================================================");
									System.out.println("log_desc : " + log_desc);
									System.out.println("=========================================================");

									BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt,
											source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

									k++;

								}

								// The text names the missing symptom code and lists the key and
								// the SYM_CD value.
								String conv_desc = "";
								conv_desc = "현상코드 없음\n";
								conv_desc += "VIN : " + rsSelectS.getString("VIN") + "\n";
								conv_desc += "DEALER_CD : " + rsSelectS.getString("DEALER_CD") + "\n";
								conv_desc += "CLAIM_NO : " + rsSelectS.getString("CLAIM_NO") + "\n";
								conv_desc += "SYM_CD : " + rsSelectS.getString("SYM_CD");

								System.out.println("=========================================================");
								System.out.println(conv_desc);
								System.out.println("=========================================================");

								try {
									// Same four-parameter binding as the other M updates; a
									// failure is only printed.
									l++;
									pstmtUpdateSD.setString(l, conv_desc);
									l++;
									pstmtUpdateSD.setString(l, rsSelectS.getString("REG_DT"));
									l++;
									pstmtUpdateSD.setString(l, rsSelectS.getString("REG_TM"));
									l++;
									pstmtUpdateSD.setInt(l, rsSelectS.getInt("SEQ"));
									pstmtUpdateSD.executeUpdate();
								} catch (SQLException se) {
									System.err.println(se.getMessage() + "\npstmtUpdateSD-SQLException Error is : ");
									se.printStackTrace();
								}

							}
						} else {

							try {
								// The recompense division was not found, so none of the later
								// lookups ran; the insert and Y flag still run first.
								if (pstmtInsertT.executeUpdate() == 1) {
									j++;
									pstmtUpdateS.setString(j, rsSelectS.getString("REG_DT"));
									j++;
									pstmtUpdateS.setString(j, rsSelectS.getString("REG_TM"));
									j++;
									pstmtUpdateS.setInt(j, rsSelectS.getInt("SEQ"));
									pstmtUpdateS.executeUpdate();
								}

							} catch (SQLException se) {
								System.err.println("\nInsert_SQLException Error is : " + se.getMessage());
								System.out.println("Error Line : " + cLine);

								String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
								long perf_tm = System.currentTimeMillis() - start; // 수행 시간
								int source_cnt = 0; // 원본 데이터 건수
								int error_cnt = 0; // 에러 데이터 건수
								int success_cnt = 0; // 성공 데이터 건수
								String success_yn = "N"; // 성공여부
								String log_title = "SQLException Error(pstmtInsertT)";
								String log_desc = se.getMessage() + "\n";
								log_desc += " Error Line : " + cLine + " \n";

								/* 실패로그 기록 */
								String log_desc2 = "";
								log_desc2 += "VIN : " + rsSelectS.getString("VIN") + "\n";
								log_desc2 += "DEALER_CD : " + rsSelectS.getString("DEALER_CD") + "\n";
								log_desc2 += "CLAIM_NO : " + rsSelectS.getString("CLAIM_NO");
								log_desc += log_desc2;

								System.out.println("=======================보생구분 에러==============================");
								System.out.println("log_desc : " + log_desc);
								System.out.println("=========================================================");
								System.out.println("======================실패-보상구분 ======================");
								System.out.println("DEALER_CD : " + rsSelectS.getString("DEALER_CD"));
								System.out.println("CLAIM_NO : " + rsSelectS.getString("CLAIM_NO"));
								System.out.println("SYM_CD : " + rsSelectS.getString("SYM_CD"));
								System.out.println("=========================================================");

								BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt,
										source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

								k++;

							}

							// Built the same way as in the other failing branches: a reason line,
							// the three-part key and one code value.
							String conv_desc = "";
							conv_desc = "보상구분 없음\n";
							conv_desc += "VIN : " + rsSelectS.getString("VIN") + "\n";
							conv_desc += "DEALER_CD : " + rsSelectS.getString("DEALER_CD") + "\n";
							conv_desc += "CLAIM_NO : " + rsSelectS.getString("CLAIM_NO") + "\n";
							conv_desc += "SYM_CD : " + rsSelectS.getString("SYM_CD");

							System.out.println("=========================================================");
							System.out.println(conv_desc);
							System.out.println("=========================================================");

							try {
								// Same four-parameter binding as the other M updates; a failure is
								// only printed and not counted.
								l++;
								pstmtUpdateSD.setString(l, conv_desc);
								l++;
								pstmtUpdateSD.setString(l, rsSelectS.getString("REG_DT"));
								l++;
								pstmtUpdateSD.setString(l, rsSelectS.getString("REG_TM"));
								l++;
								pstmtUpdateSD.setInt(l, rsSelectS.getInt("SEQ"));
								pstmtUpdateSD.executeUpdate();
							} catch (SQLException se) {
								System.err.println(se.getMessage() + "\npstmtUpdateSD-SQLException Error is : ");
								se.printStackTrace();
							}

						}
					}

					// cLine advances once per source row whatever the outcome, so after the loop
					// cLine - 1 equals the number of rows processed.
					cLine++;

					// Clears every lookup count so the next row starts on the insert path until
					// its own duplicate check says otherwise.
					tLine = 0;
					trLine = 0;
					tsLine = 0;
					tcLine = 0;
					twLine = 0;
					tpLine = 0;

					// Restarts the parameter indexes so the next row binds from position 1 on
					// every statement.
					i = 0;
					j = 0;
					l = 0;

					// The month strings are cleared because they are only assigned when the
					// matching date is non-empty; without this a vehicle with no offline or sale
					// date would carry the previous row's month.
					strOffMonth = "";
					strSaleMonth = "";

				} // end of for

				// One commit covers the whole batch: every target write and Y/M flag made through
				// this connection becomes durable together. Per-row SQL errors were caught inside
				// the loop, so they do not stop this commit.
				con.commit();

				String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
				long perf_tm = System.currentTimeMillis() - start; // 수행 시간
				// Example: sLine = 10 with two caught write failures gives k = 2, cLine = 11 and
				// success_cnt = (11 - 1) - 2 = 8, with success_yn N. Rows that were inserted but
				// flagged M for a missing code count as successes here.
				int source_cnt = sLine; // 원본 데이터 건수
				int error_cnt = k; // 에러 데이터 건수
				int success_cnt = (cLine - 1) - k; // 성공 데이터 건수
				String success_yn = ""; // 성공여부
				String log_title = "";
				String log_desc = "";

				// The run counts as successful only when no per-row SQL error occurred; failed
				// code lookups do not change this.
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
				System.out.println("종료 시간 : " + end_dt + "");
				System.out.println("=========================================================");
				System.out.println("소스 건수  : " + source_cnt + "");
				System.out.println("=========================================================");
				System.out.println("에러 건수 : " + error_cnt + "");
				System.out.println("=========================================================");
				System.out.println("처리 건수 : " + success_cnt + "");
				System.out.println("=========================================================");
				System.out.println("수행 시간 : " + perf_tm + " msec");
				System.out.println("=========================================================");

				// The summary entry is written after the commit above, so that commit does not
				// cover it; the connection is closed in the finally block.
				BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt,
						success_yn, success_cnt, log_title, log_desc);

			} else {

				// No unconverted rows for the latest registration time of reg_dt: only a DATA NOT
				// EXISTS log entry with zero counts and N is written.
				System.out.println("=========================================================");
				System.out.println("컨버젼할 " + log_nm + "  데이터가 없습니다.");
				System.out.println("=========================================================");

				String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
				long perf_tm = System.currentTimeMillis() - start; // 수행 시간
				int source_cnt = 0; // 원본 데이터 건수
				int error_cnt = 0; // 에러 데이터 건수
				int success_cnt = 0; // 성공 데이터 건수
				String success_yn = "N"; // 성공여부
				String log_title = "DATA NOT EXISTS"; // 로그제목
				String log_desc = "컨버젼할 " + log_nm + " 데이터가 없습니다."; // 로그설명

				// con is replaced by a new connection from BATConvUtil.getConnection, with
				// auto-commit off, before the log call; the finally block closes whichever
				// connection con holds.
				con = BATConvUtil.getConnection();
				con.setAutoCommit(false);
				BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt,
						success_yn, success_cnt, log_title, log_desc);

			}

		} catch (IOException ie) {
			// Reached by an IOException thrown anywhere inside the try block; it is printed,
			// logged as a failed run with zero counts, and then rolled back.
			System.err.println(ie.getMessage() + "\nIOException Error is : ");
			ie.printStackTrace();

			// The outer handlers log with zero counts and N, then roll back whatever is not yet
			// committed on con. When the failure comes after the in-loop commit, such as in the
			// summary log call, the converted data is already durable and the rollback does not
			// undo it.
			String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm = System.currentTimeMillis() - start; // 수행 시간
			int source_cnt = 0; // 원본 데이터 건수
			int error_cnt = 0; // 에러 데이터 건수
			int success_cnt = 0; // 성공 데이터 건수
			String success_yn = "N"; // 성공여부
			String log_title = "IOException Error"; // 로그제목
			String log_desc = ie.getMessage(); // 로그설명

			BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt,
					success_yn, success_cnt, log_title, log_desc);

			try {
				// The null check covers failures that happen before a connection has been
				// obtained.
				if(con != null) con.rollback();
			} catch (SQLException se1) {
				se1.printStackTrace();

			}

		} catch (SQLException se) {
			// Reached by any SQLException not caught per row: preparing or running the count,
			// select or duplicate check, reading a source column, binding a parameter, or the
			// commit itself.
			System.err.println(se.getMessage() + "\nSQLException Error is : ");
			se.printStackTrace();

			String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm = System.currentTimeMillis() - start; // 수행 시간
			int source_cnt = 0; // 원본 데이터 건수
			int error_cnt = 0; // 에러 데이터 건수
			int success_cnt = 0; // 성공 데이터 건수
			String success_yn = "N"; // 성공여부
			String log_title = "SQLException Error"; // 로그제목
			String log_desc = se.getMessage(); // 로그설명

			// Logged before the rollback, using the same run identifiers as the other entries.
			BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt,
					success_yn, success_cnt, log_title, log_desc);

			try {
				if(con != null) con.rollback();

			} catch (SQLException se1) {
				se1.printStackTrace();

			}

		} catch (Exception e) {
			// Catches everything else, including runtime exceptions such as a date too short for
			// the month substring.
			System.err.println(e.getMessage() + "\nException Error is : ");
			e.printStackTrace();

			String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm = System.currentTimeMillis() - start; // 수행 시간
			int source_cnt = 0; // 원본 데이터 건수
			int error_cnt = 0; // 에러 데이터 건수
			int success_cnt = 0; // 성공 데이터 건수
			String success_yn = "N"; // 성공여부
			String log_title = "Exception Error"; // 로그제목
			String log_desc = e.getMessage(); // 로그설명

			// Same failure entry as the other handlers, titled with the generic exception.
			BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt,
					success_yn, success_cnt, log_title, log_desc);

			try {
				con.rollback();

			} catch (SQLException se1) {
				se1.printStackTrace();

			}

		} finally {
			// Closes the select cursor, its statement, the insert and Y-flag statements and the
			// connection; the duplicate-check statement and the count query were already closed
			// where they were used.
			BATConvUtil.close(rsSelectS);
			BATConvUtil.close(pstmtSelectS);
			BATConvUtil.close(pstmtInsertT);
			BATConvUtil.close(pstmtUpdateS);
			BATConvUtil.close(con);

			// Printed on every exit path, whether the run succeeded, found no data or failed.
			System.out.println("=========================================================");
			System.out.println("수리정보 컨버젼 배치 프로그램 종료");
			System.out.println("=========================================================");
		}

	}
}
