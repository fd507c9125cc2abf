/*
 * Loads the current user's counters from mid/getMyMediaInfo, but only while UpgradeManager reports
 * online, and publishes them as a StatsRecord through notifyStatus. parseMediaInfo copies the
 * reply's five counters into the record. When the code is 0 but data is empty, it throws
 * ApiException2, and run reports that through notifyStatusText. A non-zero code yields a null
 * record instead of an error.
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

import app.session.UpgradeManager;

import app.util3.AppUtils;
import app.util3.HmLogger;

import org.json.JSONObject;

public class GetMyMediaInfoTask extends BaseTask {
    private static final String TAG = "w7.l";
    private TaskManager client;

    public GetMyMediaInfoTask(TaskManager client) {
        // The tag is built from the class alone, so every instance has the same tag.
        this.tag = AppUtils.sha1Key(GetMyMediaInfoTask.class);
        this.client = client;
    }

    private StatsRecord parseMediaInfo(JSONObject obj) throws Exception {
        // 是否成功
        int code = Integer.valueOf(obj.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        StatsRecord record = null;
        // A missing code or message key, or a non-numeric code, throws a plain exception and ends
        // as unknown_error.
        String msg = obj.getString(ApiEndpoints.ResponseKey.Message.getValue());

        switch (code) {
            case 0:
                // getString throws if the data key is absent. A value whose text is null in any
                // case raises ApiException2 carrying code 0 and the server message.
                String data = obj.getString(ApiEndpoints.ResponseKey.Data.getValue());
                if (data == null || data.trim().equalsIgnoreCase("null")) {
                    throw new ApiException2(msg, code);
                }

                JSONObject jo = new JSONObject(data);
                record = new StatsRecord();
                // The counters map as fans to favorite, level to like, follows to share, score to
                // reply and messages to view; each missing key reads as 0.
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
        // For a non-zero code this returns null, and run passes that null to notifyStatus instead
        // of taking an error path.
        return record;
    }

    /**
     * 请求我的消息统计信息
     */
    private String requestMediaInfo() throws Exception {
        // 用于请求的URL
        String url = ApiEndpoints.resolveUrl("mid/getMyMediaInfo");

        HttpClient http = new HttpClient(client.getService());
        // The request is posted with a null parameter map, so this task adds no fields of its own.
        return http.postForm(url, null);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetMyMediaInfoTask.run");
        // When offline the try body does nothing and nothing is notified, yet finally still
        // reports the task finished.
        try {
            // 在线情况下
            if (UpgradeManager.isOnline()) {
                // 调用统计信息查询接口
                String retValue = requestMediaInfo();
                // 解析并得到统计信息
                StatsRecord item = parseMediaInfo(new JSONObject(retValue));

                // 回调数据
                CircleEventBus.getInstance().notifyStatus(item);
            }
        } catch (ApiException2 e) {
            e.printStackTrace();
            // 获取业务错误提示并通告
            final String text = client.getText(e);
            // Business errors, including the empty-data case with code 0, go to notifyStatusText
            // with the client's text for the exception.
            CircleEventBus.getInstance().notifyStatusText(text);
        } catch (Exception e) {
            e.printStackTrace();
            // Any other exception is reported with the generic unknown_error resource string.
            final String text = client.getService().getResources().getString(R.string.unknown_error);
            CircleEventBus.getInstance().notifyStatusText(text);
        } finally {
            // 任务结束后释放任务实例
            client.onTaskFinished(tag);
        }
    }
}
