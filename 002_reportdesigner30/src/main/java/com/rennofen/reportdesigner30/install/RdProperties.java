package com.rennofen.reportdesigner30.install;

import com.rennofen.reportdesigner30.rddbagent.util.RDUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Properties with file load/save helpers and "add only if absent" setters.
 */
public class RdProperties extends Properties
{
	public void loadFromFile(String Dir)
	{
		//
		//  Loading Properties from file, creating an empty file if it is missing.
		//
		try
		{
			File file = new File(Dir);
			// A missing file is created empty first, so the following load reads zero entries
			// instead of failing.
			if(!file.exists())
			{
				try
				{
					file.createNewFile();
				}
				catch (Throwable t)
				{
					t.printStackTrace();
					// Second way to create the file if createNewFile throws.
					FileOutputStream out = new FileOutputStream(Dir);
					out.close();
				}
			}
			FileInputStream fin = new FileInputStream(Dir);
			load(fin);
			fin.close();
		}
		catch (IOException e)
		{
			// IO failures are only printed, so the caller gets whatever entries were loaded so
			// far, possibly none.
			System.err.println(e);
		}
	}
	
	/**
	*     Saving  Properties to file.
	*/
	public void saveToFile(String Dir)
	{
		try
		{
			FileOutputStream fout = new FileOutputStream(Dir);
			store(fout,"properties Save");
			fout.close();     
		}
		catch (IOException e)
		{      
			System.err.println(e);      
		}   
	}
	
	/**
	*     The Method Return Int from Key
	*/
	public int getInt(String key)
	{
		// Throws NumberFormatException when the key is missing or the value is not an integer.
		Integer m_int = new Integer(getProperty(key));
		return m_int.intValue();
	}
	
	/**
	*     The Method Return String from Key
	*/
	public String getStr(String key)
	{
		String val = getProperty(key);
		try
		{
			// If decoding throws, the raw stored value is returned.
			val=  RDUtil.toHangleDecode(val);
		}
		catch (Exception e)
		{
		   e.printStackTrace();
		}
		return val;
	}
	
	/**
	*     The Method Return Object from Key
	*/
	public Object getObject(String key)
	{
		return get(key);
	}
	
	/**
	*     The Method Set New Object
	*/
	public boolean setObject(String key,Object value)
	{
		// Add-only: an existing key is never overwritten; false tells the caller the key was
		// already there.
		if(isAvailable(key))
		{
			put(key,value);
			return true;
		}			
		else return false;
	}
	
	/**
	*     The Method Set New Value
	*/
	public boolean setValue(String key,String value)
	{
		if(isAvailable(key))
		{
			setProperty(key,value);
			return true;
		}			
		else return false;
	}
	
	/**
	*     The Method return true> It is the available Key.  false> If it was a key
	*/
	public boolean isAvailable(String key)
	{
		// "Available" means the key is not yet present.
		if(!containsKey(key))
		{
			return true;
		}
		else return false;
	}
}
