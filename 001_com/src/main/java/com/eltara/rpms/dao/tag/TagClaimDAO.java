/*
 * Searches printed repair tags whose claims have no repair record and no request yet, records a
 * request for one such claim, and lists the requests the signed-in user has made. Every method
 * reads its inputs from the request map and user info stored in the CommonVO. It builds Oracle SQL
 * in a StringBuffer, appending each optional filter and its bind value together so that
 * placeholders and values stay in the same order. It then runs the SQL on the java:/jdbc/rpmsDS
 * source through DAOSupport. Both searches come as a count, a paged list and a full export that
 * share filters and a default date range. A row written by insertRequestClaim takes its claim out
 * of the first search through a NOT EXISTS on RP_CLAIM_REQUEST and adds it to the creator's own
 * list through CUSER.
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
import java.util.Map;

public class TagClaimDAO {
	
	/**
	 * Holds the request parameter map of the current call; every method assigns it from cvo before
	 * reading any filter, so it carries nothing a method depends on from an earlier call.
	 */
	Map	requestMap = null;
	
	/**
	 * 기간별 결번 내역 카운트
	 * @param cvo
	 */
	public int getSearchTotalClaimCount(CommonVO cvo)throws DAOBaseException {
		
		// Returns the number of distinct VIN, dealer and claim groups that getSearchTotalClaim
		// pages through. Its filters and exclusions repeat those of that method's inner grouping,
		// so a filter added to one must be added to the other or the page count and the rows drift
		// apart.
		StringBuffer	sbSql	= null;
		int				totalCount = 0;
		// Bind values are pushed here in the order their placeholders are appended; with both
		// dates and dealer "D1" the list becomes [frDate, toDate, D1].
		List<String>	params = new ArrayList<String>();
		
		// The map is looked up under this literal key string, so the key must match exactly what
		// the caller stored in cvo.
		requestMap = (Map)cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		// The dates go through Util.removeDot rather than nullToString, unlike the other filters,
		// and are then compared as strings against CDATE.
		String frDate   	 	 = Util.removeDot((String)requestMap.get("frDate"));   
		String toDate            = Util.removeDot((String)requestMap.get("toDate"));	 
		// Trimming means a model of only spaces becomes empty and adds no model filter.
		String s_model			  = Util.nullToString((String)requestMap.get("model")).trim();
		String s_ACTION        	 = Util.nullToString((String)requestMap.get("actionGubun"));		 
		
		// An empty or missing actionGubun replaces any dates in the request with the default range
		// and writes that range back into cvo under frDate and toDate, so the caller sees the
		// dates the query actually used.
		if(s_ACTION.equals("")){
			try {
				frDate   	= Common.addDays(Util.getDate(4), -1);
				toDate		= Util.getDate(4);
				cvo.setValue("frDate", frDate);
				cvo.setValue("toDate", toDate);
				
				
			} catch (Exception e) {
				// If building the default dates throws, the trace is printed and the dates read
				// from the request stay in effect.
				e.printStackTrace();
			}
		}
		
		String dealer_cd         = Util.nullToString((String)requestMap.get("dealer_cd"));
		String claim_no     	 = Util.nullToString((String)requestMap.get("claim_no"));
		String vin         		 = Util.nullToString((String)requestMap.get("vin"));
		String pfp_no = Util.nullToString((String)requestMap.get("pfp_no"));
		

		sbSql = new StringBuffer();    
		sbSql.append(" SELECT COUNT(*)                                                                \t\n");
		sbSql.append("   \t\t  FROM (SELECT  A.DEALER_CD,  \t\t\t\t\t\t\t   \t\n");
		sbSql.append("\t\t\t  A.VIN,\t\t\t\t\t\t\t\t    \t\t\t\t\t\t\t\t\n");	
		sbSql.append("  \t\t\t  MAX(A.CDATE) AS CDATE                                  \t\t\n");
		sbSql.append(" FROM UOFIN01.RP_TAG_HEADER A, TB_TOTAL_CAR B             \t\t\t\t\t\n");
		sbSql.append(" WHERE  A.VIN = B.VIN  \t                                 \t\t\t\n");
		sbSql.append(" AND A.PRINT_TAG = 'Y'       \t                                 \t\t\t\n");
		 
		// Both ends must be present; with only frDate given, no date condition is added at all,
		// and the count covers every date. BETWEEN includes both end values.
		if( !"".equals(frDate) &&   !"".equals(toDate)  ){
			sbSql.append("    AND A.CDATE BETWEEN ? AND ?\t\t\n");
			params.add(frDate);
			params.add(toDate);
		}   
		// Dealer code is an exact match.
		if(!"".equals(dealer_cd)) {
			sbSql.append("       AND A.DEALER_CD =?\t\t\t\t\t \t    \n");
			params.add(dealer_cd);
		}
		// Part number is a prefix match: "AB1" is bound as "AB1%" and matches "AB1234" but not
		// "XAB1".
		if(!"".equals(pfp_no)) {
			sbSql.append("       AND A.PFP_NO LIKE  ?\t\t\t\t\t\t\t\t\t\n");
			params.add(pfp_no+"%");
		}
		// Claim number is a suffix match: "123" is bound as "%123" and matches "A0123" but not
		// "1234".
		if(!"".equals(claim_no)) {
			sbSql.append("       AND A.CLAIM_NO  LIKE  ?\t\t\t\t\t\t\t\t\n");
			params.add("%"+claim_no);
		}
		// VIN is a substring match on both sides, so any fragment of the VIN finds it.
		if(!"".equals(vin)) {
			sbSql.append("       AND A.VIN  LIKE  ?\t\t\t\t\t\t\t\t\n");
			params.add("%"+vin+"%");
		}
		// Model filters on the car table B, joined by VIN above, not on the tag header.
		if(!"".equals(s_model))
		{
			sbSql.append("       AND B.MODEL = ?\t\t\t\t\t\t\t\n");
			params.add(s_model);
		}
		// Drops any claim that already has a repair record or a request row for the same dealer
		// and claim; a request saved by insertRequestClaim therefore removes its claim from this
		// count on the next search.
		sbSql.append(" AND NOT EXISTS (SELECT 'X'                                                 \n");
		sbSql.append("                              FROM TB_TOTAL_REPAIR\tK1    \t\t\t\t\t\n");
		sbSql.append("                              WHERE A.DEALER_CD=K1.DEALER_CD    \t\n");
		sbSql.append("                              AND A.CLAIM_NO=K1.CLAIM_NO)              \t\n");
		sbSql.append(" AND NOT EXISTS (SELECT 'X'                                                 \n");
		sbSql.append("                              FROM RP_CLAIM_REQUEST\tK1    \t\t\t\t\t\n");
		sbSql.append("                              WHERE A.DEALER_CD=K1.DEALER_CD    \t\n");
		sbSql.append("                              AND A.CLAIM_NO=K1.CLAIM_NO)              \t\n");
		// The count is taken over groups of VIN, dealer and claim, as in the list, not over raw
		// header rows. A claim printed several times counts once.
		sbSql.append(" GROUP BY A.VIN, A.DEALER_CD, A.CLAIM_NO )A\t    \n");
 		
		
		// The list is turned into an array in the order built above, which is the order the
		// placeholders appear in the SQL.
		totalCount = DAOSupport.executeOneValueIntQuery("java:/jdbc/rpmsDS", sbSql.toString(), params.toArray(new String[params.size()]));

		return totalCount;
	}
	
	
	/**
	 * 기간별 결번 내역 
	 * @param cvo
	 */
	public List getSearchTotalClaim(CommonVO cvo)throws DAOBaseException {
		
		// Returns one page of groups, each shown through the header row that holds the group's
		// highest TAG_NO, with names looked up from dealer, part, supplier and car tables.
		List			resultList = null;
		PageVO			pageVO = new PageVO();		
		// The PageVO must be present in cvo; its page size and current page are both written into
		// the SQL text below.
		pageVO = (PageVO)cvo.getValue("pageVO");
		List<String>	params = new ArrayList<String>();
		
		requestMap = (Map)cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		String pfp_no           = Util.nullToString((String)requestMap.get("pfp_no"));
		String dealer_cd         = Util.nullToString((String)requestMap.get("dealer_cd"));
		String frDate   	 	 = Util.removeDot((String)requestMap.get("frDate"));   
		String toDate            = Util.removeDot((String)requestMap.get("toDate"));	
		String claim_no     	 = Util.nullToString((String)requestMap.get("claim_no"));
		String vin         	 = Util.nullToString((String)requestMap.get("vin"));
		String s_model			  = Util.nullToString((String)requestMap.get("model")).trim();
		String s_ACTION        	  = Util.nullToString((String)requestMap.get("actionGubun"));
		// The same default as in the count method, so the count and the page refer to the same
		// date range.
		if(s_ACTION.equals("")){
			try {
				frDate   	= Common.addDays(Util.getDate(4), -1);
				toDate		= Util.getDate(4);
				cvo.setValue("frDate", frDate);
				cvo.setValue("toDate", toDate);
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		StringBuffer sbSql = new StringBuffer(); 	
		
		 	
			// The outer select lists fourteen columns; that count is passed to executeQuery at the
			// end.
			sbSql.append("\n SELECT PAGE,                                                                                                                      ");
			sbSql.append("\n        VIN,                                                                                                                       ");
			sbSql.append("\n  \t   DEALER_CD,                                                                                                              ");
			sbSql.append("\n  \t   BRANCH_OFFICE_NM,                                                                                                       ");
			sbSql.append("\n  \t   CLAIM_NO,                                                                                                               ");
			sbSql.append("\n  \t   PFP_NO,                                                                                                                 ");
			sbSql.append("\n  \t   PART_NM,                                                                                                                ");
			sbSql.append("\n  \t   CDATE,                                                                                                                  ");
			sbSql.append("\n  \t   DESCRIPTION,                                                                                                            ");
			sbSql.append("\n  \t   '' DEST_CD,                                                                                                          ");
			sbSql.append("\n  \t   TAG_NO,                                                                                                                  ");
			sbSql.append("\n  \t   SUPPLIER_CD,                                                                                                                  ");
			// Supplier name is looked up per row from the supplier code taken from BB.
			sbSql.append("\n       (SELECT PROVIDE_NM FROM TB_PROVIDE_INFO WHERE PROVIDE_CD=SUPPLIER_CD) AS SUPPLIER_NM,                         ");
			sbSql.append("\n  \t   MODEL_NM                                                                             ");
			// Page numbers come from ROWNUM divided by page size and rounded up: with a page size
			// of 10, rows 1 to 10 get page 1 and row 11 gets CEIL(1.1) = 2.
			sbSql.append("\n\t\t FROM ( SELECT CEIL(ROWNUM / "+pageVO.getPageSize()+") AS PAGE ,    ");
			sbSql.append("\n               A.VIN,                                                                                                              ");
			sbSql.append("\n               A.DEALER_CD,                                                                                                        ");
			// Branch office name is taken from the dealer table for each row's dealer code.
			sbSql.append("\n  \t   \t   (SELECT BRANCH_OFFICE_NM FROM TB_DEALER_INFO WHERE A.DEALER_CD = DEALER_CD)BRANCH_OFFICE_NM,                                                                                         ");
			sbSql.append("\n     \t  \t  A.CLAIM_NO,                                                                                                      ");
			sbSql.append("\n               A.PFP_NO,                                                                                                           ");
			// MAX(PART_NM) reduces the part lookup to one value even if a part number appears on
			// several part rows.
			sbSql.append("\n             (SELECT MAX(PART_NM)FROM TB_PART_INFO WHERE A.PFP_NO = PART_NO ) PART_NM,                                                                                                         ");
			sbSql.append("\n               A.CDATE,                                                                                                            ");
			sbSql.append("\n               A.DESCRIPTION,                                                                                                      ");
			sbSql.append("\n               A.MILEAGE,                                                                                                          ");
			sbSql.append("\n               A.TAG_NO,                                                                                                            ");
			sbSql.append("\n               A.SUPPLIER_CD,                                                                                                           ");
			sbSql.append("\n               (SELECT MODEL_NM FROM TB_TOTAL_CAR CAR WHERE CAR.VIN = A.VIN) AS MODEL_NM                                           ");
			// BB's columns are the ones carried out to the page; AA only supplies the grouping
			// keys and the chosen tag number.
			sbSql.append("\n        FROM (SELECT  BB.VIN,                                                                                                      ");
			sbSql.append("\n  \t\t  \t\t     BB.DEALER_CD,                                                                                 ");
			sbSql.append("\n  \t\t  \t\t     BB.CLAIM_NO,                                                                                  ");
			sbSql.append("\n  \t\t  \t\t     BB.PFP_NO,                                                                                    ");
			sbSql.append("\n  \t\t  \t\t     BB.CDATE ,                                                                                    ");
			sbSql.append("\n  \t\t  \t\t     BB.DESCRIPTION,                                                                               ");
			sbSql.append("\n  \t\t  \t\t     BB.MILEAGE,                                                                                   ");
			sbSql.append("\n  \t\t  \t\t     BB.TAG_NO,                                                                                     ");
			sbSql.append("\n  \t\t  \t\t     BB.SUPPLIER_CD                                                                                    ");
			// AA applies every filter and exclusion and keeps one row per VIN, dealer and claim,
			// holding that group's highest TAG_NO.
			sbSql.append("\n               FROM (SELECT A.VIN,                                                                                                 ");
			sbSql.append("\n                            A.DEALER_CD,                                                                                           ");
			sbSql.append("\n                            A.CLAIM_NO,                                                                                            ");
			sbSql.append("\n                            MAX(A.TAG_NO) TAG_NO                                                                                   ");
			sbSql.append("\n FROM UOFIN01.RP_TAG_HEADER A, TB_TOTAL_CAR B             \t\t\t\t\t");
			sbSql.append("\n    WHERE  A.VIN = B.VIN  \t                                 \t\t\t");
			sbSql.append("\n\tAND A.PRINT_TAG = 'Y'                     ");
						 
		// This is the first of two date pairs; it restricts which header rows form the groups in
		// AA.
		if( !"".equals(frDate) &&   !"".equals(toDate)  ){
			sbSql.append("\n    AND A.CDATE BETWEEN ? AND ?\t\t\t\t");
			params.add(frDate);
			params.add(toDate);
		}
		// The filters below are applied only inside AA; BB gets only the date range.
		if(!"".equals(dealer_cd)) {
			sbSql.append("\n       AND A.DEALER_CD =?\t\t\t\t\t \t    ");
			params.add(dealer_cd);
		}

		if(!"".equals(pfp_no)) {
			sbSql.append("\n       AND A.PFP_NO LIKE ?\t\t\t\t\t\t\t\t\t");
			params.add(pfp_no+"%");
		}

		if(!"".equals(claim_no)) {
			sbSql.append("\n       AND A.CLAIM_NO LIKE ?\t\t\t\t\t\t\t\t");
			params.add("%"+claim_no);
		}

		if(!"".equals(vin)) {
			sbSql.append("       AND A.VIN  LIKE  ?\t\t\t\t\t\t\t\t\n");
			params.add("%"+vin+"%");
		}
		if(!"".equals(s_model))
		{
			sbSql.append("       AND B.MODEL = ?\t\t\t\t\t\t\t\n");
			params.add(s_model);
		}			
			// Same exclusion as the count method, applied before grouping so excluded claims form
			// no group.
			sbSql.append("\n                     AND NOT EXISTS (SELECT 'X'                                                                                    ");
			sbSql.append("\n \t\t  \t\t                    FROM TB_TOTAL_REPAIR K1                                                        ");
			sbSql.append("\n \t\t  \t\t                    WHERE A.DEALER_CD=K1.DEALER_CD                                                 ");
			sbSql.append("\n \t\t  \t\t                    AND A.CLAIM_NO=K1.CLAIM_NO)                                                    ");
			sbSql.append("\n \t     \t\t\tAND NOT EXISTS (SELECT 'X'                                                                        ");
			sbSql.append("\n \t                                FROM RP_CLAIM_REQUEST K1                                                             ");
			sbSql.append("\n \t                                WHERE A.DEALER_CD=K1.DEALER_CD                                                      ");
			sbSql.append("\n \t                                AND A.CLAIM_NO=K1.CLAIM_NO)                                                         ");
			// AA is closed here and joined to BB by a comma join, with the join condition added
			// after BB.
			sbSql.append("\n                    GROUP BY A.VIN,A.DEALER_CD,A.CLAIM_NO) AA ,                                                                    ");
			// BB reads the tag header again so that the full row for the chosen tag number can be
			// returned.
			sbSql.append("\n                    (SELECT * FROM UOFIN01.RP_TAG_HEADER A                                                                         ");
	 	// Exactly one of these two branches runs, since the conditions are opposites; each closes
	 	// BB's parentheses and gives it its alias.
	 	if( "".equals(frDate) ||   "".equals(toDate)  ){
	 		sbSql.append("\n    ) BB\t\t\t");
	 	}
	 	// The second date pair adds two more values, so with dates and dealer "D1" the bind list
	 	// is [frDate, toDate, D1, frDate, toDate].
	 	if( !"".equals(frDate) &&   !"".equals(toDate)  ){
	 		sbSql.append("\n    WHERE A.CDATE BETWEEN ? AND ?\t) BB\t\t\t");
	 		params.add(frDate);
	 		params.add(toDate);
	 	}			
	    	
			// Joining on the highest tag number picks one header row per group: a claim with tags
			// T1 and T2, where T2 is greater, is shown with T2's part, date and description.
			sbSql.append("\n                 WHERE AA.TAG_NO = BB.TAG_NO )A                                                                                   ");
			// Only rows of the requested page are returned; the page number is written into the
			// SQL, not bound.
			sbSql.append(" \n    )WHERE PAGE = "+pageVO.getCurPage()+"         \t\t\t\t\t\t\t");
			
		String[] args = params.toArray(new String[params.size()]); 

		// The 14 equals the number of columns in the outer select, so the two have to change
		// together.
		resultList = DAOSupport.executeQuery("java:/jdbc/rpmsDS", sbSql.toString(),14, args);
		
		return resultList;
	}
	
	
	
	/**
	 * 기간별 결번 내역 엑셀
	 * @param cvo
	 */
	public List getSearchTotalClaim_excel(CommonVO cvo)throws DAOBaseException {
		
		// Runs the same search as getSearchTotalClaim without page numbering, returning every
		// matching group for export.
		List			resultList = null;
		List<String>	params = new ArrayList<String>();
		
		requestMap = (Map)cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		String pfp_no           = Util.nullToString((String)requestMap.get("pfp_no"));
		String dealer_cd         = Util.nullToString((String)requestMap.get("dealer_cd"));
		String frDate   	 	 = Util.removeDot((String)requestMap.get("frDate"));   
		String toDate            = Util.removeDot((String)requestMap.get("toDate"));	
		String claim_no     	 = Util.nullToString((String)requestMap.get("claim_no"));
		String vin         	 = Util.nullToString((String)requestMap.get("vin"));
		String s_model			  = Util.nullToString((String)requestMap.get("model")).trim();
		String s_ACTION        	  = Util.nullToString((String)requestMap.get("actionGubun"));
		if(s_ACTION.equals("")){
			try {
				frDate   	= Common.addDays(Util.getDate(4), -1);
				toDate		= Util.getDate(4);
				cvo.setValue("frDate", frDate);
				cvo.setValue("toDate", toDate);				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		StringBuffer sbSql = new StringBuffer(); 	
		
		 	
			 
				// Thirteen columns are selected, with MILEAGE included and no page column.
				sbSql.append("\n SELECT A.VIN,   \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t ");
				
				sbSql.append("\n              (SELECT MODEL_NM FROM TB_TOTAL_CAR CAR WHERE CAR.VIN = A.VIN) AS MODEL_NM,                                           ");
				sbSql.append("\n               A.DEALER_CD,                                                                                                        ");
				sbSql.append("\n  \t   \t       (SELECT BRANCH_OFFICE_NM FROM TB_DEALER_INFO WHERE A.DEALER_CD = DEALER_CD)BRANCH_OFFICE_NM,               ");
				sbSql.append("\n     \t  \t  A.CLAIM_NO,                                                                                                      ");
				sbSql.append("\n               A.PFP_NO,                                                                                                           ");
				sbSql.append("\n                (SELECT MAX(PART_NM)FROM TB_PART_INFO WHERE A.PFP_NO = PART_NO ) PART_NM,                                 ");
				sbSql.append("\n               A.CDATE,                                                                                                            ");
				sbSql.append("\n               A.DESCRIPTION,                                                                                                      ");
				sbSql.append("\n               A.MILEAGE,                                                                                                          ");
				sbSql.append("\n               A.TAG_NO,                                                                                                            ");
				sbSql.append("\n               A.SUPPLIER_CD,                                                                                                           ");
				// Supplier name is resolved from A.SUPPLIER_CD, which here is the supplier code BB
				// carries out.
				sbSql.append("\n              (SELECT PROVIDE_NM FROM TB_PROVIDE_INFO WHERE PROVIDE_CD=A.SUPPLIER_CD) AS SUPPLIER_NM                         ");
				sbSql.append("\n        FROM (SELECT  BB.VIN,                                                                                                      ");
				sbSql.append("\n  \t\t  \t\t     BB.DEALER_CD,                                                                                 ");
				sbSql.append("\n  \t\t  \t\t     BB.CLAIM_NO,                                                                                  ");
				sbSql.append("\n  \t\t  \t\t     BB.PFP_NO,                                                                                    ");
				sbSql.append("\n  \t\t  \t\t     BB.CDATE ,                                                                                    ");
				sbSql.append("\n  \t\t  \t\t     BB.DESCRIPTION,                                                                               ");
				sbSql.append("\n  \t\t  \t\t     BB.MILEAGE,                                                                                   ");
				sbSql.append("\n  \t\t  \t\t     BB.TAG_NO,                                                                                     ");
				sbSql.append("\n  \t\t  \t\t     BB.SUPPLIER_CD                                                                                    ");
				sbSql.append("\n               FROM (SELECT A.VIN,                                                                                                 ");
				sbSql.append("\n                            A.DEALER_CD,                                                                                           ");
				sbSql.append("\n                            A.CLAIM_NO,                                                                                            ");
				sbSql.append("\n                            MAX(A.TAG_NO) TAG_NO                                                                                   ");
				// The grouping subquery matches the paged list's AA, filters and exclusions
				// included.
				sbSql.append("\n FROM UOFIN01.RP_TAG_HEADER A, TB_TOTAL_CAR B             \t\t\t\t\t");
				sbSql.append("\n    WHERE  A.VIN = B.VIN  \t                                 \t\t\t");
				sbSql.append("\n\t\t  \t\t  AND A.PRINT_TAG = 'Y'                     ");							
		         
					
		// Bind order follows the append order exactly as in the paged list: the AA date pair, the
		// other filters, then BB's date pair.
		if( !"".equals(frDate) &&   !"".equals(toDate)  ){
			sbSql.append("\n    AND A.CDATE BETWEEN ? AND ?\t\t\t\t");
			params.add(frDate);
			params.add(toDate);
		}
		if(!"".equals(dealer_cd)) {
			sbSql.append("\n       AND A.DEALER_CD =?\t\t\t\t\t \t    ");
			params.add(dealer_cd);
		}
		if(!"".equals(pfp_no)) {
			sbSql.append("\n       AND A.PFP_NO LIKE ?\t\t\t\t\t\t\t\t\t");
			params.add(pfp_no+"%");
		}
		if(!"".equals(claim_no)) {
			sbSql.append("\n       AND A.CLAIM_NO LIKE ?\t\t\t\t\t\t\t\t");
			params.add("%"+claim_no);
	
		}
		if(!"".equals(vin)) {
			sbSql.append("       AND A.VIN  LIKE  ?\t\t\t\t\t\t\t\t\n");
			params.add("%"+vin+"%");
		}
		if(!"".equals(s_model))
		{
			sbSql.append("       AND B.MODEL = ?\t\t\t\t\t\t\t\n");
			params.add(s_model);
		}
							   
			// Claims that already have a repair record or a request row are excluded here too.
			sbSql.append("\n                     AND NOT EXISTS (SELECT 'X'                                                                                    ");
			sbSql.append("\n \t\t  \t\t                    FROM TB_TOTAL_REPAIR K1                                                        ");
			sbSql.append("\n \t\t  \t\t                    WHERE A.DEALER_CD=K1.DEALER_CD                                                 ");
			sbSql.append("\n \t\t  \t\t                    AND A.CLAIM_NO=K1.CLAIM_NO)                                                    ");
			sbSql.append("\n \t     \t\t\tAND NOT EXISTS (SELECT 'X'                                                                        ");
			sbSql.append("\n \t                                FROM RP_CLAIM_REQUEST K1                                                             ");
			sbSql.append("\n \t                                WHERE A.DEALER_CD=K1.DEALER_CD                                                      ");
			sbSql.append("\n \t                                AND A.CLAIM_NO=K1.CLAIM_NO)                                                         ");
			sbSql.append("\n                    GROUP BY A.VIN,A.DEALER_CD,A.CLAIM_NO) AA ,                                                                    ");
			sbSql.append("\n                    (SELECT * FROM UOFIN01.RP_TAG_HEADER A                                                                         ");
	     
	 	// As in the paged list, exactly one branch closes BB, adding the date range only when both
	 	// dates are present.
	 	if( "".equals(frDate) ||   "".equals(toDate)  ){
	 		sbSql.append("\n    ) BB\t\t\t");
	 	}
	 	if( !"".equals(frDate) &&   !"".equals(toDate)  ){
			sbSql.append("\n    WHERE A.CDATE BETWEEN ? AND ?\t) BB\t\t\t");
			params.add(frDate);
			params.add(toDate);
		}	
	 	
	    	
	 	// Each group is reduced to the header row holding its highest tag number; no ORDER BY is
	 	// applied.
	 	sbSql.append("\n                 WHERE AA.TAG_NO = BB.TAG_NO )A                                                                                  ");
	 			 	
		String[] args = params.toArray(new String[params.size()]); 

		// 13 matches the thirteen selected columns.
		resultList = DAOSupport.executeQuery("java:/jdbc/rpmsDS", sbSql.toString(),13, args);
		
		return resultList;
	}
	
	/**
	 * 총판별  결번 내역 카운트
	 * @param cvo
	 */
	public int getSearchClaimCount(CommonVO cvo) throws DAOBaseException {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		
		StringBuffer	sbSql	= null;
		int				totalCount = 0;
		
		// Returns how many request rows already exist for one dealer and claim; the values come
		// from the row-suffixed keys of the list the user submitted.
		requestMap = (Map)cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		UserInfo userinfo 		= (UserInfo) cvo.getValue("user_info");
 		
		// seq picks the row: with seq "3" the dealer and claim are read from dealer_cd_3 and
		// claim_no_3.
		String seq         		 = Util.nullToString((String)requestMap.get("seq"));
		String dealer_cd         = Util.nullToString((String)requestMap.get("dealer_cd_"+seq));
		String claim_no     	 = Util.nullToString((String)requestMap.get("claim_no_"+seq));
		
				
		sbSql = new StringBuffer();    
		// Counts rows in the same table and on the same dealer and claim keys that the NOT EXISTS
		// checks in the searches use.
		sbSql.append(" SELECT count(*)                                                                           \n");	
		           
		sbSql.append("   \t\t FROM rp_claim_request\t\t\t\t\t\t\t\t\t\t\t\t\t   \n");				
			
		sbSql.append("\t\t\tWHERE dealer_cd =?\t\t\t\t\t\t\t\t\t   \n");
		sbSql.append("  \t\t\tAND   claim_no = ?                                 \t\t\t\n");
		
 		
		
		// Both values are always bound, so an empty dealer or claim is compared as given rather
		// than dropping the condition.
		totalCount = DAOSupport.executeOneValueIntQuery("java:/jdbc/rpmsDS", sbSql.toString(), new String[] { dealer_cd, claim_no });

		return totalCount;	
	}
	
	
	
	/**
	 * 결번 요청 등록.
	 * @param cvo
	 */
	public int insertRequestClaim(CommonVO cvo) throws DAOBaseException {
		
		// ret stays 0 unless the insert reports at least one row, in which case it carries that
		// row count.
		int ret = 0;
		int iUpdate_cnt = 0;
		
		requestMap = (Map)cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		UserInfo userinfo 		= (UserInfo) cvo.getValue("user_info");
 		
		// Each field is read under its base name plus the seq suffix, for example tag_no_3 for seq
		// "3".
		String seq         		 = Util.nullToString((String)requestMap.get("seq"));
		String dealer_cd         = Util.nullToString((String)requestMap.get("dealer_cd_"+seq));
		String claim_no     	 = Util.nullToString((String)requestMap.get("claim_no_"+seq));
		String pfp_no         	 = Util.nullToString((String)requestMap.get("pfp_no_"+seq));
		String tag_no         	 = Util.nullToString((String)requestMap.get("tag_no_"+seq));		
		// These keys are upper case, unlike the others, and map lookups are case sensitive, so the
		// form fields must be named exactly DEST_CD_, SUPPLIER_CD_ and LUPQC_ with the suffix.
		String dest_cd         	 = Util.nullToString((String)requestMap.get("DEST_CD_"+seq));
		String supplier_cd       = Util.nullToString((String)requestMap.get("SUPPLIER_CD_"+seq));
		String charge_user       = Util.nullToString((String)requestMap.get("user_id_"+seq));
		String lup_qc        	 = Util.nullToString((String)requestMap.get("LUPQC_"+seq));
				
				
		// user_info must be present in cvo; this id is saved as CUSER, the column the my-request
		// searches filter on.
		String user_id = userinfo.getUserID();
				
		StringBuffer sbSql = new StringBuffer();
		String[] args	= null;
		System.out.println("desc_cd 추가!!!1"+dest_cd);		
				
			// CDATE is set by the database as YYYYMMDD text, the same form the searches compare
			// against, and MAIL_FLAG always starts as 'N'.
			sbSql.append("\tINSERT INTO RP_CLAIM_REQUEST\t\t\t\n");
			sbSql.append("\t(DEALER_CD, CLAIM_NO, PFP_NO, DEST_CD, SUPPLIER_CD, CHARGE_USER, LUP_QC\t\t\t\n");
			sbSql.append("\t, CDATE, CUSER, MAIL_FLAG, TAG_NO)\t\t\t\t\t\n");		
			sbSql.append("\tVALUES (?,?, ?,?,?,?,?, TO_CHAR(SYSDATE, 'YYYYMMDD'), ?, 'N', ?)\t\t\t\t\t\t\n");		
			
			
			// The nine values fill the nine placeholders in column order: dealer, claim, part,
			// destination, supplier, charge user, LUP_QC, then user id for CUSER and tag number
			// last.
			args	= new String[9];
			args[0] = dealer_cd;
			args[1] = claim_no;
			args[2] = pfp_no;
			args[3] = dest_cd;
			args[4] = supplier_cd;
			args[5] = charge_user;
			args[6] = lup_qc;
			args[7] = user_id;
			args[8] = tag_no;
			
					
			// executeUpdate returns the affected row count, which is added to iUpdate_cnt.
			iUpdate_cnt += DAOSupport.executeUpdate("java:/jdbc/rpmsDS", sbSql.toString(), args);
			
				
		// The result message is stored in cvo under MESSAGE: the first text when nothing was
		// inserted, otherwise the count followed by the success text, as in "1건 폐기 되었습니다. ".
		if (iUpdate_cnt == 0)
			cvo.setValue("MESSAGE", "폐기 실패!! 관리자에게 문의하세요.");
		else {
			cvo.setValue("MESSAGE", String.valueOf(iUpdate_cnt).toString()+"건 폐기 되었습니다. ");
			ret = iUpdate_cnt;
		}
		
		return ret;
	}
	
	

	/**
	 * 결번 요청자 가져오기.
	 * @param cvo
	 */
	public String getClaimRequest(CommonVO cvo) throws DAOBaseException {
		
		// Returns the CUSER of the request row for one dealer and claim, read from the same
		// seq-suffixed keys as insertRequestClaim.
		String request_id =null;
		
		requestMap = (Map)cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		UserInfo userinfo 		= (UserInfo) cvo.getValue("user_info");
 		
		String seq         		 = Util.nullToString((String)requestMap.get("seq"));
		String dealer_cd         = Util.nullToString((String)requestMap.get("dealer_cd_"+seq));
		String claim_no     	 = Util.nullToString((String)requestMap.get("claim_no_"+seq));
			
		userinfo.getUserID();
				
		StringBuffer sbSql = new StringBuffer();
		// Dealer and claim are bound in the same order as the two placeholders below.
		String[] args	= new String[] { dealer_cd, claim_no };
		
		sbSql.append(" SELECT CUSER\t\t                                                                       \n");	
		           
		sbSql.append("   \t\t FROM rp_claim_request\t\t\t\t\t\t\t\t\t\t\t\t\t   \n");				
			
		sbSql.append("\t\t\tWHERE dealer_cd =?\t\t\t\t\t\t\t\t\t   \n");
		sbSql.append("  \t\t\tAND   claim_no = ?                                 \t\t\t\n");
		
						
		// executeQueryOneValue returns a single value, here the requester id.
		request_id = DAOSupport.executeQueryOneValue("java:/jdbc/rpmsDS", sbSql.toString(), args);	
		return request_id;
	}
	
	
	/**
	 * 기간별 나의결번 내역 카운트
	 * @param cvo
	 */
	public int getSearchTotalMyCount(CommonVO cvo)throws DAOBaseException {
		
		// Counts the request rows created by the signed-in user under the same filters as
		// getSearchTotalMyClaim.
		StringBuffer	sbSql	= null;
		int				totalCount = 0;
		List<String>	params = new ArrayList<String>();
		
		requestMap = (Map)cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		UserInfo userinfo 		= (UserInfo) cvo.getValue("user_info");
 		
		
		String frDate   	 	 = Util.removeDot((String)requestMap.get("frDate"));   
		String toDate            = Util.removeDot((String)requestMap.get("toDate"));	 
		String s_ACTION        	 = Util.nullToString((String)requestMap.get("actionGubun"));		 
		// The user id comes from the UserInfo in cvo and limits the count to requests that user
		// created.
		String user_id = userinfo.getUserID();
		
		if(s_ACTION.equals("")){
			try {
				// As in the other searches, this method defaults to one day back.
				frDate   	= Common.addDays(Util.getDate(4), -1);
				toDate		= Util.getDate(4);
				cvo.setValue("frDate", frDate);
				cvo.setValue("toDate", toDate);
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		String dealer_cd         = Util.nullToString((String)requestMap.get("dealer_cd"));
		String claim_no     	 = Util.nullToString((String)requestMap.get("claim_no"));
		String vin         		 = Util.nullToString((String)requestMap.get("vin"));
		String pfp_no = Util.nullToString((String)requestMap.get("pfp_no"));
		String s_model			  = Util.nullToString((String)requestMap.get("model")).trim();

		sbSql = new StringBuffer();    
		sbSql.append(" SELECT COUNT(*)                                                                \t\t\t\t\t\t\n");
		// Requests are joined to dealer info, part names, the tag header by tag number and the car
		// table by the header's VIN.
		sbSql.append(" FROM  RP_CLAIM_REQUEST A, TB_DEALER_INFO B, \t\t\t\t\t\t\t   \t\t\n");			
		
		// Grouping by PART_NO gives at most one part row per part number, so the outer join cannot
		// multiply a request row.
		sbSql.append("\t\t    (SELECT PART_NO, MAX(PART_NM) AS PART_NM , MAX(PART_END_DT)  FROM TB_PART_INFO GROUP BY PART_NO) C,\t\t\t\t\n");		
		
		
		sbSql.append("\t\t    RP_TAG_HEADER D, TB_TOTAL_CAR E    \t\t                                                                \n");	
		sbSql.append(" WHERE D.VIN = E.VIN                                                                  \n");
		// The (+) side is optional: a request whose dealer or part code has no match is still
		// counted, with empty name columns.
		sbSql.append(" AND A.DEALER_CD = B.DEALER_CD(+)                                                                    \n");		
		sbSql.append(" AND A.PFP_NO = C.PART_NO(+)\t                 \t\t\t\t\t\t\t\t\t\t\t\t\n");		
		sbSql.append(" AND A.TAG_NO= D.TAG_NO               \t\t\t\t\t\t\t\t\t\t\t           \t    \n");      
		// CUSER is the first placeholder here, so the bind list always starts with the user id;
		// with both dates it is [user_id, frDate, toDate].
		sbSql.append(" AND CUSER = ?\t                    \t\t\t\t\t\t\t\t\t\t\t\t\n");
		params.add(user_id);
		// As in the other searches, both dates are needed for a date condition, and here it
		// applies to the request's CDATE, not to the tag's.
		if( !"".equals(frDate) &&   !"".equals(toDate)  ){
			sbSql.append("\n    AND A.CDATE BETWEEN ? AND ?\t\t\t\t");
			params.add(frDate);
			params.add(toDate);
		}
	
		if( !"".equals(dealer_cd)){
			sbSql.append("\n    AND A.DEALER_CD =?\t\t\t\t\t\t\t\t\t\t\t" );
			params.add(dealer_cd);
	     }
		if(!"".equals(pfp_no)) {
			sbSql.append("\n       AND A.PFP_NO LIKE ?\t\t\t\t\t\t\t\t\t\t\t\t" );
			params.add(pfp_no+"%");
		}		
		if(!"".equals(claim_no)) {
			sbSql.append("\n    AND A.CLAIM_NO LIKE ?\t\t\t\t\t\t\t\t\t" );
			params.add("%"+claim_no);
		}
		if(!"".equals(vin)) {
			// VIN and model filter on the joined tag header and car rows, not on the request.
			sbSql.append("       AND D.VIN  LIKE  ?\t\t\t\t\t\t\t\t\n");
			params.add("%"+vin+"%");
		}
		if(!"".equals(s_model))
		{
			sbSql.append("       AND E.MODEL = ?\t\t\t\t\t\t\t\n");
			params.add(s_model);
		}	
		
		// The order of values built above follows the placeholder order of this method only; the
		// paged list binds CUSER last.
		totalCount = DAOSupport.executeOneValueIntQuery("java:/jdbc/rpmsDS", sbSql.toString(), params.toArray(new String[params.size()]));

		return totalCount;
	}
	

	/**
	 * 기간별 나의결번 내역 
	 * @param cvo
	 */
	public List getSearchTotalMyClaim(CommonVO cvo)throws DAOBaseException {
		
		// Returns one page of the signed-in user's requests, with the approval flag turned into a
		// label and destination and model names looked up.
		List			resultList = null;
		PageVO			pageVO = new PageVO();		
		// The PageVO must be present in cvo; its page size and current page go into the SQL text.
		pageVO = (PageVO)cvo.getValue("pageVO");
		List<String>	params = new ArrayList<String>();
		
		requestMap = (Map)cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		String pfp_no           = Util.nullToString((String)requestMap.get("pfp_no"));
		String dealer_cd         = Util.nullToString((String)requestMap.get("dealer_cd"));
		String frDate   	 	 = Util.removeDot((String)requestMap.get("frDate"));   
		String toDate            = Util.removeDot((String)requestMap.get("toDate"));	
		String vin         	 = Util.nullToString((String)requestMap.get("vin"));
		String claim_no     	 = Util.nullToString((String)requestMap.get("claim_no"));
		String s_model			  = Util.nullToString((String)requestMap.get("model")).trim();
		String s_ACTION        	  = Util.nullToString((String)requestMap.get("actionGubun"));
		// Same default range as getSearchTotalMyCount, keeping the count and the page on the same
		// dates.
		if(s_ACTION.equals("")){
			try {
				frDate   	= Common.addDays(Util.getDate(4), -1);
				toDate		= Util.getDate(4);
				cvo.setValue("frDate", frDate);
				cvo.setValue("toDate", toDate);
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		StringBuffer sbSql = new StringBuffer(); 	
		
	 	
				// Twelve columns are selected in the outer query, matching the 12 passed to
				// executeQuery.
				sbSql.append("\n SELECT PAGE ,                                                                                                                         ");
				sbSql.append("\n \t\t  \t   DEALER_CD,                                                                                                  ");
				sbSql.append("\n \t\t  \t   BRANCH_OFFICE_NM,                                                                                           ");
				sbSql.append("\n \t\t  \t   CLAIM_NO,                                                                                                   ");
				sbSql.append("\n \t\t  \t   PFP_NO,                                                                                                     ");
				sbSql.append("\n \t\t  \t   PART_NM,                                                                                                    ");
				sbSql.append("\n \t\t  \t CDATE,                                                                                                        ");
				sbSql.append("\n \t\t  \t MAIL_FLAG,                                                                                                    ");
				sbSql.append("\n \t\t  \t VIN,                                                                                                          ");
				sbSql.append("\n \t\t\t DESCRIPTION,                                                                                                  ");
				sbSql.append("\n  \t\t  \tDEST_NM,                                                                                                     ");
				sbSql.append("\n  \t\t  \tMODEL_NM                                                                                                     ");
				// Rows are numbered in MAIL_FLAG order before paging, so with page size 10 the
				// first ten by flag make page 1; 'N' sorts before 'Y', so fresh requests come
				// before approved ones.
				sbSql.append("\n\t\t FROM ( SELECT CEIL(ROW_NUMBER() OVER(ORDER BY A.MAIL_FLAG) / "+pageVO.getPageSize()+") AS PAGE ,    ");				
				sbSql.append("\n \t\t  \t\t\t    A.DEALER_CD,                                                                               ");
				sbSql.append("\n \t\t  \t\t\t    B.BRANCH_OFFICE_NM,                                                                        ");
				sbSql.append("\n \t\t  \t\t\t  \tA.CLAIM_NO,                                                                            ");
				sbSql.append("\n \t\t  \t\t\t  \tA.PFP_NO,                                                                              ");
				sbSql.append("\n \t\t  \t\t\t    C.PART_NM,                                                                                 ");
				sbSql.append("\n \t\t  \t \t\t\tA.CDATE,                                                                               ");
				// 'Y' becomes the first label; any other flag, including the 'N' that
				// insertRequestClaim writes, becomes the second.
				sbSql.append("\n \t\t  \t \t\t\tDECODE(A.MAIL_FLAG, 'Y', '승인','미승인') AS\tMAIL_FLAG,                             ");
				sbSql.append("\n \t\t  \t \t\t\tD.VIN,                                                                                 ");				
				sbSql.append("\n  \t\t  \t            D.DESCRIPTION,                                                                                     ");
				// Destination name is looked up from the code stored on the request.
				sbSql.append("\n  \t\t  \t             (SELECT Y.DEST_NM FROM RP_DESTINATION Y  WHERE  A.DEST_CD = Y.DEST_CD) AS DEST_NM,                  ");
				sbSql.append("\n  \t\t  \t             (SELECT MODEL_NM FROM TB_TOTAL_CAR CAR WHERE CAR.VIN = D.VIN) AS MODEL_NM    ");
				sbSql.append("\n \t\t  \t\t  FROM  RP_CLAIM_REQUEST A, TB_DEALER_INFO B,                                                          ");
				sbSql.append("\n \t\t  \t\t  (SELECT PART_NO, MAX(PART_NM) AS PART_NM , MAX(PART_END_DT)  FROM TB_PART_INFO GROUP BY PART_NO) C,  ");
				sbSql.append("\n \t\t  \t\t  RP_TAG_HEADER D, TB_TOTAL_CAR E                                                                                      ");
				sbSql.append("\n \t\t  \t\t WHERE D.VIN = E.VIN                                                                  ");
				sbSql.append("\n \t\t  \t\t AND A.DEALER_CD = B.DEALER_CD(+)                                                                    ");
				// The tag join has no (+), so a request with no matching tag header is left out of
				// the page, as it is from the count.
				sbSql.append("\n \t\t  \t\t AND A.TAG_NO = D.TAG_NO                                                                               ");
				sbSql.append("\n \t\t  \t\t AND A.PFP_NO = C.PART_NO(+)                                                                           ");
					
			 
			// Date filter on the request's CDATE, added only when both ends are present.
			if( !"".equals(frDate) &&   !"".equals(toDate)  ){
				
				sbSql.append("\n    AND A.CDATE BETWEEN ? AND ?\t\t\t\t");
				params.add(frDate);
				params.add(toDate);
			}
			if(!"".equals(dealer_cd)) {
				sbSql.append("\n    AND A.DEALER_CD =?\t\t\t\t\t\t\t\t\t\t\t");
				params.add(dealer_cd);
			}

			if(!"".equals(pfp_no)) {
				sbSql.append("\n       AND A.PFP_NO LIKE ?\t\t\t\t\t\t\t\t\t");
				params.add(pfp_no+"%");
			}

			if(!"".equals(claim_no)) {
				sbSql.append("\n    AND A.CLAIM_NO LIKE ?\t\t\t\t\t\t\t\t\t");
				params.add("%"+claim_no);
			}
			if(!"".equals(vin)) {
				sbSql.append("       AND D.VIN  LIKE  ?\t\t\t\t\t\t\t\t\n");
				params.add("%"+vin+"%");
			}
			if(!"".equals(s_model))
			{
				sbSql.append("       AND E.MODEL = ?\t\t\t\t\t\t\t\n");
				params.add(s_model);
			}			
			// CUSER is added after all optional filters here, so with dates and dealer "D1" the
			// bind list is [frDate, toDate, D1, user_id].
			sbSql.append("\n    AND A.CUSER = ?\t\t\t\t");
			params.add(((UserInfo) cvo.getValue("user_info")).getUserID());
			// This ORDER BY sits inside the paging subquery; the outer query has none, so the
			// order of the returned page is not set by the SQL.
			sbSql.append("\n  ORDER BY A.MAIL_FLAG\t\t\t\t\t\t\t\t\t\t\t\t");
			// Keeps only the requested page; the page number is concatenated, not bound.
			sbSql.append(" \n )  WHERE PAGE = "+pageVO.getCurPage()+"         \t\t\t\t\t\t\t");
			
	 	
		String[] args = params.toArray(new String[params.size()]); 

		// 12 equals the number of columns in the outer select.
		resultList = DAOSupport.executeQuery("java:/jdbc/rpmsDS", sbSql.toString(),12, args);
		
		return resultList;
	}
	
	
	
	/**
	 * 기간별 나의결번 내역 엑셀
	 * @param cvo
	 */
	public List getSearchTotalMyClaim_excel(CommonVO cvo)throws DAOBaseException {
		
		// Returns every request of the signed-in user for export, with more detail columns than
		// the paged list and no paging.
		List			resultList = null;
		List<String>	params = new ArrayList<String>();
		
		requestMap = (Map)cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		String pfp_no           = Util.nullToString((String)requestMap.get("pfp_no"));
		String dealer_cd         = Util.nullToString((String)requestMap.get("dealer_cd"));
		String frDate   	 	 = Util.removeDot((String)requestMap.get("frDate"));   
		String toDate            = Util.removeDot((String)requestMap.get("toDate"));	 
		String vin         	 = Util.nullToString((String)requestMap.get("vin"));
		String claim_no     	 = Util.nullToString((String)requestMap.get("claim_no"));
		String s_ACTION        	  = Util.nullToString((String)requestMap.get("actionGubun"));
		String s_model			  = Util.nullToString((String)requestMap.get("model")).trim();
		if(s_ACTION.equals("")){
			try {
				frDate   	= Common.addDays(Util.getDate(4), -1);
				toDate		= Util.getDate(4);
				cvo.setValue("frDate", frDate);
				cvo.setValue("toDate", toDate);
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		StringBuffer sbSql = new StringBuffer(); 	
		
		 	
			 
				// Sixteen columns are selected, including tag number, supplier, charge user and
				// LUP_QC.
				sbSql.append("\n\tSELECT"
						+"  D.VIN,  \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t    ");
				
				sbSql.append("\n \t\t  \t\t  A.DEALER_CD, \t                                                                              ");
				sbSql.append("\n \t\t  \t\t  B.BRANCH_OFFICE_NM,                                                                        ");
				sbSql.append("\n \t\t  \t\t  A.CLAIM_NO,                                                                            ");
				sbSql.append("\n \t\t  \t\t  A.PFP_NO,                                                                              ");
				sbSql.append("\n \t\t  \t\t  C.PART_NM,                                                                                 ");
				sbSql.append("\n  \t\t  \t  \t  D.DESCRIPTION,                                                                                     ");
				// Destination name comes from the request's DEST_CD, the value saved from the
				// DEST_CD_ field at insert.
				sbSql.append("\n  \t\t  \t      (SELECT Y.DEST_NM FROM RP_DESTINATION Y  WHERE  A.DEST_CD = Y.DEST_CD) AS DEST_NM,     ");						
				sbSql.append("\n  \t\t\t      D.TAG_NO,            ");
				sbSql.append("\n     \t\t      A.SUPPLIER_CD,        ");
				// Supplier name is resolved from the supplier code stored on the request.
				sbSql.append("\n     \t\t      (SELECT PROVIDE_NM FROM TB_PROVIDE_INFO WHERE PROVIDE_CD=A.SUPPLIER_CD) AS SUPPLIER_NM ,        ");				
				sbSql.append("\n    \t          A.CHARGE_USER,         ");			
				sbSql.append("\n    \t          A.LUP_QC,           ");				
				sbSql.append("\n \t\t  \t \t  A.CDATE,                                                                               ");
				sbSql.append("\n \t\t  \t \t  DECODE(A.MAIL_FLAG, 'Y', '승인','미승인') AS\tMAIL_FLAG,                             ");
				sbSql.append("\n  \t\t  \t      (SELECT MODEL_NM FROM TB_TOTAL_CAR CAR WHERE CAR.VIN = D.VIN) AS MODEL_NM    ");
				sbSql.append("\n   FROM  RP_CLAIM_REQUEST A, TB_DEALER_INFO B,                                                          ");
				sbSql.append("\n \t\t  \t\t  (SELECT PART_NO, MAX(PART_NM) AS PART_NM , MAX(PART_END_DT)  FROM TB_PART_INFO GROUP BY PART_NO) C,  ");
				sbSql.append("\n \t\t  \t\t  RP_TAG_HEADER D, TB_TOTAL_CAR E                                                                                        ");
			    
				// The car table is joined through the tag header's VIN, as in the count and paged
				// list.
				sbSql.append("\n \t\t  \tWHERE D.VIN = E.VIN                                                                  ");
				sbSql.append("\n \t\t  \t\t AND A.DEALER_CD = B.DEALER_CD(+)                                                                    ");
				// Unlike the count and paged list, the tag header join here carries (+).
				sbSql.append("\n \t\t  \t\t AND A.TAG_NO = D.TAG_NO(+)                                                                               ");
				sbSql.append("\n \t\t  \t\t AND A.PFP_NO = C.PART_NO(+)                                                                           ");
				
			 
			// Same date rule as the other my-request methods, on the request's CDATE.
			if( !"".equals(frDate) &&   !"".equals(toDate)  ){
				
				sbSql.append("\n    AND A.CDATE BETWEEN ? AND ?\t\t\t\t");
				params.add(frDate);
				params.add(toDate);
			 }
			if(!"".equals(dealer_cd)) {
				sbSql.append("\n    AND A.DEALER_CD =?\t\t\t\t\t\t\t\t\t\t\t");
				params.add(dealer_cd);
			}

			if(!"".equals(pfp_no)) {
				sbSql.append("\n       AND A.PFP_NO LIKE ?\t\t\t\t\t\t\t\t\t");
				params.add(pfp_no+"%");
			}

			if(!"".equals(claim_no)) {
				sbSql.append("\n    AND A.CLAIM_NO LIKE ?\t\t\t\t\t\t\t\t\t");
				params.add("%"+claim_no);
			}
			// Here CUSER is bound before VIN and model, so with a VIN filter the list ends [...,
			// user_id, "%VIN%"]; moving either append means moving its value with it.
			sbSql.append("\n    AND A.CUSER = ?\t\t\t\t");
			params.add(((UserInfo) cvo.getValue("user_info")).getUserID());
			if(!"".equals(vin)) {
				sbSql.append("\n       AND D.VIN  LIKE  ?\t\t\t\t\t\t\t\t");
				params.add("%"+vin+"%");
			}
			if(!"".equals(s_model))
			{
				sbSql.append("       AND E.MODEL = ?\t\t\t\t\t\t\t\n");
				params.add(s_model);
			}			
			// The export is ordered by MAIL_FLAG, so 'N' rows come before 'Y' rows.
			sbSql.append("\n  ORDER BY A.MAIL_FLAG\t\t\t\t\t\t\t\t\t\t\t\t");
	 			  	
		String[] args = params.toArray(new String[params.size()]); 

		// 16 equals the number of selected columns.
		resultList = DAOSupport.executeQuery("java:/jdbc/rpmsDS", sbSql.toString(),16, args);
		
		return resultList;
	}
	
	
}
