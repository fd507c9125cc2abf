/*
 * Requests a new SRT distribution channel. It posts the optional name to ApiEndpoints.srtReqUrl,
 * adding a device id when AppConfig requires it. The element object of the reply is turned into a
 * ChannelInfo and reported through CallbackHub's distribute-channel callbacks. run sequences the
 * request, the parse and the notification, and always calls host.onTaskFinished last. Codes 10003
 * and 10004 map to their own message strings, and all non-server failures map to unknown_error.
 */
package app.live.task;

import com.hm.live.R;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import account.ChannelInfo;
import app.config2.AppConfig;
import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.CallbackHub;
import app.util2.DateTimeUtils;
import app.util2.DeviceInfo2;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class AddSrtDistributeChannelTask extends BaseTask {
    private final static String TAG = "h7.c";

    private TaskManager host;

    private String name;

    public AddSrtDistributeChannelTask(TaskManager host, String name) {
        // Built from the class alone, so concurrent instances cannot be told apart by tag.
        this.tag = AppUtils.sha1Key(AddSrtDistributeChannelTask.class);

        setCancelled(true);

        this.host = host;
        this.name = name;
    }

    /**
     * Throws ApiException2 on a non-zero code and returns null when data is missing or "null".
     * Otherwise it reads the channel from data.element; if element is absent, getJSONObject throws
     * and run reports an unknown error.
     */
    private ChannelInfo parseChannel(JSONObject jsonResponseObject) throws Exception {
        // 解析服务器返回的码流，如果错误不为0，那就抛异常
        String codeString = jsonResponseObject.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim();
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
        JSONObject element = jsonData.getJSONObject("element");
        ChannelInfo channelInfo = new ChannelInfo();
        channelInfo.setTitle(element.optString("id"));
        channelInfo.setState(ChannelInfo.LiveStatus.fromValue(element.optInt("state")));
        // Both timestamps are longs formatted as "yyyy-MM-dd HH:mm:ss". An absent key gives 0 to
        // DateTimeUtils.formatDate.
        channelInfo.setPreviewUrl(DateTimeUtils.formatDate(element.optLong("expiredTime"), "yyyy-MM-dd HH:mm:ss"));
        channelInfo.setSubtitle(DateTimeUtils.formatDate(element.optLong("createTime"), "yyyy-MM-dd HH:mm:ss"));
        // Keys map one-to-one onto the setters shown: request, publish and name. optString returns
        // "" when a key is absent.
        channelInfo.setAnchorName(element.optString("request"));
        channelInfo.setLocation(element.optString("publish"));
        channelInfo.setCoverUrl(element.optString("name"));
        return channelInfo;
    }

    private String requestCreateChannel() throws Exception {
        String remote_url = ApiEndpoints.srtReqUrl;
        Map<String, String> params = new HashMap<>();

        if(AppConfig.shouldSendDeviceId()){
            // Errors while reading the device id are swallowed so the request proceeds without
            // did. A null id is also skipped.
            try{
                String did = DeviceInfo2.getDeviceId(host.getContext());
                if (did != null) {
                    params.put("did", URLEncoder.encode(did, "UTF-8"));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if(name != null) {
            // The name is UTF-8 URL-encoded, and it is omitted when null.
            params.put("name", URLEncoder.encode(name, "UTF-8"));
        }

        return new HttpClient(host.getService()).postForm(remote_url, params);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:AddSrtDistributeChTask.run");

        try {
            String responseContent = requestCreateChannel();
            JSONObject response = new JSONObject(responseContent);
            ChannelInfo newCh = parseChannel(response);
            // newCh is null when the server returns code 0 with no data.
            CallbackHub.getInstance().notifyAddSrtDistributeChannelSuccess(newCh); // 给来自任务发送者的朋友们发事件
        } catch(ApiException2 e) { // 服务器返回的错误
            e.printStackTrace();
            // Starts from the host's text for the exception. Only codes 10003 and 10004 override
            // it with app strings.
            String text = this.host.getText(e);
            if(e.getCode() == 10003){// SRT频道数量达到上限
                text = this.host.getContext().getString(R.string.srt_add_limit);
            }else if(e.getCode() == 10004){// 需要更新应用版本
                text = this.host.getContext().getString(R.string.update_new_app_version);
            }
            CallbackHub.getInstance().notifyAddSrtDistributeChannelFailed(name, text);
        } catch(Exception e) { // 其它错误，如网络错误
            e.printStackTrace();
            String error = this.host.getService().getResources().getString(R.string.unknown_error);
            CallbackHub.getInstance().notifyAddSrtDistributeChannelFailed(name, error);
        }
        finally { // 通知主机上的任务管理器，我完成了任务，该删了
            // Always executed, so the host drops this task whether it succeeded or failed.
            this.host.onTaskFinished(this.tag);
        }
    }
}
