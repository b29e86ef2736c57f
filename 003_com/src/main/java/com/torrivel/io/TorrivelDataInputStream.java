package com.torrivel.io;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * A request body together with the charset its text is decoded with.
 */
public class TorrivelDataInputStream extends DataInputStream
{
	private String encoding;

	public TorrivelDataInputStream(InputStream in)
	{
		super(in);
	}

	/**
	 * Set before parsing; the request readers decode column names and text values with this
	 * charset.
	 */
	public void setEncoding(String encoding)
	{
		this.encoding = encoding;
	}

	public String getEncoding()
	{
		return encoding;
	}
}
