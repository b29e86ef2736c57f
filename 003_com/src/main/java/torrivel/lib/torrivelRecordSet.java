package torrivel.lib;

import com.torrivel.TorrivelDataColumn;
import com.torrivel.TorrivelDataRow;
import com.torrivel.common.CommonUtil;

import torrivel.exception.torrivelRecordSetException;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Set;

/**
 * 
 * TorrivelRecordSet class.
 *
 */
public class torrivelRecordSet extends TorrivelDataRow implements torrivelDefine
{
	/**
	 * Sets the blob.
	 * 
	 * @param key the key
	 * @param file the file
	 * @return the int
	 * @throws Exception the exception
	 */
	public int setBlob(String key, String file) throws Exception
	{
		// Reads the whole file into one buffer sized by available() and stores it as a blob; the
		// returned count is that size, even if a single read() fills fewer bytes.
		int ret = 0;
		FileInputStream fis = new FileInputStream(file);
		ret = fis.available();
		
		byte[] blob = new byte[ret];
		fis.read(blob);
		fis.close();
		
		setBlob(key, blob);
		return ret;
	}
	
	/**
	 * value 값만 저장하고 size, type 은 무시한다.
	 * @see public void setString(String key, String value)	
	 * 
	 * @param key
	 * @param value
	 * @param size
	 * @param type
	 */
	public void setString(String key, String value, String size, String type)
	{
		this.setString(key, value);
		
		return;
	}
	
	/**
	 * value 를 Double 로 변환하여 저장한다. null 이나 빈 문자열은 0 으로 저장된다.
	 * 
	 * @param key
	 * @param value
	 */
	public void setDec(String key, String value)
	{
		if (value == null) value = "0";
		else value = value.trim();
		if ("".equals(value)) value = "0";
		// Keys are upper-cased on every put and get, so "name" and "NAME" address the same value.
		// A non-numeric string throws NumberFormatException here.
		values2.put(key.toUpperCase(), new Double(value)); 
		return;	
	}
	public void setInt(String key, double value)
	{
		values2.put(key.toUpperCase(), new Double(value)); 
		return;	
	}
	
	/**
	 * Converts a stored value to a Number for the numeric getters. A missing key or a blank string
	 * gives 0, so getInt("X") on an unset column returns 0 rather than failing.
	 */
	private Number getNumber(String key) throws ClassCastException
	{
		Object val = values2.get(key.toUpperCase());
		Number numberVal;
		if(val == null)
		{
			numberVal =  new Integer(0);
		} 
		else if(val instanceof Number)
		{
			numberVal = (Number)val;
		}
		else if(val instanceof String)
		{
			try
			{
				String strVal = (String)val;
				if(strVal.trim().length() < 1)
				{
					numberVal = new Integer(0);
				}
				else
				{
					// Numeric strings are always parsed as Double, so getInt on "12.7" truncates
					// to 12 and getLong on a large value goes through double precision.
					numberVal = new Double(strVal);
				}
			}
			catch(NumberFormatException e)
			{
				throw new ClassCastException("Column value[" + val + "] of specified column name[" + key +
					"] which type is String doesn't have valid number format!");
			}
		}
		else
		{
			// Values stored as blobs (InputStream) or other objects land here, so numeric getters
			// reject them.
			throw new ClassCastException("Column value of specified column name[" + key + "]" + " is not number type!\r\n\t");
		}
		return numberVal;
	}

	/**
	 * value 값을 문자열로 저장한다.
	 * @see public void setString(String key, String value)	
	 * 
	 * @param key
	 * @param value
	 */
	public void setBlobString(String key, String value)
	{
		this.setString(key, value);
		
		return;
	}
	
	
	public void setSecUrl(String key, String value)
	{
		this.setString(key, value);
		
		return;
	}
	
	/**
	 * blob 데이터를 문자열로 반환한다.
	 * 
	 * @param key
	 * @return 
	 */
	public String getBlobString(String key) throws torrivelRecordSetException
	{
		// Uses the platform default charset to build the string from the char array's contents.
		return new String(this.getBlob(key));
	}
	public double getDec(String key) throws torrivelRecordSetException
	{
		return getNumber(key).doubleValue();
	}
	
	public void setInt(String key, int value)
	{
		values2.put(key.toUpperCase(), new Integer(value));		
	}
	
	public String getStringBypass(String key) throws torrivelRecordSetException
	{
		return this.getString(key);
	}
	
	public void setSecString(String key, String value, String codingKind)
	{
		this.setString(key, value);
	}
	
	public void setLong(String key, long value)
	{
		values2.put(key.toUpperCase(), new Long(value)); 
		return;	
	}
	
	public void setSecString(String key, String value, String size, String type)
	{
		this.setString(key, value);
	}
	
	/**
	 * value 를 Long 으로 변환하여 저장한다. null 이나 빈 문자열은 0 으로 저장된다.
	 * 
	 * @param key
	 * @param value
	 */
	public void setLong(String key, String value)
	{
		if (value == null) 
		{
			value = "0";
		}
		else 
		{
			value = value.trim();
		}
		
		if ( "".equals(value) )
		{
			value = "0";
		}
		values2.put(key.toUpperCase(), new Long(value)); 
		return;	
	}
	
	/**
	 * 저장된 값을 문자열로 반환한다.
	 * @see public String getSecString(String key)	
	 * 
	 * @param key
	 */
	public String getSecBlob(String key) throws torrivelRecordSetException
	{
		return getSecString(key);
	}
	
	/**
	 * Uses 10 as the arraySize for the two-argument constructor.
	 */
	public torrivelRecordSet(String jobType) throws torrivelRecordSetException
	{
		this(jobType,10);
	}
	
	public String getSecString(String key, String codingKind) throws torrivelRecordSetException
	{
		return this.getString(key);
	}
	
	public String getString(String key, String size, String type) throws torrivelRecordSetException
	{
		return this.getString(key);
	}
	
	public String getString(String key, String codingKind) throws torrivelRecordSetException
	{
		return this.getString(key);
	}
	
	public void setSecInt(String key, String value)
	{
		this.setString(key, value);
	}
	
	public long getLong(String key) throws torrivelRecordSetException
	{
		return getNumber(key).longValue();
	}
	
	public String getString(String key) throws torrivelRecordSetException
	{
		Object val = values2.get(key.toUpperCase());
		// Returns null for a missing key, unlike the numeric getters, which return 0.
		return val == null ? null : val.toString();
	}
		
	/**
	 * Appends one value per column descriptor, in the order of coltypes, so the row's column order
	 * follows the array and not the map. Keys that no column names are not added.
	 */
	public void mapRecordData(TorrivelDataColumn[] coltypes)
	{
		for(int i = 0; i < coltypes.length; ++i)
		{
			String key = coltypes[i].getColName().toUpperCase();
			Object val = values2.get(key);
			// 문자열 값은 컬럼 타입에 맞는 숫자로 변환한다 (빈 문자열은 0)
			switch(coltypes[i].getColType())
			{
				// Type 2 strings become Integer and type 4 strings become Double. Values that are
				// not strings, including null, pass through unchanged.
				case TB_INT:
				{
					if(val instanceof String)
					{
						String strVal = ((String)val).trim();
						if ("".equals(strVal)) strVal = "0";
						// A string with a decimal point or other non-integer text throws
						// NumberFormatException.
						val = new Integer(strVal);
					}
				}
				break;
				case TB_DECIMAL:
				{
					if(val instanceof String)
					{
						String strVal = ((String)val).trim();
						if ("".equals(strVal)) strVal = "0";
						val = new Double(strVal);
					}
				}
				break;
			}
			// The value is added even when it is null, so every column keeps its position.
			this.addColumnValue(val);
		}
	}
	
	public int getInt(String key) throws torrivelRecordSetException
	{
		return getNumber(key).intValue();
	}
	
	
	public void setStringBypass(String key, String value)
	{
		this.setString(key, value);
	}
	
	public String getSecUrl(String key) throws torrivelRecordSetException
	{
		return this.getString(key);
	}
	
	/**
	 * 저장된 값을 문자열로 반환한다.
	 * @see public String getString(String key)	
	 * 
	 * @param key
	 */
	public String getSecInt(String key) throws torrivelRecordSetException
	{
		return this.getString(key);
	}
	/**
	 * 저장된 값을 문자열로 반환한다.
	 * @see public String getString(String key)	
	 * 
	 * @param key
	 */
	public String getSecDec(String key) throws torrivelRecordSetException
	{
		return this.getString(key);
	}
	
	public String getXecure(String key, String size, String cryptoKind) throws torrivelRecordSetException
	{
		return this.getString(key);
	}
	
	public void setSecString(String key, String value)
	{
		this.setString(key, value);
	}
	
	public torrivelRecordSet(int jobType, int arraySize) throws torrivelRecordSetException
	{
		super(jobType, arraySize);
	}
	
	public torrivelRecordSet(String jobType, int arraySize) throws torrivelRecordSetException
	{
		this(Integer.parseInt(jobType), arraySize);
	}
	
	public void setDec(String key, double value)
	{
		values2.put(key.toUpperCase(), new Double(value)); 
	}
	
	public void setObject(String key, Object value)
	{
		values2.put(key.toUpperCase(), value); 
	}
	
	public void setXecure(String key, String value, String codingKind, String columnSize)
	{
		this.setString(key, value);
	}
	
	public void setSecBlob(String key, String value)
	{
		this.setString(key, value);
	}
	
	public void setSecDec(String key, String value)
	{
		this.setString(key, value);
	}
	
	public char[] getBlob(String key) throws torrivelRecordSetException
	{
		// The stream is drained and closed here, so a second getBlob on the same key reads an
		// empty or closed stream. A non-stream value throws ClassCastException, and a missing key
		// throws NullPointerException.
		InputStream value = (InputStream)(values2.get(key.toUpperCase()));
		byte[] bytes = new byte[0];
		
		try
		{
			bytes = value.readAllBytes();
			value.close();
		}
		catch(IOException e)
		{
			throw new torrivelRecordSetException("Can not read data from InputStream!");
		}

		// ISO-8859-1 maps each byte to one char, so the char count equals the byte count.
		return CommonUtil.byte2Char(bytes, "ISO-8859-1");
	}
	
	/**
	 * value 값만 저장하고 codingKind 는 무시한다.
	 * @see public void setString(String key, String value)	
	 * 
	 * @param key
	 * @param value
	 * @param codingKind
	 */
	public void setString(String key, String value, String codingKind)
	{
		this.setString(key, value);
		
		return;
	}
	
	public void setInt(String key, String value)
	{
		if (value == null) value = "0";
		else value = value.trim();
		if ("".equals(value)) value = "0";
		values2.put(key.toUpperCase(), new Integer(value)); 
	}
	
	/**
	 * 저장된 값을 문자열로 반환한다.
	 * @see public String getString(String key)	
	 * 
	 * @param key
	 */
	public String getSecString(String key) throws torrivelRecordSetException
	{
		return this.getString(key);
	}
	
	public void setBlob(String key, InputStream value)
	{
		values2.put(key.toUpperCase(), value);
	}
	private HashMap values2 = new HashMap();
	
	public void setBlob(String key, byte[] value)
	{
		// Wraps the array so every blob is stored as an InputStream, which getBlob expects.
		setBlob(key, new java.io.ByteArrayInputStream(value));
	}
	
	public void setString(String key, String value)
	{
		values2.put(key.toUpperCase(), value);
	}
	
	public String getType() throws torrivelRecordSetException
	{
		return String.valueOf( getJobType() );
	}
	
	/**
	 * Exposes the map's live key set of upper-cased names.
	 */
	public Set keySet()
	{
		return values2.keySet();
	}
}
