/*
 * Serves report-designer database requests over HTTP and puts a disk-style cache in front of the
 * query results: requestService parses the POST, connects, dispatches on the service type and
 * always disconnects afterwards. The data methods (tableList, both fetch overloads, blobFetch)
 * first try to replay a stored result through CacheAgent; any exception from that attempt sends
 * control to a fallback that queries the database and writes the result through a CacheSink, keyed
 * by database name and query text. Rows go out as '|'-terminated fields escaped by getWriteData,
 * headers as lines built by printFetchColumnInfo, and the shared timeout field sets how long new
 * cache entries live.
 */
package com.rennofen.reportdesigner30.rddbagent.jdbc;

import com.rennofen.reportdesigner30.cache.BodyOutputStream;
import com.rennofen.reportdesigner30.cache.BodyWriter;
import com.rennofen.reportdesigner30.cache.CacheAgent;
import com.rennofen.reportdesigner30.cache.CacheSink;
import com.rennofen.reportdesigner30.rddbagent.util.RDUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;

/**
 * <P><PRE>
 * DB에서 읽어온 결과를 캐시에 저장하고, 캐시에 데이터가 있으면 캐시의 내용을 전송하는 에이전트.
 * </PRE></P>
 */

public class RDCacheAgent extends RDDBAgent
{
	/**
	 * Absolute expiry time in epoch milliseconds passed to each new CacheSink; 0 when no positive
	 * lifetime was given.
	 */
	long	timeout		= 0;       	//cache timer setting
	
	/************************************************************
	 * Constructor
	 ***********************************************************/
	public RDCacheAgent(ConnectionManager rdConmanager, int expireHours)
	{
		super(rdConmanager);
		
		// Hours become an absolute deadline, e.g. expireHours 2 adds 2*60*60*1000 = 7,200,000 ms
		// to the current time; the 60L keeps the product in long arithmetic.
		if(expireHours > 0)
			timeout = System.currentTimeMillis() + (expireHours * 60L * 60 * 1000);
		
		// The protocol version is set statically on CacheAgent, so it applies to every cache
		// reader, not only this agent.
		CacheAgent.setProtocolVersion(Integer.parseInt(VERSION));
	}
	

	/**
	 * <P><PRE>
	 * 사용자의 요청 정보를 파싱한 후에 각 요청에 해당하는 작업을 수행하여 결과값을 전달한다.
	 * GET 요청인 경우에는 설치 확인 메시지만 출력한다.
	 * </PRE></P>
	 **/
	public void requestService(JspWriter out, HttpServletResponse response, HttpServletRequest request, boolean encoding) throws Exception
	{
		// Stored in the inherited flag that later decides whether error text is passed through
		// RDUtil.toHangleEncode.
		encodingFlag = encoding;
		
		// A GET only proves the agent is installed and reports the response charset; no connection
		// is made.
		if (request.getMethod().equals("GET"))
		{
			out.println("RDAgent Install Success !! " + response.getCharacterEncoding() + "(" + encodingFlag + ")");
			return;
		}

		// A zero check code or zero parsed parameters ends the request before any connection; a
		// key mismatch is reported separately with code P.
		int chkcode = checkServiceType(request);
		if(chkcode == 0 || getParameters(request) == 0)
		{
			out.println("0|Service Error(O)");
			return;
		}

		if(chkcode == SERVICE_NOTMATCHKEY)
		{
			out.println("0|Service Error(P) ");
			return;
		}

		// A non-empty timeout parameter replaces the constructor's lifetime, again in hours
		// counted from now; a non-numeric value throws NumberFormatException out of the method.
		String tmptime = request.getParameter("timeout");
		if(tmptime != null && !tmptime.equals(""))
			timeout = System.currentTimeMillis() + (Integer.parseInt(tmptime) * 60L * 60 * 1000);

		int reqService = getServiceType();

		boolean iret = getInstance(dbName);
		if(!iret)
		{
			out.println("0|(" + dbName + ") instance error");
			return;
		}

		// connect returns 1 on success; for SERVICE_CONNECT the raw byte is printed either way so
		// the client can see the outcome.
		byte ret = connect();

		// On AS/400 libraries the query's library names are mapped to real ones before any service
		// runs, so cache keys use the rewritten text.
		if(isIbmAs400Lib)
		{
			if(rdCatalog != null && query != null)
			{
				query = rdCatalog.parseSqlToRealLibname(query);
			}
		}
		
		// The connect service answers with the status byte followed by the agent version, one per
		// line.
		if (reqService == SERVICE_CONNECT)
		{
			out.println(ret);
			out.println(VERSION);
			disconnect();
			return;
		}
		else if (ret == 1)
		{
			// Only NullPointerException is reported here; other exceptions propagate to the
			// caller, but the finally block still disconnects.
			try {
				switch (reqService)
				{
					case SERVICE_TABLE:
						tableList(out);
						break;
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
						// queryinfo decides whether the column header is sent or generated before
						// the rows.
						if(queryinfo)
							fetch(response, query, true, out);
						else
							fetch(response, query, false, out);
						break;
					case SERVICE_BLOBFETCH:
						blobFetch(query, response);
						break;
					case SERVICE_SUBTFETCH:
						// Row bounds arrive as strings and are parsed here, so a missing or
						// non-numeric bound surfaces as an exception from requestService.
						if(queryinfo)
							fetch(response,query,Integer.parseInt(startrownum),Integer.parseInt(endrownum), true, out);
						else
							fetch(response,query,Integer.parseInt(startrownum),Integer.parseInt(endrownum), false, out);
						break;
					case SERVICE_SPLIST:
						spList(rdconn, out);
						break;
					case SERVICE_SPPARAMINFO:
						spParamInfo(rdconn, out, spname);
						break;
					case SERVICE_SPSELECTEDINFO:
						spSelectedInfo(rdconn, out, spname, spvalue, false, response);
						break;
					case SERVICE_SPFETCH:
						spSelectedInfo(rdconn, out, spname, spvalue, true, response);
						break;

				}
			}
			catch(NullPointerException nullpointerexception)
			{
				nullpointerexception.printStackTrace();
				if(encodingFlag) 
					out.println(RDUtil.toHangleEncode( "0|Service Error" ));
				else
					out.println("0|Service Error" );
			}
			finally
			{

				// Runs after every dispatched service, whether it returned normally or threw.
				disconnect();
			}
		}
		else
		{
			if(encodingFlag) 
				out.println(RDUtil.toHangleEncode( "0|Connection failed" ));
			else
				out.println("0|Connection faild" );
		}
	}

	
	/**<P><PRE>
	 * 테이블 목록을 캐시에서 전송하고, 캐시가 없으면 DB에서 조회하여 캐시에 기록한다.
	 * table type은 table만을 받아올 수 있도록 되어 있다.
	 * </PRE></P>
	 **/
	void tableList(HttpServletResponse response, JspWriter out) throws Exception
	{
		// Table listing: a cached header is replayed when present, otherwise names are read from
		// the database and written into the cache header.
		response.setContentType("text/html; charset=EUC_KR");
		dbinfo = null;
		String[] tableType = {"TABLE",""};
		ResultSet tbls = null;
		PreparedStatement	pstmt = null;
		Writer hout = null;
		Writer bout = null;

		if(!connectionSuccess)
		{
			out.println("0");
			return;
		}
		try
		{
			OutputStream caout = response.getOutputStream();

			// The cache key is the database name plus ":tableList", so each database has one
			// cached table list.
			CacheAgent ca = new CacheAgent(dbName, new StringBuffer().append(dbName).append(":tableList").toString(), caout);
			// Only a version-1 index is replayed; any exception from creating or reading the cache
			// entry drops into the database path below.
			if(ca.getIndexInfo().getVersion() == 1)
			{
				ca.sendHeader();
			}
			ca.close();
		}
		catch(Exception e)
		{
			// Table names are written to the header writer, one per line after the SUCCESS line;
			// the body writer is opened but receives no data.
			CacheSink sink = new CacheSink(dbName, new StringBuffer().append(dbName).append(":tableList").toString(), timeout, out);
			hout = sink.getHeaderWriter();
			bout = sink.getBodyWriter(1);
			
			try
			{
				dbinfo = rdconn.getMetaData();
				hout.write(SUCCESS + "\n");
				// Oracle drivers read the TAB view instead of DatabaseMetaData; the early return
				// still runs both finally blocks, so statements and writers are closed.
				if (isOracleDriver){
					pstmt = rdconn.prepareStatement ("select tname from tab order by tname");
					tbls = pstmt.executeQuery();
					while (tbls.next ()) {
						hout.write(tbls.getString(1) + "\n");
					}
					return;
				}

				String connectingUser = null;

				// With a null schema pattern getTables covers every schema; column 3 of the
				// metadata result is the table name.
				tbls = dbinfo.getTables((String) null,connectingUser,null,tableType);
				while(tbls.next())	
				{                  
					hout.write(tbls.getString(3) + "\n");
				}
			}
			catch(SQLException ee)
			{
				if(encodingFlag) 
					out.println("0|" + RDUtil.toHangleEncode(ee.getMessage()));
				else
					out.println("0|" + ee.getMessage());
			}
			finally{
				try{
					if(tbls != null) tbls.close();
					if(pstmt != null) pstmt.close();
				} catch(Exception eee){
					eee.printStackTrace();
				}				
			}
		}
		finally
		{
			// Closing the writers is what completes the cache entry, so it happens on both the
			// success and the SQLException paths.
			if(hout != null)
			{
				hout.close();
			}
			if(bout != null)
			{
				bout.close();
			}
		}
	}


	/**<P><PRE>
	* 테이블의 컬럼 정보를 요청 종류에 따라 출력한다.
	* </PRE></P>
	**/
	void columnList(String tableName, JspWriter out) throws IOException
	{
		// The three column methods differ only in the mode constant and optional column name
		// passed to getRDColumnInfo.
		getRDColumnInfo(tableName, null, ONLY_COLUMN_NAME, out);
	}

	void columnInfo(String tableName, String colName, JspWriter out) throws IOException
	{
		getRDColumnInfo(tableName, colName, ONE_COLUMN_INFO, out);
	}

	void columnsInfo(String tableName, JspWriter out) throws IOException
	{
		getRDColumnInfo(tableName, null, COLUMN_INFO, out);
	}

	/**<P><PRE>
	* SELECT 쿼리를 1행만 수행하여 실제 데이터는 보내지 않고 쿼리에 대한 정보만을 알아온다.<BR>
	*
	* 결과는 총 컬럼의 수와 각 컬럼의 이름, 타입, 길이로 나타내어진다.
	* </PRE></P>
	**/
	void selectQueryInfo(String query, JspWriter out) throws Exception
	{
		StringBuffer	      rdresponse = new StringBuffer();
		PreparedStatement	   pstmt = null;
		ResultSet			   retsQuery = null;

		if(!connectionSuccess) 
		{
			out.println("0");
			return;
		}
		
		try
		{
			pstmt = rdconn.prepareStatement(query);
			if(pstmt == null)
			{
				out.println("0|query execute error");
				return;
			}
			
			// Limiting the result to one row is enough because only the metadata is printed, never
			// the data.
			pstmt.setMaxRows(1);
			retsQuery = pstmt.executeQuery();
			printFetchColumnInfo(retsQuery, out, false);
		}
		catch(SQLException e)
		{
			out.println("0|" + e.getMessage());
		}
		finally
		{
			try{
				if(retsQuery != null) 
				{
					retsQuery.close();
				}
				if(pstmt != null)
				{
					// The row limit is reset before closing in case the driver reuses the
					// statement.
					pstmt.setMaxRows(0);
					pstmt.close();
				}
			} catch(Exception e2){
				e2.printStackTrace();
			}			
		}
	}

	/**<P><PRE>
	* 쿼리 결과를 캐시에서 전송하고, 캐시가 없으면 쿼리를 수행하여 결과를 캐시에 기록한다.
	* 각 값은 '|'로 구분된다.
	* </PRE></P>
	**/
	long fetch(HttpServletResponse response, String query, boolean queryinfo, JspWriter out) throws Exception
	{
		PreparedStatement pstmt = null;
		int					datalen = 0; 
		String			 	tmpdata = null;
		StringBuffer      	rdresponse = new StringBuffer();
		String			  	retstr = null;
		long 			  	fetchedNum = 0; /* fetched rowcount */	
		boolean      		blob = false;
		ResultSet			retsQuery = null;
		Writer hout = null;
		Writer bout = null;

		if(!connectionSuccess) 
		{
			out.println("0");
			return 0;
		}
		
		dbinfo = rdconn.getMetaData();
		OutputStream caout = null;
		
		try
		{
			try
			{
				caout = response.getOutputStream();

				// The raw query text is the cache key, so the same SQL on the same database shares
				// one entry.
				CacheAgent ca = new CacheAgent(dbName, query, caout);	
				if(queryinfo)	ca.sendHeader();
				// A version-1 entry is replayed whole; the header is sent first only when the
				// client asked for query info.
				if(ca.getIndexInfo().getVersion() == 1) {
					//send body
					ca.open();
					ca.sendAll();
				}
				ca.close();
			}
			catch(Exception e)
			{
				// Reaching this block means the cache could not serve the request, so the query
				// runs against the database and its result is recorded.
				System.out.println(e.getMessage());
				StringBuffer colinfo = new StringBuffer();

				pstmt = rdconn.prepareStatement(query);
				retsQuery = pstmt.executeQuery();

				CacheSink sink = new CacheSink(dbName, query, timeout, out);
				hout = sink.getHeaderWriter();
				
					// The header is built into a buffer and then written to the cache header
					// writer; blob is true when any column is a long or binary type.
					if(queryinfo) {
						blob = printFetchColumnInfo(retsQuery, false, colinfo);
						hout.write(colinfo.toString());
				}
				// Results with long or binary columns produce only the header, leaving the body to
				// blobFetch.
				if(!blob){	

				bout = sink.getBodyWriter(1);
						
				out.println(SUCCESS);

				ResultSetMetaData retmt = retsQuery.getMetaData();

				/* 현재 테이블에 대한 전체 필드의 수를 알아낸다.. */
				int colCount = retmt.getColumnCount();
				String writedata = "";

				// Each field is trimmed, escaped and followed by '|': a row of "A", null, "B|C"
				// becomes "A||B`|C|".
				while(retsQuery.next())
				{
					fetchedNum++;
					for(int i=1;i<=colCount;i++)
					{
						tmpdata = retsQuery.getString(i);
						if(tmpdata == null){
							writedata = writedata + "";
						}else{
							tmpdata = tmpdata.trim();
							tmpdata = getWriteData(tmpdata);	
							writedata = writedata + tmpdata;
						}
						writedata = writedata + '|';
					}
					bout.write(writedata);
					writedata = "";
				}
				}//if(!blob)~~
			}
		}
		catch(SQLException e)
		{
			out.println("0|" + e.getMessage());
			System.out.println("query-Error(" + query + ")" + e.getMessage());
			return 0;
		}
		finally
		{
			// Flushing and closing the cache writers before the response stream finalizes the
			// stored entry; the response stream is closed on the cache-hit path too.
			if(hout != null) {
				hout.flush();
				hout.close();
			}
			if(bout != null) {
				bout.flush();
				bout.close();
			}
			if(caout!=null) {
				caout.flush();
				caout.close();
			}
			if(retsQuery !=null)
			{
				try{ retsQuery.close(); }catch(Exception d){d.printStackTrace();}
			}
			if(pstmt != null) {
				try{ pstmt.close(); }catch(Exception d){ d.printStackTrace();}
			}
		}
		return fetchedNum;
	}

	/**
	 * <P><PRE>
	 * fetch와 똑같지만 제한된 영역의 값만을 얻어온다는 점이 다르다.
	 * 오류가 발생해도 예외를 던지지 않고 그때까지 읽은 행 수를 반환한다.
	 * </PRE></P>
	 */
	 
	long fetch(HttpServletResponse response, String query, int startRownum, int endRownum, boolean queryinfo, JspWriter out) throws Exception
	{
		if(query  ==  null)
		{
			out.println("0|SQL parsing error");
			return 0;
		}
		
		PreparedStatement pstmt = null;
		int			datalen = 0; 
		String		tmpdata = null;
		long 		fetchedNum = 0; /* fetched rowcount */	
		boolean      blob = false;
		ResultSet			retsQuery = null;
		Writer hout = null;
		Writer bout = null;
		
		
		
		if(!connectionSuccess) 
		{
			out.println("0");
			return 0;
		}
		
		try
		{
			// Oracle ranges are applied in SQL by wrapping the query with rownum, so the rewritten
			// text also becomes the cache key.
			if(isOracleDriver)
			{
				query = makeSubfetchQuery(query, startRownum, endRownum);
				if(query == null)
				{
					return 0;
				}
			}
			
			try
			{
				OutputStream caout = response.getOutputStream();

				CacheAgent ca = new CacheAgent(dbName, query, caout);	
				// For Oracle the cached entry already holds only the requested rows and is sent
				// whole; other drivers replay just the range, with an end bound of endRownum + 1.
				if(queryinfo)	ca.sendHeader();
				if(ca.getIndexInfo().getVersion() == 1){
					//send body
					ca.open();
					if(isOracleDriver){
						ca.sendAll();
					}else{
						ca.send(startRownum,endRownum + 1);
					}
				}
				ca.close();
			}
			catch(Exception e)
			{
				// Cache miss: the query runs in full and the sink records it under the same key
				// used above.
				pstmt = rdconn.prepareStatement(query);
				retsQuery = pstmt.executeQuery();
				
				
				//출력스트림.
				StringBuffer rolinfo = new StringBuffer();
				CacheSink sink = new CacheSink(dbName, query, timeout, out);
				hout = sink.getHeaderWriter();
				
				// For Oracle the first column is the added row counter, so the header skips it and
				// reports one column fewer.
				if(queryinfo) {
					if(isOracleDriver)
						blob = printFetchColumnInfo(retsQuery, true, rolinfo);
					else
						blob = printFetchColumnInfo(retsQuery, false, rolinfo);
					
					hout.write(rolinfo.toString());
				}
				
				if(!blob)
				{	
					out.println(SUCCESS);

					bout = sink.getBodyWriter(1);

					ResultSetMetaData retmt = retsQuery.getMetaData();

					/* 현재 테이블에 대한 전체 필드의 수를 알아낸다.. */
					int colCount = retmt.getColumnCount();

					String writedata = "";
					int pcount = endRownum-startRownum+1;

					//oracle: 첫 번째 컬럼은 rownum이므로 건너뛴다.
					if(isOracleDriver)
					{
						// Every Oracle row is written because the SQL already limited them; field
						// output starts at column 2 to drop the row counter.
						while(retsQuery.next())
						{
								fetchedNum++;
							for(int i=2;i<=colCount;i++)
							{
								tmpdata = retsQuery.getString(i);
								if(tmpdata == null)
								{
									writedata = writedata + "";
								}
								else
								{
									tmpdata = tmpdata.trim();
									tmpdata = getWriteData(tmpdata);
									writedata = writedata + tmpdata;
								}
								writedata = writedata + '|';
							}
							bout.write(writedata);
							writedata = "";
						}
					}else{
						while(retsQuery.next())
						{
								fetchedNum++;
							for(int i=1;i<=colCount;i++)
							{
								tmpdata = retsQuery.getString(i);
								if(tmpdata == null)
								{
									writedata = writedata + "";
								}
								else
								{
									tmpdata = tmpdata.trim();
									tmpdata = getWriteData(tmpdata);
									writedata = writedata + tmpdata;
								}
								writedata = writedata+ '|';
							}
							// Other drivers write every row so the cache holds the full result;
							// only rows whose 1-based position lies in the range are flagged true,
							// e.g. range 3..5 flags rows 3, 4 and 5.
							if(fetchedNum >= startRownum && fetchedNum <= endRownum){
								((BodyWriter) bout).write(writedata,true);
							}else{
								((BodyWriter) bout).write(writedata,false);
							}
							writedata = "";
						}
					}
				}
			}
			finally
			{
				if(hout != null) {
					hout.flush();
					hout.close();
				}
				if(bout != null) {
					bout.flush();
					bout.close();
				}
				// Returning from finally discards any pending exception, so errors after the query
				// started leave the method with the count read so far.
				return fetchedNum;
			}
		}
		finally
		{
			if(retsQuery !=null)
			{
				try{ retsQuery.close(); }catch(Exception d){}
			}
			if(pstmt!=null)
			{
				try{ pstmt.close();  }catch(Exception d){}
			}
			return fetchedNum;
		}
	}


	
	/**
	* <P><PRE>
	* BLOB이나 CLOB 필드의 데이터를 가져오는 작업을 한다. <BR>
	* 캐시에 데이터가 있으면 캐시에서 전송하고, 없으면 DB에서 조회하여 캐시에 기록한다.
	* </PRE></P>
	*/
	void blobFetch(String blobQuery, HttpServletResponse response) throws IOException
	{
		response.setContentType("application/octet-stream");
		response.setHeader("Content-Transfer-Encoding","binary");
		ServletOutputStream out = response.getOutputStream();
		Statement stmt = null;
		ResultSet		retsblob = null;
		BodyOutputStream bout = null;
		int i = 0;
		if(!connectionSuccess)
		{
			out.println("0");
			out.close();
			return;
		}
		try
		{
			try
			{
				try
				{
					// Any cached content is sent as is; an exception here starts the database path
					// that fills the cache.
					CacheAgent ca = new CacheAgent(dbName, query, out);
					ca.open();
					ca.sendAll();
					ca.close();
				}
				catch (Exception e)
				{
					dbinfo = rdconn.getMetaData();

					stmt = rdconn.createStatement();
					retsblob = stmt.executeQuery(blobQuery);
					out.println(SUCCESS);

					ResultSetMetaData retmt = retsblob.getMetaData();
					// Only the first column of the first row is read, and its JDBC type picks how
					// the bytes are pulled.
					int colType = retmt.getColumnType(1);
					String strcolType = RDDBAgent.getRDColumnType(colType);					
					int tmpcolType = Integer.parseInt(strcolType);	

					CacheSink sink = new CacheSink(dbName, query, timeout, out);
					bout = sink.getBodyOutputStream("application/octet-stream");
					
					if(tmpcolType == S_LONGVARBINARY)
					{
						if(retsblob.next())
						{
							if(isOracleDriver){
								// Oracle binary values are streamed in 10240-byte chunks; other
								// drivers load the whole value with getBytes.
								byte b[] = new byte[10240];
								BufferedInputStream reader = new BufferedInputStream(retsblob.getBinaryStream(1));
								while((i = reader.read(b)) != -1){
									bout.write(b, 0, i);
								}
								reader.close();
								reader = null;
							}
							else{
								byte[] fileBytes = retsblob.getBytes(1);
								bout.write(fileBytes);
							}
						}
					}
					else if(tmpcolType == S_LONGVARCHAR)
					{
						if(retsblob.next())
						{
							if(isOdbcDriver){
								byte[] fileBytes = retsblob.getBytes(1);
								bout.write(fileBytes);
							}
							else{
								// Character data is read in 4096-char blocks and turned into bytes
								// with the platform default charset.
								Reader r = retsblob.getCharacterStream(1);
								if(r != null)
								{
									BufferedReader reader = new BufferedReader(retsblob.getCharacterStream(1));
									int rsize = -1;
									char [] buff = new char[4096];

									while((rsize = reader.read(buff)) != -1){
										String data = String.copyValueOf(buff,0,rsize);
										bout.write(data.getBytes());
										data = null;
									}
									reader.close();
									reader = null;
								}
							}
						}
					}
					else if((tmpcolType == S_VARBINARY)||(tmpcolType == S_BINARY))
					{
						// Plain binary columns are read in one piece; other column types write
						// nothing after the SUCCESS line.
						if(retsblob.next())
						{
							byte[] fileBytes = retsblob.getBytes(1);
							bout.write(fileBytes);
						}
					}
				}
				finally{
					if(bout != null) {
						bout.flush();
						bout.close();
					}
				}
			}
			catch(Exception se)
			{
				out.println("0|" + se.getMessage());
			}
		}
		finally
		{
			// The response stream is closed on every path, including the early error output of the
			// cache layer.
			out.close();
			try
			{
				if(retsblob!=null)
				{
					retsblob.close();
				}
				if(stmt!=null)
				{
					stmt.close();
				}
			} catch(Exception ee){}
		}
	}


	/*************************************************************************************************
	* '`'를 이스케이프 문자로 사용하여 데이터 안의 '`'와 '|'를 이스케이프한다.
	*************************************************************************************************/
	private String getWriteData(String compData) throws Exception
	{
		String 		retstr = null;
		// Backticks are doubled before pipes are escaped, so the escape characters added next are
		// not doubled: "a`b|c" becomes "a``b|c" and then "a``b`|c".
		compData = RDUtil.replace(compData,"`","``");

		int index;
		// Strings without a pipe return after only the backtick step.
		if((index = compData.indexOf ("|")) == -1) {
			retstr = compData;
			return retstr;
		}
		compData = RDUtil.replace(compData, "|", "`|");
		retstr = compData;

		return retstr;
	}


	/***********************************************************************************************
	* 변환하고자 하는  SQL쿼리전문을 파싱하여서 rownum을 이용한 서브 쿼리형태의 오라클 SQL문으로 변환한다.
	***********************************************************************************************/
	String makeSubfetchQuery(String query, int srownum, int erownum)
	{
		StringBuffer subfetchQuery = new StringBuffer();
		String paramquery = query;
		paramquery = paramquery.toLowerCase();
		boolean findgroupby = true;
		int startinx;
		int nextinx;
		int i;
		for(startinx = paramquery.indexOf("group"); startinx != -1; startinx = paramquery.indexOf("group", startinx + 5))
		{
			nextinx = paramquery.indexOf("by",startinx + 5);
			if(nextinx == -1)
				continue;
			for(i=startinx+5;i<nextinx && paramquery.indexOf(' ', i) != -1;i++)
			{
			}
			if(i == nextinx)
			{
				findgroupby = true;
				break;
			}
		}

		// The group-by path wraps the whole query in two subqueries so rownum is assigned after
		// the inner query is evaluated.
		if(findgroupby)
			return makeSubfetchGroupbyQuery(query, srownum, erownum);

		startinx = paramquery.indexOf("select");
		if(startinx == -1)
			return null;
		
		// Example with "select a from t", rows 1 to 10: "select rdsubfetch_tbl.* from (select
		// rownum as rdrow_count, a from t) rdsubfetch_tbl where rdrow_count between 1 and 10".
		subfetchQuery.append("select rdsubfetch_tbl.* from");
		subfetchQuery.append(" (");
			subfetchQuery.append("select rownum as rdrow_count,");
				// The offset comes from the lower-cased copy but the text is cut from the
				// original, keeping its case.
				subfetchQuery.append(query.substring(startinx + 6));
		subfetchQuery.append(") rdsubfetch_tbl where rdrow_count between ");
		subfetchQuery.append(srownum + " and " + erownum);
		
		return subfetchQuery.toString();
	}
	

	/**
	 * Produces "select rowtbl_m.* from (select rownum as rowcount, rowtbl_s.* from (Q) rowtbl_s )
	 * rowtbl_m where rowtbl_m.rowcount between s and e", with both bounds inclusive.
	 */
	private String makeSubfetchGroupbyQuery(String query, int srownum, int erownum)
	{
		StringBuffer groupbyQuery = new StringBuffer();
		String def_rowNum_s = "select rowtbl_m.* from (select rownum as rowcount, rowtbl_s.* from (";
		String def_rowNum_e = ") rowtbl_s ) rowtbl_m where rowtbl_m.rowcount between " + srownum +" and " + erownum;

		groupbyQuery.append(def_rowNum_s);
		groupbyQuery.append(query);
		groupbyQuery.append(def_rowNum_e);

		return groupbyQuery.toString();
	}

	/**
	 * Appends a header of a SUCCESS line, a column count line, then one "name|type|length" line
	 * per column, and returns true when any column is a long or binary type.
	 */
	private boolean printFetchColumnInfo(ResultSet rsFetch, boolean subfetch, StringBuffer retColinfo) throws Exception
	{
		boolean blob = false;
		int coltype = 0;
		int collength = 0;

		if(rsFetch == null) return blob;
			
		ResultSetMetaData retmt = rsFetch.getMetaData();

		retColinfo.append(SUCCESS + "\n");

		int colCount = retmt.getColumnCount();
		int i = 1;

		// With subfetch the first column is the Oracle row counter, so it is left out of both the
		// count and the column lines.
		if(subfetch)
		{
			i = 2;
			retColinfo.append(String.valueOf(colCount-1) + "\n");
		}
		else
		{
			retColinfo.append(String.valueOf(colCount) + "\n");
		}

		for(; i<=colCount ; i++)
		{
			retColinfo.append(RDUtil.toHangleEncode(retmt.getColumnName(i)));
			retColinfo.append('|');
			coltype = Integer.parseInt(RDDBAgent.getRDColumnType(retmt.getColumnType(i)));
			if(coltype == S_LONGVARCHAR || coltype == S_BINARY || coltype == S_VARBINARY || coltype == S_LONGVARBINARY)
				blob = true;
			retColinfo.append(coltype);
			retColinfo.append('|');
			collength = retmt.getColumnDisplaySize(i);
			// Date and time lengths are widened by 20, e.g. a display size of 7 is reported as 27.
			if(coltype == S_DATE || coltype == S_TIME || coltype == S_TIMESTAMP)
				collength = collength + 20;
			retColinfo.append(collength);
			collength = 0;
			coltype = 0;
			retColinfo.append("\n");
		}
		
		return blob;
	}
	/**
	 * Same header as the buffer variant but written straight to the given writer; selectQueryInfo
	 * passes its JspWriter here.
	 */
	private boolean printFetchColumnInfo(ResultSet rsFetch, Writer out, boolean subfetch) throws Exception
	{

		StringBuffer retColinfo = new StringBuffer();
		boolean blob = false;
		int coltype = 0;
		int collength = 0;

		if(rsFetch == null) return blob;
			
		ResultSetMetaData retmt = rsFetch.getMetaData();
		
		out.write(SUCCESS + "\n");

		int colCount = retmt.getColumnCount();
		int i = 1;

		if(subfetch)
		{
			i = 2;
			out.write(String.valueOf(colCount-1) + "\n");
		}
		else
		{
			out.write(String.valueOf(colCount) + "\n");
		}

		for(; i<=colCount ; i++)
		{
			retColinfo.append(RDUtil.toHangleEncode(retmt.getColumnName(i)));
			retColinfo.append('|');
			coltype = Integer.parseInt(RDDBAgent.getRDColumnType(retmt.getColumnType(i)));
			if(coltype == S_LONGVARCHAR || coltype == S_BINARY || coltype == S_VARBINARY || coltype == S_LONGVARBINARY)
				blob = true;
			retColinfo.append(coltype);
			retColinfo.append('|');
			collength = retmt.getColumnDisplaySize(i);
			if(coltype == S_DATE || coltype == S_TIME || coltype == S_TIMESTAMP)
				collength = collength + 20;
			retColinfo.append(collength);
			collength = 0;
			coltype = 0;
			out.write(retColinfo.toString() + "\n");
			// The buffer is cleared so each column line holds only its own fields.
			retColinfo.delete(0, retColinfo.length());
		}
		
		return blob;
	}

	/********************************************************************************
	* TEST
	********************************************************************************/
	public static void main(String[] args) throws IOException
	{
		JspWriter out = null;
		ServletOutputStream bout = null;
		String dbName3 = "myoracle";
		String tableName3 = "EMP";
		String Col3 = "JOB1";
		String query3 = "select b.* from emp b";
	 	// The test only resolves a connection for the named database through the shared connection
	 	// manager and disconnects, without running any query.
	 	RDDBConManager rdConmanager = RDDBConManager.getInstance( );
		RDDBAgent rdagent = new RDDBAgent(rdConmanager);
		rdagent.getInstance(dbName3);
		rdagent.disconnect();
	}
	
	
	public final String PWKEY = "PWKEY_PLACEHOLDER";
	
} //end of class
