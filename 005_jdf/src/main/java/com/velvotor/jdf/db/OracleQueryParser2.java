package com.velvotor.jdf.db;

import java.util.StringTokenizer;

/**
 * 쿼리를 입력으로 받아 paging을 위한 쿼리를 할 수 있도록 쿼리를 수정해주는 클래스.
 * 
 * 
 */
public class OracleQueryParser2 extends GeneralQueryParser {

	/**
	 * @see com.velvotor.jdf.db.QueryParser#toBlockQuery(java.lang.String, int, int)
	 */
	public String toBlockQuery(String query, int start, int end) {

		StringBuffer sb = new StringBuffer();
		int fi = query.toUpperCase().indexOf("SELECT") + 6;
		int fl = query.toUpperCase().indexOf("FROM");
		
		String order = "";
		int order_si = query.toUpperCase().indexOf("ORDER BY");
		if( order_si != -1 ){
			 // The part after ORDER BY is kept with a comma added, so the check below always
			 // appends it inside the subquery.
			 order = query.substring(order_si+8);
			 query = query.substring(0,order_si);
			 order += ",";
		}
		
		String fields = query.substring(fi, fl);
		String where = query.substring(fl, query.length());

		sb.append("SELECT");
		sb.append(" rows_alias,"); // ORACLE Ordering 필드하고 searchRow 필드
										  // 필드명과 일치해야 하며, 쿼리 조회결과에 포함되어
										  // 있어야만 한다
		sb.append(subAlias(fields));
		// rownum is given in a SELECT around the ordered query, so numbering follows that
		// order.
		sb.append(new StringBuffer(" FROM (SELECT rownum as rows_alias, paged_q.* FROM (SELECT").append(fields).append(" ").append(where).toString());
		if (order.endsWith(",")) {
			sb.append(new StringBuffer(" order by ").append(order.substring(0, order.length() - 1)).toString());
		}
		sb.append(" ) paged_q");
		// start and end are inclusive; the final order puts the highest row number first.
		sb.append(new StringBuffer(" ) where rows_alias between ").append(start).append(" and ").append(end).append(" order by ").append("   rows_alias desc").toString());
		return sb.toString();
	}

	/**
	 * @see com.velvotor.jdf.db.GeneralQueryParser#toCountQuery(java.lang.String)
	 */
	public String toCountQuery(String query) {
		StringBuffer sb = new StringBuffer();
		int fi = query.toUpperCase().indexOf("SELECT") + 6;
		int fl = query.toUpperCase().indexOf("FROM");
		String fields = query.substring(fi, fl);
		int si = fields.indexOf(",");
		String fieldone = "";
		if (si != -1) {
			fieldone = fields.substring(0, si);
		} else {
			fieldone = fields;
		}
		int ol = query.toUpperCase().indexOf("ORDER BY");
		String where = query.substring(fl, ol != -1 ? ol : query.length());
		sb.append("SELECT");
		sb.append(" count(*)");
		sb.append(new StringBuffer(" ").append(where).toString());
		return sb.toString();
	}

	public static void main(String[] arg) {
		// Runs OracleQueryParser, not this class, so this demo does not exercise the methods here.
		QueryParser parser = new OracleQueryParser();
		System.out
				.print(parser
						.toBlockQuery(
								"select count,dir from table_name order by count desc",
								1, 5));
	}

	/**
	 * tabname.user_name와 같은 형식디 사용된 필드의 tabname. 부분을 추출 위해 사용하며.<br>
     * 입력형식 : select tab_name.user_name,tab_name.age<br>
     * 출력 : select user_name,age(tab_name.부분을 제거)
     * 
	 * @param fields
	 * @return 필드별 alias 목록
	 */
	private String subAlias(String fields) {
		StringBuffer ret = new StringBuffer(changeFunction(fields));
		ret = ret.reverse();
		int eidx = 0;
		int sidx = 0;
		
		// Reversed text makes indexOf find the last dot of each field first; each pass removes one
		// "table." prefix.
		while ((sidx = (ret.toString()).indexOf(".")) != -1) {
			eidx = (ret.toString()).indexOf(" ", sidx);
			// A missing space or comma yields -1 from min, which then cuts to the end.
			eidx = Math.min(eidx, (ret.toString()).indexOf(",", sidx));

			if (eidx == -1)
				eidx = ret.length();

			StringBuffer ret2 = new StringBuffer(ret.substring(0, sidx));
			ret2.append(ret.substring(eidx));
			ret = ret2;
		}
		ret = ret.reverse();
		return changeAlias(ret.toString());
	}
	
	/**
	 * 콤마로 구분된 각 필드에서 alias를 추출한다.<br>
	 * 필드가 두 단어 이상이면 두번째 단어를, 한 단어면 그 단어를 사용한다.
	 * @param fields 필드명
	 * @return 콤마로 연결된 alias 목록
	 */

	private String changeAlias(String fields) {

		fields = changeFunction(fields);
		StringBuffer ret = new StringBuffer();
		StringTokenizer st = new StringTokenizer(fields, ",");
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			StringTokenizer st2 = new StringTokenizer(token);
			if (st2.countTokens() > 1)
				st2.nextToken();
			ret.append(st2.nextToken());
			ret.append(",");
		}

		// Fails with an empty field list because the length becomes negative.
		return ret.substring(0, ret.length() - 1).toString();
	}

	/**
	 * select절의 필드 리스트에서 함수의 인자 부분('('부터 ')'까지)을 제거하고 함수명만 남긴다.<br>
	 * 함수 인자 안의 ',' 때문에 필드 구분이 틀어지지 않도록 하기 위함.<br>
     * 입력형식 : select to_char(tab3.e_date,'yyyy,mm,dd:hh24:ms') age
     * 
	 * @param fields
	 * @return 함수 인자 부분이 제거된 필드명
	 */
	private String changeFunction(String fields) {
		StringBuffer ret = new StringBuffer(fields);
		
		while (true) {
			fields = ret.toString();
			ret = new StringBuffer();

			int sidx = fields.indexOf("(");
			if (sidx < 0)
				break;
			
			//콤마 안만들도록 스페이스 바 넣는다
			int s_blank_idx = fields.lastIndexOf(' ', sidx) ;
			int eidx = sidx;
			for (int depth = 0; eidx < fields.length(); eidx++) {
				if (fields.charAt(eidx) == '(')
					depth++;
				else if (fields.charAt(eidx) == ')' && --depth == 0)
					break;
			}
			// Throws when no space comes before "(", since lastIndexOf gives -1.
			ret.append(fields.substring(0, s_blank_idx));
			ret.append(' ');
		    //함수 이름 부분은 그대로 넣음
			ret.append(fields.substring(s_blank_idx, sidx));
			ret.append(' ');
			ret.append(fields.substring(eidx + 1, fields.length()));
		}
		return fields;
	}
}
