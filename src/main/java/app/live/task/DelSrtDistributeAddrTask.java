/*
 * Removes one SRT distribution address, identified by a stream id plus an address id. It posts
 * both, with a device id when AppConfig requires it, to ApiEndpoints.delSrtAddressUrl. Only the
 * reply code is checked, and the result goes out through CallbackHub carrying both ids. run always
 * ends with host.onTaskFinished.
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

// 请求删除SRT分发地址任务
public class DelSrtDistributeAddrTask extends BaseTask {
    private final static String TAG = "h7.f";

    private TaskManager host;

    private String streamId;

    private String id;

    public DelSrtDistributeAddrTask(TaskManager host, String streamId, String id) {
        // Both streamId and id feed the tag, so deleting the same address id under two different
        // streams yields two tags.
        this.tag = AppUtils.sha1Key(DelSrtDistributeAddrTask.class, streamId, id);

        this.host = host;
        this.streamId = streamId;
        this.id = id;
    }

    /**
     * A non-zero code becomes ApiException2 with the server message. The data field is ignored.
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

    private String requestDeleteSrtAddr() throws Exception {
        String remote_url = ApiEndpoints.delSrtAddressUrl;

        Map<String, String> params = new HashMap<>();

        if(AppConfig.shouldSendDeviceId()){
            try{
                // A null device id is skipped, and an exception here is swallowed so the deletion
                // request is still sent.
                String did = DeviceInfo2.getDeviceId(host.getContext());
                if (did != null) {
                    params.put("did", URLEncoder.encode(did, "UTF-8"));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // streamId and id go into the form unencoded.
        params.put("streamId", this.streamId);
        params.put("id", this.id);

        return new HttpClient(host.getService()).postForm(remote_url, params);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:DelSrtDistributeAddrTask.run");

        try {
            String responseContent = requestDeleteSrtAddr();
            JSONObject response = new JSONObject(responseContent);
            this.checkResponse(response);
            // The success event echoes both ids from the constructor, not values from the reply.
            CallbackHub.getInstance().notifyDelSrtDistributeAddrSuccess(this.streamId, this.id); // 给来自任务发送者的朋友们发事件
        } catch(ApiException2 e) { // 服务器返回的错误
            e.printStackTrace();
            String text = this.host.getText(e);
            CallbackHub.getInstance().notifyDelSrtDistributeAddrFailed(this.streamId, this.id, text);
        } catch(Exception e) { // 其它错误，如网络错误
            e.printStackTrace();
            String error = this.host.getService().getResources().getString(R.string.unknown_error);
            // Any non-server failure, including malformed JSON, is reported with unknown_error and
            // both ids.
            CallbackHub.getInstance().notifyDelSrtDistributeAddrFailed(this.streamId, this.id, error);
        }
        finally { // 通知主机上的任务管理器，我完成了任务，该删了
            // Always runs, so the host is notified once per run.
            this.host.onTaskFinished(this.tag);
        }
    }
}
