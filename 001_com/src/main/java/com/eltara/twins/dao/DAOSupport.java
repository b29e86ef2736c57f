/*
 * Static JDBC helpers that run SQL with string parameters on a connection from ConnectionManager,
 * looked up by JNDI name, and return update counts, single values or rows as lists of trimmed
 * strings. Each execute method follows the same path: get a connection, build a LoggableStatement
 * through logStatement, bind every argument with setString while recording it in an "Argument:"
 * buffer, log the query through printQuery, execute, then close everything in a finally block. Any
 * SQLException goes to throwDAOException, which always throws a DAOBaseException carrying the SQL
 * and the recorded arguments. Multi-statement updates run in one transaction, either from vectors
 * passed in or from per-thread queues filled by addUpdate_Sql. String helpers add a "/" escape
 * before slashes and LIKE wildcards.
 */
package com.eltara.twins.dao;

import com.eltara.twins.common.Utility;
import com.eltara.twins.exception.DAOBaseException;
import com.eltara.twins.manager.ConnectionManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Description of DAO (Data Access Object).<br>
 */
public class DAOSupport {
	/**
	 * Each thread has its own queues. addUpdate_Sql fills them and executeUpdate_Multi(String)
	 * drains them.
	 */
	private static Log logger = LogFactory.getLog(DAOSupport.class);	
	/**
	 * Parallel queues: entry i of this vector holds a SQL string and entry i of arg_vector holds
	 * its String[] arguments, so the two must always grow and shrink together. Being static
	 * ThreadLocals, entries stay with the thread until cleared, including on pooled threads
	 * between tasks.
	 */
	private static ThreadLocal<Vector> sql_vector = ThreadLocal.withInitial(Vector::new);
	private static ThreadLocal<Vector> arg_vector = ThreadLocal.withInitial(Vector::new);

	/**
	 * Discards every entry queued by the calling thread, without running any of them; other
	 * threads' queues are untouched.
	 */
	public static void Vector_clear(){
		sql_vector.get().clear();
		arg_vector.get().clear();
	}

	/**
	 * Replaces every occurrence by scanning left to right and rebuilding the string. Text inserted
	 * as newStr is never scanned again, so replaceString("a/b","/","//") gives "a//b" and not an
	 * endless expansion. A null source is returned as null.
	 */
	public static String replaceString(String source,String oldStr,String newStr){
		if (source == null) {
			return source;
		}
		else{
			String stemp = source;
			String str = "";
			int i = - 1;
			while( (i = stemp.indexOf(oldStr)) >= 0){
				str = str + stemp.substring(0,i) + newStr;
				// Continue the search just past the matched text, so overlapping matches are not
				// counted twice.
				stemp = stemp.substring(i + oldStr.length(),stemp.length());
			}
			str = str + stemp;
			return str;
		}
	}

	/**
	 * Builds a quoted SQL literal for a LIKE pattern: single quotes are doubled, then "/" is
	 * doubled before "%" and "_" get a "/" prefix. "/" must be handled first, or the slashes added
	 * for the wildcards would be doubled too. For example, it's_5% becomes 'it''s/_5/%'.
	 */
	public static String makeSQL2(String s) {
		String str = DAOSupport.replaceString(s, "'", "''");
		str = DAOSupport.replaceString(str, "/", "//");
		str = DAOSupport.replaceString(str, "%", "/%");
		str = DAOSupport.replaceString(str, "_", "/_");
		return "'" + str + "'";
	}

	/**
	 * Escapes only "/" and "%" for a bound LIKE value and adds no quotes. The order matters for
	 * the same reason as in makeSQL2. For example, 50%/x becomes 50/%//x.
	 */
	public static String makeSQL3(String s) {
		String str = DAOSupport.replaceString(s, "/", "//");
		str = DAOSupport.replaceString(str, "%", "/%");
		return str;
	}

    /**************************************************
    ' INFormation:
    '     yyyyMMdd
    '****************************************************/
    public String getTodayString() {
        // The pattern gives eight digits, year then month then day, in the default time zone of
        // the JVM.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Date currentTime = new Date();
        return formatter.format(currentTime).substring(0,8);
    }

	/**
	 * Closes the result set, then the statement, then the connection, skipping nulls. A close
	 * failure is rethrown at once through throwDAOException, so any resources later in that order
	 * are not reached in that call.
	 */
	public static void close(
		ResultSet rs,
		PreparedStatement pstmt,
		Connection con,
		String methodName,
		String message, String argument)
		throws DAOBaseException {
		
		if (rs != null) {
			try {
				rs.close();
			} catch (SQLException e) {
				DAOSupport.throwDAOException(
				    e,
					methodName + ":rs.close()",
					message+","+argument);
			}
		}
		if (pstmt != null) {
			try {
				pstmt.close();
			} catch (SQLException e) {
				DAOSupport.throwDAOException(
				    e,
					methodName + ":pstmt.close()",
					message+","+argument);
			}
		}
		if (con != null) {
			try {
				con.close();
			} catch (SQLException e) {
				DAOSupport.throwDAOException(
				    e,
					methodName + ":con.close()",
					message+","+argument);
			}
		}
	}
	
	/**
	 * Wraps one argument in a one-element array; a null arg binds no parameters at all rather than
	 * binding a single SQL NULL.
	 */
	public static int executeUpdate(String jndiName,String sql,String arg) throws DAOBaseException{
	    if(arg == null){
            return executeUpdate(jndiName,sql, (String[])null);
		}       
        String[] args=new String[1];
        args[0]=arg;
        return executeUpdate(jndiName,sql,args);
    }
	/**
	 * Returns the row count reported by executeUpdate, or 0 if nothing was changed; on failure no
	 * count is returned because throwDAOException throws. Auto-commit is left as the connection
	 * has it.
	 */
	public static int executeUpdate(String jndiName,String sql,String[] args) throws DAOBaseException {
		Connection con = null;
		PreparedStatement pstmt = null;
		StringBuffer sbArguments = new StringBuffer("Argument:");
		int result=0;
		try {
	        con = ConnectionManager.getConnection(jndiName);
	        pstmt = logStatement(con,sql);
			if(args != null){
				for(int i=0;i<args.length;i++){				
					pstmt.setString(i+1,args[i]);
					// Recorded arguments are used only in error messages, as in "Argument:a:b:".
					sbArguments.append(args[i]+":");
				}
			}
			printQuery(pstmt);
			result=pstmt.executeUpdate();			
		} catch (SQLException e) {
			DAOSupport.throwDAOException(e,"executeQuery",sql+","+sbArguments.toString());
		} finally {
			try {
				if (pstmt != null)
					pstmt.close();
				if (con != null)
					con.close();
			} catch (SQLException e) {
				DAOSupport.throwDAOException(e,"executeQuery():close()",sql+","+sbArguments.toString());
			}
		}
		return result;
	}

	/**
	 * Only queues the statement for the calling thread; nothing reaches the database until
	 * executeUpdate_Multi(String) runs. A null args entry means the statement binds no parameters.
	 */
	public static void addUpdate_Sql(String sql,String[] args) throws DAOBaseException{
		sql_vector.get().add(sql);
		arg_vector.get().add(args);
	}
	/**
	 * Runs the calling thread's queued statements in order on one connection with auto-commit off
	 * and returns the sum of their row counts. Commits happen every 300 statements and once more
	 * at the end, so 650 statements commit at 300, 600 and then the last 50. After a failure only
	 * statements since the last commit are rolled back.
	 */
	public static int executeUpdate_Multi(String jndiName) throws DAOBaseException {
		Connection con = null;
		List sql_list = null;
		List arg_list = null;
		PreparedStatement pstmt = null;
        String sql=null;
        String[] args=null;
        int execute_cnt = 0;
        int err = 0;
		// One buffer for the whole run, so an error message lists the arguments of every statement
		// executed so far, not just the failing one.
		StringBuffer sbArguments = new StringBuffer("Argument:");
		int result=0;
		try {
	        con = ConnectionManager.getConnection(jndiName);
	        con.setAutoCommit(false);

	        sql_list = sql_vector.get();
	        arg_list = arg_vector.get();
	        for (int i=0;i<sql_list.size();i++){
				sql = (String)sql_list.get(i);
    	        // A new statement is created for each entry, after the previous one is closed.
    	        if (pstmt != null) {
    	            pstmt.close();
    	            pstmt = null;
    	        }
    	        pstmt = logStatement(con,sql);
				args = (String[])arg_list.get(i);
                if(args != null){
					for(int j=0;j<args.length;j++){				
						pstmt.setString(j+1,args[j]);
						sbArguments.append(args[j]+":");
					}
				}
				printQuery(pstmt);
				result=result+pstmt.executeUpdate();
				execute_cnt = execute_cnt + 1;
				// commit in batches of 300 statements
				if(execute_cnt == 300){
					con.commit();
					execute_cnt = 0;
				}
			}
		} catch (SQLException e) {
			// The flag must be set before throwDAOException, which throws, so the finally block
			// can choose rollback over commit.
			err = 1;
			DAOSupport.throwDAOException(e,"executeQuery",sql+","+sbArguments.toString());
		} finally {
			try {
                if(con != null && err == 0){
    				con.commit();
                }
                else if(con != null){
    				con.rollback();
                }

				if (pstmt != null)
					pstmt.close();
                // Auto-commit is switched back on before close, so the connection is not returned
                // in manual-commit mode.
                if (con != null)
                    con.setAutoCommit(true);
				if (con != null)
					con.close();
			} catch (SQLException e) {
				DAOSupport.throwDAOException(e,"executeQuery():close()",sql+","+sbArguments.toString());
			}
		}
		// These clears run only on success; when an exception propagates they are skipped and the
		// queued entries remain until Vector_clear is called.
		sql_vector.get().clear();
		arg_vector.get().clear();
		return result;
	}

	/**
	 * Runs vecSql[i] with vecParam[i] for every i in one transaction and returns the summed row
	 * counts; vecParam must have at least as many entries as vecSql. There is no intermediate
	 * commit, so a failure rolls back every statement of the call. strLogParam is the label
	 * written with each logged query.
	 */
	public static int executeUpdate_Multi(String jndiName,Vector<String> vecSql,Vector<String[]> vecParam,String strLogParam) throws DAOBaseException {
		Connection con = null;
		PreparedStatement pstmt = null;
        String strSql=null;
        String[] strParam=null;
        int iErrorQty = 0;
        int iResultQty = 0;
		
        // A null or empty list returns 0 without opening a connection.
        if(vecSql==null || vecSql.size()==0) return 0;
        
    	StringBuffer sbArguments = new StringBuffer("Argument:");

		try {
	        con = ConnectionManager.getConnection(jndiName);
	        con.setAutoCommit(false);

	        for(int i=0; i< vecSql.size(); i++){
				strSql = vecSql.get(i);
	    		strParam = vecParam.get(i);
    	        // The previous statement is closed before the next one is prepared on the same
    	        // connection.
    	        if (pstmt != null) {
    	            pstmt.close();
    	            pstmt = null;
    	        }
    	        pstmt = logStatement(con,strSql);

                if(strParam != null){
					for(int j=0; j<strParam.length; j++){				
						pstmt.setString(j+1,strParam[j]);
						sbArguments.append(strParam[j] + ":");
					}
				}
				printQuery(pstmt,strLogParam);
				iResultQty += pstmt.executeUpdate();
			}
		} catch (SQLException sqlEx) {
			iErrorQty = 1;
			DAOSupport.throwDAOException(sqlEx,"executeQuery",strSql+","+sbArguments.toString());
		} finally {
			try {
                if(con != null && iErrorQty == 0){
    				con.commit();
                }else if(con != null){
    				con.rollback();
                }

                if (con != null)
                    con.setAutoCommit(true);
				if (pstmt != null)
					pstmt.close();
				if (con != null)
					con.close();
			} catch (SQLException sqlEx) {
				DAOSupport.throwDAOException(sqlEx,"executeQuery():close()",strSql+","+sbArguments.toString());
			}
		}
		return iResultQty;
	}

    /**
     * Returns column 1 of the first row, or "" when there is no row. A SQL NULL in that column
     * comes back as null.
     */
    public static String executeQueryOneValue(String jndiName,String sql,String[] args) throws DAOBaseException {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		StringBuffer sbArguments = new StringBuffer("Argument:");
		// Starts as null so that a row whose first column is SQL NULL is returned unchanged.
		String result = null;
		try {
	        con = ConnectionManager.getConnection(jndiName);
	        pstmt = logStatement(con,sql);
			if(args != null){
				for(int i=0;i<args.length;i++){				
					pstmt.setString(i+1,args[i]);
					sbArguments.append(args[i]+":");
				}
			}
			printQuery(pstmt);
			rs = pstmt.executeQuery();
			// Only the first row is read; later rows are ignored.
			if (rs.next()) {
				result = rs.getString(1);
			}
			else{
				result = "";
			}
		} catch (SQLException e) {
			DAOSupport.throwDAOException(e,"executeQueryOneValue(1)",sql+","+sbArguments.toString());
		} finally {
			DAOSupport.close(rs,pstmt,con,"executeQueryOneValue(1)",sql,sbArguments.toString());
		}
		return result;
	}

    //##------------------------------------------------------
    //  Return the first value, formatted with the given format
    //  Input : format (ex. "#0.0", "#.00", "#.000", "#0.#")
    //          result (ex. "2.0000", ".0080", "9.5700")
    //  Note  : If inputed result is null then return null
    //------------------------------------------------------
    public static String executeQueryOneValue(String jndiName,String sql,String[] args, String format) throws DAOBaseException {
		// Unlike the three-argument overload, the result starts as "", so no row gives "", a SQL
		// NULL gives null, and a null format returns the raw value.
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		StringBuffer sbArguments = new StringBuffer("Argument:");
		String result = "";
		try {
	        con = ConnectionManager.getConnection(jndiName);
	        pstmt = logStatement(con,sql);
			if(args != null){
				for(int i=0; i<args.length; i++){				
					pstmt.setString(i+1, args[i]);
					sbArguments.append(args[i] + ":");
				}
			}
			printQuery(pstmt);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				result = rs.getString(1);	
				
				if(format != null && result != null) {
					// Formatting is skipped for SQL NULL, so customFormat never receives a null
					// value here.
					result = Utility.customFormat(format, result);
				}				
			}
		} catch (SQLException e) {
			DAOSupport.throwDAOException(e,"executeQueryOneValue(2)",sql+","+sbArguments.toString());
		} finally {
			DAOSupport.close(rs,pstmt,con,"executeQueryOneValue(2)",sql,sbArguments.toString());
		}
		return result;
	}
	/*==========================================
	|     select            multiple rows       |
	==========================================*/
	public static List executeQuery(String jndiName,String sql,int iColumnCount,String arg) throws DAOBaseException{
	    // Same null handling as the single-argument executeUpdate: a null arg means no bound
	    // parameters.
	    if(arg == null){
            return executeQuery(jndiName,sql,iColumnCount,(String[])null);
		}       
        String[] args=new String[1];
        args[0]=arg;
        return executeQuery(jndiName,sql,iColumnCount,args);
    }
	/**
	 * Returns one ArrayList per row holding columns 1 to iColumnCount, each trimmed, with SQL NULL
	 * kept as null; a row (" A ", NULL) with iColumnCount 2 gives ["A", null]. No rows give an
	 * empty list, never null. An iColumnCount larger than the result's columns makes getString
	 * fail, which surfaces as DAOBaseException.
	 */
	public static List executeQuery(String jndiName,String sql,int iColumnCount,String[] args) throws DAOBaseException {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		StringBuffer sbArguments = new StringBuffer("Argument:");
		List resultList=new Vector();
		ArrayList columnList=null;
		String column=null;
		try {
	        con = ConnectionManager.getConnection(jndiName);
	        pstmt = logStatement(con,sql);
			if(args != null){
				for(int i=0;i<args.length;i++){				
					pstmt.setString(i+1,args[i]);
					sbArguments.append(args[i]+":");
				}
			}
			printQuery(pstmt);
			rs = pstmt.executeQuery();
            while(rs.next()){
	            columnList=new ArrayList(iColumnCount);
                for(int i=0;i<iColumnCount;i++){
	                column=rs.getString(i+1);
	                if(column==null)
	                	columnList.add(column);
	                else
	                	columnList.add(column.trim());
				}
				resultList.add(columnList);
			}
		} catch (SQLException e) {
			DAOSupport.throwDAOException(e,"executeQuery",sql+","+sbArguments.toString());
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (pstmt != null)
					pstmt.close();
				if (con != null)
					con.close();
			} catch (SQLException e) {
				DAOSupport.throwDAOException(e,"executeQuery():close()",sql+","+sbArguments.toString());
			}
		}
		return resultList;
	}

	/**
	 * Same rows-to-lists conversion as the four-argument executeQuery, with the caller's label
	 * used when logging the query.
	 */
	public static List<ArrayList<String>> executeQuery(String jndiName,String sql,int iColumnCount,String[] args,String strCalledMethod) throws DAOBaseException {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		StringBuffer sbArguments = new StringBuffer("Argument:");
		List<ArrayList<String>> resultList = new Vector<ArrayList<String>>();
		ArrayList<String> columnList=null;
		String column=null;
		try {
	        con = ConnectionManager.getConnection(jndiName);
	        pstmt = logStatement(con,sql);
			if(args != null){
				for(int i=0;i<args.length;i++){				
					pstmt.setString(i+1,args[i]);
					sbArguments.append(args[i]+":");
				}
			}
			printQuery(pstmt,strCalledMethod);
			rs = pstmt.executeQuery();
			while(rs.next()){
	            columnList = new ArrayList<String>();
                for(int i=0;i<iColumnCount;i++){
	                column=rs.getString(i+1);
	                if(column==null)
	                	columnList.add(column);
	                else
	                	columnList.add(column.trim());
				}
				resultList.add(columnList);
			}
		} catch (SQLException sqlEx) {
			DAOSupport.throwDAOException(sqlEx,"executeQuery",sql+","+sbArguments.toString());
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (pstmt != null)
					pstmt.close();
				if (con != null)
					con.close();
			} catch (SQLException sqlEx) {
				DAOSupport.throwDAOException(sqlEx,"executeQuery():close()",sql+","+sbArguments.toString());
			}
		}
		return resultList;
	}
	/*==========================================
	|     select            retrieve one row    |
	==========================================*/
	public static List executeQueryOneRow(String jndiName, String sql, String[] args)
		throws DAOBaseException{

		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		StringBuffer sbArguments = new StringBuffer("Argument:");
		List resultList=new Vector();
		String column=null;

		try {
	        con = ConnectionManager.getConnection(jndiName);
	        pstmt = logStatement(con,sql);
			if(args != null){
				for(int i=0;i<args.length;i++){				
					pstmt.setString(i+1,args[i]);
					sbArguments.append(args[i]+":");
				}
			}
			printQuery(pstmt);
			rs = pstmt.executeQuery();
			while(rs.next()) {
                column=rs.getString(1);
                if(column==null)
                	resultList.add(column);
                else
                	resultList.add(column.trim());
            }
		} catch (SQLException e) {
			DAOSupport.throwDAOException(e,"executeQueryOneRow(1)",sql+","+sbArguments.toString());
		} finally {
			DAOSupport.close(rs,pstmt,con,"executeQueryOneRow(1)",sql,sbArguments.toString());
		}
		return resultList;
	}

    /**
     * Returns a list with a single element: an ArrayList of column 1 from every row, trimmed, then
     * padded. Two rows "a" and "b" with iListSize 5 give [[a, b, null, null, null]]. When there
     * are more rows than iListSize no padding is added and the inner list is longer than
     * iListSize.
     */
    public static List executeQueryOneRow(String jndiName, String sql,int iListSize,String[] args)
		throws DAOBaseException{

		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		StringBuffer sbArguments = new StringBuffer("Argument:");
		List resultList=new Vector();
		ArrayList columnList=null;
		String column=null;
		int j=0;

		try {
	        con = ConnectionManager.getConnection(jndiName);
	        pstmt = logStatement(con,sql);
			if(args != null){
				for(int i=0;i<args.length;i++){				
					pstmt.setString(i+1,args[i]);
					sbArguments.append(args[i]+":");
				}
			}
			printQuery(pstmt);
			rs = pstmt.executeQuery();
			columnList=new ArrayList(iListSize);
            while(rs.next()) {
            	j++;
                column=rs.getString(1);
                if(column==null)
                	columnList.add(column);
                else
                	columnList.add(column.trim());
            }
            // pad the list with nulls up to the requested size
            for(int k=j;k<iListSize;k++)
                columnList.add(null);
			resultList.add(columnList);
		} catch (SQLException e) {
			DAOSupport.throwDAOException(e,"executeQueryOneRow(2)",sql+","+sbArguments.toString());
		} finally {
			DAOSupport.close(rs,pstmt,con,"executeQueryOneRow(2)",sql,sbArguments.toString());
		}
		return resultList;
	}
    
    /**
     * Same shape as the iListSize overload, but each non-null value is passed through
     * Utility.customFormat with the given format after trimming; nulls and padding entries stay
     * null.
     */
    public static List executeQueryOneRow(String jndiName, String sql, int iColumnCount,String[] args, String format) throws DAOBaseException{
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		StringBuffer sbArguments = new StringBuffer("Argument:");
		List resultList=new Vector();
		ArrayList columnList=null;
		String column=null;
		int j=0;

		try {
	        con = ConnectionManager.getConnection(jndiName);
	        pstmt = logStatement(con,sql);
			if(args != null){
				for(int i=0; i<args.length; i++){				
					pstmt.setString(i+1, args[i]);
					sbArguments.append(args[i] + ":");
				}
			}
			printQuery(pstmt);
			rs = pstmt.executeQuery();
			
			columnList = new ArrayList(iColumnCount);
			
            while(rs.next()) {
            	j++;
                column = rs.getString(1);
  
                if(column==null)
                	columnList.add(column);
                else
                	columnList.add(Utility.customFormat(format, column.trim()));
            }
            for(int k=j; k<iColumnCount; k++){
                columnList.add(null);
            }

			resultList.add(columnList);
		} catch (SQLException e) {
			DAOSupport.throwDAOException(e,"executeQueryOneRow(3)",sql+","+sbArguments.toString());
		} finally {
			DAOSupport.close(rs,pstmt,con,"executeQueryOneRow(3)",sql,sbArguments.toString());
		}
		return resultList;
	}    

	/**
	 * Reads only the first row into an ArrayList of iColumnCount trimmed values. With no rows
	 * columnList is never created, so the method returns null.
	 */
	public static List executeQueryList(String jndiName, String sql,int iColumnCount,String[] args) throws DAOBaseException{
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		StringBuffer sbArguments = new StringBuffer("Argument:");
		ArrayList columnList=null;
		String column=null;
		try {
	        con = ConnectionManager.getConnection(jndiName);
	        pstmt = logStatement(con,sql);
			if(args != null){
				for(int i=0;i<args.length;i++){				
					pstmt.setString(i+1,args[i]);
					sbArguments.append(args[i]+":");
				}
			}
			printQuery(pstmt);
			rs = pstmt.executeQuery();
			if(rs.next()){
            	columnList=new ArrayList(iColumnCount);
				for(int i=0;i<iColumnCount;i++){
	                column=rs.getString(i+1);
	                if(column==null)
	                	columnList.add(column);
	                else
	                	columnList.add(column.trim());
				}
				// Returning from inside try still runs the finally block, so the resources are
				// closed before the caller gets the list.
				return columnList;
			}
		} catch (SQLException e) {
			DAOSupport.throwDAOException(e,"executeQueryOneRowList(1)",sql+","+sbArguments.toString());
		} finally {
			DAOSupport.close(rs,pstmt,con,"executeQueryOneRowList(1)",sql,sbArguments.toString());
		}
		return columnList;
	}

	/*==========================================
	|     select            retrieve one row ArrayList, empty if no row   |
	==========================================*/
	public static List executeQueryOneRowList(String jndiName, String sql,int iColumnCount,String[] args) throws DAOBaseException{
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		StringBuffer sbArguments = new StringBuffer("Argument:");
		ArrayList columnList=null;
		String column=null;
		try {
	        con = ConnectionManager.getConnection(jndiName);
	        pstmt = logStatement(con,sql);
			if(args != null){
				for(int i=0;i<args.length;i++){				
					pstmt.setString(i+1,args[i]);
					sbArguments.append(args[i]+":");
				}
			}
			printQuery(pstmt);
			rs = pstmt.executeQuery();
            columnList=new ArrayList(iColumnCount);
            if(rs.next()){
				for(int i=0;i<iColumnCount;i++){
	                column=rs.getString(i+1);
	                if(column==null)
	                	columnList.add(column);
	                else
	                	columnList.add(column.trim());
				}
				return columnList;
			}
		} catch (SQLException e) {
			DAOSupport.throwDAOException(e,"executeQueryOneRowList(1)",sql+","+sbArguments.toString());
		} finally {
			DAOSupport.close(rs,pstmt,con,"executeQueryOneRowList(1)",sql,sbArguments.toString());
		}
		return columnList;
	}    

//	** ---------------------------------------------------------
//	** Input : format ex. "#.####"
//	**         args[] 
//	** ---------------------------------------------------------
	public static List executeQueryOneRowList(String jndiName, String sql,int iColumnCount,String[] args,String format) throws DAOBaseException {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		StringBuffer sbArguments = new StringBuffer("Argument:");
		ArrayList columnList=null;
		String column=null;
		try {
	        con = ConnectionManager.getConnection(jndiName);
	        pstmt = logStatement(con,sql);
			if(args != null){
				for(int i=0;i<args.length;i++){				
					pstmt.setString(i+1,args[i]);
					sbArguments.append(args[i]+":");
				}
			}
			printQuery(pstmt);
			rs = pstmt.executeQuery();
			// The result of next() is not checked; with no rows the first getString is called
			// without a current row, which JDBC reports as a SQLException and this method rethrows
			// as DAOBaseException.
			rs.next();
			columnList=new ArrayList(iColumnCount);
			for(int i=0;i<iColumnCount;i++){
                column=rs.getString(i+1);
                if(column==null)
                	columnList.add(column);
                else
                	columnList.add(Utility.customFormat(format, column.trim()));
			}
		} catch (SQLException e) {
			DAOSupport.throwDAOException(e,"executeQueryOneRowList(2)",sql+","+sbArguments.toString());
		} finally {
			DAOSupport.close(rs,pstmt,con,"executeQueryOneRowList(2)",sql,sbArguments.toString());
        }
		return columnList;
	}

	/*==========================================
	|     select            retrieve one column |
	==========================================*/
	public static List executeQueryOneColumnList(String jndiName,String sql,String[] args) throws DAOBaseException{
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		StringBuffer sbArguments = new StringBuffer("Argument:");
		List columnList=null;
		try {
	        con = ConnectionManager.getConnection(jndiName);
	        pstmt = logStatement(con,sql);
			if(args != null){
				for(int i=0;i<args.length;i++){				
					pstmt.setString(i+1,args[i]);
					sbArguments.append(args[i]+":");
				}
			}
			printQuery(pstmt);
			rs = pstmt.executeQuery();
			columnList=new Vector();
			while(rs.next()){
					columnList.add(rs.getString(1));
			}
		} catch (SQLException e) {
			DAOSupport.throwDAOException(e,"executeQueryOneColumnList",sql+","+sbArguments.toString());
		} finally {
			DAOSupport.close(rs,pstmt,con,"executeQueryOneColumnList()",sql,sbArguments.toString());
		}
		return columnList;
	}
	/*==========================================
	|     select            one row one value   |
	==========================================*/
	public static int executeOneValueIntQuery(String jndiName,String sql,String arg) throws DAOBaseException{
	    // A null arg binds no parameters, as in the other single-argument overloads.
	    if(arg == null){
            return executeOneValueIntQuery(jndiName,sql, (String[])null);
		}       
        String[] args=new String[1];
        args[0]=arg;
        return executeOneValueIntQuery(jndiName,sql,args);
    }
	/**
	 * Loops over all rows and keeps the value from the last one. No rows return 0, and a SQL NULL
	 * also reads as 0, since getInt returns 0 for NULL, so callers cannot tell these cases apart
	 * from a real zero.
	 */
	public static int executeOneValueIntQuery(String jndiName,String sql,String[] args) throws DAOBaseException {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		StringBuffer sbArguments = new StringBuffer("Argument:");
		int result=0;
		try {
	        con = ConnectionManager.getConnection(jndiName);
	        pstmt = logStatement(con,sql);
			if(args != null){
				for(int i=0;i<args.length;i++){				
					pstmt.setString(i+1,args[i]);
					sbArguments.append(args[i]+":");
				}
			}
			printQuery(pstmt);
			rs = pstmt.executeQuery();
			while(rs.next()){
                result=rs.getInt(1);
			}
		} catch (SQLException e) {
			DAOSupport.throwDAOException(e,"executeOneValueIntQuery",sql+","+sbArguments.toString());
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (pstmt != null)
					pstmt.close();
				if (con != null)
					con.close();
			} catch (SQLException e) {
				DAOSupport.throwDAOException(e,"executeOneValueIntQuery():close()",sql+","+sbArguments.toString());
			}
		}
		return result;
	}
	/*==========================================
	|     select            one row one value   |
	==========================================*/
	public static String executeOneValueQuery(String jndiName,String sql,String arg) throws DAOBaseException{
	    if(arg == null){
            return executeOneValueQuery(jndiName,sql, (String[])null);
		}       
        String[] args=new String[1];
        args[0]=arg;
        return executeOneValueQuery(jndiName,sql,args);
    }
	/**
	 * Keeps column 1 of the last row. No rows return null, unlike executeQueryOneValue, which
	 * returns "" in that case.
	 */
	public static String executeOneValueQuery(String jndiName,String sql,String[] args) throws DAOBaseException {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		StringBuffer sbArguments = new StringBuffer("Argument:");
		String result=null;
		try {
	        con = ConnectionManager.getConnection(jndiName);
	        pstmt = logStatement(con,sql);
			if(args != null){
				for(int i=0;i<args.length;i++){				
					pstmt.setString(i+1,args[i]);
					sbArguments.append(args[i]+":");
				}
			}
			printQuery(pstmt);
			rs = pstmt.executeQuery();
			while(rs.next()){
                result=rs.getString(1);
			}
		} catch (SQLException e) {
			DAOSupport.throwDAOException(e,"executeQuery",sql+","+sbArguments.toString());
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (pstmt != null)
					pstmt.close();
				if (con != null)
					con.close();
			} catch (SQLException e) {
				DAOSupport.throwDAOException(e,"executeQuery():close()",sql+","+sbArguments.toString());
			}
		}
		return result;
	}
	/******************************************************
	' Create a ex
	'
	' e: Exception,
	' methodName: Method name,
	' message: Detail error message
	'
	' Note : The method is used to create and throws a DAOBaseException
	'
	'*******************************************************/
    public static void throwDAOException(Exception e, String methodName, String message)
        throws DAOBaseException {
		// The error goes to standard error before the exception is built, so it is visible even
		// when a caller swallows the DAOBaseException.
		System.err.println("" + e.toString() + "\n methodName:" + methodName + "\n Message:" + message);
		DAOBaseException be = new DAOBaseException(e);
        String[] args=new String[3];
		args[0]="E-DAO";
        args[1]="DAOSupport." + methodName+"";
        // The message arguments are a fixed code, the method label prefixed with "DAOSupport.",
        // and the exception text joined to the detail with an HTML line break.
        args[2] = e.toString() + "<br> Message:" + message;
        be.setMessageArgs(args);
        // Always throws, so callers' code after a call to this method in a catch block is never
        // reached.
        throw be;
    }

    /******************************************************
	' Create a PreparedStatement object
	'
	'*******************************************************/
	private static PreparedStatement logStatement( Connection conn, String sql )throws SQLException {
		PreparedStatement pstmt = null;
		// Every statement is built as a LoggableStatement because printQuery casts to that type;
		// passing any other PreparedStatement to printQuery fails with ClassCastException.
		pstmt = new LoggableStatement( conn, sql );
		return pstmt;
		
    }	

	private static void printQuery(PreparedStatement pstmt) {
		printQuery(pstmt, DAOSupport.class);
	}
	
	/**
	 * Uses the runtime class name of obj as the label in the log entry.
	 */
	private static void printQuery(PreparedStatement pstmt, Object obj) {
		printQuery(pstmt, obj.getClass().getName());
	}
	
	/**
	 * Logs at info level with the label and the text returned by the statement's getQueryString,
	 * between separator lines. It is called after all parameters are bound and before execution.
	 */
	public static void printQuery(PreparedStatement pstmt, String str) {
		logger.info("\nAt "+ str
            + "\n[Query]--------------------------------------------\n"
            + ((LoggableStatement)pstmt).getQueryString()
            + "\n----------------------------------------------------\n");
	}
}
