/*
 * Runs the echo service through handlers from TestHome for CSV, BIN and EXP, then feeds the
 * written output into a new handler as a request of the same protocol and checks the columns and
 * values that come back. request builds client packets with a protocol's own response class, while
 * csvPacket and frame hand-build raw CSV and framed packets. refused returns the message of the
 * InvalidPacketFormatException that a malformed body raises. Builder metadata under HeaderInfo=2
 * is checked as well.
 */
package com.torrivel;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torrivel.io.CommonResponse;
import com.torrivel.io.InvalidPacketFormatException;
import com.torrivel.io.TorrivelResponse;
import com.torrivel.io.bin.BINResponse;
import com.torrivel.io.exp.EXPResponse;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import torrivel.lib.torrivelDataSet;
import torrivel.lib.torrivelDefine;
import torrivel.lib.torrivelRecordSet;

/**
 * Services behind the licence check (handlers as ServiceLoader sets them up): CSV, BIN and EXP
 * requests in, responses read back with the same protocol, Builder metadata, packet errors.
 */
class ProtocolTest
{
	/**
	 * The tests' service: dataset OUT holds NAME, LEN (length of NAME) and AMT for each row of IN.
	 */
	static TorrivelDataSet echo(TorrivelService svc, int protocol) throws Exception
	{
		// IN is absent when nothing was posted; builderMetadataOnHeaderInfo2 gets null here, which
		// is why the loop checks for null.
		TorrivelDataSet in = svc.getTorrivelRequest(protocol).getTorrivelDataSet("IN");
		TorrivelResponse res = svc.getTorrivelResponse(protocol);
		// The first row size comes from the context, so "chunked" (firstrow.size=2) sends five
		// rows as chunks of 2, 2 and 1.
		torrivelDataSet out = new torrivelDataSet("OUT", svc.getFirstRowSize(), null, 0);
		out.MakeDataSetInfo("NAME", torrivelDefine.TB_STRING, 0);
		out.MakeDataSetInfo("LEN", torrivelDefine.TB_INT, 5);
		out.MakeDataSetInfo("AMT", torrivelDefine.TB_DECIMAL, 10, 2);
		res.enableFirstRow(out);
		for (int i = 0; in != null && i < in.getDataRowCnt(); i++)
		{
			torrivelRecordSet rec = out.createRow();
			rec.setString("NAME", in.getDataRow(i).getString(0));
			// LEN is the char count of NAME, e.g. 2 for the two-character Korean name.
			rec.setInt("LEN", in.getDataRow(i).getString(0).length());
			// request fills AMT with i + 0.5, so row 2 echoes 2.5.
			rec.setDec("AMT", in.getDataRow(i).getDouble(1));
			out.addRow(rec);
		}
		out.Send();
		res.commit("done");
		return in;
	}

	static TorrivelDataSet readBack(int protocol, ByteArrayOutputStream out) throws Exception
	{
		// The output stream is discarded because only the parsed OUT dataset is needed.
		return TestHome.handler("torrivel", "POST", out.toByteArray(), new ByteArrayOutputStream(), null)
			.getTorrivelRequest(protocol).getTorrivelDataSet("OUT");
	}

	static byte[] csvPacket(String csv)
	{
		byte[] data = csv.getBytes(UTF_8);
		return concat(("02\u00FFA\u00FFform-data:name=\"IN\"\u00FF" + String.format("%010d", data.length) + "\u00FF").getBytes(ISO_8859_1), data);
	}

	static byte[] frame(String tag, String type, String flag, String compress, String size, byte[] body)
	{
		return concat((tag + type + "\u00FD" + flag + "\u00FDIN\u00FD" + compress + "\u00FD" + size + "\u00FD").getBytes(ISO_8859_1), body);
	}

	static byte[] concat(byte[] a, byte[] b)
	{
		byte[] r = new byte[a.length + b.length];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	/**
	 * Dataset IN (NAME, AMT) with the given names, written by a protocol's response as a client
	 * sends it.
	 */
	static byte[] request(CommonResponse res, String... names) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		res.initialize(out, true, false, null);
		res.setEncoding("UTF-8");
		TorrivelDataSet in = new TorrivelDataSet("IN");
		in.addDataColumn(new TorrivelDataColumn("NAME", TorrivelDataColumn.TB_STRING, 20));
		in.addDataColumn(new TorrivelDataColumn("AMT", TorrivelDataColumn.TB_DECIMAL, 10, 2));
		res.enableFirstRow(in);
		for (int i = 0; i < names.length; i++)
		{
			TorrivelDataRow row = in.newDataRow();
			row.addColumnValue(names[i]);
			// AMT runs 0.5, 1.5, 2.5… so assertOut can recompute each value from the row index.
			row.addColumnValue(i + 0.5);
			in.addDataRow(row);
		}
		// The bytes are taken only after flush, which writes out the rows still held.
		in.flush();
		return out.toByteArray();
	}

	static void assertOut(TorrivelDataSet out, String[] names)
	{
		assertEquals("NAME", out.getDataColumn(0).getColName());
		// LEN is declared TB_INT when written but comes back as TB_NUMBER.
		assertEquals(TorrivelDataColumn.TB_NUMBER, out.getDataColumn(1).getColType());
		assertEquals(TorrivelDataColumn.TB_DECIMAL, out.getDataColumn(2).getColType());
		assertEquals(names.length, out.getDataRowCnt());
		for (int i = 0; i < names.length; i++)
		{
			assertEquals(names[i], out.getDataRow(i).getString(0));
			assertEquals(names[i].length(), out.getDataRow(i).getInt(1));
			assertEquals(i + 0.5, out.getDataRow(i).getDouble(2), 1e-9);
		}
	}

	@Test
	void csvRoundTripThroughAService() throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TorrivelDataSet in = echo(TestHome.handler("torrivel", "POST",
			csvPacket("NAME:STRING:20,AMT:DECIMAL\r\nI,\"Kim, \"\"A\"\"\",0.5\r\nU,Lee,1.5\r\n"), out, null), TorrivelService.CSV);

		assertEquals(TorrivelDataRow.TB_JOB_INSERT, in.getDataRow(0).getJobType());
		assertEquals(TorrivelDataRow.TB_JOB_UPDATE, in.getDataRow(1).getJobType());
		assertOut(readBack(TorrivelService.CSV, out), new String[] {"Kim, \"A\"", "Lee"});
		assertTrue(new String(out.toByteArray(), UTF_8).endsWith("\u00FF0000000004\u00FFdone".replace('\u00FF', '\uFFFD')));
	}

	@Test
	void binRoundTripInCompressedChunks() throws Exception
	{
		String[] names = {"a", "bb", "\uD55C\uAE00", "dddd", "e"};
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Context "chunked" compresses and splits the five rows into 2-row chunks.
		echo(TestHome.handler("chunked", "POST", request(new BINResponse(), names), out, null), TorrivelService.BIN);

		byte[] b = out.toByteArray();
		// first of several chunks (S), compressed (Z)
		assertEquals("\u00FE01\u00FDS\u00FDOUT\u00FDZ\u00FD", new String(b, 0, 12, ISO_8859_1));
		assertOut(readBack(TorrivelService.BIN, out), names);
	}

	@Test
	void binBlobColumnWithTextValue() throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TorrivelService svc = TestHome.handler("torrivel", "GET", new byte[0], out, null);
		torrivelDataSet ds = new torrivelDataSet("OUT", 0, null, 0);
		ds.MakeDataSetInfo("DOC", torrivelDefine.TB_BLOB, 0);
		svc.getTorrivelResponse(TorrivelService.BIN).enableFirstRow(ds);
		torrivelRecordSet rec = ds.createRow();
		// A text value is stored into a BLOB column and read back as the UTF-8 bytes of "memo".
		rec.setBlobString("DOC", "memo");
		ds.addRow(rec);
		ds.Send();

		assertEquals("memo", new String(readBack(TorrivelService.BIN, out).getDataRow(0).getInputStream(0).readAllBytes(), UTF_8));
	}

	@Test
	void expRoundTripThroughAService() throws Exception
	{
		// The comma, the quotes and the empty string test CSV quoting inside EXP bodies.
		String[] names = {"x,y", "\"q\"", ""};
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		echo(TestHome.handler("torrivel", "POST", request(new EXPResponse(), names), out, null), TorrivelService.EXP);

		// Start tag, type 50, flag A, dataset OUT and compression N.
		assertTrue(new String(out.toByteArray(), ISO_8859_1).startsWith(torrivelDefine.P_STARTTAG + "50\u00FDA\u00FDOUT\u00FDN\u00FD"));
		assertOut(readBack(TorrivelService.EXP, out), names);
	}

	@Test
	void builderMetadataOnHeaderInfo2() throws Exception
	{
		Map params = new HashMap();
		params.put("HeaderInfo", new String[] {"2"});
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TorrivelService svc = TestHome.handler("torrivel", "GET", new byte[0], out, params);

		// A GET with an empty body has no IN dataset, so echo returns null and only metadata is
		// written.
		assertNull(echo(svc, TorrivelService.CSV));
		assertEquals("2", svc.getTorrivelRequest().getParameter("HeaderInfo"));
		byte[] b = out.toByteArray();
		String s = new String(b, ISO_8859_1);
		// metadata of OUT: NAME got variable.string.length (255) as size; the packet size stands at
		// byte 19, where the header's blanked start string ends
		String meta = "@OUT,O:1,255,NAME;2,5,LEN;4,10,AMT;;";
		// The meta string has 36 chars, so the size field reads 0000000036.
		assertTrue(s.endsWith("\u00FD0000000001\u00FD" + String.format("%010d", meta.length()) + "\u00FD" + meta), s);
		assertEquals(String.format("%010d", b.length), s.substring(19, 29));
	}

	static String refused(int protocol, byte[] body)
	{
		// Building the handler succeeds; the exception comes from parsing in getTorrivelRequest.
		return assertThrows(InvalidPacketFormatException.class, () -> TestHome.handler("torrivel", "POST", body,
			new ByteArrayOutputStream(), null).getTorrivelRequest(protocol)).getMessage();
	}

	@Test
	void csvPacketErrors()
	{
		assertEquals("Protocol does not have data packet!", refused(1, "NAME\r\nI,a".getBytes(ISO_8859_1)));
		assertEquals("Data size is 0", refused(1, "02\u00FFA\u00FFform-data:name=\"IN\"\u00FF0000000000\u00FF".getBytes(ISO_8859_1)));
		// The header claims 99 bytes, but only the 4 bytes of "NAME" follow.
		assertEquals("Invalid data size : [99]", refused(1, "02\u00FFA\u00FFform-data:name=\"IN\"\u00FF0000000099\u00FFNAME".getBytes(ISO_8859_1)));
		assertEquals("Invalid Job type : [X]", refused(1, csvPacket("NAME\r\nX,a\r\n")));
		// After the job type, the row has two values for a single declared column.
		assertEquals("Row has 2 values but only 1 columns", refused(1, csvPacket("NAME\r\nI,a,b\r\n")));
	}

	@Test
	void binAndExpPacketErrors() throws Exception
	{
		String tag = torrivelDefine.P_STARTTAG;
		byte[] bin = request(new BINResponse(), "a");
		// An EXP body sent to protocol 2 fails because it does not open with that protocol's start
		// tag.
		assertTrue(refused(2, request(new EXPResponse(), "a")).contains("start tag"));
		// Cutting 3 bytes off a valid BIN request leaves the packet body short.
		assertTrue(refused(2, java.util.Arrays.copyOf(bin, bin.length - 3)).startsWith("Packet body is cut off"));
		// The frame is complete (size 4, four bytes), so the error comes from the data inside it.
		assertEquals("Data packet of dataset [IN] is cut off", refused(2, frame("\u00FE", "01", "A", "N", "0000000004", new byte[] {0, 0, 0, 1})));
		assertEquals("Invalid compression flag : [X]", refused(2, frame("\u00FE", "01", "A", "X", "0000000000", new byte[0])));
		assertEquals("Invalid data size : [00000000x1]", refused(2, frame("\u00FE", "01", "A", "N", "00000000x1", new byte[0])));
		// The header stops right after the flag.
		assertEquals("Packet header is cut off", refused(3, (tag + "50\u00FDA").getBytes(ISO_8859_1)));
		assertEquals("Record 1 of dataset [IN] is neither a column nor a row record",
			refused(3, frame(tag, "50", "A", "N", "0000000005", "FOO,1".getBytes(ISO_8859_1))));
		// "abc" has no '|' or ',', so column() fails on it.
		assertEquals("Invalid column [abc]", refused(3, frame(tag, "50", "A", "N", "0000000013", "S*G&C*O*L,abc".getBytes(ISO_8859_1))));
		// Column N has type 2, size 5 and dec -1; the row gives job type 1 and the non-numeric
		// value x.
		byte[] rows = "S*G&C*O*L,\"2|5,-1|N\"\r\nS*G&R*O*W,1,x\r\n".getBytes(ISO_8859_1);
		assertEquals("Invalid number [x] in column N", refused(3, frame(tag, "50", "A", "N", String.format("%010d", rows.length), rows)));
		rows = "S*G&C*O*L,\"2|5,-1|N\"\r\nS*G&R*O*W,7,1\r\n".getBytes(ISO_8859_1);
		assertEquals("Invalid Job type : [7]", refused(3, frame(tag, "50", "A", "N", String.format("%010d", rows.length), rows)));
	}
}
