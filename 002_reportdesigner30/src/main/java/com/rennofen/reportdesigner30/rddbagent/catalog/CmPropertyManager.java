package com.rennofen.reportdesigner30.rddbagent.catalog;

import java.io.File;

public class CmPropertyManager extends CmProperties{
	
	private static final boolean       verbose                   = true;
    private static CmPropertyManager   m_instance                ;
	private static final String        CONF_FILE                 = "/KH.properties";
	
	/**
	 * Protected constructor for instance properties. It's singleton so constructor is not public
	 */
	protected CmPropertyManager(){m_instance =null;}
	
	/**
	 *  Method for instance of properties
	 * @return Returns Configuration object
	 */
	public static CmPropertyManager getInstance()
	{
	    // getInstance never creates the instance. It returns null until init has run once.
	    if(m_instance == null)
        {
           System.out.println("System is not initialized property: CmPropertyManager instance is null ");
           return null;
        }
		return m_instance;
	}
	
	/**
	 * This is a method for initializing properties from a specified default location 
	 * 
	 * @param ErpDir Specified default location 
	 * @throws Exception if any error occurred,returns its exception  
	 * @return Returns Configuration object
	 */
	public static CmPropertyManager init(String ErpDir) throws Exception
	{   
		// Only the first init call loads the file. Later calls return the same instance whatever
		// directory they pass.
		if(m_instance == null)
		{
			if(verbose) System.out.println("CmPropertyManager init ....");
		
            // The instance is assigned before loading, so it stays set even if the file cannot be
            // read. loadFromFile catches IOException itself, so a missing file gives an empty
            // instance rather than an exception.
            m_instance = new CmPropertyManager();
			try
			{
				// CONF_FILE starts with a slash, so ErpDir should have no trailing separator, e.g.
				// "c:/resin-2.0.2" gives "c:/resin-2.0.2/KH.properties".
				m_instance.loadFromFile(ErpDir+CONF_FILE);
			}
			catch(Exception e){
                
				e.printStackTrace();
				throw new Exception("CmPropertyManager : init() Exception error..");
			}
		}
		return m_instance;
	}
	
    
    /*for Test*/ 
    public static void main(String[] args){
        
        CmPropertyManager pm =null;
        try {
            pm =   CmPropertyManager.init("c:/resin-2.0.2");
            
            String path    =  new File("").getAbsolutePath();
            
         System.out.println(System.getProperty("user.dir"));
            
        System.out.print(path);
        }
        
        catch (Exception e) {
           e.printStackTrace(System.out);
        }
          
        pm.getProperty("DB_ALIAS_KCM");
        pm.getProperty("DB_ALIAS_KHR");
        pm.getProperty("DB_ALIAS_KBM");
        pm.getProperty("DB_ALIAS_KAC");
        pm.getProperty("DB_ALIAS_KGR");
        pm.getProperty("DB_ALIAS_KCL");
        pm.getProperty("DB_ALIAS_KGD");
        pm.getProperty("DB_ALIAS_KFI");
        pm.getProperty("DB_ALIAS_KIS");
        pm.getProperty("DB_ALIAS_KST");
        pm.getProperty("DB_ALIAS_KCE");
        
    }
    
    
}
