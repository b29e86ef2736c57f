package com.torrivel.io.exp;

import com.torrivel.TorrivelDataSet;
import com.torrivel.io.CommonResponse;

import java.io.IOException;

import torrivel.lib.torrivelDefine;

/**
 * EXP response: CommonResponse packets behind the start tag P_STARTTAG; a dataset chunk is a data
 * packet (type 50) as EXPRequest reads it: the column record TORRIVEL_COL,
 * "type|size,dec|name"... and per row TORRIVEL_ROW, the job type digit and the values.
 */
public class EXPResponse extends CommonResponse implements EXPProtocol
{
	public int identity()
	{
		return ID;
	}

	/**
	 * One byte per char, the same tag that EXPRequest looks for.
	 */
	protected byte[] startTag()
	{
		return torrivelDefine.P_STARTTAG.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
	}

	public void write(TorrivelDataSet dataSet) throws IOException
	{
		// The marks let EXPRequest tell the column record apart from the row records.
		writePacket(torrivelDefine.P_CSV, marker(dataSet), dataSet.getName(),
			textBody(dataSet, torrivelDefine.TORRIVEL_COL, torrivelDefine.TORRIVEL_ROW));
	}
}
