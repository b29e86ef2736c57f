/*
 * Handles the button that picks the JSP engine home directory. A directories-only chooser opens at
 * the wizard's current WAS home directory. An approved choice becomes the wizard's JSP home, fills
 * the text field and enables Next.
 */
package com.rennofen.reportdesigner30.install;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

public class JspSelectionListener implements ActionListener {
	RdWizard wizard = null;
	JTextField field = null;
	final JFileChooser fc;
	JButton next = null;
	
	public JspSelectionListener(RdWizard wizard, JTextField field, JButton next) {
		this.wizard = wizard;
		this.field = field;
		this.next = next;
        FileFilter filter = new EngineFileFilter();

        // getWasHomeDir is read at construction, so the wizard must already hold a WAS home here;
        // new File throws NullPointerException on a null path.
        fc = new JFileChooser(new File(wizard.getWasHomeDir()));
        fc.setFileFilter(filter);
        fc.setDialogTitle("jsp 엔진이나 EJB 엔진의 홈 디렉토리선택");
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);		
	}
	
	public void actionPerformed(ActionEvent e) {
	    // Re-reading the WAS home on each click makes the chooser start from the latest engine
	    // selection, not from the one current when this listener was built.
	    fc.setCurrentDirectory(new File(wizard.getWasHomeDir()));
		int returnVal = fc.showOpenDialog(wizard);
		// Cancel or closing the dialog leaves the JSP home, the field and Next unchanged.
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			System.out.println("engine dir : " + file);
			wizard.setJspHomeDir(file.toString());
			field.setText(file.toString());
			next.setEnabled(true);
		}
	}
}
