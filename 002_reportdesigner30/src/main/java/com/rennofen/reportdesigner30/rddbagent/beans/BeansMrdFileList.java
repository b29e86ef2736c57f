/*
 * Holds the display data for one file entry through plain getters and setters: name, time and
 * length as strings, plus an integer number. The strings start empty and the number starts at 0.
 */
package com.rennofen.reportdesigner30.rddbagent.beans;

public class BeansMrdFileList {
	String mrdfilenum="";
	String filename="";
	String filetime="";
	String filelength="";
	int totalfilecount;
	int filenum = 0;

	public void setFilename( String filename ) {
		this.filename = filename;
	}

	public String getFilename() {
		return this.filename;
	}

	public void setFiletime( String filetime ) {
		this.filetime = filetime;
	}

	public String getFiletime() {
		return this.filetime;
	}

	public void setFilelength( String filelength ) {
		this.filelength = filelength;
	}

	public String getFilelength() {
		return this.filelength;
	}

	public void setFilenum( int filenum ) {
		this.filenum = filenum;
	}

	public int getFilenum() {
		return this.filenum;
	}
}
