/*
 * Builds each page of an install wizard as a Swing panel and hands the parent wizard the choices
 * made on them. Most pages share one shape: the wizard's image panel on the left and a bevelled
 * right panel holding labelled fields above a DefButtonPanel of navigation buttons. Each page's
 * Next button gets the listener that moves the wizard on or saves that page's input. Pages read
 * and write state on the shared RdWizard, and Step2 and Last change the static default Next label
 * on DefButtonPanel, so the order in which pages are built matters.
 */
package com.rennofen.reportdesigner30.install;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class CreatePanel {
	

	/**
	 * Wizard shared by every page: source of the image panel and target of the paths, pool choice
	 * and listeners set here.
	 */
	RdWizard parent;
	/**
	 * Cached class used to find the license resource; Step2 loads it on first use and reuses it
	 * after that.
	 */
	static Class rdWizardClass;

	public CreatePanel(RdWizard parent) {
		super();
		this.parent = parent;
	}
	
	/**
	 * Welcome page, with Previous disabled because there is no earlier page.
	 */
	public JPanel Step1(){		
		InstallFramePanel mainPanel = new InstallFramePanel(InstallFramePanel.HORIZONTAL);

		mainPanel.addPanel(parent.getM2ImagePanel());

		JPanel rightp = new JPanel();
		rightp.setLayout(new BorderLayout());
		rightp.setBorder(BorderFactory.createLoweredBevelBorder());

		DefButtonPanel def = new DefButtonPanel(parent);	
		def.addActionListenerToNextButton(new ShowNextActionListener(parent));
		def.setEnablePreviousButton(false);		

		InstallLabelPanel labelP	= new InstallLabelPanel();	
		JTextField txt				= new JTextField("About install RDServer");
		JTextField txt1 			= new JTextField("Copyright 2002-2003 Acme Inc");
		JTextField txt2				= new JTextField("http://www.acme.example\n");

		labelP.addPanel(txt,false);
		labelP.addPanel(txt1,false);

		rightp.add(labelP,BorderLayout.CENTER);
		rightp.add(def,BorderLayout.SOUTH);

		mainPanel.add(rightp);
		
		return mainPanel;
	}
	
	/**
	 * License page, which shows the license text loaded from the classpath, with Next relabelled
	 * so that moving on means agreeing.
	 */
	public JPanel Step2(){

		InstallFramePanel mainPanel = new InstallFramePanel(InstallFramePanel.HORIZONTAL);
		mainPanel.addPanel(parent.getM2ImagePanel());

		JPanel rightp = new JPanel();
		rightp.setLayout(new BorderLayout());
		rightp.setBorder(BorderFactory.createLoweredBevelBorder());

		// The static default is changed just before this DefButtonPanel is built and set back to
		// the normal label at the end of the method, so pages built later get the usual Next
		// label.
		DefButtonPanel.setDefaultNextButtonLabel("   I Agree  ");
		DefButtonPanel def = new DefButtonPanel(parent);

		def.addActionListenerToNextButton(new ShowNextActionListener(parent));

		InstallLabelPanel labelP = new InstallLabelPanel();

		BufferedInputStream in = null;

		// The relative name is resolved against RdWizard's package. classForName throws
		// NoClassDefFoundError, an Error, which this catch(Exception) does not stop.
		try{
			in = new BufferedInputStream( 
			(rdWizardClass == null ? (rdWizardClass = classForName("com.rennofen.reportdesigner30.install.RdWizard")) : rdWizardClass).getResourceAsStream("license.txt")
			);
		}catch(Exception e){
			e.printStackTrace();
		}

		byte[] filebytes = new byte[4096];

		// The license is read in 4096-byte chunks, and only the ret bytes actually read are
		// decoded, using the platform default charset. If the stream fails, the error is printed
		// and the area shows only what was read, possibly nothing.
		StringBuffer licensetxt = new StringBuffer();
		int ret = -1;
		try{
			if(in!=null){
				while((ret = in.read(filebytes)) != -1){
					licensetxt.append(new String(filebytes,0,ret));
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// Closing happens in finally so the resource stream is released even when a read
			// fails, and close errors are ignored.
			if(in!=null)
				try{in.close();}catch(Exception ex){}
		}

		JTextArea textArea = new JTextArea(licensetxt.toString());
		textArea.setWrapStyleWord(true);
		textArea.setAlignmentX( Component.CENTER_ALIGNMENT );
		// Picks a font by platform at a fixed size of 13.
		if(OS.isWindows())
			textArea.setFont(new Font("Arial",Font.PLAIN,13));
		else
			textArea.setFont(new Font("System",Font.PLAIN,13));
	    JScrollPane areaScrollPane = new JScrollPane(textArea);
	    areaScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
	    areaScrollPane.setBorder(
	            BorderFactory.createCompoundBorder(
	            BorderFactory.createCompoundBorder(
	                    BorderFactory.createTitledBorder(""),
	                    BorderFactory.createEmptyBorder(1,1,1,1)),
	                    areaScrollPane.getBorder()));

		labelP.addPanel(areaScrollPane,false);

		rightp.add(labelP,BorderLayout.CENTER);
		rightp.add(def,BorderLayout.SOUTH);

		mainPanel.add(rightp);

		DefButtonPanel.setDefaultNextButtonLabel("   Next >>  ");
		return mainPanel;
	}
	
	/**
	 * Page that asks for the server engine's install directory, by typing or through a Browse
	 * button.
	 */
	public JPanel Step3(){
		
		String step3msgStr1 = "       WAS or Servlet Engine Installration directory\n";
		String step3msgStr2 = "";
		if(OS.isWindows())
			step3msgStr2 += "         ex) C:/Program Files/Apache Tomcat 4.0";
		else
			step3msgStr2 += "         ex) /jakarta-tomcat-4.0";
		
		String defaultPath = "";
		String defaultfindString = "Browse";
		
		InstallFramePanel mainPanel = new InstallFramePanel(InstallFramePanel.HORIZONTAL);
		mainPanel.addPanel(parent.getM2ImagePanel());

		JPanel rightp = new JPanel();
		rightp.setLayout(new BorderLayout(10,10));
		rightp.setBorder(BorderFactory.createLoweredBevelBorder());
		
		DefButtonPanel def = new DefButtonPanel(parent);
		
		JButton next_button = def.getNextButton();
		// Next starts disabled. The button is handed to the browse listener and the key listener,
		// which are the only code here that holds it.
		next_button.setEnabled(false);
		
		def.addActionListenerToNextButton(new ShowNextActionListener(parent));
		def.setEnablePreviousButton(true);		
		
		InstallLabelPanel labelP	= new InstallLabelPanel();
		JTextField expLabel1 		= new JTextField(step3msgStr1);
		JTextField expLabel2		= new JTextField(step3msgStr2);
		JPanel selectP				= new JPanel(new FlowLayout());
		JTextField txtwaspath		= new JTextField(20);
		
		txtwaspath.setText(defaultPath);
		txtwaspath.setActionCommand("washome");
		
		JButton openButton = new JButton(defaultfindString);
		// Each time this page is built, the wizard's stored engine path is reset to the empty
		// default.
		parent.setWasHomeDir(defaultPath);
		openButton.addActionListener(new EngineSelectionListener(parent,txtwaspath,next_button));
		
		WasKeyListener txtkeylistener = new WasKeyListener(parent,next_button);
		
		txtwaspath.addKeyListener(txtkeylistener);
		
		selectP.add(txtwaspath);
		selectP.add(openButton);
	
		labelP.addPanel(expLabel1,false);
		labelP.addPanel(expLabel2,false);
		labelP.addPanel(selectP,false);
		
		rightp.add(labelP,BorderLayout.CENTER);
		rightp.add(def,BorderLayout.SOUTH);

		mainPanel.add(rightp);
	
		return mainPanel;
	}
	
	/**
	 * Same layout as Step3 but for the JSP home directory, stored through setJspHomeDir, with a
	 * slightly wider field.
	 */
	public JPanel Step4(){


		String step4msgStr1 = "       WAS or Servlet Engine Jsp Home directory\n";
		String step4msgStr2 = "";
		if(OS.isWindows())
			step4msgStr2 += "       ex)C:/Program Files/Apache Tomcat 4.0/webapps/ROOT";
		else
			step4msgStr2 += "       ex)/jakarta-tomcat-4.0/webapps/ROOT";

		
		String defaultPath = "";
		String defaultfindString = "Browse";
		
		InstallFramePanel mainPanel = new InstallFramePanel(InstallFramePanel.HORIZONTAL);
		mainPanel.addPanel(parent.getM2ImagePanel());

		JPanel rightp = new JPanel();
		rightp.setLayout(new BorderLayout(10,10));
		rightp.setBorder(BorderFactory.createLoweredBevelBorder());
		
		DefButtonPanel def = new DefButtonPanel(parent);
		def.addActionListenerToNextButton(new ShowNextActionListener(parent));
		def.setEnablePreviousButton(true);		
		
		JButton next_button = def.getNextButton();
		next_button.setEnabled(false);		

		InstallLabelPanel labelP	= new InstallLabelPanel();
		JTextField expLabel1 		= new JTextField(step4msgStr1);
		JTextField expLabel2		= new JTextField(step4msgStr2);
		JPanel selectP				= new JPanel(new FlowLayout());
		JTextField txtwaspath		= new JTextField(22);
		
		txtwaspath.setText(defaultPath);
		txtwaspath.setActionCommand("jsphome");
		
		JButton openButton = new JButton(defaultfindString);
		// Each time this page is built, the wizard's stored JSP path is reset to the empty
		// default.
		parent.setJspHomeDir(defaultPath);
		openButton.addActionListener(new JspSelectionListener(parent,txtwaspath,next_button));
		
		WasKeyListener txtkeylistener = new WasKeyListener(parent,next_button);
		
		txtwaspath.addKeyListener(txtkeylistener);
		
		selectP.add(txtwaspath);
		selectP.add(openButton);
	
		labelP.addPanel(expLabel1,false);
		labelP.addPanel(expLabel2,false);
		labelP.addPanel(selectP,false);
		
		rightp.add(labelP,BorderLayout.CENTER);
		rightp.add(def,BorderLayout.SOUTH);
		mainPanel.add(rightp);
		
		return mainPanel;
	}

	/**
	 * Page that runs the copy. BasicCopy is given the status field, progress bar and all three
	 * buttons so it can report progress and control navigation.
	 */
	public JPanel Step5(){	

		String step5msgStr = "    Please wait while the Installs Acme RDServer. This may take serveral minutes.";
		String statuslable = "Status:\n";
		String progressStatus ="";

		InstallFramePanel mainPanel = new InstallFramePanel(InstallFramePanel.HORIZONTAL);
		mainPanel.addPanel(parent.getM2ImagePanel());		

		JPanel rightp = new JPanel();
		rightp.setLayout(new BorderLayout());
		rightp.setBorder(BorderFactory.createLoweredBevelBorder());

		InstallLabelPanel labelP	= new InstallLabelPanel();
		JTextField status 			= new JTextField("");
		JTextField msg_field		= new JTextField("");
		
		labelP.addPanel(msg_field,false);		
		labelP.addPanel(new JTextField(statuslable),false);
		labelP.addPanel(status,false);
	
		JPanel prograssPanel		= new JPanel();
		prograssPanel.setLayout(new FlowLayout());
		// The progress range is 0 to 100, and its preferred and minimum sizes are both fixed at
		// 250 by 20 pixels.
		JProgressBar progressBar = new JProgressBar(0,100);
		progressBar.setBorderPainted(true);
		
		Dimension dim = new Dimension( 250,20 );
		progressBar.setPreferredSize( dim );
		progressBar.setMinimumSize( dim );
		
		DefButtonPanel def = new DefButtonPanel(parent);
		
		JButton startbtn  = new JButton("Install");
		
		JButton next_button = def.getNextButton();
		JButton prev_button = def.getPrevButton();
	
		// Next is disabled until the copy gives it back, since BasicCopy is the only code here
		// that holds the button afterwards.
		next_button.setEnabled(false);
		
        BasicCopy basic_copy = new BasicCopy(
        parent
        ,status
		,progressBar
		,startbtn
		,prev_button
		,next_button
		,msg_field
		,step5msgStr);

        // The same BasicCopy is both the Install button's listener and the wizard-wide install
        // listener set statically on RdWizard.
        startbtn.addActionListener(basic_copy);
        
        RdWizard.setInstallListener(basic_copy);

		prograssPanel.add(progressBar);

		def.addActionListenerToNextButton(new ShowNextActionListener(parent));
		def.setEnablePreviousButton(true);

		rightp.add(labelP,BorderLayout.NORTH);
		rightp.add(prograssPanel,BorderLayout.CENTER);
		rightp.add(def,BorderLayout.SOUTH);

		mainPanel.add(rightp);

		return mainPanel;
	}
	
	/**
	 * Page that chooses between the server's connection pool and the product's own pool, and
	 * records the choice on the wizard.
	 */
	public JPanel preStep6(){	

		String steppre6msgStr	= " Setting Database Connection\n\n";

		InstallFramePanel mainPanel = new InstallFramePanel(InstallFramePanel.HORIZONTAL);
		mainPanel.addPanel(parent.getM2ImagePanel());
		
		JPanel rightp = new JPanel();
		rightp.setLayout(new BorderLayout());
		rightp.setBorder(BorderFactory.createLoweredBevelBorder());

		InstallLabelPanel labelP	= new InstallLabelPanel();
		JTextField txt				= new JTextField(steppre6msgStr); 
		labelP.addPanel(txt,false);
		JPanel p					= new JPanel();
		// With a null layout the setBounds calls below place the buttons: both at x 100 and 300
		// wide, one at y 0 and the other at y 30.
		p.setLayout(null);
		JRadioButton wasradio		= new JRadioButton("Use WasConnection Pool");
		JRadioButton rdradio		= new JRadioButton("Use RDServer Connection Pool");
		
		wasradio.setBounds(100,0,300,20);
		rdradio.setBounds(100,30,300,20);

		ActionListener wasAction = new ActionListener() {
			public void actionPerformed(ActionEvent e){
				
				// Only the "waspool" command sets true. Any other command, here "rdpool", sets
				// false.
				if(e.getActionCommand().equals("waspool"))
					parent.setUseWasPool(true);
	
				else
					parent.setUseWasPool(false);
			}
		};
		
		wasradio.setActionCommand("waspool");
		rdradio.setActionCommand("rdpool");			
		// setSelected does not fire an ActionEvent, so the wizard's pool flag is not set by this
		// page until a radio button is clicked.
		wasradio.setSelected(true);
		wasradio.addActionListener(wasAction);
		rdradio.addActionListener(wasAction);
		
		ButtonGroup group = new ButtonGroup();
		group.add(wasradio);
		group.add(rdradio);
		
		p.add(wasradio);
		p.add(rdradio);
		labelP.addPanel(p,false);
		
		DefButtonPanel def = new DefButtonPanel(parent);
		def.addActionListenerToNextButton(new ShowNextActionListener(parent));
		def.setEnablePreviousButton(true);		 
		
		rightp.add(labelP,BorderLayout.CENTER);
		rightp.add(def,BorderLayout.SOUTH);
		mainPanel.add(rightp);
		
		return mainPanel;
	}
	
	/**
	 * Page for the JNDI name of the server pool. The field starts with a sample name, and
	 * JndiNextActionListener receives the field to read when Next is pressed.
	 */
	public JPanel Step7(){
		
		String step7msgStr		= "Setting WasPool JNDI name ";

		// The cast assumes that InstallFramePanel(BORDER) uses a BorderLayout. Any other layout throws
		// ClassCastException here.
		InstallFramePanel mainPanel = new InstallFramePanel(InstallFramePanel.BORDER);
		BorderLayout out = (BorderLayout)mainPanel.getLayout();
		out.setHgap(2);
		mainPanel.addPanel(parent.getM2ImagePanel(),BorderLayout.WEST);

		JPanel retPanel = new JPanel();
		retPanel.setLayout(new BorderLayout() );
		retPanel.setBorder(BorderFactory.createLoweredBevelBorder());

		InstallLabelPanel labelP	= new InstallLabelPanel();
		labelP.addPanel(new JTextField(step7msgStr),false);
		
		JPanel inputP = new JPanel(new FlowLayout());
		JTextField wasjnditxt	= new JTextField(40);
		
		wasjnditxt.setText("jdbc/WasPoolName");
		inputP.add(wasjnditxt);
		labelP.addPanel(inputP,true);
		
		DefButtonPanel def = new DefButtonPanel(parent);
		def.addActionListenerToNextButton(new JndiNextActionListener(parent,wasjnditxt));
		def.setEnablePreviousButton(true);
		
		retPanel.add(labelP,BorderLayout.CENTER);
		retPanel.add(def,BorderLayout.SOUTH);

		mainPanel.addPanel(retPanel,BorderLayout.CENTER);
		
		return mainPanel;
	}
	
	/**
	 * Database connection page. Next is wired to DBPanel's save listener instead of
	 * ShowNextActionListener, so that listener decides what happens on Next.
	 */
	public JPanel Step8(){
		
		String step6msgStr = " Setting Database connection";
		InstallFramePanel mainPanel = new InstallFramePanel(InstallFramePanel.BORDER);
		
		// Same BorderLayout cast as in Step7, with the same ClassCastException risk if the frame's
		// layout differs.
		BorderLayout out = (BorderLayout)mainPanel.getLayout();
		out.setHgap(2);
		
		mainPanel.addPanel(parent.getM2ImagePanel(),BorderLayout.WEST);

		JPanel retPanel = new JPanel();
		retPanel.setLayout(new BorderLayout() );
		retPanel.setBorder(BorderFactory.createLoweredBevelBorder());

		DBPanel setdbPanel = new DBPanel(parent);
		
		DefButtonPanel def = new DefButtonPanel(parent);
		
		ActionListener listener = setdbPanel.getSaveActionListener();
		def.addActionListenerToNextButton(listener);
		def.setEnablePreviousButton(true);
		
		retPanel.add(new Label(step6msgStr),BorderLayout.NORTH);
		retPanel.add(setdbPanel,BorderLayout.CENTER);
		retPanel.add(def,BorderLayout.SOUTH);

		mainPanel.addPanel(retPanel,BorderLayout.CENTER);
		
		return mainPanel;
	}
	
	/**
	 * Scheduling properties page, where the ConfTable itself is the Next listener. The horizontal
	 * gap here is 1 instead of 2.
	 */
	public JPanel Step9(){
		
		String step6msgStr = " Setting scheduling properties";
		InstallFramePanel mainPanel = new InstallFramePanel(InstallFramePanel.BORDER);
		
		BorderLayout out = (BorderLayout)mainPanel.getLayout();
		out.setHgap(1);
		
		mainPanel.addPanel(parent.getM2ImagePanel(),BorderLayout.WEST);

		JPanel retPanel = new JPanel();
		retPanel.setLayout(new BorderLayout() );
		retPanel.setBorder(BorderFactory.createLoweredBevelBorder());

		ConfTable setdbPanel = new ConfTable(parent);
		
		DefButtonPanel def = new DefButtonPanel(parent);
		
		def.addActionListenerToNextButton(setdbPanel);
		def.setEnablePreviousButton(true);
		
		retPanel.add(new Label(step6msgStr),BorderLayout.NORTH);
		retPanel.add(setdbPanel,BorderLayout.CENTER);
		retPanel.add(def,BorderLayout.SOUTH);
		
		
		mainPanel.addPanel(retPanel,BorderLayout.CENTER);
		
		return mainPanel;
	}

	
	/**
	 * Final page. Unlike Step2, it does not restore the static default Next label, so any
	 * DefButtonPanel built after this one also shows "Finished".
	 */
	public JPanel Last(){
		
		InstallFramePanel mainPanel = new InstallFramePanel(InstallFramePanel.HORIZONTAL);

		mainPanel.addPanel(parent.getM2ImagePanel());

		JPanel rightp = new JPanel();
		rightp.setLayout(new BorderLayout());
		rightp.setBorder(BorderFactory.createLoweredBevelBorder());

		DefButtonPanel.setDefaultNextButtonLabel("Finished");
		DefButtonPanel def = new DefButtonPanel(parent);
		
		ActionListener finishedAction = new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Pressing Finished ends the whole JVM with status 0 after asking for a garbage
				// collection.
				System.gc();
				System.exit(0);
			}
		};
		
		def.addActionListenerToNextButton(finishedAction);
		def.setEnableNextButton(true);

		InstallLabelPanel labelP	= new InstallLabelPanel();
		JTextField txt				= new JTextField("Install finished");
		JTextField txt1 			= new JTextField("Copyright 2002-2003 Acme Inc");
		JTextField txt2 			= new JTextField("http://www.acme.example\n");

		labelP.addPanel(txt,false);
		labelP.addPanel(txt1,false);
		labelP.addPanel(txt2,false);

		rightp.add(labelP,BorderLayout.CENTER);
		rightp.add(def,BorderLayout.SOUTH);

		mainPanel.add(rightp);
		
		return mainPanel;
	}
	/**
	 * Loads a class by name and turns the checked ClassNotFoundException into an unchecked
	 * NoClassDefFoundError, so it can be called inline in an expression.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
