/*
 * Static helpers each run one parameterized JDBC query on a caller-owned Connection: most test
 * whether a code exists in a lookup table or view, some read one column by VIN or claim, two
 * compute the next part or work sequence number, and one inserts a log row and commits. Each
 * builds its SQL in a StringBuffer, binds arguments in placeholder order, reads only the first
 * result row and closes its result set and statement through BATConvUtil.close, leaving the
 * connection open. Errors are printed to System.err and not rethrown, so callers go by return
 * values: -1 from counts, the empty-string default from lookups, 0 from sequence getters.
 */
package com.lansabex.rpms.bat.conv;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/*
CONV용 트랜잭션 함수를 모아놓은 class
	1) addConvLog	: 이관 log를 추가하기 위한 트랜잭션 함수
	2) countApModelCd	: AP_MODEL_CD가 TB_APP_MODEL_INFO에 존재하는지 수를 count하는 기능
	3) countVenCertNo	: VEN_CERT_NO가 TB_DTL_CODE에 존재하는지 수를 count하는 기능
	4) countExColor	: EX_COLOR가 TB_DTL_CODE에 존재하는지 수를 count하는 기능
	5) countInColor	: IN_COLOR가 TB_DTL_CODE에 존재하는지 수를 count하는 기능
	6) countDealerCd	: DEALER_CD가 TB_DEALER_INFO에 존재하는지 수를 count하는 기능
	7) countRecompenseDiv	: RECOMPENSE_DIV가 TB_DTL_CODE에 존재하는지 수를 count하는 기능
	8) countSymCd	: SYM_CD가 TB_DTL_CODE에 존재하는지 수를 count하는 기능
	9) countCauseCd	: CAUSE_CD가 TB_DTL_CODE에 존재하는지 수를 count하는 기능
	10) countWarrantyDiv	: WARRANTY_DIV가 TB_DTL_CODE에 존재하는지 수를 count하는 기능
	11) countPfp	: 차종과 PFP가 TB_PFP_INFO에 존재하는지 수를 count하는 기능
	12) getOfflineDt	: VIN으로 TB_TOTAL_CAR.OFFLINE_DT를 조회하는 기능
	13) getSaleDt	: VIN으로 TB_TOTAL_CAR.SALE_DT를 조회하는 기능
	14) getVin	: DEALER_CD와 CLAIM_NO로 TB_CAR_REPAIR.VIN을 조회하는 기능
	15) countPart	: EXPART_NO가 VW_PART_INFO에 존재하는 수를 count하는 기능
	16) getPartSeq	: TB_CAR_PART에 다음에 넣어 주어야할 PART_SEQ를 조회하기 위한 기능
	17) countWork	: WORK_CD가 TB_WORK_INFO에 존재하는 수를 count하는 기능
	18) getWorkSeq	: TB_CAR_WORK에 다음에 넣어 주어야할 WORK_SEQ를 조회하기 위한 기능
*/

public class BATConvTrans{
	
	// 이관 log를 추가하기 위한 트랜잭션 함수
	public static void addConvLog(Connection con, String log_div, String reg_dt, String reg_tm, String src_dt, String start_dt, String end_dt, int source_cnt, int error_cnt, String success_yn, int success_cnt, String log_title, String log_desc){
		// Writes one TB_LOG_CONV row keyed by log_div, reg_dt, reg_tm and a SEQ computed here, so
		// several entries can share the same division and timestamp. The method returns nothing
		// and swallows errors, so a caller cannot tell whether the row was written.
		PreparedStatement pstmtSeq = null;
		PreparedStatement pstmtLogInsert = null;
		ResultSet rsSeq = null;

		int seq = 0;

		try{
			StringBuffer sbQuery = new StringBuffer();
			sbQuery.setLength(0);
			// LOG_DIV, REG_DT and REG_TM scope the sequence, so SEQ numbering starts again at 1
			// for each new combination of the three.
			sbQuery.append(" SELECT MAX(SEQ) FROM TB_LOG_CONV                        \n");
			sbQuery.append(" WHERE LOG_DIV = ?                                        \n");
			sbQuery.append("      AND REG_DT = ?                                         \n");
			sbQuery.append("      AND REG_TM = ?                                        \n");
			pstmtSeq = con.prepareStatement(sbQuery.toString());
			pstmtSeq.setString(1, log_div);
			pstmtSeq.setString(2, reg_dt);
			pstmtSeq.setString(3, reg_tm);
			rsSeq = pstmtSeq.executeQuery();
			// MAX without GROUP BY always yields exactly one row, so next() succeeds even for a
			// new key; MAX is then SQL NULL, getInt maps it to 0 and the first entry gets SEQ 1.
			// With SEQ 1 and 2 already stored for the same division, date and time, the new row
			// gets 3.
			if(rsSeq.next()) seq = rsSeq.getInt(1) + 1;

			// The SEQ query's result set and statement are closed here, before the insert is
			// prepared, because the finally block closes only the insert statement.
			BATConvUtil.close(rsSeq);
			BATConvUtil.close(pstmtSeq);

			// Empties the buffer that still holds the SEQ query so the INSERT text is not appended
			// to it.
			sbQuery.setLength(0);
			sbQuery.append(" INSERT INTO TB_LOG_CONV                                                                                           \n");
			sbQuery.append(" (                                                                                                                                      \n");
			sbQuery.append("              LOG_DIV,REG_DT,REG_TM,SEQ,SRC_DT,                                                          \n");
			sbQuery.append("              START_DT,END_DT,SOURCE_CNT,ERROR_CNT,                                                \n");
			sbQuery.append("              SUCCESS_YN,SUCCESS_CNT,LOG_TITLE,LOG_DESC                                        \n");
			sbQuery.append(" )                                                                                                                                      \n");
			sbQuery.append(" VALUES                                                                                                                           \n");
			sbQuery.append(" (                                                                                                                                      \n");
			sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                         \n");
			sbQuery.append("              ?, ?, ?, ?,                                                                                                            \n");
			sbQuery.append("              ?, ?, ?, ?                                                                                                             \n");
			sbQuery.append(" )                                                                                                                                      \n");

			pstmtLogInsert = con.prepareStatement(sbQuery.toString());
			// Parameters follow the column order of the INSERT list; position 4 is the SEQ
			// computed above, not a caller argument.
			pstmtLogInsert.setString(1, log_div);
			pstmtLogInsert.setString(2, reg_dt);
			pstmtLogInsert.setString(3, reg_tm);
			pstmtLogInsert.setInt(4, seq);
			pstmtLogInsert.setString(5, src_dt);
			pstmtLogInsert.setString(6, start_dt);
			pstmtLogInsert.setString(7, end_dt);
			pstmtLogInsert.setInt(8, source_cnt);
			pstmtLogInsert.setInt(9, error_cnt);
			pstmtLogInsert.setString(10, success_yn);
			pstmtLogInsert.setInt(11, success_cnt);
			pstmtLogInsert.setString(12, log_title);
			pstmtLogInsert.setString(13, log_desc);
			pstmtLogInsert.executeUpdate();

			// Commits the whole transaction on the shared connection, so any uncommitted work the
			// caller did earlier on con is committed together with this log row.
			con.commit();
		}catch(SQLException se){
			// On failure the message and stack trace go to standard error and the method returns
			// normally, whether or not the insert and commit took place.
			System.err.println(se.getMessage() + "\naddConvLog-SQLException Error is : ");
			se.printStackTrace();
		}catch(Exception e){
			System.err.println(e.getMessage() + "\naddConvLog-Exception Error is : ");
			e.printStackTrace();
		}finally{
			BATConvUtil.close(pstmtLogInsert);
		}
	}
	
	// AP_MODEL_CD가 TB_APP_MODEL_INFO에 존재하는지 수를 count하는 기능
	public static int countApModelCd(Connection con, String strApModelCd){
		// Returns how many TB_APP_MODEL_INFO rows carry this model code: 0 means absent, more than
		// 0 present, -1 that the query failed. COUNT(*) always returns one row, so the if below
		// holds whenever the query runs.
		PreparedStatement pstmtCount = null;
		ResultSet rsCount = null;
		int cnt = 0;
		try{
			StringBuffer sbQuery = new StringBuffer();
			sbQuery.setLength(0);
			sbQuery.append(" SELECT COUNT(*) FROM TB_APP_MODEL_INFO               \n");
			sbQuery.append("  WHERE AP_MODEL_CD = ?                   \n");
			// The code value travels as a bound ? parameter rather than being pasted into the SQL
			// text.
			pstmtCount = con.prepareStatement(sbQuery.toString());
			pstmtCount.setString(1, strApModelCd);
			rsCount = pstmtCount.executeQuery();				

			if(rsCount.next()) cnt = rsCount.getInt(1);
		}catch(SQLException se){
			System.err.println(se.getMessage() + "\ncountApModelCd-SQLException Error is : ");
			se.printStackTrace();
			// -1 can never be a real count, so it marks the error path apart from a code that is
			// simply missing.
			cnt = -1;
		}catch(Exception e){
			System.err.println(e.getMessage() + "\ncountApModelCd-Exception Error is : ");
			e.printStackTrace();
			cnt = -1;
		}finally{
			BATConvUtil.close(rsCount);
			BATConvUtil.close(pstmtCount);
		}

		return cnt;
	}
	
	// VEN_CERT_NO가 TB_DTL_CODE에 존재하는지 수를 count하는 기능
	public static int countVenCertNo(Connection con, String strVenCertNo){
		// Follows the countApModelCd contract: 0 absent, positive present, -1 on error.
		PreparedStatement pstmtCount = null;
		ResultSet rsCount = null;
		int cnt = 0;
		try{
			StringBuffer sbQuery = new StringBuffer();
			sbQuery.setLength(0);
			sbQuery.append(" SELECT COUNT(*) FROM TB_DTL_CODE               \n");
			// The fixed DIV_CD literal limits the match to one code group of TB_DTL_CODE; a DTL_CD
			// that exists only under another group counts 0.
			sbQuery.append("  WHERE DIV_CD = 'CD00280000'                             \n");
			sbQuery.append("       AND DTL_CD = ?                     \n");
			pstmtCount = con.prepareStatement(sbQuery.toString());
			pstmtCount.setString(1, strVenCertNo);
			rsCount = pstmtCount.executeQuery();				

			if(rsCount.next()) cnt = rsCount.getInt(1);
		}catch(SQLException se){
			System.err.println(se.getMessage() + "\ncountVenCertNo-SQLException Error is : ");
			se.printStackTrace();
			cnt = -1;
		}catch(Exception e){
			System.err.println(e.getMessage() + "\ncountVenCertNo-Exception Error is : ");
			e.printStackTrace();
			cnt = -1;
		}finally{
			BATConvUtil.close(rsCount);
			BATConvUtil.close(pstmtCount);
		}

		return cnt;
	}
	
	// EX_COLOR가 TB_DTL_CODE에 존재하는지 수를 count하는 기능
	public static int countExColor(Connection con, String strExColor){
		// Same shape and return contract as countVenCertNo, checked against a different code
		// group.
		PreparedStatement pstmtCount = null;
		ResultSet rsCount = null;
		int cnt = 0;
		try{
			StringBuffer sbQuery = new StringBuffer();
			sbQuery.setLength(0);
			sbQuery.append(" SELECT COUNT(*) FROM TB_DTL_CODE               \n");
			// Changing this literal changes which code list the value is validated against; the
			// same DTL_CD can be valid here and absent in another group.
			sbQuery.append("  WHERE DIV_CD = 'CD00080000'                             \n");
			sbQuery.append("       AND DTL_CD = ?                         \n");
			pstmtCount = con.prepareStatement(sbQuery.toString());
			pstmtCount.setString(1, strExColor);
			rsCount = pstmtCount.executeQuery();				

			if(rsCount.next()) cnt = rsCount.getInt(1);
		}catch(SQLException se){
			System.err.println(se.getMessage() + "\ncountExColor-SQLException Error is : ");
			se.printStackTrace();
			cnt = -1;
		}catch(Exception e){
			System.err.println(e.getMessage() + "\ncountExColor-Exception Error is : ");
			e.printStackTrace();
			cnt = -1;
		}finally{
			BATConvUtil.close(rsCount);
			BATConvUtil.close(pstmtCount);
		}

		return cnt;
	}
	
	// IN_COLOR가 TB_DTL_CODE에 존재하는지 수를 count하는 기능
	public static int countInColor(Connection con, String strInColor){
		// Same pattern as countExColor, but the group literal differs, so a code accepted by
		// countExColor is not necessarily accepted here.
		PreparedStatement pstmtCount = null;
		ResultSet rsCount = null;
		int cnt = 0;
		try{
			StringBuffer sbQuery = new StringBuffer();
			sbQuery.setLength(0);
			sbQuery.append(" SELECT COUNT(*) FROM TB_DTL_CODE               \n");
			sbQuery.append("  WHERE DIV_CD = 'CD00090000'                             \n");
			sbQuery.append("       AND DTL_CD = ?                         \n");
			pstmtCount = con.prepareStatement(sbQuery.toString());
			pstmtCount.setString(1, strInColor);
			rsCount = pstmtCount.executeQuery();				

			if(rsCount.next()) cnt = rsCount.getInt(1);
		}catch(SQLException se){
			System.err.println(se.getMessage() + "\ncountInColor-SQLException Error is : ");
			se.printStackTrace();
			cnt = -1;
		}catch(Exception e){
			System.err.println(e.getMessage() + "\ncountInColor-Exception Error is : ");
			e.printStackTrace();
			cnt = -1;
		}finally{
			BATConvUtil.close(rsCount);
			BATConvUtil.close(pstmtCount);
		}

		return cnt;
	}
	
	// DEALER_CD가 TB_DEALER_INFO에 존재하는지 수를 count하는 기능
	public static int countDealerCd(Connection con, String strDealerCd){
		// Counts dealers with this code in TB_DEALER_INFO; unlike the TB_DTL_CODE checks, no group
		// filter applies.
		PreparedStatement pstmtCount = null;
		ResultSet rsCount = null;
		int cnt = 0;
		try{
			StringBuffer sbQuery = new StringBuffer();
			sbQuery.setLength(0);
			sbQuery.append(" SELECT COUNT(*) FROM TB_DEALER_INFO               \n");
			sbQuery.append("  WHERE DEALER_CD = ?                     \n");
			pstmtCount = con.prepareStatement(sbQuery.toString());
			pstmtCount.setString(1, strDealerCd);
			rsCount = pstmtCount.executeQuery();				

			if(rsCount.next()) cnt = rsCount.getInt(1);
		}catch(SQLException se){
			System.err.println(se.getMessage() + "\ncountDealerCd-SQLException Error is : ");
			se.printStackTrace();
			cnt = -1;
		}catch(Exception e){
			System.err.println(e.getMessage() + "\ncountDealerCd-Exception Error is : ");
			e.printStackTrace();
			cnt = -1;
		}finally{
			BATConvUtil.close(rsCount);
			BATConvUtil.close(pstmtCount);
		}

		// Returns -1 only from the catch blocks; a dealer code that matches nothing gives 0.
		return cnt;
	}
	
	// RECOMPENSE_DIV가 TB_DTL_CODE에 존재하는지 수를 count하는 기능
	public static int countRecompenseDiv(Connection con, String strRecompenseDiv){
		PreparedStatement pstmtCount = null;
		ResultSet rsCount = null;
		int cnt = 0;
		try{
			StringBuffer sbQuery = new StringBuffer();
			sbQuery.setLength(0);
			sbQuery.append(" SELECT COUNT(*) FROM TB_DTL_CODE               \n");
			// Another fixed DIV_CD group of TB_DTL_CODE; only codes registered under it count.
			sbQuery.append("  WHERE DIV_CD = 'CD00150000'                             \n");
			sbQuery.append("       AND DTL_CD = ?            \n");
			pstmtCount = con.prepareStatement(sbQuery.toString());
			pstmtCount.setString(1, strRecompenseDiv);
			rsCount = pstmtCount.executeQuery();				

			if(rsCount.next()) cnt = rsCount.getInt(1);
		}catch(SQLException se){
			System.err.println(se.getMessage() + "\ncountRecompenseDiv-SQLException Error is : ");
			se.printStackTrace();
			cnt = -1;
		}catch(Exception e){
			System.err.println(e.getMessage() + "\ncountRecompenseDiv-Exception Error is : ");
			e.printStackTrace();
			cnt = -1;
		}finally{
			BATConvUtil.close(rsCount);
			BATConvUtil.close(pstmtCount);
		}

		return cnt;
	}
	
	// SYM_CD가 TB_DTL_CODE에 존재하는지 수를 count하는 기능
	public static int countSymCd(Connection con, String strSymCd){
		PreparedStatement pstmtCount = null;
		ResultSet rsCount = null;
		int cnt = 0;
		try{
			StringBuffer sbQuery = new StringBuffer();
			sbQuery.setLength(0);
			sbQuery.append(" SELECT COUNT(*) FROM TB_DTL_CODE               \n");
			// Group literal for this check; the structure matches the other TB_DTL_CODE counts.
			sbQuery.append("  WHERE DIV_CD = 'CD00130000'                             \n");
			sbQuery.append("       AND DTL_CD = ?                          \n");
			pstmtCount = con.prepareStatement(sbQuery.toString());
			pstmtCount.setString(1, strSymCd);
			rsCount = pstmtCount.executeQuery();				

			if(rsCount.next()) cnt = rsCount.getInt(1);
		}catch(SQLException se){
			System.err.println(se.getMessage() + "\ncountSymCd-SQLException Error is : ");
			se.printStackTrace();
			cnt = -1;
		}catch(Exception e){
			System.err.println(e.getMessage() + "\ncountSymCd-Exception Error is : ");
			e.printStackTrace();
			cnt = -1;
		}finally{
			BATConvUtil.close(rsCount);
			BATConvUtil.close(pstmtCount);
		}

		// A code that matches nothing returns 0, so callers must test for -1 before treating 0 as
		// missing.
		return cnt;
	}
	
	// CAUSE_CD가 TB_DTL_CODE에 존재하는지 수를 count하는 기능
	public static int countCauseCd(Connection con, String strCauseCd){
		PreparedStatement pstmtCount = null;
		ResultSet rsCount = null;
		int cnt = 0;
		try{
			StringBuffer sbQuery = new StringBuffer();
			sbQuery.setLength(0);
			sbQuery.append(" SELECT COUNT(*) FROM TB_DTL_CODE               \n");
			// Group literal for this check; the same DTL_CD may belong to several groups, and only
			// this one is counted.
			sbQuery.append("  WHERE DIV_CD = 'CD00140000'                             \n");
			sbQuery.append("       AND DTL_CD = ?                       \n");
			pstmtCount = con.prepareStatement(sbQuery.toString());
			pstmtCount.setString(1, strCauseCd);
			rsCount = pstmtCount.executeQuery();				

			if(rsCount.next()) cnt = rsCount.getInt(1);
		}catch(SQLException se){
			System.err.println(se.getMessage() + "\ncountCauseCd-SQLException Error is : ");
			se.printStackTrace();
			cnt = -1;
		}catch(Exception e){
			System.err.println(e.getMessage() + "\ncountCauseCd-Exception Error is : ");
			e.printStackTrace();
			cnt = -1;
		}finally{
			BATConvUtil.close(rsCount);
			BATConvUtil.close(pstmtCount);
		}

		return cnt;
	}
	
	// WARRANTY_DIV가 TB_DTL_CODE에 존재하는지 수를 count하는 기능
	public static int countWarrantyDiv(Connection con, String strWarrantyDiv){
		PreparedStatement pstmtCount = null;
		ResultSet rsCount = null;
		int cnt = 0;
		try{
			StringBuffer sbQuery = new StringBuffer();
			sbQuery.setLength(0);
			sbQuery.append(" SELECT COUNT(*) FROM TB_DTL_CODE               \n");
			// Group literal for this check; as in the other detail-code counts, an error yields -1
			// rather than 0.
			sbQuery.append("  WHERE DIV_CD = 'CD00160000'                             \n");
			sbQuery.append("       AND DTL_CD = ?                  \n");
			pstmtCount = con.prepareStatement(sbQuery.toString());
			pstmtCount.setString(1, strWarrantyDiv);
			rsCount = pstmtCount.executeQuery();				

			if(rsCount.next()) cnt = rsCount.getInt(1);
		}catch(SQLException se){
			System.err.println(se.getMessage() + "\ncountWarrantyDiv-SQLException Error is : ");
			se.printStackTrace();
			cnt = -1;
		}catch(Exception e){
			System.err.println(e.getMessage() + "\ncountWarrantyDiv-Exception Error is : ");
			e.printStackTrace();
			cnt = -1;
		}finally{
			BATConvUtil.close(rsCount);
			BATConvUtil.close(pstmtCount);
		}

		return cnt;
	}
	
	// 차종과 PFP가 TB_PFP_INFO에 존재하는지 수를 count하는 기능
	public static int countPfp(Connection con, String strCarKind, String strPfp){
		// Both values must match in the same TB_PFP_INFO row; a PFP known only under another
		// CAR_KIND counts 0.
		PreparedStatement pstmtCount = null;
		ResultSet rsCount = null;
		int cnt = 0;
		try{
			StringBuffer sbQuery = new StringBuffer();
			sbQuery.setLength(0);
			sbQuery.append(" SELECT COUNT(*) FROM TB_PFP_INFO                     \n");
			sbQuery.append("  WHERE CAR_KIND = ?                          \n");
			sbQuery.append("       AND PFP = ?                                          \n");
			pstmtCount = con.prepareStatement(sbQuery.toString());
			// Binding order follows the WHERE clause: CAR_KIND first, then PFP.
			pstmtCount.setString(1, strCarKind);
			pstmtCount.setString(2, strPfp);
			rsCount = pstmtCount.executeQuery();				

			if(rsCount.next()) cnt = rsCount.getInt(1);
		}catch(SQLException se){
			System.err.println(se.getMessage() + "\ncountPfp-SQLException Error is : ");
			se.printStackTrace();
			cnt = -1;
		}catch(Exception e){
			System.err.println(e.getMessage() + "\ncountPfp-Exception Error is : ");
			e.printStackTrace();
			cnt = -1;
		}finally{
			BATConvUtil.close(rsCount);
			BATConvUtil.close(pstmtCount);
		}

		return cnt;
	}
	
	// VIN으로 TB_TOTAL_CAR.OFFLINE_DT를 조회하는 기능
	public static String getOfflineDt(Connection con, String strVin){
		PreparedStatement pstmtCount = null;
		ResultSet rsCount = null;
		// Returned unchanged when no TB_TOTAL_CAR row has this VIN or when the query fails, so an
		// empty string covers both cases.
		String strOfflineDt = "";
		try{
			StringBuffer sbQuery = new StringBuffer();
			sbQuery.setLength(0);
			sbQuery.append(" SELECT OFFLINE_DT FROM TB_TOTAL_CAR                          \n");
			sbQuery.append("  WHERE VIN = ?                                           \n");
			pstmtCount = con.prepareStatement(sbQuery.toString());
			pstmtCount.setString(1, strVin);
			rsCount = pstmtCount.executeQuery();				

			// Only the first row is read, in whatever order the database returns rows. getString
			// yields null for an SQL NULL column, so a row that exists without an OFFLINE_DT
			// returns null, not the empty default.
			if(rsCount.next()) strOfflineDt = rsCount.getString(1);
		}catch(SQLException se){
			System.err.println(se.getMessage() + "\ngetOfflineDt-SQLException Error is : ");
			se.printStackTrace();
		}catch(Exception e){
			System.err.println(e.getMessage() + "\ngetOfflineDt-Exception Error is : ");
			e.printStackTrace();
		}finally{
			BATConvUtil.close(rsCount);
			BATConvUtil.close(pstmtCount);
		}

		return strOfflineDt;
	}
	
	// VIN으로 TB_TOTAL_CAR.SALE_DT를 조회하는 기능
	public static String getSaleDt(Connection con, String strVin){
		PreparedStatement pstmtCount = null;
		ResultSet rsCount = null;
		// Same rules as getOfflineDt: empty string when no row matches or the query fails, null
		// when the row exists but SALE_DT is NULL.
		String strSaleDt = "";
		try{
			StringBuffer sbQuery = new StringBuffer();
			sbQuery.setLength(0);
			sbQuery.append(" SELECT SALE_DT FROM TB_TOTAL_CAR                               \n");
			sbQuery.append("  WHERE VIN = ?                                           \n");
			pstmtCount = con.prepareStatement(sbQuery.toString());
			pstmtCount.setString(1, strVin);
			rsCount = pstmtCount.executeQuery();				

			if(rsCount.next()) strSaleDt = rsCount.getString(1);
		}catch(SQLException se){
			System.err.println(se.getMessage() + "\ngetSaleDt-SQLException Error is : ");
			se.printStackTrace();
		}catch(Exception e){
			System.err.println(e.getMessage() + "\ngetSaleDt-Exception Error is : ");
			e.printStackTrace();
		}finally{
			BATConvUtil.close(rsCount);
			BATConvUtil.close(pstmtCount);
		}

		return strSaleDt;
	}
	
	// DEALER_CD와 CLAIM_NO로 TB_CAR_REPAIR.VIN을 조회하는 기능
	public static String getVin(Connection con, String strDealerCd, String StrClaimNo){
		PreparedStatement pstmtCount = null;
		ResultSet rsCount = null;
		String strVin = "";
		try{
			StringBuffer sbQuery = new StringBuffer();
			sbQuery.setLength(0);
			// MAX(VIN) collapses all repair rows of this dealer and claim into one value, picking
			// the highest VIN string if they differ.
			sbQuery.append(" SELECT MAX(VIN) FROM TB_CAR_REPAIR                 \n");
			sbQuery.append("  WHERE DEALER_CD = ?                    \n");
			sbQuery.append("       AND CLAIM_NO = ?                        \n");
			pstmtCount = con.prepareStatement(sbQuery.toString());
			pstmtCount.setString(1, strDealerCd);
			pstmtCount.setString(2, StrClaimNo);
			rsCount = pstmtCount.executeQuery();				

			// An aggregate without GROUP BY always returns one row, so a claim with no repair rows
			// yields SQL NULL and getString returns null; the empty default survives only when the
			// query fails.
			if(rsCount.next()) strVin = rsCount.getString(1);
		}catch(SQLException se){
			System.err.println(se.getMessage() + "\ngetVin-SQLException Error is : ");
			se.printStackTrace();
		}catch(Exception e){
			System.err.println(e.getMessage() + "\ngetVin-Exception Error is : ");
			e.printStackTrace();
		}finally{
			BATConvUtil.close(rsCount);
			BATConvUtil.close(pstmtCount);
		}

		return strVin;
	}


	// EXPART_NO가 VW_PART_INFO에 존재하는 수를 count하는 기능
	public static int countPart(Connection con, String strExpartNo){
		// The return follows the count convention of 0 absent, positive present, -1 on error.
		PreparedStatement pstmtCount = null;
		ResultSet rsCount = null;
		int cnt = 0;
		try{
			StringBuffer sbQuery = new StringBuffer();
			sbQuery.setLength(0);
			sbQuery.append(" SELECT COUNT(*) FROM VW_PART_INFO                     \n");
			// strExpartNo is compared with the PART_NO column of VW_PART_INFO.
			sbQuery.append("  WHERE PART_NO = ?                            \n");
			pstmtCount = con.prepareStatement(sbQuery.toString());
			pstmtCount.setString(1, strExpartNo);
			rsCount = pstmtCount.executeQuery();				

			if(rsCount.next()) cnt = rsCount.getInt(1);
		}catch(SQLException se){
			System.err.println(se.getMessage() + "\ncountPart-SQLException Error is : ");
			se.printStackTrace();
			cnt = -1;
		}catch(Exception e){
			System.err.println(e.getMessage() + "\ncountPart-Exception Error is : ");
			e.printStackTrace();
			cnt = -1;
		}finally{
			BATConvUtil.close(rsCount);
			BATConvUtil.close(pstmtCount);
		}

		return cnt;
	}
	
	// TB_CAR_PART에 다음에 넣어 주어야할 PART_SEQ를 조회하기 위한 기능 (기존 data가 없으면 0)
	public static int getPartSeq(Connection con, String strVin, String strDealerCd, String StrClaimNo, String edit_dt){
		// Computes the next PART_SEQ for one VIN, dealer and claim; all three keys must match.
		PreparedStatement pstmtCount = null;
		ResultSet rsCount = null;
		int iSeq = 0;
		try{
			StringBuffer sbQuery = new StringBuffer();
			sbQuery.setLength(0);
			sbQuery.append(" SELECT MAX(PART_SEQ) FROM TB_CAR_PART        \n");
			sbQuery.append("  WHERE VIN = ?                                           \n");
			sbQuery.append("       AND DEALER_CD = ?                    \n");
			sbQuery.append("       AND CLAIM_NO = ?                        \n");
			// GROUP BY makes the query return no row at all when the claim has no parts, unlike
			// the ungrouped MAX in addConvLog, so next() fails and iSeq stays 0.
			sbQuery.append("       GROUP BY  VIN, DEALER_CD, CLAIM_NO             \n");
			pstmtCount = con.prepareStatement(sbQuery.toString());
			pstmtCount.setString(1, strVin);
			pstmtCount.setString(2, strDealerCd);
			pstmtCount.setString(3, StrClaimNo);
			rsCount = pstmtCount.executeQuery();				

			// Otherwise the result is the highest stored PART_SEQ plus one: with 0, 1 and 2 stored
			// it is 3. A failed query also returns 0, which looks the same as a claim with no
			// parts.
			if(rsCount.next()) iSeq = rsCount.getInt(1) + 1;
		}catch(SQLException se){
			System.err.println(se.getMessage() + "\ngetPartSeq-SQLException Error is : ");
			se.printStackTrace();
		}catch(Exception e){
			System.err.println(e.getMessage() + "\ngetPartSeq-Exception Error is : ");
			e.printStackTrace();
		}finally{
			BATConvUtil.close(rsCount);
			BATConvUtil.close(pstmtCount);
		}
		return iSeq;
	}
	
	// WORK_CD가 TB_WORK_INFO에 존재하는 수를 count하는 기능
	public static int countWork(Connection con, String strWorkCd){
		// Counts TB_WORK_INFO rows with this WORK_CD; 0 absent, positive present, -1 on error.
		PreparedStatement pstmtCount = null;
		ResultSet rsCount = null;
		int cnt = 0;
		try{
			StringBuffer sbQuery = new StringBuffer();
			sbQuery.setLength(0);
			sbQuery.append(" SELECT COUNT(*) FROM TB_WORK_INFO                     \n");
			sbQuery.append("  WHERE WORK_CD = ?                             \n");
			pstmtCount = con.prepareStatement(sbQuery.toString());
			pstmtCount.setString(1, strWorkCd);
			rsCount = pstmtCount.executeQuery();				

			if(rsCount.next()) cnt = rsCount.getInt(1);
		}catch(SQLException se){
			System.err.println(se.getMessage() + "\ncountWork-SQLException Error is : ");
			se.printStackTrace();
			cnt = -1;
		}catch(Exception e){
			System.err.println(e.getMessage() + "\ncountWork-Exception Error is : ");
			e.printStackTrace();
			cnt = -1;
		}finally{
			BATConvUtil.close(rsCount);
			BATConvUtil.close(pstmtCount);
		}

		return cnt;
	}
	
	// TB_CAR_WORK에 다음에 넣어 주어야할 WORK_SEQ를 조회하기 위한 기능 (기존 data가 없으면 0)
	public static int getWorkSeq(Connection con, String strVin, String strDealerCd, String StrClaimNo, String edit_dt){
		// Mirrors getPartSeq for TB_CAR_WORK, keyed by VIN, dealer and claim.
		PreparedStatement pstmtCount = null;
		ResultSet rsCount = null;
		int iSeq = 0;
		try{
			StringBuffer sbQuery = new StringBuffer();
			sbQuery.setLength(0);
			sbQuery.append(" SELECT MAX(WORK_SEQ) FROM TB_CAR_WORK      \n");
			sbQuery.append("  WHERE VIN = ?                                           \n");
			sbQuery.append("       AND DEALER_CD = ?                    \n");
			sbQuery.append("       AND CLAIM_NO = ?                        \n");
			// With GROUP BY, a claim without work rows returns no row, leaving iSeq at 0 for its
			// first entry.
			sbQuery.append("       GROUP BY  VIN, DEALER_CD, CLAIM_NO             \n");
			pstmtCount = con.prepareStatement(sbQuery.toString());
			pstmtCount.setString(1, strVin);
			pstmtCount.setString(2, strDealerCd);
			pstmtCount.setString(3, StrClaimNo);
			rsCount = pstmtCount.executeQuery();				

			// With WORK_SEQ 0 to 4 stored, the result is 5; an error also leaves 0.
			if(rsCount.next()) iSeq = rsCount.getInt(1) + 1;
		}catch(SQLException se){
			System.err.println(se.getMessage() + "\ngetWorkSeq-SQLException Error is : ");
			se.printStackTrace();
		}catch(Exception e){
			System.err.println(e.getMessage() + "\ngetWorkSeq-Exception Error is : ");
			e.printStackTrace();
		}finally{
			BATConvUtil.close(rsCount);
			BATConvUtil.close(pstmtCount);
		}
		return iSeq;
	}
}
