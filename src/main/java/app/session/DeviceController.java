/*
 * Drives one output-push request to a remote device over MQTT and reports its outcome through
 * EventDispatcher. requestSetOutputs records the device and URL list in pendingRequest, schedules
 * message 0xF001 on the worker handler after 20000 ms and publishes a getOutputs request. When
 * onAction's id matches the device's link URL, it fills the returned outputs with the URLs and
 * publishes setOutputs. onStreamEvent with a matching id cancels 0xF001 and reports success, while
 * onStreamEventWithData or a 0xF001 message reports failure; each of these clears pendingRequest.
 * Separately, onResponse and a private HandlerThread resolve TaskCallbacks kept in
 * pendingCallbacks under their tid.
 */
package app.session;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import admodel.AdInfo;
import app.event.ActionListener;
import app.event.EventDispatcher;
import app.event.RoomListener;
import app.event.StreamListener;
import app.listener.MessageListener5;
import app.listener.MessageRegistry;
import app.http.TaskManager;
import app.messaging.MqttManager;
import app.task3.TaskCallback;
import app.util3.HmLogger;

// MQTT device control: set device outputs on demand.
public class DeviceController implements MessageListener5, ActionListener, StreamListener, RoomListener {
    private static final String logTag = "d6.p";
    private static DeviceController instance = null;
    private SnService service = null;
    private Context context = null;
    /**
     * Handler on this class's own HandlerThread, separate from the shared worker handler that
     * carries the 0xF001 timeout.
     */
    private Handler handler = null;
    private MqttManager messageSender = null;
    private TaskManager infoProvider = null;

    // 处理线程回调
    private final Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // msg.obj must be the tid string of a waiting TaskCallback. Returning false lets the
            // Handler's own handleMessage run as well.
            String tid = (String) msg.obj;
            HmLogger.logDebug(logTag, tid);
            // 发送mqtt请求超时
            completePending(msg);
            return false;
        }
    };
    
    /**
     * At most one request is tracked; a new requestSetOutputs replaces it without reporting the
     * old one.
     */
    private PendingRequest pendingRequest = null;
    /**
     * Pairs the target device with the URLs to push; the output whose id is i receives
     * outputUrls.get(i).
     */
    private class PendingRequest {
        public AdInfo device;
        public List<String> outputUrls;
    }
    
    private List<AdInfo> deviceList = new ArrayList<>();
    
    /**
     * TaskCallbacks keyed by tid. An entry is removed either by a response or by its timeout
     * message, so these two paths fire each callback at most once.
     */
    private HashMap<String, TaskCallback> pendingCallbacks = new HashMap<>();
    private int sequence = 1;

    /**
     * Uses the context itself as SnService when it is one, and otherwise asks the application for
     * it. Listener registration happens before the handler thread is created.
     */
    private DeviceController(Context context) {
        this.context = context;
        if (context instanceof SnService) {
            this.service = (SnService)context;
        } else {
            service = SnApplication.getInstance().getSnService();
        }
                
        MessageRegistry.getInstance().register(this);
        EventDispatcher.getInstance().registerListener(this);
        initHandler();
        
        this.messageSender = MqttManager.getInstance(this.context);
        this.infoProvider = TaskManager.getInstance(this.context);
    }
    
    /**
     * Returns null for a null context; after that, the first context given is the one kept.
     */
    public static synchronized DeviceController getInstance(Context context) {
        if (context == null) return null;
        if (instance == null) {
            instance = new DeviceController(context);
        }
        return instance;
    }

    // 创建一个消息处理线程
    private void initHandler() {
        // Guarded so that the thread is started only once per instance.
        if (handler == null) {
            HandlerThread ht = new HandlerThread("JuBaoDevice HandlerThread");
            ht.start();
            handler = new Handler(ht.getLooper(), callback);
        }
    }

    // 请求超时, 移除并通知失败
    private void completePending(Message msg) {
        String tid = (String) msg.obj;
        // If a response already removed the callback, this does nothing, so a late timeout never
        // reports failure after success.
        TaskCallback callback = pendingCallbacks.remove(tid);
        if (callback == null) {
            return;
        }
        callback.onFailure();
    }

    // 向设备获取输出列表
    private void sendGetOutputs(AdInfo device) {
        try {
            // mq
            JSONObject mq = new JSONObject();
            // Messages go from the user's notify address to the device's, with the device title
            // used in both the address and the topic and the link URL used as the ticket;
            // applyOutputUrls builds the same envelope.
            mq.put("from", "live.t.notify." + LoginManager.getInstance(context).getUserId());
            mq.put("to", "live.t.notify." + device.getTitle());

            // header
            JSONObject header = new JSONObject();
            header.put("api", "/x3media/api/getOutputs");
            header.put("type", "req");
            header.put("method", "get");
            header.put("ver", "1.0");
            // tid is always 1 here, and nothing is added to pendingCallbacks for these requests.
            header.put("tid", "1");
            header.put("ticket", device.getLinkUrl());
            
            // payload
            JSONObject payload = new JSONObject();
                        
            JSONObject message = new JSONObject();
            message.put("mq", mq);
            message.put("header", header);
            message.put("payload", payload);
            String topic = "live/t/notify/" + device.getTitle();
            
            MqttManager mqtt = MqttManager.getInstance(context);
            mqtt.publish(topic, message.toString());
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    // 向聚宝设备发送开启输出
    private void applyOutputUrls(PendingRequest request, JSONObject data) {
        // Does nothing when there is no request or no URL list.
        if (request == null || request.outputUrls == null) {
            return;
        }
        
        try {
            // enable
            boolean needCommand = false;

            // outputs
            JSONArray outputs = data.optJSONArray("outputs");
            for (int i = 0; i < outputs.length(); i++) {
                JSONObject output = outputs.getJSONObject(i);
                int outputId = output.optInt("id", -1);
                // Only ids inside the URL list are changed. Example: with two URLs and outputs
                // with ids 0, 1 and 2, outputs 0 and 1 get those URLs and enable true, while 2
                // stays as the device sent it.
                if ((outputId >= 0) && (outputId < request.outputUrls.size())) {
                    String url = request.outputUrls.get(outputId);
                    output.put("url", url);
                    output.put("enable", true);
                    
                    needCommand = true;
                }
            }
            
            // When no id matched, setOutputs is not sent and the request stays pending.
            if (!needCommand) {
                return;
            }
            
            // payload
            JSONObject payload = new JSONObject();
            payload.put("output_enable", true);
            // The whole outputs array is sent back, including the entries that were not changed.
            payload.put("outputs", outputs);
            
            // mq
            String clientGuid = "live.t.notify." + LoginManager.getInstance(context).getUserId();
            String topicGuid = "live.t.notify." + request.device.getTitle();

            JSONObject mq = new JSONObject();
            mq.put("from", clientGuid);
            mq.put("to", topicGuid);

            // header
            JSONObject header = new JSONObject();
            header.put("api", "/x3media/api/setOutputs");
            header.put("type", "req");
            header.put("method", "post");
            header.put("ver", "1.0");
            header.put("tid", "1");
            header.put("ticket", request.device.getLinkUrl());

            JSONObject message = new JSONObject();
            message.put("mq", mq);
            message.put("header", header);
            message.put("payload", payload);
            
            String topic = "live/t/notify/" + request.device.getTitle();
            MqttManager mqtt = MqttManager.getInstance(context);
            mqtt.publish(topic, message.toString());
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
        case 0xF001:
            // Timeout case: reports failure with the disconnect text only if a request is still
            // pending; if the request was already finished, nothing happens.
            if (pendingRequest != null) {
                String reason = context.getString(R.string.dev_disconnect_request_fail);
                EventDispatcher.getInstance().notifyPushFailed(pendingRequest.device,
                        pendingRequest.outputUrls, reason);
                pendingRequest = null;
            }
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onRoomId(String padId) {
    
    }
    
    @Override
    public void onStreamEvent(String streamId, JSONObject data) {
        // Only a stream event whose id equals the pending device's link URL completes the request.
        if ((pendingRequest == null) || !streamId.equals(pendingRequest.device.getLinkUrl())) {
            return;
        }
        
        // 移除超时消息响应
        SnApplication.getWorkerHandler().removeMessages(0xF001);
        
        EventDispatcher.getInstance().notifyPushStarted(pendingRequest.device,
                pendingRequest.outputUrls);
        
        pendingRequest = null;
    }
    
    // 推流失败
    @Override
    public void onStreamEventWithData(String streamId, JSONObject data, String reason) {
        // Unlike onStreamEvent, this does not compare the stream id, so any such event fails the
        // current request.
        if (pendingRequest == null) {
            return;
        }
        EventDispatcher.getInstance().notifyPushFailed(pendingRequest.device, 
                    pendingRequest.outputUrls, reason);
        pendingRequest = null;
    } 
    
    @Override
    public void onAction(String actionId, JSONObject data) {
        // Matched by link URL, as in onStreamEvent. The request stays pending after setOutputs is
        // sent, until a stream event or the timeout arrives.
        if ((pendingRequest == null) || !actionId.equals(pendingRequest.device.getLinkUrl())) {
            return;
        }
        applyOutputUrls(pendingRequest, data);
    }
    
    /**
     * Strips the vhub_phone_ prefix and parses the rest, so vhub_phone_12 gives 12 and null gives
     * -1. A non-numeric remainder makes Integer.valueOf throw NumberFormatException.
     */
    public int parseId(String tid) {
        if (tid == null) return -1;
        int id = Integer.valueOf(tid.replace("vhub_phone_", ""));
        return id;
    }
    
    //处理设备回调的方法
    public void onResponse(JSONObject response) {
        
        JSONObject header = response.optJSONObject("header");
        String api = header.optString("api");
        String tid = header.optString("tid");
        // The numeric id is the what of the timeout message on this class's handler, while the map
        // is keyed by the full tid string.
        int id = parseId(tid);
        
        if (handler != null) {
            // Cancelled before the callback is resolved, so the timeout cannot fire for an
            // answered request.
            handler.removeMessages(id);
        }
        
        TaskCallback callback = pendingCallbacks.remove(tid);
        if (callback == null) {
            return;
        }
        callback.onSuccess(response);
    }
    
    // 开启输出
    public void requestSetOutputs(AdInfo device, List<String> outputUrls) {
        // Replaces any earlier request, whose outcome is then never reported.
        pendingRequest = new PendingRequest();
        pendingRequest.device = device;
        pendingRequest.outputUrls = outputUrls;
        
        // Removing first keeps a single 0xF001 pending and restarts the 20000 ms window for the
        // new request.
        SnApplication.getWorkerHandler().removeMessages(0xF001);
        SnApplication.getWorkerHandler().sendEmptyMessageDelayed(0xF001, 20000);
        sendGetOutputs(device);
    }
    
    @Override
    public void onUserList(List<AdInfo> userList) {
        // Clearing and refilling both run under the list's own lock.
        synchronized (deviceList) {
            deviceList.clear();
            deviceList.addAll(userList);
        }
    }
}
