package com.velvotor.jdf.socket;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/**
 * SocketListener가 받아들인 소켓을 처리하는 thread의 기본 class.<br>
 * run()은 소켓의 입력 스트림을 in에 넣고 performTask()를 호출한 뒤 소켓을 닫는다.
 * @see DefaultHandler
 * @see SocketLogHandler
 */
public abstract class Handler implements Runnable {

	protected InputStream in;

	private Socket socket;

	public Handler() {
	}

	public void setSocket(Socket socket) {
		this.socket = socket;
	}

	public abstract void performTask();

	public void run() {
		try {
			in = socket.getInputStream();
			performTask();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The socket is closed however performTask ends; errors on close are ignored.
			try {
				socket.close();
			} catch (Exception e) {
			}
		}
	}
}
