/*
 * Serves the webapp from an embedded Jetty server and calls GetServiceList over HTTP against a
 * services folder holding four files created under the tests' home. get fetches one response and
 * checks the size field in its header. The tests check a group listing, search patterns, a
 * DIRECTORY restriction and the error text for an unknown group.
 */
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torrivel.TestHome;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * GetServiceList as web.xml maps it, on the group "test" (services/ of the tests' home).
 */
class GetServiceListTest
{
	static Server server;

	@BeforeAll
	static void start() throws Exception
	{
		// Must run first, because it writes builder.properties mapping group "test" to this
		// services folder.
		TestHome.init();
		File services = new File(TestHome.HOME, "services");
		new File(services, "sub").mkdirs();
		for (String f : new String[] {"Alpha.jsp", "Bar.txt", "sub/BarService.class", "sub/Other.jsp"})
			Files.writeString(new File(services, f).toPath(), "x");
		// Port 0 makes the system pick a free port; get reads the actual port back from the first
		// connector.
		server = new Server(0);
		WebAppContext web = new WebAppContext("src/main/webapp", "/");
		// The webapp class loader asks the test classpath first, so the webapp and the tests see
		// the same classes.
		web.setParentLoaderPriority(true);
		server.setHandler(web);
		server.start();
	}

	@AfterAll
	static void stop() throws Exception
	{
		server.stop();
	}

	static String get(String query) throws Exception
	{
		int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		byte[] b = new URL("http://127.0.0.1:" + port + "/GetServiceList?" + query).openStream().readAllBytes();
		String s = new String(b, ISO_8859_1);
		// the packet size stands at byte 19, where the header's blanked start string ends
		assertEquals(String.format("%010d", b.length), s.substring(19, 29));
		return s;
	}

	@Test
	void listsTheGroupFolder() throws Exception
	{
		String s = get("GROUP=test");
		// The response must end with a fixed field, then the 10-digit character count of the
		// listing, then the listing itself, which starts at "/services>".
		assertTrue(s.endsWith("\u00FD0000000006\u00FD" + String.format("%010d", s.length() - s.indexOf("/services>")) + "\u00FD"
			+ s.substring(s.indexOf("/services>"))), s);
		for (String e : new String[] {"/services>", "/services/Alpha.jsp|1|", "/services/sub>", "/services/sub/BarService.class|1|", "/services/sub/Other.jsp|1|"})
			assertTrue(s.contains(e), e);
	}

	@Test
	void searchPatterns() throws Exception
	{
		// "*Ba*" matches in every subfolder, so Bar.txt and sub/BarService.class appear and
		// neither .jsp file does.
		String s = get("SEARCH=test&SCHSTR=*Ba*");
		assertTrue(s.contains("/services/Bar.txt|") && s.contains("/services/sub/BarService.class|"), s);
		assertFalse(s.contains(".jsp"), s);

		s = get("GROUP=test&SCHSTR=*.jsp&DIRECTORY=/services/sub");
		// The listing names the folder chain "/services>/services/sub>" before the single match.
		assertTrue(s.contains("/services>/services/sub>/services/sub/Other.jsp|1|"), s);
		assertFalse(s.contains("Alpha") || s.contains("Bar"), s);

		assertTrue(get("GROUP=nogroup").contains("does not exist path information in builder.properties file related to group name[nogroup]."));
	}
}
