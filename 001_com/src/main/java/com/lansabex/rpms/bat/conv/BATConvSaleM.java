/*
 * Converts the latest batch of sales interface rows for one registration date into the vehicle
 * production table. A count query decides whether there is work. Each selected row is then matched
 * to a TB_CAR record by VIN and copied onto it, and the source row is flagged Y when exactly one
 * car row changed. Rows whose dealer code fails BATConvTrans.countDealerCd are still copied but
 * then re-flagged M with a description. Rows with no car, or whose update throws, are written to
 * the conversion log and counted as errors. All row work shares one connection with auto-commit
 * off, is committed once after the loop, and ends with a summary log row through
 * BATConvTrans.addConvLog.
 */
package com.lansabex.rpms.bat.conv;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;

/*******************************************************************************
 * 설계 내용 : 판매정보 정합성 검증 및 컨버젼
 *             - 판매정보 컨버젼 시 판매 정보에 대한 정합성 검증
 *             - 처리 완료된 데이터는 CONV_FLAG 컬럼을 Y로 업데이트
 *             - 정합성 불일치 데이터는 CONV_FLAG 컬럼을 M으로 업데이트
 *             [Source : TB_INTF_SALE -> Table : TB_CAR]
 ******************************************************************************/
public class BATConvSaleM {

	/***************************************************************************
	 * 판매정보 컨버젼
	 * 1) 소스 판매정보(TB_INTF_SALE) 테이블에서 컨버젼할 데이터를 조회한다.
	 * 2) 해당 판매정보 데이터로 타겟 생산정보(TB_CAR) 테이블을 Update한다.
	 **************************************************************************/
	
	public static void main(String[] args) throws ParseException {
		
		// Every JDBC handle is declared here as null so that the catch blocks and the finally
		// block can reach whichever ones were opened before a failure.
		Connection		con				= null;
		PreparedStatement	pstmtCountS		= null;
		PreparedStatement	pstmtSelectS 		= null;
		PreparedStatement	pstmtCountT	= null;
		PreparedStatement	pstmtCountTV	= null;
		PreparedStatement	pstmtCountTE	= null;
		PreparedStatement	pstmtCountTI	= null;
		PreparedStatement	pstmtInsertT 	= null;
		PreparedStatement	pstmtUpdateT 	= null;
		PreparedStatement	pstmtUpdateS 	= null;
		PreparedStatement	pstmtUpdateSD 	= null;
		ResultSet			rsCountS			= null;
		ResultSet			rsSelectS		= null;
		ResultSet			rsCountT			= null;
		ResultSet			rsCountTV		= null;
		ResultSet			rsCountTE		= null;
		ResultSet			rsCountTI		= null;

		// sLine holds the source row count from the first query; it gates the whole conversion and
		// becomes source_cnt in the summary log.
		int sLine		= 0;
		// cLine is a 1-based counter of source rows processed; it is printed as "Error Line" for
		// the current row and, minus one, gives the total rows handled after the loop.
		int cLine		= 1;
		// Wall-clock start in milliseconds; each log path subtracts it from the current time to
		// get perf_tm.
		long start =	System.currentTimeMillis();						// 시작 시간
		// The timestamp of the run start; it is passed unchanged as start_dt to every addConvLog
		// call, so all log rows of one run share it.
		String start_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");

		// Default registration date and time are today and now; reg_dt filters the source queries
		// and is also written to TB_CAR.SALE_UPD_DT, while reg_tm is used only in log rows.
		String reg_dt = BATConvUtil.getFormatString("yyyyMMdd");		// 등록일자
		String reg_tm = BATConvUtil.getFormatString("HHmmss");		// 등록시간
		// args 처리시
		if(args.length > 0 && !"".equals(BATConvUtil.nullCheck(args[0]))){
			// A first argument overrides reg_dt only when nullCheck of it is not the empty string,
			// so a blank argument keeps today's date.
			reg_dt = BATConvUtil.nullCheck(args[0]);	// 등록일자
		}
		// The second argument overrides reg_tm under the same non-empty rule; it can be given only
		// together with a first argument, since it is args[1].
		if(args.length > 1 && !"".equals(BATConvUtil.nullCheck(args[1]))){
			reg_tm = BATConvUtil.nullCheck(args[1]);	// 등록시각
		}

		// Log division code passed as the first key field of every addConvLog call in this run.
		String log_div = "09";			// 판매정보
		String log_nm  = "판매정보";				// 컨버젼 명
		// src_dt is the day before reg_dt in yyyyMMdd form; the code uses it only for the console
		// header and log rows, not in any query.
		String src_dt  = BATConvUtil.addDays(reg_dt, -1, "yyyyMMdd");		// 원본일자

		System.out.println("=========================================================");
		System.out.println("원본일자 : " + src_dt);
		System.out.println("=========================================================");

		// Every exception that reaches the outer handlers below produces a failure log row with
		// zero counts and a rollback of uncommitted row work.
		try{

			// 0. 컨넥션 설정
			StringBuffer sbQuery = new StringBuffer();
			System.out.println("=========================================================");
			System.out.println("시작 시간 : " + start_dt);
			System.out.println("=========================================================");

			// One connection carries all reads, updates and log inserts of the run; with
			// auto-commit off, nothing from the row loop is durable until the single commit after
			// it.
			con = BATConvUtil.getConnection();
			con.setAutoCommit(false);

			// 1. 소스 판매정보 컨버젼할 데이터 조회
			sbQuery.setLength(0);
			// Counts rows of the latest load for reg_dt that are not yet converted; rows flagged M
			// are counted again, so they are retried on every run for that load.
			sbQuery.append(" SELECT COUNT(*) FROM TB_INTF_SALE                                \n");
			sbQuery.append("  WHERE REG_DT = ?                                               \n");
			// The subquery limits work to the newest REG_TM for that date, so earlier loads of the
			// same day are ignored even if their flags are not Y.
			sbQuery.append("       AND REG_TM = (SELECT MAX(REG_TM)                           \n");
			sbQuery.append("                                   FROM TB_INTF_SALE                            \n");
			sbQuery.append("                                 WHERE REG_DT = ?)               \n");
			sbQuery.append("       AND CONV_FLAG <> 'Y'                                                     \n");	// CONV_FLAG 컬럼이 'Y' 아닌 데이터만 처리

			System.out.println("=========================================================");
			System.out.println("Source Table Count : \n\n" + sbQuery);
			System.out.println("=========================================================");

			// Both placeholders take reg_dt: the first filters the outer rows, the second picks
			// the day whose MAX(REG_TM) is used.
			pstmtCountS = con.prepareStatement(sbQuery.toString());
			pstmtCountS.setString(1, reg_dt);
			pstmtCountS.setString(2, reg_dt);
			rsCountS = pstmtCountS.executeQuery();

			// COUNT(*) always returns one row, so sLine stays 0 only when no matching rows exist.
			if(rsCountS.next()){
				sLine = rsCountS.getInt(1);
			}
			// The count handles are closed right away because they are not needed again and are
			// not closed in finally.
			BATConvUtil.close(rsCountS);
			BATConvUtil.close(pstmtCountS);

			// Source 조회한 건수 조회
			System.out.println("=========================================================");
			System.out.println("listSale.size() : " + sLine);
			System.out.println("=========================================================");

			// 조회한 건수가 0이 아닐때만 처리하기 위함
			if(sLine != 0){

				// 2. 소스 판매정보 조회 쿼리
				sbQuery.setLength(0);
				// The row query reads from VW_INTF_SALE with the same date, latest-time and flag
				// filters as the count, while the latest time is still taken from TB_INTF_SALE.
				sbQuery.append(" SELECT                                                                                                                                            \n");
				sbQuery.append("              REG_DT, REG_TM, SEQ, SRC_DT, VIN,                                                                                \n");
				sbQuery.append("              DEALER_CD, SALE_DT, SALE_MONTH, SALE_PRICE, SALE_PRICE_EURO,                           \n");
				sbQuery.append("              SALE_UPD_DT, CONV_FLAG, CONV_DESC, CONT_CLAS                                                                           \n");
				// REG_DT, REG_TM and SEQ from each row are the key later used to flag that exact
				// source row.
				sbQuery.append("    FROM VW_INTF_SALE                                                                                                                    \n");
				sbQuery.append("  WHERE REG_DT = ?                                                                                                          \n");
				sbQuery.append("       AND REG_TM = (SELECT MAX(REG_TM)                                                                                      \n");
				sbQuery.append("                                  FROM TB_INTF_SALE                                                                                        \n");
				sbQuery.append("                                 WHERE REG_DT = ?)                                                                          \n");
				sbQuery.append("       AND CONV_FLAG <> 'Y'                                                                                                                 \n"); // CONV_FLAG 컬럼이 'Y' 아닌 데이터만 처리

				System.out.println("=========================================================");
				System.out.println("Source Table Select : \n\n" + sbQuery);
				System.out.println("=========================================================");

				// The select result stays open while the update statements below run on the same
				// connection, so rows are read and written in one transaction.
				pstmtSelectS = con.prepareStatement(sbQuery.toString());
				pstmtSelectS.setString(1, reg_dt);
				pstmtSelectS.setString(2, reg_dt);
				rsSelectS = pstmtSelectS.executeQuery();


				// 3-1. 컨버젼할 데이터를 기반으로 생산정보(TB_CAR) 테이블 조회 후 데이터가 있는 경우 Update
				sbQuery.setLength(0);											      // 쿼리 Buffer 길이 0으로 설정
				// Overwrites the sales columns of every TB_CAR row with the given VIN;
				// executeUpdate's row count is checked later, and the source row is flagged only
				// when it is 1.
				sbQuery.append("  UPDATE TB_CAR SET                                                                                                  \n");
				sbQuery.append("                DEALER_CD = ?,                                                                                             \n");
				sbQuery.append("                SALE_DT = ?,                                                                                                  \n");
				sbQuery.append("                SALE_MONTH = ?,                                                                                           \n");
				sbQuery.append("                SALE_PRICE = ?,                                                                                             \n");
				sbQuery.append("                SALE_PRICE_EURO = ?,                                                                                  \n");
				// Placeholder 6 receives reg_dt rather than the source SALE_UPD_DT column, so the
				// stored update date is the run's registration date.
				sbQuery.append("                SALE_UPD_DT = ?,                                                                                           \n");
				sbQuery.append("                CONT_CLAS = ?                                                                                           \n");
				sbQuery.append("  WHERE VIN = ?                                                                                                              \n");

				System.out.println("=========================================================");
				System.out.println("Target Table Update : \n\n" + sbQuery);
				System.out.println("=========================================================");

				// The update is prepared once and re-bound for each row; parameter indexes are
				// supplied by counter i, which must start at 1 for every row.
				pstmtUpdateT = con.prepareStatement(sbQuery.toString());

				// 3-2. 생산정보(TB_CAR) 테이블 Insert 쿼리 준비
				sbQuery.setLength(0);
				sbQuery.append(" INSERT INTO TB_CAR                                                                                                                       \n");
				sbQuery.append(" (                                                                                                                                                       \n");
				sbQuery.append("              VIN,                                                                                                                                     \n");
				sbQuery.append("              VEH_FORM_FORM, VEH_FORM_BASE, VEH_FORM_ADD, VEH_FORM_OPT, CAR_SYSTEM,  \n");
				sbQuery.append("              AP_MODEL_CD, VEN_CERT_NO, PRO_PLAN_DT, EX_COLOR, IN_COLOR,                            \n");
				sbQuery.append("              CRITE_CAR, OFFLINE_FACT, ENGINE_FACT, ENG_FORM, ENG_NO,                                      \n");
				sbQuery.append("              TM_FORM, TM_NO, DEALER_CD, ENG_PRO_DT, OFFLINE_DT,                                             \n");
				sbQuery.append("              OFF_MONTH, FAC_COMP_DT, SIGNOFF_DT, SALE_DT, SALE_MONTH,                                \n");
				sbQuery.append("              CUR_EVENT, IAS_FLAG, SALE_PRICE, SALE_PRICE_EURO, PRO_UPD_DT,                          \n");
				sbQuery.append("              SALE_UPD_DT, CONT_CLAS                                                                                                                     \n");
				sbQuery.append(" )                                                                                                                                                       \n");
				sbQuery.append(" VALUES                                                                                                                                            \n");
				sbQuery.append(" (                                                                                                                                                       \n");
				sbQuery.append("              ?,                                                                                                                                         \n"); // VIN
				sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                          \n"); // VEH_FORM_FORM, VEH_FORM_BASE, VEH_FORM_ADD, VEH_FORM_OPT, CAR_SYSTEM,
				sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                          \n"); // AP_MODEL_CD, VEN_CERT_NO, PRO_PLAN_DT, EX_COLOR, IN_COLOR,
				sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                          \n"); // CRITE_CAR, OFFLINE_FACT, ENGINE_FACT, ENG_FORM, ENG_NO,
				sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                          \n"); // TM_FORM, TM_NO, DEALER_CD, ENG_PRO_DT, OFFLINE_DT,
				sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                          \n"); // OFF_MONTH, FAC_COMP_DT, SIGNOFF_DT, SALE_DT, SALE_MONTH,
				sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                          \n"); // CUR_EVENT, IAS_FLAG, SALE_PRICE, SALE_PRICE_EURO, PRO_UPD_DT,
				sbQuery.append("              ?, ?                                                                                                                                          \n"); // SALE_UPD_DT, CONT_CLAS
				sbQuery.append(" )                                                                                                                                                       \n");

				System.out.println("=========================================================");
				System.out.println("Target Table Insert : \n\n" + sbQuery);
				System.out.println("=========================================================");

				pstmtInsertT = con.prepareStatement(sbQuery.toString());

				// 3-3. 처리가 완료된 소스 정보에 대해 Update
				sbQuery.setLength(0);
				// Marks one source row as converted by its full key; a row flagged Y drops out of
				// later runs because both source queries exclude CONV_FLAG 'Y'.
				sbQuery.append("  UPDATE TB_INTF_SALE SET                                                                                        \n");
				sbQuery.append("                CONV_FLAG = 'Y'                                                                                           \n");
				sbQuery.append("  WHERE REG_DT = ?                                                                                                     \n");
				sbQuery.append("       AND REG_TM = ?                                                                                                     \n");			
				sbQuery.append("       AND SEQ = ?                                                                                                           \n");

				System.out.println("=========================================================");
				System.out.println("Source Table Update : \n\n" + sbQuery);
				System.out.println("=========================================================");

				// Bound through counter j with three parameters per row, executed only after a
				// TB_CAR update that changed exactly one row.
				pstmtUpdateS = con.prepareStatement(sbQuery.toString());

				// 3-4. 컨버젼 불가한 데이터에 대해 Update
				sbQuery.setLength(0);
				// Marks a source row M with a description; it is executed only on the
				// missing-dealer path, after the Y update, so such a row ends up M with its text.
				sbQuery.append("  UPDATE TB_INTF_SALE SET                                                                                        \n");
				sbQuery.append("                CONV_FLAG = 'M',                                                                                         \n");
				sbQuery.append("                CONV_DESC = ?                                                                                            \n");
				sbQuery.append("  WHERE REG_DT = ?                                                                                                     \n");
				sbQuery.append("       AND REG_TM = ?                                                                                                     \n");			
				sbQuery.append("       AND SEQ = ?                                                                                                           \n");

				System.out.println("=========================================================");
				System.out.println("Source Table Update CONV_DESC : \n\n" +sbQuery);
				System.out.println("=========================================================");

				// Bound through counter l with four parameters per row; its failure is printed but
				// neither logged nor counted.
				pstmtUpdateSD = con.prepareStatement(sbQuery.toString());

				// strVin and strDealerCd hold the current row's VIN and dealer code for the
				// per-row lookups.
				String strVin="";
				String strDealerCd=""; // 딜러코드 체크
				// tLine is the TB_CAR match count for the current VIN and tdLine the dealer lookup
				// count; both are reset to 0 after each row.
				int tLine = 0;
				int tdLine = 0;					// 딜러코드 체크
				// i, j and l are running parameter indexes for the three reused update statements,
				// and k counts rows treated as errors; k is never reset inside the loop.
				int i=0;
				int j=0;
				int k=0;
				int l=0;

				// ResultSet의 Row 단위 컨버젼
				while (rsSelectS.next()){

					// 차대번호 조회
					strVin=rsSelectS.getString("VIN");

					// 4-1. 컨버젼 할 데이터를 기반으로 생산정보(TB_CAR) 테이블 조회
					sbQuery.setLength(0);					
					// Checks whether the car exists before updating, so a row with no car is
					// logged as an error instead of silently updating nothing.
					sbQuery.append(" SELECT COUNT(*) FROM TB_CAR                              \n");
					sbQuery.append("  WHERE VIN = ?                                            \n");

					System.out.println("=========================================================");
					System.out.println("Targe Table Count : \n\n" + sbQuery);
					System.out.println("=========================================================");

					// This count statement is prepared, run and closed once per source row, since
					// the VIN is the only thing that changes.
					pstmtCountT = con.prepareStatement(sbQuery.toString());
					pstmtCountT.setString(1, strVin);
					rsCountT = pstmtCountT.executeQuery();
					// If the count row is somehow absent, tLine keeps its reset value 0 and the
					// row is treated as having no car.
					if(rsCountT.next()) tLine = rsCountT.getInt(1);

					BATConvUtil.close(rsCountT);
					BATConvUtil.close(pstmtCountT);

					// 4-2. 생산정보 조회 결과 데이터가 존재하지 않는 경우 로그를 남기고 다음 행 처리로 이동
					if(tLine > 0){

						// 5-1. 생산정보 조회 결과 데이터가 존재하는 경우 소스 판매정보를 조회하여  Update 쿼리 실행 -------------------------

						i++;
						// The eight setX calls fill placeholders 1 through 8 in the order of the
						// UPDATE text: dealer, sale date, month, two prices, update date, contract
						// class and VIN.
						pstmtUpdateT.setString(i, rsSelectS.getString("DEALER_CD"));
						i++;
						pstmtUpdateT.setString(i, rsSelectS.getString("SALE_DT"));
						i++;
						pstmtUpdateT.setString(i, rsSelectS.getString("SALE_MONTH"));
						i++;
						// getInt returns 0 for an SQL NULL, so a missing price is written to
						// TB_CAR as 0 rather than NULL.
						pstmtUpdateT.setInt(i, rsSelectS.getInt("SALE_PRICE"));
						i++;
						pstmtUpdateT.setInt(i, rsSelectS.getInt("SALE_PRICE_EURO"));
						i++;
						pstmtUpdateT.setString(i, reg_dt);
						i++;
						pstmtUpdateT.setString(i, rsSelectS.getString("CONT_CLAS"));
						i++;
						pstmtUpdateT.setString(i, rsSelectS.getString("VIN"));

						// The dealer check runs after binding but before executing, and it only
						// selects which branch runs; the TB_CAR update happens in both branches.
						strDealerCd=rsSelectS.getString("DEALER_CD");
						// countDealerCd returns a row count for the dealer code on this
						// connection; any value above 0 takes the normal path.
						tdLine = BATConvTrans.countDealerCd(con, strDealerCd);

						if (tdLine > 0){
							// 컨버젼할 데이터가 있는 경우 생산정보(TB_CAR) 테이블 Update
							try{
								// Only a result of exactly 1 flags the source row Y; a result of 0
								// or more than 1 leaves the flag unchanged, so the row is retried
								// next run, yet it is not added to k.
								if(pstmtUpdateT.executeUpdate()==1){
									j++;
									pstmtUpdateS.setString(j, rsSelectS.getString("REG_DT"));
									j++;
									pstmtUpdateS.setString(j, rsSelectS.getString("REG_TM"));
									j++;
									pstmtUpdateS.setInt(j, rsSelectS.getInt("SEQ"));

									// Runs within the open transaction, so the Y flag becomes
									// durable only at the commit after the loop.
									pstmtUpdateS.executeUpdate();
								}

								System.out.println("=========================================================");
								System.out.println("REG_DT : " + rsSelectS.getString("REG_DT"));
								System.out.println("REG_TM : " + rsSelectS.getString("REG_TM"));
								System.out.println("SEQ : " + rsSelectS.getString("SEQ"));
								System.out.println("SRC_DT : " + rsSelectS.getString("SRC_DT"));
								System.out.println("=========================================================");

							}catch(SQLException se){
								// An SQLException from either update is caught per row, so the
								// loop continues with the next source row instead of aborting the
								// batch.
								System.err.println("\nUpdate_SQLException Error is 1 : " + se.getMessage());
								System.out.println("Error Line : "+cLine);

								// The error log row carries zero counts and success flag N; the
								// detail text holds the driver message, the 1-based row number and
								// the VIN.
								String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");	// 종료 시각
								long perf_tm = System.currentTimeMillis() - start;								// 수행 시간
								int source_cnt = 0;																// 소스 건수
								int error_cnt = 0;																// 에러 건수
								int success_cnt = 0;															// 처리 건수
								String success_yn = "N";
								String log_title = "SQLException Error(pstmtUpdateT)";
								String log_desc = se.getMessage() +"\n" +" Error Line : " +cLine +" \n";
								String log_desc2 = "";
								log_desc2 = "VIN : "+rsSelectS.getString("VIN");
								log_desc = log_desc+log_desc2;

								// 로그 입력 쿼리 실행
								BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

								// 오류 건수 증가 후 다음 데이터 처리
								k++;
							}

						}else{
							// 딜러코드가 없는 경우에도 생산정보(TB_CAR) 테이블 Update
							try{
								// Same update and Y-flag logic as the dealer-found branch; this
								// path differs only by the M flag written afterwards and the extra
								// CONT_CLAS print.
								if(pstmtUpdateT.executeUpdate()==1){

									j++;
									pstmtUpdateS.setString(j, rsSelectS.getString("REG_DT"));
									j++;
									pstmtUpdateS.setString(j, rsSelectS.getString("REG_TM"));
									j++;
									pstmtUpdateS.setInt(j, rsSelectS.getInt("SEQ"));

									pstmtUpdateS.executeUpdate();
								}

								System.out.println("=========================================================");
								System.out.println("REG_DT : " + rsSelectS.getString("REG_DT"));
								System.out.println("REG_TM : " + rsSelectS.getString("REG_TM"));
								System.out.println("SEQ : " + rsSelectS.getString("SEQ"));
								System.out.println("SRC_DT : " + rsSelectS.getString("SRC_DT"));
								System.out.println("=========================================================");
								System.out.println("CONT_CLAS : " + rsSelectS.getString("CONT_CLAS"));
								
							}catch(SQLException se){
								System.err.println("\nUpdate_SQLException Error is 2 : " + se.getMessage());
								System.out.println("Error Line : "+cLine);

								String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");	// 종료 시각
								long perf_tm = System.currentTimeMillis() - start;								// 수행 시간
								int source_cnt = 0;																// 소스 건수
								int error_cnt = 0;																// 에러 건수
								int success_cnt = 0;															// 처리 건수
								String success_yn = "N";
								String log_title = "SQLException Error(pstmtUpdateT)";
								String log_desc = se.getMessage() +"\n" +" Error Line : " +cLine +" \n";
								String log_desc2 = "";
								log_desc2 = "VIN : "+rsSelectS.getString("VIN");
								log_desc = log_desc+log_desc2;

								// 로그 입력 쿼리 실행
								BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

								// 오류 건수 증가 후 다음 데이터 처리
								k++;
							}
							// The M description names the cause and lists the VIN and dealer code
							// on separate lines, so the operator can find the source row.
							String conv_desc = "";
							conv_desc = "딜러코드 없음"+"\n"+"VIN : " +rsSelectS.getString("VIN")+"\n"+"DEALER_CD : " +rsSelectS.getString("DEALER_CD");
							
							try {
								// Counter l binds the description first and then the three key
								// parts, matching the placeholder order of the M update.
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
								// A failure of the M update is only printed; k is not increased,
								// so this row still counts as a success in the summary.
								System.err.println(se.getMessage() + "\npstmtUpdateSD-SQLException Error is : ");
								se.printStackTrace();
							}	

						}						

					}else{
						// 4-3. 조회한 생산정보가 없어 컨버젼 불가하기 때문에 로그 기록
						String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");	// 종료 시각
						// This branch handles a VIN with no TB_CAR row; it writes one log row and
						// adds to k, and the source row keeps its flag for a later run.
						long perf_tm = System.currentTimeMillis() - start;								// 수행 시간
						int source_cnt = 0;																// 소스 건수
						int error_cnt = 0;																// 에러 건수
						int success_cnt = 0;															// 처리 건수
						String success_yn = "N";
						String log_title = "SQLException Error(pstmtUpdateT)";
						// The title names the update statement even though no SQL ran here; only
						// the description text tells this case apart from a real SQL error.
						String log_desc = "생산정보가 존재하지 않습니다!\n" +" Error Line : " +cLine +" \n";
						String log_desc2 = "";
						log_desc2 = "VIN : "+rsSelectS.getString("VIN");
						log_desc = log_desc+log_desc2;

						// 로그 입력 쿼리 실행
						BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

						// 오류 건수 증가 후 다음 데이터 처리
						k++;
					}


					// Advancing cLine after every row, whatever its outcome, makes cLine - 1 equal
					// the number of rows read once the loop ends.
					cLine++;
					tLine = 0;
					tdLine = 0;							 				// 딜러코드 체크
					// Resetting the three counters is needed because each statement is reused:
					// without it the second row would bind index 9 on an eight-parameter statement
					// and throw.
					i = j = l = 0;
				}

				// One commit covers every TB_CAR update and every Y and M flag written in the
				// loop, including rows that came after a caught per-row error.
				con.commit();

				// 6. 판매정보 일련의 기능 수행 후 OUT
				// 종료시간
				String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");

				// 수행시간 계산
				long perf_tm = System.currentTimeMillis() - start;

				// 소스 건수
				int source_cnt = sLine;

				// 에러 건수
				int error_cnt = k;

				// 처리 건수
				int success_cnt = cLine - 1 - k;

				// 처리 및 로그 내용 설정
				String success_yn ="";
				String log_title ="";
				String log_desc ="";

				// Success is derived as cLine - 1 - k; for example 5 rows read with 1 missing car
				// gives cLine 6 and k 1, so 4 successes. Any k above 0 marks the whole run N.
				if(k == 0){
					success_yn = "Y";
					log_title = "성공";
					log_desc = "성공";
				}else{
					success_yn = "N";
					log_title = "실패 건수 있음";
					log_desc = "실패 건수 있음";
				}
				// The summary printed here matches the values passed to the final log call just
				// below.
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

				// 로그 입력 쿼리 실행
				BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

			}else{
				
				// Source 조회한 건수가 0인 경우
				System.out.println("=========================================================");
				// This branch runs when the count query found no unconverted rows for the latest
				// load of reg_dt.
				System.out.println("컨버젼할 " + log_nm + "  데이터가 없습니다.");
				System.out.println("=========================================================");

				// 종료시간
				String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");

				// 수행시간 계산
				long perf_tm = System.currentTimeMillis() - start;

				// 소스, 에러 건수
				int source_cnt = 0;
				int error_cnt = 0;
				int success_cnt = 0;

				// 처리 및 로그 내용 설정
				String success_yn ="N";
				// An empty run is still logged, with all counts 0 and success flag N, so each
				// execution leaves one summary row.
				String log_title = "DATA NOT EXISTS" ;
				String log_desc = "컨버젼할 " + log_nm + " 데이터가 없습니다." ;

				// The log call on this path receives a connection freshly obtained from
				// BATConvUtil with auto-commit off, as at the start.
				con = BATConvUtil.getConnection();
				con.setAutoCommit(false);
				
				// 로그 입력 쿼리 실행
				BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);
			}
		}catch(IOException ie){

			// IOException is caught separately so the log title can name it; the handling
			// otherwise follows the same pattern as the other handlers.
			System.err.println(ie.getMessage() + "\nIOException Error is : ");
			ie.printStackTrace();

			// 종료시간
			String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");

			// 수행시간 계산
			long perf_tm = System.currentTimeMillis() - start;

			// 소스, 에러 건수
			int source_cnt = 0;
			int error_cnt = 0;
			int success_cnt = 0;

			// 처리 및 로그 내용 설정
			String success_yn ="N";
			// The log description is the exception message only, without a row number, since the
			// failure is not tied to a row.
			String log_title = "IOException Error" ;
			String log_desc = ie.getMessage();

			// 로그 입력 쿼리 실행
			BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

			// Rollback follows the log call and discards loop work not yet committed; the null
			// check covers a failure before the connection was obtained.
			try{
				if(con != null) con.rollback();
			}catch(SQLException se1){
				se1.printStackTrace();
			}

		}catch(SQLException se){

			// This handler receives SQLExceptions raised outside the per-row try blocks, such as
			// failures of the source queries, the count lookups, the dealer check or the commit.
			System.err.println(se.getMessage() + "\nSQLException Error is : ");
			se.printStackTrace();

			// 종료시간
			String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");

			// 수행시간 계산
			long perf_tm = System.currentTimeMillis() - start;

			// 소스, 에러 건수
			int source_cnt = 0;
			int error_cnt = 0;
			int success_cnt = 0;

			// 처리 및 로그 내용 설정
			String success_yn ="N";
			// Titles differ only by exception type, so the log table shows which handler ended the
			// run.
			String log_title = "SQLException Error" ;
			String log_desc = se.getMessage();

			// 로그 입력 쿼리 실행
			BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

			// Rolls back the same way as the IOException handler, so no partial row updates from
			// the aborted loop remain.
			try{
				if(con != null) con.rollback();
			}catch(SQLException se1){
				se1.printStackTrace();
			}
		}catch(Exception e){

			// Any other exception, such as a runtime error, ends up here and is logged with the
			// same zero counts.
			System.err.println(e.getMessage() + "\nException Error is : ");
			e.printStackTrace();

			String end_dt = BATConvUtil.getFormatString("yyyyMMddHHmmss");				// 종료 시간
			long perf_tm = System.currentTimeMillis() - start;										// 수행시간 계산
			int source_cnt = 0;																		// 소스 건수
			int error_cnt = 0;																		// 에러 건수
			int success_cnt = 0;																	// 처리 건수
			String success_yn ="N";
			// The description is e.getMessage(), which may be null for some exception types.
			String log_title = "Exception Error" ;
			String log_desc = e.getMessage();

			// 로그 입력 쿼리 실행
			BATConvTrans.addConvLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

			// This rollback call has no null check, unlike the two handlers above, and relies on
			// con having been assigned.
			try{
				con.rollback();
			}catch(SQLException se1){
				se1.printStackTrace();
			}

		} finally {
			// The finally block closes the select handles, the insert statement, the source-flag
			// statement and the connection on every exit path, success or failure.
			BATConvUtil.close(rsSelectS);
			BATConvUtil.close(pstmtSelectS);
			BATConvUtil.close(pstmtInsertT);
			BATConvUtil.close(pstmtUpdateS);
			BATConvUtil.close(con);

			// The end banner prints on every exit path because it sits in finally after the
			// resources are closed.
			System.out.println("=========================================================");
			System.out.println("판매정보 컨버젼 배치 프로그램 종료");
			System.out.println("=========================================================");


	     }
	}

}
