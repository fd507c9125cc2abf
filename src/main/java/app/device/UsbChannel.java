/*
 * Keeps one static UDP socket bound to port 9160 on the address WifiHelper.getUsbTetherIp()
 * returns, used to receive datagrams and to send string messages through sendVia. getInstance
 * opens it on first use and calls open again whenever the socket is null, for example while that
 * address is still unavailable.
 */
package app.device;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;

import app.util3.HmLogger;
import app.util3.WifiHelper;

public class UsbChannel {

	private static UsbChannel instance;

	private static MulticastSocket socket;

	private static InetAddress broadcastAddress;

	private static boolean connected;

	private static final String TAG = "t5.h";

	private UsbChannel() {
		open();
	}

	public static boolean open() {
		try {
			String wlan0 = WifiHelper.getUsbTetherIp();
			// With no address the channel stays disconnected and no socket is created, so a later
			// getInstance tries again.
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

	public static synchronized UsbChannel getInstance() {
		if (instance == null) {
			instance = new UsbChannel();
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

		// Returns null without blocking when disconnected; datagrams longer than 1024 bytes are
		// cut.
		if (connected && socket != null) {
			byte[] message = new byte[1024];
			datagramPacket = new DatagramPacket(message, message.length);
			socket.receive(datagramPacket);
		}

		return datagramPacket;
	}

	public void sendVia(final String message, String to) throws IOException {
		final DatagramPacket datagramPacket;

		if (to == null) {
			datagramPacket = new DatagramPacket(message.getBytes(), message.getBytes().length, broadcastAddress, 9160);
		} else {
			HmLogger.logDebug(TAG, "Hbdp usb0 Send ip : " + to);
			InetAddress address = InetAddress.getByName(to);
			datagramPacket = new DatagramPacket(message.getBytes(), message.getBytes().length, address, 9160);
		}

		// Nothing is sent while disconnected; an IOException with no message is thrown instead.
		if (connected && socket != null) {
			socket.send(datagramPacket);
		} else {
			throw new IOException();
		}
	}
}
