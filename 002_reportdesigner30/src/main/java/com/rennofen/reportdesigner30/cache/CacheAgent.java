/*
 * Serves a cached query result from disk files to an output stream. One constructor finds the
 * entry's serial in the cache table by SQL text and service name, drops the row and files when the
 * timeout has passed, and otherwise reads the .rci index header; the other takes a serial
 * directly. Callers then open the .rcd data file, which also writes an acknowledgment line, send
 * everything or a numbered range of records, and close. Connections come from a shared
 * ConnectionManager under the name cache, and a Sweeper thread starts once when the class loads.
 */
package com.rennofen.reportdesigner30.cache;

import com.rennofen.reportdesigner30.rddbagent.jdbc.ConnectionManager;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;

public class CacheAgent{
  static ConnectionManager cm = null;
  File index_file = null;
  File data_file  = null;
  static int protocolVersion = 0;
    public static void setProtocolVersion(int version){
	protocolVersion = version;
    }
  SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
  long serial;
  public static void setConnectionPool(ConnectionManager manager) {
      cm = manager;
  }
  public static void setMaxSize(long size) {
	// Sizes under 1024 are raised to 1024 before reaching Sweeper.
	if(size < 1024)size = 1024;
	Sweeper.setMaxSize(size);
  }
  public static Connection getConnection(){
    return cm.getConnection("cache");
  }
  public static void freeConnection(Connection con){
    cm.freeConnection("cache", con);
  }
  static {
    try{
      Runnable run = new Sweeper(30 * 60 * 1000);
      Thread t = new Thread(run);
      t.start();
    }catch(Exception e){
      System.out.println("sweeper: " + e);
    }
    protocolVersion = 1004;
  }
  RandomAccessFile db = null;
  IndexInfo info = null;
  OutputStream out     = null;

  public CacheAgent(String dbname, String sql, OutputStream out) 
                                  throws SQLException, FileNotFoundException, IOException{
    this.out = out;
    Connection con = getConnection();
    PreparedStatement stmt = null;
    try{
      // Only the first matching row is used; no row means nothing is cached for this query and
      // service.
      stmt = con.prepareStatement("select num, timeout from cache where `sql`=? and name=?");
      stmt.setString(1, sql);
      stmt.setString(2, dbname);
      ResultSet rs = stmt.executeQuery();
      long number = -1;
      String timeout = null;
      if(rs.next()){
        number = rs.getLong("num");
        timeout= rs.getString("timeout");
      }else{//no sql in db
        rs.close();
        stmt.close();
        throw new FileNotFoundException("cache db's num not match for sql");
      }
      rs.close();
      stmt.close();
      serial = number;
      try{
        long current = System.currentTimeMillis();
        String current_date = format.format(new java.sql.Date(current));
        try{
          // Both values are yyyyMMddHHmmss digits, so numeric order is time order; a timeout that
          // is not a number throws NumberFormatException, handled below like any other failure.
          if(Long.parseLong(timeout) < Long.parseLong(current_date)){
            Sweeper.clearFiles(number);
            throw new IOException("timeout for that sql");
          }
        }catch(NumberFormatException e){
          throw e;
        }
        init();
      }catch(Exception e){
        rs.close();
        stmt.close();
        Statement st = null;
        try{
          st = con.createStatement();
          st.executeUpdate("delete from cache where num=" + number);
        }catch(SQLException e2){
          throw e2;
        }finally{
          if(st != null)try{st.close();}catch(Exception e3){}
        }
        if(e instanceof IOException)throw (IOException)e;
        throw new IOException(e.toString());
      }
    }catch(SQLException e){
      throw e;
    }finally{
      freeConnection(con);
    }
  }

    public CacheAgent(long serial, OutputStream out) throws FileNotFoundException, IOException{
    this.out = out;
    this.serial = serial;
    this.init();
  }
  
  void init() throws FileNotFoundException, IOException{
    index_file = new File(CacheSink.cache_dir + File.separatorChar +
                          this.serial + ".rci");
    if(!index_file.exists()){
      throw new FileNotFoundException("not found : " + index_file.toString());
    }
    DataInputStream in = new DataInputStream(new FileInputStream(index_file));
    short version = in.readShort();
      //1 : no content type, 2 : blob
    long timeout = 0, date = 0, start = 0, stop = 0, count = 0;
    String stimeout = null, sdate = null;
    // Default kept for version 1, which stores no content type.
    String content_type = "text/plain; charset=EUC_KR";
    try{
      // Version 1 reads the header BodyWriter writes, taking each text field as exactly 14 bytes;
      // version 2, from BodyOutputStream, holds only the content type.
      if(version == 1){
        timeout = in.readLong();
        byte[] buf = new byte[14];
        in.read(buf);
        stimeout = new String(buf);
        date = in.readLong();
        in.read(buf);
        sdate = new String(buf);
        start = in.readLong();
        stop = in.readLong();
        count = in.readLong();
      }else if(version == 2){
        content_type = in.readUTF();
      }else{
        throw new IOException("unknown cache format for " + version);
      }
    }catch(IOException e){
      throw e;
    }finally{
      if(in != null)in.close();
    }
    info = new IndexInfo(version, timeout, stimeout,
                                 date, sdate, start, stop, count);
    if(version == 2){
      info.setContentType(content_type);
    }
  }

  public String getHeader() throws IOException{
    try{
      File file = new File(CacheSink.cache_dir + File.separatorChar + 
                             this.serial + ".rch");
      int size = (int)file.length();
      byte[] buf = new byte[size];
      FileInputStream in = new FileInputStream(file);
      in.read(buf);
      in.close();
      return new String(buf);
    }catch(IOException e){
      throw e;
    }
  }
  public void sendHeader() throws IOException{
    String h = null;
    try{
      h = this.getHeader();
    }catch(Exception e){
      // A missing or unreadable .rch file is sent as an empty header.
      h = "";
    }
    if(out != null){
      out.write(h.getBytes());
      out.flush();
    }
  }
  public IndexInfo getIndexInfo() throws Exception{
    return info;
  }

  public void open() throws IOException{
    data_file = new File(CacheSink.cache_dir + File.separatorChar + 
                          serial + ".rcd");
    db = new RandomAccessFile(data_file, "r");
    int version = info.getVersion();
    if(version == 1){
      // Version 1 data begins after its 70-byte header; version 2 data has no header and is read
      // from offset 0.
      db.seek(70);
    }
    if(out != null){
	    // Acknowledgment sent before any data, "1|1004\n" unless setProtocolVersion changed the
	    // number.
	    String ok = "1|" + protocolVersion + "\n";
	    out.write(ok.getBytes());
	    out.flush();
    }
  }
  
    public void sendAll() throws IOException{
    int version = info.getVersion();
    if(version == 1){
      try{
        // Reads length-prefixed records until end of file raises EOFException, which ends the send
        // normally; other read or write errors stop it silently.
        while(true){
          byte[] buf = this.getNextData();
          if(out != null)out.write(buf);
        }
      }catch(EOFException e){
      }catch(IOException e2){
      }
    }else if(version == 2){
      int size = (int)data_file.length();
      byte[] buf = new byte[size];
      db.read(buf);
      if(out != null)out.write(buf);
    }else{
      throw new IOException("cache data format unknown for " + version);
    }
    if(out != null)out.flush();
  }

    /**
     *start is global count number,started from zero, not start by zero means from second "record".
     *stop is global count number
     */
    public void send(long start, long stop) throws Exception{
	// for debug
	System.out.println(start + "~" + stop);
    if(info.getVersion() == 2){
      throw new IOException("For blob cache, use sendAll method");
    }
    // Makes stop exclusive. Example: start 10, stop 15, startCount 10 gives stop 14, size 4, and
    // the loop sends five records, 10 to 14.
    stop --;
    long startCount = info.getStartCount();
    long stopCount = info.getStopCount();
    info.getRecordCount();
    if(startCount > start){
      throw new IllegalArgumentException(start + " less than " + startCount);
    }
    long self_index = start - startCount;//we need self record-count number
    if(self_index < 0)return;
    if(stopCount < start)return;//range not included
    // With self_index 0 no seek is done, so this relies on db still sitting at offset 70 as open
    // left it.
    if(self_index > 0){//global number to local number
      RandomAccessFile raf = new RandomAccessFile(index_file, "r");
      // Index entries start at offset 70 and take 20 bytes each; the extra 8 skips the sequence
      // number to reach the data offset, so self_index 3 reads at 78 + 60 = 138.
      raf.seek(78 + self_index * 20);
      long fp = raf.readLong();
      raf.close();
      db.seek(fp);
    }
    long size = stop - start;
    for(long i = 0; i <= size; i++){
      try{
        byte[] buf = getNextData();
        if(out != null)out.write(buf);
      }catch(Exception e){//no more data, file broken or write failed
        break;
      }
    }
    if(out != null)out.flush();
  }
  public byte[] getNextData() throws IOException{
      // One record is a 4-byte length then that many bytes; at end of file readInt throws
      // EOFException.
      int size = db.readInt();
      byte[] buf = new byte[size];
      db.read(buf);
      return buf;
  }
  public void close() throws IOException{
    if(db != null)db.close();
  }
  public static void main(String[] arg) throws Exception{
    // Prints every record of 0.rcd in the working directory until readInt throws at end of file.
    RandomAccessFile rf = new RandomAccessFile("0.rcd", "r");
    rf.seek(70);
    while(true){
      int i = rf.readInt();
      byte[] buf = new byte[i];
      rf.read(buf);
      System.out.println(new String(buf));
    }
  }
}
