/*
 * Runs a one-pass Oracle batch over repair claims for strClaimDate. It builds part header and
 * detail rows for each dealer with USEFLAG 'Y', fills missing tag suppliers, and matches 'CLE'
 * part headers to tag headers. It then handles HO claims, deactivates cancelled claims, and turns
 * qualifying claims into RP_RETURN requests under the limits kept in RP_DG_RETURN. main reads the
 * operate flag and calls execute; execute calls initialize to fill the static SQL buffers and open
 * the connection, then runs numbered steps whose label is kept in strCondition for the error log.
 * Every statement goes through executeQuery2 or executeQuery3, which share the one auto-commit-off
 * connection and the pstmt field. Work is committed after the cancelled-claim step and again at
 * the end, and a failure rolls back to the last commit and makes execute return 0.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.eltara.rpms.util.Common;
import com.eltara.twins.common.Util;
import com.lansabex.rpms.bat.BATUtil;

/**
 * 
 * Part Claim Batch
 * 
 */
public class Claimbatch {
	/**
	 * Shared class-wide logger. Step progress goes to info, per-dealer checks go to debug, and the
	 * catch in execute reports the failing step label here.
	 */
	protected static Log logger = LogFactory.getLog(Claimbatch.class);
	
	/**
	 * The single connection for the whole run. initialize opens it, every helper reads it, and
	 * execute's finally block closes it on both the success and the failure path.
	 */
	Connection conn = null;
	/**
	 * Holds the statement most recently prepared by a helper. Each helper call overwrites it, so
	 * only the newest statement is reachable through this field, and a ResultSet returned by
	 * executeQuery is tied to it until the next call.
	 */
	PreparedStatement pstmt = null;
	
	/**
	 * SQL
	 */
	static StringBuffer sbSqlInsertPartHeader 			= new StringBuffer();
	/**
	 * Statement texts filled by makeSQLs. They are static and only ever appended to, so each
	 * further call of makeSQLs would add a second copy of every statement to the same buffer. main
	 * runs execute, and so initialize and makeSQLs, once per process.
	 */
	static StringBuffer sbSqlInsertPartDetail 			= new StringBuffer();
	static StringBuffer sbSqlSelectEmptySupplier 		= new StringBuffer();
	static StringBuffer sbSqlUpdateEmptySupplier 		= new StringBuffer();
	static StringBuffer sbSqlSelectCLEList 				= new StringBuffer();
	static StringBuffer sbSqlUpdatePartHeader 			= new StringBuffer();
	static StringBuffer sbSqlUpdatePartHeaderStatus 	= new StringBuffer();
	static StringBuffer sbSqlUpdateTagHeader 			= new StringBuffer();
	static StringBuffer sbSqlSelectHqHO 				= new StringBuffer();
	static StringBuffer sbSqlSelectHO 					= new StringBuffer();
	static StringBuffer sbSqlInsertHO 					= new StringBuffer();
	static StringBuffer sbSqlInsertPartHeaderHO 		= new StringBuffer();
	static StringBuffer sbSqlInsertPartDetailHO 		= new StringBuffer();
	static StringBuffer sbSqlSelectCancelClaim 			= new StringBuffer();
	static StringBuffer sbSqlSelectRetrunList 			= new StringBuffer();
	
	/**
	 * Computed when the class loads, not when execute runs. Every date derived below, and every
	 * date spliced into the SQL text, stays fixed for the whole run even if the run crosses
	 * midnight.
	 */
	private static String strToday = Util.getDate(4);
	 /**
	  * The claim date the batch works on: Util.getAddDate applied to today with offset -1.
	  * makeSQLs concatenates it into several statements, and execute binds it in others.
	  */
	 private static String strClaimDate = Util.getAddDate(strToday, -1); 
	 /**
	  * Offset -30 from today. Together with strClaimDate it forms the window [strEndDate,
	  * strClaimDate] used by the cancelled-claim query and by every designated-collection query.
	  */
	 private static String strEndDate = Util.getAddDate(strToday, -30); 
	
	/**
	 * Label of the stage in progress. execute sets it before each stage and its catch prints it as
	 * the error condition, so a failure log names the stage, for example "5-3" for the HO part
	 * header insert. It is still empty if initialize fails.
	 */
	private static String strCondition = "";
	/**
	 * Set by main before anything else. "Y" selects the production connection key in initialize
	 * and is passed on to MonthlyStastics; any other value selects the development key.
	 */
	private static String strOperateFlag;
	
	/**
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// Defaults to "N", so with no argument or with more than one argument the batch takes the
		// development branch. Only exactly one argument replaces the default, and the later test
		// against "Y" is case-sensitive, so "y" also means development.
		strOperateFlag = "N";
		Claimbatch dbatch = new Claimbatch();
		if (args != null && args.length == 1) strOperateFlag = args[0];

		logger.info("\nClaimbatch ... is started \n Operate Flag : " + strOperateFlag);
		
		try {
			// Prints execute's return value: 1 when the run ends, 0 when a step failed. Failures
			// are logged and swallowed inside execute, so an exception reaching this catch is rare.
			System.out.println(dbatch.execute());
		} catch(Exception e) {
			System.out.println(e.getMessage());
		}
	}
	
	/**
	 * 
	 * 데이터베이스 연결
	 * 
	 * @throws Exception
	 */
	private void initialize() throws Exception {

		// Create SQLs ...
		makeSQLs();
		
		String strUrl = "";
		String strId = "";
		String strPw = "";
		
		// Only an exact "Y" takes the production branch (영업). Every other value, including "N" and
		// lower-case "y", falls to the development branch (개발), and the same test picks the
		// connection key below.
		if (strOperateFlag.equals("Y")) {
			// 영업
			strUrl = "jdbc:oracle:thin:@db-prod.example:1801:SERVICE";
			
			strId = "<DB_USER>";
			strPw = "<DB_PASSWORD>";
		} else {
			// 개발
			strUrl = "jdbc:oracle:thin:@db-dev.example:1801:SVCDEV";
			
			strId = "<DB_USER>";
			strPw = "<DB_PASSWORD>";
		}
		
		try {
			// Loads the Oracle JDBC driver class before the connection is requested. If the class
			// is not on the classpath, the ClassNotFoundException branch below wraps the failure.
			Class.forName("oracle.jdbc.driver.OracleDriver");
			conn = BATUtil.getConnection(strOperateFlag.equals("Y") ? "rpms.db.prod" : "rpms.db"); // rpms.properties stands for the hosts above
			// Auto-commit is off, so every step in execute stays in one transaction. Work becomes
			// durable only at the two explicit commits, or is dropped when a helper or execute's
			// catch rolls back.
			conn.setAutoCommit(false);
		} catch (SQLException sqlEx) {
			// Both failure kinds are logged and rethrown wrapped in a plain Exception. That
			// exception reaches execute's catch, which rolls back if a connection exists and
			// returns 0.
			logger.error(sqlEx.getMessage());
			throw new Exception(sqlEx);
		} catch (ClassNotFoundException notFountEx){
			logger.error(notFountEx.getMessage());
			throw new Exception(notFountEx);
		}
		
	}
	
	/**
	 * 
	 * SQL 생성
	 * 
	 */
	private void makeSQLs() {
		//부품지원 생성
		sbSqlInsertPartHeader.append(  "\n INSERT INTO RP_PART_HEADER                                 						" );
		// Copies repair rows for strClaimDate and the bound dealer into RP_PART_HEADER with STATUS
		// 'CLE', MATCH_FLAG 'N', STATUS2 'D__' and empty tag fields. INSERT ... SELECT maps
		// columns by position, so select aliases such as DEST1 need not match the column names,
		// but the select list must follow the column list, with STATUS2 before HO.
		sbSqlInsertPartHeader.append(  "\n (                                                          						" );
		sbSqlInsertPartHeader.append(  "\n   DEALER_CD                                                						" );
		sbSqlInsertPartHeader.append(  "\n , CLAIM_NO                                                 						" );
		sbSqlInsertPartHeader.append(  "\n , WIP_NO                                                   						" );
		sbSqlInsertPartHeader.append(  "\n , TAG_NO                                                   						" );
		sbSqlInsertPartHeader.append(  "\n , PFP_NO                                                   						" );
		sbSqlInsertPartHeader.append(  "\n , SUPPLIER_CD                                              						" );
		sbSqlInsertPartHeader.append(  "\n , PARTS_COUNT                                              						" );
		sbSqlInsertPartHeader.append(  "\n , VIN                                                      						" );
		sbSqlInsertPartHeader.append(  "\n , WORK_USER                                                						" );
		sbSqlInsertPartHeader.append(  "\n , DESCRIPTION                                              						" );
		sbSqlInsertPartHeader.append(  "\n , QIR_FLAG                                                 						" );
		sbSqlInsertPartHeader.append(  "\n , PRETAG_NO                                                						" );
		sbSqlInsertPartHeader.append(  "\n , MILEAGE                                                  						" );
		sbSqlInsertPartHeader.append(  "\n , MATCH_FLAG                                               						" );
		sbSqlInsertPartHeader.append(  "\n , STATUS                                                   						" );
		sbSqlInsertPartHeader.append(  "\n , REPAIR_DT                                                						" );
		sbSqlInsertPartHeader.append(  "\n , CDATE                                                    						" );
		sbSqlInsertPartHeader.append(  "\n , EDATE                                                    						" );
		sbSqlInsertPartHeader.append(  "\n , EUSER                                                    						" );
		sbSqlInsertPartHeader.append(  "\n , CLAIM_DT                                                 						" );
		sbSqlInsertPartHeader.append(  "\n , MATCH_DT                                                 						" );
		sbSqlInsertPartHeader.append(  "\n , ORDER_DT                                                 						" );
		sbSqlInsertPartHeader.append(  "\n , DEST_1                                                   						" );
		sbSqlInsertPartHeader.append(  "\n , DEST_2                                                   						" );
		sbSqlInsertPartHeader.append(  "\n , BL_1                                                     						" );
		sbSqlInsertPartHeader.append(  "\n , BL_2                                                     						" );
		sbSqlInsertPartHeader.append(  "\n , BL_DT_1                                                  						" );
		sbSqlInsertPartHeader.append(  "\n , BL_DT_2                                                  						" );
		sbSqlInsertPartHeader.append(  "\n , STATUS2                                                  						" );
		sbSqlInsertPartHeader.append(  "\n , HO                                                       						" );
		sbSqlInsertPartHeader.append(  "\n )                                                          						" );
		sbSqlInsertPartHeader.append(  "\n SELECT *                                                   						" );
		sbSqlInsertPartHeader.append(  "\n   FROM (                                                   						" );
		sbSqlInsertPartHeader.append(  "\n         SELECT A.DEALER_CD                                 						" );
		sbSqlInsertPartHeader.append(  "\n              , A.CLAIM_NO                                  						" );
		sbSqlInsertPartHeader.append(  "\n              , A.WIP_NO                                    						" );
		sbSqlInsertPartHeader.append(  "\n              , '' AS TAG_NO                                						" );
		sbSqlInsertPartHeader.append(  "\n              , A.PFP_NO                                    						" );
		sbSqlInsertPartHeader.append(  "\n              , A.PROVIDE_CD AS SUPPLIER_CD                 						" );
		// PARTS_COUNT is the sum of EXPART_CNT over all part rows of the claim. NVL turns a claim
		// with no part rows, where SUM gives NULL, into 0, so the outer filter of this branch can
		// drop it.
		sbSqlInsertPartHeader.append(  "\n              , NVL(                                        						" );
		sbSqlInsertPartHeader.append(  "\n                     (                                      						" );
		sbSqlInsertPartHeader.append(  "\n                      SELECT SUM(B.EXPART_CNT)              						" );
		sbSqlInsertPartHeader.append(  "\n                        FROM TB_TOTAL_PART B                						" );
		sbSqlInsertPartHeader.append(  "\n                       WHERE B.DEALER_CD = A.DEALER_CD      						" );
		sbSqlInsertPartHeader.append(  "\n                         AND B.CLAIM_NO = A.CLAIM_NO        						" );
		sbSqlInsertPartHeader.append(  "\n                     )                                      						" );
		sbSqlInsertPartHeader.append(  "\n                   , 0                                      						" );
		sbSqlInsertPartHeader.append(  "\n                ) AS PARTS_COUNT                            						" );
		sbSqlInsertPartHeader.append(  "\n              , A.VIN                                       						" );
		sbSqlInsertPartHeader.append(  "\n              , '' AS WORK_USER                             						" );
		sbSqlInsertPartHeader.append(  "\n              , '' AS DESCRIPTION                           						" );
		sbSqlInsertPartHeader.append(  "\n              , 'N' AS QIR_FLAG                             						" );
		sbSqlInsertPartHeader.append(  "\n              , '' AS PRETAG_NO                             						" );
		sbSqlInsertPartHeader.append(  "\n              , A.DRV_DIST AS MILEAGE                       						" );
		sbSqlInsertPartHeader.append(  "\n              , 'N' AS MATCH_FLAG                           						" );
		sbSqlInsertPartHeader.append(  "\n              , 'CLE' AS STATUS                             						" );
		sbSqlInsertPartHeader.append(  "\n              , A.REPAIR_DT                                 						" );
		sbSqlInsertPartHeader.append(  "\n              , TO_CHAR(SYSDATE,'YYYYMMDD') AS CDATE        						" );
		sbSqlInsertPartHeader.append(  "\n              ,'' AS EDATE                                  						" );
		sbSqlInsertPartHeader.append(  "\n              , 'admin' AS EUSER                            						" );
		sbSqlInsertPartHeader.append(  "\n              , A.CLAIM_DT                                  						" );
		sbSqlInsertPartHeader.append(  "\n              , '' AS MATCH_DT                              						" );
		sbSqlInsertPartHeader.append(  "\n              , '' AS ORDER_DT                              						" );
		sbSqlInsertPartHeader.append(  "\n              , '' AS DEST1                                 						" );
		sbSqlInsertPartHeader.append(  "\n              , '' AS DEST2                                 						" );
		sbSqlInsertPartHeader.append(  "\n              , '' AS BL_1                                  						" );
		sbSqlInsertPartHeader.append(  "\n              , '' AS BL_2                                  						" );
		sbSqlInsertPartHeader.append(  "\n              , '' AS BL_DT_1                               						" );
		sbSqlInsertPartHeader.append(  "\n              , '' AS BL_DT_2                               						" );
		sbSqlInsertPartHeader.append(  "\n              , 'D__' AS STATUS2                            						" );
		// In this branch HO becomes 'Y' when the claim has at least one 'A200GO' work row and ''
		// otherwise. Oracle stores '' as NULL.
		sbSqlInsertPartHeader.append(  "\n              , (                                           						" );
		sbSqlInsertPartHeader.append(  "\n                 CASE WHEN (                                						" );
		sbSqlInsertPartHeader.append(  "\n                            SELECT COUNT(WORK_CD)           						" );
		sbSqlInsertPartHeader.append(  "\n                              FROM TB_TOTAL_WORK            						" );
		sbSqlInsertPartHeader.append(  "\n                             WHERE DEALER_CD = A.DEALER_CD  						" );
		sbSqlInsertPartHeader.append(  "\n                               AND CLAIM_NO = A.CLAIM_NO    						" );
		sbSqlInsertPartHeader.append(  "\n                               AND WORK_CD IN ('A200GO')    						" );
		sbSqlInsertPartHeader.append(  "\n                           ) > 0                            						" );
		sbSqlInsertPartHeader.append(  "\n                      THEN                                  						" );
		sbSqlInsertPartHeader.append(  "\n                           'Y'                              						" );
		sbSqlInsertPartHeader.append(  "\n                      ELSE                                  						" );
		sbSqlInsertPartHeader.append(  "\n                           ''                               						" );
		sbSqlInsertPartHeader.append(  "\n                 END                                        						" );
		sbSqlInsertPartHeader.append(  "\n                ) AS HO                                     						" );
		sbSqlInsertPartHeader.append(  "\n           FROM TB_TOTAL_REPAIR A                           						" );
		// strClaimDate is spliced into the text when makeSQLs runs, so it is fixed in the
		// statement. Only the dealer code is bound, once per UNION branch.
		sbSqlInsertPartHeader.append(  "\n          WHERE A.CLAIM_DT = '" + strClaimDate + "'         						" );
		sbSqlInsertPartHeader.append(  "\n            AND A.DEALER_CD = ?                             						" );
		sbSqlInsertPartHeader.append(  "\n        )                                                   						" );
		// The first branch keeps only claims with PARTS_COUNT above zero. Example: a claim whose
		// part rows count 2 and 1 gets PARTS_COUNT 3 and is kept; a claim with no part rows gets 0
		// and is dropped here, though the second branch may still add it.
		sbSqlInsertPartHeader.append(  "\n  WHERE PARTS_COUNT > 0                                     						" );
		// UNION drops rows that are identical within and across the branches. A claim that has
		// parts and an 'A200GO' work row yields the same row from both branches, with HO 'Y' in
		// each, so it is inserted once. Several 'A200GO' rows for one claim in the second branch's
		// join also collapse to one row.
		sbSqlInsertPartHeader.append(  "\n  UNION                                                     						" );
		sbSqlInsertPartHeader.append(  "\n SELECT *                                                   						" );
		sbSqlInsertPartHeader.append(  "\n   FROM (                                                   						" );
		sbSqlInsertPartHeader.append(  "\n         SELECT A.DEALER_CD                                 						" );
		sbSqlInsertPartHeader.append(  "\n              , A.CLAIM_NO                                  						" );
		sbSqlInsertPartHeader.append(  "\n              , A.WIP_NO                                    						" );
		sbSqlInsertPartHeader.append(  "\n              , '' AS TAG_NO                                						" );
		sbSqlInsertPartHeader.append(  "\n              , A.PFP_NO                                    						" );
		sbSqlInsertPartHeader.append(  "\n              , A.PROVIDE_CD AS SUPPLIER_CD                 						" );
		sbSqlInsertPartHeader.append(  "\n              , NVL(                                        						" );
		sbSqlInsertPartHeader.append(  "\n                     (                                      						" );
		sbSqlInsertPartHeader.append(  "\n                      SELECT SUM(B.EXPART_CNT)              						" );
		sbSqlInsertPartHeader.append(  "\n                        FROM TB_TOTAL_PART B                						" );
		sbSqlInsertPartHeader.append(  "\n                       WHERE B.DEALER_CD = A.DEALER_CD      						" );
		sbSqlInsertPartHeader.append(  "\n                         AND B.CLAIM_NO = A.CLAIM_NO        						" );
		sbSqlInsertPartHeader.append(  "\n                     )                                      						" );
		sbSqlInsertPartHeader.append(  "\n                   , 0                                      						" );
		sbSqlInsertPartHeader.append(  "\n                ) AS PARTS_COUNT                            						" );
		sbSqlInsertPartHeader.append(  "\n              , A.VIN                                       						" );
		sbSqlInsertPartHeader.append(  "\n              , '' AS WORK_USER                             						" );
		sbSqlInsertPartHeader.append(  "\n              , '' AS DESCRIPTION                           						" );
		sbSqlInsertPartHeader.append(  "\n              , 'N' AS QIR_FLAG                             						" );
		sbSqlInsertPartHeader.append(  "\n              , '' AS PRETAG_NO                             						" );
		sbSqlInsertPartHeader.append(  "\n              , A.DRV_DIST AS MILEAGE                       						" );
		sbSqlInsertPartHeader.append(  "\n              , 'N' AS MATCH_FLAG                           						" );
		sbSqlInsertPartHeader.append(  "\n              , 'CLE' AS STATUS                             						" );
		sbSqlInsertPartHeader.append(  "\n              , A.REPAIR_DT                                 						" );
		sbSqlInsertPartHeader.append(  "\n              , TO_CHAR(SYSDATE,'YYYYMMDD') AS CDATE        						" );
		sbSqlInsertPartHeader.append(  "\n              ,'' AS EDATE                                  						" );
		sbSqlInsertPartHeader.append(  "\n              , 'admin' AS EUSER                            						" );
		sbSqlInsertPartHeader.append(  "\n              , A.CLAIM_DT                                  						" );
		sbSqlInsertPartHeader.append(  "\n              , '' AS MATCH_DT                              						" );
		sbSqlInsertPartHeader.append(  "\n              , '' AS ORDER_DT                              						" );
		sbSqlInsertPartHeader.append(  "\n              , '' AS DEST1                                 						" );
		sbSqlInsertPartHeader.append(  "\n              , '' AS DEST2                                 						" );
		sbSqlInsertPartHeader.append(  "\n              , '' AS BL_1                                  						" );
		sbSqlInsertPartHeader.append(  "\n              , '' AS BL_2                                  						" );
		sbSqlInsertPartHeader.append(  "\n              , '' AS BL_DT_1                               						" );
		sbSqlInsertPartHeader.append(  "\n              , '' AS BL_DT_2                               						" );
		sbSqlInsertPartHeader.append(  "\n              , 'D__' AS STATUS2                            						" );
		// The join below keeps only 'A200GO' work rows, so this CASE yields 'Y' for every row of
		// the second branch.
		sbSqlInsertPartHeader.append(  "\n              , CASE WHEN B.WORK_CD IN ('A200GO')           						" );
		sbSqlInsertPartHeader.append(  "\n                     THEN                                   						" );
		sbSqlInsertPartHeader.append(  "\n                          'Y'                               						" );
		sbSqlInsertPartHeader.append(  "\n                     ELSE                                   						" );
		sbSqlInsertPartHeader.append(  "\n                          'N'                               						" );
		sbSqlInsertPartHeader.append(  "\n                END AS HO                                   						" );
		sbSqlInsertPartHeader.append(  "\n           FROM TB_TOTAL_REPAIR A                           						" );
		// The second branch adds claims that have an 'A200GO' work row. It has no PARTS_COUNT
		// filter, so such a claim is inserted even when its PARTS_COUNT is 0.
		sbSqlInsertPartHeader.append(  "\n              , TB_TOTAL_WORK B                             						" );
		sbSqlInsertPartHeader.append(  "\n          WHERE A.DEALER_CD = B.DEALER_CD                   						" );
		sbSqlInsertPartHeader.append(  "\n            AND A.CLAIM_NO = B.CLAIM_NO                     						" );
		sbSqlInsertPartHeader.append(  "\n            AND A.CLAIM_DT = '" + strClaimDate + "'         						" );
		sbSqlInsertPartHeader.append(  "\n            AND B.WORK_CD IN ('A200GO')                     						" );
		sbSqlInsertPartHeader.append(  "\n            AND A.DEALER_CD = ?                             						" );
		// This NOT EXISTS belongs to the second branch only. It sees RP_PART_HEADER as it stood
		// before this statement started and skips claims already recorded for the same dealer,
		// claim number and claim date.
		sbSqlInsertPartHeader.append(  "\n            AND NOT EXISTS                                  						" );
		sbSqlInsertPartHeader.append(  "\n                (                                           						" );
		sbSqlInsertPartHeader.append(  "\n                 SELECT 'X'                                 						" );
		sbSqlInsertPartHeader.append(  "\n                   FROM RP_PART_HEADER X                    						" );
		sbSqlInsertPartHeader.append(  "\n                  WHERE A.DEALER_CD = X.DEALER_CD           						" );
		sbSqlInsertPartHeader.append(  "\n                    AND A.CLAIM_NO = X.CLAIM_NO             						" );
		sbSqlInsertPartHeader.append(  "\n                    AND X.CLAIM_DT = '" + strClaimDate + "' 						" );
		sbSqlInsertPartHeader.append(  "\n                )                                           						" );
		sbSqlInsertPartHeader.append(  "\n        )                                                   						" );
		
		// 부품상세 생성
		sbSqlInsertPartDetail.append(  "\n INSERT INTO RP_PART_DETAIL                                  						" );
		// Copies each part row of the dealer's claims for strClaimDate into RP_PART_DETAIL,
		// mapping PART_SEQ to SEQ and EXPART_NO to PARTS_NO. LOT_NO and EDATE are left empty and
		// EUSER is 'ADMIN'.
		sbSqlInsertPartDetail.append(  "\n (                                                           						" );
		sbSqlInsertPartDetail.append(  "\n   DEALER_CD                                                 						" );
		sbSqlInsertPartDetail.append(  "\n , CLAIM_NO                                                  						" );
		sbSqlInsertPartDetail.append(  "\n , SEQ                                                       						" );
		sbSqlInsertPartDetail.append(  "\n , PARTS_NO                                                  						" );
		sbSqlInsertPartDetail.append(  "\n , PART_COUNT                                                						" );
		sbSqlInsertPartDetail.append(  "\n , LOT_NO                                                    						" );
		sbSqlInsertPartDetail.append(  "\n , CDATE                                                     						" );
		sbSqlInsertPartDetail.append(  "\n , EDATE                                                     						" );
		sbSqlInsertPartDetail.append(  "\n , EUSER                                                     						" );
		sbSqlInsertPartDetail.append(  "\n )                                                           						" );
		sbSqlInsertPartDetail.append(  "\n SELECT DEALER_CD                                            						" );
		sbSqlInsertPartDetail.append(  "\n      , CLAIM_NO                                             						" );
		sbSqlInsertPartDetail.append(  "\n      , PART_SEQ                                             						" );
		sbSqlInsertPartDetail.append(  "\n      , EXPART_NO                                            						" );
		sbSqlInsertPartDetail.append(  "\n      , EXPART_CNT                                           						" );
		sbSqlInsertPartDetail.append(  "\n      , LOT_NO                                               						" );
		sbSqlInsertPartDetail.append(  "\n      , CDATE                                                						" );
		sbSqlInsertPartDetail.append(  "\n      , EDATE                                                						" );
		sbSqlInsertPartDetail.append(  "\n      , EUSER                                                						" );
		sbSqlInsertPartDetail.append(  "\n   FROM (                                                    						" );
		sbSqlInsertPartDetail.append(  "\n         SELECT A.DEALER_CD                                  						" );
		sbSqlInsertPartDetail.append(  "\n              , A.CLAIM_NO                                   						" );
		sbSqlInsertPartDetail.append(  "\n              , A.PART_SEQ                                   						" );
		sbSqlInsertPartDetail.append(  "\n              , A.EXPART_NO                                  						" );
		sbSqlInsertPartDetail.append(  "\n              , A.EXPART_CNT                                 						" );
		sbSqlInsertPartDetail.append(  "\n              , '' AS LOT_NO                                 						" );
		sbSqlInsertPartDetail.append(  "\n              , TO_CHAR(SYSDATE, 'YYYYMMDD') AS CDATE        						" );
		sbSqlInsertPartDetail.append(  "\n              , '' AS EDATE                                  						" );
		sbSqlInsertPartDetail.append(  "\n              , 'ADMIN' AS EUSER                             						" );
		// Inside these subqueries the alias A names the subquery's own TB_TOTAL_PART while B still
		// names the outer repair row, so the sum covers the whole claim rather than the current
		// part row. The claim-level value only filters rows; the inserted PART_COUNT is the row's
		// own EXPART_CNT.
		sbSqlInsertPartDetail.append(  "\n              , CASE WHEN (                                  						" );
		sbSqlInsertPartDetail.append(  "\n                           SELECT SUM(A.EXPART_CNT)          						" );
		sbSqlInsertPartDetail.append(  "\n                             FROM TB_TOTAL_PART A            						" );
		sbSqlInsertPartDetail.append(  "\n                            WHERE A.DEALER_CD = B.DEALER_CD  						" );
		sbSqlInsertPartDetail.append(  "\n                              AND A.CLAIM_NO = B.CLAIM_NO    						" );
		sbSqlInsertPartDetail.append(  "\n                          ) > 0                              						" );
		sbSqlInsertPartDetail.append(  "\n                     THEN                                    						" );
		sbSqlInsertPartDetail.append(  "\n                          (                                  						" );
		sbSqlInsertPartDetail.append(  "\n                           SELECT SUM(A.EXPART_CNT)          						" );
		sbSqlInsertPartDetail.append(  "\n                             FROM TB_TOTAL_PART A            						" );
		sbSqlInsertPartDetail.append(  "\n                            WHERE A.DEALER_CD = B.DEALER_CD  						" );
		sbSqlInsertPartDetail.append(  "\n                              AND A.CLAIM_NO = B.CLAIM_NO    						" );
		sbSqlInsertPartDetail.append(  "\n                          )                                  						" );
		sbSqlInsertPartDetail.append(  "\n                     ELSE                                    						" );
		sbSqlInsertPartDetail.append(  "\n                          (                                  						" );
		// When the claim's parts sum to zero, the count of its 'A200GO' work rows decides instead.
		// Example: part rows counting 0 and 0 plus one 'A200GO' work row give PARTS_COUNT 1, so
		// both part rows are still copied.
		sbSqlInsertPartDetail.append(  "\n                           SELECT COUNT(WORK_CD)             						" );
		sbSqlInsertPartDetail.append(  "\n                             FROM TB_TOTAL_WORK              						" );
		sbSqlInsertPartDetail.append(  "\n                            WHERE CLAIM_NO = B.CLAIM_NO      						" );
		sbSqlInsertPartDetail.append(  "\n                              AND DEALER_CD = B.DEALER_CD    						" );
		sbSqlInsertPartDetail.append(  "\n                              AND WORK_CD IN ('A200GO')      						" );
		sbSqlInsertPartDetail.append(  "\n                          )                                  						" );
		sbSqlInsertPartDetail.append(  "\n                END AS PARTS_COUNT                           						" );
		sbSqlInsertPartDetail.append(  "\n           FROM TB_TOTAL_PART A                              						" );
		sbSqlInsertPartDetail.append(  "\n              , TB_TOTAL_REPAIR B                            						" );
		sbSqlInsertPartDetail.append(  "\n          WHERE A.VIN = B.VIN                                						" );
		sbSqlInsertPartDetail.append(  "\n            AND A.DEALER_CD = B.DEALER_CD                    						" );
		sbSqlInsertPartDetail.append(  "\n            AND A.CLAIM_NO = B.CLAIM_NO                      						" );
		sbSqlInsertPartDetail.append(  "\n            AND B.DEALER_CD = ?                              						" );
		sbSqlInsertPartDetail.append(  "\n            AND B.CLAIM_DT = '" + strClaimDate + "'              					" );
		sbSqlInsertPartDetail.append(  "\n        )                                                    						" );
		// A part row is dropped when its claim has neither a positive parts sum nor an 'A200GO'
		// work row.
		sbSqlInsertPartDetail.append(  "\n  WHERE PARTS_COUNT>0                                        						" );
		
		// Finds tag headers whose SUPPLIER_CD is NULL or only blanks, since TRIM of spaces gives
		// NULL. It returns TAG_NO, the PFP_NO of the matching repair row, and REPAIR_DT. The
		// scalar subquery yields NULL when no repair row matches, and raises an error if more than
		// one matches.
		sbSqlSelectEmptySupplier.append( "\n SELECT TAG_NO                                      " );
		sbSqlSelectEmptySupplier.append( "\n      , (                                           " );
		sbSqlSelectEmptySupplier.append( "\n         SELECT PFP_NO                              " );
		sbSqlSelectEmptySupplier.append( "\n           FROM TB_TOTAL_REPAIR                     " );
		sbSqlSelectEmptySupplier.append( "\n          WHERE DEALER_CD = RP_TAG_HEADER.DEALER_CD " );
		sbSqlSelectEmptySupplier.append( "\n            AND CLAIM_NO = RP_TAG_HEADER.CLAIM_NO   " );
		sbSqlSelectEmptySupplier.append( "\n            AND VIN = RP_TAG_HEADER.VIN             " );
		sbSqlSelectEmptySupplier.append( "\n        ) AS PFP_NO                                 " );
		sbSqlSelectEmptySupplier.append( "\n      , REPAIR_DT                                   " );
		sbSqlSelectEmptySupplier.append( "\n   FROM RP_TAG_HEADER                               " );
		sbSqlSelectEmptySupplier.append( "\n  WHERE 1=1                                         " );
		sbSqlSelectEmptySupplier.append( "\n    AND TRIM(SUPPLIER_CD) IS NULL                   " );
		
		// Sets a tag's supplier from TB_PART_INFO. The binds are, in order: the tag number for the
		// repair-date lookup, the part number, and the tag number again for the WHERE. If no
		// TB_PART_INFO row has that part number, the subquery returns no row and SUPPLIER_CD
		// becomes NULL.
		sbSqlUpdateEmptySupplier.append( "\n UPDATE RP_TAG_HEADER                                                                                     " );
		sbSqlUpdateEmptySupplier.append( "\n    SET SUPPLIER_CD = (                                                                                   " );
		sbSqlUpdateEmptySupplier.append( "\n                         SELECT PROVIDE_CD                                                                " );
		sbSqlUpdateEmptySupplier.append( "\n                           FROM (                                                                         " );
		sbSqlUpdateEmptySupplier.append( "\n                                 SELECT PART_NO                                                           " );
		sbSqlUpdateEmptySupplier.append( "\n                                      , PROVIDE_CD                                                        " );
		// Ranks rows within one part number. FLAG 'U' comes first, then 'S', then any other flag.
		// Ties go to the row whose PART_START_DT..PART_END_DT range holds the tag's REPAIR_DT, and
		// further ties to the earliest REG_DT. Example: an 'S' row in range and a 'U' row out of
		// range give the 'U' row RK 1, because FLAG is compared first.
		sbSqlUpdateEmptySupplier.append( "\n                                      , ROW_NUMBER() OVER( PARTITION BY PART_NO                           " );
		sbSqlUpdateEmptySupplier.append( "\n                                                               ORDER BY DECODE(FLAG, 'U', 1, 'S', 2, 3)   " );
		sbSqlUpdateEmptySupplier.append( "\n                                                                      , CASE WHEN (                       " );
		sbSqlUpdateEmptySupplier.append( "\n                                                                                   SELECT REPAIR_DT       " );
		sbSqlUpdateEmptySupplier.append( "\n                                                                                     FROM RP_TAG_HEADER   " );
		sbSqlUpdateEmptySupplier.append( "\n                                                                                    WHERE TAG_NO = ?      " );  
		sbSqlUpdateEmptySupplier.append( "\n                                                                                  )                       " );
		sbSqlUpdateEmptySupplier.append( "\n                                                                                  BETWEEN PART_START_DT   " );
		sbSqlUpdateEmptySupplier.append( "\n                                                                                      AND PART_END_DT     " );  
		sbSqlUpdateEmptySupplier.append( "\n                                                                             THEN                         " );
		sbSqlUpdateEmptySupplier.append( "\n                                                                                  1                       " );
		sbSqlUpdateEmptySupplier.append( "\n                                                                             ELSE                         " );
		sbSqlUpdateEmptySupplier.append( "\n                                                                                  2                       " );
		sbSqlUpdateEmptySupplier.append( "\n                                                                        END                               " );
		sbSqlUpdateEmptySupplier.append( "\n                                                                      , REG_DT                            " );
		sbSqlUpdateEmptySupplier.append( "\n                                                     ) AS RK                                              " );
		sbSqlUpdateEmptySupplier.append( "\n                                   FROM TB_PART_INFO                                                      " );
		sbSqlUpdateEmptySupplier.append( "\n                                  WHERE PART_NO = ?                                                       " );  
		sbSqlUpdateEmptySupplier.append( "\n                                )                                                                         " );
		// The WHERE on PART_NO puts all candidates in a single partition, so RK = 1 leaves at most
		// one row and the SET subquery returns at most one value.
		sbSqlUpdateEmptySupplier.append( "\n                          WHERE RK = 1                                                                    " );
		sbSqlUpdateEmptySupplier.append( "\n                      )                                                                                   " );  
		sbSqlUpdateEmptySupplier.append( "\n  WHERE TAG_NO = ?                                                                                        " );
		
		// Lists part headers still at STATUS 'CLE' that have a tag header with a supplier, joined
		// to the repair and tag tables by VIN, dealer and claim number. Twelve columns come back,
		// in the order the matching loop in execute reads them.
		sbSqlSelectCLEList.append( "\n SELECT DEALER_CD                                       " );
		sbSqlSelectCLEList.append( "\n      , CLAIM_NO                                        " );
		sbSqlSelectCLEList.append( "\n      , WIP_NO                                          " );
		sbSqlSelectCLEList.append( "\n      , PFP_NO                                          " );
		sbSqlSelectCLEList.append( "\n      , SUPPLIER_CD                                     " );
		sbSqlSelectCLEList.append( "\n      , TAG_NO                                          " );
		sbSqlSelectCLEList.append( "\n      , PARTS_COUNT                                     " );
		sbSqlSelectCLEList.append( "\n      , WORK_USER                                       " );
		sbSqlSelectCLEList.append( "\n      , DESCRIPTION                                     " );
		sbSqlSelectCLEList.append( "\n      , QIR_FLAG                                        " );
		sbSqlSelectCLEList.append( "\n      , PRETAG_NO                                       " );
		sbSqlSelectCLEList.append( "\n      , HO                                              " );
		sbSqlSelectCLEList.append( "\n   FROM (                                               " );
		sbSqlSelectCLEList.append( "\n         SELECT A.DEALER_CD                             " );
		// B.CLAIM_NO is also a grouping column, so its MAX is simply that claim number.
		// MAX(A.TAG_NO) is what settles several tag rows in one group: it takes the highest tag
		// number by string order.
		sbSqlSelectCLEList.append( "\n              , MAX(B.CLAIM_NO) AS CLAIM_NO             " );
		sbSqlSelectCLEList.append( "\n              , B.WIP_NO                                " );
		sbSqlSelectCLEList.append( "\n              , B.PFP_NO                                " );
		sbSqlSelectCLEList.append( "\n              , B.PROVIDE_CD AS SUPPLIER_CD             " );
		sbSqlSelectCLEList.append( "\n              , C.STATUS                                " );
		sbSqlSelectCLEList.append( "\n              , MAX(A.TAG_NO) AS TAG_NO                 " );
		sbSqlSelectCLEList.append( "\n              , nvl(                                    " );
		sbSqlSelectCLEList.append( "\n                     (                                  " );
		sbSqlSelectCLEList.append( "\n                      SELECT SUM(D.EXPART_CNT)          " );
		sbSqlSelectCLEList.append( "\n                        FROM TB_TOTAL_PART D            " );
		sbSqlSelectCLEList.append( "\n                       WHERE B.DEALER_CD = D.DEALER_CD  " );
		sbSqlSelectCLEList.append( "\n                         AND B.CLAIM_NO = D.CLAIM_NO    " );
		sbSqlSelectCLEList.append( "\n                     )                                  " );
		sbSqlSelectCLEList.append( "\n                   , 0                                  " );
		sbSqlSelectCLEList.append( "\n                ) AS PARTS_COUNT                        " );
		sbSqlSelectCLEList.append( "\n              , A.WORK_USER                             " );
		sbSqlSelectCLEList.append( "\n              , A.DESCRIPTION                           " );
		sbSqlSelectCLEList.append( "\n              , A.QIR_FLAG                              " );
		sbSqlSelectCLEList.append( "\n              , A.PRETAG_NO                             " );
		sbSqlSelectCLEList.append( "\n              , A.HO                        " );
		sbSqlSelectCLEList.append( "\n           FROM RP_TAG_HEADER A                         " );
		sbSqlSelectCLEList.append( "\n              , TB_TOTAL_REPAIR B                       " );
		sbSqlSelectCLEList.append( "\n              , RP_PART_HEADER C                        " );
		sbSqlSelectCLEList.append( "\n          WHERE A.VIN = B.VIN                           " );
		sbSqlSelectCLEList.append( "\n            AND A.DEALER_CD = B.DEALER_CD               " );
		sbSqlSelectCLEList.append( "\n            AND A.CLAIM_NO = B.CLAIM_NO                 " );
		sbSqlSelectCLEList.append( "\n            AND A.VIN = C.VIN                           " );
		sbSqlSelectCLEList.append( "\n            AND A.DEALER_CD = C.DEALER_CD               " );
		sbSqlSelectCLEList.append( "\n            AND A.CLAIM_NO = C.CLAIM_NO                 " );
		sbSqlSelectCLEList.append( "\n            AND C.STATUS = 'CLE'                         	" );
		// Matching is limited to tags that already have a supplier, which the empty-supplier step
		// run just before tries to fill.
		sbSqlSelectCLEList.append( "\n            AND A.SUPPLIER_CD IS NOT NULL                 " );
		sbSqlSelectCLEList.append( "\n          GROUP BY A.DEALER_CD                          " );
		sbSqlSelectCLEList.append( "\n                 , B.WIP_NO                             " );
		sbSqlSelectCLEList.append( "\n                 , B.PFP_NO                             " );
		sbSqlSelectCLEList.append( "\n                 , B.PROVIDE_CD                         " );
		sbSqlSelectCLEList.append( "\n                 , C.STATUS                             " );
		sbSqlSelectCLEList.append( "\n                 , A.PARTS_COUNT                        " );
		sbSqlSelectCLEList.append( "\n                 , A.WORK_USER                          " );
		sbSqlSelectCLEList.append( "\n                 , A.DESCRIPTION                        " );
		sbSqlSelectCLEList.append( "\n                 , A.QIR_FLAG                           " );
		sbSqlSelectCLEList.append( "\n                 , A.PRETAG_NO                          " );
		sbSqlSelectCLEList.append( "\n                 , B.CLAIM_NO                           " );
		sbSqlSelectCLEList.append( "\n                 , A.CLAIM_NO                           " );
		sbSqlSelectCLEList.append( "\n                 , B.DEALER_CD                          " );
		sbSqlSelectCLEList.append( "\n                 , A.HO                          " );
		sbSqlSelectCLEList.append( "\n        )                                               " );
		
		// Moves a part header to STATUS 'CLM' with MATCH_FLAG 'Y', and stamps EDATE and MATCH_DT
		// with the database date. Eight values are bound for the SET list, followed by the two key
		// columns, dealer then claim.
		sbSqlUpdatePartHeader.append( "\n UPDATE RP_PART_HEADER                          " );
		sbSqlUpdatePartHeader.append( "\n    SET TAG_NO = ?                              " );
		sbSqlUpdatePartHeader.append( "\n      , SUPPLIER_CD = ?	                     " );
		sbSqlUpdatePartHeader.append( "\n      , PARTS_COUNT = ?                         " );
		sbSqlUpdatePartHeader.append( "\n      , WORK_USER = ?                           " );
		sbSqlUpdatePartHeader.append( "\n      , DESCRIPTION = ?                         " );
		sbSqlUpdatePartHeader.append( "\n      , QIR_FLAG = ?                            " );
		sbSqlUpdatePartHeader.append( "\n      , PRETAG_NO = ?                           " );
		sbSqlUpdatePartHeader.append( "\n      , HO = ?                                  " );
		sbSqlUpdatePartHeader.append( "\n      , MATCH_FLAG = 'Y'                        " );
		sbSqlUpdatePartHeader.append( "\n      , STATUS = 'CLM'                          " );
		sbSqlUpdatePartHeader.append( "\n      , EDATE = to_char(sysdate,'YYYYMMDD')     " );
		sbSqlUpdatePartHeader.append( "\n      , EUSER = 'admin'                         " );
		sbSqlUpdatePartHeader.append( "\n      , MATCH_DT  = to_char(sysdate,'YYYYMMDD') " );
		sbSqlUpdatePartHeader.append( "\n  WHERE DEALER_CD  = ?                          " );
		sbSqlUpdatePartHeader.append( "\n    AND CLAIM_NO = ?                            " );
		
		// Generic status change, used with 'CIT' in the HO step and with 'CIY' in the
		// cancelled-claim step. The binds are status, dealer, claim.
		sbSqlUpdatePartHeaderStatus.append( "\n UPDATE RP_PART_HEADER " );
		sbSqlUpdatePartHeaderStatus.append( "\n    SET STATUS = ?     " );
		sbSqlUpdatePartHeaderStatus.append( "\n  WHERE DEALER_CD = ?  " );
		sbSqlUpdatePartHeaderStatus.append( "\n    AND CLAIM_NO = ?   " );
		
		// Marks tag headers as matched. The claim number is tested against two bound values, so a
		// caller can match on either of two numbers. The matching step passes WIP_NO and CLAIM_NO;
		// the HO step passes the claim number twice.
		sbSqlUpdateTagHeader.append( "\n UPDATE RP_TAG_HEADER                    " );
		sbSqlUpdateTagHeader.append( "\n    SET MATCH_FLAG = 'Y'                 " );
		sbSqlUpdateTagHeader.append( "\n  WHERE DEALER_CD = ?                    " );
		sbSqlUpdateTagHeader.append( "\n    AND ( CLAIM_NO = ? OR CLAIM_NO = ? ) " );
		sbSqlUpdateTagHeader.append( "\n    AND TAG_NO = ?                       " );
		
		/** 본사 H/O 대상건 */
		sbSqlSelectHqHO.append( "\n SELECT A.DEALER_CD                        " );
		// Selects part headers of the bound claim date whose claim has a work row with code
		// '000010AA' or 'A100GO' and an EDIT_DT equal to the second bind. Ten columns come back,
		// of which execute reads only the dealer and the claim. A claim with both codes returns
		// two rows and is updated twice with the same status.
		sbSqlSelectHqHO.append( "\n      , A.CLAIM_NO                         " );
		sbSqlSelectHqHO.append( "\n      , A.VIN                              " );
		sbSqlSelectHqHO.append( "\n      , A.TAG_NO                           " );
		sbSqlSelectHqHO.append( "\n      , A.DESCRIPTION                      " );
		sbSqlSelectHqHO.append( "\n      , A.STATUS                           " );
		sbSqlSelectHqHO.append( "\n      , A.PFP_NO                           " );
		sbSqlSelectHqHO.append( "\n      , PARTS_COUNT                        " );
		sbSqlSelectHqHO.append( "\n      , B.WORK_CD                          " );
		sbSqlSelectHqHO.append( "\n      , B.WORK_NM                          " );
		sbSqlSelectHqHO.append( "\n   FROM RP_PART_HEADER A                   " );
		sbSqlSelectHqHO.append( "\n      , TB_TOTAL_WORK B                    " );
		sbSqlSelectHqHO.append( "\n  WHERE A.DEALER_CD = B.DEALER_CD          " );
		sbSqlSelectHqHO.append( "\n    AND A.CLAIM_NO = B.CLAIM_NO            " );
		sbSqlSelectHqHO.append( "\n    AND A.CLAIM_DT = ?                     " );
		sbSqlSelectHqHO.append( "\n    AND B.EDIT_DT  = ?                     " );
		sbSqlSelectHqHO.append( "\n    AND B.WORK_CD IN ('000010AA','A100GO') " );
		
		// Finds HO candidates. These are tag headers created in the bound window that are flagged
		// HO 'Y' or have an 'A200GO' work row, have no part header with a claim date in the
		// window, and belong to a repair whose claim date is in the window. The query has ten
		// placeholders, filled by five identical start/end pairs.
		sbSqlSelectHO.append( "\n SELECT AA.DEALER_CD                               " );
		sbSqlSelectHO.append( "\n      , AA.CLAIM_NO                                " );
		sbSqlSelectHO.append( "\n      , MAX(AA.TAG_NO) AS TAG_NO                   " );
		sbSqlSelectHO.append( "\n   FROM (                                          " );
		sbSqlSelectHO.append( "\n         SELECT A.DEALER_CD                        " ); // 일반
		sbSqlSelectHO.append( "\n              , A.CLAIM_NO                         " );
		sbSqlSelectHO.append( "\n              , A.TAG_NO                           " );
		sbSqlSelectHO.append( "\n           FROM RP_TAG_HEADER A                    " );
		sbSqlSelectHO.append( "\n          WHERE CDATE BETWEEN ? AND ?              " ); // (3개월이내 입고건)
		sbSqlSelectHO.append( "\n            AND HO = 'Y'                           " );
		sbSqlSelectHO.append( "\n            AND NOT EXISTS                         " );
		sbSqlSelectHO.append( "\n                (                                  " );
		sbSqlSelectHO.append( "\n                 SELECT 'X'                        " );
		sbSqlSelectHO.append( "\n                   FROM RP_PART_HEADER X           " );
		sbSqlSelectHO.append( "\n                  WHERE A.DEALER_CD = X.DEALER_CD  " );
		sbSqlSelectHO.append( "\n                    AND A.CLAIM_NO = X.CLAIM_NO    " );
		sbSqlSelectHO.append( "\n                    AND X.CLAIM_DT BETWEEN ? AND ? " );
		sbSqlSelectHO.append( "\n                )                                  " );
		// UNION merges the two sources. GROUP BY then keeps one row per dealer and claim, taking
		// the highest tag number when a claim has several tags.
		sbSqlSelectHO.append( "\n          UNION                                    " );
		sbSqlSelectHO.append( "\n         SELECT A.DEALER_CD                        " ); // 부품지원점입고
		sbSqlSelectHO.append( "\n              , A.CLAIM_NO                         " );
		sbSqlSelectHO.append( "\n              , A.TAG_NO                           " );
		sbSqlSelectHO.append( "\n           FROM RP_TAG_HEADER A                    " );
		sbSqlSelectHO.append( "\n              , TB_TOTAL_WORK B                    " );
		sbSqlSelectHO.append( "\n          WHERE A.DEALER_CD = B.DEALER_CD          " );
		sbSqlSelectHO.append( "\n            AND A.CLAIM_NO = B.CLAIM_NO            " );
		sbSqlSelectHO.append( "\n            AND A.CDATE BETWEEN ? AND ?            " );
		sbSqlSelectHO.append( "\n            AND B.WORK_CD IN ('A200GO')            " );
		sbSqlSelectHO.append( "\n            AND NOT EXISTS                         " );
		sbSqlSelectHO.append( "\n                (                                  " );
		sbSqlSelectHO.append( "\n                 SELECT 'X'                        " );
		sbSqlSelectHO.append( "\n                   FROM RP_PART_HEADER X           " );
		sbSqlSelectHO.append( "\n                  WHERE A.DEALER_CD = X.DEALER_CD  " );
		sbSqlSelectHO.append( "\n                    AND A.CLAIM_NO = X.CLAIM_NO    " );
		sbSqlSelectHO.append( "\n                    AND X.CLAIM_DT BETWEEN ? AND ? " );
		sbSqlSelectHO.append( "\n                )                                  " );
		sbSqlSelectHO.append( "\n        ) AA                                       " );
		sbSqlSelectHO.append( "\n      , TB_TOTAL_REPAIR BB                         " );
		sbSqlSelectHO.append( "\n  WHERE AA.DEALER_CD = BB.DEALER_CD                " );
		sbSqlSelectHO.append( "\n    AND AA.CLAIM_NO = BB.CLAIM_NO                  " );
		sbSqlSelectHO.append( "\n    AND BB.CLAIM_DT BETWEEN ? AND ?                " );
		sbSqlSelectHO.append( "\n  GROUP BY AA.DEALER_CD, AA.CLAIM_NO               " );
		
		// Inserts by position without a column list. The three binds (tag, dealer, claim in
		// execute's call) and the database date must therefore line up with the first four columns
		// of RP_PART_HO in table order.
		sbSqlInsertHO.append("\n INSERT INTO RP_PART_HO " );
		sbSqlInsertHO.append("\n VALUES ( ?, ?, ?, TO_CHAR(SYSDATE, 'YYYYMMDD') ) " );
		
		// Builds an already-matched part header directly from one repair row and one tag row:
		// MATCH_FLAG 'Y', STATUS 'CLM' and MATCH_DT today, with the tag fields and HO copied from
		// RP_TAG_HEADER. The binds are dealer, claim, tag.
		sbSqlInsertPartHeaderHO.append(  "\n INSERT INTO RP_PART_HEADER                      " );
		sbSqlInsertPartHeaderHO.append(  "\n (                                               " );
		sbSqlInsertPartHeaderHO.append(  "\n   DEALER_CD                                     " );
		sbSqlInsertPartHeaderHO.append(  "\n , CLAIM_NO                                      " );
		sbSqlInsertPartHeaderHO.append(  "\n , WIP_NO                                        " );
		sbSqlInsertPartHeaderHO.append(  "\n , TAG_NO                                        " );
		sbSqlInsertPartHeaderHO.append(  "\n , PFP_NO                                        " );
		sbSqlInsertPartHeaderHO.append(  "\n , SUPPLIER_CD                                   " );
		sbSqlInsertPartHeaderHO.append(  "\n , PARTS_COUNT                                   " );
		sbSqlInsertPartHeaderHO.append(  "\n , VIN                                           " );
		sbSqlInsertPartHeaderHO.append(  "\n , WORK_USER                                     " );
		sbSqlInsertPartHeaderHO.append(  "\n , DESCRIPTION                                   " );
		sbSqlInsertPartHeaderHO.append(  "\n , QIR_FLAG                                      " );
		sbSqlInsertPartHeaderHO.append(  "\n , PRETAG_NO                                     " );
		sbSqlInsertPartHeaderHO.append(  "\n , MILEAGE                                       " );
		sbSqlInsertPartHeaderHO.append(  "\n , MATCH_FLAG                                    " );
		sbSqlInsertPartHeaderHO.append(  "\n , STATUS                                        " );
		sbSqlInsertPartHeaderHO.append(  "\n , REPAIR_DT                                     " );
		sbSqlInsertPartHeaderHO.append(  "\n , CDATE                                         " );
		sbSqlInsertPartHeaderHO.append(  "\n , EDATE                                         " );
		sbSqlInsertPartHeaderHO.append(  "\n , EUSER                                         " );
		sbSqlInsertPartHeaderHO.append(  "\n , CLAIM_DT                                      " );
		sbSqlInsertPartHeaderHO.append(  "\n , MATCH_DT                                      " );
		sbSqlInsertPartHeaderHO.append(  "\n , ORDER_DT                                      " );
		sbSqlInsertPartHeaderHO.append(  "\n , DEST_1                                        " );
		sbSqlInsertPartHeaderHO.append(  "\n , DEST_2                                        " );
		sbSqlInsertPartHeaderHO.append(  "\n , BL_1                                          " );
		sbSqlInsertPartHeaderHO.append(  "\n , BL_2                                          " );
		sbSqlInsertPartHeaderHO.append(  "\n , BL_DT_1                                       " );
		sbSqlInsertPartHeaderHO.append(  "\n , BL_DT_2                                       " );
		sbSqlInsertPartHeaderHO.append(  "\n , HO                                            " );
		sbSqlInsertPartHeaderHO.append(  "\n , STATUS2                                       " );
		sbSqlInsertPartHeaderHO.append(  "\n )                                               " );
		sbSqlInsertPartHeaderHO.append(  "\n SELECT A.DEALER_CD                              " );
		sbSqlInsertPartHeaderHO.append(  "\n      , A.CLAIM_NO                               " );
		sbSqlInsertPartHeaderHO.append(  "\n      , A.WIP_NO                                 " );
		sbSqlInsertPartHeaderHO.append(  "\n      , B.TAG_NO                                 " );
		sbSqlInsertPartHeaderHO.append(  "\n      , A.PFP_NO                                 " );
		sbSqlInsertPartHeaderHO.append(  "\n      , A.PROVIDE_CD AS SUPPLIER_CD              " );
		sbSqlInsertPartHeaderHO.append(  "\n      , NVL(                                     " );
		sbSqlInsertPartHeaderHO.append(  "\n             (                                   " );
		sbSqlInsertPartHeaderHO.append(  "\n              SELECT SUM(B.EXPART_CNT)           " );
		sbSqlInsertPartHeaderHO.append(  "\n                FROM TB_TOTAL_PART B             " );
		sbSqlInsertPartHeaderHO.append(  "\n               WHERE B.DEALER_CD = A.DEALER_CD   " );
		sbSqlInsertPartHeaderHO.append(  "\n                 AND B.CLAIM_NO = A.CLAIM_NO     " );
		sbSqlInsertPartHeaderHO.append(  "\n             )                                   " );
		sbSqlInsertPartHeaderHO.append(  "\n          , 0                                    " );
		sbSqlInsertPartHeaderHO.append(  "\n        ) AS PARTS_COUNT                         " );
		sbSqlInsertPartHeaderHO.append(  "\n      , A.VIN                                    " );
		sbSqlInsertPartHeaderHO.append(  "\n      , B.WORK_USER                              " );
		sbSqlInsertPartHeaderHO.append(  "\n      , B.DESCRIPTION                            " );
		sbSqlInsertPartHeaderHO.append(  "\n      , B.QIR_FLAG                               " );
		sbSqlInsertPartHeaderHO.append(  "\n      , B.PRETAG_NO                              " );
		sbSqlInsertPartHeaderHO.append(  "\n      , A.DRV_DIST AS MILEAGE                    " );
		sbSqlInsertPartHeaderHO.append(  "\n      , 'Y' AS MATCH_FLAG                        " );
		sbSqlInsertPartHeaderHO.append(  "\n      , 'CLM' AS STATUS                          " );
		sbSqlInsertPartHeaderHO.append(  "\n      , A.REPAIR_DT                              " );
		sbSqlInsertPartHeaderHO.append(  "\n      , TO_CHAR(SYSDATE,'YYYYMMDD') AS CDATE     " );
		sbSqlInsertPartHeaderHO.append(  "\n      , '' AS EDATE                              " );
		sbSqlInsertPartHeaderHO.append(  "\n      , 'admin' AS EUSER                         " );
		sbSqlInsertPartHeaderHO.append(  "\n      , A.CLAIM_DT                               " );
		sbSqlInsertPartHeaderHO.append(  "\n      , TO_CHAR(SYSDATE,'YYYYMMDD') AS MATCH_DT  " );
		sbSqlInsertPartHeaderHO.append(  "\n      , '' AS ORDER_DT                           " );
		sbSqlInsertPartHeaderHO.append(  "\n      , '' AS DEST1                              " );
		sbSqlInsertPartHeaderHO.append(  "\n      , '' AS DEST2                              " );
		sbSqlInsertPartHeaderHO.append(  "\n      , '' AS BL_1                               " );
		sbSqlInsertPartHeaderHO.append(  "\n      , '' AS BL_2                               " );
		sbSqlInsertPartHeaderHO.append(  "\n      , '' AS BL_DT_1                            " );
		sbSqlInsertPartHeaderHO.append(  "\n      , '' AS BL_DT_2                            " );
		// Here the column list puts HO before STATUS2, and the select follows that same order,
		// since INSERT ... SELECT matches by position.
		sbSqlInsertPartHeaderHO.append(  "\n      , B.HO                                     " );
		sbSqlInsertPartHeaderHO.append(  "\n      , 'D__'                                    " );
		sbSqlInsertPartHeaderHO.append(  "\n   FROM TB_TOTAL_REPAIR A                        " );
		sbSqlInsertPartHeaderHO.append(  "\n      , RP_TAG_HEADER B                          " );
		sbSqlInsertPartHeaderHO.append(  "\n  WHERE A.DEALER_CD= B.DEALER_CD                 " );
		sbSqlInsertPartHeaderHO.append(  "\n    AND A.CLAIM_NO = B.CLAIM_NO                  " );
		sbSqlInsertPartHeaderHO.append(  "\n    AND A.DEALER_CD = ?                          " );
		sbSqlInsertPartHeaderHO.append(  "\n    AND A.CLAIM_NO = ?                           " );
		sbSqlInsertPartHeaderHO.append(  "\n    AND B.TAG_NO = ?                             " );
		
		// Copies every part row of one claim into RP_PART_DETAIL. The inner PARTS_COUNT is
		// computed but not filtered on, so part rows are copied whatever their claim total. The
		// binds are dealer, claim.
		sbSqlInsertPartDetailHO.append(  "\n INSERT INTO RP_PART_DETAIL                             " );
		sbSqlInsertPartDetailHO.append(  "\n (                                                      " );
		sbSqlInsertPartDetailHO.append(  "\n   DEALER_CD                                            " );
		sbSqlInsertPartDetailHO.append(  "\n , CLAIM_NO                                             " );
		sbSqlInsertPartDetailHO.append(  "\n , SEQ                                                  " );
		sbSqlInsertPartDetailHO.append(  "\n , PARTS_NO                                             " );
		sbSqlInsertPartDetailHO.append(  "\n , PART_COUNT                                           " );
		sbSqlInsertPartDetailHO.append(  "\n , LOT_NO                                               " );
		sbSqlInsertPartDetailHO.append(  "\n , CDATE                                                " );
		sbSqlInsertPartDetailHO.append(  "\n , EDATE                                                " );
		sbSqlInsertPartDetailHO.append(  "\n , EUSER                                                " );
		sbSqlInsertPartDetailHO.append(  "\n )                                                      " );
		sbSqlInsertPartDetailHO.append(  "\n SELECT DEALER_CD                                       " );
		sbSqlInsertPartDetailHO.append(  "\n      , CLAIM_NO                                        " );
		sbSqlInsertPartDetailHO.append(  "\n      , PART_SEQ                                        " );
		sbSqlInsertPartDetailHO.append(  "\n      , EXPART_NO                                       " );
		sbSqlInsertPartDetailHO.append(  "\n      , EXPART_CNT                                      " );
		sbSqlInsertPartDetailHO.append(  "\n      , LOT_NO                                          " );
		sbSqlInsertPartDetailHO.append(  "\n      , CDATE                                           " );
		sbSqlInsertPartDetailHO.append(  "\n      , EDATE                                           " );
		sbSqlInsertPartDetailHO.append(  "\n      , EUSER                                           " );
		sbSqlInsertPartDetailHO.append(  "\n   FROM (                                               "	);
		sbSqlInsertPartDetailHO.append(  "\n         SELECT A.DEALER_CD                             " );
		sbSqlInsertPartDetailHO.append(  "\n              , A.CLAIM_NO                              " );
		sbSqlInsertPartDetailHO.append(  "\n              , A.PART_SEQ                              " );
		sbSqlInsertPartDetailHO.append(  "\n              , A.EXPART_NO                             " );
		sbSqlInsertPartDetailHO.append(  "\n              , A.EXPART_CNT                            " );
		sbSqlInsertPartDetailHO.append(  "\n              , '' AS LOT_NO                            " );
		sbSqlInsertPartDetailHO.append(  "\n              , TO_CHAR(SYSDATE, 'YYYYMMDD') AS CDATE   " );
		sbSqlInsertPartDetailHO.append(  "\n              , '' AS EDATE                             " );
		sbSqlInsertPartDetailHO.append(  "\n              , 'ADMIN' AS EUSER                        " );
		sbSqlInsertPartDetailHO.append(  "\n              , NVL(                                    " );
		sbSqlInsertPartDetailHO.append(  "\n                     (                                  " );
		sbSqlInsertPartDetailHO.append(  "\n                      SELECT SUM(A.EXPART_CNT)          " );
		sbSqlInsertPartDetailHO.append(  "\n                        FROM TB_TOTAL_PART A            " );
		sbSqlInsertPartDetailHO.append(  "\n                       WHERE A.DEALER_CD = B.DEALER_CD  " );
		sbSqlInsertPartDetailHO.append(  "\n                         AND A.CLAIM_NO = B.CLAIM_NO    " );
		sbSqlInsertPartDetailHO.append(  "\n                     )                                  " );
		sbSqlInsertPartDetailHO.append(  "\n                   , 0                                  " );
		sbSqlInsertPartDetailHO.append(  "\n                ) AS PARTS_COUNT                        " );
		sbSqlInsertPartDetailHO.append(  "\n             FROM TB_TOTAL_PART A                       " );
		sbSqlInsertPartDetailHO.append(  "\n                , TB_TOTAL_REPAIR B                     " );
		sbSqlInsertPartDetailHO.append(  "\n            WHERE A.VIN = B.VIN                         " );
		sbSqlInsertPartDetailHO.append(  "\n              AND A.DEALER_CD = B.DEALER_CD             " );
		sbSqlInsertPartDetailHO.append(  "\n              AND A.CLAIM_NO = B.CLAIM_NO               " );
		sbSqlInsertPartDetailHO.append(  "\n              AND A.DEALER_CD = ?                       " );
		sbSqlInsertPartDetailHO.append(  "\n              AND A.CLAIM_NO = ?                        " );
		sbSqlInsertPartDetailHO.append(  "\n        )                                               " );
		
		// Finds part headers in 'CLM' or 'CLE' to deactivate. The first half takes the claim of a
		// repair that has a BEF_CLAIM_NO. The second half takes the earlier claim that
		// BEF_CLAIM_NO points to, whose claim date lies between the two bound dates. UNION ALL can
		// return one header twice, and the status update is then applied twice with the same
		// value.
		sbSqlSelectCancelClaim.append("\n SELECT B.DEALER_CD                 " );
		sbSqlSelectCancelClaim.append("\n      , B.CLAIM_NO                  " );
		sbSqlSelectCancelClaim.append("\n   FROM TB_TOTAL_REPAIR A           " );
		sbSqlSelectCancelClaim.append("\n      , RP_PART_HEADER B            " );
		sbSqlSelectCancelClaim.append("\n  WHERE A.DEALER_CD = B.DEALER_CD   " );
		sbSqlSelectCancelClaim.append("\n    AND A.CLAIM_NO = B.CLAIM_NO     " );
		sbSqlSelectCancelClaim.append("\n    AND A.BEF_CLAIM_NO IS NOT NULL  " );
		sbSqlSelectCancelClaim.append("\n    AND A.CLAIM_DT = ?              " );
		sbSqlSelectCancelClaim.append("\n    AND B.CLAIM_DT = ?              " );
		sbSqlSelectCancelClaim.append("\n    AND B.STATUS IN ('CLM','CLE')   " );
		sbSqlSelectCancelClaim.append("\n  UNION ALL                         " );
		sbSqlSelectCancelClaim.append("\n SELECT B.DEALER_CD                 " );
		sbSqlSelectCancelClaim.append("\n      , B.CLAIM_NO                  " );
		sbSqlSelectCancelClaim.append("\n   FROM TB_TOTAL_REPAIR A           " );
		sbSqlSelectCancelClaim.append("\n      , RP_PART_HEADER B            " );
		sbSqlSelectCancelClaim.append("\n  WHERE A.DEALER_CD = B.DEALER_CD   " );
		sbSqlSelectCancelClaim.append("\n    AND A.BEF_CLAIM_NO = B.CLAIM_NO " );
		sbSqlSelectCancelClaim.append("\n    AND A.CLAIM_DT = ?              " );
		sbSqlSelectCancelClaim.append("\n    AND B.CLAIM_DT BETWEEN ? AND ?  " );
		sbSqlSelectCancelClaim.append("\n    AND B.STATUS IN ('CLM','CLE')   " );
		
		// Reads every designated-collection rule. The four counter columns are wrapped in
		// nvl(...,0), so none of them comes back NULL.
		sbSqlSelectRetrunList.append( "\n SELECT RETURN_SEQ                        " ); //0
		sbSqlSelectRetrunList.append( "\n      , PFP_NO                            " ); //1
		sbSqlSelectRetrunList.append( "\n      , SUPPLIER_CD                       " ); //2
		sbSqlSelectRetrunList.append( "\n      , PART_NO                           " ); //3
		sbSqlSelectRetrunList.append( "\n      , REPAIR_FROM                       " ); //4
		sbSqlSelectRetrunList.append( "\n      , REPAIR_TO                         " ); //5
		sbSqlSelectRetrunList.append( "\n      , OFF_FROM                          " ); //6
		sbSqlSelectRetrunList.append( "\n      , OFF_TO                            " ); //7
		sbSqlSelectRetrunList.append( "\n      , ENG_FORM                          " ); //8
		sbSqlSelectRetrunList.append( "\n      , MODEL_NM                /* 10 */  " ); //9
		sbSqlSelectRetrunList.append( "\n      , MIS_FROM                          " ); //10
		sbSqlSelectRetrunList.append( "\n      , MIS_TO                            " ); //11 
		sbSqlSelectRetrunList.append( "\n      , RECONPENSE_FLAG                   " ); //12
		sbSqlSelectRetrunList.append( "\n      , MILEAGE_FROM                      " ); //13
		sbSqlSelectRetrunList.append( "\n      , MILEAGE_TO                        " ); //14
		sbSqlSelectRetrunList.append( "\n      , CHARGE_USER                       " ); //15
		sbSqlSelectRetrunList.append( "\n      , DESTINATION                       " ); //16
		sbSqlSelectRetrunList.append( "\n      , DEP_CD                            " ); //17
		sbSqlSelectRetrunList.append( "\n      , DESTINATION_2                     " ); //18
		sbSqlSelectRetrunList.append( "\n      , CAUSE                   /* 20 */  " ); //19
		sbSqlSelectRetrunList.append( "\n      , LUP_QC                            " ); //20
		sbSqlSelectRetrunList.append( "\n      , CAUSE_CD                          " ); //21
		sbSqlSelectRetrunList.append( "\n      , SYM_CD                            " ); //22
		sbSqlSelectRetrunList.append( "\n      , PARTCOST_FROM                     " ); //23
		sbSqlSelectRetrunList.append( "\n      , PARTCOST_TO                       " ); //24
		sbSqlSelectRetrunList.append( "\n      , nvl(MONTH_CNT,0)                  " ); //25
		sbSqlSelectRetrunList.append( "\n      , nvl(TOTAL_CNT,0)                  " ); //26
		sbSqlSelectRetrunList.append( "\n      , DEALER_GR                         " ); //27
		sbSqlSelectRetrunList.append( "\n      , REGION                            " ); //28
		sbSqlSelectRetrunList.append( "\n      , nvl(ACT_MONTH_CNT,0)    /* 30 */  " ); //29
		sbSqlSelectRetrunList.append( "\n      , nvl(ACT_TOTAL_CNT,0)              " ); //30
		sbSqlSelectRetrunList.append( "\n      , PFPEX_FLAG                        " ); //31
		sbSqlSelectRetrunList.append( "\n      , HO                                " ); //32
		sbSqlSelectRetrunList.append( "\n      , USAGE_TYPE                        " ); //33
		sbSqlSelectRetrunList.append( "\n   FROM RP_DG_RETURN                      " );
		// TO_NUMBER makes the order numeric, so "10" comes after "9". A RETURN_SEQ that is not
		// numeric makes the whole query fail.
		sbSqlSelectRetrunList.append( "\n  ORDER BY TO_NUMBER(RETURN_SEQ)          " );
	}
	
	/**
	 * 
	 * 배치시작
	 * 
	 * @return rtnValue
	 * @throws Exception
	 */
	private int execute() throws Exception {
		
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		
		// Reused holders for the HO and cancelled-claim result rows. Each stage reassigns them
		// before reading them.
		Vector<Vector<String>> ho_vec = null;
		Vector<Vector<String>> c_vec = null;
		
		try {
			// initialize must come first, because it fills the static SQL buffers and opens the
			// connection that every helper call below uses.
			initialize();
			
			int i=0;
			
			///////////////////////////////////////////////////////////////////////////////
			// 1. Claim Batch
			///////////////////////////////////////////////////////////////////////////////
			
			logger.info("\n01-1. Start Claim Batch ... "+ Util.getTime()+" ... " );
			
			Vector<Vector<String>> dealer_vec = new Vector<Vector<String>>();
			Vector<Vector<String>> vec = new Vector<Vector<String>>();
			String[] args1 = new String[2];
			String[] args2 = new String[1];
			
			StringBuffer sbSqlDealer = new StringBuffer();
			// dealer_vec receives one single-column row per dealer code with USEFLAG 'Y', in code
			// order. The two part inserts then run once for each dealer.
			sbSqlDealer.append("\n SELECT DEALER_CD       ");
			sbSqlDealer.append("\n   FROM RP_CARRIER_CODE ");
			sbSqlDealer.append("\n  WHERE USEFLAG = 'Y'   ");
			sbSqlDealer.append("\n  ORDER BY DEALER_CD    ");
			dealer_vec = executeQuery2(sbSqlDealer.toString(), 1);
			
			logger.info(  "\n01-2. Data Creation ... Part Information ...... \n TB_TOTAL_REPAIR → RP_PART_HEADER  \n TB_TOTAL_PART   → RP_PART_DETAIL  " );
			for(int z=0; z<dealer_vec.size(); z++){
				
				// The header insert has two dealer placeholders, one per UNION branch, so args1
				// carries the code twice. The detail insert has one placeholder, so args2 carries
				// it once.
				args1[0] = dealer_vec.get(z).get(0);
				args1[1] = dealer_vec.get(z).get(0);
				args2[0] = dealer_vec.get(z).get(0);
				
				logger.debug(  "\n    Dealer Check ... " + (z+1) + " / " + dealer_vec.size()					 
						 +  "\n     Dealer Code : " + args1[0]																										
							    				   									   );
				
				strCondition = "1";
				// For an insert the helper returns a single row whose only value is the update
				// count as text. ra and rb are therefore the numbers of header and detail rows
				// inserted for this dealer.
				vec = executeQuery3(sbSqlInsertPartHeader.toString(), 1, args1);
				int ra = Integer.parseInt(vec.get(0).get(0));
				
				strCondition = "2";
				vec = executeQuery3(sbSqlInsertPartDetail.toString(), 1, args2);
				int rb = Integer.parseInt(vec.get(0).get(0));
			
				// Only dealers that received at least one row are logged at info; the others
				// appear only in the debug line above.
				if ((ra+rb) > 0) {
				logger.info(  "\n    Data Updated ... " + (z+1) + " / " + dealer_vec.size()  
							+  "\n     Dealer Code : " + args1[0]	
							+  "\n     Part Header : " + ra
							+  "\n     Part Detail : " + rb	
											   );
				}
			}
			
			// empty supplier 매핑
			logger.info("\n01-3. Supplier mapping ... ");
				// Supplier mapping runs once over all tag headers, after the part inserts for
				// every dealer have finished.
				strCondition = "3";
				
					// empty supplier 매핑 목록 조회
					Vector<Vector<String>> vecEmpty = executeQuery2(sbSqlSelectEmptySupplier.toString(), 3);
					
					// Each row holds TAG_NO, then the repair's PFP_NO, then REPAIR_DT. The PFP_NO
					// value is the one bound where the update compares TB_PART_INFO.PART_NO.
					for (int k=0; k<vecEmpty.size(); k++) {
						String strTmpTag  = vecEmpty.get(k).get(0);
						String strTmpPartNo  = vecEmpty.get(k).get(1);
						
						logger.info(  "\n    Empty Supplier ... " + (k+1) + " / " + vecEmpty.size() 	   
								      +  "\n     TAG No  : " + strTmpTag												
								      +  "\n     Part No : " + strTmpPartNo											
						              );
						
						// The order matches the update's placeholders: the tag for the repair-date
						// lookup, the part number, then the tag of the row to change.
						String[] strParamEmpty = { strTmpTag, strTmpPartNo, strTmpTag };
						
						// 매핑 목록 업데이트
						executeQuery3(sbSqlUpdateEmptySupplier.toString(), 1, strParamEmpty);
					}
			
			// 부품지원 Matching 처리 (CLE:입고상태 TAG No Matching)
			logger.info("\n01-4. Claim Matching ... ");
			
				strCondition = "4";
				 
				String strDealerCode = "";
				String strClaimNo = "";
				String wip_no = "";
				String strPfpNo ="";			
				String supplier_cd	= "";
				String strTagNo	= "";
				String parts_count	= "";
				String work_user = "";
				String description = "";
				String qir_flag		= "";
				String pretag_no	= "";
				String HO	= "";
				
				// Twelve columns per row, read by index below in the select's order, each passed
				// through Util.nullToString before use.
				Vector<Vector<String>> list_1 = executeQuery2(sbSqlSelectCLEList.toString(), 12);
				
				logger.info(  "\n    Claim Error List ... " 
						  +  "\n     Count : " + list_1.size() 
						  										   );
				
				Vector<String> rowlist = null;
				for (int k=0; k<list_1.size(); k++) {
					
					rowlist = list_1.get(k);
					
					strDealerCode = Util.nullToString(rowlist.get(0));
					strClaimNo = Util.nullToString(rowlist.get(1));
					wip_no = Util.nullToString(rowlist.get(2));
					strPfpNo = Util.nullToString(rowlist.get(3));
					supplier_cd = Util.nullToString(rowlist.get(4));
					strTagNo = Util.nullToString(rowlist.get(5));
					parts_count = Util.nullToString(rowlist.get(6));
					work_user = Util.nullToString(rowlist.get(7));
					description = Util.nullToString(rowlist.get(8));
					qir_flag = Util.nullToString(rowlist.get(9));
					pretag_no = Util.nullToString(rowlist.get(10));
					HO = Util.nullToString(rowlist.get(11));
					// Ten binds in statement order: the eight SET values, then dealer and claim.
					// The work user and the description go through Common.qMark before they are
					// bound.
					String[] strParamUpdatePartHeader = { strTagNo, supplier_cd, parts_count, Common.qMark(work_user), Common.qMark(description), qir_flag, pretag_no, HO,strDealerCode, strClaimNo };
					executeQuery3(sbSqlUpdatePartHeader.toString(), 1, strParamUpdatePartHeader);
					
					// WIP_NO fills the first claim-number slot and CLAIM_NO the second, so a tag
					// header stored under either number is marked matched.
					String[] strParamUpdateTagHeader = { strDealerCode, wip_no, strClaimNo, strTagNo };
					executeQuery3(sbSqlUpdateTagHeader.toString(), 1, strParamUpdateTagHeader);
				}				
			
			// 본사 H/O 처리 - 지원상태 변경
			logger.info("\n01-4-1. HO ... 부품지원건 조회  ...... ");
			
				strCondition = "4-1";
				
				ho_vec = null;
				
				// Binds the claim date for A.CLAIM_DT and today's string for B.EDIT_DT.
				String[] strParamHqHo = {strClaimDate, strToday};
				ho_vec = executeQuery3(sbSqlSelectHqHO.toString(), 10,strParamHqHo);
				
		
			logger.info("\n01-4-2. HO ... 부품지원건 처리(정비점 폐기, 직영점) ...... ");
			
				strCondition = "4-2";
				
				// Each selected header is moved to 'CIT' by dealer and claim.
				for (i=0; i<ho_vec.size(); i++) {
					
					strDealerCode = Util.nullToString(ho_vec.get(i).get(0));
					strClaimNo = Util.nullToString(ho_vec.get(i).get(1));
					
					String[] strParamCIT = { "CIT", strDealerCode, strClaimNo };
					executeQuery3(sbSqlUpdatePartHeaderStatus.toString(), 1, strParamCIT);
				}
				
			// 본사 H/O 처리 - part information creation
			logger.info("\n01-5-1. HO ... 부품지원건 처리(part inforamtion 생성, 협력점) ...... ");
			strCondition = "5-1";
			// The window start is offset -91 from today, marked in its comment as the three-month
			// point. Every pair in strParamHO runs from this date to strClaimDate.
			String st_dt = Util.getAddDate(strToday, -91);//부품지원 3개월 지난 시점
			
				ho_vec = null;
				
				// Five identical pairs fill the ten placeholders of the HO query in the order they
				// appear.
				String[] strParamHO = { st_dt, strClaimDate, st_dt, strClaimDate,st_dt, strClaimDate, st_dt, strClaimDate, st_dt, strClaimDate };
				ho_vec = executeQuery3(sbSqlSelectHO.toString(), 3, strParamHO);
				for (i=0; i<ho_vec.size(); i++) {
					
					strDealerCode = Util.nullToString(ho_vec.get(i).get(0));
					strClaimNo = Util.nullToString(ho_vec.get(i).get(1));
					strTagNo = Util.nullToString(ho_vec.get(i).get(2));
					
					logger.info(  "\n    HO Data is created ... " 
							+  "\n     Dealer : " + strDealerCode
							+  "\n     Claim  : " + strClaimNo
							+  "\n     Tag No : " + strTagNo 								
							);
					
					// H/O 처리
					strCondition = "5-2";
					// For each HO claim the order is: an RP_PART_HO row, then the matched part
					// header, then its part details, then the tag header marked. All four sit in
					// the same open transaction, so a failure in any of them rolls back every
					// earlier stage since the start of the run.
					String[] strParamHOInsert = { strTagNo, strDealerCode, strClaimNo };
					executeQuery3(sbSqlInsertHO.toString(), 1, strParamHOInsert);
					
					// 부품지원 Part Header 생성
					strCondition = "5-3"; 
					String[] strParamPartHeaderHOInsert = { strDealerCode, strClaimNo, strTagNo };
					executeQuery3(sbSqlInsertPartHeaderHO.toString(), 1, strParamPartHeaderHOInsert);
					
					// 부품지원 Part Detail 생성
					strCondition = "5-4";
					String[] strParamPartDetailHOInsert = { strDealerCode, strClaimNo };
					executeQuery3(sbSqlInsertPartDetailHO.toString(), 1, strParamPartDetailHOInsert);
					
					// The claim number fills both candidate slots of the tag update, because no
					// WIP_NO is read in this loop.
					String[] strParamUpdateTagHeader = { strDealerCode, strClaimNo, strClaimNo, strTagNo };
					executeQuery3(sbSqlUpdateTagHeader.toString(), 1, strParamUpdateTagHeader);
				}
			
			// CANCEL Claim
			logger.info("\n01-6. Canceled Claim ... ");
			
				strCondition = "6-1";
				
				// Five binds in the cancelled-claim query's order. The claim date goes to both
				// exact-date tests of the first half. The claim date, strEndDate and strClaimDate
				// then go to the second half's exact date and its window.
				String[] strParamCancelClaim = { strClaimDate, strClaimDate, strClaimDate, strEndDate, strClaimDate };
				
				c_vec = executeQuery3(sbSqlSelectCancelClaim.toString(), 2, strParamCancelClaim);
				
				strCondition = "6-2";
				for (i=0; i<c_vec.size(); i++) {
					strDealerCode = Util.nullToString(c_vec.get(i).get(0));
					strClaimNo = Util.nullToString(c_vec.get(i).get(1));
					
					// This line goes to standard output rather than to the logger.
					System.out.println(" [Dealer : " + strDealerCode + "], [Claim : " + strClaimNo + "] are deactivated by HO ... ");
					
					// 영업지점은 "CIY"로 바로 상태 업데이트(영업정산 시 사용)
					String[] strParamCIY = { "CIY", strDealerCode, strClaimNo };
					
					executeQuery3(sbSqlUpdatePartHeaderStatus.toString(), 1, strParamCIY);
				}
			// First commit. Part creation, supplier mapping, matching, HO handling and
			// cancellation become durable here, so a failure in the collection steps below rolls
			// back only the work done after this point.
			conn.commit();
			
			logger.info("\n01-7. Execute Designated Collection ... ");
		
				strCondition = "7";
				
				i = 0;
				rs = null;
			
				// Characters 6 and 7 of today's string are read as the day of the month, which
				// fits an eight-character YYYYMMDD value. On day "01" every rule's ACT_MONTH_CNT
				// is reset before the rules are read, so the loop below starts the month at zero.
				String strResetDay = strToday.substring(6,8);
				if (strResetDay.equals("01")) {
					String strSqlUpdateReturn = "UPDATE RP_DG_RETURN  SET ACT_MONTH_CNT = 0 "; // 월 반환대수 초기화
					executeQuery2(strSqlUpdateReturn, 1);
				}
				
				String strReturnSeq = null;	// Return Seq
				strPfpNo = null;	// 부품사
				supplier_cd = null;	// 협력사
				String strRepairFrom = null;	// 수리기간(From)
				String strRepairTo = null;	// 수리기간(To)
				String strOffFrom = null;	// 불출기간(From)
				String strOffTo = null;	// 불출기간(To)
				String strEngForm = null;	// 엔진형식
				String strModel = null;   // 모델
				String strMisFrom = null;	// 판매기간(From)
				String strMisTo = null;	// 판매기간(To)
				String strReconpense = null;	// 배상여부
				String strMileageFrom = null;	// 주행거리(From)
				String strMileageTo = null;	// 주행거리(TO)
				String strCharger = null;	// 영업담당자
				String strDestination1 = null;	// 목적지1
				String strDestination2 = null;	// 목적지2
				String strSpfpNo = null;	// SPFP NO
				String strCause = null;	// 원인
				String strLupQc = null;	// 원인(상세, F/R)
				String strCauseCode = null;	// 원인코드
				String strSymCode = null;	// 증상코드
				String strPartCostFrom = null;	// 부품비(From)
				String strPartCodeTo = null;	// 부품비(To)
				String strDealerGroupCode = null;	// 딜러그룹
				String strRegionCode = null;	// 담당구분
				String strUsage = null;	// 용도
				int act_month_cnt = 0;	// 실거래 월 반환대수
				int act_total_cnt = 0;	// 실거래 총 반환대수
				int month_cnt = 0;	// 월 반환대수
				int total_cnt = 0;	// 총 반환대수
				
				String strDelimeter = ",";
				
				// Thirty-four columns per rule, read below by the indices marked next to the
				// select list.
				Vector<Vector<String>> vecReturnList = executeQuery2(sbSqlSelectRetrunList.toString(), 34);
				
				for (int j=0; j<vecReturnList.size(); j++) {
					
					Vector<String> list = vecReturnList.get(j);
					
					strReturnSeq = Util.nullToString(list.get(0));
					strPfpNo = Util.nullToString(list.get(1));
					supplier_cd = Util.nullToString(list.get(2));
					strRepairFrom = Util.nullToString(list.get(4));
					strRepairTo = Util.nullToString(list.get(5));
					strOffFrom = Util.nullToString(list.get(6));
					strOffTo = Util.nullToString(list.get(7));
					strEngForm = Util.nullToString(list.get(8));
					strModel = Util.nullToString(list.get(9));
					strMisFrom = Util.nullToString(list.get(10));
					strMisTo = Util.nullToString(list.get(11));
					strReconpense = Util.nullToString(list.get(12));
					strMileageFrom = Util.nullToString(list.get(13));
					strMileageTo = Util.nullToString(list.get(14));
					strCharger = Util.nullToString(list.get(15));
					strDestination1 = Util.nullToString(list.get(16));
					strDestination2 = Util.nullToString(list.get(18));
					strCause = Util.nullToString(list.get(19));
					strLupQc = Util.nullToString(list.get(20));
					strCauseCode = Util.nullToString(list.get(21));
					strSymCode = Util.nullToString(list.get(22));
					strPartCostFrom = Util.nullToString(list.get(23));
					strPartCodeTo = Util.nullToString(list.get(24));
					// MONTH_CNT and TOTAL_CNT are the limits for the rule. Whether each one is
					// zero decides which of the three candidate loops below runs. Integer.parseInt
					// throws on a non-integer value, which ends the run through the catch.
					month_cnt = Integer.parseInt(Util.nullToString(list.get(25)));
					total_cnt = Integer.parseInt(Util.nullToString(list.get(26)));
					strDealerGroupCode = Util.nullToString(list.get(27));
					strRegionCode = Util.nullToString(list.get(28));
					// The used counts are parsed without nullToString, because nvl(...,0) in the
					// rule query keeps them from ever being NULL.
					act_month_cnt = Integer.parseInt(list.get(29));
					act_total_cnt = Integer.parseInt(list.get(30));
					strUsage = Util.nullToString(list.get(33));
					
					// Each list-valued setting is split on commas and trimmed. Example: "AA, BB
					// ,CC" gives ["AA","BB","CC"]. StringTokenizer skips empty pieces, so "AA,,BB"
					// gives only two tokens.
					StringTokenizer stkModel = new StringTokenizer(strModel, strDelimeter);
					Vector<String> vecModel = new Vector<String>();
					while (stkModel.hasMoreTokens()) {
						vecModel.addElement(stkModel.nextToken().trim());
					}
		
					StringTokenizer stkEngine = new StringTokenizer(strEngForm, strDelimeter);
					Vector<String> vecEngine = new Vector<String>();
					while (stkEngine.hasMoreTokens()) {
						vecEngine.addElement(stkEngine.nextToken().trim());
					}
		
					StringTokenizer stkCause = new StringTokenizer(strCauseCode, strDelimeter);
					Vector<String> vecCause = new Vector<String>();
					while (stkCause.hasMoreTokens()) {
						vecCause.addElement(stkCause.nextToken().trim());
					}
		
					StringTokenizer stkSymptom = new StringTokenizer(strSymCode, strDelimeter);
					Vector<String> vecSymptom = new Vector<String>();
					while (stkSymptom.hasMoreTokens()) {
						vecSymptom.addElement(stkSymptom.nextToken().trim());
					}
		
					StringTokenizer stkDealerGroup = new StringTokenizer(strDealerGroupCode, strDelimeter);
					Vector<String> vecDealerGroup = new Vector<String>();
					while (stkDealerGroup.hasMoreTokens()) {
						vecDealerGroup.addElement(stkDealerGroup.nextToken().trim());
					}
		
					StringTokenizer stkRegion = new StringTokenizer(strRegionCode, strDelimeter);
					Vector<String> vecRegion = new Vector<String>();
					while (stkRegion.hasMoreTokens()) {
						vecRegion.addElement(stkRegion.nextToken().trim());
					}
		
					StringTokenizer stkUsage = new StringTokenizer(strUsage, strDelimeter);
						Vector<String> vecUsage = new Vector<String>();
					while (stkUsage.hasMoreTokens()) {
						vecUsage.addElement(stkUsage.nextToken().trim());
					}
					
					logger.info(  "\n    DG Process ... " + (j+1) + "/" + vecReturnList.size()
							+ "\n     DG Sequence : " + strReturnSeq
							+ "\n     PFP NO      : " + strPfpNo
							+ "\n     OFF DATE    : " + strOffFrom + "~" + strOffTo
							+ "\n     MONTH LIMIT : " + month_cnt
							+ "\n     TOTAL LIMIT : " + total_cnt
							+ ""); 
					
					////////////////////////////////////////////////////////////////////////////////////////////
					// 회수대상 선정 조건 (엔진형식 모델 ... )
					////////////////////////////////////////////////////////////////////////////////////////////
					StringBuffer sbSqlSelectReturnClaim = new StringBuffer();
					// Parameters are collected in the order their placeholders are appended. Every
					// clause below pushes its values right after appending its text, and that
					// pairing must be kept for the binds to line up.
					Vector<String> vecReturnParams = new Vector<String>();
					
					sbSqlSelectReturnClaim.append("\n SELECT A.TAG_NO                                    "); // 정비점 Tag번호
					sbSqlSelectReturnClaim.append("\n      , A.DEALER_CD                                 "); // 정비점 코드
					sbSqlSelectReturnClaim.append("\n      , A.CLAIM_NO                                  "); // Claim 번호
					sbSqlSelectReturnClaim.append("\n      , A.PFP_NO                                    "); // SPFP NO
					sbSqlSelectReturnClaim.append("\n   FROM RP_PART_HEADER A                            "); 
					sbSqlSelectReturnClaim.append("\n      , TB_TOTAL_REPAIR B                           "); 
					sbSqlSelectReturnClaim.append("\n      , TB_TOTAL_CAR C                              "); 
					sbSqlSelectReturnClaim.append("\n  WHERE A.TAG_NO IS NOT NULL                        "); 
					sbSqlSelectReturnClaim.append("\n    AND A.DEALER_CD = B.DEALER_CD                   "); 
					sbSqlSelectReturnClaim.append("\n    AND A.CLAIM_NO = B.CLAIM_NO                     "); 
					sbSqlSelectReturnClaim.append("\n    AND A.VIN = C.VIN                               "); 
					sbSqlSelectReturnClaim.append("\n    AND A.STATUS = 'CLM'                            "); // Claim 상태
					sbSqlSelectReturnClaim.append("\n    AND A.CLAIM_DT BETWEEN ?         ");  // 최근 30일 이내 Claim
					sbSqlSelectReturnClaim.append("\n                       AND ?       ");
					// The first two binds always frame the claim date window [strEndDate,
					// strClaimDate]. Only headers in STATUS 'CLM' that have a tag number are
					// candidates.
					vecReturnParams.addElement(strEndDate);
					vecReturnParams.addElement(strClaimDate);
					
					// SPFP NO
					if (!strPfpNo.equals("")) {
						// An empty PFP_NO or an empty supplier in the rule means that column is
						// not filtered.
						sbSqlSelectReturnClaim.append("\n    AND A.PFP_NO = ?                   ");// SPFP NO
						vecReturnParams.addElement(strPfpNo);
					}
		
					// 협력사
					if (!supplier_cd.equals("")) {
						sbSqlSelectReturnClaim.append("\n    AND A.SUPPLIER_CD = ?       ");// 협력사 코드
						vecReturnParams.addElement(supplier_cd);
					}
		
					// 수리기간(FROM ~ TO)
					if (!strRepairFrom.equals("") && !strRepairTo.equals("")) {
						// Range filters apply only when both ends are given. A rule with only a
						// start date, for example, gets no repair-date filter at all.
						sbSqlSelectReturnClaim.append("\n    AND B.REPAIR_DT BETWEEN ?  ");
						sbSqlSelectReturnClaim.append("\n                        AND ?    ");
						vecReturnParams.addElement(strRepairFrom);
						vecReturnParams.addElement(strRepairTo);
					}
					
					// 불출기간(FROM ~ TO)
					if (!strOffFrom.equals("") && !strOffTo.equals("")) {
						sbSqlSelectReturnClaim.append("\n    AND C.OFFLINE_DT BETWEEN ?   ");
						sbSqlSelectReturnClaim.append("\n                         AND ?     ");
						vecReturnParams.addElement(strOffFrom);
						vecReturnParams.addElement(strOffTo);
					}
					
					// 엔진형식(Array)
					if (!strEngForm.equals("") && !strEngForm.equals("ALL")) {
						// A list of n tokens becomes n placeholders: the loop adds ",?" per token
						// and binds each token in the same order. Example: ["AA","BB","CC"] gives
						// ",?,?,?". The value "ALL" skips this filter entirely.
						strEngForm = "";
						for (int h = 0; h < vecEngine.size(); h++) {
							strEngForm = strEngForm + ",?";
							vecReturnParams.addElement(vecEngine.elementAt(h));
						}
						// substring(1) cuts the leading comma, turning ",?,?,?" into "?,?,?".
						strEngForm = strEngForm.substring(1, strEngForm.length());
						
						sbSqlSelectReturnClaim.append("\n    AND C.ENG_FORM IN (" + strEngForm + " )            ");
					}
					
					// 모델(Array)
					if (!strModel.equals("") && !strModel.equals("ALL")) {
						// Model uses the same placeholder build and the same "ALL" escape as the
						// engine type.
						strModel = "";
						for (int h = 0; h < vecModel.size(); h++) {
							strModel = strModel + ",?";
							vecReturnParams.addElement(vecModel.elementAt(h));
						}
						
						strModel = strModel.substring(1, strModel.length());
						
						sbSqlSelectReturnClaim.append("\n    AND C.MODEL_NM IN (" + strModel + " )              ");
					}
		
					
					// 원인코드(Array)
					if (!strCauseCode.equals("")) {
						// Cause, symptom, dealer group, region and usage lists have no "ALL"
						// escape. Any non-empty value becomes an IN list.
						strCauseCode = "";
						for (int h = 0; h < vecCause.size(); h++) {
							strCauseCode = strCauseCode + ",?";
							vecReturnParams.addElement(vecCause.elementAt(h));
						}
						strCauseCode = strCauseCode.substring(1, strCauseCode.length());
		
						sbSqlSelectReturnClaim.append("\n    AND B.CAUSE_CD IN (" + strCauseCode + " )          ");
					}
					
					// 증상코드(Array)
					if (!strSymCode.equals("")) {
						strSymCode = "";
						for (int h = 0; h < vecSymptom.size(); h++) {
							strSymCode = strSymCode + ",?";
							vecReturnParams.addElement(vecSymptom.elementAt(h));
						}
						strSymCode = strSymCode.substring(1, strSymCode.length());
		
						sbSqlSelectReturnClaim.append("\n    AND B.SYM_CD  IN (" + strSymCode + " )             ");
					}
					
					// 딜러그룹(Array)
					if (!strDealerGroupCode.equals("")) {
						strDealerGroupCode = "";
						for (int h = 0; h < vecDealerGroup.size(); h++) {
							strDealerGroupCode = strDealerGroupCode + ",?";
							vecReturnParams.addElement(vecDealerGroup.elementAt(h));
						}
						strDealerGroupCode = strDealerGroupCode.substring(1, strDealerGroupCode.length());
				
						// Dealer group and region both filter the header's dealer through
						// RP_CARRIER_CODE, on DEALER_GR and on REGION respectively. When both are
						// set, a dealer must satisfy both subqueries.
						sbSqlSelectReturnClaim.append("\n    AND A.DEALER_CD                                 ");
						sbSqlSelectReturnClaim.append("\n        IN                                          ");
						sbSqlSelectReturnClaim.append("\n        (                                           ");
						sbSqlSelectReturnClaim.append("\n         SELECT DEALER_CD                           ");
						sbSqlSelectReturnClaim.append("\n           FROM RP_CARRIER_CODE                     ");
						sbSqlSelectReturnClaim.append("\n          WHERE DEALER_GR                           ");
						sbSqlSelectReturnClaim.append("\n                IN                                  ");
						sbSqlSelectReturnClaim.append("\n                (" + strDealerGroupCode + ")        ");
						sbSqlSelectReturnClaim.append("\n        )                                           ");
					}
		
					// 담당구분(Array)
					if (!strRegionCode.equals("")) {
						
						strRegionCode = "";
						for (int h = 0; h < vecRegion.size(); h++) {
							strRegionCode = strRegionCode + ",?";
							vecReturnParams.addElement(vecRegion.elementAt(h));
						}
						strRegionCode = strRegionCode.substring(1, strRegionCode.length());
						
						sbSqlSelectReturnClaim.append("\n    AND A.DEALER_CD                                 ");
						sbSqlSelectReturnClaim.append("\n        IN                                          ");
						sbSqlSelectReturnClaim.append("\n        (                                           ");
						sbSqlSelectReturnClaim.append("\n         SELECT DEALER_CD                           ");
						sbSqlSelectReturnClaim.append("\n           FROM RP_CARRIER_CODE                     ");
						sbSqlSelectReturnClaim.append("\n          WHERE REGION                              ");
						sbSqlSelectReturnClaim.append("\n                IN                                  ");
						sbSqlSelectReturnClaim.append("\n                (" + strRegionCode + ")             ");
						sbSqlSelectReturnClaim.append("\n        )                                           ");
		
					}
		
					// 부품비(FROM ~ TO)
					if (!strPartCostFrom.equals("") && !strPartCodeTo.equals("")) {
						// All binds are strings. TO_NUMBER converts the cost bounds in SQL, so a
						// non-numeric bound makes the query fail at execution.
						sbSqlSelectReturnClaim.append("\n    AND B.EXPART_PRICE1 BETWEEN TO_NUMBER(?) ");
						sbSqlSelectReturnClaim.append("\n                            AND TO_NUMBER(?)  ");
						vecReturnParams.addElement(strPartCostFrom);
						vecReturnParams.addElement(strPartCodeTo);
					}
					
					// 판매기간(FROM ~ TO)
					if (!strMisFrom.equals("") && !strMisTo.equals("")) {
						// B.MIS is converted as well, so the comparison is numeric: "9" falls
						// between "1" and "12".
						sbSqlSelectReturnClaim.append("\n    AND TO_NUMBER(B.MIS) BETWEEN TO_NUMBER(?) ");
						sbSqlSelectReturnClaim.append("\n                             AND TO_NUMBER(?)   ");
						vecReturnParams.addElement(strMisFrom);
						vecReturnParams.addElement(strMisTo);
					}
		
					
					// 배상여부
					if (!strReconpense.equals("")) {
						sbSqlSelectReturnClaim.append("\n    AND (                                           ");
						// INSTR(rule value, claim RECOMPENSE_DIV) is at least 1 when the claim's
						// code occurs inside the rule's string. Example: rule "AB" with
						// RECOMPENSE_DIV "B" gives 2, a match; "C" gives 0, no match. A NULL
						// RECOMPENSE_DIV gives NULL, which drops the claim.
						sbSqlSelectReturnClaim.append("\n         SELECT INSTR( ?        ");
						vecReturnParams.addElement(strReconpense);
						sbSqlSelectReturnClaim.append("\n                     , B.RECOMPENSE_DIV             ");
						sbSqlSelectReturnClaim.append("\n                     , 1                            ");
						sbSqlSelectReturnClaim.append("\n                     , 1                            ");
						sbSqlSelectReturnClaim.append("\n                )                                   ");
						sbSqlSelectReturnClaim.append("\n           FROM DUAL                                ");
						sbSqlSelectReturnClaim.append("\n        ) >= 1                                      ");
					}
		
					// 주행거리(FROM ~ TO)
					if (!strMileageFrom.equals("") && !strMileageTo.equals("")) {
						// The mileage bounds and DRV_DIST are all converted to numbers, so the
						// comparison is numeric rather than by string.
						sbSqlSelectReturnClaim.append("\n    AND TO_NUMBER(B.DRV_DIST) BETWEEN TO_NUMBER(?)    ");
						sbSqlSelectReturnClaim.append("\n                                  AND TO_NUMBER(?)    ");
						vecReturnParams.addElement(strMileageFrom);
						vecReturnParams.addElement(strMileageTo);
					}
		
					// 용도(Array)
					if (!strUsage.equals("")) {
						strUsage = "";
						for (int h = 0; h < vecUsage.size(); h++) {
							strUsage = strUsage + ",?";
							vecReturnParams.addElement(vecUsage.elementAt(h));
						}
						strUsage = strUsage.substring(1, strUsage.length());
						// Usage tokens are matched against TB_TOTAL_CAR.USAGE2 of the claim's car.
						sbSqlSelectReturnClaim.append("\n    AND C.USAGE2                                    ");
						sbSqlSelectReturnClaim.append("\n        IN                                          ");
						sbSqlSelectReturnClaim.append("\n        (" + strUsage + ")                          ");
					}
		
					// This exclusion is always applied. It leaves out claims whose PFP_NO has an
					// RP_DG_EXCEPT entry with USE_FLAG 'Y' whose range covers the car's
					// OFFLINE_DT.
					sbSqlSelectReturnClaim.append("\n    AND A.PFP_NO                                                            ");
					sbSqlSelectReturnClaim.append("\n        NOT IN                                                              ");
					sbSqlSelectReturnClaim.append("\n        (                                                                   ");
					sbSqlSelectReturnClaim.append("\n         SELECT EX.PFP_NO                                                   ");
					sbSqlSelectReturnClaim.append("\n           FROM RP_DG_EXCEPT EX                                             ");
					sbSqlSelectReturnClaim.append("\n              , RP_DG_EXCEPT_DETAIL EXD                                     ");
					sbSqlSelectReturnClaim.append("\n          WHERE 1=1                                                         ");
					sbSqlSelectReturnClaim.append("\n            AND EX.PFP_NO = EXD.PFP_NO(+)                                   ");
					sbSqlSelectReturnClaim.append("\n            AND EX.USE_FLAG = 'Y'                                           ");
					// The outer join keeps exception entries that have no detail rows. For those,
					// the NVL bounds '19900101' and '29990101' make the range hold any offline
					// date between them.
					sbSqlSelectReturnClaim.append("\n            AND C.OFFLINE_DT BETWEEN NVL( EXD.EXCEPT_VALUE_2, '19900101' )  ");
					sbSqlSelectReturnClaim.append("\n                                 AND NVL( EXD.EXCEPT_VALUE_3, '29990101' )  ");
					sbSqlSelectReturnClaim.append("\n        )                                                                   ");
					
					//DG Batch process
					Vector<Vector<String>> vec2 = executeQuery3(sbSqlSelectReturnClaim.toString(), 4, vecReturnParams.toArray(new String[vecReturnParams.size()]));
					// Result rows hold tag, dealer, claim and PFP_NO, read by index in the three
					// loops below.
					logger.info(  "\n    Designated Collection List ... " 
							+  "\n     Count : " + vec2.size() 
							);
					strTagNo		= "";
					strDealerCode	= "";
					strClaimNo	= "";
					strSpfpNo 	= "";
		
					//월 회수사유건과 총 회수사유건이 있을 경우
					if (!Integer.toString(month_cnt).equals("0") && !Integer.toString(total_cnt).equals("0")){
						// Runs when both limits are nonzero; comparing Integer.toString with "0"
						// equals comparing the int with 0. A candidate is served only while both
						// used counts are under both limits. Example: month 5, total 20, used 4
						// and 10 gives one new return; the month count then reaches 5 and later
						// candidates are passed over. A negative limit enters this branch but
						// fails the > 0 test, so it serves nothing.
						for (int k = 0; k < vec2.size(); k++) {
							
							// 월/총 반환대수를 넘지 않았을 경우 배치 수행
							if (month_cnt > 0 && total_cnt > 0					// 조건이 존재해야
								&& act_month_cnt < month_cnt 					// 현재 월 반환대수가 월 설정 반환 대수보다 적을때
								&& act_total_cnt < total_cnt                ) {	// 현재 총 반환대수가 총 설정 반환 대수보다 적을때
								
								strTagNo = Util.nullToString(vec2.get(k).get(0));
								strDealerCode = Util.nullToString(vec2.get(k).get(1));
								strClaimNo = Util.nullToString(vec2.get(k).get(2));
								strSpfpNo = Util.nullToString(vec2.get(k).get(3));
								
								////////////////////////////////////////////////////////////////////////////////////
								// 출고예제 건 Check (중복방지)
								////////////////////////////////////////////////////////////////////////////////////
								String strSqlSelectReturn = "SELECT COUNT(*) FROM RP_RETURN WHERE TAG_NO = ? ";
								// A tag already in RP_RETURN is skipped without touching the
								// counters, so the limits count only returns created here.
								Vector<Vector<String>> vec3 = executeQuery3(strSqlSelectReturn, 1, new String[] { strTagNo });
								if (Integer.parseInt(vec3.get(0).get(0)) == 0) {
									String strSqlUpdateHeader = "";
									strSqlUpdateHeader += "UPDATE RP_PART_HEADER "; //회수예정 
									strSqlUpdateHeader += "   SET DEST_1 = ?                                                    ";
									strSqlUpdateHeader += "     , DEST_2 = ?                                                    ";
									strSqlUpdateHeader += "     , EDATE = TO_CHAR(SYSDATE,'YYYYMMDD')                           ";
									strSqlUpdateHeader += "     , EUSER = 'admin'                                               ";
									// STATUS2 keeps its first character, then adds 'D' when
									// RP_WH_LIST has a WH_INDATE for the claim, or '_' when it has
									// none: Oracle treats '' as NULL and DECODE matches NULL to
									// it. A final '_' follows. Example: 'D__' becomes 'DD_' with a
									// warehouse in-date and stays 'D__' without one.
									strSqlUpdateHeader += "     , STATUS2 = (                                                   ";
									strSqlUpdateHeader += "                  substr(status2, 1, 1)                              ";
									strSqlUpdateHeader += "                  || DECODE(                                         ";
									strSqlUpdateHeader += "                            (                                        ";
									strSqlUpdateHeader += "                             select WH_INDATE                        ";
									strSqlUpdateHeader += "                               from RP_WH_LIST                       ";
									strSqlUpdateHeader += "                              where DEALER_CD = ?  ";
									strSqlUpdateHeader += "                                and CLAIM_NO = ?  ";
									strSqlUpdateHeader += "                            )                                        ";
									strSqlUpdateHeader += "                           , ''                                      ";
									strSqlUpdateHeader += "                           , '_'                                     ";
									strSqlUpdateHeader += "                           , 'D'                                     ";
									strSqlUpdateHeader += "                           )                                         ";
									strSqlUpdateHeader += "                  || '_'                                             ";
									strSqlUpdateHeader += "                 )                                                   ";
									strSqlUpdateHeader += " WHERE DEALER_CD = ?                           ";
									strSqlUpdateHeader += "   AND CLAIM_NO = ?                               ";
									strSqlUpdateHeader += "   AND TAG_NO = ?                                   ";
									
									// Seven binds: the two destinations, then dealer and claim for
									// the RP_WH_LIST lookup, then dealer, claim and tag for the
									// row to change.
									executeQuery3(strSqlUpdateHeader, 1, new String[] { strDestination1, strDestination2, strDealerCode, strClaimNo, strDealerCode, strClaimNo, strTagNo });
									
									// Creates a return request with REQUEST_FLAG 'D', APPROVAL 'E'
									// and COST_CHARGE 'RSM'. The rule's RETURN_SEQ goes to
									// REQUEST_ORDER, and the charge user fills both REQUEST_USER
									// and CQUSER.
									String strSqlInsertReturn = "";
									strSqlInsertReturn += "INSERT INTO RP_RETURN          ";
									strSqlInsertReturn += "(                              ";
									strSqlInsertReturn += "  TAG_NO                       ";
									strSqlInsertReturn += ", DEALER_CD                    ";
									strSqlInsertReturn += ", CLAIM_NO                     ";
									strSqlInsertReturn += ", PFP_NO                       ";
									strSqlInsertReturn += ", REQUEST_FLAG                 ";
									strSqlInsertReturn += ", REQUEST_ORDER                ";
									strSqlInsertReturn += ", REQUEST_USER                 ";
									strSqlInsertReturn += ", APPROVAL                     ";
									strSqlInsertReturn += ", DESTINATION                  ";
									strSqlInsertReturn += ", COST_CHARGE                  ";
									strSqlInsertReturn += ", CQUSER                       ";
									strSqlInsertReturn += ", CDATE                        ";
									strSqlInsertReturn += ", EDATE                        ";
									strSqlInsertReturn += ", EUSER                        ";
									strSqlInsertReturn += ", CAUSE                        ";
									strSqlInsertReturn += ", LUP_QC                       ";
									strSqlInsertReturn += ")                              ";
									strSqlInsertReturn += "VALUES                         ";
									strSqlInsertReturn += "(                              ";
									strSqlInsertReturn += "  ?                            ";
									strSqlInsertReturn += ", ?                            ";
									strSqlInsertReturn += ", ?                            ";
									strSqlInsertReturn += ", ?                            ";
									strSqlInsertReturn += ", 'D'                          ";
									strSqlInsertReturn += ", ?                            ";
									strSqlInsertReturn += ", ?                            ";
									strSqlInsertReturn += ", 'E'                          ";
									strSqlInsertReturn += ", ?                            ";
									strSqlInsertReturn += ", 'RSM'                        ";
									strSqlInsertReturn += ", ?                            ";
									strSqlInsertReturn += ", TO_CHAR(SYSDATE, 'YYYYMMDD') ";
									strSqlInsertReturn += ", TO_CHAR(SYSDATE, 'YYYYMMDD') ";
									strSqlInsertReturn += ", 'admin'                      ";
									strSqlInsertReturn += ", ?                            ";
									strSqlInsertReturn += ", ?                            ";
									strSqlInsertReturn += ")                              ";
									
									// Ten binds in VALUES order: tag, dealer, claim, PFP_NO,
									// return sequence, charger, destination 1, charger, cause,
									// LUP_QC.
									executeQuery3(strSqlInsertReturn, 1, new String[] { strTagNo, strDealerCode, strClaimNo, strSpfpNo, strReturnSeq, strCharger, strDestination1, strCharger, strCause, strLupQc });
									String strSqlUpdateReturn = "";
									strSqlUpdateReturn += "UPDATE RP_DG_RETURN                            ";
									strSqlUpdateReturn += "   SET ACT_MONTH_CNT = nvl(ACT_MONTH_CNT,0)+1  ";
									strSqlUpdateReturn += "     , ACT_TOTAL_CNT = nvl(ACT_TOTAL_CNT,0)+1  ";
									strSqlUpdateReturn += " WHERE RETURN_SEQ = ?     ";
									// The stored counters and the local copies are raised
									// together. The limit check for the next candidate therefore
									// sees this return without reading the rule again.
									executeQuery3(strSqlUpdateReturn, 1, new String[] { strReturnSeq });
									
									// 실거래 당월 월회수대상즈가 증가
									act_month_cnt++;
									
									// 실거래 총 회수대상 증가
									act_total_cnt++;
								}                                                     
							} 
						}
						
					}else if(Integer.toString(month_cnt).equals("0") && Integer.toString(total_cnt).equals("0")){//월,총 다 없는경우 
						
						// With both limits zero the rule has no cap. Every candidate not yet in
						// RP_RETURN gets a return, and the counters in RP_DG_RETURN are not
						// raised.
						for (int k = 0; k < vec2.size(); k++) {
							
							strTagNo = Util.nullToString(vec2.get(k).get(0));
							strDealerCode = Util.nullToString(vec2.get(k).get(1));
							strClaimNo = Util.nullToString(vec2.get(k).get(2));
							strSpfpNo = Util.nullToString(vec2.get(k).get(3));
		
							////////////////////////////////////////////////////////////////////////////////////
							// 출고예제 건 Check (중복방지)
							////////////////////////////////////////////////////////////////////////////////////
							String strSqlSelectReturn = "SELECT COUNT(*) FROM RP_RETURN WHERE TAG_NO = ? ";
							Vector<Vector<String>> vec3 = executeQuery3(strSqlSelectReturn, 1, new String[] { strTagNo });
		
							if (Integer.parseInt(vec3.get(0).get(0)) == 0) {
								String strSqlUpdateHeader = "";
								strSqlUpdateHeader += "UPDATE RP_PART_HEADER "; //회수예정 
								strSqlUpdateHeader += "   SET DEST_1 = ?                                                    ";
								strSqlUpdateHeader += "     , DEST_2 = ?                                                    ";
								strSqlUpdateHeader += "     , EDATE = TO_CHAR(SYSDATE,'YYYYMMDD')                           ";
								strSqlUpdateHeader += "     , EUSER = 'admin'                                               ";
								strSqlUpdateHeader += "     , STATUS2 = (                                                   ";
								strSqlUpdateHeader += "                  substr(status2, 1, 1)                              ";
								strSqlUpdateHeader += "                  || DECODE(                                         ";
								strSqlUpdateHeader += "                            (                                        ";
								strSqlUpdateHeader += "                             select WH_INDATE                        ";
								strSqlUpdateHeader += "                               from RP_WH_LIST                       ";
								strSqlUpdateHeader += "                              where DEALER_CD = ?  ";
								strSqlUpdateHeader += "                                and CLAIM_NO = ?  ";
								strSqlUpdateHeader += "                            )                                        ";
								strSqlUpdateHeader += "                           , ''                                      ";
								strSqlUpdateHeader += "                           , '_'                                     ";
								strSqlUpdateHeader += "                           , 'D'                                     ";
								strSqlUpdateHeader += "                           )                                         ";
								strSqlUpdateHeader += "                  || '_'                                             ";
								strSqlUpdateHeader += "                 )                                                   ";
								strSqlUpdateHeader += " WHERE DEALER_CD = ?                           ";
								strSqlUpdateHeader += "   AND CLAIM_NO = ?                               ";
								strSqlUpdateHeader += "   AND TAG_NO = ?                                   ";	
								executeQuery3(strSqlUpdateHeader, 1, new String[] { strDestination1, strDestination2, strDealerCode, strClaimNo, strDealerCode, strClaimNo, strTagNo });
								
								String strSqlInsertReturn = "";
								strSqlInsertReturn += "INSERT INTO RP_RETURN          ";
								strSqlInsertReturn += "(                              ";
								strSqlInsertReturn += "  TAG_NO                       ";
								strSqlInsertReturn += ", DEALER_CD                    ";
								strSqlInsertReturn += ", CLAIM_NO                     ";
								strSqlInsertReturn += ", PFP_NO                       ";
								strSqlInsertReturn += ", REQUEST_FLAG                 ";
								strSqlInsertReturn += ", REQUEST_ORDER                ";
								strSqlInsertReturn += ", REQUEST_USER                 ";
								strSqlInsertReturn += ", APPROVAL                     ";
								strSqlInsertReturn += ", DESTINATION                  ";
								strSqlInsertReturn += ", COST_CHARGE                  ";
								strSqlInsertReturn += ", CQUSER                       ";
								strSqlInsertReturn += ", CDATE                        ";
								strSqlInsertReturn += ", EDATE                        ";
								strSqlInsertReturn += ", EUSER                        ";
								strSqlInsertReturn += ", CAUSE                        ";
								strSqlInsertReturn += ", LUP_QC                       ";
								strSqlInsertReturn += ")                              ";
								strSqlInsertReturn += "VALUES                         ";
								strSqlInsertReturn += "(                              ";
								strSqlInsertReturn += "  ?                            ";
								strSqlInsertReturn += ", ?                            ";
								strSqlInsertReturn += ", ?                            ";
								strSqlInsertReturn += ", ?                            ";
								strSqlInsertReturn += ", 'D'                          ";
								strSqlInsertReturn += ", ?                            ";
								strSqlInsertReturn += ", ?                            ";
								strSqlInsertReturn += ", 'E'                          ";
								strSqlInsertReturn += ", ?                            ";
								strSqlInsertReturn += ", 'RSM'                        ";
								strSqlInsertReturn += ", ?                            ";
								strSqlInsertReturn += ", TO_CHAR(SYSDATE, 'YYYYMMDD') ";
								strSqlInsertReturn += ", TO_CHAR(SYSDATE, 'YYYYMMDD') ";
								strSqlInsertReturn += ", 'admin'                      ";
								strSqlInsertReturn += ", ?                            ";
								strSqlInsertReturn += ", ?                            ";
								strSqlInsertReturn += ")                              ";
								executeQuery3(strSqlInsertReturn, 1, new String[] { strTagNo, strDealerCode, strClaimNo, strSpfpNo, strReturnSeq, strCharger, strDestination1, strCharger, strCause, strLupQc });
							}
						}
					} else {
		
						// Reached when exactly one limit is zero. A candidate is served while the
						// positive limit still has room. Example: month 0, total 3, total used 1
						// gives two more returns; total used then reaches 3 and the remaining
						// candidates are passed over. If the nonzero limit is negative, nothing is
						// served.
						for (int k = 0; k < vec2.size(); k++) {
							
							// 월/총 반환대수를 넘지 않았을 경우 배치 수행
							if ( (month_cnt > 0 && act_month_cnt < month_cnt) 	// 현재 월 반환대수가 월 설정 반환 대수보다 적을때
								|| (total_cnt > 0 && act_total_cnt < total_cnt) ){	// 현재 총 반환대수가 총 설정 반환 대수보다 적을때
								
								strTagNo = Util.nullToString(vec2.get(k).get(0));
								strDealerCode = Util.nullToString(vec2.get(k).get(1));
								strClaimNo = Util.nullToString(vec2.get(k).get(2));
								strSpfpNo = Util.nullToString(vec2.get(k).get(3));
		
								////////////////////////////////////////////////////////////////////////////////////
								// 출고예제 건 Check (중복방지)
								////////////////////////////////////////////////////////////////////////////////////
								String strSqlSelectReturn = "SELECT COUNT(*) FROM RP_RETURN WHERE TAG_NO = ? ";
								Vector<Vector<String>> vec3 = executeQuery3(strSqlSelectReturn, 1, new String[] { strTagNo });
		
								if (Integer.parseInt(vec3.get(0).get(0)) == 0) {
									String strSqlUpdateHeader = "";
									strSqlUpdateHeader += "UPDATE RP_PART_HEADER "; //회수예정 
									strSqlUpdateHeader += "   SET DEST_1 = ?                                                    ";
									strSqlUpdateHeader += "     , DEST_2 = ?                                                    ";
									strSqlUpdateHeader += "     , EDATE = TO_CHAR(SYSDATE,'YYYYMMDD')                           ";
									strSqlUpdateHeader += "     , EUSER = 'admin'                                               ";
									strSqlUpdateHeader += "     , STATUS2 = (                                                   ";
									strSqlUpdateHeader += "                  substr(status2, 1, 1)                              ";
									strSqlUpdateHeader += "                  || DECODE(                                         ";
									strSqlUpdateHeader += "                            (                                        ";
									strSqlUpdateHeader += "                             select WH_INDATE                        ";
									strSqlUpdateHeader += "                               from RP_WH_LIST                       ";
									strSqlUpdateHeader += "                              where DEALER_CD = ? ";
									strSqlUpdateHeader += "                                and CLAIM_NO = ?  ";
									strSqlUpdateHeader += "                            )                                        ";
									strSqlUpdateHeader += "                           , ''                                      ";
									strSqlUpdateHeader += "                           , '_'                                     ";
									strSqlUpdateHeader += "                           , 'D'                                     ";
									strSqlUpdateHeader += "                           )                                         ";
									strSqlUpdateHeader += "                  || '_'                                             ";
									strSqlUpdateHeader += "                 )                                                   ";
									strSqlUpdateHeader += " WHERE DEALER_CD = ?                           ";
									strSqlUpdateHeader += "   AND CLAIM_NO = ?                               ";
									strSqlUpdateHeader += "   AND TAG_NO = ?                                   ";
									
									executeQuery3(strSqlUpdateHeader, 1, new String[] { strDestination1, strDestination2, strDealerCode, strClaimNo, strDealerCode, strClaimNo, strTagNo });
									String strSqlInsertReturn = "";
									strSqlInsertReturn += "INSERT INTO RP_RETURN          ";
									strSqlInsertReturn += "(                              ";
									strSqlInsertReturn += "  TAG_NO                       ";
									strSqlInsertReturn += ", DEALER_CD                    ";
									strSqlInsertReturn += ", CLAIM_NO                     ";
									strSqlInsertReturn += ", PFP_NO                       ";
									strSqlInsertReturn += ", REQUEST_FLAG                 ";
									strSqlInsertReturn += ", REQUEST_ORDER                ";
									strSqlInsertReturn += ", REQUEST_USER                 ";
									strSqlInsertReturn += ", APPROVAL                     ";
									strSqlInsertReturn += ", DESTINATION                  ";
									strSqlInsertReturn += ", COST_CHARGE                  ";
									strSqlInsertReturn += ", CQUSER                       ";
									strSqlInsertReturn += ", CDATE                        ";
									strSqlInsertReturn += ", EDATE                        ";
									strSqlInsertReturn += ", EUSER                        ";
									strSqlInsertReturn += ", CAUSE                        ";
									strSqlInsertReturn += ", LUP_QC                       ";
									strSqlInsertReturn += ")                              ";
									strSqlInsertReturn += "VALUES                         ";
									strSqlInsertReturn += "(                              ";
									strSqlInsertReturn += "  ?                            ";
									strSqlInsertReturn += ", ?                            ";
									strSqlInsertReturn += ", ?                            ";
									strSqlInsertReturn += ", ?                            ";
									strSqlInsertReturn += ", 'D'                          ";
									strSqlInsertReturn += ", ?                            ";
									strSqlInsertReturn += ", ?                            ";
									strSqlInsertReturn += ", 'E'                          ";
									strSqlInsertReturn += ", ?                            ";
									strSqlInsertReturn += ", 'RSM'                        ";
									strSqlInsertReturn += ", ?                            ";
									strSqlInsertReturn += ", TO_CHAR(SYSDATE, 'YYYYMMDD') ";
									strSqlInsertReturn += ", TO_CHAR(SYSDATE, 'YYYYMMDD') ";
									strSqlInsertReturn += ", 'admin'                      ";
									strSqlInsertReturn += ", ?                            ";
									strSqlInsertReturn += ", ?                            ";
									strSqlInsertReturn += ")                              ";
									executeQuery3(strSqlInsertReturn, 1, new String[] { strTagNo, strDealerCode, strClaimNo, strSpfpNo, strReturnSeq, strCharger, strDestination1, strCharger, strCause, strLupQc });
									String strSqlUpdateReturn = "";
									strSqlUpdateReturn += "UPDATE RP_DG_RETURN                            ";
									strSqlUpdateReturn += "   SET ACT_MONTH_CNT = nvl(ACT_MONTH_CNT,0)+1  ";
									strSqlUpdateReturn += "     , ACT_TOTAL_CNT = nvl(ACT_TOTAL_CNT,0)+1  ";
									strSqlUpdateReturn += " WHERE RETURN_SEQ = ?     ";
									executeQuery3(strSqlUpdateReturn, 1, new String[] { strReturnSeq });
									
									// 실거래 월회수대상즈 증가
									act_month_cnt++;
									
									// 실거래 총 회수대상 증가
									act_total_cnt++;
								}
							}
						}
					}
				}

			logger.info("01-8. None Approved Collection ... 미승인 클래임 회수 반영 ...... ");
			strCondition = "8";
			
			// Collects claim requests with MAIL_FLAG 'N' whose part header is 'CLM' and whose
			// claim date lies in the last 20 days by the database clock, not by strToday. Seven
			// columns come back: tag, dealer, claim, PFP_NO, charge user, destination code,
			// LUP_QC.
			String claim_sql = "\n SELECT  B.TAG_NO, B.DEALER_CD, B.CLAIM_NO, B.PFP_NO,                      \n" +
			"         A.CHARGE_USER,  A.DEST_CD,  A.LUP_QC                                   \n" +
			" FROM RP_CLAIM_REQUEST A, RP_PART_HEADER B                                                    \n" +
			" WHERE A.DEALER_CD = B.DEALER_CD                                                              \n" +
			"  AND  A.CLAIM_NO = B.CLAIM_NO                                                                \n" +
			"  AND STATUS = 'CLM'                                                                          \n" +
			"  AND B.CLAIM_DT  BETWEEN TO_CHAR(SYSDATE -20, 'YYYYMMDD') AND TO_CHAR(SYSDATE, 'YYYYMMDD')   \n" +
			"  AND MAIL_FLAG  = 'N'                                                                        "    ;
			Vector<Vector<String>> claim_vec = executeQuery2(claim_sql.toString(), 7);
			
			for(int z=0;z<claim_vec.size();z++){
				
				String strSqlSelectReturn = "";
				String sql13 ="";
				String sql14 ="";
				
				strTagNo = Util.nullToString(claim_vec.get(z).get(0));
				strDealerCode = Util.nullToString(claim_vec.get(z).get(1));
				strClaimNo = Util.nullToString(claim_vec.get(z).get(2));
				strPfpNo = Util.nullToString(claim_vec.get(z).get(3));
				strCharger = Util.nullToString(claim_vec.get(z).get(4));
				strDestination1 = Util.nullToString(claim_vec.get(z).get(5));
				strLupQc = Util.nullToString(claim_vec.get(z).get(6));
				
				logger.info("    TAG NO : " + strTagNo);
				strSqlSelectReturn = "SELECT COUNT(*) FROM RP_RETURN WHERE TAG_NO = ? ";

				Vector<Vector<String>> vec3 = executeQuery3(strSqlSelectReturn, 1, new String[] { strTagNo });
				
				// Any existing return for the tag is deleted first. After each iteration the tag
				// therefore has exactly one RP_RETURN row, the one inserted below with
				// REQUEST_FLAG 'C'.
				if(Integer.parseInt(vec3.get(0).get(0)) >= 1){
					executeQuery3("DELETE FROM RP_RETURN WHERE TAG_NO = ? ", 1, new String[] { strTagNo });
				}
				sql13 = "";
				// Uses the same STATUS2 rule as the designated-collection update. DEST_1 and
				// DEST_2 both receive the request's DEST_CD, because strDestination1 is bound
				// twice.
				sql13 = " UPDATE RP_PART_HEADER	" +
					" \r\n	SET DEST_1 = ? , DEST_2 = ? , EDATE = TO_CHAR(SYSDATE,'YYYYMMDD')	   " +
					" \r\n	, EUSER = 'admin'	" +
					" \r\n	, STATUS2 =	" +
					
					" \r\n	   substr(status2, 1, 1) " +
					" ||DECODE((select WH_INDATE from RP_WH_LIST where DEALER_CD=? and CLAIM_NO=?),'' ,'_' ,'D')||'_'   " +
					" \r\n	WHERE DEALER_CD = ?	" +
					" \r\n	AND CLAIM_NO = ?	" +

					" \r\n	AND TAG_NO = ?	";
				
				executeQuery3(sql13.toString(), 1, new String[] { strDestination1, strDestination1, strDealerCode, strClaimNo, strDealerCode, strClaimNo, strTagNo });
				
				sql14 = "";
				// Eight binds: tag, dealer, claim, PFP_NO, charger as REQUEST_USER, destination,
				// charger as CQUSER, LUP_QC. REQUEST_ORDER and CAUSE are not in this column list.
				sql14 = "\r\n INSERT INTO RP_RETURN(TAG_NO, DEALER_CD, CLAIM_NO, PFP_NO, REQUEST_FLAG,  REQUEST_USER, 	" +
					" \r\n 	APPROVAL, DESTINATION, COST_CHARGE, CQUSER, CDATE, EDATE, EUSER,LUP_QC)	" +
					" \r\n 	VALUES (?, ?, ?, ?, 'C' , ? , 	" +
					" \r\n 	'E' , ?, 'RSM' , ?, TO_CHAR(SYSDATE, 'YYYYMMDD') , TO_CHAR(SYSDATE, 'YYYYMMDD'), 'admin', ?)	";

				// Nothing in this loop changes MAIL_FLAG. The same request is picked again on
				// later runs while its claim date stays in the window, and its return row is
				// replaced each time.
				executeQuery3(sql14.toString(), 1, new String[] { strTagNo, strDealerCode, strClaimNo, strPfpNo, strCharger, strDestination1, strCharger, strLupQc });
			}
			
			// 월별통계 배치 수행
			logger.info("01-9. Statistics Data Creation ... ");
			strCondition = "9";
			// Same day-of-month test as the counter reset. On day "01", MonthlyStastics.main runs
			// with the operate flag and today's string before the final commit.
			String first_day = strToday.substring(6, 8);
			String[] arg = {strOperateFlag, strToday};
			if (first_day.equals("01")){	
				MonthlyStastics.main(arg);
			}
			// Second commit, covering the designated-collection returns, the counter updates and
			// the unapproved-claim returns.
			conn.commit();
			
			logger.info("01-10. End Claim Batch ... " + Util.getTime() + " ... ");
			
			return 1;
			
		} catch(Exception sqlEx) {
			logger.info("\n##########################################################"
					  + "\n### Error Condition : " + strCondition
					  + "\n### Error Message   : " + sqlEx.getMessage()		 
					  + "\n##########################################################"
					   );
			
			// The exception is not rethrown. The work since the last commit is rolled back and the
			// caller gets 0, where a run that ends gets 1.
			sqlEx.printStackTrace();
			// The rollback undoes only what followed the last commit. A helper may already have
			// rolled back before it rethrew.
			if (conn != null) conn.rollback();
			
			return 0;
		} finally {
			// finally runs on both the success and the failure path, so the connection is closed
			// whichever value execute returns.
			if (rs != null) rs.close();
			if (pstmt != null) pstmt.close();
			if (conn != null) conn.close();
		}
		
	}
	
	/**
	 * Runs sql without binds. It returns an Integer update count when the statement starts with
	 * insert, update or delete, the open ResultSet when it starts with select, and null for any
	 * other leading word. The ResultSet belongs to the statement held in the pstmt field and must
	 * be read before the next helper call replaces it.
	 */
	private Object executeQuery(String sql) throws SQLException {
		ResultSet rs = null;

		pstmt = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

		Object rtnObj = null;

		try {
			// The leading word is found after lower-casing and trimming, so statement texts may
			// start with "\n" or "\r\n" and still be recognised.
			if (sql.toLowerCase().trim().startsWith("insert") || sql.toLowerCase().trim().startsWith("update") || sql.toLowerCase().trim().startsWith("delete")) {
				rtnObj = new Integer(pstmt.executeUpdate());
			} else if (sql.toLowerCase().trim().startsWith("select")) {
				rs = pstmt.executeQuery();
				rtnObj = rs;
			}
			
		} catch (SQLException e) {
			// A failed statement rolls back the whole transaction since the last commit before the
			// exception is passed on.
			conn.rollback();
			throw e;
		}
		
		return rtnObj;
	}
	
	/**
	 * Runs sql without binds and returns the rows as vectors of strings. For insert, update or
	 * delete the result is one row holding the update count as text, and num is ignored. For
	 * select, each row holds columns 1..num, so num may be smaller than the column count but not
	 * larger, or getString throws. Any other leading word returns null.
	 */
	private Vector<Vector<String>> executeQuery2(String sql , int num) throws SQLException {
		ResultSet rs = null;

		pstmt = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

		Vector<Vector<String>> rtnList = null;
		Vector<String> rowList = null;
		
		try {
			//insert / update / delete
			if (sql.toLowerCase().trim().startsWith("insert") || sql.toLowerCase().trim().startsWith("update") || sql.toLowerCase().trim().startsWith("delete")) {
				rtnList = new Vector<Vector<String>>();
				rowList = new Vector<String>();
				int i = pstmt.executeUpdate();
				rowList.add(String.valueOf(i));
				rtnList.add(rowList);
				
			// select
			} else if (sql.toLowerCase().trim().startsWith("select")) {
				rs = pstmt.executeQuery();
				rtnList = new Vector<Vector<String>>();
				while(rs.next()){
					rowList = new Vector<String>();
					// JDBC column indexes start at 1, hence y+1. A SQL NULL comes back as a Java
					// null element, which is why most callers wrap values in Util.nullToString.
					for (int y = 0; y < num; y++) {
						 rowList.add(rs.getString(y+1));	
					}
					rtnList.add(rowList);
				}
			}
			
			// Closing the statement also closes its ResultSet, so the rs.close after it has no
			// further effect.
			if (pstmt != null) pstmt.close();
			if (rs != null) rs.close();
			
		} catch (SQLException e) {
			conn.rollback();
			throw e;
		}
		
		return rtnList;
	}
	
	/**
	 * Same contract as executeQuery2, with args bound in order to placeholders 1..n. Each
	 * statement needs exactly as many args as it has placeholders, or preparing the binds or
	 * executing fails. A null args array binds nothing.
	 */
	private Vector<Vector<String>> executeQuery3(String sql , int num, String[] args) throws SQLException {
		ResultSet rs = null;
		pstmt = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		
		if (args != null) {
			for (int i=0; i<args.length; i++) {
				// Every value is bound as a string. Numeric conversion therefore happens in SQL,
				// as the TO_NUMBER(?) clauses in the collection query do.
				pstmt.setString(i + 1, args[i]);
			}
		}
		
		Vector<Vector<String>> rtnList = null;
		Vector<String> rowList = null;
		
		try {
			if (sql.toLowerCase().trim().startsWith("insert") || sql.toLowerCase().trim().startsWith("update") || sql.toLowerCase().trim().startsWith("delete")) {
				// The update count of this single statement becomes the one value of the one
				// returned row.
				int i = pstmt.executeUpdate();
				rtnList = new Vector<Vector<String>>();
				rowList = new Vector<String>();
				rowList.add(String.valueOf(i));
				rtnList.add(rowList);
				
			} else if (sql.toLowerCase().trim().startsWith("select")) {
				rs = pstmt.executeQuery();
				
				rtnList = new Vector<Vector<String>>();
				while(rs.next()){
					rowList = new Vector<String>();
					
					// Reads columns 1..num of each row as strings, in column order, with the same
					// limits on num as executeQuery2.
					for (int y = 0; y < num; y++) {
						 rowList.add(rs.getString(y+1));
					}
					rtnList.add(rowList);
				}
			}
			
			pstmt.close();
			if (rs != null) rs.close();
			
		} catch (SQLException e) {
			conn.rollback();
			throw e;
		}
		
		return rtnList;
	}
	
}
