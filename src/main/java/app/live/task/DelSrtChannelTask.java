/*
 * Deletes one SRT channel. It posts its id, plus a device id when AppConfig requires it, to
 * ApiEndpoints.delSrtChannelUrl. Only the reply code is checked, and the outcome is reported
 * through CallbackHub keyed by the same id. run sequences request, check and notification, then
 * always calls host.onTaskFinished.
 */
package app.live.task;

import com.hm.live.R;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.CallbackHub;
import app.util2.DeviceInfo2;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.config2.AppConfig;

// 请求删除频道任务
public class DelSrtChannelTask extends BaseTask {
    private final static String TAG = "h7.e";

    private TaskManager host;

    private String id;

    public DelSrtChannelTask(TaskManager host, String id) {
        // Including the id in the tag keeps deletes of different SRT channels on distinct tags.
        this.tag = AppUtils.sha1Key(DelSrtChannelTask.class, id);

        this.host = host;
        this.id = id;
    }

    /**
     * Throws ApiException2 with the server message when the code is not 0. Nothing else in the
     * reply is read.
     */
    private void checkResponse(JSONObject jsonResponseObject) throws Exception {
        // 解析服务器返回的码流，如果错误不为0，那就抛异常
        String codeString = jsonResponseObject.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim();
        int code = Integer.valueOf(codeString);
        String message = jsonResponseObject.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0){
            throw new ApiException2(message, code);
        }
    }

    private String requestDeleteChannel() throws Exception {
        String remote_url = ApiEndpoints.delSrtChannelUrl;

        Map<String, String> params = new HashMap<>();

        if(AppConfig.shouldSendDeviceId()){
            // A failure while reading the device id is caught and printed, and the request
            // continues without did.
            try{
                String did = DeviceInfo2.getDeviceId(host.getContext());
                if (did != null) {
                    params.put("did", URLEncoder.encode(did, "UTF-8"));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // The id is added unencoded, unlike did, which is URL-encoded above.
        params.put("id", this.id);

        return new HttpClient(host.getService()).postForm(remote_url, params);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:DelSrtChannelTask.run");

        try {
            String responseContent = requestDeleteChannel();
            JSONObject response = new JSONObject(responseContent);
            this.checkResponse(response);
            // Listeners get back the requested id, so they can match the event to the channel they
            // asked about.
            CallbackHub.getInstance().notifyDelSrtChannelSuccess(this.id); // 给来自任务发送者的朋友们发事件
        } catch(ApiException2 e) { // 服务器返回的错误
            e.printStackTrace();
            String text = this.host.getText(e);
            CallbackHub.getInstance().notifyDelSrtChannelFailed(this.id, text);
        } catch(Exception e) { // 其它错误，如网络错误
            e.printStackTrace();
            String error = this.host.getService().getResources().getString(R.string.unknown_error);
            CallbackHub.getInstance().notifyDelSrtChannelFailed(this.id, error);
        }
        finally { // 通知主机上的任务管理器，我完成了任务，该删了
            // Executed after success or either failure, releasing the task from the host.
            this.host.onTaskFinished(this.tag);
        }
    }
}
