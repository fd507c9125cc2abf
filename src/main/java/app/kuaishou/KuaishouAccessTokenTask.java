/*
 * Exchanges a Kuaishou authorization code for tokens. run posts the code with the app key and
 * secret, parses the three-level JSON reply in handleResponse, and reports to ListenerHub. Success
 * sends the access token, refresh token, expiry and open id; failure sends a message.
 * handleResponse stores the tokens in fields that run reads right after it returns. The task
 * manager is told the task finished on every path.
 */
package app.kuaishou;

import com.hm.live.R;

import java.util.HashMap;

import org.json.JSONObject;

import app.config2.DeviceKeys;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;

import app.presenter.ListenerHub;

import app.util3.AppUtils;
import app.util3.HmLogger;

public class KuaishouAccessTokenTask extends BaseTask {

    private static final String TAG = "s7.b";

    /**
     * Supplies the Android Context for HTTP and strings, and receives the completion callback.
     */
    private TaskManager context;

    private String authCode;


    /**
     * Set only by handleResponse when the inner result is 1.
     */
    private String accessToken;
    private String refreshToken;
    private long expiresIn;
    private String openId;


    public KuaishouAccessTokenTask(TaskManager context, String authCode) {

        this.context = context;
        this.authCode = authCode;

        this.tag = AppUtils.sha1Key(KuaishouAccessTokenTask.class);
        setCancelled(false);

    }

    /**
     * The outer code arrives as a string and is trimmed then parsed, so non-numeric text throws
     * NumberFormatException. run treats that as a general network-style error.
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
        // An empty data field carries no tokens, so it is reported as a failure.
        if (data == null || data.trim().equalsIgnoreCase("null")) {
            throw new ApiException2(respMsg, respCode);
        }

        // 三级消息体
        JSONObject innerJson = new JSONObject(data);
        // optInt yields 0 when the field is missing, so a reply without result fails with code 0.
        int result = innerJson.optInt("result");
        String errorMsg = innerJson.optString("error_msg");


        if (result == 1) {
            accessToken = innerJson.optString("access_token");
            refreshToken = innerJson.optString("refresh_token");
            expiresIn = innerJson.optLong("expires_in");
            openId = innerJson.optString("open_id");

        } else {
            throw new ApiException2(errorMsg, result);
        }
    }


    /**
     * Sends a form POST and returns the raw response body for run to parse.
     */
    private String requestAccessToken() throws Exception {
        String url = ApiEndpoints.resolveUrl("oauth/kwai/code");

        HashMap<String, String> params = new HashMap<>();
        params.put("app_id", DeviceKeys.getAppKey());
        params.put("grant_type", "code");
        params.put("code", authCode);
        params.put("app_secret", DeviceKeys.getSecret());

        HttpClient client = new HttpClient(context.getContext());
        return client.postKeyValue(url, params);
    }


    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:KuaishouGetAccessTokenTask.run");

        String errMsg;
        try {
            String respText = requestAccessToken();

            JSONObject respJson = new JSONObject(respText);
            handleResponse(respJson);


            ListenerHub.getInstance().dispatchTransferSucceed(authCode, accessToken, refreshToken, expiresIn, openId);

        } catch (ApiException2 he) {
            he.printStackTrace();

            ListenerHub.getInstance().dispatchTransferFailed(authCode, context.getContext().getString(R.string.request_failure));

        } catch (Exception e) {
            e.printStackTrace();

            // Any other failure, including JSON and parse errors, is turned into a message by
            // NetworkErrorMapper.
            errMsg = NetworkErrorMapper.getErrorMessage(context.getContext(), e);
            ListenerHub.getInstance().dispatchTransferFailed(authCode, errMsg);
        } finally {
            // Runs after success and after both failure branches.
            context.onTaskFinished(tag);
        }
    }
}
