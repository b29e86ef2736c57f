package com.velvotor.jdf.db;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * JNDI InitialContext를 얻어 주는 class.<br>
 * InitialContext는 처음 요청할 때 한번 만들어 두고 계속 사용한다.
 */
public class NamingHelper {

	private static NamingHelper instance = new NamingHelper();

	private InitialContext initialContext;

	private NamingHelper() {
	}

	public static NamingHelper singleton() {
		return instance;
	}

	/**
	 * Synchronized so concurrent first calls create only one InitialContext.
	 */
	public synchronized InitialContext getInitialContext() throws NamingException {
		if (initialContext == null)
			initialContext = new InitialContext();
		return initialContext;
	}
}
