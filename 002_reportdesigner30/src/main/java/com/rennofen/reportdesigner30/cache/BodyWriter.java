/*
 * Writes text to a client Writer while recording each piece as a numbered record in a cache data
 * file (.rcd) and an entry in an index file (.rci), both named by the sink's serial. open writes
 * the same header to both files, each print appends one record, and close patches the stop number
 * and record count into both headers and registers the entry in the cache table. CacheAgent reads
 * this version 1 layout, skipping the header and using the index to seek.
 */
package com.rennofen.reportdesigner30.cache;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * A sample BodyWriter which supports print and println methods.
 */
public class BodyWriter extends Writer{

  String date     = null;
  long current    = 0;
  /**
   * Count of records written so far, which is also the sequence number of the next record.
   */
  long index      = 0;
  long timeout    = 0;
  String timeout_string  = null;
  long serial      = 0;
  String sql    = null;
  String dbname    = null;
  long startNumber= 0;
  CacheSink sink  = null;
  Writer cout     = null;
  RandomAccessFile out_i= null;
  RandomAccessFile out_d= null;

  public void write(String s) throws IOException {
      print(s, true);
  }
  public void write(String s, boolean sendok) throws IOException{
      print(s, sendok);
  }
  /**
   * Each call adds a 20-byte index entry (sequence, data offset, length) and a data record of a
   * 4-byte length plus the bytes. The offset is taken before the length is written, so it points
   * at the length CacheAgent.getNextData reads first; the first call on a fresh file records
   * sequence 0 at offset 70. With sendok false the text is cached but not sent.
   */
  public void print(String s, boolean sendok) throws IOException{
    // Uses the platform default charset, so the stored length counts bytes, not chars.
    byte[] buf = s.getBytes();
    long index_local = index++;
    long fp = out_d.getFilePointer();
    out_i.writeLong(index_local);
    out_i.writeLong(fp);
    out_i.writeInt(buf.length);
    out_d.writeInt(buf.length);
    out_d.write(buf);
    if(sendok){
        if(cout != null){
            cout.write(s);
        }else if(CacheSink.debug)System.out.println("CacheSink BodyWriter Writer is null");
    }
  }
  public void println(String s) throws IOException{
    print(s + "\r\n", true);
  }
  public void write(char[] cs, int i, int j) throws IOException{
    print(new String(cs, i, j), true);
  }
  BodyWriter(CacheSink sink, Writer cout, long startNumber) throws IOException{
      this.sink = sink;
      this.cout = cout;
      sql = sink.getSql();
      dbname      = sink.getServiceName();
      // open overwrites this with the startNumber argument, so the argument is what reaches the
      // header.
      this.startNumber = sink.getStartNumber();
      serial      = sink.getSerial();
      timeout_string     = sink.getTimeoutString();
      timeout     = sink.getTimeout();
      current     = sink.getTimestamp();
      date        = sink.getTimestampString();
      open(startNumber);
  }

  void open(long startNumber) throws IOException{
    this.startNumber = startNumber;
    try{
      out_i = new RandomAccessFile(CacheSink.getCacheDir() + File.separatorChar +
                                   serial + ".rci", "rw");
      out_d = new RandomAccessFile(CacheSink.getCacheDir() + File.separatorChar +
                                   serial + ".rcd", "rw");

      // Header: version, timeout, timeout text, timestamp, timestamp text, start number, then stop
      // and record count left zero until close. With both texts 14 bytes the stop field sits at 54
      // and the header ends at 70, the offsets close and CacheAgent rely on.
      out_i.writeShort(1); //version
      out_i.writeLong(timeout);
      out_i.write(timeout_string.getBytes());//timeout equal or less than 14 bytes
      out_i.writeLong(current);
      out_i.write(date.getBytes());//date equal or less than 14 bytes
      out_i.writeLong(startNumber);
      out_i.writeLong(0);      //stop
      out_i.writeLong(0);      //record
//body
      out_d.writeShort(1);     //version
      out_d.writeLong(timeout);
      out_d.write(timeout_string.getBytes());//timeout equal or less than 14 bytes
      out_d.writeLong(current);
      out_d.write(date.getBytes());//date equal or less than 14 bytes
      out_d.writeLong(startNumber);
      out_d.writeLong(0);      //stop
      out_d.writeLong(0);      //record
    }catch(IOException e){
      throw e;
    }
  }

  public void flush() throws IOException{
    if(cout != null)cout.flush();
  }

  public void close() throws IOException{
    try{
      if(out_i != null){
        // Example: startNumber 100 and three prints leave index 3, so stop 102 and record count 3
        // go to offsets 54 and 62.
        out_i.seek(54);
        out_i.writeLong(startNumber + index - 1);
        out_i.writeLong(index);
        out_i.close();
      }
      if(out_d != null){
        out_d.seek(54);
        out_d.writeLong(startNumber + index - 1);
        out_d.writeLong(index);
        out_d.close();
      }
      registerSql();
    }catch(Exception e){
      System.out.println(e);
      throw new IOException(e.getMessage());
    }
  }

  void registerSql() throws Exception{
    Connection con = CacheAgent.getConnection();
    try{
      PreparedStatement stmt = 
        con.prepareStatement("insert into cache values (" + 
              sink.getSerial() + ", ?, ?,'" +
              sink.getTimestampString() + "','" +
              sink.getTimeoutString() + "')");
      stmt.setString(1, sql);
      stmt.setString(2, dbname);
      stmt.executeUpdate();
      stmt.close();
    }catch(Exception e){
      System.out.println(e.getMessage());
      throw e;
    }finally{
      if(con != null)CacheAgent.freeConnection(con);
    }
  }
}
