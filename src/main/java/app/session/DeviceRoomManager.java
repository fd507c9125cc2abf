/*
 * Keeps one STOMP client per listed device URL and gathers the room lists those clients report.
 * Each device search result from onItemsReady reuses, opens or disconnects clients. Once a client
 * reaches state 1, requestRoomList sends a room-list request to every client. Each rtmplist reply
 * is parsed into an UploadRecord, and listeners get the devices and records together. The devices,
 * roomInfos and stompClients fields are guarded by the stompClients lock, while polling is guarded
 * by this. While polling, a handler message repeats the device search every two seconds.
 */
package app.session;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.device.model.DevRecord;
import app.http.TaskManager;
import app.listener.CallbackRegistry;
import app.listener.ItemsCallback;
import app.listener.MessageListener5;
import app.listener.MessageRegistry;
import app.listener.ReportListener2;
import app.listener.SecondaryListenerHub;
import app.model4.TaskState;
import app.model4.UploadRecord;
import app.util3.AppUtils;
import app.util3.HmLogger;
import live.protocol.LiveParam;
import live.protocol.ResponseType;
import socket.StompClient;
import socket.StompMessageListener;
import socket.StompStateCallback;

public class DeviceRoomManager implements MessageListener5, ItemsCallback, ReportListener2 {

    private static final String TAG = "d6.w";
    /**
     * One shared instance per process; it is created on the first getInstance call that has a
     * non-null context.
     */
    private static DeviceRoomManager instance = null;
    private SnService service = null;
    private Handler handler = null;

    /**
     * These three collections are read and written only while holding the stompClients lock,
     * because socket callbacks, the worker handler and search results all touch them.
     */
    private ArrayList<DevRecord> devices = new ArrayList<>();
    private ArrayList<UploadRecord> roomInfos = new ArrayList<>();
    private HashMap<String, StompClient> stompClients = new HashMap<>();
    /**
     * Shared header map that is changed in place before each new client is built, so a client gets
     * the client-id value current at its creation.
     */
    private Map<String, String> headers = new HashMap<>();
    private boolean polling = false;
    /**
     * Cached search address; it is resolved once, when it is still blank at poll time.
     */
    private String hostAddress = null;
    private Context context = null;

    /**
     * Registering with the three registries is what makes onItemsReady, onMessage and
     * onReportLoaded get called; search polling runs on the app's worker handler.
     */
    private DeviceRoomManager(Context context) {
        this.context = context;
        if (context instanceof SnService) {
            service = (SnService)context;
        } else {
            SnApplication app = SnApplication.getInstance();
            service = app.getSnService();
        }

        CallbackRegistry.getInstance().register(this);
        MessageRegistry.getInstance().register(this);
        SecondaryListenerHub.getInstance().register(this);

        handler = SnApplication.getWorkerHandler();
    }

    /**
     * Returns null for a null context. After the first call, the context argument is ignored.
     */
    public static synchronized DeviceRoomManager getInstance(Context context) {
        if (context == null) return null;
        if (instance == null) {
            instance = new DeviceRoomManager(context);
        }
        return instance;
    }

    /**
     * Picks the first non-blank display IP among the known devices. Failing that, it resolves a
     * host name through DNS, and failing that it uses a fixed literal, so hostAddress is never
     * left null.
     */
    private void resolveHostAddress() {
        String address = null;
        synchronized (stompClients) {
            for (DevRecord d4Device : devices) {
                if (!AppUtils.isBlank(d4Device.getDisplayIp())) {
                    address = d4Device.getDisplayIp();
                    break;
                }
            }
        }
        if (address == null) {
            try {
                InetAddress inetAddress = InetAddress.getByName("device-host.example");
                address = inetAddress.getHostAddress();
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }
        if (address == null) {
            address = "192.168.24.1";
        }
        hostAddress = address;
    }

	@Override
	public void onItemsReady(List<DevRecord> items) { //  r4 stomp list ready result
		HmLogger.logDebug(TAG, "stomp onR4DevSearchResult = " + items.size());
		// An empty result disconnects and drops every client and clears both lists, so listeners
		// see no stale rooms.
		if (items.isEmpty()) {
            synchronized (stompClients) {
                devices.clear();
                for (Map.Entry<String, StompClient> entry : stompClients.entrySet()) {
                    entry.getValue().disconnect();
                }
                stompClients.clear();
                roomInfos.clear();
            }
            return;
        }
		synchronized (stompClients) {
            devices.clear();
            devices.addAll(items);

            // Old clients are moved into a temporary map. Any entry still left there after the
            // loop belongs to a device that is no longer listed.
            HashMap<String, StompClient> tempClients = new HashMap<>();
            tempClients.putAll(stompClients);
            stompClients.clear();

            // DevRecord 里的 url 用来连接 stomp 发送信息
            for (DevRecord dev : items) {
                if (AppUtils.isBlank(dev.getUrl())) continue;
                StompClient client = tempClients.get(dev.getUrl());
                // A URL with no existing client gets a new one that connects right away; a client
                // that exists but has disconnected is reconnected.
                if (client == null) {
                    headers.put("Cookie", "session=abc");
                    headers.put("Sec-WebSocket-Protocol", "v10.stomp");
                    String sessionId = LoginManager.getInstance(context).getSessionInfo();
                    if (sessionId != null) {
                        headers.put("client-id", sessionId);
                    } else {
                        headers.remove("client-id");
                    }
                    client = new StompClient(context, dev.getUrl(), headers, new StompStateListener(client));
                    client.setMessageListener(new RoomListParser(client));
                    client.connect();
                } else {
                    if (!client.isConnected()) client.connect();
                }
                stompClients.put(dev.getUrl(), client);
                tempClients.remove(dev.getUrl());
            }

            // close clients whose device is no longer listed
            boolean hasInactive = false;
            for (Map.Entry<String, StompClient> entry : tempClients.entrySet()) {
                entry.getValue().disconnect();
                hasInactive = true;
            }

            // Room records are reset when a device went away or there are more records than
            // devices. For example, with URLs A and B before and A and C now, B is disconnected
            // and roomInfos is cleared.
            if (hasInactive || devices.size() < roomInfos.size()) {
                roomInfos.clear();
            }
        }
	}

	@Override
	public void onReportLoaded(TaskState state) {
		// non use callback
	}

	/**
	 * Each search message runs one search and then queues the next one two seconds later. The
	 * check under the lock keeps setPolling(false) from racing with a reschedule and stops
	 * duplicate pending messages.
	 */
	@Override
	public void onMessage(Message msg) {
		// 32769: periodic R4 device search while polling
		if (msg.what == 32769) {
			if (!polling) return;
			if (AppUtils.isBlank(hostAddress)) {
				resolveHostAddress();
			}
			TaskManager.getInstance(context).searchR4Devices(hostAddress);
			synchronized (this) {
				if (polling && !handler.hasMessages(32769)) {
					handler.sendEmptyMessageDelayed(32769, 2000);
				}
			}
		}
	}
	
	/**
	 * Per-client connection callback; state 1 triggers a room-list request to all clients.
	 */
	public class StompStateListener implements StompStateCallback {

		private WeakReference<StompClient> client = null;
		
		public StompStateListener(StompClient client) {
			this.client = new WeakReference<StompClient>(client);
		}
		
		@Override
		public void onError(int what, JSONObject obj) {
			HmLogger.logWarning(TAG, "R4 stomp onError=" + what);
		}

		@Override
		public void onState(int state) {
			HmLogger.logDebug(TAG, "R4 stomp onState=" + state);
			if (state == 1) {
				requestRoomList();
			}
		}
	}

	/**
	 * Handles messages from one client and keeps only a weak reference to it.
	 */
	public class RoomListParser implements StompMessageListener {

		private WeakReference<StompClient> client = null;

		public RoomListParser(StompClient client) {
			this.client = new WeakReference<StompClient>(client);
		}

		@Override
		public void onMessage(Map<String, String> headers, String message) {
			HmLogger.logDebug(TAG, "R4 stomp onMessage : " + message);
			if (message == null) return;
			try {
				JSONObject responseObject = new JSONObject(message);
				// Only messages whose type field equals the rtmplist key are parsed; bad JSON is
				// logged and ignored.
				if (responseObject.has(LiveParam.type.getValue())) {
					String type = responseObject.getString(LiveParam.type.getValue());
					if (ResponseType.rtmplist.getKey().equals(type)) {
						parseRoomList(responseObject);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Builds one UploadRecord from the value object. live_ch becomes the file list only when
		 * it is non-empty, and mlp_ch and relay_ch are stored with optString, which yields an
		 * empty string when the key is missing.
		 */
		private void parseRoomList(JSONObject responseObject) throws JSONException {
			JSONObject jsonValue = responseObject.getJSONObject("value");
			UploadRecord roomInfo = new UploadRecord();

			if (jsonValue.has("live_ch")) {
				JSONArray liveChArray = jsonValue.getJSONArray("live_ch");
				if (liveChArray.length() > 0) {
					ArrayList<String> liveCh = new ArrayList<String>();
					for (int i = 0; i < liveChArray.length(); i++) {
						liveCh.add(liveChArray.getString(i));
					}
					roomInfo.setFiles(liveCh);
				}
			}
			roomInfo.setCachePath(jsonValue.optString("mlp_ch"));
			roomInfo.setName(jsonValue.optString("relay_ch"));

			// The device is found by matching URLs. Its id goes into the record's url and its name
			// into the token. If the client has been collected or no device matches, url stays
			// null.
			StompClient stompClient = client.get();
			if (stompClient != null && stompClient.getUrl() != null) {
				synchronized (stompClients) {
					for (DevRecord device : devices) {
						if (stompClient.getUrl().equals(device.getUrl())) {
							final DevRecord dev = new DevRecord();
							dev.copyFrom(device);
							roomInfo.setUrl(device.getDevId());
							roomInfo.setToken(device.getDevName());
							break;
						}
					}
				}
			}
			synchronized (stompClients) {
				// A record with a device id replaces an earlier record for the same device.
				if (roomInfo.getUrl() != null) {
                    UploadRecord infoFind = null;
                    for (UploadRecord rInfo : roomInfos) {
                        if (rInfo.getUrl() != null && rInfo.getUrl().equals(roomInfo.getUrl())) {
                            infoFind = rInfo;
                            break;
                        }
                    }
                    if (infoFind != null) {
                        roomInfos.remove(infoFind);
                    }
                }
                // When the records already number at least as many as the devices, the list is
                // reset before adding. For example, with 2 devices, 2 records and no match, it is
                // cleared and ends with 1 record.
                if (devices.size() <= roomInfos.size()) {
                    roomInfos.clear();
                }
                roomInfos.add(roomInfo);
			}
			SecondaryListenerHub.getInstance().notifyItems(devices, roomInfos);
		}
	}

	/**
	 * Returns the live internal list, which onItemsReady clears and refills under the stompClients
	 * lock.
	 */
	public ArrayList<DevRecord> getDevices() {
        return devices;
    }

	/**
	 * Listeners get the current state at once; the request itself is sent later on the handler. If
	 * there are no clients, or every send throws, the service is marked as not
	 * STOMP-connected.
	 */
	public void requestRoomList() {
    	SecondaryListenerHub.getInstance().notifyItems(devices, roomInfos);
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (stompClients) {
                    String body = null;
                    // The body is the JSON object {"type":"request.rtmplist","value":""}. It is
                    // sent with an empty destination and no headers.
                    JSONObject value = new JSONObject();
                    try {
                        value.put("type", "request.rtmplist");
                        value.put("value", "");
                        body = value.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (body != null) {
                        boolean hasConnectableClient = false;
                        for (Map.Entry<String, StompClient> entry : stompClients.entrySet()) {
                            try {
                                entry.getValue().send("", null, body);
                                hasConnectableClient = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The flag becomes true as soon as one send returns without throwing.
                        if (!hasConnectableClient && service != null) {
                            service.setStompConnected(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Enabling polling posts the first search at once unless one is already queued; disabling it
     * removes any queued search.
     */
    public void setPolling(boolean newValue) {
    	synchronized (this) {
    	polling = newValue;
    	if (newValue) {
            if (!handler.hasMessages(32769)) {
                handler.sendEmptyMessage(32769);
            }
        } else {
            handler.removeMessages(32769);
        }
    	}
    }

}
