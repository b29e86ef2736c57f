/*
 * Drives the SelectDB and ConfTable steps by calling their actionPerformed with a synthetic "next"
 * event, on a wizard built without running its constructor. The ConfTable is made before the
 * SelectDB step runs, and afterwards it reports the service name that step saved. The tests really
 * write db.properties and rd.properties into the server folder and replace the templates in the
 * working folder, so setUp saves what it finds there and tearDown writes it back.
 */
package com.rennofen.reportdesigner30.install;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.CardLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Statement;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import com.rennofen.reportdesigner30.rddbagent.jdbc.RDDBConManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Install wizard steps 8 (database connection) and 9 (rd.properties) as its panels run them:
 * Next writes db.properties and rd.properties into the server's folder (/etc/RDServer), and a
 * missing required field stops the step. Runs without a display: the wizard's frame is not
 * built, only the card fields the steps use; a dialog shows as HeadlessException.
 */
class RdWizardTest {

	static {
		// before the wizard's classes load AWT (a display, as in CI, would show the dialogs and wait)
		System.setProperty("java.awt.headless", "true");
	}

	/**
	 * Templates copied from install/setup into the working folder, where ConfTable looks for them.
	 */
	static final String[] FILES = { "rd.properties", "rdres.han" };

	/**
	 * The real server folder that the steps write into, taken from RdWizard itself.
	 */
	static final File SERVER = new File(RdWizard.getTargetRDServerDir());

	/**
	 * Slots 0 and 1 hold the server's db.properties and rd.properties, slots 2 and 3 the working
	 * folder's rd.properties and rdres.han; null records a file that did not exist, and restore
	 * then deletes it.
	 */
	static byte[][] saved = new byte[4][];

	@BeforeAll
	static void setUp() throws Exception {
		// ConfTable reads the template from the working folder, the wizard's start folder (the
		// module's sample rd.properties is put back after)
		for (int i = 0; i < FILES.length; i++) {
			// Each template is saved before the copy from install/setup overwrites it.
			saved[2 + i] = read(new File(FILES[i]));
			Files.copy(new File("install/setup", FILES[i]).toPath(), new File(FILES[i]).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		}
		// Saved before any test deletes or rewrites the file.
		saved[0] = read(new File(SERVER, "db.properties"));
		saved[1] = read(new File(SERVER, "rd.properties"));
	}

	@AfterAll
	static void tearDown() throws Exception {
		// Restores the saved files in the same slot order that setUp used.
		for (int i = 0; i < FILES.length; i++) {
			restore(new File(FILES[i]), saved[2 + i]);
		}
		restore(new File(SERVER, "db.properties"), saved[0]);
		restore(new File(SERVER, "rd.properties"), saved[1]);
	}

	@Test
	void nextWritesDbAndRdProperties(@org.junit.jupiter.api.io.TempDir File jsp) throws Exception {
		RdWizard w = wizard();
		ConfTable conf = new ConfTable(w);
		// This folder stands for the JSP home chosen at step 4, and it comes back as
		// server.webpath.
		w.setJspHomeDir(jsp.getPath()); // step 4
		// Starting at index 8, a passing SelectDB step moves to 9 and a passing ConfTable step
		// moves to 10.
		w.setCurInx(8);
		SelectDB select = new SelectDB(new JTabbedPane(), w);
		OneDBConnection db = connection(w, select, "rddemo");
		// Value column, rows 1 to 5: server ip, database name, user, an empty password and the
		// port.
		db.table.setValueAt("127.0.0.1", 1, 1); // server ip
		db.table.setValueAt("test", 2, 1); // dataname
		db.table.setValueAt("root", 3, 1);
		db.table.setValueAt("", 4, 1);
		db.table.setValueAt("3306", 5, 1);
		select.actionPerformed(next());
		assertEquals(9, w.getCurInx());

		Properties dbp = load(new File(SERVER, "db.properties"));
		assertTrue(dbp.getProperty("drivers").contains("org.gjt.mm.mysql.Driver"));
		assertEquals("/etc/RDServer/log/dbPool.log", dbp.getProperty("logfile"));
		assertEquals("jdbc:mysql://127.0.0.1:3306/test", dbp.getProperty("rddemo.url"));
		assertEquals("10", dbp.getProperty("rddemo.maxconn"));
		assertEquals("root", dbp.getProperty("rddemo.user"));
		assertEquals("euc-kr", dbp.getProperty("rddemo.charset"));
		// a pool made from it reads a table
		Statement st = RDDBConManager.getInstance().getConnection("rddemo").createStatement();
		assertTrue(st.executeQuery("select table_name from information_schema.tables").next());

		set(conf.table, "Server IP", "127.0.0.1:8080");
		set(conf.table, "Viewer CAB path", "http://127.0.0.1:8080/RDServer/cab");
		set(conf.table, "Viewer CAB version", "3,0,0,1");
		set(conf.table, "MRD path", "RDServer/mrd");
		set(conf.table, "OCX html path", "RDServer/html");
		set(conf.table, "Data path", "RDServer/data");
		// Checking this box turns into server.usewaspool=TRUE.
		conf.usewaspool.setSelected(true);
		conf.actionPerformed(next());
		assertEquals(10, w.getCurInx());

		Properties rd = load(new File(SERVER, "rd.properties"));
		assertEquals(jsp.getPath(), rd.getProperty("server.webpath"));
		// The service name comes from the SelectDB step, not from the configuration table.
		assertEquals("rddemo", rd.getProperty("server.servicename"));
		assertEquals("/etc/RDServer/log/rdsc.log", rd.getProperty("server.logpath"));
		assertEquals("127.0.0.1:8080", rd.getProperty("server.serverip"));
		assertEquals("RDServer/mrd", rd.getProperty("server.mrdpath"));
		assertEquals("^@^", rd.getProperty("file.separator"));
		assertEquals("FALSE", rd.getProperty("server.encoding"));
		assertEquals("TRUE", rd.getProperty("server.usewaspool"));
	}

	@Test
	void serviceNameHoldingUrl() throws Exception {
		RdWizard w = wizard();
		ConfTable conf = new ConfTable(w);
		w.setCurInx(8);
		SelectDB select = new SelectDB(new JTabbedPane(), w);
		OneDBConnection db = connection(w, select, "urldemo");
		db.table.setValueAt("127.0.0.1", 1, 1);
		db.table.setValueAt("test", 2, 1);
		db.table.setValueAt("root", 3, 1);
		db.table.setValueAt("", 4, 1);
		db.table.setValueAt("3306", 5, 1);
		select.actionPerformed(next());
		assertEquals(9, w.getCurInx());
		assertEquals("jdbc:mysql://127.0.0.1:3306/test", load(new File(SERVER, "db.properties")).getProperty("urldemo.url"));
		// ConfTable was built before this connection existed, yet it reports the name that the
		// SelectDB step saved.
		assertEquals("urldemo", conf.getServicename());
	}

	@Test
	void missingFieldStopsTheStep() throws Exception {
		RdWizard w = wizard();
		ConfTable conf = new ConfTable(w);
		w.setCurInx(8);
		SelectDB select = new SelectDB(new JTabbedPane(), w);
		OneDBConnection db = connection(w, select, "rddemo");
		// A lone space counts as a missing value and stops the step.
		db.table.setValueAt(" ", 1, 1); // server ip
		File dbFile = new File(SERVER, "db.properties");
		// Deleting the file first lets assertFalse prove that the stopped step wrote nothing.
		dbFile.delete();
		// The step's error dialog cannot open without a display and throws HeadlessException,
		// which is how the test sees the stop.
		assertThrows(HeadlessException.class, () -> select.actionPerformed(next()));
		assertFalse(dbFile.exists());

		// rd.properties: server ip, the first required value, left empty
		File rdFile = new File(SERVER, "rd.properties");
		rdFile.delete();
		// This ConfTable has had no values entered, so it stops at the server ip.
		assertThrows(HeadlessException.class, () -> conf.actionPerformed(next()));
		assertFalse(rdFile.exists());
		// Neither stopped step moves the wizard on from index 8.
		assertEquals(8, w.getCurInx());
	}

	@Test
	void noRdPropertiesInTheStartFolderStopsTheStep(@org.junit.jupiter.api.io.TempDir File jsp) throws Exception {
		File template = new File("rd.properties"), aside = new File(jsp, "rd.properties");
		// The template is moved into the temporary folder and moved back in the finally block,
		// before JUnit deletes that folder.
		Files.move(template.toPath(), aside.toPath());
		try {
			RdWizard w = wizard();
			ConfTable conf = new ConfTable(w);
			w.setJspHomeDir(jsp.getPath());
			w.setCurInx(8);
			File rdFile = new File(SERVER, "rd.properties");
			rdFile.delete();
			assertThrows(HeadlessException.class, () -> conf.actionPerformed(next()));
			assertFalse(rdFile.exists());
			assertEquals(8, w.getCurInx());
		} finally {
			Files.move(aside.toPath(), template.toPath());
		}
	}

	/** The wizard's frame needs a display; the steps use only its cards and settings. */
	static RdWizard wizard() throws Exception {
		// Makes the instance with only Object's constructor, skipping RdWizard's own, which would
		// build the frame; the fields that constructor would set stay null until they are set
		// below.
		RdWizard w = (RdWizard) sun.reflect.ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization(RdWizard.class, Object.class.getDeclaredConstructor())
				.newInstance();
		// Ten blank panels stand in for the wizard's steps.
		w.panels = new Vector();
		w.cards = new JPanel(new CardLayout());
		for (int i = 0; i < 10; i++) {
			w.addpanel(new JPanel());
		}
		// This path is written into db.properties as logfile.
		w.setErrorLogpath("/etc/RDServer/log/dbPool.log");
		return w;
	}

	/** What "Add connection" makes for the MySQL choice and a service name. */
	static OneDBConnection connection(RdWizard w, SelectDB select, String service) {
		// Entry 6 of the step's choices is the MySQL one; a new DatabaseInfo copies its names so
		// that setting the service name leaves the shared entry unchanged.
		DatabaseInfo mysql = (DatabaseInfo) select.o[6];
		DatabaseInfo info = new DatabaseInfo(mysql.getProductName(), mysql.getDriverName());
		info.setServiceName(service);
		OneDBConnection db = new OneDBConnection(w, null, null, service, select, info, select.model);
		select.tabs.addTab(service, db);
		return db;
	}

	static ActionEvent next() {
		JButton b = new JButton();
		// The command is set on both the button and the event, so the step sees "next" whichever
		// one it reads.
		b.setActionCommand("next");
		return new ActionEvent(b, ActionEvent.ACTION_PERFORMED, "next");
	}

	static void set(JTable t, String name, String value) {
		for (int i = 0; i < t.getRowCount(); i++) {
			// Rows are matched by the display name in column 0, and the value goes into editable
			// column 1.
			if (name.equals(t.getValueAt(i, 0))) {
				t.setValueAt(value, i, 1);
				return;
			}
		}
		// A label that is not found fails the test instead of silently leaving the value unset.
		fail("no row " + name);
	}

	static Properties load(File f) throws Exception {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(f)) {
			p.load(in);
		}
		return p;
	}

	static byte[] read(File f) throws Exception {
		// Returns null for a missing file, which restore later turns into a delete.
		return f.exists() ? Files.readAllBytes(f.toPath()) : null;
	}

	static void restore(File f, byte[] b) throws Exception {
		if (b == null) {
			f.delete();
		} else {
			// Overwrites whatever the tests left in that file with the saved bytes.
			Files.write(f.toPath(), b);
		}
	}
}
