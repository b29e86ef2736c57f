/*
 * Plain holder for one scheduled job's settings, filled in within the package. RdScheduleTask
 * reads the name, report file, recipients, send type, service name, log path, id and date from it.
 */
package com.rennofen.reportdesigner30.rdscheduler;

public class ScheduleParam {
  protected String scname;
  protected String reportfilename;
  protected String tmpdatapath1;
  protected String cabpath;
  protected String cabversion;
  protected String abstmpocxhtmname;
  protected String tmpocxhtmurl;
  protected String logpath;
  protected String webmrdPath;
  protected String webmrdDataPath;
  protected String webabspath;
  protected String smtpname;
  protected String adminemail;
  protected String mailto;
  protected String send_type;
  /**
   * Bound as scheduledate, together with scid, in the completion update.
   */
  protected String sdate;
  protected String servicename;
  protected String parameters;
  protected String mailtempletename;
  protected String userpath;
  int scid;
  boolean encoding;
  boolean wasencoding;
  int docservicetype;

  ScheduleParam() {}
}
