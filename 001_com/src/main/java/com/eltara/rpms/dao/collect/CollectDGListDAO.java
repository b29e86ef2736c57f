/*
 * Reads and writes rows of RP_DG_RETURN through DAOSupport on the java:/jdbc/rpmsDS data source.
 * Each method builds its SQL in a StringBuffer and binds values by position from a String array.
 * Read paths outer-join each row to part names, supplier name, two destination names and the
 * charge user's name, either one 13-row page at a time or the whole table for export. Write paths
 * take form fields from the request map inside the CommonVO, join nine checkbox fields into one
 * RECONPENSE_FLAG value, and insert, update or delete rows keyed by RETURN_SEQ. New sequence
 * numbers come from getLastSeq, or in batch uploads from probing upward with multi_isItExist, and
 * the numeric 7th–8th characters of the user's group code pick both the sequence range and who may
 * delete any row.
 */
package com.eltara.rpms.dao.collect;

import com.eltara.twins.bean.UserInfo;
import com.eltara.twins.common.Util;
import com.eltara.twins.dao.DAOSupport;
import com.eltara.twins.exception.DAOBaseException;
import com.eltara.twins.vo.CommonVO;
import com.eltara.twins.vo.PageVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * DG List Maintenance
 */
public class CollectDGListDAO {

	/**
	 * One logger is shared by every instance. The messages below start with "CollectMyListDAO"
	 * rather than this class's name, so search the logs for that text when tracing these methods.
	 */
	private static Log logger = LogFactory.getLog(CollectDGListDAO.class);

	// request param
	Map<String, Object> requestMap = null;

	// count all list
	public int getDGListcnt(CommonVO cvo) throws DAOBaseException {

		// Counts every row of RP_DG_RETURN. cvo is accepted but never read, so no filter narrows
		// the count. The FROM and WHERE clauses repeat the innermost query of getDGListSelect, so
		// the count equals the number of rows that paging can reach. For example, 40 rows at 13
		// per page give CEIL(40 / 13) = 4 pages. If the joins of either query change, keep the two
		// in step.
		int iRtn = 0;

		// Logged at info level on every call, before the query runs.
		logger.info("\nCollectMyListDAO ... getDGListcnt ...... start ");

		StringBuffer sbSqlSelect = new StringBuffer();
		// COUNT(*) with no GROUP BY always returns exactly one row, so executeOneValueIntQuery has
		// a single value to read even when the table is empty. In that case the value is 0.
		sbSqlSelect.append("\n SELECT COUNT(*)                         ");
		sbSqlSelect.append("\n   FROM RP_DG_RETURN A                   ");
		// B and C each reduce TB_PART_INFO to one row per PART_NO, using MAX(PART_NM). Joining
		// them therefore cannot repeat an RP_DG_RETURN row even if a part has several entries. B
		// resolves A.PFP_NO and C resolves A.PART_NO.
		sbSqlSelect.append("\n      , (                                ");
		sbSqlSelect.append("\n         SELECT PART_NO                  ");
		sbSqlSelect.append("\n              , MAX(PART_NM) AS PART_NM  ");
		sbSqlSelect.append("\n              , MAX(PART_START_DT)       ");
		sbSqlSelect.append("\n           FROM TB_PART_INFO             ");
		sbSqlSelect.append("\n          GROUP BY PART_NO               ");
		sbSqlSelect.append("\n        ) B                              ");
		sbSqlSelect.append("\n      , (                                ");
		sbSqlSelect.append("\n         SELECT PART_NO                  ");
		sbSqlSelect.append("\n              , MAX(PART_NM) AS PART_NM  ");
		sbSqlSelect.append("\n              , MAX(PART_START_DT)       ");
		sbSqlSelect.append("\n           FROM TB_PART_INFO             ");
		sbSqlSelect.append("\n          GROUP BY PART_NO               ");
		sbSqlSelect.append("\n        ) C                              ");
		// D supplies the supplier name and F the charge user's name. E and G are two separate
		// joins to RP_DESTINATION, one for DESTINATION and one for DESTINATION_2.
		sbSqlSelect.append("\n      , TB_PROVIDE_INFO D                ");
		sbSqlSelect.append("\n      , RP_DESTINATION E                 ");
		sbSqlSelect.append("\n      , TWINS_USER F                     ");
		sbSqlSelect.append("\n      , RP_DESTINATION G                 ");
		// (+) is Oracle's outer-join marker. Each condition keeps the A row when no part,
		// supplier, destination or user matches, so a dangling code yields null name columns
		// instead of a lost row. Removing a (+) would shrink both this count and the page list.
		sbSqlSelect.append("\n  WHERE A.PFP_NO = B.PART_NO(+)          ");
		sbSqlSelect.append("\n    AND A.PART_NO = C.PART_NO(+)         ");
		sbSqlSelect.append("\n    AND A.SUPPLIER_CD = D.PROVIDE_CD(+)  ");
		sbSqlSelect.append("\n    AND A.DESTINATION = E.DEST_CD(+)     ");
		sbSqlSelect.append("\n    AND A.CHARGE_USER = F.USER_ID(+)     ");
		sbSqlSelect.append("\n    AND A.DESTINATION_2 = G.DEST_CD(+)   ");

		// No bind variables are used here, so DAOSupport receives a null argument array.
		String[] args = null;
		iRtn = DAOSupport.executeOneValueIntQuery("java:/jdbc/rpmsDS", sbSqlSelect.toString(), args);

		// The count is returned as DAOSupport produced it. No adjustment is made for page size.
		return iRtn;

	}

	// 페이지 단위(13건)로 리스트를 조회한다. cvo에는 페이지 정보를 보낸다.
	public List<ArrayList<String>> getDGListSelect(CommonVO cvo) throws DAOBaseException {
		// Fetches one page in three nested steps. The innermost query joins and sorts by numeric
		// RETURN_SEQ. The middle query numbers those sorted rows with ROWNUM and turns the numbers
		// into page numbers. The outer query keeps only the requested page. Each returned row
		// holds the 44 columns in the order listed, with PAGE as the last one.
		List<ArrayList<String>> arrDg = null;

		// Info-level trace of entry. The page number itself is not logged.
		logger.info("\nCollectMyListDAO ... getDGListSelect ...... start ");

		// GettingParam
		requestMap = (Map<String, Object>) cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		// The new PageVO is replaced at once by the object stored under "pageVO". That entry must
		// be present and non-null, because getCurPage is called on it when the arguments are
		// built.
		PageVO pageVO = new PageVO();
		pageVO = (PageVO) cvo.getValue("pageVO");

		// select list by page
		StringBuffer sbSqlSelect = new StringBuffer();
		sbSqlSelect.append("\n SELECT RETURN_SEQ                                            ");
		sbSqlSelect.append("\n      , PFP_NO                                                ");
		sbSqlSelect.append("\n      , PFP_NM                                                ");
		sbSqlSelect.append("\n      , PART_NO                                               ");
		sbSqlSelect.append("\n      , PART_NM                                               ");
		sbSqlSelect.append("\n      , SUPPLIER_CD                                           ");
		sbSqlSelect.append("\n      , PROVIDE_NM                                            ");
		sbSqlSelect.append("\n      , COLLECT_FROM                                          ");
		sbSqlSelect.append("\n      , COLLECT_TO                                            ");
		sbSqlSelect.append("\n      , REPAIR_FROM                      /* 10 */             ");
		sbSqlSelect.append("\n      , REPAIR_TO                                             ");
		sbSqlSelect.append("\n      , OFF_FROM                                              ");
		sbSqlSelect.append("\n      , OFF_TO                                                ");
		sbSqlSelect.append("\n      , ENG_FORM                                              ");
		sbSqlSelect.append("\n      , MODEL_NM                                              ");
		sbSqlSelect.append("\n      , MIS_FROM                                              ");
		sbSqlSelect.append("\n      , MIS_TO                                                ");
		sbSqlSelect.append("\n      , RECONPENSE_FLAG                                       ");
		sbSqlSelect.append("\n      , MILEAGE_FROM                                          ");
		sbSqlSelect.append("\n      , MILEAGE_TO                       /* 20 */             ");
		sbSqlSelect.append("\n      , CHARGE_USER                                           ");
		sbSqlSelect.append("\n      , DESTINATION                                           ");
		sbSqlSelect.append("\n      , DEST_NM_A                                             ");
		sbSqlSelect.append("\n      , DEP_CD                                                ");
		sbSqlSelect.append("\n      , CDATE                                                 ");
		sbSqlSelect.append("\n      , EDATE                                                 ");
		sbSqlSelect.append("\n      , EUSER                                                 ");
		sbSqlSelect.append("\n      , USER_NAME_KR                                          ");
		sbSqlSelect.append("\n      , DESTINATION_2                                         ");
		sbSqlSelect.append("\n      , DEST_NM_B                        /* 30 */             ");
		sbSqlSelect.append("\n      , CAUSE                                                 ");
		sbSqlSelect.append("\n      , LUP_QC                                                ");
		sbSqlSelect.append("\n      , CAUSE_CD                                              ");
		sbSqlSelect.append("\n      , SYM_CD                                                ");
		sbSqlSelect.append("\n      , PARTCOST_FROM                                         ");
		sbSqlSelect.append("\n      , PARTCOST_TO                                           ");
		sbSqlSelect.append("\n      , MONTH_CNT                                             ");
		sbSqlSelect.append("\n      , TOTAL_CNT                                             ");
		sbSqlSelect.append("\n      , DEALER_GR                                             ");
		sbSqlSelect.append("\n      , REGION                           /* 40 */             ");
		sbSqlSelect.append("\n      , PFPEX_FLAG                                            ");
		sbSqlSelect.append("\n      , HO                                                    ");
		sbSqlSelect.append("\n      , USAGE_TYPE                                            ");
		sbSqlSelect.append("\n      , PAGE                                                  ");
		sbSqlSelect.append("\n   FROM (                                                     ");
		// ROWNUM is assigned to rows of the already sorted inline view, so CEIL(ROWNUM / 13)
		// groups them in RETURN_SEQ order. Rows 1–13 get page 1, row 14 gets page 2, and row 27
		// gets page 3. The number 13 is the only place the page size is set. Changing it changes
		// every page but not the count query.
		sbSqlSelect.append("\n         SELECT CEIL(ROWNUM / 13) AS PAGE                     ");
		sbSqlSelect.append("\n              , RETURN_SEQ                                    ");
		sbSqlSelect.append("\n              , PFP_NO                                        ");
		sbSqlSelect.append("\n              , PFP_NM                                        ");
		sbSqlSelect.append("\n              , PART_NO                                       ");
		sbSqlSelect.append("\n              , PART_NM                                       ");
		sbSqlSelect.append("\n              , SUPPLIER_CD                                   ");
		sbSqlSelect.append("\n              , PROVIDE_NM                                    ");
		sbSqlSelect.append("\n              , COLLECT_FROM                                  ");
		sbSqlSelect.append("\n              , COLLECT_TO                                    ");
		sbSqlSelect.append("\n              , REPAIR_FROM                                   ");
		sbSqlSelect.append("\n              , REPAIR_TO                                     ");
		sbSqlSelect.append("\n              , OFF_FROM                                      ");
		sbSqlSelect.append("\n              , OFF_TO                                        ");
		sbSqlSelect.append("\n              , ENG_FORM                                      ");
		sbSqlSelect.append("\n              , MODEL_NM                                      ");
		sbSqlSelect.append("\n              , MIS_FROM                                      ");
		sbSqlSelect.append("\n              , MIS_TO                                        ");
		sbSqlSelect.append("\n              , RECONPENSE_FLAG                               ");
		sbSqlSelect.append("\n              , MILEAGE_FROM                                  ");
		sbSqlSelect.append("\n              , MILEAGE_TO                                    ");
		sbSqlSelect.append("\n              , CHARGE_USER                                   ");
		sbSqlSelect.append("\n              , DESTINATION                                   ");
		sbSqlSelect.append("\n              , DEST_NM_A                                     ");
		sbSqlSelect.append("\n              , DEP_CD                                        ");
		sbSqlSelect.append("\n              , CDATE                                         ");
		sbSqlSelect.append("\n              , EDATE                                         ");
		sbSqlSelect.append("\n              , EUSER                                         ");
		sbSqlSelect.append("\n              , USER_NAME_KR                                  ");
		sbSqlSelect.append("\n              , DESTINATION_2                                 ");
		sbSqlSelect.append("\n              , DEST_NM_B                                     ");
		sbSqlSelect.append("\n              , CAUSE                                         ");
		sbSqlSelect.append("\n              , LUP_QC                                        ");
		sbSqlSelect.append("\n              , CAUSE_CD                                      ");
		sbSqlSelect.append("\n              , SYM_CD                                        ");
		sbSqlSelect.append("\n              , PARTCOST_FROM                                 ");
		sbSqlSelect.append("\n              , PARTCOST_TO                                   ");
		sbSqlSelect.append("\n              , MONTH_CNT                                     ");
		sbSqlSelect.append("\n              , TOTAL_CNT                                     ");
		sbSqlSelect.append("\n              , DEALER_GR                                     ");
		sbSqlSelect.append("\n              , REGION                                        ");
		sbSqlSelect.append("\n              , PFPEX_FLAG                                    ");
		sbSqlSelect.append("\n              , HO                                            ");
		sbSqlSelect.append("\n              , USAGE_TYPE                                    ");
		// The ORDER BY sits one level below this FROM. That way ROWNUM numbers rows after sorting,
		// not in whatever order the join produced them.
		sbSqlSelect.append("\n           FROM (                                             ");
		sbSqlSelect.append("\n                 SELECT RETURN_SEQ                            ");
		sbSqlSelect.append("\n                      , PFP_NO                                ");
		// B.PART_NM is renamed PFP_NM while C.PART_NM keeps the name PART_NM. The two lookups into
		// the same part table thus stay distinct when the outer selects name them without an
		// alias.
		sbSqlSelect.append("\n                      , B.PART_NM AS PFP_NM                   ");
		sbSqlSelect.append("\n                      , A.PART_NO                             ");
		sbSqlSelect.append("\n                      , C.PART_NM                             ");
		sbSqlSelect.append("\n                      , SUPPLIER_CD                           ");
		sbSqlSelect.append("\n                      , D.PROVIDE_NM                          ");
		sbSqlSelect.append("\n                      , COLLECT_FROM                          ");
		sbSqlSelect.append("\n                      , COLLECT_TO                            ");
		sbSqlSelect.append("\n                      , REPAIR_FROM                           ");
		sbSqlSelect.append("\n                      , REPAIR_TO                             ");
		sbSqlSelect.append("\n                      , OFF_FROM                              ");
		sbSqlSelect.append("\n                      , OFF_TO                                ");
		sbSqlSelect.append("\n                      , ENG_FORM                              ");
		sbSqlSelect.append("\n                      , MODEL_NM                              ");
		sbSqlSelect.append("\n                      , MIS_FROM                              ");
		sbSqlSelect.append("\n                      , MIS_TO                                ");
		sbSqlSelect.append("\n                      , RECONPENSE_FLAG                       ");
		sbSqlSelect.append("\n                      , MILEAGE_FROM                          ");
		sbSqlSelect.append("\n                      , MILEAGE_TO                            ");
		sbSqlSelect.append("\n                      , A.CHARGE_USER                         ");
		sbSqlSelect.append("\n                      , DESTINATION                           ");
		// E.DEST_NM and G.DEST_NM are renamed DEST_NM_A and DEST_NM_B. Both come from
		// RP_DESTINATION and would otherwise share one name in the outer selects.
		sbSqlSelect.append("\n                      , E.DEST_NM AS DEST_NM_A                ");
		sbSqlSelect.append("\n                      , DEP_CD                                ");
		sbSqlSelect.append("\n                      , A.CDATE                               ");
		sbSqlSelect.append("\n                      , A.EDATE                               ");
		sbSqlSelect.append("\n                      , A.EUSER                               ");
		sbSqlSelect.append("\n                      , F.USER_NAME_KR                        ");
		sbSqlSelect.append("\n                      , DESTINATION_2                         ");
		sbSqlSelect.append("\n                      , G.DEST_NM AS DEST_NM_B                ");
		// NVL turns a null CAUSE into '0' and a null HO into 'N' (see HO below). These two columns
		// therefore never come back null in this list, even for rows saved without them.
		sbSqlSelect.append("\n                      , NVL(A.CAUSE, '0')AS CAUSE             ");
		sbSqlSelect.append("\n                      , A.LUP_QC                              ");
		sbSqlSelect.append("\n                      , A.CAUSE_CD                            ");
		sbSqlSelect.append("\n                      , A.SYM_CD                              ");
		sbSqlSelect.append("\n                      , A.PARTCOST_FROM                       ");
		sbSqlSelect.append("\n                      , A.PARTCOST_TO                         ");
		sbSqlSelect.append("\n                      , A.MONTH_CNT                           ");
		sbSqlSelect.append("\n                      , A.TOTAL_CNT                           ");
		sbSqlSelect.append("\n                      , A.DEALER_GR                           ");
		sbSqlSelect.append("\n                      , A.REGION                              ");
		sbSqlSelect.append("\n                      , PFPEX_FLAG                            ");
		sbSqlSelect.append("\n                      , NVL(A.HO, 'N') AS HO                  ");
		sbSqlSelect.append("\n                      , A.USAGE_TYPE                          ");
		sbSqlSelect.append("\n                   FROM RP_DG_RETURN A                        ");
		sbSqlSelect.append("\n                      , (                                     ");
		sbSqlSelect.append("\n                         SELECT PART_NO                       ");
		sbSqlSelect.append("\n                              , MAX(PART_NM) AS PART_NM       ");
		sbSqlSelect.append("\n                              , MAX(PART_START_DT)            ");
		sbSqlSelect.append("\n                           FROM TB_PART_INFO                  ");
		sbSqlSelect.append("\n                          GROUP BY PART_NO                    ");
		sbSqlSelect.append("\n                        ) B                                   ");
		sbSqlSelect.append("\n                      , (                                     ");
		sbSqlSelect.append("\n                         SELECT PART_NO                       ");
		sbSqlSelect.append("\n                              , MAX(PART_NM) AS PART_NM       ");
		sbSqlSelect.append("\n                              , MAX(PART_START_DT)            ");
		sbSqlSelect.append("\n                           FROM TB_PART_INFO                  ");
		sbSqlSelect.append("\n                          GROUP BY PART_NO                    ");
		sbSqlSelect.append("\n                        ) C                                   ");
		sbSqlSelect.append("\n                      , TB_PROVIDE_INFO D                     ");
		sbSqlSelect.append("\n                      , RP_DESTINATION E                      ");
		sbSqlSelect.append("\n                      , TWINS_USER F                          ");
		sbSqlSelect.append("\n                      , RP_DESTINATION G                      ");
		sbSqlSelect.append("\n                  WHERE A.PFP_NO = B.PART_NO(+)               ");
		sbSqlSelect.append("\n                    AND A.PART_NO = C.PART_NO(+)              ");
		sbSqlSelect.append("\n                    AND A.DESTINATION = E.DEST_CD(+)          ");
		sbSqlSelect.append("\n                    AND A.SUPPLIER_CD = D.PROVIDE_CD(+)       ");
		sbSqlSelect.append("\n                    AND A.CHARGE_USER = F.USER_ID(+)          ");
		sbSqlSelect.append("\n                    AND A.DESTINATION_2 = G.DEST_CD(+)        ");
		// TO_NUMBER sorts RETURN_SEQ by value, so '1001' comes after '999', not between '100' and
		// '101' as text order would place it. Any non-numeric RETURN_SEQ in the table makes this
		// conversion fail and the whole query with it.
		sbSqlSelect.append("\n                  ORDER BY TO_NUMBER(RETURN_SEQ)              ");
		sbSqlSelect.append("\n                )                                             ");
		sbSqlSelect.append("\n        )                                                     ");
		// The only filter is the page. A page number beyond the last page matches no rows.
		sbSqlSelect.append("\n  WHERE PAGE = ?                                              ");

		// The current page is bound as text and compared with the computed PAGE. For example,
		// curPage 3 binds "3" and returns rows 27 to 39 of the sorted list, or fewer rows if it is
		// the last page.
		String[] args = { Integer.toString(pageVO.getCurPage()) };
		// 리턴값은 13개로만 리턴됨
		arrDg = DAOSupport.executeQuery("java:/jdbc/rpmsDS", sbSqlSelect.toString(), 44, args,
				"CollectDGListDAO.getDGListSelect");

		// The rows are returned as executeQuery built them, each an ArrayList of column strings in
		// the select order above.
		return arrDg;
	}

	// insert new list

	public int insertDGList(CommonVO cvo) throws DAOBaseException {

		// Inserts one row built from the request map. RETURN_SEQ is taken from the request as
		// sent, and this method does not check whether that number is already used. EUSER comes
		// from user_info, not from the form.
		int iCount = 0;

		// Logged at entry. The result line at the end also logs the sequence and the count.
		logger.info("\nCollectMyListDAO ... insertDGList ...... start ");

		// GettingParam
		requestMap = (Map<String, Object>) cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		// user_info must be present and non-null, because its getUserID supplies the EUSER binding
		// below.
		UserInfo userinfo = (UserInfo) cvo.getValue("user_info");

		Util.nullToString((String) requestMap.get("actionGubun"));
		// Each value is read under its form field name and passed through Util.nullToString before
		// it is used or bound. The variable names do not all match the column names: provide_cd
		// fills SUPPLIER_CD and carkind_nm fills MODEL_NM.
		String return_seq = Util.nullToString((String) requestMap.get("return_seq"));
		String pfp_no = Util.nullToString((String) requestMap.get("pfp_no"));
		String part_no = Util.nullToString((String) requestMap.get("part_no"));
		String provide_cd = Util.nullToString((String) requestMap.get("provide_cd"));
		String repair_dt1 = Util.nullToString((String) requestMap.get("repair_dt1"));
		String repair_dt2 = Util.nullToString((String) requestMap.get("repair_dt2"));
		String off_dt1 = Util.nullToString((String) requestMap.get("off_dt1"));
		String off_dt2 = Util.nullToString((String) requestMap.get("off_dt2"));
		String carkind_nm = Util.nullToString((String) requestMap.get("carkind_nm"));
		String engform_cd = Util.nullToString((String) requestMap.get("engform_cd"));
		String mis1 = Util.nullToString((String) requestMap.get("mis1"));
		String mis2 = Util.nullToString((String) requestMap.get("mis2"));
		String mileage1 = Util.nullToString((String) requestMap.get("mileage1"));
		String mileage2 = Util.nullToString((String) requestMap.get("mileage2"));
		String user_id = Util.nullToString((String) requestMap.get("user_id"));
		String dest_cd_one = Util.nullToString((String) requestMap.get("dest_cd_one"));
		String dest_cd_two = Util.nullToString((String) requestMap.get("dest_cd_two"));
		String cause = Util.nullToString((String) requestMap.get("cause"));
		String lup_qc = Util.nullToString((String) requestMap.get("lup_qc"));
		String cause_cd = Util.nullToString((String) requestMap.get("cause_cd"));
		String sym_cd = Util.nullToString((String) requestMap.get("sym_cd"));
		String partcost1 = Util.nullToString((String) requestMap.get("partcost1"));
		String partcost2 = Util.nullToString((String) requestMap.get("partcost2"));
		String month_cnt = Util.nullToString((String) requestMap.get("month_cnt"));
		String total_cnt = Util.nullToString((String) requestMap.get("total_cnt"));
		String dealergroup_cd = Util.nullToString((String) requestMap.get("dealergroup_cd"));
		String region_cd = Util.nullToString((String) requestMap.get("region_cd"));
		String pfpex_flag = Util.nullToString((String) requestMap.get("pfpex_flag"));
		String ho = Util.nullToString((String) requestMap.get("ho"));
		String strUsage = Util.nullToString((String) requestMap.get("usage_cd"));

		// When the first destination is DQFI or CHRGE and the second was sent empty, DESTINATION_2
		// copies it. For example, dest_cd_one "DQFI" with dest_cd_two "" stores DQFI in both
		// columns. Any other first destination leaves an empty second destination as it was.
		if (dest_cd_one.equals("DQFI") && dest_cd_two.equals("")) {
			dest_cd_two = "DQFI";
		} else if (dest_cd_one.equals("CHRGE") && dest_cd_two.equals("")) {
			dest_cd_two = "CHRGE";
		}

		// RECONPENSE_FLAG is the nine chk_comp_* values joined with no separator, in the fixed
		// order A, C, E, G, I, P, R, T, W. If only chk_comp_C and chk_comp_R give "C" and "R" and
		// the rest give empty strings, the stored flag is "CR". Reordering these terms changes
		// what is stored.
		String comp = Util
				.nullToString((String) requestMap.get("chk_comp_A"))
				+ Util.nullToString((String) requestMap.get("chk_comp_C"))
				+ Util.nullToString((String) requestMap.get("chk_comp_E"))
				+ Util.nullToString((String) requestMap.get("chk_comp_G"))
				+ Util.nullToString((String) requestMap.get("chk_comp_I"))
				+ Util.nullToString((String) requestMap.get("chk_comp_P"))
				+ Util.nullToString((String) requestMap.get("chk_comp_R"))
				+ Util.nullToString((String) requestMap.get("chk_comp_T"))
				+ Util.nullToString((String) requestMap.get("chk_comp_W"));

		StringBuffer sbSqlInsert = new StringBuffer();

		// The statement names 34 columns but has only 32 placeholders. CDATE and EDATE are filled
		// by the database from SYSDATE as YYYYMMDD text, so the bind array below holds 32 entries.
		sbSqlInsert.append("\n INSERT INTO RP_DG_RETURN       ");
		sbSqlInsert.append("\n (                              ");
		sbSqlInsert.append("\n   RETURN_SEQ                   ");
		sbSqlInsert.append("\n , PFP_NO                       ");
		sbSqlInsert.append("\n , SUPPLIER_CD                  ");
		sbSqlInsert.append("\n , REPAIR_FROM                  ");
		sbSqlInsert.append("\n , REPAIR_TO                    ");
		sbSqlInsert.append("\n , OFF_FROM                     ");
		sbSqlInsert.append("\n , OFF_TO                       ");
		sbSqlInsert.append("\n , ENG_FORM                     ");
		sbSqlInsert.append("\n , MODEL_NM                     ");
		sbSqlInsert.append("\n , MIS_FROM                     ");
		sbSqlInsert.append("\n , MIS_TO                       ");
		sbSqlInsert.append("\n , RECONPENSE_FLAG              ");
		sbSqlInsert.append("\n , MILEAGE_FROM                 ");
		sbSqlInsert.append("\n , MILEAGE_TO                   ");
		sbSqlInsert.append("\n , CHARGE_USER                  ");
		sbSqlInsert.append("\n , DESTINATION                  ");
		sbSqlInsert.append("\n , CDATE                        ");
		sbSqlInsert.append("\n , EDATE                        ");
		sbSqlInsert.append("\n , EUSER                        ");
		sbSqlInsert.append("\n , PART_NO                      ");
		sbSqlInsert.append("\n , DESTINATION_2                ");
		sbSqlInsert.append("\n , CAUSE                        ");
		sbSqlInsert.append("\n , LUP_QC                       ");
		sbSqlInsert.append("\n , CAUSE_CD                     ");
		sbSqlInsert.append("\n , SYM_CD                       ");
		sbSqlInsert.append("\n , PARTCOST_FROM                ");
		sbSqlInsert.append("\n , PARTCOST_TO                  ");
		sbSqlInsert.append("\n , MONTH_CNT                    ");
		sbSqlInsert.append("\n , TOTAL_CNT                    ");
		sbSqlInsert.append("\n , DEALER_GR                    ");
		sbSqlInsert.append("\n , REGION                       ");
		sbSqlInsert.append("\n , PFPEX_FLAG                   ");
		sbSqlInsert.append("\n , HO                           ");
		sbSqlInsert.append("\n , USAGE_TYPE                   ");
		sbSqlInsert.append("\n )                              ");
		sbSqlInsert.append("\n VALUES                         ");
		sbSqlInsert.append("\n (                              ");
		sbSqlInsert.append("\n   ?                            ");// RETURN_SEQ
																// 1
		sbSqlInsert.append("\n , ?                            ");// PFP_NO 2
		sbSqlInsert.append("\n , ?                            ");// SUPPLIER_CD
																// 3
		sbSqlInsert.append("\n , ?                            ");// REPAIR_FROM
																// 4
		sbSqlInsert.append("\n , ?                            ");// REPAIR_TO 5
		sbSqlInsert.append("\n , ?                            ");// OFF_FROM 6
		sbSqlInsert.append("\n , ?                            ");// OFF_TO 7
		sbSqlInsert.append("\n , ?                            ");// ENG_FORM 8
		sbSqlInsert.append("\n , ?                            ");// MODEL_NM 9
		sbSqlInsert.append("\n , ?                            ");// MIS_FROM 10
		sbSqlInsert.append("\n , ?                            ");// MIS_TO 11
		sbSqlInsert.append("\n , ?                            ");// RECONPENSE_FLAG
																// 12
		sbSqlInsert.append("\n , ?                            ");// MILEAGE_FROM
																// 13
		sbSqlInsert.append("\n , ?                            ");// MILEAGE_TO
																// 14
		sbSqlInsert.append("\n , ?                            ");// CHARGE_USER
																// 15
		sbSqlInsert.append("\n , ?                            ");// DESTINATION
																// 16
		sbSqlInsert.append("\n , TO_CHAR(SYSDATE,'YYYYMMDD')  "); // CDATE 17
		sbSqlInsert.append("\n , TO_CHAR(SYSDATE,'YYYYMMDD')  "); // EDATE 18
		sbSqlInsert.append("\n , ?                            ");// EUSER 19
		sbSqlInsert.append("\n , ?                            ");// PART_NO 20
		sbSqlInsert.append("\n , ?                            ");// DESTINATION_2
																// 21
		sbSqlInsert.append("\n , ?                            ");// CAUSE 22
		sbSqlInsert.append("\n , ?                            ");// LUP_QC 23
		sbSqlInsert.append("\n , ?                            ");// CAUSE_CD 24
		sbSqlInsert.append("\n , ?                            ");// SYM_CD 25
		sbSqlInsert.append("\n , ?                            ");// PARTCOST_FROM
																// 26
		sbSqlInsert.append("\n , ?                            ");// PARTCOST_TO
																// 27
		sbSqlInsert.append("\n , ?                            ");// MONTH_CNT
																// 28
		sbSqlInsert.append("\n , ?                            ");// TOTAL_CNT
																// 29
		sbSqlInsert.append("\n , ?                            ");// DEALER_GR
																// 30
		sbSqlInsert.append("\n , ?                            ");// REGION 31
		sbSqlInsert.append("\n , ?                            ");// PFPEX_FLAG 32
		sbSqlInsert.append("\n , ?                            ");// HO 33
		sbSqlInsert.append("\n , ?                            ");// USAGE_TYPE 34
		sbSqlInsert.append("\n )                              ");

		// !!!!! must sequence !!!!!
		String[] args = new String[32];
		// args[i] binds the (i+1)th question mark. Because CDATE and EDATE take no placeholder,
		// EUSER is args[16] and the 17th placeholder, even though it is the 19th column. Adding a
		// column means shifting every later index and resizing the array.
		args[0] = String.valueOf(return_seq).toString(); // return_seq
		args[1] = String.valueOf(pfp_no).toString(); // pfp_no
		args[2] = String.valueOf(provide_cd).toString(); // supplier_cd
		args[3] = String.valueOf(repair_dt1).toString(); // repair_from
		args[4] = String.valueOf(repair_dt2).toString(); // repair_to
		args[5] = String.valueOf(off_dt1).toString(); // off_from
		args[6] = String.valueOf(off_dt2).toString(); // off_to
		args[7] = String.valueOf(engform_cd).toString(); // eng_form
		args[8] = String.valueOf(carkind_nm).toString(); // model_nm
		args[9] = String.valueOf(mis1).toString(); // mis_from
		args[10] = String.valueOf(mis2).toString(); // mis_to
		// The joined checkbox string built above becomes RECONPENSE_FLAG.
		args[11] = String.valueOf(comp).toString(); // reconpense_flag
		args[12] = String.valueOf(mileage1).toString(); // mileage_from
		args[13] = String.valueOf(mileage2).toString(); // mileage_to
		args[14] = String.valueOf(user_id).toString(); // charge_user
		args[15] = String.valueOf(dest_cd_one).toString(); // destination
		// EUSER records the user from user_info who wrote the row. getDeletedList later compares
		// this stored value with the current user to decide who may delete.
		args[16] = String.valueOf(userinfo.getUserID()).toString(); // euser
		args[17] = String.valueOf(part_no).toString(); // part_no
		args[18] = String.valueOf(dest_cd_two).toString(); // destination_2
		args[19] = String.valueOf(cause).toString(); // cause
		args[20] = String.valueOf(lup_qc).toString(); // lup_qc
		args[21] = String.valueOf(cause_cd).toString(); // cause_cd
		args[22] = String.valueOf(sym_cd).toString(); // sym_cd
		args[23] = String.valueOf(partcost1).toString(); // partcost_from
		args[24] = String.valueOf(partcost2).toString(); // partcost_to
		args[25] = String.valueOf(month_cnt).toString(); // month_cnt
		args[26] = String.valueOf(total_cnt).toString(); // total_cnt
		args[27] = String.valueOf(dealergroup_cd).toString(); // dealer_gr
		args[28] = String.valueOf(region_cd).toString(); // region
		args[29] = String.valueOf(pfpex_flag).toString(); // PFPEX_FLAG
		args[30] = String.valueOf(ho).toString(); // HO
		args[31] = String.valueOf(strUsage).toString(); // USAGE_TYPE

		// Runs a single statement. The returned count is what executeUpdate reports, and the log
		// line records it beside the sequence.
		iCount = DAOSupport.executeUpdate("java:/jdbc/rpmsDS", sbSqlInsert.toString(), args);

		logger.info("\nCollectMyListDAO ... insertDGList ...... result \n SEQ     : " + return_seq + "\n Updated : "
				+ iCount);
		// The count is returned unchanged to the caller.
		return iCount;

	}

	// update the info
	public int updateDGList(CommonVO cvo) throws DAOBaseException {

		// Overwrites every editable column of the row with the matching RETURN_SEQ. EDATE is reset
		// to today and EUSER to the current user, while CDATE is left untouched. Unlike the insert
		// paths, DESTINATION_2 takes dest_cd_two exactly as sent, without the DQFI or CHRGE copy.
		int update_count = 0;

		logger.info("\nCollectMyListDAO ... updateDGList ...... start ");

		// GettingParam
		requestMap = (Map<String, Object>) cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		// user_info must be present and non-null, because getUserID is called on it when the
		// argument array is built.
		UserInfo userinfo = (UserInfo) cvo.getValue("user_info");

		// The same form fields as insertDGList are read, each through Util.nullToString.
		String return_seq = Util.nullToString((String) requestMap.get("return_seq"));
		String pfp_no = Util.nullToString((String) requestMap.get("pfp_no"));
		String part_no = Util.nullToString((String) requestMap.get("part_no"));
		String provide_cd = Util.nullToString((String) requestMap.get("provide_cd"));
		String repair_dt1 = Util.nullToString((String) requestMap.get("repair_dt1"));
		String repair_dt2 = Util.nullToString((String) requestMap.get("repair_dt2"));
		String off_dt1 = Util.nullToString((String) requestMap.get("off_dt1"));
		String off_dt2 = Util.nullToString((String) requestMap.get("off_dt2"));
		String carkind_nm = Util.nullToString((String) requestMap.get("carkind_nm"));
		String engform_cd = Util.nullToString((String) requestMap.get("engform_cd"));
		String mis1 = Util.nullToString((String) requestMap.get("mis1"));
		String mis2 = Util.nullToString((String) requestMap.get("mis2"));
		String mileage1 = Util.nullToString((String) requestMap.get("mileage1"));
		String mileage2 = Util.nullToString((String) requestMap.get("mileage2"));
		String user_id = Util.nullToString((String) requestMap.get("user_id"));
		String dest_cd_one = Util.nullToString((String) requestMap.get("dest_cd_one"));
		String dest_cd_two = Util.nullToString((String) requestMap.get("dest_cd_two"));
		String cause = Util.nullToString((String) requestMap.get("cause"));
		String lup_qc = Util.nullToString((String) requestMap.get("lup_qc"));
		String cause_cd = Util.nullToString((String) requestMap.get("cause_cd"));
		String sym_cd = Util.nullToString((String) requestMap.get("sym_cd"));
		String partcost1 = Util.nullToString((String) requestMap.get("partcost1"));
		String partcost2 = Util.nullToString((String) requestMap.get("partcost2"));
		String month_cnt = Util.nullToString((String) requestMap.get("month_cnt"));
		String total_cnt = Util.nullToString((String) requestMap.get("total_cnt"));
		String dealergroup_cd = Util.nullToString((String) requestMap.get("dealergroup_cd"));
		String region_cd = Util.nullToString((String) requestMap.get("region_cd"));
		String pfpex_flag = Util.nullToString((String) requestMap.get("pfpex_flag"));
		String ho = Util.nullToString((String) requestMap.get("ho"));
		String strUsage = Util.nullToString((String) requestMap.get("usage_cd"));

		// The same nine-checkbox join as the insert, in the same order A, C, E, G, I, P, R, T, W.
		// An edited row thus stores its flag in the same form as a new one.
		String comp = Util
				.nullToString((String) requestMap.get("chk_comp_A"))
				+ Util.nullToString((String) requestMap.get("chk_comp_C"))
				+ Util.nullToString((String) requestMap.get("chk_comp_E"))
				+ Util.nullToString((String) requestMap.get("chk_comp_G"))
				+ Util.nullToString((String) requestMap.get("chk_comp_I"))
				+ Util.nullToString((String) requestMap.get("chk_comp_P"))
				+ Util.nullToString((String) requestMap.get("chk_comp_R"))
				+ Util.nullToString((String) requestMap.get("chk_comp_T"))
				+ Util.nullToString((String) requestMap.get("chk_comp_W"));

		// Logs the key and usage type before the update runs.
		logger.info("\nCollectMyListDAO ... updateDGList ...... check param \n SEQ        : " + return_seq
				+ "\n Usage Type : " + strUsage);

		// Values are listed in SET order with RETURN_SEQ last, because the WHERE placeholder
		// follows the 31 SET placeholders, making 32 in all. A RETURN_SEQ that no row holds makes
		// the UPDATE match nothing.
		String[] args = { pfp_no, provide_cd, repair_dt1, repair_dt2, off_dt1, off_dt2, engform_cd, carkind_nm, mis1,
				mis2, comp, mileage1, mileage2, user_id, dest_cd_one, dest_cd_two, userinfo.getUserID(), part_no, cause,
				lup_qc, cause_cd, sym_cd, partcost1, partcost2, month_cnt, total_cnt, dealergroup_cd, region_cd,
				pfpex_flag, ho, strUsage,

				return_seq };

		/*******************************************************************************************
		 * 실제 수정 처리부분
		 ******************************************************************************************/

		StringBuffer sbSqlUpdate = new StringBuffer();

		sbSqlUpdate.append("\n UPDATE RP_DG_RETURN                         ");
		sbSqlUpdate.append("\n    SET PFP_NO = ?                           ");// PFP_NO
																				// 1
		sbSqlUpdate.append("\n      , SUPPLIER_CD = ?                      ");// SUPPLIER_CD
																				// 2
		sbSqlUpdate.append("\n      , REPAIR_FROM = ?                      ");// REPAIR_FROM
																				// 3
		sbSqlUpdate.append("\n      , REPAIR_TO = ?                        ");// REPAIR_TO
																				// 4
		sbSqlUpdate.append("\n      , OFF_FROM = ?                         ");// OFF_FROM
																				// 5
		sbSqlUpdate.append("\n      , OFF_TO = ?                           ");// OFF_TO 6
		sbSqlUpdate.append("\n      , ENG_FORM = ?                         ");// ENG_FORM
																				// 7
		sbSqlUpdate.append("\n      , MODEL_NM = ?                         ");// MODEL_NM
																				// 8
		sbSqlUpdate.append("\n      , MIS_FROM = ?                         ");// MIS_FROM
																				// 9
		sbSqlUpdate.append("\n      , MIS_TO = ?                           ");// MIS_TO 10
		sbSqlUpdate.append("\n      , RECONPENSE_FLAG = ?                  ");// RECONPENSE_FLAG
																				// 11
		sbSqlUpdate.append("\n      , MILEAGE_FROM = ?                     ");// MILEAGE_FROM
																				// 12
		sbSqlUpdate.append("\n      , MILEAGE_TO = ?                       ");// MILEAGE_TO
																				// 13
		sbSqlUpdate.append("\n      , CHARGE_USER = ?                      ");// CHARGE_USER
																				// 14
		sbSqlUpdate.append("\n      , DESTINATION = ?                      ");// DESTINATION
																				// 15
		sbSqlUpdate.append("\n      , DESTINATION_2 = ?                    ");// DESTINATION2
																				// 16
		sbSqlUpdate.append("\n      , EDATE = TO_CHAR(SYSDATE, 'YYYYMMDD') ");
		// EDATE is set inline from SYSDATE and uses no placeholder. EUSER is therefore the 17th
		// binding, matching userinfo.getUserID() at position 17 of args.
		sbSqlUpdate.append("\n      , EUSER = ?                            ");// EUSER 17
		sbSqlUpdate.append("\n      , PART_NO = ?                          ");// PART_NO 18
		sbSqlUpdate.append("\n      , CAUSE = ?                            ");// CAUSE 19
		sbSqlUpdate.append("\n      , LUP_QC = ?                           ");// LUP_QC 20
		sbSqlUpdate.append("\n      , CAUSE_CD = ?                         ");// CAUSE_CD
																				// 21
		sbSqlUpdate.append("\n      , SYM_CD = ?                           ");// SYM_CD 22
		sbSqlUpdate
				.append("\n      , PARTCOST_FROM = ?                    ");// PARTCOST_FROM
																		// 23
		sbSqlUpdate.append("\n      , PARTCOST_TO = ?                      ");// PARTCOST_TO
																				// 24
		sbSqlUpdate.append("\n      , MONTH_CNT = ?                        ");// MONTH_CNT
																				// 25
		sbSqlUpdate.append("\n      , TOTAL_CNT = ?                        ");// TOTAL_CNT
																				// 26
		sbSqlUpdate.append("\n      , DEALER_GR = ?                        ");// DEALER_GR
																				// 27
		sbSqlUpdate.append("\n      , REGION = ?                           ");// REGION
																				// 28
		sbSqlUpdate.append("\n      , PFPEX_FLAG = ?                       ");// PFPEX_FLAG
																				// 29
		sbSqlUpdate.append("\n      , HO = ?                               ");// HO 30
		sbSqlUpdate.append("\n      , USAGE_TYPE = ?                       ");// USAGE_TYPE
																				// 31
		sbSqlUpdate.append("\n  WHERE RETURN_SEQ = ?                       ");// RETURN_SEQ
																				// 32

		update_count = DAOSupport.executeUpdate("java:/jdbc/rpmsDS", sbSqlUpdate.toString(), args);

		// Returns the count reported by executeUpdate for this single statement.
		return update_count;

	}

	public String getLastSeq(CommonVO cvo) throws DAOBaseException {

		// Proposes the next RETURN_SEQ for the current user's range and returns it as text. It
		// only reads the current maximum and adds one. Nothing is inserted or reserved here, so
		// the number is free only until another row takes it.
		String strRtn = "";

		UserInfo userinfo = (UserInfo) cvo.getValue("user_info");
		// The group code is used only to pick a range. Its 7th and 8th characters, taken by
		// substring(6, 8), must be digits. A value of 00 to 03 selects the HQ query and anything
		// higher selects the group query. A code shorter than eight characters, or with non-digits
		// there, makes substring or parseInt throw before any query runs.
		String group = userinfo.getGroupCode();

		String[] args = null;
		List<ArrayList<String>> arrDg = null;

		/************ HQ(본사시퀀스) *************************************************************************/
		// 본사시퀀스는 1~999까지 일련번호를 부여한다
		StringBuffer sbSqlSelectHQ = new StringBuffer();
		// Takes the largest numeric RETURN_SEQ below 1000 and adds one. When no such row exists,
		// MAX is null and NVL supplies 1. For example, with 5, 12 and 1003 stored, the result is
		// 13.
		sbSqlSelectHQ.append("\n SELECT NVL(MAX(TO_NUMBER(RETURN_SEQ)) + 1,'1' ) ");
		sbSqlSelectHQ.append("\n   FROM RP_DG_RETURN                             ");
		sbSqlSelectHQ.append("\n  WHERE TO_NUMBER(RETURN_SEQ) < 1000             ");

		/************ Group 시퀀스 *************************************************************************/
		// 그룹시퀀스는 1001~1999까지 일련번호를 부여한다
		StringBuffer sbSqlSelectG = new StringBuffer();
		// Applies the same rule to the range strictly between 1000 and 2000, starting at 1001 when
		// that range is empty. With 5, 12 and 1003 stored, it gives 1004. Rows numbered exactly
		// 1000, or 2000 and above, are counted by neither query.
		sbSqlSelectG.append("\n SELECT NVL(MAX(TO_NUMBER(RETURN_SEQ)) + 1,'1001' ) ");
		sbSqlSelectG.append("\n   FROM RP_DG_RETURN                                ");
		sbSqlSelectG.append("\n  WHERE TO_NUMBER(RETURN_SEQ) >1000                 ");
		sbSqlSelectG.append("\n    AND TO_NUMBER(RETURN_SEQ) <2000                 ");

		// 그룹코드 7~8번째 자리가 3 이하이면 본사
		if (Integer.parseInt(group.substring(6, 8)) <= 3) {
			// Both queries request one column. The HQ and group branches differ only in the SQL
			// passed.
			arrDg = DAOSupport.executeQuery("java:/jdbc/rpmsDS", sbSqlSelectHQ.toString(), 1, args,
					"CollectDGListDAO.getLastSeq");
		} else {
			arrDg = DAOSupport.executeQuery("java:/jdbc/rpmsDS", sbSqlSelectG.toString(), 1, args,
					"CollectDGListDAO.getLastSeq");

		}

		// An aggregate query without GROUP BY always yields exactly one row, so the first cell can
		// be read without an emptiness check. The result is, for example, "13" or "1004".
		strRtn = arrDg.get(0).get(0);

		return strRtn;

	}

	// delete item
	// delete the checked rows of the list by their return_seq values
	public int getDeletedList(CommonVO cvo) throws DAOBaseException {

		// Deletes the rows whose checkboxes were ticked on the list form. The form arrives as
		// numbered pairs: PART_COUNT gives n, and for each i from 0 to n-1 the fields CHECK_i and
		// return_seq_i describe one displayed row. Each allowed delete is handed to DAOSupport
		// with addUpdate_Sql, and executeUpdate_Multi is called once at the end.
		logger.info("\nCollectMyListDAO ... getDeletedList ...... start ");

		// GettingParam
		requestMap = (Map<String, Object>) cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		UserInfo userinfo = (UserInfo) cvo.getValue("user_info");

		// euser is the current user's ID. It is compared with the EUSER stored on each checked
		// row.
		String euser = userinfo.getUserID();

		// group feeds the same 7th–8th character test as getLastSeq, and a value of 3 or less lets
		// this user delete rows written by anyone. PART_COUNT, read next, must be numeric text:
		// parseInt throws NumberFormatException for null or other text, and that happens before
		// any delete is handed over.
		String group = userinfo.getGroupCode();

		// 총 아이템 사이즈
		int i_DETAIL_COUNT = Integer.parseInt((String) requestMap.get("PART_COUNT"));

		// 딜리트 쿼리
		StringBuffer sbSqlDelete = new StringBuffer();
		// One statement text serves every selected row. Only the bound RETURN_SEQ changes per row.
		sbSqlDelete.append("\n DELETE FROM RP_DG_RETURN   ");
		sbSqlDelete.append("\n  WHERE RETURN_SEQ = ?      ");

		String return_seq = null;

		// Example: with PART_COUNT "3" and only CHECK_1 equal to "on", just return_seq_1 is read.
		// Rows 0 and 2 are passed over because their values, after nullToString, are not "on".
		for (int i = 0; i < i_DETAIL_COUNT; i++) {

			// i_DETAIL_COUNT 만큼 도는동안 체크되어진 value를 얻어낸다.
			String check_box = Util.nullToString((String) requestMap.get("CHECK_" + String.valueOf(i).toString()));

			// 값이 on이면 딜리트 처리한다.
			if (check_box.equals("on")) {

				// The key is read only for checked rows, under the same index i as its checkbox.
				return_seq = Util.nullToString((String) requestMap.get("return_seq_" + String.valueOf(i)
						.toString()));

				// 리스트를 처리할 유저아이디 체크
				String list_user = getStoredEuser(return_seq);

				// A row is added for deletion when its stored EUSER equals the current user or the
				// group test marks the user as HQ. Otherwise it is left in place without any
				// error. A return_seq with no stored row yields "" from getStoredEuser, so only an
				// HQ user adds a delete for it, and that delete matches no row.
				if (list_user.equals(euser) || Integer.parseInt(group.substring(6, 8)) <= 3) {
					String[] args = new String[1];
					args[0] = return_seq;

					// The statement and its single argument go to DAOSupport here.
					// executeUpdate_Multi below receives only the data source name, so it runs
					// what this loop added.
					DAOSupport.addUpdate_Sql(sbSqlDelete.toString(), args);

				}
			}

		}

		// Called even when no box was checked or no row passed the owner test. Its result is
		// returned as reported.
		int iRtn = DAOSupport.executeUpdate_Multi("java:/jdbc/rpmsDS");

		return iRtn;
	}

	// 저장된 RETURN_SEQ의 EUSER 값을 돌려준다. 없으면 빈 문자열.
	private String getStoredEuser(String return_seq) throws DAOBaseException {
		// Reads EUSER for one RETURN_SEQ and serves as the ownership check in getDeletedList. The
		// guard below handles a null list, no rows, a null first row and an empty first row, in
		// that order. Each get(0) therefore runs only after the list is known to hold an element.
		StringBuffer sbSql = new StringBuffer();
		sbSql.append("\n SELECT EUSER           ");
		sbSql.append("\n   FROM RP_DG_RETURN    ");
		sbSql.append("\n  WHERE RETURN_SEQ = ?  ");

		String[] args = { return_seq };

		List<ArrayList<String>> arrDg = DAOSupport.executeQuery("java:/jdbc/rpmsDS", sbSql.toString(), 1, args,
				"CollectDGListDAO.getStoredEuser");

		if (arrDg == null || arrDg.isEmpty() || arrDg.get(0) == null || arrDg.get(0).isEmpty()) {
			return "";
		}
		// A stored null EUSER goes through Util.nullToString as well before it is compared with
		// the user ID.
		return Util.nullToString(arrDg.get(0).get(0));
	}

	// 동일한 RETURN_SEQ 값이 이미 존재하는지 여부를 확인한다.
	public int isItExist(CommonVO cvo) throws DAOBaseException {

		// true(!0) or false(0) value return
		int iRtn = 0;

		// param
		requestMap = (Map<String, Object>) cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		// Counts rows that already use the request's return_seq. Zero means the number is free,
		// and any other value means at least one row holds it.
		String return_seq = Util.nullToString((String) requestMap.get("return_seq"));

		// 갯수 세는 쿼리
		StringBuffer sbSqlSelect = new StringBuffer();
		sbSqlSelect.append("\n SELECT COUNT(*)        ");
		sbSqlSelect.append("\n   FROM RP_DG_RETURN    ");
		sbSqlSelect.append("\n  WHERE RETURN_SEQ = ?  ");

		String[] args = new String[1];
		// The key is bound as text, the same way the other RETURN_SEQ lookups bind it.
		args[0] = return_seq;

		List<ArrayList<String>> arrDg = DAOSupport.executeQuery("java:/jdbc/rpmsDS", sbSqlSelect.toString(), 1, args,
				"CollectDGListDAO.isItExist");

		// COUNT(*) always returns one row, so the first cell is present even when nothing matches.
		// parseInt turns it into the int result.
		iRtn = Integer.parseInt(arrDg.get(0).get(0));

		return iRtn;
	}

	// 해당 RETURN_SEQ의 EUSER 값을 돌려준다.
	public String getSeq_user(CommonVO cvo) throws DAOBaseException {
		// Returns the stored EUSER for the request's return_seq, taken from the first cell of the
		// first row. The row must exist, because the result is indexed directly without the
		// emptiness checks that getStoredEuser makes.
		String strRtn = "";

		// param
		requestMap = (Map<String, Object>) cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		String return_seq = Util.nullToString((String) requestMap.get("return_seq"));

		// Select
		StringBuffer sbSqlSelect = new StringBuffer();
		sbSqlSelect.append("\n SELECT EUSER           ");
		sbSqlSelect.append("\n   FROM RP_DG_RETURN    ");
		sbSqlSelect.append("\n  WHERE RETURN_SEQ = ?  ");

		String[] args = new String[1];
		args[0] = return_seq;

		List<ArrayList<String>> arrDg = DAOSupport.executeQuery("java:/jdbc/rpmsDS", sbSqlSelect.toString(), 1, args,
				"CollectDGListDAO.getSeq_user");

		// A stored null EUSER is returned as whatever the query layer put in the cell. Unlike
		// getStoredEuser, no nullToString is applied here.
		strRtn = arrDg.get(0).get(0);

		return strRtn;
	}

	// select all list excel
	public List<ArrayList<String>> getDGListSelect_excel(CommonVO cvo) throws DAOBaseException {
		// Returns the whole list in one call, sorted by numeric RETURN_SEQ, with no paging and no
		// PAGE column. The 34 columns come in a different order from getDGListSelect: the PFP_NO
		// part name and the charge user's name come third and fourth, and A.CAUSE_CD appears
		// twice, at positions 25 and 29. Code reading these rows must follow this select list, not
		// the paged one.
		List<ArrayList<String>> arrDg = null;

		logger.info("\nCollectMyListDAO ... getDGListSelect_excel ...... start ");

		// GettingParam
		requestMap = (Map<String, Object>) cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		UserInfo userinfo = (UserInfo) cvo.getValue("user_info");

		StringBuffer sbSqlSelect = new StringBuffer();
		sbSqlSelect.append("\n SELECT RETURN_SEQ                       ");
		sbSqlSelect.append("\n      , PFP_NO                           ");
		sbSqlSelect.append("\n      , B.PART_NM                        ");
		sbSqlSelect.append("\n      , F.USER_NAME_KR                   ");
		sbSqlSelect.append("\n      , SUPPLIER_CD                      ");
		sbSqlSelect.append("\n      , D.PROVIDE_NM                     ");
		sbSqlSelect.append("\n      , REPAIR_FROM                      ");
		sbSqlSelect.append("\n      , REPAIR_TO                        ");
		sbSqlSelect.append("\n      , OFF_FROM                         ");
		sbSqlSelect.append("\n      , OFF_TO                           ");
		sbSqlSelect.append("\n      , ENG_FORM                         ");
		sbSqlSelect.append("\n      , MODEL_NM                         ");
		sbSqlSelect.append("\n      , MIS_FROM                         ");
		sbSqlSelect.append("\n      , MIS_TO                           ");
		sbSqlSelect.append("\n      , RECONPENSE_FLAG                  ");
		sbSqlSelect.append("\n      , MILEAGE_FROM                     ");
		sbSqlSelect.append("\n      , MILEAGE_TO                       ");
		sbSqlSelect.append("\n      , PFPEX_FLAG                       ");
		sbSqlSelect.append("\n      , A.CHARGE_USER                    ");
		sbSqlSelect.append("\n      , A.EUSER                          ");
		sbSqlSelect.append("\n      , E.DEST_NM                        ");
		sbSqlSelect.append("\n      , G.DEST_NM                        ");
		// Same default as the paged list: a null CAUSE exports as '0'. HO is not among these
		// columns.
		sbSqlSelect.append("\n      , NVL(A.CAUSE, '0')                ");
		sbSqlSelect.append("\n      , A.LUP_QC                         ");
		sbSqlSelect.append("\n      , A.CAUSE_CD                       ");
		sbSqlSelect.append("\n      , A.SYM_CD                         ");
		sbSqlSelect.append("\n      , A.PARTCOST_FROM                  ");
		sbSqlSelect.append("\n      , A.PARTCOST_TO                    ");
		sbSqlSelect.append("\n      , A.CAUSE_CD                       ");
		sbSqlSelect.append("\n      , A.MONTH_CNT                      ");
		sbSqlSelect.append("\n      , A.TOTAL_CNT                      ");
		sbSqlSelect.append("\n      , A.DEALER_GR                      ");
		sbSqlSelect.append("\n      , A.REGION                         ");
		sbSqlSelect.append("\n      , A.USAGE_TYPE                     ");
		sbSqlSelect.append("\n   FROM RP_DG_RETURN A                   ");
		sbSqlSelect.append("\n      , (                                ");
		sbSqlSelect.append("\n         SELECT PART_NO                  ");
		sbSqlSelect.append("\n              , MAX(PART_NM) AS PART_NM  ");
		sbSqlSelect.append("\n              , MAX(PART_START_DT)       ");
		sbSqlSelect.append("\n           FROM TB_PART_INFO             ");
		sbSqlSelect.append("\n          GROUP BY PART_NO               ");
		sbSqlSelect.append("\n        ) B                              ");
		sbSqlSelect.append("\n      , (                                ");
		sbSqlSelect.append("\n         SELECT PART_NO                  ");
		sbSqlSelect.append("\n              , MAX(PART_NM) AS PART_NM  ");
		sbSqlSelect.append("\n              , MAX(PART_START_DT)       ");
		sbSqlSelect.append("\n           FROM TB_PART_INFO             ");
		sbSqlSelect.append("\n          GROUP BY PART_NO               ");
		sbSqlSelect.append("\n        ) C                              ");
		sbSqlSelect.append("\n      , TB_PROVIDE_INFO D                ");
		sbSqlSelect.append("\n      , RP_DESTINATION E                 ");
		sbSqlSelect.append("\n      , TWINS_USER F                     ");
		sbSqlSelect.append("\n      , RP_DESTINATION G                 ");
		sbSqlSelect.append("\n  WHERE A.PFP_NO = B.PART_NO(+)          ");
		sbSqlSelect.append("\n    AND A.PART_NO = C.PART_NO(+)         ");
		sbSqlSelect.append("\n    AND A.SUPPLIER_CD = D.PROVIDE_CD(+)  ");
		sbSqlSelect.append("\n    AND A.DESTINATION = E.DEST_CD(+)     ");
		sbSqlSelect.append("\n    AND A.DESTINATION_2 = G.DEST_CD(+)   ");
		sbSqlSelect.append("\n    AND A.CHARGE_USER = F.USER_ID(+)     ");
		// The same numeric sort as the paged list, so exported rows appear in the same order as on
		// screen.
		sbSqlSelect.append("\n  ORDER BY TO_NUMBER(RETURN_SEQ)         ");

		String[] args = null;

		// 34 must equal the number of columns selected above.
		arrDg = DAOSupport.executeQuery("java:/jdbc/rpmsDS", sbSqlSelect.toString(), 34, args,
				"CollectDGListDAO.getDGListSelect");

		// Every row of the table is returned in this one list.
		return arrDg;
	}

	// multi insert new list(in case of batch upload)

	public int multi_insertDGList(CommonVO cvo) throws DAOBaseException {

		// Batch upload path. One request can name several PFP_NO values separated by commas, and
		// each value becomes its own row sharing every other field. RETURN_SEQ starts at the
		// request's value and moves upward past numbers already in the table, so rows from one
		// call get increasing but possibly non-consecutive numbers. Unlike insertDGList, the
		// column list has no USAGE_TYPE.
		int ins_count = 0;

		// GettingParam
		requestMap = (Map<String, Object>) cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		// user_info must be present and non-null, because its getUserID is bound as EUSER for
		// every row of the batch.
		UserInfo userinfo = (UserInfo) cvo.getValue("user_info");

		Util.nullToString((String) requestMap.get("actionGubun"));
		String return_seq = Util.nullToString((String) requestMap.get("return_seq"));
		String pfp_no = Util.nullToString((String) requestMap.get("pfp_no"));
		String part_no = Util.nullToString((String) requestMap.get("part_no"));
		String provide_cd = Util.nullToString((String) requestMap.get("provide_cd"));
		String repair_dt1 = Util.nullToString((String) requestMap.get("repair_dt1"));
		String repair_dt2 = Util.nullToString((String) requestMap.get("repair_dt2"));
		String off_dt1 = Util.nullToString((String) requestMap.get("off_dt1"));
		String off_dt2 = Util.nullToString((String) requestMap.get("off_dt2"));
		String carkind_nm = Util.nullToString((String) requestMap.get("carkind_nm"));
		String engform_cd = Util.nullToString((String) requestMap.get("engform_cd"));
		String mis1 = Util.nullToString((String) requestMap.get("mis1"));
		String mis2 = Util.nullToString((String) requestMap.get("mis2"));
		String mileage1 = Util.nullToString((String) requestMap.get("mileage1"));
		String mileage2 = Util.nullToString((String) requestMap.get("mileage2"));
		String user_id = Util.nullToString((String) requestMap.get("user_id"));
		String dest_cd_one = Util.nullToString((String) requestMap.get("dest_cd_one"));
		String dest_cd_two = Util.nullToString((String) requestMap.get("dest_cd_two"));
		String cause = Util.nullToString((String) requestMap.get("cause"));
		String lup_qc = Util.nullToString((String) requestMap.get("lup_qc"));
		String cause_cd = Util.nullToString((String) requestMap.get("cause_cd"));
		String sym_cd = Util.nullToString((String) requestMap.get("sym_cd"));
		String partcost1 = Util.nullToString((String) requestMap.get("partcost1"));
		String partcost2 = Util.nullToString((String) requestMap.get("partcost2"));
		String month_cnt = Util.nullToString((String) requestMap.get("month_cnt"));
		String total_cnt = Util.nullToString((String) requestMap.get("total_cnt"));
		String dealergroup_cd = Util.nullToString((String) requestMap.get("dealergroup_cd"));
		String region_cd = Util.nullToString((String) requestMap.get("region_cd"));
		String pfpex_flag = Util.nullToString((String) requestMap.get("pfpex_flag"));
		String ho = Util.nullToString((String) requestMap.get("ho"));

		// These lines write the read values to standard output rather than through the logger.
		System.out.println("multi_insertDGList:::: pfp_no===" + pfp_no);
		System.out.println("multi_insertDGList:::: provide_cd===" + provide_cd);
		System.out.println("multi_insertDGList:::: cause_cd===" + cause_cd);
		System.out.println("multi_insertDGList:::: sym_cd===" + sym_cd);
		System.out.println("multi_insertDGList:::: dealergroup_cd===" + dealergroup_cd);
		System.out.println("multi_insertDGList:::: region_cd===" + region_cd);
		System.out.println("multi_insertDGList:::: pfpex_flag===" + pfpex_flag);
		System.out.println("multi_insertDGList:::: ho===" + ho);
		String sDelimeter = ",";
		// return_seq must be numeric text. parseInt throws before any row is written otherwise.
		int seq = Integer.parseInt(return_seq);
		int is_exist;
		// The same DQFI and CHRGE copy into DESTINATION_2 as in insertDGList. It is applied once
		// and shared by every row of the batch.
		if (dest_cd_one.equals("DQFI") && dest_cd_two.equals("")) {
			dest_cd_two = "DQFI";
		} else if (dest_cd_one.equals("CHRGE") && dest_cd_two.equals("")) {
			dest_cd_two = "CHRGE";
		}
		// The same nine-checkbox join as the single insert, computed once for the whole batch.
		String comp = Util
				.nullToString((String) requestMap.get("chk_comp_A"))
				+ Util.nullToString((String) requestMap.get("chk_comp_C"))
				+ Util.nullToString((String) requestMap.get("chk_comp_E"))
				+ Util.nullToString((String) requestMap.get("chk_comp_G"))
				+ Util.nullToString((String) requestMap.get("chk_comp_I"))
				+ Util.nullToString((String) requestMap.get("chk_comp_P"))
				+ Util.nullToString((String) requestMap.get("chk_comp_R"))
				+ Util.nullToString((String) requestMap.get("chk_comp_T"))
				+ Util.nullToString((String) requestMap.get("chk_comp_W"));

		// pfp_no는 콤마로 구분된 여러 값일 수 있다
		StringTokenizer st = new StringTokenizer(pfp_no, sDelimeter);
		// StringTokenizer skips empty tokens, so "P1,,P2" yields two values. An empty or all-comma
		// pfp_no yields none, in which case the loop never runs and 0 is returned. Each token is
		// trimmed, so "P1, P2" stores "P2" without the space.
		Vector vData = new Vector();
		while (st.hasMoreTokens()) {
			vData.addElement(st.nextToken().trim());
		}

		for (int h = 0; h < vData.size(); h++) {

			// pfp_no 체크
			pfp_no = ((String) vData.elementAt(h)).trim();
			// Reset for each PFP value so the probe loop runs at least once.
			is_exist = 1;
			// 사용되지 않은 RETURN_SEQ를 찾을 때까지 증가시킨다
			while (is_exist != 0) {
				// seq advances after every probe, so once a free number is found, seq already
				// points one past it for the next value. Example: request return_seq "15", pfp_no
				// "P1,P2", with 16 already stored. P1 probes 15, finds it free and is inserted as
				// 15. P2 probes 16, which is taken, then 17, which is free, and is inserted as 17.
				return_seq = String.valueOf(seq).toString();
				is_exist = multi_isItExist(return_seq);
				seq++;
			}

			System.out.println("CollectDGListDAO.java::::::::::::multi_insertDGList");
			StringBuffer sbSql = new StringBuffer();
			// Bound in column order: 31 values for 31 placeholders. CDATE and EDATE come from
			// SYSDATE, so EUSER is args[16] although it is the 19th column. pfp_no here is the
			// current token, not the whole comma list.
			String[] args = { return_seq, pfp_no, provide_cd, repair_dt1, repair_dt2, off_dt1, off_dt2, engform_cd,
					carkind_nm, mis1, mis2, comp, mileage1, mileage2, user_id, dest_cd_one,
					String.valueOf(userinfo.getUserID()), part_no, dest_cd_two, cause, lup_qc, cause_cd, sym_cd,
					partcost1, partcost2, month_cnt, total_cnt, dealergroup_cd, region_cd, pfpex_flag, ho };

			// insert
			sbSql.append(" \tINSERT INTO RP_DG_RETURN\t \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n");
			// The tabs and padding inside these fragments are only whitespace to the SQL parser.
			// Column order here must match the order of args above.
			sbSql.append(" \t(RETURN_SEQ, PFP_NO, SUPPLIER_CD, REPAIR_FROM, REPAIR_TO, OFF_FROM\t \t\t\t\t\t\t\t\t\t\t\t\t\n");
			sbSql.append(" \t, OFF_TO, ENG_FORM, MODEL_NM, MIS_FROM, MIS_TO, RECONPENSE_FLAG, MILEAGE_FROM, MILEAGE_TO, \t\n");
			sbSql.append(" \tCHARGE_USER, DESTINATION, CDATE, EDATE, EUSER, PART_NO,DESTINATION_2, CAUSE \t \t\t\t\t\t\t\t\t\n");
			sbSql.append(" \t,LUP_QC \t \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n");
			sbSql.append("  \t,CAUSE_CD ,SYM_CD, PARTCOST_FROM, PARTCOST_TO, MONTH_CNT, TOTAL_CNT, DEALER_GR, REGION, PFPEX_FLAG, HO ) \t\t\n");
			sbSql.append(" \tVALUES(\t \n");
			sbSql.append(" \t   ? ,\t\t\t\t\t\n");
			sbSql.append(" \t   ? ,\t\t\t\t\t\t\t\n");
			sbSql.append(" \t   ? ,\t\t\t\t\t\n");
			sbSql.append(" \t   ? ,\t\t\t\t\t\n");
			sbSql.append(" \t   ? ,\t\t\t\t\t\n");
			sbSql.append(" \t   ? ,\t\t\t\t\t\t\t\n");
			sbSql.append(" \t   ? ,\t\t\t\t\t\t\t\n");
			sbSql.append(" \t   ? ,\t\t\t\t\t\n");
			sbSql.append(" \t   ? ,\t\t\t\t\t\n");
			sbSql.append(" \t   ? ,\t\t\t\t\t\t\t\t\n");
			sbSql.append(" \t   ? ,\t\t\t\t\t\t\t\t\n");
			sbSql.append(" \t   ? ,\t\t\t\t\t\t\t\n");
			sbSql.append(" \t   ? ,\t\t\t\t\t\t\n");
			sbSql.append(" \t   ? ,\t\t\t\t\t\t\n");
			sbSql.append(" \t   ? ,\t\t\t\t\t\t\n");
			sbSql.append(" \t   ? ,\t\t\t\t\n");
			sbSql.append(" \t   TO_CHAR(SYSDATE,'YYYYMMDD') ,\t\t\t\t\t\t\t\t\t\n");
			sbSql.append(" \t   TO_CHAR(SYSDATE,'YYYYMMDD') ,\t\t\t\t\t\t\t\t\t\n");
			sbSql.append(" \t   ? , \t\n");
			sbSql.append(" \t   ? ,\t\t\t\t\t\t\n");
			sbSql.append(" \t   ?, \t\t\t\t\n");
			sbSql.append(" \t   ? ,\t\t\t\t\t\t\t\n");
			sbSql.append(" \t   ?, \t\t\t\t\t\t\t\n");
			sbSql.append(" \t   ?, \t\t\t\t\t\n");
			sbSql.append(" \t   ? ,\t\t\t\t\t\t\n");
			sbSql.append(" \t   ? ,\t\t\t\t\t\t\n");
			sbSql.append(" \t   ? ,\t\t\t\t\t\t\n");
			sbSql.append(" \t   ? ,\t\t\t\t\t\n");
			sbSql.append(" \t   ? ,\t\t\t\t\t\t\n");
			sbSql.append(" \t   ? ,\t\t\t\n");
			sbSql.append(" \t   ?, \t\t\t\t\t\n");
			sbSql.append(" \t   ?, \t\t\t\t\t\n");
			sbSql.append(" \t   ? \t\t\t\t\t\t\t\t\t\n");
			sbSql.append(" \t)\t \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n");
			// Each row is written by its own executeUpdate call. ins_count adds up the counts
			// those calls report.
			ins_count = ins_count + DAOSupport.executeUpdate("java:/jdbc/rpmsDS", sbSql.toString(), args);
		}
		// Returns 0 when pfp_no produced no tokens.
		return ins_count;
	}

	// used by multi insert (batch upload)
	// 해당 아이템의 중복값을 확인한다.
	public int multi_isItExist(String return_seq) throws DAOBaseException {
		// Takes the sequence as a plain string rather than a CommonVO. The batch loop can thus
		// probe many numbers without touching the request map. It uses the executeQuery overload
		// without a label, and the result is untyped and cast below.
		String[] args = null;

		int is_it_exist = 0;

		// count rows with the same RETURN_SEQ
		StringBuffer sbSql = new StringBuffer();
		sbSql.append("\tSELECT COUNT(*) FROM RP_DG_RETURN\t\t\t\n");
		sbSql.append("\tWHERE RETURN_SEQ = ?\t\n");
		args = new String[1];
		args[0] = return_seq;

		List last_seq2 = DAOSupport.executeQuery("java:/jdbc/rpmsDS", sbSql.toString(), 1, args);

		// COUNT(*) yields one row, so get(0).get(0) is present for any input. A result of 0 tells
		// multi_insertDGList the number is free.
		is_it_exist = Integer.parseInt((String) ((List) last_seq2.get(0)).get(0));
		return is_it_exist;
	}

}
