/*
 * Loads rd.properties from the working directory and a map of display names from rdres.han, then
 * shows the settings as an editable two-column table with two checkboxes. Table rows hold display
 * names, not raw keys, so every getter and setter translates a raw key through han and then scans
 * data for that name. The installer's setters can overwrite rows after loading. Saving validates
 * the required values, writes each row, appends the checkbox options to rd.properties under the
 * target server directory, and then calls install.showNext.
 */
package com.rennofen.reportdesigner30.install;

import com.rennofen.reportdesigner30.rddbagent.util.RDUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class ConfTable extends JPanel implements ActionListener {

	RdWizard install = null;
	JPanel panel = null;
	CardLayout card = null;
	/**
	 * Rows of [display name, value], in the order prop.getPairs returns them; the array is
	 * replaced in full once both files have been read, and it is passed to the table model.
	 */
	private Object[][] data = new Object[0][2];
	String[] column = { "\uc18d\uc131", "\uc124\uc815\uac12" };
	JButton save = new JButton("save");
	JTable table = null;
	JCheckBox cb = null,usewaspool=null;

	/**
	 * Maps each raw key to its value from rd.properties, except server.encoding and
	 * server.usewaspool, which set the checkboxes instead.
	 */
	OrderProperties prop = new OrderProperties();
	/**
	 * Maps each raw key to its display name from rdres.han; it labels rows when loading and, in
	 * reverse through getKeyForValue, recovers raw keys when saving.
	 */
	OrderProperties han = new OrderProperties();

	public void setJspHomeDir(String v){
		setWebpath(v);
	}
	/**
	 * Updates every row labelled with the display name for server.servicename; with no rows loaded
	 * this does nothing.
	 */
	public void setRdScheduleServicename(String v){
		String hanname = han.get("server.servicename");
		for (int i = 0; i < data.length; i++) {
			String key = (String) data[i][0];
			if (key.equals(hanname)) {
				data[i][1] = v;
			}
		}
	}
	public void setRdScheduleLogFile(String v){
		setLogpath(v);
	}

	public ConfTable(RdWizard install) {
		this(install, null, null);
	}

	/**
	 * Passes the value through RDUtil.replace from backslash to slash before storing it, e.g.
	 * C:\jsp\home becomes C:/jsp/home; as with the other setters, only rows whose label matches
	 * are changed.
	 */
	public void setWebpath(String value){
		String hanname = han.get("server.webpath");
		for (int i = 0; i < data.length; i++) {
			String key = (String) data[i][0];
			if (key.equals(hanname)) {
				value = RDUtil.replace(value, "\\", "/");
				data[i][1] = value;
				System.out.println("server.webpath set "+ value);
			}
		}
	}

	public void setLogpath(String value){
		String hanname = han.get("server.logpath");
		for (int i = 0; i < data.length; i++) {
			String key = (String) data[i][0];
			if (key.equals(hanname)) {
				data[i][1] = value;
				System.out.println("server.logpath set "+ value);
			}
		}
	}

	/**
	 * Calls install.setConfTable(this) first, so the wizard holds this panel before any file is
	 * read.
	 */
	public ConfTable(RdWizard install, JPanel panel, CardLayout card) {
		install.setConfTable(this);
		this.install = install;
		this.panel = panel;
		this.card = card;
		setLayout(new BorderLayout());

		cb = new JCheckBox("encoding");
		usewaspool = new JCheckBox("use waspool");
		cb.setPreferredSize(new Dimension(130, 20));
		usewaspool.setPreferredSize(new Dimension(130, 20));
		JPanel fp = new JPanel();
		fp.setLayout(new FlowLayout());
		fp.add(cb);
		fp.add(usewaspool);

		// The file is read from the working directory; when it is absent, data stays empty and the
		// save stops at the first required value.
		File rd = new File("rd.properties");
		if (rd.exists()) {
			try {
				// read rd.properties
				BufferedReader in = new BufferedReader(new FileReader(rd));

				String s = null;
				while ((s = in.readLine()) != null) {
					s = s.trim();
					if (s.equals("") || s.startsWith("#"))
						continue;
					// Splits at the first equals sign, so a=b=c gives key a and value b=c, and
					// server.cabversion= gives an empty value.
					int i = s.indexOf("=");
					if (i == -1) {
						continue;// wrong line format, skip
					}
					String key = s.substring(0, i);
					String value = "";
					if (!s.endsWith("=")) {
						value = s.substring(i + 1);
					}
					key = key.trim();
					value = value.trim();

					// These two keys are matched case-insensitively, and any value other than
					// true, in any case, leaves the box unchecked; all other keys keep their
					// original case in prop.
					if (key.toLowerCase().equals("server.encoding")) {
						if (value.toLowerCase().equals("true")) {
							cb.setSelected(true);
						} else {
							cb.setSelected(false);
						}
					} else if (key.toLowerCase().equals("server.usewaspool")) {
						if (value.toLowerCase().equals("true")) {
							usewaspool.setSelected(true);
						} else {
							usewaspool.setSelected(false);
						}
					} else {
						prop.put(key, value);
					}
				}
				in.close();

				// read rdres.han
				in = new BufferedReader(new FileReader("rdres.han"));

				while ((s = in.readLine()) != null) {
					s = s.trim();
					if (s.equals("") || s.startsWith("#"))
						continue;
					int i = s.indexOf("=");
					// hangul key
					if (i == -1) {
						continue;// wrong line format, skip
					}
					String key = s.substring(0, i);
					String value = "";
					if (!s.endsWith("=")) {
						value = s.substring(i + 1);
					}
					key = key.trim();
					value = value.trim();

					han.put(key, value);
				}
				in.close();

				int size = prop.getSize();
				data = new Object[size][2];
				Pair[] pairs;
				pairs = prop.getPairs();

				for (int i = 0; i < size; i++) {
					String hanname, key, value, keyprop;
					keyprop = pairs[i].getKey();
					// A key with no entry in han is shown under its raw name; on save,
					// getKeyForValue may then fail to find it, and the auto-repair writes that raw
					// name back.
					hanname = han.getProperty(keyprop);
					if (hanname == null) {
						hanname = keyprop;
					}
					key = hanname;
					value = pairs[i].getValue();
					data[i][0] = key;
					data[i][1] = value;
				}

			} catch (IOException e) {
				// A read failure is only printed; the panel is still built with whatever data held
				// at that point.
				System.out.println("rd prop exception: " + e);
			}
		}

		save.addActionListener(this);
		save.setPreferredSize(new Dimension(100, 25));

		add(fp, BorderLayout.NORTH);

		// model settings
		MyTableModel model = new MyTableModel(column, data, this);

		table = new JTable(model);
		table.setRowHeight(18);
		JScrollPane scroll = new JScrollPane(table);

		add(scroll, BorderLayout.CENTER);

	}

	/**
	 * Runs for the save button and for any button with action command next that has this panel as
	 * its listener; other events are ignored.
	 */
	public void actionPerformed(ActionEvent evt) {
		Object src = evt.getSource();
		if (src == null) return;
		String command = null;
		if (src instanceof JButton)
			command = ((JButton) src).getActionCommand();
		if (command == null) command = "";

		if (src == save || command.equals("next")) {
			System.out.println("rd prop save");

			// editCellAt first stops any cell edit in progress, committing it, so the value being
			// typed is counted by the checks below.
			table.editCellAt(0, 0);// pull-out the editor
			table.editCellAt(0, 1);

			// basic validation
			if (getServerip().equals("")) {
				JOptionPane.showMessageDialog(this,
						"server.serverip  is empty. Input the value.");
				return;
			}
			if (getAdminmail().equals("")) {
			}
			if (getWebpath().equals("")) {
				JOptionPane.showMessageDialog(this,
						"server.webpath  is empty. Input the value.");
				return;
			}
			if (getCabpath().equals("")) {
				JOptionPane.showMessageDialog(this,
						"server.cabpath  is empty. Input the value.");
				return;
			}
			if (getServicename().equals("")) {
				JOptionPane.showMessageDialog(this,
						"server.servicename  is empty. Input the value.");
				return;
			}
			if (getSmtpname().equals("")) {
			}
			if (getMrdpath().equals("")) {
				JOptionPane.showMessageDialog(this,
						"server.mrdpath  is empty. Input the value.");
				return;
			}
			if (getOcxhtmpath().equals("")) {
				JOptionPane.showMessageDialog(this,
						"server.ocxhtmpath  is empty. Input the value.");
				return;
			}
			if (getLogpath().equals("")) {
				JOptionPane.showMessageDialog(this,
						"server.logpath  is empty. Input the value.");
				return;
			}
			if (getDatapath().equals("")) {
				JOptionPane.showMessageDialog(this,
						"server.datapath  is empty. Input the value.");
				return;
			}
			if (getCabversion().equals("")) {
				JOptionPane.showMessageDialog(this,
						"server.cabversion  is empty. Input the value.");
				return;
			}
			if (getMailTemplate().equals("")) {
			}
			if (getFileSeparator().equals("")) {
			}
			if (getViewerexepath().equals("")) {
			}

			int rows = data.length;
			System.out.println("rows is " + rows);

			// Written to the server directory from RdWizard, not to the working directory it was
			// read from; FileWriter overwrites any existing file.
			File rootdir = new File(RdWizard.getTargetRDServerDir());

			try {
				File rd_prop;
				rd_prop = new File(rootdir, "rd.properties");
				PrintWriter out = new PrintWriter(new FileWriter(rd_prop));
				RdWizard.writeInstallLog("writefile: " + rd_prop);
				String line = null;
				// Each row's display name is turned back into its raw key through han; e.g. a row
				// labelled with han's name for server.logpath is written as server.logpath=value.
				for (int i = 0; i < rows; i++) {
					String key, value, hankey;
					hankey = (String) data[i][0];
					if (han == null) {
						RdWizard.writeInstallLog("rd.properties error: "
								+ "han OrderProperties is null ");
						key = "";
					} else {
						key = han.getKeyForValue(hankey);
					}
					value = (String) data[i][1];

					if (key == null) {
						RdWizard.writeInstallLog("rd.properties warning auto repaired: "
								+ "hangul key is null for engkey " + hankey);
						key = hankey;// repair by eng key
					}
					// Only the key is lowercased; the value is written exactly as it sits in the
					// row.
					line = key.toLowerCase() + "=" + value;
					out.println(line);
					RdWizard.writeInstallLog("rd.properties: " + line);
				}
				// existed rd option for server.encoding,
				// server.usewaspool
				boolean isEncoding = cb.isSelected();
				line = "server.encoding="
						+ String.valueOf(isEncoding).toUpperCase();
				out.println(line);
				RdWizard.writeInstallLog("rd.properties: " + line);
				line = "server.usewaspool="
						+ String.valueOf(usewaspool.isSelected()).toUpperCase();
				out.println(line);
				RdWizard.writeInstallLog("rd.properties: " + line);
				out.flush();
				out.close();
				System.out.println("rd.properties flushed");
				RdWizard.writeInstallLog("closefile: rd.properties");

			} catch (Exception e) {
				System.out.println("ConfTable : " + e);
				RdWizard.writeInstallLog("ContTable save: "
						+ e.getMessage());
				JOptionPane.showMessageDialog(this,
						"rd.properties could not be saved: " + e.getMessage());
				return;
			}

			// Reached only when every check passed and the file was closed.
			install.showNext();
		}

	}

	/**
	 * Maps the raw key to its display name through han and returns the value of the first matching
	 * row, or null when no row matches.
	 */
	String getProperty(String name) {
		name = han.get(name);
		String key = "";
		for (int i = 0; i < data.length; i++) {
			key = (String) data[i][0];
			if (key.equals(name)) {
				return (String) data[i][1];
			}
		}
		return null;
	}

	/**
	 * Like the other getters, turns null into an empty string so the equals("") checks in
	 * actionPerformed never see null; this one also prints the raw result.
	 */
	String getServerip() {
		String s = getProperty("server.serverip");
		System.out.println(s);
		if (s == null)
			s = "";
		return s;
	}

	String getAdminmail() {
		String s = getProperty("server.adminemail");
		if (s == null)
			s = "";
		return s;
	}

	String getWebpath() {
		String s = getProperty("server.webpath");
		if (s == null)
			s = "";
		return s;
	}

	String getCabpath() {
		String s = getProperty("server.cabpath");
		if (s == null)
			s = "";
		return s;
	}

	String getServicename() {
		String s = getProperty("server.servicename");
		if (s == null)
			s = "";
		return s;
	}

	String getSmtpname() {
		String s = getProperty("server.smtpname");
		if (s == null)
			s = "";
		return s;
	}

	String getMrdpath() {
		String s = getProperty("server.mrdpath");
		if (s == null)
			s = "";
		return s;
	}

	String getOcxhtmpath() {
		String s = getProperty("server.ocxhtmpath");
		if (s == null)
			s = "";
		return s;
	}

	String getLogpath() {
		String s = getProperty("server.logpath");
		if (s == null)
			s = "";
		return s;
	}

	String getDatapath() {
		String s = getProperty("server.datapath");
		if (s == null)
			s = "";
		return s;
	}

	String getCabversion() {
		String s = getProperty("server.cabversion");
		if (s == null)
			s = "";
		return s;
	}

	String getMailTemplate() {
		// Looks up the key spelled mailtemplete, so the row must carry han's name for that exact
		// key.
		String s = getProperty("server.mailtemplete");
		if (s == null)
			s = "";
		return s;
	}

	String getViewerexepath() {
		// Uses the file. prefix rather than server., unlike most getters here.
		String s = getProperty("file.viewerexepath");
		if (s == null)
			s = "";
		return s;
	}

	String getFileSeparator() {
		String s = getProperty("file.separator");
		if (s == null)
			s = "";
		return s;
	}
}
