/*
 * Keeps one process-wide MQTT connection: broker settings arrive through onContent, the connect
 * runs on the worker handler, and payloads from subscribed topics go to a PushMessageHandler on
 * that same handler. A lost connection or a failed connect either reports an auth or client-id
 * rejection to the service or queues one delayed reconnect message, which onMessage turns back
 * into doConnect with the saved settings. Outgoing chat messages are wrapped in JSON with an
 * encrypted sender key from encodeKey and published to a topic built from the recipient key that
 * decodeKey opens. The connected flag, client and config are shared by all these callbacks.
 */
package app.messaging;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;

import app.session.LoginManager;

import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.fusesource.hawtbuf.Buffer;
import org.fusesource.hawtbuf.UTF8Buffer;
import org.fusesource.mqtt.client.CallbackConnection;
import org.fusesource.mqtt.client.Listener;
import org.json.JSONObject;

import app.device2.DesCipher;

import app.listener.HandlerListener;
import app.listener.MessageHub;
import app.listener.ConnectionManager;
import app.listener.ListenerRegistry;
import app.listener.TextListener4;
import app.listener.EventDispatcher2;
import app.listener.MessageListener5;
import app.listener.KeyValueListener2;
import app.listener.ContentListener2;
import app.listener.MessageRegistry;

import account.MediaInfo2;

import app.util3.HmLogger;

import live.protocol.LiveEvent;

/**
 * Implements five listener interfaces so the registries joined in the constructor can call back
 * into this singleton; three of these callbacks have empty bodies.
 */
public class MqttManager implements KeyValueListener2, HandlerListener, ContentListener2, TextListener4, MessageListener5 {
    private static final String TAG = "t6.c";
    /**
     * Created by the first non-null getInstance call and kept for the life of the process,
     * together with that first context.
     */
    private static MqttManager instance;
    private SnService service = null;
    private CallbackConnection connection=null;//mqtt
    private PushMessageHandler messageReceiver=null;
    /**
     * Last broker settings received, reused by every reconnect attempt.
     */
    private MediaInfo2 config=null;
    /**
     * Set by doConnect after subscribing and cleared by disconnect and connectionLost.
     */
    private boolean connected = false;//是否已经连接上
    private final boolean enabled=true;//是否启用mqtt
    private Context context;
    /**
     * Maps a KeyType code to its encrypted sender key; cleared by reset.
     */
    private HashMap<String,String> keyCache;
    /**
     * Synchronous Paho client; null before the first connect and after a disconnect that succeeds,
     * which sendMessage checks before building anything.
     */
    private MqttClient client = null;
    /**
     * Worker handler that runs connects and message dispatch, and holds the delayed reconnect
     * message.
     */
    private Handler reconnectHandler;
    public SnService getService(){
        return this.service;
    }
    public boolean isConnected() {
        return connected;
    }
    /**
     * Takes the service directly when built from an SnService, otherwise asks the application for
     * it, then registers with each listener registry.
     */
    private MqttManager(Context context) {
        keyCache=new HashMap<String, String>();
        this.context = context;
        if(context instanceof SnService){
            service = (SnService)context;
        }else{
            service = SnApplication.getInstance().getSnService();
        }
        MessageRegistry.getInstance().register(this);
        MessageHub.getInstance().addListener(this);
        ListenerRegistry.getInstance().addListener(this);
        ConnectionManager.getInstance().register(this);
        EventDispatcher2.getInstance().addListener(this);
        reconnectHandler= SnApplication.getWorkerHandler();
        // offline messages (onTextChanged) can come before the first connection
        messageReceiver = new PushMessageHandler(this, context);
    }
    /**
     * Clearing the cache makes the next encodeKey build fresh keys with a new timestamp.
     */
    public void reset(){
        disconnect();
        keyCache.clear();
    }
    /**
     * Returns null for a null context; synchronized so two threads can't build two instances.
     */
    public static synchronized MqttManager getInstance(Context context) {
        if(context==null)
            return null;
        if (instance == null) {
            instance = new MqttManager(context);
        }
        return instance;
    }
    private Listener listener =new Listener() {
        @Override
        public void onConnected() {
            connected=true;
        }
        @Override
        public void onDisconnected() {
            connected = false;
        }
        @Override
        public void onFailure(Throwable throwable) {
            if(throwable.getMessage()!=null && throwable.getMessage().contains("CONNECTION_REFUSED_BAD_USERNAME_OR_PASSWORD")) {
                service.onMqttAuthFailed();
            }else if(throwable.getMessage()!=null && throwable.getMessage().contains("CONNECTION_REFUSED_IDENTIFIER_REJECTED")) {
                service.onMqttClientIdRejected();
            }else {
                scheduleReconnect(30000);
            }
        }
        @Override
        public void onPublish(UTF8Buffer utf8Buffer, Buffer buffer, Runnable runnable) {
            messageReceiver.dispatchMessage(utf8Buffer.toString(), UTF8Buffer.decode(buffer));
            runnable.run();
        }
    };

    private void doConnect(MediaInfo2 config) {
        // Drops any earlier client so only one connection is held, and leaves connected false
        // until this attempt gets through.
        disconnect();
        this.config = config;
        try {
            HmLogger.logDebug(TAG, "mqtt connect start");
            // Client id comes from getName and the server URI from getSourceUrl; memory
            // persistence keeps in-flight state only in RAM.
            client = new MqttClient(
                    config.getName(),
                    config.getSourceUrl(),
                    new MemoryPersistence());

            //MqttConnectOptions 就是设置
            MqttConnectOptions options = new MqttConnectOptions();
            //清除缓存,true:断开后,不会保存会话信息
            options.setCleanSession(true);
            // If createSslContext returned null, this call throws and the generic catch below
            // retries after 15 s.
            options.setSocketFactory(createSslContext().getSocketFactory());
            //设置连接的用户名
            options.setUserName(config.getDescription());
            // The platform's default HTTPS hostname verifier checks that the broker certificate
            // matches the host.
            options.setSSLHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
            //设置连接的密码
            options.setPassword(config.getImageUrl().toCharArray());
            //设置超时时间，单位为秒
            options.setConnectionTimeout(10);
            //心跳包发送间隔，单位为秒
            options.setKeepAliveInterval(20);
            client.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                    HmLogger.logDebug(TAG, "connectionLost isConnected = " + connected + ", getMessage=" + cause.getMessage());
                    connected = false;
                    // Rejections are told apart by the text of the cause's message; anything else
                    // retries after 30 s.
                    if (cause.getMessage() != null && cause.getMessage().contains("CONNECTION_REFUSED_BAD_USERNAME_OR_PASSWORD")) {
                        service.onMqttAuthFailed();
                    }else if(cause.getMessage() != null && cause.getMessage().contains("CONNECTION_REFUSED_IDENTIFIER_REJECTED")) {
                            service.onMqttClientIdRejected();
                    } else {
                        scheduleReconnect(30000);
                    }
                }

                @Override
                public void messageArrived(final String topic, final MqttMessage message) throws Exception {
                    HmLogger.logDebug(TAG, "messageArrived topic=" + topic + ", message=" + new String(message.getPayload()));
                    // Dispatch is moved onto the worker handler so it does not run on Paho's
                    // callback thread.
                    reconnectHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (messageReceiver != null)
                                messageReceiver.dispatchMessage(topic, new String(message.getPayload()));
                        }
                    });

                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            if (messageReceiver == null) {
                messageReceiver = new PushMessageHandler(instance, context);
            }

            //连接MQTT
            client.connect(options);
            //订阅话题
            if(this.config.getTags() != null)
            {
                // One failed subscription is logged and the loop goes on to the next topic at QoS
                // 1.
                for(String topic: this.config.getTags())
                {
                    HmLogger.logDebug(TAG, "subscribe " + topic);
                    try
                    {
                        client.subscribe(topic, 1);
                    } catch (Exception e) {
                        HmLogger.logWarning(TAG, "subscribe fail:" + topic);
                    }
                }
            }
            // Set even if some subscriptions failed, as long as connect itself returned.
            connected = true;
            HmLogger.logDebug(TAG, "mqtt connect ok");
        } catch (MqttException e ) {
            HmLogger.logDebug(TAG, "mqtt connect Exception=" + e.getMessage() + ", code=" + e.getReasonCode());
            // Here rejections are told apart by Paho reason code; other MQTT errors and any other
            // exception retry after 15 s.
            if(e.getReasonCode() == MqttException.REASON_CODE_INVALID_CLIENT_ID) {
                service.onMqttClientIdRejected();
            }else if(e.getReasonCode() == MqttException.REASON_CODE_FAILED_AUTHENTICATION) {
                service.onMqttAuthFailed();
            }else{
                scheduleReconnect(15000);
            }
        }catch (Exception e) {
            HmLogger.logDebug(TAG, "mqtt connect Exception : " + e.getMessage());
            e.printStackTrace();
            scheduleReconnect(15000);
        }
    }

    /**
     * 创建SSLContext
     * @return
     */
    private SSLContext createSslContext() {
        SSLContext sslContext = null;
        try {
            // Null key and trust managers make init use the platform defaults; any exception
            // leaves the method returning null.
            sslContext = SSLContext.getInstance("SSL");
            // 使用系统默认的证书校验
            sslContext.init(null, null, new java.security.SecureRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sslContext;
    }

    // 45057: 重连消息
    private void scheduleReconnect(long delay) {
        // Only one reconnect waits at a time: a loss at t=0 queues a 30 s retry, a failure at t=5
        // adds nothing, and the retry runs at t=30.
        if (!reconnectHandler.hasMessages(45057)) {
            reconnectHandler.sendEmptyMessageDelayed(45057, delay);
        }
    }
    /**
     * Sends raw content bytes in the platform charset with Paho's default QoS; errors, including a
     * null client, are only printed.
     */
    public void publish(String topic, String content)
    {
        try
        {
            MqttMessage message = new MqttMessage();
            message.setPayload(content.getBytes());
            client.publish(topic, message);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessage(Message msg) {
        // Reconnects only when settings are known and the service allows it; doConnect then
        // disconnects any old client first.
        if(msg.what == 45057) {
            //reconnect
            if(config != null && service.canReconnectMqtt())
                doConnect(config);
        }
    }

    @Override
    public void onContent(MediaInfo2 info) {
        // Saves the settings at once so a queued reconnect sees them, then runs the connect on the
        // worker handler.
        config = info;
        reconnectHandler.post(new Runnable() {
            @Override
            public void run() {
                if (config != null)
                    doConnect(config);
            }
        });

    }

    @Override
    public void onContentText(String dataMessage) {

    }

    @Override
    public void onHandleText(String myChannel) {
    }

    @Override
    public void onKeyValue(String key, String value) {
        // Ignores both arguments: any key/value event closes the connection and tells the service.
        disconnect();
        service.onMqttDisconnected();
    }

    @Override
    public void onTextChanged(String message) {
        // Passes a null topic; messageReceiver is built in the constructor so this works before
        // any connect.
        messageReceiver.dispatchMessage(null, message);
    }
    @Override
    public void onHandleTriple(String topicUserWithServer, String topicMyselfWithServer, String topicMyselfWithDevice) {
    }

    public void disconnect() {
        // Cleared first; if client.disconnect throws, the client reference is kept.
        connected = false;
        try {
            if (client != null) {
                client.disconnect();
                HmLogger.logDebug(TAG, "mqtt disconnect");
                client = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds userId&code&currentMillis, DES-encrypts and Base64-encodes it, and caches it per key
     * type. For example, user 42 with VideoConnect at time T gives the encryption of "42&1&T",
     * reused until reset. Returns null when nobody is logged in or encryption fails.
     */
    public String encodeKey(RoutingKey.KeyType keyType) {
        LoginManager manager = LoginManager.getInstance(context);
        if (!manager.isLoggedIn())
            return null;
        String cacheKey=keyCache.get(keyType.getCode());
        if(cacheKey!=null)
            return cacheKey;
        String valueKey = manager.getUserId() + "&" + keyType.getCode() + "&" + System.currentTimeMillis();
        try {
            cacheKey = DesCipher.encryptBase64(valueKey, "MQEncode");
            keyCache.put(keyType.getCode(),cacheKey);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return cacheKey;
    }
    public RoutingKey decodeKey(String key) {
        try {
            // Reverses encodeKey; fewer than three '&' fields gives null, and an unknown type code
            // becomes Unkonw.
            String[] datas = DesCipher.decryptBase64(key, "MQEncode").split("&");
            if (datas.length >= 3) {
                RoutingKey routingKey = new RoutingKey();
                routingKey.setUserId(datas[0]);
                routingKey.setKeyType(RoutingKey.KeyType.fromCode(datas[1]));
                routingKey.setTimestamp(datas[2]);
                return routingKey;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }


    public void sendMessage(ChatMessage chatMessage) {
        sendMessage(chatMessage, LiveEvent.appChannelMessage);
    }

    public void sendMessage(ChatMessage chatMessage,LiveEvent event) {
        // Messages sent while no client exists are logged and discarded, not queued.
        if (client == null) {
            // no connection before log-in (the log-in hands the broker's address): nothing to send on
            HmLogger.logWarning(TAG, "mqtt not connected, message dropped");
            return;
        }
        try {
            JSONObject valueObj=new JSONObject();
            // The sender key matches the message's keyType, so each key type has its own cached
            // sender identity.
            valueObj.put("from",encodeKey(chatMessage.getKeyType()));
            valueObj.put("to",chatMessage.getTo());
            valueObj.put("version",chatMessage.getVersion());
            valueObj.put("keyType",chatMessage.getKeyType().getCode());
            valueObj.put("body", chatMessage.getBody());
            valueObj.put("devId", chatMessage.getDevId());

            JSONObject obj = new JSONObject();
            obj.put("type", event.getKey());
            obj.put("value", valueObj);

            // The recipient must be in encodeKey's format; its user id picks the topic, so "to"
            // decoding to user 42 publishes to live/t/notify/42.
            RoutingKey toKey = decodeKey(chatMessage.getTo());
            if (toKey == null) {
                HmLogger.logWarning(TAG, "invalid recipient key, message dropped");
                return;
            }
            String topic="live/"+"t"+"/notify/"+toKey.getUserId();

            MqttMessage message = new MqttMessage();
            message.setPayload(obj.toString().getBytes());
            client.publish(topic, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
