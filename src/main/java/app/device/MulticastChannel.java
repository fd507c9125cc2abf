/*
 * Keeps one static UDP socket bound to port 9160 on the local address that
 * DeviceInfo2.getSerialNumber() returns, and uses it both to receive datagrams and to send string
 * messages. getInstance opens the socket on first use and calls open again while it is null. send
 * broadcasts and sendTo unicasts, both to port 9160.
 */
package app.device;

import app.util2.DeviceInfo2;
import app.util3.HmLogger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;

public class MulticastChannel {

	private static MulticastChannel instance;

	private static MulticastSocket socket;

	private static InetAddress broadcastAddress;

	private static boolean connected;
	private static final String TAG = "t5.b";

	private MulticastChannel() {
		open();
	}

	public static boolean open() {
		try {
			// A null address leaves the channel disconnected without creating a socket.
			String wlan0 = DeviceInfo2.getSerialNumber();
			if (wlan0 == null) {
				connected = false;
				return connected;
			}
			socket = new MulticastSocket(null);
			socket.setReuseAddress(true); // 一定要在bind之前调用才能生效
			socket.bind(new InetSocketAddress(InetAddress.getByName(wlan0), 9160));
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

	public static synchronized MulticastChannel getInstance() {
		if (instance == null) {
			instance = new MulticastChannel();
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

		// Returns null when not connected; otherwise blocks for the next datagram, truncated to
		// 1024 bytes.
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

		// A null target means the limited broadcast address; otherwise the target is resolved as a
		// host name or IP, which can throw before the connection check.
		if (to == null) {
			datagramPacket = new DatagramPacket(message.getBytes(), message.getBytes().length, broadcastAddress, 9160);
		} else {
			HmLogger.logDebug(TAG, "Hbdp Send ip : " + to);
			InetAddress address = InetAddress.getByName(to);
			datagramPacket = new DatagramPacket(message.getBytes(), message.getBytes().length, address, 9160);
		}

		// When disconnected nothing is sent and an IOException with no message is raised.
		if (connected && socket != null) {
			socket.send(datagramPacket);
		} else {
			throw new IOException();
		}
	}

}
