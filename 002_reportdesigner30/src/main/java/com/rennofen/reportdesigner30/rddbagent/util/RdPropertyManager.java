/*
 * Keeps one process-wide RdPropertyManager in a static field, which init fills from a properties
 * file path and getInstance returns. init must run before getInstance, which otherwise prints a
 * notice and returns null. Because the instance is created only once, later init calls with
 * another path are ignored. main is a manual check of both this class and GetMessageProperties.
 */
package com.rennofen.reportdesigner30.rddbagent.util;

import com.rennofen.reportdesigner30.install.GetMessageProperties;

public class RdPropertyManager extends RdProperties
{
    private static final boolean verbose = true;
    private static RdPropertyManager m_instance;
    private static final String CONF_FILE = "/rdinstall.properties";

    /**
     * Clearing m_instance here does not undo init, because init assigns the new object only after
     * this constructor returns.
     */
    protected RdPropertyManager()
    {
        m_instance = null;
    }

    public static RdPropertyManager getInstance()
    {
        if(m_instance == null)
        {
            System.out.println("System is not initialized property: RdPropertyManager instance is null ");
            return null;
        }
        return m_instance;
    }

    /**
     * loadFromFile already catches IOException and creates a missing file, so an unreadable path
     * usually leaves the instance empty rather than reaching this catch.
     */
    public static void init( String ErpDirPath )
        throws Exception
    {
        if(m_instance == null)
        {		
	       
        	System.out.println("RdPropertyManager init ....");
            
            m_instance = new RdPropertyManager();

            try
            {
            	System.out.println("Loading \"" + ErpDirPath + "\"");
                m_instance.loadFromFile(ErpDirPath);
                
                
            }
            catch(Exception e)
            {
                e.printStackTrace();
                throw new Exception("RdPropertyManager : init() Exception error..");
            }
        }
    }

    /**
     * Loads a properties file and prints one key through getStr. It then prints three keys from
     * the static p field of GetMessageProperties, re-encoded from 8859_1 bytes to EUC_KR. A
     * missing key gives null from getProperty, and the resulting exception is caught and printed.
     */
    public static void main(String args[])
    {
    	try
    	{
    		init("c:/RDServer/message.properties");
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
			    	
	    RdPropertyManager p = RdPropertyManager.getInstance();
    	System.out.println(p.getStr("schedulelist_02"));
    	    	
    	new GetMessageProperties();
	    try{			
			String schedulelist_01 = new String(GetMessageProperties.p.getProperty("schedulelist_01", null).getBytes("8859_1"),"EUC_KR");
			String schedulelist_02 = new String(GetMessageProperties.p.getProperty("schedulelist_02", null).getBytes("8859_1"),"EUC_KR");
			String schedulelist_03 = new String(GetMessageProperties.p.getProperty("schedulelist_03", null).getBytes("8859_1"),"EUC_KR");
			System.out.println(schedulelist_01);
			System.out.println(schedulelist_02);
			System.out.println(schedulelist_03);
		}catch(Exception e){
			e.printStackTrace();
		}   
	    
    }

}
