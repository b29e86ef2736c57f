/*
 * Starts a port 8002 log listener with no timeout; main returns at once.
 */
package com.velvotor.jdf.socket;

public class SocketLoggerListenTester {

	public SocketLoggerListenTester() {
		super();
	}
	public static void main(String[] args) {
		SocketListener.startLoggerListen(8002);
		System.out.println("끝났나?");
	}
}
