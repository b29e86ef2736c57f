package com.velvotor.jdf.socket;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * 소켓을 listen하는 thread.<br>
 *   특정 포트번호로 데이타가 들어왔을때 처리할수 있는 Handler를 주입 시킬 수 있다.<br>
 * 
 * 소켓을 listen하고,
 * 데이타가 들어오면<br>
 *  
 * 주입된 Handler가 처리한다.
 * 
 * 생성자로는 Handler만 받는 기본 constructor(port 8001, timeout 60초)가 있다 그리고, port 번호와 timeout 시간, Handler를 모두 설정하는 constructor가 있다.
 * @see Handler
 * @see SocketLogHandler
 */
public class SocketListener extends Thread{

	private int port;
	Handler daemon = null; 
	
	private int listenTimeOut; //초단위 설정.
	
	private boolean bStop = false;
	
	public SocketListener(Handler runnable) {
		this(8001,60,runnable);
	}
	
	public SocketListener(int portNum,int timeout,Handler runnable) {
		port = portNum;
		daemon=runnable;
		listenTimeOut = timeout;
	}
	
	public void listen() {
		if(listenTimeOut!=0) {//0 은 시간초과를 설정하지 않음.
			
			Stopper stopper = new Stopper(this,listenTimeOut);
			stopper.start();
		}
		start();
	}
	
	//Thread
	public void run() {
		try {
			try {
				// The ServerSocket is never closed here, so the port stays bound after the loop
				// exits.
				ServerSocket server = new ServerSocket(port);
				System.out.println("Server started......");
				while(true){
					// The stop flag is checked only between connections; accept blocks, so a stop
					// request takes effect after the next client connects.
					if(bStop) break;
					//무제한 대기상태이다. 이걸 해결하려면, thread를 두개 사용하거나, 
					//또는, listen중인걸 쓰레드에서 죽이는 방법이 있는데 그거는 ServerSocket.close()를 이용한다.
					Socket socket = server.accept(); // block중 발생.
					System.out.println("Connection created...");
					daemon.setSocket(socket);
					Thread thread = new Thread(daemon);
					thread.start();
					
				}//while end..

				
			} catch (InterruptedIOException e) {
				//do nothing... tiemout때문에 발생했으면..
			} catch (IOException e) {
				e.printStackTrace();
			}
		}finally {
			System.out.println("Socket Listener stopped ");
		}
	}
	
	/**
	 * Sets the flag and interrupts; interrupting does not unblock ServerSocket.accept, so the loop
	 * still waits for one more connection.
	 */
	public void stopThread() {
		bStop = true;
		interrupt();
	}
	
	public static void startListen(int port,int timeout,Handler daemon) {
		SocketListener listener = new SocketListener(port,timeout,daemon);
		listener.listen();
	}
	
	public static void startListen(int port,int timeout) {
		startListen(port,timeout,new DefaultHandler());
	}
	
	/**
	 * Timeout 0 means no Stopper is started, so this logger listener runs until the process ends.
	 */
	public static void startLoggerListen(int port) {
		startListen(port,0,new SocketLogHandler());
	}
	
	// 지정한 초가 지나면 listener를 멈춘다.
	static class Stopper extends Thread{
		int second;
		public Stopper(SocketListener listener,int sec) {
		      this.listener=listener;
		      second=sec;
		}
		public void run() {
			try {
				// Seconds are converted to milliseconds in int arithmetic; 60 gives 60000.
				Thread.sleep(this.second*1000);
				listener.stopThread();
			}catch(Exception e) {
				
			}
			
		}
		
		private final SocketListener listener;
	}
	
	
	public static void sendDataToServer(String server,int port,String data) throws IOException{
		Socket socket = null;
		DataOutputStream out = null;
		try {
			socket = new Socket(server,port);   // 소켓을 생성한다.
			out = new DataOutputStream(socket.getOutputStream());  // 소켓의 출력 스트림을 추출한다.
			// Bytes use the platform default charset, so the receiver must decode with the same
			// one.
			out.write(data.getBytes());
		}finally {
			try {
				if(out!=null) out.close();
				if(socket!=null)socket.close();
			}catch(Exception e) {}
		}
	}
}
