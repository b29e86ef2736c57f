/*
 * Checked exception for record-set failures; torrivelDataSet.getRow rethrows it as a
 * RuntimeException. Both getTorrivelStackTrace forms print the trace into a byte buffer and return
 * it as text, or null if that fails.
 */
package torrivel.exception;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class torrivelRecordSetException extends Exception {

	/**
	 * The argument is overwritten before it is read, so the result matches the no-argument form.
	 */
	public String getTorrivelStackTrace(String errMsg) {
		try {
            ByteArrayOutputStream errbuf = new ByteArrayOutputStream();
            this.printStackTrace(new PrintStream(errbuf));
            errMsg = errbuf.toString();
			errbuf.close();
			return errMsg;
		} catch (Exception err2) {
		}
		return null;
	}
	public torrivelRecordSetException(String message) {
		super(message);
	}
	public String getTorrivelStackTrace() {
        try {
            ByteArrayOutputStream errbuf = new ByteArrayOutputStream();
            this.printStackTrace(new PrintStream(errbuf));
            String errMsg = errbuf.toString();
            errbuf.close();
            return errMsg;
        } catch (Exception err2) {
        }
        return null;
    }
}
