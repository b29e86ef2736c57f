/*
 * Loads jdf.properties from the classpath once, when the object is constructed, and serves its
 * values by key; lastModified reports the resource timestamp read at that moment. A missing
 * resource or any error while reading becomes a ConfigurationException.
 */
package com.velvotor.jdf;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * jdf 설정. 모듈과 함께 배포되는 설정파일 jdf.properties(classpath)를 읽는다.
 */
public class Configuration implements Config {

	public static final String CONFIG_FILE = "/jdf.properties";

	private Properties props = new Properties();

	private long last_modified = 0L;

	public Configuration() throws ConfigurationException {
		try {
			URL url = Configuration.class.getResource(CONFIG_FILE);
			if (url == null) {
				throw new ConfigurationException("Can't find Configuration File: " + CONFIG_FILE);
			}
			// URLConnection returns 0 when the timestamp is unknown.
			last_modified = url.openConnection().getLastModified();
			InputStream in = url.openStream();
			try {
				props.load(in);
			} finally {
				in.close();
			}
		} catch (ConfigurationException e) {
			// Rethrown unchanged so the "Can't find" message is not wrapped by the general handler
			// below.
			throw e;
		} catch (Exception e) {
			throw new ConfigurationException("Can't read Configuration File: " + e.getMessage());
		}
	}

	public long lastModified() {
		return last_modified;
	}

	public String getString(String key) {
		return get(key);
	}

	public int getInt(String key) {
		// A missing key passes null to parseInt, which throws NumberFormatException.
		return Integer.parseInt(get(key));
	}

	public String get(String key) {
		return props.getProperty(key);
	}

	public boolean getBoolean(String key) {
		// Only "true", in any case, gives true; a missing key gives false.
		return Boolean.valueOf(get(key)).booleanValue();
	}

	public Properties getProperties() {
		return props;
	}
}
