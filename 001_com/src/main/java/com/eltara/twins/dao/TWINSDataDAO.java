/*
 * Reads and deletes rows through the "java:/jdbc/rpmsDS" data source. Two lookups fetch the native
 * column of twins_name_master for a name code. Two methods ask the database for a month's last
 * day, and one deletes daily rows of twins_common. The lookups open and close their own
 * connection, while the other methods hand SQL and bound arguments to DAOSupport.
 */
package com.eltara.twins.dao;

import com.eltara.twins.exception.DAOBaseException;
import com.eltara.twins.vo.CommonVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class TWINSDataDAO extends BaseCommonDAO {
	
	
	/**
	 * If several rows match, the loop keeps the last row's value; if none match, the empty string
	 * set above is returned.
	 */
	public String getOneValue(String group2) throws DAOBaseException{
		
		Connection con         = null;
        PreparedStatement pstmt= null;
        ResultSet rs           = null;
        StringBuffer sbSql     = null;
        String groupName       = "";
        
        sbSql = new StringBuffer();
        
        sbSql.append("select native \n" );
        sbSql.append("  from twins_name_master  nm                                 \n" );
        sbSql.append(" where name_code = ?                                       \n" );
        
        try {
            con     = getConnection("java:/jdbc/rpmsDS");
            pstmt   = con.prepareStatement(sbSql.toString());
            pstmt.setString(1, group2);
            rs = pstmt.executeQuery();
            
            while(rs.next()){
            	groupName = rs.getString(1);
            } 
            return groupName;
        }catch (Exception e) {
            // Wraps any failure via throwDAOBaseException; the return after finally runs only if
            // that call returns normally.
            throwDAOBaseException(e, "getOneValue(String group2)");
        }finally {
            // Runs on both success and failure, releasing the connection, statement and result set
            // opened in the try.
            close(con,pstmt,rs);
        }
          return groupName;
	}
	
	
	/**
	 * Runs the same query and returns the same empty-string default as the one-argument overload,
	 * binding group2 as the only parameter.
	 */
	public String getOneValue(String yyyy, String group2) throws DAOBaseException{
		
		Connection con         = null;
        PreparedStatement pstmt= null;
        ResultSet rs           = null;
        StringBuffer sbSql     = null;
        String groupName       = "";
        
        sbSql = new StringBuffer();
        
        sbSql.append("select native \n" );
        sbSql.append("  from twins_name_master  nm                                 \n" );
        sbSql.append(" where name_code = ?                                       \n" );
        
        try {
            con     = getConnection("java:/jdbc/rpmsDS");
            pstmt   = con.prepareStatement(sbSql.toString());
            pstmt.setString(1, group2);
            rs = pstmt.executeQuery();
            
            while(rs.next()){
            	groupName = rs.getString(1);
            } 
            return groupName;
        }catch (Exception e) {
            throwDAOBaseException(e, "getOneValue(String group2)");
        }finally {
            close(con,pstmt,rs);
        }
          return groupName;
	}
	
	

public String getLastDay(CommonVO cvo) throws DAOBaseException{
		
		String lastDay     = (String)cvo.getValue("targetData");
        String selectYear  = (String)cvo.getValue("selectYear");
        String selectMonth = (String)cvo.getValue("selectMonth");

        StringBuffer sbSql = new StringBuffer();
        
        // Year and month are concatenated and parsed as yyyymm, so the month must be two digits;
        // February of a leap year gives a result ending in 29.
        sbSql.append("\n select to_char(last_day(to_date(?||?,'yyyymm')),'yyyymmdd')  ");
        sbSql.append("\n    from dual    ");
        
        String[] args = new String[2];
        args[0] = selectYear;
        args[1] = selectMonth;
        
        return DAOSupport.executeQueryOneValue("java:/jdbc/rpmsDS", sbSql.toString(), args);     
	}
	
	
public String getLastDay(String yyyy, String mm) throws DAOBaseException{

	  StringBuffer sbSql = new StringBuffer();
      
      // Same computation as the CommonVO version but formatted as 'dd', so only the day count
      // comes back, e.g. "30" for April.
      sbSql.append("\n select to_char(last_day(to_date(?||?,'yyyymm')),'dd')  ");
      sbSql.append("\n    from dual    ");
      
      String[] args = new String[2];
      args[0] = yyyy;
      args[1] = mm;
      
      return DAOSupport.executeQueryOneValue("java:/jdbc/rpmsDS", sbSql.toString(), args);     
	}

	public String deleteProdSaleDaily(String yyyy, String mm, String dataID, String group2, String inputGubun) throws DAOBaseException{
		
		StringBuffer sbSql   = new StringBuffer();
		sbSql.append("delete from twins_common  \n");       
		sbSql.append(" where yyyy    = ?      \n");       
		sbSql.append("   and mm      = ?      \n");       
		// Rows whose dd is '00' are kept, so only the day-level rows of the month are removed.
		sbSql.append("   and dd     != '00'   \n"); 
		sbSql.append("   and data_id = ?      \n");
		sbSql.append("   and group2  = ?      \n");    
		sbSql.append("   and input_gubun = ?  \n");       
		
        String[] args = new String[5];
        args[0] = yyyy;
        args[1] = mm;
        args[2] = dataID;
        args[3] = group2;
        args[4] = inputGubun;
        
        int iResult = DAOSupport.executeUpdate("java:/jdbc/rpmsDS", sbSql.toString(), args);
        
        // One or more deleted rows counts as success; no deleted row reports "failure".
        if( iResult < 1 ) {
        	return "failure";
        } else {
        	return "dbsuccess";
        }

	}	

}
