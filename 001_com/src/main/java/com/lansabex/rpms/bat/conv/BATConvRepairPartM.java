/*
 * Converts one day's batch of repair-part records from the interface table TB_INTF_REPAIR_PART,
 * read through the view VW_INTF_PART, into TB_CAR_PART as a single transaction. main first counts
 * the pending source groups of the latest REG_TM for REG_DT; when there are none, it only writes a
 * "DATA NOT EXISTS" log entry. Otherwise it deletes that date's earlier target rows. For each
 * source row it then resolves the VIN and part sequence through BATConvTrans, inserts one target
 * row and marks the source row 'Y', or 'M' with a description when the part number is not in the
 * part master. Per-row SQL failures are logged and counted without stopping the loop, then one
 * commit and a summary log entry through BATConvTrans.addConvLog end the run.
 */
package com.lansabex.rpms.bat.conv;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;

/**
 * Has no fields and creates no instances; all state lives in local variables of main, so each run
 * starts from nothing.
 */
public class BATConvRepairPartM {

	/**
	 * args[0] is an optional REG_DT in yyyyMMdd and args[1] an optional REG_TM in HHmmss; both are
	 * taken as raw strings after BATConvUtil.nullCheck, with no format check here. Any exception
	 * thrown inside the main try block reaches one of the three handlers below, each of which logs
	 * it before trying a rollback.
	 */
	public static void main(String args[]) throws ParseException{
		Connection con = null;

		PreparedStatement pstmtCountS = null;
		PreparedStatement pstmtSelectS = null;
		PreparedStatement pstmtCountT = null;
		PreparedStatement pstmtCountTV = null;
		PreparedStatement pstmtCountTE = null;
		PreparedStatement pstmtCountTI = null;
		PreparedStatement pstmtInsertT = null;
		PreparedStatement pstmtUpdateT = null;
		PreparedStatement pstmtDeleteT = null;
		PreparedStatement pstmtUpdateS = null;
		PreparedStatement pstmtUpdateSD = null;

		ResultSet rsCountS = null;
		ResultSet rsSelectS = null;
		ResultSet rsCountT = null;
		ResultSet rsCountTV = null;
		ResultSet rsCountTE = null;
		ResultSet rsCountTI = null;

		// sLine holds the count of pending source groups and decides whether any conversion runs;
		// cLine is the 1-based number of the source row being processed, so after the loop cLine-1
		// equals the rows read.
		int sLine = 0;
		int cLine = 1;

		// Wall-clock start in milliseconds; every exit path subtracts it from the current time to
		// get perf_tm, which is printed as the run time.
		long start = System.currentTimeMillis();
		// start_dt is the run's start stamp, passed unchanged to every addConvLog call so that all
		// log entries of one run share it.
		String start_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");

		String reg_dt = BATConvUtil.getFormatString("yyyyMMdd");
		String reg_tm = BATConvUtil.getFormatString("HHmmss");

		// Without args[0], or with an empty one, today's date is kept as REG_DT.
		if (args.length > 0 && !"".equals(BATConvUtil.nullCheck(args[0]))) {
			reg_dt=BATConvUtil.nullCheck(args[0]);
		}
		
		// A missing or empty args[1] keeps the current time as REG_TM, which is only used in log
		// entries.
		if (args.length > 1 && !"".equals(BATConvUtil.nullCheck(args[1]))) {
			reg_tm = BATConvUtil.nullCheck(args[1]);
		}	
		
		// log_div identifies this conversion on every addConvLog call, and log_nm is the label
		// used in the no-data message.
		String log_div = "11";
		String log_nm = "부품정보";

		// src_dt is REG_DT moved back one day; this class only prints it and passes it as a field
		// of each log entry, never in a query.
		String src_dt = BATConvUtil.addDays(reg_dt, -1, "yyyyMMdd");	/** 원본일자 */
		System.out.println("=========================================================");
		System.out.println("원본일자 : "+src_dt);
		System.out.println("=========================================================");

		try{
			StringBuffer sbQuery = new StringBuffer();
			System.out.println("=========================================================");
			System.out.println("시작 시간 : "+start_dt+"REG_DT = "+reg_dt);
			System.out.println("=========================================================");

			// Auto-commit is switched off so the delete, all inserts and all flag updates form one
			// transaction committed after the loop; an exception reaching the outer handlers rolls
			// back the whole batch, including the delete.
			con = BATConvUtil.getConnection();
			con.setAutoCommit(false);

			/** ===============================================================================================
			 * 외부 테이블 레코드 전체 건수 조회
			 */
			/** QUERY 시작 **/
			sbQuery.setLength(0);

			// Counts grouped source rows, not raw rows: rows sharing all the grouped key columns
			// collapse into one. Only the latest REG_TM of REG_DT is considered, so an earlier
			// batch for the same date is ignored. A NULL CONV_FLAG fails the <> 'Y' test in SQL,
			// so only rows whose flag holds some value other than 'Y' are counted.
			sbQuery.append(	" SELECT COUNT(*)                                                                                   \n");
			sbQuery.append(	"   FROM                                                                                                     \n");
			sbQuery.append(	" (                                                                                                               \n");
			sbQuery.append(	" SELECT REG_DT, REG_TM, SRC_DT,                                                       \n");
			sbQuery.append(	"              DEALER_CODE, SRV_CLM_NO, REPLACE_PART_NO,                  \n");
			sbQuery.append(	"              REPLACE_PARTS, REQUEST_FLAG,                                            \n");
			sbQuery.append(	"              SUM(TO_NUMBER(REPLACE_PART_CNT))                                  \n");
			sbQuery.append(	"    FROM TB_INTF_REPAIR_PART                                                               \n");
			sbQuery.append(	"  WHERE REG_DT = ?                                                                 \n");
			sbQuery.append(	"       AND REG_TM = (SELECT MAX(REG_TM)                                             \n");
			sbQuery.append(	"                                   FROM TB_INTF_REPAIR_PART                                \n");
			sbQuery.append(	"                                 WHERE REG_DT = ?)                                 \n");
			sbQuery.append(	"       AND CONV_FLAG <> 'Y'                                                                       \n");
			sbQuery.append(	"   GROUP BY REG_DT, REG_TM, SRC_DT,                                                 \n");
			sbQuery.append(	"                     DEALER_CODE, SRV_CLM_NO, REPLACE_PART_NO,            \n");
			sbQuery.append(	"                     REPLACE_PARTS, REQUEST_FLAG                                       \n");
			sbQuery.append(	"  )                                                                                                               \n");

			pstmtCountS = con.prepareStatement(sbQuery.toString());
			// Both placeholders take REG_DT, one for the outer filter and one for the MAX(REG_TM)
			// subquery.
			pstmtCountS.setString(1, reg_dt);
			pstmtCountS.setString(2, reg_dt);

			rsCountS = pstmtCountS.executeQuery();

			// COUNT(*) always yields one row; sLine is 0 when no group qualifies, which sends the
			// run to the no-data branch.
			if(rsCountS.next()){
				sLine = rsCountS.getInt(1); // 외부 테이블 전체 레코드 수
			}

			// The count statement is closed at once because its handle is not reused; every later
			// statement has its own variable.
			BATConvUtil.close(rsCountS);
			BATConvUtil.close(pstmtCountS);

			System.out.println("=========================================================");
			System.out.println("listRepairPart.size() : "+sLine);
			System.out.println("=========================================================");

			/** 대상 외부 테이블에 데이터가 존재할 경우,  */
			if(sLine != 0){

				///======================================================================================================
				///처리에 필요한 쿼리들을 미리 만들어 둔다.													
				///1. 외부 테이블 데이터 조회 
				///2. 외부 테이블에 처리 플래그 업데이트 
				///3. 내부 테이블 삽입
				///4. 내부 테이블 조회
				///5. 내부 테이블 업데이트
				///6. 내부 테이블 삭제
				///======================================================================================================

				///1. 외부 테이블 데이터 조회 
				sbQuery.setLength(0);

				// Reads the rows to convert from VW_INTF_PART with the same REG_DT, latest-REG_TM
				// and CONV_FLAG filters as the count, but grouped by SEQ as well, so each source
				// sequence yields its own row with EXPART_CNT summed. The number of rows returned
				// here can therefore differ from sLine, which is still reported as the source
				// count.
				sbQuery.append(	" SELECT REG_DT, REG_TM, SEQ, SRC_DT,                                              \n");
				sbQuery.append(	"              DEALER_CD, CLAIM_NO, EXPART_NO,                                        \n");
				sbQuery.append(	"              EXPART_PRICE, EXPART_PRICE_EURO, BACK_FLAG,                 \n");
				sbQuery.append(	"              SUM(TO_NUMBER(EXPART_CNT)) AS EXPART_CNT, PART_COST         \n");
				sbQuery.append(	"    FROM VW_INTF_PART                                                                           \n");
				sbQuery.append(	"  WHERE REG_DT = ?                                                                 \n");
				sbQuery.append(	"       AND REG_TM = (SELECT MAX(REG_TM)                                             \n");
				sbQuery.append(	"                                   FROM TB_INTF_REPAIR_PART                                \n");
				sbQuery.append(	"                                 WHERE REG_DT = ?)                                 \n");
				sbQuery.append(	"       AND CONV_FLAG <> 'Y'                                                                       \n");
				sbQuery.append(	"   GROUP BY REG_DT, REG_TM, SEQ, SRC_DT,                                        \n");
				sbQuery.append(	"                     DEALER_CD, CLAIM_NO, EXPART_NO,                                  \n");
				sbQuery.append(	"                     EXPART_PRICE, EXPART_PRICE_EURO, BACK_FLAG, PART_COST            \n");

				pstmtSelectS = con.prepareStatement(sbQuery.toString());
				pstmtSelectS.setString(1, reg_dt);
				pstmtSelectS.setString(2, reg_dt);
				// This result set stays open for the whole loop while other statements run on the
				// same connection, and is closed in the finally block.
				rsSelectS = pstmtSelectS.executeQuery();


				///2. 내부 테이블 업데이트
				sbQuery.setLength(0);

				sbQuery.append(	"  UPDATE TB_CAR_PART SET                                                                     \n");
				sbQuery.append(	"                EXPART_NO = ?,                                                                         \n");//1
				sbQuery.append(	"                EXPART_PRICE = ?,                                                                    \n");//2
				sbQuery.append(	"                EXPART_PRICE_EURO = ?,                                                          \n");//3
				sbQuery.append(	"                EXPART_CNT = TO_NUMBER(EXPART_CNT) + ?,                        \n");//4
				sbQuery.append(	"                BACK_FLAG = ?,                                                                          \n");//5
				sbQuery.append(	"                EDIT_DT = ?,                                                                                \n");//6
				sbQuery.append(	"                PART_COST = ?,                                                                                \n");//7
				sbQuery.append(	"  WHERE VIN = ?                                                                                          \n");//8
				sbQuery.append(	"       AND DEALER_CD = ?                                                                            \n");//9
				sbQuery.append(	"       AND CLAIM_NO = ?                                                                               \n");//10
				sbQuery.append(	"       AND PART_SEQ = 1                                                                              \n");
				sbQuery.append(	"       AND EXPART_NO = ?                                                                            \n");//11
				pstmtUpdateT = con.prepareStatement(sbQuery.toString());

				///2. 내부 테이블 삭제
				sbQuery.setLength(0);

				// Rows whose EDIT_DT equals REG_DT are removed before the inserts, except parts of
				// source rows of the latest REG_TM batch already flagged 'Y', which a rerun does not
				// convert again. This lets a rerun for the same date rebuild that day's rows instead
				// of adding duplicates. Rows from other dates are kept.
				sbQuery.append(	"  DELETE FROM TB_CAR_PART C                                                                  \n");
				sbQuery.append(	"  WHERE C.EDIT_DT = ?                                                                  \n");
				sbQuery.append(	"       AND NOT EXISTS (SELECT 1 FROM VW_INTF_PART V                                   \n");
				sbQuery.append(	"                                 WHERE V.REG_DT = ?                                   \n");
				sbQuery.append(	"                                      AND V.REG_TM = (SELECT MAX(REG_TM)              \n");
				sbQuery.append(	"                                                      FROM TB_INTF_REPAIR_PART      \n");
				sbQuery.append(	"                                                    WHERE REG_DT = ?)               \n");
				sbQuery.append(	"                                      AND V.CONV_FLAG = 'Y'                           \n");
				sbQuery.append(	"                                      AND V.DEALER_CD = C.DEALER_CD                   \n");
				sbQuery.append(	"                                      AND V.CLAIM_NO = C.CLAIM_NO                     \n");
				sbQuery.append(	"                                      AND V.EXPART_NO = C.EXPART_NO)                  \n");

				// All three placeholders are REG_DT. The statement runs once, right before the
				// loop and inside the same transaction as the inserts, so a later rollback
				// restores the deleted rows. Source rows flagged 'M' fail the CONV_FLAG = 'Y'
				// test, so their target rows are deleted and, since those rows also pass the
				// select's <> 'Y' filter, converted again on a rerun.
				pstmtDeleteT = con.prepareStatement(sbQuery.toString());
				pstmtDeleteT.setString(1, reg_dt);
				pstmtDeleteT.setString(2, reg_dt);
				pstmtDeleteT.setString(3, reg_dt);

				///3. 내부 테이블 입력
				sbQuery.setLength(0);

				// The eleven placeholders follow the column list in order, VIN through PART_COST;
				// EDIT_DT always receives REG_DT, which is the value the delete matches when the
				// same date is run again.
				sbQuery.append(	" INSERT INTO TB_CAR_PART                                                                                                            \n");
				sbQuery.append(	" (                                                                                                                                                       \n");
				sbQuery.append(	"              VIN,                                                                                                                                     \n");
				sbQuery.append(	"              DEALER_CD, CLAIM_NO, PART_SEQ, EXPART_NO, EXPART_PRICE,                                    \n");
				sbQuery.append(	"              EXPART_PRICE_EURO, EXPART_CNT, BACK_FLAG, EDIT_DT, PART_COST                           \n");
				sbQuery.append(	" )                                                                                                                                                       \n");
				sbQuery.append(	" VALUES                                                                                                                                            \n");
				sbQuery.append(	" (                                                                                                                                                       \n");
				sbQuery.append(	"              ?,                                                                                                                                         \n");//1
				sbQuery.append(	"              ?, ?, ?, ?, ?,                                                                                                                          \n");//2,3,4,5,6
				sbQuery.append(	"              ?, ?, ?, ?, ?                                                                                                                              \n");//7,8,9,10,11
				sbQuery.append(	" )                                                                                                                                                       \n");

				// Prepared once and rebound for every source row; the counter i must start at 0
				// for each row so that binding runs from index 1 to 11.
				pstmtInsertT = con.prepareStatement(sbQuery.toString());

				///4. 외부 테이블 업데이트
				sbQuery.setLength(0);

				// Marks one source row converted, keyed by the REG_DT, REG_TM and SEQ of the
				// current view row; a 'Y' row is excluded from later counts and selects.
				sbQuery.append(	"  UPDATE TB_INTF_REPAIR_PART SET                                                                          \n");
				sbQuery.append(	"                CONV_FLAG = 'Y'                                                                                           \n");
				sbQuery.append(	"  WHERE REG_DT = ?                                                                                                     \n");//1
				sbQuery.append(	"       AND REG_TM = ?                                                                                                     \n");//2
				sbQuery.append(	"       AND SEQ = ?                                                                                                           \n");//3

				pstmtUpdateS = con.prepareStatement(sbQuery.toString());


				///4. 외부 테이블 업데이트(M)
				sbQuery.setLength(0);

				// Sets CONV_FLAG to 'M' with a text description; in the branch for part numbers
				// missing from the part master it runs after the 'Y' update, so it overwrites that
				// 'Y' for the same REG_DT, REG_TM and SEQ.
				sbQuery.append(	"  UPDATE TB_INTF_REPAIR_PART SET                                                                          \n");
				sbQuery.append(	"                CONV_FLAG = 'M',                                                                                         \n");
				sbQuery.append(	"                CONV_DESC = ?                                                                                            \n");//1
				sbQuery.append(	"  WHERE REG_DT = ?                                                                                                     \n");//2
				sbQuery.append(	"       AND REG_TM = ?                                                                                                     \n");//3
				sbQuery.append(	"       AND SEQ = ?                                                                                                           \n");//4

				pstmtUpdateSD = con.prepareStatement(sbQuery.toString());
				///======================================================================================================
				///쿼리 준비 끝
				///======================================================================================================


				///======================================================================================================
				///쿼리실행을 위해 사용할 변수정의 시작
				///======================================================================================================
				String strVin = "";
				// Dealer and claim of the current source row; together with strVin they key both
				// the target count query and the inserted row.
				String strDealerCd = ""; 
				String strClaimNo = "";
				String strExpartNo = "";
				// iSeq is the PART_SEQ from BATConvTrans.getPartSeq, bound only when target rows
				// already exist for the VIN, dealer and claim.
				int iSeq = 0;
				// tLine is the number of target rows already stored for the current VIN, dealer
				// and claim, and teLine is the part-master count from countPart; both go back to 0
				// after each row so no value carries into the next one.
				int tLine = 0;
				int teLine = 0;
				// i, j and l are the running parameter indexes of the insert, the 'Y' update and
				// the 'M' update. Each is incremented before every bind and reset to 0 at the end
				// of the row; without the reset the second row would bind insert index 12 and the
				// insert would fail.
				int i = 0;//ORACLE Index
				int j = 0;//ORACLE Index
				// k counts rows whose insert or 'Y' update threw an SQLException; it becomes the
				// error count and decides the final success flag. Failures of the 'M' update are
				// not counted.
				int k = 0;//Error Count
				int l = 0;//ORACLE Index

				///======================================================================================================
				///쿼리실행을 위해 사용할 변수 끝
				///======================================================================================================

				///내부 테이블 우선 한번삭제
				pstmtDeleteT.executeUpdate();

				///외부 테이블 조회 후 순환을 돌면서 VIN을 구하고
				///외부 테이블의 대상 레코드를 읽어 내부 테이블의 PK값으로 CNT를 구한다.
				///CNT수가 0이면 PART_SEQ 1로, CNT수가 1 이상이면 다음 PART_SEQ로 INSERT
				///처리결과를 외부 테이블에 업데이트한다.
				while(rsSelectS.next()){

					///VIN구함
					strDealerCd = rsSelectS.getString("DEALER_CD");
					strClaimNo = rsSelectS.getString("CLAIM_NO");
					// The VIN is looked up from the dealer and claim through BATConvTrans.getVin,
					// passing the open connection.
					strVin = BATConvTrans.getVin(con, strDealerCd, strClaimNo);
					// The next part sequence is fetched for every row, although the insert uses it
					// only when tLine is above 0; REG_DT is passed along with the keys.
					iSeq = BATConvTrans.getPartSeq(con, strVin, strDealerCd, strClaimNo, reg_dt);

					///내부 테이블 조회 시작
					sbQuery.setLength(0);

					// Counts target rows for the VIN, dealer and claim regardless of part number
					// or EDIT_DT, so rows kept from other dates and rows inserted earlier in this
					// same run both put the new row on the iSeq path.
					sbQuery.append(" SELECT COUNT(*) FROM TB_CAR_PART                   \n");
					sbQuery.append("  WHERE VIN = ?                                            \n");
					sbQuery.append("       AND DEALER_CD = ?                     \n");
					sbQuery.append("       AND CLAIM_NO = ?                         \n");

					// Prepared and closed anew for every source row, unlike the statements
					// prepared before the loop.
					pstmtCountT = con.prepareStatement(sbQuery.toString());
					pstmtCountT.setString(1, strVin);
					pstmtCountT.setString(2, strDealerCd);
					pstmtCountT.setString(3, strClaimNo);

					rsCountT = pstmtCountT.executeQuery();

					// If no row came back, tLine keeps its reset value of 0, which selects
					// PART_SEQ 1.
					if(rsCountT.next()){
						tLine = rsCountT.getInt(1); // 내부 데이테에 동일 레코드가 등록되었는가
					}
					BATConvUtil.close(rsCountT);
					BATConvUtil.close(pstmtCountT);
					///내부 테이블 조회 끝

					///내부 테이블에 등록되어 있으면 다음 PART_SEQ로 INSERT
					if(tLine > 0){
						///INSERT 시작

						///내부 테이블 입력값 설정
						i++;
						//1
						pstmtInsertT.setString(i, strVin);

						// Values are bound in the insert's column order; EXPART_PRICE,
						// EXPART_PRICE_EURO and EXPART_CNT go through getInt, so a NULL in the
						// view is stored as 0.
						i++;
						//2
						pstmtInsertT.setString(i, rsSelectS.getString("DEALER_CD"));

						i++;
						//3
						pstmtInsertT.setString(i, rsSelectS.getString("CLAIM_NO"));

						i++;
						//4
						pstmtInsertT.setInt(i, iSeq);

						i++;
						//5
						pstmtInsertT.setString(i, rsSelectS.getString("EXPART_NO"));

						i++;
						//6
						pstmtInsertT.setInt(i, rsSelectS.getInt("EXPART_PRICE"));

						i++;
						//7
						pstmtInsertT.setInt(i, rsSelectS.getInt("EXPART_PRICE_EURO"));

						i++;
						//8
						pstmtInsertT.setInt(i, rsSelectS.getInt("EXPART_CNT"));

						i++;
						//9
						pstmtInsertT.setString(i, rsSelectS.getString("BACK_FLAG"));

						i++;
						//10
						pstmtInsertT.setString(i, reg_dt);

						i++;
						//11
						pstmtInsertT.setString(i, rsSelectS.getString("PART_COST"));

						// Only this insert and its flag update are guarded; an SQLException here
						// is logged and the loop moves to the next source row, leaving that row's
						// flag unset so a later run selects it again.
						try{
							/// INSERT Pstmt
							if(pstmtInsertT.executeUpdate() == 1){

								///외부 테이블 업데이트
								j++;
								///1
								pstmtUpdateS.setString(j, rsSelectS.getString("REG_DT"));

								// The 'Y' update is bound and run only when the insert reports
								// exactly one affected row.
								j++;
								///2
								pstmtUpdateS.setString(j, rsSelectS.getString("REG_TM"));

								j++;
								///3
								pstmtUpdateS.setInt(j, rsSelectS.getInt("SEQ"));

								/// 외부 테이블 업데이트
								pstmtUpdateS.executeUpdate();
							}
						}catch(SQLException se)	{
							// The error log entry records zero counts and success flag N, and its
							// description carries the SQL message, cLine, the VIN and the row's
							// dealer, claim and part number.
							System.err.println("\nUpdate_SQLException Error is : " + se.getMessage());
							System.out.println("Error Line : " + cLine); // 오류난 라인수

							String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
							long perf_tm = System.currentTimeMillis()-start;
							int source_cnt = 0;
							int error_cnt = 0;
							int success_cnt = 0;
							String success_yn = "N";
							// This title marks a failure on the path for keys already present in
							// the target; both paths for new keys use the title ending in -2.
							String log_title = "SQLException Error(pstmtInsertT-1)";
							String log_desc = se.getMessage()+"\n"+" Error Line : "+cLine+" \n";
							String log_desc2 = "";

							log_desc2 = strVin+"\n"
							+"DEALER_CD : "+rsSelectS.getString("DEALER_CD")+"\n"
							+"CLAIM_NO : "+rsSelectS.getString("CLAIM_NO")+"\n"
							+"EXPART_NO : "+rsSelectS.getString("EXPART_NO");

							log_desc = log_desc+log_desc2;

							se.printStackTrace();

							// The log entry is written through the same connection, before the
							// commit at the end of the loop.
							BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

							// Counted once per failed row.
							k = k+1;
						} 
						///INSERT 끝
					}
					///내부 테이블에 등록되어 있지 않으면 PART_SEQ 1로 INSERT
					else{
						/// INSERT 시작

						///내부 테이블 입력값 설정
						i++;
						//1
						pstmtInsertT.setString(i, strVin);

						i++;
						//2
						pstmtInsertT.setString(i, rsSelectS.getString("DEALER_CD"));

						i++;
						//3
						pstmtInsertT.setString(i, rsSelectS.getString("CLAIM_NO"));

						// With no target rows for the key, PART_SEQ is bound as the constant 1
						// here instead of iSeq.
						i++;
						//4
						pstmtInsertT.setInt(i, 1);

						i++;
						//5
						pstmtInsertT.setString(i, rsSelectS.getString("EXPART_NO"));

						i++;
						//6
						pstmtInsertT.setInt(i, rsSelectS.getInt("EXPART_PRICE"));

						i++;
						//7
						pstmtInsertT.setInt(i, rsSelectS.getInt("EXPART_PRICE_EURO"));

						i++;
						//8
						pstmtInsertT.setInt(i, rsSelectS.getInt("EXPART_CNT"));

						i++;
						//9
						pstmtInsertT.setString(i, rsSelectS.getString("BACK_FLAG"));

						i++;
						//10
						pstmtInsertT.setString(i, reg_dt);

						i++;
						//11
						pstmtInsertT.setString(i, rsSelectS.getString("PART_COST"));

						/** 교환부품번호(EXPART_NO)가 부품마스터에 등록되어 있는지 검사한다.	*/
						/** 교환부품번호가 등록되어 있다면*/
						strExpartNo = rsSelectS.getString("EXPART_NO");
						// countPart checks EXPART_NO against the part master, and a count above 0
						// means the part is known; only the new-key path makes this check.
						teLine = BATConvTrans.countPart(con, strExpartNo);

						if(teLine > 0){
							// Same insert-then-flag sequence as the existing-key path, differing
							// only in the PART_SEQ bound above.
							try{
								/// INSERT Pstmt
								if(pstmtInsertT.executeUpdate() == 1){

									///외부 테이블 업데이트
									j++;
									///1
									pstmtUpdateS.setString(j, rsSelectS.getString("REG_DT"));

									j++;
									///2
									pstmtUpdateS.setString(j, rsSelectS.getString("REG_TM"));

									j++;
									///3
									pstmtUpdateS.setInt(j, rsSelectS.getInt("SEQ"));

									/// 외부 테이블 업데이트
									pstmtUpdateS.executeUpdate();
								}
							}catch(SQLException se)	{
								System.err.println("\nInsert_SQLException Error is : " + se.getMessage());
								System.out.println("Error Line : " + cLine); // 오류난 라인수

								String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
								long perf_tm = System.currentTimeMillis()-start;
								int source_cnt = 0;
								int error_cnt = 0;
								int success_cnt = 0;
								String success_yn = "N";
								String log_title = "SQLException Error(pstmtInsertT-2)";
								String log_desc = se.getMessage()+"\n"+" Error Line : "+cLine+" \n";
								String log_desc2 = "";

								log_desc2 = strVin+"\n"
								+"DEALER_CD : "+rsSelectS.getString("DEALER_CD")+"\n"
								+"CLAIM_NO : "+rsSelectS.getString("CLAIM_NO")+"\n"
								+"EXPART_NO : "+rsSelectS.getString("EXPART_NO");

								log_desc = log_desc+log_desc2;

								BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

								k = k+1;
							} 
						}
						/** 교환부품번호가 등록되어 있지 않다면*/
						else{
							// An unknown part number is still inserted and flagged 'Y' here; the
							// 'M' update that follows then replaces that flag.
							try{
								/// INSERT Pstmt
								if(pstmtInsertT.executeUpdate() == 1){

									///외부 테이블 업데이트
									j++;
									///1
									pstmtUpdateS.setString(j, rsSelectS.getString("REG_DT"));

									j++;
									///2
									pstmtUpdateS.setString(j, rsSelectS.getString("REG_TM"));

									j++;
									///3
									pstmtUpdateS.setInt(j, rsSelectS.getInt("SEQ"));

									/// 외부 테이블 업데이트
									pstmtUpdateS.executeUpdate();
								}
							}catch(SQLException se)	{
								System.err.println("\nInsert_SQLException Error is : " + se.getMessage());
								System.out.println("Error Line : " + cLine); // 오류난 라인수

								String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
								long perf_tm = System.currentTimeMillis()-start;
								int source_cnt = 0;
								int error_cnt = 0;
								int success_cnt = 0;
								String success_yn = "N";
								String log_title = "SQLException Error(pstmtInsertT-2)";
								String log_desc = se.getMessage()+"\n"+" Error Line : "+cLine+" \n";
								String log_desc2 = "";

								log_desc2 = strVin+"\n"
								+"DEALER_CD : "+rsSelectS.getString("DEALER_CD")+"\n"
								+"CLAIM_NO : "+rsSelectS.getString("CLAIM_NO")+"\n"
								+"EXPART_NO : "+rsSelectS.getString("EXPART_NO");

								log_desc = log_desc+log_desc2;

								BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

								k = k+1;
							} 

							// The description for the 'M' flag starts with a fixed note that the
							// exchange part number is missing, then lists the VIN, dealer, claim
							// and part number.
							String conv_desc = "";

							conv_desc = "교환부품번호 없음\n"
							+strVin+"\n"
							+"DEALER_CD : "+rsSelectS.getString("DEALER_CD")+"\n"
							+"CLAIM_NO : "+rsSelectS.getString("CLAIM_NO")+"\n"
							+"EXPART_NO : "+rsSelectS.getString("EXPART_NO");

							// Runs even when the insert above failed, so such a row can end with
							// flag 'M' although no target row was written for it.
							try{

								///외부 테이블 업데이트
								l++;
								///1
								pstmtUpdateSD.setString(l, conv_desc);

								l++;
								///2
								pstmtUpdateSD.setString(l, rsSelectS.getString("REG_DT"));

								l++;
								///3
								pstmtUpdateSD.setString(l, rsSelectS.getString("REG_TM"));

								l++;
								///4
								pstmtUpdateSD.setInt(l, rsSelectS.getInt("SEQ"));

								/// 외부 테이블 업데이트
								pstmtUpdateSD.executeUpdate();
							}catch(SQLException se)	{
								// A failure here is only printed; it is not added to k and writes
								// no log entry.
								System.err.println(se.getMessage()+"\npstmtUpdateSD-SQLException Error is : ");
								se.printStackTrace();
							} 
						}
					}

					// The bind counters go back to 0 so the next row binds from index 1.
					i = 0;
					j = 0;
					l = 0;
					tLine = 0;
					teLine = 0;
					// Advances once per source row, whether the row succeeded or failed.
					cLine++;

				}

				// This single commit covers the delete, every insert and every 'Y' and 'M' update
				// made during the loop.
				con.commit();

				String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
				long perf_tm = System.currentTimeMillis()-start;
				// source_cnt is the grouped count sLine from the first query, not the number of
				// rows the loop read.
				int source_cnt = sLine;
				int error_cnt = k;
				// Rows read minus failures; for example, 10 source rows leave cLine at 11, and
				// with k = 2 the count is (11-1)-2 = 8.
				int success_cnt = (cLine-1)-k;
				String success_yn = "";
				String log_title = "";
				String log_desc = "";

				// Any counted row failure marks the whole run N with a failure-count title, even
				// though the successful rows were already committed.
				if(k == 0){
					success_yn = "Y";
					log_title = "성공";
					log_desc = "성공";
				}else{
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
				System.out.println("수행 시간 : "+perf_tm + " msec");
				System.out.println("=========================================================");

				// The summary entry is written after the commit, with the counts and flag chosen
				// above.
				BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

			}else{
				// Reached when the count found no group; no query beyond the count has run and
				// nothing was deleted.
				System.out.println("=========================================================");
				System.out.println("컨버젼할 "+log_nm+"  데이터가 없습니다.");
				System.out.println("=========================================================");

				String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
				long perf_tm = System.currentTimeMillis()-start;
				int source_cnt = 0;
				int error_cnt = 0;
				int success_cnt = 0;
				String success_yn = "N";
				String log_title = "DATA NOT EXISTS";
				String log_desc = "컨버젼할 "+log_nm+" 데이터가 없습니다.";

				// con is reassigned to a newly obtained connection with auto-commit off before the
				// log entry; the finally block closes whichever connection con holds at the end.
				con = BATConvUtil.getConnection();
				con.setAutoCommit(false);

				BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);
			}
		}catch(IOException ie){

			// Entered for an IOException from the try block; the entry records zero counts and
			// flag N with the exception message.
			System.err.println(ie.getMessage()+"\nIOException Error is : ");
			ie.printStackTrace();

			String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm = System.currentTimeMillis()-start;
			int source_cnt = 0;
			int error_cnt = 0;
			int success_cnt = 0;
			String success_yn = "N";
			String log_title = "IOException Error";
			String log_desc = ie.getMessage();

			// con may be null here if getConnection failed; the rollback is then skipped.
			BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

			// The rollback undoes the delete, inserts and flag updates that were not yet
			// committed, since the commit happens only after the loop.
			try{
				if(con != null) con.rollback(); //rollback
			}catch(SQLException se1){
				se1.printStackTrace();
			}
		}catch(SQLException se)	{
			// An SQLException escaping the per-row handlers, for example from the count, the
			// select, the delete or the commit, ends the run here with the same log-then-rollback
			// order.
			System.err.println(se.getMessage()+"\nSQLException Error is : ");
			se.printStackTrace();

			String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm = System.currentTimeMillis()-start;
			int source_cnt = 0;
			int error_cnt = 0;
			int success_cnt = 0;
			String success_yn = "N";
			String log_title = "SQLException Error";
			String log_desc = se.getMessage();

			BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

			try{
				if(con != null) con.rollback(); //rollback
			}catch(SQLException se1){
				se1.printStackTrace();
			}
		}catch(Exception e){
			// Catches any other exception, such as a runtime failure while reading a row; like the
			// other handlers it logs first and then rolls back.
			System.err.println(e.getMessage()+"\nException Error is : ");
			e.printStackTrace();

			String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm = System.currentTimeMillis()-start;
			int source_cnt = 0;
			int error_cnt = 0;
			int success_cnt = 0;
			String success_yn = "N";
			String log_title = "Exception Error";
			String log_desc = e.getMessage();

			BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

			try{
				con.rollback(); //rollback
			}catch(SQLException se1){
				se1.printStackTrace();
			}
		}finally{
			// Closes the select's result set and statement, the insert and 'Y' update statements,
			// and the connection on every exit path; BATConvUtil.close is called even when a
			// variable is still null.
			BATConvUtil.close(rsSelectS);
			BATConvUtil.close(pstmtSelectS);
			BATConvUtil.close(pstmtInsertT);
			BATConvUtil.close(pstmtUpdateS);
			BATConvUtil.close(con);

			System.out.println("=========================================================");
			// Printed on every exit path, whether or not any conversion ran.
			System.out.println("부품정보 컨버젼 배치 프로그램 종료");
			System.out.println("=========================================================");
		}
	}
}
