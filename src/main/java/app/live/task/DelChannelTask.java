/*
 * Deletes one channel by id. It posts the id to the admin/deleteChannel endpoint, checks only the
 * reply's code and reports through EventDispatcher2 with that same id. run does request, check and
 * notify in that order, and always calls host.onTaskFinished at the end.
 */
package app.live.task;

import com.hm.live.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.EventDispatcher2;
import app.util3.AppUtils;
import app.util3.HmLogger;

// 请求删除频道任务
public class DelChannelTask extends BaseTask {
    private final static String TAG = "h7.d";

    private TaskManager host;

    private String channelId;

    public DelChannelTask(TaskManager host, String channelId) {
        // The tag includes channelId, so deletes of different channels get distinct tags, while
        // two deletes of the same channel share one.
        this.tag = AppUtils.sha1Key(DelChannelTask.class, channelId);

        this.host = host;
        this.channelId = channelId;
    }

    /**
     * Only the code is checked; the data field is never read. A code other than 0 becomes
     * ApiException2 carrying the server message.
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
        String remote_url = ApiEndpoints.resolveUrl("admin/deleteChannel");

        Map<String, String> params = new HashMap<>();
        // The id is added as-is, without URL encoding.
        params.put("channelId", this.channelId);

        return new HttpClient(host.getService()).postForm(remote_url, params);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:DelChannelTask.run");

        try {
            String responseContent = requestDeleteChannel();
            JSONObject response = new JSONObject(responseContent);
            this.checkResponse(response);
            // Success is reported with the requested id, not with anything taken from the reply.
            EventDispatcher2.getInstance().notifyDelChannelSuccess(this.channelId); // 给来自任务发送者的朋友们发事件
        } catch(ApiException2 e) { // 服务器返回的错误
            e.printStackTrace();
            String text = this.host.getText(e);
            EventDispatcher2.getInstance().notifyDelChannelFailed(this.channelId, text);
        } catch(Exception e) { // 其它错误，如网络错误
            e.printStackTrace();
            // Non-server failures such as network or JSON errors use the generic unknown_error
            // string.
            String error = this.host.getService().getResources().getString(R.string.unknown_error);
            EventDispatcher2.getInstance().notifyDelChannelFailed(this.channelId, error);
        }
        finally { // 通知主机上的任务管理器，我完成了任务，该删了
            // Runs on every path so the host can remove the finished task.
            this.host.onTaskFinished(this.tag);
        }
    }
}
