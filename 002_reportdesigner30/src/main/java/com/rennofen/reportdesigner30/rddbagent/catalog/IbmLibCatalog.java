package com.rennofen.reportdesigner30.rddbagent.catalog;

import com.rennofen.reportdesigner30.rddbagent.util.RDUtil;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * IBM specified Catalog. It brings libraries and other database information 
 * with using metadata of driver and database connection object.
 * 
 */

public class IbmLibCatalog implements Catalog {

    private Connection con = null;

    DatabaseMetaData meta = null;
    
    private CmPropertyManager pm = null;
    
    /**
     * Table for containing librarys in the current database
     */
    Hashtable ibmCatalogNames = null;

    /**
     * Name of the current database name 
     */
    private Vector dbInstanceNames = null;
    
    /**
     * Name of the current database product name 
     */
    private String dbProductName = null;

    /**
     * Name of the current database driver name 
     */
    private String dbDriverName = null;
    
    /**
     * Name of the current database user. This is initialized by getUserName() method
     */
    private String dbUserName = null;

    /**
     * Catalog name String. Name of the catalog will be used when replacing section in the
     * source sql to real database source sql.
     */
    private String catName = "IBMAS400CATALOG";

    private static IbmLibCatalog instance;

    final static String getAs400ProcQuery = "SELECT PROCSCHEMA, PROCNAME, DEFINER, REMARKS"
            + " FROM QSYS2.PROCEDURES";

    final static String getDb2ProcQuery = "SELECT PROCSCHEMA, PROCNAME, DEFINER, REMARKS" 
            + " FROM SYSIBM.SYSPROCEDURES";
    
    /**
     * This variable indicated to catalog that database is supports libraries 
     * or schemas
     */
    private  short refLibType = 0;
    
    
    /**
     * With a null connection construction stops here, leaving meta and the name table null.
     */
    IbmLibCatalog(Connection con)
    {
        if (con != null) {
            
            this.con = con;
            
            try {
                meta = con.getMetaData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
            return;
        
        // Database information is read before the property file is loaded. It uses only the
        // metadata.
        getGeneralDatabasInfo(meta);
   
        if(refLibType >0)  refLibType = 1;
        ibmCatalogNames = new Hashtable();

        try
        {
              // KH.properties is read from the working directory. init returns the shared
              // instance, so every catalog sees the aliases loaded first.
              pm = CmPropertyManager.init(System.getProperty("user.dir"));
        }catch (Exception e)
        {
               e.printStackTrace(System.out);
        }

        // Maps the library placeholders used in report sqls to the configured library aliases
        ibmCatalogNames.put(":{tcmLib}",pm.getProperty("DB_ALIAS_KCM","").trim());  
        // A missing alias becomes an empty string, so its placeholder is removed from the sql. For
        // example, with no DB_ALIAS_KHR, ":{thrLib}" is replaced by "".
        ibmCatalogNames.put(":{thrLib}",pm.getProperty("DB_ALIAS_KHR","").trim());
        ibmCatalogNames.put(":{tbmLib}",pm.getProperty("DB_ALIAS_KBM","").trim());
        ibmCatalogNames.put(":{tacLib}",pm.getProperty("DB_ALIAS_KAC","").trim());
        ibmCatalogNames.put(":{tgrLib}",pm.getProperty("DB_ALIAS_KGR","").trim());
        ibmCatalogNames.put(":{tclLib}",pm.getProperty("DB_ALIAS_KCL","").trim());
        ibmCatalogNames.put(":{tgdLib}",pm.getProperty("DB_ALIAS_KGD","").trim());
        ibmCatalogNames.put(":{tfiLib}",pm.getProperty("DB_ALIAS_KFI","").trim());
        ibmCatalogNames.put(":{tisLib}",pm.getProperty("DB_ALIAS_KIS","").trim());
        ibmCatalogNames.put(":{tstLib}",pm.getProperty("DB_ALIAS_KST","").trim());
        ibmCatalogNames.put(":{tceLib}",pm.getProperty("DB_ALIAS_KCE","").trim());
        
    }
    public void getGeneralDatabasInfo(DatabaseMetaData meta)
    {
        ResultSet mrs = null;
        try 
        {
        	// A new vector is made on each call, so repeated calls do not pile up names.
        	dbInstanceNames = new Vector();
        	if(meta !=null)
        	{   
        		// Column 1 of getCatalogs is the catalog name. Each row adds one entry to the
        		// instance name list.
        		mrs = meta.getCatalogs();
        		while (mrs.next()) 
        		{
        			dbInstanceNames.add(mrs.getString(1));
        		}
        	}
        	
        	/*Getting product Name*/
            dbProductName = meta.getDatabaseProductName();
            
            // Driver and user names come from the same metadata and are kept as given, without
            // trimming.
            dbDriverName  = meta.getDriverName();

            dbUserName  = meta.getUserName();
            
        } catch (Exception e) 
        {
            e.printStackTrace();
        } finally {
            try {
                if (mrs != null)
                    mrs.close();
            } catch (Exception e) {}
        }
     
      
    }
    
    /* (non-Javadoc)
     * @see com.rennofen.reportdesigner30.rddbagent.catalog.Catalog#getRdCatologName()
     */
    public String getRdCatologName()
    {   
        return catName;
    }
    
    /* (non-Javadoc)
     * @see com.rennofen.reportdesigner30.rddbagent.catalog.Catalog#getDatabaseProductName()
     */
    public String getDatabaseProductName() {
        return dbProductName;
    }
    
    /* (non-Javadoc)
     * @see com.rennofen.reportdesigner30.rddbagent.catalog.Catalog#getDbNames()
     */
    public Vector getDbNames() {
        return dbInstanceNames;
    }

    /* (non-Javadoc)
     * @see com.rennofen.reportdesigner30.rddbagent.catalog.Catalog#getDbUserName()
     */
    public String  getDbUserName() {
        return dbUserName;
    }

    /* (non-Javadoc)
     * @see com.rennofen.reportdesigner30.rddbagent.catalog.Catalog#getDriverName()
     */
    public String getDriverName() {
        return dbDriverName;
    }
    
    
    /* (non-Javadoc)
     * @see com.rennofen.reportdesigner30.rddbagent.catalog.Catalog#getDbShemaNames()
     */
    public Hashtable getDbShemaNames()
    {
    	return ibmCatalogNames;
    }
    
    
    
	/*@see com.rennofen.reportdesigner30.rddbagent.catalog.Catalog#parseSqlToRealLibname()
	 */
    public String parseSqlToRealLibname(String sourceSql) {
    	
    	// The source is copied, and each table key found in it is replaced by its mapped value.
    	// Example: "select * from :{tcmLib}.T" with DB_ALIAS_KCM=LIB1 gives "select * from
    	// LIB1.T".
    	String replacedSql = new String(sourceSql);

		Enumeration schemKeys = getDbShemaNames().keys();
		
		// Hashtable enumeration order is not defined, so keys that contain one another could be
		// replaced in any order.
		while (schemKeys.hasMoreElements()) 
    	{
			String schemkey = (String)schemKeys.nextElement();
			
			replacedSql = RDUtil.replace(replacedSql,schemkey , (String)ibmCatalogNames.get(schemkey));
    	}
    
        return replacedSql;
    }
    
    
    public static void main (String s[]) {

        Connection con = null;
        short i = 0;

        String DBdriver = "oracle.jdbc.driver.OracleDriver";// kullanacağımız driver
        // DB Class İlklendiriliyor
       
        try{

            Class.forName(DBdriver);
            String dbURL = "jdbc:oracle:thin:@127.0.0.1:1521:myoracle";
        	String dbUser = "scott";
        	String dbPasswd ="tiger";

        }catch ( Exception e) {
        } finally { 
            try
            {
                if (con !=null)
                {con.close();}
            }
            catch(
                Exception
            e)
            {}

        }
    }


}
