/*
 * Byte buffer pre-filled with ASCII spaces, plus a one-element int array starting at 0.
 */
package com.rennofen.reportdesigner30.rddbagent.rdfile;

class FileData
{
	byte[]	d;
	int[]	dlen;
	
	// buffer pre-filled with spaces
	FileData(int strlen)
	{
		d = new byte[strlen];
		for(int i=0; i<strlen; i++){d[i] = (byte)0x20;}
		dlen = new int[1];
	}
	
	FileData()
	{
		// Without a size, the buffer is 255 bytes.
		d = new byte[255];
		for(int i=0; i<255; i++){d[i] = (byte)0x20;}
		dlen = new int[1];
	}
}
