/*
 * Reads live comments for a stream page. startCapture turns a shared link into a page address,
 * optionally waiting for a WebView to report the address it finally lands on, and posts that
 * address to the getWs service, which answers with a websocket address and a cookie. A DanmuSocket
 * is then opened with browser-like headers. Each binary frame is unwrapped as a Record, its
 * gunzipped payload is read as Settings2, and the items are passed to the DanmuListener by key. A
 * keep-alive loop on the shared worker handler sends "hello" frames, and clearing the listener in
 * stopCapture ends that loop at its next tick.
 */
package app.session;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

import app.base.LiveManager;
import app.cache.CacheConfig;
import app.cache.CacheEntry;
import app.cache.Record;
import app.cache.Rule;
import app.cache.Settings2;
import r5.FoundTips;
import r5.SourceType;
import app.http.ApiEndpoints;
import app.http.HttpClient;
import app.listener.MessageListener5;
import app.listener.MessageRegistry;
import app.util3.HmLogger;
import app.util3.WebPageLoader;

public class DanmuCapture implements MessageListener5 {

    private static final String TAG = "d6.j";

    /**
     * System property with another address of the live-comment service (getWs is put after it),
     * for example "http://127.0.0.1:8090" to reach the local stand-in server.
     */
    public static final String BASE_PROPERTY = "hm.danmu.base";

    /**
     * Created once by getInstance; the context passed on later calls is ignored.
     */
    private static DanmuCapture instance;

    private Context context;
    private SnService service = null;
    private Handler handler = null;

    private DanmuListener listener = null;

    /**
     * Created lazily by connect and reused by later connects; set back to null when connecting
     * fails or when stopCapture runs.
     */
    private DanmuSocket socket;

    /**
     * Volatile because the WebPageLoader callback writes it on the main thread while startCapture
     * polls it on its own thread.
     */
    private volatile String dyWebUrl = null;
    private String lastWsUrl = null;

    /**
     * The service is the context itself when that is an SnService, otherwise the application's
     * one. Registering with MessageRegistry makes this object a MessageListener5, whose onMessage
     * handles MSG_HELLO.
     */
    private DanmuCapture(Context context) {
        this.context = context;
        if (context instanceof SnService)
            service = (SnService)context;
        else
            service = SnApplication.getInstance().getSnService();
        handler = SnApplication.getWorkerHandler();

        MessageRegistry.getInstance().register(this);
    }

    /**
     * A null context gives null instead of an instance; the method is synchronized so concurrent
     * first calls cannot build two instances.
     */
    public static synchronized DanmuCapture getInstance(Context context) {
        if (context == null)
            return null;
        if (instance == null)
            instance = new DanmuCapture(context);
        return instance;
    }

    /**
     * Headers are added only when a new socket is built, so while a socket exists a later call
     * keeps its old address and cookie and only reconnects.
     */
    private void connect(String wsUrl, String cookie) throws Exception {
        HmLogger.logDebug(TAG, "connect");
        if (socket == null) {
            URI uri = URI.create(wsUrl);
            HmLogger.logDebug(TAG, "connect uri=" + uri.toString());
            socket = new DanmuSocket(uri);
            socket.addHeader("Accept-Encoding", "gzip, deflate, br");
            socket.addHeader("Accept-Language", "zh-CN,zh;q=0.9,en;q=0.8,en-GB;q=0.7,en-US;q=0.6");
            socket.addHeader("Cache-Control", "no-cache");
            socket.addHeader("Host", "webcast5-ws-web-lf.douyin.com");
            socket.addHeader("Origin", "https://live.douyin.com");
            socket.addHeader("Pragma", "no-cache");
            socket.addHeader("Connection", "Upgrade");
            socket.addHeader("Sec-WebSocket-Extensions", "permessage-deflate; client_max_window_bits");
            socket.addHeader("Sec-WebSocket-Key", "OhQgzQ1mwWjAaeywHWR6zw==");
            socket.addHeader("Sec-WebSocket-Version", "13");
            socket.addHeader("Upgrade", "websocket");
            socket.addHeader("Cookie", cookie);
            socket.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Safari/537.36");
        }

        try {
            ReadyState state = socket.getReadyState();
            // Java-WebSocket's WebSocketClient cannot call connect() twice, so a client that has
            // been used before is restarted with reconnect().
            if (state.equals(ReadyState.NOT_YET_CONNECTED)) {
                socket.connect();
            } else {
                socket.reconnect(); //重新连接
                HmLogger.logDebug(TAG, "reconnect");
            }
        } catch (Exception e) {
            // Any failure discards the socket so the next call builds a fresh one, and the
            // listener hears about it through onError.
            e.printStackTrace();
            if (socket != null) {
                socket.close();
                socket = null;
            }
            lastWsUrl = null;

            if (listener != null)
                listener.onError();
        }
    }

    /**
     * Failures such as a socket that is not open are only printed, so a keep-alive tick never
     * throws on the handler thread.
     */
    private void sendHello() {
        if (socket != null) {
            try {
                /*****************************发送hello ***********************************/
                final Record helloFrame = Record.newBuilder()
                        .setSummary("hello")
                        .build();
                socket.send(helloFrame.toByteArray());
                HmLogger.logDebug(TAG, "sendHello");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads in 4096-byte chunks until read returns -1. On an exception, such as input that is not
     * gzip, it returns whatever was decompressed so far, which may be an empty array.
     */
    public static byte[] gunzip(byte[] data) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            GZIPInputStream gis = new GZIPInputStream(bis);
            byte[] buf = new byte[4096];
            int n = 0;
            while ((n = gis.read(buf)) >= 0) {
                bos.write(buf, 0, n);
            }
            bis.close();
            gis.close();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    /**
     * Code of the keep-alive message on the shared worker handler; it must not clash with codes
     * used by other registered listeners.
     */
    private static final int MSG_HELLO = 57345;

    @Override
    public void onMessage(Message msg) {
        // The tick is rescheduled only while a listener is set, so after stopCapture the loop
        // stops after one last tick.
        if (msg.what == MSG_HELLO) {
            sendHello();

            if (listener != null)
                handler.sendEmptyMessageDelayed(MSG_HELLO, 5000);
        }
    }

    /**
     * Chat, gift and stats callbacks run on the socket's read thread. onError can come from that
     * thread or from the thread that calls startCapture.
     */
    public interface DanmuListener {
        void onError();
        void onGiftMessage(SourceType message);
        void onChatMessage(CacheConfig message);
        void onRoomStatsMessage(FoundTips message);
    }

    /**
     * Blocking: it can wait up to 10 s for the page and then for the HTTP call. It must run off
     * the main thread, because it sleeps while waiting for a callback that is posted to the main
     * thread.
     */
    public void startCapture(String url, WebView webView, DanmuListener listener) {
        if (url == null) {
            HmLogger.logDebug(TAG, "startDouyinCapture urlContent=null");
            return;
        }
        this.listener = listener;

        String urlContent = url;
        Pattern pattern = Pattern.compile("(http)(s)?://[\\w\\./]*");
        Matcher matcher = pattern.matcher(urlContent);
        if (matcher.find()) {
            urlContent = matcher.group();
        }
        HmLogger.logDebug(TAG, "startDouyinCapture Url=" + urlContent);

        if (webView != null) {
            // Cleared before loading so that an address left by an earlier call is not taken for
            // this page's.
            dyWebUrl = null;
            url = urlContent.trim();
            final String pageUrl = url;
            LiveManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    WebPageLoader.loadWebPage(context, pageUrl, webView, new WebPageLoader.UrlCallback() {
                        @Override
                        public void onUrlResolved(String longUrl) {
                            HmLogger.logDebug(TAG, "onDyWebUrl=" + longUrl);
                            dyWebUrl = longUrl;
                        }
                    });
                }
            });

            // wait up to 10 seconds for the page to report its real url
            int loop = 100;
            // 100 checks 100 ms apart. If the callback never fires, the extracted address is
            // posted as it is.
            while (dyWebUrl == null) {
                loop--;
                if (loop < 0)
                    break;

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (dyWebUrl != null)
                url = dyWebUrl;
        }

        try {
            String wsUrl = null;
            String cookie = null;
            JSONObject postData = new JSONObject();
            postData.put("url", url);
            HttpClient httpClient = new HttpClient(context);
            String responseVal = httpClient.request(HttpClient.HttpMethod.POST, System.getProperty(BASE_PROPERTY, "https://api.danmu.example:443") + "/danmu/getWs", null, postData.toString(), false, 60000);
            JSONObject json = new JSONObject(responseVal);
            // A code that is not numeric throws here, and the catch below reports onError.
            int returnCode = Integer.valueOf(json.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
            if (returnCode == 0) {
                String jsonVal = json.getString(ApiEndpoints.ResponseKey.Data.getValue());
                // The data field can hold the literal text "null", which is treated like no data.
                if (jsonVal != null && !jsonVal.trim().equalsIgnoreCase("null")) {
                    JSONObject dataJson = new JSONObject(jsonVal);
                    wsUrl = dataJson.optString("wss", null);
                    cookie = dataJson.optString("cookie", null);
                }
            }

            // Both a websocket address and a cookie are needed; if either is missing or blank, the
            // listener gets onError and nothing connects.
            if (wsUrl == null || wsUrl.trim().equals("")
                    || cookie == null || cookie.trim().equals("")) {
                if (this.listener != null)
                    this.listener.onError();
            } else {
                String strInternalExt = null;
                // The internal_ext value is URL-encoded before URI.create sees it, because raw
                // characters such as "|" make URI.create throw; for example "internal_ext=a|b"
                // becomes "internal_ext=a%7Cb".
                Pattern internalPattern = Pattern.compile("internal_ext=[^&]*");
                Matcher internalMatcher = internalPattern.matcher(wsUrl);
                if (internalMatcher.find()) {
                    strInternalExt = internalMatcher.group();
                }

                if (strInternalExt != null)
                    wsUrl = wsUrl.replace(strInternalExt , "internal_ext=" + URLEncoder.encode(strInternalExt.replace("internal_ext=", ""), "UTF-8"));
                connect(wsUrl, cookie);
            }
        } catch (Exception e) {
            e.printStackTrace();

            if (this.listener != null)
                this.listener.onError();
        }
    }

    /**
     * The listener is cleared before closing, so the onClose that close() triggers reports nothing
     * and the keep-alive loop stops.
     */
    public void stopCapture() {
        listener = null;
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    /**
     * Inner class: it uses the outer socket, handler and listener fields, so its callbacks always
     * see the current capture state.
     */
    public class DanmuSocket extends WebSocketClient {

        public DanmuSocket(URI uri) {
            super(uri);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            HmLogger.logDebug(TAG, "onOpen");

            ReadyState state = socket.getReadyState();
            HmLogger.logDebug(TAG, "onOpen getReadyState() = " + state);

            /*****************************发送hb ***********************************/
            final Record pushFrame = Record.newBuilder()
                    .setSummary("hb")
                    .build();
            socket.send(pushFrame.toByteArray());
            HmLogger.logDebug(TAG, "onOpen send=" + new String(pushFrame.toByteArray()));

            handler.removeMessages(MSG_HELLO);
            handler.sendEmptyMessageDelayed(MSG_HELLO, 5000);
        }

        @Override
        public void onMessage(String message) {
            HmLogger.logDebug(TAG, "onMessage message=" + message);
        }

        @Override
        public void onMessage(ByteBuffer bytes) {
            try {
                // Each frame is a Record whose payload is gzip-compressed Settings2 bytes.
                final Record pushFrame = Record.parseFrom(bytes);
                final Settings2 content = Settings2.parseFrom(gunzip(pushFrame.getPayload().toByteArray()));
                for (final Rule message : content.getItemsList()) {
                    // Only chat, gift and room-stats items reach the listener; member and like
                    // items are only logged, and any other key is skipped.
                    if (message.getKey().equals("WebcastChatMessage")) {
                        final CacheConfig chatMessage = CacheConfig.parseFrom(message.getPayload());
                        HmLogger.logDebug(TAG, "onMessage chatMessage =" + app.danmu.WebcastUser.of(chatMessage.getMeta()).getNickname() + ":" + chatMessage.getLabel());

                        if (listener != null) {
                            listener.onChatMessage(chatMessage);
                        }
                    } else if (message.getKey().equals("WebcastGiftMessage")) {
                        final SourceType giftMessage = SourceType.parseFrom(message.getPayload());
                        HmLogger.logDebug(TAG, "onMessage giftMessage =" + app.danmu.WebcastUser.of(giftMessage.getExtra()).getNickname() + "\u3000\u9001\u51fa\u3000" + giftMessage.getRange().getName());

                        if (listener != null) {
                            listener.onGiftMessage(giftMessage);
                        }
                    } else if (message.getKey().equals("WebcastMemberMessage")) {
                        // The member message has no class; only its user (field 2) is read, for the log.
                        final app.danmu.WebcastUser member = app.danmu.WebcastUser.ofMemberMessage(message.getPayload());
                        HmLogger.logDebug(TAG, "onMessage memberMessage =" + member.getNickname() + "\u3000\u8fdb\u5165\u623f\u95f4");
                    } else if (message.getKey().equals("WebcastLikeMessage")) {
                        final CacheEntry likeMessage = CacheEntry.getDefaultInstance().getParserForType().parseFrom(message.getPayload());
                        HmLogger.logDebug(TAG, "onMessage likeMessage =" + app.danmu.WebcastUser.of(likeMessage.getMeta()).getNickname() + "\u3000\u4e3a\u4e3b\u64ad\u70b9\u8d5e");
                    } else if (message.getKey().equals("WebcastRoomStatsMessage")) {
                        final FoundTips roomStatsMessage = FoundTips.getDefaultInstance().getParserForType().parseFrom(message.getPayload());
                        HmLogger.logDebug(TAG, "onMessage roomStatsMessage =" + roomStatsMessage.getSizeBytes() + "\u3000\u4eba\u5728\u7ebf");

                        if (listener != null) {
                            listener.onRoomStatsMessage(roomStatsMessage);
                        }
                    }
                }

                // When the frame asks for it, an "ack" Record is returned that carries the frame's
                // description as UTF-8.
                if (content.isEnabled()) {
                    final Record ack = Record.newBuilder()
                            .setSummary("ack")
                            .setPayload(com.google.protobuf.ByteString.copyFromUtf8(content.getDescription()))
                            .build();
                    // A local copy is taken because stopCapture may set socket to null from
                    // another thread between the check and the send.
                    final DanmuSocket current = socket;
                    if (current != null)
                        current.send(ack.toByteArray());
                }

                // Each frame pushes the next hello 5 s further out, so hellos go out only when no
                // frame has come for 5 s.
                handler.removeMessages(MSG_HELLO);
                handler.sendEmptyMessageDelayed(MSG_HELLO, 5000);
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            HmLogger.logDebug(TAG, "onClose code=" + code + ", reason=" + reason + ", remote=" + remote);

            if (listener != null)
                listener.onError();
        }

        @Override
        public void onError(Exception ex) {
            HmLogger.logDebug(TAG, "onError " + ex.getMessage());
            ex.printStackTrace();

            if (listener != null)
                listener.onError();
        }
    }
}
