package com.torrivel.db;

/**
 * The db.* settings of a context (config/&lt;domain&gt;.properties): the connector class, the JDBC
 * driver, URL, user and password and the pool size (the DB charsets it is built with are not kept:
 * nothing reads them).
 */
public class DBProfile
{
	private String connector;
	private String driver;
	private String url;
	private String user;
	private String password;
	/**
	 * The number of connections createPool opens, and the most the pool keeps.
	 */
	private int poolSize;

	public DBProfile(String connector, String driver, String url, String user, String password,
		String charsetIn, String charsetOut, String charsetDefault, int poolSize)
	{
		this.connector = connector;
		this.driver = driver;
		this.url = url;
		this.user = user;
		this.password = password;
		this.poolSize = poolSize;
	}

	public String getConnector() { return connector; }
	public String getDriver() { return driver; }
	public String getUrl() { return url; }
	public String getUser() { return user; }
	public String getPassword() { return password; }
	public int getPoolSize() { return poolSize; }
}
