package com.rennofen.reportdesigner30.rdscheduler;

import com.rennofen.reportdesigner30.RDServerPages;
import com.rennofen.reportdesigner30.rddbagent.util.RDUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

/**
 * Test setup of the scheduler: in the server folder an rd.properties (web folder target/rdweb,
 * service mariadb, mail to 127.0.0.1, the viewer stand-in; put back by stop()); the pages in the
 * embedded Jetty of RDServerPages, asked as the Report Designer client with the login session kept.
 */
class SchedulerSetup {
	static final File DIR = new File(RDUtil.getPropDir());
	static final File RD = new File(DIR, "rd.properties");
	static final File WEB = new File("target/rdweb").getAbsoluteFile();
	static final Properties rd = new Properties();
	static byte[] rdBefore;
	static boolean made;

	static void start() throws Exception {
		// True only when the folder was made here, so stop() removes only a folder it created.
		made = DIR.mkdirs();
		// Tables from an earlier run are dropped so createtable.jsp makes them new.
		RDServerPages.sql("drop table if exists schedulelist", "drop table if exists schedule", "drop table if exists scuser");
		for (String dir : new String[] {"data", "html"}) {
			File[] old = new File(WEB, "RDServer/" + dir).listFiles();
			// listFiles is null when the folder does not exist yet.
			for (int i = 0; old != null && i < old.length; i++) old[i].delete();
		}
		new File(WEB, "RDServer/mrd").mkdirs();
		// The report file the tests schedule, copied into the folder named by server.webpath.
		Files.copy(Path.of("src/main/webapp/RDServer/mrd/schedules.mrd"), new File(WEB, "RDServer/mrd/schedules.mrd").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		// The old rd.properties is kept as bytes for stop() to write back; null means there was
		// none, and stop() deletes the file.
		rdBefore = RD.exists() ? Files.readAllBytes(RD.toPath()) : null;
		String[] env = {"server.webpath", WEB.getPath(), "server.serverip", "localhost", "server.adminemail", "rdserver@localhost",
				"server.servicename", "mariadb", "server.cabpath", "http://localhost/RDServer/cab", "server.cabversion", "3,0,0,381",
				"server.smtpname", "127.0.0.1", "server.mrdpath", "RDServer/mrd", "server.ocxhtmpath", "RDServer/html",
				"server.logpath", WEB + "/log/rd.log", "server.datapath", "RDServer/data",
				"file.viewerexepath", new File("../stubs/rdviewer/rdviewer.exe").getCanonicalPath()};
		for (int i = 0; i < env.length; i += 2) rd.setProperty(env[i], env[i + 1]);
		try (OutputStream o = new FileOutputStream(RD)) {
			rd.store(o, null);
		}
		RDServerPages.start();
	}

	static void stop() throws Exception {
		// The daemon is stopped before the pages and before rd.properties is put back.
		RDUtil.stopScDemon();
		RDServerPages.stop();
		if (rdBefore != null) Files.write(RD.toPath(), rdBefore);
		else RD.delete();
		// File.delete removes the folder only if it is empty.
		if (made) DIR.delete();
		RDServerPages.sql("drop table if exists schedulelist", "drop table if exists schedule", "drop table if exists scuser");
	}

	/** creates the tables on the page and logs in as the admin it makes */
	static void tablesAndLogin() throws Exception {
		post("createtable.jsp", "db", "mysql");
		post("login.jsp", "name", "admin", "pass", "admin");
	}

	/** the page's body after a POST of name, value pairs (redirects followed), sent as the Report Designer client */
	static String post(String page, String... params) throws Exception {
		return body(RDServerPages.post(page, "ReportDesigner", params));
	}

	static String get(String pageAndQuery) throws Exception {
		return body(RDServerPages.get(pageAndQuery));
	}

	static String body(String answer) {
		// Drops the status line: answers start with the status code and a newline, as in
		// "200\n...".
		return answer.substring(answer.indexOf('\n') + 1);
	}

	static String query(String sql) throws Exception {
		try (Connection c = RDServerPages.db(); Statement st = c.createStatement();
				ResultSet rs = st.executeQuery(sql)) {
			StringBuilder b = new StringBuilder();
			while (rs.next()) {
				// Columns are joined by one space and rows end with a newline; a SQL null shows as
				// "null".
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) b.append(i > 1 ? " " : "").append(rs.getString(i));
				b.append('\n');
			}
			return b.toString();
		}
	}
}
