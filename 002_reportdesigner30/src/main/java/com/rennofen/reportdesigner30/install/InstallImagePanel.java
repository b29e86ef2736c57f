/*
 * Arranges image panels in a single row or column with a 10-pixel empty margin. Static helpers
 * load an image through RdWizard's class and wrap it in a one-cell panel, with either an empty or
 * a lowered bevel border. main previews four copies of the logo side by side.
 */
package com.rennofen.reportdesigner30.install;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class InstallImagePanel extends JPanel
{
	 static final int HORIZONTAL = 0;
	 static final int VERTICAL = 1;

     
	  public InstallImagePanel(int xy)
	  {
		 // HORIZONTAL gives one row that gains a column with each addPanel; any other value gives
		 // one column.
		 if(xy == HORIZONTAL)
		 {
			 this.setLayout(new GridLayout(1 ,0));
		 } else {
		 	 this.setLayout(new GridLayout(0 ,1));
	     	 }
		 this.setBorder(new EmptyBorder(10,10,10,10));
	  }

	  /**
	   * When emptyBorder is true the panel gets an empty border, and when false a lowered bevel.
	   */
	  public static Component createM2ImgPanel(String fpath ,boolean emptyBorder)
	  {
		JPanel imgp = new JPanel();
		imgp.setLayout(new GridLayout(0 ,1));
		if(emptyBorder == true)
			imgp.setBorder(BorderFactory.createEmptyBorder());
		else
			imgp.setBorder(BorderFactory.createLoweredBevelBorder());
	    JLabel img = new JLabel(createImageIcon(fpath));
		// GridLayout ignores the CENTER constraint, so the label fills the single cell; a missing
		// image gives an empty label.
		imgp.add(img, BorderLayout.CENTER);
	    return imgp;
	  }

	  /** Returns an ImageIcon, or null if the path was invalid. */
	  public static ImageIcon createImageIcon(String path)
	  {
		System.out.println(path);
		// Resolved against RdWizard's package, which is this package, so images/rwlogo.gif is
		// looked up under com/rennofen/reportdesigner30/install/images.
		URL imgURL = RdWizard.class.getResource(path);
	    if (imgURL != null) 
		{
	        return new ImageIcon(imgURL);
		}
		System.err.println("Couldn't find file: " + path);
	    return null;
	   }

	  public void addPanel(Component panel)
	  {
		  this.add(panel);
	  }
	  
	  public static void main(String args[])
	  {
	  	JFrame frame = new JFrame("InstallImagePanel");
		frame.setSize(650,400);
		frame.setResizable(false);
		frame.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 4, Toolkit.getDefaultToolkit().getScreenSize().height / 4);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		InstallImagePanel fp = new InstallImagePanel(HORIZONTAL);
		// true gives each logo a plain border with no bevel.
		fp.addPanel(createM2ImgPanel("images/rwlogo.gif",true));
		fp.addPanel(createM2ImgPanel("images/rwlogo.gif",true));
		fp.addPanel(createM2ImgPanel("images/rwlogo.gif",true));
		fp.addPanel(createM2ImgPanel("images/rwlogo.gif",true));
	    frame.setContentPane(fp);
	    frame.setVisible(true);
	  }
}
