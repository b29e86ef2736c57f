/*
 * A Swing panel where the installer defines named database connections as tabs and writes them to
 * db.properties in the target server directory. Picking a product in the combo box and pressing
 * Add asks for a service name and opens a OneDBConnection tab, or an AllDBConnection tab for the
 * trailing "etc" entry. Save, or an event whose action command is "next", collects each tab's
 * DatabaseInfo into an OrderProperties, and copyDBProp writes it out. The dbPropSaved flag links
 * the two steps: the wizard advances on "next" only after the last write finished without an
 * exception.
 */
package com.rennofen.reportdesigner30.install;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class SelectDB
  extends JPanel
  implements ActionListener
{
  RdWizard install = null;
  JPanel panel = null;
  CardLayout card = null;
  JButton add = new JButton("Add connectoin");
  JButton add_waspool = new JButton("add waspool");
  JButton save = new JButton("Save");
  JButton delete = new JButton("Delete");
  JComboBox dbs = null;
  DefaultListModel model = new DefaultListModel();
  DefaultListModel waspool_model = new DefaultListModel();
  JList list = null;
  JList waspool_list = null;
  JTabbedPane tabs = null;
  /**
   * Combo box entries are eight DatabaseInfo templates followed by the String "etc".
   * actionPerformed tells them apart by type, and the save step lists every template driver
   * whichever tabs exist.
   */
  Object[] o = null;
  /**
   * Only copyDBProp sets this flag. It is false on entry and becomes true once the file is closed,
   * and it decides whether "next" may advance.
   */
  private boolean dbPropSaved = false;
  
  public SelectDB(JTabbedPane tabs, RdWizard install)
  {
    this.tabs = tabs;
    this.install = install;
    this.panel = null;
    this.card = null;
    this.list = new JList(this.model);
    this.waspool_list = new JList(this.waspool_model);
    setLayout(new FlowLayout());
    
    this.o = new Object[9];
    this.o[0] = new DatabaseInfo("Oracle", "oracle.jdbc.driver.OracleDriver");
    this.o[1] = new DatabaseInfo("ODBC", "sun.jdbc.odbc.JdbcOdbcDriver");
    this.o[2] = new DatabaseInfo("MSSQL", "com.microsoft.jdbc.sqlserver.SQLServerDriver");
    this.o[3] = new DatabaseInfo("DB2", "COM.ibm.db2.jdbc.net.DB2Driver");
    this.o[4] = new DatabaseInfo("DB2(AS400)", "com.ibm.as400.access.AS400JDBCDriver");
    this.o[5] = new DatabaseInfo("Sybase", "com.sybase.jdbc2.jdbc.SybDriver");
    this.o[6] = new DatabaseInfo("MySQL", "org.gjt.mm.mysql.Driver");
    this.o[7] = new DatabaseInfo("Altibase", "Altibase.jdbc.driver.AltibaseDriver");
    this.o[8] = "etc";
    
    this.dbs = new JComboBox(this.o);
    Dimension dim = new Dimension(150, 20);
    this.dbs.setPreferredSize(dim);
    this.dbs.setMinimumSize(dim);
    add(this.dbs);
    add(this.list);
    add(this.waspool_list);
    
    this.save.addActionListener(this);
    this.add.addActionListener(this);
    this.add_waspool.addActionListener(this);
    this.delete.addActionListener(this);
    
    add(this.add);
    add(this.delete);
  }
  
  /**
   * Compares against every tab title exactly and case-sensitively. It rejects a second connection
   * with the same service name, because that name also prefixes its property keys.
   */
  public boolean isExistTabTitle(String title)
  {
    boolean ret = false;
    for (int i = 0; i < this.tabs.getTabCount(); i++) {
      if (this.tabs.getTitleAt(i).equals(title)) {
        ret = true;
      }
    }
    return ret;
  }
  
  public void actionPerformed(ActionEvent evt)
  {
    DatabaseInfo info = null;
    Object src = evt.getSource();
    // The source must be a JButton or the cast throws. The action command is what lets a "next"
    // event share the save path.
    JButton btn = (JButton)src;
    String label = btn.getActionCommand();
    if (src == this.delete) {
      // getSelectedIndex is -1 when there are no tabs, so nothing is removed then.
      int selectInx = this.tabs.getSelectedIndex();
      if (selectInx > -1) {
        this.tabs.remove(this.tabs.getSelectedIndex());
      }
    } else if ((src == this.save) || (label.equals("next"))) {
      OrderProperties prop = new OrderProperties();
      int size = this.tabs.getComponentCount();
      String dnames = "";
      // Builds a space-separated list of template driver classes in array order. trim removes the
      // leading space added before the first entry, and the "etc" String adds nothing.
      for (int i = 0; i < this.o.length; i++)
      {
        Object obj = this.o[i];
        if ((obj instanceof DatabaseInfo))
        {
          DatabaseInfo aInfo = (DatabaseInfo)this.o[i];
          String d = aInfo.getDriverName();
          dnames = new StringBuffer().append(dnames).append(" ").append(d).toString();
        }
      }
      dnames = dnames.trim();
      prop.put("drivers", dnames);
      prop.put("logfile", this.install.getErrorLogpath());
      prop.put("waspools", "");
      // Each connection tab adds five keys prefixed by its service name, so service sales gives
      // sales.url, sales.maxconn, sales.user, sales.password and sales.charset.
      for (int i = 0; i < size; i++)
      {
        Object obj = this.tabs.getComponent(i);
        DatabaseInfo aInfo = null;
        if ((obj instanceof OneDBConnection))
        {
          OneDBConnection dbcon = (OneDBConnection)obj;
          aInfo = dbcon.getDatabaseInfo();
        }
        else if ((obj instanceof AllDBConnection))
        {
          AllDBConnection dbcon = (AllDBConnection)obj;
          aInfo = dbcon.getDatabaseInfo();
        }
        else
        {
          // An unknown tab component is reported and skipped; the save does not stop.
          JOptionPane.showMessageDialog(this, "알수없는 tab 컴포넌트");
          continue;
        }
        // A tab with no info or no service name aborts the whole save. copyDBProp is then not
        // called, so no file is written and "next" does not advance.
        if (aInfo == null) {
          return;
        }
        String aService_name = aInfo.getServiceName();
        if ((aService_name == null) || (aService_name.trim().equals("")))
        {
          System.out.println(new StringBuffer().append("service_name : ").append(aService_name).toString());
          return;
        }
        String aUrl = aInfo.getURL();
        // A missing URL does not abort the save; it is written as an empty value.
        if ((aUrl == null) || (aUrl.trim().equals("")))
        {
          System.out.println(new StringBuffer().append("url : ").append(aUrl).toString());
          aUrl = "";
        }
        int aMax = aInfo.getMaxConnection();
        String aId = aInfo.getID();
        String aPassword = aInfo.getPassword();
        String aCharset = aInfo.getCharset();
        prop.put(new String(new StringBuffer().append(aService_name).append(".url").toString()), aUrl);
        prop.put(new String(new StringBuffer().append(aService_name).append(".maxconn").toString()), String.valueOf(aMax));
        prop.put(new String(new StringBuffer().append(aService_name).append(".user").toString()), aId);
        prop.put(new String(new StringBuffer().append(aService_name).append(".password").toString()), aPassword);
        prop.put(new String(new StringBuffer().append(aService_name).append(".charset").toString()), aCharset);
      }
      copyDBProp(prop);
      // copyDBProp has just set dbPropSaved, so a failed write keeps the wizard on this card.
      if (label.equals("next") && this.dbPropSaved) {
        this.install.showNext();
      }
    }
    else if (src == this.add_waspool)
    {
      String waspool = JOptionPane.showInputDialog(this.install, "WAS pool name to add ?");
      this.waspool_model.addElement(waspool);
    }
    else if (src == this.add)
    {
      // The selected combo entry decides the tab type. The "etc" String gives a generic
      // AllDBConnection, and a DatabaseInfo template gives a OneDBConnection.
      Object obj = this.dbs.getSelectedItem();
      String service_name = JOptionPane.showInputDialog(this.install, "Define connection service name", "Service name", JOptionPane.INFORMATION_MESSAGE);
      // Cancelling the dialog gives null, and a blank name is ignored, so no tab is added in
      // either case.
      if ((service_name == null) || (service_name.trim().equals("")))
      {
        return;
      }
      if (isExistTabTitle(service_name))
      {
        JOptionPane.showConfirmDialog(this.install, "Already exist service name", "Report Designer RDServer install", JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE);
        
        return;
      }
      if ((obj instanceof String))
      {
        info = new DatabaseInfo("etc");
        info.setServiceName(service_name);
        // panel and card are still null here, since the constructor never assigns them.
        AllDBConnection db = new AllDBConnection(this.install, this.panel, this.card, service_name, this, info, this.model);
        this.tabs.addTab(service_name, db);
        this.tabs.setSelectedComponent(db);
      }
      else if ((obj instanceof DatabaseInfo))
      {
        DatabaseInfo oInfo = (DatabaseInfo)obj;
        // The new DatabaseInfo copies only the product and driver, so editing the tab never
        // changes the template shown in the combo box.
        info = new DatabaseInfo(oInfo.getProductName(), oInfo.getDriverName());
        info.setServiceName(service_name);
        OneDBConnection db = new OneDBConnection(this.install, this.panel, this.card, service_name, this, info, this.model);
        
        this.tabs.addTab(service_name, db);
        this.tabs.setSelectedComponent(db);
      }
    }
  }
  
  /**
   * Writes each pair with a non-empty key as a lowercase key=value line to db.properties under the
   * target RDServer directory, replacing any earlier file, and logs every line.
   */
  public void copyDBProp(OrderProperties prop)
  {
    File rootdir = new File(RdWizard.getTargetRDServerDir());
    this.dbPropSaved = false;
    try
    {
      File aPropFile = new File(rootdir, "db.properties");
      System.out.println(new StringBuffer().append("db prop copy to ").append(aPropFile).toString());
      PrintWriter out = new PrintWriter(new FileWriter(aPropFile));
      RdWizard.writeInstallLog(new StringBuffer().append("wirtefile: db.properties ").append(aPropFile.toString()).toString());
      prop.getSize();
      Pair[] pairs = prop.getPairs();
      int serviceinx = -1;
      for (int i = 0; i < pairs.length; i++)
      {
        Pair p = pairs[i];
        String key = p.getKey();
        String value = p.getValue();
        if ((key != null) && (!key.equals("")))
        {
          key = key.toLowerCase();
          // For a key ending in .url, serviceinx is the length minus 3, and the substring drops
          // the last four characters. For sales.url the length is 9, serviceinx is 6 and the
          // service is sales. Keys are lowercased first, and when there are several services the
          // last .url key written wins.
          serviceinx = key.endsWith(".url") ? key.length() - 3 : -1;
          if (serviceinx != -1) {
            this.install.setRdScheduleServicename(key.substring(0, serviceinx - 1));
          }
          String s = new StringBuffer().append(key).append("=").append(value).toString();
          
          out.println(s);
          // passwords are written to the file but masked in the install log
          String logged = key.endsWith(".password") ? new StringBuffer().append(key).append("=****").toString() : s;
          RdWizard.writeInstallLog(new StringBuffer().append("db.properties: ").append(logged).toString());
        }
      }
      out.flush();
      out.close();
      RdWizard.writeInstallLog(new StringBuffer().append("closefile: db.properties at ").append(aPropFile.toString()).toString());
      this.dbPropSaved = true;
      
      return;
    }
    catch (Exception e)
    {
      // Any exception leaves dbPropSaved false, shows the message and returns normally.
      System.out.println(new StringBuffer().append("db prop save : ").append(e.getMessage()).toString());
      RdWizard.writeInstallLog(new StringBuffer().append("db.properties exception : ").append(e.getMessage()).toString());
      JOptionPane.showMessageDialog(this, new StringBuffer().append("db.properties save failed : ").append(e.getMessage()).toString());
    }
  }
}
