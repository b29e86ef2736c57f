/*
 * Saves the JNDI pool name typed on a wizard step into db.properties in the target RDServer
 * directory, then moves the wizard on. actionPerformed writes three lines and mirrors each into
 * the install log. Only on success does it call nextButton_Clicked, which applies the same index
 * skips as the button panel before showNext.
 */
package com.rennofen.reportdesigner30.install;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileWriter;
import java.io.PrintWriter;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class JndiNextActionListener implements ActionListener {

	RdWizard cards = null;
	JTextField field = null;

	public JndiNextActionListener(RdWizard cards, JTextField field) {
	    this.cards = cards;
        this.field = field;
	}	
	
    public void actionPerformed(ActionEvent evt) {
	    String jndi = field.getText();
	    String log_file = cards.getErrorLogpath();
	    String dbprop_file = RdWizard.getTargetRDServerDir() + "/db.properties";
		String line = null;
		PrintWriter out = null;
		System.out.println("jndi db prop save to " + dbprop_file);
		RdWizard.writeInstallLog("writefile db.properties: " +  dbprop_file);
        try {
            // This overwrites any existing db.properties. A write error keeps the wizard on this
            // step.
            out = new PrintWriter(new FileWriter(dbprop_file));
		    // The lines come out as drivers= left empty, logfile= with the wizard's error log
		    // path, and waspools= with the field text; a field holding jdbc/rd gives
		    // waspools=jdbc/rd.
		    line = "drivers=";
			out.println(line);
			RdWizard.writeInstallLog("db.properties: " +  line);
	        line = "logfile=" + log_file;
			out.println(line);
			RdWizard.writeInstallLog("db.properties: " +  line);
	        line = "waspools=" + jndi;
			out.println(line);
			RdWizard.writeInstallLog("db.properties: " +  line);
			out.flush();
	    } catch (Exception e) {
	        System.out.println("jndi : " + e);
	        JOptionPane.showMessageDialog(cards, "db.properties save failed : " + e.getMessage());
	        // The finally block still runs before this return, so the file is closed and the
	        // closefile entry is logged on both paths.
	        return;
		} finally {
		    if(out != null) {
		        try {
		            out.close();
		        } catch(Exception e) {
		            ;
		        } 
		   }
		   RdWizard.writeInstallLog("closefile db.properties: " +  dbprop_file);
		}
	    nextButton_Clicked(evt);
	   
    }
    
    /**
     * Indexes 3 and 4 go straight to showNext. At 6 without the WAS pool the index is raised to 7
     * first, and at 7 it is set to 8.
     */
    void nextButton_Clicked(ActionEvent actionevent)
    {
    	if(cards.getCurInx() != 3 && cards.getCurInx() != 4) {
    		if(cards.getCurInx() == 6 ) {
            if(cards.getUseWasPool() == false ) {
                cards.setCurInx(cards.getCurInx() + 1);
            }
    		} else if(cards.getCurInx() == 7) {
            cards.setCurInx(8);
    		}
    	}
    	if(cards != null) {
    		cards.showNext();
    	}
    }
    
}
