/*
 * Copies one day's sales contract rows from a remote table into TB_INTF_SALE and records the
 * outcome in an interface log. main sets a registration date and time from the clock or from its
 * first two arguments, and uses the previous day as the source date. It then counts the source
 * rows and streams a select of those rows into a parameterized insert, one row at a time, on a
 * single connection with auto-commit off. A failed insert is logged and counted, and the loop goes
 * on to the next row. All inserts are committed once at the end; any other exception logs a
 * failure and rolls back.
 */
package com.lansabex.rpms.bat.intf;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;

/**
 * <pre>
 * Description : 판매정보 INTF 배치 서비스.
 * </pre>
 */
public class BATIntfSaleM2
{

	/**
	 * <pre>
	 * Description: 판매정보 INTF 배치 메인 프로그램
	 * </pre>
	 * @param args
	 * @throws ParseException 
	 */
	public static void main(String[] args) throws ParseException
	{
		// Declared outside the try so the catch blocks can log and roll back on the connection,
		// and the finally block can close every resource.
		Connection con = null;
		PreparedStatement pstmtCount = null;
		PreparedStatement pstmtInsert = null;
		PreparedStatement pstmtSelect = null;
		ResultSet rsCount = null;
		ResultSet rsSelect = null;
		// sLine holds the result of the count query; cLine is the 1-based number of the row being
		// inserted, so after the loop it is one more than the rows read.
		int 	sLine = 0;
		int 	cLine = 1;
		String 	reg_dt = "";
		String 	reg_tm = "";
		String 	src_dt = "";
		
		// start feeds the elapsed time in every exit path; start_dt, reg_dt and reg_tm are read
		// from the clock before the arguments can override the last two.
		long start = System.currentTimeMillis();
		String start_dt = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
		reg_dt = BATIntfUtil.getFormatString("yyyyMMdd");
		reg_tm = BATIntfUtil.getFormatString("HHmmss");
		
		// A missing or empty value keeps the current date or time taken above.
		if(args.length > 0 && !"".equals(BATIntfUtil.nullCheck(args[0])))
		{
			reg_dt = BATIntfUtil.nullCheck(args[0]);
		}
		
		if(args.length > 1 && !"".equals(BATIntfUtil.nullCheck(args[1])))
		{
			reg_tm = BATIntfUtil.nullCheck(args[1]);
		}

		// Passed unchanged as the log division to each addIntfLog call below.
		String log_div = "03";
		// The source date is the day before the registration date, so a run without arguments
		// loads the previous day's contracts.
		src_dt = BATIntfUtil.addDays(reg_dt, -1, "yyyyMMdd");		//원본등록일자

		System.out.println("=========================================================");
		// The from value is src_dt without its first two characters, giving yyMMdd, while the to
		// value is the full yyyyMMdd.
		System.out.println("원본일자 : from " + src_dt.substring(2) + " to : " + src_dt);
		System.out.println("=========================================================");
		
		try{
			StringBuffer sbQuery = new StringBuffer();
		
			System.out.println("=========================================================");
			System.out.println("시작 시간 : " + start_dt);
			System.out.println("=========================================================");

			con = BATIntfUtil.getConnection();
			// With auto-commit off, the inserts stay in one transaction until the commit after the
			// loop or the rollback in a catch block.
			con.setAutoCommit(false);

			////////////////////////////////////////////////
			// 판매정보 전체 건수 조회 
			////////////////////////////////////////////////
			sbQuery.append(" SELECT COUNT(*) FROM    wins_contract@bst_db                      \n");
			// src_dt is written into the query text, so this count and the select below filter on
			// the same day.
			sbQuery.append(" WHERE STAT_DT_7  =  '" + src_dt + "'               \n");

			pstmtCount = con.prepareStatement(sbQuery.toString());
			rsCount = pstmtCount.executeQuery();

			if(rsCount.next())
			{
				sLine = rsCount.getInt(1);
				System.out.println("sLine");
			}
			// The count statement is closed before sbQuery is cleared and reused for the select.
			BATIntfUtil.close(rsCount);
			BATIntfUtil.close(pstmtCount);
			////////////////////////////////////////////////

			//////////////////////////////////////////////////
			//판매정보 INTF SELECT QUERY
			//////////////////////////////////////////////////
			sbQuery.setLength(0);
			sbQuery.append(" SELECT                                                                                                                                                   \n" );
	   		// The two placeholders echo reg_dt and reg_tm back as columns. ROWNUM numbers the rows
	   		// 1, 2, 3 in the order they are returned, and that number becomes SEQ.
	   		sbQuery.append("              ? AS REG_DT, ? AS REG_TM, ROWNUM AS SEQ, '" + src_dt + "' AS SRC_DT                \n" );
			sbQuery.append("              , VIN, '001'AS DISTRIBUTOR, ''AS COMP, LOCN AS DEALER_CD, ''AS NATIONAL_CODE\t\t\t\t         \n" );
			// SALE_PRICE is the sum of BASIC and FFO; it is later read and bound as a string.
			sbQuery.append("              , ''AS STATE_CODE, ''AS SHIPPING_DATE, (BASIC+FFO) AS SALE_PRICE                                            \n" );
			sbQuery.append(" \t            , STAT_DT_7  AS SALE_DT, CONT_CLAS                                                         \n" );
			sbQuery.append(" \tFROM wins_contract@bst_db                                                                                       \n" );
			sbQuery.append(" WHERE    STAT_DT_7  = '" + src_dt + "'                                              \n" );

			System.out.println(" select query : " + sbQuery.toString());

			pstmtSelect = con.prepareStatement(sbQuery.toString());
			// 실행 인자로 받은 등록일자/시간은 바인드 변수로 전달
			pstmtSelect.setString(1, reg_dt);
			pstmtSelect.setString(2, reg_tm);
			rsSelect = pstmtSelect.executeQuery();

			/////////////////////////////////////////////////
			//정보계 TB_INTF_SALE INSERT QUERY
			/////////////////////////////////////////////////
			sbQuery.setLength(0);
			// Fourteen placeholders in the same column order as the select list, which the loop
			// binds by position.
			sbQuery.append(" INSERT INTO TB_INTF_SALE                                                                                                      " );
			sbQuery.append(" (                                                                                                                                           " );
			sbQuery.append("               REG_DT, REG_TM, SEQ, SRC_DT,                                                                               " );
			sbQuery.append("               VIN, DISTRIBUTOR, COMP, DEALER_CD, NATIONAL_CODE                                               " );
			sbQuery.append("              , STATE_CODE, SHIPPING_DATE, SALE_PRICE, SALE_DT, CONT_CLAS                              " );
			sbQuery.append(" )                                                                                                                                                     " );
			sbQuery.append(" VALUES                                                                                                                                          " );
			sbQuery.append(" (                                                                                                                                                     " );
			sbQuery.append("              ?, ?, ?, ?,                                                                                                                           " );
			sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                       " );
			sbQuery.append("              ?, ?, ?, ?, ?                                                                                                                      " );
			sbQuery.append(" )                                                                                                                                                    " );


			System.out.println(" INSERT query : " + sbQuery.toString());

			// k counts failed inserts; i is the running parameter index, reset to 0 after each row
			// so that binding restarts at 1.
			int k=0;int i=0;

			pstmtInsert = con.prepareStatement(sbQuery.toString());

			while(rsSelect.next())
			{
				i++;
				// Each i++ moves to the next placeholder, so the fourteen setters fill indexes 1
				// through 14 in insert column order. Adding or moving a column means changing both
				// the SQL and this sequence.
				pstmtInsert.setString(i, rsSelect.getString("REG_DT"));		
				i++;
				pstmtInsert.setString(i, rsSelect.getString("REG_TM"));		
				i++;
				pstmtInsert.setInt(i, rsSelect.getInt("SEQ"));		
				i++;
				pstmtInsert.setString(i, rsSelect.getString("SRC_DT"));		
				
				i++;
				pstmtInsert.setString(i, rsSelect.getString("VIN"));		
				i++;
				pstmtInsert.setString(i, rsSelect.getString("DISTRIBUTOR"));		
				i++;
				pstmtInsert.setString(i, rsSelect.getString("COMP"));
				i++;
				pstmtInsert.setString(i, rsSelect.getString("DEALER_CD"));		
				i++;
				pstmtInsert.setString(i, rsSelect.getString("NATIONAL_CODE"));		


				i++;
				pstmtInsert.setString(i, rsSelect.getString("STATE_CODE"));	
				i++;
				pstmtInsert.setString(i, rsSelect.getString("SHIPPING_DATE"));		
				i++;
				pstmtInsert.setString(i, rsSelect.getString("SALE_PRICE"));		
				i++;
				pstmtInsert.setString(i, rsSelect.getString("SALE_DT"));		
				i++;
				pstmtInsert.setString(i, rsSelect.getString("CONT_CLAS"));		
				
				// Catching the failure here lets the loop continue with the next row instead of
				// ending the run.
				try
				{
					pstmtInsert.executeUpdate();
				}
				catch(SQLException se)
				{
					System.err.println("\nInsert_SQLException Error is : " + se.getMessage());
					// cLine identifies the failing row by its position in the select result.
					System.out.println("Error Line : " + cLine);
					se.printStackTrace();
					String end_dt = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
					long perf_tm = System.currentTimeMillis() - start;
					int source_cnt = 0;
					int error_cnt = 0;
					int success_cnt = 0;
					String success_yn = "N";	
					String log_title = "SQLException Error";
					String log_desc = se.getMessage() + "\n"
											+ " Error Line : " + cLine + " \n";
	
					// Writes a log entry with zero counts and N for this row before the row is
					// counted in k.
					BATIntfTrans.addIntfLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt,
							error_cnt, success_yn, success_cnt, log_title, log_desc);
					k++;
				}

				// Both updates run whether or not the insert failed, which keeps the row number
				// and parameter index in step.
				cLine++;
				i=0;

			}

			// One commit covers every insert made in the loop.
			con.commit();

			String end_dt = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm = System.currentTimeMillis() - start;
			// source_cnt comes from the separate count query, not from the rows actually read in
			// the loop.
			int source_cnt = sLine;
			int error_cnt = k;
			// cLine - 1 is the number of rows read. With 10 rows and 2 failures, cLine ends at 11
			// and success_cnt is 11 - 1 - 2 = 8.
			int success_cnt = cLine - 1 - k;
			String success_yn = "";
			String log_title = "";
			String log_desc = "";

			// Any failed insert marks the whole run N, even though the other rows were committed.
			if(k == 0)
			{
				success_yn = "Y";
				log_title = "성공";
				log_desc = "성공";
			}
			else
			{
				success_yn = "N";
				log_title = "실패 건수 있음";
				log_desc = "실패 건수 있음";
			}

			System.out.println("\n");
			System.out.println("종료 시간 : " + end_dt);
			System.out.println("=========================================================");
			System.out.println("소스 건수  : " + source_cnt);
			System.out.println("=========================================================");
			System.out.println("에러 건수 : " + error_cnt);
			System.out.println("=========================================================");
			System.out.println("처리 건수 : " + success_cnt);
			System.out.println("=========================================================");
			System.out.println("수행 시간 : " + perf_tm + " msec");
			System.out.println("=========================================================");
			
			// The summary entry is written after the commit, with the start and end timestamps and
			// the three counts.
			BATIntfTrans.addIntfLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt,
					error_cnt, success_yn, success_cnt, log_title, log_desc);
			
		}
		catch (IOException ie)
		{
			// This handler and the two below follow one pattern: print the error, log a run-level
			// failure with zero counts and N, then roll back whatever the loop inserted and had
			// not committed.
			System.err.println(ie.getMessage() + "\nIOException Error is : ");
			ie.printStackTrace();
			String end_dt = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm = System.currentTimeMillis() - start;
			int source_cnt = 0;
			int error_cnt = 0;
			int success_cnt = 0;
			String success_yn = "N";	
			String log_title = "IOException Error";
			String log_desc = ie.getMessage();

			BATIntfTrans.addIntfLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt,
					error_cnt, success_yn, success_cnt, log_title, log_desc);

			try
			{
				// con is still null when the failure came from getting the connection, hence the
				// check.
				if(con != null) con.rollback();
			}
			catch (SQLException se1)
			{
				se1.printStackTrace();
			}

		}
		catch(SQLException se)
		{
			// Handles any SQLException raised outside a single insert, for example from the count,
			// the select or the commit.
			System.err.println(se.getMessage() + "\nSQLException Error is : ");
			se.printStackTrace();
			String end_dt = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm = System.currentTimeMillis() - start;
			int source_cnt = 0;
			int error_cnt = 0;
			int success_cnt = 0;
			String success_yn = "N";	
			String log_title = "SQLException Error";
			String log_desc = se.getMessage();

			BATIntfTrans.addIntfLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt,
					error_cnt, success_yn, success_cnt, log_title, log_desc);

			try
			{
				if(con != null) con.rollback();
			}
			catch (SQLException se1)
			{
				se1.printStackTrace();
			}

		}
		catch(Exception e)
		{
			// Handles any exception not caught by the two handlers above.
			System.err.println(e.getMessage() + "\nException Error is : ");
			e.printStackTrace();
			String end_dt = BATIntfUtil.getFormatString("yyyyMMddHHmmss");
			long perf_tm = System.currentTimeMillis() - start;
			int source_cnt = 0;
			int error_cnt = 0;
			int success_cnt = 0;
			String success_yn = "N";	
			String log_title = "Exception Error";
			String log_desc = e.getMessage();

			BATIntfTrans.addIntfLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt,
					error_cnt, success_yn, success_cnt, log_title, log_desc);

			try
			{
				con.rollback();
			}
			catch (SQLException se1)
			{
				se1.printStackTrace();
			}

		}
		finally
		{
			// Closes the select result before its statement, then the insert statement and finally
			// the connection, after success and failure alike.
			BATIntfUtil.close(rsSelect);
			BATIntfUtil.close(pstmtSelect);
			BATIntfUtil.close(pstmtInsert);
			BATIntfUtil.close(con);

			System.out.println("=========================================================");
			System.out.println("판매정보 INTF 배치 프로그램 종료");
			System.out.println("=========================================================");
		}

	}
}
