/*
 * Creates a channel: it posts the optional title as a form to the admin/createChannel endpoint,
 * turns the JSON reply into a ChannelInfo and reports the result through EventDispatcher2. run
 * drives the whole sequence. It calls requestCreateChannel, then parseChannel, then sends a
 * success or failure event, and always ends with host.onTaskFinished using this task's tag. A
 * non-zero server code becomes ApiException2, whose display text comes from the host; any other
 * exception is reported with the unknown_error string.
 */
package app.live.task;

import com.hm.live.R;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import account.ChannelInfo;
import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.EventDispatcher2;
import app.util3.AppUtils;
import app.util3.HmLogger;

// 请求创建频道
public class AddChannelTask extends BaseTask {
    private final static String TAG = "h7.a";

    private TaskManager host;

    private String title;

    public AddChannelTask(TaskManager host, String chTitle) {
        // The tag is hashed from the class alone, so every AddChannelTask gets the same tag. That
        // tag is the key later handed to host.onTaskFinished.
        this.tag = AppUtils.sha1Key(AddChannelTask.class);

        setCancelled(true);

        this.host = host;
        this.title = chTitle;
    }

    /**
     * Throws ApiException2 when the code field is not 0. Returns null when data is absent or is
     * the literal text "null" in any letter case. Otherwise it copies fields of the data object
     * onto a new ChannelInfo.
     */
    private ChannelInfo parseChannel(JSONObject jsonResponseObject) throws Exception {
        // 解析服务器返回的码流，如果错误不为0，那就抛异常
        String codeString = jsonResponseObject.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim();
        // The code arrives as a string and is trimmed before parsing, so " 0 " still counts as
        // success. Non-numeric text throws NumberFormatException, which run reports as an unknown
        // error.
        int code = Integer.valueOf(codeString);
        String message = jsonResponseObject.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0){
            throw new ApiException2(message, code);
        }

        String dataString  = jsonResponseObject.getString(ApiEndpoints.ResponseKey.Data.getValue());
        if(dataString == null || dataString.trim().equalsIgnoreCase("null")) {
            return null; // 如果码流中data字段为null，返回null（服务器error为0，代表没有错误）
        }

        // 解析data字段，如果为json，就把它解析成一个频道对象返回
        JSONObject jsonData = new JSONObject(dataString);
        ChannelInfo channelInfo = new ChannelInfo();
        // Each JSON key goes into the setter on its line; for example channelId goes to the title
        // and pushStreamUrl to the location. optString yields "" for a missing key, and optInt
        // yields 0 for a missing state.
        channelInfo.setTitle(jsonData.optString("channelId"));
        channelInfo.setState(ChannelInfo.LiveStatus.fromValue(jsonData.optInt("state")));
        channelInfo.setPreviewUrl(jsonData.optString("endTime"));
        channelInfo.setAnchorName(jsonData.optString("pullStreamUrl"));
        channelInfo.setLocation(jsonData.optString("pushStreamUrl"));
        channelInfo.setCoverUrl(jsonData.optString("title"));
        channelInfo.setSubtitle(jsonData.optString("createTime"));
        return channelInfo;
    }

    private String requestCreateChannel() throws Exception {
        String remote_url = ApiEndpoints.resolveUrl("admin/createChannel");
        Map<String, String> params = new HashMap<>();

        if(title != null) {
            // The title is URL-encoded as UTF-8 before it is added. A null title leaves the
            // parameter out entirely.
            params.put("title", URLEncoder.encode(title, "UTF-8"));
        }

        return new HttpClient(host.getService()).postForm(remote_url, params);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:AddChannelTask.run");

        try {
            String responseContent = requestCreateChannel();
            JSONObject response = new JSONObject(responseContent);
            ChannelInfo newCh = parseChannel(response);
            // newCh is null when the server reports success without data, so listeners must accept
            // a null channel.
            EventDispatcher2.getInstance().notifyAddChannelSuccess(newCh); // 给来自任务发送者的朋友们发事件
        } catch(ApiException2 e) { // 服务器返回的错误
            e.printStackTrace();
            String text = this.host.getText(e);
            EventDispatcher2.getInstance().notifyAddChannelFailed(title, text);
        } catch(Exception e) { // 其它错误，如网络错误
            e.printStackTrace();
            String error = this.host.getService().getResources().getString(R.string.unknown_error);
            EventDispatcher2.getInstance().notifyAddChannelFailed(title, error);
        }
        finally { // 通知主机上的任务管理器，我完成了任务，该删了
            // Runs after success and after both failure paths, so each run reports completion to
            // the host once.
            this.host.onTaskFinished(this.tag);
        }
    }
}
