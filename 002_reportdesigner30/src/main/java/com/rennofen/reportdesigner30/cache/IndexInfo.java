/*
 * Holds the metadata of one cached result: a version, the timeout and creation date both as millis
 * and as text, the start and stop row numbers, the record count, and a content type that is set
 * after construction. toString prints everything except the numeric times and the content type,
 * one CRLF-ended line each.
 */
package com.rennofen.reportdesigner30.cache;

public class IndexInfo {
    short version;
    long timeout;
    String timeout_string;
    long date;
    String date_string;
    long start;
    long stop;
    long count;
    /**
     * Stays null unless setContentType is called, because the constructor does not take it.
     */
    String contentType = null;

    
    public void setContentType(String contentType){
	this.contentType = contentType;
    }
    
    public String getContentType() {
	return this.contentType;
    }

    public short getVersion() { return version; }
    public long getTimeout() { return timeout; }
    public String getTimeoutString() { return timeout_string; }
    public long getDate() { return date; }
    public String getDateString() { return date_string; }
    public long getStartCount() { return start; }
    public long getStopCount() { return stop; }
    public long getRecordCount() { return count; }
    
    /**
     * Parameter order is timeout first, then date. Swapping them would swap getTimeout and getDate
     * without any error.
     */
    public IndexInfo(short version,
                    long timeoutLong,
                    String timeoutString,
                    long datetLong,
                    String dateString,
                    long start,
                    long stop,
                    long count) {
        this.version = version;
        this.timeout = timeoutLong;
        this.timeout_string = timeoutString;
	this.date = datetLong;
        this.date_string = dateString;
        this.start = start;
        this.stop = stop;
        this.count = count;
    }
    
    /**
     * Only the text forms of timeout and date are printed, so a caller that needs millis must use
     * the getters.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
	sb.append("version: " + version + "\r\n");
	sb.append("timeout: " + timeout_string + "\r\n");
	sb.append("date: " + date_string + "\r\n");
	sb.append("starts with: " + start + "\r\n");
	sb.append("stops with: " + stop + "\r\n");
	sb.append("count: " + count + "\r\n");
	return sb.toString();
    }
}
