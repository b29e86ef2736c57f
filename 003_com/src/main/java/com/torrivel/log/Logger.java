package com.torrivel.log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * Logger of a context, built from its properties file: dbg carries debug output (log.dbg.enable,
 * default false), msg the context messages (log.msg.enable, default true). Both go to the file
 * named by log.file (appended), or to System.out when it is absent or blank.
 */
public class Logger
{
	public final Channel dbg;
	public final Channel msg;

	public Logger(Properties prop)
	{
		PrintStream out = System.out;
		// A missing or blank log.file sends output to System.out.
		String file = prop.getProperty("log.file", "").trim();
		if (file.length() > 0)
		{
			try
			{
				// The file is appended to, and autoflush pushes each println to it.
				out = new PrintStream(new FileOutputStream(file, true), true);
			}catch (IOException e)
			{
				// Unchecked, so a bad log file stops the context from being built.
				throw new RuntimeException("Can not open log file : " + file + "\n\t" + e.toString());
			}
		}
		// Only "true" in any case turns a channel on; for msg, any other value such as "yes" turns
		// it off.
		dbg = new Channel("DBG", "true".equalsIgnoreCase(prop.getProperty("log.dbg.enable", "false").trim()), out);
		msg = new Channel("MSG", "true".equalsIgnoreCase(prop.getProperty("log.msg.enable", "true").trim()), out);
	}

	public static class Channel
	{
		private final String level;
		private final boolean enabled;
		private final PrintStream out;

		Channel(String level, boolean enabled, PrintStream out)
		{
			this.level = level;
			this.enabled = enabled;
			this.out = out;
		}

		public boolean loggable()
		{
			return enabled;
		}

		public void println(Object source, String message)
		{
			if (!enabled) return;
			// A null source is logged as "-".
			String name = source == null ? "-" : source.getClass().getName();
			// A new SimpleDateFormat on each call, because that class is not thread safe.
			out.println("[" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "][" + level + "] " + name + " : " + message);
		}

		/**
		 * Writes the bytes as they are (one char per byte), e.g. a packet just read.
		 */
		public void println(byte[] bytes)
		{
			if (!enabled) return;
			// ISO-8859-1 maps each byte to exactly one char, so packet bytes appear one for one.
			out.println(new String(bytes, java.nio.charset.StandardCharsets.ISO_8859_1));
		}
	}
}
