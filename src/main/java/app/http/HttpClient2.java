/*
 * Performs plain HTTP GET and POST requests with HttpURLConnection and returns each response body
 * as one string. getWithHeaders builds the query string, opens connections through openGet,
 * retries once on a 400 reply, and turns other statuses into an ApiException2 that carries the
 * status. A session cookie from a successful GET is kept in the instance and sent on every later
 * GET made by the same client. post sends a raw body and reports every failure as an ApiException2
 * with the message "Http Error".
 */
package app.http;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import app.util3.HmLogger;

/**
 * 当前类只提供最基础的HTTP请求
 */
public class HttpClient2 {
    private static final String TAG = "v5.j";

    private Context context;

    /**
     * Set by the first successful GET whose reply has a Set-Cookie header, and never replaced
     * after that. openGet sends it on GET requests; post does not send it.
     */
    private String sessionCookie = null;

    public HttpClient2(Context context) {
        this.context = context;
    }

    public String get(String url, Map<String, String> params) throws Exception {
        return getWithHeaders(url, params, null);
    }

    /**
     * GET 请求
     *
     * @param url     请求地址
     * @param params  请求参数
     * @param headers 请求额外的Header信息（如：账号信息 ）
     */
    public String getWithHeaders(String url, Map<String, String> params, Map<String, String> headers)
            throws Exception {
        StringBuilder sb = new StringBuilder();

        // Each entry is appended as "&key=value" with the key and value as given, then the leading
        // "&" is removed, so {a=1, b=2} becomes "a=1&b=2" in the map's iteration order. A null or
        // empty map adds no "?" to the URL.
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                sb.append("&");
                sb.append(e.getKey());
                sb.append("=");
                sb.append(e.getValue());
            }
            if (sb.length() > 0) {
                sb.replace(0, 1, "");
            }
        }

        String paramer = sb.toString();

        if (!"".equals(paramer)) {
            url += "?" + sb.toString();
        }

        HmLogger.logLongDebug(TAG, "Http get request url: " + url);

        URL getUrl = new URL(url);
        HttpURLConnection conn = openGet(getUrl, headers);

        // 返回码
        int ResponseCode;
        // A failure to connect or to read the status disconnects the connection before the
        // IOException is rethrown unchanged.
        try {
            conn.connect();
            ResponseCode = conn.getResponseCode();
        } catch (IOException e) {
            conn.disconnect();
            throw e;
        }

        HmLogger.logDebug(TAG, "Http ResponseCode : " + ResponseCode);

        if (ResponseCode == HttpURLConnection.HTTP_OK) {
            // 对于需要回传session的接口
            if (sessionCookie == null) {
                String sessionValues = conn.getHeaderField("Set-Cookie");

                HmLogger.logDebug(TAG, "Http sessionValues received : " + (sessionValues != null));

                if (sessionValues != null) {
                    // Keeps only the name=value part before the first ";", so "sid=abc; Path=/" is
                    // stored as "sid=abc".
                    sessionCookie = sessionValues.split(";")[0];
                }
            }

            BufferedReader in = null;
            String line;
            StringBuilder sb2 = new StringBuilder();
            try {
                in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                // Lines are joined with their line breaks removed, so a multi-line body comes back
                // as one line.
                while ((line = in.readLine()) != null) {
                    sb2.append(line);
                }
            } finally {
                if (in != null) {
                    in.close();
                }
                conn.disconnect();
            }

            HmLogger.logLongDebug(TAG, "Http response body : " + sb2.toString());

            return sb2.toString();
        } else {
            conn.disconnect();
            // A 400 reply is retried once on a fresh connection built the same way. A second
            // non-200 reply, or a first status other than 200 or 400, becomes an ApiException2
            // with message "RESPONSE_FAILURE_MSG" and the status as its code.
            if (ResponseCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                // 重新走连接请求
                HmLogger.logError(TAG, "400 再请求 ");
                conn = openGet(getUrl, headers);
                conn.connect();
                int ResponseCode2 = conn.getResponseCode();

                HmLogger.logDebug(TAG, "Http ResponseCode 2 : " + ResponseCode2);

                if (ResponseCode2 == HttpURLConnection.HTTP_OK) {
                    BufferedReader in2 = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line2;
                    StringBuilder sb2 = new StringBuilder();
                    while ((line2 = in2.readLine()) != null) {
                        sb2.append(line2);
                    }

                    HmLogger.logLongDebug(TAG, "Http response body 2: " + sb2.toString());

                    in2.close();
                    conn.disconnect();

                    return sb2.toString();
                } else {
                    throw new ApiException2("RESPONSE_FAILURE_MSG",
                            conn.getResponseCode());
                }
            } else {
                throw new ApiException2("RESPONSE_FAILURE_MSG",
                        conn.getResponseCode());
            }
        }
    }

    /**
     * A GET connection, not yet connected, with the settings and headers get() sends; used for
     * the first request and for the retry after a 400.
     */
    private HttpURLConnection openGet(URL getUrl, Map<String, String> headers) throws IOException {
        // The 10-second timeouts, disabled caching and "Connection: Close" are set before the
        // caller's headers, so a header map entry can override them. The stored cookie is set last
        // and replaces any Cookie entry from the map.
        HttpURLConnection conn = (HttpURLConnection) getUrl.openConnection();
        conn.setDoInput(true);
        conn.setRequestMethod("GET");
        conn.setReadTimeout(10000);
        conn.setConnectTimeout(10000);
        conn.setUseCaches(false);
        conn.setRequestProperty("Connection", "Close");

        if (headers != null) {
            for (Map.Entry<String, String> item : headers.entrySet()) {
                // 设置请求头信息
                conn.setRequestProperty(item.getKey(), item.getValue());
            }
        }

        if (sessionCookie != null) {
            conn.setRequestProperty("Cookie", sessionCookie);
        }
        return conn;
    }

    /**
     * POST请求
     */
    public String post(String url, String paramer) throws ApiException2 {
        // A null url returns null without making a request, while other failures throw, so callers
        // see both outcomes.
        if (url == null) {
            return null;
        }
        String result = "";
        PrintWriter out = null;
        BufferedReader in = null;
        HttpURLConnection conn;
        try {
            URL url2 = new URL(url);
            HmLogger.logDebug(TAG, "Http url : " + url);

            if (url.startsWith("https")) {
                conn = (HttpsURLConnection) url2.openConnection();
            } else {
                conn = (HttpURLConnection) url2.openConnection();
            }
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("Connection", "Close");
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);

            if (paramer != null) {
                HmLogger.logDebug(TAG, "Http body : " + paramer);
                out = new PrintWriter(conn.getOutputStream());
                out.print(paramer);
                out.flush();
            }

            int resCode = conn.getResponseCode();
            // A non-200 status is thrown as ApiException2("Http Error", status), for example with
            // code 503. The first catch rethrows it as is, so it is not turned into -1.
            if (resCode != HttpURLConnection.HTTP_OK) {

                HmLogger.logDebug(TAG, "HTTP ERROR:" + resCode);

                conn.disconnect();
                throw new ApiException2("Http Error", resCode);
            }

            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            String line = "";
            while ((line = in.readLine()) != null) {
                result += line;
            }

            HmLogger.logLongDebug(TAG, "Http result : " + result);

        } catch (ApiException2 e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new ApiException2("Http Error", -1);
        } finally {
            // Errors while closing the writer or the reader are only printed, so they never
            // replace the result or the exception being thrown.
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }
}
