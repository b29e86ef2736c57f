/*
 * Runs as an endless loop, meant for its own thread. Each pass deletes the files and rows of cache
 * entries whose timeout is before now. It then removes the lowest-serial entries while the cache
 * directory is over max_size, and finally sleeps. It relies on CacheSink.cache_dir and on pooled
 * connections from CacheAgent.
 */
package com.rennofen.reportdesigner30.cache;

import java.io.File;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;

public class Sweeper implements Runnable {
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Default is 30*60*1000 = 1,800,000 ms, which is 30 minutes. Being static, the constructor and
     * setSleepTime change it for every Sweeper.
     */
    static long sleep = 30 * 60 * 1000;
    public static void setSleepTime(long sleep) {
	Sweeper.sleep = sleep;
    }
    public static long getSleepTime() {
	return sleep;
    }
    File cache_dir = null;

    public Sweeper(long sleep) throws ClassNotFoundException {
	Sweeper.sleep = sleep;
    }

    public void run() {
	// CacheSink.setCacheDir must have been called first; new File throws NullPointerException on a
	// null path, ending run before the loop starts.
	cache_dir = new File(CacheSink.cache_dir);
	while(true) {
	    Connection con = null;
	    Statement stmt = null;
	    try {
		long current = System.currentTimeMillis();
		// The timeout column is compared as text in the same fixed-width yyyyMMddHHmmss form, so
		// text order matches time order.
		String date = format.format(new Date(current));
		con = CacheAgent.getConnection();
		stmt = con.createStatement();
		System.out.println("try sweeping at " + date);
		ResultSet rs = stmt.executeQuery("select * from cache where timeout < '" +
		    date + "'");
		boolean found = false;
                while(rs.next()) {
		    found = true;
		    long num = rs.getLong("num");
		    System.out.println("del cache file " + num);
		    clearFiles(num);
                }
                rs.close();
		if(found) { // only delete if results were found
		    stmt.executeUpdate("delete from cache where timeout < '" +
			date + "'");
		}
	    } catch(Exception e) {
		System.out.println("sweeper continue : " + e);
	    } finally {
        	if(stmt != null) {
		    try {
			stmt.close();
		    } catch(Exception e) {
		    }
		}
		if(con != null) {
		    try {
			CacheAgent.freeConnection(con);
		    } catch(Exception e) {
		    }
		}
	    }
	    try {
		// Runs every pass, even when the expiry step above failed.
		checkMaxSize();
	    } catch(Exception e) {
		System.out.println("Sweeper checkMaxSize: " + e);
	    }
	    try {
		Thread.sleep(sleep);
	    } catch(InterruptedException e) {
		System.out.println(e);
	    }
	}
    }

    /**
     * Removes the .rci, .rcd and .rch files of one serial. Missing files are skipped, and failed
     * deletes are ignored.
     */
    public static void clearFiles(long serial) {
	File index = new File(CacheSink.cache_dir + File.separatorChar + serial + ".rci");
	File data = new File(CacheSink.cache_dir + File.separatorChar + serial + ".rcd");
	File header = new File(CacheSink.cache_dir + File.separatorChar + serial + ".rch");
	if(index.exists()) {
	    index.delete();
	}
	if(data.exists()) {
	    data.delete();
	}
	if(header.exists()) {
	    header.delete();
	}
    }

    static long max_size = 10000000000L;
    public static void setMaxSize(long size) {
	max_size = size;
    }
    /**
     * 500000000 -> .5GB
     * 0+10^10 -> 10GB
     */
    public static long getMaxSize() {
	return max_size;
    }

    /**
     * @return the total length of the files in the cache directory.
     */
    public long getUsedCacheSize() {
	long total = 0;
	// Null when the directory is missing or cannot be listed, which gives a size of 0.
	File[] files = cache_dir.listFiles();
	if(files != null) {
	    for(int i = 0; i < files.length; i++) {
		total += files[i].length();
	    }
	}
	return total;
    }
    
    /**
     * Recursive check and clean the cache dir if max_size was reached
     */
    protected void checkMaxSize() {
	if(cache_dir == null) {
	    System.out.println("checkMaxSize: cache_dir is null");
	} else {
	    long size = getUsedCacheSize();
	    // Only a size strictly above max_size triggers cleanup.
	    if(size > max_size) {
		clearLastFile();
		// Removes the lowest serial each pass until under max_size; stops when a pass frees nothing.
		if(getUsedCacheSize() < size) {
		    checkMaxSize(); // recursion to be sure more files were cleared
		}
	    }
	}
    }

    /**
     * Removes the entry with the smallest num, deleting its files first and then its row. On an
     * empty table min(num) is null, so toString throws, the exception is printed and serial stays
     * -1. Nothing is freed, which ends the recursion in checkMaxSize.
     */
    protected void clearLastFile() {
	Connection con = null;
	Statement stmt = null;
	try {
	    con = CacheAgent.getConnection();
	    stmt = con.createStatement();
    	    ResultSet rs = stmt.executeQuery("select min(num) from cache");
	    long serial = -1;
	    if(rs != null) {
		if(rs.next()) {
		    try {
        		serial = Long.parseLong(rs.getObject(1).toString());
		    } catch(Exception e) {
			System.out.println("Sweeper clearLastFile: " + e);
		    }
		}
	    }
	    if(serial >= 0) {
		clearFiles(serial);
		stmt.executeUpdate("delete from cache where num = " + serial);
	    }
	} catch(Exception e) {
	    System.out.println("Sweeper clearLastFiles: " + e);
	} finally {
            if(stmt != null) {
	        try {
		    stmt.close();
		} catch(Exception e) {
		}
	    }
	    if(con != null) {
		try {
		    CacheAgent.freeConnection(con);
		} catch(Exception e) {
		}
	    }
        }
    }
}
