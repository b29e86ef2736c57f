/*
 * Runs the scheduler end to end against a local GreenMail SMTP server. Schedules are added through
 * the scheduleadd.jsp form with a once-run time set to the current minute. The daemon or
 * startSchedule then runs them, and the tests poll the schedulelist table and the rd.log file
 * until the run is marked. Tests run in @Order sequence and share the database, the RDServer data
 * directory and the mail server, so later tests see the rows and files that earlier ones left.
 * Report files are built with MrdSample, and some are then edited byte for byte before a run.
 */
package com.rennofen.reportdesigner30.rdscheduler;

import static com.rennofen.reportdesigner30.rdscheduler.SchedulerSetup.*;
import static org.junit.jupiter.api.Assertions.*;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Calendar;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The scheduler daemon started as the README says: a schedule due now runs its report, mails it
 * and is marked complete; its control socket on 4989; server print runs file.viewerexepath.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ScheduleRunTest {
	/**
	 * Shared by every test and started before the scheduler, so mails sent during a run have a
	 * listener.
	 */
	static GreenMail smtp;

	@BeforeAll
	static void up() throws Exception {
		smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", "smtp")); // the code sends to port 25
		smtp.start();
		start();
		tablesAndLogin();
	}

	@AfterAll
	static void down() throws Exception {
		// Stops in the reverse order of up, so the scheduler is down before the mail server it
		// sends to.
		stop();
		smtp.stop();
	}

	/**
	 * Posts a once schedule whose run time is the current year, month, day, hour and minute, so it
	 * is due when the scheduler next looks. Calendar.MONTH counts from 0, hence the +1: March is 2
	 * and is posted as 3. The start is January 1 at hour 0 of this year. The scid is looked up by
	 * name, so each name must be used only once across the whole run.
	 */
	static String addDueNow(String name, String file, String mailto) throws Exception {
		Calendar now = Calendar.getInstance();
		post("scheduleadd.jsp", "schedulejob_name", name, "schedulefile", file, "ocxtempletename", name,
				"start_yyyy", "" + now.get(Calendar.YEAR), "start_mm", "1", "start_dd", "1", "start_hh", "0", "launch_type", "once",
				"once_yyyy", "" + now.get(Calendar.YEAR), "once_mm", "" + (now.get(Calendar.MONTH) + 1), "once_dd", "" + now.get(Calendar.DATE),
				"once_hh", "" + now.get(Calendar.HOUR_OF_DAY), "once_minute", "" + now.get(Calendar.MINUTE),
				"sendmail", "yes", "maillist", mailto, "send_type", "HTML");
		return query("select scid from schedule where scname = '" + name + "'").trim();
	}

	@Test
	@Order(1)
	void aDueScheduleWritesItsDataAndPageMailsThemAndIsComplete() throws Exception {
		String report = addDueNow("report", "schedules.mrd", "a@localhost;b@localhost");
		String missing = addDueNow("missing", "nofile.mrd", "c@localhost");
		// Starts the daemon in this JVM; both schedules added above are due at this point.
		RDScheduleMan.main(new String[0]);
		// Polls up to 100 times at 200 ms, about 20 seconds, until the report's run is marked
		// complete; the assert after the loop reports the failure if it never is.
		for (int i = 0; i < 100 && !query("select sccomplete from schedulelist where scid = " + report).trim().equals("1"); i++)
			Thread.sleep(200);
		assertEquals("1", query("select sccomplete from schedulelist where scid = " + report).trim());
		// Exactly one data file may start with "report". It begins with the scid and the schedule
		// fields joined by ^@^, and a .mrd file and an .html page with the same base name are
		// written beside it.
		File[] data = new File(WEB, "RDServer/data").listFiles((d, n) -> n.startsWith("report") && n.endsWith(".txt"));
		assertEquals(1, data.length);
		assertTrue(Files.readString(data[0].toPath()).contains(report + "^@^report^@^schedules.mrd^@^once^@^"));
		assertTrue(new File(data[0].getPath().replace(".txt", ".mrd")).exists());
		File page = new File(WEB, "RDServer/html/" + data[0].getName().replace(".txt", ".html"));
		assertTrue(Files.readString(page.toPath()).contains("Rdviewer.FileOpen("));

		// GreenMail keeps one received message per recipient, so a single mail to two addresses
		// counts as two.
		assertTrue(smtp.waitForIncomingEmail(10000, 2));
		MimeMessage[] mails = smtp.getReceivedMessages();
		assertEquals(2, mails.length);
		assertEquals("a@localhost", mails[0].getAllRecipients()[0].toString());
		assertEquals("b@localhost", mails[0].getAllRecipients()[1].toString());
		assertTrue(mails[0].getSubject().startsWith("report("));
		assertTrue(((String) mails[0].getContent()).contains("Rdviewer.FileOpen("));

		// the schedule whose report file is missing writes nothing, sends nothing and stays due
		assertEquals("0", query("select sccomplete from schedulelist where scid = " + missing).trim());
		assertEquals(0, new File(WEB, "RDServer/data").listFiles((d, n) -> n.startsWith("missing")).length);
	}

	@Test
	@Order(2)
	void theControlSocketAnswersStatusStopAndStart() throws Exception {
		// Talks to the daemon started in test 1. Each command is one writeUTF string and each
		// answer one readUTF string, so the reads must stay in step with the writes.
		try (Socket s = new Socket("localhost", 4989)) {
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			DataInputStream in = new DataInputStream(s.getInputStream());
			out.writeUTF("tester");
			assertTrue(in.readUTF().contains("normal running"));
			out.writeUTF("scstop");
			// The answer to stop is read and dropped only to keep the replies in step.
			in.readUTF();
			out.writeUTF("scstatus");
			assertTrue(in.readUTF().contains("stoped"));
			out.writeUTF("scstart");
			assertTrue(in.readUTF().contains("normal running"));
			// an unknown command gets no answer: the next answer is the status asked for after it
			out.writeUTF("screstart");
			out.writeUTF("scstatus");
			assertTrue(in.readUTF().contains("normal running"));
		}
	}

	@Test
	@Order(3)
	void serverPrintRunsTheViewerOfTheSettings() throws Exception {
		File mrd = new File(WEB, "RDServer/mrd/schedules.mrd"), prn = new File(WEB, "RDServer/mrd/schedules.prn");
		// Deleted first so that a file left by an earlier run cannot satisfy the check.
		prn.delete();
		// Opcode 200 prints on the server. A reply starting with 1 is success, and the .prn file
		// beside the report then holds the viewer's command line: the report path, the given
		// param, then /rop /rserverprn.
		assertTrue(post("rdagent.jsp", "service", "mariadb", "opcode", "200", "mrd", mrd.getPath(), "param", "/rp [1]").startsWith("1"));
		assertEquals(mrd.getPath() + " /rp [1] /rop /rserverprn\n", Files.readString(prn.toPath()));
		// A report that does not exist gives a reply starting with 0|.
		assertTrue(post("rdagent.jsp", "service", "mariadb", "opcode", "200", "mrd", WEB + "/RDServer/mrd/none.mrd").startsWith("0|"));
	}

	/** adds a schedule of the report file due now, runs the due schedules, waits for its job; its sccomplete */
	static String runDueNow(String name, String file) throws Exception {
		String id = addDueNow(name, file, "d@localhost");
		// Triggers a run of the due schedules directly; the daemon from test 1 may also be
		// running.
		RDScheduleMan.startSchedule();
		File log = new File(WEB, "log/rd.log");
		// Reads the whole log on each poll. Once the "[name] " line appears, the completion flag
		// gets at most 10 more polls, so a run that logs but is never marked complete costs about
		// 2 seconds rather than 20.
		for (int i = 0; i < 100 && !new String(Files.readAllBytes(log.toPath())).contains("[" + name + "] "); i++)
			Thread.sleep(200);
		for (int i = 0; i < 10 && !query("select sccomplete from schedulelist where scid = " + id).trim().equals("1"); i++)
			Thread.sleep(200);
		return query("select sccomplete from schedulelist where scid = " + id).trim();
	}

	/** the report file written for a run: the one in RDServer/data named after the schedule */
	static String savedMrd(String name) throws Exception {
		// Exactly one match is required, so no other saved file may start with the same name.
		File[] f = new File(WEB, "RDServer/data").listFiles((d, n) -> n.startsWith(name) && n.endsWith(".mrd"));
		assertEquals(1, f.length);
		return new String(Files.readAllBytes(f[0].toPath()));
	}

	@Test
	@Order(4)
	void aBigintColumnIsDescribedAsNumeric() throws Exception {
		// The cast to signed gives a BIGINT column named big. The saved report must describe it as
		// NUMERIC of width 64 with type code -5, which is java.sql.Types.BIGINT.
		MrdSample.main(new String[] {WEB + "/RDServer/mrd/bigint.mrd", "mariadb", "scid@cast(scid as signed) big", "schedule"});
		assertEquals("1", runDueNow("bigint", "bigint.mrd"));
		assertTrue(savedMrd("bigint").contains("(FD:){big,NUMERIC,64,-5}"), savedMrd("bigint"));
	}

	@Test
	@Order(5)
	void aLongTagWithoutLengthIsCopiedWhole() throws Exception {
		File mrd = new File(WEB, "RDServer/mrd/longtag.mrd");
		MrdSample.main(new String[] {mrd.getPath(), "mariadb", "scid", "schedule"});
		// An outer tag with no length wraps two tags, each declaring a length of 150 and holding
		// exactly 150 characters.
		String tag = "(ZZ:){(ZA:150){" + "a".repeat(150) + "}(ZB:150){" + "b".repeat(150) + "}}";
		byte[] b = Files.readAllBytes(mrd.toPath());
		// Treats the first 6 bytes as the "(RD:){" opening and writes them back with the new tag
		// right after them, so the tag becomes the first thing inside it. ISO-8859-1 maps each
		// byte to one char and back, so all other bytes survive unchanged.
		Files.write(mrd.toPath(), ("(RD:){" + tag + new String(b, 6, b.length - 6, "ISO-8859-1")).getBytes("ISO-8859-1"));
		assertEquals("1", runDueNow("longtag", "longtag.mrd"));
		assertTrue(savedMrd("longtag").contains(tag));
	}

	@Test
	@Order(6)
	void aReportFileEndingInsideATagIsNotSavedAsDone() throws Exception {
		File mrd = new File(WEB, "RDServer/mrd/cut.mrd");
		MrdSample.main(new String[] {mrd.getPath(), "mariadb", "scid", "schedule"});
		byte[] b = Files.readAllBytes(mrd.toPath());
		// Drops the last byte and appends an opening tag with no closing brace, so the file ends
		// inside a tag.
		Files.write(mrd.toPath(), (new String(b, 0, b.length - 1, "ISO-8859-1") + "(ZZ:){abc").getBytes("ISO-8859-1"));
		assertEquals("0", runDueNow("cut", "cut.mrd"));
	}

	@Test
	@Order(7)
	void aMainQueryThatFailsLeavesTheScheduleDue() throws Exception {
		// The sample reads from a table that does not exist, so the run's main query fails.
		MrdSample.main(new String[] {WEB + "/RDServer/mrd/badquery.mrd", "mariadb", "scid", "nosuch_table"});
		assertEquals("0", runDueNow("badquery", "badquery.mrd"));
	}
}
