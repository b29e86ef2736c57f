/*
 * Wraps one Class and keeps its public methods as returned by Class.getMethods, inherited ones
 * included, minus any method whose name is one of five fixed names. The constructor fills that
 * filtered array once. getMethods, getMethodNames, isOverloading and getMethodsByName all read
 * that same array, so they see the filtered set and not the raw class. The main method loads one
 * class and prints, through EJBMethod, each method's return type and parameters, plus the field
 * names and types of any return type that is not an expected one.
 */
package com.rennofen.reportdesigner30.ejb;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class ClassParser {

	Class ejbc = null;

	Method[] ejbms = null;

	Class c = null;

	Method[] ms = null;

	public ClassParser(Class c) throws SecurityException {
		this.c = c;
		this.ms = c.getMethods();
		// The raw array is replaced at once by the filtered one, so no getter ever sees the five
		// excluded names.
		this.ms = filter(ms);
	}

	private Method[] filter(Method[] mm) {
		// javax.ejb.EJBObject 메소드들은 제외한다.
		Vector v = new Vector();
		for (int i = 0; i < mm.length; i++) {
			Method m = mm[i];
			String name = m.getName();
			// The match is on name only, so every overload of these names is dropped whatever its
			// parameters; a match falls into the empty branch and is skipped.
			if (name.equals("getEJBHome")
					|| name.equals("getHandle")
					|| name.equals("getPrimaryKey")
					|| name.equals("isIdentical")
					|| name.equals("remove")
					) {
			} else {
				v.addElement(m);
			}
		}
		// The Vector is copied into an array of exactly its size, keeping the order in which
		// getMethods listed the methods.
		Method[] rs = new Method[v.size()];
		for (int i = 0; i < rs.length; i++) {
			rs[i] = (Method) v.elementAt(i);
		}
		return rs;
	}

	public String getClassName() {
		return (c.getName());
	}

	/** ClassParser에서 get한 Methods임. */
	public Method[] getMethods() {
		return (ms);
	}

	/**
	 * Counts matches over the filtered names and stops at the second one. For names [a, b, a] and
	 * "a", the first a sets flag, the second sets over and breaks, giving true. A name found once
	 * or not at all gives false.
	 */
	public boolean isOverloading(String methodName) {
		boolean flag = false;
		boolean over = false;
		String[] ss = getMethodNames();
		for (int i = 0; i < ss.length; i++) {
			if (methodName.equals(ss[i])) {
				if (flag) {
					over = true;
					break; // 벌써 true
				} else {
					flag = true;
					// 또 한번 찾아도 됨.
				}
			}
		}
		return (over);
	}

	public String[] getMethodNames() {
		if (ms == null) {
			return (new String[0]);
		}
		String[] names = new String[ms.length];
		for (int i = 0; i < ms.length; i++) {
			names[i] = ms[i].getName();
		}
		return (names);
	}

	/**
	 * @return 같은 이름을 가진 메소드들.
	 * @param methodName
	 *            같은 이름을 가지는 메소드들을 찾기 위한 메소드.
	 */
	public Method[] getMethodsByName(String methodName) {
		// Gives an empty array, not null, when nothing matches or ms is null.
		Vector v = new Vector();
		if (ms != null) {
			for (int i = 0; i < ms.length; i++) {
				String mname = ms[i].getName();
				if (mname.equals(methodName)) {
					v.addElement(ms[i]);
				}
			}
		}
		int size = v.size();
		Method[] sub_methods = new Method[size];
		for (int i = 0; i < size; i++) {
			sub_methods[i] = (Method) v.elementAt(i);
		}
		return (sub_methods);
	}

	public boolean isInterface() {
		return (c.isInterface());
	}

	/**
	 * @param arg
	 *            integration test
	 */
	public static void main(String[] arg) throws Exception {
		Class c = Class.forName("test.Hello");
		ClassParser cp = new ClassParser(c);
		Method[] ms = cp.getMethods();
		for (int i = 0; i < ms.length; i++) {
			Method m = ms[i];

			EJBMethod ejb_m = new EJBMethod(m);
			String return_type_name = ejb_m.getReturnTypeName();
			System.out.print(return_type_name);
			if (ejb_m.isArrayReturn()) {
				System.out.print("[] ");
			} else {
				System.out.print(" ");
			}
			String method_name = ejb_m.getName();
			boolean isOverloading = cp.isOverloading(method_name);
			String rd_method_name = ejb_m.getRDMethodName();
			String params = ejb_m.getHumanlyParameterTypes();
			System.out
					.println(method_name + " (" + params + ")" + "");

			if (ejb_m.isExpectedReturnType()) {
				// ResultSet은 어떻게 해야하나?

			} else {
				// Enumeration,Vector,CustomClass

				System.out.println("// user defined class. Check fields for class");

				Properties p = ejb_m.getHumanlyReturnFields();
				for (Enumeration keys = p.keys(); keys.hasMoreElements();) {
					String key = (String) keys.nextElement();
					String type = p.getProperty(key);
					System.out.println("field " + key + " " + type);
				}

			}
		}
	}
}
