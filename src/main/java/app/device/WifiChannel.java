/*
 * Keeps one static UDP socket bound to port 9160 on the device's hotspot address, opened only
 * while the Wi-Fi access point is enabled. It receives datagrams and sends string messages,
 * broadcast by send or unicast by sendTo. getInstance opens on first use and calls open again
 * while the socket is null, so a hotspot started later is picked up on a later call.
 */
package app.device;

import com.hm.live.ui.application.SnApplication;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;

import app.util3.HmLogger;
import app.util3.WifiHelper;

public class WifiChannel {

	private static final String TAG = "t5.i";

	private static WifiChannel instance;

	private static MulticastSocket socket;

	private static InetAddress broadcastAddress;

	private static boolean connected;

	private WifiChannel() {
		open();
	}

	public static boolean open() {
		try {
			// If this lookup throws, the generic catch leaves the channel disconnected.
			WifiHelper wifiHelper = WifiHelper.getInstance(SnApplication.getInstance().getApplicationContext());
			boolean wifiApOn = wifiHelper.isWifiApEnabled();
			// Returns false without touching connected or the socket, so isConnected keeps its
			// previous value.
			if (!wifiApOn) {
				return false;
			}

			String hotspotIp = wifiHelper.getHotspotIp();
			// If the hotspot is on but has no address, the channel stays disconnected and no
			// socket is created.
			if (hotspotIp == null) {
				connected = false;
				return connected;
			}
			socket = new MulticastSocket(null);
			socket.setReuseAddress(true); // 一定要在bind之前调用才能生效
			socket.bind(new InetSocketAddress(hotspotIp, 9160));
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

	public static synchronized WifiChannel getInstance() {
		if (instance == null) {
			instance = new WifiChannel();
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
			HmLogger.logDebug(TAG, "Hbdp Send ip : " + to);
			InetAddress address = InetAddress.getByName(to);
			datagramPacket = new DatagramPacket(message.getBytes(), message.getBytes().length, address, 9160);
		}

		if (connected && socket != null) {
			socket.send(datagramPacket);
		} else {
			throw new IOException();
		}
	}
}
