/*
 * Copies a byte stream to a client stream and at the same time into a cache data file, then
 * records the entry in the cache table on close. The constructor takes the query, service name,
 * serial and times from the CacheSink and opens the files; the .rci index file carries only
 * version 2 and the content type, which CacheAgent reads back before sending the .rcd file whole.
 * close must be called for the entry to be registered.
 */
package com.rennofen.reportdesigner30.cache;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.sql.Connection;
import java.sql.PreparedStatement;

public class BodyOutputStream extends OutputStream{

  String date     = null;
  long current    = 0;
  long index      = 0;
  long timeout    = 0;
  String timeout_string  = null;
  long serial      = 0;
  String sql    = null;
  String dbname    = null;
  long startNumber= 0;
  CacheSink sink  = null;
  OutputStream cout     = null;
  RandomAccessFile out_i= null;
  RandomAccessFile out_d= null;
  String contentType = null;

    
    
    public void write(int b)  throws IOException{
      cout.write(b);
      // Each byte goes to the client and then to the data file, so the .rcd file holds the raw
      // body with no header.
      out_d.write(b);
  }

    BodyOutputStream(CacheSink sink, OutputStream cout, String contentType) throws IOException{
      this.sink = sink;
      this.cout = cout;
      sql = sink.getSql();
      dbname      = sink.getServiceName();
      startNumber = sink.getStartNumber();
      serial      = sink.getSerial();
      timeout_string     = sink.getTimeoutString();
      timeout     = sink.getTimeout();
      current     = sink.getTimestamp();
      date        = sink.getTimestampString();
      this.contentType  = contentType;
      open(1);
  }

  void open(long startNumber) throws IOException{
    this.startNumber = startNumber;
    try{
      out_i = new RandomAccessFile(CacheSink.getCacheDir() + File.separatorChar +
                                   serial + ".rci", "rw");
      out_d = new RandomAccessFile(CacheSink.getCacheDir() + File.separatorChar +
                                   serial + ".rcd", "rw");

      out_i.writeShort(2); //version
      out_i.writeUTF(contentType);
      // The index file is finished here; only the data file stays open for writing.
      out_i.close();
      out_i = null;
    }catch(IOException e){
      throw e;
    }
  }

  public void flush() throws IOException{
    if(cout != null)cout.flush();
  }

  public void close() throws IOException{
    try{
      if(out_d != null){
        out_d.close();
        out_d = null;
      }
      // The row is inserted only after the data file is closed; any database or file failure
      // reaches the caller as an IOException carrying only the message.
      registerSql();
    }catch(Exception e){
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
