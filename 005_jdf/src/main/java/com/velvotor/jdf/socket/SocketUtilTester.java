/*
 * Starts the default-handler listener on port 8002 with a 1000-second timeout; main returns at
 * once.
 */
package com.velvotor.jdf.socket;

public class SocketUtilTester {
	public SocketUtilTester() {
		super();
	}

	public static void main(String[] args) {
		
		SocketListener.startListen(8002, 1000);
		System.out.println("끝났나?");
	}
}
