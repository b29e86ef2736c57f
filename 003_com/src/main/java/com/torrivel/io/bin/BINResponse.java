package com.torrivel.io.bin;

import com.torrivel.TorrivelDataColumn;
import com.torrivel.TorrivelDataRow;
import com.torrivel.TorrivelDataSet;
import com.torrivel.io.CommonResponse;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

import torrivel.lib.torrivelDefine;

/**
 * BIN response: CommonResponse packets behind the start tag 0xFE (P_SEPERATOR); a dataset chunk is
 * a data packet (type 01) whose body is binary (big-endian, as DataOutputStream writes it): the
 * column count and per column type, size, dec and name; the row count and per row the job type
 * byte and per column a presence byte (0 null, 1 value) and the value: long for NUMBER, double for
 * DECIMAL, length and bytes for BLOB, length and bytes in the response charset for the rest.
 */
public class BINResponse extends CommonResponse implements BINProtocol
{
	public int identity()
	{
		return ID;
	}

	protected byte[] startTag()
	{
		return new byte[] {(byte) torrivelDefine.P_SEPERATOR};
	}

	public void write(TorrivelDataSet dataSet) throws IOException
	{
		TorrivelDataColumn[] cols = dataSet.getDataColumns();
		initVariable(cols);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		boolean sendCols = sendColumns(dataSet);
		// When columns are not sent the count is 0, but rows still carry a value for every column,
		// so the reader needs the columns from an earlier chunk.
		out.writeInt(sendCols ? cols.length : 0);
		for (int i = 0; sendCols && i < cols.length; i++)
		{
			out.writeInt(cols[i].getColType());
			out.writeInt(cols[i].getSize());
			out.writeInt(cols[i].getDec());
			// Names use the response charset, and BINRequest decodes them with the request
			// charset, so the two must match.
			writeBytes(out, cols[i].getColName().getBytes(getEncoding()));
		}
		TorrivelDataRow[] rows = dataSet.getDataRows();
		out.writeInt(rows.length);
		for (int r = 0; r < rows.length; r++)
		{
			// Only the low 8 bits of the job type are written.
			out.writeByte(rows[r].getJobType());
			for (int i = 0; i < cols.length; i++)
			{
				// A short row is sent with nulls for its missing cells.
				Object v = i < rows[r].size() ? rows[r].getColumnValue(i) : null;
				out.writeByte(v == null ? 0 : 1);
				if (v == null) continue;
				switch (cols[i].getColType() % TorrivelDataColumn.TB_SECURITY)
				{
				case TorrivelDataColumn.TB_NUMBER:
					// Parsing the text accepts any Number; 12.7 is sent as 12, values beyond the
					// long range keep only their low 64 bits, and non-numeric text throws
					// NumberFormatException.
					out.writeLong(new BigDecimal(v.toString()).longValue());
					break;
				case TorrivelDataColumn.TB_DECIMAL:
					out.writeDouble(Double.parseDouble(v.toString()));
					break;
				case TorrivelDataColumn.TB_BLOB:
					// A stream value is read to its end here but not closed.
					writeBytes(out, v instanceof InputStream ? ((InputStream) v).readAllBytes() : v.toString().getBytes(getEncoding()));
					break;
				default:
					writeBytes(out, v.toString().getBytes(getEncoding()));
				}
			}
		}
		// All fields are in the byte array before the packet is built from it.
		out.flush();
		writePacket(torrivelDefine.P_BINARY, marker(dataSet), dataSet.getName(), bytes.toByteArray());
	}

	private static void writeBytes(DataOutputStream out, byte[] b) throws IOException
	{
		out.writeInt(b.length);
		out.write(b);
	}
}
