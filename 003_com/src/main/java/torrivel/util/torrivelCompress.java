/*
 * Compresses and decompresses bytes with zlib's Deflater and Inflater, holding the input and the
 * result in instance fields. Input is loaded through setInput, the encode and decode overloads
 * that take data, or the file constructor, which fill inputBuffer and dataLength. encode() or
 * decode() then writes outputBuffer and output_len, which getOutput and write read back. Input
 * must therefore be set before encoding or decoding, and an encode or decode must run before
 * reading output.
 */
package torrivel.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class torrivelCompress {
	/**
	 * Level used by every encode overload that takes no level; the int constructor replaces it.
	 */
	private int compressionLevel = 2;
	public static final int BEST_COMPRESSION = Deflater.BEST_COMPRESSION;
	public static final int HUFFMAN_ONLY = Deflater.HUFFMAN_ONLY;;
	public static final int BEST_SPEED = Deflater.BEST_SPEED;
	
	
	private byte[] inputBuffer;
	private byte[] outputBuffer;
	private Inflater inflater;
	private Deflater deflater;
	private int dataLength = 0;
	/**
	 * Count of valid bytes at the start of outputBuffer; it is reset by each encode or decode, and
	 * set to 0 when decode fails.
	 */
	public int output_len = 0;
	
	/**
	 * A negative length means the whole array and a negative offset means 0. It returns -1 for a
	 * null array and -2 if the range overruns, and otherwise returns the number of bytes copied.
	 */
	public int setInput(byte[] buff, int offset, int length)
	{
		if (buff == null)
			return -1;
		if (length<0)
			length = buff.length;
		if (offset<0)
			offset = 0;
		// Example: with a 10-byte array and offset 3, length 7 copies bytes 3 to 9 and returns 7,
		// while length 8 returns -2.
		if (length > buff.length - offset)
			return -2;
		
		
		this.inputBuffer = new byte[length];
		
		
		dataLength = 0;
		while (length>0)
		{
			inputBuffer[dataLength] = buff[offset++];
			length--;
			dataLength++;
		}
		
		return dataLength;
	}
	
	public String getOutput()
	{
		StringBuffer sb = new StringBuffer("");
		getOutput(sb);
		return sb.toString();
	}
	
	public int getOutput (StringBuffer buff)
	{
		if (buff == null)
			return -1;
		for (int i=0 ; i<output_len ; i++)
		{
			buff.append((char)outputBuffer[i]);
		}
		
		return output_len;
	}
	
	/**
	 * The caller's array must hold at least output_len bytes.
	 */
	public int getOutput (byte[] buff)
	{
		for (int i=0 ; i<output_len ; i++)
		{
			buff[i] = outputBuffer[i];
		}
		
		return output_len;
	}
	
	public int getOutput (char[] buff)
	{
		for (int i=0 ; i<output_len ; i++)
		{
			buff[i] = (char)outputBuffer[i];
		}
		
		return output_len;
	}
	
	/**
	 * Each char keeps only its low 8 bits, so the string must carry one byte per char.
	 */
	public int decode( String data)
	{
		int len = data.length();
		if (len <= 0)
			return -1;
		byte[] bytes = new byte[len];
		for (int i=0 ; i<len ; i++)
		{
			bytes[i] = (byte)data.charAt(i);
		}
		return decode(bytes, 0, len);
	}
	/**
	 * A negative code from setInput is passed back unchanged, and zero or negative lengths are
	 * returned as they are.
	 */
	public int decode(byte[] data, int offset, int length)
	{
		if (length <= 0)
			return length;
		int len = length;
		// Only the len bytes starting at offset are inflated.
		int r = setInput(data, offset, len);
		if (r < 0)
			return r;
		
		return decode();
	}
	public int decode(char[] data, int offset, int length)
	{
		int len = length;
		if (length <= 0)
			return length;
		// Copies len chars starting at offset.
		byte[] bytes = new byte[len];
		for (int i = 0 ; i<len ; i++)
		{
			bytes[i] = (byte)data[offset++];
		}
		return decode(bytes, 0, len);
	}
	
	public int encode(String data)
	{
		int len = data.length();
		if (len <= 0)
			return -1;
		byte[] bytes = new byte[len];
		for (int i=0 ; i<len ; i++)
		{
			bytes[i] = (byte)data.charAt(i);
		}
		return encode(bytes, 0, len, compressionLevel);
	}
	
	public int encode(byte[] data)
	{
		return encode(data, 0, data.length);
	}

	public int encode(byte[] data, int offset, int length)
	{
		return encode(data, offset, length, compressionLevel);
	}

	public int encode(byte[] data, int offset, int length, int compressionLevel)
	{
		setInput(data, offset, length);
		return encode(compressionLevel);
	}
	
	public int encode(char[] data)
	{
		return encode(data, 0, data.length);
	}
	
	public int encode(char[] data, int offset, int length)
	{
		int len = length;
		if (len <= 0)
			return len;
		byte[] bytes = new byte[len];
		for (int i = 0 ; i<len ; i++)
		{
			bytes[i] = (byte)data[offset++];
		}
		return encode(bytes, 0, len, compressionLevel);
	}
	public int encode() {
		return encode(compressionLevel);
		 
	 }
	/**
	 * A new Deflater is created on every call, and finish() is called before deflating, so the
	 * whole input is compressed as one complete stream.
	 */
	public int encode(int compressionLevel)
	{
		deflater = new Deflater(compressionLevel);
		deflater.setInput(inputBuffer, 0, dataLength);
		deflater.finish();
		
		// The output buffer starts at 1.2 times the input and grows until deflate has finished.
		outputBuffer = new byte[(int)((double)dataLength*1.2d)];
		output_len = deflater.deflate(outputBuffer);
		while (!deflater.finished())
		{
			// The buffer grows to twice its size plus one. Example: 10 input bytes start with 12
			// bytes, then 25, then 51.
			outputBuffer = Arrays.copyOf(outputBuffer, outputBuffer.length * 2 + 1);
			output_len += deflater.deflate(outputBuffer, output_len, outputBuffer.length - output_len);
		}
		if (deflater.finished())
		{
			//out : compress success`
			return output_len;
		}	
		else
		{
			//out : compress error~!~!
			return output_len;
		}
	}
	
	/**
	 * Example: 50 input bytes start with a 5000-byte buffer. The loop continues only while the
	 * stream is unfinished and the buffer came back full.
	 */
	public int decode()
	{
		try
		{
			inflater = new Inflater();
			inflater.setInput(inputBuffer, 0, dataLength);
			// The output buffer starts at 100 times the input and grows while inflate fills it.
			outputBuffer = new byte[dataLength * 100];
			output_len = inflater.inflate(outputBuffer);
			while (!inflater.finished() && output_len == outputBuffer.length)
			{
				outputBuffer = Arrays.copyOf(outputBuffer, outputBuffer.length * 2 + 1);
				output_len += inflater.inflate(outputBuffer, output_len, outputBuffer.length - output_len);
			}
			logMessage("decode : input = " + inflater.getTotalIn() + ", output = " + inflater.getTotalOut());
		}
		catch (DataFormatException e)
		{
			// On bad data the error is logged, the output is cleared and -1 is returned.
			logMessage("decode() : " + e.toString());
			output_len = 0;
			return -1;
		}
		return output_len;
	}
	
	
	private void logMessage(String log)
	{
		System.out.println(log);
	}
	
	public torrivelCompress()
	{
	}

	/**
	 * Reads the whole file into inputBuffer, sized by available(), so a later encode() or decode()
	 * works on its contents. Any error is printed and leaves the input unset.
	 */
	public torrivelCompress(String filename)
	{
		try
		{
			FileInputStream fin = new FileInputStream(filename);
			if (fin == null)
			{
				logMessage("No Exist file : " + filename);
				return;
			}
			int s = 0;
			if ((s = fin.available()) <= 0)
			{
				logMessage("No available file : " + filename);
				return;
			}
			inputBuffer = new byte[s];	
			dataLength = fin.read(inputBuffer);
			fin.close();
		} 
		catch(Throwable e)
		{
			e.printStackTrace();
		}
	}
	
	public torrivelCompress(int commpressionLevel)
	{
		this.compressionLevel = commpressionLevel;
	}
	
	/**
	 * Writes the first output_len bytes of the last result and returns that count; on an I/O error
	 * it prints the error and returns 0.
	 */
	public int write(String filename)
	{
		int len = 0;
		try
		{
			byte[] buff = new byte[output_len];
			len = getOutput(buff);
			FileOutputStream fileOutputStream = new FileOutputStream(filename);
			fileOutputStream.write(buff);
			fileOutputStream.close();
		}
		catch(FileNotFoundException e)
		{
			System.out.println(e.toString());
		}
		catch(IOException e)
		{
			System.out.println(e.toString());
		}
		return len;
	}
	
	/**
	 * Only the low 8 bits of each char are written, matching the char-to-byte casts used by encode
	 * and decode.
	 */
	public void write( String data, String filename)
	{
		int len = data.length();
		try {
			FileOutputStream fout = new FileOutputStream(filename);
			for (int i=0 ; i<len ; i++)
				fout.write(data.charAt(i));
			fout.close();
		} catch(FileNotFoundException e) {
			System.out.println(e.toString());
		} catch(IOException e) {
			System.out.println(e.toString());
		}
	}
}
