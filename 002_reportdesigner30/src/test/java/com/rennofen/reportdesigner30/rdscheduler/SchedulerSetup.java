package com.rennofen.reportdesigner30.rdscheduler;

import com.rennofen.reportdesigner30.rddbagent.jdbc.RDDBConManager;
import com.rennofen.reportdesigner30.rddbagent.util.RDUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Test setup of the scheduler: in the server folder a db.properties with service "mariadb" on the
 * local MariaDB (read once at start, then put back) and an rd.properties (web folder target/rdweb,
 * mail to 127.0.0.1, the viewer stand-in; put back by stop()); the pages in an embedded Jetty
 * (port 0) and a client that keeps the login session.
 */
class SchedulerSetup {
	static final String DB = "jdbc:mariadb://127.0.0.1:3306/test";
	static final File DIR = new File(RDUtil.getPropDir());
	static final File RD = new File(DIR, "rd.properties");
	static final File WEB = new File("target/rdweb").getAbsoluteFile();
	static final Properties rd = new Properties();
	static final HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager())
			.followRedirects(HttpClient.Redirect.NORMAL).build();
	static byte[] rdBefore;
	static boolean made;
	static Server server;
	static String base;

	static void start() throws Exception {
		made = DIR.mkdirs();
		sql("drop table if exists schedulelist", "drop table if exists schedule", "drop table if exists scuser");
		for (String dir : new String[] {"data", "html"}) {
			File[] old = new File(WEB, "RDServer/" + dir).listFiles();
			for (int i = 0; old != null && i < old.length; i++) old[i].delete();
		}
		new File(WEB, "RDServer/mrd").mkdirs();
		Files.copy(Path.of("src/main/webapp/RDServer/mrd/schedules.mrd"), new File(WEB, "RDServer/mrd/schedules.mrd").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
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
		Path db = new File(DIR, "db.properties").toPath();
		byte[] dbBefore = Files.exists(db) ? Files.readAllBytes(db) : null;
		Files.writeString(db, "drivers=org.mariadb.jdbc.Driver\nlogfile=target/RDDBConManager.log\n"
				+ "mariadb.url=" + DB + "\nmariadb.user=root\nmariadb.password=\nmariadb.maxconn=8\n"
				+ "cache.url=" + DB + "\ncache.user=root\ncache.password=\ncache.maxconn=4\n");
		try {
			RDDBConManager.getInstance().release();
			server = new Server(0);
			WebAppContext ctx = new WebAppContext("src/main/webapp", "/");
			ctx.addBean(new ServletContextHandler.Initializer(ctx, new JettyJasperInitializer()), true);
			server.setHandler(ctx);
			server.start();
			base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/RDServer/";
		} finally {
			if (dbBefore != null) Files.write(db, dbBefore);
			else Files.delete(db);
		}
	}

	static void stop() throws Exception {
		RDUtil.stopScDemon();
		if (server != null) server.stop();
		if (rdBefore != null) Files.write(RD.toPath(), rdBefore);
		else RD.delete();
		if (made) DIR.delete();
		sql("drop table if exists schedulelist", "drop table if exists schedule", "drop table if exists scuser");
	}

	/** creates the tables on the page and logs in as the admin it makes */
	static void tablesAndLogin() throws Exception {
		post("createtable.jsp", "db", "mysql");
		post("login.jsp", "name", "admin", "pass", "admin");
	}

	/** the page's body after a POST of name, value pairs (redirects followed), sent as the Report Designer client */
	static String post(String page, String... params) throws Exception {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < params.length; i += 2)
			b.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
		return http.send(HttpRequest.newBuilder(URI.create(base + page)).header("Content-Type", "application/x-www-form-urlencoded")
				.header("User-Agent", "ReportDesigner")
				.POST(HttpRequest.BodyPublishers.ofString(b.toString())).build(), HttpResponse.BodyHandlers.ofString()).body();
	}

	static String get(String pageAndQuery) throws Exception {
		return http.send(HttpRequest.newBuilder(URI.create(base + pageAndQuery)).build(), HttpResponse.BodyHandlers.ofString()).body();
	}

	static void sql(String... stmts) throws Exception {
		try (Connection c = DriverManager.getConnection(DB, "root", ""); Statement st = c.createStatement()) {
			for (String s : stmts) st.execute(s);
		}
	}

	static String query(String sql) throws Exception {
		try (Connection c = DriverManager.getConnection(DB, "root", ""); Statement st = c.createStatement();
				ResultSet rs = st.executeQuery(sql)) {
			StringBuilder b = new StringBuilder();
			while (rs.next()) {
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) b.append(i > 1 ? " " : "").append(rs.getString(i));
				b.append('\n');
			}
			return b.toString();
		}
	}
}
