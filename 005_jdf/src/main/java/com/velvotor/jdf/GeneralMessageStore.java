package com.velvotor.jdf;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * 메시지 코드로 메시지 정의(messages)에서 메시지를 찾아 주는 class.<br>
 * messages는 하위 class가 initialize()에서 채운다(모든 instance가 함께 씀).<br>
 * 메시지 안의 {key}는 setArg(key, data)로 준 data로 바뀐다.
 */
public class GeneralMessageStore implements Message {

	/**
	 * Static: one table shared by all instances and subclasses.
	 */
	protected static Properties messages = null;

	protected String code;

	protected Hashtable args = new Hashtable();

	public GeneralMessageStore() {
	}

	public GeneralMessageStore(String code) {
		this.code = code;
	}

	/**
	 * messages를 채운다. 하위 class에서 구현.
	 */
	protected void initialize() throws MessageException {
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setArg(String key, String data) {
		args.put(key, data);
	}

	public String toString() {
		// Called on every toString, before the lookup.
		initialize();
		String msg = (messages == null) ? null : messages.getProperty(code);
		if (msg == null) {
			// Thrown both for an unknown code and when messages were never loaded.
			throw new MessageException("Message not defined: " + code);
		}
		// Hashtable order is unspecified, so a value that itself contains a {key} may or may not
		// be replaced.
		for (Enumeration keys = args.keys(); keys.hasMoreElements();) {
			String key = (String) keys.nextElement();
			msg = StringUtil.changeString(msg, "{" + key + "}", (String) args.get(key));
		}
		return msg;
	}
}
