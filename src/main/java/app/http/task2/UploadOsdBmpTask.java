/*
 * Uploads a bitmap file to one image slot of a channel's on-screen display, then registers it with
 * set_osd.cgi. run() calls uploadBmp, which posts the file as a multipart request through the
 * shared NoHttp queue from UploadClient and returns at once. The outcome arrives later through the
 * OnResponseListener callbacks. onSucceed starts a thread that sends the file name and slot index
 * to set_osd.cgi, and onFailed reports failure. Results reach ListenerHub as notifyUploadOsdBmp
 * success or failure calls.
 */
package app.http.task2;

import androidx.annotation.NonNull;

import com.hm.live.R;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import app.session.UploadClient;

import app.net.task.ParamKey;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import app.listener.ListenerHub;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.config2.InputSource;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class UploadOsdBmpTask extends BaseTask implements OnResponseListener {

    private static final String logTag = "f7.o";

    private String ip;
    private InputSource channel;
    /**
     * nameIndex selects the image slot; it appears in the upload script name, the multipart field
     * name and the name_idx parameter.
     */
    private int nameIndex;
    private String bmpPath;
    private TaskManager context;


    public UploadOsdBmpTask(TaskManager context, String ip, InputSource channel, int nameIndex, String bmpPath) {
        this.tag = AppUtils.sha1Key(UploadOsdBmpTask.class, ip, channel.getCode());
        setCancelled(true);
        this.ip = ip;
        this.channel = channel;
        this.nameIndex = nameIndex;
        this.bmpPath = bmpPath;
        this.context = context;
    }

    @NonNull
    private Map<String, String> buildUploadParams() {
        Map<String, String> params = new HashMap<>();
        params.put("ch", channel.getCode());
        File file = new File(this.bmpPath);
        try {
            // Only the file's base name is sent, URL-encoded, not its local path.
            params.put("filename", URLEncoder.encode(file.getName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            params.put("filename", file.getName());
            e.printStackTrace();
        }
        params.put("name_idx", String.valueOf(nameIndex));
        params.put(ParamKey.timestamp.getKey(), String.valueOf(System.currentTimeMillis()));
        return params;
    }

    private String sendOsdSettings() throws Exception {
        String url = "http://" + this.ip + "/cgi-bin/set_osd.cgi";
        Map<String, String> params = buildUploadParams();
        HttpClient client = new HttpClient(this.context.getService());
        return client.getWithQuery(url, params);
    }

    /**
     * The ip argument builds the URL and the missing-file report, while the later callbacks report
     * this.ip.
     */
    public void uploadBmp(String ip, String filePath) {
        String url = new StringBuffer()
                .append("http://").append(ip)
                .append("/cgi-bin/upload_bmp").append(this.channel.getCode()).append("_").append(String.valueOf(nameIndex))
                .append(".cgi?&ch=").append(this.channel.getCode()).toString();
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);

        File file = new File(filePath);
        // A missing file is reported as a failure before anything is queued.
        if (!file.exists()) {
            ListenerHub.getInstance().notifyUploadOsdBmpFailed(ip, this.channel, this.nameIndex, this.bmpPath, this.context.getContext().getString(R.string.file_exist));
            return;
        }
        // The multipart field is named upbmp plus the slot index, for example upbmp2.
        request.add("upbmp" + nameIndex, file);

        // 2 is the what code that NoHttp hands back to the callbacks, none of which use it.
        UploadClient.getInstance(this.context.getContext()).getRequestQueue().add(2, request, this);
    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onSucceed(int what, Response response) {
        // Once the bitmap is uploaded, register it in the OSD settings off the callback thread
        (new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // This settings call blocks, so it runs on the new thread; if it fails, the
                    // result is reported as an upload failure even though the file itself was
                    // accepted.
                    UploadOsdBmpTask.this.sendOsdSettings();
                    ListenerHub.getInstance().notifyUploadOsdBmpSuccess(UploadOsdBmpTask.this.ip, UploadOsdBmpTask.this.channel, UploadOsdBmpTask.this.nameIndex, UploadOsdBmpTask.this.bmpPath);
                }
                catch (ApiException2 e) {
                    e.printStackTrace();
                    String msg = UploadOsdBmpTask.this.context.getText(e);
                    ListenerHub.getInstance().notifyUploadOsdBmpFailed(UploadOsdBmpTask.this.ip, UploadOsdBmpTask.this.channel, UploadOsdBmpTask.this.nameIndex, UploadOsdBmpTask.this.bmpPath, msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    ListenerHub.getInstance().notifyUploadOsdBmpFailed(UploadOsdBmpTask.this.ip, UploadOsdBmpTask.this.channel, UploadOsdBmpTask.this.nameIndex, UploadOsdBmpTask.this.bmpPath, UploadOsdBmpTask.this.context.getContext().getString(R.string.unknown_error));
                }
            }
        })).start();
    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        // Any failed upload gets the generic unknown_error message; the exception and response
        // code are not passed on.
        ListenerHub.getInstance().notifyUploadOsdBmpFailed(this.ip, this.channel, this.nameIndex, this.bmpPath, this.context.getContext().getString(R.string.unknown_error));
    }

    @Override
    public void onFinish(int what) {

    }

    @Override
    public void run() {
        HmLogger.logDebug(logTag, "HTTPTask:UploadOSDBmpTask.run");
        try {
            // uploadBmp only queues the request, so this call returns before the upload completes.
            uploadBmp(this.ip, this.bmpPath);
        }
        catch (Exception e) {
            e.printStackTrace();
            ListenerHub.getInstance().notifyUploadOsdBmpFailed(this.ip, this.channel, this.nameIndex, this.bmpPath, this.context.getContext().getString(R.string.unknown_error));
        }
        finally {
            // onTaskFinished therefore fires right after the request is queued, not when the
            // upload or the follow-up set_osd call ends.
            this.context.onTaskFinished(this.tag);
        }
    }

}
