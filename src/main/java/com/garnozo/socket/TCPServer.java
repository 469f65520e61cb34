/*
 * Accepts TCP connections on fixed port 8000 in a background thread and passes each accepted
 * socket to the subclass through NewSocketLink. start launches a listening thread, close clears
 * its flag and closes the server socket, and reStart runs close then start.
 */
package com.garnozo.socket;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public abstract class TCPServer {
	private  static final int PORT = 8000;
	private ServerSocket serverSocket;
	private MyThread mMyThread;
	public void start()
	{
		mMyThread = new MyThread();
		mMyThread.start();
	}
	public void reStart() {
		close();
		start();
	}
	public void close()
	{
		if(mMyThread!=null)
		{
			mMyThread.isRunning = false;
			mMyThread = null;
		}
		if(serverSocket!=null)
		{
			try {
				// Closing the server socket makes a blocked accept throw, which ends the thread
				// through its catch; clearing isRunning alone would not stop a waiting accept.
				serverSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	class MyThread extends Thread 
	{
		public boolean isRunning = true;
		public void run()
		{
			try {
				System.out.println(PORT);
				serverSocket = new ServerSocket(PORT);
				System.out.println("socket = " + serverSocket);
				while(isRunning)
				{
					System.out.println("wait link");
					Socket socket = serverSocket.accept();
					System.out.println("add fd " + socket);
					// NewSocketLink runs on this thread, so no other connection is accepted until
					// it returns.
					NewSocketLink(socket);
					
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
	}
	protected abstract void NewSocketLink(Socket socket);

}
