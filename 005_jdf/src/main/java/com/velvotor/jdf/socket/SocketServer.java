/*
 * Accepts a single client on a free port and gathers everything it sends as text. Call open to
 * bind and get the port, then listen, which waits the given number of seconds, reads until the
 * client closes, and appends to a buffer that getResult returns. A wait timeout escapes as
 * InterruptedIOException; other I/O errors are only printed.
 */
package com.velvotor.jdf.socket;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.ServerSocket;
import java.net.Socket;

public class SocketServer {
	
	ServerSocket serverSocket;
	int portNum;
	
   StringBuffer result = new StringBuffer();

	public SocketServer() {
	}

	public int open(){
		try {
			// Port 0 lets the system pick a free port; if binding fails, open returns 0 and
			// serverSocket stays null.
			serverSocket = new ServerSocket(0); //포트번호를 아무거나 잡게 함.
			portNum=serverSocket.getLocalPort();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return portNum;
	}

	public void listen(int timeInterval) throws InterruptedIOException {
		Socket socket=null;
		InputStream in=null;
		try {

			// Seconds become milliseconds, so 60 gives 60000; 0 waits without limit.
			serverSocket.setSoTimeout(timeInterval*1000);
			socket = serverSocket.accept(); // Thread에 block됨.
			in = socket.getInputStream();

			byte[] buffer = new byte[1024];
			int readCount = 0;
			while ((readCount = in.read(buffer)) != -1) {
				result.append(new String(buffer,0,readCount));
			}
		} catch(InterruptedIOException e) {
			throw e;
		}catch (IOException e) {
			e.printStackTrace();
		}finally {
			if(in!=null) try {in.close();}catch(Exception e) {}
			if(socket!=null) try {socket.close();}catch(Exception e) {}
		}
	}
	
	public String getResult() {
		return result.toString();
	}
	
	public static void main(String[] args) {
		
		if(args.length < 1){
			System.out.println("[usage: java com.velvotor.util.socket.SocketServer 60]");
			System.exit(0);
		}
		int timeout = Integer.parseInt(args[0]); //초 단위
		try {
		   SocketServer sock = new SocketServer();
		   int port = sock.open();
			System.out.println("포트번호:"+port+" 로 ServerSocket이 listen 중입니다. "+port+" 번 포트로 데이타를 날려보세요~~");			
			System.out.println(timeout+"초 동안만 대기할겁니다.");			
			sock.listen(timeout);
			System.out.println("데이타가 들어왔습니다. 들어온 데이타는 다음과 같네요~~~=>"+sock.getResult());
		}catch(InterruptedIOException e) {
			System.out.println(timeout+"초가 지나도록 데이터를 날리지 않았군요.. listen은 종료됩니다.");
		}
		
		
	}
}
