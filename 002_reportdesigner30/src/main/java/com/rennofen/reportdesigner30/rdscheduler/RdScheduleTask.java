/*
 * Runs one scheduled report job on a Timer thread. It builds GenMrdData from the job's
 * ScheduleParam and logs the start. It mails the result when recipients are set and the data file
 * succeeded, then marks the job's schedulelist row complete. Every Throwable is caught and passed
 * to the ExceptionLogger, so none escapes run, where it would end the Timer's thread.
 */
package com.rennofen.reportdesigner30.rdscheduler;

import com.rennofen.reportdesigner30.rddbagent.jdbc.RDJDBCHelper;
import com.rennofen.reportdesigner30.rddbagent.jdbc.RdmrdDBAgent;
import com.rennofen.reportdesigner30.rddbagent.rdfile.RdLogFile;

import java.util.TimerTask;

class RdScheduleTask extends TimerTask {

  ExceptionLogger el;
  GenMrdData getmrd = null;
  ScheduleParam scParam;
  RdLogFile logf = null;

  RdScheduleTask(ExceptionLogger el, ScheduleParam scParam, RdLogFile logf) {

    this.el = el;
    this.scParam = scParam;
    this.logf = logf;
  }

  public void run() {
    try {
      String errmsg = "";
      GenMrdData scmrd = new GenMrdData(scParam);
      //전송 체크 시작

      if(logf != null) {
        logf.log("[" + scParam.scname + "] " + scParam.reportfilename + " schedule job start");
      }

      // The placeholders are bound below as scid, then sdate, so this marks one occurrence of the
      // job as done.
      String updateString =
              "update schedulelist set sccomplete = 1 where scid = ? and scheduledate = ?";

      if(scParam.mailto != null && scParam.mailto.equals("") == false) {
        // errmsg stays empty when sendMail returns false, so an empty line is printed and logged.
        if(scmrd.isSuccessMrdDatafile() == true) {
          if(scmrd.sendMail()) {
            errmsg = "sent mail: " + scParam.mailto + "(" + scParam.send_type + ")";
          }
          System.out.println(errmsg); // tester
          if(logf != null) {
            logf.log(errmsg);
          }
        }
      }

      // Completion is recorded whenever the data file succeeded, whether or not mail was sent.
      if (scmrd.isSuccessMrdDatafile() == true) {
        RdmrdDBAgent agent = null;
        RDJDBCHelper myhelper = null;
        try {
          agent = new RdmrdDBAgent(scParam.servicename, scParam.logpath);
          myhelper = agent.createHelper(RdmrdDBAgent.HELPER_PREPARED_STATEMENT);

          if (myhelper != null) {
            myhelper.select(updateString);
            myhelper.setInt(1, scParam.scid);
            myhelper.setString(2, scParam.sdate);
            myhelper.executeUpdate();

            if (logf != null) {
              logf.log("[" + scParam.scname + "] " + scParam.reportfilename + " schedule job complete");
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
          if (logf != null) logf.log(e, e.getMessage());
        } finally {
          if (myhelper != null) {
            try {myhelper.close();}catch(Exception f) {}
          }
          if (agent != null) {
            agent.disconnect();
          }
        }
      }
    } catch(Throwable t) {
      if(logf != null) {
        logf.log(t, t.getMessage());
      }
      el.exceptionOccurred(t);
    }
  }
}
