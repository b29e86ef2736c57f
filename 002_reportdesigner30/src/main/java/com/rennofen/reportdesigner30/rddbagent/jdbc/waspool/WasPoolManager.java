/*
 * Keeps one lazily created shared manager that reads whitespace-separated JNDI names from the
 * waspools key of db.properties and looks up a DataSource for each through the default
 * InitialContext. Each name maps to an inner WasConnectionPool held in the waspools table, and
 * getConnection(name) finds that pool and asks its DataSource for a fresh connection, or returns
 * null when the name or DataSource is missing. freeConnection closes the given connection
 * directly, without using the name. A log writer shared by every pool is opened once, when the
 * first pool is built, so log messages sent before that point are dropped.
 */
package com.rennofen.reportdesigner30.rddbagent.jdbc.waspool;

import com.rennofen.reportdesigner30.rddbagent.jdbc.ConnectionManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.sql.DataSource;

/**
 * <p>WasPoolManager.java</p>
 * <pre>
 * <b>Description</b>
 *    WAS 별 Connection Pool을 기반으로 Pool을 관리하는 Class
 * </pre>
 */
public class WasPoolManager implements ConnectionManager {

	private static WasPoolManager instance;
  /**
   * Static and shared by every pool; stays null until the first WasConnectionPool constructor runs
   * getLogFileName, and both log methods skip writing while it is null.
   */
  private static PrintWriter logf = null;
	/**
	 * Maps each JNDI name from db.properties to its WasConnectionPool; a name listed twice keeps
	 * only the pool built last.
	 */
	private Hashtable waspools = new Hashtable();
	
	/**
	* WasPoolManager.java
	 * <pre>
	 * <b>Description</b>
	 *        Ws Application Server 별 JNDI를 관리하는 class로서, 실제로 JNDI정보를 가지고 있다.
	 * </pre>
	 */
	class WasConnectionPool {
		
		private Context ctx = null;
		private Hashtable props = null;
		private javax.sql.DataSource ds = null;
		String jndiPoolname = null;
		private Connection con = null;
		String wasname = "";

		/**
		* WasPoolManager.java
		 * <pre>
		 * <b>Description</b>
		 *             각 was 별 JNDI info를 만든다.
		 * </pre>
		 * @param jndiPoolname JNDI poolName 
		 */			
		WasConnectionPool(String jndiPoolname) {
      // Opens the shared log before the lookup so that the success and failure messages below can
      // be written.
      getLogFileName();
			try {
				this.jndiPoolname = jndiPoolname;
				ctx = getContext();
								// Only the DataSource is kept: the context is closed in the
								// finally block. If the lookup throws, ds stays null and
								// getConnection later returns null.
								ds = (DataSource)ctx.lookup(jndiPoolname);
				 if (ds == null){
                    System.out.println("ds null");        
                } else {
                    log("Initial wasPool(JNDI)-->" +jndiPoolname);
                }
                
                System.out.println("Initial wasPool(JNDI)-->" +jndiPoolname);
			} catch (Exception e) {
				// A ClassNotFoundException gets a short message only; any other exception is
				// logged with its stack trace.
				if(e instanceof ClassNotFoundException) {
					log("ConnectionPool driver dose not exist");
				} else {
        	log(e, e.getMessage());
				}
				if(e instanceof NameNotFoundException){
					System.out.println("\""+ jndiPoolname +"\"" +" not found");
				}else{
					e.printStackTrace();
				}
			} finally {
				try {
					if (ctx != null) ctx.close();
				} catch(Exception _e) {
				}
				
			}
		}

		/**
		* WasPoolManager.java
		 * <pre>
		 * <b>Description</b>
		 *             logging을 위한 파일을 설정해 주는 메소드
		 * </pre>
		 */			
    private void getLogFileName(){
      // The writer is opened once: later pools reuse the one that is already open.
      if (logf != null)return;
      String dir = null;
      String os = System.getProperty("os.name");
      // Matches "Windows ..." in any case; every other OS uses the Unix-style directory.
      if(os.toLowerCase().indexOf("window") != -1){
        dir = "C:/RDServer";
      }else{
        dir = "/etc/RDServer";
      }

      FileInputStream reader = null;
      BufferedInputStream breader = null;
      Properties dbProps = new Properties();
      try{
        reader = new FileInputStream(dir + "/rd.properties");
        breader = new BufferedInputStream(reader);
        dbProps.load(breader);
      }catch(Exception exception){
				System.out.println(exception);
        File f = new File(dir);
        f.mkdir();
			}finally{
				try{
         	if (breader != null) breader.close();
				}catch(IOException exception)
            {;}
			}
      // Relative default, so it resolves against the working directory.
      String logFile = dbProps.getProperty("server.logpath", "RDDBConManager.log");
      try{
        // Opens in append mode with autoflush, so each println reaches the file at once.
        logf = new PrintWriter(new FileWriter(logFile, true),true);
      }catch(IOException ioexception){
        // Splits at the last separator, backslash first. For "/var/log/rd/app.log" there is no
        // backslash, so the slash branch gives logdir "/var/log/rd/", and the parent directory is
        // created before the retry.
        int inx = -1;
				inx = logFile.lastIndexOf("\\");
        String logfilename = null;
        String logdir = null;
        if(inx != -1){
          logfilename = logFile.substring(inx);
          logdir = logFile.substring(0, inx+1);

        } else{
          // With no separator at all, inx is -1 and logdir becomes "".
          inx = logFile.lastIndexOf("/");
          logfilename = logFile.substring(inx);
          logdir = logFile.substring(0, inx+1);
        }
        File f = new File(logdir);
        f.mkdir();

        try{
          logf = new PrintWriter(new FileWriter(logFile, true),true);
        }catch(Exception d){
          System.out.println("Can't open the log file: " + logFile);
          // Last fallback: log lines go to standard error.
          logf = new PrintWriter(System.err);
        }
      }
    }

		/**
		* WasPoolManager.java
		 * <pre>
		 * <b>Description</b>
		 *   WS(Context)생성방법을 결정한다.
		 * </pre>
		 */			
		private Context getContext() throws Exception {
			// Uses the server's default JNDI environment; the vendor-specific builders below
			// aren't called from here.
			return new InitialContext();
		}
				
		private Context getWeblogicContext() throws Exception {
			InitialContext ctx = null;
			Hashtable props = new Hashtable();
			props.put(Context.INITIAL_CONTEXT_FACTORY, "weblogic.jndi.WLInitialContextFactory");
			props.put(Context.PROVIDER_URL, "t3://app-host.example:7001");
			ctx = new InitialContext(props);
			return ctx;
		}		
		
		private Context getWebSphere40Context() throws Exception {
			// Only this builder sets wasname.
			wasname = "websphere";
			InitialContext ctx = null;
			Hashtable props = new Hashtable();
			props.put(Context.INITIAL_CONTEXT_FACTORY, "com.ibm.websphere.naming.WsnInitialContextFactory");
			props.put(Context.PROVIDER_URL, "iiop://localhost:900");
			ctx = new InitialContext(props);
			return ctx;			
		}			
		
		private Context getJeusContext() throws Exception {
			InitialContext ctx = null;
			Hashtable props = new Hashtable();
			props.put(Context.INITIAL_CONTEXT_FACTORY, "jeus.jndi.JEUSContextFactory");
			ctx = new InitialContext(props);
			return ctx;
		}		
		  
		private Context getEaContext() throws Exception {
			InitialContext ctx = null;
			Hashtable p = new Hashtable();
			p.put(Context.INITIAL_CONTEXT_FACTORY, "com.sybase.ejb.InitialContextFactory");
			p.put(Context.PROVIDER_URL, "iiop://ea-host.example:9000");
			p.put(Context.SECURITY_PRINCIPAL, "jagadmin");
			p.put(Context.SECURITY_CREDENTIALS, "");
			ctx = new InitialContext(props);
			return ctx;
		}
		
		/**
		* WasPoolManager.java
		 * <pre>
		 * <b>Description</b>
		 *   DataSource로부터 커넥션을 받아들인다
		 * </pre>
		 */			
		public Connection getConnection() {
			Connection con = null;
			
			try {
				// A failed lookup leaves ds null, so this returns null instead of throwing.
				if (ds != null) {
					con = ds.getConnection();
					log("WasPool getConncetion (create connection) " +jndiPoolname+ "--" + con + ")");
				} else {
					System.out.println("ds null " + jndiPoolname);
				}
			} catch (Throwable _e) {
				_e.printStackTrace();
				log(_e, _e.getMessage());
			}
			return con;
		}
		
		/**
		* WasPoolManager.java
		 * <pre>
		 * <b>Description</b>
		 *   Connection pool을 해제한다.
		 * </pre>
		 */			
		public synchronized void release() {
			// Closes only the connection held in the con field; connections handed out by
			// getConnection are closed through freeConnection.
			if (con != null) {
				try {
					log("close connection" +jndiPoolname+ "--" + con + ")");
					con.close();
					con = null;
				} catch (Exception e) {
					log(e, e.getMessage());
					e.printStackTrace();
				}
			} 
		}
	}//end WasConnectionPool
	
	/**
	* WasPoolManager.java
	 * <pre>
	 * <b>Description</b>
	 *   SingleTon Concept
	 * </pre>
	 */	
	public static synchronized WasPoolManager getInstance() {
		// Synchronized, so concurrent first callers build one instance and db.properties is read
		// once.
		if (instance == null) {
			instance = new WasPoolManager();
		}
		return instance;
	}

	/**
	 * WasPoolManager.java
	 * <pre>
	 * <b>Description</b>
	 *   Private Constructor
	 * </pre>
	 */	
	private WasPoolManager() {
		init();
	}
	
	/**
	* WasPoolManager.java
	 * <pre>
	 * <b>Description</b>
	 *   Initialize WasPools
	 * </pre>
	 */	
	private void init() {
		System.out.println("WasPoolManager init...");
		// No pool has opened logf yet, so this line is written only if an earlier manager did so.
		log("WasPoolManager init...");
		String path = "";
		String waspoolNames = null; 
		String wasPoolName = null;
		BufferedInputStream breader = null;
		Properties dbProps = new Properties();
    
		String os = System.getProperty("os.name");
		if(os.toLowerCase().indexOf("window") != -1){
			path = "C:/RDServer";
		}else{
			path = "/etc/RDServer";
		}
		
		//# Read the properties values codes
		try {
			breader = new BufferedInputStream(new FileInputStream(path+"/db.properties"));
			dbProps.load(breader);
			
            // An empty or absent key means no pools, and every getConnection call returns null.
            waspoolNames = dbProps.getProperty("waspools", "");
            if (waspoolNames.equals("")) {
                log("waspools Key properties not found");
                System.out.println("waspools Key properties not found");
                return;
            }
            WasConnectionPool pool = null;
            int i = 1;
            // Default delimiters are whitespace, so "jdbc/A jdbc/B" gives two pools.
            StringTokenizer st = new StringTokenizer(waspoolNames);
            while(st.hasMoreElements()){
                wasPoolName = st.nextToken().trim();
                pool = new WasConnectionPool(wasPoolName);
                // A pool is stored even if its lookup failed; its getConnection then returns null.
                waspools.put(wasPoolName, pool);
            }
		} catch(Exception e){
			e.printStackTrace();
		} finally {
			try {
				if (breader != null) breader.close();
			} catch (IOException _e) {
					// safe to ignore
			}
		}
	}
	
	/**
	* WasPoolManager.java
	 * <pre>
	 * <b>Description</b>
	 *   Connection을 받아들인다.
	 * </pre>
	 * @param jndiPoolname JNDI pool name 
	 */	
	public Connection getConnection(String jndiPoolname) {
		
		// Unknown names return null, not an exception.
		WasConnectionPool waspool = (WasConnectionPool)waspools.get(jndiPoolname);
		
		if (waspool != null)
			return	waspool.getConnection();
		else
			return null;
	}

	/**
	* WasPoolManager.java
	 * <pre>
	 * <b>Description</b>
	 *   was pool에서 생성한 Connecion은 적절한 시기에 파괴되어야 하기때문에 명시적으로 각 was pool에게 freeConnection() 을 부여한다.
	 * </pre>
	 * @param jndiName JNDI pool name 
	 * @param con acquired connection
	 */	
	public void freeConnection(String jndiName, Connection con) {
		// The name is ignored; closing a pooled connection hands it back to the server's pool.
		freeConnection(con);
	}

	/**
	* WasPoolManager.java
	 * <pre>
	 * <b>Description</b>
	 *    Connection을 파괴한다.
	 * </pre>
	 * @param con DB connection 
	 */	
  public void freeConnection(Connection con){
		try {
      // A null connection is ignored.
      if (con != null) {
        
          con.close();
          log("WasPool freeConncetion (close connection)" + "--" + con + ")");
          con = null;
      }
    } catch (Exception e) {
      log(e, e.getMessage());
      e.printStackTrace();
    }
  }

	/**
	* WasPoolManager.java
	 * <pre>
	 * <b>Description</b>
	 *    각 was pool에게 Connection을 파괴하게 한다.
	 *    사용중인 Connection이 있다면 break를 위한 어떠한 장치가 필요할 것이다.
	 * </pre>
	 */			
	public synchronized void release() {
		// Hashtable enumeration over pools; the method is synchronized on the manager.
		Enumeration allPools = waspools.elements();
		try {		
			while (allPools.hasMoreElements()) {
				WasConnectionPool pool = (WasConnectionPool) allPools.nextElement();
	     	if (pool != null){
	     		pool.release();
	     	}
			}
		} catch (NullPointerException nullpointerexception){}
	}
	
	/**
	* WasPoolManager.java
	 * <pre>
	 * <b>Description</b>
	 *   WAS 별 Pool 정보에 대한 Log를 남기는 method
	 * </pre>
	 */		
	private void log(String msg){
		// Each line is prefixed with the current Date.
		if(logf != null)
		logf.println(new Date() + ": " + msg);
  }

	/**
	* WasPoolManager.java
	 * <pre>
	 * <b>Description</b>
	 *   WAS 별 Pool 정보에 대한 Exception관련 Log를 남기는 method
	 * </pre>
	 */		
	private void log(Throwable e, String msg){
		if (logf != null) {
			logf.println(new Date() + ": " + msg);
			// Stack trace goes to the same writer, right after its message.
			e.printStackTrace(logf);
		}
	}

	public static void main(String[] args) {
		// The second getInstance call returns the same instance without re-reading the
		// configuration.
		WasPoolManager ins = WasPoolManager.getInstance();
		ins = WasPoolManager.getInstance();
		
		Connection conn = null;
		Statement stmt = null;
		conn = ins.getConnection("jdbc/MyOraclePoolDB");
		
	try {		
		if (conn != null) {
					stmt = conn.createStatement();
					ResultSet rs = stmt.executeQuery("select * from emp");
					
					while(rs.next()){
						System.out.println(rs.getString(1));
					}
					
					rs.close();
				}
			} catch (Exception e){
				e.printStackTrace();
			} finally {
				if(stmt != null){ try{stmt.close(); stmt = null;}catch(Exception _e1){} }
				// Returns the connection through the manager even when the query failed.
				if(conn != null) { try{ins.freeConnection(conn); conn = null;} catch(Exception _e){}}
			}	
	}


	
}
