/*
 * Serves one control connection to the scheduler over a socket, exchanging strings written with
 * writeUTF and read with readUTF. The constructor marks the handler active, takes the client's
 * first message as its name, records the connect time and sends the current server status. run
 * then registers the client with the server and loops on the commands scstart, scstop and
 * scstatus, answering each with the status. Any failed read or write calls disconnect, which
 * clears the active flag, closes the streams and socket, logs the event and unregisters the
 * client; the cleared flag ends the run loop.
 */
package com.rennofen.reportdesigner30.rdscheduler;

import com.rennofen.reportdesigner30.rddbagent.util.RDUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Date;

/**
 * Handles one scheduler control connection.
 */
class ClientHandler extends Thread {
  private Socket soc = null;
  private DataOutputStream outStream;
  private DataInputStream inStream;
  private boolean state;
  private InetAddress localAddr;
  private String name;
  private String time;
  private boolean timeToStop = false;

  private RDScheduleMan server = null;

  /**
   * constructor
   * @param sock Socket
   * @param server RDScheduleMan
   * @throws Exception
   */
  public ClientHandler(Socket sock,RDScheduleMan server) throws Exception {
    this.server = server;
    this.soc = sock;
    localAddr = soc.getLocalAddress();

    inStream = new DataInputStream(this.soc.getInputStream());
    outStream = new DataOutputStream(this.soc.getOutputStream());
    // This must come before the first send, because sendMsg writes nothing while the handler is
    // inactive.
    activate();

    // This blocks until the client sends its first message, which becomes the name.
    setName();  // 이름을 먼저 받는다.
    time = new Date(System.currentTimeMillis()).toString();

    //server 상태 전송
    sendMsg(server.getServerStatus());

  }

  /**
   * Closing the socket makes a readUTF that is blocked in run throw, so recvMsg then runs
   * disconnect. The loop also stops because the flag is already cleared.
   */
  public void cancel() {
    deactivate();
    try {
      soc.close();
    }
    catch (Exception e) {
      System.out.println(getHostAddress() + ":" + e.getMessage());
    }
  }

  public void run() {
    System.out.println("[" + (new Date()).toString() + "] " +
                       getHostAddress() + " wating after connecting");
    String msg;
    if (server != null) {
      server.addClient();
    }
    while (isActive()) {
      // This blocks for the next message. On a read failure it returns an empty string, which the
      // length check skips, and the handler has already been deactivated.
      msg = recvMsg();
      if (msg != null && msg.length() > 0) {
        // Commands must match exactly; any other text is ignored with no reply.
        if (msg.equals(
          "scstart")) {
          try{
            if(this.server!=null){
              RDScheduleMan.startSchedule();
              sendMsg(this.server.getServerStatus());
            }
          }catch(Exception e){
            System.out.println(e.getMessage());
          }
        }
        if (msg.equals(
          "scstop")) {
          try{
            // The status is sent before stopping, so the reply shows the state before the stop,
            // whereas scstart replies after starting.
            sendMsg(this.server.getServerStatus());
            RDScheduleMan.stopSchedule();
          }catch(Exception e){
            System.out.println(e.getMessage());
          }
        }
        if (msg.equals(
          "scstatus")) {
          sendMsg(this.server.getServerStatus());
          System.out.println(getHostAddress() + " > status");
        }
      }
    }
  }

  /**
   * activate ClientHandler
   */
  public void activate() {
    state = true;
  }

  /**
   * deactivate ClientHandler
   */
  public void deactivate() {
    state = false;
  }

  /**
   * Client Connection Check
   * @return boolean
   */
  public boolean isActive() {
    return state;
  }

  /**
   * get local host address of the connection
   * @return String
   */
  public String getHostAddress() {
    return localAddr.getHostAddress();
  }

  /**
   * get local port of the connection
   * @return int
   */
  public int getPort() {
    return soc.getLocalPort();
  }

  /**
   * get connection time
   * @return String
   */
  public String getTime() {
    return time;
  }

  /**
   * receive Client Name
   */
  private void setName() {
    name = recvMsg();
  }

  /**
   * get Client Name
   * @return String
   */
  private String getConnectName() {
    return name;
  }

  /**
   * send Message
   * @param msg String
   */
  public void sendMsg(String msg) {
    if (isActive()) {
      try {
        // Each outgoing message carries the current time string in front of it, and a failed write
        // disconnects the handler.
        outStream.writeUTF(RDUtil.getCurTimeStr()+msg);
        outStream.flush();
      }
      catch (Exception ex) {
        disconnect();
      }
    }
  }

  /**
   * receive Message
   * @return String
   */
  public String recvMsg() {
    String recvMsg;
    try {
      recvMsg = inStream.readUTF();

    }
    catch (Exception ex) {
      recvMsg = "";
      disconnect();
    }
    return recvMsg;
  }

  /**
   * socket disconnect
   */
  public synchronized void disconnect() {
    deactivate();
    try {
      inStream.close();
      outStream.close();
      soc.close();
    }
    catch (Exception e) {
      System.out.println(getHostAddress() + ":" + e.getMessage());
    }
    // getTime returns the connection time, so the logged stamp marks when the client connected,
    // not when it left.
    String errmsg = "[" + getTime() + "] " + getHostAddress() +
        " disconnected !";
    System.out.println(errmsg);
    if (RDScheduleMan.logf != null) {
      RDScheduleMan.logf.log(errmsg);
    }
    if (server != null) {
      server.removeClient();
    }
  }
}
