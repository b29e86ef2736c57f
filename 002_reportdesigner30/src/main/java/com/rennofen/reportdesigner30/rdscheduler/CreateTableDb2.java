/*
 * Creates the scheduler tables schedule, schedulelist and scuser through the database service
 * named by servicename, reporting progress to a JspWriter as HTML text, and can drop them first.
 * The default DDL gives scid an identity column and adds a foreign key from schedulelist to
 * schedule. When the driver name contains "as/400" or "as400", it swaps in versions with no
 * identity and no foreign key. Each drop and create runs in its own try, so one failure, such as a
 * table that already exists, is printed and the remaining steps still run. The helper and agent
 * are closed in finally whatever happens.
 */
package com.rennofen.reportdesigner30.rdscheduler;

import com.rennofen.reportdesigner30.rddbagent.jdbc.RDJDBCHelper;
import com.rennofen.reportdesigner30.rddbagent.jdbc.RdmrdDBAgent;

import java.sql.SQLException;

import javax.servlet.jsp.JspWriter;

public class CreateTableDb2 {

  /**
   * constructor
   * @param servicename service name
   * @param out JspWriter
   * @param delete boolean
   */
  public CreateTableDb2(String servicename,JspWriter out,boolean delete) {
    // A null service name skips all work.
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
    // The method is static, so it can run without constructing the class; the constructor only
    // delegates here.
    RdmrdDBAgent agent=null;
    RDJDBCHelper myhelper=null;

    String droptable1 = "drop table schedulelist";
    String droptable2 = "drop table schedule";
    String droptable3 = "drop table scuser";
    // The database generates scid, starting at 1 and stepping by 1, so inserts leave it out.
    String table1 = "create table schedule "+
                    "(scid integer not null generated always as identity(start with 1,increment by 1,no cache),"+
                    "scname varchar(128),"+
                    "reportfilename varchar(255),"+
                    "parameters varchar(512),"+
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
                    "mailto varchar(1024),"+
                    "refto varchar(1024),"+
                    "send_type char(5),"+
                    "primary key(scid))";

    // Because of the foreign key, schedule must exist before this table is created, and this table
    // must be gone before schedule is dropped.
    String table2 = "create table schedulelist "+
                    "(scid integer not null,"+
                    "scheduledate char(14),"+
                    "sccomplete integer,"+
                    "foreign key (scid) REFERENCES schedule(scid))";
    String table3 = "create table scuser( userid varchar(50) not null, username varchar(50), useremail varchar(50),  pass varchar(30),  primary key(userid))";
    // This runs only if the scuser create in the same try succeeded, so a rerun against an
    // existing scuser adds no second row.
    String insertuser = "insert into scuser values('admin','admin','admin@site.example','admin')";

    try {
      agent = new RdmrdDBAgent(servicename);
      // This is a plain, case-sensitive substring match on the driver name, so a name containing
      // only "AS400" in capitals keeps the identity form.
      if(agent.getDriverName().indexOf("as/400")!=-1 || agent.getDriverName().indexOf("as400")!=-1){
        // Without the identity clause, scid gets no generated value, so every insert into this
        // form must supply it.
        table1 = "create table schedule "+
                 "(scid integer not null,"+
                 "scname varchar(128),"+
                 "reportfilename varchar(255),"+
                 "parameters varchar(512),"+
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
                 "mailto varchar(1024),"+
                 "refto varchar(1024),"+
                 "send_type char(5),"+
                 "primary key(scid))";

        // The columns are the same as in the default form, but there is no foreign key to
        // schedule.
        table2 = "create table schedulelist "+
                 "(scid integer not null,"+
                 "scheduledate char(14),"+
                 "sccomplete integer)";

      }



      myhelper= agent.createHelper(RdmrdDBAgent.HELPER_PREPARED_STATEMENT);
      // The drop order is scuser, schedulelist, then schedule, so the referencing table goes
      // before the table it references.
      if(delete){
        try{
          myhelper.select(droptable3);
          myhelper.executeUpdate();
        }catch(Exception e){
          out.println("drop scuser table--"+e);
        }
        try{
          myhelper.select(droptable1);
          myhelper.executeUpdate();
        }catch(Exception e){
          out.println("drop schedulelist--"+e);
        }
        try{
          myhelper.select(droptable2);
          myhelper.executeUpdate();
        }catch(Exception e){
          out.println("drop schedule--"+e);
        }
      }
      //여러 번 생성을 시도하는 경우를 catch 하기 위함
      try{
        myhelper.select(table1);
        myhelper.executeUpdate();
        out.println("<br>schedule 테이블 생성 완료!!<br>");
      }catch(Exception e){
        out.println("<br>schedule 테이블 생성 실패!!<br>");
      }
      try{
        myhelper.select(table2);
        myhelper.executeUpdate();
        out.println("schedulelist 생성 완료!!<br>");
      }catch(Exception e){
        out.println("schedulelist 생성 실패!!<br>");
      }

      try{
        myhelper.select(table3);
        myhelper.executeUpdate();

        out.println("scuser 테이블 생성 완료!!<br>");

        myhelper.select(insertuser);
        myhelper.executeUpdate();
        out.println("scuser insert 완료<br>");
      }catch(Exception e){
        out.println("scuser 테이블 생성 실패!!<br>");
      }

    } catch (Exception e) {
      // Only SQLException messages reach the page. Any other error, such as one from creating the
      // agent, shows only a server-side stack trace.
      e.printStackTrace();
      if (e instanceof SQLException) {
        try{
          out.println(e.getMessage());
        }catch(Exception d){
          System.out.println(e);
        }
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
