package com.velvotor.jdf.db;

/**
 * 쿼리를 입력으로 받아 paging을 위한 쿼리를 할 수 있도록 쿼리를 수정해주는 클래스.
 * 
 * 
 */
public interface QueryParser {

	/**
	 * Value passed to QueryParserFactory.getParser to pick the DB2 parser.
	 */
	public static final int DB2 = 0;

	/**
	 * Selects OracleQueryParser, not OracleQueryParser2.
	 */
	public static final int ORACLE = 1;

	/**
	 * query를 건수 조회 쿼리로 변환
	 * @param query
	 * @return 건수 조회 쿼리
	 */
	public String toCountQuery(String query);

	/**
	 * query의 search count만큼 sequence필드에서 조회
	 * @param query
	 * @param start 시작 시퀀스 필드값
	 * @param end 끝나는 시퀀스 필드값
	 * @return 페이지 조회 쿼리
	 */
	public String toBlockQuery(String query, int start, int end);

}
