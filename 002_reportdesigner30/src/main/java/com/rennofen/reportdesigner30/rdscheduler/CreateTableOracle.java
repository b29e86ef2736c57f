/*
 * Builds the scheduler schema through the named database service, getting the generated key from a
 * sequence and a trigger because the schedule table declares scid as a plain number. The steps run
 * in this order: the schedule table, the schedule_SEQ sequence, a before-insert trigger that fills
 * scid from the sequence, schedulelist with its foreign key, scuser, and the default user row.
 * Each step has its own try that prints the error and the statement text, followed by a completion
 * line printed either way. With delete set, the tables and the sequence are dropped first.
 */
package com.rennofen.reportdesigner30.rdscheduler;

import com.rennofen.reportdesigner30.rddbagent.jdbc.RDJDBCHelper;
import com.rennofen.reportdesigner30.rddbagent.jdbc.RdmrdDBAgent;

import javax.servlet.jsp.JspWriter;

public class CreateTableOracle {

  /**
   * constructor
   * @param servicename service name
   * @param out JspWriter
   * @param delete boolean
   */
  public CreateTableOracle(String servicename,JspWriter out,boolean delete) {
    if(servicename!=null){
      execute(servicename,out,delete);
    }
  }
  /**
   * execute
   * @param servicename service name
   * @param delete boolean
   */
  public static void execute(String servicename,JspWriter out,boolean delete) {
    RdmrdDBAgent agent=null;
    RDJDBCHelper myhelper=null;

    String droptable1 = "drop table schedulelist";
    String droptable2 = "drop table schedule";
    String droptable3 = "drop table scuser";
    // The trigger has no drop of its own; dropping the schedule table removes its triggers with
    // it.
    String droptable4 = "drop sequence schedule_SEQ";
    String table1 = "create table schedule "+
                    "(scid number not null,"+
                    "scname varchar(128),"+
                    "reportfilename varchar(255),"+
                    "parameters varchar(1024),"+
                    "ocxhtmname varchar(255),"+
                    "start_yyyy char(4),"+
                    "start_mm char(2),"+
                    "start_dd char(2),"+
                    "start_hh char(2),"+
                    "launch_type varchar(128),"+
                    "once_yyyy char(4),"+
                    "once_mm char(2),"+
                    "once_dd char(2),"+
                    "once_hh char(2),"+
                    "once_minute char(4),"+
                    "sdayofweek char(4),"+
                    "sdayofweek_hours varchar(4),"+
                    "sdayofweek_minute varchar(4),"+
                    "everymonth_type varchar(8),"+
                    "everymonth_dd char(4),"+
                    "everymonth_hh char(4),"+
                    "everymonth_minute char(4),"+
                    "everymonth_weekweek char(4),"+
                    "everymonth_dayofweekweek char(4),"+
                    "everymonth_hoursofweekweek char(4),"+
                    "everymonth_minuteofweekweek char(4),"+
                    "sendmail char(4),"+
                    "mailto varchar(2048),"+
                    "refto varchar(2048),"+
                    "send_type char(5),"+
                    "primary key(scid))";

    // Numbers start at 1 and end at 9999999. With nocycle, nextval fails once that value is used,
    // and nocache means no values are set aside in advance.
    String table2 = "create sequence schedule_SEQ increment by 1 start with 1 maxvalue 9999999 nocache nocycle";

    // This fires for every inserted row and overwrites :new.scid with the next sequence value, so
    // any scid given by the insert is replaced. CREATE OR REPLACE lets a rerun succeed when the
    // trigger already exists, and the trailing semicolon closes the PL/SQL block.
    String table3 = "CREATE OR REPLACE TRIGGER schedule_trigger " +
                    "BEFORE INSERT ON schedule FOR EACH ROW "+
                    "BEGIN "+
                    "SELECT schedule_SEQ.NEXTVAL INTO :new.scid "+
                    "FROM dual; "+
                    "END;";

    // This is created after schedule so that the foreign key has its target.
    String table4 = "create table schedulelist "+
                    "(scid number not null,"+
                    "scheduledate char(14),"+
                    "sccomplete number,"+
                    "foreign key (scid) REFERENCES schedule(scid))";

    String table5 = "create table scuser(userid varchar(50) not null, username varchar(50),useremail varchar(50), pass varchar(30), primary key(userid))";
    String insertuser = "insert into scuser values('admin','admin','admin@site.example','admin')";

    try {
      agent = new RdmrdDBAgent(servicename);

      myhelper= agent.createHelper(RdmrdDBAgent.HELPER_PREPARED_STATEMENT);
      if(delete){
        try{
          myhelper.select(droptable1);
          myhelper.executeUpdate();
        }catch(Exception e){
          out.println(e+"("+droptable1+")<br>");
        }
        try{
          myhelper.select(droptable2);
          myhelper.executeUpdate();
        }catch(Exception e){
          out.println(e+"("+droptable2+")<br>");
        }
        try{
          myhelper.select(droptable3);
          myhelper.executeUpdate();
        }catch(Exception e){
          out.println(e+"("+droptable3+")<br>");
        }
        try{
          myhelper.select(droptable4);
          myhelper.executeUpdate();
        }catch(Exception e){
          out.println(e+"("+droptable4+")<br>");
        }
      }
      //여러 번 생성을 시도하는 경우를 catch 하기 위함
      try{
        myhelper.select(table1);
        myhelper.executeUpdate();
      }catch(Exception e){
        out.println(e+"("+table1+")<br>");
      }
      out.println("<br>schedule 테이블 생성 완료!!<br>");
      try{
        myhelper.select(table2);
        myhelper.executeUpdate();
      }catch(Exception e){
        out.println(e+"("+table2+")<br>");
      }
      out.println("schedule_SEQ 생성 완료!!<br>");
      // The trigger is created after both the table and the sequence it names.
      try{
        myhelper.select(table3);
        myhelper.executeUpdate();
      }catch(Exception e){
        out.println(e+"("+table3+")<br>");
      }
      out.println("schedule_trigger 생성 완료!!<br>");
      try{
        myhelper.select(table4);
        myhelper.executeUpdate();
      }catch(Exception e){
        out.println(e+"("+table4+")<br>");
      }
      out.println("schedulelist 생성 완료!!<br>");
      try{
        myhelper.select(table5);
        myhelper.executeUpdate();
      }catch(Exception e){
        out.println(e+"("+table5+")<br>");
      }
      out.println("scuser 테이블 생성 완료!!<br>");
      try{
        myhelper.select(insertuser);
        myhelper.executeUpdate();
      }catch(Exception e){
        out.println(e+"("+insertuser+")<br>");
      }
      out.println("scuser insert 완료<br>");
    } catch (Exception e) {
      try{
        out.println(e);
      }catch(Exception c){
      }
    } finally {
      if (myhelper != null) {
        try {
          myhelper.close();
        } catch (Exception e1) {
        }
      }
      if (agent != null) {
        agent.disconnect();
      }
    }
  }
}
