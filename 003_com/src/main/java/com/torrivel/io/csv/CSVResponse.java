package com.torrivel.io.csv;

import com.torrivel.TorrivelDataColumn;
import com.torrivel.TorrivelDataSet;
import com.torrivel.common.CommonUtil;
import com.torrivel.common.TorrivelLocale;
import com.torrivel.io.CommonResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import torrivel.lib.torrivelDefine;

/**
 * CSV response, as CSVRequest reads it: per packet "type 0xFF flag 0xFF form-data:name="NAME"
 * 0xFF size 0xFF" and then size bytes of CSV text. A dataset packet (type 02, flag the chunk
 * marker) holds the column record "NAME:TYPE:size" and one record per row, the job letter (S, I,
 * U, D) first. Errors (99) and the closing packet (00) carry their message as text. Not
 * compressed: CSVRequest reads the text as it is.
 */
public class CSVResponse extends CommonResponse implements CSVProtocol
{
	/**
	 * Indexed by jobType - 1, so 1 gives S, 2 I, 3 U and 4 D; any other job type throws
	 * StringIndexOutOfBoundsException.
	 */
	private static final String JOBS = "SIUD";

	public int identity()
	{
		return ID;
	}

	public void write(TorrivelDataSet dataSet) throws IOException
	{
		// No marks are needed: the packet type alone says the body is CSV data.
		writePacket(torrivelDefine.P_CSV30, marker(dataSet), dataSet.getName(), textBody(dataSet, null, null));
	}

	/**
	 * "NAME:TYPE:size", the type as CSVRequest.makeColumns knows it.
	 */
	protected String columnText(TorrivelDataColumn col)
	{
		// Every type other than NUMBER and DECIMAL, BLOB included, is named as a string.
		int type = col.getColType() % TorrivelDataColumn.TB_SECURITY;
		String typeName = type == TorrivelDataColumn.TB_NUMBER ? TorrivelDataColumn.TYPE_INT
			: type == TorrivelDataColumn.TB_DECIMAL ? TorrivelDataColumn.TYPE_DECIMAL : TorrivelDataColumn.TYPE_STRING;
		// The scale (dec) is not part of the CSV column text.
		return col.getColName() + ":" + typeName + ":" + col.getSize();
	}

	protected String jobText(int jobType)
	{
		return String.valueOf(JOBS.charAt(jobType - 1));
	}

	/**
	 * Replaces the common layout: no start tag, no compression flag, 0xFF as the separator, and
	 * the body is never compressed even when compress is set.
	 */
	protected void writePacket(String type, String flag, String name, byte[] body) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// (char) 0xFF encodes in ISO-8859-1 as the single byte 0xFF.
		out.write((type + (char) 0xFF + flag + (char) 0xFF).getBytes(TorrivelLocale.ISO8859_1));
		// Only the name is in the response charset.
		out.write(("form-data:name=\"" + name + "\"").getBytes(getEncoding()));
		out.write(0xFF);
		out.write(CommonUtil.toPacketNumber(body.length));
		out.write(0xFF);
		out.write(body);
		write(out.toByteArray());
	}
}
