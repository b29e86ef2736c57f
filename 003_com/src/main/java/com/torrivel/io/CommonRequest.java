package com.torrivel.io;

import com.torrivel.TorrivelDataColumn;
import com.torrivel.TorrivelDataRow;
import com.torrivel.TorrivelDataSet;
import com.torrivel.common.TorrivelLocale;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.InflaterInputStream;

import torrivel.lib.torrivelDefine;

/**
 * Base of the request protocols: the datasets parsed from the body, in packet order, and the GET
 * parameters. BIN and EXP bodies are packets as CommonResponse.writePacket frames them.
 */
public abstract class CommonRequest implements TorrivelRequest
{
	/**
	 * Keeps datasets in the order their first packet came; replacing a name keeps its place, and
	 * getTorrivelDataSets returns them in that order.
	 */
	private Map dataSets = new LinkedHashMap();
	private Map params = new HashMap();

	public abstract int identity();

	public abstract void parse(TorrivelDataInputStream in) throws IOException;

	/**
	 * Forgets the datasets and parameters of the last request.
	 */
	public void initialize()
	{
		dataSets.clear();
		params.clear();
	}

	/**
	 * Takes the GET parameters (name to String[]). With a charset, each value is read back from the
	 * ISO-8859-1 chars the container decoded and decoded again with it; a blank charset keeps the
	 * values as the container gave them.
	 */
	public void resolveQueryString(Map parameters, String charset) throws UnsupportedEncodingException
	{
		for (Iterator it = parameters.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry) it.next();
			// Cloned so that decoding again does not write into the container's array.
			String[] values = ((String[]) e.getValue()).clone();
			for (int i = 0; charset != null && charset.trim().length() > 0 && i < values.length; i++)
				values[i] = new String(values[i].getBytes(TorrivelLocale.ISO8859_1), charset);
			params.put(e.getKey(), values);
		}
	}

	public String getParameter(String name)
	{
		String[] values = (String[]) params.get(name);
		// For a repeated name only the first value is returned; a name that was not sent gives
		// null.
		return values == null || values.length == 0 ? null : values[0];
	}

	public Enumeration getParameterNames()
	{
		return Collections.enumeration(params.keySet());
	}

	protected void putTorrivelDataSet(String name, TorrivelDataSet dataSet)
	{
		dataSets.put(name, dataSet);
	}

	public TorrivelDataSet getTorrivelDataSet(String name)
	{
		return (TorrivelDataSet) dataSets.get(name);
	}

	public TorrivelDataSet[] getTorrivelDataSets()
	{
		return (TorrivelDataSet[]) dataSets.values().toArray(new TorrivelDataSet[dataSets.size()]);
	}

	/**
	 * A text row: the job type digit (1 normal, 2 insert, 3 update, 4 delete), then one value per
	 * column. Empty numbers are null.
	 */
	protected TorrivelDataRow makeRow(String[] rowData, TorrivelDataColumn[] columns) throws InvalidPacketFormatException
	{
		// The job type must be a single digit from 1 to 4. An empty row also fails here.
		if (rowData.length == 0 || rowData[0].length() != 1 || "1234".indexOf(rowData[0].charAt(0)) < 0)
			throw new InvalidPacketFormatException("Invalid Job type : [" + (rowData.length == 0 ? "" : rowData[0]) + "]");
		int size = rowData.length - 1;
		// Fewer values than columns is allowed; the row then holds only size values.
		if (size > columns.length)
			throw new InvalidPacketFormatException("Row has " + size + " values but only " + columns.length + " columns");

		TorrivelDataRow dr = new TorrivelDataRow(rowData[0].charAt(0) - '0', size);
		for (int i = 1; i < rowData.length; i++)
		{
			String v = rowData[i];
			try
			{
				// The modulus strips the TB_SECURITY multiple added to a column type, leaving its
				// base type.
				switch (columns[i - 1].getColType() % TorrivelDataColumn.TB_SECURITY)
				{
				case TorrivelDataColumn.TB_NUMBER:
					// Empty text is null only for numbers; other columns keep "".
					dr.addColumnValue(v.length() == 0 ? null : (Object) Long.valueOf(v));
					break;
				case TorrivelDataColumn.TB_DECIMAL:
					dr.addColumnValue(v.length() == 0 ? null : (Object) Double.valueOf(v));
					break;
				case TorrivelDataColumn.TB_BLOB:
					throw new InvalidPacketFormatException("Data packet[TorrivelDataColumn.TB_BLOB] is not supported!");
				default:
					dr.addColumnValue(v);
				}
			}catch (NumberFormatException e)
			{
				throw new InvalidPacketFormatException("Invalid number [" + v + "] in column " + columns[i - 1].getColName());
			}
		}
		return dr;
	}

	/**
	 * One packet: start tag, type (2 chars), then flag, name, compression ('Z' deflated, 'N' plain)
	 * and the 10-digit body size, each followed by 0xFD, then the body. Null at the end of the
	 * stream.
	 */
	protected Packet readPacket(TorrivelDataInputStream in, byte[] startTag) throws IOException
	{
		// -1 before any byte is a clean end of stream; an end later in the header is an error.
		int b = in.read();
		if (b == -1) return null;
		// The loop reads one byte past the tag, so b ends as the first char of the type.
		for (int i = 0; i < startTag.length; i++, b = in.read())
		{
			if (b != (startTag[i] & 0xFF))
				throw new InvalidPacketFormatException("Packet does not start with its protocol's start tag");
		}
		Packet p = new Packet();
		p.type = new String(new byte[] {(byte) b, (byte) in.read()}, TorrivelLocale.ISO8859_1);
		if (in.read() != torrivelDefine.D_SEPERATOR)
			throw new InvalidPacketFormatException("Invalid packet type : [" + p.type + "]");
		p.flag = field(in, TorrivelLocale.ISO8859_1);
		// Only the name is decoded with the stream's encoding; the other header fields are
		// ISO-8859-1.
		p.name = field(in, in.getEncoding());
		String compressed = field(in, TorrivelLocale.ISO8859_1);
		String size = field(in, TorrivelLocale.ISO8859_1);
		int len;
		try
		{
			// "0000000123" gives 123. Ten digits can exceed the int range, as "9999999999" does,
			// and that fails here.
			len = Integer.parseInt(size);
		}catch (NumberFormatException e)
		{
			throw new InvalidPacketFormatException("Invalid data size : [" + size + "]");
		}
		if (len < 0)
			throw new InvalidPacketFormatException("Invalid data size : [" + size + "]");
		// readNBytes returns fewer bytes only at the end of the stream.
		byte[] body = in.readNBytes(len);
		if (body.length < len)
			throw new InvalidPacketFormatException("Packet body is cut off : " + body.length + " of " + len + " bytes");
		// The size counts the bytes as sent; a Z body is zlib-deflated and is inflated in full.
		if ("Z".equals(compressed))
		{
			InflaterInputStream zin = new InflaterInputStream(new ByteArrayInputStream(body));
			try
			{
				body = zin.readAllBytes();
			}catch (IOException e)
			{
				throw new InvalidPacketFormatException("Compressed packet body is invalid : " + e.getMessage());
			}
		}
		else if (!"N".equals(compressed))
			throw new InvalidPacketFormatException("Invalid compression flag : [" + compressed + "]");
		p.body = body;
		return p;
	}

	private String field(InputStream in, String charset) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Reads up to the 0xFD separator, which is consumed and not kept.
		for (int b = in.read(); b != torrivelDefine.D_SEPERATOR; b = in.read())
		{
			if (b == -1)
				throw new InvalidPacketFormatException("Packet header is cut off");
			bytes.write(b);
		}
		return bytes.toString(charset);
	}

	/**
	 * The dataset of a data packet: a new one for the first chunk (marker S or A), else the one
	 * the earlier chunks of that name filled.
	 */
	protected TorrivelDataSet dataSetOf(Packet p)
	{
		TorrivelDataSet ds = getTorrivelDataSet(p.name);
		// S or A starts a new dataset even when one of that name exists, replacing it; any other
		// flag adds rows to the existing one.
		if (ds == null || "S".equals(p.flag) || "A".equals(p.flag))
		{
			ds = new TorrivelDataSet(p.name);
			putTorrivelDataSet(p.name, ds);
		}
		return ds;
	}

	protected static class Packet
	{
		public String type;
		public String flag;
		public String name;
		public byte[] body;
	}
}
