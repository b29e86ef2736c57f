/*
 * Converts the latest load of repair-work interface rows for one registration date into
 * TB_CAR_WORK rows, and records the outcome through BATConvTrans.addConvLog. main first counts the
 * unconverted source groups. When there are any, it deletes that date's TB_CAR_WORK rows not
 * backed by already converted source, then walks the grouped view rows, inserting one work row per
 * source row and flagging the source 'Y', or 'M' for a new claim whose work code
 * BATConvTrans.countWork does not count. Everything runs on one connection with auto-commit off
 * and is committed once after the loop; an exception escaping the loop is logged and rolled back
 * instead.
 */
package com.lansabex.rpms.bat.conv;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;

public class BATConvRepairWorkM
{
	/**
	 * args[0] is an optional registration date in yyyyMMdd form and args[1] an optional
	 * registration time in HHmmss form; nothing else is read from args.
	 */
	public static void main(String[] args)throws ParseException
	{
		// The single connection shared by every statement below and by the BATConvTrans helpers,
		// so their work joins the same transaction.
		Connection          con                 = null;
		PreparedStatement   pstmtCountS         = null;
		PreparedStatement   pstmtSelectS        = null;
		PreparedStatement   pstmtCountT         = null;
		PreparedStatement   pstmtCountTV        = null;
		PreparedStatement   pstmtCountTE        = null;
		PreparedStatement   pstmtCountTI        = null;
		PreparedStatement   pstmtInsertT        = null;
		PreparedStatement   pstmtUpdateT        = null;
		PreparedStatement   pstmtDeleteT        = null;

		PreparedStatement   pstmtUpdateS        = null;
		PreparedStatement   pstmtUpdateSD       = null;

		ResultSet           rsCountS            = null;
		ResultSet           rsSelectS           = null;
		ResultSet           rsCountT            = null; 
		ResultSet           rsCountTV           = null;
		ResultSet           rsCountTE           = null;
		ResultSet           rsCountTI           = null;

		// sLine holds the source count from the first query; cLine starts at 1 and is bumped once
		// per processed row, so after the loop it is one more than the rows read.
		int                 sLine               = 0;
		int                 cLine               = 1;
		// Wall-clock start, subtracted from the current time to get perf_tm in every logging
		// branch.
		long 				start				= System.currentTimeMillis();
		// Job start stamp, passed unchanged to every addConvLog call.
		String              start_dt            = BATConvUtil.getFormatString("yyyyMMddHHmmss");
		String				reg_dt				= BATConvUtil.getFormatString("yyyyMMdd");
		String				reg_tm				= BATConvUtil.getFormatString("HHmmss");
		
		// A missing, empty or null value keeps the current date or time taken above.
		if (args.length > 0 && !"".equals(BATConvUtil.nullCheck(args[0])))
		{
			// reg_dt drives every query below, so passing a date reruns the conversion for that
			// date's load.
			reg_dt = BATConvUtil.nullCheck(args[0]);
		}
		
		if (args.length > 1 && !"".equals(BATConvUtil.nullCheck(args[1])))
		{
			// reg_tm is only written to the conversion log; the queries pick the load time
			// themselves with MAX(REG_TM) for reg_dt.
			reg_tm = BATConvUtil.nullCheck(args[1]);
		}
		
        // Log category passed to every addConvLog call so this job's entries can be told apart.
        String              log_div        = "12";
        String              log_nm        	= "작업정보";            // 한글이름
		// Source date is the day before reg_dt, computed in yyyyMMdd form and used only for
		// logging and the console banner.
		String				src_dt			= BATConvUtil.addDays( reg_dt, -1, "yyyyMMdd");
		
		System.out.println("=========================================================");
		System.out.println("원본일자 : " + src_dt);
		System.out.println("=========================================================");
		
		try 
		{
			// One buffer reused for every statement; each build starts with setLength(0) so text
			// from the previous query cannot leak into the next.
			StringBuffer    sbQuery             = new StringBuffer();

			System.out.println("=========================================================");
			System.out.println("시작 시간 : " + start_dt);
			System.out.println("=========================================================");
			con = BATConvUtil.getConnection();
			// With auto-commit off, the delete, the inserts and the flag updates become visible
			// together at the single commit after the loop, or are undone by a rollback in the
			// catch blocks.
			con.setAutoCommit(false);

			
			// 변환대상 소스(TB_INTF_REPAIR_WORK) 건수 읽기
			sbQuery.setLength(0);
			// Counts distinct groups in TB_INTF_REPAIR_WORK for the latest REG_TM of reg_dt whose
			// CONV_FLAG is not 'Y'; only whether this is zero decides if work is done, and the
			// number is later reported as the source count.
			sbQuery.append(" SELECT COUNT(*)                                                                                   \n");
			sbQuery.append("   FROM                                                                                                     \n");
			sbQuery.append(" (                                                                                                               \n");
			sbQuery.append(" SELECT REG_DT, REG_TM, SRC_DT,                                                       \n");
			sbQuery.append("              DEALER_CODE, SRV_CLM_NO, JOB_CODE,                                 \n");
			sbQuery.append("              DMD_JOB_TIME, STD_JOB_TIME,                                                \n");
			sbQuery.append("              SUM(TO_NUMBER(JOB_LAB))                                                     \n");
			sbQuery.append("    FROM TB_INTF_REPAIR_WORK                                                              \n");
			sbQuery.append("  WHERE REG_DT = ?                                                                 \n");
			sbQuery.append("       AND REG_TM = (SELECT MAX(REG_TM)                                             \n");
			sbQuery.append("                                   FROM TB_INTF_REPAIR_WORK                               \n");
			sbQuery.append("                                 WHERE REG_DT = ?)                                 \n");
			sbQuery.append("       AND CONV_FLAG <> 'Y'                                                                       \n");
			sbQuery.append("   GROUP BY REG_DT, REG_TM, SRC_DT,                                                 \n");
			sbQuery.append("                     DEALER_CODE, SRV_CLM_NO, JOB_CODE,                          \n");
			sbQuery.append("                     DMD_JOB_TIME, STD_JOB_TIME                                           \n");
			sbQuery.append("  )                                                                                                               \n");

			pstmtCountS = con.prepareStatement(sbQuery.toString());
			// Both placeholders take reg_dt: the first filters the outer rows, the second picks
			// the latest load time inside the subquery.
			pstmtCountS.setString(1, reg_dt);
			pstmtCountS.setString(2, reg_dt);
			rsCountS = pstmtCountS.executeQuery();
			if(rsCountS.next())
			{
				// If no row comes back sLine stays 0 and the job takes the no-data branch.
				sLine = rsCountS.getInt(1);
			}

			// Closed at once because only the single count value is needed.
			BATConvUtil.close(rsCountS       );
			BATConvUtil.close(pstmtCountS    );

			// A zero count skips all conversion and only writes a "DATA NOT EXISTS" log entry.
			if(sLine != 0)	// 작업할 소스가 존재하면
			{
				// 소스 읽기 쿼리
				sbQuery.setLength(0);
				// Reads the view for the same load (latest REG_TM of reg_dt, CONV_FLAG not 'Y'),
				// grouping by SEQ as well, so each source sequence yields one row with its two
				// labour-cost columns summed as numbers.
				sbQuery.append(" SELECT REG_DT, REG_TM, SEQ, SRC_DT,                                                                        \n");
				sbQuery.append("              DEALER_CD, CLAIM_NO, WORK_CD,                                                                      \n");
				sbQuery.append("              DEMAND_WORKTIME, STANDARD_WORKTIME,                                                      \n");
				sbQuery.append("              SUM(TO_NUMBER(WORK_LABORCOST)) AS WORK_LABORCOST,                        \n");
				sbQuery.append("              SUM(TO_NUMBER(WORK_LABORCOST_EURO)) AS WORK_LABORCOST_EURO    \n");
				sbQuery.append("    FROM VW_INTF_WORK                                                                                                     \n");
				sbQuery.append("  WHERE REG_DT = ?                                                                                            \n");
				sbQuery.append("       AND REG_TM = (SELECT MAX(REG_TM)                                                                        \n");
				sbQuery.append("                                   FROM TB_INTF_REPAIR_WORK                                                          \n");
				sbQuery.append("                                 WHERE REG_DT = ?)                                                            \n");
				sbQuery.append("       AND CONV_FLAG <> 'Y'                                                                                                  \n");
				sbQuery.append("   GROUP BY REG_DT, REG_TM, SEQ, SRC_DT,                                                                   \n");
				sbQuery.append("                     DEALER_CD, CLAIM_NO, WORK_CD,                                                                \n");
				sbQuery.append("                     DEMAND_WORKTIME, STANDARD_WORKTIME                                                 \n");

				pstmtSelectS = con.prepareStatement(sbQuery.toString());
				pstmtSelectS.setString(1, reg_dt);
				pstmtSelectS.setString(2, reg_dt);
				rsSelectS = pstmtSelectS.executeQuery();

				
				
				
				
				// 작업정보(TB_CAR_WORK) Table Update Query
				sbQuery.setLength(0);
				sbQuery.append("  UPDATE TB_CAR_WORK SET                                                                                       \n");
				sbQuery.append("                WORK_CD = ?,                                                                                                \n");
				sbQuery.append("                DEMAND_WORKTIME = ?,                                                                               \n");
				sbQuery.append("                STANDARD_WORKTIME = ?,                                                                            \n");
				sbQuery.append("                WORK_LABORCOST = TO_NUMBER(WORK_LABORCOST) + ?,                       \n");
				sbQuery.append("                WORK_LABORCOST_EURO = TO_NUMBER(WORK_LABORCOST_EURO) + ?,  \n");
				sbQuery.append("                EDIT_DT = ?                                                                                                    \n");
				sbQuery.append("  WHERE VIN = ?                                                                                                              \n");
				sbQuery.append("       AND DEALER_CD = ?                                                                                                \n");
				sbQuery.append("       AND CLAIM_NO = ?                                                                                                   \n");
				sbQuery.append("       AND WORK_SEQ = 1                                                                                                 \n");
				sbQuery.append("       AND WORK_CD = ?                                                                                                   \n");
				pstmtUpdateT = con.prepareStatement(sbQuery.toString());

				
				// 당일자 작업정보 삭제
				sbQuery.setLength(0);
				// Removes work rows stamped with reg_dt as EDIT_DT unless their dealer, claim and
				// work code appear among this load's view rows already flagged 'Y'. Rows inserted
				// by an earlier run of the same date for sources still not 'Y' are therefore
				// cleared before the loop inserts them again.
				sbQuery.append("  DELETE FROM TB_CAR_WORK                                                                   \n");
				sbQuery.append("  WHERE EDIT_DT = ?                                                                    \n");
				sbQuery.append("       AND (DEALER_CD, CLAIM_NO, WORK_CD) NOT IN (SELECT DEALER_CD, CLAIM_NO, WORK_CD   \n");
				sbQuery.append("                                   FROM VW_INTF_WORK                                  \n");
				sbQuery.append("                                 WHERE REG_DT = ?                                     \n");
				sbQuery.append("                                      AND REG_TM = (SELECT MAX(REG_TM)                \n");
				sbQuery.append("                                                      FROM TB_INTF_REPAIR_WORK        \n");
				sbQuery.append("                                                    WHERE REG_DT = ?)                 \n");
				sbQuery.append("                                      AND CONV_FLAG = 'Y')                            \n");
				pstmtDeleteT = con.prepareStatement(sbQuery.toString());
				// Three placeholders, all reg_dt: the EDIT_DT match, the view's REG_DT filter and
				// the REG_DT inside the latest-time subquery.
				pstmtDeleteT.setString(1, reg_dt);
				pstmtDeleteT.setString(2, reg_dt);
				pstmtDeleteT.setString(3, reg_dt);
				
				// 작업정보(TB_CAR_WORK) Table Insert Query
				sbQuery.setLength(0);
				// Ten placeholders in column order VIN, DEALER_CD, CLAIM_NO, WORK_SEQ, WORK_CD,
				// DEMAND_WORKTIME, STANDARD_WORKTIME, WORK_LABORCOST, WORK_LABORCOST_EURO,
				// EDIT_DT; the loop binds them with i running 1 to 10.
				sbQuery.append(" INSERT INTO TB_CAR_WORK                                                                                                           \n");
				sbQuery.append(" (                                                                                                                                                       \n");
				sbQuery.append("              VIN,                                                                                                                                     \n");
				sbQuery.append("              DEALER_CD, CLAIM_NO, WORK_SEQ, WORK_CD, DEMAND_WORKTIME,                             \n");
				sbQuery.append("              STANDARD_WORKTIME, WORK_LABORCOST, WORK_LABORCOST_EURO, EDIT_DT           \n");
				sbQuery.append(" )                                                                                                                                                       \n");
				sbQuery.append(" VALUES                                                                                                                                            \n");
				sbQuery.append(" (                                                                                                                                                       \n");
				sbQuery.append("              ?,                                                                                                                                         \n");
				sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                          \n");
				sbQuery.append("              ?, ?, ?, ?                                                                                                                              \n");
				sbQuery.append(" )                                                                                                                                                       \n");
				pstmtInsertT = con.prepareStatement(sbQuery.toString());

				// 작업정상건 소스 CONV_FLAG UPDATE
				sbQuery.setLength(0);
				// Marks one source row converted, keyed by REG_DT, REG_TM and SEQ taken from the
				// current view row.
				sbQuery.append("  UPDATE TB_INTF_REPAIR_WORK SET                                                                         \n");
				sbQuery.append("                CONV_FLAG = 'Y'                                                                                           \n");
				sbQuery.append("  WHERE REG_DT = ?                                                                                                     \n");
				sbQuery.append("       AND REG_TM = ?                                                                                                     \n");
				sbQuery.append("       AND SEQ = ?                                                                                                           \n");
				pstmtUpdateS = con.prepareStatement(sbQuery.toString());

				
				
				// 작업누락건 소스 CONV_FLAG, CONV_DESC UPDATE
				sbQuery.setLength(0);
				// Same key as the 'Y' update but sets 'M' and stores a description; the first
				// placeholder is CONV_DESC, so the key starts at index 2.
				sbQuery.append("  UPDATE TB_INTF_REPAIR_WORK SET                                                                         \n");
				sbQuery.append("                CONV_FLAG = 'M',                                                                                         \n");
				sbQuery.append("                CONV_DESC = ?                                                                                            \n");
				sbQuery.append("  WHERE REG_DT = ?                                                                                                     \n");
				sbQuery.append("       AND REG_TM = ?                                                                                                     \n");
				sbQuery.append("       AND SEQ = ?                                                                                                           \n");
				pstmtUpdateSD = con.prepareStatement(sbQuery.toString());

								
				String		strVin				= "";
				String		strDealerCd			= "";
				String		strClaimNo			= "";
				String		strWorkCd			= "";
				
				// i, j and l are running parameter indexes for the insert, the 'Y' update and the
				// 'M' update, reset after every row; k counts failed inserts across the whole run
				// and is never reset.
				int			iSeq				= 0;
				int		 	tLine               = 0;
				int		 	twLine               = 0;
				int			i					= 0;
				int			j					= 0;
				int			k					= 0;
				int			l					= 0;

				// Runs once before any insert so the cleanup cannot remove rows inserted by this
				// run.
				pstmtDeleteT.executeUpdate();	// 당일자 작업정보 삭제
				
				while(rsSelectS.next())
				{
					strDealerCd				= rsSelectS.getString("DEALER_CD");
					strClaimNo				= rsSelectS.getString("CLAIM_NO");
					// The VIN is looked up from dealer and claim rather than read from the view.
					strVin					= BATConvTrans.getVin(con, strDealerCd, strClaimNo);
					// WORK_SEQ used only when the claim already has work rows; the other branch
					// always inserts sequence 1.
					iSeq					= BATConvTrans.getWorkSeq(con, strVin, strDealerCd, strClaimNo, reg_dt);
			
					// 작업 Table 작업구분 확인
					sbQuery.setLength(0);
					sbQuery.append(" SELECT COUNT(*) FROM TB_CAR_WORK                  \n");
					sbQuery.append("  WHERE VIN = ?                                            \n");
					sbQuery.append("       AND DEALER_CD = ?                     \n");
					sbQuery.append("       AND CLAIM_NO = ?                         \n");
					// Prepared and closed on every row, since it is only needed for this one
					// count.
					pstmtCountT = con.prepareStatement(sbQuery.toString());
					pstmtCountT.setString(1, strVin);
					pstmtCountT.setString(2, strDealerCd);
					pstmtCountT.setString(3, strClaimNo);
					rsCountT = pstmtCountT.executeQuery();
					if(rsCountT.next())
					{
						tLine = rsCountT.getInt(1);
					}

					BATConvUtil.close(rsCountT       );
					BATConvUtil.close(pstmtCountT    );

					// A claim that already has work rows gets the sequence from getWorkSeq and
					// skips the work-code check; a claim with none gets sequence 1 and is checked
					// against BATConvTrans.countWork.
					if(tLine > 0)	// 기존 작업건 : 다음 작업순번으로 INSERT
					{
						// 작업 Table Insert
						i++;
						pstmtInsertT.setString(i, strVin);	// VIN
						
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("DEALER_CD"));	// DEALER_CD
						
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("CLAIM_NO"));	// CLAIM_NO
						
						i++;
						pstmtInsertT.setInt(i, iSeq);	// WORK_SEQ
						
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("WORK_CD"));	// WORK_CD
						
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("DEMAND_WORKTIME"));	// DEMAND_WORKTIME
						
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("STANDARD_WORKTIME"));	// STANDARD_WORKTIME
						
						i++;
						// getBigDecimal keeps the summed cost exactly, including any fractional
						// part of the sum.
						pstmtInsertT.setBigDecimal(i, rsSelectS.getBigDecimal("WORK_LABORCOST"));	// WORK_LABORCOST
						
						i++;
						pstmtInsertT.setBigDecimal(i, rsSelectS.getBigDecimal("WORK_LABORCOST_EURO"));	// WORK_LABORCOST_EURO
						
						i++;
						pstmtInsertT.setString(i, reg_dt);	// EDIT_DT

						try 
						{
							// The source is flagged 'Y' only when exactly one row was inserted;
							// with any other count it stays unconverted and a later run reads it
							// again.
							if(pstmtInsertT.executeUpdate() == 1)	// INSERT 성공하면
							{
								j++;
								// j runs 1 to 3 here: REG_DT, REG_TM, SEQ.
								pstmtUpdateS.setString(j, rsSelectS.getString("REG_DT"));       // REG_DT
								
								j++;
								pstmtUpdateS.setString(j, rsSelectS.getString("REG_TM"));       // REG_TM
										
								j++;
								pstmtUpdateS.setInt(j, rsSelectS.getInt("SEQ"));       // SEQ
								
								pstmtUpdateS.executeUpdate();
							}
						}
						catch (SQLException se)
						{
							// A failure on this row is logged and counted in k, then the loop
							// moves on; nothing is rolled back here, so earlier rows stay in the
							// transaction and are committed later.
							System.err.println("\nUpdate_SQLException Error is : " +se.getMessage());
							System.out.println("Error Line : "+cLine);
							String   end_dt     = BATConvUtil.getFormatString("yyyyMMddHHmmss");
							long perf_tm            = System.currentTimeMillis() - start;
							int  source_cnt     = 0;
							int  error_cnt      = 0;
							int  success_cnt    = 0;

							String   success_yn    = "N";

							String   log_title    = "SQLException Error(pstmtInsertT-1)";
							String   log_desc = se.getMessage()       + "\n"            +
												" Error Line : " + cLine + " \n";

							String log_desc2 = "";
							// The current view row is still positioned on the failing record, so
							// its dealer, claim and work code identify it in the log.
							log_desc2 =     strVin                                +"\n"           +
											"DEALER_CD : "    +rsSelectS.getString("DEALER_CD")                   +"\n"           +
											"CLAIM_NO : "     +rsSelectS.getString("CLAIM_NO")                   +"\n"           +
											"WORK_CD : "          +rsSelectS.getString("WORK_CD")                            ;

							log_desc += log_desc2;
							
							se.printStackTrace();

							BATConvTrans.addConvLog(con, log_div, reg_dt , reg_tm , src_dt, start_dt, end_dt,
													source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

							// k feeds both the error count and the success count in the final
							// summary.
							k++;
						}
					}
					else 
					{
						// 작업 Table Insert
						i++;
						pstmtInsertT.setString(i, strVin);	// VIN
						
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("DEALER_CD"));	// DEALER_CD
						
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("CLAIM_NO"));	// CLAIM_NO
						
						i++;
						// First work row for this claim.
						pstmtInsertT.setInt(i, 1);	// WORK_SEQ
						
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("WORK_CD"));	// WORK_CD
						
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("DEMAND_WORKTIME"));	// DEMAND_WORKTIME
						
						i++;
						pstmtInsertT.setString(i, rsSelectS.getString("STANDARD_WORKTIME"));	// STANDARD_WORKTIME
						
						i++;
						pstmtInsertT.setBigDecimal(i, rsSelectS.getBigDecimal("WORK_LABORCOST"));	// WORK_LABORCOST
						
						i++;
						pstmtInsertT.setBigDecimal(i, rsSelectS.getBigDecimal("WORK_LABORCOST_EURO"));	// WORK_LABORCOST_EURO
						
						i++;
						pstmtInsertT.setString(i, reg_dt);	// EDIT_DT

						// 작업코드 존재여부 확인
						strWorkCd				= rsSelectS.getString("WORK_CD");
						
						// twLine is the count returned for the work code; above zero means the
						// code is known.
						twLine = BATConvTrans.countWork(con, strWorkCd);

						if(twLine > 0)	// 작업코드가 존재하면
						{
							try 
							{
								// Same insert and 'Y' flag as the existing-claim branch, now only
								// for a recognised work code.
								if(pstmtInsertT.executeUpdate() == 1)	// INSERT 성공하면
								{
									j++;
									pstmtUpdateS.setString(j, rsSelectS.getString("REG_DT"));       // REG_DT
									
									j++;
									pstmtUpdateS.setString(j, rsSelectS.getString("REG_TM"));       // REG_TM
											
									j++;
									pstmtUpdateS.setInt(j, rsSelectS.getInt("SEQ"));       // SEQ
									
									pstmtUpdateS.executeUpdate();
								}
							}
							catch (SQLException se)
							{
								System.err.println("\nInsert_SQLException Error is : " +se.getMessage());
								System.out.println("Error Line : "+cLine);
								String   end_dt     = BATConvUtil.getFormatString("yyyyMMddHHmmss");
								long perf_tm            = System.currentTimeMillis() - start;
								int  source_cnt     = 0;
								int  error_cnt      = 0;
								int  success_cnt    = 0;

								String   success_yn    = "N";

								String   log_title    = "SQLException Error(pstmtInsertT-2)";
								String   log_desc = se.getMessage()       + "\n"            +
													" Error Line : " + cLine + " \n";

								String log_desc2 = "";
								log_desc2 =     strVin                                +"\n"           +
												"DEALER_CD : "    +rsSelectS.getString("DEALER_CD")                   +"\n"           +
												"CLAIM_NO : "     +rsSelectS.getString("CLAIM_NO")                   +"\n"           +
												"WORK_CD : "          +rsSelectS.getString("WORK_CD")                            ;

								log_desc += log_desc2;

								BATConvTrans.addConvLog(con, log_div, reg_dt , reg_tm , src_dt, start_dt, end_dt,
														source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

								k++;
							}
						}
						else	// 작업코드 누락 : INSERT 후 작업누락건 SOURCE UPDATE
						{
							try 
							{
								// The row is still inserted and flagged 'Y' even though the work
								// code is not counted; the 'M' update below then overwrites that
								// flag.
								if(pstmtInsertT.executeUpdate() == 1)	// INSERT 성공하면
								{
									j++;
									pstmtUpdateS.setString(j, rsSelectS.getString("REG_DT"));       // REG_DT
									
									j++;
									pstmtUpdateS.setString(j, rsSelectS.getString("REG_TM"));       // REG_TM
											
									j++;
									pstmtUpdateS.setInt(j, rsSelectS.getInt("SEQ"));       // SEQ
									
									pstmtUpdateS.executeUpdate();
								}
							}
							catch (SQLException se)
							{
								System.err.println("\nInsert_SQLException Error is : " +se.getMessage());
								System.out.println("Error Line : "+cLine);
								String   end_dt     = BATConvUtil.getFormatString("yyyyMMddHHmmss");
								long perf_tm            = System.currentTimeMillis() - start;
								int  source_cnt     = 0;
								int  error_cnt      = 0;
								int  success_cnt    = 0;

								String   success_yn    = "N";

								String   log_title    = "SQLException Error(pstmtInsertT-2)";
								String   log_desc = se.getMessage()       + "\n"            +
													" Error Line : " + cLine + " \n";

								String log_desc2 = "";
								log_desc2 =     strVin                                +"\n"           +
												"DEALER_CD : "    +rsSelectS.getString("DEALER_CD")                   +"\n"           +
												"CLAIM_NO : "     +rsSelectS.getString("CLAIM_NO")                   +"\n"           +
												"WORK_CD : "          +rsSelectS.getString("WORK_CD")                            ;

								log_desc += log_desc2;

								BATConvTrans.addConvLog(con, log_div, reg_dt , reg_tm , src_dt, start_dt, end_dt,
														source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);

								k++;
							}
							
							// Text stored in CONV_DESC: a fixed "no work code" label followed by
							// VIN, dealer, claim and work code on separate lines.
							String conv_desc = "";
							conv_desc =     "작업코드 없음"                          +"\n"           +
											strVin                                +"\n"           +
											"DEALER_CD : "    +rsSelectS.getString("DEALER_CD")                   +"\n"           +
											"CLAIM_NO : "     +rsSelectS.getString("CLAIM_NO")                   +"\n"           +
											"WORK_CD : "          +rsSelectS.getString("WORK_CD")                            ;
							
							// 작업코드 존재 누락건 SOURCE CONV_DESC UPDATE
							try 
							{
								// l runs 1 to 4: CONV_DESC, then REG_DT, REG_TM, SEQ.
								l++;
								pstmtUpdateSD.setString(l, conv_desc);       // CONV_DESC

								l++;
								pstmtUpdateSD.setString(l, rsSelectS.getString("REG_DT"));       // REG_DT
								
								l++;
								pstmtUpdateSD.setString(l, rsSelectS.getString("REG_TM"));       // REG_TM
										
								l++;
								pstmtUpdateSD.setInt(l, rsSelectS.getInt("SEQ"));       // SEQ

								// Same key as the 'Y' update just above, so the row ends with
								// CONV_FLAG 'M' within this transaction, whether or not the insert
								// succeeded.
								pstmtUpdateSD.executeUpdate();
							}
							catch (SQLException se)
							{
								// A failure here is only printed; k is not incremented, so it does
								// not count as an error in the summary.
								System.err.println(se.getMessage() + "\npstmtUpdateSD-SQLException Error is : ");
								se.printStackTrace();
							}
						}
					}

					// Resetting the index counters is required: without it the next row would bind
					// at indexes 11 and up and the statements would fail.
					cLine++;
					tLine         = 0;
					twLine         = 0;
					i                   = 0;
					j                    = 0;
					l                    = 0;
					
				} // End while (rsSelectS)

				// The one commit of the run, covering the delete, every insert and every flag
				// update that did not throw.
				con.commit();
				
				String   end_dt     = BATConvUtil.getFormatString("yyyyMMddHHmmss");
				long perf_tm            = System.currentTimeMillis() - start;
				int  source_cnt     = sLine;
				int  error_cnt      = k;
				// Rows processed minus failures; for example 5 rows with 1 failed insert leaves
				// cLine at 6, so success is 6 - 1 - 1 = 4.
				int  success_cnt    = cLine-1 - k;

				String   success_yn    = "";
				String   log_title    = "";
				String   log_desc    = "";
				
				// Success is 'Y' only when no insert failed; a failed 'M' update does not affect
				// this.
				if(k == 0)
				{
					success_yn    = "Y";
					log_title    = "성공";
					log_desc    = "성공";
				}
				else
				{
					success_yn    = "N";
					log_title    = "실패 건수 있음";
					log_desc    = "실패 건수 있음";
				}

				System.out.println("\n");
				System.out.println("종료 시간 : "                            +end_dt);
				System.out.println("=========================================================");
				System.out.println("소스 건수  : "                             +source_cnt);
				System.out.println("=========================================================");
				System.out.println("에러 건수 : "                               +error_cnt);
				System.out.println("=========================================================");
				System.out.println("처리 건수 : "                              +success_cnt);
				System.out.println("=========================================================");
				System.out.println("수행 시간 : "                              +perf_tm+" msec");
				System.out.println("=========================================================");
				
				// Summary entry written after the commit, using the source count from the first
				// query rather than the number of rows the loop read.
				BATConvTrans.addConvLog(con, log_div, reg_dt , reg_tm , src_dt, start_dt, end_dt,
										source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);
			}
			else
			{
				System.out.println("=========================================================");
				System.out.println("컨버젼할 " + log_nm + "  데이터가 없습니다.");
				System.out.println("=========================================================");

				String   end_dt     = BATConvUtil.getFormatString("yyyyMMddHHmmss");
				long perf_tm            = System.currentTimeMillis() - start;
				int  source_cnt     = 0;
				int  error_cnt      = 0;
				int  success_cnt    = 0;

				String   success_yn    = "N";

				String   log_title    = "DATA NOT EXISTS";
				String   log_desc    = "컨버젼할 " + log_nm + " 데이터가 없습니다.";

				// A fresh connection with auto-commit off is opened before logging in this branch.
				con = BATConvUtil.getConnection();
				con.setAutoCommit(false);

				BATConvTrans.addConvLog(con, log_div, reg_dt , reg_tm , src_dt, start_dt, end_dt,
										source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);
			}
		}
		catch(IOException ie)
		{
			System.err.println(ie.getMessage() + "\nIOException Error is : ");
			ie.printStackTrace();
			String   end_dt     = BATConvUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm            = System.currentTimeMillis() - start;
			int  source_cnt     = 0;
			int  error_cnt      = 0;
			int  success_cnt    = 0;

			String   success_yn    = "N";

			String   log_title    = "IOException Error";
			String   log_desc    = ie.getMessage();

			// The log entry is written before the rollback, on the same connection.
			BATConvTrans.addConvLog(con, log_div, reg_dt , reg_tm , src_dt, start_dt, end_dt,
									source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);
			try
			{
				if(con != null) con.rollback();
			}
			catch (SQLException se)
			{
				se.printStackTrace();
			}
		}
		catch(SQLException se)
		{
			System.err.println(se.getMessage() + "\nSQLException Error is : ");
			se.printStackTrace();
			String   end_dt     = BATConvUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm            = System.currentTimeMillis() - start;
			int  source_cnt     = 0;
			int  error_cnt      = 0;
			int  success_cnt    = 0;

			String   success_yn    = "N";

			String   log_title    = "SQLException Error";
			String   log_desc    = se.getMessage();

			// Any SQL error outside the per-row insert handlers lands here, including failures of
			// the delete, the per-row count or the 'Y' update, and is logged before the rollback.
			BATConvTrans.addConvLog(con, log_div, reg_dt , reg_tm , src_dt, start_dt, end_dt,
									source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);
			try
			{
				if(con != null) con.rollback();
			}
			catch (SQLException se2)
			{
				se2.printStackTrace();
			} 
		}
		catch(Exception e)
		{
			System.err.println(e.getMessage() + "\nException Error is : ");
			e.printStackTrace();
			String   end_dt     = BATConvUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm            = System.currentTimeMillis() - start;
			int  source_cnt     = 0;
			int  error_cnt      = 0;
			int  success_cnt    = 0;

			String   success_yn    = "N";

			String   log_title    = "Exception Error";
			String   log_desc    = e.getMessage();

			BATConvTrans.addConvLog(con, log_div, reg_dt , reg_tm , src_dt, start_dt, end_dt,
									source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);
			try
			{
				// Rolls back everything not yet committed for errors not caught by the more
				// specific handlers above.
				con.rollback();
			}
			catch (SQLException se2)
			{
				se2.printStackTrace();
			} 
		}
		finally
		{
			// Runs on every path, closing the main result set, these statements and the
			// connection.
			BATConvUtil.close(rsSelectS      );
			BATConvUtil.close(pstmtSelectS );
			BATConvUtil.close(pstmtInsertT );
			BATConvUtil.close(pstmtUpdateS );
			BATConvUtil.close(con);
			System.out.println("=========================================================");
			System.out.println(log_nm + " 컨버젼 배치 프로그램 종료");
			System.out.println("=========================================================");
		}
	}
}
