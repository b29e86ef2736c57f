/*
 * Holds one process-wide RdPropertyManager, which init creates and loads from the given properties
 * file path. Until init has run, getInstance prints a notice and returns null. A later init call
 * does nothing, so the first path loaded stays in effect.
 */
package com.rennofen.reportdesigner30.install;

public class RdPropertyManager extends RdProperties
	{
		private static final boolean verbose = true;
		//
		//  Static data
		//
		private static RdPropertyManager	m_instance = null;		// This class is signleton.
		private static final String CONF_FILE = "/rdinstall.properties";
		
		/*
		*  Hidden the constructor
		*/
		protected RdPropertyManager()
		{
			// init assigns m_instance after this constructor returns, so this reset does not undo
			// it.
			m_instance = null;
		}
		
		/*
		*  Get The RDServer Properties Instance 
		*/
		public static RdPropertyManager getInstance()
		{
			if(m_instance==null)
			{
				System.out.println("System is not initialized property: RdPropertyManager instance is null ");
				return null;
			}				
			return m_instance;
		}
		
		public static void init(String ErpDirPath) throws Exception
		{
			if(m_instance==null)
			{
				System.out.println("RdPropertyManager init ....");
				m_instance= new RdPropertyManager();
				try
				{
				// loadFromFile handles IOException itself and creates the file when it is missing.
				// If anything else is thrown, m_instance is already set to this partly loaded
				// object.
				m_instance.loadFromFile(ErpDirPath) ;
				}
				catch (Exception e)
				{
					e.printStackTrace();
					throw new Exception("RdPropertyManager : init() Exception error..");	
				}
			}
		}
	
	}
