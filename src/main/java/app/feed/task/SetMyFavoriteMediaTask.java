/*
 * Sends a favorite action for one media item to mid/setMyFavorite and reports the outcome on
 * CircleEventBus. run posts the media id and the FavoriteAction code as a form, and checkResponse
 * accepts only code 0. On success notifyTyped gets the id and action. On failure notifyTypedInt
 * also gets a message, taken from the client for server errors or from NetworkErrorMapper for
 * everything else. The task reports finishing to the TaskManager in every case.
 */
package app.feed.task;

import app.net.task.PostKey;

import app.feed.model.FavoriteAction;

import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;

import app.listener.CircleEventBus;

import app.util3.AppUtils;
import app.util3.HmLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetMyFavoriteMediaTask extends BaseTask {
    private static final String TAG = "w7.n";
    private TaskManager client;
    private int mediaId;
    /**
     * The action's code is sent as the type parameter and is also part of the tag.
     */
    private FavoriteAction mediaType;

    public SetMyFavoriteMediaTask(TaskManager client, int mediaId, FavoriteAction mediaType) {
        // The tag hashes the class, media id and action code, so the same action on the same item
        // shares a tag.
        this.tag = AppUtils.sha1Key(SetMyFavoriteMediaTask.class, String.valueOf(mediaId), mediaType.getCode());
        this.setCancelled(true);
        this.client = client;
        this.mediaId = mediaId;
        this.mediaType = mediaType;
    }

    private void checkResponse(JSONObject obj) throws Exception {
        // 是否成功
        int code = Integer.valueOf(obj.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        // A missing code or message key, or a non-numeric code, throws a plain exception that run
        // maps through NetworkErrorMapper.
        String msg = obj.getString(ApiEndpoints.ResponseKey.Message.getValue());
        switch (code) {
            case 0:
                break;
            default:
                // Any non-zero code raises ApiException2 with the server's message and code.
                throw new ApiException2(msg, code);
        }
    }

    /**
     * 请求设置收藏
     */
    private String requestFavorite() throws Exception {
        // 用于请求的URL
        String url = ApiEndpoints.resolveUrl("mid/setMyFavorite");
        Map<String, String> params = new HashMap<>();
        // The media id is sent as decimal text under the PostKey mid name, e.g. 123 becomes "123".
        params.put(PostKey.mid.getValue(), "" + mediaId);
        params.put(PostKey.type.getValue(), mediaType.getCode());

        // This task builds its HTTP client from the TaskManager's context, which also feeds
        // NetworkErrorMapper.
        HttpClient http = new HttpClient(client.getContext());
        return http.postForm(url, params);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:SetMyFavoriteMediaTask.run");
        try {
            // 调用收藏接口
            String retValue = requestFavorite();
            // 检查返回结果
            checkResponse(new JSONObject(retValue));

            // 回调数据
            CircleEventBus.getInstance().notifyTyped(mediaId, mediaType);
        } catch (ApiException2 e) {
            e.printStackTrace();
            final String text = client.getText(e);
            // Server-side refusals reach listeners with the id, the action and the client's text
            // for the error.
            CircleEventBus.getInstance().notifyTypedInt(mediaId, mediaType, text);
        } catch (Exception e) {
            e.printStackTrace();
            // Other exceptions are turned into a message by NetworkErrorMapper using the client's
            // context.
            final String text = NetworkErrorMapper.getErrorMessage(client.getContext(), e);
            CircleEventBus.getInstance().notifyTypedInt(mediaId, mediaType, text);
        } finally {
            // 任务结束后释放任务实例
            client.onTaskFinished(tag);
        }
    }
}
