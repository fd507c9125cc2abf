/*
 * Reads network interface addresses from a content provider and checks HTTP reachability in the
 * background. readNetcfg builds a name-to-IP map from the provider rows and leaves out the null
 * and listed addresses; getNetcfg exposes that map. testConnection starts a new thread for each
 * call, sends a GET with one-second connect and read timeouts, and passes the status code, or -1,
 * to the callback on that worker thread.
 */
package app.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.base.LiveManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class NetworkProbe {
    private static final String TAG = "ae.u";


    /**
     * Called on the probe's worker thread, not the caller's. responseCode is -1 when the request
     * threw before a status was read.
     */
    public interface ProbeCallback{
        void onResult(String url, int responseCode);
    }

    private static HashMap<String, String> readNetcfg(Context context){
        HashMap<String, String>  hashMap = new HashMap<>();
        Uri uri = null;
        try{
            uri = Uri.parse("content://com.hm.dev.n8dev.contentprovider/Netcfg");
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = contentResolver.query(uri,null,null,null,null);

            if(cursor == null){
                return hashMap;
            }
            while (cursor.moveToNext()) {

                String name = cursor.getString(cursor.getColumnIndex("NAME"));
                String ip = cursor.getString(cursor.getColumnIndex("IP"));

                // Rows with a null IP or one of these listed addresses are left out of the map.
                if(ip == null || ip.equals("0.0.0.0") || ip.equals("127.0.0.1") || ip.equals("192.168.43.1")){
                    continue;
                }
                Logger2.debug(TAG,"getNetcfg name="+name+", ip="+ip);

                // When two rows share a name, the later row overwrites the earlier one.
                hashMap.put(name, ip);
            }

            cursor.close();

        }catch (Exception e){
            // If the query or a column lookup throws, the rows already collected are still
            // returned.
            e.printStackTrace();
        }

        return hashMap;
    }

    public static Map<String, String> getNetcfg(Context context){
        return readNetcfg(context);
    }

    /**
     * Probes a fixed public URL (the system property "hm.probe.base" names another) with the same
     * rules as testConnection.
     */
    public static void testDefaultConnection(ProbeCallback callback){
        String url = System.getProperty("hm.probe.base", "http://www.baidu.com");
        testConnection(url, callback);
    }

    public static void testConnection(String url, ProbeCallback callback){
        // Every call creates its own thread and nothing is pooled, so rapid calls start many
        // concurrent probes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long t0 = System.currentTimeMillis();
                int responseCode = -1;
                HttpURLConnection urlConn = null;
                try {
                    urlConn = (HttpURLConnection) new URL(url).openConnection();
                    urlConn.setDoInput(true);
                    urlConn.setRequestMethod("GET");
                    urlConn.setReadTimeout(1000);
                    urlConn.setConnectTimeout(1000);
                    urlConn.setUseCaches(false);
                    urlConn.setRequestProperty("Connection", "Close");
                    urlConn.connect();

                    // Any HTTP status is reported, including 4xx and 5xx; only an exception leaves
                    // -1.
                    responseCode = urlConn.getResponseCode();

                    if(LiveManager.isDebugEnabled()){
                        Logger2.debug(TAG, "Http network test ResponseCode : " + responseCode);
                    }
                    urlConn.disconnect();

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (urlConn != null) {
                        urlConn.disconnect();
                    }
                }

                // Runs after the connection is closed, whether the request succeeded or failed.
                if(callback != null) {
                    callback.onResult(url, responseCode);
                }

                if(LiveManager.isDebugEnabled()){
                    Logger2.debug(TAG, "Http network test time=" + (System.currentTimeMillis() - t0));
                }
            }
        }).start();
    }
}
