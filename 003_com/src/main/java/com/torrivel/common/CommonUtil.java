/*
 * Static helpers shared by the engine: compression and decompression of byte arrays with Deflater
 * and Inflater, decoding bytes to chars with a named charset, fixed-size integer encodings for
 * packets, stream copying, CSV loading and lookup of the install directory. compress(char[])
 * narrows its chars to bytes, calls compress(byte[]) and then byte2Char with ISO-8859-1, so each
 * compressed byte becomes one char. installDir stores its result in the TORRIVEL_HOME system
 * property, so later calls skip reading torrivel.config from the classpath. Apart from that
 * property and the lazily set class reference, the methods keep no state.
 */
package com.torrivel.common;

import com.torrivel.io.csv.CSVParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;
import java.util.Properties;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class CommonUtil
{

    /**
     * Set by the first installDir call that finds no TORRIVEL_HOME property, then reused.
     */
    static Class<?> commonUtilClass;

    /**
     * Wraps the checked ClassNotFoundException in a NoClassDefFoundError, so callers need no
     * throws clause.
     */
    static Class<?> loadClass(String name) {
        try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
    }

	public static final byte[] compress(byte[] bytes) {
		// Created with level 2 but raised to BEST_COMPRESSION before any input; the default zlib
		// wrapper is kept, which matches the default Inflater in deCompress.
		Deflater df = new Deflater(2);
		df.setLevel(Deflater.BEST_COMPRESSION);
		df.setInput(bytes);
		df.finish();
		// Starts at the input size and grows when the deflated data is larger, as it can be for
		// input that is already compressed.
		ByteArrayOutputStream bos = new ByteArrayOutputStream(bytes.length);
		byte[] buf = new byte[1024];
		// Because finish() was called, deflate keeps producing output until all input and the
		// trailer are written, up to 1024 bytes per pass.
		while (! df.finished()) {
			int s = df.deflate(buf);
			bos.write(buf, 0, s);
		}	
		try {
			bos.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();	
		}
		return bos.toByteArray();
	}

	public static final char[] compress(char[] chars)
	{
	
		// Each char keeps only its low 8 bits, so only chars up to 0xFF survive unchanged; for
		// example 'A' (0x41) stays 0x41.
		byte[] tmpBytes = new byte[chars.length];
		for (int i = 0; i < chars.length; i++) {
			tmpBytes[i] = (byte) chars[i];
		}
	
		// ISO-8859-1 maps every byte 0..255 to the char with the same value, giving one char per
		// compressed byte.
		return CommonUtil.byte2Char(CommonUtil.compress(tmpBytes),TorrivelLocale.ISO8859_1);
	}

	final static public char[] byte2Char(byte[] byteArray,String charencoding)
	{
	
		// The whole array is decoded: offset od is 0 and length is the full array length.
		int length=byteArray.length,od=0;
		CharsetDecoder btc = null;
	    try 
		{
			SoftReference softReferenceFactoryThread = null;
			ThreadLocal threadFactory = new ThreadLocal();
			softReferenceFactoryThread =
				(SoftReference) threadFactory.get();
	
			if (softReferenceFactoryThread != null) {
				btc =
				(CharsetDecoder) softReferenceFactoryThread.get();
	      		if (btc != null
					&& charencoding.equals(
						btc.charset().name())) {
					btc.reset();
				} else {
					btc =
						Charset.forName(
							charencoding).newDecoder();
					threadFactory.set(
						new SoftReference(btc));
				}
			} else {
				btc = Charset.forName(charencoding).newDecoder();
				threadFactory.set(new SoftReference(btc));
			}            
	    } 
		catch (IllegalArgumentException e) 
		{
	        // Charset.forName signals an illegal or unsupported name with IllegalArgumentException
	        // subclasses; both end up as this RuntimeException.
	        throw new RuntimeException("Encoding is not supported!");            
	    }
                
	    if (length < 0)	
		{
			throw new StringIndexOutOfBoundsException("length must be >= 0");
		}

        if (od < 0) 
		{
            throw new StringIndexOutOfBoundsException("offset must be >= 0");
        }
        if (od > byteArray.length - length) 
		{
            throw new StringIndexOutOfBoundsException(od);
        }

		// Worst-case size is maxCharsPerByte rounded up, times the byte count; for ISO-8859-1 or
		// UTF-8 that is one char slot per byte.
		int maxCharSize = (int) Math.ceil(btc.maxCharsPerByte()) * length;
        char[] resBytes = new char[maxCharSize];
        CharBuffer out = CharBuffer.wrap(resBytes);
        int cnt;
        try 
		{
            // endOfInput is true, so a truncated sequence at the end is reported as an error
            // instead of being held back for more input.
            CoderResult cr = btc.decode(ByteBuffer.wrap(byteArray, od, length), out, true);
            if (cr.isError()) cr.throwException();
            // flush writes any chars still buffered in the decoder after the last one already
            // decoded.
            btc.flush(out);
            cnt = out.position();
        } 
		catch (CharacterCodingException e) 
		{
            // On a malformed or unmappable sequence, the chars decoded before it are kept and the
            // rest is dropped.
            cnt = out.position();
        }
		// Trims the result to the chars actually written; for example a 3-byte UTF-8 character
		// leaves one char in a 3-slot buffer.
		if (cnt < maxCharSize)
		{
          	char[] res = new char[cnt];
        	System.arraycopy(resBytes, 0, res, 0, cnt);
        	resBytes = res;
        }
        
		return resBytes;
    }
	// int 값을 4byte 배열(big-endian)로 변환한다.
	final static public byte[] int2B(int i)
	{
		// Example: 258 gives {0, 0, 1, 2}.
		byte[] b= new byte[4];
		b[0]=(byte)((i >>> 24) & 0xFF);
		b[1]=(byte)((i >>> 16) & 0xFF);
		b[2]=(byte)((i >>> 8) & 0xFF);
		b[3]=(byte)((i >>> 0) & 0xFF);
	
		return b;
	}

	final static public byte[] deCompress(byte[] bytes)
	{
		// The default Inflater expects the zlib header that compress writes.
		Inflater df = new Inflater();
		df.setInput(bytes);
		ByteArrayOutputStream bos = new ByteArrayOutputStream(bytes.length);
		byte[] buf = new byte[1024];
		// The loop ends when the stream end is reached, when input runs out, or on corrupt data.
		while (! df.finished()) {
			try {
				int s = df.inflate(buf);
				bos.write(buf, 0, s);
				// A zero-length inflate that needs more input or a preset dictionary cannot
				// progress, so the bytes inflated so far are returned.
				if (s == 0 && (df.needsInput() || df.needsDictionary()))
					break;
			} catch (DataFormatException e) {
				// Corrupt data is logged, and the output produced before it is returned instead of
				// an exception being thrown.
				e.printStackTrace();
				break;
			}
		}	
		try {
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();	
		}
		return bos.toByteArray();
	}
	/**
	 * Returns the install directory, always ending in a separator when read from torrivel.config; a
	 * preset TORRIVEL_HOME is returned as given.
	 */
	final static public String installDir() throws IOException
	{

//Torrivel Home get
		String gHome = System.getProperty("TORRIVEL_HOME");
		// An existing property wins, so after the first successful lookup the config file is not
		// read again.
		if (gHome != null)
			return gHome;


		Class<?> c = commonUtilClass == null ? (commonUtilClass = CommonUtil.loadClass("com.torrivel.common.CommonUtil")) : commonUtilClass;
		// The leading slash resolves the path from the classpath root, not from this class's
		// package.
		InputStream ins = c.getResourceAsStream("/com/torrivel/engine/torrivel.config");
		
		if (ins == null)
			throw new IOException("Can not load [torrivel.config] file. Check the existence of torrivel.config file.");
			
		Properties prop = new Properties();
		prop.load(ins);

		String home = prop.getProperty("torrivel.home");
		if(home == null || home.trim().length() <1)
			throw new IOException("Check torrivel.config file if TORRIVEL installation directory is specified in the torrivel.config file");

		if (! home.endsWith(File.separator))
			home += File.separator;
	
		try
		{
			// Stores the directory for later calls; if a security manager refuses, the value is
			// still returned and the next call reads the file again.
			System.setProperty("TORRIVEL_HOME", home);
		}
		catch (SecurityException se)
		{
			System.out.println("Can not set property[TORRIVEL_HOME] in System property");
		}
		
		return home;
	}
	
	final static public String[][] loadCSV(InputStream in)throws IOException
	{
		CSVParser parser = new CSVParser(in);

		return parser.getAllValues();
	}

	final static public int b2Int(byte[] byteArray) {

		if (byteArray.length != 4)
			throw new IllegalArgumentException("Input byte's length must be 4!"); 

		byte b0 = byteArray[0];
		byte b1 = byteArray[1];
		byte b2 = byteArray[2];
		byte b3 = byteArray[3];

		// The OR of the four bytes is negative exactly when one of them has its top bit set, so
		// only bytes 0..127 pass; int2B(255) produces a 0xFF byte that is rejected here.
		if ((b0 | b1 | b2 | b3) < 0) 
			throw new RuntimeException("input value is invalid!");

		// With all bytes non-negative there is no sign extension, so + acts like |; {0, 0, 1, 2}
		// gives 258.
		return (b0<<24) + (b1<<16) + (b2<<8) + (b3<<0);
	}


	final static public byte[] toPacketNumber(int number)
	{

		// Decimal text in the platform default charset; a negative number keeps its '-' byte, so
		// values such as -1000000000 need 11 bytes and throw.
		byte[] data = String.valueOf(number).getBytes();
		if ( data.length > 10) // 십자리 숫자까지 지원.
			throw new RuntimeException("Number can not be more than 10 bytes!");

		byte[] retData = new byte[10];
		// Right-aligns the digits and pads on the left with '0' (0x30) to ten bytes; for example
		// 42 becomes "0000000042".
		for(int i = retData.length-1,j = data.length-1;i>=0;i--,j--){
			retData[i] = j >= 0 ? data[j]: (byte)0x30;
		}
		
		return retData;
	}

	public static final void copy(InputStream in, OutputStream out)
	{
		try 
		{
			// Locks the input, then the output, so other code synchronizing on either stream waits
			// until the copy ends; neither stream is closed.
			synchronized (in) 
			{
				synchronized (out)
				{
					final byte[] buf = new byte[512];
					int read = 0;
			
					for (;;)
					{
						read = in.read(buf);
						if (read == -1) break;
						out.write(buf,0,read);
					}	
				}
			}
		} 
		catch (IOException ie)
		{
			// The IOException becomes an unchecked RuntimeException that carries its text.
			throw new RuntimeException("Can not copy stream\n\t"+ ie.toString());
		}
	}

}
