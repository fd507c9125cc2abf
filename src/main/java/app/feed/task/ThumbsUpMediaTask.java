/*
 * Sends a thumbs-up action for one media item to mid/thumbsUpMedia and reports the result on
 * CircleEventBus. run posts the media id, the FavoriteAction code and, when known, the media's
 * ShareType code. checkResponse accepts only code 0. Success calls notifyCodeOnly with the id, and
 * any failure calls notifyCode with the id and a message from client.getText or
 * NetworkErrorMapper. The TaskManager is told the task finished in every case.
 */
package app.feed.task;

import app.net.task.PostKey;

import app.feed.model.FavoriteAction;
import app.feed.model.ShareType;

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

public class ThumbsUpMediaTask extends BaseTask {
    private static final String TAG = "w7.p";
    private TaskManager client;
    private int mediaId;
    /**
     * Optional; when null the mtype parameter is left out of the request.
     */
    private ShareType mediaKind;
    private FavoriteAction mediaType;

    public ThumbsUpMediaTask(TaskManager client, int mediaId, ShareType mediaKind, FavoriteAction mediaType) {
        // Only the class and media id feed the tag, so different actions on the same item share a
        // tag.
        this.tag = AppUtils.sha1Key(ThumbsUpMediaTask.class, String.valueOf(mediaId));
        this.setCancelled(false);
        this.client = client;
        this.mediaId = mediaId;
        this.mediaType = mediaType;
        this.mediaKind = mediaKind;
    }

    private void checkResponse(JSONObject obj) throws Exception {
        // 是否成功
        int code = Integer.valueOf(obj.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        // A missing code or message key, or a code that is not an integer, throws a plain
        // exception and gets a NetworkErrorMapper message.
        String msg = obj.getString(ApiEndpoints.ResponseKey.Message.getValue());
        switch (code) {
            case 0:
                break;
            default:
                // A non-zero code throws ApiException2 carrying the server's message and code.
                throw new ApiException2(msg, code);
        }
    }

    /**
     * 请求点赞
     */
    private String requestThumbsUp() throws Exception {
        // 用于请求的URL
        String url = ApiEndpoints.resolveUrl("mid/thumbsUpMedia");
        Map<String, String> params = new HashMap<>();
        // The media id is sent as decimal text under mid, and the action code under type.
        params.put(PostKey.mid.getValue(), "" + mediaId);
        params.put(PostKey.type.getValue(), mediaType.getCode());
        // mtype carries the ShareType code only when a kind was given.
        if (mediaKind != null) params.put("mtype", mediaKind.getCode());

        // The client is built from the TaskManager's context, as is the error mapping in run.
        HttpClient http = new HttpClient(client.getContext());
        return http.postForm(url, params);
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:ThumbsUpMediaTask.run");
        try {
            // 调用点赞接口
            String retValue = requestThumbsUp();
            // 检查返回结果
            checkResponse(new JSONObject(retValue));

            // 回调数据
            CircleEventBus.getInstance().notifyCodeOnly(mediaId);
        } catch (ApiException2 e) {
            e.printStackTrace();
            final String text = client.getText(e);
            // Server refusals are reported with the media id and client.getText's message, without
            // the action.
            CircleEventBus.getInstance().notifyCode(mediaId, text);
        } catch (Exception e) {
            e.printStackTrace();
            // Other exceptions are converted to text by NetworkErrorMapper and reported the same
            // way.
            final String text = NetworkErrorMapper.getErrorMessage(client.getContext(), e);
            CircleEventBus.getInstance().notifyCode(mediaId, text);
        } finally {
            // 任务结束后释放任务实例
            client.onTaskFinished(tag);
        }
    }
}
