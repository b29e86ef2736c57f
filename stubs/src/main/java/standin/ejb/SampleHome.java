package standin.ejb;

import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.StringRefAddr;
import javax.naming.spi.ObjectFactory;

/**
 * Stand-in for the EJB 2.x home of the Sample stateless session bean, as an application server
 * would bind it in JNDI: create() gives a bean, getEJBMetaData() names the remote interface.
 * deploy(ctx) binds it under JNDI_NAME: in the flat in-memory JNDI as a Reference naming that
 * name, which a lookup turns into a home (getObjectInstance), as servers bind homes by reference.
 */
public class SampleHome implements EJBHome, ObjectFactory {

	public static final String JNDI_NAME = "ejb/Sample";

	public static void deploy(Context ctx) throws NamingException {
		try {
			ctx.rebind(JNDI_NAME, new Reference(SampleHome.class.getName(), new StringRefAddr("jndiName", JNDI_NAME),
					SampleHome.class.getName(), null));
		} catch (NameNotFoundException e) {
			// a hierarchical naming service (Jetty's own under jetty:run) wants the ejb context first
			ctx.createSubcontext("ejb").rebind("Sample", new SampleHome());
		}
	}

	public Object getObjectInstance(Object ref, Name name, Context ctx, Hashtable env) {
		return new SampleHome();
	}

	public Sample create() {
		return new SampleBean(this);
	}

	public EJBMetaData getEJBMetaData() {
		return new EJBMetaData() {
			public EJBHome getEJBHome() {
				return SampleHome.this;
			}

			public Class getHomeInterfaceClass() {
				return SampleHome.class;
			}

			public Class getRemoteInterfaceClass() {
				return Sample.class;
			}

			public Class getPrimaryKeyClass() {
				return null;
			}

			public boolean isSession() {
				return true;
			}

			public boolean isStatelessSession() {
				return true;
			}
		};
	}

	public HomeHandle getHomeHandle() throws RemoteException {
		throw new RemoteException("handles are not supported by the stand-in");
	}

	/**
	 * A real session home removes the bean its handle names, but this one always refuses with
	 * RemoveException.
	 */
	public void remove(Handle handle) throws RemoteException, RemoveException {
		throw new RemoveException("a stateless session bean is not removed by handle");
	}

	public void remove(Object primaryKey) throws RemoteException, RemoveException {
		throw new RemoveException("a session bean has no primary key");
	}
}
