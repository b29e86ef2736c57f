/*
 * Builds and runs Oracle SELECT statements over the tag, pre-tag and part-header tables to list
 * and count tag records for search screens and Excel exports. Each public method reads its search
 * fields from the request map stored in the CommonVO, grows a StringBuffer of SQL and a parallel
 * list of bind values in lock-step, converts the list with toArgs, and hands both to DAOSupport
 * against the java:/jdbc/rpmsDS data source. Count methods largely repeat the WHERE clauses of the
 * paged list methods they pair with, and the Excel methods repeat list queries without the page
 * wrapper. Several methods write default frDate and toDate values back into the CommonVO, and a
 * user whose group code digits exceed 3 is pinned to their own dealer code.
 */
package com.eltara.rpms.dao.tag;

import com.eltara.rpms.util.Common;
import com.eltara.twins.bean.UserInfo;
import com.eltara.twins.common.Util;
import com.eltara.twins.dao.DAOSupport;
import com.eltara.twins.exception.DAOBaseException;
import com.eltara.twins.vo.CommonVO;
import com.eltara.twins.vo.PageVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds no state beyond the logger and requestMap and declares no constructor, so an instance
 * needs no setup. Each public method takes a CommonVO, reads everything it needs from it, and
 * returns either an int count or the List of rows that DAOSupport produces.
 */
public class TagSelectDAO 
{
	/**
	 * Used only by the three claim-error methods, to log start messages, result counts and date
	 * parse failures; the other methods report caught exceptions with printStackTrace instead.
	 */
	protected Log logger = LogFactory.getLog(this.getClass());
	/**
	 * Holds the request parameters of the current call. Every public method reassigns it from the
	 * CommonVO before it reads any search field, so a method does not read values left over from
	 * an earlier call.
	 */
	Map<String, Object> requestMap = null;

	private static String[] toArgs(List<String> params)
	{
		// Turns the collected bind values into the String array DAOSupport takes, or into null
		// when no optional filter added a placeholder. The array keeps list order, so element i
		// binds the i-th question mark in the SQL; for example, a tag_no of "A1" and a dealer_cd
		// of "D9" give {"%A1", "D9"}, which matches the order in which the tag and dealer
		// fragments are appended.
		return params.isEmpty() ? null : params.toArray(new String[params.size()]);
	}

	/**
	 * 기타발행된 TAG리스트의 결과에 관한 건수 구함
	 * @param 	CommonVO
	 * @return 	int 
	 * @exception DAOBaseException 
	 */   
	@SuppressWarnings("unchecked")
	public int getSearchTotalCount( CommonVO cvo) throws DAOBaseException 
	{
		Connection con 				= null;
		PreparedStatement pstmt 	= null;
		ResultSet rs 				= null;
		StringBuffer sbSql 			= null;
		int totalCount				= 0;

		// Every search field below comes from this map, and each value is cast to String; a value
		// of any other type stored there fails with ClassCastException before any SQL is built.
		requestMap = (Map)cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		UserInfo userinfo = (UserInfo)cvo.getValue("user_info");

		String branch_office_nm 	= Util.nullToString((String)	requestMap.get("branch_office_nm"));
		String dealer_cd 			= Util.nullToString((String)	requestMap.get("dealer_cd"));
		String claim_no 			= Util.nullToString((String)	requestMap.get("claim_no"));
		String work_user 			= Util.nullToString((String)	requestMap.get("work_user"));
		String vin 					= Util.nullToString((String)	requestMap.get("vin"));
		String part_nm 				= Util.nullToString((String)	requestMap.get("part_nm"));
		String part_no 				= Util.nullToString((String)	requestMap.get("part_no"));
		String pfp_no 				= Util.nullToString((String)	requestMap.get("pfp_no"));
		String tag_no 				= Util.nullToString((String)	requestMap.get("tag_no"));
		// Unlike the other fields, the two dates pass only through Util.removeDot and not through
		// Util.nullToString, and the date condition further down tests them for null as well as
		// for the empty string.
		String frDate 	  			= Util.removeDot((String)		requestMap.get("frDate"));
		String toDate 	  			= Util.removeDot((String)		requestMap.get("toDate"));
		// An empty actionGubun makes the next block replace the request dates with a default
		// window; any non-empty value leaves the dates exactly as the request sent them.
		String s_ACTION 			= Util.nullToString((String)	requestMap.get("actionGubun"));
		String wip_no 				= Util.nullToString((String)	requestMap.get("wip_no"));
		String status 				= Util.nullToString((String)	requestMap.get("status"));

		//초기 default 값 셋팅 
		if(s_ACTION.equals(""))
		{
			// The window becomes Common.addDays(Util.getDate(4), -7) through Util.getDate(4), and
			// both ends are stored in cvo under frDate and toDate where later code can read them.
			// The steps run in order inside one try, so if addDays throws, frDate keeps the
			// request value, toDate is never reassigned and nothing is written back.
			try {
				frDate 	= Common.addDays(Util.getDate(4),-7);
				toDate 	= Util.getDate(4);
				cvo.setValue("frDate",frDate);
				cvo.setValue("toDate",toDate);
			} 
			catch (Exception e) {
				e.printStackTrace();				
			}
		}

		// Characters 6 and 7 of the group code are parsed as a number; for "05" the value 5
		// exceeds 3 and the request's dealer_cd is replaced by the user's own code, while for "02"
		// the request value stays. A code shorter than eight characters throws
		// StringIndexOutOfBoundsException and non-digits throw NumberFormatException, and neither
		// is caught here.
		String s_Groupcode = userinfo.getGroupCode();
		if(Integer.parseInt(s_Groupcode.substring(6,8))>3) dealer_cd = Util.nullToString(userinfo.getDealer_cd());


		sbSql = new StringBuffer();		
		// Counts RP_TAG_HEADER rows with PRINT_TAG = 'Y' under the same base condition that
		// getTestList pages through, with each optional filter below added only when its field is
		// non-empty.
		sbSql.append(" SELECT count(*)                                                                           \n");             
		sbSql.append("   \t\tFROM RP_TAG_HEADER a\t\t\t\t   \n");     
		sbSql.append("  WHERE      PRINT_TAG  = 'Y'                                  \n");
		// Every optional filter appends its SQL fragment and pushes its bind value inside the same
		// block, so the placeholders and the params stay in one order. A filter that appended SQL
		// without adding its value, or added it in another place, would shift every later binding
		// by one.
		List<String> params = new ArrayList<String>();
		
		// The leading wildcard only makes this a suffix match, and UPPER on both sides makes it
		// case-insensitive; for example, tag_no "ab12" becomes "%ab12" and matches a stored
		// "X-AB12" but not "AB12-X".
		if(!"".equals(tag_no))				{ sbSql.append("       AND UPPER(A.TAG_NO) LIKE UPPER(?) \t\t\t\t\t\t\t\t\t\n"); params.add("%" + tag_no); }
	    // Both ends must be present for any date filter to be added, and BETWEEN includes both
	    // bounds; with only one date supplied, this count applies no date condition at all.
	    if(!"".equals(frDate) && !"".equals(toDate) && frDate != null && toDate != null)	{ sbSql.append("       AND CDATE BETWEEN ? AND ? \n"); params.add(frDate); params.add(toDate); }
    	
		// This runs after the group-code override, so for a pinned user the bound value is the
		// user's own dealer code and not whatever the request sent.
		if(!"".equals(dealer_cd) && dealer_cd != null)		{ sbSql.append("       AND A.DEALER_CD = ?\t\t\t\t\t \t    \n"); params.add(dealer_cd); }
		// The claim number is matched as a suffix: "%" is placed only in front, so "123" finds
		// claim numbers ending in 123.
		if(!"".equals(claim_no))			{ sbSql.append("       AND A.CLAIM_NO  LIKE ?\t\t\t\t\t\t\t\t\n"); params.add("%" + claim_no); }
		// Work user is matched as a substring anywhere in the stored value, because the input is
		// wrapped in wildcards on both sides.
		if(!"".equals(work_user))			{ sbSql.append("       AND A.WORK_USER LIKE ?\t\t\t\n"); params.add("%" + work_user + "%"); }
		if(!"".equals(vin))					{ sbSql.append("       AND A.VIN LIKE ? \t\t\t\t\t\t\t\t\t\t\n"); params.add("%" + vin + "%"); }
		// PFP number is matched as a prefix, so "45" finds "4512" but not "1245".
		if(!"".equals(pfp_no))				{ sbSql.append("       AND A.PFP_NO LIKE ?\t\t\t\t\t\t\t\t\t\n"); params.add(pfp_no + "%"); }
		if(!"".equals(wip_no))				{ sbSql.append("       AND A.WIP_NO  LIKE ?\t\t\t\t\t\t\t\t\n"); params.add("%" + wip_no); }
		// This compares the raw MATCH_FLAG column, so status must carry a stored flag value, not
		// the 'CLM' label that the list query shows for it.
		if(!"".equals(status))				{ sbSql.append("\n    AND  A.MATCH_FLAG\t= ?\t\t\t\t\t\t\t\t\t\t\t"); params.add(status); }
		// The branch office name is matched through TB_DEALER_INFO: a tag row passes when its
		// dealer code belongs to any dealer whose BRANCH_OFFICE_NM contains the input.
		if(!"".equals(branch_office_nm))    { sbSql.append("\n    AND A.DEALER_CD IN (SELECT DEALER_CD FROM TB_DEALER_INFO WHERE  BRANCH_OFFICE_NM  LIKE ? )\t"); params.add("%" + branch_office_nm + "%"); }
		
		// With no optional filters, toArgs passes null and the count covers every row with
		// PRINT_TAG = 'Y'; otherwise the array binds the placeholders in the order they were
		// appended.
		totalCount = DAOSupport.executeOneValueIntQuery("java:/jdbc/rpmsDS", sbSql.toString(), toArgs(params));
		return totalCount;
	}


	/**
	 * 기타발행된 TAG리스트의 결과를 가져온다..
	 * @param   		CommonVO
	 * @return 	List
	 * @exception DAOBaseException 
	 */
	@SuppressWarnings("unchecked")
	public List getTestList(CommonVO cvo) throws DAOBaseException {
		// lc, the Struts locale stored in cvo, decides the value of sName further down.
		Map formMap = (Map)cvo.getValue("formMap");
		Locale lc = (Locale)cvo.getValue("org.apache.struts.action.LOCALE");
		List resultList = null;
		PageVO pageVO = new PageVO();
		// pageVO supplies the page size and the current page. Both are concatenated straight into
		// the SQL text, so neither takes a params slot and toArgs receives only filter values.
		pageVO = (PageVO)cvo.getValue("pageVO");
		requestMap = (Map)cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		UserInfo userinfo = (UserInfo)cvo.getValue("user_info");

		String tag_no 	  			= Util.nullToString((String)	requestMap.get("tag_no"));
		String frDate 	  			= Util.removeDot((String)		requestMap.get("frDate"));
		String toDate 	  			= Util.removeDot((String)		requestMap.get("toDate"));
		String branch_office_nm 	= Util.nullToString((String)	requestMap.get("branch_office_nm"));
		String claim_no 			= Util.nullToString((String)	requestMap.get("claim_no"));
		String work_user 			= Util.nullToString((String)	requestMap.get("work_user"));
		String vin 				= Util.nullToString((String)	requestMap.get("vin"));
		String part_nm 		= Util.nullToString((String)	requestMap.get("part_nm"));
		String pfp_no 			= Util.nullToString((String)	requestMap.get("pfp_no"));
		String part_code		= Util.nullToString((String)	requestMap.get("part_code"));
		String status 			= Util.nullToString((String)	requestMap.get("status"));
		String dealer_cd 			= Util.nullToString((String)	requestMap.get("dealer_cd"));
		String s_ACTION 			= Util.nullToString((String)	requestMap.get("actionGubun"));
		String wip_no 				= Util.nullToString((String)	requestMap.get("wip_no"));

	//초기 default 값 셋팅 
	if(s_ACTION.equals(""))
	{
		// The default window uses the same formula as getSearchTotalCount, so the page rows and
		// the total cover the same dates when actionGubun is empty.
		try {
			frDate 	= Common.addDays(Util.getDate(4),-7);
			toDate 	= Util.getDate(4);
			cvo.setValue("frDate",frDate);
			cvo.setValue("toDate",toDate);
		} 
		catch (Exception e) {
			e.printStackTrace();				
		}
		System.out.println(Util.dateFormat("YYYYMMDD"));
	}

	String s_Groupcode = userinfo.getGroupCode();
	// The dealer pinning follows the date defaults, so a pinned user is restricted to their own
	// dealer whether the dates came from the request or from the defaults.
	if(Integer.parseInt(s_Groupcode.substring(6,8))>3) dealer_cd = Util.nullToString(userinfo.getDealer_cd());

		String 		sName 		= "";	
		try
		{
			// A Korean locale selects "NAME" and any other language "ENAME"; if reading the locale
			// throws, as it does when lc is null, the catch falls back to "NAME".
			String	locale 				= lc.getLanguage();
			if(locale.equals("ko"))		sName = "NAME";
			else						sName = "ENAME";
		}
		catch(Exception e)				{ sName = "NAME"; }
		StringBuffer sbSql 	= new StringBuffer();

		//페이지처리를 위한 SQL 셋팅...
		sbSql.append("\n SELECT PAGE ,                        \t\t\t\t\t   ");
		// The outer SELECT repeats the middle query's columns, so that PAGE can be filtered in a
		// WHERE clause one level above where it is computed.
		sbSql.append("\n         TAG_NO,                                              ");
		sbSql.append("\n         CDATE,                                                 ");
		sbSql.append("\n        REPAIR_DT,                                           ");
		sbSql.append("\n         BRANCH_OFFICE_NM,                           ");
		sbSql.append("\n         CLAIM_NO,                                            ");
		sbSql.append("\n         WORK_USER,                                       ");
		sbSql.append("\n         VIN,                                                 \t\t");
		sbSql.append("\n         PART_NM,                                             ");
		sbSql.append("\n          PFP_NO,                                         \t\t");
		sbSql.append("\n         PARTS_COUNT,                                     ");
		sbSql.append("\n         MATCH_FLAG,                                        ");
		sbSql.append("\n         DEALER_CD,        \t\t\t\t\t\t\t\t\t");
		sbSql.append("\n         WIP_NO          \t\t\t\t\t\t\t\t\t \t");

		// PAGE groups the sorted rows into blocks of the page size: with a page size of 10, rows 1
		// to 10 get CEIL(n/10) = 1 and rows 21 to 30 get 3. The outer WHERE then keeps the single
		// block whose number equals the current page.
		sbSql.append("\n FROM (SELECT CEIL(ROWNUM / "+pageVO.getPageSize()+") AS PAGE ,  ");

		sbSql.append("\n         TAG_NO,                                               ");
		sbSql.append("\n         CDATE,                                               \t");
		sbSql.append("\n         REPAIR_DT,                                           ");
		sbSql.append("\n         BRANCH_OFFICE_NM,                            ");
		sbSql.append("\n         CLAIM_NO,                                            ");
		sbSql.append("\n         WORK_USER,                                        ");
		sbSql.append("\n         VIN,                                                 \t\t");
		sbSql.append("\n         PART_NM,                                             ");
		sbSql.append("\n         PFP_NO,                                            \t");
		sbSql.append("\n         PARTS_COUNT,                                     ");
		sbSql.append("\n         MATCH_FLAG,                                       ");
		sbSql.append("\n         DEALER_CD,        \t\t\t\t\t\t\t\t\t");
		sbSql.append("\n         WIP_NO          \t\t\t\t\t\t\t\t\t \t");

		//쿼리결과 ...
		sbSql.append("\n    FROM ( SELECT A.TAG_NO TAG_NO,          ");
		// The innermost query filters and sorts the tag rows. Oracle numbers rows with ROWNUM
		// before a query block's own ORDER BY runs, so the sort happens here and the numbering one
		// level up, which puts the newest CDATE values on page 1.
		sbSql.append("\n                  A.CDATE CDATE,                           ");
		sbSql.append("\n                  A.REPAIR_DT REPAIR_DT,             ");
		// This scalar subquery yields NULL when no dealer row matches and raises an Oracle error
		// if two TB_DEALER_INFO rows share the dealer code, since a select-list subquery may
		// return at most one row.
		sbSql.append("\n                  (SELECT BRANCH_OFFICE_NM FROM  TB_DEALER_INFO WHERE A.DEALER_CD = DEALER_CD ) BRANCH_OFFICE_NM,\t      \t\t\t\t");
		sbSql.append("\n                  A.CLAIM_NO CLAIM_NO,                \t\t\t\t\t\t\t\t\t\t");
		sbSql.append("\n                  A.WORK_USER WORK_USER,      \t\t \t\t\t\t\t\t\t\t\t");
		sbSql.append("\n                  A.VIN VIN,                                  \t\t\t\t\t\t\t\t\t\t\t");
		// MAX collapses several TB_PART_INFO rows with the same PART_NO into one name, which keeps
		// this select-list subquery to a single row.
		sbSql.append("\n                 (SELECT MAX(PART_NM) FROM TB_PART_INFO WHERE A.PFP_NO = PART_NO) PART_NM,             \t\t\t\t\t\t\t\t\t\t");
		sbSql.append("\n                  A.PFP_NO,                   \t\t\t\t\t\t\t\t\t\t\t\t\t\t");
		sbSql.append("\n                  A.PARTS_COUNT PARTS_COUNT,                 \t \t\t\t\t\t");
		// A MATCH_FLAG of 'Y' is shown as 'CLM'; every other value, including NULL, becomes a
		// single space.
		sbSql.append("\n                  DECODE( A.MATCH_FLAG,'Y','CLM',' ') AS MATCH_FLAG,  \t");
		sbSql.append("\n                  A.DEALER_CD DEALER_CD, \t\t   \t\t\t\t\t\t\t\t\t\t \t");
		sbSql.append("\n                  A.WIP_NO WIP_NO          \t\t\t\t\t\t\t\t\t\t\t\t\t \t");


		sbSql.append("\n             FROM RP_TAG_HEADER A\t\t\t\t\t\t");
		// The paged list shows only tag headers already marked PRINT_TAG = 'Y', the same base
		// condition as its count.
		sbSql.append("\n           WHERE     A.PRINT_TAG  = 'Y'                                 ");
		List<String> params = new ArrayList<String>();

		// Same suffix, case-insensitive tag match as the count query, so both see the same tag
		// rows.
		if(!"".equals(tag_no))				{ sbSql.append("\n    AND UPPER(A.TAG_NO) LIKE UPPER(?)   \t\t\t\t"); params.add("%" + tag_no); }
		// With both dates the filter is an inclusive range; with only frDate present, the else
		// branch matches rows whose CDATE equals that single value, and with only toDate present
		// no date filter is added.
		if(!"".equals(frDate) && !"".equals(toDate) && frDate != null && toDate != null)	{ sbSql.append("\n    AND A.CDATE BETWEEN  ?  AND ? \t\t"); params.add(frDate); params.add(toDate); }
		else if(!"".equals(frDate) && frDate != null)		{ sbSql.append("\n    AND A.CDATE =  ? \t\t\t\t\t\t\t\t\t\t\t\t\t\t"); params.add(frDate); }
		// Binds the dealer code after any group-code override, exactly as the count query does.
		if(!"".equals(dealer_cd) && dealer_cd != null)		{ sbSql.append("\n    AND A.DEALER_CD =  ?  \t\t\t\t\t\t\t\t\t"); params.add(dealer_cd); }
		// Claim and work-user patterns mirror the count query: a suffix match for the claim number
		// and a substring match for the work user.
		if(!"".equals(claim_no))			{ sbSql.append("\n    AND A.CLAIM_NO LIKE  ?  \t\t\t\t\t\t\t\t\t\t"); params.add("%" + claim_no); }
		if(!"".equals(work_user))			{ sbSql.append("\n    AND A.WORK_USER LIKE  ?  \t\t\t\t\t\t"); params.add("%" + work_user + "%"); }
		if(!"".equals(vin))					{ sbSql.append("\n    AND A.VIN LIKE  ?  \t\t\t\t\t\t\t\t\t\t\t\t\t"); params.add("%" + vin + "%"); }
		// pfp_no is matched as a prefix here, the same as in the count query.
		if(!"".equals(pfp_no))				{ sbSql.append("\n    AND A.PFP_NO LIKE ? \t\t\t\t\t\t\t\t\t\t\t"); params.add(pfp_no + "%"); }
		if(!"".equals(branch_office_nm))    { sbSql.append("\n    AND A.DEALER_CD IN (SELECT DEALER_CD FROM TB_DEALER_INFO WHERE  BRANCH_OFFICE_NM  LIKE ? )\t"); params.add("%" + branch_office_nm + "%"); }
	    if(!"".equals(wip_no))				{ sbSql.append("       AND A.WIP_NO  LIKE ?\t\t\t\t\t\t\t\t\n"); params.add("%" + wip_no); }
	    // The WIP and status filters come last in both SQL and params, so their values bind to the
	    // final placeholders of the statement.
	    if(!"".equals(status))				{ sbSql.append("\n    AND  A.MATCH_FLAG\t= ?\t\t\t\t\t\t\t\t\t\t\t"); params.add(status); }

		// Closes the innermost query after its ORDER BY, so the middle query numbers rows already
		// in descending CDATE order.
		sbSql.append("\n        ORDER BY CDATE DESC )\t\t\t\t\t\t\t\t  \t\t\t\t\t\t");
		// The current page number is concatenated into the text, so only rows of that one page
		// leave the database.
		sbSql.append(" \n  ) WHERE PAGE = "+pageVO.getCurPage()+"         \t\t\t\t\t");

		String[] argss = toArgs(params);
		// The 14 passed here equals the number of columns in the outer SELECT: PAGE plus thirteen
		// data columns.
		resultList = DAOSupport.executeQuery("java:/jdbc/rpmsDS", sbSql.toString(), 14, argss);

		return resultList;
	}


	/**
	 * 미발행된 TAG리스트의 결과에 관한 건수 구함
	 * @param 	CommonVO
	 * @return 	int 
	 * @exception DAOBaseException 
	 */   
	@SuppressWarnings("unchecked")
	public int getNonIssueSearchTotalCount( CommonVO cvo) throws DAOBaseException 
	{
		// Counts RP_PRETAG_HEADER rows with PRINT_TAG = 'N' on the same fields that
		// getNonIssuetList filters, giving the total for that paged list.
		int totalCount				= 0;
		requestMap = (Map)cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		UserInfo userinfo = (UserInfo)cvo.getValue("user_info");

		String tag_no 				= Util.nullToString((String)	requestMap.get("tag_no"));
		String frDate 	  			= Util.removeDot((String)		requestMap.get("frDate"));
		String toDate 	  			= Util.removeDot((String)		requestMap.get("toDate"));
		String branch_office_nm 	= Util.nullToString((String)	requestMap.get("branch_office_nm"));
		String dealer_cd 			= Util.nullToString((String)	requestMap.get("dealer_cd"));
		String claim_no 			= Util.nullToString((String)	requestMap.get("claim_no"));
		String work_user 			= Util.nullToString((String)	requestMap.get("work_user"));
		String vin 					= Util.nullToString((String)	requestMap.get("vin"));
		String part_nm 				= Util.nullToString((String)	requestMap.get("part_nm"));
		String part_no 				= Util.nullToString((String)	requestMap.get("part_no"));
		String pfp_no 				= Util.nullToString((String)	requestMap.get("pfp_no"));
		String pretag_no 			= Util.nullToString((String)	requestMap.get("pretag_no"));
		// mileage1 and mileage2 form a numeric range and are used only when both are present.
		String mileage1 				= Util.nullToString((String)	requestMap.get("mileage1"));
		String mileage2 				= Util.nullToString((String)	requestMap.get("mileage2"));
		String s_ACTION 			= Util.nullToString((String)	requestMap.get("actionGubun"));
		String wip_no 				= Util.nullToString((String)	requestMap.get("wip_no"));

		//초기 default 값 셋팅 
		if(s_ACTION.equals(""))
		{
			// Same default window and write-back to cvo as the issued-tag methods, triggered by an
			// empty actionGubun.
			try {
				frDate 	= Common.addDays(Util.getDate(4),-7);
				toDate 	= Util.getDate(4);
				cvo.setValue("frDate",frDate);
				cvo.setValue("toDate",toDate);
			} 
			catch (Exception e) {
				e.printStackTrace();				
			}
		}

		String s_Groupcode = userinfo.getGroupCode();
		// The pinned dealer code here feeds the A.DEALER_CD equality on the pre-tag header.
		if(Integer.parseInt(s_Groupcode.substring(6,8))>3) dealer_cd = Util.nullToString(userinfo.getDealer_cd());

		StringBuffer sbSql 	= new StringBuffer();

		
		// Only the header table is read, so each pre-tag counts once whatever its detail rows.
		sbSql.append("\n SELECT COUNT(*)   ");
		sbSql.append("\n   FROM RP_PRETAG_HEADER A ");

		// WHERE 조건...
		sbSql.append("\n  WHERE A.PRINT_TAG = 'N' ");
		// Bind values are collected in the order the fragments below are appended.
		List<String> params = new ArrayList<String>();

		// Pre-tag number is matched as a substring, with wildcards on both sides.
		if(!"".equals(pretag_no))			{ sbSql.append("\n    AND A.PRETAG_NO LIKE ? "); params.add("%" + pretag_no + "%"); }
		// Both dates are required; unlike the paged issued-tag list, a lone frDate does not become
		// an equality filter.
		if(!"".equals(frDate) && !"".equals(toDate))		{ sbSql.append("\n    AND A.CDATE BETWEEN ? AND ? "); params.add(frDate); params.add(toDate); }
		if(!"".equals(dealer_cd))			{ sbSql.append("\n    AND A.DEALER_CD = ? "); params.add(dealer_cd); }
		if(!"".equals(work_user))			{ sbSql.append("\n    AND A.WORK_USER LIKE ? "); params.add("%" + work_user + "%"); }
		if(!"".equals(vin))					{ sbSql.append("\n    AND A.VIN LIKE ? "); params.add("%" + vin + "%"); }
		// Here the claim number is a substring match, unlike the suffix match used on the tag
		// header queries.
		if(!"".equals(claim_no))			{ sbSql.append("\n    AND A.CLAIM_NO LIKE ? "); params.add("%" + claim_no + "%"); }
	    // WIP number keeps the suffix form, with the wildcard only in front.
	    if(!"".equals(wip_no))				{ sbSql.append("\n    AND A.WIP_NO LIKE ?  "); params.add("%" + wip_no); }
		// A pre-tag passes when its dealer belongs to a dealer whose branch office name contains
		// the input.
		if(!"".equals(branch_office_nm))	{ sbSql.append("\n    AND A.DEALER_CD IN (SELECT DEALER_CD FROM TB_DEALER_INFO WHERE BRANCH_OFFICE_NM LIKE ? ) "); params.add("%" + branch_office_nm + "%"); }
		// With mileage1 "1000" and mileage2 "5000", rows whose MILEAGE converts to a number from
		// 1000 through 5000 inclusive pass; the string bounds are converted to numbers by Oracle
		// for the comparison. A single bound adds no mileage filter.
		if(!"".equals(mileage1) && !"".equals(mileage2))	{ sbSql.append("\n    AND TO_NUMBER(A.MILEAGE) BETWEEN ? AND ? "); params.add(mileage1); params.add(mileage2); }
		
		// Returns the single COUNT(*) value as an int, with null arguments when no filter applied.
		totalCount = DAOSupport.executeOneValueIntQuery("java:/jdbc/rpmsDS", sbSql.toString(), toArgs(params));
		return totalCount;
	}

	
	/**
	 * 클레임원본 대조 오류건
	 * - 클레임원본 대조 오류건의 존재 여부와 존재할 경우 건수를 조회한다.
	 * @param 	CommonVO
	 * @return 	int 
	 * @throws DAOBaseException 
	 */
	@SuppressWarnings("unchecked")
	public int getClaimErrorSearchTotalCount(CommonVO cvo)
			throws DAOBaseException {
		// Counts RP_PART_HEADER rows in status 'CLE' under the filters of getClaimErrorList,
		// including the warranty-type checkboxes.
		int totalCount = 0;
		requestMap = (Map) cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		UserInfo userinfo = (UserInfo) cvo.getValue("user_info");
		String strVin = Util.nullToString((String) requestMap.get("vin"));
		String strFromDate = Util.removeDot((String) requestMap.get("frDate"));
		String strToDate = Util.removeDot((String) requestMap.get("toDate"));
		String strDealerCode = Util.nullToString((String) requestMap
				.get("dealer_cd"));
		String strDealerName = Util.nullToString((String) requestMap
				.get("branch_office_nm"));
		String strClaimNo = Util.nullToString((String) requestMap
				.get("claim_no"));
		// Each field goes through Util.nullToString, and the checks below test both null and the
		// empty string before adding a filter.
		String strPfpNo = Util.nullToString((String) requestMap.get("pfp_no"));
		String strWipNo = Util.nullToString((String) requestMap.get("wip_no"));

		// 보증구분...
		String strWarrantyType = Util.nullToString((String) requestMap
				.get("chk_comp_A"))
				+ Util.nullToString((String) requestMap.get("chk_comp_C"))
				+ Util.nullToString((String) requestMap.get("chk_comp_E"))
				+ Util.nullToString((String) requestMap.get("chk_comp_G"))
				+ Util.nullToString((String) requestMap.get("chk_comp_I"))
				+ Util.nullToString((String) requestMap.get("chk_comp_P"))
				+ Util.nullToString((String) requestMap.get("chk_comp_R"))
				+ Util.nullToString((String) requestMap.get("chk_comp_T"))
				+ Util.nullToString((String) requestMap.get("chk_comp_W"));


		// 조회시작일 종료일
		strFromDate = strFromDate == null ? "" : strFromDate;
		// Here the default window depends on the from date being empty, not on actionGubun, and
		// the defaults are not written back to cvo. A to date sent without a from date is replaced
		// as well.
		if (strFromDate == null || strFromDate.equals("")) {
			try {
				// A ParseException from addDays is logged and leaves strFromDate empty, yet
				// strToDate is still set on the following line; with an empty from date the date
				// filter further down is skipped.
				strFromDate = Common.addDays(Util.getDate(4), -7);
			} catch (java.text.ParseException pe) {
				logger.error(pe.getMessage());
			}
			strToDate = Util.getDate(4);
		}

		// 딜러 노출 설정(Dealer_cd)
		if (Integer.parseInt(userinfo.getGroupCode().substring(6, 8)) > 3) {
			// Only users whose group-code digits exceed 3 are pinned; others keep the dealer code
			// from the request, which may be empty and then adds no dealer filter.
			strDealerCode = Util.nullToString(userinfo.getDealer_cd());
		}

		// 쿼리 생성을 위한 스트링버퍼 생성
		StringBuffer sbSql = new StringBuffer();

		// SELECT 조건
		sbSql.append("\n SELECT COUNT(*)           ");
		// Counts part headers, not tag headers; claim-error rows live in RP_PART_HEADER.
		sbSql.append("\n   FROM RP_PART_HEADER A   ");

		// WHERE 조건
		sbSql.append("\n  WHERE A.STATUS = 'CLE'   ");
		// Bind values follow the order of the fragments appended below.
		List<String> params = new ArrayList<String>();

		// VIN 코드
		if (strVin != null && !"".equals(strVin)) {
			// VIN is matched as a substring anywhere in the stored value.
			sbSql.append("\n    AND A.VIN LIKE ?   ");
			params.add("%" + strVin + "%");
		}

		// 조회시작일/종료일
		if ((strFromDate != null && !"".equals(strFromDate))
				&& (strToDate != null && !"".equals(strToDate))) {

			// The two placeholders are appended on separate text lines but bind in order: the from
			// date first, then the to date, both inclusive.
			sbSql.append("\n    AND A.CDATE BETWEEN ?      ");
			sbSql.append("\n                    AND ?        ");
			params.add(strFromDate);
			params.add(strToDate);
		}

		// 딜러코드
		if (strDealerCode != null && !"".equals(strDealerCode)) {
			// Equality on the dealer code, which for pinned users is their own code.
			sbSql
					.append("\n    AND A.DEALER_CD = ?     ");
			params.add(strDealerCode);
		}

		// 클레임번호
		if (strClaimNo != null && !"".equals(strClaimNo)) {
			// Claim number is matched as a substring here, as in getClaimErrorList.
			sbSql.append("\n    AND A.CLAIM_NO LIKE ?    ");
			params.add("%" + strClaimNo + "%");
		}

		// PFPNumber
		if (strPfpNo != null && !"".equals(strPfpNo)) {
			sbSql.append("\n    AND A.PFP_NO LIKE ?        ");
			// PFP number is matched as a prefix, the same as in getClaimErrorList.
			params.add(strPfpNo + "%");
		}

		// WIPNumber
		if (strWipNo != null && !"".equals(strWipNo)) {
			// WIP number is a substring match in the claim-error queries, not the suffix match of
			// the tag queries.
			sbSql.append("\n    AND A.WIP_NO LIKE ?        ");
			params.add("%" + strWipNo + "%");
		}

		// 딜러명
		if (strDealerName != null && !"".equals(strDealerName)) {
			// A part header passes when its dealer code belongs to any dealer whose branch office
			// name contains the input.
			sbSql.append("\n    AND A.DEALER_CD                               ");
			sbSql.append("\n        IN                                        ");
			sbSql.append("\n        (                                         ");
			sbSql.append("\n         SELECT DEALER_CD                         ");
			sbSql.append("\n           FROM TB_DEALER_INFO                    ");
			sbSql.append("\n          WHERE BRANCH_OFFICE_NM LIKE ?  ");
			params.add("%" + strDealerName + "%");
			sbSql.append("\n        )                                         ");
		}

		// 보증구분
		if (strWarrantyType != null && !"".equals(strWarrantyType)) {
			// The warranty filter keeps a part header only when some TB_TOTAL_REPAIR row for the
			// same dealer, claim and VIN has a RECOMPENSE_DIV found inside the concatenation of
			// the nine chk_comp values. When no box is set, the concatenation is empty and the
			// whole clause is skipped.
			sbSql.append("\n    AND EXISTS                                                           ");
			sbSql.append("\n        (                                                                ");
			sbSql.append("\n         SELECT RECOMPENSE_DIV                                           ");
			sbSql.append("\n           FROM TB_TOTAL_REPAIR                                          ");
			sbSql.append("\n          WHERE DEALER_CD = A.DEALER_CD                                  ");
			sbSql.append("\n            AND CLAIM_NO = A.CLAIM_NO                                    ");
			sbSql.append("\n            AND VIN = A.VIN                                              ");
			// INSTR returns the 1-based position of RECOMPENSE_DIV in the bound string, or 0 when
			// absent; if the checked values concatenate to "AC", a repair with "C" gives 2 and
			// passes, while one with "W" gives 0 and fails.
			sbSql.append("\n            AND INSTR( ?, RECOMPENSE_DIV )>0     ");
			params.add(strWarrantyType);
			sbSql.append("\n        )                                                                ");
		}

		// 쿼리수행 결과 값 리턴
		totalCount = DAOSupport.executeOneValueIntQuery("java:/jdbc/rpmsDS", sbSql.toString(), toArgs(params));

		// 디버깅
		logger.info("\nTagSelectDAO ... getClaimErrorSearchTotalCount ...... result : " + totalCount);

		// 결과값 리턴
		return totalCount;
	}

	/**
	 * 미발행된 TAG리스트의 결과를 가져온다..
	 * @param   		CommonVO
	 * @return 	List
	 * @exception DAOBaseException 
	 */
	@SuppressWarnings("unchecked")
	public List getNonIssuetList(CommonVO cvo) throws DAOBaseException 
	{
		// Lists one page of pre-tag headers still marked PRINT_TAG = 'N', using the filter set of
		// getNonIssueSearchTotalCount.
		List resultList = null;
		Map formMap = (Map)cvo.getValue("formMap");
		Locale lc = (Locale)cvo.getValue("org.apache.struts.action.LOCALE");
		PageVO pageVO = new PageVO();
		pageVO = (PageVO)cvo.getValue("pageVO");
		requestMap = (Map)cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		UserInfo userinfo = (UserInfo)cvo.getValue("user_info");

		String part_nm 			= Util.nullToString((String)	requestMap.get("part_nm"));
		String pfp_no 			= Util.nullToString((String)	requestMap.get("pfp_no"));
		String dealer_cd 			= Util.nullToString((String)	requestMap.get("dealer_cd"));
		String pretag_no 			= Util.nullToString((String)	requestMap.get("pretag_no"));
		String frDate 	  			= Util.removeDot((String)		requestMap.get("frDate"));
		String toDate 	  			= Util.removeDot((String)		requestMap.get("toDate"));
		String branch_office_nm 	= Util.nullToString((String)	requestMap.get("branch_office_nm"));
		String work_user 			= Util.nullToString((String)	requestMap.get("work_user"));
		String vin 					= Util.nullToString((String)	requestMap.get("vin"));
		// Same two-sided mileage range as the count method; one bound alone adds nothing.
		String mileage1 				= Util.nullToString((String)	requestMap.get("mileage1"));
		String mileage2 				= Util.nullToString((String)	requestMap.get("mileage2"));
		String part_count 			= Util.nullToString((String)	requestMap.get("part_count"));
		String print_tag 			= Util.nullToString((String)	requestMap.get("print_tag"));
		String part_no 			= Util.nullToString((String)	requestMap.get("part_no"));
		String claim_no 			= Util.nullToString((String)	requestMap.get("claim_no"));
		String wip_no 				= Util.nullToString((String)	requestMap.get("wip_no"));
		String s_ACTION 			= Util.nullToString((String)	requestMap.get("actionGubun"));

		String 		sName 		= "";	

		//초기 default 값 셋팅 
		if(s_ACTION.equals(""))
		{
			// When actionGubun is empty, the dates get the seven-day default and are written back
			// to cvo, as in the count method.
			try {
				frDate 	= Common.addDays(Util.getDate(4),-7);
				toDate 	= Util.getDate(4);
				cvo.setValue("frDate",frDate);
				cvo.setValue("toDate",toDate);
			} 
			catch (Exception e) {
				e.printStackTrace();				
			}
		}

		try
		{
			String	locale 				= lc.getLanguage();
			if(locale.equals("ko"))		sName = "NAME";
			else						sName = "ENAME";
		}
		catch(Exception e)				{ sName = "NAME"; }

		String s_Groupcode = userinfo.getGroupCode();
		// The dealer pinning runs after the locale block; the order has no effect because the two
		// steps touch different variables.
		if(Integer.parseInt(s_Groupcode.substring(6,8))>3) dealer_cd = Util.nullToString(userinfo.getDealer_cd());		

		StringBuffer sbSql 	= new StringBuffer();		


		//페이지처리를 위한 SQL 셋팅...
		sbSql.append("\n SELECT PAGE                                                          ");
		sbSql.append("\n      , PRETAG_NO                                                     ");
		sbSql.append("\n      , CDATE                                                         ");
		sbSql.append("\n      , BRANCH_OFFICE_NM                                              ");
		sbSql.append("\n      , CLAIM_NO                                                      ");
		sbSql.append("\n      , WORK_USER                                                     ");
		sbSql.append("\n      , VIN                                                           ");
		sbSql.append("\n      , MILEAGE                                                       ");
		sbSql.append("\n      , PART_COUNT                                                    ");
		sbSql.append("\n      , (                                                             ");
		// A pre-tag counts as issued when a tag number was found for it; a value made only of
		// spaces is treated as missing because TRIM turns it into NULL.
		sbSql.append("\n         CASE WHEN TRIM(PRINT_TAG_NO) IS NOT NULL                     ");
		sbSql.append("\n              THEN                                                    ");
		sbSql.append("\n                   '발행'                                              ");
		sbSql.append("\n              ELSE                                                    ");
		// DECODE without a default returns NULL for anything other than 'N'; since the innermost
		// query keeps only PRINT_TAG = 'N', rows without a tag number get '미발행'.
		sbSql.append("\n                   DECODE(PRINT_TAG,'N','미발행')                       ");
		sbSql.append("\n         END                                                          ");
		sbSql.append("\n        ) AS ISSED_FLAG                                               ");    /*-- 발행유무(발행, 미발행)*/
		sbSql.append("\n      , PRINT_TAG_NO                                                  ");

		sbSql.append("\n   FROM (                                                             ");
		// Same paging formula as the issued list, using the page size from pageVO.
		sbSql.append("\n         SELECT CEIL(ROWNUM / "+pageVO.getPageSize()+") AS PAGE    ");
		sbSql.append("\n              , PRETAG_NO AS PRETAG_NO                                ");
		sbSql.append("\n              , CDATE CDATE                                           ");
		sbSql.append("\n              , BRANCH_OFFICE_NM AS BRANCH_OFFICE_NM                  ");
		sbSql.append("\n              , CLAIM_NO AS CLAIM_NO                                  ");
		sbSql.append("\n              , WORK_USER AS WORK_USER                                ");
		sbSql.append("\n              , VIN AS VIN                                            ");
		sbSql.append("\n              , MILEAGE AS MILEAGE                                    ");
		sbSql.append("\n              , PART_COUNT AS PART_COUNT                              ");
		sbSql.append("\n              , PRINT_TAG AS PRINT_TAG                                ");
		// The tag number looked up below is renamed PRINT_TAG_NO, and the outer CASE tests it
		// under that name.
		sbSql.append("\n              , TAG_NO AS PRINT_TAG_NO                                ");

		//쿼리결과 ...
		sbSql.append("\n           FROM (                                                     ");
		// The innermost query holds the filters and the sort; ROWNUM numbering is applied one
		// level up, after the ORDER BY.
		sbSql.append("\n                 SELECT A.PRETAG_NO AS PRETAG_NO                      ");
		sbSql.append("\n                      , A.CDATE AS CDATE                              ");
		sbSql.append("\n                      , (                                             ");
		sbSql.append("\n                         SELECT BRANCH_OFFICE_NM                      ");
		sbSql.append("\n                           FROM TB_DEALER_INFO                        ");
		sbSql.append("\n                          WHERE A.DEALER_CD = DEALER_CD               ");
		sbSql.append("\n                        ) AS BRANCH_OFFICE_NM                         ");
		sbSql.append("\n                      , A.CLAIM_NO AS CLAIM_NO                        ");
		sbSql.append("\n                      , A.WORK_USER AS WORK_USER                      ");
		sbSql.append("\n                      , A.VIN AS VIN                                  ");
		sbSql.append("\n                      , A.MILEAGE AS MILEAGE                          ");
		sbSql.append("\n                      , (                                             ");
		// Adds the PART_COUNT of every detail row for the pre-tag; NVL turns the NULL of a pre-tag
		// with no details into 0.
		sbSql.append("\n                         SELECT NVL(SUM(Z.PART_COUNT),0)              ");
		sbSql.append("\n                           FROM RP_PRETAG_DETAIL Z                    ");
		sbSql.append("\n                          WHERE A.PRETAG_NO = Z.PRETAG_NO             ");
		sbSql.append("\n                        ) AS PART_COUNT                               ");
		sbSql.append("\n                      , A.PRINT_TAG AS PRINT_TAG                      ");
		sbSql.append("\n                      , (                                             ");
		// Finds a tag header for the same dealer, claim and VIN that already carries a tag number.
		sbSql.append("\n                         SELECT TAG_NO                                ");
		sbSql.append("\n                           FROM RP_TAG_HEADER                         ");
		sbSql.append("\n                          WHERE DEALER_CD = A.DEALER_CD               ");
		sbSql.append("\n                            AND CLAIM_NO = A.CLAIM_NO                 ");
		sbSql.append("\n                            AND VIN = A.VIN                           ");
		sbSql.append("\n                            AND TAG_NO IS NOT NULL                    ");
		// ROWNUM = 1 keeps the scalar subquery to one row when several tag headers match; which
		// one is returned is not set by any ORDER BY.
		sbSql.append("\n                            AND ROWNUM=1                              ");
		sbSql.append("\n                        ) AS TAG_NO                                   ");
		sbSql.append("\n                   FROM RP_PRETAG_HEADER A                            ");
		// Restricts the list to pre-tags still marked not printed, matching the count query.
		sbSql.append("\n                  WHERE A.PRINT_TAG = 'N'                             ");
		List<String> params = new ArrayList<String>();
		// Substring match on the pre-tag number, with wildcards on both sides.
		if(!"".equals(pretag_no))			{ sbSql.append("\n                    AND A.PRETAG_NO LIKE ? "); params.add("%" + pretag_no + "%"); }
		// Inclusive date range only when both ends are present.
		if(!"".equals(frDate) && !"".equals(toDate))		{ sbSql.append("\n                    AND A.CDATE BETWEEN ? AND ? "); params.add(frDate); params.add(toDate); }
		// Dealer equality, using the pinned code for users whose group code exceeds 3.
		if(!"".equals(dealer_cd))			{ sbSql.append("\n                    AND A.DEALER_CD = ? "); params.add(dealer_cd); }
		if(!"".equals(branch_office_nm)) {
			sbSql.append("\n                    AND A.DEALER_CD                                               ");
			sbSql.append("\n                        IN                                                        ");
			sbSql.append("\n                        (                                                         ");
			sbSql.append("\n                         SELECT DEALER_CD                                         ");
			sbSql.append("\n                           FROM TB_DEALER_INFO                                    ");
			sbSql.append("\n                          WHERE BRANCH_OFFICE_NM LIKE ? ");
			params.add("%" + branch_office_nm + "%");
			sbSql.append("\n                        )                                                         ");
		}
		if(!"".equals(work_user))			{ sbSql.append("\n                    AND A.WORK_USER LIKE ? "); params.add("%" + work_user + "%"); }
		// UPPER on both sides makes this VIN match case-insensitive.
		if(!"".equals(vin))					{ sbSql.append("\n                    AND UPPER(A.VIN)  LIKE UPPER(?) "); params.add("%" + vin + "%"); }
		if(!"".equals(claim_no))			{ sbSql.append("\n                    AND A.CLAIM_NO LIKE ? "); params.add("%" + claim_no + "%"); }
	    // WIP number is matched as a suffix, with the wildcard only in front.
	    if(!"".equals(wip_no))				{ sbSql.append("\n                    AND A.WIP_NO LIKE ? "); params.add("%" + wip_no); }
		// Both mileage bounds must be present for the range filter to appear.
		if(!"".equals(mileage1) && !"".equals(mileage2))	{ sbSql.append("\n                    AND TO_NUMBER(A.MILEAGE) BETWEEN ? AND ? "); params.add(mileage1); params.add(mileage2); }

		// Newest CDATE first, so page 1 holds the most recent pre-tags.
		sbSql.append("\n                  ORDER BY CDATE DESC                                 ");
		sbSql.append("\n                )                                                     ");
		sbSql.append("\n        )                                                             ");
		// The concatenated current page selects one block of rows.
		sbSql.append("\n  WHERE PAGE = "+pageVO.getCurPage()+"                            ");
		String[] args = null; 
		args = toArgs(params);
		// The 11 passed here equals the number of columns in the outer SELECT.
		resultList = DAOSupport.executeQuery("java:/jdbc/rpmsDS", sbSql.toString(), 11, args);

		return resultList;
	}

	/**
	 * 클레임원본 대조 오류건
	 * - 클레임원본 대조 오류건의 리스트를 조회한다.
	 * @param 	CommonVO
	 * @return 	List
	 * @throws DAOBaseException 
	 */
	@SuppressWarnings("unchecked")
	public List<ArrayList<String>> getClaimErrorList(CommonVO cvo) throws DAOBaseException {

		// 디버깅
		logger.info("\nTagSelectDAO ... getClaimErrorList ...... start ");

		// 결과 저장을 위한  obj선언
		List<ArrayList<String>> resultList = null;

		// 페이지 처리 정보를 위한 pageVO 객체 생성
		PageVO pageVO = new PageVO();
		// Only getCurPage is read from pageVO in this method, because the page size is written
		// into the SQL as a fixed 13.
		pageVO = (PageVO) cvo.getValue("pageVO");

		// request 정보를 위한 requestMap 생성
		requestMap = (Map) cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");

		// 로그인 사용자 정보
		UserInfo userinfo = (UserInfo) cvo.getValue("user_info");

		// Vin 코드
		String strVin = Util.nullToString((String) requestMap.get("vin"));

		// 조회시작일
		String strFromDate = Util.removeDot((String) requestMap.get("frDate"));

		// 조회종료일
		String strToDate = Util.removeDot((String) requestMap.get("toDate"));

		// 딜러코드
		String strDealerCode = Util.nullToString((String) requestMap
				.get("dealer_cd"));

		// 딜러명
		String strDealerName = Util.nullToString((String) requestMap
				.get("branch_office_nm"));

		// 클레임번호
		String strClaimNo = Util.nullToString((String) requestMap
				.get("claim_no"));

		// PFPNumber
		String strPfpNo = Util.nullToString((String) requestMap.get("pfp_no"));

		// WIPNumber
		String strWipNo = Util.nullToString((String) requestMap.get("wip_no"));

		// 보증구분...
		String strWarrantyType = Util.nullToString((String) requestMap
				.get("chk_comp_A"))
				+ Util.nullToString((String) requestMap.get("chk_comp_C"))
				+ Util.nullToString((String) requestMap.get("chk_comp_E"))
				+ Util.nullToString((String) requestMap.get("chk_comp_G"))
				+ Util.nullToString((String) requestMap.get("chk_comp_I"))
				+ Util.nullToString((String) requestMap.get("chk_comp_P"))
				+ Util.nullToString((String) requestMap.get("chk_comp_R"))
				+ Util.nullToString((String) requestMap.get("chk_comp_T"))
				+ Util.nullToString((String) requestMap.get("chk_comp_W"));

		// 조회시작일 종료일
		strFromDate = strFromDate == null ? "" : strFromDate;
		// Same from-date-driven default as the claim-error count; here the final dates are stored
		// in cvo after the SQL is built.
		if (strFromDate == null || strFromDate.equals("")) {
			try {
				strFromDate = Common.addDays(Util.getDate(4), -7);
			} catch (java.text.ParseException pe) {
				logger.error(pe.getMessage());
			}
			// strToDate is replaced whenever the from date was empty, even if the request carried
			// a to date.
			strToDate = Util.getDate(4);
		}

		// 딜러 노출 설정
		if (Integer.parseInt(userinfo.getGroupCode().substring(6, 8)) > 3) {
			// Pins dealer code for users whose group-code digits exceed 3.
			strDealerCode = Util.nullToString(userinfo.getDealer_cd());
		}

		// 쿼리 생성을 위한 스트링버퍼 생성
		StringBuffer sbSql = new StringBuffer();

		// SELECT 조건
		sbSql.append("\n SELECT PAGE                                             ");// PAGE
		sbSql.append("\n      , DEALER_CD                                        ");// 딜러코드
		sbSql.append("\n      , CDATE                                            ");// 발행일자
		sbSql.append("\n      , BRANCH_OFFICE_NM                                 ");// 대리점
		sbSql.append("\n      , CLAIM_NO                                         ");// 클레임번호
		sbSql.append("\n      , WIP_NO                                           ");// WIP 번호
		sbSql.append("\n      , VIN                                              ");// VIN
		sbSql.append("\n      , PART_NM                                          ");// 명칭
		sbSql.append("\n      , PFP_NO                                           ");// P.F.P 번호
		sbSql.append("\n      , PARTS_COUNT                                      ");// 수량
		sbSql.append("\n      , STATUS                                           ");// 상태
		sbSql.append("\n      , TAG_NO                                           ");// 태그번호

		// FROM 조건
		sbSql.append("\n   FROM (                                                ");
		// A fixed divisor of 13 is used instead of pageVO.getPageSize(): rows 1 to 13 form page 1
		// and rows 14 to 26 page 2.
		sbSql.append("\n         SELECT CEIL(ROWNUM / 13) AS PAGE                ");// PAGE
		sbSql.append("\n              , DEALER_CD                                ");// 딜러코드
		sbSql.append("\n              , CDATE                                    ");// 발행일자
		sbSql.append("\n              , BRANCH_OFFICE_NM                         ");// 대리점
		sbSql.append("\n              , CLAIM_NO                                 ");// 클레임번호
		sbSql.append("\n              , WIP_NO                                   ");// WIP 번호
		sbSql.append("\n              , VIN                                      ");// VIN
		sbSql.append("\n              , PART_NM                                  ");// 명칭
		sbSql.append("\n              , PFP_NO                                   ");// P.F.P 번호
		sbSql.append("\n              , PARTS_COUNT                              ");// 수량
		sbSql.append("\n              , STATUS                                   ");// 상태
		sbSql.append("\n              , TAG_NO                                   ");// 태그번호

		sbSql.append("\n           FROM (                                        ");

		sbSql.append("\n                 SELECT A.DEALER_CD                      ");// 딜러코드
		sbSql.append("\n                      , A.CDATE                          ");// 발행일자
		sbSql.append("\n                      , (                                ");
		sbSql.append("\n                         SELECT BRANCH_OFFICE_NM         ");
		sbSql.append("\n                           FROM TB_DEALER_INFO           ");
		sbSql.append("\n                          WHERE A.DEALER_CD = DEALER_CD  ");
		sbSql.append("\n                        ) AS BRANCH_OFFICE_NM            ");// 대리점
		sbSql.append("\n                      , A. WIP_NO                        ");// WIP 번호
		sbSql.append("\n                      , A.CLAIM_NO                       ");// 클레임번호
		sbSql.append("\n                      , A.VIN                            ");// VIN
		sbSql.append("\n                      , (                                ");
		sbSql.append("\n                         SELECT MAX(PART_NM)             ");// 명칭
		sbSql.append("\n                           FROM TB_PART_INFO             ");
		sbSql.append("\n                          WHERE A.PFP_NO = PART_NO       ");
		sbSql.append("\n                        ) AS PART_NM                     ");// 명칭
		sbSql.append("\n                      , A.PFP_NO                         ");// P.F.P 번호
		sbSql.append("\n                      , A.PARTS_COUNT                    ");// 수량
		sbSql.append("\n                      , A.STATUS                         ");// 상태
		sbSql.append("\n                      , (                                ");
		// MAX picks one tag number when several tag headers match the dealer, claim and VIN, and
		// yields NULL when none match.
		sbSql.append("\n                         SELECT MAX(TAG_NO)              ");// 태그번호
		sbSql.append("\n                           FROM RP_TAG_HEADER            ");
		sbSql.append("\n                          WHERE CLAIM_NO = A.CLAIM_NO    ");
		sbSql.append("\n                            AND DEALER_CD = A.DEALER_CD  ");
		sbSql.append("\n                            AND VIN = A.VIN              ");
		sbSql.append("\n                        ) AS TAG_NO                      ");// 태그번호
		// Reads part headers, whose claim-error rows are then restricted to status 'CLE'.
		sbSql.append("\n                   FROM RP_PART_HEADER A                 ");

		// WHERE 조건
		sbSql.append("\n                  WHERE A.STATUS = 'CLE'                 ");
		// Bind values follow the order of the fragments appended below.
		List<String> params = new ArrayList<String>();

		// VIN 코드
		if (strVin != null && !"".equals(strVin)) {
			// Substring match on VIN, as in the count query.
			sbSql.append("\n                    AND A.VIN LIKE ?                 ");
			params.add("%" + strVin + "%");
		}

	
		// 조회시작일/종료일
		if ((strFromDate != null && !"".equals(strFromDate))
				&& (strToDate != null && !"".equals(strToDate))) {

			// Inclusive date range on CDATE, added only when both ends are present after
			// defaulting.
			sbSql.append("\n                    AND A.CDATE BETWEEN ?      ");
			sbSql.append("\n                                    AND ?        ");
			params.add(strFromDate);
			params.add(strToDate);
		}

		// 딜러코드
		if (strDealerCode != null && !"".equals(strDealerCode)) {
			// Dealer equality after any pinning.
			sbSql.append("\n                    AND A.DEALER_CD = ?     ");
			params.add(strDealerCode);
		}

		// 클레임번호
		if (strClaimNo != null && !"".equals(strClaimNo)) {
			// Substring match on the claim number.
			sbSql.append("\n                    AND A.CLAIM_NO LIKE ?    ");
			params.add("%" + strClaimNo + "%");
		}

		// PFPNumber
		if (strPfpNo != null && !"".equals(strPfpNo)) {
			sbSql.append("\n                    AND A.PFP_NO LIKE ?         ");
			// Prefix match on PFP number, the same as in the count query.
			params.add(strPfpNo + "%");
		}

		// WIPNumber
		if (strWipNo != null && !"".equals(strWipNo)) {
			// Substring match on the WIP number.
			sbSql.append("\n                    AND A.WIP_NO LIKE ?        ");
			params.add("%" + strWipNo + "%");
		}

		// 딜러명
		if (strDealerName != null && !"".equals(strDealerName)) {
			sbSql.append("\n                    AND A.VIN LIKE ?                 ");
			params.add("%" + strVin + "%");
			sbSql.append("\n                    AND A.DEALER_CD                               ");
			sbSql.append("\n                        IN                                        ");
			sbSql.append("\n                        (                                         ");
			sbSql.append("\n                         SELECT DEALER_CD                         ");
			sbSql.append("\n                           FROM TB_DEALER_INFO                    ");
			sbSql.append("\n                          WHERE BRANCH_OFFICE_NM LIKE ?  ");
			params.add("%" + strDealerName + "%");
			sbSql.append("\n                        )                                         ");
		}

		// 보증구분
		if (strWarrantyType != null && !"".equals(strWarrantyType)) {
			// Same warranty-type EXISTS clause as the count method, binding the concatenated
			// checkbox string.
			sbSql.append("\n                    AND EXISTS                                                           ");
			sbSql.append("\n                        (                                                                ");
			sbSql.append("\n                         SELECT RECOMPENSE_DIV                                           ");
			sbSql.append("\n                           FROM TB_TOTAL_REPAIR                                          ");
			sbSql.append("\n                          WHERE DEALER_CD = A.DEALER_CD                                  ");
			sbSql.append("\n                            AND CLAIM_NO = A.CLAIM_NO                                    ");
			sbSql.append("\n                            AND VIN = A.VIN                                              ");
			sbSql.append("\n                            AND INSTR( ?, RECOMPENSE_DIV )>0     ");
			params.add(strWarrantyType);
			sbSql.append("\n                        )                                                                ");
		}

		// 정렬조건
		sbSql.append("\n                  ORDER BY A.CLAIM_DT DESC               ");
		// The sort on A.CLAIM_DT descending happens in the innermost query, before ROWNUM
		// numbering, so page 1 holds the latest claim dates.
		sbSql.append("\n                )                                        ");
		sbSql.append("\n        )                                                ");
		// Keeps only the rows whose PAGE equals the current page.
		sbSql.append("\n  WHERE PAGE = "+ pageVO.getCurPage() +"               ");

		// 조회기간 저장
		cvo.setValue("frDate", strFromDate);
		// The values stored are the final ones, defaults included, so cvo shows exactly the window
		// that was queried.
		cvo.setValue("toDate", strToDate);

		// 쿼리 파라메터
		String[] args = null;

		// 쿼리수행 리스트 생성
		args = toArgs(params);
		// 12 matches the outer SELECT's column count; this call also passes the method's name as
		// an extra fifth string argument.
		resultList = DAOSupport.executeQuery("java:/jdbc/rpmsDS", sbSql.toString(), 12, args, "TagSelectDAO.getClaimErrorList");

		// 결과값 리턴
		return resultList;
	}

	/**
	 * 클레임원본 대조 완료건
	 * - 클레임원본 대조 완료건의 리스트를 가져온다.
	 * @param   CommonVO
	 * @return 	List
	 * @throws DAOBaseException 
	 */
	@SuppressWarnings("unchecked")
	public List getClaimMatchList(CommonVO cvo) throws DAOBaseException {
		// Lists one page of part headers in status 'CLM', with a count of attached claim files on
		// each row.
		Map formMap = (Map) cvo.getValue("formMap");
		Locale lc = (Locale) cvo.getValue("org.apache.struts.action.LOCALE");
		List resultList = null;

		PageVO pageVO = new PageVO();
		pageVO = (PageVO) cvo.getValue("pageVO");

		requestMap = (Map) cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		UserInfo userinfo = (UserInfo) cvo.getValue("user_info");

		// 태그정보...
		String tag_no = Util.nullToString((String) requestMap.get("tag_no"));

		// 클레임 정보...
		String claim_no = Util.nullToString((String) requestMap.get("claim_no"));
		// The WIP number is one of the filters below; part_nm, mileage and the other fields read
		// here do not reach the SQL.
		String wip_no = Util.nullToString((String) requestMap.get("wip_no"));
		String part_nm = Util.nullToString((String) requestMap
				.get("part_nm"));
		String pfp_no = Util.nullToString((String) requestMap
				.get("pfp_no"));

		// 사전태그
		String dealer_cd = Util.nullToString((String) requestMap
				.get("dealer_cd"));
		String pretag_no = Util.nullToString((String) requestMap
				.get("pretag_no"));
		// These dates get no default in this method, so with no dates in the request the list is
		// not limited by date.
		String frDate = Util.removeDot((String) requestMap.get("frDate"));
		String toDate = Util.removeDot((String) requestMap.get("toDate"));
		String branch_office_nm = Util.nullToString((String) requestMap
				.get("branch_office_nm"));
		String work_user = Util.nullToString((String) requestMap
				.get("work_user"));
		String vin = Util.nullToString((String) requestMap.get("vin"));
		String mileage = Util.nullToString((String) requestMap
				.get("mileage"));
		String part_count = Util.nullToString((String) requestMap
				.get("part_count"));
		String print_tag = Util.nullToString((String) requestMap
				.get("print_tag"));
		String part_no = Util.nullToString((String) requestMap
				.get("part_no"));

		String sName = "";

		// 딜러 노출 설정
		String s_Groupcode = userinfo.getGroupCode();
		// Pins the dealer code for users whose group-code digits exceed 3, as elsewhere.
		if (Integer.parseInt(s_Groupcode.substring(6, 8)) > 3)
			dealer_cd = Util.nullToString(userinfo.getDealer_cd());

		try {
			String locale = lc.getLanguage();
			if (locale.equals("ko"))
				sName = "NAME";
			else
				sName = "ENAME";
		} catch (Exception e) {
			sName = "NAME";
		}

		StringBuffer sbSql = new StringBuffer();

		System.out.println("dealer_cd =" + dealer_cd);

		// 클레임 대조 명세서 출력
		sbSql.append("\n \t    SELECT  PAGE ,               \t\t\t\t\t\t\t\t\t\t\t\t");
		// The outer SELECT passes 13 data columns plus PAGE, 14 in all.
		sbSql.append("\n\t\t\t\tTAG_NO,             \t\t\t\t\t\t\t\t\t\t\t\t\t\t");
		sbSql.append("\n\t\t\t\tCDATE,                     \t\t\t\t\t\t\t\t\t\t\t\t");
		sbSql.append("\n\t\t\t\tBRANCH_OFFICE_NM,            \t\t\t\t\t\t\t\t\t");
		sbSql.append("\n\t\t\t\tCLAIM_NO,         \t\t\t\t\t\t\t\t\t\t\t\t\t\t");
		sbSql.append("\n\t\t\t\tWIP_NO,       \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
		sbSql.append("\n\t\t\t\tWORK_USER,              \t\t\t\t\t\t\t\t\t\t\t");
		sbSql.append("\n\t\t\t\tVIN,              \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
		sbSql.append("\n\t\t\t\tPART_NM,             \t\t\t\t\t\t\t\t\t\t\t\t\t");
		sbSql.append("\n\t\t\t\tPFP_NO,          \t\t\t\t\t\t\t\t\t\t\t\t\t\t");
		sbSql.append("\n\t\t\t\tPARTS_COUNT,       \t\t\t\t\t\t\t\t\t\t\t\t");
		sbSql.append("\n\t\t\t\tSTATUS,              \t\t\t\t\t\t\t\t\t\t\t\t\t");
		sbSql.append("\n\t\t\t\tDEALER_CD,        \t\t\t\t\t\t\t\t\t\t\t\t\t");
		sbSql.append("\n   \t\t\tATTACH_COUNT\t\t\t\t\t\t\t\t\t\t\t    \t\t");

		// Page size is fixed at 13 here too, independent of pageVO.getPageSize().
		sbSql.append("\n\t\t  FROM ( SELECT CEIL(ROWNUM / 13) AS PAGE ,        \t");
		sbSql.append("\n\t\t               TAG_NO,                                           \t\t\t\t");
		sbSql.append("\n\t\t\t\t\t   CDATE,                      \t\t\t\t\t\t\t\t\t\t");
		sbSql.append("\n\t\t\t\t\t   BRANCH_OFFICE_NM,        \t \t\t\t\t\t\t\t");
		sbSql.append("\n\t\t\t\t\t   CLAIM_NO,                    \t\t\t\t\t\t\t\t\t");
		sbSql.append("\n\t\t\t\t\t   WIP_NO,                            \t\t\t\t\t\t\t\t");
		sbSql.append("\n\t\t\t\t\t   WORK_USER,         \t\t\t\t\t\t\t\t\t\t\t");
		sbSql.append("\n\t\t\t\t\t   VIN,               \t\t\t\t\t\t\t\t\t\t\t\t\t");
		sbSql.append("\n\t\t\t\t\t   PART_NM,         \t\t\t\t\t\t\t\t\t\t\t\t");
		sbSql.append("\n\t\t\t\t\t   PFP_NO,             \t\t\t\t\t\t\t\t\t\t\t\t");
		sbSql.append("\n\t\t\t\t\t   PARTS_COUNT,           \t\t\t\t\t\t\t\t\t\t");
		sbSql.append("\n\t\t\t\t\t   STATUS,            \t\t\t\t\t\t\t\t\t\t\t\t");
		sbSql.append("\n\t\t\t\t\t   DEALER_CD,      \t\t\t\t\t\t\t\t\t\t\t\t");
		sbSql.append("\n   \t\t\t\t   ATTACH_COUNT\t\t\t\t\t\t\t\t\t\t\t    ");
		sbSql.append("\n\t\t\t\t  FROM( SELECT A.TAG_NO,          \t\t\t\t\t\t\t");
		sbSql.append("\n\t\t\t\t\t\t\t   A.CDATE,              \t\t\t\t\t\t\t\t\t");
		sbSql.append("\n\t\t\t\t\t\t\t  (SELECT BRANCH_OFFICE_NM FROM  TB_DEALER_INFO WHERE A.DEALER_CD = DEALER_CD ) BRANCH_OFFICE_NM,\t      \t\t\t\t\t\t");
		sbSql.append("\n\t\t\t\t\t\t\t   A.CLAIM_NO,              \t\t\t\t\t\t\t\t");
		sbSql.append("\n\t\t\t\t\t\t\t   A.WIP_NO,        \t\t\t\t\t\t\t\t\t\t");
		sbSql.append("\n\t\t\t\t\t\t\t   A.WORK_USER,       \t\t\t\t\t\t\t\t\t");
		sbSql.append("\n\t\t\t\t\t\t\t   A.VIN,                        \t\t\t\t\t\t\t\t");
		sbSql.append("\n\t\t\t\t\t\t\t  (SELECT MAX(PART_NM) FROM TB_PART_INFO WHERE A.PFP_NO = PART_NO) PART_NM,                     \t\t\t\t\t\t\t\t");
		sbSql.append("\n\t\t\t\t\t\t\t   A.PFP_NO,               \t\t\t\t\t\t\t\t\t");
		sbSql.append("\n\t\t\t\t\t\t\t   A.PARTS_COUNT,           \t\t\t\t\t\t\t");
		sbSql.append("\n\t\t\t\t\t\t\t   A.STATUS,                  \t\t\t\t\t\t\t\t");
		sbSql.append("\n\t\t\t\t\t\t\t   A.DEALER_CD,           \t\t\t\t\t\t\t\t");
		// ATTACH_COUNT counts rows in Vw_CLAIM_ATTACHED_FILES_IF for the same dealer whose claim
		// number is the part header's number with "C" in front, so a claim "12345" is looked up as
		// "C12345".
		sbSql.append("\n  \t\t\t\t\t\t (SELECT COUNT(*) FROM Vw_CLAIM_ATTACHED_FILES_IF B\t\t");
		sbSql.append("\n  \t\t\t\t\t\t\tWHERE B.CLAIM_NO='C'||A.CLAIM_NO\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
		sbSql.append("\n  \t\t\t\t\t\t\t\t\t\tAND B.WARR_IF_CD = A.DEALER_CD\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
		sbSql.append("\n   \t\t\t\t\t\t  )AS ATTACH_COUNT\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t    ");
		sbSql.append("\n\t\t\t\t         FROM RP_PART_HEADER A\t" );	
		// Only part headers in status 'CLM' are listed.
		sbSql.append("\n\t\t\t\t          WHERE A.STATUS = 'CLM'                \t\t\t\t\t\t\t");
		List<String> params = new ArrayList<String>();
		
		// Substring match on tag number, without case folding.
		if(!"".equals(tag_no))				{ sbSql.append("\n  AND A.TAG_NO LIKE ?  \t\t\t\t\t\t\t\t\t"); params.add("%" + tag_no + "%"); }
		// The date range here applies to CLAIM_DT, not to CDATE, and includes both ends.
		if(!"".equals(frDate) && !"".equals(toDate))		{ sbSql.append("\n AND A.CLAIM_DT  BETWEEN  ? AND ?\t\t"); params.add(frDate); params.add(toDate); }
		if(!"".equals(dealer_cd))			{ sbSql.append("\n  AND A.DEALER_CD = ?\t\t\t\t\t\t\t\t\t"); params.add(dealer_cd); }
		// Claim number must match exactly here, unlike the substring or suffix matches in the
		// other lists.
		if(!"".equals(claim_no))			{ sbSql.append("\n  AND A.CLAIM_NO = ?\t\t\t\t\t\t\t\t\t\t"); params.add(claim_no); }
		if(!"".equals(wip_no))				{ sbSql.append("\n  AND A.WIP_NO  LIKE  ?\t\t\t\t\t\t\t\t\t\t\t"); params.add("%" + wip_no); }
		// Work user must also match exactly, with no wildcard.
		if(!"".equals(work_user))			{ sbSql.append("\n  AND A.WORK_USER = ?\t\t\t\t\t\t\t\t\t"); params.add(work_user); }
		if(!"".equals(vin))					{ sbSql.append("\n  AND A.VIN LIKE ?\t\t\t\t\t\t\t\t\t\t\t\t\t"); params.add("%" + vin + "%"); }
		if(!"".equals(pfp_no))				{ sbSql.append("\n  AND A.PFP_NO LIKE ?\t\t\t\t\t\t\t\t\t\t"); params.add(pfp_no + "%"); }
		if(!"".equals(branch_office_nm))	{ sbSql.append("\n    AND A.DEALER_CD IN (SELECT DEALER_CD FROM TB_DEALER_INFO WHERE  BRANCH_OFFICE_NM  LIKE ? )\t"); params.add("%" + branch_office_nm + "%"); }
		// Sorts newest CDATE first and breaks ties by descending TAG_NO, then closes both inner
		// queries.
		sbSql.append("\n\t\t                  ORDER BY CDATE DESC, TAG_NO DESC ))           \t");

		// Keeps only the current page's block of 13 rows.
		sbSql.append("\n\t\t\t WHERE PAGE ="+pageVO.getCurPage()+"         \t\t\t\t");

		String[] args = null;
		args = toArgs(params);
			// 14 equals the outer SELECT's column count.
			resultList = DAOSupport.executeQuery("java:/jdbc/rpmsDS", sbSql.toString(), 14, args);

		return resultList;
	}

	/**
	 * 클레임원본 대조 완료건
	 * - 클레임원본 대조 완료건의 건수를 조회한다.
	 * @param 	CommonVO
	 * @return 	int 
	 * @throws DAOBaseException 
	 */
	@SuppressWarnings("unchecked")
	public int getClaimMatchSearchTotalCount(CommonVO cvo) throws DAOBaseException {

		// Counts part headers in status 'CLM' with the filters of getClaimMatchList, giving that
		// list's total.
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		StringBuffer sbSql = null;
		int totalCount = 0;

		requestMap = (Map) cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		UserInfo userinfo = (UserInfo) cvo.getValue("user_info");

		String tag_no = Util.nullToString((String) requestMap.get("tag_no"));
		String frDate = Util.removeDot((String) requestMap.get("frDate"));
		String toDate = Util.removeDot((String) requestMap.get("toDate"));

		String branch_office_nm = Util.nullToString((String) requestMap
				.get("branch_office_nm"));
		String dealer_cd = Util.nullToString((String) requestMap
				.get("dealer_cd"));
		String claim_no = Util.nullToString((String) requestMap
				.get("claim_no"));
		String work_user = Util.nullToString((String) requestMap
				.get("work_user"));
		String vin = Util.nullToString((String) requestMap.get("vin"));
		String part_nm = Util.nullToString((String) requestMap
				.get("part_nm"));
		String part_no = Util.nullToString((String) requestMap
				.get("part_no"));
		String pfp_no = Util.nullToString((String) requestMap
				.get("pfp_no"));
		String pretag_no = Util.nullToString((String) requestMap
				.get("pretag_no"));
		String mileage = Util.nullToString((String) requestMap
				.get("mileage"));
		String wip_no = Util.nullToString((String) requestMap
				.get("wip_no"));
		// 딜러 노출 설정
		String s_Groupcode = userinfo.getGroupCode();
		// Dealer pinning for users whose group-code digits exceed 3.
		if (Integer.parseInt(s_Groupcode.substring(6, 8)) > 3)
			dealer_cd = Util.nullToString(userinfo.getDealer_cd());

		sbSql = new StringBuffer();

		// Reads only the part header table, so each matching header counts once.
		sbSql.append("\n\tSELECT COUNT(*)                                                               \t\t");
		sbSql.append("\n\t\t  FROM RP_PART_HEADER A \t\t\t\t");

		// Same 'CLM' status restriction as the list.
		sbSql.append("\n\t\t   WHERE A.STATUS = 'CLM'                                                \t\t\t");
		List<String> params = new ArrayList<String>();
		// Substring match on tag number, as in the list.
		if (!"".equals(tag_no))				{ sbSql.append("\n  AND A.TAG_NO  LIKE ?  \t\t\t\t\t\t\t\t"); params.add("%" + tag_no + "%"); }
		// Inclusive CLAIM_DT range when both dates are present; no default window is applied.
		if(!"".equals(frDate) && !"".equals(toDate))		{ sbSql.append("\n AND A.CLAIM_DT BETWEEN ? AND ?\t\t\t"); params.add(frDate); params.add(toDate); }
		// Exact dealer code, pinned or from the request.
		if(!"".equals(dealer_cd))			{ sbSql.append("\n  AND A.DEALER_CD = ?\t\t\t\t\t\t\t\t\t"); params.add(dealer_cd); }
		// Exact claim number and exact work user, as in the list.
		if(!"".equals(claim_no))			{ sbSql.append("\n  AND A.CLAIM_NO = ?\t\t\t\t\t\t\t\t\t\t"); params.add(claim_no); }
		if(!"".equals(work_user))			{ sbSql.append("\n  AND A.WORK_USER = ?\t\t\t\t\t\t\t\t\t"); params.add(work_user); }
		if(!"".equals(vin))					{ sbSql.append("\n  AND A.VIN LIKE ?\t\t\t\t\t\t\t\t\t\t\t\t\t"); params.add("%" + vin + "%"); }
		if(!"".equals(pfp_no))				{ sbSql.append("\n  AND A.PFP_NO LIKE ?\t\t\t\t\t\t\t\t\t\t\t\t"); params.add(pfp_no + "%"); }
	    if(!"".equals(wip_no))				{ sbSql.append("\n  AND A.WIP_NO  LIKE  ?\t\t\t\t\t\t\t\t\t\t\t"); params.add("%" + wip_no); }
		if(!"".equals(branch_office_nm))	{ sbSql.append("\n    AND A.DEALER_CD IN (SELECT DEALER_CD FROM TB_DEALER_INFO WHERE  BRANCH_OFFICE_NM  LIKE ? )\t"); params.add("%" + branch_office_nm + "%"); }
		// Returns the count with the bind values in appended order.
		totalCount = DAOSupport.executeOneValueIntQuery("java:/jdbc/rpmsDS", sbSql.toString(), toArgs(params));

		return totalCount;
	}


	/**
	 * 발행 된 TAG 리스트에 대한 총건수  구함
	 * @param 	CommonVO
	 * @return 		int
	 * @exception 	DAOBaseException 
	 */
	@SuppressWarnings("unchecked")
	public int getOvIssueTotalCount( CommonVO cvo) throws DAOBaseException 
	{
		// Counts tag headers with PRINT_ID = 'OV' that have a matching AL_RETURN row, the total
		// for getOvIssueList.
		Connection con 				= null;
		PreparedStatement pstmt 	= null;
		ResultSet rs 				= null;
		StringBuffer sbSql 			= null;
		int totalCount				= 0;

		requestMap = (Map)cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		UserInfo userinfo = (UserInfo)cvo.getValue("user_info");

		String branch_office_nm 	= Util.nullToString((String)	requestMap.get("branch_office_nm"));
		String dealer_cd 			= Util.nullToString((String)	requestMap.get("dealer_cd"));
		String claim_no 			= Util.nullToString((String)	requestMap.get("claim_no"));
		String work_user 			= Util.nullToString((String)	requestMap.get("work_user"));
		String vin 					= Util.nullToString((String)	requestMap.get("vin"));
		String part_nm 				= Util.nullToString((String)	requestMap.get("part_nm"));
		String part_no 				= Util.nullToString((String)	requestMap.get("part_no"));
		String pfp_no 				= Util.nullToString((String)	requestMap.get("pfp_no"));
		String tag_no 				= Util.nullToString((String)	requestMap.get("tag_no"));
		// Here the dates pass through Util.nullToString before Util.removeDot, unlike the other
		// tag methods.
		String frDate 	  			= Util.removeDot(Util.nullToString((String)		requestMap.get("frDate")));
		String toDate 	  			= Util.removeDot(Util.nullToString((String)		requestMap.get("toDate")));
		String s_ACTION 			= Util.nullToString((String)	requestMap.get("actionGubun"));
		String wip_no 				= Util.nullToString((String)	requestMap.get("wip_no"));
		String status 				= Util.nullToString((String)	requestMap.get("status"));

		//초기 default 값 셋팅 
		if(s_ACTION.equals(""))
		{
			try {
				// Empty actionGubun brings the seven-day default, written back to cvo.
				frDate 	= Common.addDays(Util.getDate(4),-7);
				toDate 	= Util.getDate(4);
				cvo.setValue("frDate",frDate);
				cvo.setValue("toDate",toDate);
			} 
			catch (Exception e) {
				e.printStackTrace();				
			}
		}

		String s_Groupcode = userinfo.getGroupCode();
		// Dealer pinning for group codes above 3.
		if(Integer.parseInt(s_Groupcode.substring(6,8))>3) dealer_cd = Util.nullToString(userinfo.getDealer_cd());

		sbSql = new StringBuffer();
		sbSql.append(" SELECT count(*)                                                                           \n");             
		sbSql.append("   \t\tFROM RP_TAG_HEADER a\t\t\t\t   \n");     
		// Joining AL_RETURN on TAG_NO means each tag header contributes one counted row per
		// matching AL_RETURN row, and a header without one is not counted.
		sbSql.append("      , AL_RETURN B                                                 \n");
		// Restricts the count to tag headers whose PRINT_ID is 'OV'.
		sbSql.append("  WHERE      A.PRINT_ID  = 'OV'                                  \n");
		// Join condition between the tag header and the return table.
		sbSql.append("    AND      A.TAG_NO  = B.TAG_NO                              \n");
		List<String> params = new ArrayList<String>();
		
		// Same suffix, case-insensitive tag match as getOvIssueList.
		if(!"".equals(tag_no))				{ sbSql.append("       AND UPPER(A.TAG_NO) LIKE UPPER(?) \t\t\t\t\t\t\t\t\t\n"); params.add("%" + tag_no); }
	    // Inclusive CDATE range only when both dates are present; this count has no single-date
	    // branch.
	    if(!"".equals(frDate) && !"".equals(toDate) && frDate != null && toDate != null)	{ sbSql.append("       AND A.CDATE BETWEEN ? AND ? \n"); params.add(frDate); params.add(toDate); }
    	
		// Dealer equality after any pinning.
		if(!"".equals(dealer_cd) && dealer_cd != null)		{ sbSql.append("       AND A.DEALER_CD = ?\t\t\t\t\t \t    \n"); params.add(dealer_cd); }
		// Suffix match on claim number, substring match on work user below.
		if(!"".equals(claim_no))			{ sbSql.append("       AND A.CLAIM_NO  LIKE ?\t\t\t\t\t\t\t\t\n"); params.add("%" + claim_no); }
		if(!"".equals(work_user))			{ sbSql.append("       AND A.WORK_USER LIKE ?\t\t\t\n"); params.add("%" + work_user + "%"); }
		if(!"".equals(vin))					{ sbSql.append("       AND A.VIN LIKE ? \t\t\t\t\t\t\t\t\t\t\n"); params.add("%" + vin + "%"); }
		// Prefix match on the PFP number.
		if(!"".equals(pfp_no))				{ sbSql.append("       AND A.PFP_NO LIKE ?\t\t\t\t\t\t\t\t\t\n"); params.add(pfp_no + "%"); }
		if(!"".equals(wip_no))				{ sbSql.append("       AND A.WIP_NO  LIKE ?\t\t\t\t\t\t\t\t\n"); params.add("%" + wip_no); }
		// status filters PRINT_TAG here, not MATCH_FLAG as in the non-'OV' tag queries.
		if(!"".equals(status))				{ sbSql.append("\n    AND  A.PRINT_TAG\t= ?\t\t\t\t\t\t\t\t\t\t\t"); params.add(status); }
		// Branch office substring match through TB_DEALER_INFO.
		if(!"".equals(branch_office_nm))    { sbSql.append("\n    AND A.DEALER_CD IN (SELECT DEALER_CD FROM TB_DEALER_INFO WHERE  BRANCH_OFFICE_NM  LIKE ? )\t"); params.add("%" + branch_office_nm + "%"); }
    
		
		// Returns the join row count as an int.
		totalCount = DAOSupport.executeOneValueIntQuery("java:/jdbc/rpmsDS", sbSql.toString(), toArgs(params));
		return totalCount;
	}

	/**
	 * 발행된 TAG리스트 리스트를 가져온다..
	 * @param  CommonVO
	 * @return     List
	 * @exception DAOBaseException 
	 */
	@SuppressWarnings("unchecked")
	public List getOvIssueList(CommonVO cvo) throws DAOBaseException {
		Map formMap = (Map)cvo.getValue("formMap");
		Locale lc = (Locale)cvo.getValue("org.apache.struts.action.LOCALE");
		List resultList = null;
		PageVO pageVO = new PageVO();
		pageVO = (PageVO)cvo.getValue("pageVO");
		requestMap = (Map)cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		UserInfo userinfo = (UserInfo)cvo.getValue("user_info");

		String tag_no 				= Util.nullToString((String)	requestMap.get("tag_no"));
		// Dates pass through Util.nullToString before Util.removeDot, as in the count method.
		String frDate 	  			= Util.removeDot(Util.nullToString((String)		requestMap.get("frDate")));
		String toDate 	  			= Util.removeDot(Util.nullToString((String)		requestMap.get("toDate")));
		String branch_office_nm 	= Util.nullToString((String)	requestMap.get("branch_office_nm"));
		String claim_no 			= Util.nullToString((String)	requestMap.get("claim_no"));
		String work_user 			= Util.nullToString((String)	requestMap.get("work_user"));
		String vin 					= Util.nullToString((String)	requestMap.get("vin"));
		String part_nm 		= Util.nullToString((String)	requestMap.get("part_nm"));
		String pfp_no 			= Util.nullToString((String)	requestMap.get("pfp_no"));
		String part_code		= Util.nullToString((String)	requestMap.get("part_code"));
		String status 			= Util.nullToString((String)	requestMap.get("status"));
		String dealer_cd 			= Util.nullToString((String)	requestMap.get("dealer_cd"));
		String s_ACTION 			= Util.nullToString((String)	requestMap.get("actionGubun"));
		String wip_no 				= Util.nullToString((String)	requestMap.get("wip_no"));

	//초기 default 값 셋팅 
	if(s_ACTION.equals(""))
	{
		try {
			// Default seven-day window when actionGubun is empty, stored in cvo.
			frDate 	= Common.addDays(Util.getDate(4),-7);
			toDate 	= Util.getDate(4);
			cvo.setValue("frDate",frDate);
			cvo.setValue("toDate",toDate);
		} 
		catch (Exception e) {
			e.printStackTrace();				
		}
	}

	String s_Groupcode = userinfo.getGroupCode();
	// Dealer pinning for group codes above 3.
	if(Integer.parseInt(s_Groupcode.substring(6,8))>3) dealer_cd = Util.nullToString(userinfo.getDealer_cd());

		String 		sName 		= "";	
		try
		{
			String	locale 				= lc.getLanguage();
			if(locale.equals("ko"))		sName = "NAME";
			else						sName = "ENAME";
		}
		catch(Exception e)				{ sName = "NAME"; }
		StringBuffer sbSql 	= new StringBuffer();

		//페이지처리를 위한 SQL 셋팅...
		sbSql.append("\n SELECT PAGE ,                        \t\t\t\t\t   ");
		// The outer SELECT returns PAGE and thirteen data columns.
		sbSql.append("\n         TAG_NO,                                              ");
		sbSql.append("\n         CDATE,                                                 ");
		sbSql.append("\n        REPAIR_DT,                                           ");
		sbSql.append("\n         BRANCH_OFFICE_NM,                           ");
		sbSql.append("\n         CLAIM_NO,                                            ");
		sbSql.append("\n         WORK_USER,                                       ");
		sbSql.append("\n         VIN,                                                 \t\t");
		sbSql.append("\n         PART_NM,                                             ");
		sbSql.append("\n          PFP_NO,                                         \t\t");
		sbSql.append("\n         PARTS_COUNT,                                     ");
		sbSql.append("\n         PRINT_TAG,                                        ");
		sbSql.append("\n         DEALER_CD,        \t\t\t\t\t\t\t\t\t");
		sbSql.append("\n         WIP_NO          \t\t\t\t\t\t\t\t\t \t");

		// Paging uses pageVO's page size: with a size of 20, rows 1 to 20 are page 1.
		sbSql.append("\n FROM (SELECT CEIL(ROWNUM / "+pageVO.getPageSize()+") AS PAGE ,  ");

		sbSql.append("\n         TAG_NO,                                               ");
		sbSql.append("\n         CDATE,                                               \t");
		sbSql.append("\n         REPAIR_DT,                                           ");
		sbSql.append("\n         BRANCH_OFFICE_NM,                            ");
		sbSql.append("\n         CLAIM_NO,                                            ");
		sbSql.append("\n         WORK_USER,                                        ");
		sbSql.append("\n         VIN,                                                 \t\t");
		sbSql.append("\n         PART_NM,                                             ");
		sbSql.append("\n         PFP_NO,                                            \t");
		sbSql.append("\n         PARTS_COUNT,                                     ");
		sbSql.append("\n         PRINT_TAG,                                       ");
		sbSql.append("\n         DEALER_CD,        \t\t\t\t\t\t\t\t\t");
		sbSql.append("\n         WIP_NO          \t\t\t\t\t\t\t\t\t \t");

		//쿼리결과 ...
		sbSql.append("\n    FROM ( SELECT A.TAG_NO TAG_NO,          ");
		sbSql.append("\n                  A.CDATE CDATE,                           ");
		sbSql.append("\n                  A.REPAIR_DT REPAIR_DT,             ");
		// Oracle treats '' as NULL, and DECODE matches NULL to NULL, so when no branch office name
		// is found the dealer code is shown in its place; otherwise the same subquery's name is
		// returned.
		sbSql.append("\n              DECODE((SELECT BRANCH_OFFICE_NM FROM  TB_DEALER_INFO WHERE A.DEALER_CD = DEALER_CD ),'',A.DEALER_CD,(SELECT BRANCH_OFFICE_NM FROM  TB_DEALER_INFO WHERE A.DEALER_CD = DEALER_CD ))BRANCH_OFFICE_NM,\t      \t\t\t\t");
		sbSql.append("\n                  A.CLAIM_NO CLAIM_NO,                \t\t\t\t\t\t\t\t\t\t");
		sbSql.append("\n                  A.WORK_USER WORK_USER,      \t\t \t\t\t\t\t\t\t\t\t");
		sbSql.append("\n                  A.VIN VIN,                                  \t\t\t\t\t\t\t\t\t\t\t");
		// The part name column is filled from AL_RETURN's LAB_NITG, not from TB_PART_INFO as in
		// the other tag lists.
		sbSql.append("\n                  B.LAB_NITG AS PART_NM,             \t\t\t\t\t\t\t\t\t\t");
		sbSql.append("\n                  A.PFP_NO,                   \t\t\t\t\t\t\t\t\t\t\t\t\t\t");
		sbSql.append("\n                  A.PARTS_COUNT PARTS_COUNT,                 \t \t\t\t\t\t");
		// PRINT_TAG 'Y' becomes '출력' and every other value, NULL included, becomes '미출력'.
		sbSql.append("\n                  DECODE( A.PRINT_TAG,'Y','출력','미출력') AS PRINT_TAG,  \t");
		sbSql.append("\n                  A.DEALER_CD DEALER_CD, \t\t   \t\t\t\t\t\t\t\t\t\t \t");
		sbSql.append("\n                  A.WIP_NO WIP_NO          \t\t\t\t\t\t\t\t\t\t\t\t\t \t");


		// The list uses the same 'OV' and TAG_NO join as its count, so one tag header can appear
		// once per matching AL_RETURN row.
		sbSql.append("\n             FROM RP_TAG_HEADER A, AL_RETURN B\t\t\t\t\t\t");
		sbSql.append("\n           WHERE     A.PRINT_ID  = 'OV'                                 ");
		sbSql.append("\n           AND     A.TAG_NO  = B.TAG_NO                              ");
		List<String> params = new ArrayList<String>();

		// Suffix, case-insensitive tag match.
		if(!"".equals(tag_no))				{ sbSql.append("\n    AND UPPER(A.TAG_NO) LIKE UPPER(?)   \t\t\t\t"); params.add("%" + tag_no); }
		// Both dates give an inclusive range; only frDate gives an exact CDATE match; only toDate
		// gives no date filter.
		if(!"".equals(frDate) && !"".equals(toDate) && frDate != null && toDate != null)	{ sbSql.append("\n    AND A.CDATE BETWEEN  ?  AND ? \t\t"); params.add(frDate); params.add(toDate); }
		else if(!"".equals(frDate) && frDate != null)		{ sbSql.append("\n    AND A.CDATE =  ? \t\t\t\t\t\t\t\t\t\t\t\t\t\t"); params.add(frDate); }
		// Dealer equality after pinning.
		if(!"".equals(dealer_cd) && dealer_cd != null)		{ sbSql.append("\n    AND A.DEALER_CD =  ?  \t\t\t\t\t\t\t\t\t"); params.add(dealer_cd); }
		// Suffix match on claim number; substring match on work user and VIN below.
		if(!"".equals(claim_no))			{ sbSql.append("\n    AND A.CLAIM_NO LIKE  ?  \t\t\t\t\t\t\t\t\t\t"); params.add("%" + claim_no); }
		if(!"".equals(work_user))			{ sbSql.append("\n    AND A.WORK_USER LIKE  ?  \t\t\t\t\t\t"); params.add("%" + work_user + "%"); }
		if(!"".equals(vin))					{ sbSql.append("\n    AND A.VIN LIKE  ?  \t\t\t\t\t\t\t\t\t\t\t\t\t"); params.add("%" + vin + "%"); }
		// Prefix match on the PFP number.
		if(!"".equals(pfp_no))				{ sbSql.append("\n    AND A.PFP_NO LIKE ? \t\t\t\t\t\t\t\t\t\t\t"); params.add(pfp_no + "%"); }
		// Branch office substring match via TB_DEALER_INFO.
		if(!"".equals(branch_office_nm))    { sbSql.append("\n    AND A.DEALER_CD IN (SELECT DEALER_CD FROM TB_DEALER_INFO WHERE  BRANCH_OFFICE_NM  LIKE ? )\t"); params.add("%" + branch_office_nm + "%"); }
	    if(!"".equals(wip_no))				{ sbSql.append("       AND A.WIP_NO  LIKE ?\t\t\t\t\t\t\t\t\n"); params.add("%" + wip_no); }
	    // Compares the raw PRINT_TAG column, so status must hold a stored value such as 'Y', not
	    // the '출력' label shown in the result.
	    if(!"".equals(status))				{ sbSql.append("\n    AND  A.PRINT_TAG\t= ?\t\t\t\t\t\t\t\t\t\t\t"); params.add(status); }

		// Newest CDATE first, then the middle query numbers the rows.
		sbSql.append("\n        ORDER BY CDATE DESC )\t\t\t\t\t\t\t\t  \t\t\t\t\t\t");
		// Keeps only the current page.
		sbSql.append(" \n  ) WHERE PAGE = "+pageVO.getCurPage()+"         \t\t\t\t\t");

		String[] argss = toArgs(params);
		// 14 matches the outer SELECT's column count.
		resultList = DAOSupport.executeQuery("java:/jdbc/rpmsDS", sbSql.toString(), 14, argss);

		return resultList;
	}


	/**
	 * 발행된 리스트를 가져오는 팝업창에서 영업소 리스트를 가져온다..
	 * getDealPopList
	 * @param   		CommonVO
	 * @return 	List
	 * @exception DAOBaseException 
	 */
	@SuppressWarnings("unchecked")
	public List getDealPopList(CommonVO cvo) throws DAOBaseException {
		Map formMap = (Map)cvo.getValue("formMap");
		Locale lc = (Locale)cvo.getValue("org.apache.struts.action.LOCALE");
		List resultList = null;
		PageVO pageVO = new PageVO();
		pageVO = (PageVO)cvo.getValue("pageVO");
		requestMap = (Map)cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		UserInfo userinfo = (UserInfo)cvo.getValue("user_info");

		// Only dealer_cd and branch_office_nm reach the SQL; this method applies neither dealer
		// pinning nor a date window.
		String tag_no 				= Util.nullToString((String)	requestMap.get("tag_no"));
		String claim_no 			= Util.nullToString((String)	requestMap.get("claim_no"));
		String part_nm 			= Util.nullToString((String)	requestMap.get("part_nm"));
		String pfp_no 				= Util.nullToString((String)	requestMap.get("pfp_no"));
		String dealer_cd 			= Util.nullToString((String)	requestMap.get("dealer_cd"));
		String pretag_no 			= Util.nullToString((String)	requestMap.get("pretag_no"));
		String frDate 	  			= Util.removeDot((String)		requestMap.get("frDate"));
		String toDate 	  			= Util.removeDot((String)		requestMap.get("toDate"));
		String branch_office_nm 	= Util.nullToString((String)	requestMap.get("branch_office_nm"));
		String work_user 			= Util.nullToString((String)	requestMap.get("work_user"));
		String vin 					= Util.nullToString((String)	requestMap.get("vin"));
		String mileage 				= Util.nullToString((String)	requestMap.get("mileage"));
		String part_count 			= Util.nullToString((String)	requestMap.get("part_count"));
		String print_tag 			= Util.nullToString((String)	requestMap.get("print_tag"));
		String part_no 			= Util.nullToString((String)	requestMap.get("part_no"));
		
		
		String 		sName 		= "";	

		try
		{
			String	locale 				= lc.getLanguage();
			if(locale.equals("ko"))		sName = "NAME";
			else						sName = "ENAME";
		}
		catch(Exception e)				{ sName = "NAME"; }

		StringBuffer sbSql 	= new StringBuffer();
		
		// Returns dealer code and branch office name pairs for the dealer popup.
		sbSql.append("\n  SELECT DEALER_CD, BRANCH_OFFICE_NM    \t\t\t\t\t\t\t");
		sbSql.append("\n     FROM TB_DEALER_INFO                       \t\t\t\t\t\t\t\t\t");
		// Both LIKE conditions are always present, and both values are always bound.
		sbSql.append("\n    WHERE DEALER_CD LIKE ? \t\t\t\t\t\t");
		sbSql.append("\n      AND BRANCH_OFFICE_NM LIKE ? \t");
		List<String> params = new ArrayList<String>();
		// An empty field gives the pattern "%%", which matches any non-null value; a dealer whose
		// code or branch office name is NULL still drops out, because NULL LIKE is not true.
		params.add("%" + dealer_cd + "%");
		params.add("%" + branch_office_nm + "%");

		String[] args = null; 
		args = toArgs(params);
		// 2 equals the number of selected columns.
		resultList = DAOSupport.executeQuery("java:/jdbc/rpmsDS", sbSql.toString(), 2, args);

		return DAOSupport.executeQuery("java:/jdbc/rpmsDS", sbSql.toString(), 2, args);
	}
	
	
	
	/**
	 * 기타발행된 TAG리스트의 Excel download 를 가져온다..
	 * @param   		CommonVO
	 * @return 	List
	 * @exception DAOBaseException 
	 */
	@SuppressWarnings("unchecked")
	public List getTestListExcel(CommonVO cvo) throws DAOBaseException {
		// Builds the full issued-tag export with no page wrapper, for Excel output.
		Map formMap = (Map)cvo.getValue("formMap");
		Locale lc = (Locale)cvo.getValue("org.apache.struts.action.LOCALE");
		List resultList = null;
		PageVO pageVO = new PageVO();
		pageVO = (PageVO)cvo.getValue("pageVO");
		requestMap = (Map)cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		UserInfo userinfo = (UserInfo)cvo.getValue("user_info");

		// The fields used mirror getTestList, except that status and wip_no are not read here.
		String tag_no 	  			= Util.nullToString((String)	requestMap.get("tag_no"));
		String frDate 	  			= Util.removeDot((String)		requestMap.get("frDate"));
		String toDate 	  			= Util.removeDot((String)		requestMap.get("toDate"));
		String branch_office_nm 	= Util.nullToString((String)	requestMap.get("branch_office_nm"));
		String claim_no 			= Util.nullToString((String)	requestMap.get("claim_no"));
		String work_user 			= Util.nullToString((String)	requestMap.get("work_user"));
		String vin 				= Util.nullToString((String)	requestMap.get("vin"));
		String part_nm 		= Util.nullToString((String)	requestMap.get("part_nm"));
		String pfp_no 			= Util.nullToString((String)	requestMap.get("pfp_no"));
		String part_code		= Util.nullToString((String)	requestMap.get("part_code"));
		String dealer_cd 			= Util.nullToString((String)	requestMap.get("dealer_cd"));
		String s_ACTION 			= Util.nullToString((String)	requestMap.get("actionGubun"));

	//초기 default 값 셋팅 
	if(s_ACTION.equals(""))
	{
		try {
			// Default seven-day window when actionGubun is empty, written back to cvo.
			frDate 	= Common.addDays(Util.getDate(4),-7);
			toDate 	= Util.getDate(4);
			cvo.setValue("frDate",frDate);
			cvo.setValue("toDate",toDate);
		} 
		catch (Exception e) {
			e.printStackTrace();				
		}
	}

	String s_Groupcode = userinfo.getGroupCode();
	// Dealer pinning for group codes above 3.
	if(Integer.parseInt(s_Groupcode.substring(6,8))>3) dealer_cd = Util.nullToString(userinfo.getDealer_cd());

		String 		sName 		= "";	
		try
		{
			String	locale 				= lc.getLanguage();
			if(locale.equals("ko"))		sName = "NAME";
			else						sName = "ENAME";
		}
		catch(Exception e)				{ sName = "NAME"; }
		StringBuffer sbSql 	= new StringBuffer();

		// The outer SELECT yields 10 columns, dropping DEALER_CD, which the middle query still
		// carries.
		sbSql.append("\n    SELECT  TAG_NO,                                          \t\t\t\t\t");
		sbSql.append("\n         \t\t\tCDATE,                                               \t\t\t\t\t");
		sbSql.append("\n         \t\t\tBRANCH_OFFICE_NM,                                    \t\t");
		sbSql.append("\n         \t\t\tCLAIM_NO,                                            \t\t\t\t");
		sbSql.append("\n         \t\t\tWIP_NO,                                            \t\t\t\t\t");
		sbSql.append("\n         \t\t\tWORK_USER,                                           \t\t\t");
		sbSql.append("\n         \t\t\tVIN,                                                 \t\t\t\t\t\t");
		sbSql.append("\n         \t\t\tPART_NM,                                            \t \t\t\t");
		sbSql.append("\n         \t\t\tPARTS_COUNT,                                         \t\t\t");
		sbSql.append("\n         \t\t\tPRINT_TAG                                            \t\t\t\t");

		// The middle query only re-selects the sorted inner rows, with no ROWNUM, so every
		// matching row is exported.
		sbSql.append("\n \t\tFROM (SELECT  \tTAG_NO,                  \t\t\t\t \t\t\t");
		sbSql.append("\n         \t\t\t\t\t\t\tCDATE,                                               \t");
		sbSql.append("\n         \t\t\t\t\t\t\tBRANCH_OFFICE_NM,                \t\t\t");
		sbSql.append("\n         \t\t\t\t\t\t\tCLAIM_NO,                          \t\t\t\t\t");
		sbSql.append("\n         \t\t\t\t\t\t\tWIP_NO,                               \t\t\t\t");
		sbSql.append("\n         \t\t\t\t\t\t\tWORK_USER,                               \t \t");
		sbSql.append("\n         \t\t\t\t\t\t\tVIN,                                              \t\t");
		sbSql.append("\n         \t\t\t\t\t\t\tPART_NM,                                        \t");
		sbSql.append("\n         \t\t\t\t\t\t\tPARTS_COUNT,                             \t\t");
		sbSql.append("\n         \t\t\t\t\t\t\tPRINT_TAG,                                     \t");
		sbSql.append("\n         \t\t\t\t\t\t\tDEALER_CD        \t\t\t\t\t\t\t\t\t");

		
		//쿼리결과 ...
		sbSql.append("\n    \tFROM ( SELECT A.TAG_NO TAG_NO,                             \t");
		sbSql.append("\n                  A.CDATE CDATE,                            \t\t\t\t\t\t");
		// The branch office name comes from the joined dealer table rather than from a scalar
		// subquery.
		sbSql.append("\n                  B.BRANCH_OFFICE_NM BRANCH_OFFICE_NM,\t\t");
		sbSql.append("\n                  A.CLAIM_NO CLAIM_NO,                         \t\t\t\t");
		sbSql.append("\n                  A.WIP_NO WIP_NO,                         \t\t\t\t");
		sbSql.append("\n                  A.WORK_USER WORK_USER,                 \t\t\t\t");
		sbSql.append("\n                  A.VIN VIN,                                    \t\t\t\t\t\t\t");
		sbSql.append("\n                  C.PART_NM PART_NM,                          \t\t\t\t");
		sbSql.append("\n                  A.PARTS_COUNT PARTS_COUNT,                  \t \t");
		// 'Y' is shown as '발행' and every other PRINT_TAG value as '미발행'; no PRINT_TAG filter is
		// applied, so both kinds appear.
		sbSql.append("\n                  DECODE( A.PRINT_TAG,'Y','발행','미발행') AS PRINT_TAG, \t");
		sbSql.append("\n                  B.DEALER_CD DEALER_CD         \t\t\t\t\t\t\t\t\t\t\t");


		
		// These are inner joins, so a tag header whose dealer code has no TB_DEALER_INFO row, or
		// whose PFP number has no part row, is left out of the export.
		sbSql.append("\n             FROM RP_TAG_HEADER A, TB_DEALER_INFO B,\t\t\t\t\t\t");
		// Grouping by PART_NO gives one row per part, so the join does not multiply tag rows when
		// the part table holds several rows for one number.
		sbSql.append("\n   \t\t\t(SELECT PART_NO, MAX(PART_NM) AS PART_NM , MAX(PART_END_DT)  FROM tb_part_info GROUP BY PART_NO) C  ");
		// Dealer join condition; the part join follows on the next line.
		sbSql.append("\n            WHERE A.DEALER_CD = B.DEALER_CD                   \t\t\t\t\t");
		sbSql.append("\n              AND A.PFP_NO = C.PART_NO                      \t\t\t\t\t\t\t\t");
		List<String> params = new ArrayList<String>();
		
		// Suffix, case-insensitive tag match.
		if(!"".equals(tag_no))				{ sbSql.append("\n    AND UPPER(A.TAG_NO) LIKE UPPER(?)   \t\t\t\t"); params.add("%" + tag_no); }
		// Range for both dates, exact CDATE for frDate alone, nothing for toDate alone.
		if(!"".equals(frDate) && !"".equals(toDate) && frDate != null && toDate != null)	{ sbSql.append("\n    AND A.CDATE BETWEEN  ?  AND ? \t\t"); params.add(frDate); params.add(toDate); }
		else if(!"".equals(frDate) && frDate != null)		{ sbSql.append("\n    AND A.CDATE =  ? \t\t\t\t\t\t\t\t\t\t\t\t\t\t"); params.add(frDate); }
		if(!"".equals(dealer_cd) && dealer_cd != null)		{ sbSql.append("\n    AND A.DEALER_CD =  ?  \t\t\t\t\t\t\t\t\t"); params.add(dealer_cd); }
		// The claim number must match exactly here, while the paged list matches it as a suffix.
		if(!"".equals(claim_no))			{ sbSql.append("\n    AND A.CLAIM_NO =  ?  \t\t\t\t\t\t\t\t\t\t"); params.add(claim_no); }
		if(!"".equals(work_user))			{ sbSql.append("\n    AND A.WORK_USER LIKE  ?  \t\t\t\t\t\t"); params.add("%" + work_user + "%"); }
		if(!"".equals(vin))					{ sbSql.append("\n    AND A.VIN LIKE  ?  \t\t\t\t\t\t\t\t\t\t\t\t\t"); params.add("%" + vin + "%"); }
		if(!"".equals(pfp_no))				{ sbSql.append("\n    AND A.PFP_NO LIKE ? \t\t\t\t\t\t\t\t\t\t\t"); params.add(pfp_no + "%"); }
		// The branch filter tests the joined dealer's name directly, with no subquery.
		if(!"".equals(branch_office_nm))    { sbSql.append("\n    AND  B.BRANCH_OFFICE_NM  LIKE ?\t"); params.add("%" + branch_office_nm + "%"); }

		// Sorts newest first and closes both levels; there is no PAGE filter.
		sbSql.append("\n         ORDER BY CDATE DESC )\t\t)\t\t\t\t\t  \t\t\t\t\t\t\t\t\t");

		String[] args = toArgs(params);
		// 10 equals the outer SELECT's column count.
		resultList = DAOSupport.executeQuery("java:/jdbc/rpmsDS", sbSql.toString(), 10, args);

		return resultList;
	}
	
	
	
	
	/**
	 * 미발행된 TAG리스트의 Excel download 를 가져온다..
	 * @param   		CommonVO
	 * @return 	List
	 * @exception DAOBaseException 
	 */
	@SuppressWarnings("unchecked")
	public List getNonIssuetListExcel(CommonVO cvo) throws DAOBaseException {
		// Exports every pre-tag still marked PRINT_TAG = 'N' that passes the filters, with no page
		// wrapper.
		Map formMap = (Map)cvo.getValue("formMap");
		Locale lc = (Locale)cvo.getValue("org.apache.struts.action.LOCALE");
		List resultList = null;
		PageVO pageVO = new PageVO();
		pageVO = (PageVO)cvo.getValue("pageVO");
		requestMap = (Map)cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		UserInfo userinfo = (UserInfo)cvo.getValue("user_info");

		String claim_no 			= Util.nullToString((String)	requestMap.get("claim_no"));
		String wip_no 				= Util.nullToString((String)	requestMap.get("wip_no"));
		String part_nm 			= Util.nullToString((String)	requestMap.get("part_nm"));
		String pfp_no 				= Util.nullToString((String)	requestMap.get("pfp_no"));
		String dealer_cd 			= Util.nullToString((String)	requestMap.get("dealer_cd"));
		String pretag_no 			= Util.nullToString((String)	requestMap.get("pretag_no"));
		String frDate 	  			= Util.removeDot((String)		requestMap.get("frDate"));
		String toDate 	  			= Util.removeDot((String)		requestMap.get("toDate"));
		String branch_office_nm 	= Util.nullToString((String)	requestMap.get("branch_office_nm"));
		String work_user 			= Util.nullToString((String)	requestMap.get("work_user"));
		String vin 					= Util.nullToString((String)	requestMap.get("vin"));
		// mileage is read but the range filter below uses mileage1 and mileage2.
		String mileage 				= Util.nullToString((String)	requestMap.get("mileage"));
		String part_count 			= Util.nullToString((String)	requestMap.get("part_count"));
		String print_tag 			= Util.nullToString((String)	requestMap.get("print_tag"));
		String part_no 			= Util.nullToString((String)	requestMap.get("part_no"));
		String mileage1 				= Util.nullToString((String)	requestMap.get("mileage1"));
		String mileage2 				= Util.nullToString((String)	requestMap.get("mileage2"));
		String s_ACTION 			= Util.nullToString((String)	requestMap.get("actionGubun"));
		String 		sName 		= "";	
		String s_Groupcode = userinfo.getGroupCode();
		// Dealer pinning runs before the date default here; the two do not interact.
		if(Integer.parseInt(s_Groupcode.substring(6,8))>3) dealer_cd = Util.nullToString(userinfo.getDealer_cd());


		//초기 default 값 셋팅 
		if(s_ACTION.equals(""))
		{
			try {
				// Default seven-day window when actionGubun is empty, written back to cvo.
				frDate 	= Common.addDays(Util.getDate(4),-7);
				toDate 	= Util.getDate(4);
				cvo.setValue("frDate",frDate);
				cvo.setValue("toDate",toDate);
			} 
			catch (Exception e) {
				e.printStackTrace();				
			}
		}

		try
		{
			String	locale 				= lc.getLanguage();
			if(locale.equals("ko"))		sName = "NAME";
			else						sName = "ENAME";
		}
		catch(Exception e)				{ sName = "NAME"; }

		StringBuffer sbSql 	= new StringBuffer();
		
		// The last of the outer columns is a DECODE with no alias, giving nine columns in all.
		sbSql.append("\n\t\tSELECT\tPRETAG_NO,                                   \t\t\t\t\t\t\t\t");
		sbSql.append("\n\t\t  \t   \t\t\tCDATE,                                                         \t\t\t\t\t");
		sbSql.append("\n\t\t  \t   \t\t\tBRANCH_OFFICE_NM,                                              \t\t");
		sbSql.append("\n\t\t  \t \t\t\tCLAIM_NO,                                           \t\t\t\t\t\t\t");
		sbSql.append("\n\t\t  \t   \t\t\tWORK_USER,                                                     \t\t\t\t");
		sbSql.append("\n\t\t  \t   \t\t\tVIN,                                                           \t\t\t\t\t\t");
		sbSql.append("\n\t\t  \t   \t\t\tMILEAGE,                                                       \t\t\t\t\t");
		sbSql.append("\n\t\t  \t   \t\t\tPART_COUNT  ,                                                    \t\t\t");
		// The innermost query keeps only PRINT_TAG = 'N', so this column shows '미발행' on every
		// exported row.
		sbSql.append("\n\t\t  \t   \t\t\tDECODE(PRINT_TAG,'N','미발행')                                 \t");

		sbSql.append("\n\t\t \tFROM ( SELECT    PRETAG_NO PRETAG_NO,                \t\t\t\t");
		sbSql.append("\n\t\t  \t\t\t   \tCDATE CDATE,                                           \t\t\t\t\t\t");
		sbSql.append("\n\t\t  \t\t\t   \tBRANCH_OFFICE_NM BRANCH_OFFICE_NM,                  \t");
		sbSql.append("\n\t\t  \t\t\t  \tCLAIM_NO CLAIM_NO,                    \t\t\t\t\t\t\t\t\t");
		sbSql.append("\n\t\t  \t\t\t   \tWORK_USER WORK_USER,                                   \t\t\t");
		sbSql.append("\n\t\t  \t\t\t   \tVIN VIN,                                               \t\t\t\t\t\t\t\t");
		sbSql.append("\n\t\t  \t\t\t   \tMILEAGE MILEAGE,                                       \t\t\t\t\t");
		sbSql.append("\n\t\t  \t\t\t   \tPART_COUNT PART_COUNT,                                 \t\t\t");
		sbSql.append("\n\t\t  \t\t\t   \tPRINT_TAG PRINT_TAG                                    \t\t\t\t");
		sbSql.append("\n\t\t  \t\t  FROM ( SELECT A.PRETAG_NO PRETAG_NO,                       \t");
		sbSql.append("\n\t\t\t\t  \t\t\t    A.CDATE CDATE,                                   \t\t\t\t\t");
		sbSql.append("\n\t\t\t\t  \t\t\t    B.BRANCH_OFFICE_NM BRANCH_OFFICE_NM, \t\t");
		sbSql.append("\n\t\t\t\t  \t\t\t   \tA.CLAIM_NO CLAIM_NO,          \t\t\t\t\t\t\t\t\t");
		sbSql.append("\n\t\t\t\t  \t\t\t    A.WORK_USER WORK_USER,                        \t\t\t");
		sbSql.append("\n\t\t\t\t  \t\t\t    A.VIN VIN,                                    \t\t\t\t\t\t\t\t");
		sbSql.append("\n\t\t\t\t  \t\t\t    A.MILEAGE MILEAGE,                            \t\t\t\t\t");
		sbSql.append("\n\t\t\t\t  \t\t\t    A.PART_COUNT PART_COUNT,                      \t\t\t");
		sbSql.append("\n\t\t\t\t  \t\t\t    A.PRINT_TAG PRINT_TAG                         \t\t\t\t");
		// Inner join to TB_DEALER_INFO: pre-tags whose dealer code has no dealer row are not
		// exported.
		sbSql.append("\n\t\t\t\t\t  \t   FROM RP_PRETAG_HEADER A, TB_DEALER_INFO B    \t");
		sbSql.append("\n\t\t\t\t\t  \t  WHERE A.DEALER_CD = B.DEALER_CD                     \t\t");
		// Only pre-tags not yet printed are exported.
		sbSql.append("\n\t\t\t\t\t  \t\tAND A.PRINT_TAG = 'N'                             \t\t\t\t\t");
		
		List<String> params = new ArrayList<String>();
		// Substring match on the pre-tag number.
		if(!"".equals(pretag_no))			{ sbSql.append("\n    AND A.PRETAG_NO LIKE ?\t\t\t\t\t\t\t\t"); params.add("%" + pretag_no + "%"); }
		if(!"".equals(frDate) && !"".equals(toDate))		{ sbSql.append("\n    AND A.CDATE BETWEEN ? AND ?\t\t\t\t"); params.add(frDate); params.add(toDate); }
		// Dealer equality is tested on the joined table's DEALER_CD, which equals A.DEALER_CD
		// through the join.
		if(!"".equals(dealer_cd))			{ sbSql.append("\n    AND B.DEALER_CD = ?\t\t\t\t\t\t\t\t\t\t\t"); params.add(dealer_cd); }
		// Branch office substring match on the joined dealer row.
		if(!"".equals(branch_office_nm))    { sbSql.append("\n    AND  B.BRANCH_OFFICE_NM  LIKE ?\t"); params.add("%" + branch_office_nm + "%"); }
		if(!"".equals(work_user))			{ sbSql.append("\n    AND A.WORK_USER LIKE ?\t\t\t\t\t\t\t\t"); params.add("%" + work_user + "%"); }
		// Case-insensitive substring match on VIN.
		if(!"".equals(vin))					{ sbSql.append("\n    AND UPPER(A.VIN)  LIKE UPPER(?)\t\t\t\t\t\t\t"); params.add("%" + vin + "%"); }
		if(!"".equals(claim_no))			{ sbSql.append("\n    AND A.CLAIM_NO LIKE ?\t\t\t\t\t\t\t\t\t"); params.add("%" + claim_no + "%"); }
	   	// Suffix match on the WIP number.
	   	if(!"".equals(wip_no))				{ sbSql.append("\n    AND A.WIP_NO LIKE ?\t\t\t\t\t\t"); params.add("%" + wip_no); }
		// Numeric mileage range, only when both bounds are present.
		if(!"".equals(mileage1) && !"".equals(mileage2))	{ sbSql.append("\n    AND TO_NUMBER(A.MILEAGE) BETWEEN ? AND ?"); params.add(mileage1); params.add(mileage2); }

		// Newest CDATE first, ties broken by descending pre-tag number.
		sbSql.append("\n\t\t\t\t\t    ORDER BY CDATE DESC, PRETAG_NO DESC ))       \t\t");
		
		String[] args = null; 
		args = toArgs(params);
		// 9 equals the outer SELECT's column count.
		resultList = DAOSupport.executeQuery("java:/jdbc/rpmsDS", sbSql.toString(), 9, args);

		return resultList;
	}
	
	/**
	 * 클레임원본 대조 오류건
	 * - 클레임원본 대조 오류건의 리스트를 조회한다.(Excel)
	 * @param 	CommonVO
	 * @return 	List
	 * @throws DAOBaseException 
	 */
	@SuppressWarnings("unchecked")
	public List<ArrayList<String>> getClaimErrorListExcel(CommonVO cvo) throws DAOBaseException 
	{
		// 디버깅
		logger.info("\nTagSelectDAO ... getClaimErrorListExcel ...... start ");

		// 결과 저장을 위한  obj선언
		List<ArrayList<String>> resultList = null;

		// request 정보를 위한 requestMap 생성
		requestMap = (Map)cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");

		// 로그인 사용자 정보
		UserInfo userinfo = (UserInfo) cvo.getValue("user_info");

		// Vin 코드
		String strVin = Util.nullToString((String) requestMap.get("vin"));

		// 조회시작일 
		String strFromDate = Util.removeDot((String) requestMap.get("frDate"));

		// 조회종료일 
		String strToDate = Util.removeDot((String) requestMap.get("toDate"));

		// 딜러코드 
		String strDealerCode = Util.nullToString((String) requestMap.get("dealer_cd"));

		// 딜러명 
		String strDealerName = Util.nullToString((String) requestMap.get("branch_office_nm"));

		// 클레임번호 
		String strClaimNo = Util.nullToString((String) requestMap.get("claim_no"));

		// PFPNumber 
		String strPfpNo = Util.nullToString((String) requestMap.get("pfp_no"));

		// WIPNumber 
		String strWipNo = Util.nullToString((String) requestMap.get("wip_no"));

		// 보증구분...  
		String strWarrantyType = Util.nullToString((String) requestMap.get("chk_comp_A"))
				+ Util.nullToString((String) requestMap.get("chk_comp_C"))
				+ Util.nullToString((String) requestMap.get("chk_comp_E"))
				+ Util.nullToString((String) requestMap.get("chk_comp_G"))
				+ Util.nullToString((String) requestMap.get("chk_comp_I"))
				+ Util.nullToString((String) requestMap.get("chk_comp_P"))
				+ Util.nullToString((String) requestMap.get("chk_comp_R"))
				+ Util.nullToString((String) requestMap.get("chk_comp_T"))
				+ Util.nullToString((String) requestMap.get("chk_comp_W"));


		// 조회시작일 종료일
		strFromDate = strFromDate == null ? "" : strFromDate;
		// Same from-date-driven default as the other claim-error methods; this export does not
		// store the dates in cvo.
		if (strFromDate == null || strFromDate.equals("")) {
			try {
				strFromDate = Common.addDays(Util.getDate(4), -7);
			} catch (java.text.ParseException pe) {
				logger.error(pe.getMessage());
			}
			// The to date is replaced whenever the from date was empty.
			strToDate = Util.getDate(4);
		}

		// 딜러 노출 설정
		if (Integer.parseInt(userinfo.getGroupCode().substring(6, 8)) > 3) {
			// Dealer pinning for group codes above 3.
			strDealerCode = Util.nullToString(userinfo.getDealer_cd());
		}

		// 쿼리 생성을 위한 스트링버퍼 생성
		StringBuffer sbSql = new StringBuffer();

		// SELECT 조건
		sbSql.append("\n SELECT DEALER_CD                                                                        ");
		sbSql.append("\n      , CDATE                                                                            ");
		sbSql.append("\n      , BRANCH_OFFICE_NM                                                                 ");
		sbSql.append("\n      , CLAIM_NO                                                                         ");
		sbSql.append("\n      , WIP_NO                                                                           ");
		sbSql.append("\n      , VIN                                                                              ");
		sbSql.append("\n      , PART_NM                                                                          ");
		sbSql.append("\n      , PARTS_COUNT                                                                      ");
		sbSql.append("\n      , STATUS                                                                           ");

		// FROM 조건
		sbSql.append("\n   FROM (                                                                                ");
		// The middle query re-selects the inner columns without ROWNUM, so every matching row is
		// exported.
		sbSql.append("\n         SELECT DEALER_CD                                                                ");
		sbSql.append("\n              , CDATE                                                                    ");
		sbSql.append("\n              , BRANCH_OFFICE_NM                                                         ");
		sbSql.append("\n              , CLAIM_NO                                                                 ");
		sbSql.append("\n              , WIP_NO                                                                   ");
		sbSql.append("\n              , VIN                                                                      ");
		sbSql.append("\n              , PART_NM                                                                  ");
		sbSql.append("\n              , PARTS_COUNT                                                              ");
		sbSql.append("\n              , STATUS                                                                   ");

		sbSql.append("\n           FROM (                                                                        ");

		// Innermost query: joins and filters the claim-error rows.
		sbSql.append("\n                 SELECT A.DEALER_CD                                                      "); // 딜러코드
		sbSql.append("\n                      , A.CDATE                                                          "); // 발행일자
		sbSql.append("\n                      , B.BRANCH_OFFICE_NM                                               "); // 대리점
		sbSql.append("\n                      , A.CLAIM_NO                                                       "); // 클레임번호
		// WIP number comes from TB_TOTAL_REPAIR here, but the WIP filter below tests A.WIP_NO. Repair
		// rows are grouped per dealer and claim, so each error row is exported once.
		sbSql.append("\n                      , D.WIP_NO                                                         "); // WIP 번호
		sbSql.append("\n                      , A.VIN                                                            "); // VIN
		sbSql.append("\n                      , C.PART_NM                                                        "); // 명칭
		sbSql.append("\n                      , A.PARTS_COUNT                                                    "); // 수량
		sbSql.append("\n                      , A.STATUS                                                         "); // 상태
		// The part header is outer-joined to dealer, part and repair data through the (+) markers
		// below.
		sbSql.append("\n                   FROM RP_PART_HEADER A                                                 ");
		sbSql.append("\n                      , TB_DEALER_INFO B                                                 ");
		sbSql.append("\n                      , (                                                                ");
		sbSql.append("\n                         SELECT PART_NO                                                  ");
		sbSql.append("\n                              , MAX(PART_NM) AS PART_NM                                  ");
		sbSql.append("\n                              , MAX(PART_END_DT)                                         ");
		sbSql.append("\n                           FROM tb_part_info                                             ");
		sbSql.append("\n                          GROUP BY PART_NO                                               ");
		sbSql.append("\n                        ) C                                                              ");
		// D holds one row per dealer and claim, taking the largest WIP number of that claim's
		// repairs.
		sbSql.append("\n                      , (SELECT DEALER_CD, CLAIM_NO, MAX(WIP_NO) AS WIP_NO FROM TB_TOTAL_REPAIR GROUP BY DEALER_CD, CLAIM_NO) D ");
	    // Oracle's (+) keeps the part header even when no dealer row matches; the branch office
	    // name is then NULL.
	    sbSql.append("\n                  WHERE A.DEALER_CD = B.DEALER_CD(+)                                     ");
	    // A missing part row leaves PART_NM NULL instead of dropping the header.
	    sbSql.append("\n                    AND A.PFP_NO = C.PART_NO(+)                                          ");
	    // Missing repair data leaves the WIP column NULL; both D keys carry (+) so the outer join
	    // holds for the pair.
	    sbSql.append("\n                    AND A.DEALER_CD = D.DEALER_CD(+)                                     ");
	    sbSql.append("\n                    AND A.CLAIM_NO = D.CLAIM_NO(+)                                       ");
	    // Only claim-error rows in status 'CLE' are exported.
	    sbSql.append("\n                    AND A.STATUS = 'CLE'                                                 ");
	    // Bind values follow the order of the fragments appended below.
	    List<String> params = new ArrayList<String>();

	    // VIN 코드
		if (strVin != null && !"".equals(strVin)) {
			// Substring match on VIN.
			sbSql.append("\n                    AND A.VIN LIKE ?                                    ");
			params.add("%" + strVin + "%");
		}
		
	    // 조회시작일/종료일
		if ((strFromDate != null && !"".equals(strFromDate))
				&& (strToDate != null && !"".equals(strToDate))) {

			// Inclusive CDATE range when both ends are present after defaulting.
			sbSql.append("\n                    AND A.CDATE BETWEEN ?                             ");
			sbSql.append("\n                                    AND ?                               ");
			params.add(strFromDate);
			params.add(strToDate);
		}

		// 딜러코드
		if (strDealerCode != null && !"".equals(strDealerCode)) {
			// Dealer equality after any pinning.
			sbSql.append("\n                    AND A.DEALER_CD = ?                            ");
			params.add(strDealerCode);
		}

		// 클레임번호
		if (strClaimNo != null && !"".equals(strClaimNo)) {
			// Substring match on claim number.
			sbSql.append("\n                    AND A.CLAIM_NO LIKE ?                           ");
			params.add("%" + strClaimNo + "%");
		}

		// PFPNumber
		if (strPfpNo != null && !"".equals(strPfpNo)) {
			// Prefix match on PFP number, as in the paged claim-error list.
			sbSql.append("\n                    AND A.PFP_NO LIKE ?                                ");
			params.add(strPfpNo + "%");
		}

		// WIPNumber
		if (strWipNo != null && !"".equals(strWipNo)) {
			// Substring match on the part header's own WIP number.
			sbSql.append("\n                    AND A.WIP_NO LIKE ?                               ");
			params.add("%" + strWipNo + "%");
		}

		// 딜러명
		if (strDealerName != null && !"".equals(strDealerName)) {
			// Because B is outer-joined, a header without a dealer row has a NULL name and fails
			// this LIKE, so the filter also removes such rows.
			sbSql.append("\n                    AND B.BRANCH_OFFICE_NM LIKE ?                 ");
			params.add("%" + strDealerName + "%");
		}

		// 보증구분
		if (strWarrantyType != null && !"".equals(strWarrantyType)) {
			// Same warranty-type EXISTS clause as the paged list, binding the concatenated
			// checkbox values.
			sbSql.append("\n                    AND EXISTS                                                           ");
			sbSql.append("\n                        (                                                                ");
			sbSql.append("\n                         SELECT RECOMPENSE_DIV                                           ");
			sbSql.append("\n                           FROM TB_TOTAL_REPAIR                                          ");
			sbSql.append("\n                          WHERE DEALER_CD = A.DEALER_CD                                  ");
			sbSql.append("\n                            AND CLAIM_NO = A.CLAIM_NO                                    ");
			sbSql.append("\n                            AND VIN = A.VIN                                              ");
			sbSql.append("\n                            AND INSTR( ?, RECOMPENSE_DIV )>0     ");
			params.add(strWarrantyType);
			sbSql.append("\n                        )                                                                ");
		}

		// 정렬조건 
		sbSql.append("\n                  ORDER BY CDATE DESC                                                    ");
		// The sort runs newest CDATE first, then by descending dealer code and claim number for
		// equal dates.
		sbSql.append("\n                         , DEALER_CD DESC                                                ");
		sbSql.append("\n                         , CLAIM_NO DESC                                                 ");
		// Closes the innermost and middle queries; there is no page filter.
		sbSql.append("\n                )                                                                        ");
		sbSql.append("\n        )                                                                                ");

		// 쿼리 파라메터
		String[] args = null;

		// 쿼리수행 리스트 생성
		args = toArgs(params);
		// 9 matches the outer SELECT's column count; the method name is passed as an extra fifth
		// argument.
		resultList = DAOSupport.executeQuery("java:/jdbc/rpmsDS", sbSql.toString(), 9, args, "TagSelectDAO.getClaimErrorListExcel");  

		// 결과값 리턴
		return resultList;
	}
	
	/**
	 * 클레임원본 대조 완료건
	 * - 클레임원본 대조 완료건(ExcelData)의 리스트를 가져온다.
	 * @param   CommonVO
	 * @return 	List
	 * @throws DAOBaseException 
	 */
	@SuppressWarnings("unchecked")
	public List getClaimMatchListExcel(CommonVO cvo) throws DAOBaseException {
		// Exports every 'CLM' part header passing the filters, with the attached file count, and
		// no page wrapper.
		Map formMap = (Map) cvo.getValue("formMap");
		Locale lc = (Locale) cvo.getValue("org.apache.struts.action.LOCALE");
		List resultList = null;

		PageVO pageVO = new PageVO();
		pageVO = (PageVO) cvo.getValue("pageVO");

		requestMap = (Map) cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		UserInfo userinfo = (UserInfo) cvo.getValue("user_info");

		// 태그정보...
		String tag_no = Util.nullToString((String) requestMap.get("tag_no"));

		// 클레임 정보...
		String wip_no = Util.nullToString((String) requestMap.get("wip_no"));
		String claim_no = Util.nullToString((String) requestMap.get("claim_no"));
		String part_nm = Util.nullToString((String) requestMap
				.get("part_nm"));
		String pfp_no = Util.nullToString((String) requestMap
				.get("pfp_no"));

		// 사전태그
		String dealer_cd = Util.nullToString((String) requestMap
				.get("dealer_cd"));
		String pretag_no = Util.nullToString((String) requestMap
				.get("pretag_no"));
		// No default window here: without dates the export is not limited by date.
		String frDate = Util.removeDot((String) requestMap.get("frDate"));
		String toDate = Util.removeDot((String) requestMap.get("toDate"));
		String branch_office_nm = Util.nullToString((String) requestMap
				.get("branch_office_nm"));
		String work_user = Util.nullToString((String) requestMap
				.get("work_user"));
		String vin = Util.nullToString((String) requestMap.get("vin"));
		String mileage = Util.nullToString((String) requestMap
				.get("mileage"));
		String part_count = Util.nullToString((String) requestMap
				.get("part_count"));
		String print_tag = Util.nullToString((String) requestMap
				.get("print_tag"));
		String part_no = Util.nullToString((String) requestMap
				.get("part_no"));

		String sName = "";

		// 딜러 노출 설정
		String s_Groupcode = userinfo.getGroupCode();
		// Dealer pinning for group codes above 3.
		if (Integer.parseInt(s_Groupcode.substring(6, 8)) > 3)
			dealer_cd = Util.nullToString(userinfo.getDealer_cd());

		try {
			String locale = lc.getLanguage();
			if (locale.equals("ko"))
				sName = "NAME";
			else
				sName = "ENAME";
		} catch (Exception e) {
			sName = "NAME";
		}

		StringBuffer sbSql = new StringBuffer();

		// 클레임 대조 명세서 출력
		sbSql.append("\n \t    SELECT\tTAG_NO,                                                   \t\t");
		// ATTACH_COUNT comes before STATUS in this export, unlike the paged list, which ends with
		// DEALER_CD and ATTACH_COUNT.
		sbSql.append("\n\t\t\t\t\t\tCDATE,                                                    \t\t");
		sbSql.append("\n\t\t\t\t\t\tBRANCH_OFFICE_NM,                            \t\t\t");
		sbSql.append("\n\t\t\t\t\t\tCLAIM_NO,                                                \t\t");
		sbSql.append("\n\t\t\t\t\t\tWIP_NO,                                                \t\t    ");
		sbSql.append("\n\t\t\t\t\t\tWORK_USER,                                       \t\t\t");
		sbSql.append("\n\t\t\t\t\t\tVIN,                                                         \t\t\t");
		sbSql.append("\n\t\t\t\t\t\tPART_NM,                                    \t\t\t\t\t");
		sbSql.append("\n\t\t\t\t\t\tPARTS_COUNT,                                      \t\t\t");
		sbSql.append("\n\t\t\t\t\t\tATTACH_COUNT,                                                 \t\t");
		sbSql.append("\n   \t\t\t        STATUS\t\t\t\t\t\t\t\t\t\t\t    ");
		// The middle query re-selects without ROWNUM, so all matching rows are exported.
		sbSql.append("\n\t\t FROM ( SELECT  TAG_NO,                                            \t");
		sbSql.append("\n\t\t\t\t\t   \t\t\t\tCDATE,                                            \t");
		sbSql.append("\n\t\t\t\t\t   \t\t\t\tBRANCH_OFFICE_NM,                  \t\t");
		sbSql.append("\n\t\t\t\t\t   \t\t\t\tCLAIM_NO,                                   \t\t");
		sbSql.append("\n\t\t\t\t\t   \t\t\t\tWIP_NO,                                   \t\t    ");
		sbSql.append("\n\t\t\t\t\t   \t\t\t\tWORK_USER,                               \t\t");
		sbSql.append("\n\t\t\t\t\t   \t\t\t\tVIN,                                                \t\t");
		sbSql.append("\n\t\t\t\t\t   \t\t\t\tPART_NM,                                         \t");
		sbSql.append("\n\t\t\t\t\t   \t\t\t\tPARTS_COUNT,                            \t\t");
		sbSql.append("\n\t\t\t\t\t   \t\t\t\tATTACH_COUNT,                                  ");  
		sbSql.append("\n   \t\t\t                    STATUS\t\t\t\t\t\t\t\t\t\t\t\t");  
		sbSql.append("\n\t\t\tFROM( SELECT\tA.TAG_NO,                            \t\t\t");
		sbSql.append("\n\t\t\t\t\t\t\t   \t\t\tA.CDATE,                                      \t");
		sbSql.append("\n\t\t\t\t\t\t\t   \t\t\t(SELECT BRANCH_OFFICE_NM FROM  TB_DEALER_INFO WHERE A.DEALER_CD = DEALER_CD ) BRANCH_OFFICE_NM,\t               \t\t");
		sbSql.append("\n\t\t\t\t\t\t\t   \t\t\tA.CLAIM_NO,                               \t\t");
		sbSql.append("\n\t\t\t\t\t\t\t   \t\t\tA.WIP_NO,                               \t\t");    
		sbSql.append("\n\t\t\t\t\t\t\t   \t\t\tA.WORK_USER,                        \t\t");
		sbSql.append("\n\t\t\t\t\t\t\t   \t\t\tA.VIN,                                        \t\t");
		sbSql.append("\n\t\t\t\t\t\t\t   \t\t\t(SELECT MAX(PART_NM) FROM TB_PART_INFO WHERE A.PFP_NO = PART_NO) PART_NM,                          \t\t\t\t");
		sbSql.append("\n\t\t\t\t\t\t\t   \t\t\tA.PARTS_COUNT,                     \t\t");
		sbSql.append("\n\t\t\t\t\t\t\t   \t\t\tA.STATUS,                              \t\t\t");
		sbSql.append("\n\t\t\t\t\t\t\t   \t\t\tA.DEALER_CD,                              \t");
		// Counts attached files whose claim number is "C" followed by the part header's claim
		// number and whose WARR_IF_CD equals the dealer code.
		sbSql.append("\n  \t\t\t\t\t\t (SELECT COUNT(*) FROM Vw_CLAIM_ATTACHED_FILES_IF B\t\t");
		sbSql.append("\n  \t\t\t\t\t\t\tWHERE B.CLAIM_NO='C'||A.CLAIM_NO\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
		sbSql.append("\n  \t\t\t\t\t\t\t\t\t\tAND B.WARR_IF_CD = A.DEALER_CD\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
		sbSql.append("\n   \t\t\t\t\t\t  )AS ATTACH_COUNT\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t    ");
		sbSql.append("\n\t\t\t\t         FROM RP_PART_HEADER A\t\t");
		// Only part headers in status 'CLM' are exported.
		sbSql.append("\n\t\t\t\t          WHERE A.STATUS = 'CLM'                                         \t\t");
		List<String> params = new ArrayList<String>();
		// Substring match on tag number.
		if(!"".equals(tag_no))				{ sbSql.append("\n  AND A.TAG_NO LIKE ?  \t\t\t\t\t\t\t\t\t\t"); params.add("%" + tag_no + "%"); }
		// Date range on CLAIM_DT, inclusive, only when both dates are present.
		if(!"".equals(frDate) && !"".equals(toDate))		{ sbSql.append("\n AND A.CLAIM_DT  BETWEEN  ? AND ?\t\t\t"); params.add(frDate); params.add(toDate); }
		if(!"".equals(dealer_cd))			{ sbSql.append("\n  AND A.DEALER_CD = ?\t\t\t\t\t\t\t\t\t\t"); params.add(dealer_cd); }
		// Exact claim number and exact work user, as in the paged list.
		if(!"".equals(claim_no))			{ sbSql.append("\n  AND A.CLAIM_NO = ?\t\t\t\t\t\t\t\t\t\t\t"); params.add(claim_no); }
		if(!"".equals(wip_no))				{ sbSql.append("\n  AND A.WIP_NO    LIKE  ?\t\t\t\t\t\t\t\t\t\t\t\t"); params.add("%" + wip_no); }
		if(!"".equals(work_user))			{ sbSql.append("\n  AND A.WORK_USER = ?\t\t\t\t\t\t\t\t\t\t"); params.add(work_user); }
		if(!"".equals(vin))					{ sbSql.append("\n  AND A.VIN  LIKE ?\t\t\t\t\t\t\t\t\t\t\t\t\t\t"); params.add("%" + vin + "%"); }
		// Prefix match on PFP number.
		if(!"".equals(pfp_no))				{ sbSql.append("\n  AND A.PFP_NO LIKE ?\t\t\t\t\t\t\t\t\t\t\t"); params.add(pfp_no + "%"); }
		// Branch office substring match through TB_DEALER_INFO.
		if(!"".equals(branch_office_nm))	{ sbSql.append("\n    AND A.DEALER_CD IN (SELECT DEALER_CD FROM TB_DEALER_INFO WHERE  BRANCH_OFFICE_NM  LIKE ? )\t"); params.add("%" + branch_office_nm + "%"); }
		// Newest CDATE first, ties by descending tag number.
		sbSql.append("\n\t\t  ORDER BY CDATE DESC, TAG_NO DESC ))          \t\t\t\t\t\t");

	
		String[] args = null;
		args = toArgs(params);
		// 11 equals the outer SELECT's column count.
		resultList = DAOSupport.executeQuery("java:/jdbc/rpmsDS",
				sbSql.toString(), 11, args);

		return resultList;
	}
	
	/**
	 * 발행된 TAG리스트의 Excel download 를 가져온다..
	 * @param   		CommonVO
	 * @return 	List
	 * @exception DAOBaseException 
	 */
	@SuppressWarnings("unchecked")
	public List getOvIssueListExcel(CommonVO cvo) throws DAOBaseException {
		// Exports issued tags joined to AL_RETURN, without paging, for Excel.
		Map formMap = (Map)cvo.getValue("formMap");
		Locale lc = (Locale)cvo.getValue("org.apache.struts.action.LOCALE");
		List resultList = null;
		PageVO pageVO = new PageVO();
		pageVO = (PageVO)cvo.getValue("pageVO");
		requestMap = (Map)cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		UserInfo userinfo = (UserInfo)cvo.getValue("user_info");

		String tag_no 	  			= Util.nullToString((String)	requestMap.get("tag_no"));
		// The dates pass only through Util.removeDot here, while the paged 'OV' list applies
		// Util.nullToString first.
		String frDate 	  			= Util.removeDot((String)		requestMap.get("frDate"));
		String toDate 	  			= Util.removeDot((String)		requestMap.get("toDate"));
		String branch_office_nm 	= Util.nullToString((String)	requestMap.get("branch_office_nm"));
		String claim_no 			= Util.nullToString((String)	requestMap.get("claim_no"));
		String work_user 			= Util.nullToString((String)	requestMap.get("work_user"));
		String vin 				= Util.nullToString((String)	requestMap.get("vin"));
		String part_nm 		= Util.nullToString((String)	requestMap.get("part_nm"));
		String pfp_no 			= Util.nullToString((String)	requestMap.get("pfp_no"));
		String part_code		= Util.nullToString((String)	requestMap.get("part_code"));
		String dealer_cd 			= Util.nullToString((String)	requestMap.get("dealer_cd"));
		String s_ACTION 			= Util.nullToString((String)	requestMap.get("actionGubun"));

	//초기 default 값 셋팅 
	if(s_ACTION.equals(""))
	{
		try {
			// Default seven-day window when actionGubun is empty, written back to cvo.
			frDate 	= Common.addDays(Util.getDate(4),-7);
			toDate 	= Util.getDate(4);
			cvo.setValue("frDate",frDate);
			cvo.setValue("toDate",toDate);
		} 
		catch (Exception e) {
			e.printStackTrace();				
		}
	}

	String s_Groupcode = userinfo.getGroupCode();
	// Dealer pinning for group codes above 3.
	if(Integer.parseInt(s_Groupcode.substring(6,8))>3) dealer_cd = Util.nullToString(userinfo.getDealer_cd());

		String 		sName 		= "";	
		try
		{
			String	locale 				= lc.getLanguage();
			if(locale.equals("ko"))		sName = "NAME";
			else						sName = "ENAME";
		}
		catch(Exception e)				{ sName = "NAME"; }
		StringBuffer sbSql 	= new StringBuffer();

		// The outer SELECT yields 10 columns, with no PAGE.
		sbSql.append("\n    SELECT  TAG_NO,                                          \t\t\t\t\t");
		sbSql.append("\n         \t\t\tCDATE,                                               \t\t\t\t\t");
		sbSql.append("\n         \t\t\tBRANCH_OFFICE_NM,                                    \t\t");
		sbSql.append("\n         \t\t\tCLAIM_NO,                                            \t\t\t\t");
		sbSql.append("\n         \t\t\tWIP_NO,                                            \t\t\t\t\t");
		sbSql.append("\n         \t\t\tWORK_USER,                                           \t\t\t");
		sbSql.append("\n         \t\t\tVIN,                                                 \t\t\t\t\t\t");
		sbSql.append("\n         \t\t\tPART_NM,                                            \t \t\t\t");
		sbSql.append("\n         \t\t\tPARTS_COUNT,                                         \t\t\t");
		sbSql.append("\n         \t\t\tPRINT_TAG                                            \t\t\t\t");

		//쿼리결과 ...
		sbSql.append("\n    \tFROM ( SELECT A.TAG_NO TAG_NO,                             \t");
		sbSql.append("\n                  A.CDATE CDATE,                            \t\t\t\t\t\t");
		// Shows the dealer code when no branch office name is found, using Oracle's treatment of
		// '' as NULL inside DECODE.
		sbSql.append("\n                  DECODE((SELECT BRANCH_OFFICE_NM FROM  TB_DEALER_INFO WHERE A.DEALER_CD = DEALER_CD ),'',A.DEALER_CD,(SELECT BRANCH_OFFICE_NM FROM  TB_DEALER_INFO WHERE A.DEALER_CD = DEALER_CD ))BRANCH_OFFICE_NM,\t\t");
		sbSql.append("\n                  A.CLAIM_NO CLAIM_NO,                         \t\t\t\t");
		sbSql.append("\n                  A.WIP_NO WIP_NO,                         \t\t\t\t");
		sbSql.append("\n                  A.WORK_USER WORK_USER,                 \t\t\t\t");
		sbSql.append("\n                  A.VIN VIN,                                    \t\t\t\t\t\t\t");
		// The part name comes from AL_RETURN's LAB_NITG, as in the paged 'OV' list.
		sbSql.append("\n                  B.LAB_NITG AS PART_NM,                          \t\t\t\t");
		sbSql.append("\n                  A.PARTS_COUNT PARTS_COUNT,                  \t \t");
		// 'Y' becomes '출력' and every other PRINT_TAG value '미출력'.
		sbSql.append("\n                  DECODE( A.PRINT_TAG,'Y','출력','미출력') AS PRINT_TAG \t");

		// This query has no PRINT_ID = 'OV' condition, unlike getOvIssueList and its count.
		sbSql.append("\n             FROM RP_TAG_HEADER A, AL_RETURN  B\t\t\t\t\t\t");
		// The join requires the tag header and AL_RETURN to agree on dealer, claim, PFP and tag
		// number, whereas the paged list joins on TAG_NO alone.
		sbSql.append("\n            WHERE A.DEALER_CD = B.DEALER_CD                   \t\t\t\t\t");
		sbSql.append("\n              AND A.CLAIM_NO = B.CLAIM_NO                      \t\t\t\t\t\t\t\t");
		sbSql.append("\n              AND A.PFP_NO = B.PFP_NO                      \t\t\t\t\t\t\t\t");
		sbSql.append("\n              AND A.TAG_NO = B.TAG_NO                      \t\t\t\t\t\t\t\t");
		List<String> params = new ArrayList<String>();
		// Suffix, case-insensitive tag match.
		if(!"".equals(tag_no))				{ sbSql.append("\n    AND UPPER(A.TAG_NO) LIKE UPPER(?)   \t\t\t\t"); params.add("%" + tag_no); }
		// Range for both dates, exact CDATE for frDate alone, nothing for toDate alone.
		if(!"".equals(frDate) && !"".equals(toDate) && frDate != null && toDate != null)	{ sbSql.append("\n    AND A.CDATE BETWEEN  ?  AND ? \t\t"); params.add(frDate); params.add(toDate); }
		else if(!"".equals(frDate) && frDate != null)		{ sbSql.append("\n    AND A.CDATE =  ? \t\t\t\t\t\t\t\t\t\t\t\t\t\t"); params.add(frDate); }
		// Dealer equality after pinning.
		if(!"".equals(dealer_cd) && dealer_cd != null)		{ sbSql.append("\n    AND A.DEALER_CD =  ?  \t\t\t\t\t\t\t\t\t"); params.add(dealer_cd); }
		// Exact claim number here, while the paged 'OV' list uses a suffix match.
		if(!"".equals(claim_no))			{ sbSql.append("\n    AND A.CLAIM_NO =  ?  \t\t\t\t\t\t\t\t\t\t"); params.add(claim_no); }
		// Substring match on work user, substring on VIN, and prefix on PFP number below.
		if(!"".equals(work_user))			{ sbSql.append("\n    AND A.WORK_USER LIKE  ?  \t\t\t\t\t\t"); params.add("%" + work_user + "%"); }
		if(!"".equals(vin))					{ sbSql.append("\n    AND A.VIN LIKE  ?  \t\t\t\t\t\t\t\t\t\t\t\t\t"); params.add("%" + vin + "%"); }
		if(!"".equals(pfp_no))				{ sbSql.append("\n    AND A.PFP_NO LIKE ? \t\t\t\t\t\t\t\t\t\t\t"); params.add(pfp_no + "%"); }
		if(!"".equals(branch_office_nm))    { sbSql.append("\n    AND  B.BRANCH_OFFICE_NM  LIKE ?\t"); params.add("%" + branch_office_nm + "%"); }

		// Newest CDATE first; the closing parenthesis ends the single inner query.
		sbSql.append("\n         ORDER BY CDATE DESC )\t\t\t\t\t\t\t  \t\t\t\t\t\t\t\t\t");

		String[] args = toArgs(params);
		// 10 equals the outer SELECT's column count.
		resultList = DAOSupport.executeQuery("java:/jdbc/rpmsDS", sbSql.toString(), 10, args);

		return resultList;
	}	
	
}
