/*
 * Sends a follow action for a user to mid/setMyFollow and broadcasts the outcome on two channels,
 * CircleEventBus and GiftListenerRegistry. run posts the uid and the FavoriteAction code as a
 * form, and checkResponse passes only code 0. Success triggers notifyText and notifyNoticeChanged
 * with the user id and action. Server errors and other failures both trigger notifyTextPair and
 * notifyNoticeEvent with a message, taken from client.getText or from NetworkErrorMapper. finally
 * always reports the task finished to the TaskManager.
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

import app.listener.GiftListenerRegistry;

import app.util3.AppUtils;
import app.util3.HmLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetMyFollowTask extends BaseTask {
    private static final String TAG = "w7.o";
    private TaskManager client;
    private String userId;
    /**
     * Its code goes out as the type parameter and is part of the tag.
     */
    private FavoriteAction mediaType;

    public SetMyFollowTask(TaskManager client, String userId, FavoriteAction mediaType) {
        // The tag hashes the class, the target user id and the action code, so repeating the same
        // action for the same user reuses the tag.
        this.tag = AppUtils.sha1Key(SetMyFollowTask.class, userId, mediaType.getCode());
        this.setCancelled(true);
        this.client = client;
        this.userId = userId;
        this.mediaType = mediaType;
    }

    private void checkResponse(JSONObject obj) throws Exception {
        // 是否成功
        int code = Integer.valueOf(obj.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        // A missing code or message key, or a non-numeric code, throws a plain exception and is
        // reported through the NetworkErrorMapper path.
        String msg = obj.getString(ApiEndpoints.ResponseKey.Message.getValue());
        switch (code) {
            case 0:
                break;
            default:
                // Any non-zero code becomes ApiException2 with the server message and code.
                throw new ApiException2(msg, code);
        }
    }

    /**
     * 请求设置关注
     */
    private String requestFollow() throws Exception {
        // 用于请求的URL
        String url = ApiEndpoints.resolveUrl("mid/setMyFollow");
        Map<String, String> params = new HashMap<>();
        // The target user id goes under the PostKey uid name and the action code under type.
        params.put(PostKey.uid.getValue(), userId);
        params.put(PostKey.type.getValue(), mediaType.getCode());

        // The HTTP client uses the TaskManager's context, which NetworkErrorMapper also receives
        // in run.
        HttpClient http = new HttpClient(client.getContext());
        return http.postForm(url, params);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:SetMyFollowMediaTask.run");
        try {
            // 调用关注接口
            String retValue = requestFollow();
            // 检查返回结果
            checkResponse(new JSONObject(retValue));

            // 回调数据
            CircleEventBus.getInstance().notifyText(userId, mediaType);
            // Both buses are notified in order, CircleEventBus first, with the same user id and
            // action.
            GiftListenerRegistry.getInstance().notifyNoticeChanged(userId, mediaType);
        } catch (ApiException2 e) {
            e.printStackTrace();
            final String text = client.getText(e);
            CircleEventBus.getInstance().notifyTextPair(userId, mediaType, text);
            // Server errors go to both buses with the text client.getText produces for the
            // exception.
            GiftListenerRegistry.getInstance().notifyNoticeEvent(userId, mediaType, text);
        } catch (Exception e) {
            e.printStackTrace();
            final String text = NetworkErrorMapper.getErrorMessage(client.getContext(), e);
            CircleEventBus.getInstance().notifyTextPair(userId, mediaType, text);
            // Other failures get their message from NetworkErrorMapper and reach both buses the
            // same way.
            GiftListenerRegistry.getInstance().notifyNoticeEvent(userId, mediaType, text);
        } finally {
            // 任务结束后释放任务实例
            client.onTaskFinished(tag);
        }
    }
}
