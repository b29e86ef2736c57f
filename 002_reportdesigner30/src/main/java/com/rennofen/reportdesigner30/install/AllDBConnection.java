/*
 * Builds one wizard page where a database connection is entered as a two-column property table and
 * turned into a DatabaseInfo. han pairs each English property key with the display label shown in
 * column 0 of data. getDatabaseInfo maps the labels back to keys, reads the entered values, checks
 * the required ones and fills the shared info object. actionPerformed appends that object to the
 * shared list model and switches the card layout to the "select db" page.
 */
package com.rennofen.reportdesigner30.install;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public  class AllDBConnection extends JPanel implements ActionListener 
{
  RdWizard install = null ;
  JPanel panel = null;
  CardLayout card = null;
 
  Object data[][] = null;
  String column[] = { "속성", "설정값"};
  JButton save = new JButton("save");
  JTable table = null ;
  JCheckBox cb = null;
  String serviceName = null ;
  JPanel selectdb = null ;
  DatabaseInfo info = null ;
  DefaultListModel model = null ;
  OrderProperties han = new OrderProperties();
  
  public AllDBConnection (RdWizard install, JPanel panel, CardLayout card, String serviceName, JPanel selectdb, DatabaseInfo info, DefaultListModel model){
  	this.install = install ;
    this.panel = panel;
    this.card = card;
    this.serviceName = serviceName ;
    this.selectdb = selectdb ;
    this.info = info ;
    this.model = model ;
    // Nine rows, one per key put into han below; defaults are given only for max connection (10)
    // and charset (euc-kr).
    data = new Object[9][2];
    
    han.put( "driver class name", "드라이버 네임");
    han.put( "connection url", "커넥션 URL");
    han.put( "max connection", "최대연결갯수");
    han.put( "user", "유저네임");
    han.put( "password", "비밀번호");
    han.put( "server ip", "서버 IP");
    han.put( "dataname", "데이터베이스/서비스이름");    
    han.put( "port", "포트번호");
    han.put( "charset", "문자셋");
    
    
	// Each label in column 0 must be one of han's values, or getDatabaseInfo gets no key for it
	// and fails at key.toLowerCase().
	data[0][0] = "드라이버 네임";  
	data[0][1] = "";
	data[1][0] = "커넥션 URL"; 
	data[1][1] = "";
	data[2][0] = "최대연결갯수";
	data[2][1] = "10";
	data[3][0] = "유저네임" ;
	data[3][1] = "";
	data[4][0] = "비밀번호";
	data[4][1] = "";	
	data[5][0] = "서버 IP";
	data[5][1] = "";
	data[6][0] = "데이터베이스/서비스이름";
	data[6][1] = "";
	data[7][0] = "포트번호";
	data[7][1] = "";
	data[8][0] = "문자셋";
	data[8][1] = "euc-kr";

	setLayout( new BorderLayout() );
	JLabel title = new JLabel( "  Database connection adding for "+serviceName );
	add( title, BorderLayout.NORTH );
	
	MyTableModel table_model = new MyTableModel( column, data, this );
	table = new JTable(table_model);
	table.setRowHeight( 18 );
	JScrollPane scroll = new JScrollPane(table);
	add( scroll, BorderLayout.CENTER);
  }

  public DatabaseInfo getDatabaseInfo()
  {
  	  // JTable.editCellAt first stops any active editor, so a value still being typed is committed
  	  // before data is read.
  	  table.editCellAt( 0, 0 );
  	  table.editCellAt( 0, 1 );
  	  
        // The loop reads the data array directly rather than asking the table.
        int rows = data.length ;
        Properties p = new Properties();
        for( int i=0; i<rows; i++){
        	String hankey = (String)data[i][0] ;
        	String key = han.getKeyForValue(hankey);
        	String value = (String)data[i][1] ;
        	System.out.println( "alldb: "+key+"="+value );
        	p.put( key.toLowerCase(), value );
        }
  	      
        
        String port = p.getProperty( "port" );
        String maxConnection = p.getProperty( "max connection");
        // A non-numeric port leaves info's port unchanged and a bad max connection falls back to
        // 10; both are written before the required-field checks, so they stay set even when null
        // is returned.
        try{
        	info.setPort(Integer.parseInt(port));
        }catch(NumberFormatException e){}
 		try{
	 		info.setMaxConnection( Integer.parseInt(maxConnection) );
        }catch(NumberFormatException e){
    			info.setMaxConnection( 10 );
        }
        
	 	String id = p.getProperty( "user" );
    	if( id != null && id.trim().equals("")){
        }
        
        String ip = p.getProperty( "server ip" );
    	// Server ip, dataname, driver class name and connection url are required: a blank one
    	// shows a message and returns null, while user and password may be empty.
    	if( ip == null || ip.trim().equals("")){
    			JOptionPane.showMessageDialog(this, "server ip is empty.You must input the data server's ip");
	    		return null ;
        }
        
        String dataname = p.getProperty( "dataname" );
    	if( dataname == null || dataname.trim().equals("")){
    			JOptionPane.showMessageDialog(this,
    				"dartaname is empty. You must input the dataname. for example oracle's sid"
    			);
	    		return null ;
        }        
        
        String passwd = p.getProperty( "password" );
    	if( passwd != null && passwd.trim().equals("")){
        }      
        
        String driver = p.getProperty( "driver class name" );
    	if( driver == null || driver.trim().equals("")){
    			JOptionPane.showMessageDialog(this, "driver class name required");
	    		return null ;
        }      
        
        String url = p.getProperty( "connection url" );
    	if( url == null || url.trim().equals("")){
    			JOptionPane.showMessageDialog(this, "connection url required");
	    		return null ;
        }      
        
        String charset = p.getProperty( "charset" );
               
        // The text fields reach info only after every check passes; info is the instance given to
        // the constructor, so each call fills and returns that same object.
        info.setID( id );
        info.setIP( ip );
        info.setDataName( dataname );
        info.setPassword( passwd );
        info.setDriver( driver );
        info.setURL( url );
        info.setCharset( charset );
        
        return info ;
  }
    

  public void actionPerformed(ActionEvent evt) {
    Object src = evt.getSource();
    if (src == save){
    	// getDatabaseInfo returns null on a missing required field, and then the page stays as it
    	// is.
    	DatabaseInfo info = getDatabaseInfo();
    	if( info == null ) return ;
    	model.addElement( info );
	    card.show(panel, "select db");
    }
  }

 
}
