package standin.ejb;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Stand-in for the application server's EJB deployment: at web-app start it binds the Sample
 * EJB home in the JNDI stand-in (jndi.properties), where 002's EJB browser finds it.
 */
public class SampleDeployer implements ServletContextListener {

	public void contextInitialized(ServletContextEvent sce) {
		try {
			SampleHome.deploy(new InitialContext());
		} catch (NamingException e) {
			throw new IllegalStateException("Sample EJB not bound: " + e, e);
		}
	}

	/**
	 * Nothing is unbound at shutdown.
	 */
	public void contextDestroyed(ServletContextEvent sce) {
	}
}
