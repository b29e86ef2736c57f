/*
 * Installs the product files by building a list of CopyPair entries, each a source file and a
 * target directory, and copying them on a background thread. actionPerformed asks for confirmation
 * and calls copy(), which queues the agent jar for the server's lib directory, makes the RDServer
 * folder under the JSP home and starts run(). run() scans the parent of the working directory with
 * aggregate, then copies each pair, moving the progress bar and reporting the outcome through the
 * buttons and text fields. copyFile records any failure in copy_failed, which run() resets before
 * copying and checks afterwards.
 */
package com.rennofen.reportdesigner30.install;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

public class BasicCopy implements ActionListener, Runnable
{
	RdWizard install = null ;
	JTextField field = null ;
	JProgressBar pro = null ;
	File rdserver_old = null;
	/**
	 * copy() adds the jar pair first, aggregate appends the rest, and run() copies them in that
	 * order.
	 */
	Vector v = new Vector();
	
	JButton install_button = null ;
	JButton next_button = null ;
	JButton prev_button = null ;
	JTextField msg_field = null ;
	String wait_msg = "" ;
	/**
	 * Static so the static copyFile can set it.
	 */
	private static volatile boolean copy_failed = false ;
	
	public BasicCopy(RdWizard install, JTextField field, 
								JProgressBar pro,
								JButton install_button, 
								JButton prev_button, 
								JButton next_button,
								JTextField msg_field,
								String wait_msg
	)
	{
		this.install = install ;
		this.field = field ;
		this.pro = pro ;
		this.install_button = install_button ;
		this.prev_button = prev_button ;
		this.next_button = next_button ;
		this.msg_field = msg_field ;
		this.wait_msg = wait_msg ;
	    // Source root for the install: the parent of the directory the JVM was started in.
	    rdserver_old = new File( System.getProperty("user.dir") ).getParentFile();
	}
	
	public void actionPerformed( ActionEvent e )
	{
		int confirm= JOptionPane.showConfirmDialog(install, 
											 install.getJspHomeDir()+"\n"+
											 "Would you like to install it?",
											 "RDServer",
			 								 JOptionPane.YES_NO_OPTION
			);
		if( confirm == JOptionPane.YES_OPTION ){
			msg_field.setText( wait_msg );
			prev_button.setEnabled( false );
			install.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			this.copy();
		}else{
			install.showBack();
		}
	}

    public void copy( )
    { 
    	install.getWasHomeDir();
    	String jsp_dir = install.getJspHomeDir();


    	String jar_name = "rddbagent.jar" ;
    	field.setText( " trying to copy the "+jar_name +
    					"\n     to"+
    					install.getWasLibDir()
    	);

    	File jar = new File( rdserver_old+"/bin", jar_name);

    	File lib_dir = null ;
		lib_dir = new File(install.getWasLibDir());
		if( lib_dir != null ){
			CopyPair cp = new CopyPair( jar,lib_dir );
			v.addElement( cp );
		}
		File rd_jsp_dir = new File( jsp_dir,"RDServer");
		// mkdir creates only the last level, so the JSP home itself must already exist.
		if( rd_jsp_dir != null && !rd_jsp_dir.exists() ){
			rd_jsp_dir.mkdir();
			JOptionPane.showMessageDialog(install, 
										 "jsp dir auto creation : "+rd_jsp_dir.toString()
			);
		}
		
		// The scan and copying run on a new thread, so actionPerformed returns at once.
		Thread thr = new Thread( this );
		thr.start();
    }
    
    public void run()
    { 
    	String jsp_dir = install.getJspHomeDir();
    	aggregate( 
    		rdserver_old,
    		new File( jsp_dir+"/RDServer/" ),
    		v
    	);

	   msg_field.setText("Start file copy");
	   copy_failed = false ;
    	String srcpath = "";
    	String targetpath = "";
    	int size = v.size();
    	System.out.println( "copy 해야할 파일의 갯수는 : "+size);
    	for( int i=0; i<size; i++ ){
    		CopyPair cp = (CopyPair)v.elementAt(i);
    		// These paths feed only the status text.
    		srcpath = cp.getFile1().toString()+"/"+cp.getFile1().getName();
    		targetpath = cp.getFile2().toString()+"/"+cp.getFile1().getName();
    		field.setText( "    "+srcpath+"\n"+"    "+targetpath );
    		copy( cp );
    		// Progress is set from the index after each pair, e.g. with 4 pairs the bar reads 0,
    		// 25, 50, 75; an empty list skips the loop, so there is no division by zero.
    		int p = 100*i/size;
    		pro.setValue(p);
    	}             
    	if( copy_failed ){
    		msg_field.setText( "The Setup could not copy all files of RDServer. Click Back to return." );
    		field.setText( "Copy Failed!" );
    		RdWizard.writeInstallLog("copy failed");
    		prev_button.setEnabled( true );
    		install.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    		return;
    	}
      msg_field.setText( "The Setup has successfully copied M2Soft RDServer."+
					     "Click Next to next step the wizard");		

    	field.setText( "Copy  Completed!" );   
    	RdWizard.writeInstallLog("copy completed");

    	install_button.setEnabled( false );
    	next_button.setEnabled( true );
    	prev_button.setEnabled( true );
    	install.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
       
    CopyPair copyPrnDlltoSystem( File prndll )
    {
			// For a name without "window" this returns null, which aggregate skips. The drive is
			// the first two characters of user.home, e.g. "c:"; names containing "nt" or "2000"
			// target WINNT/System32, others WINDOWS/System.
			String osname = System.getProperty("os.name").toString().toLowerCase();
			String userhomedrv = System.getProperty("user.home").toString().toLowerCase().substring(0,2);
			String targetSystemdir = "" ;
			if( osname.indexOf("window") == -1 ){
				return null;
			}
			if( osname.indexOf("nt") ==-1 && osname.indexOf("2000") == -1 ){
				targetSystemdir = targetSystemdir+userhomedrv+"/WINDOWS/System/";
			}else{
				targetSystemdir = targetSystemdir+userhomedrv+"/WINNT/System32/";
			}
		return new CopyPair( prndll, new File(targetSystemdir) );	
    }

    CopyPair copyMessagePropToRDServer( File prop_message )
    {
		String targetSystemdir = RdWizard.getTargetRDServerDir();
		return new CopyPair( prop_message, new File( targetSystemdir ));
    }
        
    void aggregate( File now, File targetDir, Vector v )
    {
    	if( now == null )return ;
 		// listFiles returns null for a non-directory or unreadable path, ending that branch.
 		File[] list = now.listFiles();
 		if( list == null )return ;
 		for( int i=0; i<list.length; i++ ){
 			File f = list[i];
 			String name = f.getName();
 			if( f.isFile() ){
	    		CopyPair cp = new CopyPair( f, targetDir );
 				v.addElement( cp );
 				if( f.getName().toLowerCase().indexOf("rdprn.dll")!=-1 ){
 						CopyPair pcp = copyPrnDlltoSystem( f );
 						if( pcp != null ){
		 					v.addElement( pcp );
 						}
 				}
 				if( f.getName().toLowerCase().indexOf("message.properties")!=-1 ){
		 					v.addElement( copyMessagePropToRDServer( f ) );
 				}
 			}else if( f.isDirectory()){
    			// Target subdirectories are created during the scan, before any file is copied, so
    			// the target mirrors the source tree.
    			File target_newdir = new File( targetDir, name );
    			target_newdir.mkdir();
 				aggregate( f, target_newdir, v );
 			}
 		}
    }
    
    void copyFiles( File now, File target )
		throws IOException
    {
 		File[] list = now.listFiles();
 		for( int i=0; i<list.length; i++ ){
 			File f = list[i];
 			String name = f.getName();
 			if( f.isFile() ){
 				// The target directory is not created here; if it is missing, copyFile's output
 				// stream fails and copy_failed is set.
 				copyFile( f.toString(), target.toString()+"/"+name );
 			}else if( f.isDirectory()){
 				copyFiles( f, new File(target, name) );
 			}
 		}
    }
    
    public void copy( CopyPair cp )
    {
    	File src = cp.getFile1();
    	File dir = cp.getFile2();
    	String name = src.getName();
    	
    	// mkdir creates one level only; if the parent is missing too, the copy below fails and is
    	// recorded.
    	if( !dir.exists() ){
    		dir.mkdir();
    	}
    	copyFile( 
    		src.toString(), 
    		dir.toString()+"/"+name
    	);
     }
     
    public static void main( String[] arg )
    	throws Exception
    {
        copyFile( "D:/Msbdp/RdAgentForJava/setup/RDServer/bin/rddbagent.jar",
                        "D:/rddbagent.jar"
        );
    }
    
    /**
     * Copies s1 to s2 in 1024-byte blocks; a missing source is skipped silently, and errors are
     * printed, logged and recorded so the install does not report success.
     */
    public static void copyFile( String s1, String s2 )
    {
		try{
			File file = new File( s1 );
			if( file.exists() ){
				FileInputStream fin = new FileInputStream( file );
				FileOutputStream fout = new FileOutputStream( s2 );
 
				int real = 0;
				byte[] buf = new byte[1024];
 
				while(true){
					real = fin.read( buf );
					// A read shorter than the buffer is taken as the last block, e.g. a 2500-byte
					// file is written as 1024, 1024 and a final 452.
					if( real <= 0 )break;
					if( real < buf.length ){
						fout.write(buf, 0, real);
						fout.flush();
						break;
					}
					fout.write(buf);
					fout.flush();
				}
				fin.close();
				fout.close();
				RdWizard.writeInstallLog("copy: "+s1+" => "+s2 );
		 
			}
		}catch(Exception e){
			copy_failed = true ;
			System.out.println("copy exception: "+e.getMessage());
			RdWizard.writeInstallLog("copy exception: "+e.getMessage() );
		}
    }
}
