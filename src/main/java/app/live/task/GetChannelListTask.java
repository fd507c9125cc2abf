/*
 * Loads one page of the user's channels. It sends a signed GET with page and pageSize to
 * admin/getMyChannelList and turns each entry of data.rows into a ChannelInfo. run requests,
 * parses and then reports through EventDispatcher2, echoing page and pageSize. It always calls
 * host.onTaskFinished last. parseChannelList also stores data.total in a field.
 */
package app.live.task;

import com.hm.live.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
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

// 请求频道列表任务
public class GetChannelListTask extends BaseTask {
    private final static String TAG = "h7.g";

    private TaskManager host;
    private int page; // 分页
    private int pageSize; //每页数量
    private int total; // 总数量

    public GetChannelListTask(TaskManager host, int page, int pageSize) {
        // page and pageSize are part of the tag; for example, page 2 with size 20 hashes the
        // strings "2" and "20". Different pages therefore get distinct tags.
        this.tag = AppUtils.sha1Key(GetChannelListTask.class, String.valueOf(page), String.valueOf(pageSize));

        this.page = page;
        this.pageSize = pageSize;

        this.host = host;
    }

    /**
     * Throws ApiException2 on a non-zero code. It returns an empty list when data is missing or
     * "null", and otherwise builds one ChannelInfo per element of rows, keeping their order.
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
        // getInt throws if total is missing, which fails the whole page as an unknown error.
        total = jsonData.getInt("total"); // 将总数记录到本地
        JSONArray jsonChannels = jsonData.getJSONArray("rows");
        if(jsonChannels == null) {
            return channelList;
        }

        for(int i = 0; i < jsonChannels.length(); i++) {
            // Each row is cast to JSONObject; a non-object row throws ClassCastException, and the
            // whole page is then reported as failed.
            JSONObject jsonTemp = (JSONObject)jsonChannels.get(i);
            ChannelInfo channelInfo = new ChannelInfo();
            // channelId goes to the title, endTime to the preview URL, pullStreamUrl to the anchor
            // name, pushStreamUrl to the location, title to the cover URL and createTime to the
            // subtitle. Missing keys give "".
            channelInfo.setTitle(jsonTemp.optString("channelId"));
            channelInfo.setState(ChannelInfo.LiveStatus.fromValue(jsonTemp.optInt("state")));
            channelInfo.setPreviewUrl(jsonTemp.optString("endTime"));
            channelInfo.setAnchorName(jsonTemp.optString("pullStreamUrl"));
            channelInfo.setLocation(jsonTemp.optString("pushStreamUrl"));
            channelInfo.setCoverUrl(jsonTemp.optString("title"));
            channelInfo.setSubtitle(jsonTemp.optString("createTime"));

            // 将解析的频道添加到集合中
            channelList.add(channelInfo);
        }
        return channelList;
    }

    private String requestChannelList() throws Exception {
        String remote_url = ApiEndpoints.resolveUrl("admin/getMyChannelList");
        Map<String, String> params = new HashMap<>();
        // The string concatenation turns the ints into decimal text; for example page 1 becomes
        // "1".
        params.put("page", ""+this.page);
        params.put("pageSize", ""+this.pageSize);
        return new HttpClient(host.getService()).getSigned(remote_url, params);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetChannelListTask.run");

        try {
            String responseContent = requestChannelList();
            JSONObject response = new JSONObject(responseContent);
            List<ChannelInfo> newCh = parseChannelList(response);
            // page and pageSize are passed back so listeners can tell which page this list belongs
            // to. The list may be empty but is never null.
            EventDispatcher2.getInstance().notifyChannelListLoaded(this.page, this.pageSize, newCh); // 给来自任务发送者的朋友们发事件
        } catch(ApiException2 e) { // 服务器返回的错误
            e.printStackTrace();
            String text = this.host.getText(e);
            EventDispatcher2.getInstance().notifyChannelListFailed(page, pageSize, text);
        } catch(Exception e) { // 其它错误，如网络错误
            e.printStackTrace();
            String error = this.host.getService().getResources().getString(R.string.unknown_error);
            EventDispatcher2.getInstance().notifyChannelListFailed(page, pageSize, error);
        }
        finally { // 通知主机上的任务管理器，我完成了任务，该删了
            // Always executed so the host can drop this task.
            this.host.onTaskFinished(this.tag);
        }
    }
}
