/*
 * Handles the button that picks the engine installation directory. A directories-only chooser
 * rooted at the filesystem root opens over the wizard. An approved choice is saved as the wizard's
 * WAS home directory, shown in the text field, and enables the Next button.
 */
package com.rennofen.reportdesigner30.install;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

public class EngineSelectionListener implements ActionListener {
	/**
	 * One chooser per listener is reused across clicks, so it reopens in the folder last browsed.
	 */
	final JFileChooser fc = new JFileChooser(new File("/"));
	RdWizard wizard = null;
	JTextField field = null;
	JButton next_button = null;
	
	public EngineSelectionListener(RdWizard wizard, JTextField field, JButton next_button) {
		this.wizard = wizard;
		this.field = field;
		this.next_button = next_button;
        FileFilter filter = new EngineFileFilter();
        fc.setFileFilter(filter);
        fc.setDialogTitle("jsp 엔진이나 EJB 엔진의 설치 디렉토리선택");
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	}
	
	public void actionPerformed(ActionEvent e) {
	    // Refreshes the listing so that directories created since the chooser was last opened
	    // appear.
	    fc.rescanCurrentDirectory();
		int returnVal = fc.showOpenDialog(wizard);
		// Cancel or closing the dialog leaves the stored directory, the field and the Next button
		// unchanged.
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			System.out.println("engine dir : " + file);
			wizard.setWasHomeDir(file.toString());
			field.setText(file.toString());
			next_button.setEnabled(true);
		}
	}
}
