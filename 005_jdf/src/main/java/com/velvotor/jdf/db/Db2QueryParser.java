package com.velvotor.jdf.db;

/**
 * 쿼리를 입력으로 받아 paging을 위한 쿼리를 할 수 있도록 쿼리를 수정해주는 클래스.
 * 
 * 
 */
public class Db2QueryParser extends GeneralQueryParser {

	/**
	 * @see com.velvotor.jdf.db.GeneralQueryParser#toBlockQuery(java.lang.String, int,
	 *      int)
	 */
	public String toBlockQuery(String query, int start, int end) {
		StringBuffer sb = new StringBuffer();
		// Plus 6 skips the word SELECT, so fields start just after it; the match is
		// case-insensitive but takes the first occurrence.
		int fi = query.toUpperCase().indexOf("SELECT") + 6;
		int fl = query.toUpperCase().indexOf("FROM");
		int ol = query.toUpperCase().indexOf("ORDER");
		int wl = -1;
		// order by가 있는 경우와 없는 경우로 나눔.
		if (ol != -1) { // order by가 있는 경우
			wl = ol;
			ol = query.length();
		} else { // order by가 없는 경우
			wl = query.length();
		}
		String fields = query.substring(fi, fl);
		String where = query.substring(fl, wl);
		String order = "";
		if (ol != -1) {
			order = query.substring(wl, ol);
		}

		sb.append("SELECT");
		sb.append(" rows_alias,"); // DB2 SEQANCE 필드명
		sb.append(fields);
		sb.append(" FROM (SELECT rownumber() over(");
		sb.append(order);
		// The order clause sits inside over(), so rows are numbered in the query's own order
		// before the range filter.
		sb.append(new StringBuffer(") as rows_alias," ).append(fields).append(" ").append(where).toString() );
		sb.append(new StringBuffer(")temp_tbl where rows_alias between ").append(start).append(" and ").append(end).append(" order by rows_alias desc").toString() );
		return sb.toString();
	}

}
