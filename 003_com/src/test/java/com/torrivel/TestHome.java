package com.torrivel;

import com.torrivel.engine.ContextLifeCycle;
import com.torrivel.engine.StandardContext;
import com.torrivel.engine.TorrivelServiceHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

/**
 * The tests' Torrivel home (target/torrivel-home, TORRIVEL_HOME): the shipped config/torrivel.properties,
 * a context "chunked" (2-row chunks, compressed, column header with the first chunk only) and the
 * builder group "test" = services/. No licence file.
 */
public final class TestHome
{
	public static final File HOME = new File("target/torrivel-home").getAbsoluteFile();

	public static synchronized void init() throws IOException
	{
		// Runs once per JVM: the system property marks the home as prepared and must match the
		// value set below, trailing separator included.
		if ((HOME.getPath() + File.separator).equals(System.getProperty("TORRIVEL_HOME"))) return;
		File config = new File(HOME, "config");
		config.mkdirs();
		File shipped = new File("torrivel/config/torrivel.properties");
		Files.copy(shipped.toPath(), new File(config, "torrivel.properties").toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The overrides come after the shipped keys, and a later key replaces an earlier one on
		// load; the leading newline keeps the first override off the file's last line.
		Files.writeString(new File(config, "chunked.properties").toPath(), Files.readString(shipped.toPath())
			+ "\nfirstrow.size=2\npacket.compress.enable=true\nfirstrow.packet.header=false\n");
		// Backslashes become slashes because Properties.load reads a backslash as an escape.
		Files.writeString(new File(config, "builder.properties").toPath(), "test=" + new File(HOME, "services").getPath().replace('\\', '/') + "\n");
		System.setProperty("TORRIVEL_HOME", HOME.getPath() + File.separator);
	}

	/**
	 * A handler set up as ServiceLoader.newService sets it up once the licence check has passed.
	 */
	public static TorrivelServiceHandler handler(String context, String method, byte[] body, OutputStream out, Map params) throws Exception
	{
		// The home must exist before StandardContext reads its config.
		init();
		TorrivelServiceHandler h = new TorrivelServiceHandler();
		h.initialize(new ByteArrayInputStream(body), out, method);
		h.setServiceName("Echo");
		ContextLifeCycle c = StandardContext.newLifeCycle(context);
		c.start();
		h.contextLoaded((TorrivelContext) c);
		if (params != null) h.setParams(params);
		return h;
	}
}
