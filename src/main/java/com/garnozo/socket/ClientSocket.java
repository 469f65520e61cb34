/*
 * Binds a given socket to SocketBase, setting it before init opens its streams and starts the
 * threads.
 */
package com.garnozo.socket;

import java.net.Socket;

public abstract class ClientSocket extends SocketBase{

	public ClientSocket(Socket socket, int identify) {
		super(identify);
		this.socket = socket;
		init();
	}

}
