/*
 * Sends diagnostic files to the backend through a single NoHttp request queue. Cookies are
 * disabled when NoHttp is set up. Each upload is a POST whose URL carries the login ticket and
 * whose user agent holds the device key and Android version. Error logs go with a device
 * description and are deleted after a successful upload. Danmaku CSV files go with platform, room
 * and type fields, and dispatcher events report the outcome.
 */
package app.session;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import java.io.File;

import app.http.ApiEndpoints;
import app.http.HttpClient;
import app.listener.EventDispatcher2;
import app.util2.DeviceInfo2;
import app.util3.HmLogger;
import danmaku.DanmakuType;
import livelog.RoomInfo;

public class UploadClient {

    private static final String TAG = "d6.u";
    private static UploadClient instance = null;
    private SnService service = null;
    private RequestQueue requestQueue = null;

    /**
     * Pre-incremented, so the first id handed out is 2, then 3 and so on; these ids tag requests
     * in the queue.
     */
    private static int requestCounter = 1;
    public static int nextRequestId() {
        return ++requestCounter;
    }

    private Context context = null;
    private UploadClient(Context context) {
        this.context = context;
        if (context instanceof SnService) {
            service = (SnService)context;
        } else {
            SnApplication app = SnApplication.getInstance();
            service = app.getSnService();
        }
        initNoHttp();
    }

    @NonNull
    private String buildDeviceInfo() {
        StringBuffer deviceInfoBuffer = new StringBuffer();
        deviceInfoBuffer.append(Build.BRAND).append("_");
        deviceInfoBuffer.append(DeviceInfo2.getDeviceProductName()).append("_");
        deviceInfoBuffer.append(HttpClient.getAndroidVersion()).append("_");
        try {
            deviceInfoBuffer.append(HttpClient.resolveDeviceKey(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceInfoBuffer.toString();
    }

    public static synchronized UploadClient getInstance(Context context) {
        if (context == null) return null;
        if (instance == null) {
            instance = new UploadClient(context);
        }
        return instance;
    }

    /**
     * Requires service to be non-null, because NoHttp is set up with its Application; the queue
     * built here is reused for every upload.
     */
    private void initNoHttp() {
        NoHttp.initialize(service.getApplication());
        NoHttp.setEnableCookie(false);

        Logger.setDebug(false);
        Logger.setTag("NoHttp");

        requestQueue = NoHttp.newRequestQueue();
    }

    public RequestQueue getRequestQueue() { return requestQueue; }

    public void uploadErrorFile(final String filePath) {
        Request<String> uploadRequest = NoHttp.createStringRequest(
                ApiEndpoints.resolveUrl("api/uploadUserLog") + "?ticket=" + LoginManager.getInstance(context).getTicket(),
                RequestMethod.POST);

        try {
            uploadRequest.setUserAgent("CasterClient/"+ HttpClient.resolveDeviceKey(context) +" (Android "+ HttpClient.getAndroidVersion() +")");
        } catch (Exception e) {
            e.printStackTrace();
        }
        File errorFile = new File(filePath);
        HmLogger.logDebug(TAG, "http : "+"requestReportErrorFile filePath: " +filePath);
        // The request is built before this check, but a missing file returns without queueing
        // anything.
        if (!errorFile.exists()) {
            HmLogger.logDebug(TAG, "http : requestReportErrorFile errorfile not exists");
            return;
        }
        uploadRequest.set("deviceInfo", buildDeviceInfo());
        uploadRequest.add("errorFile", new File(filePath));

        int what = nextRequestId();
        requestQueue.add(what, uploadRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                HmLogger.logDebug(TAG, "onStart ");
            }
            @Override
            public void onSucceed(int what, Response<String> response) {
                HmLogger.logDebug(TAG, "onSucceed ");

                // The file is looked up again by path when the response arrives and deleted only
                // after success, so a failed upload leaves it to be sent again later.
                File errorFile = new File(filePath);
                if(errorFile.exists()){
                        errorFile.delete();
                }

            }
            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                HmLogger.logDebug(TAG, "onFailed ");
            }

            @Override
            public void onFinish(int what) {
                HmLogger.logDebug(TAG, "onFinish ");
            }
        });
    }

    public void uploadDanmakuFile(final String filePath, final RoomInfo roomInfo) {

        Request<String> uploadRequest = NoHttp.createStringRequest(
                ApiEndpoints.resolveUrl("api/uploadDanmuku") + "?ticket=" + LoginManager.getInstance(context).getTicket(),
                RequestMethod.POST);

        try {
            uploadRequest.setUserAgent("CasterClient/"+ HttpClient.resolveDeviceKey(context) +" (Android "+ HttpClient.getAndroidVersion() +")");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The CSV is named after the room's file name inside the given directory; for example,
        // directory /logs and name room1 give /logs/room1.csv.
        File csvFile = new File(filePath, roomInfo.getFileName() + ".csv");
        HmLogger.logDebug(TAG, "http : "+"requestUploadDanmukuFile filePath: " +csvFile.getPath());
        if (!csvFile.exists()) {
            HmLogger.logDebug(TAG, "http : requestUploadDanmukuFile file not exists");
            // A missing file fires the same closed event as a successful upload.
            EventDispatcher2.getInstance().notifyNetworkClosed(roomInfo);
            return;
        }

        // The platform field is optional; room is always sent.
        if (roomInfo.getPlatform() != null) {
            uploadRequest.set("platform", String.valueOf(roomInfo.getPlatform().getId()));
        }
        uploadRequest.set("room", roomInfo.getRoomId());
        // mixed or unknown types are reported as chat
        uploadRequest.set("type", "" + ((roomInfo.getType() == DanmakuType.mix || roomInfo.getType() == null) ? DanmakuType.chat.getCode() : roomInfo.getType().getCode()));
        uploadRequest.add("csvfile", csvFile);

        int what = nextRequestId();
        requestQueue.add(what, uploadRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                HmLogger.logDebug(TAG, "onStart ");
            }
            @Override
            public void onSucceed(int what, Response<String> response) {
                HmLogger.logDebug(TAG, "onSucceed ");
                EventDispatcher2.getInstance().notifyNetworkClosed(roomInfo);
            }
            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                HmLogger.logDebug(TAG, "onFailed ");
                // On failure, the opened event fires instead, so listeners can tell a failed
                // upload apart from a finished one.
                EventDispatcher2.getInstance().notifyNetworkOpened(roomInfo);
            }

            @Override
            public void onFinish(int what) {
                HmLogger.logDebug(TAG, "onFinish ");
            }
        });
    }



}
