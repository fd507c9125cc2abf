package socket;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * A STOMP 1.x client over a WebSocket (OkHttp). connect() opens the socket with the given
 * handshake headers and sends CONNECT; the CONNECTED answer reports state 1, MESSAGE frames go to
 * the message listener, ERROR frames and socket failures to onError, and a closed socket reports
 * state 0.
 */
public class StompClient {
    public static final int ERROR_SOCKET = 1;
    public static final int ERROR_FRAME = 2;

    private static final OkHttpClient HTTP = new OkHttpClient.Builder()
            .pingInterval(20, TimeUnit.SECONDS)
            .build();

    private final String url;
    private final Map<String, String> headers;
    private final StompStateCallback stateCallback;
    private volatile StompMessageListener messageListener;
    private volatile WebSocket socket;
    private volatile boolean connected;

    public StompClient(Context context, String url, Map<String, String> headers, StompStateCallback callback) {
        this.url = url;
        this.headers = headers == null ? new HashMap<String, String>() : new HashMap<>(headers);
        this.stateCallback = callback;
    }

    public String getUrl() {
        return url;
    }

    public void setMessageListener(StompMessageListener listener) {
        this.messageListener = listener;
    }

    public boolean isConnected() {
        return connected;
    }

    public synchronized void connect() {
        if (socket != null) {
            socket.cancel();
        }
        Request.Builder request = new Request.Builder().url(url);
        for (Map.Entry<String, String> h : headers.entrySet()) {
            request.header(h.getKey(), h.getValue());
        }
        socket = HTTP.newWebSocket(request.build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                Map<String, String> h = new LinkedHashMap<>();
                h.put("accept-version", "1.0,1.1,1.2");
                h.put("host", response.request().url().host());
                webSocket.send(frame("CONNECT", h, null));
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                handleFrame(text);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                closed();
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                synchronized (StompClient.this) {
                    if (webSocket != socket) {
                        return;
                    }
                }
                connected = false;
                if (stateCallback != null) {
                    stateCallback.onError(ERROR_SOCKET, error(String.valueOf(t.getMessage())));
                }
                closed();
            }
        });
    }

    /** Sends a SEND frame; the destination header is left out when it is empty. */
    public void send(String destination, Map<String, String> frameHeaders, String body) {
        WebSocket s = socket;
        if (s == null) {
            throw new IllegalStateException("not connected: " + url);
        }
        Map<String, String> h = new LinkedHashMap<>();
        if (destination != null && !destination.isEmpty()) {
            h.put("destination", destination);
        }
        if (frameHeaders != null) {
            h.putAll(frameHeaders);
        }
        s.send(frame("SEND", h, body));
    }

    public synchronized void disconnect() {
        WebSocket s = socket;
        socket = null;
        if (s != null) {
            if (connected) {
                s.send(frame("DISCONNECT", new LinkedHashMap<String, String>(), null));
            }
            s.close(1000, "disconnect");
        }
        connected = false;
    }

    private void closed() {
        boolean was = connected;
        connected = false;
        if (was && stateCallback != null) {
            stateCallback.onState(StompStateCallback.STATE_DISCONNECTED);
        }
    }

    static String frame(String command, Map<String, String> h, String body) {
        StringBuilder sb = new StringBuilder(command).append('\n');
        for (Map.Entry<String, String> e : h.entrySet()) {
            sb.append(e.getKey()).append(':').append(e.getValue()).append('\n');
        }
        sb.append('\n');
        if (body != null) {
            sb.append(body);
        }
        return sb.append('\u0000').toString();
    }

    private void handleFrame(String text) {
        if (text == null || text.trim().isEmpty()) {
            return; // heart-beat
        }
        int end = text.indexOf('\u0000');
        String f = end >= 0 ? text.substring(0, end) : text;
        int split = f.indexOf("\n\n");
        String head = split >= 0 ? f.substring(0, split) : f;
        String body = split >= 0 ? f.substring(split + 2) : "";
        String[] lines = head.replace("\r", "").split("\n");
        int first = 0;
        while (first < lines.length && lines[first].isEmpty()) {
            first++;
        }
        if (first >= lines.length) {
            return;
        }
        String command = lines[first];
        Map<String, String> h = new LinkedHashMap<>();
        for (int i = first + 1; i < lines.length; i++) {
            int c = lines[i].indexOf(':');
            if (c > 0 && !h.containsKey(lines[i].substring(0, c))) {
                h.put(lines[i].substring(0, c), lines[i].substring(c + 1));
            }
        }
        if ("CONNECTED".equals(command)) {
            connected = true;
            if (stateCallback != null) {
                stateCallback.onState(StompStateCallback.STATE_CONNECTED);
            }
        } else if ("MESSAGE".equals(command)) {
            StompMessageListener l = messageListener;
            if (l != null) {
                l.onMessage(h, body);
            }
        } else if ("ERROR".equals(command)) {
            if (stateCallback != null) {
                stateCallback.onError(ERROR_FRAME, error(h.containsKey("message") ? h.get("message") : body));
            }
        }
    }

    private static JSONObject error(String message) {
        JSONObject o = new JSONObject();
        try {
            o.put("message", message);
        } catch (JSONException ignored) {
        }
        return o;
    }
}
