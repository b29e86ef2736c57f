package com.rennofen.reportdesigner30.rddbagent.jdbc;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.sql.BLOB;

/**
 * 이 클래스는java.sql.CallableStatement를 wrapping하고 있다.
 * 주요기능으로는 지정된 자바프로시져에 대해서 input과 output parameter에 대한 정보를 파악하며,
 * 자바프로시져에 해당하는 Procedure와 Function의 현재 데이타베이스에 저장된 정보를 관리하는
 * 메소드가 포함되어 있다.
 * 그리고, RDJDBCStatementHelper를 extends 하고 있기때문에 기본적인 Query실행과 관련된 메소드
 * 를 제공한다.
 * 
 * 또한 procedure 실행까지 helper 가 하도록 CallableStatement 에 parameter set 메소드
 * (setInt(), setFloat()...) 를 제공한다.
 */
public class RDJDBCCallableStatementHelper extends RDJDBCStatementHelper {
	
	CallableStatement rdcallablestmt = null;

	RDJDBCCallableStatementHelper(Connection rdconn) {
		super(rdconn);
	}

	public void setMaxRow(int limitCount) throws Exception{
		if(rdcallablestmt != null){
			rdcallablestmt.setMaxRows(limitCount);
		}
	}

	/**
	 * 해당 CallableStatement (java program file) 의 spname 을 이용하여
	 * prepareCall 을 수행한다.
	 * 
	 * @param spname
	 * @throws Exception
	 */
	public void select(String spname) throws Exception{
		// A null name leaves any earlier rdcallablestmt in place, so later setters act on that
		// earlier statement.
		if(spname == null) return;
		System.out.println("{call "+spname+" }");
		rdcallablestmt =  rdconn.prepareCall("{call "+spname+" }");
	}

	/**
	 * 입력된 SpColsInfo Object 에 있는 Procedure 에 대한 정보를 이용하여
	 * parameter 를 만들고, 이를 통해 CallableStatement 를 생성한다.
	 * 
	 * @param spinfo
	 * @param isIbmLib true 이면 function 이라도 {call ...} 형식을 사용한다.
	 * @throws Exception
	 */
	public void select(SpColsInfo spinfo, boolean isIbmLib) throws Exception{
		// As with select(String), a null name keeps the previous statement.
		if(spinfo.getSpName() == null) return;
		String tmpParamstr = null;		
		String callstmt = null;
		Vector colinfos = null;
		SpColInfo tmp = null;
		int paramcount = 0;
		/*
		 * 해당 SpType 이 2(function)일 경우 callable statement 의 형태는
		 * { ? = call program-name(?,?,.....) } 이고,
		 * 그 외 (procedure) 일 경우엔 {call program-name(....)} 이다.
		 */
		if(spinfo.getSpType() == DatabaseMetaData.procedureReturnsResult 
				&& !isIbmLib){
			// DatabaseMetaData.procedureReturnsResult marks a function, so the return value takes
			// the first placeholder and the parameters start at index 2. With isIbmLib the plain
			// call form is used even for functions.
			callstmt = "{? = call "+spinfo.getSpName();
		}else{
			callstmt = "{call "+spinfo.getSpName();
		}
		callstmt += "(";
		
		// The assignment fills both colinfos and paramcount, and the registration loop below
		// reuses them. With no parameters the call text ends in "()", for example "{call P()}".
		if((paramcount=(colinfos=spinfo.getSpParamInfo()).size()) > 0) {
			SpColInfo colinfo = null;
			for(int i=0; i<paramcount; i++){
				colinfo = (SpColInfo)colinfos.get(i);
				//return parameter 일 경우 sql statement 에 포함시키지 않는다.
				if(colinfo.getSpColtype() != DatabaseMetaData.procedureColumnReturn){
					if(paramcount == i+1){
						callstmt += "?"; //마지막 parameter 일 경우
					}else{
						callstmt += "?,"; 
					}
				}
			}
		}		
		callstmt += ")}";
		rdcallablestmt =  rdconn.prepareCall(callstmt);
		// The output index is the column's position in the list plus one. This matches the
		// placeholder index only while the list order follows the placeholder order, with the
		// return column first for a function.
		for(int i=0; i<paramcount; i++) {
			tmp = (SpColInfo)colinfos.get(i);
			int coltype = tmp.getSpColtype();
			//for oracle cursor return ,  출력 / 입출력 parameter 일 경우
			if( coltype == DatabaseMetaData.procedureColumnOut 
					|| coltype == DatabaseMetaData.procedureColumnReturn
					|| coltype == DatabaseMetaData.procedureColumnInOut ) {
				// Outputs must be registered before execute(), and only after prepareCall, because
				// rdcallablestmt is replaced at line 101.
				registerOutParameter(i+1, tmp.getDataType());
			}
		}		
	}

	/**
	 * @return ResultSet 이 더이상 없으면 false, 아니면 true
	 * @throws Exception
	 */
	public boolean getMoreResultSet() throws Exception{
		// Advances past the current result; the new ResultSet replaces rdrs, so anything read from
		// the previous one must be consumed first.
		if( rdcallablestmt.getMoreResults() ){
			rdrs =  rdcallablestmt.getResultSet();
			return true;
		}
		return false;
	}

	/**
	 * CallableStatement (proc) 를 excute 한다.
	 * (결과는 ResultSet 형태로 rs에 저장 : executeQuery 를 수행한다. )
	 * 
	 * @throws Exception
	 */
	public void execute() throws Exception{
		// executeQuery is used even for procedures whose only results come through output
		// parameters. Those values are read afterwards through getReturnObject.
		rdrs = rdcallablestmt.executeQuery();
	}

	public int executeUpdate() throws Exception{
		return rdcallablestmt.executeUpdate();
	}
	
	public void setInt(int parameterIndex, int x) throws Exception{
		rdcallablestmt.setInt(parameterIndex,x);
	}
	
	public void setString(int parameterindex, String x) throws Exception{
		rdcallablestmt.setString(parameterindex,x);
	}
	
	public void setFloat(int parameterindex, float x) throws Exception{
		rdcallablestmt.setFloat(parameterindex,x);
	}
	
	public void setNull(int parameterindex, int sqltype) throws Exception{
		rdcallablestmt.setNull(parameterindex,sqltype);	
	}
	
	public void setObject(int parameterindex, Object o) throws Exception{
		rdcallablestmt.setObject(parameterindex,o);		
	}

	/**
	 * JDBC 메소드를 수행(set한다.)한다.
	 * 
	 * @param parameterIndex
	 * @param sqlType
	 * @throws Exception
	 */
	public void registerOutParameter(int parameterIndex, int sqlType) throws Exception{
		rdcallablestmt.registerOutParameter(parameterIndex, sqlType);
	}
	
	public Object getReturnObject(int index)  throws Exception{
		if( rdcallablestmt != null){
			return rdcallablestmt.getObject(index);
		}	
		return null;
	}
	
	public ResultSet getResultSet() throws Exception{
		return rdcallablestmt.getResultSet();
	}

	public boolean isStoredProcedures() throws Exception{
		if(rdconn != null){
			// This refreshes dbmtdata, which getProcedureColumns needs. One of these metadata
			// calls must therefore run before reading columns.
			dbmtdata = rdconn.getMetaData();
			return dbmtdata.supportsStoredProcedures();
		}
		return false;
	}

	/**
	 * 해당 Connection 에 접근가능한 모든 Procedure 에 대하여 Vector 형태로 넘겨준다.
	 * @return parameter 가 없고 각 List는  SpColsInfo 형태를 가진다.
	 * @throws Exception
	 */
	public Vector getStoredProcedures() throws Exception {
		String cat = null;
		String schema = null;
		String pattern = "%";
		String SpName = null;
		String prvSpName = null;
		Vector procV = new Vector(); procV.setSize(0);		
		SpColsInfo tmpcolsinfo  = null;
		
		if(rdconn == null) return procV;
		dbmtdata = rdconn.getMetaData();
		boolean ret = dbmtdata.supportsStoredProcedures();
		if( ret == false) return procV;
		rdrs = dbmtdata.getProcedures(cat, schema, pattern);
		while(rdrs.next()){
			tmpcolsinfo = new SpColsInfo();
			/*
			 *  바로 앞과 같은 프로시져 이름이 중복되는 것을 제거한다.
			 */
			SpName = rdrs.getString(3);
			// Only consecutive rows with the same name are dropped. Same-named procedures that are
			// not adjacent in the metadata order are still listed twice.
			if(SpName.equals(prvSpName)){
				continue;
			}
			// Column 3 is PROCEDURE_NAME and column 8 is PROCEDURE_TYPE in the JDBC getProcedures
			// result.
			tmpcolsinfo.setSpName(rdrs.getString(3));
			tmpcolsinfo.setSpType(rdrs.getShort(8));			
			prvSpName = SpName;				
			procV.add(tmpcolsinfo);
		}
		return procV;
	}

	/**
	 * 해당 Connection 에 접근가능한 모든 Procedure 에 대하여 Vector 형태로 넘겨준다.
	 * @param dbUser
	 * @return parameter 가 없고 각 List는  SpColsInfo 형태를 가진다.
	 * @throws Exception
	 */
	public Vector getStoredProcedures(String dbUser) throws Exception {		
		String cat = null;
		String schema = null;
		String pattern = "%";
		Vector procV = new Vector(); procV.setSize(0);
		SpColsInfo tmpcolsinfo  = null;
		if(rdconn == null) return procV;
		schema = dbUser;
		
		dbmtdata = rdconn.getMetaData();
		boolean ret = dbmtdata.supportsStoredProcedures();
		
		if(ret == false) return procV;
		rdrs = dbmtdata.getProcedures(cat, schema, pattern);
		String sc = null;
		while(rdrs.next()){
			sc = rdrs.getString(1);				
			tmpcolsinfo = new SpColsInfo();
			// For the Oracle driver, a non-null column 1 (PROCEDURE_CAT) is prefixed, giving names
			// such as "PKG.PROC". getProcedureColumns later strips the text up to the first dot
			// again.
			if( sc != null &&  getDriverName().indexOf("oracle")!= -1 )tmpcolsinfo.setSpName(sc+"."+rdrs.getString(3));
			else tmpcolsinfo.setSpName(rdrs.getString(3));
			tmpcolsinfo.setSpType(rdrs.getShort(8));				
			procV.add(tmpcolsinfo);
			// sc is reset so that a null catalog on the next row cannot reuse this row's prefix.
			sc = null;
		}
		return procV;
	}

	/**
	 * 해당 library 에 접근가능한 모든 Procedure 에 대하여 Vector 형태로 넘겨준다.
	 * @param libList 찾고자 하는 library(sp executable) list
	 * @return parameter 가 없고 각 List는  SpColsInfo 형태를 가진다.
	 * @throws Exception
	 */
	public Vector getStoredProcedures(String [] libList) throws Exception {
		String cat = null;
		String pattern = "%";
		String [] schema = libList;
		Vector procV = new Vector(); procV.setSize(0);		
		SpColsInfo tmpcolsinfo  = null;
		
		// An empty list returns an empty Vector without touching the metadata. A null array throws
		// here.
		if(rdconn == null || schema.length == 0) return procV;
		dbmtdata = rdconn.getMetaData();
		boolean ret = dbmtdata.supportsStoredProcedures();
		if( ret == false) return procV;
		for(int i=0; i<schema.length; i++ ){
			rdrs = dbmtdata.getProcedures(cat, schema[i], pattern);
			while(rdrs.next()){			
				tmpcolsinfo = new SpColsInfo();
				tmpcolsinfo.setSpName(schema[i]+"."+rdrs.getString(3));
				tmpcolsinfo.setSpType(rdrs.getShort(8));			
				procV.add(tmpcolsinfo);
			}
			/* 다음 library 를 조회하기 전에 해당 resultset 을 close 시킨다. */
			try{
				if(rdrs != null){
					rdrs.close();
					rdrs = null;
				}
			}catch(Exception e){
				e.printStackTrace();
			}				
		}
		return procV;
	}

	/**
	 * 해당 library 에 접근가능한 모든 Procedure 에 대하여 Vector 형태로 넘겨준다.
	 * @param libList 찾고자 하는 Library(Package, Schema ...) list
	 * @return parameter 가 없고 각 List는  SpColsInfo 형태를 가진다.
	 * @throws Exception
	 */
	public Vector getStoredProcedures(Hashtable libList) throws Exception {
		String cat = null;
		String pattern = "%";
		Vector procV = new Vector(); procV.setSize(0);		
		SpColsInfo tmpcolsinfo  = null;
		
		if(rdconn == null || libList.size() == 0) return procV;
		dbmtdata = rdconn.getMetaData();
		boolean ret = dbmtdata.supportsStoredProcedures();
		if( ret == false) return procV;
		
		Enumeration keys = libList.keys();
		while(keys.hasMoreElements()) {
			String tmpkey = (String)keys.nextElement();			
			// The key is the display prefix and the value is the schema actually queried. With key
			// "LIB" and value "S1", procedure P in S1 is listed as "LIB.P".
			rdrs = dbmtdata.getProcedures(cat, (String)libList.get(tmpkey), pattern);
			while(rdrs.next()){			
				tmpcolsinfo = new SpColsInfo();
				tmpcolsinfo.setSpName(tmpkey+"."+rdrs.getString(3));
				tmpcolsinfo.setSpType(rdrs.getShort(8));			
				procV.add(tmpcolsinfo);
			}
			/* 다음 library 를 조회하기 전에 해당 resultset 을 close 시킨다. */
			try{
				if(rdrs != null){
					rdrs.close();
					rdrs = null;
				}
			}catch(Exception e){
				e.printStackTrace();
			}				
		}
		return procV;
	}

	/**
	 * 해당 프로시져명에 접근가능한 모든 Procedure 에 대하여 Vector 형태로 넘겨준다.
	 * @param dbUser
	 * @param procname
	 * @return parameter 가 없고 각 List는  SpColsInfo 형태를 가진다.
	 * @throws Exception
	 */
	public Vector getStoredProcedures(String dbUser, String procname) throws Exception {
		String cat = null;
		String schema = null;
		String pattern = "%";
		Vector procV = new Vector(); procV.setSize(0);
		SpColsInfo tmpcolsinfo  = null;
		if(rdconn == null) return procV;
		schema = dbUser;
		// The pattern is upper-cased for the lookup, but every returned entry keeps procname
		// exactly as given. A null procname keeps "%" and so matches every procedure in the
		// schema.
		if(procname != null) pattern = procname.toUpperCase(); 
		int inx = pattern.indexOf(".");
		// For Oracle only the part after the first dot is searched, so "PKG.PROC" looks up "PROC".
		if( inx != -1 && getDriverName().indexOf("oracle")!= -1) pattern = pattern.substring(inx+1);		
		dbmtdata = rdconn.getMetaData();
		boolean ret = dbmtdata.supportsStoredProcedures();		
		if(ret == false) return procV;
		rdrs = dbmtdata.getProcedures(cat, schema, pattern);
		while(rdrs.next()){
			tmpcolsinfo = new SpColsInfo();
			tmpcolsinfo.setSpName(procname);
			tmpcolsinfo.setSpType(rdrs.getShort(8));				
			procV.add(tmpcolsinfo);
		}
		return procV;		
	}

	/**
	 * 입력된 정보를 SpColsInfo에 없는 각 할당된 procedure 에 대한 각colType 에 대한 정보를 
	 * SpColumInfo 로 가져온다.
	 * 
	 * oracle cursor 를 반환하는 경우 cursor 이후에는 procedureColumnIn 형태의 컬럼만 추가된다.
	 * 
	 * @param retSp Procedure 이름에 대한 SpType 이 포함된 'SpColsInfo'
	 * @return 프로시져 이름이 없으면 false, 아니면 true
	 * @throws Exception
	 */
	public boolean getProcedureColumns(SpColsInfo retSp) throws Exception{
		if(retSp.getSpName() == null) return false;
		SpColInfo spcol = null;		
		int i=0;
		// If no earlier metadata call has set dbmtdata, this returns true with no columns added.
		if( dbmtdata != null){
			int inx = retSp.getSpName().indexOf(".");
			// The prefix before the first dot is dropped for Oracle. Catalog and schema are null,
			// so same-named procedures in other schemas also contribute columns.
			if( inx != -1 && getDriverName().indexOf("oracle")!= -1){
				rdrs =  dbmtdata.getProcedureColumns(null, null, retSp.getSpName().substring(inx+1), null );	
			}else{
				rdrs =  dbmtdata.getProcedureColumns(null, null, retSp.getSpName(), null );
			}
			if(rdrs != null) {
				boolean oraclecursortype = false;
				while(rdrs.next()){
					// i counts every row, skipped ones too, so unnamed columns are numbered by row
					// position. For example, an unnamed third row becomes "RETCOL3".
					i++;
					spcol = new SpColInfo();
					if(rdrs.getString(4) == null){
						spcol.setColName("RETCOL"+i);
					}else{
						spcol.setColName(rdrs.getString(4));
					}
					short coltype = rdrs.getShort(5);					
					// if the type is procedureColumnUnknown('0') >> pass 
					if(coltype!=0) spcol.setSpColtype(coltype);					
					// cursor 이후에는 procedureColumnIn 이 아닌 컬럼은 건너뛴다.
					if(oraclecursortype && coltype!=DatabaseMetaData.procedureColumnIn){
						spcol = null;					
						continue;
					}
					// Column 7 is REMARKS. A null value throws here, and the description text is
					// what refines the JDBC type from column 6.
					String column_description = rdrs.getString(7).toLowerCase(); 
					int datatype = rdrs.getInt(6);
					if( column_description.indexOf("binary large")!= -1 
							|| column_description.indexOf("blob") != -1){
						datatype = Types.BLOB;
					}else if( column_description.indexOf("character large")!= -1
							|| column_description.indexOf("clob") != -1){
						datatype = Types.CLOB;
					}else if(getDriverName().indexOf("oracle")!= -1
							&& column_description.indexOf("record")!= -1
							|| column_description.indexOf("cursor")!= -1 ){
						oraclecursortype = true;
						retSp.setOracleCursor(true);
						datatype = oracle.jdbc.OracleTypes.CURSOR;						 
					}else if( getDriverName().indexOf("oracle")!= -1 		
							&& column_description.indexOf("date")!= -1  ){
						datatype = Types.DATE;
					}else if( column_description.indexOf("binary_integer")!= -1){
						// A description containing "binary_integer" is mapped to Types.INTEGER.
						datatype =  Types.INTEGER;
					}
					spcol.setType(datatype);
					spcol.setRdTypeToString(RDJDBCStatementHelper.getRDColumnType(datatype));
					// Column 9 is PRECISION and column 12 is NULLABLE.
					spcol.setLength(rdrs.getInt(9));					
					int nullable = rdrs.getInt(12);

					switch(nullable) {
						// An unknown nullability is treated the same as not nullable. Any other
						// value leaves the SpColInfo default unchanged.
						case DatabaseMetaData.procedureNullableUnknown:
						case DatabaseMetaData.procedureNoNulls:
							spcol.setNullAllow(false);
							break;
						case DatabaseMetaData.procedureNullable:
							spcol.setNullAllow(true);
							break;
						default :
							break;
					}

					retSp.addSpColInfo(spcol);
					spcol = null;
				}
				// close() also closes rdcallablestmt, so a statement prepared before this call
				// cannot be used afterwards.
				close();
				return true;
			}					
		}
		return true;
	}
	
	/**
	 * This is the same as getProcedureColumns(SpColsInfo) except that the schema narrows the
	 * lookup. It also checks "binary_integer" before the Oracle "date" test and reads column 6
	 * only when no description rule matches.
	 */
	public boolean getProcedureColumns(SpColsInfo retSp, String schema) throws Exception{
		if(retSp.getSpName() == null) return false;
		SpColInfo spcol = null;		
		int i=0;
		if( dbmtdata != null){
			int inx = retSp.getSpName().indexOf(".");
			if( inx != -1 && getDriverName().indexOf("oracle")!= -1){
				rdrs =  dbmtdata.getProcedureColumns(null, schema, retSp.getSpName().substring(inx+1), null );	
			}else{
				rdrs =  dbmtdata.getProcedureColumns(null, schema, retSp.getSpName(), null );
			}
			if(rdrs != null) {
				boolean oraclecursortype = false;
				while(rdrs.next()){
					i++;
					spcol = new SpColInfo();
					if(rdrs.getString(4) == null){
						spcol.setColName("RETCOL"+i);
					}else{
						spcol.setColName(rdrs.getString(4));
					}
					short coltype = rdrs.getShort(5);					
					// if the type is procedureColumnUnknown('0') >> pass 
					if(coltype!=0) spcol.setSpColtype(coltype);					
					// cursor 이후에는 procedureColumnIn 이 아닌 컬럼은 건너뛴다.
					if(oraclecursortype && coltype!=DatabaseMetaData.procedureColumnIn){
						spcol = null;					
						continue;
					}
					String column_description = rdrs.getString(7).toLowerCase();
					int datatype;
					if( column_description.indexOf("binary large")!= -1 
							|| column_description.indexOf("blob") != -1){
						datatype = Types.BLOB;
					}else if( column_description.indexOf("character large")!= -1
							|| column_description.indexOf("clob") != -1){
						datatype = Types.CLOB;
					}else if(getDriverName().indexOf("oracle")!= -1
							&& column_description.indexOf("record")!= -1
							|| column_description.indexOf("cursor")!= -1 ){
						oraclecursortype = true;
						retSp.setOracleCursor(true);
						datatype = oracle.jdbc.OracleTypes.CURSOR;						 
					}else if( column_description.indexOf("binary_integer")!= -1){
						datatype =  Types.INTEGER;
					}else if( getDriverName().indexOf("oracle")!= -1
							&& column_description.indexOf("date")!= -1  ){
						datatype = Types.DATE;
					}else{
						datatype = rdrs.getInt(6);
					}
					spcol.setType(datatype);
					spcol.setRdTypeToString(RDJDBCStatementHelper.getRDColumnType(datatype));
					spcol.setLength(rdrs.getInt(9));					
					int nullable = rdrs.getInt(12);

					switch(nullable) {
						case DatabaseMetaData.procedureNullableUnknown:
						case DatabaseMetaData.procedureNoNulls:
							spcol.setNullAllow(false);
							break;
						case DatabaseMetaData.procedureNullable:
							spcol.setNullAllow(true);
							break;
						default :
							break;
					}

					retSp.addSpColInfo(spcol);
					spcol = null;
				}
				close();
				return true;
			}					
		}
		return true;
	}
	
	/**
	 * 작업에 사용된 ResultSet , Statement 를 제거한다.
	 * 
	 * @throws Exception
	 */
	public void close() throws Exception{
		// Closed objects are not nulled, so a second call closes them again, and any close error
		// is ignored.
		if(rdrs != null){
			try{rdrs.close();}catch(Exception e){};
		}
		if( rdcallablestmt != null){
			try{ rdcallablestmt.close();}catch(Exception e){};
		}	
	}
	
	public static void main(String[] args) {
		String DBdriver = "com.microsoft.jdbc.sqlserver.SQLServerDriver";						
		Connection conn = null;		
		RDJDBCCallableStatementHelper helper = null;
		try { 
            Class.forName(DBdriver);
			String dbURL = "jdbc:microsoft:sqlserver://db.example:1433";            
			String dbUser = "dbuser"; String dbPasswd = "YOUR_PASSWORD";
			conn = DriverManager.getConnection(dbURL, dbUser, dbPasswd);			
			if (conn == null) {
				return;
			}           
			helper = new com.rennofen.reportdesigner30.rddbagent.jdbc.RDJDBCCallableStatementHelper(conn);
			if(helper != null){
				Vector procList = helper.getStoredProcedures(dbUser.toUpperCase());
				Enumeration procNames = procList.elements();
				SpColsInfo tmpspname = null;
				while(procNames.hasMoreElements()){
					tmpspname = (SpColsInfo)procNames.nextElement();
					System.out.println("PROCNAME---->"+tmpspname.getSpName()+"Type= "+tmpspname.getSpType());
					if(!tmpspname.getSpName().equals("Sales by Year")) continue;
					helper.getProcedureColumns(tmpspname);
					tmpspname.setSpName(tmpspname.getSpName());
					Vector procColumns = tmpspname.getSpParamInfo();
					if(procColumns.size() > 0) {
						System.out.println("PROC COLUMN INFO");
						Enumeration c = procColumns.elements();
						while(c.hasMoreElements()){
							SpColInfo colinfo = (SpColInfo)c.nextElement();
							System.out.print(colinfo.getColName()+",");
							System.out.print(colinfo.getSpColtype()+",");
							System.out.print(colinfo.getLength()+",");
							System.out.print(colinfo.getRdTypeToString()+",");
							System.out.print(colinfo.getDataType()+","); //jdbc type
							System.out.println(colinfo.getNullAllow()); //check - not null	;
						}
					}else{
						System.out.println("ResultSet Return");
					}
					
					Integer lnnkno = new Integer(1);
					String userName = new String("MANAGER");
					
					helper.select(tmpspname,false);
					try{
						// Parameter 2 is set only for functions, since index 1 there is the
						// registered return value.
						if( tmpspname.getSpType() == DatabaseMetaData.procedureReturnsResult ){
							helper.setString(2, "BOLID"); 
						}
						helper.execute();
						Vector retVec = new Vector();
						try{
							retVec = helper.getSelectColumninfo();
						}catch(Exception ee){
							System.out.println(ee);
						}
						System.out.println("executed colsize"+retVec.size());
						if(retVec.size() == 0){
							//result set return
							Object retObj =  helper.getReturnObject(1);
							if(retObj instanceof ResultSet){
								ResultSet rset  = (ResultSet) retObj;
								helper.setResutSet(rset);
								retVec = helper.getSelectColumninfo();
							}else if(retObj instanceof BLOB){//BLOB
								File tempf = null;
								try{
									tempf = File.createTempFile("OLEBLOB", ".tmp");	
								}catch(Exception ee){
									
								}	
								BufferedInputStream reader = new BufferedInputStream(((BLOB)retObj).getBinaryStream());            	
								if(tempf!= null){
									int numberOfBytesRead = 0;
							        byte[] buffer = new byte[4096];
							    		      //open the output stream to build an output file for the BLOB.
									FileOutputStream imgf = new FileOutputStream(tempf);	            	
									String tmpname = tempf.getAbsolutePath(); System.out.println(tmpname);					            								            		
								            // Extract the data, and write it into your file
								     while ( (numberOfBytesRead = reader.read(buffer, 0, buffer.length)) != -1) 	{
								    	imgf.write(buffer, 0, numberOfBytesRead);
								      }
								    imgf.close();
								    File ff = new File(tmpname);
			    					int size = (int)ff.length();
			    					byte [] buf = new byte[size];
				    				FileInputStream inn = new FileInputStream(ff);
				    				inn.read(buf);
				    				inn.close();		//close the input stream.	
								}else{
									// Without a temporary file, the stream is still read to its
									// end before it is closed.
									int curByte = -1;
									while( (curByte=reader.read()) != -1){
									}
								}
								reader.close();		//close the input stream.
							}
							// This leaves the procedure loop after the first output-parameter
							// result.
							break;
						}else{
							helper.printSelectColumninfo(retVec, System.out);
							//result Value
							String tmpdata = null;
							while( helper.next()){
								for(int i=1; i<=retVec.size(); i++){
									tmpdata = helper.getString(i);
									if(tmpdata ==null) tmpdata= "";
									System.out.print(tmpdata+"|");
								}
								System.out.println();
							}							
						}						
					}catch(Exception e){
						e.printStackTrace();
					}		
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if(conn != null){
				try{conn.close();}catch(Exception e){}
			}
			if(helper != null){
				try{
					helper.close();
				}catch(Exception e){
					
				}
			}
		}
		
	}

}
