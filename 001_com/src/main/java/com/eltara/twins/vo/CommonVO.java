package com.eltara.twins.vo;

import java.util.HashMap;
import java.util.Map;

/**
 * Named values handed between the web layer and the DAOs (request map, page, user, messages).
 */
public class CommonVO {

	private Map<String, Object> values = new HashMap<String, Object>();

	public Object getValue(String name) {
		return values.get(name);
	}

	public void setValue(String name, Object value) {
		// A name already present has its value replaced.
		values.put(name, value);
	}

	// The value as a string, "" when absent.
	public String getStringValue(String name) {
		Object value = values.get(name);
		// A name set to null and a name never set both give "".
		return value == null ? "" : value.toString();
	}
}
