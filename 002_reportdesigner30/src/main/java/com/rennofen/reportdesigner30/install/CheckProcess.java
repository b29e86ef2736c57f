/*
 * Shows the wizard's closing page: one exit button that ends the JVM with System.exit(0), and two
 * blue greeting lines drawn by paint.
 */
package com.rennofen.reportdesigner30.install;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class CheckProcess extends JPanel implements ActionListener 
{
  RdWizard install = null ;
  JPanel panel = null;
  CardLayout card = null;
  JButton save = new JButton("exit");
  
  public CheckProcess (RdWizard install, JPanel panel, CardLayout card){
  	this.install = install ;
    this.panel = panel;
    this.card = card;
    add(save);
    save.addActionListener(this);
  }

 

  public void actionPerformed(ActionEvent evt) {
    Object src = evt.getSource();
    if (src == save){
    System.exit(0);
    }
  }

  public void paint( Graphics g)
  {
  	// The text is drawn after the normal painting so it lies on top, at fixed pixel positions.
  	super.paint( g);
  	g.setColor( Color.blue );
  	g.drawString( "Congraturations ! ", 20, 20 );
  	g.drawString( "thanks a lot ! ", 20, 50 );
  }
}
