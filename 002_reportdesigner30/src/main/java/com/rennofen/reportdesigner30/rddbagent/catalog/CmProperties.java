package com.rennofen.reportdesigner30.rddbagent.catalog;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * This is a base property class.
 * Made by subclassing of java Properties class
 * It uses methods which hepls operations
 * Load or save properties file to properties object/class. 
 */ 
public class CmProperties extends Properties {


	/**
	 * This is a method for loading properties from given a specific location 
	 * @param Dir	Properties file location 
	 * 
	 */ 
	public void loadFromFile(String Dir) {

		try {

			FileInputStream fin = new FileInputStream(Dir);
			// load reads key=value lines into this table. An IOException from opening or reading
			// is only printed to standard error and not rethrown, so callers get whatever keys
			// were read, possibly none.
			load(fin);

			fin.close();

		} catch (IOException e) {
			System.err.println(e);
		}
	}

	/**
	 * This is a method for saving properties to file  
	 * @param Dir	Properties file  will be saved by the given specific location 
	 */ 
	public void saveToFile(String Dir) {

		try {

			FileOutputStream fout = new FileOutputStream(Dir);

			// store writes every entry under the given header comment line, replacing any existing
			// file at that location.
			store(fout,"properties Save");

			fout.close();

		} catch (IOException e) {
			System.err.println(e);
		}
	}
	/**
	 * 
	 * Method for casting int type of saved properties.  
	 * @param key	Specify the value that specified associated with the key  
	 * @return returns int type object if configuration contains specified key
	 */ 
	public int getInt(String key){

		// getProperty gives null for a missing key, and a null or non-numeric value makes the
		// Integer constructor throw NumberFormatException. The result is unboxed to int on return.
		Integer m_int =new Integer(getProperty(key));

		return m_int;

	}

	/**
	 * This is a method for casting string type of saved properties.  
	 * @param key	Specify the value that specified associated with the key  
	 * @return return value if specified key exist in configuration
	 */
	public String getStr(String key){

		return getProperty(key);

	}
	/**
	 *  This is a method for returning value which associated with the key
	 * @param key	Specified key 
	 * @return	Returns value if specified key exist in configuration 
	 * 
	 */
	public Object getObject(String key){  return get(key);  }

	/**
	 *  This is a method for inserting a specified value with the key  
	 *  
	 * @param key	Specified key  
	 * @param value Specified value
	 * @return	Returns true if specified value inserted succesfully  
	 */
	public boolean setObject(String key, Object value) {

		// A value is stored only when the key is not yet present. An existing value is never
		// overwritten, and false is returned instead.
		if(isAvailable(key)){

			put(key,value) ;

			return true;

		}else return false;
	}

	/**
	 * This is a insertion method  for string types  
	 * 
	 * @param key	Specified key  
	 * @param value Specified value
	 * @return	Returns true if specified value inserted succesfully  
	 */
	public boolean setValue(String key, String value) {

		// Same rule as setObject: existing keys are left unchanged and false is returned.
		if(isAvailable(key)){

			setProperty(key,value) ;

			return true;

		}else return false;

	}	


	/**
	 * This is a method for  checking whether the given key is availible
	 * 
	 * @param key Specified key
	 * @return	Returns true if specified key is not yet present in properties object   
	 */
	public boolean isAvailable(String key){

		// Here "available" means absent, so this is true only when the key is not yet in the
		// table.
		if(containsKey(key))
		{
			return false;
		}else
		{
			return true;
		}
	}
	
	

}
