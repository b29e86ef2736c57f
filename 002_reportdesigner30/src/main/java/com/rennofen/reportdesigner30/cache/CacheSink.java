package com.rennofen.reportdesigner30.cache;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Creates cache entries: each sink takes the next serial from the cache table and names its files
 * after it, e.g. serial 42 gives "42.rch" for the header.
 */
public class CacheSink {
    public static boolean debug = false;
    static String cache_dir = null;
    public static void setCacheDir(String dir) {
	// Only the first call takes effect; later calls with another dir keep the first cache_dir.
	// mkdir creates only the last level, so dir itself must already exist.
	if(cache_dir == null) {
	    cache_dir = dir + File.separatorChar + "cache";
	    File f = new File(cache_dir);
	    if(!f.exists()) {
		f.mkdir();
	    }
	}
    }
    OutputStream out2=null;

    /**
     * @return the cache directory shared by all sinks.
     */
    public static String getCacheDir() {
	return cache_dir;
    }
    
    String sql = null;
    long serial = 0;
    static long lastSerial = -1;
    protected long timeout;
    /**
     * Returns the database serial.
     */
    public long getSerial() { return serial; }
    public String getSql() { return sql; }
    public long getTimeout() { return timeout;}
    
    /**
     * SimpleDateFormat is not thread-safe; each sink has its own instance, so it must not be
     * shared across threads.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
    public long getStartNumber() {
	return startNumber;
    }
    
    /**
     * @return the string representation of timeout.
     */
    public String getTimeoutString() {
	return timeout_string;
    }
    
    /**
     * @return the string representation of the start timestamp.
     */
    public String getTimestampString() {
	return date;
    }
    
    /**
     * @return the timestamp when the sink was created.
     */
    public long getTimestamp() {
	return current;
    }
    
    Writer out = null;
    String dbname = null;
    long current = 0;
    String date = "";
    /**
     * @return the service name.
     */
    public String getServiceName() { return dbname;}
    /**
     * Creates new cacheSink.
     * @param dbname the jdbc dsname.
     * @param sql the sql string.
     * @param timeout the timeout time in millis.
     * @param out the OutputStream.
     * @see #getBodyOutputStream
     * @see #getHeaderWriter
     * @see #setHeaderFile
     */
    public CacheSink(String dbname, String sql, long timeout, OutputStream out)
    throws SQLException, NumberFormatException, ClassNotFoundException {
	// Both constructors must run these steps alike; only which output field is set differs, so
	// out2 stays null here and getBodyOutputStream then gets a null stream.
	current = System.currentTimeMillis();
	date = format.format(new Date(current));
	this.dbname = dbname;
	this.out2 = out;
	this.sql = sql;
	this.timeout = timeout;
	// timeout is an absolute time in millis, not a duration, so it formats to a date string such
	// as "20240101120000".
	timeout_string = format.format(new Date(timeout));
	serial = getNextSerial();
    }
    
    /**
     * Creates new cacheSink.
     * @param dbname the jdbc dsname.
     * @param sql the sql string.
     * @param timeout the timeout time in millis.
     * @param out the Writer.
     * @see #getBodyWriter
     * @see #getHeaderWriter
     * @see #setHeaderFile
     */
    public CacheSink(String dbname, String sql, long timeout, Writer out) 
    throws SQLException, NumberFormatException, ClassNotFoundException {
	current = System.currentTimeMillis();
	date = format.format(new Date(current));
	this.dbname = dbname;
	this.out = out;
	this.sql = sql;
	this.timeout = timeout;
	timeout_string = format.format(new Date(timeout));
	serial = getNextSerial();
    }

    /**
     * Serial is max(num)+1, but above any serial already handed out here, since a sink adds its row
     * only when its body is closed. An empty table yields a null max, which throws the
     * NullPointerException caught below and gives serial 0.
     */
    private long getNextSerial() 
    throws SQLException, NumberFormatException, ClassNotFoundException {
        Connection con = null;
	if(debug) {
	    Class.forName("org.gjt.mm.mysql.Driver");
	    String url = "jdbc:mysql://localhost/cache";
	    con = DriverManager.getConnection(url, "cache", "cache");
	} else {
	    con = CacheAgent.getConnection();
	}
	Statement stmt = null;
	try {
	    stmt = con.createStatement();
	    ResultSet rs = stmt.executeQuery("select max(num) from cache");
	    rs.next();
	    try {
		serial = Long.parseLong(rs.getObject(1).toString()) + 1;
	    } catch(NullPointerException e) {
		serial = 0;
	    }
	    rs.close();
	} catch(SQLException e) {
	    throw e; 
	} catch(NumberFormatException e) {
	    throw e;
	} finally {
	    if(stmt != null) {
		try {
		    stmt.close();
		} catch(SQLException e) {
		    System.out.println(e);
		}
	    }
	    // Debug connections are opened directly and so are closed here; pooled ones must go back
	    // through CacheAgent.freeConnection instead of being closed.
	    if(con != null) {
		if(debug) {
		    try {
			con.close();
		    } catch(Exception e) {
			System.out.println(e);
		    }
		} else {
		    CacheAgent.freeConnection(con);
		}
	    }
	}
	synchronized(CacheSink.class) {
	    if(serial <= lastSerial) serial = lastSerial + 1;
	    lastSerial = serial;
	}
	return serial;
    }
    
    /**
     * Returns the text Writer for writing the results into the cache.
     * @param startNumber use 0 to cach the complete result set, otherwise
     * use the amount of result rows to skip to the current row.
     */
    public Writer getBodyWriter(long startNumber) throws IOException {
	// startNumber is recorded on the sink as well as passed to the writer, so getStartNumber
	// reflects the last getBodyWriter call.
	this.startNumber = startNumber;
	return new BodyWriter(this, out, startNumber);
    }
    
    /**
     * Returns the OutputStream for writing the results into the cache.
     * @param contentType the content type of the cached data.
     */
    public BodyOutputStream getBodyOutputStream(String contentType) throws IOException {
	return new BodyOutputStream(this, out2, contentType);
    }
    
    /**
     * Overwrites any existing header file for this serial; the file is always closed before the
     * method returns normally.
     */
    public void setHeaderFile(String header) throws IOException {
	try {
	    FileWriter hout = new FileWriter(cache_dir + File.separatorChar + 
		    serial + ".rch");
	    hout.write(header);
	    hout.flush();
	    hout.close();
	} catch(IOException e) {
	    throw e;
	}
    }

    /**
     * Returns the text Writer for writing the header.
     * The header is usualy the header of the CSV file.
     * Closing the Writer stores the header in the cache.
     */
    public Writer getHeaderWriter() {
	// hfile is built but never used; the header is written through setHeaderFile when the
	// HeaderWriter is closed.
	File hfile = new File(cache_dir + File.separatorChar + serial + ".rch");
	return new HeaderWriter(out, this);
    }
    
    long startNumber = 0;
    String timeout_string = "";
    
    public static void main(String[] arg) throws Exception {
	CacheSink.debug = true;
	// Timeout set ten minutes ahead: 1000 * 60 * 10 = 600000 ms.
	long t = System.currentTimeMillis() + 1000L * 60L * 10L;
	FileWriter out = new FileWriter("log");
	CacheSink cache = new CacheSink("mysql", "select * from test",
		t, out);
	Writer hout = cache.getHeaderWriter();
	hout.write("header part");
	hout.flush();
	hout.close();
	Writer bout = cache.getBodyWriter(0);
	bout.write("0");
	bout.write("1");
	bout.write("2");
	bout.write("3");
	bout.write("4");
	bout.write("5");
	bout.flush();
	bout.close();
	out.flush();
	out.close();
    }
}
