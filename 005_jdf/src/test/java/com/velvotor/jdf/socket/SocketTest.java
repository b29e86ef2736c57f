/*
 * Exercises the socket helpers over loopback. SocketListener logs received lines into the static
 * SocketLogHandler.writer, SocketServer collects one client's text on a background thread, and
 * SocketServer.main gives up when nobody connects.
 */
package com.velvotor.jdf.socket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.ConnectException;
import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

/** Job 19: SocketListener listen/log/send and SocketServer. */
class SocketTest {

	@Test
	void theLoggerListenerWritesEachLineItIsSent() throws Exception {
		StringWriter log = new StringWriter();
		SocketLogHandler.writer = new PrintWriter(log, true);
		int port;
		// Port 0 makes the system choose a free port, and the socket is closed at once so the
		// listener can bind it.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		SocketListener.startLoggerListen(port);
		// Connecting is retried every 100 ms, up to 51 attempts, until the listener accepts.
		for (int i = 0;; i++) {
			try {
				SocketListener.sendDataToServer("localhost", port, "first line\nsecond line");
				break;
			} catch (ConnectException e) {
				if (i == 50) throw e;
				Thread.sleep(100);
			}
		}
		// Waits up to about 5 seconds for the last line.
		for (int i = 0; i < 50 && !log.toString().contains("second line"); i++) Thread.sleep(100);
		assertEquals("first line" + System.lineSeparator() + "second line" + System.lineSeparator(), log.toString());
	}

	@Test
	void socketServerCollectsWhatOneClientSends() throws Exception {
		SocketServer server = new SocketServer();
		int port = server.open();
		Thread listen = new Thread(() -> {
			try {
				server.listen(10);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		listen.start();
		SocketListener.sendDataToServer("localhost", port, "hello jdf");
		// The timeout stops a hung listen from blocking the test.
		listen.join(10000);
		assertEquals("hello jdf", server.getResult());
	}

	@Test
	void socketServerGivesUpWhenNobodySendsInTime() throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			// The expected last line names the 1 passed here.
			SocketServer.main(new String[] { "1" });
		} finally {
			System.setOut(old);
		}
		assertTrue(printed.toString("UTF-8").endsWith("1초가 지나도록 데이터를 날리지 않았군요.. listen은 종료됩니다."
				+ System.lineSeparator()), printed.toString("UTF-8"));
	}
}
