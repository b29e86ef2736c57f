package com.rennofen.reportdesigner30.rdscheduler;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

/*
File Download기능 제공
*/
class URLData {

  /**
   * Matches either scheme case-insensitively anywhere in the string, not only at its start.
   */
  boolean isDownloadfile(String path) {
    if(path.toLowerCase().indexOf("http://") == -1
        && path.toLowerCase().indexOf("ftp://") == -1)
      return false;
    else
      return true;
  }

  /**
   * Returns 0 for a non-URL path and 1 after the whole stream is copied byte by byte. I/O errors
   * propagate as exceptions.
   */
  int get(String datFilePath, String outputFilePath) throws Exception {
    int readByte = 0;
    if(isDownloadfile(datFilePath) == false)
      return 0;

    URL dataUrl = new URL(datFilePath);
		URLConnection dataCon = dataUrl.openConnection();

    if(dataCon == null)
      return 0;

		DataInputStream dis = new DataInputStream(dataCon.getInputStream());
    FileOutputStream fos = new FileOutputStream(outputFilePath);

    while((readByte = dis.read()) != -1) {
      fos.write(readByte);
    }
    dis.close();
    fos.close();
    return 1;
  }

  /**
   * Lines are trimmed and joined with no separator, so line breaks are lost. Returns null for a
   * non-URL path.
   */
  String get(String paramJsppath) throws Exception {    
    int readByte = 0;
    StringBuffer retbuf = new StringBuffer();

    if(isDownloadfile(paramJsppath) == false)
      return null;

    URL dataUrl = new URL(paramJsppath);
    URLConnection dataCon = dataUrl.openConnection();

    if(dataCon == null)
      return null;

    DataInputStream in = new DataInputStream(dataCon.getInputStream());
    BufferedReader d = new BufferedReader(new InputStreamReader(in));

    String s;
    while((s=d.readLine()) != null) {
      retbuf.append(s.trim());
    }
    d.close();

    return retbuf.toString();
  }

  public static void main(String[] args) throws Exception {
    String dataUrl = "ftp://bomul2.kornet.net/utility/funstuff/amgb2002.exe";
    String dataUrl2 = "http://192.168.1.22/RDScheduleClient/q.jsp";
    String outputFile = "c:/data.exe";
    URLData mrdData = new URLData();
    System.out.println(mrdData.get(dataUrl2));
  }
}
