/*
 * Singleton that caches one Catalog per service name. Construction reads db.properties and records
 * each service prefix of a ".catalogpath" key. getCatalog returns a cached Catalog or builds one
 * through newCatalog and caches it.
 */
package com.rennofen.reportdesigner30.rddbagent.catalog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class RdCatalogManager
{
  private static RdCatalogManager instance = null;

  /**
   * Values are either "" markers from createPools or built Catalog objects.
   */
  private Hashtable catalogPools = new Hashtable();
  
  /**
   * Synchronized so that concurrent first calls create one manager, which means db.properties is
   * read only once.
   */
  public static synchronized RdCatalogManager getInstance()
  {
    if (instance == null) {
      instance = new RdCatalogManager();
    }
    return instance;
  }

  RdCatalogManager()
  {
    init();
  }
  
  
  public Catalog getCatalog(String serviceName,Connection con)
  {
     Object cached = catalogPools.get(serviceName);
     // An "" marker fails the instanceof test, so a registered but unbuilt service gets a new
     // catalog just like an unknown one.
     Catalog rdCatalog = (cached instanceof Catalog) ? (Catalog) cached : null;
    
      if (rdCatalog == null){
          rdCatalog = newCatalog(con);
          
          // A null catalog (null connection or metadata failure) is not cached, so a later call
          // can retry.
          if(rdCatalog == null)              
              return null;
          else
            catalogPools.put(serviceName,rdCatalog);
          
          return rdCatalog;
      }
      else
          return rdCatalog;
  }
  
  /*
   * Creates a catalog matching the driver of the given connection.
   */
  public Catalog newCatalog(Connection con)
  {
    if(con!=null)
    {
      try
      {
        // The driver name is lowercased, so "AS/400" in any letter case selects IbmLibCatalog;
        // every other driver gets GeneralCatalog.
        if (con.getMetaData().getDriverName().toLowerCase().indexOf("as/400") != -1)
          return new IbmLibCatalog(con);
        else
        {
          return new GeneralCatalog(con);
        }

      } catch (SQLException e) 
      {
        e.printStackTrace();
        return null;
      }
    }else
        return null;
  }

  /**
   * Read the db.proeperties file containing all of the information about connection pool (package we are made)
   * will use then to create pool(s).
   */
  public void init() {

    // The file is resolved against the process working directory.
    String path = new  File("").getAbsolutePath();
    FileInputStream reader = null;
    BufferedInputStream breader = null;
    Properties dbProps = new Properties();
    try {
      reader = new FileInputStream(path + "/db.properties");
      breader = new BufferedInputStream(reader);
      // If loading fails, dbProps stays empty and no services are registered.
      dbProps.load(breader);
    } catch (Exception exception) {
      exception.printStackTrace();
    } finally {
      try {
        if (breader != null)
          breader.close();
      } catch (IOException e) {}
    }
    createPools(dbProps);
  }

  private void createPools(Properties props) {
    Enumeration propNames = props.propertyNames();
    while (propNames.hasMoreElements()) {
      String name = (String) propNames.nextElement();
      if (name.endsWith(".catalogpath")) {
        // For example, "sales.catalogpath" yields "sales", and "a.b.catalogpath" yields "a.b",
        // because the last dot is used.
        String poolName = name.substring(0, name.lastIndexOf("."));
        String catalogpath =
          props.getProperty(poolName + ".catalogpath");
        if (catalogpath == null) {
          System.out.println("No URL specified for " + poolName);
          //try next property name.
          continue;
        }
        catalogPools.put(poolName, "");
      }
    }
  }

  public static void main(String args[])
  {
     RdCatalogManager ins = RdCatalogManager.getInstance();
     // The second call returns the same instance without running init again.
     ins = RdCatalogManager.getInstance();
  }
}
