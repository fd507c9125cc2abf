/*
 * Asks the kwai stopPush endpoint to stop the stream named liveStreamName, sending the request
 * asynchronously through the UploadClient queue. run only enqueues, and its finally block tells
 * the host the task is finished before any reply arrives. The reply is handled in the listener:
 * checkResponse validates it, and ListenerHub gets dispatchMessage on success or
 * dispatchMessageWithTag with an error text on failure. checkResponse accepts a missing data
 * value, unlike the login tasks.
 */
package app.kuaishou;

import com.hm.live.R;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import app.session.KuaishouLoginManager;
import app.session.UploadClient;

import app.config2.DeviceKeys;

import org.json.JSONObject;

import app.http.ApiEndpoints;
import app.http.ApiEndpoints.ResponseKey;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;

import app.presenter.ListenerHub;

import app.util3.AppUtils;
import app.util3.HmLogger;

public class KuaishouStopLiveTask extends BaseTask {
    private final static String TAG = "s7.e";
    private TaskManager host;
    private String liveStreamName;

    public KuaishouStopLiveTask(TaskManager host, String liveStreamName) {
        this.tag = AppUtils.sha1Key(KuaishouStopLiveTask.class);
        setCancelled(false);

        this.host = host;
        this.liveStreamName = liveStreamName;
    }

    /**
     * Passes when the top-level code is 0 and data is absent or "null"; otherwise data's result
     * must also be 0. optInt gives 0 when result is missing, so that also passes; a result of 5
     * throws ApiException2 with code 5 and an empty message.
     */
    private void checkResponse(JSONObject jsonResponse) throws Exception {
        // 1.解析响应
        int code = Integer.valueOf(jsonResponse.getString(ResponseKey.Code.getValue()).trim());
        String message = jsonResponse.getString(ResponseKey.Message.getValue());

        if (code != 0) {
            throw new ApiException2(message, code);
        }

        // optString with a null default returns null for a missing key instead of throwing.
        String responseJson = jsonResponse.optString(ResponseKey.Data.getValue(), null);
        if (responseJson == null || responseJson.trim().equalsIgnoreCase("null")) {
            return;
        }

        JSONObject jsonObj = new JSONObject(responseJson);
        code = jsonObj.optInt("result");

        if (code != 0) {
            throw new ApiException2("", code);
        }
    }

    private void sendStopRequest() throws Exception {
        Request req = NoHttp.createStringRequest(ApiEndpoints.resolveUrl("oauth/kwai/stopPush"), RequestMethod.POST);
        req.add("app_id", DeviceKeys.getAppKey());
        // The token comes from KuaishouLoginManager at send time, not from this task.
        req.add("access_token", KuaishouLoginManager.getInstance(host.getContext()).getAccessToken());
        req.add("liveStreamName", liveStreamName);
        req.add("bizId", "YOUR_BIZ_ID");

        RequestQueue requestQueue = UploadClient.getInstance(host.getContext()).getRequestQueue();
        // Each request gets a new id from UploadClient; all outcomes are reported from these
        // callbacks, not from run.
        requestQueue.add(UploadClient.nextRequestId(), req, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // The body is parsed without checking responseCode; a non-JSON body goes to the
                // general Exception branch.
                String result = response.get();
                HmLogger.logDebug(TAG, "http onSucceed code=" + response.responseCode() + ", result=" + result);

                try {
                    JSONObject jsonResponse = new JSONObject(result);

                    checkResponse(jsonResponse);

                    // Success is reported with only the stream name; failures below add a message.
                    ListenerHub.getInstance().dispatchMessage(liveStreamName);
                } catch (ApiException2 aex) {
                    aex.printStackTrace();
                    // The server code and message are turned into display text by
                    // KuaishouLoginManager.
                    String msg = KuaishouLoginManager.getInstance(host.getContext()).getErrorMessage(aex.getCode(), aex.getMessage());
                    ListenerHub.getInstance().dispatchMessageWithTag(liveStreamName, msg);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    String msg = NetworkErrorMapper.getErrorMessage(host.getContext(), ex);
                    ListenerHub.getInstance().dispatchMessageWithTag(liveStreamName, msg);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                HmLogger.logDebug(TAG, "http onFailed ");
                // Transport failures always report the same generic request_failure string.
                ListenerHub.getInstance().dispatchMessageWithTag(liveStreamName, host.getContext().getString(R.string.request_failure));
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:KuaishouStopLiveTask.run");

        try {
            // This only enqueues, so errors caught here come from building or queuing the request;
            // checkResponse runs later, inside the callback.
            sendStopRequest();
        } catch (ApiException2 aex) {
            aex.printStackTrace();
            ListenerHub.getInstance().dispatchMessageWithTag(liveStreamName, host.getContext().getString(R.string.request_failure));
        } catch (Exception ex) {
            ex.printStackTrace();

            String msg = NetworkErrorMapper.getErrorMessage(host.getContext(), ex);
            ListenerHub.getInstance().dispatchMessageWithTag(liveStreamName, msg);
        } finally {
            // Runs right after enqueueing, so the host sees the task finished before the server
            // replies.
            host.onTaskFinished(tag);
        }
    }
}
