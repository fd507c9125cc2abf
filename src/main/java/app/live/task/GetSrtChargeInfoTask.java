/*
 * Fetches SRT charge information. It sends a signed GET to ApiEndpoints.chargeInfoUrl, with a
 * device id when AppConfig requires it, and reads title and content from data.element.
 * parseChargeInfo stores these two strings in fields, and run then reads them, so the parse must
 * finish before the success event. The failure events carry only a message. host.onTaskFinished is
 * always called at the end.
 */
package app.live.task;

import com.hm.live.R;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.config2.AppConfig;
import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.CallbackHub;
import app.util2.DeviceInfo2;
import app.util3.AppUtils;
import app.util3.HmLogger;

// 请求SRT收费信息任务
public class GetSrtChargeInfoTask extends BaseTask {
    private final static String TAG = "h7.i";

    private TaskManager host;
    /**
     * title and content stay null until parseChargeInfo assigns them; they remain null when the
     * reply has no data.
     */
    private String title;
    private String content;

    public GetSrtChargeInfoTask(TaskManager host) {
        // Hashed from the class only, so every charge-info request shares one tag.
        this.tag = AppUtils.sha1Key(GetSrtChargeInfoTask.class);

        this.host = host;
    }

    /**
     * Throws ApiException2 on a non-zero code. Returns without touching the fields when data is
     * missing or "null". Otherwise it sets them from element, using "" for absent keys.
     */
    private void parseChargeInfo(JSONObject jsonResponseObject) throws Exception {
        // 解析服务器返回的码流，如果错误不为0，那就抛异常
        String codeString = jsonResponseObject.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim();
        int code = Integer.valueOf(codeString);
        String message = jsonResponseObject.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0){
            throw new ApiException2(message, code);
        }

        String dataString  = jsonResponseObject.getString(ApiEndpoints.ResponseKey.Data.getValue());
        if(dataString == null || dataString.trim().equalsIgnoreCase("null")) {
            return; // 如果码流中data字段为null，直接返回（服务器error为0，代表没有错误）
        }

        JSONObject jsonData = new JSONObject(dataString);
        // A data object without element makes getJSONObject throw, which run reports as an unknown
        // error.
        JSONObject element = jsonData.getJSONObject("element");

        title = element.optString("title");
        content = element.optString("content");
    }

    private String requestChargeInfo() throws Exception {
        String remote_url = ApiEndpoints.chargeInfoUrl;
        Map<String, String> params = new HashMap<>();

        if(AppConfig.shouldSendDeviceId()){
            // A failure while reading the device id is caught here, and the request is sent
            // without did.
            try{
                String did = DeviceInfo2.getDeviceId(host.getContext());
                if (did != null) {
                    params.put("did", URLEncoder.encode(did, "UTF-8"));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // Apart from the optional did, the request carries no parameters.
        return new HttpClient(host.getService()).getSigned(remote_url, params);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetSrtChargeInfoTask.run");

        try {
            String responseContent = requestChargeInfo();
            JSONObject response = new JSONObject(responseContent);
            parseChargeInfo(response);
            // Receives the values parseChargeInfo stored; both may be null when the server
            // returned code 0 without data.
            CallbackHub.getInstance().notifySrtChargeInfoLoaded(title, content); // 给来自任务发送者的朋友们发事件
        } catch(ApiException2 e) { // 服务器返回的错误
            e.printStackTrace();
            String text = this.host.getText(e);
            CallbackHub.getInstance().notifySrtChargeInfoFailed(text);
        } catch(Exception e) { // 其它错误，如网络错误
            e.printStackTrace();
            String error = this.host.getService().getResources().getString(R.string.unknown_error);
            CallbackHub.getInstance().notifySrtChargeInfoFailed(error);
        }
        finally { // 通知主机上的任务管理器，我完成了任务，该删了
            // Always runs, so completion reaches the host on success or failure.
            this.host.onTaskFinished(this.tag);
        }
    }
}
