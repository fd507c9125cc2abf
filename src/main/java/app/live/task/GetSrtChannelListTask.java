/*
 * Loads one page of SRT channels. It sends a signed GET with page, pageSize and, when AppConfig
 * requires it, a device id to ApiEndpoints.srtChannelUrl. Each entry of data.rows becomes a
 * ChannelInfo with formatted timestamps. run requests, parses and notifies CallbackHub, echoing
 * page and pageSize, and always finishes with host.onTaskFinished. The parse step also stores
 * data.total in a field.
 */
package app.live.task;

import com.hm.live.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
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

public class GetSrtChannelListTask extends BaseTask {
    private final static String TAG = "h7.h";

    private TaskManager host;
    private int page; // 分页
    private int pageSize; //每页数量
    private int total; // 总数量

    public GetSrtChannelListTask(TaskManager host, int page, int pageSize) {
        // page and pageSize are hashed into the tag, so each page request has its own tag.
        this.tag = AppUtils.sha1Key(GetSrtChannelListTask.class, String.valueOf(page), String.valueOf(pageSize));

        this.page = page;
        this.pageSize = pageSize;

        this.host = host;
    }

    /**
     * Throws ApiException2 when the code is not 0. Returns an empty list for missing or "null"
     * data, and otherwise one ChannelInfo per row in rows order.
     */
    private List<ChannelInfo> parseChannelList(JSONObject jsonResponseObject) throws Exception {
        List<ChannelInfo> channelList = new ArrayList<>();

        // 解析服务器返回的码流，如果错误不为0，那就抛异常
        String codeString = jsonResponseObject.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim();
        int code = Integer.valueOf(codeString);
        String message = jsonResponseObject.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0){
            throw new ApiException2(message, code);
        }

        String dataString  = jsonResponseObject.getString(ApiEndpoints.ResponseKey.Data.getValue());
        if(dataString == null || dataString.trim().equalsIgnoreCase("null")) {
            return channelList; // 如果码流中data字段为null，返回空列表（服务器error为0，代表没有错误）
        }

        // 解析data字段，把其中的频道列表解析出来返回
        JSONObject jsonData = new JSONObject(dataString);
        // total must be present; getInt throws otherwise, and run then reports unknown_error.
        total = jsonData.getInt("total"); // 将总数记录到本地
        JSONArray jsonChannels = jsonData.getJSONArray("rows");
        if(jsonChannels == null) {
            return channelList;
        }

        for(int i = 0; i < jsonChannels.length(); i++) {
            // Each row is cast to JSONObject; a non-object element aborts the whole page with an
            // unknown-error failure.
            JSONObject jsonTemp = (JSONObject)jsonChannels.get(i);
            ChannelInfo channelInfo = new ChannelInfo();
            channelInfo.setTitle(jsonTemp.optString("id"));
            channelInfo.setState(ChannelInfo.LiveStatus.fromValue(jsonTemp.optInt("state")));
            // expiredTime and createTime are read as longs and formatted as "yyyy-MM-dd HH:mm:ss".
            // An absent key passes 0.
            channelInfo.setPreviewUrl(DateTimeUtils.formatDate(jsonTemp.optLong("expiredTime"), "yyyy-MM-dd HH:mm:ss"));
            channelInfo.setSubtitle(DateTimeUtils.formatDate(jsonTemp.optLong("createTime"), "yyyy-MM-dd HH:mm:ss"));
            // request goes to the anchor name, publish to the location and name to the cover URL.
            // Missing keys give "".
            channelInfo.setAnchorName(jsonTemp.optString("request"));
            channelInfo.setLocation(jsonTemp.optString("publish"));
            channelInfo.setCoverUrl(jsonTemp.optString("name"));

            // 将解析的频道添加到集合中
            channelList.add(channelInfo);
        }
        return channelList;
    }

    private String requestChannelList() throws Exception {
        String remote_url = ApiEndpoints.srtChannelUrl;
        Map<String, String> params = new HashMap<>();

        if(AppConfig.shouldSendDeviceId()){
            // A device-id failure is swallowed so the listing request still goes out, without did.
            try{
                String did = DeviceInfo2.getDeviceId(host.getContext());
                if (did != null) {
                    params.put("did", URLEncoder.encode(did, "UTF-8"));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // The ints become decimal strings; for example pageSize 20 becomes "20".
        params.put("page", ""+this.page);
        params.put("pageSize", ""+this.pageSize);
        return new HttpClient(host.getService()).getSigned(remote_url, params);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetSrtChannelListTask.run");

        try {
            String responseContent = requestChannelList();
            JSONObject response = new JSONObject(responseContent);
            List<ChannelInfo> newCh = parseChannelList(response);
            // The result list may be empty but is never null.
            CallbackHub.getInstance().notifySrtChannelListLoaded(this.page, this.pageSize, newCh); // 给来自任务发送者的朋友们发事件
        } catch(ApiException2 e) { // 服务器返回的错误
            e.printStackTrace();
            String text = this.host.getText(e);
            CallbackHub.getInstance().notifySrtChannelListFailed(page, pageSize, text);
        } catch(Exception e) { // 其它错误，如网络错误
            e.printStackTrace();
            String error = this.host.getService().getResources().getString(R.string.unknown_error);
            CallbackHub.getInstance().notifySrtChannelListFailed(page, pageSize, error);
        }
        finally { // 通知主机上的任务管理器，我完成了任务，该删了
            // Runs on every path so the host can release the task.
            this.host.onTaskFinished(this.tag);
        }
    }
}
