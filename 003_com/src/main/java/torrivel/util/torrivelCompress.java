package torrivel.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class torrivelCompress {
	/**
	 * Default deflate level for the encode overloads that take no level argument.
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
	public int output_len = 0;
	
	public int setInput(byte[] buff, int offset, int length)
	{
		if (buff == null)
			return -1;
		if (length<0)
			length = buff.length;
		if (offset<0)
			offset = 0;
		// When length is negative it becomes the whole buffer length before this check. The copy
		// below reads `length` bytes starting at `offset`, so offset+length must not exceed
		// buff.length.
		if (length-offset<0)
			return -2;
		
		
		this.inputBuffer = new byte[length];
		
		
		dataLength = 0;
		while (length>0)
		{
			inputBuffer[dataLength] = (byte)buff[offset++];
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
			// Each byte is widened with its sign, so bytes 0x80 to 0xFF become chars above 0xFF80
			// and not Latin-1 chars.
			buff.append((char)outputBuffer[i]);
		}
		
		return output_len;
	}
	
	public int getOutput (byte[] buff)
	{
		// The caller's buffer must hold at least output_len bytes.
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
	
	public int decode( String data)
	{
		int len = data.length();
		if (len <= 0)
			return -1;
		byte[] bytes = new byte[len];
		for (int i=0 ; i<len ; i++)
		{
			// Keeps only the low 8 bits of each char, so text outside Latin-1 is truncated.
			bytes[i] = (byte)data.charAt(i);
		}
		return decode(bytes, 0, len);
	}
	public int decode(byte[] data, int offset, int length)
	{
		if (length <= 0)
			return length;
		int len = length;
		// Len is raised to the full array length whenever length is smaller, and offset is
		// ignored, so the whole array is inflated.
		if (length<data.length) len=data.length;
		this.inputBuffer = data;
		this.dataLength = len;
		
		return decode();
	}
	public int decode(char[] data, int offset, int length)
	{
		int len = length;
		if (length <= 0)
			return length;
		// Len can grow past length while copying starts at offset, so a nonzero offset can read
		// beyond the array.
		if (len < data.length) len = data.length;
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
	public int encode(int compressionLevel)
	{
		deflater = new Deflater(compressionLevel);
		deflater.setInput(inputBuffer, 0, dataLength);
		deflater.finish();
		
		// The output buffer is 1.2 times the input. For 10 input bytes that gives 12, and if
		// incompressible data needs more, deflate stops early and only the partial output_len is
		// returned, because both branches return the same value.
		outputBuffer = new byte[(int)((double)dataLength*1.2d)];
		output_len = deflater.deflate(outputBuffer);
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
	
	public int decode()
	{
		try
		{
			inflater = new Inflater();
			inflater.setInput(inputBuffer, 0, dataLength);
			// Assumes the data expands at most 100 times. For 50 input bytes, output is capped at
			// 5000, and inflate returns only what fits.
			outputBuffer = new byte[dataLength * 100];
			output_len = inflater.inflate(outputBuffer);
			logMessage("decode : input = " + inflater.getTotalIn() + ", output = " + inflater.getTotalOut());
		}
		catch (DataFormatException e)
		{
			// On bad data the error is only logged, and the previous output_len is returned.
			logMessage("decode() : " + e.toString());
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

	public torrivelCompress(String filename)
	{
		try
		{
			FileInputStream fin = new FileInputStream(filename);
			// The constructor throws and never returns null, so a missing file reaches the catch
			// below instead.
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
	
	public void write( String data, String filename)
	{
		int len = data.length();
		try {
			FileOutputStream fout = new FileOutputStream(filename);
			// Writes only the low 8 bits of each char.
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
