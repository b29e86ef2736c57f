package com.rennofen.reportdesigner30;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennofen.reportdesigner30.rddbagent.util.RDUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Test harness: the web app of src/main/webapp in an embedded Jetty (port 0), started with a test
 * db.properties in the server folder (the one there before is put back right after the start);
 * requests keep the page session (login).
 */
public class RDServerPages {
	public static final String DB = "jdbc:mysql://127.0.0.1:3306/test";
	static Server server;
	static String base;

	public static Connection db() throws Exception {
		// The local test database as root with an empty password.
		return DriverManager.getConnection(DB, "root", "");
	}

	public static void sql(String... stmts) throws Exception {
		try (Connection c = db(); Statement st = c.createStatement()) {
			for (String s : stmts) st.execute(s);
		}
	}

	public interface Step { void run() throws Exception; }

	/** runs the step with the test db.properties in the server folder: services rd8 (report data, Oracle mode
	 * for the rownum paging), mariadb (schedule tables) and cache, all on the local MariaDB; the file there
	 * before is put back */
	public static void withTestProps(Step step) throws Exception {
		File dir = new File(RDUtil.getPropDir());
		// made records whether the folder is created here, so it can be removed again afterwards.
		boolean made = dir.mkdirs();
		Path props = new File(dir, "db.properties").toPath();
		// An existing db.properties is moved to a temp file and moved back in finally.
		Path saved = Files.exists(props) ? Files.move(props, Files.createTempFile("db", ".properties"), StandardCopyOption.REPLACE_EXISTING) : null;
		Files.writeString(props, "drivers=org.gjt.mm.mysql.Driver\nlogfile=target/RDDBConManager.log\n"
				+ "rd8.url=" + DB + "?sessionVariables=sql_mode=ORACLE\nrd8.user=root\nrd8.password=\nrd8.maxconn=4\n"
				+ "mariadb.url=" + DB + "\nmariadb.user=root\nmariadb.password=\nmariadb.maxconn=8\n"
				+ "cache.url=" + DB + "\ncache.user=root\ncache.password=\ncache.maxconn=4\n");
		try {
			step.run();
		} finally {
			// Restores even if the step throws. dir.delete only removes the folder when it is
			// empty.
			Files.delete(props);
			if (saved != null) Files.move(saved, props);
			else if (made) dir.delete();
		}
	}

	/** the web app reads db.properties at its start (CacheStart) */
	public static void start() throws Exception {
		// A process-wide cookie store keeps the page session between requests, so a login lasts.
		CookieHandler.setDefault(new CookieManager());
		withTestProps(() -> {
			// Port 0 takes any free port; the real port is read from the connector after start.
			server = new Server(0);
			WebAppContext ctx = new WebAppContext("src/main/webapp", "/");
			// Adds the Jasper initializer so the JSP pages can compile.
			ctx.addBean(new ServletContextHandler.Initializer(ctx, new JettyJasperInitializer()), true);
			server.setHandler(ctx);
			server.start();
			// Pages are under the RDServer folder of the web app root.
			base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/RDServer/";
		});
	}

	public static void stop() throws Exception {
		if (server != null) server.stop();
	}

	/** POST to a page; params as name, value pairs. Returns the body as ISO-8859-1 text, status first. */
	public static String post(String page, String agent, String... params) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(base + page).openConnection();
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		if (agent != null) con.setRequestProperty("User-Agent", agent);
		StringBuilder b = new StringBuilder();
		// Names go in as given; values are URL-encoded as UTF-8. Pairs are read two at a time, so
		// an odd count throws.
		for (int i = 0; i < params.length; i += 2)
			b.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		try (OutputStream o = con.getOutputStream()) {
			o.write(b.toString().getBytes("ISO-8859-1"));
		}
		// E.g. "200\nbody"; callers check the first four characters.
		return con.getResponseCode() + "\n" + read(con);
	}

	public static String get(String pageAndQuery) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(base + pageAndQuery).openConnection();
		return con.getResponseCode() + "\n" + read(con);
	}

	/** a Report Designer client's request to service rd8 on the page; the answer without the status line */
	public static String client(String page, String... params) throws Exception {
		String[] p = new String[params.length + 2];
		// Every client request names service rd8 first.
		p[0] = "service"; p[1] = "rd8";
		System.arraycopy(params, 0, p, 2, params.length);
		String r = post(page, "ReportDesigner", p);
		assertTrue(r.startsWith("200\n"), r);
		// Drops the "200\n" status line, 4 characters.
		return r.substring(4);
	}

	static String read(HttpURLConnection con) throws Exception {
		// At status 400 and above the error stream is read. If it is null the body is empty.
		InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		if (in != null) in.transferTo(bo);
		// ISO-8859-1 maps each byte to one char, so binary bodies come back byte for byte.
		return bo.toString("ISO-8859-1");
	}
}
