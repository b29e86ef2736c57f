/*
 * Goes through the scheduler's JSP pages with the get, post and query helpers from SchedulerSetup,
 * checking both the rendered HTML and the rows in the schedule and schedulelist tables. The tests
 * run in @Order sequence and depend on one another: test 1 creates the tables, and test 6 changes
 * the "once" schedule added in test 4. Run times are 14-character yyyyMMddHHmmss strings, and most
 * schedules use fixed dates in NEXT. The last test calls RdMakeSchedule._everyTime directly and
 * checks the list of times it returns.
 */
package com.rennofen.reportdesigner30.rdscheduler;

import static com.rennofen.reportdesigner30.rdscheduler.SchedulerSetup.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Calendar;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The scheduler's admin pages, in the order a new user takes them. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SchedulerPagesTest {
	/**
	 * Next calendar year as text, computed once when the class loads, so every test uses the same
	 * value.
	 */
	static final String NEXT = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1);

	@BeforeAll
	static void up() throws Exception {
		start();
	}

	@AfterAll
	static void down() throws Exception {
		stop();
	}

	@Test
	@Order(1)
	void createTablesThenLoginAsTheAdmin() throws Exception {
		assertTrue(get("schedulelist.jsp").contains("name=\"pass\""), "the pages ask for a login first");
		post("createtable.jsp", "db", "mysql");
		// scheduledate must be char(14), the exact length of a yyyyMMddHHmmss time.
		assertTrue(query("show create table schedulelist").contains("`scheduledate` char(14)"));
		// A wrong password is refused before the right one is tried.
		assertTrue(post("login.jsp", "name", "admin", "pass", "secret").contains("wrong user id or password"));
		assertTrue(post("login.jsp", "name", "admin", "pass", "admin").contains("<title>RDServer schedules</title>"));
	}

	@Test
	@Order(2)
	void addAndDeleteAUser() throws Exception {
		// Adding a user returns the user list, and the new user can log in at once with the given
		// password.
		assertTrue(post("userlist.jsp", "cmd", "add", "id", "kim", "name", "Kim", "email", "kim@localhost", "password", "x")
				.contains("<td>kim@localhost</td>"));
		assertTrue(post("login.jsp", "name", "kim", "pass", "x").contains("<title>RDServer schedules</title>"));
		// A user sent without name and e-mail is refused with the page's message.
		assertTrue(post("userlist.jsp", "cmd", "add", "id", "lee").contains("id, name and e-mail are needed"));
		// Users are deleted by e-mail, and the admin row must remain afterwards.
		String page = post("userlist.jsp", "cmd", "delete", "email", "kim@localhost");
		assertTrue(page.contains("<td>admin</td>") && !page.contains("kim@localhost"), page);
	}

	/**
	 * True when anything accepts a TCP connection on 4989, the daemon's control port; the socket
	 * is closed at once.
	 */
	static boolean listening() {
		try (Socket s = new Socket("localhost", 4989)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	@Test
	@Order(3)
	void startAndStopTheScheduler() throws Exception {
		assertTrue(post("ctlserver.jsp", "cmd", "start").contains("scheduler: running"));
		// the daemon opens its control socket on its own thread; a stop before that finds nothing to stop
		for (int i = 0; i < 50 && !listening(); i++) Thread.sleep(100);
		assertTrue(post("ctlserver.jsp", "cmd", "stop").contains("scheduler: stopped"));
		// After the stop, nothing may accept connections on the port.
		assertFalse(listening());
	}

	/**
	 * Sends the fields that every launch type shares, followed by the type's own fields, with
	 * start on January 1 of this year and mail off. post takes name/value pairs as one flat array.
	 * The scid is looked up by name, so names must be unique.
	 */
	static String add(String name, String launchType, String... fields) throws Exception {
		String[] common = {"schedulejob_name", name, "schedulefile", "schedules.mrd", "ocxtempletename", name, "start_yyyy",
				String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), "start_mm", "1", "start_dd", "1", "start_hh", "0",
				"launch_type", launchType, "sendmail", "no", "send_type", "HTML"};
		String[] all = new String[common.length + fields.length];
		System.arraycopy(common, 0, all, 0, common.length);
		System.arraycopy(fields, 0, all, common.length, fields.length);
		post("scheduleadd.jsp", all);
		return query("select scid from schedule where scname = '" + name + "'").trim();
	}

	@Test
	@Order(4)
	void addASheduleOfEachLaunchTypeAndListItsRunTimes() throws Exception {
		String once = add("once", "once", "once_yyyy", NEXT, "once_mm", "1", "once_dd", "2", "once_hh", "3", "once_minute", "4");
		// A once schedule gives one run row: the posted month 1, day 2, hour 3 and minute 4 become
		// NEXT+01020304 with seconds 00, shown with completion flag 0.
		assertTrue(get("scheduleinfo.jsp?scid=" + once).contains("<td>" + NEXT + "0102030400</td><td>0</td>"));
		String day = add("day", "everyday", "syear", NEXT, "smonth", "1", "sday", "1", "eyear", NEXT, "emonth", "1", "eday", "3",
				"ehour", "6", "emin", "30");
		// Splitting counts matches as pieces minus one. January 1 to 3 at 06:30 gives three times
		// and so four pieces.
		assertEquals(3, get("scheduleinfo.jsp?scid=" + day).split(NEXT + "010[123]063000").length - 1);
		// For the weekly schedule, only a positive row count is checked, at the end of the test.
		String week = add("week", "everyweek", "dayofweek", "2", "dayofweek_hours", "9", "dayofweek_minute", "0");
		String month = add("month", "everymonth", "everymonth_type", "day", "everymonth_dd", "15", "everymonth_hh", "8",
				"everymonth_minute", "0");
		// Day 15 of each month gives 12 rows.
		assertEquals("12", query("select count(*) from schedulelist where scid = " + month).trim());
		String time = add("time", "everytime", "tsyear", NEXT, "tsmonth", "1", "tsday", "1", "tshour", "0", "teyear", NEXT,
				"temonth", "1", "teday", "1", "tehour", "1", "everymin", "30");
		String page = get("scheduleinfo.jsp?scid=" + time);
		// Every 30 minutes from hour 0 to hour 1 on January 1 includes both ends: 00:00, 00:30 and
		// 01:00.
		assertTrue(page.contains(NEXT + "0101000000") && page.contains(NEXT + "0101003000") && page.contains(NEXT + "0101010000"), page);
		String list = get("schedulelist.jsp");
		for (String scid : new String[] {once, day, week, month, time})
			assertTrue(list.contains("scheduleinfo.jsp?scid=" + scid + "\""), list);
		assertTrue(Integer.parseInt(query("select count(*) from schedulelist where scid = " + week).trim()) > 0);
	}

	@Test
	@Order(5)
	void aScheduleWithAMissingFieldIsNotAdded() throws Exception {
		String before = query("select count(*) from schedule");
		// Without the file and start fields, the page shows an error and the row count of schedule
		// stays the same.
		assertTrue(post("scheduleadd.jsp", "schedulejob_name", "nostart", "launch_type", "once").contains("Error Msg"));
		assertEquals(before, query("select count(*) from schedule"));
	}

	@Test
	@Order(6)
	void modifyThenDeleteASchedule() throws Exception {
		// Uses the "once" schedule added in test 4.
		String scid = query("select scid from schedule where scname = 'once'").trim();
		assertTrue(post("schedulemod.jsp", "scid", scid, "schedulejob_name", "twice", "schedulefile", "schedules.mrd",
				"ocxtempletename", "twice", "start_yyyy", NEXT, "start_mm", "1", "start_dd", "1", "start_hh", "0", "launch_type", "everyday",
				"syear", NEXT, "smonth", "2", "sday", "1", "eyear", NEXT, "emonth", "2", "eday", "2", "ehour", "7", "emin", "0",
				"sendmail", "yes", "maillist", "a@localhost;b@localhost", "send_type", "TEXT").contains("schedule " + scid));
		String page = get("scheduleinfo.jsp?scid=" + scid);
		// Switching to everyday from February 1 to 2 at 07:00 replaces the old once time instead
		// of adding to it, and the mail list is kept.
		assertTrue(page.contains("twice (everyday)") && page.contains(NEXT + "0201070000") && page.contains(NEXT + "0202070000")
				&& !page.contains(NEXT + "0102030400") && page.contains("a@localhost;b@localhost"), page);
		post("scheduledel.jsp", "scid", scid);
		// The union is empty only when both the schedule row and its run rows are gone.
		assertEquals("", query("select scid from schedule where scid = " + scid + " union select scid from schedulelist where scid = " + scid));
		// the deleted schedule's page fails rather than showing an empty form
		assertTrue(com.rennofen.reportdesigner30.RDServerPages.get("scheduleinfo.jsp?scid=" + scid).startsWith("500"));
	}

	@Test
	@Order(7)
	void saveTheEnvironment() throws Exception {
		// Rebuilds the environment form from every property in rd. Each field name is the key
		// after its first dot, so server.cabversion is posted as cabversion, and only that field
		// gets a new value.
		String[] form = new String[rd.size() * 2];
		int i = 0;
		for (String key : rd.stringPropertyNames()) {
			form[i++] = key.substring(key.indexOf('.') + 1);
			form[i++] = key.equals("server.cabversion") ? "3,0,0,400" : rd.getProperty(key);
		}
		// The page echoes the new value. The properties file RD on disk must hold it, while other
		// keys keep their values.
		assertTrue(post("envsave.jsp", form).contains("value=\"3,0,0,400\""));
		Properties saved = new Properties();
		try (FileInputStream in = new FileInputStream(RD)) {
			saved.load(in);
		}
		assertEquals("3,0,0,400", saved.getProperty("server.cabversion"));
		assertEquals(rd.getProperty("file.viewerexepath"), saved.getProperty("file.viewerexepath"));
		assertEquals("mariadb", saved.getProperty("server.servicename"));
	}

	@Test
	@Order(8)
	void listAndDeleteAReportFile() throws Exception {
		// An empty old.mrd gives the list a second file to delete.
		File old = new File(WEB, "RDServer/mrd/old.mrd");
		old.createNewFile();
		String page = get("mrdlist.jsp");
		assertTrue(page.contains("<td>schedules.mrd</td>") && page.contains("<td>old.mrd</td>"), page);
		// Deleting by kind and file name removes the file from disk and from the list, while
		// schedules.mrd stays.
		page = post("mrdlist.jsp", "kind", "mrd", "filename", "old.mrd");
		assertTrue(!old.exists() && !page.contains("old.mrd") && page.contains("schedules.mrd"), page);
	}

	@Test
	@Order(9)
	void aMonthlyScheduleOnThe31stRunsOnEachMonthsOwnDay() throws Exception {
		String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		// Day 31 in every month must still give 12 distinct run times, one of them December 31 at
		// 08:00.
		String scid = add("31st", "everymonth", "everymonth_type", "day", "everymonth_dd", "31", "everymonth_hh", "8",
				"everymonth_minute", "0");
		assertEquals("12 12", query("select count(*), count(distinct scheduledate) from schedulelist where scid = " + scid).trim());
		assertEquals("1", query("select count(*) from schedulelist where scid = " + scid + " and scheduledate = '" + year + "1231080000'").trim());
	}

	@Test
	@Order(10)
	void aModifyWithAMissingFieldKeepsTheRunTimes() throws Exception {
		// Every 30 minutes over the first hour of January 1 of NEXT, the same as test 4's "time"
		// schedule.
		String scid = add("every", "everytime", "tsyear", NEXT, "tsmonth", "1", "tsday", "1", "tshour", "0", "teyear", NEXT,
				"temonth", "1", "teday", "1", "tehour", "1", "everymin", "30");
		String before = query("select scheduledate from schedulelist where scid = " + scid);
		// The modify sends an empty tsyear, and the run times read before it must be unchanged
		// afterwards.
		post("schedulemod.jsp", "scid", scid, "schedulejob_name", "every", "schedulefile", "schedules.mrd", "ocxtempletename", "every",
				"start_yyyy", NEXT, "start_mm", "1", "start_dd", "1", "start_hh", "0", "launch_type", "everytime", "tsyear", "",
				"tsmonth", "1", "tsday", "1", "tshour", "0", "teyear", NEXT, "temonth", "1", "teday", "1", "tehour", "1", "everymin", "30",
				"sendmail", "no", "send_type", "HTML");
		// Stops a pass in which both queries would return nothing.
		assertFalse(before.isEmpty());
		assertEquals(before, query("select scheduledate from schedulelist where scid = " + scid));
	}

	@Test
	@Order(11)
	void anHourlyScheduleOverSeveralDaysRunsAtHours0To23EachDay() {
		// With these arguments the expected runs are hours 22 and 23 on the first day, 0 to 23 on
		// the second and 0 and 1 on the third: 28 in all.
		java.util.Vector runs = new RdMakeSchedule()._everyTime(Integer.parseInt(NEXT), 1, 1, 22, Integer.parseInt(NEXT), 1, 3, 1);
		assertEquals(2 + 24 + 2, runs.size(), runs.toString());
		assertTrue(runs.contains(NEXT + "0102000000") && runs.contains(NEXT + "0103000000"), runs.toString());
		// Characters 8 and 9 are the hour, and none may reach 24.
		for (Object run : runs) assertTrue(((String) run).substring(8, 10).compareTo("24") < 0, runs.toString());
	}
}
