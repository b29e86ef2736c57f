/*
 * Builds Oracle SQL reports and runs each one through DAOSupport.executeQuery on the
 * java:/jdbc/rpmsDS data source, returning the rows as a List. The reports count orders against
 * warehouse entries per carrier, count forwarded tags against result records per destination, or
 * read yearly rows from summary tables. Every public method takes the request map out of the
 * CommonVO and reduces its y_month entry to digits. From that it derives either a four-digit year
 * prefix or a day window starting on the first of the month, and these values are concatenated
 * into the SQL text with no bind arguments. Six methods return detail rows, and each has a total_
 * partner that wraps a copy of the same query in aggregates to give one summary row;
 * return_rowdata and inspect_rowdata instead return one row per order or per forwarded tag. The
 * only shared state is the requestMap field, which each method overwrites before reading, so the
 * methods need no particular call order.
 */
package com.eltara.rpms.dao.inspect;

import com.eltara.rpms.util.Common;
import com.eltara.twins.bean.UserInfo;
import com.eltara.twins.common.Util;
import com.eltara.twins.dao.DAOSupport;
import com.eltara.twins.exception.DAOBaseException;
import com.eltara.twins.vo.CommonVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds no connection or cached result; each call builds a fresh SQL string and delegates
 * execution, so the only thing carried between calls is the last request map stored in requestMap.
 */
public class StatisticsDAO {
    /**
     * Commons Logging is keyed on the runtime class, so a subclass instance logs under the
     * subclass name rather than StatisticsDAO; only the two row-data methods write to it.
     */
    protected Log logger = LogFactory.getLog(this.getClass());

    /**
     * Instance-wide rather than local: every method assigns it from the CommonVO before its first
     * read, so its value is whatever the most recent call on this instance stored, and two
     * overlapping calls on one instance share the same reference.
     */
    Map<String, Object> requestMap = null;

    /**
     * Returns one row per carrier for the requested month with six columns in this order: carrier,
     * order count, return count, average days to return, return percentage and orders not
     * returned.
     */
    public List Statistics_month(CommonVO cvo) throws DAOBaseException {
        Map formMap = (Map) cvo.getValue("formMap");
        Locale locale = (Locale) cvo.getValue("org.apache.struts.action.LOCALE");
        List resultList = null;

        // The request map is read from the CommonVO under this exact key string; if the entry is
        // absent, the first requestMap.get below throws NullPointerException before any SQL is
        // built.
        requestMap = (Map) cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
        UserInfo userinfo = (UserInfo) cvo.getValue("user_info");
        // The request value is trimmed and every non-digit is removed, so an entry typed as
        // YYYY-MM or YYYY/MM becomes the six digits YYYYMM that the date bounds below are built
        // from.
        String y_month = Util.nullToString((String) requestMap.get("y_month")).trim().replaceAll("[^0-9]", "");

        // Appending the day 01 turns YYYYMM into a YYYYMMDD start bound; only a six-digit y_month
        // gives an eight-digit day, and any other length still flows into the SQL unchanged.
        String start_dt = y_month + "01";

        String end_dt_1 = "";
        String end_dt_2 = "";
        String y_year = "";

        // The three steps run in order inside one try, so if lastDayOfMonth throws, the later
        // variables keep their initial values. A y_month shorter than four digits makes substring
        // throw only after both end bounds are already set.
        try{
            // Used as the inclusive upper bound for order dates; the CDATE columns are compared as
            // YYYYMMDD strings, whose text order matches calendar order, so BETWEEN covers the
            // whole month.
            end_dt_1 = Common.lastDayOfMonth(start_dt);
            // The return window ends one month later than the order window: an order placed late
            // in the month whose warehouse entry lands in the next month still counts as returned.
            end_dt_2 =Common.lastDayOfMonth(Common.addMonths(start_dt,+1));
            y_year = y_month.substring(0, 4);
        }catch(Exception e){
            // The failure is printed and the method continues, so the query still runs with
            // whatever bounds had been set before the exception.
            e.printStackTrace();
        }

        // These trace lines go to standard output, not to the class logger, on every call.
        System.out.println("y_year===== "+y_year);
        System.out.println("start_dt===== "+start_dt);
        System.out.println("end_dt_1===== "+end_dt_1);
        System.out.println("end_dt_2===== "+end_dt_2);


        String actionGubun = Util.nullToString((String) requestMap.get("actionGubun"));
        String sName = "";

        try {
            // The branch only chooses a value for sName; nothing in the SQL below reads it, so the
            // report is the same for any locale.
            if (locale.equals("ko")) {
                sName = "NAME";
            } else {
                sName = "ENAME";
            }
        } catch (Exception e) {
            // A null locale makes the equals call throw NullPointerException, which lands here and
            // falls back to NAME instead of failing the request.
            sName = "NAME";
        }

        // Each appended fragment begins with a newline and tab and ends in padding spaces, so
        // adjacent fragments never fuse two SQL tokens together.
        StringBuffer sbSql = new StringBuffer();

        // The outer select pairs the per-carrier order counts (subquery A) with the per-carrier
        // return figures (subquery B); the six columns here are the six counted in the
        // executeQuery call.
        sbSql.append("\n\tSELECT A.CARRIER_DESC ,                                                                                  ");
        sbSql.append("\n\t       CNT_ORDER ,                                                                                       ");
        // Carriers with orders but no matching warehouse rows get no B row, so NVL turns their
        // missing count into 0 for this column and for the two derived columns below.
        sbSql.append("\n\t       NVL(CNT_RETURN, 0) AS CNT_RETURN ,                                                                ");
        // Unlike the counts, the average day figure is not wrapped in NVL, so a carrier without
        // returns shows NULL here rather than 0.
        sbSql.append("\n\t       to_number(AVG_RETURNDAY),                                                                                   ");
        // Return percentage to one decimal, for example 30 returns out of 200 orders gives
        // 30/200*100 = 15.0. CNT_ORDER is a COUNT(*) of a non-empty group, so it is at least 1 and
        // the division cannot be by zero.
        sbSql.append("\n\t      ROUND(NVL(CNT_RETURN, 0)/CNT_ORDER * 100, 1) AS AVG_RETURN,                                        ");
        // Orders minus returns, for example 200 - 30 = 170. Because each matching warehouse row
        // counts as a return, this can drop below zero if one order has several warehouse rows.
        sbSql.append("\n\t      (CNT_ORDER - NVL(CNT_RETURN, 0)) AS NOT_RETURN                                                     ");
        sbSql.append("\n\tFROM                                                                                                     ");
        // Subquery A counts every order dated inside the requested month, grouped by the carrier
        // found through the dealer code.
        sbSql.append("\n\t    (SELECT CARRIER_DESC,                                                                                ");
        sbSql.append("\n\t            COUNT(*) AS CNT_ORDER                                                                        ");
        sbSql.append("\n\t     FROM RP_ORDER_LIST A, RP_CARRIER_CODE B                                                             ");
        // The (+) keeps orders whose dealer has no carrier row, grouping them under a NULL
        // carrier. A dealer with several carrier rows makes each of its orders count once per row.
        sbSql.append("\n\t     WHERE A.DEALER_CD = B.DEALER_CD(+)                                                                  ");
        sbSql.append("\n\t       AND A.CDATE  BETWEEN '"+start_dt+"' AND '"+end_dt_1+"'                                                               ");
        sbSql.append("\n\t     GROUP BY CARRIER_DESC) A,                                                                           ");
        // Subquery B counts returns per carrier: orders from the same month joined to warehouse
        // entries for the same dealer and claim.
        sbSql.append("\n\t    (SELECT C.CARRIER_DESC,                                                                              ");
        sbSql.append("\n\t            COUNT(*) AS CNT_RETURN,                                                                      ");
        // Day difference between the warehouse date and the order date, averaged per carrier and
        // rounded to two places. Entries 7 and 12 days after their orders give (7 + 12) / 2 = 9.5.
        sbSql.append("\n\t            ROUND(AVG(TO_DATE(B.CDATE, 'YYYYMMDD') - TO_DATE(A.CDATE, 'YYYYMMDD')),2) AS AVG_RETURNDAY   ");
        sbSql.append("\n\t     FROM RP_ORDER_LIST A, RP_WH_LIST  B, RP_CARRIER_CODE C                                              ");
        sbSql.append("\n\t     WHERE A.CDATE  BETWEEN '"+start_dt+"' AND '"+end_dt_1+"'                                                              ");
        // The warehouse side uses the wider two-month window from start_dt to end_dt_2, while the
        // order side stays limited to the requested month.
        sbSql.append("\n\t       AND B.CDATE BETWEEN '"+start_dt+"' AND '"+end_dt_2+"'                                          ");
        // Matching is on dealer and claim together. An order with two warehouse rows for the same
        // claim is counted twice in CNT_RETURN and in the day average.
        sbSql.append("\n\t       AND A.DEALER_CD =B.DEALER_CD                                                                      ");
        sbSql.append("\n\t       AND A.CLAIM_NO =B.CLAIM_NO                                                                        ");
        // B also uses an outer join to the carrier table, so returns for dealers without a carrier
        // land in a NULL group; the outer join below can never match that group.
        sbSql.append("\n\t       AND A.DEALER_CD = C.DEALER_CD(+)                                                                  ");
        sbSql.append("\n\t    GROUP BY C.CARRIER_DESC ) B                                                                          ");
        // Outer join on carrier, so a carrier with orders but no returns in the window is kept
        // with zero returns; orders without a carrier are left out.
        sbSql.append("\n\tWHERE A.CARRIER_DESC= B.CARRIER_DESC(+)                                                                  ");
        // Removes the NULL-carrier group that subquery A builds for orders whose dealer has no
        // carrier row.
        sbSql.append("\n\t  AND A.CARRIER_DESC IS NOT NULL                                                                         ");
        // The DECODE gives PS, TS, P-ASC, ESC and 센터 the sort keys 1 to 5 in that order. Every
        // other carrier gets the same default key, so this clause does not fix their order among
        // themselves.
        sbSql.append("\n\tORDER BY DECODE (CARRIER_DESC , 'PS','1','TS','2' ,'P-ASC','3','ESC','4','센터', '5','코너')             ");


        // No bind values are passed because every value is already written into the SQL text.
        String args[] = null;

        // The number 6 equals the number of columns in the outer select list; it must change
        // whenever a column is added to or removed from that list.
        resultList = DAOSupport.executeQuery("java:/jdbc/rpmsDS",sbSql.toString(),6,args);

        return resultList;
    }

    /**
     * Produces one summary row over the per-carrier rows that Statistics_month returns, using the
     * same date window and the same six-column layout led by a fixed label.
     */
    public List total_Statistics_month(CommonVO cvo) throws DAOBaseException {
        Map formMap = (Map) cvo.getValue("formMap");
        Locale locale = (Locale) cvo.getValue("org.apache.struts.action.LOCALE");
        List resultList = null;

        // Reads and stores the request map exactly as Statistics_month does, with the same
        // NullPointerException if the entry is missing.
        requestMap = (Map) cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
        UserInfo userinfo = (UserInfo) cvo.getValue("user_info");
        String y_month = Util.nullToString((String) requestMap.get("y_month")).trim().replaceAll("[^0-9]", "");

        String start_dt = y_month + "01";

        String end_dt_1 = "";
        String end_dt_2 = "";
        String y_year = "";

        try{
            end_dt_1 = Common.lastDayOfMonth(start_dt);
            // Same one-month-later upper bound as Statistics_month, so the totals cover exactly
            // the carrier rows that method returns for the same y_month.
            end_dt_2 =Common.lastDayOfMonth(Common.addMonths(start_dt,+1));
            y_year = y_month.substring(0, 4);
        }catch(Exception e){
            e.printStackTrace();
        }

        System.out.println("y_year===== "+y_year);
        System.out.println("start_dt===== "+start_dt);
        System.out.println("end_dt_1===== "+end_dt_1);
        System.out.println("end_dt_2===== "+end_dt_2);


        String actionGubun = Util.nullToString((String) requestMap.get("actionGubun"));
        String sName = "";

        try {
            if (locale.equals("ko")) {
                sName = "NAME";
            } else {
                sName = "ENAME";
            }
        } catch (Exception e) {
            sName = "NAME";
        }

        StringBuffer sbSql = new StringBuffer();

        // The first column is the literal '합계' rather than a carrier name, so the single row fits
        // under the same six-column layout as the detail rows.
        sbSql.append("\n\tSELECT '합계' as TOT,                                                                              \t\t\t\t\t\t\t\t ");
        // The order and return counts and NOT_RETURN are summed across carriers; the inner query
        // has already applied NVL, so a carrier without returns adds 0 rather than turning the sum
        // NULL.
        sbSql.append("\n\tSUM(CNT_ORDER) as CNT_ORDER ,                                                                            ");
        sbSql.append("\n\tSUM(CNT_RETURN) as CNT_RETURN,                                                                        \t");
        // AVG skips the NULL day figure of carriers without returns and gives every other carrier
        // equal weight, however many returns it has.
        sbSql.append("\n\tAVG(AVG_RETURNDAY)  AS AVG_RETURNDAY,                                                                                  ");
        // This averages the per-carrier percentages instead of dividing total returns by total
        // orders. With 100 orders and 10 returns (10.0) and 10 orders and 5 returns (50.0), it
        // gives 30.0, while 15/110 would give 13.6.
        sbSql.append("\n\tAVG(ROUND(CNT_RETURN/CNT_ORDER * 100, 1))  AS AVG_RETURN,                                                                             ");
        sbSql.append("\n\tSUM ((CNT_ORDER - CNT_RETURN)) AS NOT_RETURN                                                                                 ");
        sbSql.append("\n\tFROM  (                                                                                ");
        // From here to the closing parenthesis is a copy of the Statistics_month query, so a
        // change to one has to be made to the other for the totals to keep matching the detail
        // rows.
        sbSql.append("\n\tSELECT A.CARRIER_DESC ,                                                                                  ");
        sbSql.append("\n\t       CNT_ORDER ,                                                                                       ");
        sbSql.append("\n\t       NVL(CNT_RETURN, 0) AS CNT_RETURN ,                                                                ");
        // This alias does not appear in Statistics_month; here it is needed because the outer AVG
        // refers to the column by the name AVG_RETURNDAY.
        sbSql.append("\n\t       to_number(AVG_RETURNDAY) AS AVG_RETURNDAY ,                                                                                   ");
        sbSql.append("\n\t      ROUND(NVL(CNT_RETURN, 0)/CNT_ORDER * 100, 1) AS AVG_RETURN,                                        ");
        sbSql.append("\n\t      (CNT_ORDER - NVL(CNT_RETURN, 0)) AS NOT_RETURN                                                     ");
        sbSql.append("\n\tFROM                                                                                                     ");
        sbSql.append("\n\t    (SELECT CARRIER_DESC,                                                                                ");
        sbSql.append("\n\t            COUNT(*) AS CNT_ORDER                                                                        ");
        sbSql.append("\n\t     FROM RP_ORDER_LIST A, RP_CARRIER_CODE B                                                             ");
        sbSql.append("\n\t     WHERE A.DEALER_CD = B.DEALER_CD(+)                                                                  ");
        sbSql.append("\n\t       AND A.CDATE  BETWEEN '"+start_dt+"' AND '"+end_dt_1+"'                                                               ");
        sbSql.append("\n\t     GROUP BY CARRIER_DESC) A,                                                                           ");
        sbSql.append("\n\t    (SELECT C.CARRIER_DESC,                                                                              ");
        sbSql.append("\n\t            COUNT(*) AS CNT_RETURN,                                                                      ");
        sbSql.append("\n\t            ROUND(AVG(TO_DATE(B.CDATE, 'YYYYMMDD') - TO_DATE(A.CDATE, 'YYYYMMDD')),2) AS AVG_RETURNDAY   ");
        sbSql.append("\n\t     FROM RP_ORDER_LIST A, RP_WH_LIST  B, RP_CARRIER_CODE C                                              ");
        sbSql.append("\n\t     WHERE A.CDATE  BETWEEN '"+start_dt+"' AND '"+end_dt_1+"'                                                              ");
        sbSql.append("\n\t       AND B.CDATE BETWEEN '"+start_dt+"' AND '"+end_dt_2+"'                                          ");
        sbSql.append("\n\t       AND A.DEALER_CD =B.DEALER_CD                                                                      ");
        sbSql.append("\n\t       AND A.CLAIM_NO =B.CLAIM_NO                                                                        ");
        sbSql.append("\n\t       AND A.DEALER_CD = C.DEALER_CD(+)                                                                  ");
        sbSql.append("\n\t    GROUP BY C.CARRIER_DESC ) B                                                                          ");
        sbSql.append("\n\tWHERE A.CARRIER_DESC= B.CARRIER_DESC(+)                                                                  ");
        sbSql.append("\n\t  AND A.CARRIER_DESC IS NOT NULL                                                                         ");
        // The inner ORDER BY does not change the aggregates above; it only comes along with the
        // copied query.
        sbSql.append("\n\tORDER BY DECODE (CARRIER_DESC , 'PS','1','TS','2' ,'P-ASC','3','ESC','4','센터', '5','코너')             ");
        sbSql.append("\n\t)          \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t ");



        String args[] = null;

        // Aggregates without GROUP BY always return exactly one row, even when no carrier
        // qualifies, in which case the sums and averages are NULL.
        resultList = DAOSupport.executeQuery("java:/jdbc/rpmsDS",sbSql.toString(),6,args);

        return resultList;
    }


    /**
     * Returns the stored monthly rows of RP_STATISTICS_RETURN for the year of y_month; the figures
     * are read as stored, not computed from orders.
     */
    public List Statistics_total(CommonVO cvo) throws DAOBaseException {
        Map formMap = (Map) cvo.getValue("formMap");
        Locale locale = (Locale) cvo.getValue("org.apache.struts.action.LOCALE");
        List resultList = null;

        requestMap = (Map) cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
        UserInfo userinfo = (UserInfo) cvo.getValue("user_info");
        String y_month = Util.nullToString((String) requestMap.get("y_month")).trim().replaceAll("[^0-9]", "");

        // Unlike the month-window methods, this substring is not inside a try, so a y_month with
        // fewer than four digits throws StringIndexOutOfBoundsException out to the caller. Extra
        // digits beyond the first four are ignored.
        String y_year = y_month.substring(0, 4);


        String actionGubun = Util.nullToString((String) requestMap.get("actionGubun"));
        String sName = "";

        try {
            if (locale.equals("ko")) {
                sName = "NAME";
            } else {
                sName = "ENAME";
            }
        } catch (Exception e) {
            sName = "NAME";
        }

        StringBuffer sbSql = new StringBuffer();

        sbSql.append("\n   SELECT Y_MONTH, \t\t\t\t\t\t");
        sbSql.append("\n         ORDER_CNT,                             ");
        sbSql.append("\n         RETURN_CNT,                            ");
        sbSql.append("\n         RETURN_DAY,                            ");
        sbSql.append("\n         RETURN_AVG,                            ");
        sbSql.append("\n         NOT_RETURN                             ");
        sbSql.append("\n   FROM RP_STATISTICS_RETURN                    ");
        // Matches every row whose first four Y_MONTH characters equal the year, so each month of
        // that year stored in the table is returned.
        sbSql.append("\n   WHERE substr(Y_MONTH,1,4) ='"+y_year+"'                  ");
        // Ascending text order of Y_MONTH matches calendar order while every value has the same
        // YYYYMM width.
        sbSql.append("\n   ORDER BY Y_MONTH                             ");



        String args[] = null;
        // 6 matches the six selected columns Y_MONTH through NOT_RETURN.
        resultList = DAOSupport.executeQuery("java:/jdbc/rpmsDS",sbSql.toString(),6,args);

        return resultList;
    }


    /**
     * Collapses the yearly rows of Statistics_total into one summary row led by a fixed label,
     * with the same six-column layout.
     */
    public List total_Statistics_total(CommonVO cvo) throws DAOBaseException {
        Map formMap = (Map) cvo.getValue("formMap");
        Locale locale = (Locale) cvo.getValue("org.apache.struts.action.LOCALE");
        List resultList = null;

        requestMap = (Map) cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
        UserInfo userinfo = (UserInfo) cvo.getValue("user_info");
        String y_month = Util.nullToString((String) requestMap.get("y_month")).trim().replaceAll("[^0-9]", "");

        // As in Statistics_total, a y_month shorter than four digits throws here, outside any try.
        String y_year = y_month.substring(0, 4);


        String actionGubun = Util.nullToString((String) requestMap.get("actionGubun"));
        String sName = "";

        try {
            if (locale.equals("ko")) {
                sName = "NAME";
            } else {
                sName = "ENAME";
            }
        } catch (Exception e) {
            sName = "NAME";
        }

        StringBuffer sbSql = new StringBuffer();

        sbSql.append("\n   SELECT '합계' as TOT,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
        // Counts are summed over all months of the year, and NOT_RETURN is summed the same way.
        sbSql.append("\n   \tSUM(ORDER_CNT) as ORDER_CNT,  \t\t\t\t\t\t\t\t\t\t");
        sbSql.append("\n   \tSUM(RETURN_CNT)  AS RETURN_CNT,  \t\t\t\t\t\t\t\t\t");
        // Plain average of the monthly values, so each month has equal weight: months with 4 and 8
        // days give 6.00 whatever their return counts.
        sbSql.append("\n   \tROUND(AVG(RETURN_DAY),2)  AS RETURN_DAY,     \t\t\t\t\t");
        // The yearly rate is also an unweighted mean of the stored monthly rates, rounded to two
        // places, not total returns over total orders.
        sbSql.append("\n   \tROUND(AVG (RETURN_AVG),2) AS RETURN_AVG,  \t\t\t\t\t\t");
        sbSql.append("\n  \tSUM (NOT_RETURN) AS NOT_RETURN\t\t\t\t\t\t\t\t\t");
        sbSql.append("\n   \tFROM  ( \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
        sbSql.append("\n   \t\tSELECT Y_MONTH, \t\t\t\t\t\t");
        sbSql.append("\n        \t\t ORDER_CNT,                             ");
        sbSql.append("\n        \t\t RETURN_CNT,                            ");
        sbSql.append("\n         \t\t RETURN_DAY,                            ");
        sbSql.append("\n         \t\t RETURN_AVG,                            ");
        sbSql.append("\n         \t\t NOT_RETURN                             ");
        sbSql.append("\n   \t\tFROM RP_STATISTICS_RETURN                    ");
        sbSql.append("\n   \t\tWHERE substr(Y_MONTH,1,4) ='"+y_year+"'                  ");
        // Sorting inside the aggregated subquery has no effect on the single result row.
        sbSql.append("\n   \t\tORDER BY Y_MONTH                             ");
        sbSql.append("\n   \t\t)                     \t\t\t\t\t\t\t\t\t\t\t ");

        String args[] = null;
        // 6 counts TOT plus the five aggregates.
        resultList = DAOSupport.executeQuery("java:/jdbc/rpmsDS",sbSql.toString(),6,args);

        return resultList;
    }


    /**
     * Returns the stored monthly forwarding and returned counts and rates from
     * RP_STATISTICS_INSPECT for the year of y_month, each labelled Official or Non-official.
     */
    public List Statistics_inspect_total(CommonVO cvo) throws DAOBaseException {
        Map formMap = (Map) cvo.getValue("formMap");
        Locale locale = (Locale) cvo.getValue("org.apache.struts.action.LOCALE");
        List resultList = null;

        requestMap = (Map) cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
        UserInfo userinfo = (UserInfo) cvo.getValue("user_info");
        String y_month = Util.nullToString((String) requestMap.get("y_month")).trim().replaceAll("[^0-9]", "");

        // Not protected by a try: a y_month with fewer than four digits throws
        // StringIndexOutOfBoundsException to the caller.
        String y_year = y_month.substring(0, 4);


        String actionGubun = Util.nullToString((String) requestMap.get("actionGubun"));
        String sName = "";

        try {
            if (locale.equals("ko")) {
                sName = "NAME";
            } else {
                sName = "ENAME";
            }
        } catch (Exception e) {
            sName = "NAME";
        }

        StringBuffer sbSql = new StringBuffer();

        sbSql.append("\n SELECT CASE WHEN                                                       ");
        // The cutoff is computed from the database clock at run time. If the current month is
        // month N, month N-4 and earlier are Official and N-3 through N are Non-official, so the
        // same year can be labelled differently on a later run.
        sbSql.append("\n \t\tY_MONTH <= TO_CHAR(ADD_MONTHS(SYSDATE , -4), 'YYYYMM')  ");
        sbSql.append("\n \t\tTHEN 'Official'                                         ");
        sbSql.append("\n \t\tELSE 'Non-official' END AS FLAG                         ");
        sbSql.append("\n \t\t, Y_MONTH, FORWARDING, RETURNED, RATE                   ");
        sbSql.append("\n \t\tFROM RP_STATISTICS_INSPECT                              ");
        // The year filter compares the first four characters of Y_MONTH as text, the same way as
        // the return statistics.
        sbSql.append("\n   WHERE SUBSTR(Y_MONTH,1,4) ='"+y_year+"'                  ");
        sbSql.append("\n ORDER BY  Y_MONTH                                                      ");


        String args[] = null;

        // 5 matches FLAG, Y_MONTH, FORWARDING, RETURNED and RATE.
        resultList = DAOSupport.executeQuery("java:/jdbc/rpmsDS",sbSql.toString(),5,args);

        return resultList;
    }

    /**
     * One summary row over the same yearly RP_STATISTICS_INSPECT rows that
     * Statistics_inspect_total lists.
     */
    public List total_Statistics_inspect_total(CommonVO cvo) throws DAOBaseException {
        Map formMap = (Map) cvo.getValue("formMap");
        Locale locale = (Locale) cvo.getValue("org.apache.struts.action.LOCALE");
        List resultList = null;

        requestMap = (Map) cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
        UserInfo userinfo = (UserInfo) cvo.getValue("user_info");
        String y_month = Util.nullToString((String) requestMap.get("y_month")).trim().replaceAll("[^0-9]", "");

        String y_year = y_month.substring(0, 4);


        String actionGubun = Util.nullToString((String) requestMap.get("actionGubun"));
        String sName = "";

        try {
            if (locale.equals("ko")) {
                sName = "NAME";
            } else {
                sName = "ENAME";
            }
        } catch (Exception e) {
            sName = "NAME";
        }

        StringBuffer sbSql = new StringBuffer();

        sbSql.append("\n SELECT '합계' as TOT,                                                    \t\t\t\t\t \t\t\t\t ");
        // The outer select never reads FLAG, so Official and Non-official months are summed
        // together into one total.
        sbSql.append("\n      SUM(FORWARDING) as FORWARDING  ,                                                        ");
        sbSql.append("\n      SUM(RETURNED) as RETURNED  ,                                                \t\t\t\t ");
        // RATE is the mean of the monthly rates rounded to two places, each month weighted
        // equally, not RETURNED divided by FORWARDING.
        sbSql.append("\n      ROUND(AVG(RATE),2) as RATE     FROM  (                                                    ");
        sbSql.append("\n SELECT CASE WHEN                                                       ");
        sbSql.append("\n \t\tY_MONTH <= TO_CHAR(ADD_MONTHS(SYSDATE , -4), 'YYYYMM')  ");
        sbSql.append("\n \t\tTHEN 'Official'                                         ");
        sbSql.append("\n \t\tELSE 'Non-official' END AS FLAG                         ");
        sbSql.append("\n \t\t, Y_MONTH, FORWARDING, RETURNED, RATE                   ");
        sbSql.append("\n \t\tFROM RP_STATISTICS_INSPECT                              ");
        sbSql.append("\n   WHERE SUBSTR(Y_MONTH,1,4) ='"+y_year+"'                  ");
        sbSql.append("\n ORDER BY  Y_MONTH       )                                               ");


        String args[] = null;

        // 4 matches TOT, FORWARDING, RETURNED and RATE.
        resultList = DAOSupport.executeQuery("java:/jdbc/rpmsDS",sbSql.toString(),4,args);

        return resultList;
    }


    /**
     * Same shape and Official/Non-official rule as Statistics_inspect_total, but reads
     * RP_STATISTICS_INSPECT_OV.
     */
    public List Statistics_inspect_ov_total(CommonVO cvo) throws DAOBaseException {
        Map formMap = (Map) cvo.getValue("formMap");
        Locale locale = (Locale) cvo.getValue("org.apache.struts.action.LOCALE");
        List resultList = null;

        requestMap = (Map) cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
        UserInfo userinfo = (UserInfo) cvo.getValue("user_info");
        String y_month = Util.nullToString((String) requestMap.get("y_month")).trim().replaceAll("[^0-9]", "");

        String y_year = y_month.substring(0, 4);


        String actionGubun = Util.nullToString((String) requestMap.get("actionGubun"));
        String sName = "";

        try {
            if (locale.equals("ko")) {
                sName = "NAME";
            } else {
                sName = "ENAME";
            }
        } catch (Exception e) {
            sName = "NAME";
        }

        StringBuffer sbSql = new StringBuffer();

        sbSql.append("\n SELECT CASE WHEN                                                       ");
        // The four-month cutoff is the same as in the non-OV query, so both reports switch a month
        // to Official at the same time.
        sbSql.append("\n \t\tY_MONTH <= TO_CHAR(ADD_MONTHS(SYSDATE , -4), 'YYYYMM')  ");
        sbSql.append("\n \t\tTHEN 'Official'                                         ");
        sbSql.append("\n \t\tELSE 'Non-official' END AS FLAG                         ");
        sbSql.append("\n \t\t, Y_MONTH, FORWARDING, RETURNED, RATE                   ");
        sbSql.append("\n \t\tFROM RP_STATISTICS_INSPECT_OV                              ");
        sbSql.append("\n   WHERE SUBSTR(Y_MONTH,1,4) ='"+y_year+"'                  ");
        sbSql.append("\n ORDER BY  Y_MONTH                                                      ");


        String args[] = null;
        // 5 columns, in the same order as Statistics_inspect_total.
        resultList = DAOSupport.executeQuery("java:/jdbc/rpmsDS",sbSql.toString(),5,args);

        return resultList;
    }

    /**
     * Summary row for the RP_STATISTICS_INSPECT_OV rows, built the same way as
     * total_Statistics_inspect_total.
     */
    public List total_Statistics_inspect_ov_total(CommonVO cvo) throws DAOBaseException {
        Map formMap = (Map) cvo.getValue("formMap");
        Locale locale = (Locale) cvo.getValue("org.apache.struts.action.LOCALE");
        List resultList = null;

        requestMap = (Map) cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
        UserInfo userinfo = (UserInfo) cvo.getValue("user_info");
        String y_month = Util.nullToString((String) requestMap.get("y_month")).trim().replaceAll("[^0-9]", "");

        // As in the other yearly methods, a y_month shorter than four digits throws here.
        String y_year = y_month.substring(0, 4);


        String actionGubun = Util.nullToString((String) requestMap.get("actionGubun"));
        String sName = "";

        try {
            if (locale.equals("ko")) {
                sName = "NAME";
            } else {
                sName = "ENAME";
            }
        } catch (Exception e) {
            sName = "NAME";
        }

        StringBuffer sbSql = new StringBuffer();

        sbSql.append("\n SELECT '합계' as TOT,                                                    \t\t\t\t\t \t\t\t\t ");
        sbSql.append("\n      SUM(FORWARDING) as FORWARDING  ,                                                        ");
        sbSql.append("\n      SUM(RETURNED) as RETURNED  ,                                                \t\t\t\t ");
        // Same unweighted mean of monthly rates as the non-OV total.
        sbSql.append("\n      ROUND(AVG(RATE),2) as RATE     FROM  (                                                    ");
        sbSql.append("\n SELECT CASE WHEN                                                       ");
        sbSql.append("\n \t\tY_MONTH <= TO_CHAR(ADD_MONTHS(SYSDATE , -4), 'YYYYMM')  ");
        sbSql.append("\n \t\tTHEN 'Official'                                         ");
        sbSql.append("\n \t\tELSE 'Non-official' END AS FLAG                         ");
        sbSql.append("\n \t\t, Y_MONTH, FORWARDING, RETURNED, RATE                   ");
        sbSql.append("\n \t\tFROM RP_STATISTICS_INSPECT_OV                              ");
        sbSql.append("\n   WHERE SUBSTR(Y_MONTH,1,4) ='"+y_year+"'                  ");
        sbSql.append("\n ORDER BY  Y_MONTH    )                                                  ");


        String args[] = null;

        // 4 matches TOT, FORWARDING, RETURNED and RATE.
        resultList = DAOSupport.executeQuery("java:/jdbc/rpmsDS",sbSql.toString(),4,args);

        return resultList;
    }



    /**
     * Returns one row per destination for the month: code, name, forwarded count and returned
     * count, where returns come from result records dated up to three months after the month ends.
     */
    public List Statistics_inspect_supplier(CommonVO cvo) throws DAOBaseException {
        Map formMap = (Map) cvo.getValue("formMap");
        Locale locale = (Locale) cvo.getValue("org.apache.struts.action.LOCALE");
        List resultList = null;

        requestMap = (Map) cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
        UserInfo userinfo = (UserInfo) cvo.getValue("user_info");
        String y_month = Util.nullToString((String) requestMap.get("y_month")).trim().replaceAll("[^0-9]", "");


        // Forwarding is counted for this single month, from start_dt to end_dt_1.
        String start_dt = y_month + "01";

        String end_dt_1 = "";
        String end_dt_2 = "";
        String y_year = "";

        try{
            end_dt_1 = Common.lastDayOfMonth(start_dt);
            // Adding three months and taking the last day gives a result window of four calendar
            // months that starts with the forwarding month, so results recorded a few months after
            // forwarding still count.
            end_dt_2 =Common.lastDayOfMonth(Common.addMonths(start_dt,+3));
            y_year = y_month.substring(0, 4);
        }catch(Exception e){
            // As in Statistics_month, a failure here is only printed and the query runs with the
            // bounds set so far.
            e.printStackTrace();
        }


        String actionGubun = Util.nullToString((String) requestMap.get("actionGubun"));
        String sName = "";

        try {
            if (locale.equals("ko")) {
                sName = "NAME";
            } else {
                sName = "ENAME";
            }
        } catch (Exception e) {
            sName = "NAME";
        }

        StringBuffer sbSql = new StringBuffer();

        // The outer select pairs the forwarded counts per destination (A) with the returned counts
        // (B); NVL gives 0 for destinations with no returns.
        sbSql.append("\n  SELECT A.DEST_A, A.DEST_NM, A.FORWARDING , NVL(B.RETURNED, 0) AS RETURNED  FROM    ");
        // This grouping adds up the counts from the two forwarding branches below for each
        // destination code and name.
        sbSql.append("\n  (SELECT DEST_A, DEST_NM, SUM(FORWARDING) AS FORWARDING FROM                        ");
        // First branch: arrival records in the month whose current position is TRA and whose
        // destination is present.
        sbSql.append("\n     (SELECT A.DESTINATION AS DEST_A, B.DEST_NM, COUNT(*) AS FORWARDING              ");
        sbSql.append("\n      FROM  RP_ARRIVE_MASTER A, RP_DESTINATION B                                     ");
        sbSql.append("\n      WHERE A.ARRIVE_DT BETWEEN '"+start_dt+"'   AND '"+end_dt_1+"'                           ");
        sbSql.append("\n        AND CUR_POS ='TRA'                                                           ");
        sbSql.append("\n        AND A.DESTINATION IS NOT NULL                                                ");
        // Destinations whose code starts with DQFI are left out of forwarding; the returned side
        // applies the same filter, so those codes never appear in either column.
        sbSql.append("\n        AND A.DESTINATION NOT LIKE 'DQFI%'                                           ");
        // The (+) keeps arrivals whose destination code has no RP_DESTINATION row, so they are
        // counted with a NULL name. The returned side joins without (+), so such destinations
        // always show 0 returned.
        sbSql.append("\n        AND A.DESTINATION= B.DEST_CD(+)                                              ");
        sbSql.append("\n      GROUP BY A.DESTINATION,  B.DEST_NM                                             ");
        // UNION ALL: every row from the arrival branch and the status-change branch is kept and
        // added by the outer SUM, even when destination, name and count are equal.
        sbSql.append("\n      UNION ALL                                                                      ");
        // Second branch: status changes to TRA within the month, counted against the part header's
        // DEST_2 instead of the arrival destination and dated by UPDATE_DT.
        sbSql.append("\n      SELECT B.DEST_2 AS DEST_A, C.DEST_NM, COUNT(*) AS FORWARDING                   ");
        sbSql.append("\n      FROM RP_STATUS_CHANGE A, RP_PART_HEADER B, RP_DESTINATION C                    ");
        sbSql.append("\n      WHERE A.TAG_NO = B.TAG_NO                                                      ");
        sbSql.append("\n        AND B.DEST_2= C.DEST_CD(+)                                                   ");
        sbSql.append("\n        AND B.DEST_2 IS NOT NULL                                                     ");
        sbSql.append("\n        AND UPDATE_DT BETWEEN '"+start_dt+"'   AND '"+end_dt_1+"'                               ");
        sbSql.append("\n        AND AFTER_STATUS = 'TRA'                                                     ");
        sbSql.append("\n      GROUP BY B.DEST_2, C.DEST_NM )                                                 ");
        // Regrouping merges the two branches. A destination with 12 arrival rows and 3
        // status-change rows ends up with FORWARDING 12 + 3 = 15.
        sbSql.append("\n   GROUP BY DEST_A, DEST_NM                                                          ");
        sbSql.append("\n  ) A,                                                                               ");
        // First returned branch: arrivals in the same month whose destination is of kind S and
        // that have a result record flagged SUP.
        sbSql.append("\n  (SELECT  A.DESTINATION AS DEST_B, COUNT(*) AS RETURNED                             ");
        sbSql.append("\n   FROM RP_ARRIVE_MASTER A, RP_RESULT C, RP_DESTINATION D                            ");
        sbSql.append("\n   WHERE A.ARRIVE_DT BETWEEN  '"+start_dt+"'   AND '"+end_dt_1+"'                              ");
        sbSql.append("\n     AND CUR_POS ='TRA'                                                              ");
        sbSql.append("\n     AND A.DESTINATION IS NOT NULL                                                   ");
        sbSql.append("\n     AND A.DESTINATION NOT LIKE 'DQFI%'                                              ");
        // Joining on the tag counts one row per matching result record, so a tag with two SUP
        // results adds 2 to RETURNED.
        sbSql.append("\n     AND A.TAG_NO= C.TAG_NO                                                          ");
        sbSql.append("\n     AND C.AN_FLAG =  'SUP'                                                          ");
        sbSql.append("\n     AND D.DEST_KIND = 'S'                                                           ");
        sbSql.append("\n     AND A.DESTINATION =D.DEST_CD                                                    ");
        // The result date uses the four-month window ending at end_dt_2, while the arrival date
        // stays limited to the month.
        sbSql.append("\n     AND C.CDATE  BETWEEN  '"+start_dt+"' AND '"+end_dt_2+"'                                ");
        sbSql.append("\n   GROUP BY  A.DESTINATION                                                           ");
        // The two branches filter on opposite DEST_KIND conditions, so UNION merges their rows.
        // UNION also removes duplicate rows, which differs from the UNION ALL used for forwarding.
        sbSql.append("\n   UNION                                                                             ");
        sbSql.append("\n   SELECT A.DESTINATION AS DEST_B, COUNT(*) AS RETURNED                              ");
        sbSql.append("\n   FROM RP_ARRIVE_MASTER A, RP_RESULT C, RP_DESTINATION D                            ");
        sbSql.append("\n   WHERE A.ARRIVE_DT BETWEEN  '"+start_dt+"'   AND '"+end_dt_1+"'                              ");
        sbSql.append("\n     AND CUR_POS ='TRA'                                                              ");
        sbSql.append("\n     AND A.DESTINATION IS NOT NULL                                                   ");
        sbSql.append("\n     AND A.DESTINATION NOT LIKE 'DQFI%'                                              ");
        sbSql.append("\n     AND A.TAG_NO= C.TAG_NO                                                          ");
        // For destinations not of kind S, results flagged RSM1, RSM2 or RSM3 count as returns; a
        // tag with results under two of these flags counts twice.
        sbSql.append("\n     AND C.AN_FLAG IN ( 'RSM1', 'RSM2','RSM3')                                       ");
        sbSql.append("\n     AND D.DEST_KIND <> 'S'                                                          ");
        sbSql.append("\n     AND A.DESTINATION =D.DEST_CD                                                    ");
        sbSql.append("\n     AND C.CDATE  BETWEEN  '"+start_dt+"' AND '"+end_dt_2+"'                                  ");
        sbSql.append("\n   GROUP BY A.DESTINATION                                                            ");
        sbSql.append("\n  ) B                                                                                ");
        // The outer join keeps every forwarding destination. Destinations that only appear on the
        // returned side are dropped, but each of them comes from the same arrival rows as the
        // first forwarding branch.
        sbSql.append("\n  WHERE A.DEST_A = B.DEST_B(+)                                                       ");
        // Rows come out in ascending destination-code order.
        sbSql.append("\n  ORDER BY DEST_A                                                                    ");




        String args[] = null;
        // 4 matches DEST_A, DEST_NM, FORWARDING and RETURNED.
        resultList = DAOSupport.executeQuery("java:/jdbc/rpmsDS",sbSql.toString(),4,args);

        return resultList;
    }

    /**
     * One summary row over the destination rows of Statistics_inspect_supplier, with the same
     * month and four-month result window.
     */
    public List total_Statistics_inspect_supplier(CommonVO cvo) throws DAOBaseException {
        Map formMap = (Map) cvo.getValue("formMap");
        Locale locale = (Locale) cvo.getValue("org.apache.struts.action.LOCALE");
        List resultList = null;

        requestMap = (Map) cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
        UserInfo userinfo = (UserInfo) cvo.getValue("user_info");
        String y_month = Util.nullToString((String) requestMap.get("y_month")).trim().replaceAll("[^0-9]", "");


        String start_dt = y_month + "01";

        String end_dt_1 = "";
        String end_dt_2 = "";
        String y_year = "";

        try{
            end_dt_1 = Common.lastDayOfMonth(start_dt);
            // Same three-month extension as the detail method, so both use identical result
            // windows.
            end_dt_2 =Common.lastDayOfMonth(Common.addMonths(start_dt,+3));
            y_year = y_month.substring(0, 4);
        }catch(Exception e){
            e.printStackTrace();
        }


        String actionGubun = Util.nullToString((String) requestMap.get("actionGubun"));
        String sName = "";

        try {
            if (locale.equals("ko")) {
                sName = "NAME";
            } else {
                sName = "ENAME";
            }
        } catch (Exception e) {
            sName = "NAME";
        }

        StringBuffer sbSql = new StringBuffer();

        // This first fragment has no leading newline, which is harmless because it opens the
        // statement.
        sbSql.append("SELECT '합계' as TOT,     \t\t\t\t\t\t\t\t ");
        sbSql.append("\n  SUM(FORWARDING) as FORWARDING  ,    ");
        // RETURNED is summed after the inner NVL, so destinations without returns add 0 rather
        // than making the sum NULL.
        sbSql.append("\n  SUM(RETURNED) as RETURNED    \t\t\t ");
        sbSql.append("\n  FROM  (  \t\t\t\t\t\t\t\t\t\t\t\t     ");
        // From here to the closing parenthesis is a copy of the Statistics_inspect_supplier query;
        // keep both in step so the total equals the sum of the detail rows.
        sbSql.append("\n  SELECT A.DEST_A, A.DEST_NM, A.FORWARDING , NVL(B.RETURNED, 0) AS RETURNED  FROM    ");
        sbSql.append("\n  (SELECT DEST_A, DEST_NM, SUM(FORWARDING) AS FORWARDING FROM                        ");
        sbSql.append("\n     (SELECT A.DESTINATION AS DEST_A, B.DEST_NM, COUNT(*) AS FORWARDING              ");
        sbSql.append("\n      FROM  RP_ARRIVE_MASTER A, RP_DESTINATION B                                     ");
        sbSql.append("\n      WHERE A.ARRIVE_DT BETWEEN '"+start_dt+"'   AND '"+end_dt_1+"'                           ");
        sbSql.append("\n        AND CUR_POS ='TRA'                                                           ");
        sbSql.append("\n        AND A.DESTINATION IS NOT NULL                                                ");
        sbSql.append("\n        AND A.DESTINATION NOT LIKE 'DQFI%'                                           ");
        sbSql.append("\n        AND A.DESTINATION= B.DEST_CD(+)                                              ");
        sbSql.append("\n      GROUP BY A.DESTINATION,  B.DEST_NM                                             ");
        sbSql.append("\n      UNION ALL                                                                      ");
        sbSql.append("\n      SELECT B.DEST_2 AS DEST_A, C.DEST_NM, COUNT(*) AS FORWARDING                   ");
        sbSql.append("\n      FROM RP_STATUS_CHANGE A, RP_PART_HEADER B, RP_DESTINATION C                    ");
        sbSql.append("\n      WHERE A.TAG_NO = B.TAG_NO                                                      ");
        sbSql.append("\n        AND B.DEST_2= C.DEST_CD(+)                                                   ");
        sbSql.append("\n        AND B.DEST_2 IS NOT NULL                                                     ");
        sbSql.append("\n        AND UPDATE_DT BETWEEN '"+start_dt+"'   AND '"+end_dt_1+"'                               ");
        sbSql.append("\n        AND AFTER_STATUS = 'TRA'                                                     ");
        sbSql.append("\n      GROUP BY B.DEST_2, C.DEST_NM )                                                 ");
        sbSql.append("\n   GROUP BY DEST_A, DEST_NM                                                          ");
        sbSql.append("\n  ) A,                                                                               ");
        sbSql.append("\n  (SELECT  A.DESTINATION AS DEST_B, COUNT(*) AS RETURNED                             ");
        sbSql.append("\n   FROM RP_ARRIVE_MASTER A, RP_RESULT C, RP_DESTINATION D                            ");
        sbSql.append("\n   WHERE A.ARRIVE_DT BETWEEN  '"+start_dt+"'   AND '"+end_dt_1+"'                              ");
        sbSql.append("\n     AND CUR_POS ='TRA'                                                              ");
        sbSql.append("\n     AND A.DESTINATION IS NOT NULL                                                   ");
        sbSql.append("\n     AND A.DESTINATION NOT LIKE 'DQFI%'                                              ");
        sbSql.append("\n     AND A.TAG_NO= C.TAG_NO                                                          ");
        sbSql.append("\n     AND C.AN_FLAG =  'SUP'                                                          ");
        sbSql.append("\n     AND D.DEST_KIND = 'S'                                                           ");
        sbSql.append("\n     AND A.DESTINATION =D.DEST_CD                                                    ");
        sbSql.append("\n     AND C.CDATE  BETWEEN  '"+start_dt+"' AND '"+end_dt_2+"'                                ");
        sbSql.append("\n   GROUP BY  A.DESTINATION                                                           ");
        sbSql.append("\n   UNION                                                                             ");
        sbSql.append("\n   SELECT A.DESTINATION AS DEST_B, COUNT(*) AS RETURNED                              ");
        sbSql.append("\n   FROM RP_ARRIVE_MASTER A, RP_RESULT C, RP_DESTINATION D                            ");
        sbSql.append("\n   WHERE A.ARRIVE_DT BETWEEN  '"+start_dt+"'   AND '"+end_dt_1+"'                              ");
        sbSql.append("\n     AND CUR_POS ='TRA'                                                              ");
        sbSql.append("\n     AND A.DESTINATION IS NOT NULL                                                   ");
        sbSql.append("\n     AND A.DESTINATION NOT LIKE 'DQFI%'                                              ");
        sbSql.append("\n     AND A.TAG_NO= C.TAG_NO                                                          ");
        sbSql.append("\n     AND C.AN_FLAG IN ( 'RSM1', 'RSM2','RSM3')                                       ");
        sbSql.append("\n     AND D.DEST_KIND <> 'S'                                                          ");
        sbSql.append("\n     AND A.DESTINATION =D.DEST_CD                                                    ");
        sbSql.append("\n     AND C.CDATE  BETWEEN  '"+start_dt+"' AND '"+end_dt_2+"'                                  ");
        sbSql.append("\n   GROUP BY A.DESTINATION                                                            ");
        sbSql.append("\n  ) B                                                                                ");
        sbSql.append("\n  WHERE A.DEST_A = B.DEST_B(+)                                                       ");
        // The inner ORDER BY does not affect the two sums.
        sbSql.append("\n  ORDER BY DEST_A         )                                                           ");
        String args[] = null;
        // 3 matches TOT, FORWARDING and RETURNED.
        resultList = DAOSupport.executeQuery("java:/jdbc/rpmsDS",sbSql.toString(),3,args);

        return resultList;
    }

    /**
     * Per-destination forwarded and returned counts like Statistics_inspect_supplier, but read
     * from RP_ARRIVE_OV_MASTER with a single forwarding source and only SUP results.
     */
    public List Statistics_inspect_ov_supplier(CommonVO cvo) throws DAOBaseException {
        Map formMap = (Map) cvo.getValue("formMap");
        Locale locale = (Locale) cvo.getValue("org.apache.struts.action.LOCALE");
        List resultList = null;

        requestMap = (Map) cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
        UserInfo userinfo = (UserInfo) cvo.getValue("user_info");
        String y_month = Util.nullToString((String) requestMap.get("y_month")).trim().replaceAll("[^0-9]", "");


        String start_dt = y_month + "01";

        String end_dt_1 = "";
        String end_dt_2 = "";
        String y_year = "";

        try{
            end_dt_1 = Common.lastDayOfMonth(start_dt);
            // Uses the same four-month result window as the non-OV supplier report.
            end_dt_2 =Common.lastDayOfMonth(Common.addMonths(start_dt,+3));
            y_year = y_month.substring(0, 4);
        }catch(Exception e){
            e.printStackTrace();
        }


        String actionGubun = Util.nullToString((String) requestMap.get("actionGubun"));
        String sName = "";

        try {
            if (locale.equals("ko")) {
                sName = "NAME";
            } else {
                sName = "ENAME";
            }
        } catch (Exception e) {
            sName = "NAME";
        }

        StringBuffer sbSql = new StringBuffer();

        sbSql.append("\n  SELECT A.DEST_A, A.DEST_NM, A.FORWARDING , NVL(B.RETURNED, 0) AS RETURNED  FROM    ");
        sbSql.append("\n  (SELECT DEST_A, DEST_NM, SUM(FORWARDING) AS FORWARDING FROM                        ");
        sbSql.append("\n     (SELECT A.DESTINATION AS DEST_A, B.DEST_NM, COUNT(*) AS FORWARDING              ");
        // Forwarding comes only from RP_ARRIVE_OV_MASTER; there is no status-change branch here.
        sbSql.append("\n      FROM  RP_ARRIVE_OV_MASTER A, RP_DESTINATION B                                     ");
        sbSql.append("\n      WHERE A.ARRIVE_DT BETWEEN '"+start_dt+"'   AND '"+end_dt_1+"'                           ");
        sbSql.append("\n        AND CUR_POS ='TRA'                                                           ");
        sbSql.append("\n        AND A.DESTINATION IS NOT NULL                                                ");
        sbSql.append("\n        AND A.DESTINATION NOT LIKE 'DQFI%'                                           ");
        sbSql.append("\n        AND A.DESTINATION= B.DEST_CD(+)                                              ");
        sbSql.append("\n      GROUP BY A.DESTINATION,  B.DEST_NM                                             ");
        // With one branch, the inner query already has one row per destination and name, so the
        // outer SUM equals that row's count.
        sbSql.append("\n   ) GROUP BY DEST_A, DEST_NM                                                          ");
        sbSql.append("\n  ) A,                                                                               ");
        sbSql.append("\n  (SELECT  A.DESTINATION AS DEST_B, COUNT(*) AS RETURNED                             ");
        sbSql.append("\n   FROM RP_ARRIVE_OV_MASTER A, RP_RESULT C, RP_DESTINATION D                            ");
        sbSql.append("\n   WHERE A.ARRIVE_DT BETWEEN  '"+start_dt+"'   AND '"+end_dt_1+"'                              ");
        sbSql.append("\n     AND CUR_POS ='TRA'                                                              ");
        sbSql.append("\n     AND A.DESTINATION IS NOT NULL                                                   ");
        sbSql.append("\n     AND A.DESTINATION NOT LIKE 'DQFI%'                                              ");
        sbSql.append("\n     AND A.TAG_NO= C.TAG_NO                                                          ");
        // Only SUP results count, and only for destinations of kind O, so no RSM flags take part
        // in this report.
        sbSql.append("\n     AND C.AN_FLAG =  'SUP'                                                          ");
        sbSql.append("\n     AND D.DEST_KIND = 'O'                                                           ");
        sbSql.append("\n     AND A.DESTINATION =D.DEST_CD                                                    ");
        sbSql.append("\n     AND C.CDATE  BETWEEN  '"+start_dt+"' AND '"+end_dt_2+"'                                ");
        sbSql.append("\n   GROUP BY  A.DESTINATION                                                           ");
        sbSql.append("\n  ) B                                                                                ");
        sbSql.append("\n  WHERE A.DEST_A = B.DEST_B(+)                                                       ");
        // Ascending destination-code order, as in the non-OV report.
        sbSql.append("\n  ORDER BY DEST_A                                                                    ");

        String args[] = null;
        // 4 columns, the same layout as Statistics_inspect_supplier.
        resultList = DAOSupport.executeQuery("java:/jdbc/rpmsDS",sbSql.toString(),4,args);

        return resultList;
    }


    /**
     * One summary row over the rows of Statistics_inspect_ov_supplier.
     */
    public List total_Statistics_inspect_ov_supplier(CommonVO cvo) throws DAOBaseException {
        Map formMap = (Map) cvo.getValue("formMap");
        Locale locale = (Locale) cvo.getValue("org.apache.struts.action.LOCALE");
        List resultList = null;

        requestMap = (Map) cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
        UserInfo userinfo = (UserInfo) cvo.getValue("user_info");
        String y_month = Util.nullToString((String) requestMap.get("y_month")).trim().replaceAll("[^0-9]", "");
        // Same start bound derivation as every month-window method; only six-digit input yields a
        // valid first day.
        String start_dt = y_month + "01";

        String end_dt_1 = "";
        String end_dt_2 = "";
        String y_year = "";

        try{
            end_dt_1 = Common.lastDayOfMonth(start_dt);
            // The four-month result window matches the OV detail method.
            end_dt_2 =Common.lastDayOfMonth(Common.addMonths(start_dt,+3));
            y_year = y_month.substring(0, 4);
        }catch(Exception e){
            e.printStackTrace();
        }


        String actionGubun = Util.nullToString((String) requestMap.get("actionGubun"));
        String sName = "";

        try {
            if (locale.equals("ko")) {
                sName = "NAME";
            } else {
                sName = "ENAME";
            }
        } catch (Exception e) {
            sName = "NAME";
        }

        StringBuffer sbSql = new StringBuffer();

        sbSql.append("SELECT '합계' as TOT,     \t\t\t\t\t\t\t\t ");
        sbSql.append("\n  SUM(FORWARDING) as FORWARDING  ,    ");
        sbSql.append("\n  SUM(RETURNED) as RETURNED    \t\t\t ");
        sbSql.append("\n  FROM  (  \t\t\t\t\t\t\t\t\t\t\t\t     ");
        // From here on is a copy of the Statistics_inspect_ov_supplier query inside the aggregate.
        sbSql.append("\n  SELECT A.DEST_A, A.DEST_NM, A.FORWARDING , NVL(B.RETURNED, 0) AS RETURNED  FROM    ");
        sbSql.append("\n  (SELECT DEST_A, DEST_NM, SUM(FORWARDING) AS FORWARDING FROM                        ");
        sbSql.append("\n     (SELECT A.DESTINATION AS DEST_A, B.DEST_NM, COUNT(*) AS FORWARDING              ");
        sbSql.append("\n      FROM  RP_ARRIVE_OV_MASTER A, RP_DESTINATION B                                     ");
        sbSql.append("\n      WHERE A.ARRIVE_DT BETWEEN '"+start_dt+"'   AND '"+end_dt_1+"'                           ");
        sbSql.append("\n        AND CUR_POS ='TRA'                                                           ");
        sbSql.append("\n        AND A.DESTINATION IS NOT NULL                                                ");
        sbSql.append("\n        AND A.DESTINATION NOT LIKE 'DQFI%'                                           ");
        sbSql.append("\n        AND A.DESTINATION= B.DEST_CD(+)                                              ");
        sbSql.append("\n      GROUP BY A.DESTINATION,  B.DEST_NM                                             ");
        sbSql.append("\n   ) GROUP BY DEST_A, DEST_NM                                                          ");
        sbSql.append("\n  ) A,                                                                               ");
        sbSql.append("\n  (SELECT  A.DESTINATION AS DEST_B, COUNT(*) AS RETURNED                             ");
        sbSql.append("\n   FROM RP_ARRIVE_OV_MASTER A, RP_RESULT C, RP_DESTINATION D                            ");
        sbSql.append("\n   WHERE A.ARRIVE_DT BETWEEN  '"+start_dt+"'   AND '"+end_dt_1+"'                              ");
        sbSql.append("\n     AND CUR_POS ='TRA'                                                              ");
        sbSql.append("\n     AND A.DESTINATION IS NOT NULL                                                   ");
        sbSql.append("\n     AND A.DESTINATION NOT LIKE 'DQFI%'                                              ");
        sbSql.append("\n     AND A.TAG_NO= C.TAG_NO                                                          ");
        sbSql.append("\n     AND C.AN_FLAG =  'SUP'                                                          ");
        sbSql.append("\n     AND D.DEST_KIND = 'O'                                                           ");
        sbSql.append("\n     AND A.DESTINATION =D.DEST_CD                                                    ");
        sbSql.append("\n     AND C.CDATE  BETWEEN  '"+start_dt+"' AND '"+end_dt_2+"'                                ");
        sbSql.append("\n   GROUP BY  A.DESTINATION                                                           ");
        sbSql.append("\n  ) B                                                                                ");
        sbSql.append("\n  WHERE A.DEST_A = B.DEST_B(+)                                                       ");
        sbSql.append("\n  ORDER BY DEST_A    )                                                                ");
        String args[] = null;
        // 3 matches TOT, FORWARDING and RETURNED.
        resultList = DAOSupport.executeQuery("java:/jdbc/rpmsDS",sbSql.toString(),3,args);

        return resultList;
    }


    /**
     * Returns one row per order in the month with 27 columns of vehicle, part, repair, carrier,
     * dealer, user, status, destination, dates, elapsed days and two decoded analysis results for
     * export.
     */
    public List<ArrayList<String>> return_rowdata(CommonVO cvo) throws DAOBaseException{
        logger.info("\nStatisticsDAO ... return_rowdata "+"...... start ");

        List<ArrayList<String>> resultList = null;

        Map<String, Object> formMap = (Map<String, Object>) cvo.getValue("formMap");

        requestMap = (Map) cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
        UserInfo userinfo = (UserInfo) cvo.getValue("user_info");

        String actionGubun = Util.nullToString((String) requestMap.get("actionGubun"));

        // Same digit-only normalisation of y_month as the other methods.
        String strYearMonth = Util.nullToString((String) requestMap.get("y_month")).trim().replaceAll("[^0-9]", "");

        // 1. 오더일자 시작일 | 오더일자 종료일
        String strStartDate = strYearMonth + "01";
        // These bounds stay at their initial values if the date helpers throw; the query is still
        // built and run.
        String strEndDate1  = "";
        String strEndDate2  = "";

        String strYear = "";

        try {
            strEndDate1 = Common.lastDayOfMonth(strStartDate);
            // The warehouse window reaches three months past the order month, wider than the
            // one-month extension in Statistics_month, so these rows can show returns that the
            // carrier statistics do not count.
            strEndDate2 = Common.lastDayOfMonth(Common.addMonths(strStartDate, +3));
            strYear = strYearMonth.substring(0, 4);
        } catch (Exception ex) {
            // Only the exception message is logged, without the stack trace, and execution
            // continues.
            logger.error("Date Checking Error "+ex.getMessage());
        }

        StringBuffer sbSql = new StringBuffer();

        // The select list has 27 columns, the number passed to executeQuery; columns from
        // outer-joined tables are NULL for orders with no matching row.
        sbSql.append("\n SELECT A.TAG_NO                                                                                    ");
        sbSql.append("\n      , C.VIN                                                                                       ");
        sbSql.append("\n      , E.MODEL_NM                                                                                  ");
        sbSql.append("\n      , C.PFP_NO                                                                                    ");
        sbSql.append("\n      , F.PART_NM                                                                                   ");
        sbSql.append("\n      , D.CLAIM_DESC                                                                                ");
        sbSql.append("\n      , D.PFP_SYSTEM_NM                                                                             ");
        sbSql.append("\n      , D.REPAIR_DT                                                                                 ");
        sbSql.append("\n      , G.CARRIER_DESC                                                                              ");
        sbSql.append("\n      , C.DEALER_CD                                                                                 ");
        sbSql.append("\n      , G.DEALER_NM                                                                                 ");
        sbSql.append("\n      , C.CLAIM_NO                                                                                  ");
        sbSql.append("\n      , H.USER_NAME_KR                                                                              ");
        sbSql.append("\n      , H.GROUP_CODE                                                                                ");
        sbSql.append("\n      , I.POSITION                                                                                  ");
        sbSql.append("\n      , I.STATUS_DESC                                                                               ");
        sbSql.append("\n      , J.DEST_NM                                                                                   ");
        sbSql.append("\n      , A.CDATE                                                                                     ");
        // The first six characters give the YYYYMM month of the order date; the same is done for
        // the warehouse date two columns later, which is NULL when no warehouse row matched.
        sbSql.append("\n      , SUBSTR(A.CDATE, 1,6)                                                                        ");
        sbSql.append("\n      , B.CDATE                                                                                     ");
        sbSql.append("\n      , SUBSTR(B.CDATE, 1,6)                                                                        ");
        // GET_DURATION is a database function that is called here with the raw date strings.
        sbSql.append("\n      , GET_DURATION( A.CDATE, B.CDATE ) AS DAYS                                                    ");
        // The second call passes TO_DATE values instead of strings. There is no ELSE, so
        // OVER_MONTH is NULL unless the result exceeds 30.
        sbSql.append("\n      , CASE WHEN GET_DURATION( TO_DATE(A.CDATE, 'YYYYMMDD'), TO_DATE(B.CDATE, 'YYYYMMDD') ) > 30   ");
        sbSql.append("\n             THEN                                                                                   ");
        sbSql.append("\n                  'Over 30'                                                                         ");
        sbSql.append("\n        END AS OVER_MONTH                                                                           ");
        // Maps each of twelve result codes from the T/S record to a fixed Korean label. ELSE '*'
        // covers any other code and also orders with no T/S record, where K.AN_RESULT is NULL.
        sbSql.append("\n      , CASE WHEN K.AN_RESULT = 'SPC'                                                               ");
        sbSql.append("\n             THEN                                                                                   ");
        sbSql.append("\n                  '협력업체 설계과실'                                                                     ");
        sbSql.append("\n             WHEN K.AN_RESULT = 'SPP'                                                               ");
        sbSql.append("\n             THEN                                                                                   ");
        sbSql.append("\n                  '협력업체 제작과실'                                                                     ");
        sbSql.append("\n             WHEN K.AN_RESULT = 'DNR'                                                               ");
        sbSql.append("\n             THEN                                                                                   ");
        sbSql.append("\n                  '재현불가'                                                                           ");
        sbSql.append("\n             WHEN K.AN_RESULT = 'DRI'                                                               ");
        sbSql.append("\n             THEN                                                                                   ");
        sbSql.append("\n                 '책임 불명확 '                                                                          ");
        sbSql.append("\n             WHEN K.AN_RESULT = 'DSP'                                                               ");
        sbSql.append("\n             THEN                                                                                   ");
        sbSql.append("\n                  '논쟁중'                                                                            ");
        sbSql.append("\n             WHEN K.AN_RESULT = 'DGE'                                                               ");
        sbSql.append("\n             THEN                                                                                   ");
        sbSql.append("\n                  '진단오류'                                                                           ");
        sbSql.append("\n             WHEN K.AN_RESULT = 'CUS'                                                               ");
        sbSql.append("\n             THEN                                                                                   ");
        sbSql.append("\n                  '과잉대응'                                                                           ");
        sbSql.append("\n             WHEN K.AN_RESULT = 'SPN'                                                               ");
        sbSql.append("\n             THEN                                                                                   ");
        sbSql.append("\n                  '업체 불일치'                                                                         ");
        sbSql.append("\n             WHEN K.AN_RESULT = 'RSC'                                                               ");
        sbSql.append("\n             THEN                                                                                   ");
        sbSql.append("\n                  'RSM 설계'                                                                          ");
        sbSql.append("\n             WHEN K.AN_RESULT = 'RSP'                                                               ");
        sbSql.append("\n             THEN                                                                                   ");
        sbSql.append("\n                  'RSM 공정'                                                                          ");
        sbSql.append("\n             WHEN K.AN_RESULT = 'RSE'                                                               ");
        sbSql.append("\n             THEN                                                                                   ");
        sbSql.append("\n                  'RSM 외부문제'                                                                       ");
        sbSql.append("\n             WHEN K.AN_RESULT = 'NOR'                                                               ");
        sbSql.append("\n             THEN                                                                                   ");
        sbSql.append("\n                  '고품분석 불가능'                                                                       ");
        sbSql.append("\n             ELSE                                                                                   ");
        sbSql.append("\n                  '*'                                                                               ");
        sbSql.append("\n        END AS AN_RESULT_1                                                                          ");
        sbSql.append("\n      , K.AN_COMMENT                                                                                                                                         ");
        // The same twelve-code mapping applied to the SUP record; keep both CASE lists identical
        // when adding a code.
        sbSql.append("\n      , CASE WHEN L.AN_RESULT = 'SPC'                                                               ");
        sbSql.append("\n             THEN                                                                                   ");
        sbSql.append("\n                  '협력업체 설계과실'                                                                     ");
        sbSql.append("\n             WHEN L.AN_RESULT = 'SPP'                                                               ");
        sbSql.append("\n             THEN                                                                                   ");
        sbSql.append("\n                  '협력업체 제작과실'                                                                     ");
        sbSql.append("\n             WHEN L.AN_RESULT = 'DNR'                                                               ");
        sbSql.append("\n             THEN                                                                                   ");
        sbSql.append("\n                  '재현불가'                                                                           ");
        sbSql.append("\n             WHEN L.AN_RESULT = 'DRI'                                                               ");
        sbSql.append("\n             THEN                                                                                   ");
        sbSql.append("\n                 '책임 불명확 '                                                                          ");
        sbSql.append("\n             WHEN L.AN_RESULT = 'DSP'                                                               ");
        sbSql.append("\n             THEN                                                                                   ");
        sbSql.append("\n                  '논쟁중'                                                                            ");
        sbSql.append("\n             WHEN L.AN_RESULT = 'DGE'                                                               ");
        sbSql.append("\n             THEN                                                                                   ");
        sbSql.append("\n                  '진단오류'                                                                           ");
        sbSql.append("\n             WHEN L.AN_RESULT = 'CUS'                                                               ");
        sbSql.append("\n             THEN                                                                                   ");
        sbSql.append("\n                  '과잉대응'                                                                           ");
        sbSql.append("\n             WHEN L.AN_RESULT = 'SPN'                                                               ");
        sbSql.append("\n             THEN                                                                                   ");
        sbSql.append("\n                  '업체 불일치'                                                                         ");
        sbSql.append("\n             WHEN L.AN_RESULT = 'RSC'                                                               ");
        sbSql.append("\n             THEN                                                                                   ");
        sbSql.append("\n                  'RSM 설계'                                                                          ");
        sbSql.append("\n             WHEN L.AN_RESULT = 'RSP'                                                               ");
        sbSql.append("\n             THEN                                                                                   ");
        sbSql.append("\n                  'RSM 공정'                                                                          ");
        sbSql.append("\n             WHEN L.AN_RESULT = 'RSE'                                                               ");
        sbSql.append("\n             THEN                                                                                   ");
        sbSql.append("\n                  'RSM 외부문제'                                                                       ");
        sbSql.append("\n             WHEN L.AN_RESULT = 'NOR'                                                               ");
        sbSql.append("\n             THEN                                                                                   ");
        sbSql.append("\n                  '고품분석 불가능'                                                                       ");
        sbSql.append("\n             ELSE                                                                                   ");
        sbSql.append("\n                  '*'                                                                               ");
        sbSql.append("\n        END AS AN_RESULT_2                                                                          ");
        sbSql.append("\n      , L.AN_COMMENT                                                                                ");
        // Filtering orders in an inline view before the joins restricts the base set to the
        // requested month.
        sbSql.append("\n   FROM (                                                                                           ");
        sbSql.append("\n         SELECT *                                                                                   ");
        sbSql.append("\n           FROM RP_ORDER_LIST                                                                       ");
        sbSql.append("\n          WHERE CDATE BETWEEN '"+ strStartDate +"' AND '"+ strEndDate1 +"'                            ");
        sbSql.append("\n        ) A                                                                                         ");
        sbSql.append("\n      , (                                                                                           ");
        sbSql.append("\n         SELECT *                                                                                   ");
        sbSql.append("\n           FROM RP_WH_LIST                                                                          ");
        // The warehouse view is limited to the start bound through strEndDate2, so entries after
        // that last day leave the order row with NULL warehouse columns.
        sbSql.append("\n          WHERE CDATE BETWEEN '"+ strStartDate +"' AND '"+ strEndDate2 +"'                              ");
        sbSql.append("\n        ) B                                                                                         ");
        sbSql.append("\n      , RP_PART_HEADER C                                                                            ");
        sbSql.append("\n      , TB_TOTAL_REPAIR D                                                                           ");
        sbSql.append("\n      , TB_TOTAL_CAR E                                                                              ");
        sbSql.append("\n      , (                                                                                           ");
        // Grouping by PART_NO leaves one row per part, so the outer join cannot repeat an order;
        // MAX picks the highest part name when a part has several.
        sbSql.append("\n         SELECT PART_NO                                                                             ");
        sbSql.append("\n              , MAX(PART_NM) AS PART_NM                                                             ");
        sbSql.append("\n              , MAX(PART_START_DT)                                                                  ");
        sbSql.append("\n           FROM TB_PART_INFO                                                                        ");
        sbSql.append("\n          GROUP BY PART_NO                                                                          ");
        sbSql.append("\n        ) F                                                                                         ");
        sbSql.append("\n      , RP_CARRIER_CODE G                                                                           ");
        sbSql.append("\n      , TWINS_USER H                                                                                ");
        sbSql.append("\n      , RP_STATUS I                                                                                 ");
        sbSql.append("\n      , RP_DESTINATION J                                                                            ");
        // The flag filter sits inside the view so that the (+) join below still keeps orders with
        // no T/S record; the same holds for the SUP view.
        sbSql.append("\n      , (                                                                                           ");
        sbSql.append("\n         SELECT *                                                                                   ");
        sbSql.append("\n           FROM RP_RESULT                                                                           ");
        sbSql.append("\n          WHERE AN_FLAG = 'T/S'                                                                     ");
        sbSql.append("\n        ) K                                                                                         ");
        sbSql.append("\n      , (                                                                                           ");
        sbSql.append("\n         SELECT *                                                                                   ");
        sbSql.append("\n           FROM RP_RESULT                                                                           ");
        sbSql.append("\n          WHERE AN_FLAG = 'SUP'                                                                     ");
        sbSql.append("\n        ) L                                                                                         ");
        // Warehouse rows must match on tag, dealer and claim; orders with none are kept with NULL
        // warehouse columns.
        sbSql.append("\n  WHERE A.TAG_NO = B.TAG_NO(+)                                                                      ");
        sbSql.append("\n    AND A.DEALER_CD = B.DEALER_CD(+)                                                                ");
        sbSql.append("\n    AND A.CLAIM_NO = B.CLAIM_NO(+)                                                                  ");
        // The part header, repair and car joins have no (+), so orders missing any of those rows
        // are left out of the export.
        sbSql.append("\n    AND A.DEALER_CD = C.DEALER_CD                                                                   ");
        sbSql.append("\n    AND A.CLAIM_NO = C.CLAIM_NO                                                                     ");
        sbSql.append("\n    AND A.DEALER_CD= D.DEALER_CD                                                                    ");
        sbSql.append("\n    AND A.CLAIM_NO = D.CLAIM_NO                                                                     ");
        sbSql.append("\n    AND D.VIN = E.VIN                                                                               ");
        // Part information is optional, so a part number absent from TB_PART_INFO only blanks
        // PART_NM.
        sbSql.append("\n    AND A.PFP_NO = F.PART_NO(+)                                                                     ");
        sbSql.append("\n    AND A.DEALER_CD = G.DEALER_CD(+)                                                                ");
        // The requesting user is optional, so an unknown REQ_USER leaves the name and group
        // columns NULL.
        sbSql.append("\n    AND A.REQ_USER = H.USER_ID(+)                                                                   ");
        // The status and destination joins are required, so an order whose part status or
        // destination has no lookup row is dropped.
        sbSql.append("\n    AND C.STATUS = I.STATUS_CD                                                                      ");
        sbSql.append("\n    AND A.DESTINATION = J.DEST_CD                                                                   ");
        // A tag with several T/S or SUP records repeats the order row once per combination.
        sbSql.append("\n    AND A.TAG_NO = K.TAG_NO (+)                                                                     ");
        sbSql.append("\n    AND A.TAG_NO = L.TAG_NO(+)                                                                      ");

        String args[] = null;

        // 27 is the select-list width; the last argument is the text StatisticsDAO.return_rowdata
        // passed along with the query.
        resultList = DAOSupport.executeQuery("java:/jdbc/rpmsDS", sbSql.toString(), 27, args,"StatisticsDAO.return_rowdata");

        return resultList;
    }

    /**
     * Returns one row per forwarded tag in the month with 30 columns that combine part header,
     * repair and car data with the T/S, SUP, RSM1 and SUP2 results, comments, attachment flags and
     * dates.
     */
    public List<ArrayList<String>> inspect_rowdata(CommonVO cvo) throws DAOBaseException {
        logger.info("\nStatisticsDAO ... inspect_rowdata "+"...... start ");
        List<ArrayList<String>> resultList = null;

        Map<String, Object> formMap = (Map<String, Object>) cvo.getValue("formMap");

        requestMap = (Map) cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
        UserInfo userinfo = (UserInfo) cvo.getValue("user_info");

        String actionGubun = Util.nullToString((String) requestMap.get("actionGubun"));

        // Same digit-only normalisation of y_month as the other methods.
        String strYearMonth = Util.nullToString((String) requestMap.get("y_month")).trim().replaceAll("[^0-9]", "");

        String strStartDate = strYearMonth + "01";
        String strEndDate1  = "";
        String strEndDate2  = "";

        String strYear = "";

        try {
            // The month bounds are used for the arrival and status-change dates in the base set
            // below.
            strEndDate1 = Common.lastDayOfMonth(strStartDate);
            strEndDate2 = Common.lastDayOfMonth(Common.addMonths(strStartDate, +3));
            strYear = strYearMonth.substring(0, 4);
        } catch (Exception ex) {
            // As in return_rowdata, only the message is logged and the query still runs.
            logger.error("Date Checking Error "+ex.getMessage());
        }


        StringBuffer sbSql = new StringBuffer();

        // The outer select adds the two GET_DURATION columns to the 28 columns of the inner query,
        // giving the 30 passed to executeQuery.
        sbSql.append("\n SELECT TAG_NO                                       ");
        sbSql.append("\n      , VIN                                          ");
        sbSql.append("\n      , MODEL_NM                                     ");
        sbSql.append("\n      , PFP_NO                                       ");
        sbSql.append("\n      , PFP_NO_NM                                    ");
        sbSql.append("\n      , DRV_DIST                                     ");
        sbSql.append("\n      , CLAIM_DESC                                   ");
        sbSql.append("\n      , PFP_SYSTEM_NM                                ");
        sbSql.append("\n      , REQUEST_USER                                 ");
        sbSql.append("\n      , SUPPLIER_CD                                  ");
        sbSql.append("\n      , PROVIDE_NM                                   ");
        sbSql.append("\n      , STATUS_DESC                                  ");
        sbSql.append("\n      , DEST_NM                                      ");
        sbSql.append("\n      , ARRIVE_DT                                    ");
        sbSql.append("\n      , RESULT_1                                     ");
        sbSql.append("\n      , AN_COMMENT1                                  ");
        sbSql.append("\n      , Attachment_1                                 ");
        sbSql.append("\n      , RESULT_2                                     ");
        sbSql.append("\n      , AN_COMMENT2                                  ");
        sbSql.append("\n      , Attachment_2                                 ");
        sbSql.append("\n      , CDATE_2                                      ");
        // Elapsed value from the arrival date to the SUP result date; CDATE_2 is NULL when the tag
        // has no SUP result matching a status code.
        sbSql.append("\n      , GET_DURATION( ARRIVE_DT, CDATE_2 ) AS RE_DAY ");
        sbSql.append("\n      , RESULT_3                                     ");
        sbSql.append("\n      , AN_COMMENT3                                  ");
        sbSql.append("\n      , CDATE_3                                      ");
        sbSql.append("\n      , RESULT_4                                     ");
        sbSql.append("\n      , AN_COMMENT4                                  ");
        sbSql.append("\n      , ATTACHMENT_4                                 ");
        sbSql.append("\n      , CDATE_4                                      ");
        // Same function between the RSM1 result date and the SUP2 result date.
        sbSql.append("\n      , GET_DURATION( CDATE_3, CDATE_4 ) AS RE_DAY4  ");
        sbSql.append("\n   FROM (                                            ");
        // Every parenthesised column below is a scalar subquery. One that finds no row gives NULL,
        // and one that finds more than one row makes the whole statement fail, so each tag must
        // have at most one record per flag.
        sbSql.append("\n         SELECT A.TAG_NO                             ");
        sbSql.append("\n              , B.VIN                                ");
        sbSql.append("\n              , D.MODEL_NM                           ");
        sbSql.append("\n              , C.PFP_NO                             ");
        sbSql.append("\n              , C.PFP_NO_NM                          ");
        sbSql.append("\n              , C.DRV_DIST                           ");
        sbSql.append("\n              , C.CLAIM_DESC                         ");
        sbSql.append("\n              , C.PFP_SYSTEM_NM                      ");
        // The requester name comes from RP_RETURN matched on the tag, then TWINS_USER matched on
        // REQUEST_USER.
        sbSql.append("\n              , (                                    ");
        sbSql.append("\n                 SELECT Y.USER_NAME_KR               ");
        sbSql.append("\n                   FROM RP_RETURN X                  ");
        sbSql.append("\n                      , TWINS_USER Y                 ");
        sbSql.append("\n                  WHERE A.TAG_NO = X.TAG_NO(+)       ");
        sbSql.append("\n                    AND X.REQUEST_USER = Y.USER_ID   ");
        sbSql.append("\n                ) AS REQUEST_USER                    ");
        sbSql.append("\n              , B.SUPPLIER_CD                        ");
        sbSql.append("\n              , (                                    ");
        // The supplier name is looked up from the part header's SUPPLIER_CD.
        sbSql.append("\n                 SELECT PROVIDE_NM                   ");
        sbSql.append("\n                   FROM TB_PROVIDE_INFO              ");
        sbSql.append("\n                  WHERE B.SUPPLIER_CD = PROVIDE_CD   ");
        sbSql.append("\n                ) AS PROVIDE_NM                      ");
        sbSql.append("\n              , (                                    ");
        // Describes the part header status, not an analysis result.
        sbSql.append("\n                 SELECT STATUS_DESC                  ");
        sbSql.append("\n                   FROM RP_STATUS                    ");
        sbSql.append("\n                  WHERE B.STATUS = STATUS_CD         ");
        sbSql.append("\n                ) AS STATUS_DESC                     ");
        sbSql.append("\n              , (                                    ");
        sbSql.append("\n                 SELECT DEST_NM                      ");
        sbSql.append("\n                   FROM RP_DESTINATION               ");
        sbSql.append("\n                  WHERE A.DESTINATION = DEST_CD      ");
        sbSql.append("\n                ) AS  DEST_NM                        ");
        sbSql.append("\n              , A.ARRIVE_DT                          ");
        sbSql.append("\n              , (                                    "); // T/S
        // The result code AN_RESULT is turned into a description through RP_STATUS, so a code
        // missing from RP_STATUS yields NULL here even when a T/S record exists.
        sbSql.append("\n                 SELECT STATUS_DESC                  ");
        sbSql.append("\n                   FROM RP_RESULT X                  ");
        sbSql.append("\n                      , RP_STATUS Y                  ");
        sbSql.append("\n                  WHERE X.AN_FLAG = 'T/S'            ");
        sbSql.append("\n                    AND A.TAG_NO= X.TAG_NO           ");
        sbSql.append("\n                    AND X.AN_RESULT =Y.STATUS_CD     ");
        sbSql.append("\n                ) AS RESULT_1                        ");
        sbSql.append("\n              , (                                    "); // T/S COMMENT
        // The comment subquery does not join RP_STATUS, so the comment appears even when the
        // result description above is NULL.
        sbSql.append("\n                 SELECT AN_COMMENT                   ");
        sbSql.append("\n                   FROM RP_RESULT X                  ");
        sbSql.append("\n                  WHERE X.AN_FLAG = 'T/S'            ");
        sbSql.append("\n                    AND A.TAG_NO= X.TAG_NO           ");
        sbSql.append("\n                ) AS AN_COMMENT1                     ");
        sbSql.append("\n              , CASE WHEN (                          "); // ATTACHMENT
        // The count is compared with the text '0', so no attachment gives NO and any positive
        // count gives YES.
        sbSql.append("\n                           select count(*)           ");
        sbSql.append("\n                             FROM RP_FILE_ATTACH     ");
        sbSql.append("\n                            WHERE NO_1 = A.TAG_NO    ");
        sbSql.append("\n                              AND NO_2 = 'T/S'       ");
        sbSql.append("\n                          ) = '0'                    ");
        sbSql.append("\n                     THEN                            ");
        sbSql.append("\n                          'NO'                       ");
        sbSql.append("\n                     ELSE                            "); 
        sbSql.append("\n                          'YES'                      ");
        sbSql.append("\n                END AS Attachment_1                  ");
        sbSql.append("\n              , (                                    ");
        sbSql.append("\n                 SELECT STATUS_DESC                  ");
        sbSql.append("\n                   FROM RP_RESULT X                  ");
        sbSql.append("\n                      , RP_STATUS Y                  ");
        // The SUP result uses the same lookup pattern as the T/S result.
        sbSql.append("\n                  WHERE X.AN_FLAG = 'SUP'            ");
        sbSql.append("\n                    AND A.TAG_NO= X.TAG_NO           ");
        sbSql.append("\n                    AND X.AN_RESULT =Y.STATUS_CD     ");
        sbSql.append("\n                ) AS RESULT_2                        ");
        sbSql.append("\n              , (                                    ");
        sbSql.append("\n                 SELECT AN_COMMENT                   ");
        sbSql.append("\n                   FROM RP_RESULT X                  ");
        sbSql.append("\n                  WHERE X.AN_FLAG = 'SUP'            ");
        sbSql.append("\n                    AND A.TAG_NO= X.TAG_NO           ");
        sbSql.append("\n                ) AS AN_COMMENT2                     ");
        sbSql.append("\n              , CASE WHEN (                          ");
        sbSql.append("\n                           select count(*)           ");
        sbSql.append("\n                             FROM RP_FILE_ATTACH     ");
        sbSql.append("\n                            WHERE NO_1 = A.TAG_NO    ");
        sbSql.append("\n                              AND NO_2 = 'SUP'       ");
        sbSql.append("\n                          ) = '0'                    ");
        sbSql.append("\n                     THEN                            ");
        sbSql.append("\n                          'NO'                       ");
        sbSql.append("\n                     ELSE                            "); 
        sbSql.append("\n                          'YES'                      ");
        sbSql.append("\n                END AS Attachment_2                  ");
        sbSql.append("\n              , (                                    ");
        // The SUP result date is taken only where the result code matches a status row, which is
        // also what RE_DAY needs.
        sbSql.append("\n                 SELECT CDATE                        ");
        sbSql.append("\n                   FROM RP_RESULT X                  ");
        sbSql.append("\n                      , RP_STATUS Y                  ");
        sbSql.append("\n                  WHERE X.AN_FLAG = 'SUP'            ");
        sbSql.append("\n                    AND A.TAG_NO= X.TAG_NO           ");
        sbSql.append("\n                    AND X.AN_RESULT =Y.STATUS_CD     ");
        sbSql.append("\n                ) AS CDATE_2                         ");
        sbSql.append("\n              , (                                    ");
        sbSql.append("\n                 SELECT STATUS_DESC                  ");
        sbSql.append("\n                   FROM RP_RESULT X                  ");
        sbSql.append("\n                      , RP_STATUS Y                  ");
        // RSM1 result, comment and date follow the same pattern; only the SUP, SUP2 and T/S flags
        // get attachment flags.
        sbSql.append("\n                  WHERE X.AN_FLAG = 'RSM1'           ");
        sbSql.append("\n                    AND A.TAG_NO= X.TAG_NO           ");
        sbSql.append("\n                    AND X.AN_RESULT =Y.STATUS_CD     ");
        sbSql.append("\n                ) AS RESULT_3                        ");
        sbSql.append("\n              , (                                    ");
        sbSql.append("\n                 SELECT AN_COMMENT                   ");
        sbSql.append("\n                   FROM RP_RESULT X                  ");
        sbSql.append("\n                  WHERE X.AN_FLAG = 'RSM1'           ");
        sbSql.append("\n                    AND A.TAG_NO= X.TAG_NO           ");
        sbSql.append("\n                ) AS AN_COMMENT3                     ");
        sbSql.append("\n              , (                                    ");
        sbSql.append("\n                 SELECT CDATE                        ");
        sbSql.append("\n                   FROM RP_RESULT X                  ");
        sbSql.append("\n                      , RP_STATUS Y                  ");
        sbSql.append("\n                  WHERE X.AN_FLAG = 'RSM1'           ");
        sbSql.append("\n                    AND A.TAG_NO= X.TAG_NO           ");
        sbSql.append("\n                    AND X.AN_RESULT =Y.STATUS_CD     ");
        sbSql.append("\n                ) AS CDATE_3                         ");
        sbSql.append("\n              , (                                    ");
        sbSql.append("\n                 SELECT STATUS_DESC                  ");
        sbSql.append("\n                   FROM RP_RESULT X                  ");
        sbSql.append("\n                      , RP_STATUS Y                  ");
        // The SUP2 result, comment, attachment flag and date follow the same pattern, and CDATE_4
        // is the end point of RE_DAY4.
        sbSql.append("\n                  WHERE X.AN_FLAG = 'SUP2'           ");
        sbSql.append("\n                    AND A.TAG_NO= X.TAG_NO           ");
        sbSql.append("\n                    AND X.AN_RESULT =Y.STATUS_CD     ");
        sbSql.append("\n                ) AS RESULT_4                        ");
        sbSql.append("\n              , (                                    ");
        sbSql.append("\n                 SELECT AN_COMMENT                   ");
        sbSql.append("\n                   FROM RP_RESULT X                  ");
        sbSql.append("\n                  WHERE X.AN_FLAG = 'SUP2'           ");
        sbSql.append("\n                    AND A.TAG_NO= X.TAG_NO           ");
        sbSql.append("\n                ) AS AN_COMMENT4                     ");
        sbSql.append("\n              , CASE WHEN (                          ");
        sbSql.append("\n                           SELECT COUNT(*)           ");
        sbSql.append("\n                             FROM RP_FILE_ATTACH     ");
        sbSql.append("\n                            WHERE NO_1 = A.TAG_NO    ");
        sbSql.append("\n                              AND NO_2 = 'SUP2'      ");
        sbSql.append("\n                          ) = '0'                    ");
        sbSql.append("\n                     THEN                            ");
        sbSql.append("\n                          'NO'                       ");
        sbSql.append("\n                     ELSE                            "); 
        sbSql.append("\n                          'YES'                      ");
        sbSql.append("\n                END AS ATTACHMENT_4                  ");
        sbSql.append("\n              , (                                    ");
        sbSql.append("\n                 SELECT CDATE                        ");
        sbSql.append("\n                   FROM RP_RESULT X                  ");
        sbSql.append("\n                      , RP_STATUS Y                  ");
        sbSql.append("\n                  WHERE X.AN_FLAG = 'SUP2'           ");
        sbSql.append("\n                    AND A.TAG_NO= X.TAG_NO           ");
        sbSql.append("\n                    AND X.AN_RESULT =Y.STATUS_CD     ");
        sbSql.append("\n                ) AS CDATE_4                         ");
        sbSql.append("\n           FROM (                                    ");
        // Base set: arrivals in the month at position TRA with a destination not starting with
        // DQFI, using the same filters as the supplier forwarding count.
        sbSql.append("\n                 SELECT TAG_NO                       ");
        sbSql.append("\n                      , ARRIVE_DT                    ");
        sbSql.append("\n                      , DESTINATION                  ");
        sbSql.append("\n                      , DEALER_CD                    ");
        sbSql.append("\n                      , CLAIM_NO                     ");
        sbSql.append("\n                   FROM RP_ARRIVE_MASTER             ");
        sbSql.append("\n                  WHERE ARRIVE_DT BETWEEN '"+ strStartDate +"' ");
        sbSql.append("\n                                      AND '"+ strEndDate1 +"'  ");
        sbSql.append("\n                    AND CUR_POS ='TRA'               ");
        sbSql.append("\n                    AND DESTINATION IS NOT NULL      ");
        sbSql.append("\n                    AND DESTINATION NOT LIKE 'DQFI%' ");
        // UNION removes rows that are identical in all five columns; a tag that appears in both
        // sources with different dates or destinations stays twice.
        sbSql.append("\n                  UNION                              ");
        sbSql.append("\n                 SELECT A.TAG_NO                     ");
        // A status change to TRA supplies its UPDATE_DT as the arrival date and the part header's
        // DEST_2 as the destination.
        sbSql.append("\n                      , UPDATE_DT AS ARRIVE_DT       ");
        sbSql.append("\n                      , B.DEST_2 AS DESTINATION      ");
        sbSql.append("\n                      , B.DEALER_CD                  ");
        sbSql.append("\n                      , B.CLAIM_NO                   ");
        sbSql.append("\n                   FROM RP_STATUS_CHANGE A           ");
        sbSql.append("\n                      , RP_PART_HEADER B             ");
        sbSql.append("\n                  WHERE A.TAG_NO = B.TAG_NO          ");
        sbSql.append("\n                    AND B.DEST_2 IS NOT NULL         ");
        sbSql.append("\n                    AND UPDATE_DT BETWEEN '"+ strStartDate +"' ");
        sbSql.append("\n                                      AND '"+ strEndDate1 +"'  ");
        sbSql.append("\n                    AND AFTER_STATUS = 'TRA'         ");
        sbSql.append("\n                ) A                                  ");
        sbSql.append("\n              , RP_PART_HEADER B                     ");
        sbSql.append("\n              , TB_TOTAL_REPAIR C                    ");
        sbSql.append("\n              , TB_TOTAL_CAR D                       ");
        // The part header must match on tag, dealer and claim, and repair on dealer and claim;
        // tags without these rows are left out.
        sbSql.append("\n          WHERE A.TAG_NO = B.TAG_NO                  ");
        sbSql.append("\n            AND A.DEALER_CD = B.DEALER_CD            ");
        sbSql.append("\n            AND A.CLAIM_NO = B.CLAIM_NO              ");
        sbSql.append("\n            AND A.DEALER_CD = C.DEALER_CD            ");
        sbSql.append("\n            AND A.CLAIM_NO = C.CLAIM_NO              ");
        // Vehicle data is joined by the part header VIN, so a VIN missing from TB_TOTAL_CAR drops
        // the tag.
        sbSql.append("\n            AND B.VIN =D.VIN                         ");
        sbSql.append("\n        )                                            ");

        String args[] = null;

        // 30 is the outer select-list width; the last argument is the text
        // StatisticsDAO.inspect_rowdata passed along with the query.
        resultList = DAOSupport.executeQuery("java:/jdbc/rpmsDS", sbSql.toString(), 30, args,"StatisticsDAO.inspect_rowdata");

        return resultList;
    }

}
