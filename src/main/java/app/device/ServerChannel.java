/*
 * Keeps one static UDP socket bound to port 9160 on the address WifiHelper.getWlan0Ip() returns,
 * for receiving datagrams and sending string messages. This channel can also be closed. Because
 * getInstance calls open whenever the socket is null, the next call after close reopens it.
 */
package app.device;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;

import app.util3.WifiHelper;

public class ServerChannel {

	private static ServerChannel instance;

	private static MulticastSocket socket;

	private static InetAddress broadcastAddress;

	private static boolean connected;

	private ServerChannel() {
		open();
	}

	public static boolean open() {
		try {
			String wlan0 = WifiHelper.getWlan0Ip();
			// A null address leaves the channel disconnected and creates no socket.
			if (wlan0 == null) {
				connected = false;
				return connected;
			}
			socket = new MulticastSocket(null);
			socket.setReuseAddress(true); // 一定要在bind之前调用才能生效
			socket.bind(new InetSocketAddress(wlan0, 9160));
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

	public static synchronized ServerChannel getInstance() {
		if (instance == null) {
			instance = new ServerChannel();
		} else if (socket == null) {
			open();
		}

		return instance;
	}

	/**
	 * Closing makes any receive blocked on this socket throw SocketException; the call does
	 * nothing if the socket is already closed.
	 */
	public void close() {
		if (socket != null) {
			socket.close();
			socket = null;
			connected = false;
		}
	}

	public boolean isConnected() {
		return connected;
	}

	public DatagramPacket receive() throws IOException {
		DatagramPacket datagramPacket = null;

		// Returns null instead of blocking while closed or disconnected.
		if (connected && socket != null) {
			byte[] message = new byte[1024];
			datagramPacket = new DatagramPacket(message, message.length);
			socket.receive(datagramPacket);
		}

		return datagramPacket;
	}

	public void send(String message) throws IOException {
		sendTo(message, null);
	}

	public void sendTo(String message, String to) throws IOException {
		DatagramPacket datagramPacket = null;

		if (to == null) {
			datagramPacket = new DatagramPacket(message.getBytes(), message.getBytes().length, broadcastAddress, 9160);
		} else {
			InetAddress address = InetAddress.getByName(to);
			datagramPacket = new DatagramPacket(message.getBytes(), message.getBytes().length, address, 9160);
		}

		// Packets are sent only while connected; otherwise an IOException with no message is
		// thrown.
		if (connected && socket != null) {
			socket.send(datagramPacket);
		} else {
			throw new IOException();
		}
	}
}
