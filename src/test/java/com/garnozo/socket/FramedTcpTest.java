/*
 * Tests ClientSocket's framing over real loopback sockets. Connection records each received
 * message in a queue and counts down a latch in closefinish. frame builds a raw frame by hand: a
 * zero byte, "V1.0", a four-byte little-endian length, the payload and an end byte, where 0xFF is
 * accepted and 0x7F dropped. The first test connects through TCPServer on port 8000, and the
 * second accepts on a plain ServerSocket to check empty and split frames, the reading threads and
 * the end of a reset connection.
 */
package com.garnozo.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FramedTcpTest {

	static class Connection extends ClientSocket {
		final BlockingQueue<String> received = new LinkedBlockingQueue<>();
		final CountDownLatch ended = new CountDownLatch(1);

		Connection(Socket socket, int identify) {
			super(socket, identify);
		}

		@Override
		public void recvMsg(String recvMsg) {
			received.add(recvMsg);
		}

		@Override
		public void err() {
		}

		@Override
		public void closefinish() {
			ended.countDown();
		}
	}

	private static byte[] frame(String payload, int end) {
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		frame.write(0x00);
		frame.writeBytes("V1.0".getBytes());
		byte[] body = payload.getBytes();
		for (int i = 0; i < 4; i++) {
			// Little-endian: length 5 gives 05 00 00 00; write keeps only the low 8 bits of each
			// shift.
			frame.write(body.length >>> (i * 8));
		}
		frame.writeBytes(body);
		frame.write(end);
		return frame.toByteArray();
	}

	@Test
	public void messagesCrossInFramesAndBadFramesAreDropped() throws Exception {
		BlockingQueue<Connection> accepted = new LinkedBlockingQueue<>();
		TCPServer server = new TCPServer() {
			@Override
			protected void NewSocketLink(Socket socket) {
				accepted.add(new Connection(socket, 1));
			}
		};
		server.start();
		Socket socket = null;
		// Up to 50 tries 100 ms apart while the server thread begins listening.
		for (int i = 0; i < 50 && socket == null; i++) {
			try {
				socket = new Socket("127.0.0.1", 8000);
			} catch (java.net.ConnectException e) {
				Thread.sleep(100);
			}
		}
		// The client uses identify 2 and the accepted side 1; each side's sends below pass its own
		// value.
		Connection client = new Connection(socket, 2);
		Connection host = accepted.poll(5, TimeUnit.SECONDS);
		String longMessage = "x".repeat(5000) + "end";

		client.sendMsg("hello", 2);
		client.sendMsg(longMessage, 2);
		assertEquals("hello", host.received.poll(5, TimeUnit.SECONDS));
		assertEquals(longMessage, host.received.poll(5, TimeUnit.SECONDS));
		host.sendMsg("reply", 1);
		assertEquals("reply", client.received.poll(5, TimeUnit.SECONDS));

		// A send with an identify other than the connection's own returns false, and the next send
		// shows the connection still works.
		assertFalse(host.sendMsg("not mine", 2));
		host.sendMsg("after", 1);
		assertEquals("after", client.received.poll(5, TimeUnit.SECONDS));

		Socket raw = new Socket("127.0.0.1", 8000);
		Connection rawHost = accepted.poll(5, TimeUnit.SECONDS);
		OutputStream out = raw.getOutputStream();
		// The frame with end byte 0x7F is dropped, and the frame after it is still read.
		out.write(frame("bad end", 0x7F));
		out.write(frame("good", 0xFF));
		out.flush();
		assertEquals("good", rawHost.received.poll(5, TimeUnit.SECONDS));
		raw.close();
		client.close();
		server.close();
	}

	@Test
	public void emptyAndSplitFramesArriveAndAResetPeerEndsTheConnection() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Socket raw = new Socket(server.getInetAddress(), server.getLocalPort());
			// Threads are taken before and after the constructor; only SocketBase's nested classes
			// are kept, and the count shows two per connection.
			Set<Thread> threads = new HashSet<>(Thread.getAllStackTraces().keySet());
			Connection host = new Connection(server.accept(), 1);
			Set<Thread> started = new HashSet<>(Thread.getAllStackTraces().keySet());
			started.removeAll(threads);
			started.removeIf(t -> !t.getClass().getName().startsWith(SocketBase.class.getName() + "$"));
			assertEquals(2, started.size());

			OutputStream out = raw.getOutputStream();
			// A zero length yields an empty message rather than no message.
			out.write(frame("", 0xFF));
			byte[] split = frame("split", 0xFF);
			// the length's first two bytes come alone
			out.write(split, 0, 7);
			out.flush();
			// The pause makes the first seven bytes (the zero, the version and half the length)
			// arrive in a read of their own.
			Thread.sleep(300);
			out.write(split, 7, split.length - 7);
			out.flush();
			assertEquals("", host.received.poll(5, TimeUnit.SECONDS));
			assertEquals("split", host.received.poll(5, TimeUnit.SECONDS));

			// A linger of 0 makes close reset the connection; the host must then call closefinish,
			// and both its threads must end within 5 s.
			raw.setSoLinger(true, 0);
			raw.close();
			assertTrue(host.ended.await(5, TimeUnit.SECONDS));
			for (Thread t : started) {
				t.join(5000);
				assertFalse(t.getName(), t.isAlive());
			}
		}
	}
}
