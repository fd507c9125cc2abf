/*
 * Asks the server for Kuaishou push URLs for one live stream. run builds a POST from the
 * StreamConfig with an optional cover image and adds it to UploadClient's queue. The reply arrives
 * later in the listener, and onTaskFinished is called as soon as queuing returns. In onSucceed,
 * handleResponse either writes the push data back into the StreamConfig, reports a
 * face-verification request, or throws ApiException2. The verifyDispatched flag tells onSucceed
 * which of these happened. A temporary compressed cover is deleted once the reply or failure
 * arrives.
 */
package app.kuaishou;

import com.hm.live.R;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import app.session.KuaishouLoginManager;
import app.session.UploadClient;

import app.doodle.BitmapUtils;
import app.util2.FileUtils2;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;

import app.config2.DeviceKeys;

import app.presenter.ListenerHub;

import app.util3.AppUtils;
import app.util3.HmLogger;

import device.config.DeviceInfo2;
import device.config.StreamConfig;

import java.io.File;
import java.net.URLDecoder;

import org.json.JSONObject;

public class KuaishouCreateLiveTask extends BaseTask {


    private static final String TAG = "s7.a";


    /**
     * Input and output at once: handleResponse stores pushUrl in version, liveStreamName in
     * description and hostName in checksum.
     */
    private StreamConfig liveInfo;
    private TaskManager context;


    /**
     * Set only when the cover was compressed into the cache file.
     */
    private File tempFile = null;

    /**
     * Set when handleResponse has already reported a face-verification request.
     */
    private boolean verifyDispatched = false;

    public KuaishouCreateLiveTask(TaskManager context, StreamConfig liveInfo) {

        this.context = context;
        this.liveInfo = liveInfo;

        this.tag = AppUtils.sha1Key(KuaishouCreateLiveTask.class);
        setCancelled(false);
    }

    /**
     * Failures are printed and swallowed, and the result of delete is ignored.
     */
    private void deleteTempFile() {
        try {
            if (tempFile != null && tempFile.exists()) {
                tempFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three levels: the outer code and message, a data string, then an inner JSON object with
     * result, error_msg and content.
     */
    private void handleResponse(JSONObject respJson) throws Exception {

        // 一级消息体
        int respCode = Integer.valueOf(respJson.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String respMsg = respJson.getString(ApiEndpoints.ResponseKey.Message.getValue());

        if (respCode != 0) {
            throw new ApiException2(respMsg, respCode);
        }

        // 二级消息体
        String data = respJson.getString(ApiEndpoints.ResponseKey.Data.getValue());
        // A missing or "null" data returns normally and leaves liveInfo untouched, so onSucceed
        // then decides from whatever version and description already hold.
        if (data == null || data.trim().equalsIgnoreCase("null")) {
            return;
        }

        // 三级消息体
        JSONObject innerJson = new JSONObject(data);
        int result = innerJson.optInt("result");
        String errorMsg = innerJson.optString("error_msg");

        if (result != 0) {

            // 处理扫一扫认证
            try {
                // A missing content throws JSONException here, which the catch below turns into
                // ApiException2.
                JSONObject content = innerJson.getJSONObject("content");

                if (content.has("verifyErrorMsg")
                        && content.has("qrCodeFaceVerifyUrl")) {
                    // Defaults to 2, so a missing code is not taken as 0.
                    int code = content.optInt("verifyErrorCode", 2);
                    if (code == 0) {
                        // DeviceInfo2's fields carry the verification data. Soft version holds the
                        // Kwai URL, unid the nebula URL, hard version the QR-code URL, device name
                        // the message and channel the code.
                        DeviceInfo2 info = new DeviceInfo2();
                        info.setSoftVersion(content.optString("envokeKwaiFaceVerifyUrl", null));
                        info.setUnid(content.optString("envokeKsnebulaFaceVerifyUrl", null));
                        info.setHardVersion(content.optString("qrCodeFaceVerifyUrl", null));
                        info.setDeviceName(content.optString("verifyErrorMsg", null));
                        info.setChannel(content.optInt("verifyErrorCode", 2));


                        String text = context.getContext().getString(R.string.third_kuaishou_error_400020, "" + result);

                        if (info.getHardVersion() != null) {
                            try {
                                // If decoding fails, the QR-code URL stays in its encoded form.
                                info.setHardVersion( URLDecoder.decode(info.getHardVersion(), "UTF-8"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        ListenerHub.getInstance().dispatchTaskFailed(liveInfo, info, text);
                        // Must be set before returning, since onSucceed checks it to skip its own
                        // message.
                        verifyDispatched = true;

                        // Returning normally hands control back to onSucceed, which sends no
                        // further message for this response.
                        return;
                    }

                }

                // Thrown inside the try and caught by its own catch, which rethrows the same kind.
                // Either way every failure here reaches the caller as ApiException2(errorMsg,
                // result).
                throw new ApiException2(errorMsg, result);
            } catch (Exception e) {
                e.printStackTrace();
                throw new ApiException2(errorMsg, result);
            }
        }


        // On success content is required; if it is missing, the JSONException reaches onSucceed's
        // general catch.
        JSONObject content = innerJson.getJSONObject("content");
        liveInfo.setVersion(content.optString("pushUrl", null));
        liveInfo.setDescription(content.optString("liveStreamName", null));
        liveInfo.setChecksum(innerJson.optString("hostName", null));
    }


    private void sendCreateRequest() throws Exception {

        String url = ApiEndpoints.resolveUrl("oauth/kwai/pushUrls");

        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.add("app_id", DeviceKeys.getAppKey());
        request.add("access_token", KuaishouLoginManager.getInstance(context.getContext()).getAccessToken());
        // Flags are always sent; the remaining StreamConfig values go only when non-null.
        request.add("pushStreamToKwaiMainApp", (liveInfo.isEnabled()));


        // StreamConfig getters feed differently named parameters: media type as streamType, app
        // key as bizId, RTSP URL as caption and HTTP URL as pushStreamProto.
        if (liveInfo.getMediaType() != null) {
            request.add("streamType", liveInfo.getMediaType());
        }

        if (liveInfo.getAppKey() != null) {
            request.add("bizId", liveInfo.getAppKey());
        }


        if (liveInfo.getRtspUrl() != null) {
            request.add("caption", liveInfo.getRtspUrl());
        }

        request.add("shopLive", (liveInfo.isVerbose()));

        if (liveInfo.getHttpUrl() != null) {
            request.add("pushStreamProto", liveInfo.getHttpUrl());
        }

        // cover; large images are scaled down into a cache file first
        File file = new File(liveInfo.getFilePath());
        if (file.exists()) {
            // Covers over 1,800,000 bytes are compressed into a fixed cache file, which is sent
            // instead and marked for deletion.
            if (file.length() > 1800000) {
                File cacheDir = FileUtils2.createFileInRoot(context.getContext(), "CacheCover", "addcover_ks_zoom.jpg");
                BitmapUtils.compressImage(1757, file, cacheDir);
                tempFile = cacheDir;
                request.add("file", cacheDir);
            } else {
                request.add("file", file);
            }
        }


        // Queued asynchronously, so run returns, and reports the task finished, before any reply.
        UploadClient.getInstance(context.getContext())
                .getRequestQueue()
                .add(UploadClient.nextRequestId(), request, new OnResponseListener<String>() {

                    @Override
                    public void onStart(int what) {
                    }


                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        String result = response.get();
                        HmLogger.logDebug(TAG, "http onSucceed code=" + response.responseCode());

                        try {
                            JSONObject respJson = new JSONObject(result);
                            handleResponse(respJson);


                            // After handleResponse returns there are three outcomes: verification
                            // already reported, push URL or stream name missing (reported as -1),
                            // or success.
                            if (verifyDispatched) {
                                // The verification request has already been reported.
                            } else if (liveInfo.getVersion() == null || liveInfo.getDescription() == null) {
                                ListenerHub.getInstance().dispatchTaskMessage(liveInfo, context.getContext().getString(R.string.dv_return_error_request_failure, "-1"));
                            } else {
                                ListenerHub.getInstance().dispatchTaskFinished(liveInfo);
                            }
                        } catch (ApiException2 ae) {
                            ae.printStackTrace();

                            // API errors get their text from the login manager, using the server's
                            // code and message.
                            String errMsg = KuaishouLoginManager.getInstance(context.getContext())
                                    .getErrorMessage(ae.getCode(), ae.getMessage());
                            ListenerHub.getInstance().dispatchTaskMessage(liveInfo, errMsg);


                        } catch (Exception e) {
                            e.printStackTrace();

                            String errMsg = NetworkErrorMapper.getErrorMessage(context.getContext(), e);
                            ListenerHub.getInstance().dispatchTaskMessage(liveInfo, errMsg);
                        }

                        // Reached after every branch, because none of the catches rethrows.
                        deleteTempFile();
                    }


                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                        HmLogger.logDebug(TAG, "http onFailed ");

                        // Transport failures always report the generic request-failure text.
                        ListenerHub.getInstance().dispatchTaskMessage(liveInfo, context.getContext().getString(R.string.request_failure));

                        deleteTempFile();
                    }


                    @Override
                    public void onFinish(int what) {
                    }

                });
    }


    /**
     * Only errors raised while building or queuing the request are caught here; errors in the
     * reply go through the listener.
     */
    @Override
    public void run() {

        HmLogger.logDebug(TAG, "HTTPTask:KuaishouCreateLiveTask.run");


        try {

            sendCreateRequest();

        } catch (ApiException2 ae) {
            ae.printStackTrace();

            String msg = KuaishouLoginManager.getInstance(context.getContext())
                    .getErrorMessage(ae.getCode(), ae.getMessage());
            ListenerHub.getInstance().dispatchTaskMessage(liveInfo, msg);

        } catch (Exception e) {
            e.printStackTrace();

            String msg = NetworkErrorMapper.getErrorMessage(context.getContext(), e);
            ListenerHub.getInstance().dispatchTaskMessage(liveInfo, msg);
        } finally {
            context.onTaskFinished(tag);
        }
    }
}
