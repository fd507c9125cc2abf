/*
 * Performs blocking HTTP GET requests and returns the response body as a string. get appends the
 * parameters as a query string, opens the connection through openGet and reads the body when the
 * status is 200. A 400 triggers exactly one repeat request; any other failure raises
 * ResponseException carrying the status. Each request sends a User-Agent built from the app's
 * version name and the Android release, read through the Context given to the constructor.
 */
package app.net3;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.media.Logger2;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpClient {
    private static final String TAG = "lb.c";
    public Map<String, String> headers = null;
    private Context context;

    /**
     * The context is only read when a request is made, by getUserAgent; a null context therefore
     * fails on the first get, not here.
     */
    public HttpClient(Context context) {
        this.context = context;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersion(Context context) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        return packageInfo.versionName;
    }

    public String getUserAgent() throws Exception {
        String appVersion = getAppVersion(context);
        String androidVersion = getAndroidVersion();
        // Example: version name 2.1.0 on Android 11 gives AppDevClient/2.1.0 (Android 11); a null
        // versionName would appear as the text null.
        String userAgent = "AppDevClient/" + appVersion + " (Android " + androidVersion + ")";
        return userAgent;
    }

    public String get(String url, Map<String, String> params) throws Exception {
        StringBuilder key = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                key.append(entry.getKey());
                key.append("=");
                key.append(entry.getValue());
                key.append("&");
            }
        }
        String urlParam = key.toString();
        // Every pair is appended with a trailing &, so the last character is cut; for a=1 and b=2
        // the builder holds a=1&b=2& and the query becomes a=1&b=2, in the map's iteration order,
        // with keys and values used as given.
        if (urlParam.length() > 0) {
            urlParam = urlParam.substring(0, urlParam.length() - 1);
        }
        // With null or empty params the URL still ends with a bare ?.
        String requestUrl = url + "?" + urlParam;

        Logger2.info(TAG, "Http get request url: " + requestUrl);

        URL u = new URL(requestUrl);
        HttpURLConnection conn = openGet(u);

        int responseCode = conn.getResponseCode();
        Logger2.debug(TAG, "Http ResponseCode : " + responseCode);

        String body = "";
        if (responseCode == HttpURLConnection.HTTP_OK) {
            // readLine drops line endings, so a multi-line body comes back as one joined line; the
            // reader uses the platform default charset.
            BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            try {
                StringBuilder body1 = new StringBuilder();
                String line;
                while ((line = rd.readLine()) != null) {
                    body1.append(line);
                }
                body = body1.toString();

                Logger2.info(TAG, "Http response body : " + body);
            } finally {
                // Closing in finally releases the stream and connection even when reading throws.
                rd.close();
                conn.disconnect();
            }
        } else {
            conn.disconnect();
            if (responseCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                Logger2.warn(TAG, "400 再请求 ");
                //再请求，重试
                conn = openGet(u);
                // Only one retry is made, and only after a 400; its body is returned directly, and
                // any non-200 status on the retry is thrown.
                int responseCode2 = conn.getResponseCode();
                Logger2.debug(TAG, "Http ResponseCode 2 : " + responseCode2);

                if (responseCode2 == HttpURLConnection.HTTP_OK) {
                    BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    try {
                        StringBuilder body2 = new StringBuilder();
                        String line;
                        while ((line = rd.readLine()) != null) {
                            body2.append(line);
                        }
                        Logger2.info(TAG, "Https response body 2: " + body2.toString());

                        return body2.toString();
                    } finally {
                        rd.close();
                        conn.disconnect();
                    }
                } else {
                    throw new ResponseException("RESPONSE_FAILURE_MSG", conn.getResponseCode());
                }
            } else {
                throw new ResponseException("RESPONSE_FAILURE_MSG", conn.getResponseCode());
            }
        }
        return body;
    }

    /**
     * Opens and connects a GET connection with get()'s settings; used for the first request and
     * for the retry after a 400.
     */
    private HttpURLConnection openGet(URL u) throws Exception {
        HttpURLConnection conn = null;
        if (u.toString().startsWith("https")) {
            conn = (HttpsURLConnection) u.openConnection();
        } else {
            conn = (HttpURLConnection) u.openConnection();
        }

        conn.setDoInput(true);
        conn.setRequestMethod("GET");
        // Both limits are 20 000 ms, and each applies again on the retry.
        conn.setReadTimeout(20000);
        conn.setConnectTimeout(20 * 1000);

        conn.setUseCaches(false);
        conn.setRequestProperty("User-Agent", getUserAgent());
        // Close asks the server not to keep the connection alive, matching the disconnect after
        // every response.
        conn.setRequestProperty("Connection", "Close");
        conn.connect();
        return conn;
    }
}
