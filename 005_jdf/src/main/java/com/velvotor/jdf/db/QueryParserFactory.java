package com.velvotor.jdf.db;

/**
 * QueryParser 생성하여 반환
 * 
 */
public class QueryParserFactory {
	/**
	 * QueryParser interface를 구현한 객체 반환.<br>
	 * 현재는 Db2, 오라클 2개의 데이터 베이스만 지원.
	 * @param dbms 현재 사용중인 DBMS 종류(ORACLE, DB2)
	 * @return QueryParser
	 */
	static public QueryParser getParser(int dbms) {

		switch (dbms) {
		case QueryParser.DB2:
			return new Db2QueryParser();
		case QueryParser.ORACLE:
			return new OracleQueryParser();

		default:
			// Any value other than DB2 or ORACLE fails at once rather than returning null.
			throw new RuntimeException("not support dbms type:"+dbms);
		}
	}
}
