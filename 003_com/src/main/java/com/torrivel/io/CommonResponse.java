package com.torrivel.io;

import com.torrivel.TorrivelDataColumn;
import com.torrivel.TorrivelDataRow;
import com.torrivel.TorrivelDataSet;
import com.torrivel.common.CommonUtil;
import com.torrivel.common.TorrivelLocale;
import com.torrivel.common.TorrivelVariable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.Writer;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;

import torrivel.lib.torrivelDefine;

/**
 * Base of the response protocols. The target is the servlet's OutputStream or the page's Writer
 * (one char per byte, so the page is sent as ISO-8859-1). A dataset tied with enableFirstRow is
 * written each time it fills a chunk of rows and when it is flushed; its packet carries the chunk
 * marker S (first of several), C (continued), F (last) or A (all rows at once).
 */
public abstract class CommonResponse implements TorrivelResponse, BufferFilledListener
{
	/**
	 * Anything that is not an OutputStream is cast to Writer in write, flush and close, so the
	 * target must be one of the two.
	 */
	private Object target;
	private boolean compress;
	private boolean firstRow;
	private TorrivelVariable variable;
	private boolean sendColumn;
	private int firstRowSize;
	private String encoding;
	/**
	 * Set by commit so that the closing packet goes out at most once for each initialize.
	 */
	private boolean committed;

	public abstract int identity();

	public abstract void write(TorrivelDataSet dataSet) throws IOException;

	/**
	 * Binds the response to a request's output; compress deflates the BIN and EXP packet bodies,
	 * firstRow lets datasets go out in chunks.
	 */
	public void initialize(Object target, boolean compress, boolean firstRow, TorrivelVariable variable)
	{
		this.target = target;
		this.compress = compress;
		this.firstRow = firstRow;
		this.variable = variable;
		// Cleared here so that a reused response can send its closing packet again.
		this.committed = false;
	}

	public void setSendColumn(boolean sendColumn)
	{
		this.sendColumn = sendColumn;
	}

	public void setFirstRowSize(int firstRowSize)
	{
		this.firstRowSize = firstRowSize;
	}

	public void setEncoding(String encoding)
	{
		this.encoding = encoding;
	}

	protected String getEncoding()
	{
		return encoding;
	}

	/**
	 * Columns go with a dataset's first chunk, and with every later chunk when the context sends
	 * the header (firstrow.packet.header).
	 */
	protected boolean sendColumns(TorrivelDataSet dataSet)
	{
		return sendColumn || dataSet.isFirstDataSet();
	}

	/**
	 * Ties the dataset to this response; without first-row delivery its rows all go at flush.
	 */
	public void enableFirstRow(TorrivelDataSet dataSet)
	{
		dataSet.addBufferFilledListener(this);
		// The dataset gets chunk size 0 when first-row delivery is off or the configured size is
		// below 1.
		if (!firstRow || firstRowSize < 1)
			dataSet.setFirstRowSize(0);
	}

	public void bufferFilled(BufferFilledEvent e)
	{
		try
		{
			// A listener cannot throw IOException, so a failed write leaves as a RuntimeException
			// that carries only the text of the cause.
			write((TorrivelDataSet) e.getSource());
		}catch (IOException ex)
		{
			throw new RuntimeException("Can not write TorrivelDataSet to response!\r\n\t" + ex.toString());
		}
	}

	/**
	 * Columns built without a size or scale take the context's lengths (variable.*).
	 */
	protected void initVariable(TorrivelDataColumn[] columns)
	{
		// With no variable the loop does nothing and columns keep the sizes they were built with.
		for (int i = 0; variable != null && i < columns.length; i++)
		{
			TorrivelDataColumn col = columns[i];
			// A type at or above TB_SECURITY is sized as its remainder, the base type.
			switch (col.getColType() % TorrivelDataColumn.TB_SECURITY)
			{
			case TorrivelDataColumn.TB_STRING:
				if (col.getSize() < 1) col.setSize(variable.getStrLength());
				break;
			case TorrivelDataColumn.TB_NUMBER:
				if (col.getSize() < 1) col.setSize(variable.getIntLength());
				break;
			case TorrivelDataColumn.TB_DECIMAL:
				if (col.getSize() < 1) col.setSize(variable.getDecIntLength());
				// A dec below 0 means unset, since 0 is a valid scale; size below 1 and round mode
				// 0 likewise mean unset.
				if (col.getDec() < 0) col.setDec(variable.getDecFractionLength());
				if (col.getRoundMode() == 0) col.setRoundMode(variable.getRoundMode());
				break;
			}
		}
	}

	/**
	 * The text of a value in the text protocols: numbers as their column type, null as null.
	 */
	protected static String text(Object value, int colType) throws IOException
	{
		if (value == null) return null;
		// Stream values (BLOB) cannot be put into the text protocols.
		if (value instanceof InputStream)
			throw new IOException("Data packet[TorrivelDataColumn.TB_BLOB] is not supported!");
		if (value instanceof Number && colType % TorrivelDataColumn.TB_SECURITY == TorrivelDataColumn.TB_NUMBER)
			return String.valueOf(((Number) value).longValue());
		if (value instanceof Number && colType % TorrivelDataColumn.TB_SECURITY == TorrivelDataColumn.TB_DECIMAL)
			return String.valueOf(((Number) value).doubleValue());
		return value.toString();
	}

	/**
	 * The CSV text of a dataset chunk for the text protocols: the column record (colMark first,
	 * when not null) and one record per row (rowMark first, when not null), in the response charset.
	 */
	protected byte[] textBody(TorrivelDataSet dataSet, String colMark, String rowMark) throws IOException
	{
		TorrivelDataColumn[] cols = dataSet.getDataColumns();
		initVariable(cols);
		StringWriter sw = new StringWriter();
		CSVPrinter printer = new CSVPrinter(sw, CSVFormat.DEFAULT);
		if (sendColumns(dataSet))
		{
			if (colMark != null) printer.print(colMark);
			for (int i = 0; i < cols.length; i++)
				printer.print(columnText(cols[i]));
			printer.println();
		}
		TorrivelDataRow[] rows = dataSet.getDataRows();
		for (int r = 0; r < rows.length; r++)
		{
			if (rowMark != null) printer.print(rowMark);
			printer.print(jobText(rows[r].getJobType()));
			for (int i = 0; i < cols.length; i++)
				printer.print(text(i < rows[r].size() ? rows[r].getColumnValue(i) : null, cols[i].getColType()));
			printer.println();
		}
		printer.flush();
		// setEncoding must be called before any dataset is written.
		return sw.toString().getBytes(encoding);
	}

	/**
	 * A column in the text protocols: "type|size,dec|name".
	 */
	protected String columnText(TorrivelDataColumn col)
	{
		return col.getColType() + "|" + col.getSize() + "," + col.getDec() + "|" + col.getColName();
	}

	/**
	 * A row's job type in the text protocols: its number.
	 */
	protected String jobText(int jobType)
	{
		return String.valueOf(jobType);
	}

	protected static String marker(TorrivelDataSet dataSet)
	{
		// First and last gives A, first only S, last only F, neither C.
		if (dataSet.isFirstDataSet())
			return dataSet.isLastDataSet() ? torrivelDefine.P_ALLROW : torrivelDefine.P_START;
		return dataSet.isLastDataSet() ? torrivelDefine.P_FINISH : torrivelDefine.P_CONTINUE;
	}

	protected byte[] startTag()
	{
		return new byte[0];
	}

	/**
	 * One packet as CommonRequest.readPacket reads it: start tag, type, then flag, name, 'Z'
	 * (deflated body) or 'N', and the 10-digit body size, each followed by 0xFD, then the body.
	 */
	protected void writePacket(String type, String flag, String name, byte[] body) throws IOException
	{
		// The body is compressed first, so the size field counts the deflated bytes.
		if (compress) body = CommonUtil.compress(body);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(startTag());
		out.write(type.getBytes(TorrivelLocale.ISO8859_1));
		out.write(torrivelDefine.D_SEPERATOR);
		out.write(flag.getBytes(TorrivelLocale.ISO8859_1));
		out.write(torrivelDefine.D_SEPERATOR);
		// Only the name uses the response charset; the type and flag are ISO-8859-1.
		out.write(name.getBytes(encoding));
		out.write(torrivelDefine.D_SEPERATOR);
		out.write(compress ? 'Z' : 'N');
		out.write(torrivelDefine.D_SEPERATOR);
		out.write(CommonUtil.toPacketNumber(body.length));
		out.write(torrivelDefine.D_SEPERATOR);
		out.write(body);
		// The whole packet is built in memory so that it reaches the target in one write.
		write(out.toByteArray());
	}

	public void write(byte[] bytes) throws IOException
	{
		if (target instanceof OutputStream)
			((OutputStream) target).write(bytes);
		else
			((Writer) target).write(new String(bytes, TorrivelLocale.ISO8859_1));
	}

	public void write(String str) throws IOException
	{
		write(str.getBytes(encoding));
	}

	/**
	 * An error packet (type 99): the level as flag, the name, and the message as body.
	 */
	public void writeException(String name, String level, String message)
	{
		try
		{
			// A null message is sent as an empty body.
			writePacket(torrivelDefine.P_ERROR, level, name, (message == null ? "" : message).getBytes(encoding));
		}catch (IOException e)
		{
			// Unchecked, so error paths can call this without declaring IOException.
			throw new RuntimeException("Can not write ERROR message!\r\n\t" + e.toString());
		}
	}

	public void commit() throws IOException
	{
		commit(null);
	}

	/**
	 * The closing packet (type 00, flag SUCC) with the message, if any, as body; sent once.
	 */
	public void commit(String msg) throws IOException
	{
		// A second commit sends nothing.
		if (committed) return;
		// Set before writing, so a later commit does not retry a closing packet whose write
		// failed.
		committed = true;
		writePacket(torrivelDefine.P_CONTROL, torrivelDefine.TB_STR_SUCC, "", (msg == null ? "" : msg).getBytes(encoding));
		flush();
	}

	public void flush() throws IOException
	{
		if (target instanceof OutputStream)
			((OutputStream) target).flush();
		else
			((Writer) target).flush();
	}

	public void close() throws IOException
	{
		if (target instanceof OutputStream)
			((OutputStream) target).close();
		else
			((Writer) target).close();
	}
}
