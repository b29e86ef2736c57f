/*
 * Connects an applet to a schedule server over a TCP socket, sends the user name first and then
 * each line the user types, and shows every server message in a read-only text area. start or
 * connectServer launches a thread running run, which opens the socket, the data streams and the
 * input handler, then starts a MsgReciever thread that loops on readUTF while isConnected holds.
 * All threads share isConnected, the streams and the output area; disconnect closes them and
 * clears the flag, which ends the receive loop.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ConnectException;
import java.net.Socket;

public class RDScheduleClientApplet extends Applet implements Runnable { 
	protected DataInputStream sin;
	protected DataOutputStream  sout;
	/**
	 * Set true only after the socket, both streams and the user name write succeed; every send
	 * path and the receive loop check it.
	 */
	boolean isConnected=false;
	public TextArea output ;
	protected TextField input ;
	protected Thread listener;
	protected Thread recvMsg;
	protected String host;
        protected String port;
        protected String user;
	protected Socket connSock;
        
        
  public void init() {
    setLayout(new BorderLayout());
    output = new TextArea();        
    add("Center", output);
    output.setEditable(false);
    add("South", input = new TextField());
    // Input stays read-only until run has connected, so nothing can be typed before there is a
    // stream to send it on.
    input.setEditable(false);
    output.setBackground(Color.white);
    output.setForeground(new Color(0xCA026A));      
  }

    public void start () {
    listener = new Thread (this);
    listener.start();
  }
  
  public void stop() {
    if (listener != null) {
      disconnect();
      listener = null;
    }
  }
    
  public void destroy() {
    disconnect();
  }

    /**
     * Reports the most recent message: the text after the last newline of the trimmed output area.
     */
    public String getServerStatus(){
	// Example: output "\n▷ a\n▷ b\n" trims to "▷ a\n▷ b" and "▷ b" is returned; with one line
	// lastIndexOf gives -1 and the whole text comes back.
	if(!isConnected){return("▷ Not connected to the server");}
	String status=output.getText().trim();
	int sinx=status.lastIndexOf("\n");
	status=status.substring(sinx+1);
	return(status);		
    }
    public String connectServer(){
	if(!isConnected){
	  // Returns at once without waiting for the new thread, so the status read here is the output
	  // as it stood before this attempt finished.
	  listener = new Thread (this);
	  listener.start();
	  return(getServerStatus());
	}else{
	  return("▷ Already connected to the server");
	}
    }
    public void startSchedule(){
	if(isConnected){
	    sendMsg("scstart");
	}else{
	    output.append("\n▷ Not connected to the server");
	}
    }
    public void stopSchedule(){
	if(isConnected){
	    sendMsg("scstop");
	}else{
	    output.append("\n▷ Conntection to the server is broken");
	}
    }
  public void run() {
    try {
      // A host already set is kept; missing port and user parameters fall back to 4989 and
      // Anonymous.
      if (host == null)
	host = this.getCodeBase().getHost();
        port = this.getParameter("port");
        if(port == null){
            port = "4989";
        }
        user = this.getParameter("user");
        if(user == null){
            user = "Anonymous";
        }
        output.append("\n");
        connSock = new Socket(host, Integer.parseInt(port));
      sin = new DataInputStream(connSock.getInputStream());
        sout = new DataOutputStream(connSock.getOutputStream());
        // The user name must be the first message, sent before the connection is marked open and
        // before any typed line can go out.
        sout.writeUTF(user);
      setConnectionStatus(true);
        
      input.setEditable(true);
      input.requestFocus();

      setEventHandler();
      // The receiver starts only after the flag is true, since its loop exits at once while
      // isConnected is false.
      recvMsg=new MsgReciever(this);
      recvMsg.start();
    } catch (Exception ex) {
	// A refused connection gets a short notice; any other failure, such as a port parameter that
	// is not a number, prints its trace and message.
	if(ex instanceof ConnectException){
            output.append("▷ Not connected to the server!!");
	}else{
	    ex.printStackTrace();
	    output.append("\n" + ex.getMessage());
	}
    }
  }

  private void setEventHandler() {
    RDScheduleClientApplet.EventHandler handler = 
                    new RDScheduleClientApplet.EventHandler(this);
    input.addActionListener(handler);
  }
    
    static class EventHandler extends WindowAdapter
      implements ActionListener {

    private final RDScheduleClientApplet applet;

    EventHandler(RDScheduleClientApplet applet) {
      this.applet = applet;
    }

    public void actionPerformed(ActionEvent e) {
      Object source = e.getSource();
      
      if (source == applet.input) {
          applet.sendMsg(applet.input.getText());
	applet.input.setText("");
      }
      
 
      if (source == this) { // close applet window(hide win, if top-level)
	switch (e.getID()) {
	case WindowEvent.WINDOW_CLOSING:
	  if (applet.listener != null) {
	    applet.disconnect();
	    applet.setVisible(false);
	  }
	  break;
	}
	}
      }

    public void windowClosing(WindowEvent ev) {
      applet.disconnect();
    }
    
  }
    /**
     * Messages go out with writeUTF, like the user name, as the server reads them with readUTF.
     */
    private void sendMsg(String msg){
	if(!isConnected){
	    System.out.println("not Connected");
	    return;
	}
	try{
            sout.writeUTF(msg);
	}catch(Exception e){
	    disconnect();
	}
    }
    private static class MsgReciever extends Thread{
	private final RDScheduleClientApplet applet;
	private MsgReciever(RDScheduleClientApplet applet){
	    this.applet = applet;
	}
	public void run(){
	    // Each pass blocks in readUTF; after a read failure recvMsg calls disconnect, which clears
	    // the flag and ends the loop.
	    while(applet.isConnected){
		recvMsg();
	    }
	}
	public void recvMsg(){
	    String recvMsg="";
	    try{
                if(applet.sin == null){
                    System.out.println("sin is null");
                }
                
                recvMsg = applet.sin.readUTF();
	    }catch(Exception e){
                System.out.println(e);
		applet.disconnect();
		recvMsg=e.getMessage();
	    }
            
            applet.output.append("▷"+recvMsg+"\n");
        }
    }
  private synchronized void disconnect() {
    // The early return means repeated calls from the receiver, stop and destroy close the streams
    // and print the notice only once; synchronized makes a second caller wait until the flag is
    // cleared.
    if (!isConnected )
      return;
    try {
      sin.close();
        sout.close();
        connSock.close();
    } catch (Exception e) {
      output.append(e.getMessage() + "\n");
    }
    setConnectionStatus(false);
    output.append("▷ Disconnected to the server !\n");
  }
  
  private void setConnectionStatus(boolean connected) {
    this.isConnected=connected;
  }
}
