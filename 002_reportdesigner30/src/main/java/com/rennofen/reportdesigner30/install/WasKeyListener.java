/*
 * A key listener for the directory text fields. Each key release copies the whole field text into
 * the wizard, as the JSP home on card 4 and as the WAS home otherwise, then enables the Next
 * button.
 */
package com.rennofen.reportdesigner30.install;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JTextField;

public class WasKeyListener
  implements KeyListener
{
  JButton next = null;
  RdWizard parent = null;
  
  WasKeyListener(RdWizard parent, JButton next)
  {
    this.parent = parent;
    this.next = next;
  }
  
  public void keyPressed(KeyEvent e) {}
  
  public void keyReleased(KeyEvent e)
  {
    Object src = e.getSource();
    JTextField field = (JTextField)src;
    // the same listener serves the WAS home (card 3) and the JSP home (card 4) fields
    if (this.parent.getCurInx() == 4) {
      this.parent.setJspHomeDir(field.getText());
    } else {
      this.parent.setWasHomeDir(field.getText());
    }
    this.next.setEnabled(true);
  }
  
  public void keyTyped(KeyEvent e) {}
}
