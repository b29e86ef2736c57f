/*
 * Collects header text in memory and also passes each string to the given Writer when it is not
 * null. Closing it writes the collected text to the sink's header file (serial.rch in the cache
 * directory). Only write(String), print and println reach cout; other write overloads only fill
 * the buffer.
 */
package com.rennofen.reportdesigner30.cache;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

public class HeaderWriter extends StringWriter {
    Writer cout = null;
    CacheSink sink = null;
    
    HeaderWriter(Writer cout, CacheSink sink) {
	if(CacheSink.debug && cout == null) {
	    System.out.println("HeaderWriter constructor Writer is null");
	}
	this.cout = cout;
	this.sink = sink;
    }

    public void print(String s) throws java.io.IOException {
	if(cout != null) {
	    cout.write(s);
	} else {
    	    if(CacheSink.debug && cout == null) {
		System.out.println("HeaderWriter print(String) Writer is null");
	    }
	}
	super.write(s);
    }

    public void println(String s) throws java.io.IOException {
	print(s + "\r\n");
    }

    public void write(String s) {
	try {
	    print(s);
	} catch(IOException e) {
	    System.out.println(e);
	}
    }

    public void flush() {
	if(cout != null) {
	    try {
		cout.flush();
	    } catch(IOException e) {
		System.out.println("HeaderWriter flush: " + e);
	    }
    	}
	super.flush();
    }

    public void close() throws IOException {
	// StringWriter.close has no effect, so toString still returns the full buffered text here.
	super.close();
	sink.setHeaderFile(this.toString());
    }

}
