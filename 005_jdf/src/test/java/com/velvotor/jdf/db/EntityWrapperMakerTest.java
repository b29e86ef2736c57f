/*
 * Starts an H2 in-memory database and a Jetty server on a free port serving src/main/webapp. The
 * tests post the generator form to /EntityWrapperMaker and check the Java sources it writes into a
 * JUnit temporary directory. The keep connection keeps the JDF_EWM table alive across tests and is
 * also the connection handed to the generated wrapper. The generated sources are compiled with the
 * system Java compiler on the test classpath, and one test loads them and runs them against the
 * table.
 */
package com.velvotor.jdf.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.tools.ToolProvider;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 18: the EntityWrapperMaker form, served by Jetty through src/main/webapp/WEB-INF/web.xml. */
class EntityWrapperMakerTest {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database for the life of the JVM, even when no
	 * connection is open.
	 */
	static final String DB = "jdbc:h2:mem:jdf_ewm;DB_CLOSE_DELAY=-1";

	static Server server;
	/**
	 * Opened first and closed last; one test also passes it to the generated wrapper.
	 */
	static Connection keep;

	/**
	 * JUnit gives each test method a fresh directory, so the generated files start from an empty
	 * folder.
	 */
	@TempDir
	Path dir;

	@BeforeAll
	static void start() throws Exception {
		keep = DriverManager.getConnection(DB, "sa", "");
		try (Statement st = keep.createStatement()) {
			st.execute("CREATE TABLE JDF_EWM (ID INTEGER PRIMARY KEY, NAME VARCHAR(20) NOT NULL, PRICE DECIMAL(10,2), BORN DATE)");
		}
		// Port 0 lets Jetty pick a free port; post reads the real port from the first connector.
		server = new Server(0);
		WebAppContext app = new WebAppContext("src/main/webapp", "/");
		// Makes the webapp load classes such as the H2 driver from the test classpath before its
		// own.
		app.setParentLoaderPriority(true);
		server.setHandler(app);
		server.start();
	}

	@AfterAll
	static void stop() throws Exception {
		server.stop();
		keep.close();
	}

	private String post(String table, String savedir) throws Exception {
		return post(table, "Member", savedir);
	}

	private String post(String table, String entity, String savedir) throws Exception {
		// Values that may hold reserved characters are URL-encoded, and the table name is sent as
		// given. The three-argument post lets a test choose the entity name, and the two-argument
		// one uses Member.
		String form = "cmd=execute&driver=org.h2.Driver&url=" + URLEncoder.encode(DB, "UTF-8")
				+ "&user=sa&password=&tablename=" + table + "&entityname=" + URLEncoder.encode(entity, "UTF-8")
				+ "&dbwrapname=Member&package=demo&savedir="
				+ URLEncoder.encode(savedir, "UTF-8");
		int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		HttpURLConnection http = (HttpURLConnection) new URL("http://localhost:" + port + "/EntityWrapperMaker")
				.openConnection();
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		// Only status 200 passes; the errors the form reports come back as alert scripts inside a
		// 200 page.
		assertEquals(200, http.getResponseCode());
		// Decoded as EUC-KR so that the Korean messages compare equal.
		return new String(http.getInputStream().readAllBytes(), Charset.forName("EUC-KR"));
	}

	@Test
	void theFormWritesEntityAndDbWrapperSourcesOfATable() throws Exception {
		String page = post("jdf_ewm", dir.toString());

		// The table name was posted in lower case, yet the source names it JDF_EWM and gives the
		// column as H2 describes it, CHARACTER VARYING(20).
		String entity = Files.readString(dir.resolve("Member.java"));
		String wrap = Files.readString(dir.resolve("MemberDbWrap.java"));
		assertTrue(page.contains("public class MemberDbWrap"), page);
		assertTrue(entity.startsWith("//Entity Class for JDF_EWM"), entity);
		assertTrue(entity.contains("public String name; // CHARACTER VARYING(20): NOT NULL"), entity);
		// an INTEGER key is a number in the generated SQL, not a quoted string
		assertTrue(wrap.contains("\"WHERE id = \" + entity.id + \" \";"), wrap);
		assertTrue(wrap.contains("\"id = \" + entity.id + \",\" +"), wrap);
		assertTrue(wrap.contains("entity.id + \",'\" +"), wrap);
		// both sources compile against 005's classes (EntityData, Utility.fixNull)
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.toString(), "-cp",
				System.getProperty("java.class.path"), dir.resolve("Member.java").toString(), dir.resolve("MemberDbWrap.java").toString()));
	}

	@Test
	void theGeneratedWrapperStoresAndReadsANameWithAnApostrophe() throws Exception {
		post("jdf_ewm", dir.toString());
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.toString(), "-cp",
				System.getProperty("java.class.path"), dir.resolve("Member.java").toString(), dir.resolve("MemberDbWrap.java").toString()));
		try (URLClassLoader cl = new URLClassLoader(new URL[] { dir.toUri().toURL() }, getClass().getClassLoader());
				Statement mode = keep.createStatement()) {
			// Oracle mode is set on the shared connection for this test only and reset in finally,
			// so the other tests see the regular mode.
			mode.execute("SET MODE Oracle");
			Class<?> entity = cl.loadClass("demo.Member"), wrap = cl.loadClass("demo.MemberDbWrap");
			Object member = entity.getConstructor().newInstance();
			// The key is set as a BigDecimal and the date as a string, matching the field types
			// the generated entity declares.
			entity.getField("id").set(member, BigDecimal.valueOf(7));
			entity.getField("name").set(member, "O'Neil");
			entity.getField("born").set(member, "2001-02-03");
			Object db = wrap.getConstructor(Connection.class).newInstance(keep);
			// Insert and update both run with an apostrophe in the name, and a select by key must
			// return the name intact.
			wrap.getMethod("insert", entity).invoke(db, member);
			wrap.getMethod("update", entity).invoke(db, member);
			assertEquals("O'Neil", entity.getField("name").get(wrap.getMethod("select", BigDecimal.class).invoke(db, BigDecimal.valueOf(7))));
		} finally {
			keep.createStatement().execute("SET MODE REGULAR");
		}
	}

	@Test
	void aMissingTableOrSavingDirectoryIsReported() throws Exception {
		// An unknown table and a saving directory that does not exist are each reported as an
		// alert in the page.
		assertTrue(post("jdf_nosuch", dir.toString()).contains("alert(\"java.lang.Exception: TABLE JDF_NOSUCH 은 DB에 없습니다.\")"));
		String badDir = dir.resolve("missing").toString();
		assertTrue(post("jdf_ewm", badDir).contains("alert(\"잘못된 경로 (" + badDir + ")\")"));
	}

	@Test
	void anEntityNameLeadingOutOfTheSavingDirectoryWritesNothingThere() throws Exception {
		Path savedir = Files.createDirectory(dir.resolve("src"));
		// An entity name of ../Member points outside savedir. The page reports the path, and no
		// Member.java appears in the parent directory.
		assertTrue(post("jdf_ewm", "../Member", savedir.toString()).contains("alert(\"잘못된 경로 (" + savedir + ")\")"));
		assertTrue(Files.notExists(dir.resolve("Member.java")));
	}
}
