/*
 * Checks the scheduler client applet end to end against a real scheduler daemon. The test writes a
 * minimal rd.properties, starts RDScheduleMan on port 4989 and polls it over a socket until it
 * answers, then stops the scheduler so the applet opens on a known state. It opens the client
 * frame, drives the applet through start and stop, and compares the applet's output, the Status
 * label and the daemon's own answer. The finally block destroys the applet, disposes the frame and
 * stops the daemon even when an assertion fails.
 */
import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.rennofen.reportdesigner30.rdscheduler.RDScheduleMan;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.Socket;

import org.junit.jupiter.api.Test;

/**
 * The applet console in its Frame start's AppletStub: it connects to the daemon, starts and
 * stops the scheduler, and its Status button shows the latest message. AWT needs a display
 * (xvfb-run mvn ...); without one the test is skipped.
 */
class RDScheduleClientAppletTest {

	/**
	 * Opens a new socket for each question. It sends the name "test" and discards the reply, then
	 * sends the command and returns the daemon's one-string answer.
	 */
	static String status(String command) throws Exception {
		try (Socket s = new Socket("localhost", 4989)) {
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			DataInputStream in = new DataInputStream(s.getInputStream());
			out.writeUTF("test");
			in.readUTF();
			out.writeUTF(command);
			return in.readUTF();
		}
	}

	static void waitFor(RDScheduleClientApplet applet, String text) throws Exception {
		// Polls up to 50 times at 100 ms, about five seconds, and the failure message carries the
		// whole applet output.
		for (int i = 0; i < 50 && !applet.output.getText().contains(text); i++) Thread.sleep(100);
		assertTrue(applet.output.getText().contains(text), applet.output.getText());
	}

	@Test
	void theAppletStartsAndStopsTheScheduler() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "no display");
		File rd = new File("target/applet-rd.properties");
		try (FileWriter w = new FileWriter(rd)) {
			// Each of these server keys is set to "x"; only the log path gets a real file under
			// target.
			for (String key : new String[] {"webpath", "serverip", "adminemail", "servicename", "cabpath", "cabversion", "smtpname",
					"mrdpath", "ocxhtmpath", "datapath"})
				w.write("server." + key + "=x\n");
			w.write("server.logpath=target/applet-rd.log\n");
		}
		// Port 4989 is shared by this daemon, status() and the frame's arguments.
		new RDScheduleMan(rd.getPath(), 4989);
		// The IOException is swallowed while the daemon is not yet listening, so the loop just
		// retries.
		for (int i = 0; i < 50; i++) {
			try {
				if (status("scstatus").contains("normal running")) break;
			} catch (IOException notYet) {
			}
			Thread.sleep(100);
		}
		// The scheduler is stopped first so that the applet's first message is the stopped state
		// awaited below.
		status("scstop");
		RDScheduleClientFrame.main(new String[] {"localhost", "4989", "tester"});
		// Assumes that the client frame is the only, or first, frame open.
		Frame frame = Frame.getFrames()[0];
		BorderLayout layout = (BorderLayout) frame.getLayout();
		RDScheduleClientApplet applet = (RDScheduleClientApplet) layout.getLayoutComponent(BorderLayout.CENTER);
		try {
			waitFor(applet, "schedular is stoped");
			applet.startSchedule();
			waitFor(applet, "schedular is normal running");
			// The second component of the NORTH panel is taken to be the Status button.
			Button state = (Button) ((Container) layout.getLayoutComponent(BorderLayout.NORTH)).getComponent(1);
			state.dispatchEvent(new ActionEvent(state, ActionEvent.ACTION_PERFORMED, "Status"));
			Label label = (Label) layout.getLayoutComponent(BorderLayout.SOUTH);
			assertTrue(label.getText().contains("schedular is normal running"), label.getText());
			// The label must be laid out at least as wide as its text, or the message would be
			// cut.
			assertTrue(label.getWidth() >= label.getPreferredSize().width);
			assertTrue(status("scstatus").contains("normal running"));
			applet.stopSchedule();
			// Gives the stop half a second to reach the daemon before its status is asked.
			Thread.sleep(500);
			assertTrue(status("scstatus").contains("stoped"));
		} finally {
			applet.destroy();
			frame.dispose();
			RDScheduleMan.stopServer();
		}
	}
}
