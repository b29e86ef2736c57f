import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.rennofen.reportdesigner30.rdscheduler.RDScheduleMan;

import java.awt.GraphicsEnvironment;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.Socket;

import org.junit.jupiter.api.Test;

/**
 * The applet console in its Frame start's AppletStub: it connects to the daemon and starts and
 * stops the scheduler. AWT needs a display (xvfb-run mvn ...); without one the test is skipped.
 */
class RDScheduleClientAppletTest {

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
		for (int i = 0; i < 50 && !applet.output.getText().contains(text); i++) Thread.sleep(100);
		assertTrue(applet.output.getText().contains(text), applet.output.getText());
	}

	@Test
	void theAppletStartsAndStopsTheScheduler() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "no display");
		File rd = new File("target/applet-rd.properties");
		try (FileWriter w = new FileWriter(rd)) {
			for (String key : new String[] {"webpath", "serverip", "adminemail", "servicename", "cabpath", "cabversion", "smtpname",
					"mrdpath", "ocxhtmpath", "datapath"})
				w.write("server." + key + "=x\n");
			w.write("server.logpath=target/applet-rd.log\n");
		}
		new RDScheduleMan(rd.getPath(), 4989);
		for (int i = 0; i < 50; i++) {
			try {
				if (status("scstatus").contains("normal running")) break;
			} catch (IOException notYet) {
			}
			Thread.sleep(100);
		}
		status("scstop");
		RDScheduleClientApplet applet = new RDScheduleClientApplet();
		applet.setStub(new RDScheduleClientFrame("localhost", "4989", "tester"));
		applet.init();
		applet.start();
		try {
			waitFor(applet, "schedular is stoped");
			applet.startSchedule();
			waitFor(applet, "schedular is normal running");
			assertTrue(status("scstatus").contains("normal running"));
			applet.stopSchedule();
			Thread.sleep(500);
			assertTrue(status("scstatus").contains("stoped"));
		} finally {
			applet.destroy();
			RDScheduleMan.stopServer();
		}
	}
}
