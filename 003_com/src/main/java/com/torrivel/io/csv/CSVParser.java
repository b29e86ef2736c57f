package com.torrivel.io.csv;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVRecord;

/**
 * CSVParse over Apache Commons CSV (RFC 4180: comma, double quotes, "" inside quotes). A stream
 * is read in the platform charset, as the callers hand it on.
 */
public class CSVParser implements CSVParse
{
	private final org.apache.commons.csv.CSVParser parser;
	private final Iterator records;
	private String[] line;
	private int index;
	private int lastLine;

	public CSVParser(InputStream in) throws IOException
	{
		this(new InputStreamReader(in));
	}

	public CSVParser(Reader in) throws IOException
	{
		// In the default format, blank lines give no record.
		parser = CSVFormat.DEFAULT.parse(in);
		records = parser.iterator();
	}

	/**
	 * All records of the text, one array of values each.
	 */
	public static String[][] parse(String s) throws IOException
	{
		return new CSVParser(new StringReader(s)).getAllValues();
	}

	public String[][] getAllValues() throws IOException
	{
		ArrayList all = new ArrayList();
		for (String[] l = getLine(); l != null; l = getLine())
			all.add(l);
		// Empty text gives null rather than an empty array, so callers must check for it.
		return all.isEmpty() ? null : (String[][]) all.toArray(new String[all.size()][]);
	}

	/**
	 * The rest of the current record, or the next one; null at the end.
	 */
	public String[] getLine() throws IOException
	{
		String[] rest;
		// After nextValue has taken part of a record, this returns the remaining values and moves
		// on to the next record.
		if (line != null && index < line.length)
		{
			rest = new String[line.length - index];
			System.arraycopy(line, index, rest, 0, rest.length);
			line = null;
			return rest;
		}
		line = null;
		return next();
	}

	/**
	 * The next value, across records; null at the end.
	 */
	public String nextValue() throws IOException
	{
		// Loops so that an exhausted record moves on to the next one.
		while (line == null || index >= line.length)
		{
			line = next();
			if (line == null) return null;
			index = 0;
		}
		return line[index++];
	}

	public int lastLineNumber()
	{
		return lastLine;
	}

	/**
	 * Returns the same value as lastLineNumber.
	 */
	public int getLastLineNumber()
	{
		return lastLine;
	}

	private String[] next() throws IOException
	{
		try
		{
			if (!records.hasNext()) return null;
			CSVRecord r = (CSVRecord) records.next();
			// The count is of line breaks read so far, so a quoted value that spans lines raises
			// it by more than one.
			lastLine = (int) parser.getCurrentLineNumber();
			index = 0;
			return r.values();
		}catch (java.io.UncheckedIOException e)
		{
			throw new IOException(e.getMessage(), e);
		}
	}
}
