/*
 * Per-request controller that wraps a TorrivelService obtained from a ServiceLoader. It reads
 * incoming datasets and parameters from the service's TorrivelRequest and writes datasets, raw
 * bytes, errors and the final commit through a TorrivelResponse. Every constructor chains down to
 * the seven-argument one, which builds the service and request and reads the optional HeaderInfo
 * parameter. The protocol and response fields are resolved lazily and shared by all writers: most
 * writers fill a zero protocol from the service context, and the response is created once from
 * whatever protocol is set at that moment. Incoming datasets are copied into torrivelDataSet
 * objects and registered with the response via enableFirstRow before callers use them.
 */
package torrivel.lib;

import com.torrivel.TorrivelContext;
import com.torrivel.TorrivelDataSet;
import com.torrivel.TorrivelService;
import com.torrivel.ServiceLoader;
import com.torrivel.engine.LifeCycleException;
import com.torrivel.io.TorrivelRequest;
import com.torrivel.io.TorrivelResponse;
import com.torrivel.log.Logger;

import torrivel.exception.torrivelDataSetException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Implements torrivelDefine so the mode flags and message codes can be used unqualified.
 */
public class torrivelControlObj implements torrivelDefine {

    private static final String SERVICE_NAME = "torrivel.service";

    private TorrivelService service;
    private TorrivelResponse response;
    private TorrivelRequest request;

    /**
     * Cache of copied request datasets, filled by getDataBuffer. Nothing removes entries, so the
     * first non-empty fill is returned for the rest of the object's life.
     */
    private Vector dataBuffer = new Vector();
    private static boolean initialized = false;

    /**
     * Zero means no protocol has been chosen yet. setProtocol or the lazy lookups from the service
     * context replace it, and the value in place when response is first created fixes that
     * response's protocol.
     */
    private int protocol;

    /**
     * Delegates with an empty flag; like every other convenience constructor, it ends in the
     * seven-argument constructor.
     */
    public torrivelControlObj(HttpServletRequest req, Writer out, int tableCount, int seedValue, String jsp) {
        this(req, out, tableCount, seedValue, "", jsp);
    }

    /**
     * Passes "torrivel" as the jsp value handed to ServiceLoader.newService, and passes an empty
     * flag.
     */
    public torrivelControlObj(HttpServletRequest req, Writer out, int tableCount, int seedValue, boolean isUrlEncode) {
        this(req, out, tableCount, seedValue, isUrlEncode, "torrivel", "");
    }

    /**
     * Returns the HeaderInfo request parameter as parsed in the constructor, or 0 when it was
     * absent, blank or zero.
     */
    public int getHeaderInfo() {
        return headerInfo;
    }

    /**
     * Counts datasets through getDataBuffer, so the first call copies every request dataset and
     * may create the response.
     */
    public int getDataSetCount() {
        return getDataBuffer().size();
    }

    public torrivelControlObj(HttpServletRequest req, Writer out, int tableCount, int seedValue, String flag, String jsp) {
        this(req, out, tableCount, seedValue, false, jsp, flag);
    }

    public torrivelControlObj(HttpServletRequest req, Writer out, int tableCount, int seedValue) {
        this(req, out, tableCount, seedValue, "torrivel");
    }

    public torrivelControlObj(HttpServletRequest req, Writer out, int tableCount, String jsp) {
        this(req, out, tableCount, 0, jsp);
    }

    public torrivelControlObj(HttpServletRequest req, Writer out, int tableCount, String flag, String jsp) {
        this(req, out, tableCount, 0, flag, jsp);
    }

    /**
     * Trace: (req, out, n) goes to the (int, String) constructor with "torrivel", then to
     * seedValue 0, then to an empty flag, ending in the seven-argument constructor with jsp
     * "torrivel".
     */
    public torrivelControlObj(HttpServletRequest req, Writer out, int formatFlags) {
        this(req, out, formatFlags, "torrivel");
    }

    public void setEncode(String encode) {
    }

    /**
     * Set only by the seven-argument constructor; it stays 0 unless the request carries a non-zero
     * HeaderInfo.
     */
    private int headerInfo = 0;

    /**
     * Only req, out and jsp are read here. The service must be built first because the request
     * comes from it, and loader failures are rethrown unchecked with the cause's text.
     */
    public torrivelControlObj(HttpServletRequest req, Writer out, int formatFlags, int flags, boolean metadata, String jsp, String flag) {
        ServiceLoader loader = new ServiceLoader(req, out);

        try {
            this.service = loader.newService(jsp);
        } catch (IOException e) {
            throw new RuntimeException("Can not fetch InputStream from request!\r\n\t" + e.toString());
        } catch (LifeCycleException e) {
            throw new RuntimeException("Failed to make new TorrivelService.\r\n\t" + e.toString());
        }
        try {
            request = service.getTorrivelRequest();
        } catch (IOException e) {
            throw new RuntimeException("Can not fetch TorrivelRequest Object.\r\n\t" + e.toString());
        }
        // Example: HeaderInfo=3 sets headerInfo to 3. A missing, blank or "0" value leaves it at
        // 0, and a non-numeric value makes parseInt throw NumberFormatException out of the
        // constructor.
        String headerValue =  req.getParameter("HeaderInfo");
        int val = 0;
        if(headerValue != null && !headerValue.trim().equals("")) {
            val = Integer.parseInt(headerValue);
        }
        if(val != 0) {
            headerInfo = val;
        }
    }

    public torrivelControlObj(HttpServletRequest req, Writer out, int tableCount, boolean isUrlEncode, String jsp) {
        this(req, out, tableCount, 0, isUrlEncode, jsp, "");
    }

    public torrivelControlObj(HttpServletRequest req, Writer out, int tableCount, boolean isUrlEncode) {
        this(req, out, tableCount, isUrlEncode, "torrivel");
    }

    /**
     * Each char becomes one ISO-8859-1 byte (0xE9 stays 0xE9), and chars above 0xFF become '?'.
     * This method does not create the response, so one must already exist.
     */
    private void writeChars(char[] buf) {
        String respStr = new String(buf);
        try {
            response.write(respStr.getBytes("ISO-8859-1"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Error occurred during encoding!\r\n\t" + e.toString());
        } catch (IOException e) {
            throw new RuntimeException("Can not write data to TorrivelResponse!\r\n\t" + e.toString());
        }
    }

    /**
     * request.getTorrivelDataSets() is called on every invocation, but copies are made only while
     * the cache is empty. A null or empty array leaves the cache empty, so later calls try again.
     */
    public Vector getDataBuffer() {

        TorrivelDataSet[] datasets = request.getTorrivelDataSets();

        if (dataBuffer.size() > 0) {
            return dataBuffer;
        }

        for (int i = 0; datasets != null && i < datasets.length; i++) {
            dataBuffer.add(copyDataSet(datasets[i]));
        }
        return dataBuffer;
    }

    public TorrivelContext getContext() {
        return service.getContext();
    }

    /**
     * Builds the copy with the context's first-row size rather than the source's, then copies
     * columns and rows. If needed, the response is created here from the protocol field as it
     * stands, even zero, before enableFirstRow registers the copy.
     */
    private torrivelDataSet copyDataSet(TorrivelDataSet gds) {
        TorrivelContext ctx = this.getContext();
        int rowHeaderSize = ctx.getFirstRowSize();
        torrivelDataSet torrivelDs = new torrivelDataSet(gds.getName(), rowHeaderSize, null, 0);

        torrivelDs.addDataColumns(gds.getDataColumns());
        torrivelDs.addDataRows(gds.getDataRows());

        if (response == null) {
            response = service.getTorrivelResponse(protocol);
        }
        response.enableFirstRow(torrivelDs);
        return torrivelDs;
    }

    /**
     * Synchronized on this object; it delegates straight to the request.
     */
    public synchronized String getParameter(String propName) throws torrivelDataSetException {
        return request.getParameter(propName);
    }

    public synchronized Enumeration getParameterNames() {
        return request.getParameterNames();
    }

    public void setNormalize(boolean flag) {
    }
    
    /**
     * Writes the exception entry without committing, unlike printResult(name, lv, chName), so a
     * later commit is still needed.
     */
    public void setErrorLog(String name, String lv, String chName) {

        if (protocol == 0) {
            protocol = service.getContext().getResponseProtocol();
        }

        if (response == null) {
            response = service.getTorrivelResponse(protocol);
        }
        response.writeException(name, lv, chName);

    }

    /**
     * Success commits with a null message; failure reports the fixed message "FAIL".
     */
    public void printResult(boolean succ) {
        this.printResult(succ, succ ? null : "FAIL");
    }

    // Maps the public mode flags (BIN_MODE, CSV30_MODE, CSV_MODE) to the response protocol ids
    public void setProtocol(int type) {
        // The local shadows the field until the assignment below, so an unsupported type throws
        // before the field changes. Example: CSV30_MODE (8) gives TorrivelService.CSV, while
        // XML_MODE (1) reaches default and throws.
        int protocol = 0;
        switch (type) {
        case BIN_MODE:
            protocol = TorrivelService.BIN;
            break;
        case CSV30_MODE:
            protocol = TorrivelService.CSV;
            break;
        case CSV_MODE:
            protocol = TorrivelService.EXP;
            break;
        default:
            throw new RuntimeException("Protocol[" + type + "]is not supported!");
        }
        this.protocol = protocol;
        // The response is created only if none exists, so this must run before any call that
        // creates one for the chosen protocol to take effect; a later call changes only the field.
        if (response == null) {
            response = service.getTorrivelResponse(protocol);
        }
    }

    /**
     * Names match case-insensitively and each matches at most one branch. An unknown name such as
     * "XML" changes nothing and throws nothing.
     */
    public void setProtocol(String protocol) {
        if ("BIN".equalsIgnoreCase(protocol)) {
            this.setProtocol(BIN_MODE);
        }
        if ("CSV30".equalsIgnoreCase(protocol)) {
            this.setProtocol(CSV30_MODE);
        }
        if ("CSV".equalsIgnoreCase(protocol)) {
            this.setProtocol(CSV_MODE);
        }
    }

    /**
     * Writes the given exception fields and commits in one step via writeError.
     */
    public void printResult(String name, String lv, String chName) {
        writeError(name, lv, chName, null);
    }

    /**
     * On success the message goes to commit as is, null included. Trace for failure:
     * printResult(false, "E") calls sendError, which hands writeError the name "App", level
     * "-75000" and text "[TORRIVEL--75000] E", then commits; sendError's third argument is
     * dropped.
     */
    public void printResult(boolean result, String errMsg) {
        if (result) {
            if (protocol == 0) {
                protocol = service.getContext().getResponseProtocol();
            }
            if (response == null) {
                response = service.getTorrivelResponse(protocol);
            }
            try {
                response.commit(errMsg);
            } catch (IOException e) {
                throw new RuntimeException("Can not commit Torrivel transaction!");
            }
        } else {
            sendError(TORRIVEL_MSG_USER_ERROR, "[TORRIVEL--75000] " + errMsg, "printResult");
        }
    }

    /**
     * Writes only when the context logger's debug channel is loggable.
     */
    public void log(String logMsg) {
        Logger logger = service.getContext().getLogger();
        if (logger.dbg.loggable()) {
            logger.dbg.println(this, logMsg);
        }
    }

    public torrivelDataSet getDataSet(String dataSetName) {
        return getDataSet(dataSetName, true);
    }

    /**
     * Protocol and response are resolved before the null check, so even a name absent from the
     * request creates the response. A found dataset is returned as a fresh copy on each call.
     */
    public torrivelDataSet getDataSet(String dataSetName, boolean flag) {
        TorrivelDataSet gds = request.getTorrivelDataSet(dataSetName);
        if (protocol == 0) {
            protocol = service.getContext().getResponseProtocol();
        }
        if (response == null) {
            response = service.getTorrivelResponse(protocol);
        }
        if (gds == null) {
            return null;
        }
        return copyDataSet(gds);
    }

    /**
     * Uses the context's first-row size and the mode "S", which sets usage to false.
     */
    public torrivelDataSet createDataSet(String dataSetName) {
        return createDataSet(dataSetName, service.getContext().getFirstRowSize(), "S");
    }

    public torrivelDataSet createDataSet() {
        return createDataSet("TORRIVEL");
    }

    public torrivelDataSet createDataSet(int headRow) {
        return createDataSet("TORRIVEL", headRow, "S");
    }

    public void Send(torrivelDataSet gds) {
        gds.Send();
    }

    public void sendBlob(char[] buf) {
        this.writeChars(buf);
    }

    public int MakeColumn(torrivelDataSet data) {
        return 0;
    }

    public torrivelDataSet createDataSet(String dataSetName, String autoFlush) {
        return createDataSet(dataSetName, service.getContext().getFirstRowSize(), autoFlush);
    }

    public torrivelDataSet createDataSet(String dataSetName, int headRow) {
        return createDataSet(dataSetName, headRow, "S");
    }

    /**
     * An existing request dataset of this name wins, and headRow is not applied to it. Only
     * autoFlush "I", in any case, sets usage true, so the default "S" sets it false.
     */
    public torrivelDataSet createDataSet(String dataSetName, int headRow, String autoFlush) {
        torrivelDataSet torrivelDs = this.getDataSet(dataSetName);
        if (torrivelDs != null) {
            torrivelDs.setUsage("I".equalsIgnoreCase(autoFlush));
            return torrivelDs;
        }
        torrivelDs = new torrivelDataSet(dataSetName, headRow, null, 0);
        torrivelDs.setUsage("I".equalsIgnoreCase(autoFlush));

        if (protocol == 0) {
            protocol = service.getContext().getResponseProtocol();
        }
        if (response == null) {
            response = service.getTorrivelResponse(protocol);
        }
        response.enableFirstRow(torrivelDs);
        return torrivelDs;
    }

    private void writeString(String str) {
        try {
            response.write(str);
        } catch (IOException e) {
            throw new RuntimeException("Failed to flush response!\r\n\t" + e);
        }
    }

    /**
     * Writes the exception and commits right away, so nothing more can follow in the same commit.
     */
    private void writeError(String name, String lv, String chName, String s) {
        if (protocol == 0) {
            protocol = service.getContext().getResponseProtocol();
        }
        if (response == null) {
            response = service.getTorrivelResponse(protocol);
        }
        try {
            response.writeException(name, lv, chName);
            response.commit();
        } catch (IOException e) {
            throw new RuntimeException("Can not write ERROR message!\r\n\t" + e.toString());
        }
    }

    private void flushResponse() {
        try {
            response.flush();
        } catch (IOException e) {
            throw new RuntimeException("Failed to flush response!\r\n\t" + e);
        }
    }

    /**
     * Flushes, commits and closes, in that order. A null response is created from the protocol
     * field as it stands, without the context lookup.
     */
    public void setEndOfFile() {
        if (response == null) {
            response = service.getTorrivelResponse(protocol);
        }
        try {
            response.flush();
            response.commit();
            response.close();
        } catch (IOException e) {
            throw new RuntimeException("Can not commit transaction\r\n\t" + e.toString());
        }
    }

    /**
     * Passes "App" as the exception name and shifts name and lv into the level and text slots.
     */
    private void sendError(String name, String lv, String chName) {
        writeError("App", name, lv, null);
    }

    /**
     * Resolves protocol and response like the other writers, then writes the bytes unchanged,
     * unlike sendBlob(char[]), which re-encodes.
     */
    public void sendBlob(byte[] buf) {
        if (protocol == 0) {
            protocol = service.getContext().getResponseProtocol();
        }
        if (response == null) {
            response = service.getTorrivelResponse(protocol);
        }
        try {
            response.write(buf);
        } catch (IOException e) {
            throw new RuntimeException("Can not write data to Component!\r\n\t" + e.toString());
        }
    }

    /**
     * Converts the checked torrivelDataSetException from the one-argument getParameter into a
     * RuntimeException.
     */
    public String getParameter(String name, String value) {
        try {
            return getParameter(name);
        } catch (torrivelDataSetException e) {
            throw new RuntimeException("Can not retrieve param value!\r\n\t" + e);
        }
    }

}
