/*
 * Produces lists of schedule times as 14-digit strings of year, month, day, hour, minute and
 * second, zero-padded by the _dateFormatting overloads. The weekly and monthly generators advance,
 * and so mutate, a caller-supplied Calendar until its year passes scheduleyear. The range
 * generators build their own calendars between a start and an end. Month arguments differ: _getDay
 * passes its month straight to Calendar.MONTH, so January is 0, while the range methods take 1 for
 * January. Every output uses 1 for January.
 */
package com.rennofen.reportdesigner30.rdscheduler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Vector;

public class RdMakeSchedule {

    /**
     * Year of construction. The open-ended generators stop once the date rolls into the next year,
     * so their lists end by December 31 of this year.
     */
    int scheduleyear = 0;

    public RdMakeSchedule() {
        Calendar calendar = new GregorianCalendar();
        scheduleyear = calendar.get(Calendar.YEAR);
    }

    /**
     * Ad hoc driver: prints two lastIndexOf results and builds a one-day, 15-minute schedule whose
     * result is discarded. Any exception prints a fixed message.
     */
    public static void main(String[] args) throws Exception {
        DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.KOREA);
        BufferedReader d = new BufferedReader(new InputStreamReader(System.in));
        System.out.println("정해진 날짜");
        try {
            String ocxhtmname = "abc//def";
            int ii = ocxhtmname.lastIndexOf("/");
            System.out.println(ii);

            ocxhtmname = "abc\\def";
            ii = ocxhtmname.lastIndexOf("\\");
            System.out.println(ii);

            RdMakeSchedule sman = new RdMakeSchedule();
            sman._everyMin(2003, 1, 14, 15,
                    2003, 1, 15, 15, 15);
            new GregorianCalendar();
        } catch (Exception e) {
            System.out.println("parse exception");
        }
    }

    /**
     * smonth goes to Calendar.MONTH unchanged and the result adds 1 back: _getDay(2003, 0, 14, 15)
     * gives "20030114150000". Out-of-range days roll over under the lenient default, so day 32 of
     * month 0 becomes February 1.
     */
    public String _getDay(int syear, int smonth, int day, int hours) {
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.YEAR, syear);
        calendar.set(Calendar.MONTH, smonth);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hours);

        return _dateFormatting(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY)
        );
    }

    /**
     * dayOfweek uses Calendar numbering, 1 for Sunday to 7 for Saturday. The gap moves forward to
     * the first matching day and includes the start when it already matches. A Thursday (5) start
     * with Monday (2) wanted gives gap -3, so 4 days are added. Minutes and seconds are written as
     * 00.
     */
    public Vector _everyMonthDayOfWeek(Calendar sDate, int dayOfweek, int hours) {
        Vector scheduleDate = new Vector(); // yyyymmddhhmmss
        int sday = sDate.get(Calendar.DAY_OF_YEAR);
        int sweek = sDate.get(Calendar.DAY_OF_WEEK);
        int gap = dayOfweek - sweek;
        if (gap < 0)
            sday += gap + 7;
        else
            sday += (gap);
        sDate.set(Calendar.DAY_OF_YEAR, sday);
        sDate.set(Calendar.HOUR_OF_DAY, hours);
        while (sDate.get(Calendar.YEAR) <= scheduleyear) {
            scheduleDate.add(_dateFormatting(sDate.get(Calendar.YEAR),
                    sDate.get(Calendar.MONTH) + 1,
                    sDate.get(Calendar.DAY_OF_MONTH),
                    sDate.get(Calendar.HOUR_OF_DAY)));

            // sday keeps counting past the year's length. For a start in scheduleyear, the lenient
            // calendar turns day 366 of a 365-day year into January 1 of the next year, which ends
            // the loop.
            sday += 7;
            sDate.set(Calendar.DAY_OF_YEAR, sday);
        }

        return scheduleDate;
    }

    /**
     * If the start day is already past day, the first date falls in the next month. A January 20
     * start with day 15 yields February 15 first, then the 15th of each month through December. A
     * start on the day itself is included.
     */
    public Vector _everyMonthDay(Calendar sDate, int day, int hours) {
        Vector scheduleDate = new Vector(); // yyyymmddhhmmss
        int startMonth = sDate.get(Calendar.MONTH);
        int startday = sDate.get(Calendar.DAY_OF_MONTH);

        if (startday > day) {
            startMonth++;
            sDate.set(Calendar.MONTH, startMonth);
        }

        sDate.set(Calendar.DAY_OF_MONTH, day);
        sDate.set(Calendar.HOUR_OF_DAY, hours);
        while (sDate.get(Calendar.YEAR) <= scheduleyear) {
            scheduleDate.add(_dateFormatting(sDate.get(Calendar.YEAR),
                    sDate.get(Calendar.MONTH) + 1,
                    sDate.get(Calendar.DAY_OF_MONTH),
                    sDate.get(Calendar.HOUR_OF_DAY)));

            startMonth++;
            // startMonth may exceed 11, and the lenient calendar carries it into the next year,
            // ending the loop. A day the month lacks also rolls over, so day 31 set in April lands
            // on May 1.
            sDate.set(Calendar.MONTH, startMonth);
            sDate.set(Calendar.DAY_OF_MONTH, day);
        }

        return scheduleDate;
    }

    /**
     * weekmonth is a WEEK_OF_MONTH value and weekday a DAY_OF_WEEK constant. Week numbering
     * follows the locale's first day of week and minimal days. The start month's date is kept only
     * when weekmonth is not before the start's own week. Later months compare against the week the
     * calendar resolved to after the set. The println calls write debug lines to stdout each
     * month.
     */
    public Vector _everyMonthWeek(Calendar sDate, int weekmonth, int weekday, int hours) {

        Vector scheduleDate = new Vector(); // yyyymmddhhmmss
        int startMonth = sDate.get(Calendar.MONTH);
        int curweek = sDate.get(Calendar.WEEK_OF_MONTH);

        sDate.set(Calendar.WEEK_OF_MONTH, weekmonth);
        sDate.set(Calendar.DAY_OF_WEEK, weekday);
        sDate.set(Calendar.HOUR_OF_DAY, hours);

        System.out.println(sDate.get(Calendar.WEEK_OF_MONTH));
        System.out.println(sDate.get(Calendar.DAY_OF_WEEK));


        while (sDate.get(Calendar.YEAR) <= scheduleyear) {
            if (weekmonth >= curweek)
                scheduleDate.add(_dateFormatting(sDate.get(Calendar.YEAR),
                        sDate.get(Calendar.MONTH) + 1,
                        sDate.get(Calendar.DAY_OF_MONTH),
                        sDate.get(Calendar.HOUR_OF_DAY)));

            startMonth++;
            sDate.set(Calendar.MONTH, startMonth);
            sDate.set(Calendar.WEEK_OF_MONTH, weekmonth);
            sDate.set(Calendar.DAY_OF_WEEK, weekday);
            sDate.set(Calendar.HOUR_OF_DAY, hours);

            System.out.println("smon" + startMonth + "dal:" + sDate.get(Calendar.WEEK_OF_MONTH));
            curweek = sDate.get(Calendar.WEEK_OF_MONTH);
        }

        return scheduleDate;
    }

    /**
     * Appends a four-digit year, then two-digit month, day and hour, then "00" twice for minutes
     * and seconds: (2003, 1, 14, 15) gives "20030114150000". The DecimalFormat patterns set a
     * minimum number of digits, so a five-digit year widens the string rather than being cut.
     */
    public String _dateFormatting(int y, int m, int d, int t) {
        DecimalFormat fdigit = new DecimalFormat("0000");
        DecimalFormat tdigit = new DecimalFormat("00");

        StringBuffer dateLongString = new StringBuffer();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyymmddhhmmss");

        dateLongString.append(fdigit.format(y));
        dateLongString.append(tdigit.format(m));
        dateLongString.append(tdigit.format(d));

        dateLongString.append(tdigit.format(t));
        dateLongString.append(tdigit.format(0));
        dateLongString.append(tdigit.format(0));

        return dateLongString.toString();
    }

    public String _getDay(int syear, int smonth, int day, int hours, int mm) {
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.YEAR, syear);
        calendar.set(Calendar.MONTH, smonth);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hours);
        calendar.set(Calendar.MINUTE, mm);
        calendar.set(Calendar.SECOND, 0);

        return _dateFormatting(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND)
        );
    }

    /**
     * Same stepping as the four-argument form, but the minute is fixed to mm and the second to 0,
     * and both appear in the output.
     */
    public Vector _everyMonthDayOfWeek(Calendar sDate, int dayOfweek, int hours, int mm) {
        Vector scheduleDate = new Vector(); // yyyymmddhhmmss
        int sday = sDate.get(Calendar.DAY_OF_YEAR);
        int sweek = sDate.get(Calendar.DAY_OF_WEEK);
        int gap = dayOfweek - sweek;
        if (gap < 0)
            sday += gap + 7;
        else
            sday += (gap);
        sDate.set(Calendar.DAY_OF_YEAR, sday);
        sDate.set(Calendar.HOUR_OF_DAY, hours);
        sDate.set(Calendar.MINUTE, mm);
        sDate.set(Calendar.SECOND, 0);
        while (sDate.get(Calendar.YEAR) <= scheduleyear) {
            scheduleDate.add(_dateFormatting(sDate.get(Calendar.YEAR),
                    sDate.get(Calendar.MONTH) + 1,
                    sDate.get(Calendar.DAY_OF_MONTH),
                    sDate.get(Calendar.HOUR_OF_DAY),
                    sDate.get(Calendar.MINUTE),
                    sDate.get(Calendar.SECOND)));

            sday += 7;
            sDate.set(Calendar.DAY_OF_YEAR, sday);
        }

        return scheduleDate;
    }

    /**
     * Same month stepping and rollover as the four-argument form, with minute mm and second 0 in
     * every entry.
     */
    public Vector _everyMonthDay(Calendar sDate, int day, int hours, int mm) {
        Vector scheduleDate = new Vector(); // yyyymmddhhmmss
        int startMonth = sDate.get(Calendar.MONTH);
        int startday = sDate.get(Calendar.DAY_OF_MONTH);

        if (startday > day) {
            startMonth++;
            sDate.set(Calendar.MONTH, startMonth);
        }

        sDate.set(Calendar.DAY_OF_MONTH, day);
        sDate.set(Calendar.HOUR_OF_DAY, hours);
        sDate.set(Calendar.MINUTE, mm);
        sDate.set(Calendar.SECOND, 0);
        while (sDate.get(Calendar.YEAR) <= scheduleyear) {
            scheduleDate.add(_dateFormatting(sDate.get(Calendar.YEAR),
                    sDate.get(Calendar.MONTH) + 1,
                    sDate.get(Calendar.DAY_OF_MONTH),
                    sDate.get(Calendar.HOUR_OF_DAY),
                    sDate.get(Calendar.MINUTE),
                    sDate.get(Calendar.SECOND)));

            startMonth++;
            sDate.set(Calendar.MONTH, startMonth);
            sDate.set(Calendar.DAY_OF_MONTH, day);
        }

        return scheduleDate;
    }

    /**
     * Same week-in-month logic and debug output as the four-argument form, with minute mm and
     * second 0 re-set each month.
     */
    public Vector _everyMonthWeek(Calendar sDate, int weekmonth, int weekday, int hours, int mm) {

        Vector scheduleDate = new Vector(); // yyyymmddhhmmss
        int startMonth = sDate.get(Calendar.MONTH);
        int curweek = sDate.get(Calendar.WEEK_OF_MONTH);

        sDate.set(Calendar.WEEK_OF_MONTH, weekmonth);
        sDate.set(Calendar.DAY_OF_WEEK, weekday);
        sDate.set(Calendar.HOUR_OF_DAY, hours);
        sDate.set(Calendar.MINUTE, mm);
        sDate.set(Calendar.SECOND, 0);

        System.out.println(sDate.get(Calendar.WEEK_OF_MONTH));
        System.out.println(sDate.get(Calendar.DAY_OF_WEEK));


        while (sDate.get(Calendar.YEAR) <= scheduleyear) {
            if (weekmonth >= curweek)
                scheduleDate.add(_dateFormatting(sDate.get(Calendar.YEAR),
                        sDate.get(Calendar.MONTH) + 1,
                        sDate.get(Calendar.DAY_OF_MONTH),
                        sDate.get(Calendar.HOUR_OF_DAY),
                        sDate.get(Calendar.MINUTE),
                        sDate.get(Calendar.SECOND)));

            startMonth++;
            sDate.set(Calendar.MONTH, startMonth);
            sDate.set(Calendar.WEEK_OF_MONTH, weekmonth);
            sDate.set(Calendar.DAY_OF_WEEK, weekday);
            sDate.set(Calendar.HOUR_OF_DAY, hours);
            sDate.set(Calendar.MINUTE, mm);
            sDate.set(Calendar.SECOND, 0);

            System.out.println("smon" + startMonth + "dal:" + sDate.get(Calendar.WEEK_OF_MONTH));
            curweek = sDate.get(Calendar.WEEK_OF_MONTH);
        }

        return scheduleDate;
    }

    /**
     * Months here are 1-based, and every entry has the same hour and minute with second 0. A day
     * is emitted while firstday is before lastday, and then lastday itself is appended. If the
     * start is after the end, lastday becomes the same object as firstday, the loop is skipped and
     * the start is the single entry.
     */
    public Vector _everyDay(int syear, int smonth, int sday, int eyear, int emonth, int eday, int hour, int min) {
        Vector scheduleDate = new Vector(); // yyyymmddhhmmss

        Calendar calendar = Calendar.getInstance();

        Calendar firstday = Calendar.getInstance();
        Calendar lastday = Calendar.getInstance();

        firstday.set(syear, smonth - 1, sday, hour, min, 0);
        lastday.set(eyear, emonth - 1, eday, hour, min, 0);

        if (firstday.after(lastday))
            lastday = firstday;
        while (firstday.before(lastday)) {
            scheduleDate.add(_dateFormatting(firstday.get(Calendar.YEAR),
                    firstday.get(Calendar.MONTH) + 1,
                    firstday.get(Calendar.DAY_OF_MONTH),
                    firstday.get(Calendar.HOUR_OF_DAY),
                    firstday.get(Calendar.MINUTE),
                    firstday.get(Calendar.SECOND)));
            firstday.add(Calendar.DAY_OF_MONTH, 1);
        }
        scheduleDate.add(_dateFormatting(lastday.get(Calendar.YEAR),
                lastday.get(Calendar.MONTH) + 1,
                lastday.get(Calendar.DAY_OF_MONTH),
                lastday.get(Calendar.HOUR_OF_DAY),
                lastday.get(Calendar.MINUTE),
                lastday.get(Calendar.SECOND)));

        return scheduleDate;
    }

    /**
     * Emits whole hours from shour on the start date through ehour on the end date. Both calendars
     * are set to midnight, so minutes and seconds are always 00. Each day before the end date
     * contributes hours up to 23, and shour is reset to 0 after the first day. If the start is
     * after the end, only hours shour to ehour of the start date appear, and none if shour exceeds
     * ehour.
     */
    public Vector _everyTime(int syear, int smonth, int sday, int shour, int eyear, int emonth, int eday, int ehour) {
        System.out.println("start_everTime-fstart");
        int shours = 0;
        int ehours = 0;
        Vector scheduleDate = new Vector(); // yyyymmddHHmmss

        Calendar calendar = Calendar.getInstance();

        Calendar firstday = Calendar.getInstance();
        Calendar lastday = Calendar.getInstance();
        System.out.println("start_everTime");
        firstday.set(syear, smonth - 1, sday, 0, 0, 0);
        lastday.set(eyear, emonth - 1, eday, 0, 0, 0);

        if (firstday.after(lastday))
            lastday = firstday;
        while (firstday.before(lastday)) {
            // Hours run up to 23; after the first day, hours start at 0.
            for (int i = shour; i <= 23; i++) {
                scheduleDate.add(_dateFormatting(firstday.get(Calendar.YEAR),
                        firstday.get(Calendar.MONTH) + 1,
                        firstday.get(Calendar.DAY_OF_MONTH),
                        i,
                        firstday.get(Calendar.MINUTE),
                        firstday.get(Calendar.SECOND)));
            }
            firstday.add(Calendar.DAY_OF_MONTH, 1);
            shour = 0;
        }
        for (int i = shour; i <= ehour; i++) {
            scheduleDate.add(_dateFormatting(firstday.get(Calendar.YEAR),
                    firstday.get(Calendar.MONTH) + 1,
                    firstday.get(Calendar.DAY_OF_MONTH),
                    i,
                    firstday.get(Calendar.MINUTE),
                    firstday.get(Calendar.SECOND)));
        }

        return scheduleDate;
    }

    /**
     * Steps everymin minutes from shour on the start date. When the start precedes the end,
     * everymin must be positive or the loop never ends. The first step not before the end is
     * appended last and can lie past it: 25-minute steps from 14:00 to 15:00 give 14:00, 14:25,
     * 14:50 and 15:15. If the start is after the end, only the start is emitted.
     */
    public Vector _everyMin(int syear, int smonth, int sday, int shour, int eyear, int emonth, int eday, int ehour, int everymin) {
        int shours = 0;
        int ehours = 0;
        Vector scheduleDate = new Vector(); // yyyymmddhhmmss

        Calendar calendar = Calendar.getInstance();

        Calendar firstday = Calendar.getInstance();
        Calendar lastday = Calendar.getInstance();

        firstday.set(syear, smonth - 1, sday, shour, 0, 0);
        lastday.set(eyear, emonth - 1, eday, ehour, 0, 0);

        if (firstday.after(lastday))
            lastday = firstday;
        while (firstday.before(lastday)) {
            scheduleDate.add(_dateFormatting(firstday.get(Calendar.YEAR),
                    firstday.get(Calendar.MONTH) + 1,
                    firstday.get(Calendar.DAY_OF_MONTH),
                    firstday.get(Calendar.HOUR_OF_DAY),
                    firstday.get(Calendar.MINUTE),
                    firstday.get(Calendar.SECOND)));
            firstday.add(Calendar.MINUTE, everymin);
        }
        scheduleDate.add(_dateFormatting(firstday.get(Calendar.YEAR),
                firstday.get(Calendar.MONTH) + 1,
                firstday.get(Calendar.DAY_OF_MONTH),
                firstday.get(Calendar.HOUR_OF_DAY),
                firstday.get(Calendar.MINUTE),
                firstday.get(Calendar.SECOND)));

        return scheduleDate;
    }

    /**
     * Writes the given minute and second as well. m is expected 1-based, so callers add 1 to
     * Calendar.MONTH: (2003, 1, 14, 15, 30, 0) gives "20030114153000".
     */
    public String _dateFormatting(int y, int m, int d, int t, int mm, int s) {
        DecimalFormat fdigit = new DecimalFormat("0000");
        DecimalFormat tdigit = new DecimalFormat("00");

        StringBuffer dateLongString = new StringBuffer();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyymmddHHmmss");

        dateLongString.append(fdigit.format(y));
        dateLongString.append(tdigit.format(m));
        dateLongString.append(tdigit.format(d));

        dateLongString.append(tdigit.format(t));
        dateLongString.append(tdigit.format(mm));
        dateLongString.append(tdigit.format(s));

        return dateLongString.toString();
    }

}
