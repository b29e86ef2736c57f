/*
 * Stacks components in a single column. It can turn JTextFields into borderless, read-only,
 * centred text that blends with the panel, so they read as labels.
 */
package com.rennofen.reportdesigner30.install;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class InstallLabelPanel extends JPanel
{
	 static final int HORIZONTAL = 0;
	 static final int VERTICAL = 1;
     
	  public InstallLabelPanel()
	  {
		 // Zero rows with one column lets the grid grow by one equal-height row per added
		 // component.
		 this.setLayout(new GridLayout(0 ,1));
		 this.setBorder(new EmptyBorder(0,0,0,0));
	  }


	  /**
	   * Only a JTextField with editable false is restyled; editable true, or any other component
	   * such as a JLabel, is added unchanged.
	   */
	  public void addPanel(Component panel , boolean editable)
	  {
		  if(editable == false && panel instanceof JTextField)
		  {
		 		((JTextField)panel).setBorder(null);
		 		((JTextField)panel).setEditable(false);
		 		((JTextField)panel).setHorizontalAlignment(JTextField.CENTER);
		 		// Copies the panel's background at call time, so later background changes on the
		 		// panel are not followed.
		 		panel.setBackground(this.getBackground());
		  }
		  this.add(panel);
	  }
	  
	  public static void main(String args[])
	  {
	  	JFrame frame = new JFrame("InstallLabelPanel");
		frame.setSize(700,400);
		frame.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 4, Toolkit.getDefaultToolkit().getScreenSize().height / 4);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		InstallLabelPanel fp = new InstallLabelPanel();
		JTextField txt = new JTextField("About install\nRDServer Professional3.0");
		JTextField txt1 = new JTextField("Example Corp\nCopyright 2002-2003 Example Corp");
		JTextField txt2 = new JTextField("http://www.vendor.example");
		fp.addPanel(txt , false);
		fp.addPanel(txt1 , false);
		fp.addPanel(txt2 , false);
		fp.addPanel(new JLabel("aaa") , false );
	    frame.setContentPane(fp);
	    frame.setVisible(true);
	  }
}
