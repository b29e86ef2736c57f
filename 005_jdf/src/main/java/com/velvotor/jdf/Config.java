/*
 * Read access to configuration values by key, plus a modification time and all properties.
 */
package com.velvotor.jdf;

import java.util.Properties;

public interface Config {
	
	public long lastModified();
	
	public String getString(String key);
	
	public int getInt(String key);
	
	public String get(String key);
	
	public boolean getBoolean(String key);
	
	public Properties getProperties();
	
}
