/*
 * Serves a line-based text protocol over HTTP for a report designer client. A POST carrying an
 * opcode and a service name is checked, and a pooled JDBC connection is taken from the
 * ConnectionManager. Request parameters are then read into instance fields, and one handler writes
 * its answer to the JSP writer before the connection is handed back. Handlers list tables, columns
 * and stored procedures, describe and fetch SELECT results (whole or by row range), stream one
 * large or binary value, and run stored procedures. Replies open with SUCCESS, or with FAIL
 * followed by SEPERATOR and a message, and fetched cell values are escaped by writeData and each
 * followed by SEPERATOR.
 */
package com.rennofen.reportdesigner30.rddbagent.jdbc;

import com.rennofen.reportdesigner30.rddbagent.UC;
import com.rennofen.reportdesigner30.rddbagent.catalog.Catalog;
import com.rennofen.reportdesigner30.rddbagent.catalog.RdCatalogManager;
import com.rennofen.reportdesigner30.rddbagent.rdfile.RDServerPrint;
import com.rennofen.reportdesigner30.rddbagent.util.RDUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;

/**
 * Instance fields carry the state of the request being served, from parsed parameters to the
 * borrowed connection and detected driver kind, so calls on one instance must not overlap and must
 * follow the order checkServiceType, connect, getParameters, handler, disconnect that
 * requestService uses.
 */
public class RDDBAgent {

	/**
	 * Oracle table list query, run by tableList in place of DatabaseMetaData.getTables when the
	 * driver name contains "oracle".
	 */
	final static String ORACLE_GETTABLE = "select tname from tab order by tname";

	/**
	 * Opcode values arrive in the "opcode" request parameter and requestService dispatches on
	 * them; SERVICE_CONNECT only reports whether a connection could be taken.
	 */
	final static byte SERVICE_CONNECT = 100;

	final static byte SERVICE_TABLE = 101;

	final static byte SERVICE_COLUMNLIST = 102;

	final static byte SERVICE_COLUMNINFO = 103;

	final static byte SERVICE_COLUMNSINFO = 104;

	final static byte SERVICE_SELECTQUERYINFO = 105;

	final static byte SERVICE_FETCH = 106;

	/**
	 * BLOBFETCH sends the first column of the first row only, through blobFetch.
	 */
	final static byte SERVICE_BLOBFETCH = 107;

	/**
	 * SUBTFETCH fetches a row range by wrapping the query with makeSubfetchQuery and binding the
	 * start and end row numbers.
	 */
	final static byte SERVICE_SUBTFETCH = 108;

	final static byte SERVICE_SPLIST = 109;

	final static byte SERVICE_SPPARAMINFO = 110;

	final static byte SERVICE_SPSELECTEDINFO = 111;

	final static byte SERVICE_SPFETCH = 112;
	
	/**
	 * SERVICE_PRINT and SERVICE_NOTMATCHKEY are int because 200 and 255 do not fit in a Java byte,
	 * whose range ends at 127.
	 */
	final static int SERVICE_PRINT = 200;

	/**
	 * For this opcode requestService returns right after uc.process and writes nothing itself.
	 */
	final static byte SERVICE_USERCOUNT = 99;
	
	/**
	 * Returned by checkServiceType when the User-Agent header differs from PWKEY; the client then
	 * receives "0|Service Error(P) ".
	 */
	final static int SERVICE_NOTMATCHKEY = 255;

	final public static String VERSION = "1005";

	/**
	 * A success marker is "1|" followed by VERSION, so every SUCCESS line also carries the agent's
	 * protocol version.
	 */
	final public static String SUCCESS = "1|" + VERSION;

	final public static String FAIL = "0";

	final public static byte NOTFOUND = 2;

	/**
	 * Selectors for getRDColumnInfo: names only, one named column with type and size, or every
	 * column with type and size.
	 */
	final public static byte ONLY_COLUMN_NAME = 1;
	
	final public static byte ONE_COLUMN_INFO = 2;

	final public static byte COLUMN_INFO = 3;

	// SQL type
	final public static byte S_CHAR = 1;
	
	/**
	 * Most S_ codes equal the java.sql.Types constant of the same name (CHAR 1, NUMERIC 2, VARCHAR
	 * 12, LONGVARCHAR -1 through BIT -7), which lets spSelectedInfo switch on raw JDBC types with
	 * them; S_DATE, S_TIME and S_TIMESTAMP differ from Types' 91, 92 and 93, so those cases use
	 * the Types constants.
	 */
	final public static byte S_NUMERIC = 2;
	
	final public static byte S_DECIMAL = 3;
	
	final public static byte S_INTEGER = 4;
	
	final public static byte S_SMALLINT = 5;
	
	final public static byte S_FLOAT = 6;
	
	final public static byte S_REAL = 7;
	
	final public static byte S_DOUBLE = 8;
	
	final public static byte S_VARCHAR = 12;
	
	/**
	 * The date and time codes are what the client receives; printFetchColumnInfo adds 20 to their
	 * display size.
	 */
	final public static byte S_DATE = 9;
	
	final public static byte S_TIME = 10;
	
	final public static byte S_TIMESTAMP = 11;

	final public static byte S_LONGVARCHAR = -1;
	
	final public static byte S_BINARY = -2;
	
	final public static byte S_VARBINARY = -3;
	
	final public static byte S_LONGVARBINARY = -4;

	final public static byte S_BIGINT = -5;
	
	final public static byte S_TINYINT = -6;
	
	final public static byte S_BIT = -7;
	
	/**
	 * Separates message fields and ends each cell value; writeData escapes pipes found inside data
	 * so the client can tell them from this separator.
	 */
	final public static char SEPERATOR = '|';

	/**
	 * Pool that hands out and takes back connections by service name; set only in the constructor,
	 * and getInstance fails when it is null.
	 */
	ConnectionManager rdConmanager = null;

	/**
	 * Connection borrowed in connect and returned in disconnect; handlers use it only while
	 * connectionSuccess is true.
	 */
	Connection rdconn = null;

	String dbName = null;

	/**
	 * True from a successful connect until disconnect; handlers that test it print FAIL otherwise.
	 */
	boolean connectionSuccess = false;

	DatabaseMetaData dbinfo = null;

	String tableName = null;

	String colName = null;

	String query = null;

	/**
	 * Last parsed opcode; checkServiceType sets it and getParameters switches on it, so
	 * checkServiceType must run first.
	 */
	int serviceType = 0;

	/**
	 * Row bounds kept as received from "srownum" and "erownum"; they are parsed to int only when
	 * requestService dispatches SUBTFETCH.
	 */
	String startrownum = "0";

	String endrownum = "0";

	/**
	 * True only when the "queryinfo" parameter is exactly "1"; fetch then writes column
	 * descriptions before the data.
	 */
	boolean queryinfo = false;

	/**
	 * Copied from requestService's argument; when true, text sent to the client passes through
	 * RDUtil.toHangleEncode.
	 */
	boolean encodingFlag = false;

	String spname = null;

	/**
	 * Declared value count and "colval" values for stored procedure calls; getParameters checks
	 * them against each other.
	 */
	int spvcount = 0;

	String[] spvalue = null;

	/**
	 * Shared by all instances; looked up in getInstance and used in connect only when
	 * useCatalogMan is true.
	 */
	static RdCatalogManager catalogMan = null;

	Catalog rdCatalog = null;

	static boolean useCatalogMan = false;

	short catalogType = 0;

	/**
	 * checkServiceType accepts a request only when the User-Agent header equals this value
	 * exactly.
	 */
	final public String PWKEY = "ReportDesigner";

	/**
	 * Static and shared by all instances; the constructor creates it when it is still null.
	 */
	static UC uc = null;

	/**
	 * Lower-cased JDBC driver name recorded by connect; printFetchColumnInfo reads it, so connect
	 * must run before any describe or fetch.
	 */
	String dirverName = null;

	/**
	 * Driver kind flags set by connect from the driver name; each connect call sets at most one of
	 * them and clears none.
	 */
	boolean isMssqlDriver = false;
	
	boolean isIbmAs400Lib = false;
	
	boolean isOracleDriver = false;
	
	boolean isMysqlDriver = false;
	
	boolean isOdbcDriver = false;
	
	boolean isSysbaseDriver = false;
	
	boolean isDb2Driver = false;
	
	boolean prnret = false;
	
	/**
	 * Report name and parameters for SERVICE_PRINT; getParameters replaces a missing value with an
	 * empty string before use.
	 */
	String pmrd = "";
	
	String pparam = "";

	
	// Constructor
	public RDDBAgent(ConnectionManager manager) {
		// Created on the first construction; later instances reuse the same object.
		if (uc == null){
			uc = new UC();
		}
		this.rdConmanager = manager;
	}

	/**
	 * Returns 0 when opcode or service is missing or service is empty, SERVICE_NOTMATCHKEY when
	 * the User-Agent header is not exactly PWKEY, otherwise the parsed opcode. A non-numeric
	 * opcode is only logged, so serviceType keeps its previous value and that value is returned.
	 * dbName is filled from "service" on the way.
	 */
	int checkServiceType(HttpServletRequest request) {
		String service = request.getParameter("opcode");
		
		String pwType = request.getHeader("User-Agent");
		
		if (pwType != null && pwType.equals(PWKEY)){	
			if (service == null) {
				return 0;
			}
			else {
				dbName = request.getParameter("service");
				if (dbName == null || dbName.equals("")){
					return 0;
				}
				try {
					serviceType = Integer.parseInt(service);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				return serviceType;
			}
		}
		else {
			serviceType = SERVICE_NOTMATCHKEY;
			return SERVICE_NOTMATCHKEY;
		}
		
	}

	int getServiceType() {
		return serviceType;
	}

	/**
	 * Copies the parameters that serviceType needs into fields and returns 0 if a required one is
	 * missing or empty, else 1. Several cases fall through on purpose: COLUMNINFO also reads
	 * tablename, SPFETCH also reads the SPSELECTEDINFO values, and both procedure execution cases
	 * then read spname. Decoding with RDUtil.toHangleDecode depends on the driver flags, so
	 * connect must run before this method.
	 */
	byte getParameters(HttpServletRequest request) throws Exception {
		byte ret = 1;
		String tmpqueryinfo = null;
		switch (serviceType) {
		// column name, followed by the table name
		case SERVICE_COLUMNINFO:
			colName = request.getParameter("columnname");
			if(colName == null || colName.equals("")) {
				ret = 0;
			}
			// The column name is decoded only for AS/400 drivers, while the table name below is
			// decoded for AS/400 and SQL Server.
			if (isIbmAs400Lib) {
				colName = RDUtil.toHangleDecode(colName);
			}
		// tablename
		case SERVICE_COLUMNLIST:
		case SERVICE_COLUMNSINFO:
			tableName = request.getParameter("tablename");
			if (tableName == null || tableName.equals("")) {
				ret = 0;
			}
			if (isIbmAs400Lib || isMssqlDriver) {
					tableName = RDUtil.toHangleDecode(tableName);
			}
			break;
		case SERVICE_FETCH:
		case SERVICE_BLOBFETCH:
		case SERVICE_SELECTQUERYINFO:
			query = request.getParameter("selectquery");
			if (query == null || query.equals("")) {
				ret = 0;
			}
			if ( isIbmAs400Lib || isMssqlDriver){
				query = RDUtil.toHangleDecode(query);
			}
			tmpqueryinfo = request.getParameter("queryinfo");
			if (tmpqueryinfo == null || tmpqueryinfo.equals("") || !(tmpqueryinfo.equals("1"))) {
				queryinfo = false;
			}else {
				queryinfo = true;
			}
			break;
		case SERVICE_SUBTFETCH:
			// Bounds are reset and then replaced by the raw parameters, which are null when
			// absent; the check below turns that into a 0 result.
			startrownum = "0";
			endrownum = "0";
			startrownum = request.getParameter("srownum");
			endrownum = request.getParameter("erownum");
			if (startrownum == null || startrownum.equals("") || endrownum == null || endrownum.equals("")){
				ret = 0;
			}
			query = request.getParameter("selectquery");
			if ( query == null || query.equals("")){
				ret = 0;
			}
			if ( isIbmAs400Lib ||isMssqlDriver){
				query = RDUtil.toHangleDecode(query);
			}
			tmpqueryinfo = request.getParameter("queryinfo");
			if (tmpqueryinfo == null || tmpqueryinfo.equals("") || !(tmpqueryinfo.equals("1"))) {
				queryinfo = false;
			}else{
				queryinfo = true;
			}
			break;
		// No break: execution continues into SPSELECTEDINFO so fetch also reads the values and the
		// procedure name.
		case SERVICE_SPFETCH:
			tmpqueryinfo = request.getParameter("queryinfo");
			if (tmpqueryinfo == null || tmpqueryinfo.equals("") || !(tmpqueryinfo.equals("1"))) {
				queryinfo = false;
			}else {
				queryinfo = true;
			}
		case SERVICE_SPSELECTEDINFO:
			// A missing vcount fails at once and skips reading spname, an empty one counts as 0,
			// and a non-numeric one throws NumberFormatException out of this method.
			tmpqueryinfo = request.getParameter("vcount");
			if (tmpqueryinfo == null){
				ret = 0;
				break;
			}else if (tmpqueryinfo.equals("")){
				tmpqueryinfo = "0";
			}
			spvcount = Integer.parseInt(tmpqueryinfo);
			spvalue = request.getParameterValues("colval");
			if (spvalue == null){
				ret = 0;
				break;		
			}else {
				// Example: vcount 0 needs exactly one colval, vcount 3 with two colval values
				// fails, and vcount 2 with three values passes.
				if (spvcount == 0 && spvalue.length != 1){
					ret = 0;
					break;
				}else if(spvcount > spvalue.length){
					ret = 0;
					break;
				}
				// SQL Server
				if (isMssqlDriver){
					for(int i=0;i< spvalue.length;i++){
						spvalue[i] = RDUtil.toHangleDecode(spvalue[i].toString());
					}
				}
			}
		// Reached directly or by fall-through from both execution services, so all three require a
		// non-empty spname.
		case SERVICE_SPPARAMINFO:
			spname = request.getParameter("spname");
			if (spname == null || spname.equals("")){
				ret = 0;
			}
			break;	
		case SERVICE_PRINT:
			pmrd = request.getParameter("mrd");
			pparam = request.getParameter("param");
			if (pparam  == null){
				pparam = "";
			}
			// The switches " /rop /rserverprn" are appended to whatever param was sent; with no
			// param the string holds only the switches.
			pparam += " /rop /rserverprn";
			if (pmrd  == null){
				pmrd = "";
			}
			break;	
		}
		return ret;
	}

	//	 Call method
	public void requestService(JspWriter out, HttpServletResponse response,
			HttpServletRequest request, boolean encoding) throws Exception {
		// Drives one request: a GET only reports that the agent is installed, while a POST goes
		// through the header check, uc.process, getInstance, connect, getParameters and one
		// handler. After connect, each path that ends in this method returns the connection with
		// disconnect, except the one that reports a failed connection.
		int chkcode = 0;
		int reqService = 0;
		boolean pass = false;
		encodingFlag = encoding;
		// Answers an install check with the response character encoding and encodingFlag, without
		// touching the database.
		if (request.getMethod().equals("GET")){
			out.println("RDAgent Install Success !! "+response.getCharacterEncoding()+"("+encodingFlag+")");
			return;
		}
		chkcode = checkServiceType(request);
		reqService = getServiceType();
		// User-Agent does not match the key
		if ( chkcode == SERVICE_NOTMATCHKEY) {
			out.println("0|Service Error(P) ");
			return;
		}
		// Processing continues only when uc.process returns true; for SERVICE_USERCOUNT (99)
		// nothing more is written here.
		if (uc != null){
			pass = uc.process(request, response);
		}
		if (pass == false || reqService == 99) {
			return;
		}
		if (getInstance(dbName) == false) {
			out.println("0|(" + dbName + ") instance error");
			return;
		}
		// connect runs before getParameters because parameter decoding reads the driver flags it
		// sets; its result is kept in t for the CONNECT reply and the dispatch below.
		byte t = connect();
		if (chkcode == 0 || getParameters(request) == 0) {
			out.println("0|Service Error(O)");
			disconnect();
			return;
		}
		//Report print 
		if ( reqService == SERVICE_PRINT){ 
			// Printing hands the writer, report name and parameters to RDServerPrint and returns
			// the connection unused.
			new RDServerPrint(out,null, pmrd, pparam);
			disconnect();
			return;
		}	
		// For AS/400 with a catalog loaded, the query text is rewritten by
		// rdCatalog.parseSqlToRealLibname before any handler receives it.
		if (isIbmAs400Lib && (rdCatalog != null) && query != null){
			query = rdCatalog.parseSqlToRealLibname(query);
		}
		// The same text follows either digit and says in Korean that the named service could not
		// be connected, so the leading 1 or 0 is what tells the client the result.
		if ( reqService == SERVICE_CONNECT) {
			if (encodingFlag) {
				out.println(t + RDUtil.toHangleEncode("|" + "서비스명(" + this.dbName
								+ ")으로 연결 할 수 없습니다"));
			} else {
				out.println(t + "|(" + this.dbName + ")서비스명으로 연결 할 수 없습니다");
			}
			disconnect();
			return;
		}
		// Handlers run only with a connection. A NullPointerException from any of them becomes
		// "0|Service Error"; other exceptions propagate, but finally still returns the connection
		// first.
		if (t == 1) {
		try {
			//Service Type
			switch (reqService) {
			case SERVICE_COLUMNLIST:
				columnList(tableName, out);
				break;
			case SERVICE_COLUMNINFO:
				columnInfo(tableName, colName, out);
				break;
			case SERVICE_COLUMNSINFO:
				columnsInfo(tableName, out);
				break;
			case SERVICE_SELECTQUERYINFO:
				selectQueryInfo(query, out);
				break;
			case SERVICE_FETCH:
				if (queryinfo == true){
					fetch(query,true, out);
				}else{
					fetch(query,false, out);
				}
				break;
			case SERVICE_BLOBFETCH:
				blobFetch(query, response, out);
				break;	
			case SERVICE_SUBTFETCH :
				if (queryinfo == true){
					// Non-numeric row bounds throw NumberFormatException here, which is not caught
					// by the handler above and leaves the method after disconnect.
					fetch(query,  Integer.parseInt(startrownum), Integer.parseInt(endrownum),  true,out);
				}else{
					fetch(query, Integer.parseInt(startrownum), Integer.parseInt(endrownum), false,out);
				}
				break;
			case SERVICE_SPLIST : 
				spList(rdconn, out);
				break;
			case SERVICE_SPPARAMINFO : 
				spParamInfo(rdconn, out,spname);
				break;
			case SERVICE_SPSELECTEDINFO : 
				spSelectedInfo(rdconn, out, spname,spvalue,false, response);
				break;
			case SERVICE_TABLE:
				tableList(out);
				break;
			case SERVICE_SPFETCH:
				spSelectedInfo(rdconn, out, spname, spvalue, true, response);
							break;	
			}
		} catch (NullPointerException npe) {
			npe.printStackTrace();
			out.println("0|Service Error");
		}
		finally {
			disconnect();
		}
		} else {
			// Without a connection the client gets a 0 reply, encoded when encodingFlag is set.
			if (encodingFlag) {
				out.println(RDUtil.toHangleEncode("0|Connection failed"));
					} else {
				out.println("0|Connection faild");
			}
		}
	}

	/** getInstance */
	boolean getInstance(String name) {
		// Records the service name and, when catalogs are enabled, the shared catalog manager;
		// succeeds only if a connection manager was supplied.
		dbName = name;
		if (useCatalogMan == true) {
			catalogMan = RdCatalogManager.getInstance();
		}
		if (rdConmanager != null) {
			return true;
		} else
			return false;
	}

	/** connect */
	byte connect() throws Exception {
		// Returns 1 after taking a connection and detecting the driver kind, or 0 when the manager
		// returns null, leaving connectionSuccess false.
		rdconn = rdConmanager.getConnection(dbName);
		byte retCode = 0;
		if (rdconn == null) {
			connectionSuccess = false;
			return retCode;
		} else {
			connectionSuccess = true;
			retCode = 1;
		}
		// The catalog is looked up on every connect for the current service and connection.
		if (useCatalogMan == true) {
			if (catalogMan != null) {
				rdCatalog = catalogMan.getCatalog(dbName, rdconn);
			}
		}
		dirverName = rdconn.getMetaData().getDriverName().toLowerCase();
		// Checks run in this order and stop at the first match, so a driver name containing both
		// "odbc" and "sqlserver" marks only SQL Server.
		if (dirverName.indexOf("as/400") != -1 || dirverName.indexOf("as400") != -1){
			isIbmAs400Lib = true;
		}else if (dirverName.indexOf("sqlserver") != -1){
			isMssqlDriver = true;
		}else if (dirverName.indexOf("oracle") != -1){
			isOracleDriver = true;
		}else if (dirverName.indexOf("mysql") != -1){
			isMysqlDriver = true;
		}else if (dirverName.indexOf("odbc") != -1){
			isOdbcDriver = true;
		}else if (dirverName.indexOf("jconnect") != -1){
			isSysbaseDriver = true;
		}else if (dirverName.indexOf("db2") != -1){
			isDb2Driver = true;
		}
		return retCode;
	}

	/** disconnect */
	public void disconnect() {
		// Returns the connection to the pool under dbName and clears connectionSuccess, so a later
		// handler call on this instance prints FAIL instead of using it.
		rdConmanager.freeConnection(dbName, rdconn);
		connectionSuccess = false;
	}

	/** table List find */
	void tableList(JspWriter out) throws Exception {
		// Writes SUCCESS and then one table or view name per line; Oracle uses ORACLE_GETTABLE,
		// and other drivers use getTables over all schemas with TABLE_NAME in column 3.
		dbinfo = null;
		String[] tableType = { "TABLE", "VIEW" };
		ResultSet tbls = null;
		PreparedStatement pstmt = null;
		if (connectionSuccess) {
			try {
				dbinfo = rdconn.getMetaData();

				//SUCC TAG
				out.println(SUCCESS);

				// ORACLE
				if (isOracleDriver) {
					pstmt = rdconn.prepareStatement(ORACLE_GETTABLE);
					if (encodingFlag) {
						tbls = pstmt.executeQuery();
						while (tbls.next()) {
							out.println(RDUtil.toHangleEncode(tbls.getString(1)));
						}
					} else {
						tbls = pstmt.executeQuery();
						while (tbls.next()) {
							out.println(tbls.getString(1));
						}
					}
				}
				else {
					String connectingUser = null;
					tbls = dbinfo.getTables(null, connectingUser, null, tableType);
					while (tbls.next()) {
						// SQL Server names are always encoded, whatever encodingFlag says.
						if (encodingFlag || isMssqlDriver) {
								out.println(RDUtil.toHangleEncode(tbls.getString(3)));
						} else {
							out.println(tbls.getString(3));
						}
					}
				}
			} catch (SQLException s) {
				// When the error text mentions a connection or a broken link, the connection is
				// closed before it goes back to the pool; the same check appears in the other
				// handlers.
				String errmsg = s.getMessage().toLowerCase();
				if ((errmsg.indexOf("connection") != -1) || (errmsg.indexOf("broken") != -1) || (errmsg.indexOf("scoket") != -1)){
					rdconn.close();
					System.out.println("connection reset close");
				}
				if (encodingFlag) {
					out.println(FAIL+SEPERATOR+RDUtil.toHangleEncode(s.getMessage()));
				} else {
					out.println(FAIL+SEPERATOR+s.getMessage());
				}
			}
			finally{
				try{
					if ( tbls != null ) tbls.close ();
					if ( pstmt != null ) pstmt.close ();
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		} else {
			out.println(FAIL);
		}
	}

	/** columnlist find */
	void columnList(String table, JspWriter out) throws IOException {
		// columnList, columnInfo and columnsInfo only pick the getRDColumnInfo selector that
		// shapes the reply.
		getRDColumnInfo(table, null, ONLY_COLUMN_NAME, out);
	}

	/** columninfo find */
	void columnInfo(String table, String column, JspWriter out)
			throws IOException {
		getRDColumnInfo(table, column, ONE_COLUMN_INFO, out);
	}

	/** columnsinfo find */
	void columnsInfo(String table, JspWriter out) throws IOException {
		getRDColumnInfo(table, null, COLUMN_INFO, out);
	}

	/** select informatino finding */
	void selectQueryInfo(String selectQuery, JspWriter out) throws Exception {
		// Executes the query only so printFetchColumnInfo can describe its result columns; no rows
		// are read.
		StringBuffer sb = new StringBuffer();
		PreparedStatement pstmt = null;
		ResultSet retsQuery = null;
		if (connectionSuccess) {
			try {
				pstmt = rdconn.prepareStatement(selectQuery);
				if (pstmt == null) {
					out.println(FAIL + SEPERATOR + "query execute error");
					return;
				} else {
					retsQuery = pstmt.executeQuery();
					printFetchColumnInfo(retsQuery, out, false);
				}
			} catch (SQLException s) {
				String errmsg = s.getMessage().toLowerCase();
				if ((errmsg.indexOf("connection") != -1) || (errmsg.indexOf("broken") != -1) || (errmsg.indexOf("scoket") != -1)){
					rdconn.close();
					System.out.println("connection reset close");
				}
				if (encodingFlag) {
					out.println(RDUtil.toHangleEncode(FAIL + SEPERATOR
							+ s.getMessage()));
				} else {
					out.println(FAIL + SEPERATOR + s.getMessage());
				}
			} finally {
				try{
					if (retsQuery != null ) retsQuery.close ();
					if ( pstmt != null) pstmt.close ();
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		} else {
			out.println(FAIL);
		}
	}

	/** fetch Data and extrct */
	long fetch(String selectQuery, boolean queryinfo,JspWriter out) throws Exception {
		// Runs the query, optionally describes its columns, then writes every row as escaped
		// values each followed by SEPERATOR, with no row delimiter, so the client splits rows by
		// column count. Example: rows (1, "a|b") and (null, "x") give a SUCCESS line followed by
		// 1|a`|b||x| and a return of 2.
		PreparedStatement pstmt = null;
		int datalen = 0;
		String tmpdata = null;
		StringBuffer sb = new StringBuffer();
		String retstr = null;
		long fetchedNum = 0;
		boolean blob = false;
		ResultSet retsQuery = null;
		if (connectionSuccess) {
			dbinfo = rdconn.getMetaData();
			try {
				pstmt = rdconn.prepareStatement(selectQuery);
				retsQuery = pstmt.executeQuery();
				// blob can become true only through printFetchColumnInfo, so with queryinfo false
				// the rows are written whatever the column types.
				if (queryinfo){
						blob = printFetchColumnInfo(retsQuery, out,false);
				}
				// When the description reports a long or binary column, only the description is
				// sent and no row data follows.
				if (blob == false){
					out.println(SUCCESS);
					ResultSetMetaData retmt = retsQuery.getMetaData();
					int colCount = retmt.getColumnCount();
					while (retsQuery.next()) {
						fetchedNum++;
						for (int i = 1; i <= colCount; i++) {
							tmpdata = retsQuery.getString(i);
							// A value made of a single NUL character is sent as empty, the same as
							// SQL NULL.
							if (tmpdata == null || (tmpdata.length() == 1 && tmpdata.charAt(0) == (char)0)) {
								out.write("");
							} else {
								writeData(out, tmpdata);							
							}							
							out.write(SEPERATOR);
						}
					}
				}
			} catch (SQLException s) {
				if (encodingFlag) {
					out.println(RDUtil.toHangleEncode(FAIL + SEPERATOR + s.getMessage()));
				} else {
					out.println(FAIL + SEPERATOR + s.getMessage());
				}
				System.out.println("query-Error("+selectQuery+")"+s.getMessage());
				String errmsg = s.getMessage().toLowerCase();
				if ((errmsg.indexOf("connection") != -1) || (errmsg.indexOf("broken") != -1) || (errmsg.indexOf("scoket") != -1)){
					rdconn.close();
					System.out.println("connection reset close");
				}
			}
			
			finally {
				// The writer is flushed before the result set and statement are closed, on success
				// and on error.
				out.flush();
				if ( retsQuery != null ) {
					try{
						retsQuery.close ();
					}
					catch(Exception e){
						e.printStackTrace();
					}
				}
				if ( pstmt != null) {
					try{
						pstmt.close ();
					}
					catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		} else {
			out.println(FAIL + SEPERATOR + "Connection faild");
		}
		return fetchedNum;
	}

	/** fetch Data and extrct */
	long fetch(String selectQuery, int startRownum, int endRownum, boolean queryinfo,JspWriter out) throws Exception {
		// Same output as the other fetch, but on the query wrapped by makeSubfetchQuery with the
		// start and end rows bound to its two placeholders.
		PreparedStatement pstmt = null;
		int datalen = 0;
		String tmpdata = null;
		StringBuffer sb = new StringBuffer();
		String retstr = null;
		long fetchedNum = 0;
		boolean blob = false;
		ResultSet retsQuery = null;
		if (connectionSuccess) {
			try {
				String subQuery = null;
				if(selectQuery==null) {
					out.println(FAIL + SEPERATOR + "SQL parsing error");
					return 0;
				} else {
					// The wrapped query is logged to standard output before it runs.
					subQuery = makeSubfetchQuery(selectQuery);
					System.out.println("subfetch-query-->"+subQuery);
				}
				if (subQuery == null) {
					return 0;
				} else {
					pstmt = rdconn.prepareStatement(subQuery);
					// BETWEEN includes both ends, so start 11 and end 20 select the rows numbered
					// 11 to 20, ten rows.
					pstmt.setInt(1, startRownum);
					pstmt.setInt(2, endRownum);
					retsQuery = pstmt.executeQuery();
					if (queryinfo) {
						blob = printFetchColumnInfo(retsQuery, out,true);
					}
				if (blob == false){
					out.println(SUCCESS);
					ResultSetMetaData retmt = retsQuery.getMetaData();
					int colCount = retmt.getColumnCount();
					while (retsQuery.next()) {
						fetchedNum++;
							// Column 1 of the wrapped result is the row counter, so data starts at
							// column 2, matching the subfetch flag passed to printFetchColumnInfo.
							for (int i = 2; i <= colCount; i++) {
								tmpdata = retsQuery.getString(i);
								if (tmpdata == null) {
									out.write("");
								} else {	
								writeData(out, tmpdata);
								}
								out.write(SEPERATOR);
							}
						}
					}
				}
			} catch (SQLException s) {
				out.println(FAIL + SEPERATOR + s.getMessage());
			} finally {
				if ( retsQuery != null ) {
					try{
						retsQuery.close ();
					}
					catch(Exception e){
					}
				}
				if ( pstmt != null) {
					try{
						pstmt.close ();
					}
					catch(Exception e){
					}
				}
				// every outcome of the connected path ends here with the fetched row count
				return fetchedNum;
			}
		} else {
			out.println(FAIL);
			out.flush();
		}
		return fetchedNum;
	}

	/** StoredProcedure list extract*/
	void spList(Connection rconn,JspWriter out ) throws IOException {
		// Writes SUCCESS, the number of procedures, then one name|type line each. Schema names
		// come from the catalog when one is in use and the driver is not Oracle; Oracle lists the
		// connected user's procedures, and other drivers list all. Any exception becomes a FAIL
		// line, and the helper is closed in every case.
		if (rconn == null){
			out.println(FAIL);
			return;
		}
		Vector procList = null;
		RDJDBCCallableStatementHelper sphelper = new RDJDBCCallableStatementHelper(rconn);
		try{
			if (sphelper != null){
				if (useCatalogMan && rdCatalog != null && isOracleDriver != true){
					java.util.Hashtable schs = rdCatalog.getDbShemaNames();
					procList = sphelper.getStoredProcedures(schs);
				}
				else if (isOracleDriver){
					// The Oracle lookup uses the connected user name in upper case.
					String oraUserName = rconn.getMetaData().getUserName().toUpperCase();
					procList = sphelper.getStoredProcedures(oraUserName);
				}else{
					procList = sphelper.getStoredProcedures();
				}
			}
			//SUCC
			out.println(SUCCESS);
			//WRITE LIST COUNT
			out.println(procList.size());
			SpColsInfo tmpSp = null;
			for(Enumeration e = procList.elements();e.hasMoreElements();){
				tmpSp = (SpColsInfo)e.nextElement();
				out.println(tmpSp.getSpName() + SEPERATOR + tmpSp.getSpType());
			}
		}catch(Exception e){
				String errmsg = e.getMessage().toLowerCase();
				if ((errmsg.indexOf("connection") != -1) || (errmsg.indexOf("broken") != -1) || (errmsg.indexOf("scoket") != -1)){
					try {
						rdconn.close();
					} catch (Exception x){}
					System.out.println("connection reset close");
				}
				out.println(FAIL + SEPERATOR+e.getMessage());
		}finally {
			if (sphelper != null ){ 
				try{
					sphelper.close();
					}catch (Exception e){
						e.printStackTrace();
					}
					}
			out.flush();
		}
	}

	/** StoredProcedure's Parameter extract*/
	void spParamInfo(Connection rconn,JspWriter out , String spname) throws Exception{
		// Finds the procedure, then writes SUCCESS, the parameter count, and one line per
		// parameter as name|type code|length|kind|nullable. Example: an IN integer parameter ID of
		// length 10 that allows no null gives ID|4|10|1|0.
		if (rconn == null){
			out.println(FAIL);
			return;
		}
		Vector procList = null;
		Vector procColList = null;
		
		// 프로시져 리스트 , 프로시져 컬럼 리스트 체크 
		SpColsInfo proc = null;
		SpColInfo colinfo = null;
		StringBuffer sb = new StringBuffer();
		String userName = null;
		String procedureName = null;
		// With a catalog, "SALES.GET_ORDERS" splits at the last dot into user SALES and procedure
		// GET_ORDERS; without a catalog the whole text is the procedure name and the user is null.
		if (useCatalogMan && rdCatalog != null){
			int inx = spname.lastIndexOf(".");
			if ( inx != -1){
				// On AS/400, a prefix that ends in '}' right before the last dot is resolved
				// through parseSqlToRealLibname instead of being used as written.
				if (isIbmAs400Lib && spname.charAt(inx-1)=='}'){
					procedureName = spname.substring(inx+1);
					spname = spname.substring(0,inx);
					userName = rdCatalog.parseSqlToRealLibname(spname);
				}
				else {
					userName = spname.substring(0,inx);
					procedureName = spname.substring(inx+1);
				}
			}else{
				// A name without a dot uses the catalog's user name in upper case.
				userName = rdCatalog.getDbUserName().toUpperCase();
				procedureName = spname;
			}
		}else{
			userName = null;
			procedureName = spname;
		}
		RDJDBCCallableStatementHelper sphelper = new RDJDBCCallableStatementHelper(rconn);
		try{
				if (sphelper != null){
				procList = sphelper.getStoredProcedures(userName,procedureName);
				}
				// An empty match list ends with a FAIL line; finally still closes the helper.
				if (procList.size() == 0){
					out.println(FAIL + SEPERATOR + "Not found stored procedure information");
					return;
				}
				out.println(SUCCESS);
				// only the first matching procedure is described
				Enumeration e = procList.elements();
				proc = (SpColsInfo)e.nextElement();
				boolean ret = sphelper.getProcedureColumns(proc,userName);
				if (ret){
					procColList = proc.getSpParamInfo();
					sb = new StringBuffer();
					out.println(procColList.size());
					for(Enumeration c = procColList.elements(); c.hasMoreElements();) {
						colinfo = (SpColInfo)c.nextElement();
						sb.append(colinfo.getColName()+SEPERATOR+getRDColumnType(colinfo.getDataType())
								+SEPERATOR+colinfo.getLength()+SEPERATOR+colinfo.getSpColtype()+SEPERATOR);
						if (colinfo.getNullAllow())
							sb.append("1");
						else 
							sb.append("0");
						out.println(sb);
						sb.delete(0,sb.length());
					}
				}else{
					// When the parameter lookup returns false, a count of 0 follows SUCCESS.
					out.println(0);
				}
			}
			catch(Exception e){
				out.println(FAIL+SEPERATOR+e.getMessage());
			}finally{
				if (sphelper != null) {
					try{
						sphelper.close();
					}catch (Exception e){
						e.printStackTrace();
					}
					}
				out.flush();
			}
	}

	/** StoredProcedures  body info print*/
	void spSelectedInfo(Connection rconn,JspWriter out , String spname, String[] invalues,boolean isFetch, HttpServletResponse resp) throws Exception{
		// Runs the named procedure and reports its result columns, and with isFetch also the data
		// after a second SUCCESS line. Parameters are bound only when the procedure has parameters
		// and the number of received values equals their count. Otherwise the procedure is run by
		// name with no bound values. Name splitting follows the same rules as spParamInfo.
		if (rconn == null){
			out.println(FAIL);
			return;
		}
		Vector procList = null;
		Vector procColList = null;
		SpColsInfo proc = null;
		SpColInfo colinfo = null;
		String userName = null;
		String procedureName = null;
		if (useCatalogMan && rdCatalog != null){
			int inx = spname.lastIndexOf(".");
			if ( inx != -1){
				if (isIbmAs400Lib && spname.charAt(inx-1)=='}'){
					procedureName = spname.substring(inx+1);
					spname = spname.substring(0,inx);
					userName = rdCatalog.parseSqlToRealLibname(spname);
				}
				else {
					userName = spname.substring(0,inx);
					procedureName = spname.substring(inx+1);
				}
			}else{
				userName = rdCatalog.getDbUserName().toUpperCase();
				procedureName = spname;
			}
		}else{
			userName = null;
			procedureName = spname;
		}
		RDJDBCCallableStatementHelper sphelper = new RDJDBCCallableStatementHelper(rconn);
		try{
				if (sphelper != null) {
					procList = sphelper.getStoredProcedures(userName,procedureName);
				}
				if (procList.size() == 0){
					out.println(FAIL + SEPERATOR + "Not found stored procedure information");
					return;
				}
				// only the first matching procedure is executed
				Enumeration e = procList.elements();
				proc = (SpColsInfo)e.nextElement();
				boolean ret = sphelper.getProcedureColumns(proc,userName);
				if (ret){
					procColList = proc.getSpParamInfo();
				}
				// Example: a procedure with three parameters is bound only when exactly three
				// colval values arrived.
				if (procColList.size() > 0 && invalues.length == procColList.size()) {
					if (isIbmAs400Lib) {
						// On AS/400 the procedure name is qualified with the resolved library name
						// before the call is prepared.
						proc.setSpName(userName+"."+proc.getSpName());
					}
					sphelper.select(proc, isIbmAs400Lib);
					procColList = proc.getSpParamInfo();
					int colcount = procColList.size();
					int paraminx = 1;
					// Collects the zero-based positions of in/out, out and return parameters so
					// their values can be read back after execution.
					Vector outinx = new Vector();
					for(int i = 0;i < colcount; i++) {
						colinfo = (SpColInfo)procColList.get(i);
						// column kinds: 1 in, 2 in/out, 4 out, 5 return value
						int coltype = colinfo.getSpColtype();
						if ( coltype == 2 || coltype == 5 || coltype == 4) {
							outinx.add(new Integer(i));
						}
						if ( coltype == 1 || coltype == 2) {
							int sqldatatype = colinfo.getDataType();
							// A received null leads to setNull only when the parameter allows
							// null; otherwise that parameter is left unbound.
							if ( invalues.length == 0 || invalues[i] != null) {
								// Integer kinds are parsed with Integer.parseInt, DECIMAL and
								// NUMERIC become BigDecimal, floating kinds go through
								// Float.parseFloat, dates and times use the java.sql valueOf
								// formats, and anything else is passed as a string.
								switch ( sqldatatype) {
									case S_CHAR:
									case S_VARCHAR:
										sphelper.setString(i + 1, invalues[i].toString());
										break;
									case S_INTEGER:
									case S_SMALLINT:
									case S_TINYINT:
									case S_DECIMAL:
									case S_BIT:
									case S_NUMERIC:
										if ( invalues[i] == null ) {
											if (colinfo.getNullAllow()) {
												sphelper.setNull(i + 1,0);
											}
										} else if (sqldatatype == S_DECIMAL || sqldatatype == S_NUMERIC) {
											sphelper.setObject(i + 1, new java.math.BigDecimal(invalues[i]));
										} else {
											sphelper.setInt(i + 1,Integer.parseInt(invalues[i]));
										}
										break;
									case S_REAL:
									case S_FLOAT:
									case S_DOUBLE:
										sphelper.setFloat(i + 1,Float.parseFloat(invalues[i]));
										break;
									case Types.DATE:
											sphelper.setObject ( i+1, Date.valueOf(invalues[i]));
											break;
									case Types.TIME:
											sphelper.setObject ( i+1, Time.valueOf(invalues[i]));
											break;
									case Types.TIMESTAMP:
											sphelper.setObject ( i+1, Timestamp.valueOf(invalues[i]));
											break;
									case Types.NULL:
										sphelper.setNull(i + 1, 0);
										break;
									default:
										sphelper.setObject(i + 1, invalues[i].toString());
								}
							} else {
								if (colinfo.getNullAllow()) {
									sphelper.setNull(i + 1,0);
								}
							}
							paraminx++;
						}
					}
					// On AS/400, a procedure of type 2 runs with execute and other types with
					// executeUpdate; other drivers always use execute.
					if (isIbmAs400Lib){
						if (proc.getSpType() == 2){
							sphelper.execute();
						} else{
							sphelper.executeUpdate();
						}
					}else{
						sphelper.execute(); 
					}
					// Column descriptions of the procedure's result set; empty when it returned
					// none, which selects the output parameter paths below.
					Vector retVec = sphelper.getSelectColumninfoAgent();
					boolean isblob = false;
					//SUCC
					out.println(SUCCESS);
					int resultOutcount = retVec.size();
					if (resultOutcount == 0) {
						// An Oracle cursor in return position 1 is installed as the helper's
						// result set and described, and resultOutcount is updated so the fetch
						// below reads rows from it.
						if (isOracleDriver && proc.isExistOracleCursor()){
							ResultSet rset = (ResultSet)sphelper.getReturnObject(1);
							sphelper.setResutSet(rset);
							retVec = sphelper.getSelectColumninfoAgent();
							resultOutcount = retVec.size();
							isblob = sphelper.printSelectColumninfo(retVec, out);
						}else{
							// Otherwise the client receives the number of output parameters and
							// name|type|length for each; java.sql.Types -1, -4, 2004 and 2005
							// (LONGVARCHAR, LONGVARBINARY, BLOB, CLOB) switch to raw output.
							out.println(outinx.size());
							for(int i = 0 ; i < outinx.size(); i++){
								colinfo = (SpColInfo)procColList.get(((Integer)outinx.get(i)).intValue());
								if (colinfo.getDataType() == -1 
										|| colinfo.getDataType() == -4
										|| colinfo.getDataType() == 2004
										|| colinfo.getDataType() == 2005){
									isblob = true;
								}
								out.println(colinfo.getColName() + SEPERATOR
												+ getRDColumnType(colinfo.getDataType()) + SEPERATOR
												+ colinfo.getLength());
							}
						}
					} else {
						isblob = sphelper.printSelectColumninfo(retVec, out);
					}
					if ( isFetch ) {
					//SUCC
						out.println(SUCCESS);
						String tmpdata = null;
						Object tmpobj = null;
						if (resultOutcount == 0 ) {
							if (isIbmAs400Lib || isOracleDriver){
								// Each output parameter is read at its one-based position, so
								// outinx {1, 3} reads return objects 2 and 4.
								for(int i = 0, ii= 0 ; i < outinx.size(); i++){
									ii = ((Integer)outinx.get(i)).intValue()+1;
									tmpobj = sphelper.getReturnObject(ii);
									if (tmpobj == null) {
										out.write("");
									} else {
										// In raw mode a Blob goes through RDUtil.oracleBlobFetch
										// and a Clob is copied in 4096-character chunks, and no
										// SEPERATOR follows the value.
										if (!isblob) {
												writeData(out, tmpobj.toString());
										} else if (tmpobj instanceof Blob) {
											BufferedInputStream reader = new BufferedInputStream(((Blob)tmpobj).getBinaryStream());
											RDUtil.oracleBlobFetch(reader,out);
											if (reader != null ) reader.close();
										} else if (tmpobj instanceof Clob) {
										
											BufferedReader reader = new BufferedReader(((Clob)tmpobj).getCharacterStream());
											int rsize = -1;
											char[] buff = new char[4096];
											while( (rsize = reader.read(buff)) != -1) {
												String data = String.copyValueOf(buff, 0, rsize);
												if ( encodingFlag ) {
													out.print(RDUtil.toHangleEncode(data));
												} else {
													out.print(data);
												}
												data = null;
											}
											if (reader != null ) reader.close();
										} else {
											writeData(out,tmpobj.toString());
										}
									}
									if (!isblob) out.write(SEPERATOR);
								}
							}
							else{
								// Other drivers send only return object 1, followed by one
								// separator.
								writeData(out, sphelper.getReturnObject(1).toString()); 
								out.write(SEPERATOR);
							}
						} else {
							// Result set rows are written the same way fetch writes them, covering
							// columns 1 through resultOutcount.
							while(sphelper.next()) {
								for(int i = 1; i <= resultOutcount ; i++) {
									tmpdata = sphelper.getString(i);
									if (tmpdata == null) {
										out.write("");
									} else {
										writeData(out, tmpdata);
									}
									out.write(SEPERATOR);
								}
							}
						}
					}
				} else {
					// Without bound values the procedure is prepared by name alone and then run
					// with the same execute rules as above.
					if (isIbmAs400Lib){
						proc.setSpName(userName+"."+proc.getSpName());
					}
					sphelper.select(proc.getSpName());
					if (isIbmAs400Lib){
						if (proc.getSpType() == 2){
							sphelper.execute();
						} else{
							sphelper.executeUpdate();
						}
					}else{
						sphelper.execute(); 
					}
					Vector retVec = sphelper.getSelectColumninfoAgent();
					//SUCC
					out.println(SUCCESS);
					sphelper.printSelectColumninfo(retVec, out);

					if ( isFetch ) {
						int outcount = retVec.size();
						//SUCC
						out.println(SUCCESS);
						String tmpdata = null;
						if ( outcount > 0 ) {
							while(sphelper.next()) {
								for(int i = 1; i <= outcount ; i++) {
									tmpdata = sphelper.getString(i);
									if (tmpdata == null) {
										out.write("");
									} else {
										writeData(out, tmpdata);
									}
									out.write(SEPERATOR);
								}
							}
						}
					}	
				}	
			}
			catch(Exception e){
				// Errors become a FAIL line, encoded when encodingFlag is set, and the stack trace
				// goes to standard output.
				String errmsg = e.getMessage().toLowerCase();
				if ((errmsg.indexOf("connection") != -1) || (errmsg.indexOf("broken") != -1) || (errmsg.indexOf("scoket") != -1)){
					rdconn.close();
					System.out.println("connection reset close");
				}
				if (encodingFlag == true){
					out.println(RDUtil.toHangleEncode(FAIL+SEPERATOR+e.getMessage()));
				}else{
					out.println(FAIL+SEPERATOR+e.getMessage());
				}
				e.printStackTrace(System.out);
			}
			finally {
				if (sphelper != null){ 
					try{
						sphelper.close();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
	}
	
	/**
	 * Runs the query and sends only the first column of the first row. Binary types, classified
	 * through getRDColumnType, go to the servlet output stream as a SUCCESS line followed by raw
	 * bytes. LONGVARCHAR text goes to the JSP writer after SUCCESS. Oracle binary values are
	 * streamed through RDUtil.oracleBlobFetch, while other drivers read the whole value with
	 * getBytes.
	 */
	void blobFetch(String blobQuery, HttpServletResponse response,JspWriter strout) throws Exception {
		ServletOutputStream out = null;
		Statement stmt = null;
		ResultSetMetaData retmt = null;
		ResultSet retsblob = null;
		int i = -1;
		if (connectionSuccess) {
			try {
				dbinfo = rdconn.getMetaData();
				stmt = rdconn.createStatement();
				retsblob = stmt.executeQuery(blobQuery);
				retmt = retsblob.getMetaData();
				int colType = retmt.getColumnType(1);
				String strcolType = getRDColumnType(colType);
				// The mapped code comes back as a string and is parsed to switch on S_ codes, so
				// Types.BLOB (2004) becomes "-4" and then the binary branch.
				int tmpcolType = Integer.parseInt(strcolType);
				switch (tmpcolType) {
				case S_BINARY :
				case S_VARBINARY :
				case S_LONGVARBINARY :
					out = response.getOutputStream();
					if ( retsblob.next()  ) {
						//SUCC
						out.println(SUCCESS);
						if ( isOracleDriver){
							InputStream instream = retsblob.getBinaryStream(1);
							if ( instream != null ) {
								BufferedInputStream reader = new BufferedInputStream(instream);
								RDUtil.oracleBlobFetch(reader,out);
								if (reader != null ) reader.close();
								out.flush();
							}
						} else {
							byte[] fileBytes = retsblob.getBytes(1);
							out.write(fileBytes);
						}
					}
					break;
				case S_LONGVARCHAR :
					if ( retsblob.next()  ) {
						//SUCC
						strout.println(SUCCESS);
						// For ODBC the binary stream is copied byte by byte to a temporary OLECLOB
						// file, then read back to the writer and deleted; if the file cannot be
						// created, bytes go straight to the writer.
						if ( isOdbcDriver ) {
							BufferedInputStream reader = new BufferedInputStream(retsblob.getBinaryStream(1));
							File tempf = null;
							try {
								tempf = File.createTempFile("OLECLOB",".tmp");
							} catch (Throwable t) { }
							if ( tempf == null ) {
								while(( i =reader.read()) != -1){
									strout.write(i);
								}
							} else {
								FileOutputStream f = new FileOutputStream(tempf);
								String tmpname = tempf.getAbsolutePath();
								while (( i = reader.read()) != -1) {
									f.write(i);
								}
								f.close();
								File ff = new File(tmpname);
								FileInputStream inn = new FileInputStream(ff);
								while (( i = inn.read()) != -1) {
									strout.write(i);
								}
								inn.close();
								if ( new File(tmpname).delete());
							}
							reader.close();
						} else {
							// Other drivers read the character stream in 4096-character chunks
							// through writeData, so pipes and backticks are escaped; if reading
							// throws, the value is read with getBytes and decoded with the
							// platform default charset.
							try {
								Reader r = retsblob.getCharacterStream(1);
								if ( r != null ) {
									BufferedReader reader = new BufferedReader(r);
									int rsize = -1;
									char[] buff = new char[4096];
									while( (rsize = reader.read(buff)) != -1) {
										String data = String.copyValueOf(buff, 0, rsize);
										writeData(strout, data);
										data = null;
									}
									reader.close();
								}
							} catch(Exception ec) {
								byte[] fileBytes = retsblob.getBytes(1);
								writeData(strout,new String(fileBytes));
							}
						}
					}
					break;
				}
			} catch (SQLException s) {
				s.printStackTrace();
				// The error goes to whichever stream is in use, since out is set only in the
				// binary branch.
				if ( out != null ) {
					out.println(FAIL + SEPERATOR + s.getMessage());
				} else {
					strout.println(FAIL + SEPERATOR + s.getMessage());
				}
				String errmsg = s.getMessage().toLowerCase();
				if ((errmsg.indexOf("connection") != -1) || (errmsg.indexOf("broken") != -1) || (errmsg.indexOf("scoket") != -1)){
					try{ rdconn.close(); }catch(Exception e){}
					System.out.println("connection reset close");
				}
			} finally {
				// Closing the servlet output stream ends the binary response after the final
				// flush.
				if ( out != null ) {
					out.flush();
					out.close();
				}
				try{
					if ( retsblob != null) retsblob.close();
					if ( stmt != null) stmt.close();
				}catch(Exception e){}
			}
		} else {
			strout.println(FAIL);
		}
	}	

	/** RDColumn's infomations extract */
	void getRDColumnInfo(String tablename, String columnname, byte infoType,JspWriter out) throws IOException {
		// Writes column metadata from DatabaseMetaData.getColumns, using COLUMN_NAME (4),
		// DATA_TYPE (5) and COLUMN_SIZE (7). SUCCESS is printed once before the first row, and a
		// FAIL line follows when no row came back. Example info line for an integer column:
		// ID|4|10.
		dbinfo = null;
		if (connectionSuccess) {
			ResultSet tbls = null;
			ResultSetMetaData rdmd = null;
			try {
				boolean found = false;
				String tmpstr1 = null;
				String tmpstr2 = null;
				String schema = null;
				// With catalogs, "SALES.ORDERS" splits at the first dot into schema SALES and
				// table ORDERS; otherwise the schema stays null and does not narrow the search.
				if (useCatalogMan){
					int inx = tablename.indexOf(".");
					if (inx != -1){
						schema = tablename.substring(0, inx);
						tablename = tablename.substring(inx+1);
					}
				}
				dbinfo = rdconn.getMetaData();
				if (dbinfo == null){
					out.println(FAIL);
					return;
				}
				switch (infoType) {
					case ONLY_COLUMN_NAME:
						if (encodingFlag) {
							tbls = dbinfo.getColumns(null, schema, tablename, "%");
							while (tbls.next()) {
								if ( found == false) {
									//SUCC
									out.println(SUCCESS);
									found = true;
								}
								out.println(RDUtil.toHangleEncode(tbls.getString(4)));
							}
						} else {
							tbls = dbinfo.getColumns(null, schema, tablename, "%");
							while (tbls.next()) {
								if ( found == false) {
									//SUCC
									out.println(SUCCESS);
									found = true;
								}
								out.println(tbls.getString(4));
							}
						}
						if ( found == false) {
							//FAIL
							out.println(FAIL);
						}
						break;
					case ONE_COLUMN_INFO:
						tbls = dbinfo.getColumns(null, schema, tablename, columnname);
						while (tbls.next()) {
							if ( found == false) {
								//SUCC
								out.println(SUCCESS);
								found = true;
							}
							// The match ignores case. The column name is also a getColumns
							// pattern, so % or _ may return extra rows, and the loop stops at the
							// first exact match.
							tmpstr1 = tablename.toLowerCase();
							tmpstr2 = columnname.toLowerCase();
							if ((tbls.getString(3).toLowerCase().equals(tmpstr1)) && (tbls.getString(4).toLowerCase().equals(tmpstr2))) {
								if (encodingFlag) {
									out.println(RDUtil.toHangleEncode(tbls.getString(4)) + SEPERATOR
													+ getRDColumnType(tbls.getShort(5)) + SEPERATOR
													+ tbls.getString(7));
								} else {
									out.println(tbls.getString(4) + SEPERATOR
													+ getRDColumnType(tbls.getShort(5))	+ SEPERATOR
													+ tbls.getString(7));
								}
								break;
							}
						}
						if (found == false) {
							out.println(FAIL + SEPERATOR + " not found");
						}
						break;
					case COLUMN_INFO:
						if (encodingFlag) {
							tbls = dbinfo.getColumns(null, schema, tablename, "%");
							while (tbls.next()) {
								if ( found == false) {
									out.println(SUCCESS);
									found = true;
								}
								out.println(RDUtil.toHangleEncode(tbls.getString(4)) + SEPERATOR
												+ getRDColumnType(tbls.getShort(5)) + SEPERATOR
												+ tbls.getString(7));
							}
						} else {
							tbls = dbinfo.getColumns(null, schema, tablename, "%");
							while (tbls.next()) {
								if ( found == false) {
									out.println(SUCCESS);
									found = true;
								}
								out.println(tbls.getString(4) + SEPERATOR
										+ getRDColumnType(tbls.getShort(5)) + SEPERATOR
										+ tbls.getString(7));
							}
						}
						if ( found == false) {
							//FAIL
							out.println(FAIL + SEPERATOR + " not found");
						}
						break;
				}
			} catch (SQLException s) {
				String errmsg = s.getMessage().toLowerCase();
				if ((errmsg.indexOf("connection") != -1) || (errmsg.indexOf("broken") != -1) || (errmsg.indexOf("scoket") != -1)){
					try{rdconn.close();}catch(Exception e){}
					System.out.println("connection reset close");
				}
				out.println(FAIL + SEPERATOR + s.getMessage());
			}
			finally{
				try{
					if ( tbls != null ) tbls.close ();
				}
				catch(Exception e){
				}
			}
		} else {
			out.println(FAIL);
		}
	}

	/* JDBC's type -> Sender type transfer */
	public static String getRDColumnType(int javaColType) {
		// Maps a java.sql.Types value to the client's code as a decimal string. BIGINT is sent as
		// NUMERIC, BLOB as LONGVARBINARY and CLOB as LONGVARCHAR, and unlisted types such as
		// BOOLEAN fall back to CHAR. Example: Types.BIGINT (-5) gives "2".
		byte retColType = 1;
		switch (javaColType) {
			case Types.BIT:
			    retColType = S_BIT;
				break;
			case Types.TINYINT:
				retColType = S_TINYINT;
				break;
			case Types.LONGVARBINARY:
			case Types.BLOB:
				retColType = S_LONGVARBINARY;
				break;
			case Types.VARBINARY:
				retColType = S_VARBINARY;
				break;
			case Types.BINARY:
				retColType = S_BINARY;
				break;
			case Types.LONGVARCHAR:
			case Types.CLOB:
				retColType = S_LONGVARCHAR;
				break;
			case Types.CHAR:
				retColType = S_CHAR;
				break;
			case Types.NUMERIC:
			case Types.BIGINT:
				retColType = S_NUMERIC;
				break;
			case Types.DECIMAL:
				retColType = S_DECIMAL;
				break;
			case Types.INTEGER:
				retColType = S_INTEGER;
				break;
			case Types.SMALLINT:
				retColType = S_SMALLINT;
				break;
			case Types.FLOAT:
				retColType = S_FLOAT;
			    break;
			case Types.REAL:
				retColType = S_REAL;
				break;
			case Types.DOUBLE:
				retColType = S_DOUBLE;
				break;
			case Types.VARCHAR:
				retColType = S_VARCHAR;
				break;
			case Types.DATE:
				retColType = S_DATE;
				break;
			case Types.TIME:
				retColType = S_TIME;
				break;
			case Types.TIMESTAMP:
				retColType = S_TIMESTAMP;
				break;
			default:
				retColType = S_CHAR;
		}
		return Integer.toString(retColType);
	}
	
	/** Client data converting code apply -> data separate */
	public void writeData(JspWriter out, String compData) throws Exception {
		// IOExceptions from the writer are printed to standard output and not passed on to the
		// caller.
		try {
			int index = 0;
			// code: ` (0x60) charactor parsing
			compData = RDUtil.replace(compData,"`","``");
			// Backticks are doubled before pipes are escaped, because doing pipes first would
			// double the backtick placed before each pipe. Example: "a|b`c" becomes "a|b``c" and
			// then "a`|b``c"; the result is encoded when encodingFlag is set.
			if ((index = compData.indexOf("|")) == -1) { 
				if ( encodingFlag == true){
					out.print(RDUtil.toHangleEncode(compData));
				}
				else {
					out.print(compData);
				}
			} else {
				compData = RDUtil.replace(compData,"|","`|");
				if ( encodingFlag == true){
					out.print(RDUtil.toHangleEncode(compData));
				}
				else {
					out.print(compData);
				}
			}
		} catch (java.io.IOException ioexception) {
			ioexception.printStackTrace(System.out);
		}
	}
	
	/** Sub fetch Query Makes */
	String makeSubfetchQuery(String paramquery) {
		// Builds a rownum range query with two ? placeholders for the start and end rows. Keyword
		// searches use a lower-cased copy, while the appended text keeps the original case.
		StringBuffer subfetchQuery = new StringBuffer();
		String query = paramquery;
		int startinx = -1;
		paramquery = paramquery.toLowerCase();
		
		boolean findgroupby = true;
		startinx = paramquery.indexOf("group");
		while(startinx != -1 ){
			int nextinx = paramquery.indexOf("by",startinx+5);
			if (nextinx != -1) {
				int i = startinx + 5;
				for(;i<nextinx && paramquery.indexOf(' ',i) != -1;i++) {
				}
				if (i==nextinx) {
					findgroupby = true;
					break;
				}
			}
			startinx = paramquery.indexOf("group",startinx+5);
		}
		if (findgroupby == true)
			return makeSubfetchGroupbyQuery(query);

		// Returns null when no select keyword is found; the range fetch then returns 0 without
		// writing anything.
		startinx = paramquery.indexOf("select");
		if (startinx == -1) return null;
		subfetchQuery.append("select rdsubfetch_tbl.* from");
		subfetchQuery.append(" (");
		subfetchQuery.append("select rownum as rdrow_count,");
		// Example: "SELECT a, b FROM t" becomes "select rdsubfetch_tbl.* from (select rownum as
		// rdrow_count, a, b FROM t) rdsubfetch_tbl where rdrow_count between ? and ?".
		subfetchQuery.append(query.substring(startinx+6));
		subfetchQuery.append(") rdsubfetch_tbl where rdrow_count between ");
		subfetchQuery.append("? and ?");
		return subfetchQuery.toString();
	}
	
	/** SUB FETCH 쿼리 조건중 최종 로우 추출 조건에 쓰이는 ROWCOUNT 를 GROUP BY 절을 고려하여 수정한다.*/
	private String makeSubfetchGroupbyQuery(String paramquery) {
		// Wraps the whole query as an inner table so rownum numbers the final rows. Example:
		// "select d, count(*) from t group by d" becomes "select rowtbl_m.* from (select rownum as
		// rowcount, rowtbl_s.* from ( select d, count(*) from t group by d) rowtbl_s ) rowtbl_m
		// where rowtbl_m.rowcount between ? and ? ".
		StringBuffer groupbyQuery = new StringBuffer();

		String def_rowNum_s = "select rowtbl_m.* from (select rownum as rowcount, rowtbl_s.* from ( ";
		String def_rowNum_e = ") rowtbl_s ) rowtbl_m where rowtbl_m.rowcount between ? and ? ";

		groupbyQuery.append(def_rowNum_s);
		groupbyQuery.append(paramquery);
		groupbyQuery.append(def_rowNum_e);

		return groupbyQuery.toString();
	}
	
	/** Select query's contained table column's informations extract */
	private boolean printFetchColumnInfo(ResultSet rsFetch, JspWriter out, boolean subfetch)
		throws Exception {
		// Writes SUCCESS, the column count, then one name|type code|length line per column. It
		// returns true when any column is long text or binary, which tells fetch to send no rows.
		// Example: a DATE column with display size 10 gives D|9|30.
		StringBuffer retColinfo = new StringBuffer();
		boolean blob = false;
		int coltype = 0;
		int collength = 0;
		if (rsFetch != null) {
			ResultSetMetaData retmt = rsFetch.getMetaData();
			out.println(SUCCESS);
			int colCount = retmt.getColumnCount();
			int i = 1;
			// In a range fetch, column 1 is the added row counter, so it is neither counted nor
			// described.
			if ( subfetch) {
				i = 2;
				out.println(colCount - 1);
			} else {
				out.println(colCount);
			}
			for (; i <= colCount; i++) {
				if (encodingFlag == true){
					retColinfo.append(RDUtil.toHangleEncode(retmt.getColumnName(i)));
				}
				else {
					retColinfo.append(retmt.getColumnName(i));
				}
				retColinfo.append(SEPERATOR);
				coltype = Integer.parseInt(getRDColumnType(retmt.getColumnType(i)));
				if ( coltype == S_LONGVARCHAR || coltype == S_BINARY ||
						coltype == S_VARBINARY || coltype == S_LONGVARBINARY) {
					blob = true;
				}
				retColinfo.append(coltype);
				retColinfo.append(SEPERATOR);
				// fixed length for jConnect long varchar columns
				if (dirverName.indexOf("jconnect") != -1 && coltype == S_LONGVARCHAR)
				{
					collength = 16384;
				} else {
					collength = retmt.getColumnDisplaySize(i);
				}
				// extra room for date/time values
				if( coltype == S_TIME || coltype == S_TIMESTAMP || coltype == S_DATE )
					collength += 20;
				retColinfo.append(collength);
				
				collength = 0;
				coltype = 0;
				out.println(retColinfo);
				retColinfo.delete(0, retColinfo.length());
			}
		}
		return blob;
	}

	public static void main(String[] args) throws IOException{
	}
}
