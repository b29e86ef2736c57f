package com.torrivel.io;

import com.torrivel.TorrivelDataSet;

import java.io.IOException;

/**
 * What a service writes back: datasets (each one sent when enableFirstRow has tied it to the
 * response and it fills a chunk or is flushed), errors, and the closing result.
 */
public interface TorrivelResponse
{
	void enableFirstRow(TorrivelDataSet dataSet);

	void write(byte[] bytes) throws IOException;

	void write(String str) throws IOException;

	/**
	 * Declares no checked exception, so catch blocks can report errors through it.
	 */
	void writeException(String name, String level, String message);

	/**
	 * In CommonResponse only the first commit writes the closing packet.
	 */
	void commit() throws IOException;

	void commit(String msg) throws IOException;

	void flush() throws IOException;

	void close() throws IOException;
}
