import java.sql.Connection;
import java.sql.PreparedStatement;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.eltara.rpms.util.Common;
import com.lansabex.rpms.bat.BATUtil;

/**
 * 
 * Monthly statistics batch, run by Claimbatch on the 1st of a month.
 * 
 * For the month before the given date it stores the month's figures that StatisticsDAO reads back
 * per year, computed from the same tables and windows as its live queries:
 * RP_STATISTICS_RETURN as total_Statistics_month, RP_STATISTICS_INSPECT as
 * total_Statistics_inspect_supplier and RP_STATISTICS_INSPECT_OV as
 * total_Statistics_inspect_ov_supplier (RATE is RETURNED per FORWARDING in percent).
 * Y_MONTH is YYYYMM. A rerun for the same month replaces its rows; a month without any rows
 * stores none, so the screens show no line of empty figures for it.
 * 
 */
public class MonthlyStastics {
	protected static Log logger = LogFactory.getLog(MonthlyStastics.class);

	/**
	 * Orders of the month and their returns up to the end of the next month (Statistics_month),
	 * one row per carrier. Parameters: start, end of month, start, end of month, start, end of next month.
	 */
	private static final String SQL_RETURN_CARRIER =
		  "\n	    SELECT A.CARRIER_DESC, CNT_ORDER, NVL(CNT_RETURN, 0) AS CNT_RETURN, to_number(AVG_RETURNDAY) AS AVG_RETURNDAY	"
		+ "\n	    FROM (SELECT CARRIER_DESC, COUNT(*) AS CNT_ORDER	"
		+ "\n	          FROM RP_ORDER_LIST A, RP_CARRIER_CODE B	"
		+ "\n	          WHERE A.DEALER_CD = B.DEALER_CD(+)	"
		+ "\n	            AND A.CDATE BETWEEN ? AND ?	"
		+ "\n	          GROUP BY CARRIER_DESC) A,	"
		+ "\n	         (SELECT C.CARRIER_DESC, COUNT(*) AS CNT_RETURN,	"
		+ "\n	                 ROUND(AVG(TO_DATE(B.CDATE, 'YYYYMMDD') - TO_DATE(A.CDATE, 'YYYYMMDD')),2) AS AVG_RETURNDAY	"
		+ "\n	          FROM RP_ORDER_LIST A, RP_WH_LIST B, RP_CARRIER_CODE C	"
		+ "\n	          WHERE A.CDATE BETWEEN ? AND ?	"
		+ "\n	            AND B.CDATE BETWEEN ? AND ?	"
		+ "\n	            AND A.DEALER_CD = B.DEALER_CD	"
		+ "\n	            AND A.CLAIM_NO = B.CLAIM_NO	"
		+ "\n	            AND A.DEALER_CD = C.DEALER_CD(+)	"
		+ "\n	          GROUP BY C.CARRIER_DESC) B	"
		+ "\n	    WHERE A.CARRIER_DESC = B.CARRIER_DESC(+)	"
		+ "\n	      AND A.CARRIER_DESC IS NOT NULL	";

	/**
	 * Parts forwarded in the month to destinations and how many got a result by the end of the
	 * third month after (Statistics_inspect_supplier), one row per destination. Parameters: start,
	 * end of month (arrivals), start, end of month (status changes), then start, end of month,
	 * start, end of the third month for SUP results and again for RSM results.
	 */
	private static final String SQL_INSPECT_DEST =
		  "\n	    SELECT A.DEST_A, A.FORWARDING, NVL(B.RETURNED, 0) AS RETURNED FROM	"
		+ "\n	    (SELECT DEST_A, DEST_NM, SUM(FORWARDING) AS FORWARDING FROM	"
		+ "\n	       (SELECT A.DESTINATION AS DEST_A, B.DEST_NM, COUNT(*) AS FORWARDING	"
		+ "\n	        FROM RP_ARRIVE_MASTER A, RP_DESTINATION B	"
		+ "\n	        WHERE A.ARRIVE_DT BETWEEN ? AND ?	"
		+ "\n	          AND CUR_POS = 'TRA'	"
		+ "\n	          AND A.DESTINATION IS NOT NULL	"
		+ "\n	          AND A.DESTINATION NOT LIKE 'DQFI%'	"
		+ "\n	          AND A.DESTINATION = B.DEST_CD(+)	"
		+ "\n	        GROUP BY A.DESTINATION, B.DEST_NM	"
		+ "\n	        UNION ALL	"
		+ "\n	        SELECT B.DEST_2 AS DEST_A, C.DEST_NM, COUNT(*) AS FORWARDING	"
		+ "\n	        FROM RP_STATUS_CHANGE A, RP_PART_HEADER B, RP_DESTINATION C	"
		+ "\n	        WHERE A.TAG_NO = B.TAG_NO	"
		+ "\n	          AND B.DEST_2 = C.DEST_CD(+)	"
		+ "\n	          AND B.DEST_2 IS NOT NULL	"
		+ "\n	          AND UPDATE_DT BETWEEN ? AND ?	"
		+ "\n	          AND AFTER_STATUS = 'TRA'	"
		+ "\n	        GROUP BY B.DEST_2, C.DEST_NM)	"
		+ "\n	     GROUP BY DEST_A, DEST_NM) A,	"
		+ "\n	    (SELECT A.DESTINATION AS DEST_B, COUNT(*) AS RETURNED	"
		+ "\n	     FROM RP_ARRIVE_MASTER A, RP_RESULT C, RP_DESTINATION D	"
		+ "\n	     WHERE A.ARRIVE_DT BETWEEN ? AND ?	"
		+ "\n	       AND CUR_POS = 'TRA'	"
		+ "\n	       AND A.DESTINATION IS NOT NULL	"
		+ "\n	       AND A.DESTINATION NOT LIKE 'DQFI%'	"
		+ "\n	       AND A.TAG_NO = C.TAG_NO	"
		+ "\n	       AND C.AN_FLAG = 'SUP'	"
		+ "\n	       AND D.DEST_KIND = 'S'	"
		+ "\n	       AND A.DESTINATION = D.DEST_CD	"
		+ "\n	       AND C.CDATE BETWEEN ? AND ?	"
		+ "\n	     GROUP BY A.DESTINATION	"
		+ "\n	     UNION	"
		+ "\n	     SELECT A.DESTINATION AS DEST_B, COUNT(*) AS RETURNED	"
		+ "\n	     FROM RP_ARRIVE_MASTER A, RP_RESULT C, RP_DESTINATION D	"
		+ "\n	     WHERE A.ARRIVE_DT BETWEEN ? AND ?	"
		+ "\n	       AND CUR_POS = 'TRA'	"
		+ "\n	       AND A.DESTINATION IS NOT NULL	"
		+ "\n	       AND A.DESTINATION NOT LIKE 'DQFI%'	"
		+ "\n	       AND A.TAG_NO = C.TAG_NO	"
		+ "\n	       AND C.AN_FLAG IN ('RSM1', 'RSM2', 'RSM3')	"
		+ "\n	       AND D.DEST_KIND <> 'S'	"
		+ "\n	       AND A.DESTINATION = D.DEST_CD	"
		+ "\n	       AND C.CDATE BETWEEN ? AND ?	"
		+ "\n	     GROUP BY A.DESTINATION) B	"
		+ "\n	    WHERE A.DEST_A = B.DEST_B(+)	";

	/**
	 * The overseas variant (Statistics_inspect_ov_supplier): arrivals of RP_ARRIVE_OV_MASTER only,
	 * SUP results of destinations of kind O. Parameters: start, end of month, start, end of month,
	 * start, end of the third month.
	 */
	private static final String SQL_INSPECT_OV_DEST =
		  "\n	    SELECT A.DEST_A, A.FORWARDING, NVL(B.RETURNED, 0) AS RETURNED FROM	"
		+ "\n	    (SELECT A.DESTINATION AS DEST_A, B.DEST_NM, COUNT(*) AS FORWARDING	"
		+ "\n	     FROM RP_ARRIVE_OV_MASTER A, RP_DESTINATION B	"
		+ "\n	     WHERE A.ARRIVE_DT BETWEEN ? AND ?	"
		+ "\n	       AND CUR_POS = 'TRA'	"
		+ "\n	       AND A.DESTINATION IS NOT NULL	"
		+ "\n	       AND A.DESTINATION NOT LIKE 'DQFI%'	"
		+ "\n	       AND A.DESTINATION = B.DEST_CD(+)	"
		+ "\n	     GROUP BY A.DESTINATION, B.DEST_NM) A,	"
		+ "\n	    (SELECT A.DESTINATION AS DEST_B, COUNT(*) AS RETURNED	"
		+ "\n	     FROM RP_ARRIVE_OV_MASTER A, RP_RESULT C, RP_DESTINATION D	"
		+ "\n	     WHERE A.ARRIVE_DT BETWEEN ? AND ?	"
		+ "\n	       AND CUR_POS = 'TRA'	"
		+ "\n	       AND A.DESTINATION IS NOT NULL	"
		+ "\n	       AND A.DESTINATION NOT LIKE 'DQFI%'	"
		+ "\n	       AND A.TAG_NO = C.TAG_NO	"
		+ "\n	       AND C.AN_FLAG = 'SUP'	"
		+ "\n	       AND D.DEST_KIND = 'O'	"
		+ "\n	       AND A.DESTINATION = D.DEST_CD	"
		+ "\n	       AND C.CDATE BETWEEN ? AND ?	"
		+ "\n	     GROUP BY A.DESTINATION) B	"
		+ "\n	    WHERE A.DEST_A = B.DEST_B(+)	";

	/**
	 * 
	 * @param args operate flag ("Y" the production connection, else development) and today (yyyyMMdd)
	 */
	public static void main(String[] args) {
		Connection conn = null;
		// Names the table being written, so the error log says which step failed; it stays empty
		// when the failure comes before the first save, e.g. a missing argument.
		String strCondition = "";

		try {
			// 전월 : the month before today
			String y_month = Common.addMonths(args[1], -1).substring(0, 6);
			// E.g. today "20240301" gives y_month "202402", start_dt "20240201", end_dt_1
			// "20240229", end_dt_2 "20240331" and end_dt_3 "20240531"; every window starts on the
			// 1st of y_month.
			String start_dt = y_month + "01";
			String end_dt_1 = Common.lastDayOfMonth(start_dt);
			// Months are added to the 1st, never to a month's last day, so addMonths cannot clamp
			// into a shorter month.
			String end_dt_2 = Common.lastDayOfMonth(Common.addMonths(start_dt, +1));
			String end_dt_3 = Common.lastDayOfMonth(Common.addMonths(start_dt, +3));
			logger.info("\nMonthlyStastics ... " + y_month + " (" + start_dt + " - " + end_dt_1 + ")");

			conn = BATUtil.getConnection("Y".equals(args[0]) ? "rpms.db.prod" : "rpms.db");
			// All three replaces commit together at the end; a failure in any of them leaves every
			// table as it was before the run.
			conn.setAutoCommit(false);

			strCondition = "RP_STATISTICS_RETURN";
			// RETURN_AVG averages the carriers' own rates: carriers at 1 of 2 and 3 of 3 give
			// 75.0, not the 80.0 of 4 of 5. Each CNT_ORDER is a COUNT of at least 1, so the
			// division is never by zero.
			save(conn, strCondition, "ORDER_CNT, RETURN_CNT, RETURN_DAY, RETURN_AVG, NOT_RETURN",
					"SUM(CNT_ORDER), SUM(CNT_RETURN), AVG(AVG_RETURNDAY), AVG(ROUND(CNT_RETURN/CNT_ORDER * 100, 1)), SUM(CNT_ORDER - CNT_RETURN)",
					SQL_RETURN_CARRIER, y_month, new String[] { start_dt, end_dt_1, start_dt, end_dt_1, start_dt, end_dt_2 });

			// The twelve parameters follow the order of the '?' in SQL_INSPECT_DEST; a change to
			// either must keep them in step.
			strCondition = "RP_STATISTICS_INSPECT";
			// RATE is taken over the sums, e.g. 1 returned of 3 forwarded gives 33.3. Every
			// FORWARDING is a positive count, so the sum is never zero once a row exists.
			save(conn, strCondition, "FORWARDING, RETURNED, RATE",
					"SUM(FORWARDING), SUM(RETURNED), ROUND(SUM(RETURNED) / SUM(FORWARDING) * 100, 1)",
					SQL_INSPECT_DEST, y_month, new String[] { start_dt, end_dt_1, start_dt, end_dt_1,
						start_dt, end_dt_1, start_dt, end_dt_3, start_dt, end_dt_1, start_dt, end_dt_3 });

			strCondition = "RP_STATISTICS_INSPECT_OV";
			save(conn, strCondition, "FORWARDING, RETURNED, RATE",
					"SUM(FORWARDING), SUM(RETURNED), ROUND(SUM(RETURNED) / SUM(FORWARDING) * 100, 1)",
					SQL_INSPECT_OV_DEST, y_month, new String[] { start_dt, end_dt_1, start_dt, end_dt_1, start_dt, end_dt_3 });

			conn.commit();
			logger.info("\nMonthlyStastics ... end");
		} catch (Exception e) {
			logger.error("\nMonthlyStastics ... Error Condition : " + strCondition + " ... " + e.getMessage());
			e.printStackTrace();
			// The error is logged and swallowed, so main returns normally after a failure; the
			// rollback also undoes any delete already run.
			try { if (conn != null) conn.rollback(); } catch (Exception ex) { ex.printStackTrace(); }
		} finally {
			BATUtil.close(conn);
		}
	}

	/**
	 * Replaces the month's row of table by the summary (columns, expressions) over the rows of sql
	 * (none when sql gives no rows).
	 */
	private static void save(Connection conn, String table, String columns, String expressions, String sql, String y_month, String[] params) throws Exception {
		PreparedStatement pstmt = null;
		try {
			// Deleting before inserting makes a rerun replace the month; the table name is
			// concatenated, so only the fixed names passed by main belong here.
			pstmt = conn.prepareStatement("DELETE FROM " + table + " WHERE Y_MONTH = ?");
			pstmt.setString(1, y_month);
			pstmt.executeUpdate();
			BATUtil.close(pstmt);

			// An aggregate without GROUP BY returns one row even over no input; HAVING COUNT(*) >
			// 0 drops that row, so an empty month inserts nothing.
			pstmt = conn.prepareStatement("INSERT INTO " + table + " (Y_MONTH, " + columns + ")"
					+ "\n SELECT ?, " + expressions + " FROM (" + sql + "\n ) HAVING COUNT(*) > 0");
			pstmt.setString(1, y_month);
			// Index 1 is the Y_MONTH of the SELECT, so params bind from 2 on.
			for (int i = 0; i < params.length; i++) pstmt.setString(i + 2, params[i]);
			// The count logged is 0 or 1.
			logger.info("\n" + table + " ... " + pstmt.executeUpdate() + " row");
		} finally {
			BATUtil.close(pstmt);
		}
	}
}
