package com.garnozo.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.Socket;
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
		}
	}

	private static byte[] frame(String payload, int end) {
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		frame.write(0x00);
		frame.writeBytes("V1.0".getBytes());
		byte[] body = payload.getBytes();
		for (int i = 0; i < 4; i++) {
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
		for (int i = 0; i < 50 && socket == null; i++) {
			try {
				socket = new Socket("127.0.0.1", 8000);
			} catch (java.net.ConnectException e) {
				Thread.sleep(100);
			}
		}
		Connection client = new Connection(socket, 2);
		Connection host = accepted.poll(5, TimeUnit.SECONDS);
		String longMessage = "x".repeat(5000) + "end";

		client.sendMsg("hello", 2);
		client.sendMsg(longMessage, 2);
		assertEquals("hello", host.received.poll(5, TimeUnit.SECONDS));
		assertEquals(longMessage, host.received.poll(5, TimeUnit.SECONDS));
		host.sendMsg("reply", 1);
		assertEquals("reply", client.received.poll(5, TimeUnit.SECONDS));

		assertFalse(host.sendMsg("not mine", 2));
		host.sendMsg("after", 1);
		assertEquals("after", client.received.poll(5, TimeUnit.SECONDS));

		Socket raw = new Socket("127.0.0.1", 8000);
		Connection rawHost = accepted.poll(5, TimeUnit.SECONDS);
		OutputStream out = raw.getOutputStream();
		out.write(frame("bad end", 0x7F));
		out.write(frame("good", 0xFF));
		out.flush();
		assertEquals("good", rawHost.received.poll(5, TimeUnit.SECONDS));
		raw.close();
		client.close();
		server.close();
	}
}
