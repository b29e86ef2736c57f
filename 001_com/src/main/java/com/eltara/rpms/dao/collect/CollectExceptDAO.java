/*
 * Reads and maintains per-part collection-exception records in RP_DG_EXCEPT and
 * RP_DG_EXCEPT_DETAIL, joined with part and vendor tables, through the java:/jdbc/rpmsDS data
 * source. Each method takes a CommonVO and copies its request map into the shared requestMap
 * field. It builds Oracle SQL in a StringBuffer and passes the text and String bind arguments to
 * DAOSupport. Two count/list pairs serve paged searches: the Part pair covers every part with or
 * without an exception, and the list pair covers only exceptions flagged 'Y'. Each list reads page
 * size and current page from a PageVO. The insert and delete methods walk indexed form fields,
 * switch USE_FLAG to 'Y' or 'N', and write the affected count and a message back into the
 * CommonVO.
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

/**
 * Keeps no state between calls other than requestMap, and every public method overwrites that
 * field before reading it, so nothing one call leaves there is used by the next.
 */
public class CollectExceptDAO {
	/**
	 * Assigned at the start of every method from the CommonVO entry stored under the literal key
	 * com.eltara.twins.Constatnts.REQUEST_MAP. Because the key is a plain string, the caller must
	 * store the map under exactly that spelling.
	 */
	Map<String, Object> requestMap = null;

	/**
	 * 수집 예외 요청 PART 갯수
	 * 
	 * @param cvo
	 * @return Part List Count
	 * @throws DAOBaseException
	 */
	public int getCollectExceptPartCount(CommonVO cvo) throws DAOBaseException {
		// Counts what the part search would list: one version of every part number, whether or not
		// it has an exception row, narrowed by the same three optional filters that
		// getCollectExceptPart applies.
		int totalCount = 0;
		// Values are cast to String, so a non-String value under pfp_no, pfp_nm or provide_cd
		// fails with ClassCastException. These lowercase search keys differ from the uppercase
		// indexed keys, such as PFP_i, that the insert and delete methods read.
		requestMap = (Map<String, Object>) cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		String strPfpNo = Util.nullToString((String) requestMap.get("pfp_no"));// PART NUMBER
		String strPfpName = Util.nullToString((String) requestMap.get("pfp_nm")); // PART명
		String strProvideCode = Util.nullToString((String) requestMap.get("provide_cd"));// 벤더코드

		StringBuffer sbSql = new StringBuffer();
		sbSql.append("\n SELECT COUNT(*)                                                                                              ");
		sbSql.append("\n   FROM RP_DG_EXCEPT EX                                                                                       ");
		sbSql.append("\n      , (                                                                                                     ");
		sbSql.append("\n         SELECT PART_NO                                                                                       ");
		sbSql.append("\n              , PART_NM                                                                                       ");
		sbSql.append("\n              , PROVIDE_CD                                                                                    ");
		sbSql.append("\n              , PART_START_DT                                                                                 ");
		sbSql.append("\n              , PART_END_DT                                                                                   ");
		// Ranks the rows of each part number so that exactly one passes the RK = 1 test. Rows
		// whose start-to-end range contains today's date, formatted as an eight-character YYYYMMDD
		// string, get sort key 1 and the rest get 9; REG_DT descending breaks ties. So if a part
		// has a current row registered earlier and an expired row registered later, the current
		// row gets RK 1. If no row is current, the most recently registered row wins.
		sbSql.append("\n              , ROW_NUMBER() OVER(PARTITION BY PART_NO                                                        ");
		sbSql.append("\n                                      ORDER BY (                                                              ");
		sbSql.append("\n                                                CASE WHEN TO_CHAR(SYSDATE, 'YYYYMMDD') BETWEEN PART_START_DT  ");
		sbSql.append("\n                                                                                           AND PART_END_DT    ");
		sbSql.append("\n                                                     THEN                                                     ");
		sbSql.append("\n                                                          1                                                   ");
		sbSql.append("\n                                                     ELSE                                                     ");
		sbSql.append("\n                                                          9                                                   ");
		sbSql.append("\n                                                END                                                           ");
		sbSql.append("\n                                               )                                                              ");
		sbSql.append("\n                                             , REG_DT DESC                                                    ");
		sbSql.append("\n                                 ) AS RK                                                                      ");
		sbSql.append("\n           FROM TB_PART_INFO                                                                                  ");
		sbSql.append("\n        ) PART                                                                                                ");
		// WHERE 1=1 lets every later condition, fixed or optional, begin with AND, whichever
		// filters end up appended.
		sbSql.append("\n  WHERE 1=1                                                                                                   ");
		// Keeps only the winning version of each part number, so a part with several rows in
		// TB_PART_INFO appears once on the PART side of the join.
		sbSql.append("\n    AND PART.RK = 1                                                                                           ");
		// Oracle's (+) marks RP_DG_EXCEPT as the optional side of an outer join. Parts without an
		// exception row still count, with null EX columns. No condition tests EX, so the count
		// covers parts whatever their exception state.
		sbSql.append("\n    AND PART.PART_NO = EX.PFP_NO(+)                                                                           ");

		// 검색 조건은 바인드 변수로 전달
		List<String> params = new ArrayList<String>();

		// The part number is a prefix match: input AB12 becomes AB12% and matches AB123 but not
		// XAB12. A % or _ in the input is passed through unchanged and acts as a wildcard.
		if (strPfpNo != null && !"".equals(strPfpNo)) {
			sbSql.append("\n    AND PART.PART_NO LIKE ?                              ");
			params.add(strPfpNo + "%");
		}

		// The name is a case-insensitive substring match. Both the column and the bound %input%
		// are upper-cased, so input bolt matches a stored name such as HEX BOLT.
		if (strPfpName != null && !"".equals(strPfpName)) {
			sbSql.append("\n    AND UPPER(PART.PART_NM) LIKE UPPER(?)          ");
			params.add("%" + strPfpName + "%");
		}

		// The vendor code uses the same case-insensitive substring match, applied to the part's
		// own PROVIDE_CD column rather than to the vendor table.
		if (strProvideCode != null && !"".equals(strProvideCode)) {
			sbSql.append("\n    AND UPPER(PART.PROVIDE_CD) LIKE UPPER(?)   ");
			params.add("%" + strProvideCode + "%");
		}

		// When no filter was given, the argument array is null rather than empty. Otherwise its
		// length equals the number of ? appended, at most three.
		totalCount = DAOSupport.executeOneValueIntQuery("java:/jdbc/rpmsDS", sbSql.toString(),
				params.isEmpty() ? null : params.toArray(new String[params.size()]));

		return totalCount;
	}

	/**
	 * 수집 예외 요청 PART 목록
	 * 
	 * @param cvo
	 * @return Part List
	 * @throws DAOBaseException
	 */
	public List<Object> getCollectExceptPart(CommonVO cvo) throws DAOBaseException {
		// Only the PageVO stored under pageVO is used. Its page size and current page are
		// concatenated into the SQL text, so the CommonVO must carry it; a null value fails with
		// NullPointerException when the SQL is built.
		PageVO pageVO = new PageVO();
		pageVO = (PageVO) cvo.getValue("pageVO");

		requestMap = (Map<String, Object>) cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		String strPfpNo = Util.nullToString((String) requestMap.get("pfp_no"));// PART NUMBER
		String strPfpName = Util.nullToString((String) requestMap.get("pfp_nm")); // PART명
		String strProvideCode = Util.nullToString((String) requestMap.get("provide_cd"));// 벤더코드

		StringBuffer sbSql = new StringBuffer();
		sbSql.append("\n SELECT PAGE                                                                                                          ");
		sbSql.append("\n      , PART_NO                                                                                                       ");
		sbSql.append("\n      , PART_NM                                                                                                       ");
		sbSql.append("\n      , PROVIDE_CD                                                                                                    ");
		sbSql.append("\n      , PROVIDE_NM                                                                                                    ");
		sbSql.append("\n      , EUSER                                                                                                         ");
		sbSql.append("\n      , CDATE                                                                                                         ");
		sbSql.append("\n      , EDATE                                                                                                         ");
		sbSql.append("\n      , EX_TYPE                                                                                                       ");
		sbSql.append("\n      , EX_VALUE_1                                                                                                    ");
		sbSql.append("\n      , EX_VALUE_2                                                                                                    ");
		sbSql.append("\n      , EX_VALUE_3                                                                                                    ");
		sbSql.append("\n      , STATUS                                                                                                        ");
		sbSql.append("\n   FROM (                                                                                                             ");
		// Numbers the filtered rows in EX.PFP_NO then PART.PART_NO order, divides by the page size
		// and rounds up to give each row a page. With page size 10, rows 1 to 10 get page 1 and
		// row 11 gets CEIL(1.1) = 2. Oracle sorts nulls last in ascending order, so parts with an
		// exception row come before parts without one. A page size of zero makes Oracle raise a
		// divide-by-zero error.
		sbSql.append("\n         SELECT CEIL(ROW_NUMBER() OVER(ORDER BY EX.PFP_NO, PART.PART_NO) / " + pageVO.getPageSize() + ") AS PAGE      ");
		sbSql.append("\n              , PART.PART_NO                                                                                          ");
		sbSql.append("\n              , PART.PART_NM                                                                                          ");
		// Vendor code and name come from TB_PROVIDE_INFO through an outer join. Both are null for
		// a part whose code has no vendor row, even though the provide_cd filter matched on the
		// part's own code.
		sbSql.append("\n              , VENDER.PROVIDE_CD                                                                                     ");
		sbSql.append("\n              , VENDER.PROVIDE_NM                                                                                     ");
		// These exception columns are null for parts without an RP_DG_EXCEPT row, because EX is
		// the optional side of its join.
		sbSql.append("\n              , EX.EUSER                                                                                              ");
		sbSql.append("\n              , EX.CDATE                                                                                              ");
		sbSql.append("\n              , EX.EDATE                                                                                              ");
		sbSql.append("\n              , EXV.EX_TYPE                                                                                           ");
		sbSql.append("\n              , EXV.EX_VALUE_1                                                                                        ");
		sbSql.append("\n              , EXV.EX_VALUE_2                                                                                        ");
		sbSql.append("\n              , EXV.EX_VALUE_3                                                                                        ");
		// DECODE maps USE_FLAG 'Y' to VALID and any other value to DISABLE. That includes the null
		// for a part with no exception row and the 'N' left by deleteCollectExcept.
		sbSql.append("\n              , DECODE(EX.USE_FLAG, 'Y', 'VALID', 'DISABLE') AS STATUS                                                ");
		sbSql.append("\n           FROM RP_DG_EXCEPT EX                                                                                       ");
		sbSql.append("\n              , (                                                                                                     ");
		sbSql.append("\n                 SELECT PART_NO                                                                                       ");
		sbSql.append("\n                      , PART_NM                                                                                       ");
		sbSql.append("\n                      , PROVIDE_CD                                                                                    ");
		sbSql.append("\n                      , PART_START_DT                                                                                 ");
		sbSql.append("\n                      , PART_END_DT                                                                                   ");
		// This ranking repeats the one in getCollectExceptPartCount, so the count and this list
		// pick the same version of each part; they must change together.
		sbSql.append("\n                      , ROW_NUMBER() OVER(PARTITION BY PART_NO                                                        ");
		sbSql.append("\n                                              ORDER BY (                                                              ");
		sbSql.append("\n                                                        CASE WHEN TO_CHAR(SYSDATE, 'YYYYMMDD') BETWEEN PART_START_DT  ");
		sbSql.append("\n                                                                                                   AND PART_END_DT    ");
		sbSql.append("\n                                                             THEN                                                     ");
		sbSql.append("\n                                                                  1                                                   ");
		sbSql.append("\n                                                             ELSE                                                     ");
		sbSql.append("\n                                                                  9                                                   ");
		sbSql.append("\n                                                        END                                                           ");
		sbSql.append("\n                                                       )                                                              ");
		sbSql.append("\n                                                     , REG_DT DESC                                                    ");
		sbSql.append("\n                                         ) AS RK                                                                      ");
		sbSql.append("\n                   FROM TB_PART_INFO                                                                                  ");
		sbSql.append("\n                ) PART                                                                                                ");
		sbSql.append("\n              , TB_PROVIDE_INFO VENDER                                                                                ");
		sbSql.append("\n              , (                                                                                                     ");
		// Flattens RP_DG_EXCEPT_DETAIL into one row per PFP_NO. Each MAX(CASE ...) keeps only EX01
		// values, because other rows contribute NULL, which MAX ignores. A part with detail rows
		// but no EX01 row gets four null columns. If several EX01 rows exist for one part with
		// different EXCEPT_TYPE values, each column takes its largest value independently.
		sbSql.append("\n                 SELECT PFP_NO                                                                                        ");
		sbSql.append("\n                      , MAX(                                                                                          ");
		sbSql.append("\n                            CASE WHEN EXCEPT_SEQ = 'EX01'                                                             ");
		sbSql.append("\n                                 THEN                                                                                 ");
		sbSql.append("\n                                      EXCEPT_TYPE                                                                     ");
		sbSql.append("\n                                 ELSE                                                                                 ");
		sbSql.append("\n                                      NULL                                                                            ");
		sbSql.append("\n                            END                                                                                       ");
		sbSql.append("\n                           ) AS EX_TYPE                                                                               ");
		sbSql.append("\n                      , MAX(                                                                                          ");
		sbSql.append("\n                            CASE WHEN EXCEPT_SEQ = 'EX01'                                                             ");
		sbSql.append("\n                                 THEN                                                                                 ");
		sbSql.append("\n                                      EXCEPT_VALUE_1                                                                  ");
		sbSql.append("\n                                 ELSE                                                                                 ");
		sbSql.append("\n                                      NULL                                                                            ");
		sbSql.append("\n                            END                                                                                       ");
		sbSql.append("\n                           ) AS EX_VALUE_1                                                                            ");
		sbSql.append("\n                      , MAX(                                                                                          ");
		sbSql.append("\n                            CASE WHEN EXCEPT_SEQ = 'EX01'                                                             ");
		sbSql.append("\n                                 THEN                                                                                 ");
		sbSql.append("\n                                      EXCEPT_VALUE_2                                                                  ");
		sbSql.append("\n                                 ELSE                                                                                 ");
		sbSql.append("\n                                      NULL                                                                            ");
		sbSql.append("\n                            END                                                                                       ");
		sbSql.append("\n                           ) AS EX_VALUE_2                                                                            ");
		sbSql.append("\n                      , MAX(                                                                                          ");
		sbSql.append("\n                            CASE WHEN EXCEPT_SEQ = 'EX01'                                                             ");
		sbSql.append("\n                                 THEN                                                                                 ");
		sbSql.append("\n                                      EXCEPT_VALUE_3                                                                  ");
		sbSql.append("\n                                 ELSE                                                                                 ");
		sbSql.append("\n                                      NULL                                                                            ");
		sbSql.append("\n                            END                                                                                       ");
		sbSql.append("\n                           ) AS EX_VALUE_3                                                                            ");
		sbSql.append("\n                   FROM RP_DG_EXCEPT_DETAIL                                                                           ");
		sbSql.append("\n                  GROUP BY PFP_NO                                                                                     ");
		sbSql.append("\n                ) EXV                                                                                                 ");
		sbSql.append("\n          WHERE 1=1                                                                                                   ");
		// PART is the preserved side of all three outer joins, so a missing exception, vendor or
		// detail row leaves nulls instead of dropping the part. EXV is joined through EX, so
		// detail values appear only when the part also has an RP_DG_EXCEPT row.
		sbSql.append("\n            AND PART.PART_NO = EX.PFP_NO(+)                                                                           ");
		sbSql.append("\n            AND PART.PROVIDE_CD = VENDER.PROVIDE_CD(+)                                                                ");
		sbSql.append("\n            AND EX.PFP_NO = EXV.PFP_NO(+)                                                                             ");
		sbSql.append("\n            AND PART.RK = 1                                                                                           ");

		// 검색 조건은 바인드 변수로 전달
		List<String> params = new ArrayList<String>();

		// These three filters repeat the count method's clauses, patterns and bind order.
		if (strPfpNo != null && !"".equals(strPfpNo)) {
			sbSql.append("\n            AND PART.PART_NO LIKE ?                                                                        ");
			params.add(strPfpNo + "%");
		}

		if (strPfpName != null && !"".equals(strPfpName)) {
			sbSql.append("\n            AND UPPER(PART.PART_NM) LIKE UPPER(?)                                                    ");
			params.add("%" + strPfpName + "%");
		}

		if (strProvideCode != null && !"".equals(strProvideCode)) {
			sbSql.append("\n            AND UPPER(PART.PROVIDE_CD) LIKE UPPER(?)                                             ");
			params.add("%" + strProvideCode + "%");
		}		
		// Page numbers do not depend on this ORDER BY; they come from the ordering inside the
		// ROW_NUMBER expression above.
		sbSql.append("\n         ORDER BY EX.PFP_NO                                                                                           ");
		sbSql.append("\n        )                                                                                                             ");
		// The page filter must sit outside the subquery, because PAGE is derived from ROW_NUMBER()
		// inside it.
		sbSql.append("\n  WHERE PAGE = " + pageVO.getCurPage() + "                                                                            ");

		// The array is null when no filter was given, as in the count methods.
		String[] args = params.isEmpty() ? null : params.toArray(new String[params.size()]);
		// 13 equals the number of columns in the outer SELECT list, PAGE through STATUS.
		return DAOSupport.executeQuery("java:/jdbc/rpmsDS", sbSql.toString(), 13, args);

	}

	/**
	 * 수집 예외 LIST COUNT
	 * 
	 * @param cvo
	 * @return Part List Count
	 * @throws DAOBaseException
	 */
	public int getCollectExceptlistCount(CommonVO cvo) throws DAOBaseException {
		// Counts only active exceptions. An inner join requires an RP_DG_EXCEPT row whose part
		// number has a ranked version in TB_PART_INFO, and USE_FLAG must be 'Y'. Rows soft-deleted
		// by deleteCollectExcept are excluded, and so is an exception whose part number has no
		// TB_PART_INFO row.
		int totalCount = 0;
		requestMap = (Map<String, Object>) cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		String strPfpNo = Util.nullToString((String) requestMap.get("pfp_no"));// PART NUMBER
		String strPfpName = Util.nullToString((String) requestMap.get("pfp_nm")); // PART명
		String strProvideCode = Util.nullToString((String) requestMap.get("provide_cd"));// 벤더코드

		StringBuffer sbSql = new StringBuffer();
		sbSql.append("\n SELECT COUNT(*)                                                                                              ");
		sbSql.append("\n   FROM RP_DG_EXCEPT EX                                                                                       ");
		sbSql.append("\n      , (                                                                                                     ");
		sbSql.append("\n         SELECT PART_NO                                                                                       ");
		sbSql.append("\n              , PART_NM                                                                                       ");
		sbSql.append("\n              , PROVIDE_CD                                                                                    ");
		sbSql.append("\n              , PART_START_DT                                                                                 ");
		sbSql.append("\n              , PART_END_DT                                                                                   ");
		sbSql.append("\n              , ROW_NUMBER() OVER(PARTITION BY PART_NO                                                        ");
		sbSql.append("\n                                      ORDER BY (                                                              ");

		// Same version ranking as in the part methods, so a part with several versions still joins
		// to its exception only once.
		sbSql.append("\n                                                CASE WHEN TO_CHAR(SYSDATE, 'YYYYMMDD') BETWEEN PART_START_DT  ");
		sbSql.append("\n                                                                                           AND PART_END_DT    ");
		sbSql.append("\n                                                     THEN                                                     ");
		sbSql.append("\n                                                          1                                                   ");
		sbSql.append("\n                                                     ELSE                                                     ");
		sbSql.append("\n                                                          9                                                   ");
		sbSql.append("\n                                                END                                                           ");
		sbSql.append("\n                                               )                                                              ");
		sbSql.append("\n                                             , REG_DT DESC                                                    ");
		sbSql.append("\n                                 ) AS RK                                                                      ");
		sbSql.append("\n           FROM TB_PART_INFO                                                                                  ");
		sbSql.append("\n        ) PART                                                                                                ");
		sbSql.append("\n  WHERE 1=1                                                                                                   ");
		// A plain equality without (+) makes this an inner join: unlike getCollectExceptPartCount,
		// parts without an exception row are not counted.
		sbSql.append("\n    AND EX.PFP_NO = PART.PART_NO                                                                              ");
		sbSql.append("\n    AND EX.USE_FLAG = 'Y'                                                                                     ");
		sbSql.append("\n    AND PART.RK = 1                                                                                           ");

		// 검색 조건은 바인드 변수로 전달
		List<String> params = new ArrayList<String>();

		if (strPfpNo != null && !"".equals(strPfpNo)) {
			// The prefix filter tests EX.PFP_NO here, while getCollectExceptlist tests
			// PART.PART_NO. The equality join between the two columns makes both select the same
			// rows.
			sbSql.append("\n    AND EX.PFP_NO LIKE ?                                 ");
			params.add(strPfpNo + "%");
		}

		if (strPfpName != null && !"".equals(strPfpName)) {
			sbSql.append("\n    AND UPPER(PART.PART_NM) LIKE UPPER(?)          ");
			params.add("%" + strPfpName + "%");
		}

		if (strProvideCode != null && !"".equals(strProvideCode)) {
			sbSql.append("\n    AND UPPER(PART.PROVIDE_CD) LIKE UPPER(?)   ");
			params.add("%" + strProvideCode + "%");
		}

		totalCount = DAOSupport.executeOneValueIntQuery("java:/jdbc/rpmsDS", sbSql.toString(),
				params.isEmpty() ? null : params.toArray(new String[params.size()]));

		return totalCount;
	}

	/**
	 * 등록된 수집 제외 List
	 * 
	 * @param cvo
	 * @return 수집 제외 List
	 * @throws DAOBaseException
	 */
	public List<Object> getCollectExceptlist(CommonVO cvo) throws DAOBaseException {
		PageVO pageVO = new PageVO();
		// Same requirement as in getCollectExceptPart: the PageVO under pageVO supplies the page
		// size and current page that are pasted into the SQL.
		pageVO = (PageVO) cvo.getValue("pageVO");

		requestMap = (Map<String, Object>) cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		String strPfpNo = Util.nullToString((String) requestMap.get("pfp_no"));// PART NUMBER
		String strPfpName = Util.nullToString((String) requestMap.get("pfp_nm")); // PART명
		String strProvideCode = Util.nullToString((String) requestMap.get("provide_cd"));// 벤더코드

		StringBuffer sbSql = new StringBuffer();

		sbSql.append("\n SELECT PAGE                                                                                                          ");
		sbSql.append("\n      , PFP_NO                                                                                                        ");
		sbSql.append("\n      , PART_NM                                                                                                       ");
		sbSql.append("\n      , PROVIDE_CD                                                                                                    ");
		sbSql.append("\n      , PROVIDE_NM                                                                                                    ");
		sbSql.append("\n      , EUSER                                                                                                         ");
		sbSql.append("\n      , CDATE                                                                                                         ");
		sbSql.append("\n      , EDATE                                                                                                         ");
		sbSql.append("\n      , EX_TYPE                                                                                                       ");
		sbSql.append("\n      , EX_VALUE_1                                                                                                    ");
		sbSql.append("\n      , EX_VALUE_2                                                                                                    ");
		sbSql.append("\n      , EX_VALUE_3                                                                                                    ");
		sbSql.append("\n      , STATUS                                                                                                        ");
		sbSql.append("\n   FROM (                                                                                                             ");
		// Page numbers here follow EX.PFP_NO order alone. With page size 20, the 41st active
		// exception falls on page CEIL(41/20) = 3.
		sbSql.append("\n         SELECT CEIL(ROW_NUMBER() OVER(ORDER BY EX.PFP_NO) / " + pageVO.getPageSize() + ") AS PAGE                    ");
		sbSql.append("\n              , EX.PFP_NO                                                                                             ");
		sbSql.append("\n              , PART.PART_NM                                                                                          ");
		sbSql.append("\n              , VENDER.PROVIDE_CD                                                                                     ");
		sbSql.append("\n              , VENDER.PROVIDE_NM                                                                                     ");
		sbSql.append("\n              , EX.EUSER                                                                                              ");
		sbSql.append("\n              , EX.CDATE                                                                                              ");
		sbSql.append("\n              , EX.EDATE                                                                                              ");
		sbSql.append("\n              , EXV.EX_TYPE                                                                                           ");
		sbSql.append("\n              , EXV.EX_VALUE_1                                                                                        ");
		sbSql.append("\n              , EXV.EX_VALUE_2                                                                                        ");
		sbSql.append("\n              , EXV.EX_VALUE_3                                                                                        ");
		// Because USE_FLAG = 'Y' is required below, STATUS is always VALID in this list. DISABLE
		// only appears in getCollectExceptPart.
		sbSql.append("\n              , DECODE(EX.USE_FLAG, 'Y', 'VALID', 'DISABLE') AS STATUS                                                ");
		sbSql.append("\n           FROM RP_DG_EXCEPT EX                                                                                       ");
		sbSql.append("\n              , (                                                                                                     ");
		sbSql.append("\n                 SELECT PART_NO                                                                                       ");
		sbSql.append("\n                      , PART_NM                                                                                       ");
		sbSql.append("\n                      , PROVIDE_CD                                                                                    ");
		sbSql.append("\n                      , PART_START_DT                                                                                 ");
		sbSql.append("\n                      , PART_END_DT                                                                                   ");
		sbSql.append("\n                      , ROW_NUMBER() OVER(PARTITION BY PART_NO                                                        ");
		sbSql.append("\n                                              ORDER BY (                                                              ");
		sbSql.append("\n                                                        CASE WHEN TO_CHAR(SYSDATE, 'YYYYMMDD') BETWEEN PART_START_DT  ");
		sbSql.append("\n                                                                                                   AND PART_END_DT    ");
		sbSql.append("\n                                                             THEN                                                     ");
		sbSql.append("\n                                                                  1                                                   ");
		sbSql.append("\n                                                             ELSE                                                     ");
		sbSql.append("\n                                                                  9                                                   ");
		sbSql.append("\n                                                        END                                                           ");
		sbSql.append("\n                                                       )                                                              ");
		sbSql.append("\n                                                     , REG_DT DESC                                                    ");
		sbSql.append("\n                                         ) AS RK                                                                      ");
		sbSql.append("\n                   FROM TB_PART_INFO                                                                                  ");
		sbSql.append("\n                ) PART                                                                                                ");
		sbSql.append("\n              , TB_PROVIDE_INFO VENDER                                                                                ");
		sbSql.append("\n              , (                                                                                                     ");
		sbSql.append("\n                 SELECT PFP_NO                                                                                        ");
		sbSql.append("\n                      , MAX(                                                                                          ");
		sbSql.append("\n                            CASE WHEN EXCEPT_SEQ = 'EX01'                                                             ");
		sbSql.append("\n                                 THEN                                                                                 ");
		sbSql.append("\n                                      EXCEPT_TYPE                                                                     ");
		sbSql.append("\n                                 ELSE                                                                                 ");
		sbSql.append("\n                                      NULL                                                                            ");
		sbSql.append("\n                            END                                                                                       ");
		sbSql.append("\n                           ) AS EX_TYPE                                                                               ");
		sbSql.append("\n                      , MAX(                                                                                          ");
		sbSql.append("\n                            CASE WHEN EXCEPT_SEQ = 'EX01'                                                             ");
		sbSql.append("\n                                 THEN                                                                                 ");
		sbSql.append("\n                                      EXCEPT_VALUE_1                                                                  ");
		sbSql.append("\n                                 ELSE                                                                                 ");
		sbSql.append("\n                                      NULL                                                                            ");
		sbSql.append("\n                            END                                                                                       ");
		sbSql.append("\n                           ) AS EX_VALUE_1                                                                            ");
		sbSql.append("\n                      , MAX(                                                                                          ");
		sbSql.append("\n                            CASE WHEN EXCEPT_SEQ = 'EX01'                                                             ");
		sbSql.append("\n                                 THEN                                                                                 ");
		sbSql.append("\n                                      EXCEPT_VALUE_2                                                                  ");
		sbSql.append("\n                                 ELSE                                                                                 ");
		sbSql.append("\n                                      NULL                                                                            ");
		sbSql.append("\n                            END                                                                                       ");
		sbSql.append("\n                           ) AS EX_VALUE_2                                                                            ");
		sbSql.append("\n                      , MAX(                                                                                          ");
		sbSql.append("\n                            CASE WHEN EXCEPT_SEQ = 'EX01'                                                             ");
		sbSql.append("\n                                 THEN                                                                                 ");
		sbSql.append("\n                                      EXCEPT_VALUE_3                                                                  ");
		sbSql.append("\n                                 ELSE                                                                                 ");
		sbSql.append("\n                                      NULL                                                                            ");
		sbSql.append("\n                            END                                                                                       ");
		sbSql.append("\n                           ) AS EX_VALUE_3                                                                            ");
		sbSql.append("\n                   FROM RP_DG_EXCEPT_DETAIL                                                                           ");
		sbSql.append("\n                  GROUP BY PFP_NO                                                                                     ");
		sbSql.append("\n                ) EXV                                                                                                 ");
		sbSql.append("\n          WHERE 1=1                                                                                                   ");
		// The inner join to PART plus the USE_FLAG test make this the list counterpart of
		// getCollectExceptlistCount. The vendor and detail joins stay outer, so a missing vendor
		// or EX01 detail leaves nulls without dropping the exception.
		sbSql.append("\n            AND EX.PFP_NO = PART.PART_NO                                                                              ");
		sbSql.append("\n            AND PART.PROVIDE_CD = VENDER.PROVIDE_CD(+)                                                                ");
		sbSql.append("\n            AND EX.PFP_NO = EXV.PFP_NO(+)                                                                             ");
		sbSql.append("\n            AND PART.RK = 1                                                                                           ");
		sbSql.append("\n            AND EX.USE_FLAG = 'Y'                                                                                     ");

		// 검색 조건은 바인드 변수로 전달
		List<String> params = new ArrayList<String>();

		// Prefix filter on PART.PART_NO, which matches the count's EX.PFP_NO test because the join
		// makes the two columns equal.
		if (strPfpNo != null && !"".equals(strPfpNo)) {
			sbSql.append("\n            AND PART.PART_NO LIKE ?                                                                        ");
			params.add(strPfpNo + "%");
		}

		if (strPfpName != null && !"".equals(strPfpName)) {
			sbSql.append("\n            AND UPPER(PART.PART_NM) LIKE UPPER(?)                                                    ");
			params.add("%" + strPfpName + "%");
		}

		if (strProvideCode != null && !"".equals(strProvideCode)) {
			sbSql.append("\n            AND UPPER(PART.PROVIDE_CD) LIKE UPPER(?)                                             ");
			params.add("%" + strProvideCode + "%");
		}

		sbSql.append("\n         ORDER BY EX.PFP_NO                                                                                           ");
		sbSql.append("\n        )                                                                                                             ");
		// Same paging as getCollectExceptPart: a page number past the last page yields an empty
		// list.
		sbSql.append("\n  WHERE PAGE = " + pageVO.getCurPage() + "                                                                            ");

		String[] args = params.isEmpty() ? null : params.toArray(new String[params.size()]);
		// 13 again matches the outer SELECT column count, PAGE through STATUS.
		return DAOSupport.executeQuery("java:/jdbc/rpmsDS", sbSql.toString(), 13, args);
	}

	/*
	 * 데이터 업데이트
	 */
	public int insertCollectExcept(CommonVO cvo) throws DAOBaseException {
		// Running total of RP_DG_EXCEPT rows updated or inserted for checked rows. Detail-table
		// writes are never added to it.
		int iUpdatedQty = 0;
		requestMap = (Map<String, Object>) cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		// user_info supplies the ID written to EUSER, CUSER and the detail audit columns. It is
		// dereferenced only once a row is checked, so a missing UserInfo fails with
		// NullPointerException at the first checked row.
		UserInfo userinfo = (UserInfo) cvo.getValue("user_info");
		StringBuffer sbSqlUpdate = new StringBuffer();
		// Reactivates an existing exception. It sets USE_FLAG back to 'Y' even after
		// deleteCollectExcept set it to 'N', and stamps today's YYYYMMDD and the editing user.
		// CDATE and CUSER keep their original values.
		sbSqlUpdate.append("\n UPDATE RP_DG_EXCEPT                        ");
		sbSqlUpdate.append("\n    SET EDATE = TO_CHAR(SYSDATE,'YYYYMMDD') ");
		sbSqlUpdate.append("\n      , EUSER = ?                           ");
		sbSqlUpdate.append("\n      , USE_FLAG = 'Y'                      ");
		sbSqlUpdate.append("\n  WHERE PFP_NO = ?                          ");

		StringBuffer sbSqlInsert = new StringBuffer();
		// Runs only when the update touched no row. Creation and edit dates are both today, and
		// the same user ID is bound to CUSER and EUSER.
		sbSqlInsert.append("\n INSERT INTO RP_DG_EXCEPT      ");
		sbSqlInsert.append("\n (                             ");
		sbSqlInsert.append("\n   PFP_NO                      ");
		sbSqlInsert.append("\n , CDATE                       ");
		sbSqlInsert.append("\n , CUSER                       ");
		sbSqlInsert.append("\n , EDATE                       ");
		sbSqlInsert.append("\n , EUSER                       ");
		sbSqlInsert.append("\n , USE_FLAG                    ");
		sbSqlInsert.append("\n )                             ");
		sbSqlInsert.append("\n VALUES                        ");
		sbSqlInsert.append("\n (                             ");
		sbSqlInsert.append("\n   ?                           ");
		sbSqlInsert.append("\n , TO_CHAR(SYSDATE,'YYYYMMDD') ");
		sbSqlInsert.append("\n , ?                           ");
		sbSqlInsert.append("\n , TO_CHAR(SYSDATE,'YYYYMMDD') ");
		sbSqlInsert.append("\n , ?                           ");
		sbSqlInsert.append("\n , 'Y'                         ");
		sbSqlInsert.append("\n )                             ");

		StringBuffer sbSqlUpdateDetail = new StringBuffer();
		// Updates the detail row keyed by PFP_NO, EXCEPT_SEQ and EXCEPT_TYPE. Binds go in this
		// order: the audit ID, the three values, then the three key columns.
		sbSqlUpdateDetail.append("\n UPDATE RP_DG_EXCEPT_DETAIL   ");
		sbSqlUpdateDetail.append("\n    SET MODIFY_TIME = SYSDATE ");
		sbSqlUpdateDetail.append("\n      , MODIFY_ID = ?         ");
		sbSqlUpdateDetail.append("\n      , EXCEPT_VALUE_1 = ?    ");
		sbSqlUpdateDetail.append("\n      , EXCEPT_VALUE_2 = ?    ");
		sbSqlUpdateDetail.append("\n      , EXCEPT_VALUE_3 = ?    ");
		sbSqlUpdateDetail.append("\n  WHERE PFP_NO = ?            ");
		sbSqlUpdateDetail.append("\n    AND EXCEPT_SEQ = ?        ");
		sbSqlUpdateDetail.append("\n    AND EXCEPT_TYPE = ?       ");

		StringBuffer sbSqlInsertDetail = new StringBuffer();
		// The insert binds in a different order from the update: key columns first, then the three
		// values, then CREATE_ID. CREATE_TIME takes SYSDATE.
		sbSqlInsertDetail.append("\n INSERT INTO RP_DG_EXCEPT_DETAIL ");
		sbSqlInsertDetail.append("\n (                               ");
		sbSqlInsertDetail.append("\n   PFP_NO                        ");
		sbSqlInsertDetail.append("\n , EXCEPT_SEQ                    ");
		sbSqlInsertDetail.append("\n , EXCEPT_TYPE                   ");
		sbSqlInsertDetail.append("\n , EXCEPT_VALUE_1                ");
		sbSqlInsertDetail.append("\n , EXCEPT_VALUE_2                ");
		sbSqlInsertDetail.append("\n , EXCEPT_VALUE_3                ");
		sbSqlInsertDetail.append("\n , CREATE_ID                     ");
		sbSqlInsertDetail.append("\n , CREATE_TIME                   ");
		sbSqlInsertDetail.append("\n )                               ");
		sbSqlInsertDetail.append("\n VALUES                          ");
		sbSqlInsertDetail.append("\n (                               ");
		sbSqlInsertDetail.append("\n   ?                             ");
		sbSqlInsertDetail.append("\n , ?                             ");
		sbSqlInsertDetail.append("\n , ?                             ");
		sbSqlInsertDetail.append("\n , ?                             ");
		sbSqlInsertDetail.append("\n , ?                             ");
		sbSqlInsertDetail.append("\n , ?                             ");
		sbSqlInsertDetail.append("\n , ?                             ");
		sbSqlInsertDetail.append("\n , SYSDATE                       ");
		sbSqlInsertDetail.append("\n )                               ");

		// Holds the count from the latest single statement, used only to decide whether an insert
		// must follow an update.
		int iCurrUpdated = 0;

		String[] args = null;
		// PART_COUNT is the number of indexed rows on the form. Indexes run from 0 to PART_COUNT
		// minus 1, so PART_COUNT 3 reads CHECK_0 through CHECK_2. Integer.parseInt throws
		// NumberFormatException if the value is absent or not numeric, before anything is written.
		int iPartCount = Integer.parseInt((String) requestMap.get("PART_COUNT"));
		for (int i = 0; i < iPartCount; i++) {
			// Each row i is read from CHECK_i, PFP_i, offline_from_i and offline_to_i. These
			// mixed-case keys must match the posted field names exactly.
			String strCheckbox = Util.nullToString((String) requestMap.get("CHECK_" + String.valueOf(i).toString()));
			String strPfpNo = Util.nullToString((String) requestMap.get("PFP_" + String.valueOf(i).toString()));
			String strOfflineFrom = Util.nullToString((String) requestMap.get("offline_from_" + String.valueOf(i).toString()));
			String strOfflineTo = Util.nullToString((String) requestMap.get("offline_to_" + String.valueOf(i).toString()));

			// Only the exact value on, which a browser sends for a ticked checkbox without a value
			// attribute, selects the row. Unchecked rows are skipped without any database call.
			if (strCheckbox.equals("on")) {

				// RP_DG_EXCEPT		
				args = new String[2];        
				// Bind order is EUSER first and PFP_NO second, matching the two ? in the update
				// text.
				args[0] = userinfo.getUserID();
				args[1] = strPfpNo;
				iCurrUpdated = 0;		

				// Update first, insert on zero. For a part with no exception row, the update
				// returns 0 and the insert adds 1 to the total. For an existing row, active or
				// soft-deleted, the update's own count is added instead.
				if ((iCurrUpdated = DAOSupport.executeUpdate("java:/jdbc/rpmsDS", sbSqlUpdate.toString(), args)) == 0) {
					
					args = new String[3];        
					args[0] = strPfpNo;
					args[1] = userinfo.getUserID();					
					args[2] = userinfo.getUserID();
					iUpdatedQty += DAOSupport.executeUpdate("java:/jdbc/rpmsDS", sbSqlInsert.toString(), args);
				} else {
					iUpdatedQty += iCurrUpdated;
				}

				// Detail is written only when at least one offline range field is non-empty. If
				// both are blank on the form, an existing detail row is left as it was.
				if ((strOfflineFrom != null && !strOfflineFrom.equals("")) || (strOfflineTo != null && !strOfflineTo.equals(""))) {

					// RP_DG_EXCEPT_DETAIL
					args = new String[7];
					args[0] = userinfo.getUserID();
					// EXCEPT_VALUE_1 is bound as an empty string, which Oracle stores as NULL. The
					// offline from/to range goes into EXCEPT_VALUE_2 and EXCEPT_VALUE_3, keyed as
					// sequence EX01 and type AREA, the sequence that the list queries pivot on.
					args[1] = "";
					args[2] = strOfflineFrom;
					args[3] = strOfflineTo;
					args[4] = strPfpNo;					
					args[5] = "EX01";
					args[6] = "AREA";
					
					// Same update-then-insert pattern as the header row. The detail result stays
					// in iCurrUpdated and is never added to iUpdatedQty, so the returned count and
					// the message leave detail changes out.
					if ((iCurrUpdated = DAOSupport.executeUpdate("java:/jdbc/rpmsDS", sbSqlUpdateDetail.toString(), args)) == 0) {
													
    					args = new String[7];        										
						args[0] = strPfpNo;	
    					args[1] = "EX01";
    					args[2] = "AREA";						
						args[3] = "";
						args[4] = strOfflineFrom;
						args[5] = strOfflineTo;
						args[6] = userinfo.getUserID();
						
						iCurrUpdated = DAOSupport.executeUpdate("java:/jdbc/rpmsDS", sbSqlInsertDetail.toString(), args);
					 }

				}

				// MESSAGE and UPDATECNT are rewritten after every checked row with the running
				// total, so the last write reflects all checked rows. If no row is checked, this
				// method sets neither key.
				if (iUpdatedQty == 0) {
					cvo.setValue("MESSAGE", "지정회수 제외 실패!! 관리자에게 문의하세요.");
				} else {					
					cvo.setValue("MESSAGE", "지정회수 제외요청  성공!! 반영건 : " + String.valueOf(iUpdatedQty).toString() + "건");
				}
				cvo.setValue("UPDATECNT", String.valueOf(iUpdatedQty).toString());
			}
		}

		return iUpdatedQty;

	}

	/**
	 * 등록된 수집 제외 삭제 (체크박스)
	 * 
	 * @param cvo
	 * @return 반영 건수
	 * @throws DAOBaseException
	 */
	public int deleteCollectExcept(CommonVO cvo) throws DAOBaseException {

		// Soft-deletes checked exceptions by setting USE_FLAG to 'N'. Rows stay in RP_DG_EXCEPT
		// and RP_DG_EXCEPT_DETAIL, so insertCollectExcept can later reactivate the same part
		// number through its update.
		int iUpdatedQty = 0;

		requestMap = (Map<String, Object>) cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		UserInfo userinfo = (UserInfo) cvo.getValue("user_info");
		// Same indexed-form contract as insertCollectExcept: PART_COUNT must parse as an integer
		// or NumberFormatException is thrown before any update.
		int iPartCount = Integer.parseInt((String) requestMap.get("PART_COUNT"));

		StringBuffer sbSql = new StringBuffer();
		String[] args = null;

		for (int i = 0; i < iPartCount; i++) {
			String strCheckbox = Util.nullToString((String) requestMap.get("CHECK_" + String.valueOf(i).toString()));
			String strPfpNo = Util.nullToString((String) requestMap.get("PFP_" + String.valueOf(i).toString()));

			if (strCheckbox.equals("on")) {

				// The buffer is reused across iterations. Clearing it first keeps each execution
				// to a single UPDATE instead of appending a fresh copy onto the previous text.
				sbSql.setLength(0);
				sbSql.append("\n UPDATE RP_DG_EXCEPT                        ");
				sbSql.append("\n    SET EDATE = TO_CHAR(SYSDATE,'YYYYMMDD') ");
				sbSql.append("\n      , EUSER = ?                           ");
				sbSql.append("\n      , USE_FLAG = 'N'                      ");
				sbSql.append("\n  WHERE PFP_NO = ?                          ");

				// EUSER is bound first and PFP_NO second, matching the placeholder order.
				args = new String[2];
				args[0] = userinfo.getUserID();
				args[1] = strPfpNo;

				// A failure on one part is caught and discarded, so the loop moves on to the next
				// checked row and the failed part adds nothing to the total. The caller sees the
				// failure only as a smaller count.
				try {
					// A part number with no RP_DG_EXCEPT row updates zero rows and nothing is
					// inserted, so it leaves the count unchanged.
					iUpdatedQty += DAOSupport.executeUpdate("java:/jdbc/rpmsDS", sbSql.toString(), args);
				} catch (Exception e) {
					e.getMessage();
				}

			}
		}

		// Unlike insertCollectExcept, MESSAGE and UPDATECNT are set after the loop on every call,
		// so a request with no checked rows reports the failure message with UPDATECNT 0.
		if (iUpdatedQty == 0) {
			cvo.setValue("MESSAGE", "삭제 실패!! 관리자에게 문의하세요.");
		} else {
			cvo.setValue("MESSAGE", "삭제 성공!! 반영건 : " + String.valueOf(iUpdatedQty).toString() + "건");			
		}
		cvo.setValue("UPDATECNT", String.valueOf(iUpdatedQty).toString());
		
		return iUpdatedQty;
	}

}
