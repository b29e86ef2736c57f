/*
 * Builds the installer wizard's button bar with Cancel, Back and Next, and routes clicks into an
 * RdWizard's card index. The constructor lays out the buttons through createDefButton and then
 * binds the wizard. The inner Action listener dispatches by event source to the handlers. Those
 * handlers adjust the wizard's current index to skip steps before calling showNext or showBack.
 * Labels are read from static fields when the buttons are built, so a setDefault...Label call
 * affects only panels created after it. Back and Cancel get the Action listener here, and Next
 * gets its listeners through addActionListenerToNextButton.
 */
package com.rennofen.reportdesigner30.install;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class DefButtonPanel extends JPanel
{
	JPanel subPanel;
	JButton cancelButton;
	JButton previousButton;
	JButton nextButton;
	JPanel   buttons;
	/**
	 * Every component passed to addPanel is recorded here as well as added to the layout.
	 */
	Vector panels;
	/**
	 * Starts at 0 and is only read back through getPanelIndex in this class.
	 */
	int panelinx;
	RdWizard cards;
	Color backgroundColor;

    /**
     * Shared by all instances; the padding spaces are part of the text, so they widen each button.
     */
    static String cancelButtonLabel = "  Cancel  ";
    static String previousButtonLabel = "  << Back  ";
    static String nextButtonLabel = "  Next >>  ";
    static String finishedButtonLabel = "Finished";

	public void setWizard(RdWizard wizard)
	{
		cards = wizard;
	}
	/**
	 * cards is still null while createDefButton runs, because the wizard is bound only after the
	 * buttons exist.
	 */
	public DefButtonPanel(RdWizard wizard)
	{
    	 this.setLayout(new BorderLayout());
    	 this.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
    	 panels = new Vector();
    	 panelinx = 0;
    	 cards = null;
		 // Passing false leaves Back enabled; a caller on a first screen turns it off with
		 // setEnablePreviousButton.
		 createDefButton(false);
		 setWizard(wizard);
	}

	public JButton getNextButton() {
	    return nextButton;
    }
    
    public JButton getPrevButton() {
	    return previousButton;
    }
    
    public void addActionListenerToNextButton(ActionListener al) {
	    nextButton.addActionListener(al);
    }

	/**
	 * When first is true the Back button starts disabled. Each call creates new button objects, so
	 * references taken earlier through getNextButton or getPrevButton point at the old ones.
	 */
	public void createDefButton(boolean first)
	{
		subPanel = new JPanel();
		subPanel.setLayout(new FlowLayout());
		subPanel.setBorder(BorderFactory.createEmptyBorder());
		Box buttons;
		// the strut size is the character code of 'H' or 'V'
		char strutWidth;
		this.add(subPanel, "South");
		// getButtonsPosition returns "South", so the horizontal branch is taken unless a subclass
		// overrides it.
		String buttonspos = getButtonsPosition();
		if(	buttonspos.equals("North") ||
			buttonspos.equals("South") )
		{
			buttons = Box.createHorizontalBox();
			strutWidth = 'H';
		} else {
			buttons = Box.createVerticalBox();
			strutWidth = 'V';
		}
		// Glue before, between and after the three buttons spreads them evenly along the box.
		buttons.add(buttonGlue(buttonspos));
		cancelButton = new JButton(getDefaultCancelButtonLabel());
		cancelButton.setActionCommand("cancel");
		buttons.add(cancelButton);
		buttons.add(buttonGlue(buttonspos));
		previousButton = new JButton(getDefaultPreviousButtonLabel());
		previousButton.setActionCommand("prev");
		if(first)
		{
			previousButton.setEnabled(false);
		} else {
			previousButton.setEnabled(true);
		}
		buttons.add(previousButton);
		buttons.add(buttonGlue(buttonspos));
		nextButton = new JButton(getDefaultNextButtonLabel());
		nextButton.setActionCommand("next");
		buttons.add(nextButton);
		buttons.add(buttonGlue(buttonspos));
		this.buttons = new JPanel();
		this.buttons.setLayout(new BorderLayout());
		// The field is null unless assigned beforehand, in which case the panel keeps its default
		// background.
		if (backgroundColor != null)
		{
		    this.buttons.setBackground(backgroundColor);
		}
		this.buttons.add(buttons, "Center");
		// strutWidth widens from char to int: 'H' gives a 72-pixel strut and 'V' an 86-pixel one,
		// placed above the box.
		this.buttons.add(Box.createHorizontalStrut(strutWidth), "North");
		this.add(this.buttons, buttonspos);
		// Only Back and Cancel are registered with this listener here; Next gets its listeners
		// through addActionListenerToNextButton.
		Action action = new Action();
		previousButton.addActionListener(action);
		cancelButton.addActionListener(action);
	}

	 /**
	  * Components go to the North region, so a second call replaces the first in the layout while
	  * both stay in panels.
	  */
	 public void addPanel(Component panel)
	 {
		 this.add(panel, "North");
	    	 panels.addElement(panel);
	 }
	 
	 public int getPanelIndex() {
		 return panelinx; 
	 }

	 /**
	  * North and South mean a horizontal row and get horizontal glue; any other position gets
	  * vertical glue.
	  */
	 public Component buttonGlue(String position)
	 {
		if( position.equals("North") ||
			position.equals("South") )
		{
			return Box.createHorizontalGlue();
		}
		return Box.createVerticalGlue();
	 }

	 public void setEnablePreviousButton(boolean flag)
	 {
		 previousButton.setEnabled(flag);
	 }
	 
	 public void setEnableNextButton(boolean flag)
	 {
		 nextButton.setEnabled(flag);
	 }

    public String getDefaultCancelButtonLabel()
    {
		return cancelButtonLabel;
    }

    public String getDefaultPreviousButtonLabel()
    {
		return previousButtonLabel;
    }

    public String getDefaultNextButtonLabel()
    {
      return nextButtonLabel;
    }

    public static void setDefaultCancelButtonLabel(String text)
    {
		cancelButtonLabel = text;
    }

    public static void setDefaultPreviousButtonLabel(String text)
    {
		previousButtonLabel = text;
    }

    public static void setDefaultNextButtonLabel(String text)
    {
		nextButtonLabel = text;
    }

	/**
	 * Compares the event source by identity against the three current button fields, so events
	 * from any other source are ignored.
	 */
	class Action implements ActionListener 
	{
    	public void actionPerformed(ActionEvent ev)
    	{
    		Object source = ev.getSource();
    		if (source == previousButton)
    		{
    			previousButton_Clicked(ev);
    		}
    		else if (source == nextButton)
    		{
			    nextButton_Clicked(ev);
    		}
    		else if (source == cancelButton)
    		{
    			cancelButton_Clicked(ev);
    		}
    	}
	}

    /**
     * Ends the whole JVM with status 0 and discards any wizard state without asking.
     */
    void cancelButton_Clicked(ActionEvent ev)
    {
	System.gc();
	System.exit(0);
    }

	/**
	 * Changes the index that showNext starts from. At index 6 with the WAS pool unused, the index
	 * becomes 7 first; at 7 it is set to 8. At 3 and 4 the chosen directories are only printed.
	 */
	void nextButton_Clicked(ActionEvent ev)
    {
		if(cards.getCurInx() == 3) {
            System.out.println(cards.getWasHomeDir());
            System.out.println(cards.getWasLibDir());
		} else if(cards.getCurInx() == 4) {
            System.out.println(cards.getJspHomeDir());
		} else if(cards.getCurInx() == 6) {
		    if(cards.getUseWasPool() == false) {
		        cards.setCurInx(cards.getCurInx() + 1);
		    }
		} else if(cards.getCurInx() == 7) {
		    cards.setCurInx(8);
		}
        if(cards != null) {
        	cards.showNext();
        }
    }

    /**
     * Reverses the skips of nextButton_Clicked before showBack. From 7 or 8 the index is set to 7,
     * and from 9 it becomes 8 only when the WAS pool is used.
     */
    void previousButton_Clicked(ActionEvent ev)
    {
	    if(cards.getCurInx() == 7 ||
	            cards.getCurInx() == 8) {
            cards.setCurInx(7);
	    } 
	    if(cards.getCurInx() == 9) {
	        if(cards.getUseWasPool()) {
	            cards.setCurInx(8);}
	    }
	    
	    if(cards != null) {
	        cards.showBack();
	    }
    }

    /**
     * Fixed at "South"; createDefButton and buttonGlue read it to choose horizontal boxes and
     * glue.
     */
    public String getButtonsPosition()
    {
		return "South";
    }

    /**
     * Standalone preview that puts a label panel inside this button panel and shows it in a
     * centred frame.
     */
    public static void main(String[] args)
    {
		    try
		    {
			   // A failure to load the system look and feel is ignored, and the default look
			   // stays.
			   UIManager.setLookAndFeel (UIManager.getSystemLookAndFeelClassName());
			    }
		    catch(Exception e) {}

		    JFrame mFrame = new JFrame("RDServer3.0 Install");
			ImageIcon icon = new ImageIcon("images/rwicon.gif");
			mFrame.setIconImage(icon.getImage());
	        mFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		    RdWizard wziz = new RdWizard("" , "C:/RDServer/install.log");

	
			DefButtonPanel w = new DefButtonPanel(wziz);
			InstallLabelPanel fp = new InstallLabelPanel();
			JTextField txt = new JTextField("About install\nRDServer Professional3.0");
			JTextField txt1 = new JTextField("Example Corp\nCopyright 2002-2003 Example Corp");
			JTextField txt2 = new JTextField("http://www.vendor.example");
			// true keeps these fields editable with their borders; false turns them into
			// label-like text.
			fp.addPanel(txt , true);
			fp.addPanel(txt1 , false);
			fp.addPanel(txt2 , true);
			fp.addPanel(new JLabel("comp") , false);
			w.addPanel(fp);
		    mFrame.setContentPane(w);

		    mFrame.setSize(600,400);

		    Dimension desktopSize = Toolkit.getDefaultToolkit().getScreenSize();
		    Dimension jInternalFrameSize = mFrame.getSize();
		    // Halving both sizes and subtracting centres the frame: on a 1920x1080 screen with the
		    // 600x400 frame, x = 960 - 300 = 660 and y = 540 - 200 = 340.
		    desktopSize.height = desktopSize.height/2;
		    desktopSize.width = desktopSize.width/2;
		    jInternalFrameSize.height = jInternalFrameSize.height/2;
		    jInternalFrameSize.width = jInternalFrameSize.width/2;
		    int y = desktopSize.height - jInternalFrameSize.height;
		    int x = desktopSize.width - jInternalFrameSize.width;
		    mFrame.setLocation(x, y);

		    mFrame.setVisible(true);
    }
}
