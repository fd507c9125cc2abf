/*
 * Drives a multi-link publish through the session's MLP client endpoint. init creates the
 * endpoint, routes its callbacks back here through a forwarder, sets the bitrate range and
 * registers one device per usable network interface. startPublish then starts the endpoint and a
 * connectivity receiver, and stopPublish and release tear these down. Native callbacks update
 * per-link stats, send link snapshots to StreamEvents, retune encoder bitrate and fps when feature
 * B is on, and feed a state filter whose level goes to ListenerRegistry. Connectivity changes
 * trigger interface rescans that add and delete endpoint devices; init must run before
 * startPublish, or nothing is started.
 */
package camera.publish;

import app.dispatch.IndexRegistry;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import app.stream.EncoderConfig;
import app.stream.LinkInfo;
import app.stream.StreamTarget;
import app.base.StringResourceIds;
import app.base.LiveManager;
import app.capture.CameraCapture;
import app.dispatch.ListenerRegistry;
import app.media.NetworkProbe;
import app.mixer.StreamSession;
import app.stream2.StreamManager;
import provider.IStorageProvider;
import app.capture.VideoCapture;
import com.sn.stream.media.AvCallbackForwarder;
import app.util3.HmLogger;

import org.almenex.api.AVSession;
import org.almenex.api.AV_ST;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StreamPublisher extends BaseStreamCallback {
	
	private static final String TAG = "yd.c";
	
	/**
	 * Gates every callback and the rescan loop; startPublish sets it and stopPublish clears it.
	 */
	private boolean isPublishing = false;
	
	/**
	 * Native endpoint handle; -1 means none exists, before init and after release, and start, stop
	 * and bitrate updates check for it.
	 */
	private int endpointId = -1;
	
	/**
	 * Key under which state, bitrate and errors are reported to ListenerRegistry; set only when
	 * startPublish really starts the endpoint.
	 */
	private String publishUrl = null;
	
	/**
	 * Created once and reused by later init calls; release clears its target and drops it.
	 */
	private AvCallbackForwarder callbackBridge = null;
	
	/** network interface name -> device id inside the endpoint */
	private Map<String, Integer> deviceIds = new HashMap<String, Integer>();
	
	/**
	 * Per-device display records; every read and write in this class locks on the list itself.
	 */
	private List<LinkInfo> links = new ArrayList<LinkInfo>();
	
	// message 8193 re-scans the network interfaces while publishing
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			// The loop re-posts itself only while publishing, so after stopPublish it ends at the
			// next tick; scans run 10 s apart.
			if (message.what == 8193 && StreamPublisher.this.isPublishing) {
				StreamPublisher.this.refreshDevices();
				StreamPublisher.this.handler.sendEmptyMessageDelayed(8193, 10000L);
			}
		}
	};
	
	public NetworkChangeReceiver networkReceiver = null;
	
	/**
	 * State from the latest onState call; -1 before the first one.
	 */
	private int lastState = -1;
	
	/**
	 * Set once OPENED or STREAM has been seen; a CLOSED state before that is reported as a connect
	 * error.
	 */
	private boolean hasConnected = false;
	
	/** the first congestion report after start is ignored */
	private boolean firstCongestion = true;
	
	/**
	 * Turns raw AV states into the level that updateNetState reports; built with a size of 8.
	 */
	private StateCounter netStateFilter = new StateCounter(8);
	
	private int netState = 0;
	
	/**
	 * After a reserve recovery, the number of tx reports during which congestion is not reported.
	 */
	private int stableCountdown = 0;
	
	/**
	 * Reserve from the previous tx report; starting at 2000 means the first report cannot count as
	 * a recovery from below 200.
	 */
	private int lastReserve = 2000;
	
	/**
	 * Latest sent bitrate; -1 until a tx report or state arrives, and while it is 0 or lower
	 * updateNetState reports level 3.
	 */
	private int txBitrate = -1;
	
	/**
	 * Last rate handed to the encoder, in kbps; used to skip changes under 10 kbps.
	 */
	private int currentBitrate = 0;
	
	private int currentFps = 25;
	
	/**
	 * How many initial onRtpRxStat reports are ignored; 1 skips just the first.
	 */
	private int rxStatSkip = 1;
	
	/**
	 * Frame rate from the latest tx report, used by onRtpRxStat as the reference for received fps.
	 */
	private int txFps = 25;
	
	private VideoCapture videoCapture = null;
	
	private CameraCapture audioCapture = null;
	
	private IStorageProvider clientConfig;
	
	public StreamPublisher(Context context, AVSession session, EncoderConfig settings, IStorageProvider clientConfig) {
		super(context, session, settings);
		this.clientConfig = clientConfig;
		currentFps = settings.getFrameRate();
	}
	
	private void addLink(String name, String ip, int wid) {
		synchronized (links) {
			LinkInfo link = new LinkInfo();
			link.setWid(wid);
			link.setIp(ip);
			link.setName(name);
			links.add(link);
			return;
		}
	}
	
	/** numbers the USB dongle links 1, 2, ... in list order */
	private void renumberDongles() {
		// Because refreshDevices gives new dongles the bare label, this pass renames them; e.g.
		// links labelled label2 and label, in that order, become label1 and label2.
		synchronized (links) {
			Iterator<LinkInfo> iterator = links.iterator();
			int index = 1;
			while (iterator.hasNext()) {
				LinkInfo link = iterator.next();
				String name = link.getName();
				Context ctx = context;
				int usb_dongle = StringResourceIds.usb_dongle;
				if (name.startsWith(ctx.getString(usb_dongle))) {
					link.setName(context.getString(usb_dongle) + index);
					index++;
				}
			}
			return;
		}
	}
	
	/**
	 * Compares the interfaces found now with deviceIds: known names move into a new map, new ones
	 * get an endpoint device and a link, and whatever is left in deviceIds has vanished and is
	 * deleted. Entries with no address and tun interfaces are skipped; dongles are renumbered only
	 * when something changed.
	 */
	private void refreshDevices() {
		Map<String, String> interfaces = NetworkProbe.getNetcfg(context);
		Map<String, Integer> current = new HashMap<String, Integer>();
		boolean changed = false;
		for (Map.Entry<String, String> entry : interfaces.entrySet()) {
			if (entry.getValue() == null || entry.getKey() != null && entry.getKey().startsWith("tun")) {
				continue;
			}
			// Removing the entry here is what leaves only vanished interfaces in deviceIds for the
			// deletion loop.
			if (deviceIds.containsKey(entry.getKey())) {
				Integer existing = deviceIds.remove(entry.getKey());
				current.put(entry.getKey(), existing);
				continue;
			}
			String name = toDisplayName(entry.getKey());
			int wid = session.MLPClientEndpointAddDevice(endpointId, name, entry.getKey(), 0);
			current.put(entry.getKey(), wid);
			addLink(name, entry.getValue(), wid);
			HmLogger.logDebug(TAG,
					"add transport = " + entry.getKey() + ", ip=" + entry.getValue() + ", wid=" + wid);
			changed = true;
		}
		for (Integer wid : deviceIds.values()) {
			session.MLPClientEndpointDelDevice(endpointId, wid);
			removeLink(wid);
			changed = true;
		}
		deviceIds.clear();
		deviceIds.putAll(current);
		if (changed) {
			renumberDongles();
		}
	}
	
	/**
	 * Maps an interface name to its link label; the test order matters, e.g. eth1 gives the dongle
	 * label, eth0 gives Eth0, rmnet0 gives SIM, rmnet_usb0 gives 5GSIM, and an unmatched name such
	 * as usb0 is returned unchanged. Unlike addDevices, it adds no dongle number.
	 */
	private String toDisplayName(String name) {
		if (name != null && name.startsWith("eth") && !name.startsWith("eth0")) {
			name = context.getString(StringResourceIds.usb_dongle);
		} else if (name != null && name.startsWith("rmnet") && !name.startsWith("rmnet_usb")) {
			name = "SIM";
		} else if (name != null && (name.equalsIgnoreCase("wwan0") || name.startsWith("rmnet_usb")
				|| name.equalsIgnoreCase("rmnet_usb0") || name.equalsIgnoreCase("rmnet_usb1"))) {
			name = "5GSIM";
		} else if ("ppp0".equalsIgnoreCase(name)) {
			name = "SIM1";
		} else if ("ppp1".equalsIgnoreCase(name)) {
			name = "SIM2";
		} else if ("wlan0".equalsIgnoreCase(name)) {
			name = "WIFI";
		} else if ("eth0".equalsIgnoreCase(name)) {
			name = "Eth0";
		}
		return name;
	}
	
	/**
	 * First registration after init: each interface with an address becomes an endpoint device
	 * labelled as in toDisplayName, except that dongles are numbered in the order met and tun
	 * interfaces are skipped; the ids stored in deviceIds are what refreshDevices later compares
	 * against.
	 */
	private void addDevices() {
		int dongleIndex = 1;
		for (Map.Entry<String, String> entry : NetworkProbe.getNetcfg(context).entrySet()) {
			if (entry.getValue() != null) {
				String key = entry.getKey();
				if (key != null && key.startsWith("eth") && !key.startsWith("eth0")) {
					key = context.getString(StringResourceIds.usb_dongle) + dongleIndex;
					dongleIndex++;
				} else if (key != null && key.startsWith("rmnet") && !key.startsWith("rmnet_usb")) {
					key = "SIM";
				} else if (key != null && (key.equalsIgnoreCase("wwan0") || key.startsWith("rmnet_usb")
						|| key.equalsIgnoreCase("rmnet_usb0") || key.equalsIgnoreCase("rmnet_usb1"))) {
					key = "5GSIM";
				} else if ("ppp0".equalsIgnoreCase(key)) {
					key = "SIM1";
				} else if ("ppp1".equalsIgnoreCase(key)) {
					key = "SIM2";
				} else if ("wlan0".equalsIgnoreCase(key)) {
					key = "WIFI";
				} else if ("eth0".equalsIgnoreCase(key)) {
					key = "Eth0";
				} else if (key != null && key.startsWith("tun")) {
					continue;
				}
				int wid = session.MLPClientEndpointAddDevice(endpointId, key, entry.getKey(), 0);
				HmLogger.logDebug(TAG,
						"add transport = " + entry.getKey() + ", ip=" + entry.getValue() + ", wid="
						+ wid);
				deviceIds.put(entry.getKey(), wid);
				LinkInfo link = new LinkInfo();
				link.setIp(entry.getValue());
				link.setName(key);
				link.setWid(wid);
				synchronized (links) {
					links.add(link);
				}
			}
		}
	}
	
	/**
	 * Records a state in the filter and reports the level minus one when positive, so level 2
	 * reports 1 and 0 stays 0; until a positive sent bitrate is known it reports 3 instead.
	 */
	private void updateNetState(int state) {
		int level = netStateFilter.recordState(state);
		if (LiveManager.isDebugEnabled()) {
			HmLogger.logDebug(TAG, "netState : " + level);
		}
		netState = level;
		if (level > 0) {
			level--;
		}
		if (txBitrate <= 0) {
			ListenerRegistry.getInstance().notifyTextIndex(publishUrl, 3);
		} else {
			ListenerRegistry.getInstance().notifyTextIndex(publishUrl, level);
		}
	}
	
	/**
	 * Registered by startPublish and removed by unregisterNetworkReceiver from stopPublish, so the
	 * two calls must stay paired.
	 */
	private void registerNetworkReceiver() {
		networkReceiver = new NetworkChangeReceiver(context);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		context.registerReceiver(networkReceiver, filter);
	}
	
	/**
	 * Removes the first link with this device id; the break is needed because continuing the
	 * for-each after a removal would fail on the next step.
	 */
	private void removeLink(Integer wid) {
		synchronized (links) {
			for (LinkInfo link : links) {
				if (link.getWid() == wid.intValue()) {
					HmLogger.logDebug(TAG, "remove transport = " + link.getName() + ", ip=" + link.getIp() + ", wid=" + wid);
					links.remove(link);
					break;
				}
			}
			return;
		}
	}
	
	private void unregisterNetworkReceiver() {
		NetworkChangeReceiver receiver = this.networkReceiver;
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			this.networkReceiver = null;
		}
	}
	
	public int getEndpointId() {
		return endpointId;
	}
	
	/**
	 * Creates the endpoint. Without feature B the minimum bitrate equals the maximum; with it, the
	 * resolution's computed minimum is raised to at least half the maximum, e.g. max 4000 and
	 * computed 1500 give a range of 2000 to 4000.
	 */
	public void init(StreamTarget target) {
		endpointId = session.MLPClientEndpointCreate(target.getEndpointUrl(), app.util2.DeviceInfo2.getDeviceId(context), target.getName(),
				target.getPath(), clientConfig.getUserAgent());
		if (callbackBridge == null) {
			callbackBridge = new AvCallbackForwarder();
		}
		callbackBridge.setCallback(this);
		session.MLPClientEndpointSetCallback(endpointId, (Object) callbackBridge);
		settings.getMaxBitrate();
		int minBitrate;
		if (LiveManager.FeatureFlags.isFeatureB()) {
			minBitrate = BitrateUtil.calcMinBitrate(settings.getResolution());
			if (minBitrate < settings.getMaxBitrate() / 2) {
				minBitrate = settings.getMaxBitrate() / 2;
			}
		} else {
			minBitrate = settings.getMaxBitrate();
		}
		session.MLPClientEndpointSetBitrateRange(endpointId, minBitrate, settings.getMaxBitrate());
		if (LiveManager.isDebugEnabled()) {
			HmLogger.logDebug(TAG, "init url=" + target.getEndpointUrl() + ", mixBitrateK=" + minBitrate + ", maxBitrateK="
					+ settings.getMaxBitrate());
		}
		addDevices();
	}
	
	public void updateBitrateRange(int level) {
		// Only acts while an endpoint exists and publishing is on, and then sets the same lower
		// bound as init's feature-B branch.
		if (endpointId != -1 && isPublishing) {
			int minBitrate = BitrateUtil.calcMinBitrate(settings.getResolution());
			int lower = minBitrate < settings.getMaxBitrate() / 2 ? settings.getMaxBitrate() / 2 : minBitrate;
			session.MLPClientEndpointSetBitrateRange(endpointId, lower, settings.getMaxBitrate());
		}
	}
	
	public void onMessage(Message message) {}
	
	/**
	 * Stores the capture's camera id as the flag value and attaches a port; under flag F,
	 * stopPublish detaches and stops it.
	 */
	public void setAudioCapture(CameraCapture capture) {
		audioCapture = capture;
		setFlagValue(capture.getCameraId());
		audioCapture.attachPort();
	}
	
	/**
	 * Stores the capture handle as the code value and increments its port count; under flag F,
	 * stopPublish decrements and stops it.
	 */
	public void setVideoCapture(VideoCapture capture) {
		videoCapture = capture;
		setCodeValue(capture.getCaptureHandle());
		videoCapture.incrementAttachPort();
	}
	
	public void onMainMessage(Message message) {}
	
	@Override
	public void onEndOfFile(int id) {
		HmLogger.logVerbose(TAG, "onEndOfFile id=" + id);
	}
	
	@Override
	public void onGroupNetChange(int id, int uid, int kbitrate, int loss, int rtt, int weight, int netPolicy) {
		if (LiveManager.isDebugEnabled()) {
			HmLogger.logDebug(TAG,
					"onGroupNetChange id=" + id + "  uid=" + uid + "  kbitrate=" + kbitrate + "  loss=" + loss + "  rtt=" + rtt
					+ "  weight=" + weight + " netPolicy=" + netPolicy);
		}
		if (!isPublishing) {
			return;
		}
		if (rtt == -1) {
			return;
		}
		List<LinkInfo> list = new ArrayList<LinkInfo>();
		boolean updated;
		synchronized (links) {
			updated = false;
			for (LinkInfo link : links) {
				if (uid == link.getWid()) {
					link.setBitrate(kbitrate);
					link.setLoss(loss);
					link.setRtt(rtt);
					updated = true;
				}
				LinkInfo info = new LinkInfo();
				info.copyFrom(link);
				list.add(info);
			}
		}
		if (updated) {
			StreamEvents.getInstance().onLinksUpdate(list);
		}
	}
	
	@Override
	public void onGroupUpdateBitrate(int id, int uid, int lastKbps, int nowKbps) {
		if (LiveManager.isDebugEnabled()) {
			HmLogger.logDebug(TAG, "onGroupUpdateBitrate id=" + id + "  uid=" + uid + "  last_kbps=" + lastKbps + "  now_kbps=" + nowKbps);
		}
		if (LiveManager.FeatureFlags.isFeatureB()) {
			if (Math.abs(currentBitrate - nowKbps) < 10) {
				return;
			}
			currentBitrate = nowKbps;
			applyEncoderBitrate(nowKbps * 1024);
			if (LiveManager.isDebugEnabled()) {
				HmLogger.logDebug(TAG, "onGroupUpdateBitrate now_kbps=" + nowKbps);
			}
			if (currentFps != settings.getFrameRate()) {
				currentFps = settings.getFrameRate();
				IndexRegistry.getInstance().notifyMode(settings.getFrameRate());
			}
		}
	}
	
	@Override
	public void onGroupUpdateFps(int id, int uid, int fps) {
		if (LiveManager.isDebugEnabled()) {
			HmLogger.logVerbose(TAG, "onGroupUpdateFps id=" + id + "  uid=" + uid + "  fps=" + fps);
		}
		if (LiveManager.FeatureFlags.isFeatureB()) {
			this.currentFps = fps;
			IndexRegistry.getInstance().notifyMode(fps);
		}
	}
	
	@Override
	public void onRtpRxStat(int id, int fps, int rxBitrate, int reserve) {
		if (LiveManager.isDebugEnabled()) {
			HmLogger.logDebug(TAG, "onRtpRxStat fps: " + fps + "  mixFps : " + txFps);
		}
		// Post-decrement skips only the first report; the counter then stays negative.
		if (rxStatSkip-- > 0) {
			return;
		}
		int threshold = txFps;
		if (fps < threshold - 12) {
			AV_ST st = AV_ST.AV_ST_STREAM_CONGESTION;
			updateNetState(st.swigValue());
			updateNetState(st.swigValue());
			updateNetState(st.swigValue());
		} else {
			threshold -= 6;
			if (fps < threshold) {
				AV_ST st = AV_ST.AV_ST_STREAM_CONGESTION;
				updateNetState(st.swigValue());
				updateNetState(st.swigValue());
			}
		}
	}
	
	@Override
	public void onRtpTxStat(int id, int fps, int bitrate, int reserve) {
		if (LiveManager.isDebugEnabled()) {
			HmLogger.logVerbose(TAG, "onRtpTxStat id=" + id + "  fps=" + fps + "  bitrate=" + bitrate + "  reserve=" + reserve);
		}
		// Updated for reports from any id, before the endpoint check.
		txFps = fps;
		if (id == endpointId) {
			txBitrate = bitrate;
			ListenerRegistry.getInstance().notifyRect(publishUrl, -1, -1, bitrate, fps);
			if (this.lastReserve < 200 && reserve > 500) {
				stableCountdown = 4;
				updateNetState(AV_ST.AV_ST_STREAM.swigValue());
			} else if (--stableCountdown < 0 && bitrate * (settings.getKeyFecRate() * 1.0F / 256.0F / 2.0F + 1.1) < reserve) {
				if (firstCongestion) {
					firstCongestion = false;
				} else {
					updateNetState(AV_ST.AV_ST_STREAM_CONGESTION.swigValue());
				}
			} else {
				updateNetState(AV_ST.AV_ST_STREAM.swigValue());
			}
			this.lastReserve = reserve;
		}
	}
	
	@Override
	public void onState(int id, int state, int reserve, int result) {
		if (LiveManager.isDebugEnabled()) {
			HmLogger.logDebug(TAG,
					"onState id=" + id + "  state=" + state + "  reserve=" + reserve + "  result=" + result + ", state str :"
					+ AV_ST.swigToEnum(state).toString());
		}
		if (!isPublishing) {
			return;
		}
		updateNetState(state);
		// Set before the checks below, so each of them tests the current state.
		this.lastState = state;
		if (state != AV_ST.AV_ST_IDLE.swigValue() && this.lastState != AV_ST.AV_ST_CLOSED.swigValue()) {
			txBitrate = result;
			ListenerRegistry.getInstance().notifyRect(publishUrl, -1, -1, result, reserve);
		} else {
			txBitrate = 0;
			ListenerRegistry.getInstance().notifyRect(publishUrl, -1, -1, 0, 0);
		}
		// firstCongestion is shared with onRtpTxStat; whichever sees congestion first consumes it.
		if (firstCongestion && state == AV_ST.AV_ST_STREAM_CONGESTION.swigValue()) {
			firstCongestion = false;
		} else {
			ListenerRegistry.getInstance().notifyTextPair(publishUrl, state, AV_ST.swigToEnum(state).toString());
		}
		if (this.lastState == AV_ST.AV_ST_OPENED.swigValue() || this.lastState == AV_ST.AV_ST_STREAM.swigValue()) {
			hasConnected = true;
		}
		if (!hasConnected && this.lastState == AV_ST.AV_ST_CLOSED.swigValue()) {
			if (LiveManager.isDebugEnabled()) {
				HmLogger.logVerbose(TAG, "rtmp url error or network not available");
			}
			ListenerRegistry.getInstance().notifyError(publishUrl);
		}
		if (this.lastState == AV_ST.AV_ST_CLOSED.swigValue() && result > 0) {
			ListenerRegistry.getInstance().notifyIndexText(result, -1, "");
		}
	}
	
	@Override
	public void stopPublish() {
		if (LiveManager.isDebugEnabled()) {
			HmLogger.logDebug(TAG, "stopPublish");
		}
		if (!isPublishing) {
			return;
		}
		isPublishing = false;
		if (LiveManager.isFlagF()) {
			VideoCapture video = videoCapture;
			if (video != null) {
				video.decrementAttachPort();
				videoCapture.stopCapture();
			}
			CameraCapture audio = audioCapture;
			if (audio != null) {
				audio.detachPort();
				audioCapture.stopCapture();
			}
		}
		unregisterNetworkReceiver();
		int endpointId = this.endpointId;
		if (endpointId != -1) {
			session.MLPClientEndpointStop(endpointId, 0, "network down");
		}
	}
	
	@Override
	public void release() {
		if (LiveManager.isDebugEnabled()) {
			HmLogger.logDebug(TAG, "release");
		}
		ListenerRegistry.getInstance().unregister(this);
		stopPublish();
		if (endpointId != -1) {
			for (Integer wid : deviceIds.values()) {
				session.MLPClientEndpointDelDevice(endpointId, wid);
			}
			deviceIds.clear();
			synchronized (links) {
				links.clear();
			}
			callbackBridge.setCallback(null);
			callbackBridge = null;
			session.MLPClientEndpointDelete(endpointId);
			endpointId = -1;
		}
	}
	
	@Override
	public void startPublish(String url, String key, String id) {
		if (LiveManager.isDebugEnabled()) {
			HmLogger.logDebug(TAG, "startPublish url=" + url);
		}
		if (isPublishing) {
			return;
		}
		isPublishing = true;
		if (url != null && endpointId != -1) {
			publishUrl = url;
			registerNetworkReceiver();
			session.MLPClientEndpointStart(endpointId);
		}
	}
	
	/**
	 * Debounces connectivity broadcasts: each one cancels any pending rescan, including the
	 * running 10 s loop, and schedules a new one 1.5 s later, which restarts the loop.
	 */
	public class NetworkChangeReceiver extends BroadcastReceiver {
		private Context context;
		
		public NetworkChangeReceiver(Context context) {
			this.context = context;
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!StreamPublisher.this.isPublishing) {
				return;
			}
			String action = intent.getAction();
			if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
				HmLogger.logDebug(StreamPublisher.TAG, "action: " + action);
				if (StreamPublisher.this.handler.hasMessages(8193)) {
					StreamPublisher.this.handler.removeMessages(8193);
				}
				StreamPublisher.this.handler.sendEmptyMessageDelayed(8193, 1500L);
			}
		}
	}

	/** Sets the live encoder's bitrate (bits/s) through the manager in use, as RtmpPublisher does. */
	private void applyEncoderBitrate(int bitrateBps) {
		if (LiveManager.isFlagF()) {
			StreamSession.getInstance(context).updateEncoderSettings(bitrateBps, false);
		} else {
			StreamManager.getInstance(context).updateEncoderSettings(bitrateBps, false);
		}
	}
}
