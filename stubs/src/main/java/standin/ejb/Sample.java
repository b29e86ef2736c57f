package standin.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Stand-in for an EJB 2.x remote interface (002's EJB browser, EJBMiddleWare, reads its methods
 * by reflection and calls them): a few methods covering the return kinds the browser answers -
 * String, primitive, array, a user defined class - and one overloaded name.
 */
public interface Sample extends EJBObject {

	String greet(String name) throws RemoteException;

	int add(int a, int b) throws RemoteException;

	int add(int a, int b, int c) throws RemoteException;

	String[] split(String text) throws RemoteException;

	Item item(int no, String name) throws RemoteException;

	/** A user defined return class: the browser answers its public String fields. */
	class Item implements java.io.Serializable {
		public String no;

		public String name;
	}
}
