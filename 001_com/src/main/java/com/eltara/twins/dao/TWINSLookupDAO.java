package com.eltara.twins.dao;

import com.eltara.twins.common.Utility;
import com.eltara.twins.exception.DAOBaseException;

/**
 * Reads and writes the TWINS_LOOKUP_VALUE table, where each name code has a Korean and an English
 * value.
 */
public class TWINSLookupDAO {

  /**
   * To delete name code in the TWINS_LOOKUP_VALUE table with the name code
   * @param nameCode the name to be deleted.
   * @return number of rows actually deleted
   * @throws DAOBaseException
   */
  public int deleteNameCode(String nameCode) throws DAOBaseException {

    StringBuffer sbSql = new StringBuffer();

    sbSql.append("DELETE FROM TWINS_LOOKUP_VALUE \n");
    sbSql.append(" WHERE NAME_CODE = ?          \n");

    return DAOSupport.executeUpdate("java:/jdbc/rpmsDS"
        ,sbSql.toString(), nameCode );

  }

  /**
   * To update the name in the TWINS_LOOKUP_VALUE with name code
   * @param nameCode the name code of the name to be updated
   * @param name the new name
   * @param nameEn the new english name
   * @param userID the user id who modified the name
   * @return number of rows actually updated
   * @throws DAOBaseException
   */
  public int updateName(String nameCode ,String name ,String nameEn ,String userID)
    throws DAOBaseException{

    int result = 0;

    StringBuffer sbSql = new StringBuffer();

    sbSql.append("UPDATE TWINS_LOOKUP_VALUE       \n");
    sbSql.append("   SET VALUE_KR     = ?,       \n");
    sbSql.append("       VALUE_EN     = ?,       \n");
    sbSql.append("       UPDATED_BY   = ?,       \n");
    sbSql.append("       UPDATED_DATE = SYSDATE  \n");
    sbSql.append(" WHERE NAME_CODE = ?           \n");

    String[] args = new String[4];
    args[0] = name;
    args[1] = nameEn;
    args[2] = userID;
    args[3] = nameCode;

    // Returns 0 when no row has the name code, so callers can tell whether the update found
    // anything.
    result = DAOSupport.executeUpdate("java:/jdbc/rpmsDS"
        , sbSql.toString(), args );

    return result;
  }

  /**
   * To get a new name code for the new name based on its type code
   * @param typeCode
   * @return name code
   * @throws DAOBaseException
   */
  public String generateNameCode(String typeCode)
   throws DAOBaseException{

    // the new name code to return
    String nameCode = null;

    StringBuffer sbSql = new StringBuffer();

    sbSql.append(" SELECT MAX(NAME_CODE)    \n");
    sbSql.append("   FROM TWINS_LOOKUP_VALUE \n");
    sbSql.append("  WHERE TYPE_CODE = ?     \n");

    String[] args = new String[1];
    args[0] = typeCode;

    // MAX returns a single row even when no rows match, so an empty or null value means the type
    // has no names yet.
    String maxNameCode = DAOSupport.executeOneValueQuery("java:/jdbc/rpmsDS"
      , sbSql.toString(),args);

    // the number part of the new name code
    long nameNo = 0;
    String tempNo = null;

    if( maxNameCode != null && maxNameCode.length() != 0) {

        // get the integer part of the name code, like '000001'
        tempNo = maxNameCode.substring(5);

        // get the long value of the integer part
        nameNo = Long.parseLong(tempNo);

        // added 1 to the long value, it's the new name code
        ++nameNo;

        // format out in the format of '000001'
        tempNo = Utility.customFormat("000000"
           , String.valueOf(nameNo) );
        
        // generate the new name code based on type code and integer
       nameCode = typeCode + tempNo;

    }else {
      // This is the first code for a type that has no values yet.
      nameCode = typeCode + "000001";
    }

    return nameCode;
  }

  /**
   * To create a new value for the type and the new name code
   * @param typeCode
   * @param nameCode
   * @param name
   * @param nameEn
   * @param userID
   * @return success or failure
   * @throws DAOBaseException
   */
  public String createNewValue(String typeCode, String nameCode
  , String name ,String nameEn ,String userID)
  throws DAOBaseException {

    String message = null;
    int result     = 0;
    String[] args  = new String[6];
    StringBuffer sbSql = new StringBuffer();

    sbSql.append("INSERT INTO TWINS_LOOKUP_VALUE( NAME_CODE,    \n");
    sbSql.append("                               TYPE_CODE,    \n");
    sbSql.append("                               VALUE_KR,     \n");
    sbSql.append("                               VALUE_EN,     \n");
    sbSql.append("                               CREATED_BY,   \n");
    sbSql.append("                               CREATED_DATE, \n");
    sbSql.append("                               UPDATED_BY,   \n");
    sbSql.append("                               UPDATED_DATE) \n");
    sbSql.append("VALUES( ?, ?, ?, ?, ?, SYSDATE, ?, SYSDATE ) \n");

    args[0] = nameCode;
    args[1] = typeCode;
    args[2] = name;
    args[3] = nameEn;
    args[4] = userID;
    args[5] = userID;
    result = DAOSupport.executeUpdate("java:/jdbc/rpmsDS"
       ,sbSql.toString(), args);
    // Any positive row count is reported as "success". The insert adds at most one row.
    if(result > 0)
      message = "success";
    else
      message = "failure";

    return message;

  }


}
