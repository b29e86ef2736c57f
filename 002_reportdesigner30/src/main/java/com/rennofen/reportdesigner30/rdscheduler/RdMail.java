/*
 * Builds one MIME email and sends it over SMTP with JavaMail. setSMTP must run first: it creates
 * the Session and a fresh MimeMessage, and most setters skip silently while msg is null. Sender,
 * recipients, subject and one body (an HTML file, a link, a template or plain text) are then set,
 * and send hands the message to Transport.
 */
package com.rennofen.reportdesigner30.rdscheduler;

import com.rennofen.reportdesigner30.rddbagent.util.RDUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.Vector;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class RdMail
{
  public static final String DOCHTML = "HTML";
  public static final String DOCTEXT = "TEXT";

  private InternetAddress fromAddress;
  private InternetAddress[] toAddress;
  private InternetAddress[] ccAddress;

  private Properties props = null;
  private Session mailSes = null;
  private MimeMessage msg = null;

  void setFrom(String from) throws MessagingException {
    if(msg!= null) {
      fromAddress = new InternetAddress(from);
      msg.setFrom(fromAddress);
    }
  }

  /**
   * Replaces the TO list. Each element must be a String, and a malformed address throws
   * AddressException before any recipient is set.
   */
  void setTo(Vector to) throws MessagingException {
    String email = null;
    if(msg!= null) {

      int addresscnt = to.size();
      toAddress = new InternetAddress[addresscnt];

      for(int i = 0; i < addresscnt; i++) {
        email = (String)to.get(i);
        toAddress[i] = new InternetAddress(email);
      }

      msg.setRecipients(Message.RecipientType.TO, toAddress);
    }
  }

  void setCC(Vector cc) throws MessagingException {
    String ccemail = null;
    if(msg!= null) {

      int addresscnt = cc.size();
      ccAddress = new InternetAddress[addresscnt];

      for(int i = 0; i < addresscnt; i++) {
        ccemail = (String)cc.get(i);
        ccAddress[i] = new InternetAddress(ccemail);
      }
      msg.setRecipients(Message.RecipientType.CC, ccAddress);
    }
  }

  void setSubject(String subject) throws MessagingException {
    if(msg!= null) {
      msg.setSubject(subject);
    }
  }

  void setsendingFile(String path, String fileType) throws MessagingException, IOException {
    if(msg!= null) {
      // Any type but DOCTEXT, DOCHTML included, reads path as an HTML file. readLine drops line
      // terminators, so "\n" is re-added after each line.
      if(fileType.equals(DOCTEXT) == false) { // html
        BufferedReader in = new BufferedReader(
            new InputStreamReader(
                  new FileInputStream(path)));
        String s;
        StringBuffer sb = new StringBuffer();
        while((s=in.readLine()) != null) {
          sb.append(s);
          sb.append("\n");
        }
        msg.setContent(sb.toString(), "text/html; charset=EUC-KR");
        in.close();
      }
      else {
        // The setContent below replaces this text, leaving an HTML link whose href and text are
        // both path.
        msg.setText(path, "euc-kr");
        msg.setContent("<html><body bgcolor=#fdfdfd><a href=\"" +
            path + "\">" + path + "</a>", "text/html; charset=EUC-KR");
      }
    }
  }

  /**
   * Lines containing $RDPARAM get path substituted. A null or empty template name sets nothing,
   * and any failure falls back to the two-argument overload. If opening failed, in stays null and
   * the close error is swallowed.
   */
  void setsendingFile(String mailtempletename, String path, String fileType) throws MessagingException, IOException {
    if(mailtempletename != null && mailtempletename.equals("") == false) {
      String s;
      String linkParam = "$RDPARAM";
      BufferedReader in = null;
      try {
        in = new BufferedReader(
            new InputStreamReader(
                  new FileInputStream(mailtempletename)));
        StringBuffer sb = new StringBuffer();

        int paraminx;
        while((s=in.readLine()) != null) {
          if((paraminx = s.indexOf(linkParam)) != -1) {
            s = RDUtil.replace(s, linkParam, path);
          }
          sb.append(s);
          sb.append("\n");
        }
        msg.setContent(sb.toString(), "text/html; charset=EUC-KR");
      }
      catch(Exception e) {
        e.printStackTrace();
        setsendingFile(path, fileType);
      }
      finally {
        try {
          in.close();
        }
        catch(Exception d) {}
      }
    }
  }

  void setSendingMsg(String msgStr) throws Exception {
    msg.setText(msgStr, "euc-kr");
  }

  /**
   * Because the finally block returns, the rethrown exception is discarded: a failed send prints
   * its trace and returns false.
   */
  boolean send() throws Exception {
    boolean s = false;
    try {
      Transport.send(msg);
      s = true;
    }
    catch(Exception mex) {
      s = false;
      mex.printStackTrace();
      throw mex;
    }
    finally {
      return s;
    }
  }

  /**
   * Each call rebuilds the session and message, discarding whatever earlier setters stored.
   */
  void setSMTP(String smtphost) {
    props = new Properties();
    props.setProperty("mail.smtp.host", smtphost);
    setSession();
  }

  void setSession() {
    if(props != null) {
      // getDefaultInstance returns the JVM-wide session that JavaMail creates once, so properties
      // passed on later calls are not applied.
      mailSes = Session.getDefaultInstance(props, null);
      msg = new MimeMessage(mailSes);
    }
  }
}
