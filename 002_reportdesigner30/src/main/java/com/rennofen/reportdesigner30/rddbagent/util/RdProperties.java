/*
 * Extends java.util.Properties with file load and save, typed and re-encoded getters, and setters
 * that only add keys not yet present. loadFromFile creates an empty file when none exists, so a
 * first run starts with no keys. I/O errors in load and save are printed, not thrown.
 */
package com.rennofen.reportdesigner30.rddbagent.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class RdProperties extends Properties
{
  public RdProperties()
  {
  }

  public void loadFromFile( String Dir )
  {
  	try
  	{
  		File file = new File(Dir);

  		if(!file.exists())
		{
			try
    		{
                file.createNewFile();
            }catch(Throwable t) {
        	   	t.printStackTrace();
        		FileOutputStream out = new FileOutputStream(Dir);
        		out.close();
            }
    	}

	  	FileInputStream fin = new FileInputStream(Dir);
  		load(fin);
  		fin.close();

    } catch(IOException e) {
  	    System.err.println(e);
    }
  }

  public void saveToFile( String Dir )
  {

  	try
    {
      FileOutputStream fout = new FileOutputStream(Dir);
      store(fout,"properties Save");
      fout.close();
    } catch(IOException e)
    {
      System.err.println(e);
    }

  }

  /**
   * Parses the value as a decimal int. A missing key or a non-numeric value throws
   * NumberFormatException.
   */
  public int getInt( String key )
  {

	Integer m_int = new Integer(getProperty( key ));

	return m_int.intValue();
  }

  /**
   * Returns the stored value passed through RDUtil.toHangleDecode. A missing key stays null, and a
   * decode failure is printed and the raw value returned.
   */
  public String getStr( String key )
  {
  	String val = getProperty( key );
	try {
	  	val = RDUtil.toHangleDecode(val);
	} catch (Exception e) {
		e.printStackTrace();
	}

	return val;
  }

  public Object getObject( String key )
  {
  	return get( key );
  }

  public boolean setObject( String key, Object value )
  {
  	if(isAvailable( key ))
  	{
  	  put( key, value );
  	  return true;
  	} else {
  	  return false;
  	}
  }

  public boolean setValue( String key, String value )
  {
  	if(isAvailable( key ))
  	{
  	  setProperty( key, value );
  	  return true;
  	} else {
  	  return false;
  	}
  }

  /**
   * Returns true only when key is absent. As a result, setObject and setValue add new keys and
   * return false rather than overwrite an existing one.
   */
  public boolean isAvailable( String key )
  {
  	if(containsKey( key ))
  	{
  	  return false;
  	} else {
  	  return true;
  	}
  }

}
