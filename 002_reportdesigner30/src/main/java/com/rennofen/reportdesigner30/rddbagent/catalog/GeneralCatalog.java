/*
 * Catalog for connections whose driver is not AS/400. The parent constructor first fills the
 * library table with placeholder-to-alias entries. This constructor then empties that table and
 * refills it with each schema name from the connection's metadata, mapped to itself.
 */
package com.rennofen.reportdesigner30.rddbagent.catalog;

import java.sql.Connection;
import java.sql.ResultSet;

public class GeneralCatalog extends IbmLibCatalog
{
    

    GeneralCatalog(Connection con)
    {   
        super(con);
        
        System.out.println("Create General Catalog");
        
        if (con != null) {
            
            // Dropping the parent's placeholder entries means parseSqlToRealLibname only replaces
            // schema names with themselves.
            if (!ibmCatalogNames.isEmpty()) {
                ibmCatalogNames.clear();
            }
            
            ResultSet rs = null;
            
            try {
                
                rs = meta.getSchemas();
                
                while (rs.next()) {
                    
                    String libName = rs.getString(1);
                    
                    if (libName != null)
                    {
                        // Key and value are the same trimmed name, so a schema reported as "HR  "
                        // is stored as HR -> HR.
                        libName = libName.trim();
                        
                    }
                    ibmCatalogNames.put(libName, libName);
                }
            }catch (Exception e) {
                e.printStackTrace();
            } finally {  
                // The finally block closes the result set even when reading the schemas fails
                // partway.
                try {
                    if (rs != null)
                        rs.close();
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }  
        }
    }
}
