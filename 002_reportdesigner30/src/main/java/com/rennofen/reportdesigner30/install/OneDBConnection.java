/*
 * A wizard page that shows an editable two-column table of connection settings for one named
 * service, with display labels on the left and default values on the right. getDatabaseInfo maps
 * each label back to its property key through han, checks that server ip and dataname are filled,
 * parses port and max connection, and writes everything into the DatabaseInfo passed in. When the
 * event source is the save button, actionPerformed adds that DatabaseInfo to the list model and
 * switches the caller's CardLayout to the "select db" card.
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

public class OneDBConnection  extends JPanel implements ActionListener{

	RdWizard install;
	JPanel panel;
	CardLayout card;
	Object data[][] ;
	String column[];
	JButton save;
	JTable table;
	JCheckBox cb;
	String serviceName;
	JPanel selectdb;
	DatabaseInfo info;
	DefaultListModel model;
	// maps property keys to the labels shown in the table
	OrderProperties han;

	public OneDBConnection(RdWizard install,JPanel panel,
			CardLayout card,String serviceName,JPanel selectdb,
			DatabaseInfo info,DefaultListModel model){

		this.han = new OrderProperties();
		this.install = null;
		this.panel=null;
		this.card=null;

		this.data = null;
		this.column = new String[]{"속성",  "설정값"};
		this.save = new JButton("save");
		this.table=null;
		this.cb=null;
		this.serviceName=null;

		this.install = install;
		this.panel=panel;
		this.card=card;

		this.serviceName=serviceName;
		this.selectdb=selectdb;

		this.info = info;
		this.model=model;

		// There is one row per han entry. Each label in column 0 must equal a han value exactly,
		// or getDatabaseInfo finds no key and drops that row.
		data = new Object[7][2];

		han.put("max connection","최대연결갯수");
		han.put("server ip","서버 IP");
		han.put("dataname","데이터베이스/서비스 이름");
		han.put("user","유저네임");
		han.put("password","비밀번호");
		han.put("port","포트번호");
		han.put("charset","문자셋");


		data[0][0]="최대연결갯수";;
		data[0][1]="10";
		data[1][0]="서버 IP";
		data[1][1]="192.168.1.22";
		data[2][0]="데이터베이스/서비스 이름";
		data[2][1]="mydatabse";
		data[3][0]="유저네임";
		data[3][1]="userid";
		data[4][0]="비밀번호";
		data[4][1]="password";
		data[5][0]="포트번호";
		data[5][1]="1521";
		data[6][0]="문자셋";
		data[6][1]="euc-kr";

		int i=0;


		this.setLayout(new BorderLayout());

		JLabel title = new JLabel("  Database connection adding for " + serviceName);
		this.add(title,BorderLayout.NORTH);

		// getDatabaseInfo reads the data array directly, not the table model.
		MyTableModel table_model=new MyTableModel(column,data,this);
		this.table = new JTable(table_model);
		table.setRowHeight(18);

		JScrollPane table1 = new JScrollPane(this.table);
		this.add(table1,BorderLayout.CENTER);
	}



	public DatabaseInfo getDatabaseInfo(){
		table.editCellAt(0,1);
		int rows=this.data.length;
		String hankey;
		String key;
		String value;

		Properties p = new Properties();
		try{
			for (int i=0;i<rows;i++){
				hankey=(String)data[i][0];
				if (han==null){
					System.out.println("han is null");
				}
				// This is a reverse lookup from the display label to the key, for example the
				// first label giving "max connection".
				key=han.getKeyForValue(hankey);
				value=(String)data[i][1];
				System.out.println("onedb: "+key+"="+("password".equals(key) ? "****" : value));
				// Keys are lowercased before they are stored, and "max connection" keeps its
				// space, so the getProperty calls below use those exact spellings.
				if (key!=null)
					p.put(key.toLowerCase(),value);
				else
					System.out.println("key is null for hankey "+hankey);
			}

		}catch(Exception e){
			System.out.println("OndeDBConnection getDatabaseInfo exception while put prop: "+e.getMessage());
		}

		String port         =p.getProperty("port");
		String maxConnection=p.getProperty("max connection");
		try{
			// A blank, missing or non-numeric port throws NumberFormatException, which is ignored,
			// so info keeps whatever port it had before.
			info.setPort(Integer.parseInt(port));
		}catch(NumberFormatException e){

		}

		try{
			// An unparsable value such as "abc" falls back to 10 connections.
			info.setMaxConnection(Integer.parseInt(maxConnection));
		}catch(NumberFormatException e){
			info.setMaxConnection(10);
		}

		String id  = p.getProperty("user");
		if (id!=null){
			if (id.trim().equals("")){
			}
		}
		
		
		String ip  = p.getProperty("server ip");
		// Returning here leaves ID, IP, data name, password and charset untouched, but port and
		// max connection have already been written into info.
		if (ip==null||ip.trim().equals("")) {
			JOptionPane.showMessageDialog(this,"server ip is empty.You must input the data server's ip");
			return null;
		}

		String dataname = p.getProperty("dataname");
		if (dataname == null||dataname.trim().equals("")){
			JOptionPane.showMessageDialog(this,"dartaname is empty. You must input the dataname. for example oracle's sid");
			return null;
		}

		String passwd = p.getProperty("password");
		if (passwd!=null){
			if (passwd.trim().equals("")) {
			}
		}

		String charset = p.getProperty("charset");





		// user, password and charset may be null if their rows had no key, and they are stored as
		// they are.
		info.setID(id);
		info.setIP(ip);
		info.setDataName(dataname);
		info.setPassword(passwd);
		info.setCharset(charset);


		return info;
	}

	public void actionPerformed(ActionEvent evt){
		Object src = evt.getSource();
		if (src==save){
			// getDatabaseInfo returns null on a missing required field, and then the page stays as
			// it is.
			if (getDatabaseInfo() == null) return;
			// The list model gets the same DatabaseInfo instance that this page fills.
			model.addElement(info);
			card.show(panel,"select db");
			return;

		}

	}







}
