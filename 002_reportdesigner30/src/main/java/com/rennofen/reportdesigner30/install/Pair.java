package com.rennofen.reportdesigner30.install;

/**
 * One key/value entry of an OrderProperties; the value can be replaced, the key cannot.
 */
public class Pair {
	String key = null;

	String value = null;

	public Pair(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Only the value can change; the key set at construction stays fixed.
	 */
	public void setValue(String value) {
		this.value = value;
	}
}
