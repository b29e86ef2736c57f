package standin.ejb;

import java.rmi.RemoteException;
import java.util.StringTokenizer;

import javax.ejb.EJBHome;
import javax.ejb.Handle;

/**
 * Stand-in bean of the Sample EJB. Without a container it is also its own EJBObject: create() on
 * SampleHome hands out a new instance and calls go straight to it.
 */
public class SampleBean implements Sample {

	private final SampleHome home;

	SampleBean(SampleHome home) {
		this.home = home;
	}

	public String greet(String name) {
		return "Hello, " + name;
	}

	public int add(int a, int b) {
		return a + b;
	}

	public int add(int a, int b, int c) {
		return a + b + c;
	}

	/** The words of the text, split at blanks. */
	public String[] split(String text) {
		StringTokenizer st = new StringTokenizer(text);
		String[] words = new String[st.countTokens()];
		for (int i = 0; i < words.length; i++) {
			words[i] = st.nextToken();
		}
		return words;
	}

	public Item item(int no, String name) {
		Item item = new Item();
		item.no = String.valueOf(no);
		item.name = name;
		return item;
	}

	public EJBHome getEJBHome() {
		return home;
	}

	public Object getPrimaryKey() throws RemoteException {
		throw new RemoteException("a session bean has no primary key");
	}

	public void remove() {
	}

	public Handle getHandle() throws RemoteException {
		throw new RemoteException("handles are not supported by the stand-in");
	}

	/**
	 * Only itself matches here, while EJB deems all stateless objects of one home identical.
	 */
	public boolean isIdentical(javax.ejb.EJBObject obj) {
		return obj == this;
	}
}
