package com.rennofen.reportdesigner30.ejb;

import java.util.StringTokenizer;

/**
 * Call arguments as the RD client sends them: the parameter type names and the values, each a
 * ","-separated list (tokens read like MethodComposer reads the types). getObjects turns every
 * value into an object of its parameter type.
 */
public final class RDArguments {

	private String[] types = null;

	private String[] values = null;

	public RDArguments(String types, String values) {
		this.types = split(types);
		this.values = split(values);
	}

	static String[] split(String s) {
		// null gives no arguments. StringTokenizer skips empty tokens, so "a,,b" gives two values
		// and a value cannot contain a comma.
		if (s == null) {
			return (new String[0]);
		}
		StringTokenizer st = new StringTokenizer(s, ",");
		String[] list = new String[st.countTokens()];
		for (int i = 0; i < list.length; i++) {
			list[i] = st.nextToken();
		}
		return (list);
	}

	/**
	 * @throws IllegalArgumentException when the value count differs from the type count or a
	 *         value can't be made into its type (NumberFormatException for a bad number)
	 */
	public Object[] getObjects() {
		// The count check comes first, so a missing or extra value fails before any conversion.
		if (values.length != types.length) {
			throw new IllegalArgumentException(types.length + " arguments expected, "
					+ values.length + " given");
		}
		Object[] objs = new Object[types.length];
		for (int i = 0; i < types.length; i++) {
			objs[i] = toObject(types[i], values[i]);
		}
		return (objs);
	}

	static Object toObject(String type, String value) {
		if (type.equals("java.lang.String")) {
			// Strings are passed untrimmed; the other types trim their value before parsing.
			return (value);
		} else if (type.equals("int") || type.equals("java.lang.Integer")) {
			return (Integer.valueOf(value.trim()));
		} else if (type.equals("long") || type.equals("java.lang.Long")) {
			return (Long.valueOf(value.trim()));
		} else if (type.equals("short") || type.equals("java.lang.Short")) {
			return (Short.valueOf(value.trim()));
		} else if (type.equals("byte") || type.equals("java.lang.Byte")) {
			return (Byte.valueOf(value.trim()));
		} else if (type.equals("double") || type.equals("java.lang.Double")) {
			return (Double.valueOf(value.trim()));
		} else if (type.equals("float") || type.equals("java.lang.Float")) {
			return (Float.valueOf(value.trim()));
		} else if (type.equals("boolean") || type.equals("java.lang.Boolean")) {
			// Any text other than "true", ignoring case, gives false without an exception.
			return (Boolean.valueOf(value.trim()));
		} else if (type.equals("char") || type.equals("java.lang.Character")) {
			// Only the first character is used; the rest of the value is dropped.
			return (Character.valueOf(value.charAt(0)));
		}
		throw new IllegalArgumentException("argument type " + type + " is not supported");
	}
}
