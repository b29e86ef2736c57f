/*
 * Copies repair work rows for one edit date from VW_CAR_WORK into TB_TOTAL_WORK as a single batch
 * run. A row whose key (VIN, DEALER_CD, CLAIM_NO, WORK_SEQ) already exists in TB_TOTAL_WORK is
 * updated, and any other row is inserted; a source row written with exactly one affected row is
 * then flagged CONV_FLAG = 'Y' in TB_CAR_WORK. Everything runs on one connection with auto-commit
 * off and is committed once after the loop, so the target writes and the flag changes become
 * permanent together. A failing row is logged through BATTotalTrans.addTotalLog and counted
 * instead of stopping the run. A closing log entry records the source, error and success counts,
 * and the outer catch blocks log and then roll back.
 */
package com.lansabex.rpms.bat.total;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;

/**
 * Holds only the static batch entry point; nothing is kept in instance state, and the constructor
 * does no work.
 */
public class BATTotalRepairWorkM {

    public BATTotalRepairWorkM() {
    }

    /**
     * Optional args are the run date (yyyyMMdd) and time (HHmmss). The setup before the try block
     * has no handler, so an exception thrown there, such as the declared ParseException, ends the
     * run before any log entry is written.
     */
    public static void main(String args[]) throws ParseException {
        // Each statement and result set is declared here, outside the try, so the catch and
        // finally blocks can still reach whatever was opened before a failure.
        Connection con = null;
        PreparedStatement pstmtCountS = null;
        PreparedStatement pstmtSelectS = null;
        PreparedStatement pstmtCountT = null;
        PreparedStatement pstmtCountTV = null;
        PreparedStatement pstmtCountTE = null;
        PreparedStatement pstmtCountTI = null;
        PreparedStatement pstmtInsertT = null;
        PreparedStatement pstmtUpdateT = null;
        PreparedStatement pstmtUpdateS = null;
        PreparedStatement pstmtUpdateSD = null;
        ResultSet rsCountS = null;
        ResultSet rsSelectS = null;
        ResultSet rsCountT = null;
        ResultSet rsCountTV = null;
        ResultSet rsCountTE = null;
        ResultSet rsCountTI = null;
        // sLine is the number of rows the count query finds for reg_dt, and it stays 0 if that
        // query returns no row; it later becomes source_cnt in the summary log.
        int sLine = 0;
        // cLine starts at 1 so that inside the loop it is the 1-based position of the current
        // source row, which the error messages report; after the loop cLine - 1 is the number of
        // rows read.
        int cLine = 1;
        // start is the wall-clock millisecond mark from which each perf_tm elapsed time is
        // measured.
        long start = System.currentTimeMillis();
        // start_dt keeps the second-precision start stamp for every log entry, while reg_dt and
        // reg_tm default to the same moment until args replace them.
        String start_dt = BATTotalUtil.getFormatString("yyyyMMddHHmmss");
        String reg_dt = BATTotalUtil.getFormatString("yyyyMMdd");
        String reg_tm = BATTotalUtil.getFormatString("HHmmss");
        // args[0] and args[1] override the run date (yyyyMMdd) and time (HHmmss) when they are
        // given and not blank.
        if (args.length > 0 && !"".equals(BATTotalUtil.nullCheck(args[0])))
            reg_dt = BATTotalUtil.nullCheck(args[0]);
        if (args.length > 1 && !"".equals(BATTotalUtil.nullCheck(args[1])))
            reg_tm = BATTotalUtil.nullCheck(args[1]);
        // The same log_div value goes into every addTotalLog call this batch makes, so each of its
        // log entries carries it.
        String log_div = "04";
        // log_nm is only spliced into the console and log messages of the no-data case.
        String log_nm = "\uC218\uB9AC\uC791\uC5C5\uC9D1\uACC4";
        // src_dt is reg_dt moved back one day by addDays in yyyyMMdd form; it is only printed and
        // logged, while both queries filter on reg_dt.
        String src_dt = BATTotalUtil.addDays(reg_dt, -1, "yyyyMMdd");
        System.out.println("=========================================================");
        System.out.println((new StringBuilder("\uC6D0\uBCF8\uC77C\uC790 : ")).append(src_dt).toString());
        System.out.println("=========================================================");
        try {
            StringBuffer sbQuery = new StringBuffer();
            System.out.println("=========================================================");
            System.out.println((new StringBuilder("\uC2DC\uC791 \uC2DC\uAC04 : ")).append(start_dt).toString());
            System.out.println("=========================================================");
            // Auto-commit is turned off so that every update, insert and flag change in the loop
            // stays pending until the single commit after the loop.
            con = BATTotalUtil.getConnection();
            con.setAutoCommit(false);
            sbQuery.setLength(0);
            // Counts the rows for reg_dt whose CONV_FLAG is exactly 'N'. The row selection further
            // down uses CONV_FLAG <> 'Y' instead, so the count and the rows actually read can
            // differ.
            sbQuery.append(" SELECT COUNT(*) FROM VW_CAR_WORK                              \n");
            sbQuery.append("  WHERE EDIT_DT = ?                                               \n");
            sbQuery.append("       AND CONV_FLAG = 'N'                                                     \n");
            pstmtCountS = con.prepareStatement(sbQuery.toString());
            pstmtCountS.setString(1, reg_dt);
            rsCountS = pstmtCountS.executeQuery();
            if (rsCountS.next())
                sLine = rsCountS.getInt(1);

            // The count statement is needed only once, so it is closed right away instead of
            // waiting for the finally block.
            BATTotalUtil.close(rsCountS);
            BATTotalUtil.close(pstmtCountS);
            System.out.println("=========================================================");
            System.out.println((new StringBuilder("listRepairWork.size() : ")).append(sLine).toString());
            System.out.println("=========================================================");
            // With nothing to convert, no select runs and no rows are touched; only a "DATA NOT
            // EXISTS" entry with zero counts and success_yn "N" is logged.
            if (sLine == 0) {
                System.out.println("=========================================================");
                System.out.println((new StringBuilder("\uCEE8\uBC84\uC83C\uD560 ")).append(log_nm).append("  \uB370\uC774\uD130\uAC00 \uC5C6\uC2B5\uB2C8\uB2E4.").toString());
                System.out.println("=========================================================");
                String end_dt = BATTotalUtil.getFormatString("yyyyMMddHHmmss");
                long perf_tm = System.currentTimeMillis() - start;
                int source_cnt = 0;
                int error_cnt = 0;
                int success_cnt = 0;
                String success_yn = "N";
                String log_title = "DATA NOT EXISTS";
                String log_desc = (new StringBuilder("\uCEE8\uBC84\uC83C\uD560 ")).append(log_nm).append(" \uB370\uC774\uD130\uAC00 \uC5C6\uC2B5\uB2C8\uB2E4.").toString();
                // The log entry for this case is written through a newly obtained connection, and
                // that connection is the one the finally block closes.
                con = BATTotalUtil.getConnection();
                con.setAutoCommit(false);
                BATTotalTrans.addTotalLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);
            } else {
                sbQuery.setLength(0);
                sbQuery.append(" SELECT                                                                                                                                                                          \n");
                sbQuery.append("              VIN, DEALER_CD, CLAIM_NO, WORK_SEQ, WORK_CD,                                                                                      \n");
                sbQuery.append("              WORK_NM, DEMAND_WORKTIME, STANDARD_WORKTIME, WORK_LABORCOST, WORK_LABORCOST_EURO,  \n");
                sbQuery.append("              EDIT_DT                                                                                                                                                             \n");
                sbQuery.append("    FROM VW_CAR_WORK                                                                                                                                                 \n");
                sbQuery.append("  WHERE EDIT_DT = ?                                                                                                                                       \n");
                sbQuery.append("       AND CONV_FLAG <> 'Y'                                                                                                                                             \n");
                // The source result set stays open for the whole loop; each pass reads the current
                // row's columns from it both to bind the writes and to build error messages.
                pstmtSelectS = con.prepareStatement(sbQuery.toString());
                pstmtSelectS.setString(1, reg_dt);
                rsSelectS = pstmtSelectS.executeQuery();
                sbQuery.setLength(0);
                // Updates the target row by the four-column key. It has 11 placeholders, the 7 SET
                // columns first and then the 4 key columns, and the binding order in the loop must
                // follow that layout.
                sbQuery.append("  UPDATE TB_TOTAL_WORK SET                                                   \n");
                sbQuery.append("                WORK_CD = ?,                                                               \n");
                sbQuery.append("                WORK_NM = ?,                                                               \n");
                sbQuery.append("                DEMAND_WORKTIME = ?,                                               \n");
                sbQuery.append("                STANDARD_WORKTIME = ?,                                           \n");
                sbQuery.append("                WORK_LABORCOST = ?,                                                \n");
                sbQuery.append("                WORK_LABORCOST_EURO = ?,                                      \n");
                sbQuery.append("                EDIT_DT = ?                                                                    \n");
                sbQuery.append("  WHERE VIN = ?                                                                             \n");
                sbQuery.append("       AND DEALER_CD = ?                                                               \n");
                sbQuery.append("       AND CLAIM_NO = ?                                                                  \n");
                sbQuery.append("       AND WORK_SEQ = ?                                                                \n");
                pstmtUpdateT = con.prepareStatement(sbQuery.toString());
                sbQuery.setLength(0);
                // Inserts all 11 columns in the same order as the source select, so binding
                // indexes 1 to 11 follow the select's column list.
                sbQuery.append(" INSERT INTO TB_TOTAL_WORK                                                                                                                                     \n");
                sbQuery.append(" (                                                                                                                                                                                     \n");
                sbQuery.append("              VIN, DEALER_CD, CLAIM_NO, WORK_SEQ, WORK_CD,                                                                                       \n");
                sbQuery.append("              WORK_NM, DEMAND_WORKTIME, STANDARD_WORKTIME, WORK_LABORCOST, WORK_LABORCOST_EURO,  \n");
                sbQuery.append("              EDIT_DT                                                                                                                                                             \n");
                sbQuery.append(" )                                                                                                                                                                                      \n");
                sbQuery.append(" VALUES                                                                                                                                                                           \n");
                sbQuery.append(" (                                                                                                                                                                                      \n");
                sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                                                         \n");
                sbQuery.append("              ?, ?, ?, ?, ?,                                                                                                                                                         \n");
                sbQuery.append("              ?                                                                                                                                                                         \n");
                sbQuery.append(" )                                                                                                                                                                                      \n");
                pstmtInsertT = con.prepareStatement(sbQuery.toString());
                sbQuery.setLength(0);
                // Flags the row in the base table TB_CAR_WORK, not the view, as converted, using
                // the same four-column key. Because the select skips rows flagged 'Y', a flagged
                // row is not picked up again by a later run.
                sbQuery.append("  UPDATE TB_CAR_WORK SET                                                                                      \n");
                sbQuery.append("                CONV_FLAG = 'Y'                                                                                           \n");
                sbQuery.append("  WHERE VIN = ?                                                                                                            \n");
                sbQuery.append("       AND DEALER_CD = ?                                                                                               \n");
                sbQuery.append("       AND CLAIM_NO = ?                                                                                                  \n");
                sbQuery.append("       AND WORK_SEQ = ?                                                                                                \n");
                pstmtUpdateS = con.prepareStatement(sbQuery.toString());
                sbQuery.setLength(0);
                // Sets CONV_FLAG to 'M' and stores a text in CONV_DESC for one key; CONV_DESC is
                // the first placeholder, ahead of the four key values.
                sbQuery.append("  UPDATE TB_CAR_WORK SET                                                                                      \n");
                sbQuery.append("                CONV_FLAG = 'M',                                                                                         \n");
                sbQuery.append("                CONV_DESC = ?                                                                                            \n");
                sbQuery.append("  WHERE VIN = ?                                                                                                            \n");
                sbQuery.append("       AND DEALER_CD = ?                                                                                               \n");
                sbQuery.append("       AND CLAIM_NO = ?                                                                                                  \n");
                sbQuery.append("       AND WORK_SEQ = ?                                                                                                \n");
                pstmtUpdateSD = con.prepareStatement(sbQuery.toString());
                String log_title = "";
                String log_desc = "";
                String strVin = "";
                String strDealerCd = "";
                String strClaimNo = "";
                // iSeq and tLine hold the current row's WORK_SEQ and its target match count. i and
                // j are the running parameter indexes for the target write and the flag update,
                // and k counts rows whose write failed.
                int iSeq = 0;
                int tLine = 0;
                int i = 0;
                int j = 0;
                int k = 0;
                // One pass per source row. Each pass finds out whether the key exists in the
                // target, writes it, flags the source, and then resets the per-row counters at the
                // bottom.
                while (rsSelectS.next()) {
                    strVin = rsSelectS.getString("VIN");
                    strDealerCd = rsSelectS.getString("DEALER_CD");
                    strClaimNo = rsSelectS.getString("CLAIM_NO");
                    iSeq = rsSelectS.getInt("WORK_SEQ");
                    sbQuery.setLength(0);
                    sbQuery.append(" SELECT COUNT(*) FROM TB_TOTAL_WORK               \n");
                    sbQuery.append("  WHERE VIN = ?                                            \n");
                    sbQuery.append("       AND DEALER_CD = ?                     \n");
                    sbQuery.append("       AND CLAIM_NO = ?                         \n");
                    // WORK_SEQ is joined into the SQL text as an int literal, not bound, so the
                    // statement text changes with each row; it is therefore prepared and closed
                    // again on every pass.
                    sbQuery.append((new StringBuilder("       AND WORK_SEQ = ")).append(iSeq).append("                                   \n").toString());
                    pstmtCountT = con.prepareStatement(sbQuery.toString());
                    pstmtCountT.setString(1, strVin);
                    pstmtCountT.setString(2, strDealerCd);
                    pstmtCountT.setString(3, strClaimNo);
                    rsCountT = pstmtCountT.executeQuery();
                    // If the count query returns no row, tLine keeps the 0 set at the end of the
                    // previous pass, which leads to the insert branch.
                    if (rsCountT.next())
                        tLine = rsCountT.getInt(1);

                    BATTotalUtil.close(rsCountT);
                    BATTotalUtil.close(pstmtCountT);
                    // A count of one or more means the key already exists, so the row is updated;
                    // otherwise it is inserted. For example, a key found once gives tLine = 1 and
                    // the update path.
                    if (tLine > 0) {
                        // i starts at 0 on each row, so this first increment binds index 1 and the
                        // last one binds index 11.
                        i++;
                        pstmtUpdateT.setString(i, rsSelectS.getString("WORK_CD"));
                        i++;
                        pstmtUpdateT.setString(i, rsSelectS.getString("WORK_NM"));
                        i++;
                        pstmtUpdateT.setString(i, rsSelectS.getString("DEMAND_WORKTIME"));
                        i++;
                        pstmtUpdateT.setString(i, rsSelectS.getString("STANDARD_WORKTIME"));
                        i++;
                        // Both labor costs are read and bound as int; with standard JDBC getInt, a
                        // SQL NULL comes back as 0, so 0 is written.
                        pstmtUpdateT.setInt(i, rsSelectS.getInt("WORK_LABORCOST"));
                        i++;
                        pstmtUpdateT.setInt(i, rsSelectS.getInt("WORK_LABORCOST_EURO"));
                        i++;
                        pstmtUpdateT.setString(i, rsSelectS.getString("EDIT_DT"));
                        i++;
                        pstmtUpdateT.setString(i, rsSelectS.getString("VIN"));
                        i++;
                        pstmtUpdateT.setString(i, rsSelectS.getString("DEALER_CD"));
                        i++;
                        pstmtUpdateT.setString(i, rsSelectS.getString("CLAIM_NO"));
                        i++;
                        pstmtUpdateT.setInt(i, rsSelectS.getInt("WORK_SEQ"));
                        try {
                            // Only an update that touches exactly one row leads to the source
                            // flag. A result of 0 or more than 1 leaves the source row unflagged
                            // and adds nothing to k, so the row still counts toward success_cnt.
                            if (pstmtUpdateT.executeUpdate() == 1) {
                                j++;
                                pstmtUpdateS.setString(j, rsSelectS.getString("VIN"));
                                j++;
                                pstmtUpdateS.setString(j, rsSelectS.getString("DEALER_CD"));
                                j++;
                                pstmtUpdateS.setString(j, rsSelectS.getString("CLAIM_NO"));
                                j++;
                                pstmtUpdateS.setInt(j, rsSelectS.getInt("WORK_SEQ"));
                                pstmtUpdateS.executeUpdate();
                            }
                        } catch (SQLException se) {
                            System.err.println((new StringBuilder("\nUpdate_SQLException Error is : ")).append(se.getMessage()).toString());
                            // cLine here is the 1-based position of the failing row in the
                            // selection, not a source-code location.
                            System.out.println((new StringBuilder("Error Line : ")).append(cLine).toString());
                            String end_dt = BATTotalUtil.getFormatString("yyyyMMddHHmmss");
                            long perf_tm = System.currentTimeMillis() - start;
                            int source_cnt = 0;
                            int error_cnt = 0;
                            int success_cnt = 0;
                            String success_yn = "N";
                            log_title = "SQLException Error(pstmtUpdateT)";
                            // The description combines the driver message and the row position
                            // with the row's key fields and WORK_CD from log_desc2, so the failing
                            // row can be found in the source view.
                            log_desc = (new StringBuilder(String.valueOf(se.getMessage()))).append("\n").append(" Error Line : ").append(cLine).append(" \n").toString();
                            String log_desc2 = "";
                            // log_desc2 starts with the raw VIN value, with no label, followed by
                            // the labelled DEALER_CD, CLAIM_NO, WORK_SEQ and WORK_CD values.
                            log_desc2 = (new StringBuilder(String.valueOf(strVin))).append("\n").append("DEALER_CD : ").append(rsSelectS.getString("DEALER_CD")).append("\n").append("CLAIM_NO : ").append(rsSelectS.getString("CLAIM_NO")).append("\n").append("WORK_SEQ : ").append(rsSelectS.getString("WORK_SEQ")).append("\n").append("WORK_CD : ").append(rsSelectS.getString("WORK_CD")).toString();
                            log_desc = (new StringBuilder(String.valueOf(log_desc))).append(log_desc2).toString();
                            se.printStackTrace();
                            // The per-row entry is logged through the same connection with zero
                            // counts and success_yn "N". Then k is incremented, and the loop goes
                            // on with the next row.
                            BATTotalTrans.addTotalLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);
                            k++;
                        }
                    } else {
                        // The insert binds the key columns first, matching the column list of the
                        // insert statement, while the update above binds them last.
                        i++;
                        pstmtInsertT.setString(i, rsSelectS.getString("VIN"));
                        i++;
                        pstmtInsertT.setString(i, rsSelectS.getString("DEALER_CD"));
                        i++;
                        pstmtInsertT.setString(i, rsSelectS.getString("CLAIM_NO"));
                        i++;
                        pstmtInsertT.setInt(i, rsSelectS.getInt("WORK_SEQ"));
                        i++;
                        pstmtInsertT.setString(i, rsSelectS.getString("WORK_CD"));
                        i++;
                        pstmtInsertT.setString(i, rsSelectS.getString("WORK_NM"));
                        i++;
                        pstmtInsertT.setString(i, rsSelectS.getString("DEMAND_WORKTIME"));
                        i++;
                        pstmtInsertT.setString(i, rsSelectS.getString("STANDARD_WORKTIME"));
                        i++;
                        pstmtInsertT.setInt(i, rsSelectS.getInt("WORK_LABORCOST"));
                        i++;
                        pstmtInsertT.setInt(i, rsSelectS.getInt("WORK_LABORCOST_EURO"));
                        i++;
                        pstmtInsertT.setString(i, rsSelectS.getString("EDIT_DT"));
                        try {
                            // As with the update, only an insert reporting exactly one row leads
                            // to the CONV_FLAG = 'Y' flag update.
                            if (pstmtInsertT.executeUpdate() == 1) {
                                j++;
                                pstmtUpdateS.setString(j, rsSelectS.getString("VIN"));
                                j++;
                                pstmtUpdateS.setString(j, rsSelectS.getString("DEALER_CD"));
                                j++;
                                pstmtUpdateS.setString(j, rsSelectS.getString("CLAIM_NO"));
                                j++;
                                pstmtUpdateS.setInt(j, rsSelectS.getInt("WORK_SEQ"));
                                pstmtUpdateS.executeUpdate();
                            }
                        } catch (SQLException se) {
                            System.err.println((new StringBuilder("\nInsert_SQLException Error is : ")).append(se.getMessage()).toString());
                            System.out.println((new StringBuilder("Error Line : ")).append(cLine).toString());
                            String end_dt = BATTotalUtil.getFormatString("yyyyMMddHHmmss");
                            long perf_tm = System.currentTimeMillis() - start;
                            int source_cnt = 0;
                            int error_cnt = 0;
                            int success_cnt = 0;
                            String success_yn = "N";
                            log_title = "SQLException Error(pstmtInsertT)";
                            log_desc = (new StringBuilder(String.valueOf(se.getMessage()))).append("\n").append(" Error Line : ").append(cLine).append(" \n").toString();
                            String log_desc2 = "";
                            log_desc2 = (new StringBuilder(String.valueOf(strVin))).append("\n").append("DEALER_CD : ").append(rsSelectS.getString("DEALER_CD")).append("\n").append("CLAIM_NO : ").append(rsSelectS.getString("CLAIM_NO")).append("\n").append("WORK_SEQ : ").append(rsSelectS.getString("WORK_SEQ")).append("\n").append("WORK_CD : ").append(rsSelectS.getString("WORK_CD")).toString();
                            log_desc = (new StringBuilder(String.valueOf(log_desc))).append(log_desc2).toString();
                            // Unlike the update path, an insert failure also prints the full
                            // composed description to standard output.
                            System.out.println("=========================================================");
                            System.out.println((new StringBuilder("log_desc : ")).append(log_desc).toString());
                            System.out.println("=========================================================");
                            se.printStackTrace();
                            BATTotalTrans.addTotalLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);
                            k++;
                        }
                    }
                    // The per-row reset is required. Without i = 0 and j = 0, the next row would
                    // bind starting at index 12 and 5, past the placeholders of the statements.
                    // Without tLine = 0, a row whose count returned no result would reuse the
                    // previous match.
                    cLine++;
                    tLine = 0;
                    i = 0;
                    j = 0;
                }
                // The only commit in the run. All target writes and source flags from every pass
                // become permanent at this point, including writes from rows whose later step
                // failed.
                con.commit();
                String end_dt = BATTotalUtil.getFormatString("yyyyMMddHHmmss");
                long perf_tm = System.currentTimeMillis() - start;
                // source_cnt reports the earlier count query, not the number of rows the loop
                // actually read.
                int source_cnt = sLine;
                int error_cnt = k;
                // success_cnt is the number of rows read minus the failures. For example, 5 rows
                // with 2 failures leave cLine at 6, and 6 - 1 - 2 gives 3.
                int success_cnt = cLine - 1 - k;
                String success_yn = "";
                String log_err_title = "";
                String log_err_desc = "";
                // success_yn is "Y" only when no row failed; any failure marks the whole run "N",
                // even though the rows that did succeed are already committed.
                if (k == 0) {
                    success_yn = "Y";
                    log_err_title = "\uC131\uACF5";
                    log_err_desc = "\uC131\uACF5";
                } else {
                    success_yn = "N";
                    log_err_title = "\uC2E4\uD328 \uAC74\uC218 \uC788\uC74C";
                    log_err_desc = "\uC2E4\uD328 \uAC74\uC218 \uC788\uC74C";
                }
                System.out.println("\n");
                System.out.println((new StringBuilder("\uC885\uB8CC \uC2DC\uAC04 : ")).append(end_dt).toString());
                System.out.println("=========================================================");
                System.out.println((new StringBuilder("\uC18C\uC2A4 \uAC74\uC218  : ")).append(source_cnt).toString());
                System.out.println("=========================================================");
                System.out.println((new StringBuilder("\uC5D0\uB7EC \uAC74\uC218 : ")).append(error_cnt).toString());
                System.out.println("=========================================================");
                System.out.println((new StringBuilder("\uCC98\uB9AC \uAC74\uC218 : ")).append(success_cnt).toString());
                System.out.println("=========================================================");
                System.out.println((new StringBuilder("\uC218\uD589 \uC2DC\uAC04 : ")).append(perf_tm).append(" msec").toString());
                System.out.println("=========================================================");
                // The summary entry is written after the commit, through the same connection, with
                // the real source, error and success counts.
                BATTotalTrans.addTotalLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_err_title, log_err_desc);
            }
        } catch (IOException ie) {
            System.err.println((new StringBuilder(String.valueOf(ie.getMessage()))).append("\nIOException Error is : ").toString());
            ie.printStackTrace();
            String end_dt = BATTotalUtil.getFormatString("yyyyMMddHHmmss");
            long perf_tm = System.currentTimeMillis() - start;
            int source_cnt = 0;
            int error_cnt = 0;
            int success_cnt = 0;
            String success_yn = "N";
            String log_title = "IOException Error";
            String log_desc = ie.getMessage();
            BATTotalTrans.addTotalLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);
            try {
                if(con != null) con.rollback();
            } catch (SQLException se1) {
                se1.printStackTrace();
            }
        } catch (SQLException se) {
            System.err.println((new StringBuilder(String.valueOf(se.getMessage()))).append("\nSQLException Error is : ").toString());
            se.printStackTrace();
            String end_dt = BATTotalUtil.getFormatString("yyyyMMddHHmmss");
            long perf_tm = System.currentTimeMillis() - start;
            int source_cnt = 0;
            int error_cnt = 0;
            int success_cnt = 0;
            String success_yn = "N";
            String log_title = "SQLException Error";
            String log_desc = se.getMessage();
            BATTotalTrans.addTotalLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);
            try {
                if(con != null) con.rollback();
            } catch (SQLException se1) {
                se1.printStackTrace();
            }
        } catch (Exception e) {
            System.err.println((new StringBuilder(String.valueOf(e.getMessage()))).append("\nException Error is : ").toString());
            e.printStackTrace();
            String end_dt = BATTotalUtil.getFormatString("yyyyMMddHHmmss");
            long perf_tm = System.currentTimeMillis() - start;
            int source_cnt = 0;
            int error_cnt = 0;
            int success_cnt = 0;
            String success_yn = "N";
            String log_title = "Exception Error";
            String log_desc = e.getMessage();
            BATTotalTrans.addTotalLog(con, log_div, reg_dt, reg_tm, src_dt, start_dt, end_dt, source_cnt, error_cnt, success_yn, success_cnt, log_title, log_desc);
            try {
                con.rollback();
            } catch (SQLException se1) {
                se1.printStackTrace();
            }
        } finally {
            BATTotalUtil.close(rsSelectS);
            BATTotalUtil.close(pstmtSelectS);
            BATTotalUtil.close(pstmtInsertT);
            BATTotalUtil.close(pstmtUpdateS);
            BATTotalUtil.close(con);
            System.out.println("=========================================================");
            System.out.println("\uC218\uB9AC\uC791\uC5C5\uC9D1\uACC4 \uBC30\uCE58 \uD504\uB85C\uADF8\uB7A8 \uC885\uB8CC");
            System.out.println("=========================================================");
        }
    }
}
