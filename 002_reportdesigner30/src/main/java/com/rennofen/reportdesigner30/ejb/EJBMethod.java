package com.rennofen.reportdesigner30.ejb;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.sql.ResultSet;
import java.util.Properties;

/**
 * One method of an EJB remote interface, described for the RD client: names, return type and
 * parameters.
 */
public final class EJBMethod {

	/** Wrapper classes, which RD takes like the primitives they wrap. */
	static final String[] BASIC_DATA_OBJECTS = { "java.lang.Boolean", "java.lang.Byte",
			"java.lang.Character", "java.lang.Double", "java.lang.Float", "java.lang.Integer",
			"java.lang.Long", "java.lang.Short" };

	private Method m = null;

	public EJBMethod(Method m) {
		this.m = m;
	}

	public String getName() {
		return (m.getName());
	}

	/**
	 * The method name followed by the short name of each parameter type (Array appended for
	 * arrays), e.g. add_int_int, so overloaded methods (see ClassParser.isOverloading) get names
	 * of their own.
	 */
	public String getRDMethodName() {
		// For example add(int, String[]) gives add_int_StringArray. A nested class keeps its $
		// form, and any array depth appends "Array" once.
		StringBuffer sb = new StringBuffer(m.getName());
		Class[] params = m.getParameterTypes();
		for (int i = 0; i < params.length; i++) {
			String s = processReturnTypeName(params[i]);
			sb.append("_").append(s.substring(s.lastIndexOf(".") + 1));
			if (params[i].isArray()) {
				sb.append("Array");
			}
		}
		return (sb.toString());
	}

	/** @return the return type's name, the element type's name for an array */
	public String getReturnTypeName() {
		return (processReturnTypeName(m.getReturnType()));
	}

	public boolean isArrayReturn() {
		return (m.getReturnType().isArray());
	}

	/**
	 * @return the parameter type names joined with ",", in the form MethodComposer and
	 *         RDArguments read (primitive keywords, else class names)
	 */
	public String getHumanlyParameterTypes() {
		StringBuffer sb = new StringBuffer();
		Class[] params = m.getParameterTypes();
		for (int i = 0; i < params.length; i++) {
			if (i > 0) {
				sb.append(",");
			}
			// Class.getName form, so an array parameter appears as e.g. "[I" or
			// "[Ljava.lang.String;".
			sb.append(params[i].getName());
		}
		return (sb.toString());
	}

	/**
	 * @return true for primitives (and void), String, ResultSet and the wrapper classes (or
	 *         arrays of them); false for a user defined class, whose fields are then returned
	 */
	public boolean isExpectedReturnType() {
		Class c = m.getReturnType();
		// Arrays are unwrapped, so an array of an accepted type is accepted too.
		while (c.isArray()) {
			c = c.getComponentType();
		}
		// void counts as primitive. isAssignableFrom also accepts any subinterface of ResultSet.
		return (c.isPrimitive() || c.equals(String.class) || ResultSet.class.isAssignableFrom(c)
				|| isBasicDataObject(c.getName()));
	}

	public Properties getHumanlyReturnFields() {
		return (getHumanlyReturnFields(m.getReturnType()));
	}

	public EJBParameterInfo[] getEJBParameterInfos() {
		Class[] params = m.getParameterTypes();
		EJBParameterInfo[] infos = new EJBParameterInfo[params.length];
		for (int i = 0; i < params.length; i++) {
			// Reflection gives no parameter names, so they are numbered from 1 by position.
			infos[i] = new EJBParameterInfo("PARAM" + (i + 1), params[i]);
		}
		return (infos);
	}

	/** @return the class name, or the element class name for an array class */
	public static String processReturnTypeName(Class c) {
		while (c.isArray()) {
			c = c.getComponentType();
		}
		return (c.getName());
	}

	/**
	 * @return public instance fields of the class (of its element class for an array): key field
	 *         name, value type name
	 */
	public static Properties getHumanlyReturnFields(Class c) {
		while (c.isArray()) {
			c = c.getComponentType();
		}
		Properties p = new Properties();
		// getFields gives public fields only, inherited ones included. Static fields are skipped
		// below.
		Field[] fields = c.getFields();
		for (int i = 0; i < fields.length; i++) {
			if (!Modifier.isStatic(fields[i].getModifiers())) {
				// An array field is listed under its element type's name, so the value does not
				// show that it is an array.
				p.put(fields[i].getName(), processReturnTypeName(fields[i].getType()));
			}
		}
		return (p);
	}

	public static boolean isBasicDataObject(String typeName) {
		for (int i = 0; i < BASIC_DATA_OBJECTS.length; i++) {
			if (BASIC_DATA_OBJECTS[i].equals(typeName)) {
				return (true);
			}
		}
		return (false);
	}
}
