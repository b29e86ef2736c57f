/*
 * Provides a padded, light grey container panel for installer screens, plus static helpers that
 * load a classpath image into a bevelled panel. The constructor's argument picks the layout: 0, 1
 * and 2 all give BorderLayout, and any other value gives a GridBagLayout. The addPanel overloads
 * match those layouts: two place a component by BorderLayout region, and the int variant places it
 * in a grid column.
 */
package com.rennofen.reportdesigner30.install;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class InstallFramePanel extends JPanel
{
	 static final int HORIZONTAL = 0;
	 static final int VERTICAL = 1;
	 static final int BORDER = 2;
	 GridBagLayout grid;
	 GridBagConstraints gridc;
     
	  public InstallFramePanel(int xy)
	  {
		 if(xy == HORIZONTAL)
		 {
			 this.setLayout(new BorderLayout());
		 } else if(xy == VERTICAL) {
			 this.setLayout(new BorderLayout());
		 } else if(xy == BORDER) {
		 	 this.setLayout(new BorderLayout());
		 } else {
			 grid = new GridBagLayout();
			 this.setLayout(grid);
			 gridc = new GridBagConstraints();
			 // Every component added through addPanel(Component, int) shares this weight, so extra
			 // width is split evenly among columns.
			 gridc.weightx = 5;
	        }
		 this.setBorder(new EmptyBorder(10,10,10,10));
		 this.setBackground(Color.lightGray);
	  }

	  public static Component createM2ImgPanel(String fpath)
	  {
		JPanel imgp = new JPanel();
		imgp.setLayout(new GridLayout(0 ,1));
		imgp.setBorder(BorderFactory.createLoweredBevelBorder());
	    JLabel img = new JLabel(createImageIcon(fpath));
		// GridLayout ignores the CENTER constraint, so the label simply fills the single cell.
		imgp.add(img, BorderLayout.CENTER);
	    return imgp;
	  }

	  /** Returns an ImageIcon, or null if the path was invalid. */
	  public static ImageIcon createImageIcon(String path)
	  {
		// A path without a leading slash resolves relative to this class's package; a null result
		// leaves the JLabel with no icon.
		URL imgURL = InstallFramePanel.class.getResource(path);
	    if (imgURL != null) 
		{
	        return new ImageIcon(imgURL);
		}
		System.err.println("Couldn't find file: " + path);
	    return null;
	   }

	  public void addPanel(Component panel)
	  {
		  // Uses the WEST region, so a later call replaces the earlier WEST component in the
		  // layout.
		  this.add(panel , BorderLayout.WEST);
	  }

	  public void addPanel(Component panel , String position)
	  {
		  this.add(panel , position);
	  }

	  /**
	   * Works only on a panel built with an argument other than 0, 1 or 2; otherwise grid and
	   * gridc are null and this throws NullPointerException. setConstraints stores a copy, so
	   * reusing gridc does not move earlier components.
	   */
	  public void addPanel(Component panel , int inx)
	  {
 		  gridc.gridx = inx;
		  gridc.gridy = 0 ;
          grid.setConstraints(panel , gridc);
 		  this.add(panel);
	  }
	  
	  /**
	   * Preview that shows an empty, fixed-size frame offset by a quarter of the screen size.
	   */
	  public static void main(String args[])
	  {
	  	JFrame frame = new JFrame("InstallFramePanel");
		frame.getContentPane().setLayout(new CardLayout());
		frame.setSize(650,400);
		frame.setResizable(false);
		frame.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 4, Toolkit.getDefaultToolkit().getScreenSize().height / 4);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	   	 frame.setVisible(true);
	  }
}
