/*
 * Handles the wizard's Next button. On cards 3 and 4 it prints the directories entered. On card 6
 * it moves the index one step further when WAS pools are not used, and card 7 jumps to 8 before
 * showNext is called. Arriving on card 5 fires an "Install" event to the static install listener.
 */
package com.rennofen.reportdesigner30.install;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ShowNextActionListener
  implements ActionListener
{
  RdWizard cards = null;
  
  public ShowNextActionListener(RdWizard next)
  {
    this.cards = next;
  }
  
  public void actionPerformed(ActionEvent evt)
  {
    nextButton_Clicked(evt);
  }
  
  void nextButton_Clicked(ActionEvent actionevent)
  {
    if (this.cards.getCurInx() == 3)
    {
      System.out.println(this.cards.getWasHomeDir());
      System.out.println(this.cards.getWasLibDir());
    }
    else if (this.cards.getCurInx() == 4)
    {
      System.out.println(this.cards.getJspHomeDir());
    }
    else if (this.cards.getCurInx() == 6)
    {
      if (!this.cards.getUseWasPool()) {
        this.cards.setCurInx(this.cards.getCurInx() + 1);
      }
    }
    else if (this.cards.getCurInx() == 7) {
      this.cards.setCurInx(8);
    }
    if (this.cards != null)
    {
      this.cards.showNext();
      if (this.cards.getCurInx() == 5)
      {
        ActionEvent evt = new ActionEvent(this.cards, 10, "Install");
        ActionListener install_listener = RdWizard.getInstallListener();
        if (install_listener != null) {
          install_listener.actionPerformed(evt);
        } else {
          System.out.println("install listener is null");
        }
      }
    }
  }
}
