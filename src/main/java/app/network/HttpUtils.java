/*
 * Sends one HTTP or HTTPS request with JSON content headers and an optional Authorization header,
 * writing params as a UTF-8 body when present. request returns the body of a 200 response and an
 * empty string otherwise; requestCode returns only the status code, or -1 after an IOException.
 * HTTPS requests use the shared static sslContext and hostnameVerifier, which trustAllCertificates
 * sets, so it must run before the first HTTPS call.
 */
package app.network;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.webrtc.utils.Logger;

public final class HttpUtils {
    /**
     * Shared by every HTTPS request; null until trustAllCertificates sets it.
     */
    public static SSLContext sslContext = null;
    /**
     * Applied only when non-null; otherwise the connection keeps its default verifier.
     */
    public static HostnameVerifier hostnameVerifier = null;

    /**
     * IOExceptions are printed rather than thrown, and the method then returns whatever was
     * collected, usually an empty string.
     */
    public static String request(String url, String method, String params, boolean https,String headerInfo) {
        StringBuilder sb = new StringBuilder("");
        URL urlRequest = null;
        HttpURLConnection urlConnection = null;
        try {
            urlRequest = new URL(url);
            if (https) {
                urlConnection = (HttpsURLConnection) urlRequest.openConnection();
                ((HttpsURLConnection) urlConnection).setSSLSocketFactory(sslContext.getSocketFactory());
                if (hostnameVerifier != null) {
                    ((HttpsURLConnection) urlConnection).setHostnameVerifier(hostnameVerifier);
                }
            } else {
                urlConnection = (HttpURLConnection) urlRequest.openConnection();
            }
            // GET and DELETE are marked as sending no body; any other method enables output so
            // params can be written.
            if ("GET".equalsIgnoreCase(method) || "DELETE".equalsIgnoreCase(method)) {
                urlConnection.setDoOutput(false);
            } else {
                urlConnection.setDoOutput(true);
            }
            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("Accept", "application/json");
            if (headerInfo != null) {
                // headerInfo becomes the whole Authorization value; only the fact that it was set
                // is logged.
                urlConnection.setRequestProperty("Authorization", headerInfo);
                Logger.d("HttpUtils", "http Authorization header set");
            }


            // Both the connect step and each read are bounded, at 5000 ms.
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            // Must be set before getOutputStream or getResponseCode, which start the request.
            urlConnection.setRequestMethod(method);

            if (params != null) {
                // Opening the output stream sends the headers; the body is exactly the UTF-8 bytes
                // of params.
                DataOutputStream os = new DataOutputStream(urlConnection.getOutputStream());
                byte[] bytes = params.getBytes("UTF-8");
                os.write(bytes);
                os.flush();
                os.close();
            }
            // Blocks until the status line arrives, bounded by the read timeout.
            int resopnseCode = urlConnection.getResponseCode();
            Logger.d("HttpUtils", "http request url = " + url + ", body=" + params);
            Logger.d("HttpUtils", "http request code = " + resopnseCode);
            // Only a 200 body is read; any other code, including other 2xx codes, leaves sb empty.
            if (resopnseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine drops line terminators, so a multi-line body comes back joined into
                    // one line.
                    sb.append(new String(line.getBytes(), "UTF-8"));
                }
                reader.close();
            }
            Logger.d("HttpUtils", "http request response = " + sb.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                // Runs on every path, including after an exception.
                urlConnection.disconnect();
            }
        }
        return sb.toString();
    }

    /**
     * Same setup as request, but the response body is never read.
     */
    public static int requestCode(String url, String method, String params, boolean https,String headerInfo) {
        URL urlRequest = null;
        HttpURLConnection urlConnection = null;
        // Stays -1 when no status code was received.
        int responseCode = -1;
        try {
            urlRequest = new URL(url);
            if (https) {
                urlConnection = (HttpsURLConnection) urlRequest.openConnection();
                ((HttpsURLConnection) urlConnection).setSSLSocketFactory(sslContext.getSocketFactory());
                if (hostnameVerifier != null) {
                    ((HttpsURLConnection) urlConnection).setHostnameVerifier(hostnameVerifier);
                }
            } else {
                urlConnection = (HttpURLConnection) urlRequest.openConnection();
            }
            if ("GET".equalsIgnoreCase(method) || "DELETE".equalsIgnoreCase(method)) {
                urlConnection.setDoOutput(false);
            } else {
                urlConnection.setDoOutput(true);
            }
            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("Accept", "application/json");

            if (headerInfo != null) {
                urlConnection.setRequestProperty("Authorization", headerInfo);
                Logger.d("HttpUtils", "http Authorization header set");
            }

            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.setRequestMethod(method);

            if (params != null) {
                DataOutputStream os = new DataOutputStream(urlConnection.getOutputStream());
                byte[] bytes = params.getBytes("UTF-8");
                os.write(bytes);
                os.flush();
                os.close();
            }
            responseCode = urlConnection.getResponseCode();
            Logger.d("HttpUtils", "http request url = " + url + ", body=" + params + ", code=" + responseCode);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return responseCode;
    }

    public static void trustAllCertificates() {
        // Takes the platform's default hostname verifier, so HTTPS calls still check host names
        // against the certificate.
        hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

        try {
            sslContext = SSLContext.getInstance("TLS");
            // Null key managers, trust managers and random source make the context use the
            // platform defaults for each.
            sslContext.init(null, null, null);
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }
    }
}
