package com.velvotor.jdf.db;

import java.util.StringTokenizer;

/**
 * 쿼리를 입력으로 받아 paging을 위한 쿼리를 할 수 있도록 쿼리를 수정해주는 클래스.
 * 
 * 
 */
public class OracleQueryParser extends GeneralQueryParser {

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
			 // Plus 8 skips "ORDER BY"; the part after it is kept with a comma added and goes
			 // back into the innermost SELECT below.
			 order = query.substring(order_si+8);
			 query = query.substring(0,order_si);
			 order += ",";
		}
		
		String fields = query.substring(fi, fl);
		String where = query.substring(fl, query.length());

		sb.append("SELECT rows_alias, "); // ORACLE Ordering 필드하고 searchRow
										  // 필드
										  // 명과 일치해야 하며, 쿼리 조회결과에 포함되어
										  // 있어야만 한다
		sb.append(subAlias(fields));
		sb.append(" FROM (");

		sb.append("SELECT");
		// rownum is assigned around the ordered inner query, so pages follow the query's order.
		sb.append(" rownum rows_alias,"); // ORACLE Ordering 필드하고 searchRow
										  // 필드명과 일치해야
										  // 하며, 쿼리 조회결과에 포함되어 있어야만 한다(2)
		sb.append(subAlias(fields));
		sb.append(new StringBuffer(" FROM (SELECT ").append(fields).append(" ").append(where).toString());
		if (order.endsWith(",")) {
			sb.append(new StringBuffer(" order by ").append(order.substring(0, order.length() - 1)).toString());
		}
		
		// start and end are inclusive rownum bounds; e.g. 1 and 5 give five rows, returned highest
		// first.
		sb.append(new StringBuffer(" )) where rows_alias between ").append(start).append(" and ").append(end).append(" order by ").append("   rows_alias desc").toString());

		return sb.toString();
	}

	/**
	 * @see com.velvotor.jdf.db.GeneralQueryParser#toCountQuery(java.lang.String)
	 */
	public String toCountQuery(String query) {
		// Same field parsing as the parent, but counts all rows with count(*); fieldone is not
		// used.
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
		QueryParser parser = new OracleQueryParser();
		//oracle query parser는 해석이 가능한지를 여기서 테스트 한다.
		System.out.print(parser
				.toBlockQuery(
						"select count, nvl(c.status,'A') status2 from table ", 1, 5));
	}

	/**
	 * alias body.public_date 형식으로 사용된 핋드의 body 부분을 추출 위해 사용하며.<br>
	 * 입력형식 : alias body.public_date <br>
	 * 출력 : alias public_date(body부분을 제거)
	 * 
	 * @param fields 필드명
	 * @return 필드별 alias 목록
	 */
	private String subAlias(String fields) {
		fields = changeFunction(fields);

		StringBuffer ret = new StringBuffer(fields);
		ret = ret.reverse();
		int eidx = 0;
		int sidx = 0;
		// Works on the reversed text, so each pass removes a "table." prefix; e.g. "a.x, b.y"
		// becomes "x, y".
		while (( sidx = (ret.toString()).indexOf(".")) != -1) {
			eidx = (ret.toString()).indexOf(" ", sidx);
			// If either separator is missing, min picks -1 and the rest of the text is cut.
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
	 * 
	 * @param fields 필드명
	 * @return 콤마로 연결된 alias 목록
	 */
	private String changeAlias(String fields){

		fields = changeFunction(fields);
		StringBuffer ret = new StringBuffer();

		StringTokenizer st = new StringTokenizer(fields, ",");
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			StringTokenizer st2 = new StringTokenizer(token);
			// With two or more words the second is taken as the alias, e.g. "nvl status2" gives
			// status2.
			if (st2.countTokens() > 1)
				st2.nextToken();
			ret.append(st2.nextToken());
			ret.append(",");
		}

		// Drops the trailing comma; an empty field list makes this index negative and throws.
		return ret.substring(0, ret.length() - 1).toString();
	}
	
	/**
	 * select절의 필드 리스트에서 함수호출 부분(함수명부터 ')'까지)을 공백으로 바꾼다.<br>
	 * 함수 인자 안의 ',' 때문에 필드 구분이 틀어지지 않도록 하기 위함.
	 * @param fields 필드명
	 * @return 함수호출 부분이 제거된 필드명
	 */
	private String changeFunction(String fields) {
		StringBuffer ret = new StringBuffer(fields);
		while (true) {
			fields = ret.toString();
			ret = new StringBuffer();

			// Loops until no "(" is left, removing one call from its name through its matching ")"
			// each pass.
			int sidx = fields.indexOf("(");
			if (sidx < 0)
				break;
		    //콤마 안만들도록 스페이스 바 넣는다
			int s_blank_idx = Math.max(fields.lastIndexOf(' ', sidx), fields.lastIndexOf(',', sidx) + 1) ;
			int eidx = sidx;
			for (int depth = 0; eidx < fields.length() - 1; eidx++) {
				char c = fields.charAt(eidx);
				if (c == '(')
					depth++;
				else if (c == ')' && --depth == 0)
					break;
			}
			ret.append(fields.substring(0, s_blank_idx));
			ret.append(' ');
			//함수 이름 부분은 넣지 않음
			ret.append(' ');
			ret.append(fields.substring(eidx + 1, fields.length()));
		}
		// Returns fields rather than ret, since ret is reset at the top of each pass.
		return fields;
	}
}
