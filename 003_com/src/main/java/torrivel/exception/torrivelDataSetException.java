/*
 * Checked exception carrying a message, with a helper that prints its own stack trace into an
 * in-memory PrintStream and returns that text, or null if rendering throws.
 */
package torrivel.exception;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class torrivelDataSetException extends Exception {

    public String getTorrivelStackTrace() {
        try {
            ByteArrayOutputStream errbuf = new ByteArrayOutputStream();
            this.printStackTrace(new PrintStream(errbuf));
            String errMsg = errbuf.toString();
            errbuf.close();
            return errMsg;
        } catch (Exception ef2) {
            return null;
        }
    }

    public torrivelDataSetException(String s) {
        super(s);
    }
}
