/*
 * Builds and runs Oracle SQL over RP_PART_HEADER: a 13-row-per-page list of part tags with
 * optional filters, a count of the same rows, an unpaged 51-column variant, one tag's detail and
 * part lines, and reads and writes of per-tag stage results in RP_RESULT. Each method takes a
 * CommonVO, reads its inputs from the request or form map stored in it, appends SQL text while
 * adding bind values in placeholder order, and runs the statement through DAOSupport. The three
 * list methods share filters, status codes and COND labels, and may write default claim dates back
 * into the request map. Every method except updateSameTag reassigns the requestMap field.
 */
package com.eltara.rpms.dao.inspect;

import com.eltara.rpms.util.Common;
import com.eltara.twins.bean.UserInfo;
import com.eltara.twins.common.Constants;
import com.eltara.twins.common.Util;
import com.eltara.twins.dao.DAOSupport;
import com.eltara.twins.exception.DAOBaseException;
import com.eltara.twins.vo.CommonVO;
import com.eltara.twins.vo.PageVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds no connection or cached result. Each public method builds its SQL from scratch on every
 * call and runs it through the static DAOSupport helpers against the java:/jdbc/rpmsDS data
 * source, so the requestMap field is the only per-instance state.
 */
public class InspectListDAO {
	
	//Loggin setting
	private static Log logger = LogFactory.getLog( InspectListDAO.class );
	/**
	 * Assigned from cvo at the start of most methods and then read within the same call. In
	 * insertResult it holds the form map instead of the request map, so its content depends on
	 * which method ran last.
	 */
	Map<String, Object> requestMap = null;
	
	
	/**
	 * 부품분석 - 목록
	 */
	@SuppressWarnings("unchecked")
	public List<ArrayList<String>> InspectList( CommonVO cvo ) throws DAOBaseException {
		// Reads the filters, may fill default claim dates, then builds nested queries. The
		// innermost query joins RP_PART_HEADER with repair and car data and applies the column
		// filters. AA derives COND and GUBUN. The next level filters on COND and ARR_DATE and
		// numbers the surviving rows into pages, and the outermost query keeps only the current
		// page.
		logger.info("\nInspectListDAO ... InspectList ...... start ");
		// The locale comes from the Struts locale key. Only its language picks the label set, so
		// "ko" and "ko_KR" both give the Korean labels.
		Locale locale                            = (Locale)cvo.getValue("org.apache.struts.action.LOCALE");
		requestMap = (Map<String, Object>)cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		// actionGubun is only tested for emptiness below. Any non-empty value the request carries
		// skips the default claim dates.
		String actionGubun                   = Util.nullToString((String)requestMap.get("actionGubun"));  // 호출구분
		List<ArrayList<String>> resultList  = null;
		PageVO pageVO                            = new PageVO();
		// The new PageVO is replaced at once by the one stored in cvo under pageVO. Only its
		// getCurPage value is used, at the very end of the SQL.
		pageVO = (PageVO)cvo.getValue("pageVO");
		
		// Each filter is read from the request map through Util.nullToString and then trimmed. A
		// value that ends up empty leaves its condition out of the SQL built below, so blank form
		// fields add no filtering.
		String dealer_cd                       = Util.nullToString((String)requestMap.get("dealer_cd")).trim(); // 딜러
		String tag_no                              = Util.nullToString((String)requestMap.get("tag_no")).trim();
		String model                            = Util.nullToString((String)requestMap.get("model")).trim();
		String vin                                  = Util.nullToString((String)requestMap.get("vin")).trim();
		String pfp_no                             = Util.nullToString((String)requestMap.get("pfp_no")).trim(); // 부품번호
		String repair_from                      = Util.nullToString((String)requestMap.get("repair_from")).trim();
		String repair_to                          = Util.nullToString((String)requestMap.get("repair_to")).trim();
		String claim_from                       = Util.nullToString((String)requestMap.get("claim_from")).trim();
		String claim_to                           = Util.nullToString((String)requestMap.get("claim_to")).trim();
		String mis_from                          = Util.nullToString((String)requestMap.get("mis_from")).trim();
		String mis_to                              = Util.nullToString((String)requestMap.get("mis_to")).trim();
		String provide_cd                       = Util.nullToString((String)requestMap.get("provide_cd")).trim();
		String cond                                = Util.nullToString((String)requestMap.get("cond")).trim();
		String arr_from                          = Util.nullToString((String)requestMap.get("arr_from")).trim();
		String arr_to                              = Util.nullToString((String)requestMap.get("arr_to")).trim();
		
		// tag_no and vin may each hold several values separated by commas. They are split here and
		// later bound one placeholder per value inside an IN list.
		String sDelimeter = ",";
		
		// StringTokenizer skips empty pieces, so "T1, T2,,T3" yields the three trimmed tokens T1,
		// T2 and T3. The original tag_no string, not the token count, decides further down whether
		// the tag filter is added.
		StringTokenizer tag_st = new StringTokenizer(tag_no, sDelimeter);
		Vector<String> v_tag = new Vector<String>();
		
		while(tag_st.hasMoreTokens()) {
			v_tag.addElement(tag_st.nextToken().trim());			
		}
		
		// VINs are split the same way. v_vin keeps the trimmed tokens in input order, which is
		// also the order in which they are bound.
		StringTokenizer vin_st = new StringTokenizer(vin, sDelimeter);
		Vector<String> v_vin = new Vector<String>();
		
		while(vin_st.hasMoreTokens()) {
		    v_vin.addElement(vin_st.nextToken().trim());			
		}
		
		// When no action flag came with the request and no claim start date was given, both claim
		// dates are filled from Util.getDate(4). The query then always carries a claim date range,
		// even though none was entered.
		if(actionGubun.equals("")){
			if (claim_from.equals(""))
			{
				try {
					// Only this first call is guarded. If it throws, the stack trace is printed
					// and claim_from keeps its empty value, so the later claim range condition is
					// skipped.
					claim_from = Util.getDate(4);
				} catch (Exception e) {
					e.printStackTrace();
				}
				claim_to = Util.getDate(4);
				// The defaults are written back into the request map, and the map is set again on
				// cvo under the same key. A later method that reads that key, such as
				// InspectListcnt, then finds claim_from filled and keeps the same range.
				requestMap.put("claim_from", claim_from);
				requestMap.put("claim_to", claim_to);
				cvo.setValue("com.eltara.twins.Constatnts.REQUEST_MAP", requestMap);
			}
			
			actionGubun = "normal";
		}
		
		// sbSql collects the statement text and params collects the bind values. Every fragment
		// that adds a ? adds its value to params in the same step, so params order always follows
		// placeholder order in the final SQL.
		StringBuffer sbSql = new StringBuffer();
		// 바인드 변수 목록
		List<String> params = new ArrayList<String>();
		
		sbSql.append("\n SELECT *           ");
		sbSql.append("\n   FROM (           "); 
		// Groups rows 13 to a page. ROWNUM 1 to 13 gives PAGE 1, ROWNUM 14 gives CEIL(1.08) = 2,
		// and ROWNUM 27 gives CEIL(2.08) = 3. ROWNUM is assigned as rows pass this level's WHERE
		// on COND and ARR_DATE, so page numbers count only rows that passed every filter.
		sbSql.append("\n         SELECT CEIL(ROWNUM / 13) AS PAGE          ");
		sbSql.append("\n              , AA.*                               ");
		sbSql.append("\n           FROM (                                  ");
		sbSql.append("\n                 SELECT TAG_NO                     ");
		sbSql.append("\n                      , STATUS_DESC                ");
		sbSql.append("\n                      , ARR_DATE                   ");
		sbSql.append("\n                      , PFP_NO                     ");
		sbSql.append("\n                      , PART_NM                    ");
		sbSql.append("\n                      , DEALER_CD                  ");
		sbSql.append("\n                      , BRANCH_OFFICE_NM           ");
		sbSql.append("\n                      , USER_NAME_KR               ");
		sbSql.append("\n                      , DEST_NM                    ");
 
		// Only the COND labels and STATUS_DESC change with the locale: "ko" gets the Korean labels
		// and any other language the English ones. The cond filter is compared against these
		// labels, so a cond value must be sent in the session locale's language.
		if(locale.getLanguage().equals("ko")){
			// Labels TRA rows by destination kind and by whether a stage comment exists. DEST_KIND
			// 'S' uses the SUP comment (AN_COMMENT2): no comment is incomplete, a comment is
			// complete. Any other DEST_KIND tests the RSM1 comment (AN_COMMENT3) the same way, so
			// 'TRA' with kind 'R' and AN_COMMENT3 present gets the RSM complete label. Statuses
			// other than WWI, TRA and TRD get NULL. A TRA row whose DEST_KIND is NULL matches
			// neither = 'S' nor <> 'S', so it also gets NULL.
			sbSql.append("\n                      , CASE WHEN STATUS = 'WWI'  ");
			sbSql.append("\n                             THEN                 ");
			sbSql.append("\n                                  'T/S완료'         "); 
			sbSql.append("\n                             WHEN STATUS = 'TRA' AND DEST_KIND = 'S' AND AN_COMMENT2 IS NULL       ");
			sbSql.append("\n                             THEN                 ");
			sbSql.append("\n                                  'SUP미완료'        ");
			sbSql.append("\n                             WHEN STATUS = 'TRA' AND DEST_KIND = 'S' AND AN_COMMENT2 IS NOT NULL   ");
			sbSql.append("\n                             THEN                 ");
			sbSql.append("\n                                  'SUP완료'         ");
			sbSql.append("\n                             WHEN STATUS = 'TRA' AND DEST_KIND <> 'S' AND AN_COMMENT3 IS NOT NULL  ");
			sbSql.append("\n                             THEN                 ");
			sbSql.append("\n                                  'RSM완료'        ");
			sbSql.append("\n                             WHEN STATUS = 'TRA' AND DEST_KIND <> 'S' AND AN_COMMENT3 IS NULL      ");
			sbSql.append("\n                             THEN                 ");
			sbSql.append("\n                                  'RSM미완료'       ");
			sbSql.append("\n                             WHEN STATUS = 'TRD'  ");
			sbSql.append("\n                             THEN                 ");
			sbSql.append("\n                                  '운송중'          ");
			sbSql.append("\n                        END  AS COND              ");
		}
		else{
			// The same CASE with English labels. These strings are the exact values a cond filter
			// must equal in a non-Korean session, and InspectListcnt and InspectList_Excel repeat
			// them verbatim.
			sbSql.append("\n                      , CASE WHEN STATUS = 'WWI'          ");
			sbSql.append("\n                             THEN                         ");
			sbSql.append("\n                                  'RPIC complete'         ");
			sbSql.append("\n                             WHEN STATUS = 'TRA' AND DEST_KIND = 'S' AND AN_COMMENT2 IS NULL       ");
			sbSql.append("\n                             THEN                         ");
			sbSql.append("\n                                  'Supplier incomplete'   ");
			sbSql.append("\n                             WHEN STATUS = 'TRA' AND DEST_KIND = 'S' AND AN_COMMENT2 IS NOT NULL   ");
			sbSql.append("\n                             THEN                         ");
			sbSql.append("\n                                  'Supplier complete'     ");
			sbSql.append("\n                             WHEN STATUS = 'TRA' AND DEST_KIND <> 'S' AND AN_COMMENT3 IS NOT NULL  ");
			sbSql.append("\n                             THEN                         ");
			sbSql.append("\n                                  'RSM complete'          ");
			sbSql.append("\n                             WHEN STATUS = 'TRA' AND DEST_KIND <> 'S' AND AN_COMMENT3 IS NULL      ");
			sbSql.append("\n                             THEN                         ");
			sbSql.append("\n                                  'RSM incomplete'        ");
			sbSql.append("\n                             WHEN STATUS = 'TRD'          ");
			sbSql.append("\n                             THEN                         ");
			sbSql.append("\n                                  'delivery'              ");
			sbSql.append("\n                        END  AS COND                      ");
		}
		// BL_1 and BL_2 pass straight through from RP_PART_HEADER. Everything from here to
		// OFFLINE_DT fixes the column positions of the returned rows.
		sbSql.append("\n                      , BL_1              ");
		sbSql.append("\n                      , BL_2              ");
		sbSql.append("\n                      , CLAIM_NO          ");
		sbSql.append("\n                      , REPAIR_DT         ");
		sbSql.append("\n                      , CLAIM_DT          ");
		sbSql.append("\n                      , VIN               ");
		sbSql.append("\n                      , MODEL_NM          ");
		sbSql.append("\n                      , MIS               ");
		sbSql.append("\n                      , DRV_DIST          ");
		sbSql.append("\n                      , PIMOF             ");
		sbSql.append("\n                      , SUPPLIER_CD       ");
		sbSql.append("\n                      , PROVIDE_NM        ");
		sbSql.append("\n                      , RECOMPENSE_DIV    ");
		sbSql.append("\n                      , SYM_NM            ");
		sbSql.append("\n                      , CAUSE_NM          ");
		sbSql.append("\n                      , RESULT_1          ");
		sbSql.append("\n                      , AN_COMMENT1       ");
		sbSql.append("\n                      , RESULT_2          ");
		sbSql.append("\n                      , AN_COMMENT2       ");
		sbSql.append("\n                      , RESULT_3          ");
		sbSql.append("\n                      , AN_COMMENT3       ");
		sbSql.append("\n                      , RESULT_4          ");
		sbSql.append("\n                      , AN_COMMENT4       ");
		sbSql.append("\n                      , RESULT_5          ");
		sbSql.append("\n                      , AN_COMMENT5       ");
		sbSql.append("\n                      , RESULT_6          ");
		sbSql.append("\n                      , AN_COMMENT6       ");
		sbSql.append("\n                      , RESULT_7          ");
		sbSql.append("\n                      , AN_COMMENT7       ");
		sbSql.append("\n                      , DESCRIPTION       ");
		// STATUS is passed through AA unchanged. COND and GUBUN are both computed at this level
		// from the inner query's columns.
		sbSql.append("\n                      , STATUS            ");
		// GUBUN ages an arrival by comparing ARR_DATE with YYYYMMDD text for today and earlier
		// days. Arrival today to two days ago is 'A', three to five days ago is 'B', and six or
		// more days ago is 'C', so an arrival four days back falls in 'B'. A NULL ARR_DATE, which
		// every status but 'TRA' has, gives NULL. The string comparison only acts as a date
		// comparison when EDATE holds YYYYMMDD text.
		sbSql.append("\n                      , CASE WHEN ARR_DATE BETWEEN TO_CHAR(SYSDATE- 2, 'YYYYMMDD')    ");
		sbSql.append("\n                                               AND TO_CHAR(SYSDATE, 'YYYYMMDD')       ");
		sbSql.append("\n                             THEN                                                     ");
		sbSql.append("\n                                  'A'                                                 ");
		sbSql.append("\n                             WHEN ARR_DATE BETWEEN TO_CHAR(SYSDATE-5, 'YYYYMMDD')     ");
		sbSql.append("\n                                               AND TO_CHAR(SYSDATE-3, 'YYYYMMDD')     ");
		sbSql.append("\n                             THEN                                                     ");
		sbSql.append("\n                                  'B'                                                 ");
		sbSql.append("\n                             WHEN ARR_DATE <= TO_CHAR(SYSDATE-6, 'YYYYMMDD')          ");
		sbSql.append("\n                             THEN                                                     ");
		sbSql.append("\n                                  'C'                                                 ");
		sbSql.append("\n                        END AS GUBUN                                                  ");
		// Two attachment slots per stage, filled from RP_FILE_ATTACH further down. Suffixes 11 and
		// 12 are the 'T/S' files with A_SEQ 1 and 2, and suffixes 21 and 22 are the 'SUP' files
		// with A_SEQ 1 and 2.
		sbSql.append("\n                      , F_NAME_11                                                     ");
		sbSql.append("\n                      , R_NAME_11                                                     ");
		sbSql.append("\n                      , F_NAME_12                                                     ");
		sbSql.append("\n                      , R_NAME_12                                                     ");
		sbSql.append("\n                      , F_NAME_21                                                     ");
		sbSql.append("\n                      , R_NAME_21                                                     ");
		sbSql.append("\n                      , F_NAME_22                                                     ");
		sbSql.append("\n                      , R_NAME_22                                                     ");
		sbSql.append("\n                      , OFFLINE_DT                                                    ");
		// The innermost SELECT computes every displayed value for each RP_PART_HEADER row, mostly
		// through scalar subqueries keyed on A.TAG_NO. Each scalar subquery must return at most
		// one row, or Oracle raises an error for the whole statement.
		sbSql.append("\n                   FROM (                                                             ");
		sbSql.append("\n                         SELECT A.TAG_NO                                              ");
		
		// STATUS_DESC is taken from RP_STATUS in Korean or English by locale. The RESULT_n columns
		// below always read the STATUS_DESC column, whatever the locale.
		if(locale.getLanguage().equals("ko")){			
			sbSql.append("\n                              , (                               ");
			sbSql.append("\n                                 SELECT STATUS_DESC             "); 
			sbSql.append("\n                                   FROM RP_STATUS               ");
			sbSql.append("\n                                  WHERE A.STATUS = STATUS_CD    ");
			sbSql.append("\n                                ) AS STATUS_DESC                ");
		}
		else{
			sbSql.append("\n                              , (                               ");
			sbSql.append("\n                                 SELECT STATUS_DESC_EN          ");
			sbSql.append("\n                                   FROM RP_STATUS               ");
			sbSql.append("\n                                  WHERE A.STATUS = STATUS_CD    ");
			sbSql.append("\n                                ) AS STATUS_DESC                ");
		}
		
		// ARR_DATE is A.EDATE only while the tag is in status 'TRA', and NULL otherwise. As a
		// result, GUBUN ageing and the arr_from/arr_to filter only ever match 'TRA' rows.
		sbSql.append("\n                              , CASE WHEN STATUS = 'TRA'                  ");
		sbSql.append("\n                                     THEN A.EDATE                         ");
		sbSql.append("\n                                END AS ARR_DATE                           ");
		// DECODE compares the tag header's PRINT_ID with 'SOPHIA'. On a match, PFP_NO is CODE_NITG
		// from RP_CLAIM_SOPHIA_USE for the same claim and dealer; otherwise it is A.PFP_NO. The
		// pfp_no filter below tests A.PFP_NO, not this derived value.
		sbSql.append("\n                              , DECODE(                                   ");
		sbSql.append("\n                                        (                                 ");
		sbSql.append("\n                                         SELECT PRINT_ID                  ");
		sbSql.append("\n                                           FROM RP_TAG_HEADER             ");
		sbSql.append("\n                                          WHERE TAG_NO=A.TAG_NO           ");
		sbSql.append("\n                                        )                                 ");
		sbSql.append("\n                                      , 'SOPHIA'                          ");
		sbSql.append("\n                                      , (                                 ");
		sbSql.append("\n                                         SELECT CODE_NITG                 ");
		sbSql.append("\n                                           FROM RP_CLAIM_SOPHIA_USE       ");
		sbSql.append("\n                                          WHERE NUM_RO=A.CLAIM_NO         ");
		sbSql.append("\n                                            AND NUM_DEALER=A.DEALER_CD    ");
		sbSql.append("\n                                        )                                 "); 
		sbSql.append("\n                                      , A.PFP_NO                          ");
		sbSql.append("\n                                ) AS PFP_NO                               ");
		// PART_NM depends on the tag header's PRINT_ID. 'OV' reads LAB_NITG from AL_RETURN by
		// dealer and claim, and 'SOPHIA' reads LAB_NITG from RP_CLAIM_SOPHIA_USE by tag. Any other
		// value, including a tag with no RP_TAG_HEADER row, falls back to B.PFP_NO_NM from the
		// outer-joined repair data.
		sbSql.append("\n                              , CASE WHEN (                               ");
		sbSql.append("\n                                           SELECT PRINT_ID                ");
		sbSql.append("\n                                             FROM RP_TAG_HEADER           ");
		sbSql.append("\n                                            WHERE TAG_NO=A.TAG_NO         ");
		sbSql.append("\n                                          ) = 'OV'                        ");
		sbSql.append("\n                                     THEN                                 ");
		sbSql.append("\n                                          (                               ");
		sbSql.append("\n                                           SELECT LAB_NITG                ");
		sbSql.append("\n                                             FROM AL_RETURN               ");
		sbSql.append("\n                                            WHERE DEALER_CD=A.DEALER_CD   ");
		sbSql.append("\n                                              AND CLAIM_NO=A.CLAIM_NO     ");
		sbSql.append("\n                                          )                               "); 
		sbSql.append("\n                                     WHEN (                               ");
		sbSql.append("\n                                           SELECT PRINT_ID                ");
		sbSql.append("\n                                             FROM RP_TAG_HEADER           ");
		sbSql.append("\n                                            WHERE TAG_NO=A.TAG_NO         ");
		sbSql.append("\n                                          ) = 'SOPHIA'                    ");
		sbSql.append("\n                                     THEN                                 ");
		sbSql.append("\n                                          (                               ");
		sbSql.append("\n                                           SELECT LAB_NITG                ");
		sbSql.append("\n                                             FROM RP_CLAIM_SOPHIA_USE     ");
		sbSql.append("\n                                            WHERE TAG_NO=A.TAG_NO         ");
		sbSql.append("\n                                          )                               ");
		sbSql.append("\n                                     ELSE                                 ");
		sbSql.append("\n                                          B.PFP_NO_NM                     ");
		sbSql.append("\n                                END AS PART_NM                            ");
		sbSql.append("\n                              , A.DEALER_CD                               ");
		// For 'SOPHIA' tags, the branch column shows LAB_AGENT_DEALER from RP_CLAIM_SOPHIA_USE.
		// Other tags look up BRANCH_OFFICE_NM in TB_DEALER_INFO by dealer code.
		sbSql.append("\n                              , CASE WHEN (                               ");
		sbSql.append("\n                                           SELECT PRINT_ID                ");
		sbSql.append("\n                                             FROM RP_TAG_HEADER           ");
		sbSql.append("\n                                            WHERE TAG_NO=A.TAG_NO         ");
		sbSql.append("\n                                          ) = 'SOPHIA'                    ");
		sbSql.append("\n                                     THEN                                 ");
		sbSql.append("\n                                          (                               ");
		sbSql.append("\n                                           SELECT LAB_AGENT_DEALER        ");
		sbSql.append("\n                                             FROM RP_CLAIM_SOPHIA_USE     ");
		sbSql.append("\n                                            WHERE TAG_NO=A.TAG_NO         "); 
		sbSql.append("\n                                          )                               ");
		sbSql.append("\n                                     ELSE                                 ");
		sbSql.append("\n                                          NVL(                            ");
		sbSql.append("\n                                               (                          ");
		sbSql.append("\n                                                SELECT BRANCH_OFFICE_NM   ");
		sbSql.append("\n                                                  FROM TB_DEALER_INFO     ");
		sbSql.append("\n                                                 WHERE A.DEALER_CD = DEALER_CD    ");
		sbSql.append("\n                                               )                          ");
		sbSql.append("\n                                             , ''                         ");
		sbSql.append("\n                                          )                               ");
		sbSql.append("\n                                END AS BRANCH_OFFICE_NM                   ");
		// USER_NAME_KR comes from the RP_RETURN row for this tag, joined to TWINS_USER on CQUSER.
		// A tag with no RP_RETURN row, or with no matching user, gets NULL.
		sbSql.append("\n                              , (                                         ");
		sbSql.append("\n                                 SELECT USER_NAME_KR                      ");
		sbSql.append("\n                                   FROM RP_RETURN X                       ");
		sbSql.append("\n                                      , TWINS_USER Y                      ");
		sbSql.append("\n                                  WHERE A.TAG_NO= X.TAG_NO                ");
		sbSql.append("\n                                    AND X.CQUSER = Y.USER_ID              ");
		sbSql.append("\n                                ) AS USER_NAME_KR                         ");
		// Picks a destination name from RP_DESTINATION, using DEST_2 with DEST_1 as the
		// alternative. Each branch is its own scalar subquery, so DEST_NM costs up to three
		// lookups per row. InspectList_Excel makes the same choice with an explicit IS NULL test.
		sbSql.append("\n                              , DECODE(                                   ");
		sbSql.append("\n                                        (                                 ");
		sbSql.append("\n                                         SELECT DEST_NM                   ");
		sbSql.append("\n                                           FROM RP_DESTINATION            ");
		sbSql.append("\n                                          WHERE A.DEST_2 = DEST_CD        ");
		sbSql.append("\n                                        )                                 ");
		sbSql.append("\n                                      , ''                                ");
		sbSql.append("\n                                      , (                                 ");
		sbSql.append("\n                                         SELECT DEST_NM                   ");
		sbSql.append("\n                                           FROM RP_DESTINATION            ");
		sbSql.append("\n                                          WHERE A.DEST_1 = DEST_CD        ");
		sbSql.append("\n                                        )                                 ");
		sbSql.append("\n                                      , (                                 ");
		sbSql.append("\n                                         SELECT DEST_NM                   ");
		sbSql.append("\n                                           FROM RP_DESTINATION            ");
		sbSql.append("\n                                          WHERE A.DEST_2 = DEST_CD        ");
		sbSql.append("\n                                        )                                 ");
		sbSql.append("\n                                ) AS DEST_NM                              ");
		// DEST_KIND follows the same DEST_2-or-DEST_1 choice and is not itself a column of AA. It
		// only feeds the COND CASE, where 'S' separates the SUP labels from the RSM labels.
		sbSql.append("\n                              , DECODE(                                   ");
		sbSql.append("\n                                        (                                 ");
		sbSql.append("\n                                         SELECT DEST_KIND                 ");
		sbSql.append("\n                                           FROM RP_DESTINATION            ");
		sbSql.append("\n                                          WHERE A.DEST_2 = DEST_CD        ");
		sbSql.append("\n                                        )                                 ");
		sbSql.append("\n                                      , ''                                ");
		sbSql.append("\n                                      , (                                 ");
		sbSql.append("\n                                         SELECT DEST_KIND                 ");
		sbSql.append("\n                                           FROM RP_DESTINATION            ");
		sbSql.append("\n                                          WHERE A.DEST_1 = DEST_CD        ");
		sbSql.append("\n                                        )                                 ");
		sbSql.append("\n                                      , (                                 ");
		sbSql.append("\n                                         SELECT DEST_KIND                 ");
		sbSql.append("\n                                           FROM RP_DESTINATION            ");
		sbSql.append("\n                                          WHERE A.DEST_2 = DEST_CD        ");
		sbSql.append("\n                                        )                                 ");
		sbSql.append("\n                                ) AS DEST_KIND                            ");
		sbSql.append("\n                              , A.CLAIM_NO                                ");
		sbSql.append("\n                              , A.REPAIR_DT                               ");
		sbSql.append("\n                              , A.CLAIM_DT                                ");
		sbSql.append("\n                              , A.VIN                                     ");
		// MODEL_NM uses the same PRINT_ID switch as PART_NM: AL_RETURN.MODEL for 'OV',
		// RP_CLAIM_SOPHIA_USE.MODEL for 'SOPHIA', otherwise E.MODEL_NM from the outer-joined
		// TB_TOTAL_CAR. The model filter tests E.MODEL, not this column.
		sbSql.append("\n                              , CASE WHEN (                               ");
		sbSql.append("\n                                           SELECT PRINT_ID                ");
		sbSql.append("\n                                             FROM RP_TAG_HEADER           ");
		sbSql.append("\n                                            WHERE TAG_NO=A.TAG_NO         ");
		sbSql.append("\n                                          ) = 'OV'                        ");
		sbSql.append("\n                                     THEN (                               ");
		sbSql.append("\n                                           SELECT MODEL                   ");
		sbSql.append("\n                                             FROM AL_RETURN               ");
		sbSql.append("\n                                            WHERE CLAIM_NO=A.CLAIM_NO     ");
		sbSql.append("\n                                              AND DEALER_CD=A.DEALER_CD   ");
		sbSql.append("\n                                          )                               "); 
		sbSql.append("\n                                     WHEN (                               ");
		sbSql.append("\n                                           SELECT PRINT_ID                ");
		sbSql.append("\n                                             FROM RP_TAG_HEADER           ");
		sbSql.append("\n                                            WHERE TAG_NO=A.TAG_NO         ");
		sbSql.append("\n                                          ) = 'SOPHIA'                    ");
		sbSql.append("\n                                     THEN (                               "); 
		sbSql.append("\n                                           SELECT MODEL                   ");
		sbSql.append("\n                                             FROM RP_CLAIM_SOPHIA_USE     ");
		sbSql.append("\n                                            WHERE TAG_NO=A.TAG_NO         "); 
		sbSql.append("\n                                          )                               ");
		sbSql.append("\n                                     ELSE                                 ");
		sbSql.append("\n                                          E.MODEL_NM                      ");
		sbSql.append("\n                                END MODEL_NM                              ");
		// MIS uses the same switch and takes NB_MONTH_IN_SERVICE for 'SOPHIA' tags. The
		// mis_from/mis_to filter compares B.MIS, not this derived value, so the shown MIS and the
		// filtered MIS can differ for 'OV' and 'SOPHIA' rows.
		sbSql.append("\n                              , CASE WHEN (                               ");
		sbSql.append("\n                                           SELECT PRINT_ID                ");
		sbSql.append("\n                                             FROM RP_TAG_HEADER           ");
		sbSql.append("\n                                            WHERE TAG_NO=A.TAG_NO         ");
		sbSql.append("\n                                          ) = 'OV'                        ");
		sbSql.append("\n                                     THEN (                               ");
		sbSql.append("\n                                           SELECT MIS                     ");
		sbSql.append("\n                                             FROM AL_RETURN               ");
		sbSql.append("\n                                            WHERE CLAIM_NO=A.CLAIM_NO     ");
		sbSql.append("\n                                              AND DEALER_CD=A.DEALER_CD   ");
		sbSql.append("\n                                          )                               ");
		sbSql.append("\n                                     WHEN (                               ");
		sbSql.append("\n                                           SELECT PRINT_ID                ");
		sbSql.append("\n                                             FROM RP_TAG_HEADER           ");
		sbSql.append("\n                                            WHERE TAG_NO=A.TAG_NO         ");
		sbSql.append("\n                                          ) = 'SOPHIA'                    ");
		sbSql.append("\n                                     THEN (                               ");
		sbSql.append("\n                                           SELECT NB_MONTH_IN_SERVICE     ");
		sbSql.append("\n                                             FROM RP_CLAIM_SOPHIA_USE     ");
		sbSql.append("\n                                            WHERE TAG_NO=A.TAG_NO         ");
		sbSql.append("\n                                          )                               ");
		sbSql.append("\n                                     ELSE                                 ");
		sbSql.append("\n                                          B.MIS                           ");
		sbSql.append("\n                                END MIS                                   ");
		sbSql.append("\n                              , B.DRV_DIST                                ");
		sbSql.append("\n                              , B.PIMOF                                   ");
		sbSql.append("\n                              , A.SUPPLIER_CD                             ");
		// The supplier name is looked up in TB_PROVIDE_INFO by A.SUPPLIER_CD, whereas the
		// provide_cd filter goes through RP_PROVIDE_MAST.
		sbSql.append("\n                              , (                                         ");
		sbSql.append("\n                                 SELECT PROVIDE_NM                        ");
		sbSql.append("\n                                   FROM TB_PROVIDE_INFO                   ");
		sbSql.append("\n                                  WHERE A.SUPPLIER_CD = PROVIDE_CD        ");
		sbSql.append("\n                                ) AS PROVIDE_NM                           ");
		sbSql.append("\n                              , B.RECOMPENSE_DIV                          ");
		sbSql.append("\n                              , B.SYM_NM AS SYM_NM                        ");
		sbSql.append("\n                              , B.CAUSE_NM AS CAUSE_NM                    ");
		// Seven result/comment pairs, one per RP_RESULT.AN_FLAG: 'T/S' is 1, 'SUP' 2, 'RSM1' 3,
		// 'SUP2' 4, 'RSM2' 5, 'SUP3' 6 and 'RSM3' 7. RESULT_n turns the stored AN_RESULT code into
		// its RP_STATUS description. insertResult inserts a row only when none exists yet for the
		// tag and flag, which keeps these scalar subqueries to one row.
		sbSql.append("\n                              , (                                         ");
		sbSql.append("\n                                 SELECT STATUS_DESC                       ");
		sbSql.append("\n                                   FROM RP_RESULT X                       ");
		sbSql.append("\n                                      , RP_STATUS Y                       ");
		sbSql.append("\n                                  WHERE X.AN_FLAG = 'T/S'                 ");
		sbSql.append("\n                                    AND A.TAG_NO= X.TAG_NO                ");
		sbSql.append("\n                                    AND X.AN_RESULT =Y.STATUS_CD          ");
		sbSql.append("\n                                ) as result_1                             ");
		// AN_COMMENT1 is the raw comment text of the 'T/S' result. It is carried through AA for
		// display only and plays no part in COND.
		sbSql.append("\n                              , (                                         ");
		sbSql.append("\n                                 SELECT AN_COMMENT                        ");
		sbSql.append("\n                                   FROM RP_RESULT X                       ");
		sbSql.append("\n                                  WHERE X.AN_FLAG = 'T/S'                 ");
		sbSql.append("\n                                    AND A.TAG_NO= X.TAG_NO                ");
		sbSql.append("\n                                ) AS AN_COMMENT1                          ");
		sbSql.append("\n                              , (                                         ");
		sbSql.append("\n                                 SELECT STATUS_DESC                       ");
		sbSql.append("\n                                   FROM RP_RESULT X                       ");
		sbSql.append("\n                                      , RP_STATUS Y                       ");
		sbSql.append("\n                                  WHERE X.AN_FLAG = 'SUP'                 ");
		sbSql.append("\n                                    AND A.TAG_NO= X.TAG_NO                ");
		sbSql.append("\n                                    AND X.AN_RESULT =Y.STATUS_CD          ");
		sbSql.append("\n                                ) AS result_2                             ");
		// AN_COMMENT2, the 'SUP' comment, is also what COND tests to tell the SUP complete and
		// incomplete labels apart. Any non-NULL comment counts as complete.
		sbSql.append("\n                              , (                                         ");
		sbSql.append("\n                                 SELECT AN_COMMENT                        ");
		sbSql.append("\n                                   FROM RP_RESULT X                       ");
		sbSql.append("\n                                  WHERE X.AN_FLAG = 'SUP'                 ");
		sbSql.append("\n                                    AND A.TAG_NO= X.TAG_NO                ");
		sbSql.append("\n                                ) AS AN_COMMENT2                          ");
		sbSql.append("\n                              , (                                         ");
		sbSql.append("\n                                 SELECT STATUS_DESC                       ");
		sbSql.append("\n                                   FROM RP_RESULT X                       ");
		sbSql.append("\n                                      , RP_STATUS Y                       ");
		sbSql.append("\n                                  WHERE X.AN_FLAG = 'RSM1'                ");
		sbSql.append("\n                                    AND A.TAG_NO= X.TAG_NO                ");
		sbSql.append("\n                                    AND X.AN_RESULT =Y.STATUS_CD          ");
		sbSql.append("\n                                ) as result_3                             ");
		// AN_COMMENT3, the 'RSM1' comment, plays the same role for TRA rows whose DEST_KIND is not
		// 'S'.
		sbSql.append("\n                              , (                                         ");
		sbSql.append("\n                                 SELECT AN_COMMENT                        ");
		sbSql.append("\n                                   FROM RP_RESULT X                       ");
		sbSql.append("\n                                  WHERE X.AN_FLAG = 'RSM1'                ");
		sbSql.append("\n                                    AND A.TAG_NO= X.TAG_NO                ");
		sbSql.append("\n                                ) AS AN_COMMENT3                          ");
		sbSql.append("\n                              , (                                         ");
		sbSql.append("\n                                 SELECT STATUS_DESC                       ");
		sbSql.append("\n                                   FROM RP_RESULT X                       ");
		sbSql.append("\n                                      , RP_STATUS Y                       ");
		sbSql.append("\n                                  WHERE X.AN_FLAG = 'SUP2'                ");
		sbSql.append("\n                                    AND A.TAG_NO= X.TAG_NO                ");
		sbSql.append("\n                                    AND X.AN_RESULT =Y.STATUS_CD          ");
		sbSql.append("\n                                ) as result_4                             ");
		sbSql.append("\n                              , (                                         ");
		sbSql.append("\n                                 SELECT AN_COMMENT                        ");
		sbSql.append("\n                                   FROM RP_RESULT X                       ");
		sbSql.append("\n                                  WHERE X.AN_FLAG = 'SUP2'                ");
		sbSql.append("\n                                    AND A.TAG_NO= X.TAG_NO                ");
		sbSql.append("\n                                ) AS AN_COMMENT4                          ");
		sbSql.append("\n                              , (                                         ");
		sbSql.append("\n                                 SELECT STATUS_DESC                       ");
		sbSql.append("\n                                   FROM RP_RESULT X                       ");
		sbSql.append("\n                                      , RP_STATUS Y                       ");
		sbSql.append("\n                                  WHERE X.AN_FLAG = 'RSM2'                ");
		sbSql.append("\n                                    AND A.TAG_NO= X.TAG_NO                ");
		sbSql.append("\n                                    AND X.AN_RESULT =Y.STATUS_CD          ");
		sbSql.append("\n                                ) AS RESULT_5                             ");
		sbSql.append("\n                              , (                                         ");
		sbSql.append("\n                                 SELECT AN_COMMENT                        ");
		sbSql.append("\n                                   FROM RP_RESULT X                       ");
		sbSql.append("\n                                  WHERE X.AN_FLAG = 'RSM2'                ");
		sbSql.append("\n                                    AND A.TAG_NO= X.TAG_NO                ");
		sbSql.append("\n                                ) AS AN_COMMENT5                          ");
		sbSql.append("\n                              , (                                         ");
		sbSql.append("\n                                 SELECT STATUS_DESC                       ");
		sbSql.append("\n                                   FROM RP_RESULT X                       ");
		sbSql.append("\n                                      , RP_STATUS Y                       ");
		sbSql.append("\n                                  WHERE X.AN_FLAG = 'SUP3'                ");
		sbSql.append("\n                                    AND A.TAG_NO= X.TAG_NO                ");
		sbSql.append("\n                                    AND X.AN_RESULT =Y.STATUS_CD          ");
		sbSql.append("\n                                ) AS RESULT_6                             ");
		sbSql.append("\n                              , (                                         ");
		sbSql.append("\n                                 SELECT AN_COMMENT                        ");
		sbSql.append("\n                                   FROM RP_RESULT X                       ");
		sbSql.append("\n                                  WHERE X.AN_FLAG = 'SUP3'                ");
		sbSql.append("\n                                    AND A.TAG_NO= X.TAG_NO                ");
		sbSql.append("\n                                ) AS AN_COMMENT6                          ");
		sbSql.append("\n                              , (                                         ");
		sbSql.append("\n                                 SELECT STATUS_DESC                       ");
		sbSql.append("\n                                   FROM RP_RESULT X                       ");
		sbSql.append("\n                                      , RP_STATUS Y                       ");
		sbSql.append("\n                                  WHERE X.AN_FLAG = 'RSM3'                ");
		sbSql.append("\n                                    AND A.TAG_NO= X.TAG_NO                ");
		sbSql.append("\n                                    AND X.AN_RESULT =Y.STATUS_CD          ");
		sbSql.append("\n                                ) AS RESULT_7                             ");
		sbSql.append("\n                              , (                                         ");
		sbSql.append("\n                                 SELECT AN_COMMENT                        ");
		sbSql.append("\n                                   FROM RP_RESULT X                       ");
		sbSql.append("\n                                  WHERE X.AN_FLAG = 'RSM3'                ");
		sbSql.append("\n                                    AND A.TAG_NO= X.TAG_NO                ");
		sbSql.append("\n                                ) AS AN_COMMENT7                          ");
		sbSql.append("\n                              , A.DESCRIPTION                             ");
		sbSql.append("\n                              , A.STATUS                                  ");
		sbSql.append("\n                              , A.EDATE                                   ");
		sbSql.append("\n                              , A.BL_1                                    ");
		sbSql.append("\n                              , A.BL_2                                    ");
		// MAX picks one file name when several rows share the same tag, stage and A_SEQ, keeping
		// the scalar subquery to a single row. A tag with no file in that slot gets NULL.
		sbSql.append("\n                              , (                                         ");
		sbSql.append("\n                                 SELECT MAX(F_NAME)                       ");
		sbSql.append("\n                                   FROM RP_FILE_ATTACH                    ");
		sbSql.append("\n                                  WHERE NO_1 = A.TAG_NO                   ");
		sbSql.append("\n                                    AND NO_2 = 'T/S'                      ");
		sbSql.append("\n                                    AND A_SEQ = '1'                       ");
		sbSql.append("\n                                ) AS F_NAME_11                            ");
		sbSql.append("\n                              , (                                         ");
		sbSql.append("\n                                 SELECT MAX(R_NAME)                       ");
		sbSql.append("\n                                   FROM RP_FILE_ATTACH                    ");
		sbSql.append("\n                                  WHERE NO_1 = A.TAG_NO                   ");
		sbSql.append("\n                                    AND NO_2 = 'T/S'                      ");
		sbSql.append("\n                                    AND A_SEQ = '1'                       ");
		sbSql.append("\n                                ) AS R_NAME_11                            ");

		sbSql.append("\n                              , (                                         ");
		sbSql.append("\n                                 SELECT MAX(F_NAME)                       ");
		sbSql.append("\n                                   FROM RP_FILE_ATTACH                    ");
		sbSql.append("\n                                  WHERE NO_1 = A.TAG_NO                   ");
		sbSql.append("\n                                    AND NO_2 = 'T/S'                      ");
		sbSql.append("\n                                    AND A_SEQ = '2'                       ");
		sbSql.append("\n                                ) AS F_NAME_12                            ");
		sbSql.append("\n                              , (                                         ");
		sbSql.append("\n                                 SELECT MAX(R_NAME)                       ");
		sbSql.append("\n                                   FROM RP_FILE_ATTACH                    ");
		sbSql.append("\n                                  WHERE NO_1 = A.TAG_NO                   ");
		sbSql.append("\n                                    AND NO_2 = 'T/S'                      ");
		sbSql.append("\n                                    AND A_SEQ = '2'                       ");
		sbSql.append("\n                                ) AS R_NAME_12                            ");
		
		
		sbSql.append("\n                              , (                                         ");
		sbSql.append("\n                                 SELECT MAX(F_NAME)                       ");
		sbSql.append("\n                                   FROM RP_FILE_ATTACH                    ");
		sbSql.append("\n                                  WHERE NO_1 = A.TAG_NO                   ");
		sbSql.append("\n                                    AND NO_2 = 'SUP'                      ");
		sbSql.append("\n                                    AND A_SEQ = '1'                       ");
		sbSql.append("\n                                ) AS F_NAME_21                            ");
		sbSql.append("\n                              , (                                         ");
		sbSql.append("\n                                 SELECT MAX(R_NAME)                       ");
		sbSql.append("\n                                   FROM RP_FILE_ATTACH                    ");
		sbSql.append("\n                                  WHERE NO_1 = A.TAG_NO                   ");
		sbSql.append("\n                                    AND NO_2 = 'SUP'                      ");
		sbSql.append("\n                                    AND A_SEQ = '1'                       ");
		sbSql.append("\n                                ) AS R_NAME_21                            ");

		sbSql.append("\n                              , (                                         ");
		sbSql.append("\n                                 SELECT MAX(F_NAME)                       ");
		sbSql.append("\n                                   FROM RP_FILE_ATTACH                    ");
		sbSql.append("\n                                  WHERE NO_1 = A.TAG_NO                   ");
		sbSql.append("\n                                    AND NO_2 = 'SUP'                      ");
		sbSql.append("\n                                    AND A_SEQ = '2'                       ");
		sbSql.append("\n                                ) AS F_NAME_22                            ");
		sbSql.append("\n                              , (                                         ");
		sbSql.append("\n                                 SELECT MAX(R_NAME)                       ");
		sbSql.append("\n                                   FROM RP_FILE_ATTACH                    ");
		sbSql.append("\n                                  WHERE NO_1 = A.TAG_NO                   ");
		sbSql.append("\n                                    AND NO_2 = 'SUP'                      ");
		sbSql.append("\n                                    AND A_SEQ = '2'                       ");
		sbSql.append("\n                                ) AS R_NAME_22                            ");		
		sbSql.append("\n                              , E.OFFLINE_DT                              ");
		// The (+) markers make B and E outer joins. Every RP_PART_HEADER row survives even without
		// TB_TOTAL_REPAIR or TB_TOTAL_CAR data, and the B and E columns are then NULL. B is
		// matched on dealer and claim number, and E on VIN.
		sbSql.append("\n                           FROM RP_PART_HEADER A                          ");
		sbSql.append("\n                              , TB_TOTAL_REPAIR B                         ");
		sbSql.append("\n                              , TB_TOTAL_CAR E                            ");
		sbSql.append("\n                          WHERE A.DEALER_CD = B.DEALER_CD(+)              ");
		sbSql.append("\n                            AND A.CLAIM_NO = B.CLAIM_NO(+)                ");
		sbSql.append("\n                            AND A.VIN = E.VIN(+)                          ");
		// Only tags in these fifteen statuses are listed at all. InspectListcnt and
		// InspectList_Excel carry the identical list, and the count matches the paged list only
		// while the three lists and their filters agree.
		sbSql.append("\n                            AND A.STATUS                                  ");
		sbSql.append("\n                                IN                                        ");
		sbSql.append("\n                                (                                         ");
		sbSql.append("\n                                  'ODR'                                   ");
		sbSql.append("\n                                , 'TRD'                                   ");
		sbSql.append("\n                                , 'WWI'                                   ");
		sbSql.append("\n                                , 'TRA'                                   ");
		sbSql.append("\n                                , 'TRO'                                   ");
		sbSql.append("\n                                , 'WHO'                                   ");
		sbSql.append("\n                                , 'PCK'                                   ");
		sbSql.append("\n                                , 'OMI'                                   ");
		sbSql.append("\n                                , 'OMB'                                   ");
		sbSql.append("\n                                , 'OMD'                                   ");
		sbSql.append("\n                                , 'OME'                                   ");
		sbSql.append("\n                                , 'TRW'                                   ");
		sbSql.append("\n                                , 'OMA'                                   ");
		sbSql.append("\n                                , 'OMC'                                   ");
		sbSql.append("\n                                , 'DIS'                                   ");
		sbSql.append("\n                                )                                         ");
		
		// Rebuilds tag_no as one placeholder per token. Tokens T1 and T2 give ",?,?", which
		// substring(1) trims to "?,?", so the clause reads IN (?,?) with T1 and T2 appended to
		// params in that order.
		if(!tag_no.equals(""))
		{
			tag_no = "";
			for (int h=0; h<v_tag.size(); h++) {
				tag_no = tag_no + ",?"; 
				params.add(v_tag.elementAt(h));
			}
			tag_no = tag_no.substring(1,tag_no.length());
			sbSql.append("\n                            AND UPPER(A.TAG_NO) IN ("+tag_no+")    ");
		}
		
		// The dealer is bound after the tags and before the VINs, which matches the order in which
		// these fragments are appended.
		if(!"".equals(dealer_cd)){
			sbSql.append("\n                            AND A.DEALER_CD  = ?    ");
			params.add(dealer_cd);
		}
		
		// Builds the same IN list for VINs and compares it with UPPER(A.VIN). Its values follow
		// the tag and dealer values in params.
		if(!vin.equals(""))
		{
			vin = "";
			for (int h=0; h<v_vin.size(); h++) {
				vin = vin + ",?"; 
				params.add(v_vin.elementAt(h));
			}
			vin = vin.substring(1,vin.length());
			sbSql.append("\n                            AND UPPER(A.VIN) IN ("+vin+")    ");
		}
		
		// A trailing % turns the part number into a prefix match: pfp_no 12345 binds "12345%",
		// which matches 12345 and 12345AB. Any % or _ typed into the value also acts as a LIKE
		// wildcard.
		if(!"".equals(pfp_no)){
			sbSql.append("\n                            AND A.PFP_NO LIKE ?    ");
			params.add(pfp_no + "%");
		}
		
		// Testing E.MODEL in the WHERE clause removes rows that had no TB_TOTAL_CAR match, because
		// E.MODEL is NULL for them. Without a model filter those rows stay in the list.
		if(!"".equals(model)){
			sbSql.append("\n                            AND E.MODEL = ?    ");
			params.add(model);
		}
		
		// Both ends are required, so a from date with no to date adds nothing. BETWEEN is
		// inclusive, so a range whose ends are the same day keeps that day's claims. When the
		// defaults above were filled, this clause is always present.
		if(!"".equals(claim_from) && !"".equals(claim_to)){
			sbSql.append("\n                            AND A.CLAIM_DT BETWEEN ? AND ?    ");
			params.add(claim_from);
			params.add(claim_to);
		}
		
		// The repair date range follows the same both-ends rule. It compares the text as given, so
		// the inputs must be in the same form as A.REPAIR_DT.
		if(!"".equals(repair_from) && !"".equals(repair_to)){
			sbSql.append("\n                            AND A.REPAIR_DT BETWEEN ? AND ?    ");
			params.add(repair_from);
			params.add(repair_to);
		}
		
		// B.MIS comes from the outer-joined repair table, so rows with no repair data drop out
		// whenever a MIS range is given.
		if(!"".equals(mis_from) && !"".equals(mis_to)){
			sbSql.append("\n                            AND B.MIS BETWEEN ? AND ?    ");
			params.add(mis_from);
			params.add(mis_to);
		}
		
		
		// Keeps a row when A.SUPPLIER_CD is among the PROVIDE_CD values that RP_PROVIDE_MAST lists
		// for MAST_PROVIDE_CD = provide_cd. A code with no RP_PROVIDE_MAST rows returns nothing.
		if(!"".equals(provide_cd)){
			sbSql.append("\n                            AND A.SUPPLIER_CD IN( SELECT PROVIDE_CD FROM RP_PROVIDE_MAST WHERE MAST_PROVIDE_CD =  ?)    ");
			params.add(provide_cd);
		}
		// Closes the inner query and AA. Conditions after WHERE 1=1 test columns computed in AA,
		// which is why the cond and arr filters cannot sit with the column filters above. The 1=1
		// lets each optional filter start with AND.
		sbSql.append("\n                        )    ");
		sbSql.append("\n                ) AA         "); 
		sbSql.append("\n          WHERE 1=1          ");
		
		// Compares against the locale-dependent COND label computed in AA. A row whose COND is
		// NULL never matches.
		if(!"".equals(cond)){
			sbSql.append("\n            AND COND = ?    ");
			params.add(cond);
		}
		
		// ARR_DATE here is the AA column, which is NULL for non-'TRA' rows. An arrival range
		// therefore keeps only 'TRA' rows that arrived within it.
		if(!"".equals(arr_from) && !"".equals(arr_to)){
			sbSql.append("\n            AND ARR_DATE BETWEEN ? AND ?    ");
			params.add(arr_from);
			params.add(arr_to);
		}
		
		
		sbSql.append("\n        )                                       ");
		// The page number from pageVO is concatenated into the SQL rather than bound, so it adds
		// nothing to params. With page 2, the outer query keeps the rows numbered 14 to 26.
		sbSql.append("\n  WHERE PAGE = "+pageVO.getCurPage()+"    ");
		// An empty parameter list is passed as null rather than as an empty array.
		String[] args = params.isEmpty() ? null : params.toArray(new String[params.size()]);
		
		// 52 equals the columns this SELECT yields: PAGE plus the 51 columns of AA. Every
		// executeQuery call in this class passes its statement's column count in this position.
		resultList = DAOSupport.executeQuery("java:/jdbc/rpmsDS", sbSql.toString(), 52, args, "InspectListDao.InspectList");
		
		return resultList;
	}
	
	
	
	/**
	 * 부품분석 - 목록 카운트
	 */
	public int InspectListcnt(CommonVO cvo) throws DAOBaseException {
		// Counts the rows InspectList would return over all its pages, using the same filters,
		// status list and COND labels. It selects only what COND and the outer filters need. With
		// 13 rows per page in InspectList, a count of 40 spans four pages (13 + 13 + 13 + 1).
		logger.info("\nInspectListDAO ... InspectListcnt ...... start ");
		// Like InspectList, this reads the request map stored under the REQUEST_MAP key and may
		// write default claim dates back into it.
		requestMap = (Map)cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		Locale locale                            = (Locale)cvo.getValue("org.apache.struts.action.LOCALE");
		// isKo picks the Korean or English COND labels inline below. It must choose the same
		// language as InspectList for a cond filter to count the same rows.
		boolean isKo                             = locale.getLanguage().equals("ko");
		int iRtn                                         = 0;
		String actionGubun                   = Util.nullToString((String)requestMap.get("actionGubun"));
		String strTagNo                           = Util.nullToString((String)requestMap.get("tag_no")).trim();
		String strDealerCode                = Util.nullToString((String)requestMap.get("dealer_cd")).trim();
		String strModel                            = Util.nullToString((String)requestMap.get("model")).trim();
		String strPfpNo                            = Util.nullToString((String)requestMap.get("pfp_no")).trim();
		String strVin                                 = Util.nullToString((String)requestMap.get("vin")).trim();
		String strClaimFrom                  = Util.nullToString((String)requestMap.get("claim_from")).trim();
		String strClaimTo                      = Util.nullToString((String)requestMap.get("claim_to")).trim();
		String strRepairFrom                 = Util.nullToString((String)requestMap.get("repair_from")).trim();
		String strRepairTo                     = Util.nullToString((String)requestMap.get("repair_to")).trim();
		String strMisFrom                      = Util.nullToString((String)requestMap.get("mis_from")).trim();
		String strMisTo                          = Util.nullToString((String)requestMap.get("mis_to")).trim();
		String strCond                            = Util.nullToString((String)requestMap.get("cond")).trim();
		String strArrFrom                      = Util.nullToString((String)requestMap.get("arr_from")).trim();
		String strArrTo                          = Util.nullToString((String)requestMap.get("arr_to")).trim();
		String strProvideCode               = Util.nullToString((String)requestMap.get("provide_cd")).trim();
		String sDelimeter = ",";
		
		// Unlike InspectList, the placeholder text and the bind values are built together while
		// tokenizing. "A, B" leaves ",?,?" in sbTagParam and A and B in tagParams, and
		// substring(1) later drops the leading comma.
		StringBuffer sbTagParam = new StringBuffer();
		StringBuffer sbVinParam = new StringBuffer();
		List<String> tagParams = new ArrayList<String>();
		List<String> vinParams = new ArrayList<String>();
		
		StringTokenizer stkTag = new StringTokenizer(strTagNo, sDelimeter);
		while (stkTag.hasMoreTokens()) {
			sbTagParam.append(",?");
			tagParams.add(stkTag.nextToken().trim());
		}
		
		StringTokenizer stkVin = new StringTokenizer(strVin, sDelimeter);
		while (stkVin.hasMoreTokens()) {
			sbVinParam.append(",?");
			vinParams.add(stkVin.nextToken().trim());
		}
		
		// Same default-claim-date rule as InspectList. If InspectList already filled claim_from in
		// this request map, this block is skipped and the same range is used.
		if(actionGubun.equals("")){
			if (strClaimFrom.equals("")) {
				try {
					strClaimFrom = Util.getDate(4);
				} catch (Exception e) {
					e.printStackTrace();
				}
				strClaimTo = Util.getDate(4);
				requestMap.put("claim_from", strClaimFrom);
				requestMap.put("claim_to", strClaimTo);
				cvo.setValue("com.eltara.twins.Constatnts.REQUEST_MAP", requestMap);
			}
			
			actionGubun = "normal";
		}
		
		StringBuffer sbSql = new StringBuffer();
		// 바인드 변수 목록
		List<String> params = new ArrayList<String>();
		
		// The COND labels follow the locale, as in InspectList, so a cond value matches here in
		// the same language as in the list.
		sbSql.append("\n SELECT COUNT(*)                                                                           ");
		sbSql.append("\n   FROM (                                                                                  ");
		// AA keeps ARR_DATE and COND, the two columns the outer WHERE can filter on, next to the
		// comment and status columns COND is computed from.
		sbSql.append("\n         SELECT ARR_DATE                                                                   ");
		sbSql.append("\n              , CASE WHEN STATUS = 'WWI'                                                   ");
		sbSql.append("\n                     THEN                                                                  ");
		sbSql.append("\n                          '"+(isKo ? "T/S완료" : "RPIC complete")+"'                        "); 
		sbSql.append("\n                     WHEN STATUS = 'TRA' AND DEST_KIND = 'S' AND AN_COMMENT2 IS NULL       ");
		sbSql.append("\n                     THEN                                                                  ");
		sbSql.append("\n                          '"+(isKo ? "SUP미완료" : "Supplier incomplete")+"'                 ");
		sbSql.append("\n                     WHEN STATUS = 'TRA' AND DEST_KIND = 'S' AND AN_COMMENT2 IS NOT NULL   ");
		sbSql.append("\n                     THEN                                                                  ");
		sbSql.append("\n                          '"+(isKo ? "SUP완료" : "Supplier complete")+"'                     ");
		sbSql.append("\n                     WHEN STATUS = 'TRA' AND DEST_KIND <> 'S' AND AN_COMMENT3 IS NOT NULL  ");
		sbSql.append("\n                     THEN                                                                  ");
		sbSql.append("\n                          '"+(isKo ? "RSM완료" : "RSM complete")+"'                          ");
		sbSql.append("\n                     WHEN STATUS = 'TRA' AND DEST_KIND <> 'S' AND AN_COMMENT3 IS NULL      ");
		sbSql.append("\n                     THEN                                                                  ");
		sbSql.append("\n                          '"+(isKo ? "RSM미완료" : "RSM incomplete")+"'                      ");
		sbSql.append("\n                     WHEN STATUS = 'TRD'                                                   ");
		sbSql.append("\n                     THEN                                                                  ");
		sbSql.append("\n                          '"+(isKo ? "운송중" : "delivery")+"'                               ");
		sbSql.append("\n                END  AS COND                                                               ");
		sbSql.append("\n              , AN_COMMENT1                                                                ");
		sbSql.append("\n              , AN_COMMENT2                                                                ");
		sbSql.append("\n              , AN_COMMENT3                                                                ");
		sbSql.append("\n              , STATUS                                                                     ");
		sbSql.append("\n           FROM (                                                                          ");
		sbSql.append("\n                 SELECT (                                                                  ");
		sbSql.append("\n                         SELECT STATUS_DESC                                                ");
		sbSql.append("\n                           FROM RP_STATUS                                                  ");
		sbSql.append("\n                          WHERE A.STATUS = STATUS_CD                                       ");
		sbSql.append("\n                        ) AS STATUS_DESC                                                   ");
		// ARR_DATE again exists only for 'TRA' rows, so the arrival range counts the same rows as
		// in InspectList.
		sbSql.append("\n                      , CASE WHEN STATUS = 'TRA'                                           ");
		sbSql.append("\n                             THEN                                                          ");
		sbSql.append("\n                                  A.EDATE                                                  ");
		sbSql.append("\n                        END AS ARR_DATE                                                    ");
		// As in the list query, DEST_KIND falls back to the DEST_1 kind when DEST_2 has none.
		sbSql.append("\n                      , NVL((                                                              ");
		sbSql.append("\n                         SELECT DEST_KIND                                                  ");
		sbSql.append("\n                           FROM RP_DESTINATION                                             ");
		sbSql.append("\n                          WHERE A.DEST_2 = DEST_CD                                         ");
		sbSql.append("\n                        ), (SELECT DEST_KIND FROM RP_DESTINATION WHERE A.DEST_1 = DEST_CD)) AS DEST_KIND ");
		// Only the 'T/S', 'SUP' and 'RSM1' comments are looked up. The count query has no RESULT,
		// name, model or attachment subqueries, so it does far less work per row than the list.
		sbSql.append("\n                      , (                                                                  ");
		sbSql.append("\n                         SELECT AN_COMMENT                                                 ");
		sbSql.append("\n                           FROM RP_RESULT X                                                ");
		sbSql.append("\n                          WHERE X.AN_FLAG = 'T/S'                                          ");
		sbSql.append("\n                            AND A.TAG_NO = X.TAG_NO                                        ");
		sbSql.append("\n                        ) AS AN_COMMENT1                                                   ");
		sbSql.append("\n                      , (                                                                  ");
		sbSql.append("\n                         SELECT AN_COMMENT                                                 ");
		sbSql.append("\n                           FROM RP_RESULT X                                                ");
		sbSql.append("\n                          WHERE X.AN_FLAG = 'SUP'                                          ");
		sbSql.append("\n                            AND A.TAG_NO = X.TAG_NO                                        ");
		sbSql.append("\n                        ) AS AN_COMMENT2                                                   ");
		sbSql.append("\n                      , (                                                                  ");
		sbSql.append("\n                         SELECT AN_COMMENT                                                 ");
		sbSql.append("\n                           FROM RP_RESULT X                                                ");
		sbSql.append("\n                          WHERE X.AN_FLAG = 'RSM1'                                         ");
		sbSql.append("\n                            AND A.TAG_NO = X.TAG_NO                                        ");
		sbSql.append("\n                        ) AS AN_COMMENT3                                                   ");
		sbSql.append("\n                      , A.STATUS                                                           ");
		sbSql.append("\n                      , A.EDATE                                                            ");
		// The outer joins to B and E stay even though no B or E column is selected, because the
		// MIS and model filters below test B.MIS and E.MODEL.
		sbSql.append("\n                   FROM RP_PART_HEADER A                                                   ");
		sbSql.append("\n                      , TB_TOTAL_REPAIR B                                                  ");
		sbSql.append("\n                      , TB_TOTAL_CAR E                                                     ");
		sbSql.append("\n                  WHERE A.DEALER_CD = B.DEALER_CD(+)                                       ");
		sbSql.append("\n                    AND A.CLAIM_NO = B.CLAIM_NO(+)                                         ");
		sbSql.append("\n                    AND A.VIN = E.VIN(+)                                                   ");
		// This list is identical to the one in InspectList. A change to one must be made in all
		// three list queries for the count to keep matching.
		sbSql.append("\n                    AND A.STATUS                                                           ");
		sbSql.append("\n                        IN                                                                 ");
		sbSql.append("\n                        (                                                                  ");
		sbSql.append("\n                          'ODR'                                                            ");
		sbSql.append("\n                        , 'TRD'                                                            ");
		sbSql.append("\n                        , 'WWI'                                                            ");
		sbSql.append("\n                        , 'TRA'                                                            ");
		sbSql.append("\n                        , 'TRO'                                                            ");
		sbSql.append("\n                        , 'WHO'                                                            ");
		sbSql.append("\n                        , 'PCK'                                                            ");
		sbSql.append("\n                        , 'OMI'                                                            ");
		sbSql.append("\n                        , 'OMB'                                                            ");
		sbSql.append("\n                        , 'OMD'                                                            ");
		sbSql.append("\n                        , 'OME'                                                            ");
		sbSql.append("\n                        , 'TRW'                                                            ");
		sbSql.append("\n                        , 'OMA'                                                            ");
		sbSql.append("\n                        , 'OMC'                                                            ");
		sbSql.append("\n                        , 'DIS'                                                            ");
		sbSql.append("\n                        )                                                                  ");
		// Adds the IN list from sbTagParam and appends tagParams in one step. The bind order here
		// is tags, dealer, model, part number, VIN, which differs from InspectList but matches
		// this SQL's fragment order.
		if(strTagNo != null && !strTagNo.equals("")) { 
			sbSql.append("\n                    AND UPPER(A.TAG_NO) IN ("+sbTagParam.toString().substring(1)+" )    ");
			params.addAll(tagParams);
		}
		if(strDealerCode != null && !"".equals(strDealerCode)) {
			sbSql.append("\n                    AND A.DEALER_CD = ?     ");
			params.add(strDealerCode);
		}
		if(strModel != null && !"".equals(strModel)) {
			sbSql.append("\n                    AND E.MODEL = ?     ");
			params.add(strModel);
		}
		if(strPfpNo != null && !"".equals(strPfpNo)) {
			sbSql.append("\n                    AND A.PFP_NO LIKE ?    ");
			params.add(strPfpNo + "%");
		}
		if(strVin != null && !strVin.equals("")) { 
			sbSql.append("\n                    AND UPPER(A.VIN) IN ("+sbVinParam.toString().substring(1)+" )    ");
			params.addAll(vinParams);
		}
		// The claim range is inclusive, as in InspectList. When either list method wrote the
		// defaults, claim_from and claim_to are both filled here.
		if(strClaimFrom != null && strClaimTo != null && !"".equals(strClaimFrom) && !"".equals(strClaimTo)) {
		    sbSql.append("\n                    AND A.CLAIM_DT BETWEEN ? AND ?    ");
		    params.add(strClaimFrom);
		    params.add(strClaimTo);
		}
		if(strRepairFrom != null && strRepairTo !=null && !"".equals(strRepairFrom) && !"".equals(strRepairTo)){ 
		   sbSql.append("\n                    AND A.REPAIR_DT BETWEEN ? AND ?    ");
		   params.add(strRepairFrom);
		   params.add(strRepairTo);
		}
		if(strMisFrom != null && strMisTo != null && !"".equals(strMisFrom) && !"".equals(strMisTo)) {
		    sbSql.append("\n                    AND B.MIS BETWEEN ? AND ?    ");
		    params.add(strMisFrom);
		    params.add(strMisTo);
		}
		if(strProvideCode != null && !"".equals(strProvideCode)) {
			sbSql.append("\n                    AND A.SUPPLIER_CD                                      ");
			sbSql.append("\n                        IN                                                 ");
			sbSql.append("\n                        (                                                  ");
			sbSql.append("\n                         SELECT PROVIDE_CD                                 ");
			sbSql.append("\n                           FROM RP_PROVIDE_MAST                            ");
			sbSql.append("\n                          WHERE MAST_PROVIDE_CD = ? "); 
			sbSql.append("\n                        )                                                  ");
			params.add(strProvideCode);
		}
		// Closes the inner query and AA. COND and ARR_DATE are tested outside, as in InspectList.
		sbSql.append("\n                )    ");
		sbSql.append("\n        ) AA         "); 
		sbSql.append("\n  WHERE 1=1          ");
		
		// strCond must equal one of the labels chosen by isKo. For example, an English session
		// filtering on delivery counts only 'TRD' rows.
		if(!"".equals(strCond)){
			sbSql.append("\n    AND COND = ?     ");
			params.add(strCond);
		}
		
		if(strArrFrom != null && strArrTo != null && !"".equals(strArrFrom) && !"".equals(strArrTo)) {
			sbSql.append("\n    AND ARR_DATE BETWEEN ? AND ?    ");
			params.add(strArrFrom);
			params.add(strArrTo);
		}
		
		// null for no parameters, as in InspectList.
		String[] args = params.isEmpty() ? null : params.toArray(new String[params.size()]);
		List<ArrayList<String>> cntList = DAOSupport.executeQuery("java:/jdbc/rpmsDS", sbSql.toString(), 1, args, "InspectListDao.InspectListcnt");
		// COUNT(*) always yields exactly one row, so cell 0,0 holds the total as text.
		// Integer.parseInt turns it into the int that is returned.
		iRtn = Integer.parseInt(cntList.get(0).get(0));
		logger.info("\nInspectListDAO ... InspectListcnt ...... result : "+iRtn);
		return iRtn;
	}

	
	/**
	 * 부품분석 - 엑셀 목록
	 */
	@SuppressWarnings("unchecked")
	public List<ArrayList<String>> InspectList_Excel( CommonVO cvo ) throws DAOBaseException {
		// Returns every matching row at once, 51 columns wide, with the same filters, status list
		// and COND labels as InspectList. It adds per-stage result dates, attachment YES/NO flags
		// and two GET_DURATION columns, and has no GUBUN or file-name columns.
		logger.info("\nInspectListDAO ... InspectList_Excel ...... start ");
		List<ArrayList<String>> resultList  = null;
		Locale locale                                = (Locale)cvo.getValue("org.apache.struts.action.LOCALE");   
			
		requestMap = (Map<String, Object>)cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");

		// strLangCode decides the COND labels in Java and is also written into the SQL text, where
		// the STATUS_DESC subquery compares it with 'ko'.
		String strLangCode = locale.getLanguage();
		
		// Unlike the other two list methods, actionGubun is trimmed here, so a value made only of
		// spaces also counts as empty.
		String actionGubun                   = Util.nullToString((String)requestMap.get("actionGubun")).trim();
		String strDealerCode                = Util.nullToString((String)requestMap.get("dealer_cd")).trim();
		String strTagNo                           = Util.nullToString((String)requestMap.get("tag_no")).trim();
		String strModel                            = Util.nullToString((String)requestMap.get("model")).trim();
		String strVin                                 = Util.nullToString((String)requestMap.get("vin")).trim();
		String strPfpNo                            = Util.nullToString((String)requestMap.get("pfp_no")).trim();
		String strRepairFrom                 = Util.nullToString((String)requestMap.get("repair_from")).trim();
		String strRepairTo                     = Util.nullToString((String)requestMap.get("repair_to")).trim();
		String strClaimFrom                  = Util.nullToString((String)requestMap.get("claim_from")).trim();
		String strClaimTo                      = Util.nullToString((String)requestMap.get("claim_to")).trim();
		String strMisFrom                      = Util.nullToString((String)requestMap.get("mis_from")).trim();
		String strMisTo                          = Util.nullToString((String)requestMap.get("mis_to")).trim();
		String strProvideCode               = Util.nullToString((String)requestMap.get("provide_cd")).trim();
		String strCond                            = Util.nullToString((String)requestMap.get("cond")).trim();
		String strArrFrom                      = Util.nullToString((String)requestMap.get("arr_from")).trim();
		String strArrTo                          = Util.nullToString((String)requestMap.get("arr_to")).trim();
		
		// Logs only the action flag, the condition and the arrival range; the other filter values
		// are not logged.
		logger.info("\nInspectListDAO.InspectList_Excel"
				+ " ... Parameter \n"
				+ " ACTION_GUBUN  : " + actionGubun + "\n"
				+ " Contition     : " + strCond + "\n"
				+ " Arrival Date  : " + strArrFrom + "~" + strArrTo
				);
		
		String sDelimeter = ",";
		
		StringTokenizer stkTag = new StringTokenizer(strTagNo, sDelimeter);
		Vector<String> vecTag = new Vector<String>();
		
		while (stkTag.hasMoreTokens()) {
			vecTag.addElement(stkTag.nextToken().trim());			
		}
		
		StringTokenizer stkVin = new StringTokenizer(strVin, sDelimeter);
		Vector<String> vecVin = new Vector<String>();
		
		while (stkVin.hasMoreTokens()) {
			vecVin.addElement(stkVin.nextToken().trim());			
		}
		
		// Same default claim dates as the other list methods. Util.getDate is called without a try
		// block here, so any exception from it propagates out of this method.
		if(actionGubun == null || actionGubun.equals("")) {
			if (strClaimFrom.equals("")) {
				strClaimFrom = Util.getDate(4);
				strClaimTo = Util.getDate(4);				
				requestMap.put("claim_from", strClaimFrom);
				requestMap.put("claim_to", strClaimTo);
				cvo.setValue("com.eltara.twins.Constatnts.REQUEST_MAP", requestMap);
			}			
			actionGubun = "normal";
		}
		
	    // The labels are fixed in Java first and concatenated into the CASE below. They are the
	    // same strings InspectList and InspectListcnt produce, so a cond value matches in all
	    // three.
	    String strTSComplete    = "";
	    String strSupComplete   = "";
	    String strSupUnComplete = "";
	    String strRSMComplete   = "";
	    String strRSMUnComplete = "";
	    String strTransfer      = "";
	    
	    if(strLangCode.equals("ko")){
	    	strTSComplete    = "T/S완료";
	    	strSupComplete   = "SUP완료";
	    	strSupUnComplete = "SUP미완료";
	    	strRSMComplete   = "RSM완료";
	    	strRSMUnComplete = "RSM미완료";
	    	strTransfer      = "운송중";
	    }
	    else{
	    	strTSComplete    = "RPIC complete";
	    	strSupComplete   = "Supplier complete";
	    	strSupUnComplete = "Supplier incomplete";
	    	strRSMComplete   = "RSM complete";
	    	strRSMUnComplete = "RSM incomplete";
	    	strTransfer      = "delivery";
	    }
		
		StringBuffer sbSql = new StringBuffer();		
		// 바인드 변수 목록
		List<String> params = new ArrayList<String>();
		// No ROWNUM or PAGE wrapper: every row that passes the filters is returned in a single
		// list.
		sbSql.append("\n SELECT *                                                                              ");
		sbSql.append("\n   FROM (                                                                              ");
		sbSql.append("\n         SELECT TAG_NO                                                                 ");
		sbSql.append("\n              , STATUS_DESC                                                            ");
		sbSql.append("\n              , ARR_DATE                                                               ");
		sbSql.append("\n              , PFP_NO                                                                 ");
		sbSql.append("\n              , PART_NM                                                                ");
		sbSql.append("\n              , DEALER_CD                                                              ");
		sbSql.append("\n              , BRANCH_OFFICE_NM                                                       ");
		sbSql.append("\n              , USER_NAME_KR                                                           ");
		sbSql.append("\n              , DEST_NM                                                                ");
		// Same COND rules as InspectList, with the labels taken from the variables set above.
		sbSql.append("\n              , CASE WHEN STATUS='WWI'                                                 ");
		sbSql.append("\n                     THEN                                                              ");
		sbSql.append("\n                          '"+strTSComplete+"'                                      ");
		sbSql.append("\n                     WHEN STATUS='TRA' AND DEST_KIND='S' AND AN_COMMENT2 IS NULL       ");
		sbSql.append("\n                     THEN                                                              ");
		sbSql.append("\n                          '"+strSupUnComplete+"'                                   ");
		sbSql.append("\n                     WHEN STATUS='TRA' AND DEST_KIND='S' AND AN_COMMENT2 IS NOT NULL   ");
		sbSql.append("\n                     THEN                                                              ");
		sbSql.append("\n                          '"+strSupComplete+"'                                     ");
		sbSql.append("\n                     WHEN STATUS='TRA' AND DEST_KIND<>'S' AND AN_COMMENT3 IS NOT NULL  ");
		sbSql.append("\n                     THEN                                                              ");
		sbSql.append("\n                          '"+strRSMComplete+"'                                     ");
		sbSql.append("\n                     WHEN STATUS='TRA' AND DEST_KIND<>'S' AND AN_COMMENT3 IS NULL      ");
		sbSql.append("\n                     THEN                                                              ");
		sbSql.append("\n                          '"+strRSMUnComplete+"'                                   ");
		sbSql.append("\n                     WHEN STATUS='TRD'                                                 ");
		sbSql.append("\n                     THEN                                                              ");
		sbSql.append("\n                          '"+strTransfer+"'                                        ");
		sbSql.append("\n                 END AS COND                                                           ");
		sbSql.append("\n               , BL_1                                                                  ");
		sbSql.append("\n               , BL_2                                                                  ");
		sbSql.append("\n               , CLAIM_NO                                                              ");
		sbSql.append("\n               , REPAIR_DT                                                             ");
		sbSql.append("\n               , CLAIM_DT                                                              ");
		sbSql.append("\n               , VIN                                                                   ");
		// OFFLINE_DT sits right after VIN here, so the column positions in this result do not line
		// up with InspectList's.
		sbSql.append("\n               , OFFLINE_DT                                                            ");
		sbSql.append("\n               , MODEL_NM                                                              ");
		sbSql.append("\n               , MIS                                                                   ");
		sbSql.append("\n               , DRV_DIST                                                              ");
		sbSql.append("\n               , PIMOF                                                                 ");
		sbSql.append("\n               , SUPPLIER_CD                                                           ");
		sbSql.append("\n               , PROVIDE_NM                                                            ");
		sbSql.append("\n               , RECOMPENSE_DIV                                                        ");
		sbSql.append("\n               , SYM_NM                                                                ");
		sbSql.append("\n               , CAUSE_NM                                                              ");
		sbSql.append("\n               , RESULT_1                                                              ");
		sbSql.append("\n               , AN_COMMENT1                                                           ");
		// ATTACHMENT_n is 'YES' or 'NO', from the attachment counts computed in the inner query.
		sbSql.append("\n               , ATTACHMENT_1                                                          ");
		sbSql.append("\n               , RESULT_2                                                              ");
		sbSql.append("\n               , AN_COMMENT2                                                           ");
		// RESULT_DATEn is RP_RESULT.CDATE for the stage. insertResult writes CDATE only when it
		// first inserts the row; later updates change EDATE and leave CDATE.
		sbSql.append("\n               , RESULT_DATE2                                                          ");
		sbSql.append("\n               , ATTACHMENT_2                                                          ");
		// LEAD_TIME passes two YYYYMMDD values to the database function GET_DURATION. The first is
		// the arrival date, or today when there is none; the second is the 'SUP' result date, or
		// today when there is none. A 'TRA' row with no 'SUP' result thus passes its arrival date
		// and today.
		sbSql.append("\n               , GET_DURATION( (                                                       ");
		sbSql.append("\n                                CASE WHEN ARR_DATE IS NOT NULL                         ");
		sbSql.append("\n                                     THEN                                              ");
		sbSql.append("\n                                          ARR_DATE                                     ");
		sbSql.append("\n                                     ELSE                                              ");
		sbSql.append("\n                                          TO_CHAR(SYSDATE,'YYYYMMDD')                  ");
		sbSql.append("\n                                END                                                    ");
		sbSql.append("\n                               )                                                       ");
		sbSql.append("\n                             , (                                                       ");
		sbSql.append("\n                                CASE WHEN RESULT_DATE2 IS NOT NULL                     ");
		sbSql.append("\n                                     THEN                                              ");
		sbSql.append("\n                                          RESULT_DATE2                                 ");
		sbSql.append("\n                                     ELSE                                              ");
		sbSql.append("\n                                          TO_CHAR(SYSDATE,'YYYYMMDD')                  ");
		sbSql.append("\n                                END                                                    ");
		sbSql.append("\n                               )                                                       ");
		sbSql.append("\n                 ) AS LEAD_TIME                                                        ");
		sbSql.append("\n               , RESULT_3                                                              ");
		sbSql.append("\n               , AN_COMMENT3                                                           ");
		sbSql.append("\n               , RESULT_DATE3                                                          ");
		sbSql.append("\n               , RESULT_4                                                              ");
		sbSql.append("\n               , AN_COMMENT4                                                           ");
		sbSql.append("\n               , RESULT_DATE4                                                          ");
		// LEAD_TIME_4 passes the 'RSM1' and 'SUP2' result dates as they are, with no substitution
		// of today's date, so either argument may be NULL.
		sbSql.append("\n               , GET_DURATION( RESULT_DATE3, RESULT_DATE4 ) AS LEAD_TIME_4             ");
		sbSql.append("\n               , RESULT_5                                                              ");
		sbSql.append("\n               , AN_COMMENT5                                                           ");
		sbSql.append("\n               , RESULT_DATE5                                                          ");
		sbSql.append("\n               , RESULT_6                                                              ");
		sbSql.append("\n               , AN_COMMENT6                                                           ");
		sbSql.append("\n               , RESULT_DATE6                                                          ");
		sbSql.append("\n               , RESULT_7                                                              ");
		sbSql.append("\n               , AN_COMMENT7                                                           ");
		sbSql.append("\n               , RESULT_DATE7                                                          ");
		sbSql.append("\n               , DESCRIPTION                                                           ");
		sbSql.append("\n            FROM (                                                                     ");
		sbSql.append("\n                  SELECT A.TAG_NO                                                      ");
		sbSql.append("\n                       , (                                                             ");
		// The language code is concatenated as a quoted literal. 'ko' selects STATUS_DESC and any
		// other code selects STATUS_DESC_EN, matching InspectList's Java-side choice.
		sbSql.append("\n                          SELECT CASE WHEN 'ko' = '"+strLangCode+"'                ");
		sbSql.append("\n                                      THEN                                             ");
		sbSql.append("\n                                           STATUS_DESC                                 ");
		sbSql.append("\n                                      ELSE                                             ");
		sbSql.append("\n                                           STATUS_DESC_EN                              ");
		sbSql.append("\n                                 END                                                   ");
		sbSql.append("\n                            FROM RP_STATUS                                             ");
		sbSql.append("\n                           WHERE A.STATUS = STATUS_CD                                  ");
		sbSql.append("\n                         ) AS STATUS_DESC                                              ");
		// ARR_DATE is NULL outside 'TRA'. The ELSE NULL spells out what InspectList leaves
		// implicit.
		sbSql.append("\n                       , CASE WHEN STATUS = 'TRA'                                      ");
		sbSql.append("\n                              THEN                                                     ");
		sbSql.append("\n                                   A.EDATE                                             ");
		sbSql.append("\n                              ELSE                                                     ");
		sbSql.append("\n                                   NULL                                                ");
		sbSql.append("\n                         END  AS ARR_DATE                                              ");
		// Makes the same choice as InspectList's DECODE on PRINT_ID, written as a CASE: CODE_NITG
		// for 'SOPHIA' tags and A.PFP_NO otherwise.
		sbSql.append("\n                       , CASE WHEN (                                                   ");
		sbSql.append("\n                                    SELECT PRINT_ID                                    ");
		sbSql.append("\n                                      FROM RP_TAG_HEADER                               ");
		sbSql.append("\n                                     WHERE TAG_NO=A.TAG_NO                             ");
		sbSql.append("\n                                   ) = 'SOPHIA'                                        ");
		sbSql.append("\n                              THEN                                                     ");
		sbSql.append("\n                                   (                                                   ");
		sbSql.append("\n                                    SELECT CODE_NITG                                   ");
		sbSql.append("\n                                      FROM RP_CLAIM_SOPHIA_USE                         ");
		sbSql.append("\n                                     WHERE NUM_RO=A.CLAIM_NO                           ");
		sbSql.append("\n                                       AND NUM_DEALER=A.DEALER_CD                      ");
		sbSql.append("\n                                   )                                                   ");
		sbSql.append("\n                              ELSE                                                     ");
		sbSql.append("\n                                   A.PFP_NO                                            ");
		sbSql.append("\n                         END AS PFP_NO                                                 ");
		// PART_NM follows the same three-way PRINT_ID switch as the paged list.
		sbSql.append("\n                       , CASE WHEN (                                                   ");
		sbSql.append("\n                                    SELECT PRINT_ID                                    ");
		sbSql.append("\n                                      FROM RP_TAG_HEADER                               ");
		sbSql.append("\n                                     WHERE TAG_NO=A.TAG_NO                             ");
		sbSql.append("\n                                   ) = 'OV'                                            ");
		sbSql.append("\n                              THEN                                                     ");
		sbSql.append("\n                                   (                                                   ");
		sbSql.append("\n                                    SELECT LAB_NITG                                    ");
		sbSql.append("\n                                      FROM AL_RETURN                                   ");
		sbSql.append("\n                                     WHERE DEALER_CD=A.DEALER_CD                       ");
		sbSql.append("\n                                       AND CLAIM_NO=A.CLAIM_NO                         ");
		sbSql.append("\n                                   )                                                   ");
		sbSql.append("\n                              WHEN (                                                   ");
		sbSql.append("\n                                    SELECT PRINT_ID                                    ");
		sbSql.append("\n                                      FROM RP_TAG_HEADER                               ");
		sbSql.append("\n                                     WHERE TAG_NO=A.TAG_NO                             ");
		sbSql.append("\n                                   ) = 'SOPHIA'                                        ");
		sbSql.append("\n                              THEN                                                     ");
		sbSql.append("\n                                   (                                                   ");
		sbSql.append("\n                                    SELECT LAB_NITG                                    ");
		sbSql.append("\n                                      FROM RP_CLAIM_SOPHIA_USE                         ");
		sbSql.append("\n                                     WHERE TAG_NO = A.TAG_NO                           ");
		sbSql.append("\n                                   )                                                   ");
		sbSql.append("\n                              ELSE                                                     ");
		sbSql.append("\n                                   B.PFP_NO_NM                                         ");
		sbSql.append("\n                         END AS PART_NM                                                ");
		sbSql.append("\n                       , A.DEALER_CD                                                   ");
		// Branch name: LAB_AGENT_DEALER for 'SOPHIA' tags, otherwise the TB_DEALER_INFO entry for
		// the dealer code.
		sbSql.append("\n                       , CASE WHEN (                                                   ");
		sbSql.append("\n                                    SELECT PRINT_ID                                    ");
		sbSql.append("\n                                      FROM RP_TAG_HEADER                               ");
		sbSql.append("\n                                     WHERE TAG_NO=A.TAG_NO                             ");
		sbSql.append("\n                                   ) = 'SOPHIA'                                        ");
		sbSql.append("\n                              THEN                                                     ");
		sbSql.append("\n                                   (                                                   ");
		sbSql.append("\n                                    SELECT LAB_AGENT_DEALER                            ");
		sbSql.append("\n                                      FROM RP_CLAIM_SOPHIA_USE                         ");
		sbSql.append("\n                                     WHERE TAG_NO=A.TAG_NO                             ");
		sbSql.append("\n                                   )                                                   ");
		sbSql.append("\n                              ELSE                                                     ");
		sbSql.append("\n                                   (                                                   ");
		sbSql.append("\n                                    SELECT BRANCH_OFFICE_NM                            ");
		sbSql.append("\n                                      FROM TB_DEALER_INFO                              ");
		sbSql.append("\n                                     WHERE A.DEALER_CD = DEALER_CD                     ");
		sbSql.append("\n                                   )                                                   ");
		sbSql.append("\n                         END AS BRANCH_OFFICE_NM                                       ");
		sbSql.append("\n                       , (                                                             ");
		sbSql.append("\n                          SELECT USER_NAME_KR                                          ");
		sbSql.append("\n                            FROM RP_RETURN X                                           ");
		sbSql.append("\n                               , TWINS_USER Y                                          ");
		sbSql.append("\n                           WHERE A.TAG_NO = X.TAG_NO                                   ");
		sbSql.append("\n                             AND X.CQUSER = Y.USER_ID                                  ");
		sbSql.append("\n                         ) AS USER_NAME_KR                                             ");
		// When DEST_2 has no destination name, the DEST_1 name is used, as the DECODE in
		// InspectList does.
		sbSql.append("\n                       , CASE WHEN (                                                   ");
		sbSql.append("\n                                    SELECT DEST_NM                                     ");
		sbSql.append("\n                                      FROM RP_DESTINATION                              ");
		sbSql.append("\n                                     WHERE A.DEST_2 = DEST_CD                          ");
		sbSql.append("\n                                   ) IS NULL                                           ");
		sbSql.append("\n                              THEN (                                                   ");
		sbSql.append("\n                                    SELECT DEST_NM                                     ");
		sbSql.append("\n                                      FROM RP_DESTINATION                              ");
		sbSql.append("\n                                     WHERE A.DEST_1 = DEST_CD                          ");
		sbSql.append("\n                                   )                                                   ");
		sbSql.append("\n                              ELSE (                                                   ");
		sbSql.append("\n                                    SELECT DEST_NM                                     ");
		sbSql.append("\n                                      FROM RP_DESTINATION                              ");
		sbSql.append("\n                                     WHERE A.DEST_2 = DEST_CD                          ");
		sbSql.append("\n                                   )                                                   ");
		sbSql.append("\n                         END AS DEST_NM                                                ");
		// DEST_KIND uses the same fallback as DEST_NM.
		sbSql.append("\n                       , CASE WHEN (                                                   ");
		sbSql.append("\n                                    SELECT DEST_KIND                                   ");
		sbSql.append("\n                                      FROM RP_DESTINATION                              ");
		sbSql.append("\n                                     WHERE A.DEST_2 = DEST_CD                          ");
		sbSql.append("\n                                   ) IS NULL                                           ");
		sbSql.append("\n                              THEN (                                                   ");
		sbSql.append("\n                                    SELECT DEST_KIND                                   ");
		sbSql.append("\n                                      FROM RP_DESTINATION                              ");
		sbSql.append("\n                                     WHERE A.DEST_1 = DEST_CD                          ");
		sbSql.append("\n                                   )                                                   ");
		sbSql.append("\n                              ELSE (                                                   ");
		sbSql.append("\n                                    SELECT DEST_KIND                                   ");
		sbSql.append("\n                                      FROM RP_DESTINATION                              ");
		sbSql.append("\n                                     WHERE A.DEST_2 = DEST_CD                          ");
		sbSql.append("\n                                   )                                                   ");
		sbSql.append("\n                         END AS DEST_KIND                                              ");
		sbSql.append("\n                       , A.CLAIM_NO                                                    ");
		sbSql.append("\n                       , A.REPAIR_DT                                                   ");
		sbSql.append("\n                       , A.CLAIM_DT                                                    ");
		sbSql.append("\n                       , A.VIN                                                         ");
		// MODEL_NM here and MIS below read the same 'OV', 'SOPHIA' and fallback sources as
		// InspectList.
		sbSql.append("\n                       , CASE WHEN (                                                   ");
		sbSql.append("\n                                    SELECT PRINT_ID                                    ");
		sbSql.append("\n                                      FROM RP_TAG_HEADER                               ");
		sbSql.append("\n                                     WHERE TAG_NO=A.TAG_NO                             ");
		sbSql.append("\n                                   ) = 'OV'                                            ");
		sbSql.append("\n                              THEN                                                     ");
		sbSql.append("\n                                   (                                                   ");
		sbSql.append("\n                                    SELECT MODEL                                       ");
		sbSql.append("\n                                      FROM AL_RETURN                                   ");
		sbSql.append("\n                                     WHERE CLAIM_NO = A.CLAIM_NO                       ");
		sbSql.append("\n                                       AND DEALER_CD = A.DEALER_CD                     ");
		sbSql.append("\n                                   )                                                   ");
		sbSql.append("\n                              WHEN (                                                   ");
		sbSql.append("\n                                    SELECT PRINT_ID                                    ");
		sbSql.append("\n                                      FROM RP_TAG_HEADER                               ");
		sbSql.append("\n                                     WHERE TAG_NO=A.TAG_NO                             ");
		sbSql.append("\n                                   ) = 'SOPHIA'                                        ");
		sbSql.append("\n                              THEN                                                     ");
		sbSql.append("\n                                   (                                                   ");
		sbSql.append("\n                                    SELECT MODEL                                       ");
		sbSql.append("\n                                      FROM RP_CLAIM_SOPHIA_USE                         ");
		sbSql.append("\n                                     WHERE TAG_NO=A.TAG_NO                             ");
		sbSql.append("\n                                   )                                                   ");
		sbSql.append("\n                              ELSE                                                     ");
		sbSql.append("\n                                   E.MODEL_NM                                          ");
		sbSql.append("\n                         END AS MODEL_NM                                               ");
		sbSql.append("\n                       , CASE WHEN (                                                   ");
		sbSql.append("\n                                    SELECT PRINT_ID                                    ");
		sbSql.append("\n                                      FROM RP_TAG_HEADER                               ");
		sbSql.append("\n                                     WHERE TAG_NO=A.TAG_NO                             ");
		sbSql.append("\n                                   ) = 'OV'                                            ");
		sbSql.append("\n                              THEN                                                     ");
		sbSql.append("\n                                   (                                                   ");
		sbSql.append("\n                                    SELECT MIS                                         ");
		sbSql.append("\n                                      FROM AL_RETURN                                   ");
		sbSql.append("\n                                     WHERE CLAIM_NO = A.CLAIM_NO                       ");
		sbSql.append("\n                                       AND DEALER_CD = A.DEALER_CD                     ");
		sbSql.append("\n                                   )                                                   ");
		sbSql.append("\n                              WHEN (                                                   ");
		sbSql.append("\n                                    SELECT PRINT_ID                                    ");
		sbSql.append("\n                                      FROM RP_TAG_HEADER                               ");
		sbSql.append("\n                                     WHERE TAG_NO=A.TAG_NO                             ");
		sbSql.append("\n                                   ) = 'SOPHIA'                                        ");
		sbSql.append("\n                              THEN                                                     ");
		sbSql.append("\n                                   (                                                   ");
		sbSql.append("\n                                    SELECT NB_MONTH_IN_SERVICE                         ");
		sbSql.append("\n                                      FROM RP_CLAIM_SOPHIA_USE                         ");
		sbSql.append("\n                                     WHERE TAG_NO=A.TAG_NO                             ");
		sbSql.append("\n                                   )                                                   ");
		sbSql.append("\n                              ELSE                                                     ");
		sbSql.append("\n                                   B.MIS                                               ");
		sbSql.append("\n                         END AS MIS                                                    ");
		sbSql.append("\n                       , B.DRV_DIST                                                    ");
		sbSql.append("\n                       , B.PIMOF                                                       ");
		sbSql.append("\n                       , A.SUPPLIER_CD                                                 ");
		// Supplier name by supplier code from TB_PROVIDE_INFO, as in InspectList.
		sbSql.append("\n                       , (                                                             ");
		sbSql.append("\n                          SELECT PROVIDE_NM                                            ");
		sbSql.append("\n                            FROM TB_PROVIDE_INFO                                       ");
		sbSql.append("\n                           WHERE A.SUPPLIER_CD =PROVIDE_CD                             ");
		sbSql.append("\n                         ) AS PROVIDE_NM                                               ");
		sbSql.append("\n                       , B.RECOMPENSE_DIV                                              ");
		sbSql.append("\n                       , B.SYM_NM  AS SYM_NM                                           ");
		sbSql.append("\n                       , B.CAUSE_NM AS CAUSE_NM                                        ");
		sbSql.append("\n                       , (                                                             ");
		sbSql.append("\n                          SELECT STATUS_DESC                                           ");
		sbSql.append("\n                            FROM RP_RESULT X                                           ");
		sbSql.append("\n                               , RP_STATUS Y                                           ");
		sbSql.append("\n                           WHERE X.AN_FLAG = 'T/S'                                     ");
		sbSql.append("\n                             AND A.TAG_NO= X.TAG_NO                                    ");
		sbSql.append("\n                             AND X.AN_RESULT =Y.STATUS_CD                              ");
		sbSql.append("\n                         ) AS RESULT_1                                                 ");
		sbSql.append("\n                       , (                                                             ");
		sbSql.append("\n                          SELECT AN_COMMENT                                            ");
		sbSql.append("\n                            FROM RP_RESULT X                                           ");
		sbSql.append("\n                           WHERE X.AN_FLAG = 'T/S'                                     ");
		sbSql.append("\n                             AND A.TAG_NO= X.TAG_NO                                    ");
		sbSql.append("\n                         ) AS AN_COMMENT1                                              ");
		sbSql.append("\n                       , (                                                             ");
		sbSql.append("\n                          SELECT X.CDATE                                               ");
		sbSql.append("\n                            FROM RP_RESULT X                                           ");
		sbSql.append("\n                           WHERE X.AN_FLAG = 'T/S'                                     ");
		sbSql.append("\n                             AND A.TAG_NO= X.TAG_NO                                    ");
		sbSql.append("\n                         ) AS RESULT_DATE1                                             ");
		// Counts all RP_FILE_ATTACH rows for the tag's 'T/S' stage, whatever their A_SEQ. A count
		// of 0 gives 'NO' and 1 or more gives 'YES'. The count is compared with the text '0',
		// which Oracle converts for the numeric comparison.
		sbSql.append("\n                       , CASE WHEN (                                                   ");
		sbSql.append("\n                                    SELECT COUNT(*)                                    ");
		sbSql.append("\n                                      FROM RP_FILE_ATTACH                              ");
		sbSql.append("\n                                     WHERE NO_1 = A.TAG_NO                             ");
		sbSql.append("\n                                       AND NO_2 = 'T/S'                                ");
		sbSql.append("\n                                   ) = '0'                                             ");
		sbSql.append("\n                              THEN                                                     ");
		sbSql.append("\n                                   'NO'                                                ");
		sbSql.append("\n                              ELSE                                                     ");
		sbSql.append("\n                                   'YES'                                               ");
		sbSql.append("\n                         END AS ATTACHMENT_1                                           ");
		sbSql.append("\n                       , (                                                             ");
		sbSql.append("\n                          SELECT STATUS_DESC                                           ");
		sbSql.append("\n                            FROM RP_RESULT X                                           ");
		sbSql.append("\n                               , RP_STATUS Y                                           ");
		sbSql.append("\n                           WHERE X.AN_FLAG = 'SUP'                                     ");
		sbSql.append("\n                             AND A.TAG_NO= X.TAG_NO                                    ");
		sbSql.append("\n                             AND X.AN_RESULT =Y.STATUS_CD                              ");
		sbSql.append("\n                         ) AS RESULT_2                                                 ");
		sbSql.append("\n                       , (                                                             ");
		sbSql.append("\n                          SELECT AN_COMMENT                                            ");
		sbSql.append("\n                            FROM RP_RESULT X                                           ");
		sbSql.append("\n                           WHERE X.AN_FLAG = 'SUP'                                     ");
		sbSql.append("\n                             AND A.TAG_NO= X.TAG_NO                                    ");
		sbSql.append("\n                         ) AS AN_COMMENT2                                              ");
		sbSql.append("\n                       , (                                                             ");
		// CDATE of the 'SUP' result. It is the second input of LEAD_TIME in the outer query.
		sbSql.append("\n                          SELECT X.CDATE                                               ");
		sbSql.append("\n                            FROM RP_RESULT X                                           ");
		sbSql.append("\n                           WHERE X.AN_FLAG = 'SUP'                                     ");
		sbSql.append("\n                             AND A.TAG_NO= X.TAG_NO                                    ");
		sbSql.append("\n                         ) AS RESULT_DATE2                                             ");
		// Attachment flag for the 'SUP' stage, counted the same way as for 'T/S'.
		sbSql.append("\n                       , CASE WHEN (                                                   ");
		sbSql.append("\n                                    SELECT COUNT(*)                                    ");
		sbSql.append("\n                                      FROM RP_FILE_ATTACH                              ");
		sbSql.append("\n                                     WHERE NO_1 = A.TAG_NO                             ");
		sbSql.append("\n                                       AND NO_2 = 'SUP'                                ");
		sbSql.append("\n                                   ) = '0'                                             ");
		sbSql.append("\n                              THEN                                                     ");
		sbSql.append("\n                                   'NO'                                                ");
		sbSql.append("\n                              ELSE                                                     ");
		sbSql.append("\n                                   'YES'                                               ");
		sbSql.append("\n                         END AS ATTACHMENT_2                                           ");
		sbSql.append("\n                       , (                                                             ");
		sbSql.append("\n                          SELECT STATUS_DESC                                           ");
		sbSql.append("\n                            FROM RP_RESULT X                                           ");
		sbSql.append("\n                               , RP_STATUS Y                                           ");
		sbSql.append("\n                           WHERE X.AN_FLAG = 'RSM1'                                    ");
		sbSql.append("\n                             AND A.TAG_NO= X.TAG_NO                                    ");
		sbSql.append("\n                             AND X.AN_RESULT =Y.STATUS_CD                              ");
		sbSql.append("\n                         ) AS RESULT_3                                                 ");
		sbSql.append("\n                       , (                                                             ");
		sbSql.append("\n                          SELECT AN_COMMENT                                            ");
		sbSql.append("\n                            FROM RP_RESULT X                                           ");
		sbSql.append("\n                           WHERE X.AN_FLAG = 'RSM1'                                    ");
		sbSql.append("\n                             AND A.TAG_NO= X.TAG_NO                                    ");
		sbSql.append("\n                         ) AS AN_COMMENT3                                              ");
		sbSql.append("\n                       , (                                                             ");
		// The 'RSM1' result date here and the 'SUP2' result date below are the two inputs of
		// LEAD_TIME_4.
		sbSql.append("\n                          SELECT X.CDATE                                               ");
		sbSql.append("\n                            FROM RP_RESULT X                                           ");
		sbSql.append("\n                           WHERE X.AN_FLAG = 'RSM1'                                    ");
		sbSql.append("\n                             AND A.TAG_NO= X.TAG_NO                                    ");
		sbSql.append("\n                         ) AS RESULT_DATE3                                             ");
		sbSql.append("\n                       , (                                                             ");
		sbSql.append("\n                          SELECT STATUS_DESC                                           ");
		sbSql.append("\n                            FROM RP_RESULT X                                           ");
		sbSql.append("\n                               , RP_STATUS Y                                           ");
		sbSql.append("\n                           WHERE X.AN_FLAG = 'SUP2'                                    ");
		sbSql.append("\n                             AND A.TAG_NO= X.TAG_NO                                    ");
		sbSql.append("\n                             AND X.AN_RESULT =Y.STATUS_CD                              ");
		sbSql.append("\n                         ) AS RESULT_4                                                 ");
		sbSql.append("\n                       , (                                                             ");
		sbSql.append("\n                          SELECT AN_COMMENT                                            ");
		sbSql.append("\n                            FROM RP_RESULT X                                           ");
		sbSql.append("\n                           WHERE X.AN_FLAG = 'SUP2'                                    ");
		sbSql.append("\n                             AND A.TAG_NO= X.TAG_NO                                    ");
		sbSql.append("\n                         ) AS AN_COMMENT4                                              ");
		sbSql.append("\n                       , (                                                             ");
		sbSql.append("\n                          SELECT X.CDATE                                               ");
		sbSql.append("\n                            FROM RP_RESULT X                                           ");
		sbSql.append("\n                           WHERE X.AN_FLAG = 'SUP2'                                    ");
		sbSql.append("\n                             AND A.TAG_NO= X.TAG_NO                                    ");
		sbSql.append("\n                         ) AS RESULT_DATE4                                             ");
		sbSql.append("\n                       , (                                                             ");
		sbSql.append("\n                          SELECT STATUS_DESC                                           ");
		sbSql.append("\n                            FROM RP_RESULT X                                           ");
		sbSql.append("\n                               , RP_STATUS Y                                           ");
		sbSql.append("\n                           WHERE X.AN_FLAG = 'RSM2'                                    ");
		sbSql.append("\n                             AND A.TAG_NO= X.TAG_NO                                    ");
		sbSql.append("\n                             AND X.AN_RESULT =Y.STATUS_CD                              ");
		sbSql.append("\n                         ) AS RESULT_5                                                 ");
		sbSql.append("\n                       , (                                                             ");
		sbSql.append("\n                          SELECT AN_COMMENT                                            ");
		sbSql.append("\n                            FROM RP_RESULT X                                           ");
		sbSql.append("\n                           WHERE X.AN_FLAG = 'RSM2'                                    ");
		sbSql.append("\n                             AND A.TAG_NO= X.TAG_NO                                    ");
		sbSql.append("\n                         ) AS AN_COMMENT5                                              ");
		sbSql.append("\n                       , (                                                             ");
		sbSql.append("\n                          SELECT X.CDATE                                               ");
		sbSql.append("\n                            FROM RP_RESULT X                                           ");
		sbSql.append("\n                           WHERE X.AN_FLAG = 'RSM2'                                    ");
		sbSql.append("\n                             AND A.TAG_NO= X.TAG_NO                                    ");
		sbSql.append("\n                         ) AS RESULT_DATE5                                             ");
		sbSql.append("\n                       , (                                                             ");
		sbSql.append("\n                          SELECT STATUS_DESC                                           ");
		sbSql.append("\n                            FROM RP_RESULT X                                           ");
		sbSql.append("\n                               , RP_STATUS Y                                           ");
		sbSql.append("\n                           WHERE X.AN_FLAG = 'SUP3'                                    ");
		sbSql.append("\n                             AND A.TAG_NO= X.TAG_NO                                    ");
		sbSql.append("\n                             AND X.AN_RESULT =Y.STATUS_CD                              ");
		sbSql.append("\n                         ) AS RESULT_6                                                 ");
		sbSql.append("\n                       , (                                                             ");
		sbSql.append("\n                          SELECT AN_COMMENT                                            ");
		sbSql.append("\n                            FROM RP_RESULT X                                           ");
		sbSql.append("\n                           WHERE X.AN_FLAG = 'SUP3'                                    ");
		sbSql.append("\n                             AND A.TAG_NO= X.TAG_NO                                    ");
		sbSql.append("\n                         ) AS AN_COMMENT6                                              ");
		sbSql.append("\n                       , (                                                             ");
		sbSql.append("\n                          SELECT X.CDATE                                               ");
		sbSql.append("\n                            FROM RP_RESULT X                                           ");
		sbSql.append("\n                           WHERE X.AN_FLAG = 'SUP3'                                    ");
		sbSql.append("\n                             AND A.TAG_NO= X.TAG_NO                                    ");
		sbSql.append("\n                         ) AS RESULT_DATE6                                             ");
		sbSql.append("\n                       , (                                                             ");
		sbSql.append("\n                          SELECT STATUS_DESC                                           ");
		sbSql.append("\n                            FROM RP_RESULT X                                           ");
		sbSql.append("\n                               , RP_STATUS Y                                           ");
		sbSql.append("\n                           WHERE X.AN_FLAG = 'RSM3'                                    ");
		sbSql.append("\n                             AND A.TAG_NO= X.TAG_NO                                    ");
		sbSql.append("\n                             AND X.AN_RESULT =Y.STATUS_CD                              ");
		sbSql.append("\n                         ) AS RESULT_7                                                 ");
		sbSql.append("\n                       , (                                                             ");
		sbSql.append("\n                          SELECT AN_COMMENT                                            ");
		sbSql.append("\n                            FROM RP_RESULT X                                           ");
		sbSql.append("\n                           WHERE X.AN_FLAG = 'RSM3'                                    ");
		sbSql.append("\n                             AND A.TAG_NO= X.TAG_NO                                    ");
		sbSql.append("\n                         ) AS AN_COMMENT7                                              ");
		sbSql.append("\n                       , (                                                             ");
		sbSql.append("\n                          SELECT X.CDATE                                               ");
		sbSql.append("\n                            FROM RP_RESULT X                                           ");
		sbSql.append("\n                           WHERE X.AN_FLAG = 'RSM3'                                    ");
		sbSql.append("\n                             AND A.TAG_NO= X.TAG_NO                                    ");
		sbSql.append("\n                         ) AS RESULT_DATE7                                             ");
		sbSql.append("\n                       , A.DESCRIPTION                                                 ");
		sbSql.append("\n                       , A.STATUS                                                      ");
		sbSql.append("\n                       , A.EDATE                                                       ");
		sbSql.append("\n                       , A.BL_1                                                        ");
		sbSql.append("\n                       , A.BL_2                                                        ");
		sbSql.append("\n                       , E.OFFLINE_DT                                                  ");
		// Same outer joins as InspectList: B on dealer and claim, E on VIN.
		sbSql.append("\n                    FROM RP_PART_HEADER A                                              ");
		sbSql.append("\n                       , TB_TOTAL_REPAIR B                                             ");
		sbSql.append("\n                       , TB_TOTAL_CAR E                                                ");
		sbSql.append("\n                   WHERE A.DEALER_CD = B.DEALER_CD(+)                                  ");
		sbSql.append("\n                     AND A.CLAIM_NO = B.CLAIM_NO(+)                                    ");
		sbSql.append("\n                     AND A.VIN = E.VIN(+)                                              ");
		// The same fifteen statuses as the other two list queries.
		sbSql.append("\n                     AND A.STATUS                                                      ");
		sbSql.append("\n                         IN                                                            ");
		sbSql.append("\n                         (                                                             ");
		sbSql.append("\n                           'ODR'                                                       ");
		sbSql.append("\n                         , 'TRD'                                                       ");
		sbSql.append("\n                         , 'WWI'                                                       ");
		sbSql.append("\n                         , 'TRA'                                                       ");
		sbSql.append("\n                         , 'TRO'                                                       ");
		sbSql.append("\n                         , 'WHO'                                                       ");
		sbSql.append("\n                         , 'PCK'                                                       ");
		sbSql.append("\n                         , 'OMI'                                                       ");
		sbSql.append("\n                         , 'OMB'                                                       ");
		sbSql.append("\n                         , 'OMD'                                                       ");
		sbSql.append("\n                         , 'OME'                                                       ");
		sbSql.append("\n                         , 'TRW'                                                       ");
		sbSql.append("\n                         , 'OMA'                                                       ");
		sbSql.append("\n                         , 'OMC'                                                       ");
		sbSql.append("\n                         , 'DIS'                                                       ");
		sbSql.append("\n                         )                                                             ");
		
		// Here the filters are appended in the order tags, VINs, dealer, part number, model,
		// claim, repair, MIS, supplier. params follows the same order because each value is added
		// together with its fragment.
		if(strTagNo != null && !"".equals(strTagNo)){
			strTagNo = "";
			for (int h=0; h<vecTag.size(); h++) {
				strTagNo = strTagNo + ",?";
				params.add(vecTag.elementAt(h));
			}
			strTagNo = strTagNo.substring(1,strTagNo.length());
			sbSql.append("\n                     AND  UPPER(A.TAG_NO) IN ( "+strTagNo+" )                      ");
		}
		
		// The VIN IN list is built the same way as the tag list and placed after it, so VIN values
		// follow the tag values in params.
		if(strVin != null && !strVin.equals("")) {
			strVin = "";
			for (int h=0; h<vecVin.size(); h++) {
				strVin = strVin + ",?";
				params.add(vecVin.elementAt(h));
			}
			strVin = strVin.substring(1,strVin.length());
			sbSql.append("\n                     AND  UPPER(A.VIN) IN ( "+strVin+" )                           ");
		}
				
		if(strDealerCode != null && !"".equals(strDealerCode)) {
			sbSql.append("\n                     AND A.DEALER_CD   =?                    ");
			params.add(strDealerCode);
		}
		
		if(strPfpNo != null && !"".equals(strPfpNo)) {
			sbSql.append("\n                     AND A.PFP_NO LIKE ?                         ");
			params.add(strPfpNo + "%");
		}
		
		if(strModel != null && !"".equals(strModel)) {
			sbSql.append("\n                     AND E.MODEL = ?                          ");
			params.add(strModel);
		}
				
		// If actionGubun and claim_from arrived empty, the defaults above fill both ends, so this
		// range is then always applied.
		if(strClaimFrom != null && !"".equals(strClaimFrom) && strClaimTo != null && !"".equals(strClaimTo)) {
			sbSql.append("\n                     AND A.CLAIM_DT BETWEEN ? AND ?   ");
			params.add(strClaimFrom);
			params.add(strClaimTo);
		}
		
		if(strRepairFrom != null && !"".equals(strRepairFrom) 
			&& strRepairTo != null && !"".equals(strRepairTo)) {
			sbSql.append("\n                     AND A.REPAIR_DT BETWEEN ? AND ? ");
			params.add(strRepairFrom);
			params.add(strRepairTo);
		}
				
		// Adds the B.MIS range when both ends are non-empty. This also drops rows that have no
		// repair data.
		if(strMisFrom != null && !"".equals(strMisFrom) 
			&& strMisFrom != null && !"".equals(strMisTo)) {
			sbSql.append("\n                     AND B.MIS BETWEEN ? AND ?                ");
			params.add(strMisFrom);
			params.add(strMisTo);
		}
		
		// Supplier filter through RP_PROVIDE_MAST, as in InspectList.
		if(strProvideCode != null && !"".equals(strProvideCode)) {
			sbSql.append("\n                     AND A.SUPPLIER_CD                                             ");
			sbSql.append("\n                         IN                                                        ");
			sbSql.append("\n                         (                                                         ");
			sbSql.append("\n                          SELECT PROVIDE_CD                                        ");
			sbSql.append("\n                            FROM RP_PROVIDE_MAST                                   ");
			sbSql.append("\n                           WHERE MAST_PROVIDE_CD = ?         "); 
			sbSql.append("\n                         )                                                         ");
			params.add(strProvideCode);
		} 		
		sbSql.append("\n                 )                                                                     ");
		sbSql.append("\n        )  AA                                                                          ");
		sbSql.append("\n  WHERE 1=1                                                                            ");
		
		// cond is compared with the labels set from strLangCode.
		if(strCond != null && !"".equals(strCond)){
			sbSql.append("\n    AND COND = ?                                                   ");
			params.add(strCond);
		}
		
		if(strArrFrom != null && !"".equals(strArrFrom) 
			 && strArrTo != null && !"".equals(strArrTo)) {
			sbSql.append("\n    AND ARR_DATE BETWEEN ? AND ?                ");
			params.add(strArrFrom);
			params.add(strArrTo);
		}
		
		// null when no filter was given.
		String[] args = params.isEmpty() ? null : params.toArray(new String[params.size()]);
		// 51 is the column count of the outer SELECT list.
		resultList = DAOSupport.executeQuery( "java:/jdbc/rpmsDS", sbSql.toString(), 51, args, "InspectListDao.InspectList_Excel" );
		
		return resultList;
	}
	
	/**
	 * 상세보기
	 */
	@SuppressWarnings("unchecked")
	public List<ArrayList<String>> detailList( CommonVO cvo ) throws DAOBaseException {
		// Loads one tag's detail in two steps. It first looks up the tag's dealer code and claim
		// number in RP_PART_HEADER, then runs the 28-column detail query keyed on all three. It
		// also stores attachList, attachList_detail and ndmsList in cvo, and returns only the
		// detail rows.
		logger.info("\nInspectListDAO ... detailList ...... start ");
		List<ArrayList<String>> resultList = null;
		// The tag number comes from the form map's d_tag_no field.
		Map formMap = ( Map )cvo.getValue( "formMap" );
		requestMap = (Map<String, Object>)cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		
		String strTagNo                      = Util.nullToString((String)formMap.get("d_tag_no"));
		String strDealerCode           = "";
		String strClaimNo                   = "";
		
		logger.info("\n InspectListDAO ... detailList ...... step 1"
				+ " \n    Tag No (form) : " + strTagNo
				+ "\n    Tag No (cvo)  : " + cvo.getStringValue("d_tag_no")
				);
		
		// When the form has no tag number, cvo's own d_tag_no value is used. The log above prints
		// both sources, showing which one applied.
		if (strTagNo == null || "".equals(strTagNo)) { strTagNo = cvo.getStringValue("d_tag_no"); }
		
		//Dealer 코드, Claim No 획득
		StringBuffer sbSqlSelectDealer = new StringBuffer();
		sbSqlSelectDealer.append("\n SELECT DEALER_CD                    ");
		sbSqlSelectDealer.append("\n      , CLAIM_NO                     ");
		sbSqlSelectDealer.append("\n   FROM RP_PART_HEADER               ");
		sbSqlSelectDealer.append("\n  WHERE TAG_NO = ?  ");
		
		String[] args = {strTagNo};
		// Returns two columns per row: DEALER_CD and CLAIM_NO for the tag.
		List<ArrayList<String>> rpResultList = DAOSupport.executeQuery( "java:/jdbc/rpmsDS", sbSqlSelectDealer.toString(), 2, args, "InspectListDao.detailList" );
		
		// If several header rows share the tag, the loop leaves the values of the last row
		// returned. With no row, both values stay empty strings and are bound as such below.
		for(int i=0 ; i<rpResultList.size() ; i++){
			strDealerCode  = rpResultList.get(i).get(0);
			strClaimNo = rpResultList.get(i).get(1);
		}
		
		logger.info("\n InspectListDAO ... detailList ...... step 2"
				+ " \n    Tag No : " + strTagNo
				+ "\n    Dealer : " + strDealerCode
				+ "\n    Claim  : " + strClaimNo 
				);
		
		// The order matches the three placeholders at the end of both the detail query and the
		// attached-file URL query: tag, dealer, claim.
		String[] detailArgs = {strTagNo, strDealerCode, strClaimNo};
		
		StringBuffer sbSql = new StringBuffer();
		sbSql.append("\n SELECT A.TAG_NO                                 ");
		sbSql.append("\n      , A.CLAIM_NO                               "); 
		sbSql.append("\n      , A.VIN                                    "); 
		// MODEL_NM uses the PRINT_ID switch. In this query B is TB_TOTAL_CAR and h is
		// TB_TOTAL_REPAIR, the reverse of what B means in the list queries, so the fallback here
		// is the car table's MODEL_NM.
		sbSql.append("\n      , CASE WHEN (                              "); 
		sbSql.append("\n                   SELECT PRINT_ID               "); 
		sbSql.append("\n                     FROM RP_TAG_HEADER          "); 
		sbSql.append("\n                    WHERE TAG_NO=A.TAG_NO        "); 
		sbSql.append("\n                  ) = 'OV'                       "); 
		sbSql.append("\n             THEN                                "); 
		sbSql.append("\n                  (                              "); 
		sbSql.append("\n                   SELECT MODEL                  "); 
		sbSql.append("\n                     FROM AL_RETURN              "); 
		sbSql.append("\n                    WHERE CLAIM_NO=A.CLAIM_NO    "); 
		sbSql.append("\n                      AND DEALER_CD=A.DEALER_CD  "); 
		sbSql.append("\n                  )                              "); 
		sbSql.append("\n             WHEN (                              "); 
		sbSql.append("\n                   SELECT PRINT_ID               ");
		sbSql.append("\n                     FROM RP_TAG_HEADER          "); 
		sbSql.append("\n                    WHERE TAG_NO=A.TAG_NO        "); 
		sbSql.append("\n                  ) = 'SOPHIA'                   "); 
		sbSql.append("\n             THEN                                "); 
		sbSql.append("\n                  (                              ");
		sbSql.append("\n                   SELECT MODEL                  "); 
		sbSql.append("\n                     FROM RP_CLAIM_SOPHIA_USE    "); 
		sbSql.append("\n                    WHERE TAG_NO=A.TAG_NO        "); 
		sbSql.append("\n                  )                              "); 
		sbSql.append("\n             ELSE                                "); 
		sbSql.append("\n                  B.MODEL_NM                     ");
		sbSql.append("\n        END AS MODEL_NM                          ");
		// The engine form and number are concatenated into one unnamed column, so 'AB' and '123'
		// give 'AB123'. Oracle's || treats a NULL side as empty, so one missing part still yields
		// the other.
		sbSql.append("\n      , B.ENG_FORM || B.ENG_NO                   ");
		sbSql.append("\n      , B.TM_NO                                  ");
		// OFFLINE_DT is AL_RETURN.OFFLINE_DT for 'OV', DATE_PROD_VEH for 'SOPHIA', and otherwise
		// the car table's OFFLINE_DT.
		sbSql.append("\n      , CASE WHEN (                              ");
		sbSql.append("\n                   SELECT PRINT_ID               ");
		sbSql.append("\n                     from RP_TAG_HEADER          ");
		sbSql.append("\n                    WHERE TAG_NO=A.TAG_NO        ");             
		sbSql.append("\n                  ) = 'OV'                       ");
		sbSql.append("\n             THEN                                ");
		sbSql.append("\n                  (                              ");
		sbSql.append("\n                   SELECT OFFLINE_DT             ");
		sbSql.append("\n                     from AL_RETURN              ");
		sbSql.append("\n                    WHERE CLAIM_NO=A.CLAIM_NO    ");
		sbSql.append("\n                      AND DEALER_CD=A.DEALER_CD  "); 
		sbSql.append("\n                  )                              ");
		sbSql.append("\n             WHEN (                              ");
		sbSql.append("\n                   SELECT PRINT_ID               ");
		sbSql.append("\n                     from RP_TAG_HEADER          ");
		sbSql.append("\n                    WHERE TAG_NO=A.TAG_NO        ");
		sbSql.append("\n                  ) = 'SOPHIA'                   ");
		sbSql.append("\n             THEN                                ");
		sbSql.append("\n                  (                              ");
		sbSql.append("\n                   SELECT DATE_PROD_VEH          "); 
		sbSql.append("\n                     from RP_CLAIM_SOPHIA_USE    "); 
		sbSql.append("\n                    WHERE TAG_NO=A.TAG_NO        ");
		sbSql.append("\n                  )                              ");
		sbSql.append("\n             ELSE                                ");
		sbSql.append("\n                  B.OFFLINE_DT                   ");
		sbSql.append("\n        END AS OFFLINE_DT                        ");
		sbSql.append("\n      , B.SALE_DT                                ");
		// MIS falls back to h.mis from TB_TOTAL_REPAIR, which is aliased h in this query.
		sbSql.append("\n      , CASE WHEN (                              "); 
		sbSql.append("\n                   SELECT PRINT_ID               "); 
		sbSql.append("\n                     from RP_TAG_HEADER          ");
		sbSql.append("\n                    WHERE TAG_NO=A.TAG_NO        "); 
		sbSql.append("\n                  ) = 'OV'                       "); 
		sbSql.append("\n             THEN                                "); 
		sbSql.append("\n                  (                              ");
		sbSql.append("\n                   SELECT MIS                    "); 
		sbSql.append("\n                     FROM AL_RETURN              "); 
		sbSql.append("\n                    WHERE CLAIM_NO=A.CLAIM_NO    "); 
		sbSql.append("\n                      AND DEALER_CD=A.DEALER_CD  "); 
		sbSql.append("\n                  )                              "); 
		sbSql.append("\n             WHEN (                              ");
		sbSql.append("\n                   SELECT PRINT_ID               ");
		sbSql.append("\n                     from RP_TAG_HEADER          "); 
		sbSql.append("\n                    WHERE TAG_NO=A.TAG_NO        "); 
		sbSql.append("\n                  ) = 'SOPHIA'                   "); 
		sbSql.append("\n             THEN                                ");
		sbSql.append("\n                  (                              ");
		sbSql.append("\n                   SELECT NB_MONTH_IN_SERVICE    ");
		sbSql.append("\n                     from RP_CLAIM_SOPHIA_USE    "); 
		sbSql.append("\n                    WHERE TAG_NO=A.TAG_NO        "); 
		sbSql.append("\n                  )                              "); 
		sbSql.append("\n             ELSE                                "); 
		sbSql.append("\n                  h.mis                          ");
		sbSql.append("\n        END AS MIS                               ");
		sbSql.append("\n      , A.SUPPLIER_CD                            ");
		sbSql.append("\n      , E.PROVIDE_NM                             ");
		sbSql.append("\n      , A.DEALER_CD                              "); 
		sbSql.append("\n      , F.BRANCH_OFFICE_NM                       ");
		sbSql.append("\n      , A.WORK_USER                              "); 
		sbSql.append("\n      , A.BL_DT_1                                "); 
		sbSql.append("\n      , A.BL_DT_2                                "); 
		sbSql.append("\n      , D.WH_INDATE                              ");
		sbSql.append("\n      , A.BL_1                                   ");
		sbSql.append("\n      , A.BL_2                                   ");
		// PFP_NO and PART_NM follow the list queries, except that the fallback part name is the
		// largest PART_NM in TB_PART_INFO for A.PFP_NO. MAX keeps that subquery to one row.
		sbSql.append("\n      , CASE WHEN (                              ");
		sbSql.append("\n                   SELECT PRINT_ID               "); 
		sbSql.append("\n                     FROM RP_TAG_HEADER          ");
		sbSql.append("\n                    WHERE TAG_NO=A.TAG_NO        "); 
		sbSql.append("\n                  ) = 'SOPHIA'                   "); 
		sbSql.append("\n             THEN                                "); 
		sbSql.append("\n                  (                              ");
		sbSql.append("\n                   SELECT CODE_NITG              ");
		sbSql.append("\n                     FROM RP_CLAIM_SOPHIA_USE    ");
		sbSql.append("\n                    WHERE NUM_RO=A.CLAIM_NO      ");
		sbSql.append("\n                      AND NUM_DEALER=A.DEALER_CD ");
		sbSql.append("\n                  )                              ");
		sbSql.append("\n             ELSE                                ");
		sbSql.append("\n                  A.PFP_NO                       ");
		sbSql.append("\n        END AS PFP_NO                            ");
		sbSql.append("\n      , CASE WHEN (                              ");
		sbSql.append("\n                   SELECT PRINT_ID               ");
		sbSql.append("\n                     FROM RP_TAG_HEADER          ");
		sbSql.append("\n                    WHERE TAG_NO=A.TAG_NO        ");
		sbSql.append("\n                  ) = 'OV'                       ");
		sbSql.append("\n             THEN                                ");
		sbSql.append("\n                  (                              ");
		sbSql.append("\n                   SELECT LAB_NITG               ");
		sbSql.append("\n                     FROM AL_RETURN              ");
		sbSql.append("\n                    WHERE CLAIM_NO=A.CLAIM_NO    ");
		sbSql.append("\n                      AND DEALER_CD=A.DEALER_CD  ");
		sbSql.append("\n                  )                              ");
		sbSql.append("\n             WHEN (                              ");
		sbSql.append("\n                   SELECT PRINT_ID               ");
		sbSql.append("\n                     FROM RP_TAG_HEADER          ");
		sbSql.append("\n                    WHERE TAG_NO=A.TAG_NO        ");
		sbSql.append("\n                  ) = 'SOPHIA'                   ");
		sbSql.append("\n             THEN                                ");
		sbSql.append("\n                  (                              ");
		sbSql.append("\n                   SELECT LAB_NITG               ");
		sbSql.append("\n                     FROM RP_CLAIM_SOPHIA_USE    ");
		sbSql.append("\n                    WHERE TAG_NO=A.TAG_NO        ");
		sbSql.append("\n                  )                              ");
		sbSql.append("\n             ELSE                                ");
		sbSql.append("\n                  (                              ");
		sbSql.append("\n                   SELECT MAX(PART_NM)           ");
		sbSql.append("\n                     FROM TB_PART_INFO           ");
		sbSql.append("\n                    WHERE A.PFP_NO = PART_NO(+)  ");
		sbSql.append("\n                  )                              ");
		sbSql.append("\n        END AS PART_NM                           ");
		sbSql.append("\n      , A.PARTS_COUNT                            ");
		sbSql.append("\n      , B.IAS_FLAG                               ");
		sbSql.append("\n      , A.REPAIR_DT                              ");
		// CLAIM_DESC is AL_RETURN.CAUSE for 'OV', DIAGNOSTIC_REP for 'SOPHIA', and otherwise the
		// repair table's CLAIM_DESC.
		sbSql.append("\n      , CASE WHEN (                              ");
		sbSql.append("\n                   SELECT PRINT_ID               ");
		sbSql.append("\n                     FROM RP_TAG_HEADER          ");
		sbSql.append("\n                    WHERE TAG_NO=A.TAG_NO        ");
		sbSql.append("\n                  ) = 'OV'                       ");
		sbSql.append("\n             THEN                                ");
		sbSql.append("\n                  (                              ");
		sbSql.append("\n                   SELECT CAUSE                  ");
		sbSql.append("\n                     FROM AL_RETURN              ");
		sbSql.append("\n                    WHERE CLAIM_NO=A.CLAIM_NO    ");
		sbSql.append("\n                      AND DEALER_CD=A.DEALER_CD  ");
		sbSql.append("\n                  )                              ");
		sbSql.append("\n             WHEN (                              ");
		sbSql.append("\n                   SELECT PRINT_ID               ");
		sbSql.append("\n                     FROM RP_TAG_HEADER          ");
		sbSql.append("\n                    WHERE TAG_NO=A.TAG_NO        ");
		sbSql.append("\n                  ) = 'SOPHIA'                   ");
		sbSql.append("\n             THEN                                ");
		sbSql.append("\n                  (                              ");
		sbSql.append("\n                   SELECT DIAGNOSTIC_REP         ");
		sbSql.append("\n                     FROM RP_CLAIM_SOPHIA_USE    ");
		sbSql.append("\n                    WHERE TAG_NO=A.TAG_NO        ");
		sbSql.append("\n                  )                              ");
		sbSql.append("\n             ELSE                                ");
		sbSql.append("\n                  h.CLAIM_DESC                   ");
		sbSql.append("\n        END AS CLAIM_DESC                        ");
		sbSql.append("\n      , D.WH_POS                                 ");
		sbSql.append("\n      , H.DRV_DIST                               ");
		// 분석 피드백 결과
		sbSql.append("\n      , (                                        ");
		sbSql.append("\n         SELECT LUP_QC                           ");
		sbSql.append("\n           FROM RP_RETURN                        ");
		sbSql.append("\n          WHERE A.TAG_NO = TAG_NO                ");
		sbSql.append("\n        ) AS LUP_QC                              ");
		// All five lookups are outer joins, so the header row is returned even when car,
		// warehouse, supplier, dealer or repair data is missing. D, the RP_WH_LIST row, is matched
		// on dealer and claim.
		sbSql.append("\n  FROM RP_PART_HEADER A                          ");
		sbSql.append("\n     , TB_TOTAL_CAR B                            ");
		sbSql.append("\n     , RP_WH_LIST D                              ");
		sbSql.append("\n     , TB_PROVIDE_INFO E                         ");
		sbSql.append("\n     , TB_DEALER_INFO F                          ");
		sbSql.append("\n     , TB_TOTAL_REPAIR h                         ");
		sbSql.append("\n WHERE A.VIN = B.VIN(+)                          "); 
		sbSql.append("\n   AND A.DEALER_CD = D.DEALER_CD(+)              ");
		sbSql.append("\n   AND A.CLAIM_NO = D.CLAIM_NO(+)                ");
		sbSql.append("\n   AND A.SUPPLIER_CD = E.PROVIDE_CD(+)           ");
		sbSql.append("\n   AND A.DEALER_CD = F.DEALER_CD(+)              ");
		sbSql.append("\n   and a.dealer_cd = h.dealer_cd(+)              ");
		sbSql.append("\n   and a.claim_no = h.claim_no(+)                ");
		// The tag, dealer and claim must all match the header row found in the first step.
		sbSql.append("\n   AND A.TAG_NO = ?             "); 
		sbSql.append("\n   AND A.DEALER_CD = ?      ");
		sbSql.append("\n   AND A.CLAIM_NO = ?          ");

		// 28 equals the detail columns, counting the unnamed engine column.
		resultList = DAOSupport.executeQuery( "java:/jdbc/rpmsDS", sbSql.toString(), 28, detailArgs, "InspectListDao.detailList" );
		
		//파일
		StringBuffer sbSql2 = new StringBuffer();
		sbSql2.append("\n SELECT A_NAME                                ");
		sbSql2.append("\n      , F_NAME                                ");
		sbSql2.append("\n      , R_NAME                                ");
		sbSql2.append("\n   FROM TWINS_FILE_ATTACH                     ");
		// Oracle reads SUBSTR from position 0 as from position 1, so this compares the first 15
		// characters of A_NAME with the tag number. A tag longer than 15 characters can match no
		// row.
		sbSql2.append("\n  WHERE SUBSTR(A_NAME,0,15)=?  ");
		
		// args still holds only the tag number from the first lookup, which matches this query's
		// single placeholder.
		List<ArrayList<String>> attachList = DAOSupport.executeQuery( "java:/jdbc/rpmsDS", sbSql2.toString(), 3, args, "InspectListDao.detailList" );
		
		cvo.setValue("attachList", attachList);
		
		// The same statement runs a second time with the same argument, and the result is stored
		// under a second cvo key.
		List<ArrayList<String>> attachList_detail = DAOSupport.executeQuery( "java:/jdbc/rpmsDS", sbSql2.toString(), 3, args, "InspectListDao.detailList" );
		
		cvo.setValue("attachList_detail", attachList_detail);
				
		//NDMS 첨부파일
		StringBuffer sbSql5 = new StringBuffer();
		// Spaces in FILE_URL become %20, so "a b.pdf" becomes "a%20b.pdf". Other characters are
		// left as stored.
		sbSql5.append("\n select replace(FILE_URL,' ','%20')        ");
		sbSql5.append("\n   from Vw_CLAIM_ATTACHED_FILES_IF B       ");
		sbSql5.append("\n      , RP_PART_HEADER A                   ");
		// The view's claim number carries a leading C: claim 12345 in RP_PART_HEADER matches
		// 'C12345' in the view, and WARR_IF_CD must equal the dealer code.
		sbSql5.append("\n  WHERE B.claim_no = 'C'||a.CLAIM_NO       ");
		sbSql5.append("\n    AND B.WARR_IF_CD = A.DEALER_CD         ");
		sbSql5.append("\n    AND a.tag_no =?          ");
		sbSql5.append("\n    AND a.dealer_cd =?  ");
		sbSql5.append("\n    AND a.claim_no =?      ");
		
		// One URL column per row, bound with the same tag, dealer and claim as the detail query.
		List<ArrayList<String>> ndmsList = DAOSupport.executeQuery( "java:/jdbc/rpmsDS", sbSql5.toString(), 1, detailArgs, "InspectListDao.detailList" );

		cvo.setValue("ndmsList", ndmsList);
		
		return resultList;
	}
	
	/**
	 * PFP리스트
	 */
	@SuppressWarnings("unchecked")
	public List<ArrayList<String>> pfpList( CommonVO cvo ) throws DAOBaseException {
		// Returns the part lines of one tag. It does the same tag-to-dealer-and-claim lookup as
		// detailList, then reads the RP_PART_DETAIL rows for that claim, each with a part number
		// and a part name.
		logger.info("\nInspectListDAO ... pfpList ...... start ");
		List<ArrayList<String>> resultList = null;
		Map formMap = ( Map )cvo.getValue( "formMap" );
		requestMap = (Map<String, Object>)cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		
		String strDealerCode  = "";
		String strClaimNo   = "";
		
		String strTagNo = Util.nullToString((String)formMap.get("d_tag_no"));
	
		// Same fallback to cvo's d_tag_no as in detailList when the form has no tag number.
		if (strTagNo == null || strTagNo.equals("")) { strTagNo = cvo.getStringValue("d_tag_no"); }
		
		logger.info("\n InspectListDAO ... pfpList ...... step 1"
				+ " \n    Tag No (form): " + Util.nullToString((String)formMap.get("d_tag_no"))
				+ "\n    Tag No (cvo) : " + cvo.getStringValue("d_tag_no")
				);
		
		//Dealer 코드, Claim No 획득
		StringBuffer sbSqlSelectDeler = new StringBuffer();
		sbSqlSelectDeler.append("\n SELECT DEALER_CD       ");
		sbSqlSelectDeler.append("\n      , CLAIM_NO        ");
		sbSqlSelectDeler.append("\n   FROM RP_PART_HEADER  ");
		sbSqlSelectDeler.append("\n  WHERE TAG_NO = ?      ");
		
		String[] strParDealer = {strTagNo};
		
		List<ArrayList<String>> rpResultList = DAOSupport.executeQuery( "java:/jdbc/rpmsDS", sbSqlSelectDeler.toString(), 2, strParDealer, "InspectListDao.pfpList" );
		
		// Keeps the last header row's dealer and claim, as detailList does.
		for(int i=0 ; i<rpResultList.size() ; i++){
			strDealerCode  = rpResultList.get(i).get(0);
			strClaimNo = rpResultList.get(i).get(1);
		}
		
		StringBuffer sbSql = new StringBuffer();
		// For a 'SOPHIA' tag every line shows the same CODE_NITG, looked up by claim and dealer.
		// Other tags show the line's own B.PARTS_NO.
		sbSql.append("\n SELECT CASE WHEN (                              ");
		sbSql.append("\n                   SELECT PRINT_ID               ");
		sbSql.append("\n                     FROM RP_TAG_HEADER          ");
		sbSql.append("\n                    WHERE TAG_NO=A.TAG_NO        ");
		sbSql.append("\n                  ) = 'SOPHIA'                   ");
		sbSql.append("\n             THEN                                ");
		sbSql.append("\n                  (                              ");
		sbSql.append("\n                   SELECT CODE_NITG              ");
		sbSql.append("\n                     FROM RP_CLAIM_SOPHIA_USE    "); 
		sbSql.append("\n                    WHERE NUM_RO=A.CLAIM_NO      "); 
		sbSql.append("\n                      AND NUM_DEALER=A.DEALER_CD "); 
		sbSql.append("\n                  )                              ");
		sbSql.append("\n             ELSE                                ");
		sbSql.append("\n                  B.PARTS_NO                     "); 
		sbSql.append("\n        END AS PARTS_NO                          ");
		// Part name: LAB_NITG for 'OV' or 'SOPHIA' tags, otherwise the largest PART_NM that
		// TB_PART_INFO lists for the line's part number.
		sbSql.append("\n      , CASE WHEN (                              ");
		sbSql.append("\n                   SELECT PRINT_ID               ");
		sbSql.append("\n                     FROM RP_TAG_HEADER          ");
		sbSql.append("\n                     WHERE TAG_NO=A.TAG_NO       "); 
		sbSql.append("\n                  ) = 'OV'                       ");
		sbSql.append("\n             THEN                                ");
		sbSql.append("\n                  (                              "); 
		sbSql.append("\n                   SELECT LAB_NITG               ");
		sbSql.append("\n                     FROM AL_RETURN              ");
		sbSql.append("\n                    WHERE CLAIM_NO=A.CLAIM_NO    ");
		sbSql.append("\n                      AND DEALER_CD=A.DEALER_CD  ");
		sbSql.append("\n                  )                              "); 
		sbSql.append("\n             WHEN (                              ");
		sbSql.append("\n                   SELECT PRINT_ID               ");
		sbSql.append("\n                     FROM RP_TAG_HEADER          ");
		sbSql.append("\n                    WHERE TAG_NO=A.TAG_NO        ");
		sbSql.append("\n                  ) = 'SOPHIA'                   ");
		sbSql.append("\n             THEN                                ");
		sbSql.append("\n                  (                              ");
		sbSql.append("\n                   SELECT LAB_NITG               "); 
		sbSql.append("\n                     FROM RP_CLAIM_SOPHIA_USE    "); 
		sbSql.append("\n                    WHERE TAG_NO=A.TAG_NO        ");
		sbSql.append("\n                  )                              ");
		sbSql.append("\n             ELSE                                ");
		sbSql.append("\n                  (                              ");
		sbSql.append("\n                   SELECT MAX(PART_NM)           ");
		sbSql.append("\n                     FROM TB_PART_INFO           ");
		sbSql.append("\n                    WHERE B.PARTS_NO = PART_NO   ");
		sbSql.append("\n                  )                              ");
		sbSql.append("\n       END AS PART_NM                            ");
		// An inner join: a claim with no RP_PART_DETAIL lines returns an empty list, and each
		// detail line gives one row.
		sbSql.append("\n  FROM RP_PART_HEADER A                          ");
		sbSql.append("\n     , RP_PART_DETAIL B                          ");
		sbSql.append("\n WHERE A.DEALER_CD = B.DEALER_CD                 ");
		sbSql.append("\n   AND A.CLAIM_NO = B.CLAIM_NO                   ");
		sbSql.append("\n   AND A.TAG_NO  =  ?                            ");
		sbSql.append("\n   AND a.dealer_cd = ?                           "); 
		sbSql.append("\n   AND a.claim_no = ?                            ");

		// The order matches the tag, dealer and claim placeholders.
		String[] args = new String[3];
		args[0] = strTagNo;
		args[1] = strDealerCode;
		args[2] = strClaimNo;

		resultList = DAOSupport.executeQuery( "java:/jdbc/rpmsDS", sbSql.toString(), 2, args, "InspectListDao.pfpList" );
		
		return resultList;
	}
	
	/**
	 * 검사결과 조회
	 */
	public List resultRead( CommonVO cvo ) throws DAOBaseException {
		// Reads the RP_RESULT rows for one tag and analysis flag, six columns each, using the
		// request map values tag_no and an_flag. Unlike the other queries here, it calls the
		// four-argument executeQuery, with no label.
		List resultList                          = null;
		requestMap = (Map<String, Object>)cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		
		String tag_no                       = Util.nullToString((String)requestMap.get("tag_no"));
		String an_flag                  = Util.nullToString((String)requestMap.get("an_flag"));

		StringBuffer sbSql = new StringBuffer();
		sbSql.append("\n 	SELECT TAG_NO, AN_FLAG, AN_PFP, REOCCUR_FLAG, AN_RESULT, AN_COMMENT		  ");
		sbSql.append("\n 	FROM RP_RESULT																	  ");
		sbSql.append("\n 	WHERE TAG_NO = ?	  															  ");
		sbSql.append("\n 	AND AN_FLAG = ?																	  ");
		
		String[] args = new String[2];
		args[0] = tag_no;
		args[1] = an_flag;
		
		resultList = DAOSupport.executeQuery("java:/jdbc/rpmsDS", sbSql.toString(), 6, args);
		
		return resultList;
	}
	
	/**
	 * 검사결과 insert &  update
	 */
	public int insertResult( CommonVO cvo ) throws DAOBaseException {
		// Saves one analysis stage for a tag. It checks whether RP_RESULT already has a row for
		// the tag and stage, inserts or updates accordingly, sets msg in cvo, then deletes the
		// attachment records the form marked for removal. The form field idx selects both the
		// stage flag and the indexed fields that are read.
		logger.info("\nInspectListDAO ... insertResult ...... start ");
		int retVal                              = 0;
		int iUpdateQty               = 0;
		// The field now holds the form map, not the request map, so every value below comes from a
		// form field.
		requestMap                         = (Map<String, Object>)cvo.getValue("formMap");
		UserInfo userinfo                 = (UserInfo) cvo.getValue( "user_info" );
		String strIndex                     = Util.nullToString((String)requestMap.get("idx"));
		String strTagNo                  = Util.nullToString((String)requestMap.get("tag_no"));
		String strDealerCode       = Util.nullToString((String)requestMap.get("dealer_cd"));
		String strClaimNo              = Util.nullToString((String)requestMap.get("claim_no"));
		// idx must be a decimal index inside Constants.ANALYSIS. An empty or non-numeric idx makes
		// Integer.parseInt throw NumberFormatException, and an out-of-range one throws
		// ArrayIndexOutOfBoundsException, before any SQL runs.
		String strAnalyzeFlag        = Constants.ANALYSIS[Integer.parseInt(strIndex)];
		// The stage fields carry the index as a suffix: idx 2 reads AN_PFP_2, REOCCUR_FLAG_2,
		// AN_RESULT_2 and AN_COMMENT_2.
		String strAnalyzePfp           = Util.nullToString((String)requestMap.get("AN_PFP_" + strIndex));
		String strReOccurFlag        = Util.nullToString((String)requestMap.get("REOCCUR_FLAG_" + strIndex));
		String strAnalyzeResult     = Util.nullToString((String)requestMap.get("AN_RESULT_" + strIndex));
		String strAnalyzeComment = Util.nullToString((String)requestMap.get("AN_COMMENT_" + strIndex));
		String strTagSame               = Util.nullToString((String)requestMap.get("tagSame"));
		String strAnalyzeComment2  = "";
		
		// The comment passes through Common.qMark before storage. If that throws, the exception is
		// dropped and strAnalyzeComment2 keeps its empty initial value, which is then written as
		// AN_COMMENT.
		try {
			strAnalyzeComment2 = Common.qMark(strAnalyzeComment);
		} catch (Exception ex) {
			ex.getMessage();
		}
		
		logger.info("\nInspectListDAO ... insertResult ...... Parameter \n"
				+ "    Index           : " + strIndex + "\n"
				+ "    Tag No          : " + strTagNo + "\n"
				+ "    Dealer          : " + strDealerCode + "\n"
				+ "    Claim           : " + strClaimNo + "\n"
				+ "    Anaylize Type   : " + strAnalyzeFlag + "\n"
				+ "    Anaylize Result : " + strAnalyzeResult
				);
		
		
		//DB내 결과 존재여부 확인
		StringBuffer sbSqlCount= new StringBuffer();
		// This count decides between insert and update for the key TAG_NO plus AN_FLAG. The list
		// queries read each stage through scalar subqueries that expect at most one such row.
		sbSqlCount.append("\n SELECT COUNT(1) AS CNT  ");
		sbSqlCount.append("\n   FROM RP_RESULT        ");
		sbSqlCount.append("\n  WHERE TAG_NO = ?       ");
		sbSqlCount.append("\n    AND AN_FLAG = ?      ");
		String[] strParam = new String[2];
		strParam[0]                       = strTagNo;
		strParam[1]                       = strAnalyzeFlag;
		List<ArrayList<String>> listAnalCount = DAOSupport.executeQuery( "java:/jdbc/rpmsDS", sbSqlCount.toString(), 1, strParam, "InspectListDao.insertResult" );
		
		//insert
		if (Integer.parseInt(listAnalCount.get(0).get(0)) == 0) {
			// Insert path: CDATE and EDATE both get today's date as YYYYMMDD text, and EUSER gets
			// the id of the user in user_info.
			StringBuffer sbSqlinsert = new StringBuffer();
			sbSqlinsert.append("\n INSERT INTO RP_RESULT          ");
			sbSqlinsert.append("\n (                              ");
			sbSqlinsert.append("\n   TAG_NO                       ");
			sbSqlinsert.append("\n , AN_FLAG                      ");
			sbSqlinsert.append("\n , DEALER_CD                    ");
			sbSqlinsert.append("\n , CLAIM_NO                     ");
			sbSqlinsert.append("\n , AN_PFP                       ");
			sbSqlinsert.append("\n , REOCCUR_FLAG                 ");
			sbSqlinsert.append("\n , AN_RESULT                    ");
			sbSqlinsert.append("\n , AN_COMMENT                   ");
			sbSqlinsert.append("\n , CDATE                        ");
			sbSqlinsert.append("\n , EDATE                        ");
			sbSqlinsert.append("\n , EUSER                        ");
			sbSqlinsert.append("\n , SAME_TAG_NO                  ");
			sbSqlinsert.append("\n )                              ");
			sbSqlinsert.append("\n VALUES                         ");
			sbSqlinsert.append("\n (                              ");
			sbSqlinsert.append("\n   ?                            ");
			sbSqlinsert.append("\n , ?                            ");
			sbSqlinsert.append("\n , ?                            ");
			sbSqlinsert.append("\n , ?                            ");
			sbSqlinsert.append("\n , ?                            ");
			sbSqlinsert.append("\n , ?                            ");
			sbSqlinsert.append("\n , ?                            ");
			sbSqlinsert.append("\n , ?                            ");
			sbSqlinsert.append("\n , TO_CHAR(SYSDATE,'YYYYMMDD')  ");
			sbSqlinsert.append("\n , TO_CHAR(SYSDATE,'YYYYMMDD')  ");
			sbSqlinsert.append("\n , ?                            ");
			sbSqlinsert.append("\n , ?                            ");
			sbSqlinsert.append("\n )                              ");
			
			// Ten binds for the ten placeholders, in column order: tag, flag, dealer, claim, PFP,
			// reoccur flag, result, processed comment, user id, same-tag number.
			String[] strParamInsert = new String[10];
			strParamInsert[0]               = strTagNo;
			strParamInsert[1]               = strAnalyzeFlag;
			strParamInsert[2]               = strDealerCode;
			strParamInsert[3]               = strClaimNo;
			strParamInsert[4]               = strAnalyzePfp;
			strParamInsert[5]               = strReOccurFlag;
			strParamInsert[6]               = strAnalyzeResult;
			strParamInsert[7]               = strAnalyzeComment2;
			strParamInsert[8]               = userinfo.getUserID();
			strParamInsert[9]               = strTagSame;
			
			iUpdateQty = DAOSupport.executeUpdate("java:/jdbc/rpmsDS", sbSqlinsert.toString(), strParamInsert);
			
			// msg shows which path ran; the update path sets a different text.
			cvo.setValue("msg", "분석결과가 생성되었습니다.");
			
			retVal = iUpdateQty;
		}
		else{//update
			// Update path: CDATE keeps its first-inserted value, while EDATE and EUSER record the
			// latest change. TAG_NO and AN_FLAG are set to the same values they are matched on.
			StringBuffer sbSqlupdate = new StringBuffer();
			sbSqlupdate.append("\n UPDATE RP_RESULT                            ");
			sbSqlupdate.append("\n    SET TAG_NO = ?                           ");
			sbSqlupdate.append("\n      , AN_FLAG = ?                          ");
			sbSqlupdate.append("\n      , DEALER_CD = ?                        ");
			sbSqlupdate.append("\n      , CLAIM_NO = ?                         ");
			sbSqlupdate.append("\n      , AN_PFP = ?                           ");
			sbSqlupdate.append("\n      , REOCCUR_FLAG = ?                     ");
			sbSqlupdate.append("\n      , AN_RESULT = ?                        ");
			sbSqlupdate.append("\n      , AN_COMMENT = ?                       ");
			sbSqlupdate.append("\n      , EDATE = TO_CHAR(SYSDATE,'YYYYMMDD')  ");
			sbSqlupdate.append("\n      , EUSER = ?                            ");
			sbSqlupdate.append("\n      , SAME_TAG_NO = ?                      ");
			sbSqlupdate.append("\n  WHERE TAG_NO = ?                           ");
			sbSqlupdate.append("\n    AND AN_FLAG = ?                          ");
			
			// Twelve binds: the ten SET values in order, then the tag and flag again for the
			// WHERE.
			String[] updargs = new String[12];
			updargs[0]                 = strTagNo;
			updargs[1]                 = strAnalyzeFlag;
			updargs[2]                 = strDealerCode;
			updargs[3]                 = strClaimNo;
			updargs[4]                 = strAnalyzePfp;
			updargs[5]                 = strReOccurFlag;
			updargs[6]                 = strAnalyzeResult;
			updargs[7]                 = strAnalyzeComment2;
			updargs[8]                 = userinfo.getUserID();
			updargs[9]                 = strTagSame;
			updargs[10]              = strTagNo;
			updargs[11]              = strAnalyzeFlag;
			
			iUpdateQty = DAOSupport.executeUpdate("java:/jdbc/rpmsDS", sbSqlupdate.toString(), updargs);
			cvo.setValue("msg", "분석결과가 수정되었습니다.");
		}
		
		// Re-reads the count cell to log which path ran and how many rows the statement changed.
		logger.info("\n InspectListDAO ... insertResult ...... "
				+ " \n    Process Type : " + ((listAnalCount.get(0).get(0).equals("0")) ? "Insert" : "Update")
				+ "\n    Updated Qty  : " + iUpdateQty 
				);
		
		// Removes a TWINS_FILE_ATTACH row only when the first 15 characters of its A_NAME equal
		// the tag number and its F_NAME equals the name the form sent.
		StringBuffer sbSql1 = new StringBuffer();
		sbSql1.append("\n DELETE FROM TWINS_FILE_ATTACH   ");
		sbSql1.append("\n  WHERE SUBSTR(A_NAME,1,15) = ?  ");
		sbSql1.append("\n    AND F_NAME = ?               "); 
		
		// The RP_FILE_ATTACH delete matches on F_NAME alone, so it removes every row with that
		// file name, whichever tag the row belongs to.
		StringBuffer sbSql2 = new StringBuffer();
		sbSql2.append("\n DELETE FROM RP_FILE_ATTACH      ");
		sbSql2.append("\n  WHERE F_NAME = ?               ");
		
		// Each analysis index has two deletion fields, dltFlNm1_i and dltFlNm2_i, so for ANALYSIS
		// of length n the loop checks 2n fields. Each file named in them is deleted from both
		// attachment tables.
		for(int i=0 ; i<Constants.ANALYSIS.length ; i++){
			if(Util.nullToString((String)requestMap.get("dltFlNm1_" + i)) != ""){
				String[] args = new String[2];
				args[0]                                                       = strTagNo;
				args[1]                                                       = Util.nullToString((String)requestMap.get("dltFlNm1_" + i));				
				DAOSupport.executeUpdate("java:/jdbc/rpmsDS", sbSql1.toString(), args);

				String[] args2 = new String[1];
				args2[0]                                                       = Util.nullToString((String)requestMap.get("dltFlNm1_" + i));
				DAOSupport.executeUpdate("java:/jdbc/rpmsDS", sbSql2.toString(), args2);
			}
			
			// Second attachment slot of the same index, removed the same way.
			if(Util.nullToString((String)requestMap.get("dltFlNm2_" + i)) != ""){
				String[] args = new String[2];
				args[0]                                                       = strTagNo;
				args[1]                                                       = Util.nullToString((String)requestMap.get("dltFlNm2_" + i));
				DAOSupport.executeUpdate("java:/jdbc/rpmsDS", sbSql1.toString(), args);

				String[] args2 = new String[1];
				args2[0]                                                       = Util.nullToString((String)requestMap.get("dltFlNm2_" + i));
				DAOSupport.executeUpdate("java:/jdbc/rpmsDS", sbSql2.toString(), args2);
			}
		}
		
		// retVal is the inserted row count on the insert path. On the update path it stays 0, and
		// the update's count is only logged.
		return retVal;
	}
	
	/**
	 * 분석결과
	 */
	@SuppressWarnings("unchecked")
	public List<ArrayList<String>> anResult( CommonVO cvo ) throws DAOBaseException {
		// Returns every RP_RESULT row of one tag, eleven columns each, with the editing user's
		// name and group code attached. The tag comes from the form map's d_tag_no or, if that is
		// empty, from cvo's d_tag_no.
		logger.info("\nInspectListDAO ... pfpList ...... start ");
		List<ArrayList<String>> resultList  = null;
		requestMap = (Map<String, Object>)cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		Map formMap = (Map)cvo.getValue("formMap");
		String strTagNo = Util.nullToString((String)formMap.get("d_tag_no"));
		if (strTagNo == null || "".equals(strTagNo)) { strTagNo = cvo.getStringValue("d_tag_no"); }
		
		StringBuffer sbSql = new StringBuffer();
		sbSql.append("\n SELECT A.TAG_NO                  ");
		sbSql.append("\n      , A.AN_FLAG                 ");
		sbSql.append("\n      , A.AN_PFP                  ");
		sbSql.append("\n      , A.REOCCUR_FLAG            ");
		sbSql.append("\n      , A.AN_RESULT               ");
		sbSql.append("\n      , A.AN_COMMENT              ");
		sbSql.append("\n      , A.EDATE                   ");
		sbSql.append("\n      , B.USER_NAME_KR            ");
		// GROUP_CODE is looked up in TWINS_USER again by EUSER, the same key the outer join uses.
		sbSql.append("\n      , (                         ");
		sbSql.append("\n         select GROUP_CODE        ");
		sbSql.append("\n           FROM TWINS_USER        ");
		sbSql.append("\n          WHERE USER_ID=A.EUSER   ");
		sbSql.append("\n        ) AS GROUP_CODE           ");
		sbSql.append("\n      , USER_ID                   ");
		sbSql.append("\n      , SAME_TAG_NO               ");
		sbSql.append("\n   FROM RP_RESULT A               ");
		sbSql.append("\n      , TWINS_USER B              ");
		sbSql.append("\n WHERE 1=1                        ");
		// Outer join: a result whose EUSER has no TWINS_USER row is still returned, with NULL user
		// columns.
		sbSql.append("\n   AND A.EUSER = B.USER_ID(+)     ");
		sbSql.append("\n   AND A.TAG_NO = ?               ");
		// Descending text order on AN_FLAG gives T/S, SUP3, SUP2, SUP, RSM3, RSM2, RSM1 for a tag
		// that has all seven stages. T sorts after S and S after R, and SUP3 sorts after SUP
		// because it extends it.
		sbSql.append("\n order by an_flag  DESC           "); 

		String[] args = new String[1];
		args[0] = strTagNo;
		
		// 11 is the column count per row.
		resultList = DAOSupport.executeQuery("java:/jdbc/rpmsDS", sbSql.toString(), 11, args, "InspectListDao.anResult");
		
		return resultList;
	}
	
	/**
	 * 동일태그 번호 삭제
	 */
	public int updateSameTag( CommonVO cvo ) throws DAOBaseException {
		// Sets SAME_TAG_NO to the literal '' for one tag and analysis flag, but only where it
		// still holds the tagSame value the form sent. All three values come from the form map.
		int retVal = 0;
		Map formMap                              = (Map)cvo.getValue("formMap");
		String tag_no                          = Util.nullToString((String)formMap.get("tag_no"));
		String an_flag                         = Util.nullToString((String)formMap.get("an_flag"));
		String tagSame                   = Util.nullToString((String)formMap.get("tagSame"));
		
		StringBuffer sbSqlupdate = new StringBuffer();
		// All three conditions must match, so if SAME_TAG_NO no longer equals tagSame, nothing
		// changes.
		sbSqlupdate.append("\n UPDATE RP_RESULT SET ");
		sbSqlupdate.append("\n SAME_TAG_NO = ''     ");
		sbSqlupdate.append("\n WHERE TAG_NO = ?     ");
		sbSqlupdate.append("\n AND AN_FLAG = ?      ");
		sbSqlupdate.append("\n AND SAME_TAG_NO = ?  ");
		
		String[] updargs = new String[3];
		updargs[0]                 = tag_no;
		updargs[1]                 = an_flag;
		updargs[2]                 = tagSame;
		
		// The affected-row count returned by executeUpdate is not kept.
		DAOSupport.executeUpdate("java:/jdbc/rpmsDS", sbSqlupdate.toString(), updargs);
				
		// Always returns 0, whatever the update did.
		return retVal;
	}
}
