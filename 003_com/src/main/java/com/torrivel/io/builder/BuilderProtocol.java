/*
 * Holds the identity number that BuilderResponse.identity returns, plus a key string and a value
 * string.
 */
package com.torrivel.io.builder;

public abstract interface BuilderProtocol
{
	public static final int ID = 9;
	public static final String KEY = "HeaderInfo";
	public static final String VALUE = "2";
}
