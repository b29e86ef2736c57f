/*
 * Immutable holder of the charset names for default, GET and POST text, built by
 * TorrivelProperties.contextChanged.
 */
package com.torrivel.common;

public class TorrivelLocale
{
	

	/**
	 * Charset names; CommonUtil.compress(char[]) uses ISO8859_1 to map bytes to chars one to one.
	 */
	public final static String KSC5601 = "KSC5601";
	public final static String ISO8859_1 = "ISO-8859-1";

	private String charsetGet;
	private String charsetPost;
	private String charsetDefault;

	public String charsetPost() {return charsetPost;}
	/**
	 * Values are stored as given; TorrivelProperties supplies the trimmed or JVM-default values.
	 */
	public TorrivelLocale(String defaultCharset,String getCharset,String postCharset)
	{
		charsetDefault	= defaultCharset;
		charsetGet		= getCharset;
		charsetPost		= postCharset;
	}
	public String charsetDefault(){return charsetDefault;}
	public String charsetGet(){return charsetGet;}

}
