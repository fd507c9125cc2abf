/*
 * Sends form-style POST requests and returns the response body as one string. The context passed
 * to the constructor is used only to read the app's version name for the User-Agent header. post
 * builds a key=value&key=value body from the map and writes it, then reads the response only when
 * the status is 200. Any other status, or any failure along the way, reaches the caller as
 * HttpStatusException.
 */
package app.net2;

import app.media.Logger2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpPoster {
    private static final String TAG = "hd.b";
    private Context context;

    public HttpPoster(Context context) {
        this.context = context;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersion(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
    
    public String getUserAgent() throws Exception {
    	return "Stream/" + getAppVersion(context) + " (Android " + getOsVersion() + ")";
    }

    /**
     * Returns null for a null url and the joined response lines for status 200; otherwise it
     * throws. Failures before a status is known, such as a timeout or a failed version lookup, use
     * code -1.
     */
    public String post(String url, Map<String, String> params) throws HttpStatusException {
      if(url == null) return null;

        HttpURLConnection conn = null;
        PrintWriter out = null;
        BufferedReader in = null;
        String ret = "";

        try {
            URL obj = new URL(url);
            Logger2.log(TAG, "Http url : " + url);

            if (url.startsWith("https")) {
                conn = (HttpsURLConnection) obj.openConnection();
            }
            else {
                conn = (HttpURLConnection) obj.openConnection();
            }

            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("Connection", "Close");
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("User-Agent", getUserAgent());
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(5000);

            StringBuilder sb = new StringBuilder();
            if(params != null) {

                for(Iterator<String> iter = params.keySet().iterator(); iter.hasNext(); ) {
                    String key = iter.next();
                    // For example, {a=1, b=2} gives "a=1&b=2&" before the trim below; the map's
                    // iteration order sets the order of the pairs.
                    sb.append(key).append("=").append(params.get(key)).append("&");
                }
                // drop the trailing '&'
                if(sb.length() > 0) {
                    sb.deleteCharAt(sb.length()-1);
                }
                Logger2.log(TAG, "Http Param : " + sb.toString());

                // With null params no body is written, but the request is still sent as a POST.
                out = new PrintWriter(conn.getOutputStream());
                out.print(sb.toString());
                out.flush();
            }


            // Reading the status code sends the request and waits for the reply, so connect and
            // read timeouts surface here.
            int responseCode = conn.getResponseCode();
            if(responseCode != HttpURLConnection.HTTP_OK) {
                Logger2.log(TAG, "HTTP ERROR:" + responseCode);
                conn.disconnect();
                throw new HttpStatusException("Http Error", responseCode);
            }

            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            String data = "";
            while((line = in.readLine()) != null) {
                // readLine drops line terminators, so a body "a\nb" comes back as "ab".
                data += line;
            }

            ret = data;
            Logger2.log(TAG, "Http result : " + ret);

        }
        catch(HttpStatusException e) {
          // Rethrown unchanged so the generic catch below does not replace the real status code
          // with -1.
          throw e;
        }
        catch(Exception e) {
            e.printStackTrace();
            throw new HttpStatusException("Http Error", -1);
        }
        finally {
            // Closing runs on success and on every throw path.
            if (out != null) {
                out.close();
            }
            if (in != null) {
                try { in.close(); } catch (IOException e) { e.printStackTrace(); }
            }
        }

        return ret;
    }
}
