/*
 * Loads another user's counters from mid/getMediaInfo and publishes them as a StatsRecord keyed by
 * that user's id. run posts the uid as key-value parameters, and parseMediaInfo fills the record
 * with the five counters and sets the id as its title. notifySessionText receives the id and the
 * record. A code of 0 with empty data raises ApiException2, and that error and any other failure
 * go to notifyKeyValue with a message. Unlike the own-counters task, no online check is made
 * before requesting.
 */
package app.feed.task;

import com.hm.live.R;

import app.feed.model.StatsRecord;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;

import app.listener.CircleEventBus;

import app.util3.AppUtils;
import app.util3.HmLogger;

import java.util.HashMap;

import org.json.JSONObject;

public class GetUserMediaInfoTask extends BaseTask {
    private static final String TAG = "w7.m";
    private TaskManager client;
    private String userId;

    public GetUserMediaInfoTask(TaskManager client, String userId) {
        // Only the class feeds the tag, so every instance has the same tag whichever userId it
        // carries.
        this.tag = AppUtils.sha1Key(GetUserMediaInfoTask.class);
        this.client = client;
        this.userId = userId;
    }

    private StatsRecord parseMediaInfo(JSONObject obj) throws Exception {
        // 是否成功
        int code = Integer.valueOf(obj.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        StatsRecord record = null;
        // The code and message keys must both be present and the code numeric; otherwise a plain
        // exception leads to unknown_error.
        String msg = obj.getString(ApiEndpoints.ResponseKey.Message.getValue());

        switch (code) {
            case 0:
                // The data key is required by getString. Data whose text is null, in any case,
                // throws ApiException2 with code 0 and the server message.
                String data = obj.getString(ApiEndpoints.ResponseKey.Data.getValue());
                if (data == null || data.trim().equalsIgnoreCase("null")) {
                    throw new ApiException2(msg, code);
                }

                JSONObject jo = new JSONObject(data);
                record = new StatsRecord();
                // The requested userId is stored as the record title, and run also passes it
                // separately to listeners.
                record.setTitle(userId);
                // Counter mapping is fans to favorite, level to like, follows to share, score to
                // reply and messages to view, with missing keys giving 0.
                record.setFavoriteCount(jo.optInt("fans"));
                record.setLikeCount(jo.optInt("level"));
                record.setShareCount(jo.optInt("follows"));
                record.setReplyCount(jo.optInt("score"));
                record.setViewCount(jo.optInt("messages"));

                break;
            default:
                // 失败时返回 null
                break;
        }
        // A non-zero code returns null here, and run forwards that null to notifySessionText
        // without any error text.
        return record;
    }

    /**
     * 请求消息统计信息
     */
    private String requestMediaInfo() throws Exception {
        // 用于请求的URL
        String url = ApiEndpoints.resolveUrl("mid/getMediaInfo");

        HashMap<String, String> params = new HashMap<>();
        // The only parameter is uid; a null userId is put into the map as is.
        params.put("uid", userId);

        HttpClient http = new HttpClient(client.getService());
        // This request is sent with postKeyValue rather than postForm; how the two encode
        // parameters is decided inside HttpClient.
        return http.postKeyValue(url, params);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetUserMediaInfoTask.run");
        try {
            // 调用统计信息查询接口
            String retValue = requestMediaInfo();
            // 解析并得到统计信息
            StatsRecord item = parseMediaInfo(new JSONObject(retValue));

            // 回调数据
            CircleEventBus.getInstance().notifySessionText(userId, item);
        } catch (ApiException2 e) {
            e.printStackTrace();
            // 获取业务错误提示并通告
            final String text = client.getText(e);
            // Business errors reach listeners through notifyKeyValue, paired with the userId and
            // the client's text for the exception.
            CircleEventBus.getInstance().notifyKeyValue(userId, text);
        } catch (Exception e) {
            e.printStackTrace();
            // Network, parse and other failures use the unknown_error string and go through the
            // same notifyKeyValue call.
            final String text = client.getService().getResources().getString(R.string.unknown_error);
            CircleEventBus.getInstance().notifyKeyValue(userId, text);
        } finally {
            // 任务结束后释放任务实例
            client.onTaskFinished(tag);
        }
    }
}
