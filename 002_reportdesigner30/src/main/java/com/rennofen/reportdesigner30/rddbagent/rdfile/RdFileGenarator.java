/*
 * Builds a report data file and a rewritten report metadata file from an existing metadata file,
 * which RdmrdFile parses. Report parameters are first taken from a parameter string, fetched from
 * a URL when URLData judges it downloadable, and are substituted for "$n" markers in every
 * generated query. _GenDataFile drives the whole run: it connects through RdmrdDBAgent, runs the
 * main query and prepares the sub and field queries with "?" placeholders. For each main row it
 * writes the columns, binds that row's values into the dependent queries and writes their rows,
 * then saves the metadata with the collected column info. closeFile must follow to release
 * helpers, the connection, the output stream and the log.
 */
package com.rennofen.reportdesigner30.rddbagent.rdfile;

import com.rennofen.reportdesigner30.rddbagent.jdbc.ColInfo;
import com.rennofen.reportdesigner30.rddbagent.jdbc.RDJDBCHelper;
import com.rennofen.reportdesigner30.rddbagent.jdbc.RdmrdDBAgent;
import com.rennofen.reportdesigner30.rddbagent.util.RDUtil;
import com.rennofen.reportdesigner30.rddbagent.util.URLData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.sql.Clob;
import java.util.Enumeration;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.sql.CLOB;

/**
 * @프로그램설명: 데이터 파일을 작성하기 위한 클래스 (데이터 작성시 사용하는 구분자는 ^@^)
 */
public class RdFileGenarator {
	/**
	 * Static, so a change here affects every instance in the process.
	 */
	public static String PARAMSEPARATOR = "^@^"; //main query - sub query 사이에 들어가는 구분자
	/**
	 * Written after every column value, including the last one of a row. It is static and shared,
	 * so setFileSeparator changes the output of all instances.
	 */
	public static String FILESEPARATOR = "^@^"; // 데이터 파일 작성시 필드구분자
	/**
	 * Token that starts the list of report parameters in the parameter string; tokens after it
	 * become rpParamlist entries until a token containing "/" appears.
	 */
	public static final String RPPARAM = "/rp"; //리포트 파라미터
	public static final String PARAMTOKEN = "/r"; //리포트 파라미터
	/**
	 * Created in _GenDataFile from the metadata's data source name; every helper comes from it, so
	 * no query method works before _GenDataFile has set it.
	 */
	RdmrdDBAgent agent;
	private RdmrdFile mrdFile; // 원본 메타파일 읽기
	/**
	 * One entry per sub query, in the metadata's order, holding the "?" statement, the referenced
	 * main field names and, after the first main row, the result column info.
	 */
	private PreparedQuery[] preSubQuery; // prepared  subquery(parameter)
	/**
	 * Same layout as preSubQuery; queryName also carries the field query's name, which becomes the
	 * name of its single output column.
	 */
	private PreparedQuery[] preFieldQuery; // prepared field(parameter)
	/**
	 * ColInfo list of the main query's columns, in select order; later extended with each field
	 * query's first column before the metadata is saved.
	 */
	Vector maincolinfo; // 메인 칼럼정보 데이터타입 포함
	/**
	 * True only while the first main row is processed; sub and field queries read their column
	 * info from the driver only then and reuse the stored copy afterwards.
	 */
	boolean first = true; //첫 행 처리 여부 (칼럼정보 수집, 이미지삽입시)
	
	/**
	 * Kept open after _ExecuteMainQuery so _GenDataFile can iterate its rows; closed in closeFile.
	 */
	private RDJDBCHelper mainhelper = null; //메인쿼리 헬퍼
	/**
	 * Parallel to preSubQuery, index for index; each helper holds one prepared statement that is
	 * re-bound and re-executed for every main row.
	 */
	private RDJDBCHelper[] subQueryhelper = null; //서브쿼리 헬퍼
	private RDJDBCHelper[] fieldQueryhelper = null; //FieldQuery 헬퍼
	
	/**
	 * Array lengths for preSubQuery and subQueryhelper; stays 0 when the metadata uses no sub
	 * query, so closeFile then skips that loop.
	 */
	int subQueryNum = 0;
	int fieldQueryNum = 0;
	/**
	 * Receives the data file output; opened in _GenDataFile and closed only by closeFile.
	 */
	private PrintStream fout = null; //데이터파일
	private String srcFile = null; //원본 메타파일
	private String outpath; //데이터파일 생성 경로
	private String urlpath; //데이터파일 다운로드 Url 
	private String logfile = null; //로그를 남기기 위한 파일
	/**
	 * Source of numeric names for the image files written from binary columns.
	 */
	private Random r; //이미지 데이터 작성시 붙이는 이름
	private String paramJsp = null; //리포트 파라미터 정보(jsp와 같은 파라미터로 실행)
	/**
	 * Values substituted for "$1", "$2" and so on, where the entry at index i replaces "$"
	 * followed by i+1.
	 */
	private Vector rpParamlist; //리포트 파라미터 정보 벡터
	/**
	 * Every whitespace-separated token of the parameter string, report parameters or not.
	 */
	private Vector paramList;   //url에 던져진 파라미터 정보 전부
	RdLogFile log;

	/**
	 * When true, query text passes through RDUtil.toHangleDecode before execution and every value
	 * written passes through RDUtil.toHangleEncode.
	 */
	private boolean encoding;
	
	/**
	 * 생성자 함수 (파라미터 됫던 jsp파일로부터 리포트 파라미터를 추출한다)  
	 */
	public RdFileGenarator(String srcFile, String outPath,String urlPath,String logfile,String paramJsp,boolean encoding) {
		// Fields are set before executeJspParam runs, but log is only created at the end, so that
		// call's log lines are skipped.
		this.encoding = encoding;
		this.outpath = outPath;
		this.urlpath = urlPath;
		this.logfile = logfile;
		rpParamlist = new Vector();
		rpParamlist.setSize(0);
		paramList = new Vector();
		// A null parameter string leaves rpParamlist empty, so _hrcMakeSelectQuery returns queries
		// without any "$n" substitution.
		if(paramJsp!=null){
			this.paramJsp = paramJsp;
			this.executeJspParam();
		}
		agent = null;
		mrdFile = null;
		preSubQuery = null;
		preFieldQuery = null;
		maincolinfo = null;
		this.srcFile = srcFile;
		// Only wraps the path; the file is parsed later by _Execute in _GenDataFile.
		this.mrdFile = new RdmrdFile(srcFile);
		r = new Random();
		log = new RdLogFile(logfile);
	}
	
	public static String getFileSeparator() {
		return FILESEPARATOR;
	}
	/**
	 * Changes the separator for all instances, including generators already writing.
	 */
	public static void setFileSeparator(String separator) {
		FILESEPARATOR = separator;
	}
	
	/**
	 * Returns paramList, which holds every token, not the narrower rpParamlist.
	 */
	public Vector getRpParamVector(){
		return paramList;
	}
	
	/**
	 * 리포트 파라미터를 받은 jsp파일로부터 추출한다.
	 */
	public void executeJspParam(){
		// Splits the parameter text on whitespace; tokens after a "/rp" token are report
		// parameters, and a bracketed group becomes one parameter. For example, "/rp [hello world]
		// 10 /rv x" yields "hello world" and "10".
		String paramString = null;
		URLData mrdData = new URLData();
		// A download failure only prints the trace and leaves paramString null, so no parameters
		// are collected.
		if(mrdData.isDownloadfile(paramJsp)){
			try {
				paramString = mrdData.get(paramJsp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			paramString = paramJsp;
		}
		
		if(log!=null){
			log.log("Parameters: "+paramString);
		}
		if(paramString!=null){
			StringTokenizer st;
			String tok;
			// Set by a token containing "/rp" and cleared by the next token containing "/", so
			// only tokens between the two are collected.
			boolean findrp = false;
			st = new StringTokenizer(paramString);
			String tok1;
			// Count of open brackets; while above zero, tokens are joined in fairtok instead of
			// being added one by one.
			int level = 0;
			String fairtok = "";
			while(st.hasMoreTokens()){
				tok = st.nextToken();
				tok1 = tok;
				// A token with "/" ends the run even when it is a value, so a parameter value
				// cannot contain a slash.
				if(findrp&&tok1.indexOf("/")==-1) {
					// "[abc]" in one token has both brackets blanked and is added as "abc" after
					// the trim.
					if(tok1.indexOf('[')!=-1&&tok1.indexOf(']')!=-1){
						tok1 = tok1.replace('[',' ');
						tok1 = tok1.replace(']',' ');
					}else if(tok1.indexOf('[')!=-1&&tok1.indexOf(']')==-1){
						fairtok = tok1.replace('[',' ');
						level++;
					}else if(tok1.indexOf('[')==-1&&tok1.indexOf(']')!=-1){
						fairtok = fairtok+" "+tok1.replace(']',' ');
						level--;
						tok1 = fairtok;
						fairtok = "";
					}else if(level!=0){
						fairtok = fairtok+" "+tok1;
					}			
					if(tok1 !=null) tok1 = tok1.trim();
					if(level==0) rpParamlist.add(tok1);
				}else{
					findrp = false;
				}
				// Checked after the collection step, so the "/rp" token itself is never taken as a
				// value.
				if(tok.indexOf(this.RPPARAM)!=-1){
					findrp = true;
				}
				// Every token is kept, whatever branch it took.
				paramList.add(tok);
			}
			if(log!=null){
				log.log("Parameter Num: "+rpParamlist.size());
			}
			for(int i=0;i<rpParamlist.size();i++){
				if(log!=null){
					log.log((String)rpParamlist.get(i)); 
				}
			}
		}
	}
	
	/**
	 * @리턴 : RDJDBCHelper
	 * @프로그램설명 : 메인쿼리(refMainField는 없음) 실행하기
	 */
	public RDJDBCHelper _ExecuteMainQuery(Select_Object mainQuery) throws Exception{
		String tmpMainQuery = null;
		RDJDBCHelper myhelper;
		
		// The helper is returned open to the caller, which reads rows from it and must close it.
		myhelper = agent.createHelper(2);
		if(myhelper==null){ return null; }
		// Builds the SQL from the select object with report parameters already replaced.
		tmpMainQuery = _hrcMakeSelectQuery(mainQuery,(byte)1); 
		
		if(log!=null){
			log.log(srcFile+"MainQuery :"+tmpMainQuery);
		}
		try {
			// Returns null for an empty query text; a null text would fail at select or decode.
			if( (tmpMainQuery != null) && (tmpMainQuery != null && tmpMainQuery.length() == 0) )
			{
				return null;
			}
			else
			{
				if(encoding){
					myhelper.select(RDUtil.toHangleDecode(tmpMainQuery));
				}else{
					myhelper.select(tmpMainQuery);
				}	
			}
			myhelper.execute();
			// Saved before any rows are read, because _GenDataFile decides on this list whether to
			// walk main rows at all.
			this.maincolinfo = myhelper.getSelectColumninfo();
		}catch(Exception e){
			e.printStackTrace();
			agent.log(e,e.getMessage());
			if(myhelper !=null) {
				try {myhelper.close();} catch(Exception ee) {}
			}
			throw e;
		}
		return myhelper;	
	}
	

	public void _ExecuteSubQuery(Select_Object subQuery) {
		Vector subcolinfo = null;
		String tmpSubQuery = null;
		RDJDBCHelper myhelper;

		// Runs the sub query once without row parameters and always closes the helper in finally;
		// no result is kept.
		myhelper = agent.createHelper(2);
		if(myhelper==null){ return; }
		try {
			tmpSubQuery = _hrcMakeSelectQuery(subQuery,(byte)2);

			// An empty generated query closes the helper and returns without executing.
			if(tmpSubQuery.length() == 0) {
				myhelper.close();
				return;
			}
			else{
				if(encoding){
					myhelper.select(RDUtil.toHangleDecode(tmpSubQuery));
				}else{
					myhelper.select(tmpSubQuery);
				}		
			}
			myhelper.execute();
			subcolinfo = myhelper.getSelectColumninfo();
		} catch (Exception e) {
			agent.log(e,e.getMessage());
		}	finally {
			if(myhelper !=null) {
				try {myhelper.close();} catch(Exception ee) {}
			}
			System.out.println("sub-END");
		}
	}
	
	public void _ExecuteFieldQuery(FieldQuery fieldQuery){
		Vector fieldcolinfo = null;
		String tmpFieldQuery = null;
		RDJDBCHelper myhelper;
		// Runs the raw field query text once without binding parameters; the helper is closed in
		// finally whether or not it succeeds.
		myhelper = agent.createHelper(2);
		if(myhelper==null){ return; }
		try {
			// An empty text skips select but execute still runs on the helper.
			if(fieldQuery.pQuery.length() != 0) {
				if(encoding){
					myhelper.select(RDUtil.toHangleDecode(fieldQuery.pQuery));
				}else{
					myhelper.select(fieldQuery.pQuery);
				}
			}
			System.out.println(fieldQuery.pQuery);
			myhelper.execute();		
			fieldcolinfo = myhelper.getSelectColumninfo();
		} catch (Exception e) {
			agent.log(e,e.getMessage());
			return;
		}	finally {
			if(myhelper !=null) {
				try {myhelper.close();} catch(Exception ee) {}
			}
			System.out.println("field-END");
		}
	} 

	/**
	 * Turns a query with ":(name)" markers into a JDBC statement. Report parameters ":($n)" are
	 * inlined, and main-field markers become "?" with their field names recorded in order. For
	 * example, "WHERE ID = ':(EMP.ID)'" gives "WHERE ID = ?" with refMainField ["ID"].
	 */
	public PreparedQuery _genPreparedQuery(String originQuery){
		Character squote = new Character('\'');
		Character leftquote = null;
		Character rightquote = null;
		int findParams = -1;
		int findParame = -1;
		int rpParamInx = -1;
		PreparedQuery ret = new PreparedQuery();
		ret.refMainField = new Vector();
		
		String paramFieldname;
		StringBuffer tmpQuery = null;
		// Scanning restarts at the same offset after each replacement, since the marker there has
		// been removed and the next one has shifted left.
		findParams = originQuery.indexOf(":(");
		while(findParams!=-1){
			// A ":(" with no later ")" is left unchanged, and the scan continues past it.
			findParame = originQuery.indexOf(")",findParams);
			if(findParame !=-1){
				paramFieldname = originQuery.substring(findParams+2,findParame);
				// Only the part after the last dot is recorded, so "EMP.ID" binds by the column
				// name "ID".
				int paramFieldnameInx = paramFieldname.lastIndexOf('.');
				rpParamInx = paramFieldname.indexOf("$");
				// ":($2)" becomes "$2", then the whole query passes through replaceRpParam, so the
				// report value is written into the SQL text rather than bound.
				if(rpParamInx != -1){ //layoutQuery의 parameter를 리포트 parameter로 변경 
					tmpQuery = new StringBuffer(originQuery);
					originQuery = tmpQuery.replace(findParams,findParame+1,paramFieldname).toString();
					originQuery = replaceRpParam(originQuery);
				}else{ //Mainfield의 Param을 '?'로 변경
					if(paramFieldnameInx ==-1){
						ret.refMainField.addElement(paramFieldname);
					}else{
						ret.refMainField.addElement(paramFieldname.substring(paramFieldnameInx+1));
					}
					// The appended space guarantees a character exists after ")" when the marker
					// ends the query, so the quote check cannot run past the end.
					tmpQuery = new StringBuffer(originQuery);
					tmpQuery.append(" ");
					leftquote = new Character(tmpQuery.charAt(findParams-1));
					rightquote = new Character(tmpQuery.charAt(findParame+1));  
					// Quoted markers also lose their quotes, since the bound value supplies its
					// own type; ":(X)" becomes "?" and so does "':(X)'".
					if(squote.compareTo(leftquote)==0 && squote.compareTo(rightquote)==0){
						originQuery = tmpQuery.replace(findParams-1,findParame+2,"?").toString();
					}else{
						originQuery = tmpQuery.replace(findParams,findParame+1,"?").toString();
					}
				}
				tmpQuery = null;
			}
			findParams = originQuery.indexOf(":(",findParams);
		}
		// refMainField order matches the "?" order, which _fetchSubQuery and _fetchFieldQuery rely
		// on when binding positions from 1.
		ret.statement = originQuery;
		return ret;
	}

	/**
	 * Writes the data file outFilename and the metadata outmrdFilename under outpath. It returns
	 * false when the metadata fails to parse, the data source name is missing, the connection
	 * fails or the save fails. The data file is created before these checks, so it can be left
	 * empty on a false result.
	 */
	public boolean _GenDataFile(String outmrdFilename,String outFilename) throws Exception {
		int i=0;
		int maincolCount = 0;

		String tmpSubQuery = null;
		String tmpFieldQuery = null;
		String mainCol = null;
		
		// Creates outpath if needed; image files from binary columns are also written here.
		RDUtil.checkingMakeDirectory(outpath);
		File f = new File(outpath+"/"+outFilename);
		if(f.exists()==false){
			try {
				f.createNewFile();
			} catch (Throwable t) {
				t.printStackTrace();
			} 
		}
		// Truncates any existing file; fout stays open even on an early return, and closeFile
		// releases it.
		FileOutputStream fo = new FileOutputStream(f);
		fout = new PrintStream(fo);
				
		if(mrdFile == null || mrdFile._Execute()==false) {
			return false;
		}

		mrdFile.getserviceType();
		if(mrdFile.getdbName() !=null) {
			// Each run opens its own connection, named by the metadata's data source.
			agent = new RdmrdDBAgent(mrdFile.getdbName(),logfile);
			if(agent.isConnection() == false) {
				if(log!=null){
					log.log(srcFile+" "+mrdFile.getdbName()+" Connection faild");
				}
				return false;
			}
		} else {
			if(log!=null){
				log.log(srcFile+" Datasource Name is null");
			}
			return false;
		}

		Select_Object mainQuery = null;
		// The main helper is kept open for the row loop below; maincolinfo is set as a side
		// effect.
		mainQuery = mrdFile.getMainQuery();
		//make메인쿼리 prepared하기.helper(cached statement)생성 및 리턴.
		mainhelper = this._ExecuteMainQuery(mainQuery);
		

		// Each sub query is prepared once here and later re-executed per main row with new
		// bindings.
		if(mrdFile.getusesubQuery()){//메타에 서브쿼리가 쓰였는지
			subQueryNum = mrdFile.getsubQueryNum();
			if(log!=null){
				log.log(srcFile+" SubQuery Num: "+subQueryNum);
			}
			Select_Object[] subQuery = mrdFile.getSubQuery();
         preSubQuery = new PreparedQuery[subQueryNum];
         subQueryhelper = new RDJDBCHelper[subQueryNum];
			for(i=0;i<subQueryNum;i++){
	    		//프리페어드 스테이트먼트 문장만들기
	    		//Select Object를 Query String으로 Query Object를 Query String으로...
	    		tmpSubQuery = this._hrcMakeSelectQuery(subQuery[i],(byte)2);
	    		
	    		if(log!=null){
	    			log.log(tmpSubQuery);
	    		}
	    		//파라미터를 '?'로 바꾸고 참조 필드명을 List에 보관한다.
	    		preSubQuery[i] = this._genPreparedQuery(tmpSubQuery);
	    		//cached 된 statement를 얻기
	    		subQueryhelper[i] = agent.createHelper(2);
					// An empty statement leaves the helper without a query string, so
					// _fetchSubQuery skips that index.
					if(preSubQuery[i].statement.equals("")==false){
						try{
							if(encoding){
								subQueryhelper[i].select(RDUtil.toHangleDecode(preSubQuery[i].statement));
							}else{
								subQueryhelper[i].select(preSubQuery[i].statement);
							}
						}catch(Exception e){
							e.printStackTrace(); 
							log.log(e ,this.getClass().getName()+":"+e.getMessage());
						}
					tmpSubQuery = null;
					}
				}
			}
		// Field queries are counted even when there are no sub queries.
		fieldQueryNum = mrdFile.getfieldQueryNum();
		if(log!=null){
			log.log(srcFile+" FieldQuery Num: "+fieldQueryNum);
		}
		if(fieldQueryNum > 0){
			preFieldQuery = new PreparedQuery[fieldQueryNum];
			fieldQueryhelper = new RDJDBCHelper[fieldQueryNum];
			FieldQuery[] fieldQuery = mrdFile.getFieldQuery();

			for(i=0;i<fieldQueryNum;i++){
	    		//프리페어드 스테이트먼트 문장만들기
	    		preFieldQuery[i] = this._genPreparedQuery(fieldQuery[i].pQuery);
	    		// Keeps the field query's name so its first result column can be renamed to it on
	    		// the first row.
	    		preFieldQuery[i].queryName = fieldQuery[i].pName;
	    		fieldQueryhelper[i] = agent.createHelper(2);
	    		// An empty statement is never selected, so _fetchFieldQuery skips that helper.
	    		if(preFieldQuery[i].statement.equals("")==false){
	    			if(encoding){
	    				fieldQueryhelper[i].select(RDUtil.toHangleDecode(preFieldQuery[i].statement));
	    			}else{
	    				fieldQueryhelper[i].select(preFieldQuery[i].statement);
	    			}
	    		}
			}
		}
		
		//데이터 파일 작성
		Object colObject = null;
		String tmpmainColname = null;
		String colType = null;
		
			// Reset so that the first main row again captures sub and field query column info.
			first =true; 
			Reader instream = null;
			InputStream out = null;
			// Main rows are walked only when the main query produced column info; otherwise the
			// dependent queries run once with no row values.
			if(maincolinfo != null){
				maincolCount = maincolinfo.size();
				
				// Holds the current row's values in column order so _GetFieldValueOrigin can match
				// an index in maincolinfo to the value at the same index.
				Vector mainhelerdata = new Vector(maincolCount);
				while(mainhelper.next()){
					for(i=1;i<=maincolCount;i++){
						// Binary types are read as streams so _maindataDump can copy them to image
						// files; other types come through getObject.
						colType = ((ColInfo)maincolinfo.get(i-1)).rdTypeToString; 
						if(colType.equals("BINARY")||colType.equals("VARBINARY")||colType.equals("LONGVARBINARY")){
							colObject = mainhelper.getBinaryStream(i);
						}else{
							colObject = mainhelper.getObject(i);
						}
						mainhelerdata.add(colObject);
						// A null value writes nothing, but the separator still follows, so column
						// positions stay fixed.
						if(colObject != null){
							try {
								this._maindataDump(fout,instream,out,colObject,colType);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						fout.print(FILESEPARATOR);
						colObject=null;
					}
					//FieldQuery/SubQuery의 파라미터로 쓰기 위해 메인 행 데이터를 보유한다.
					if(fieldQueryNum>0){
						// Field query values for this row go on the same line after the main
						// columns, and the call ends the line.
						this._fetchFieldQuery(fout,this.fieldQueryNum,this.preFieldQuery,mainhelerdata,null,null,this.fieldQueryhelper);
					}
					// Sub query rows are written on following lines, each block ending with
					// "//EOR//".
					if(subQueryNum>0){
						this._fetchSubQuery(fout,this.subQueryNum,this.preSubQuery,mainhelerdata,this.subQueryhelper,false);
					}
					// Cleared so the next row starts at index 0 again.
					mainhelerdata.removeAllElements();
					colObject = null;
					first = false;
					// With neither kind of dependent query, nothing else ends the line, so the
					// newline is written here.
					if(subQueryNum<=0&&fieldQueryNum<=0){
						fout.println();
					}
				}
			}else{
				// Without main rows, only one kind of dependent query runs, and sub queries take
				// priority; bindings then fall back to "".
				if(subQueryNum>0){
					
					this._fetchSubQuery(fout,this.subQueryNum,this.preSubQuery,null,this.subQueryhelper,false);
				}else if(fieldQueryNum>0){
					this._fetchFieldQuery(fout,this.fieldQueryNum,this.preFieldQuery,null,null,null,this.fieldQueryhelper);
				}
				first =false;
			}
			//FieldQuery 칼럼정보를 칼럼정보 뒤에 붙인다.
			if(this.maincolinfo==null&&fieldQueryNum>0) this.maincolinfo = new Vector();
			// Each sub query's column list gets the first column of every field query, since field
			// values are written on each sub row; the main list gets each such column once, by
			// contains check.
			if(subQueryNum>0){
				for(int j=0;j<this.subQueryNum;j++){
					for(i=0;i<this.fieldQueryNum;i++){
							if(this.preFieldQuery[i].statementColInfo!=null&&this.preSubQuery[j].statementColInfo!=null){
								this.preSubQuery[j].statementColInfo.addElement(this.preFieldQuery[i].statementColInfo.get(0));
								if(!this.maincolinfo.contains(this.preFieldQuery[i].statementColInfo.get(0))) this.maincolinfo.addElement(this.preFieldQuery[i].statementColInfo.get(0));
							}
					}
				}
			}else{
				// Without sub queries, field values sit on main rows, so their columns are
				// appended only to the main list.
				for(i=0;i<this.fieldQueryNum;i++){
					if(this.preFieldQuery[i].statementColInfo!=null){
						this.maincolinfo.addElement(this.preFieldQuery[i].statementColInfo.get(0));
					}
				}
			}
			for(i=0;i<subQueryNum;i++){
				if(this.preSubQuery[i].statementColInfo!=null){
					agent.printSelectColumninfo(this.preSubQuery[i].statementColInfo,System.out);
				}
			}
                        
		//메타파일 저장
		RDmrdFileToSave mrdFileToSave = new RDmrdFileToSave(this.srcFile);
		// Wraps the main column info in a PreparedQuery so the save routine receives it in the
		// same shape as the sub queries.
		PreparedQuery maincol = new PreparedQuery();
		maincol.statementColInfo = this.maincolinfo;
		boolean saved;
		try {
                        // The data file reference stored in the metadata is this download URL plus
                        // the file name.
                        String tmpurl = RDUtil.transDownloadUrl(urlpath);
			saved = mrdFileToSave._SaveToMrd(outpath+"/"+outmrdFilename,tmpurl+"/"+outFilename, maincol, preSubQuery);
		} catch (Exception e) {
			e.printStackTrace();
			log.log(e,e.getMessage());
			// r is cleared on both paths, so a later binary column on this instance has no name
			// generator.
			this.r = null;
			return false;
		}
		this.r = null;
		return saved;
	}
	
	
	/**
	 * @리턴 : void
	 * @프로그램설명 : 서브쿼리를 실행하고 결과 행을 데이터 파일에 dump한다.
	 */
	public void _fetchSubQuery(PrintStream fout,int queryNum,PreparedQuery[] QuerysInfo,Vector mainRowdata,RDJDBCHelper[] Queryshelper,boolean fieldQuery) throws Exception{
		// Runs every prepared sub query for one main row, binding each referenced field from
		// mainRowdata by name. Every sub row is written on its own line followed by its field
		// query values, and each sub query's block ends with an "//EOR//" line. The fieldQuery
		// flag is not read.
		int subcolCount = 0;
		String mainCol = null;
		Vector subselectcolInfo = null;

		//서브  하나씩 수행
		for(int i=0 ; i<queryNum;i++){
			// A helper without a query string, from an empty statement, produces no output at all,
			// not even the end marker.
			if(Queryshelper[i].getQueryString()!=null){
				// Binding positions start at 1 and follow refMainField order, matching the "?"
				// order set by _genPreparedQuery.
				if(QuerysInfo[i].refMainField.size()>0){
					int kk =1; Enumeration e = QuerysInfo[i].refMainField.elements();
					while(e.hasMoreElements()){
						mainCol = (String)e.nextElement();
						this._GetFieldValueOrigin(kk,mainRowdata, this.maincolinfo, Queryshelper[i], mainCol);
						kk++;
					}
				}
				Queryshelper[i].execute();
					// Driver column info is fetched only on the first main row; later rows reuse
					// the stored list, so all rows must share the same columns.
					if(first){
						subselectcolInfo = Queryshelper[i].getSelectColumninfo();
						QuerysInfo[i].statementColInfo = subselectcolInfo;
					}else{
						subselectcolInfo = QuerysInfo[i].statementColInfo;
					}
					if(subselectcolInfo !=null){
						subcolCount = subselectcolInfo.size();
					}else{
						subcolCount = 0;
					}

				Vector subRowdata = null;
				// The first row is handled apart from the rest so that a leading newline is
				// written only when there is data to follow.
				if(Queryshelper[i].next()){
					// Only the first sub query adds this break, after the main line; later ones
					// follow straight after the previous "//EOR//".
					if(i==0) fout.println();
					subRowdata = this._dataDump(fout,Queryshelper[i],subselectcolInfo,subcolCount);
					// Field queries may take parameters from this sub row first and from the main
					// row second.
					this._fetchFieldQuery(fout,this.fieldQueryNum,this.preFieldQuery,mainRowdata,subRowdata,QuerysInfo[i].statementColInfo,this.fieldQueryhelper);
					subRowdata = null;
					fout.println();
					while(Queryshelper[i].next()){
						subRowdata = this._dataDump(fout,Queryshelper[i],subselectcolInfo,subcolCount);
						this._fetchFieldQuery(fout,this.fieldQueryNum,this.preFieldQuery,mainRowdata,subRowdata,QuerysInfo[i].statementColInfo,this.fieldQueryhelper);
						subRowdata = null;
						fout.println();
					}
				}
				subselectcolInfo = null;
				// Written even when the sub query returned no rows, so every executed sub query
				// leaves exactly one marker.
				fout.println("//EOR//");
			}
		}
	}
	
	/**
	 * @리턴 : void
	 * @프로그램설명 : mainQuery필드를 파라미터로 사용하는 FieldQuery를 실행하고 데이터 파일에 dump한다.
	 */
	public void _fetchFieldQuery(PrintStream fout,int queryNum,PreparedQuery[] QuerysInfo,Vector mainRowdata,Vector subRowdata,Vector subRowdataColInfo,RDJDBCHelper[] Queryshelper) throws Exception{
		int fieldcolCount = 0;
		String refCol = null;
		Vector fieldcolInfo = null;
	
		//FieldQuery 하나씩 수행
		for(int i=0 ; i<queryNum;i++){
			// Skips helpers with a null or empty query string.
			if(Queryshelper[i].getQueryString()!=null&&!Queryshelper[i].getQueryString().equals("")){
				// Sub row values win when a sub row is given; the main row is used only when the
				// name is not found in the sub row's columns.
				if(QuerysInfo[i].refMainField.size()>0){
					int kk =1; Enumeration e = QuerysInfo[i].refMainField.elements();
					while(e.hasMoreElements()){
						refCol = (String)e.nextElement();
						if(subRowdata != null&&subRowdataColInfo!=null){
							boolean ref = this._GetFieldValueOrigin(kk,subRowdata, subRowdataColInfo, Queryshelper[i], refCol);
							if(!ref){
								this._GetFieldValueOrigin(kk,mainRowdata, this.maincolinfo, Queryshelper[i], refCol);
							}
						}else{
							this._GetFieldValueOrigin(kk,mainRowdata, this.maincolinfo, Queryshelper[i], refCol);
						}
						kk++;
					}
				}
				// Re-executed for each main or sub row with the current bindings.
				Queryshelper[i].execute();
						// On the first row, the first result column takes the field query's name,
						// so the saved metadata names the value after its query.
						if(first){
							ColInfo fcol=null;
							fieldcolInfo = Queryshelper[i].getSelectColumninfo();
							if(fieldcolInfo.isEmpty()==false){
							fcol = (ColInfo)fieldcolInfo.firstElement();
							fcol.colName = QuerysInfo[i].queryName;
							fieldcolInfo.set(0,fcol);
							}
							QuerysInfo[i].statementColInfo = fieldcolInfo;
						}else{
							fieldcolInfo = QuerysInfo[i].statementColInfo;
						}
						if(fieldcolInfo !=null){
							fieldcolCount = fieldcolInfo.size();
						}else{
							fieldcolCount = 0;
						}
				// Only the first result row is written; further rows are ignored.
				if(Queryshelper[i].next()){
						this._dataDump(fout,Queryshelper[i],fieldcolInfo,fieldcolCount);
				}
			}
		}
		// With no sub row, this ends the current main row line; inside a sub query the caller
		// writes the newline instead.
		if(subRowdata==null) fout.println();
		fieldcolInfo = null;
	}
	
	/**
	 * Writes one non-null main column value to fout, choosing the method by the type name.
	 * Character data is streamed from a Clob when possible, binary streams become image files
	 * referenced by URL, and anything else is written as trimmed text. The instream and in
	 * arguments are only reused as locals.
	 */
	public void _maindataDump(PrintStream fout,Reader instream,InputStream in,Object colObject,String colType) throws Exception{
		char[] buffer = new char[2048];  
		byte[] b = new byte[4096];
		int length=0;
		int nread =-1;
		boolean frist=true;
		// The first chunk is searched for a "BM" pair only up to offset 90, and the scan starts at
		// offset 1.
		int bmp_size=90;
		int bz=1;
		String tmpurl = "";
		//Character Clob Data
		if(colType.equals("VARCHAR")){
			// For drivers whose name contains "as/400", VARCHAR values are taken as plain objects
			// and never cast to Clob.
			if(agent.getDriverName().toLowerCase().indexOf("as/400")!=-1){
				try{
					if(encoding){
						fout.print(RDUtil.toHangleEncode(colObject.toString()));
					}else{
						fout.print(colObject.toString().trim());
					}
				}catch(Exception e){
					e.printStackTrace();
					fout.print("");
				}
			}else{
				try{ 
					// Driver CLOB objects and standard Clob values both provide a character
					// stream, read here in 2048-char blocks.
					if(colObject instanceof CLOB){
						instream = ((CLOB)colObject).getCharacterStream();
					}else{
						instream = ((Clob)colObject).getCharacterStream();
					}
					while ((nread=instream.read(buffer))!=-1) {
						if(encoding){
							fout.print(RDUtil.toHangleEncode(new String(buffer,0,nread)));
						}else{
							fout.print(new String(buffer,0,nread));
						}
					}
					instream.close();
				}catch (ClassCastException e) {
					if(encoding){
						fout.print(RDUtil.toHangleEncode(colObject.toString()));
					}else{
						fout.print(colObject.toString());
					}
				}
			}
        }else if(colType.equals("BINARY")||colType.equals("VARBINARY")||colType.equals("LONGVARBINARY")){
        	//Binary Data
            try {
            	in = ((InputStream)colObject);
                // The name is a random integer below 92277567 with ".img"; the URL written to the
                // data file points to this file.
                String fname = "/"+r.nextInt(92277567)+".img";
                FileOutputStream imgout = new FileOutputStream(outpath+fname);
                while ((nread=in.read(b))!=-1) {
                	// Only the first chunk is checked: if "BM" is found at offset 14, bytes 14
                	// through nread-1 are written; if no pair is found before 90, the chunk is
                	// written whole.
                	if(frist){
                		//BMP 헤더('BM') 앞의 데이터는 건너뛴다.
                		while((bz<bmp_size&&(b[bz]!=(int)'B'||b[bz+1]!=(int)'M'))) bz++;
                    	if(bz<bmp_size){
                    		imgout.write(b,bz,nread-bz);
                    	}else{
                    		imgout.write(b,0,nread);
                    	}	
                    	frist = false;
                	}else{
                		imgout.write(b,0,nread);
            		}
                
                }
                tmpurl = RDUtil.transDownloadUrl(urlpath);
				// The column value in the data file becomes the image's download URL rather than
				// its bytes.
				fout.print(tmpurl+"/"+fname);
                imgout.close();
                fout.flush();
                in.close();
            }catch (ClassCastException e) {
                 fout.print(colObject);
            }
        }else{        	//Other Dataes
			  // Types other than VARCHAR and binary are written as trimmed text.
			  if(encoding){
				  fout.print(RDUtil.toHangleEncode(colObject.toString().trim()));
			  }else{
				  fout.print(colObject.toString().trim());
			  }
        }
	}
	
	/**
	 * @리턴 : Vector subhelperdata
	 * @프로그램설명 : select된 행의 칼럼 데이터정보를 데이터 파일에 dump한다. 
	 */
	public Vector _dataDump(PrintStream fout,RDJDBCHelper Queryshelper,Vector colInfo,int colCount) throws Exception{
		// Writes one already-positioned row of a sub or field query to fout using the given column
		// info. It returns the raw values in column order so field queries can bind from them. It
		// follows the same type handling as _maindataDump, except that VARCHAR always tries the
		// Clob cast and plain values are not trimmed.
		Object colObject = null;
		InputStream in=null;
		String tmpurl = "";
		byte[] b = new byte[4096];
		char[] buffer = new char[2048];
  		boolean frist=true;
  		int bmp_size=90;
  		int bz=1;
  		
  		int length=-1;
		int nread =-1;
		ColInfo infoCol = null;
		// The returned vector includes nulls and raw streams, keeping indices aligned with colInfo
		// for _GetFieldValueOrigin.
		Vector subhelperdata = new Vector(colCount);
		//칼럼 VALUE 읽기
		int j=1;	
		// colCount must not exceed colInfo's size; the callers pass the list's own size or 0.
		for(j=1;j<=colCount;j++){
			infoCol = (ColInfo)colInfo.get(j-1);//insert할 데이터의 DBTYPE정보를 얻기
			if(infoCol.rdTypeToString.equals("BINARY")||infoCol.rdTypeToString.equals("VARBINARY")||infoCol.rdTypeToString.equals("LONGVARBINARY")){
				colObject = Queryshelper.getBinaryStream(j);
			}else{
				colObject = Queryshelper.getObject(j);
			}
			// Binary columns are stored as streams that are read out below, so only their
			// position, not their content, stays usable for binding.
			subhelperdata.add(colObject);
			if(colObject != null&&(infoCol.rdTypeToString.equals("BINARY")||infoCol.rdTypeToString.equals("VARBINARY")||infoCol.rdTypeToString.equals("LONGVARBINARY"))){
				//Binary Data
            	try {
            		in = ((InputStream)colObject);
                    // The bound is 72299587 here, so names range from 0 to 72299586.
                    String fname = "/"+r.nextInt(72299587)+".img";
                    FileOutputStream imgout = new FileOutputStream(outpath+fname);
                    // Reset for each binary column so the header scan applies to each image's
                    // first chunk.
                    frist = true;
                    bz = 1;
                    while ((nread=in.read(b))!=-1) {
                    	if(frist){
                    		//BMP 헤더('BM') 앞의 데이터는 건너뛴다.
                    		while((bz<bmp_size&&(b[bz]!=(int)'B'||b[bz+1]!=(int)'M'))) bz++;
                        	if(bz<bmp_size){
                        		imgout.write(b,bz,nread-bz);
                        	}else{
                        		imgout.write(b,0,nread);
                        	}	
                        	frist = false;
                    	}else{
                    		imgout.write(b,0,nread);
                		}
                    }
                    // The value written to the data file is the image's URL.
                    tmpurl = RDUtil.transDownloadUrl(urlpath);
    				fout.print(tmpurl+"/"+fname);
                    imgout.close();
                    fout.flush();
                    in.close();
                }catch (ClassCastException e) {
                	fout.print(colObject);
                }
            }else if(colObject != null&&infoCol.rdTypeToString.equals("VARCHAR")){
				// A value that is not a Clob throws ClassCastException and is written with
				// toString.
				try {
					  Reader instream = ((Clob)colObject).getCharacterStream(); 
					  while ((length=instream.read(buffer))!=-1) {
						  	if(encoding){
						  		fout.print(RDUtil.toHangleEncode(new String(buffer,0,length)));
						  	}else{
						  		fout.print(new String(buffer,0,length));
						  	}
				      }
					  instream.close();
				}catch (ClassCastException e) {
					if(encoding){
						fout.print(RDUtil.toHangleEncode(colObject.toString()));
					}else{
						fout.print(colObject.toString());
					}
				}
			}else if(colObject != null){
				if(encoding){
					fout.print(RDUtil.toHangleEncode(colObject.toString()));
				}else{
					fout.print(colObject.toString());
				}
			}
			infoCol = null;
			// The separator follows every column, including null ones, keeping positions fixed.
			fout.print(this.FILESEPARATOR);
		}
		// Callers passing colCount 0 receive an empty vector.
		return subhelperdata;
	}
	
	/**
	 * @리턴 : boolean
	 * @프로그램설명 : main query의 필드 데이터를 field query의 parameter로 사용할때 필드 값을 받아오는 메소드.
	 */
	public boolean _GetFieldValueOrigin(int colindex,Vector mainRowdata,Vector maincolinfo,RDJDBCHelper deshelper,String colName) throws Exception{
		// Binds position colindex to the value of column colName from a row. The name is matched
		// case-insensitively against maincolinfo, and the parameter is bound to "" when no row is
		// given or no column matches. It returns whether a match was found, which _fetchFieldQuery
		// uses to fall back from sub row to main row.
		if(mainRowdata == null) {
			deshelper.setObject(colindex, "");
			return false;
		} 
		ColInfo values = null;
		boolean find = false;
		int col = maincolinfo.size();
		int maincolIndex;
		for(maincolIndex=0;maincolIndex<col;maincolIndex++){
			values = (ColInfo)maincolinfo.get(maincolIndex);
			// The first column whose name matches wins if names repeat.
			if(values.colName.toLowerCase().equals(colName.toLowerCase())){
				find = true;
				break;
			}
		}
		if(find){
			// The row value is bound as is, so a null column value is bound as null.
			deshelper.setObject(colindex, mainRowdata.get(maincolIndex));
		}else{
			deshelper.setObject(colindex, "");
		}
		return find;
	}
	
	/**
	 * @리턴 : String
	 * @프로그램설명 : select object class 로 부터 쿼리문만들기.
	 */
	public String _hrcMakeSelectQuery(Select_Object query,byte state){
		String szSelect = "SELECT ";
		String szFrom = " FROM ";
		String szWhere = " WHERE ";
		String szOrderBy = " ORDER BY ";
		String szGroupBy = " GROUP BY ";
		String szHaving = " HAVING ";
		StringBuffer retQuery = new StringBuffer();
		String paramString = null;

		// Free SQL text is used as it stands; otherwise the query is assembled from its clauses.
		if( query._FreeSql == 1 )
		{
			retQuery.append(query._VField.toString().trim());
		}
		else
		{
			// Clauses are appended in a fixed order, SELECT, FROM, WHERE, ORDER BY, GROUP BY,
			// HAVING, and blank ones are skipped. For example, "A, B" and "T" with the rest blank
			// give "SELECT A, B FROM T".
			if( query._Select.toString().trim().length() != 0 ) {
				retQuery.append(szSelect);
				retQuery.append((Object) query._Select);
			}

			if( query._From.toString().trim().length() != 0 ) {
				retQuery.append(szFrom);
				retQuery.append((Object) query._From);
			}

			if( query._Where.toString().trim().length() != 0 ) {
				retQuery.append(szWhere);
				retQuery.append((Object) query._Where);
			}

			if( query._Orderby.toString().trim().length() != 0 ) {
				retQuery.append(szOrderBy);
				retQuery.append((Object) query._Orderby);
			}

			if( query._Groupby.toString().trim().length() != 0 ) {
				retQuery.append(szGroupBy);
				retQuery.append((Object) query._Groupby);
			}

			if( query._Having.toString().trim().length() != 0 ) {
				retQuery.append(szHaving);
				retQuery.append((Object) query._Having);
			}
		}
		//리포트 파라미터 교체
		if(rpParamlist.isEmpty()==false){
			// Every built query gets "$n" report values inlined when any parameters were parsed.
			return replaceRpParam(retQuery.toString());
		}else{
			return retQuery.toString();
		}
	}
	
	/**
	 * 리포트 파라미터 교체
	 * @param orginQuery 실행할 쿼리.
	 * @return String replaceQuery 교체된 쿼리.
	 */
	public String replaceRpParam(String orginQuery) {
		// Replaces "$n" markers with report parameter values, highest index first.
		if(orginQuery == null) return null;
		String replaceQuery = new String(orginQuery);
		// Going from the highest index down keeps "$1" from matching inside "$10": with twelve
		// values, "$12", "$11" and "$10" are replaced before "$1".
		for(int i=rpParamlist.size()-1;i>=0;i--){
			replaceQuery = RDUtil.replace(replaceQuery, "$"+(i+1),(String)rpParamlist.get(i));
		}
		return replaceQuery;
	}

	/**
	 * replace 함수
	 * @param strTarget 원본 스트링.
	 * @param strSearch old 스트링.
	 * @param strReplace new 스트링
 	 * @return String 교체된 쿼리 */
	public static String replace(String strTarget, String strSearch, String strReplace){
		// Replaces every occurrence of strSearch in strTarget, scanning left to right, and never
		// rescans inserted text. For example, replace("a$1b$1", "$1", "x") gives "axbx".
		String strCheck = new String(strTarget);
		StringBuffer strBuf = new StringBuffer();
		int begin;
		int end;
		// An empty target gives an empty result.
		while (strCheck.length() != 0){
			begin = strCheck.indexOf(strSearch);
			if (begin == -1){
				strBuf.append(strCheck); //찾는 문자가 없는 경우
				break;
			}else{
				end = begin + strSearch.length();
				strBuf.append(strCheck.substring(0, begin));
				strBuf.append(strReplace);
				// Continues after the match, so a replacement containing strSearch is not replaced
				// again.
				strCheck = strCheck.substring(end);
			}
		}
		return new String(strBuf);
	}
	
	/**
	 * 에러로그파일에 쓰기
	 * @param msg 메시지
	 * @return void  
	 */
	public void errorwrite(String msg){
		// Logged only when a log exists.
		if(log!=null){
			log.log(msg);
		}
	}
	
	/**
	 * 메모리 자원 반환및 에이젼트 close
	 */
    public void closeFile() throws Exception{
      // Closes each created sub and field helper; null slots, from a createHelper that returned
      // null, are skipped.
      int i =0; 
	for(i=0;i<this.subQueryNum;i++){
        	if(subQueryhelper[i]!=null){
        		subQueryhelper[i].close();
        	}
        }
        for(i=0;i<this.fieldQueryNum;i++){
        	if(fieldQueryhelper[i]!=null){
        		fieldQueryhelper[i].close();
        	}
        }
		preSubQuery = null;
		preFieldQuery = null;
		// The connection is closed after its helpers, and the data file stream after the queries.
		if(mainhelper!=null)mainhelper.close();
		if(agent != null) agent.disconnect();
		if(fout != null) fout.close();
		r=null;
		// log is always created in the constructor, so this call needs no null check.
		log.close();
    }
	
	/**
	 * Shows the expected call order: construct with source, output, URL and log paths, run
	 * _GenDataFile, then call closeFile in finally.
	 */
	public static void main(String[] args) throws Exception{
		String file = new String("C:/agentblob2.mrd"); 
		String outpath = "C:/Program Files/Apache Group/Apache/htdocs/RDSCServer/reports/data"; //DataFile 생성 경로
		String urlpath = "http://192.168.1.22/RDSCServer/reports/data";  // DataFile Download 경로
		String logpath = "C:/Program Files/Apache Group/Apache/htdocs/RDSCServer/log/rdsclog.txt";  //LOGFILE경로
		String rpparamJsp = "";
		// An empty parameter string is not null, so executeJspParam still runs and leaves
		// rpParamlist empty.
		RdFileGenarator genMrdfile = new RdFileGenarator(file,outpath,urlpath,logpath,rpparamJsp,false);
		try{
			// A false result is reported and logged; exceptions are logged by class name and
			// message.
			boolean ret1 = genMrdfile._GenDataFile("Temp.mrd","Temp.txt");
			if(ret1 == false) {
				System.out.println(file+"데이터 파일 만들기 실패");
				genMrdfile.log.log(file+"-->데이터 파일 만들기 실패");
			} 
		} catch(Exception e) {
			e.printStackTrace();
			genMrdfile.log.log(e, genMrdfile.getClass().getName()+":"+e.getMessage());
		} finally {
			// Runs even on failure so that helpers, the connection and the output file are
			// released.
			genMrdfile.closeFile();
		}
	}

}
