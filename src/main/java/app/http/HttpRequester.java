package app.http;

import android.content.Context;
import android.util.Base64;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.util3.PrefsStore;

/**
 * Requests to the conference media server's REST API (v1/rooms/..., see app.audio.type.UrlUtils)
 * for the app.conference tasks: JSON bodies, and the server's management authorization header
 * (buildMAuthHeader) on every request. Built on HttpClient.sendRequest, so the result contract is
 * the same: the body on HTTP 200, otherwise ApiException2 with the status (or -1 on an I/O error).
 */
public class HttpRequester {
    private static final int TIMEOUT = 10000;

    /**
     * The server's management service id and key. No file of the app holds them, so they are read
     * from these settings; with no key stored the header carries an empty signature and the
     * server refuses the request.
     */
    public static final String PREF_SERVICE_ID = "conference_service_id";
    public static final String PREF_SERVICE_KEY = "conference_service_key";

    private final HttpClient client;

    public HttpRequester(Context context) {
        this.client = new HttpClient(context);
    }

    /** method is an HTTP method name (GET, POST, PUT, DELETE); body may be null. */
    public String request(String method, String url, String body) throws ApiException2 {
        return client.sendRequest(HttpClient.HttpMethod.valueOf(method), url, buildMAuthHeader(), null, body,
                false, TIMEOUT);
    }

    public String get(String url, Map<String, String> params) throws ApiException2 {
        return client.sendRequest(HttpClient.HttpMethod.GET, url, buildMAuthHeader(), params, null, false, TIMEOUT);
    }

    public String post(String url, String body, Map<String, String> headers) throws ApiException2 {
        Map<String, String> allHeaders = buildMAuthHeader();
        if (headers != null) {
            allHeaders.putAll(headers);
        }
        return client.sendRequest(HttpClient.HttpMethod.POST, url, allHeaders, null, body, false, TIMEOUT);
    }

    /**
     * The "Authorization: MAuth ..." header of the media server's management API: the service id,
     * a random cnonce, the time in ms, and the signature base64(hex(HMAC-SHA256(key,
     * timestamp + "," + cnonce))).
     */
    public static Map<String, String> buildMAuthHeader() {
        String serviceId = PrefsStore.loadString(PREF_SERVICE_ID);
        String key = PrefsStore.loadString(PREF_SERVICE_KEY);
        long timestamp = System.currentTimeMillis();
        int cnonce = new SecureRandom().nextInt(99999);
        String signature = sign(key, timestamp + "," + cnonce);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "MAuth realm=http://marte3.dit.upm.es,mauth_signature_method=HMAC_SHA256"
                + ",mauth_serviceid=" + (serviceId == null ? "" : serviceId)
                + ",mauth_cnonce=" + cnonce
                + ",mauth_timestamp=" + timestamp
                + ",mauth_signature=" + signature);
        return headers;
    }

    private static String sign(String key, String text) {
        if (key == null || key.isEmpty()) {
            return "";
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
            byte[] digest = mac.doFinal(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return Base64.encodeToString(hex.toString().getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
