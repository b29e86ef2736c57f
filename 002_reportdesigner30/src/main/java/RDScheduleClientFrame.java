import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

/**
 * Hosts the applet console in a Frame, in place of the browser's applet plug-in: the AppletStub
 * gives the applet its "port" and "user" parameters and a code base on the scheduler's host, and
 * the buttons make the calls the applet's page made (connect, status, start, stop).
 * java RDScheduleClientFrame [host [port [user]]]
 */
public class RDScheduleClientFrame implements AppletStub {
	/**
	 * Document base and code base are both this URL. It carries no port, and the scheduler's port
	 * reaches the applet only as the "port" parameter.
	 */
	private final URL codeBase;
	private final String port;
	private final String user;

	RDScheduleClientFrame(String host, String port, String user) throws Exception {
		this.codeBase = new URL("http", host, "/");
		this.port = port;
		this.user = user;
	}

	public boolean isActive() { return true; }
	public URL getDocumentBase() { return codeBase; }
	public URL getCodeBase() { return codeBase; }
	/**
	 * No applet context exists outside a browser, so null is returned.
	 */
	public AppletContext getAppletContext() { return null; }
	public void appletResize(int width, int height) { }

	/**
	 * Only "port" and "user" are known; any other parameter name gets null.
	 */
	public String getParameter(String name) {
		if ("port".equals(name)) return port;
		if ("user".equals(name)) return user;
		return null;
	}

	public static void main(String[] args) throws Exception {
		final RDScheduleClientApplet applet = new RDScheduleClientApplet();
		// Defaults: host localhost, port 4989, user admin. The stub is set before init so the
		// applet can read its parameters there.
		applet.setStub(new RDScheduleClientFrame(args.length > 0 ? args[0] : "localhost",
				args.length > 1 ? args[1] : "4989", args.length > 2 ? args[2] : "admin"));
		final Label status = new Label();
		Button connect = new Button("Connect"), state = new Button("Status");
		Button start = new Button("Start"), stop = new Button("Stop");
		// Connect and Status show the text the applet returns; Start and Stop show nothing.
		connect.addActionListener(e -> status.setText(applet.connectServer()));
		state.addActionListener(e -> status.setText(applet.getServerStatus()));
		start.addActionListener(e -> applet.startSchedule());
		stop.addActionListener(e -> applet.stopSchedule());
		Panel buttons = new Panel();
		buttons.add(connect);
		buttons.add(state);
		buttons.add(start);
		buttons.add(stop);

		Frame frame = new Frame("RDScheduleClient");
		frame.add(buttons, BorderLayout.NORTH);
		frame.add(applet, BorderLayout.CENTER);
		frame.add(status, BorderLayout.SOUTH);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// The applet is stopped before the JVM exits.
				applet.stop();
				System.exit(0);
			}
		});
		// init before the frame is shown and start after it, in the order a browser runs an
		// applet.
		applet.init();
		frame.setSize(560, 320);
		frame.setVisible(true);
		applet.start();
	}
}
