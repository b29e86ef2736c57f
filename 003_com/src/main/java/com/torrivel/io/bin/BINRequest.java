/*
 * Reads a BIN request body as the packets BINResponse writes, behind the one-byte start tag, until
 * the stream ends. Only data packets are decoded, field by field in the order BINResponse writes
 * them: first the column header, then the rows. Rows go into the dataset dataSetOf picks, so
 * chunks of one name fill a single dataset. A cut-off body or leftover bytes fail the parse.
 */
package com.torrivel.io.bin;

import com.torrivel.TorrivelDataColumn;
import com.torrivel.TorrivelDataRow;
import com.torrivel.TorrivelDataSet;
import com.torrivel.io.CommonRequest;
import com.torrivel.io.InvalidPacketFormatException;
import com.torrivel.io.TorrivelDataInputStream;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

import torrivel.lib.torrivelDefine;

/**
 * BIN request: the packets BINResponse writes (start tag 0xFE), read until the body ends; data
 * packets (type 01) are decoded as BINResponse describes, other packet types are skipped.
 */
public class BINRequest extends CommonRequest implements BINProtocol
{
	public int identity()
	{
		return ID;
	}

	public void parse(TorrivelDataInputStream in) throws IOException
	{
		byte[] tag = {(byte) torrivelDefine.P_SEPERATOR};
		// readPacket returns null at the end of the stream, which ends the loop.
		for (Packet p = readPacket(in, tag); p != null; p = readPacket(in, tag))
		{
			if (!torrivelDefine.P_BINARY.equals(p.type)) continue;

			TorrivelDataSet ds = dataSetOf(p);
			DataInputStream body = new DataInputStream(new ByteArrayInputStream(p.body));
			try
			{
				int colCount = body.readInt();
				for (int i = 0; i < colCount; i++)
				{
					int type = body.readInt(), size = body.readInt(), dec = body.readInt();
					String name = new String(readBytes(body), in.getEncoding());
					// A later chunk that repeats the header still consumes it, but columns are
					// added only until the dataset holds colCount of them.
					if (ds.getDataColCnt() < colCount) ds.addDataColumn(new TorrivelDataColumn(name, type, size, dec));
				}
				// Rows are decoded by the dataset's columns, so a chunk sent with column count 0
				// uses the first chunk's columns.
				TorrivelDataColumn[] cols = ds.getDataColumns();
				int rowCount = body.readInt();
				for (int r = 0; r < rowCount; r++)
				{
					int job = body.readByte();
					if (job < TorrivelDataRow.TB_JOB_NORMAL || job > TorrivelDataRow.TB_JOB_DELETE)
						throw new InvalidPacketFormatException("Invalid Job type : [" + job + "]");
					TorrivelDataRow row = new TorrivelDataRow(job, cols.length);
					for (int i = 0; i < cols.length; i++)
					{
						// Presence byte 0 means null; any other byte means a value follows.
						if (body.readByte() == 0)
						{
							row.addColumnValue((Object) null);
							continue;
						}
						// The remainder by TB_SECURITY gives the base type, so secured columns
						// decode like plain ones.
						switch (cols[i].getColType() % TorrivelDataColumn.TB_SECURITY)
						{
						case TorrivelDataColumn.TB_NUMBER:
							row.addColumnValue(body.readLong());
							break;
						case TorrivelDataColumn.TB_DECIMAL:
							row.addColumnValue(body.readDouble());
							break;
						case TorrivelDataColumn.TB_BLOB:
							row.addColumnValue(readBytes(body));
							break;
						default:
							row.addColumnValue(new String(readBytes(body), in.getEncoding()));
						}
					}
					ds.addDataRow(row);
				}
			}catch (EOFException e)
			{
				throw new InvalidPacketFormatException("Data packet of dataset [" + p.name + "] is cut off");
			}
			// For a ByteArrayInputStream, available() is exactly what is left, so bytes after the
			// last row reject the packet.
			if (body.available() > 0)
				throw new InvalidPacketFormatException("Data packet of dataset [" + p.name + "] has " + body.available() + " bytes past its rows");
		}
	}

	private static byte[] readBytes(DataInputStream in) throws IOException
	{
		int len = in.readInt();
		// Checking against the bytes left rejects a bad length before allocating: 1000 with 10
		// bytes left fails.
		if (len < 0 || len > in.available())
			throw new InvalidPacketFormatException("Invalid value length : [" + len + "]");
		byte[] b = new byte[len];
		in.readFully(b);
		return b;
	}
}
