package com.rennofen.reportdesigner30.rddbagent.catalog;

import java.sql.DatabaseMetaData;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Catalog interface which is used in the catalog creater for different types of database.
 * 
 */

public interface Catalog {

	/**
	 * Gets the general information about the  database managers Then parses it to use
	 * instance name and product name .
	 * 
	 * @param meta DataBaseMeta data of the database managers.Brings informations for results of the getCatalogs() method for getting db names 
	 * and product name for understanding the product name it collates with different possible names  
	 */
	public void getGeneralDatabasInfo(DatabaseMetaData meta);
	
	/** 
	 * Catalog name String.
	 * The catalog name uses for name string in the reports are for repalace database spesific sentences into runtime.
	 * 
	 * @return Catalog name
	 */
	public String getRdCatologName();

	/**
	 * This method returns the database product name of the current database.
	 * 
	 * @return Database product name . This only consist full name of the current database 
	 */
	public String getDatabaseProductName();

	/**
	 * This method returns the database instance name of the current databse.
	 * 
	 * @return Database instance name . This only consist full name of the current database.
	 * getDbNames().firstElemen() is a quick way for getting instance name because of getCatalogs() returns vector!  
	 */
	public Vector getDbNames();

	/**
	 * This method returns the database user name of the current database.
	 * 
	 * @return Database user name . This only consist full name of the current database 
	 */
	public String getDbUserName();

	/**
	 * This method returns the jdbc driver name which connected to current database.
	 * 
	 * @return Driver name . This only consist full name of the driver which connected to current database.
	 */
	public String getDriverName();

	/**
	 * This method returns the Databse schemna names.
	 * 
	 * @return A table consist of Libraries or Datbase Schemas with full name  
	 */
	public Hashtable getDbShemaNames();
	
	
	/**
	 * This is a abstract method for finding sections in report sqls which database 
	 * dependent an replace with costume sql libraries
	 * ( A friedly name by us for costumer who different databases ) 
	 * 
	 * @param sourceSql Source sql which includes costum libraries like kcm:/hr:/fd 
	 * @return A database spesific sql from source sql		
	 */
	public String  parseSqlToRealLibname(String sourceSql);
}
