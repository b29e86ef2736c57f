/*
 * Reads an EXP request stream packet by packet and turns the CSV body of each data packet into
 * dataset columns and rows. parse calls readPacket with the start tag until it returns null, and
 * skips every packet whose type is not P_CSV. It decodes the body with the stream's encoding and
 * splits it into records with CSVParser. Column records fill an empty dataset through column(),
 * and row records become rows. Any other record stops parsing with InvalidPacketFormatException.
 */
package com.torrivel.io.exp;

import com.torrivel.TorrivelDataColumn;
import com.torrivel.TorrivelDataSet;
import com.torrivel.io.CommonRequest;
import com.torrivel.io.InvalidPacketFormatException;
import com.torrivel.io.TorrivelDataInputStream;
import com.torrivel.io.csv.CSVParser;

import java.io.IOException;

import torrivel.lib.torrivelDefine;

/**
 * EXP request: the packets EXPResponse writes (start tag P_STARTTAG), read until the body ends.
 * A data packet (type 50) holds CSV text: the record TORRIVEL_COL, "type|size,dec|name"... and one
 * record per row, TORRIVEL_ROW, the job type digit, the values. Other packet types are skipped.
 */
public class EXPRequest extends CommonRequest implements EXPProtocol
{
	public int identity()
	{
		return ID;
	}

	public void parse(TorrivelDataInputStream in) throws IOException
	{
		// ISO-8859-1 maps each char to one byte, giving the same bytes that EXPResponse.startTag
		// produces.
		byte[] tag = torrivelDefine.P_STARTTAG.getBytes("ISO-8859-1");
		for (Packet p = readPacket(in, tag); p != null; p = readPacket(in, tag))
		{
			if (!torrivelDefine.P_CSV.equals(p.type)) continue;

			TorrivelDataSet ds = dataSetOf(p);
			String[][] table = CSVParser.parse(new String(p.body, in.getEncoding()));
			// A null table adds nothing from this packet; the loop then goes on to the next
			// packet.
			for (int r = 0; table != null && r < table.length; r++)
			{
				String[] rec = table[r];
				if (torrivelDefine.TORRIVEL_COL.equals(rec[0]))
				{
					// Only the first column record of a dataset defines its columns, so a later
					// column record for a dataset that already has columns is ignored.
					if (ds.getDataColCnt() == 0)
						for (int i = 1; i < rec.length; i++)
							ds.addDataColumn(column(rec[i]));
				}
				else if (torrivelDefine.TORRIVEL_ROW.equals(rec[0]))
				{
					// The first field is the row marker, so it is dropped; the job type digit and
					// the values are passed on. A record holding only the marker gives an empty
					// array.
					String[] rowData = new String[rec.length - 1];
					System.arraycopy(rec, 1, rowData, 0, rowData.length);
					ds.addDataRow(makeRow(rowData, ds.getDataColumns()));
				}
				else
					throw new InvalidPacketFormatException("Record " + (r + 1) + " of dataset [" + p.name + "] is neither a column nor a row record");
			}
		}
	}

	/**
	 * Worked example for "2|5,-1|N": bar=1, comma=3, bar2=6, which gives type 2, size 5, dec -1
	 * and name "N". For "abc", all three indexes are -1, so substring(0,-1) throws.
	 */
	private TorrivelDataColumn column(String spec) throws InvalidPacketFormatException
	{
		int bar = spec.indexOf('|');
		int comma = spec.indexOf(',', bar + 1);
		int bar2 = spec.indexOf('|', comma + 1);
		try
		{
			return new TorrivelDataColumn(spec.substring(bar2 + 1), Integer.parseInt(spec.substring(0, bar)),
				Integer.parseInt(spec.substring(bar + 1, comma)), Integer.parseInt(spec.substring(comma + 1, bar2)));
		}catch (RuntimeException e)
		{
			throw new InvalidPacketFormatException("Invalid column [" + spec + "]");
		}
	}
}
