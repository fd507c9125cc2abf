/*
 * Holds one static UDP socket bound to port 9160 on all local interfaces and receives datagrams
 * from it. getInstance opens it on first use and calls open again whenever the socket is still
 * null after a failure.
 */
package app.device;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;

public class BroadcastChannel {

	private static BroadcastChannel instance;

	private static MulticastSocket socket;

	private static InetAddress broadcastAddress;

	private static boolean connected;

	private BroadcastChannel() {
		open();
	}

	public static boolean open() {
		try {
			// Created unbound so address reuse can be set before bind, letting other sockets that
			// also set reuse share port 9160.
			socket = new MulticastSocket(null);
			socket.setReuseAddress(true);
			socket.bind(new InetSocketAddress(9160));
			broadcastAddress = InetAddress.getByName("255.255.255.255");
			connected = true;

		} catch (IOException e) {
			if (socket != null) {
				socket.close();
				socket = null;
			}
			connected = false;
		} catch (Exception e) {
			if (socket != null) {
				socket.close();
				socket = null;
			}
			connected = false;
		}

		return connected;
	}

	public static synchronized BroadcastChannel getInstance() {
		if (instance == null) {
			instance = new BroadcastChannel();
		} else if (socket == null) {
			open();
		}

		return instance;
	}

	public boolean isConnected() {
		return connected;
	}

	public DatagramPacket receive() throws IOException {
		DatagramPacket datagramPacket = null;

		// Returns null without blocking when not connected; otherwise blocks for the next datagram
		// and cuts longer ones to 1024 bytes.
		if (connected && socket != null) {
			byte[] message = new byte[1024];
			datagramPacket = new DatagramPacket(message, message.length);
			socket.receive(datagramPacket);
		}

		return datagramPacket;
	}

}
