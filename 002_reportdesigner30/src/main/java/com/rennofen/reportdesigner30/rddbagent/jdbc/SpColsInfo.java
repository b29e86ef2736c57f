package com.rennofen.reportdesigner30.rddbagent.jdbc;

import java.util.Vector;

/**
 * <p>SpColsInfo.java</p>
 * <pre>
 * <b>Description</b>
 *  스토어드프로시저 정보 클래스
 *         /etc/RDServer/db.properties --> store procedure
 *         /etc/RDServer/store_procedure.xml(Need parameter info) -->This file is read when logging-in.
 * </pre>
 *
 * @see java.sql.ParameterMetaData
 */
public class SpColsInfo {
    // STORE PROCEDURE NAME
    private String spName = null;

    // 0 : Database function and procedure (Oracle)
    // 1 : Package (Ms-Sql, Access etc)
    private short spType = 0;
    /**
     * Defaults to false; only setOracleCursor changes it, and isExistOracleCursor just reports the
     * stored flag.
     */
    private boolean oracleCursor = false;
    public void setOracleCursor(boolean v){
        oracleCursor=v;
    }
    public boolean isExistOracleCursor(){
        return oracleCursor;
    }
    // SAVE ALL ELEMENTS IN THIS PROCEDURE
    private Vector spParamInfo = null;

    /**
     * SpColsInfo.java
     * <pre>
     * <b>Description</b>
     *  스토어드프로시저 정보 클래스 생성자
     * </pre>
     */
    SpColsInfo(){
        // The parameter list is created here and never replaced, so getSpParamInfo never returns
        // null and addSpColInfo's null check on it always passes.
        spParamInfo = new Vector();
        spParamInfo.setSize(0);
    }

    /**
     * SpColsInfo.java
     * <pre>
     * <b>Description</b>
     *  스토어드프로시저 정보 클래스 setter
     *         if paramter is null , doesn't save.
     * </pre>
     *
     * @param spName
     *            스토어드프로시저 이름
     */
    public void setSpName(String spName) {
        // A null name is ignored, so the previous name, or null if never set, is kept.
        if (spName != null) {
            this.spName = spName;
        }
    }

    /**
     * SpColsInfo.java
     * <pre>
     * <b>Description</b>
     *  스토어드프로시저 Type set
     * </pre>
     *
     * @param spType
     *            0 : Database function and procedure
     *            1 : Package
     */
    public void setSpType(short spType) {
        // No range check is made, so any short is stored even though only 0 and 1 are described.
        this.spType = spType;
    }

    /**
     * SpColsInfo.java
     * <pre>
     * <b>Description</b>
     *  스토어드프로시저 .jsp에서 사용되는 파라미터 정보 set
     *         parameter is null , doesn't save.
     * </pre>
     *
     * @param spcol
     *            SpColInfo
     */
    public void addSpColInfo(SpColInfo spcol) {
        // Null entries are dropped, so every element of the list is a non-null SpColInfo in
        // insertion order; duplicates are kept.
        if (spParamInfo != null && spcol != null) {
            spParamInfo.add(spcol);
        }
    }

    /**
     * SpColsInfo.java
     * <pre>
     * <b>Description</b>
     *   Store procedure 이름 getting
     * </pre>
     */
    public String getSpName() {
        return spName;
    }

    /**
     * SpColsInfo.java
     * <pre>
     * <b>Description</b>
     *  스토어드 프로시저 Type getting
     *         0 : Database function and procedure
     *         1 : Package
     * </pre>
     */
    public short getSpType() {
        return spType;
    }

    /**
     * SpColsInfo.java
     * <pre>
     * <b>Description</b>
     *   스토어드프로시저 .jsp에서 사용되는 파라미터 information getting
     * </pre>
     */
    public Vector getSpParamInfo() {
        // Returns the live Vector itself, so callers that modify it change this object's parameter
        // list.
        return this.spParamInfo;
    }
}
