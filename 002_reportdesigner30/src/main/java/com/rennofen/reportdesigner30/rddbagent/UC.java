/*
 * Limits how many report clients hold an id at once. process runs per HTTP request and hands out
 * random positive ids in the RDID response header, storing each with its registration time in a
 * Hashtable. A background thread started by the constructor sweeps that table every 5 seconds,
 * dropping entries older than the timeout. A request whose RDID starts with '-' releases its id
 * early. Log lines go to a file chosen by operating system, and only while setLogMode(true) is in
 * effect.
 */
package com.rennofen.reportdesigner30.rddbagent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class UC
  implements Runnable
{
  /**
   * A LIMIT of 0 means unlimited; otherwise at most this many clients hold ids.
   */
  private int LIMIT = 8;
  private long SLEEP = 5000L;
  /**
   * Entries expire this many milliseconds after their first stamp, and nothing refreshes that
   * stamp. With the 5 second sweep, a client is dropped between 180 and about 185 seconds after
   * registering.
   */
  private long TIMEOUT = 180000L;
  static File logfile = null;
  static boolean log_mode = false;
  static boolean window = false;
  private long count = 1L;
  private boolean stopThread = false;
  private Hashtable p = new Hashtable();
  private final SecureRandom random = new SecureRandom();
  
  /**
   * Picks the log file by whether the lowercased os.name contains "window", as "Windows 10" does.
   * The file is created if absent, and failures are ignored.
   */
  static
  {
    String os = System.getProperty("os.name");
    if (os.toLowerCase().indexOf("window") != -1)
    {
      window = true;
      logfile = new File("c:/RDServer/uc.log");
    }
    else
    {
      window = false;
      logfile = new File("/etc/RDServer/uc.log");
    }
    if (!logfile.exists()) {
      try
      {
        logfile.createNewFile();
      }
      catch (Throwable local1) {}
    }
  }
  
  /**
   * Each instance starts its own sweep thread, which loops until finalize sets stopThread.
   */
  public UC()
  {
    Thread t = new Thread(this);
    t.start();
  }
  
  public void run()
  {
    while (!this.stopThread)
    {
      try
      {
        Thread.sleep(this.SLEEP);
      }
      catch (Exception e) {}
      sweep();
    }
  }
  
  public BufferedReader getLogReader()
    throws FileNotFoundException
  {
    BufferedReader in = new BufferedReader(new FileReader(logfile));
    return in;
  }
  
  private void sweep()
  {
    try
    {
      long now = System.currentTimeMillis();
      Enumeration enumeration = this.p.keys();
      while (enumeration.hasMoreElements())
      {
        Long key = (Long)enumeration.nextElement();
        ClientInfo value = (ClientInfo)this.p.get(key);
        long first = value.getFirstStamp();
        if (now - first > this.TIMEOUT) {
          this.p.remove(key);
        }
      }
      return;
    }
    catch (Exception e)
    {
      System.out.println(new StringBuffer().append("sweep: ").append(e).toString());
    }
  }
  
  public int getUserCount()
  {
    return this.p.size();
  }
  
  public int getLimitCount()
  {
    return this.LIMIT;
  }
  
  public boolean isUnlimited()
  {
    if (this.LIMIT == 0) {
      return true;
    }
    return false;
  }
  
  /**
   * Requests always pass when LIMIT is 0, when the RDClient header is missing or empty, and for
   * RD.Editor; none of these is counted.
   */
  public synchronized boolean process(HttpServletRequest req, HttpServletResponse res)
  {
    if (this.LIMIT == 0)
    {
      res.setHeader("RDID", "-2");
      return true;
    }
    String client = req.getHeader("RDClient");
    if ((client == null) || (client.equals("")))
    {
      return true;
    }
    if (client.equals("RD.Editor")) {
      return true;
    }
    String rdid = req.getHeader("RDID");
    // When the table is full, a request without an RDID header is refused with RDID -1.
    if ((this.p.size() >= this.LIMIT) && (rdid == null))
    {
      res.setHeader("RDID", "-1");
      return false;
    }
    long stamp = System.currentTimeMillis();
    if ((rdid == null) || (rdid.equals("")))
    {
      long id = getNextNumber();
      addUser(id, stamp);
      res.setHeader("RDID", String.valueOf(id));
    }
    else if (rdid.trim().startsWith("-"))
    {
      // a leading '-' releases the slot held by that id
      removeUser(rdid.trim().substring(1), stamp);
      return false;
    }
    // Any other RDID value returns true without consulting the table.
    return true;
  }
  
  public static void setLogMode(boolean mode)
  {
    log_mode = mode;
  }
  
  synchronized void log(String s)
  {
    FileWriter out = null;
    if (!log_mode)
    {
      return;
    }
    try
    {
      // The file is opened in append mode and closed on every call. Errors are swallowed, so
      // logging never fails a request.
      out = new FileWriter(logfile.toString(), true);
      out.write(new StringBuffer().append("[").append(new Date().toString()).append("] ").append(s).append("\r\n").toString());
      
      out.flush();
    }
    catch (Exception e) {}finally
    {
      if (out != null) {
        try
        {
          out.close();
        }
        catch (Exception e) {}
      }
    }
  }
  
  private void addUser(long id, long now)
  {
    log(new StringBuffer().append("add: ").append(id).append(" ").append(now).toString());
    ClientInfo info = new ClientInfo(id, now);
    this.p.put(new Long(id), info);
  }
  
  private ClientInfo getClientInfo(Long id)
  {
    return (ClientInfo)this.p.get(id);
  }
  
  private void removeUser(String id, long now)
  {
    Long key;
    try
    {
      // The text after the leading '-' must parse as a long; anything else is logged and ignored.
      key = Long.valueOf(id);
    }
    catch (NumberFormatException e)
    {
      log(new StringBuffer().append("rem-invalid: ").append(id).toString());
      return;
    }
    ClientInfo info = getClientInfo(key);
    if (info != null)
    {
      float duration = info.getDurationMilliSeconds(now);
      log(new StringBuffer().append("rem: ").append(id).append(" ").append(duration).toString());
      this.p.remove(key);
    }
    else
    {
      // An id that is no longer in the table was already swept, and this is logged as rem-timeout.
      log(new StringBuffer().append("rem-timeout: ").append(id).toString());
    }
  }
  
  private void remove(Long id)
  {
    this.p.remove(id);
  }
  
  private long getNextNumber()
  {
    long id;
    do
    {
      // Adding 1 to nextInt(1999999998) gives 1 to 1999999998. Ids are therefore always positive
      // and never match the -1 and -2 header values, and the loop retries any id already in use.
      id = 1L + this.random.nextInt(1999999998);
    } while (this.p.containsKey(new Long(id)));
    return id;
  }
  
  protected void finalize()
    throws Throwable
  {
    this.stopThread = true;
  }
}
