/*
 * Lays out the database settings: a SelectDB command panel on top of a tabbed pane it receives,
 * and exposes that command panel as the Next listener.
 */
package com.rennofen.reportdesigner30.install;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class DBPanel	extends JPanel{

	JTabbedPane tabs = null;
	JPanel command_panel = null;

	public DBPanel(RdWizard install){

		tabs = new JTabbedPane();

		command_panel = new SelectDB(tabs,install);

		setLayout(new BorderLayout());

		add(command_panel, BorderLayout.NORTH);
		add(tabs,					BorderLayout.CENTER);

	}

	public ActionListener getSaveActionListener(){
		return (ActionListener)command_panel;
	}

}
