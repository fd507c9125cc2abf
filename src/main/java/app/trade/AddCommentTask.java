/*
 * Posts a new top-level comment on a trade item, with an optional image, and turns the server's
 * answer into a CommentRecord for GiftListenerRegistry listeners. run builds and queues the
 * multipart request through sendRequest. The anonymous response listener parses the answer with
 * parseComment and fires notifyCommentAdded, or notifyCommentFailed with a mapped message. A
 * compressed temporary image, if one was made, is removed after either callback. Because queuing
 * is asynchronous, run's finally block reports completion to the host before the response is
 * handled.
 */
package app.trade;

import app.feed.model.CommentRecord;
import app.feed.model.ShareType;
import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;
import app.listener.GiftListenerRegistry;
import app.net.task.CommentKey;
import app.session.LoginManager;
import app.session.UploadClient;
import app.doodle.BitmapUtils;
import app.util2.FileUtils2;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.SensitiveWordFilter;

import com.hm.live.R;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.util.UUID;

import org.json.JSONObject;

public class AddCommentTask extends BaseTask {
    private static final String TAG = AddCommentTask.class.getName();
    private TaskManager host;
    private String content;
    private int mid;
    private ShareType type;
    private String imagePath;
    /**
     * Non-null only when the attached image was compressed into a new file, which the response
     * callbacks then delete.
     */
    private File tempFile = null;

    public AddCommentTask(TaskManager host, int mid, ShareType type, String content, String imagePath) {
        // The tag covers the class, item id, content and image path, so repeating the same comment
        // on the same item gives the same tag.
        setTag(AppUtils.sha1Key(AddCommentTask.class, String.valueOf(mid), content, imagePath));
        setCancelled(true);
        this.host = host;
        this.content = content;
        this.mid = mid;
        this.type = type;
        this.imagePath = imagePath;
    }

    /**
     * Delete errors are printed and ignored, so cleanup never replaces the notification already
     * sent.
     */
    private void deleteTempFile() {
        try {
            if (tempFile != null && tempFile.exists()) {
                tempFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rejects a non-zero code first, using the trimmed, parsed code string and the server message.
     * After that, the server-assigned fields are filled on top of the item id and the unfiltered
     * content.
     */
    private CommentRecord parseComment(JSONObject jsonObject) throws Exception {
        int code = Integer.valueOf(jsonObject.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = jsonObject.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }
        CommentRecord item = new CommentRecord();
        item.setInfoId(mid);
        item.setContent(content);

        // getString turns a JSON null into the text "null", which this check treats like absent
        // data. The record then carries only infoId and content; a missing data key throws and
        // reaches the generic catch.
        String data = jsonObject.getString(ApiEndpoints.ResponseKey.Data.getValue());
        if (data != null && !data.trim().equalsIgnoreCase("null")) {
            JSONObject jsonData = new JSONObject(data);
            // The opt getters default missing keys: an absent uid or name gives an empty string,
            // an absent id or replys gives 0, and an absent createTime gives 0L. The image value
            // is stored as extraText.
            item.setUserId(jsonData.optString(CommentKey.uid.getValue()));
            item.setUserName(jsonData.optString(CommentKey.name.getValue()));
            item.setCommentId(jsonData.optInt(CommentKey.id.getValue()));
            item.setReplyNum(jsonData.optInt(CommentKey.replys.getValue()));
            item.setTime(jsonData.optLong(CommentKey.createTime.getValue()));
            item.setExtraText(jsonData.optString(CommentKey.image.getValue()));
        }
        return item;
    }

    private String sendRequest() throws Exception {
        String url = ApiEndpoints.resolveUrl("api/trade/addComment");
        // A fresh filter loads its keywords here and drops them once the content is filtered,
        // before the request is sent.
        SensitiveWordFilter filter = new SensitiveWordFilter();
        filter.loadKeywords(host.getContext());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.add(CommentKey.mid.getValue(), mid + "");
        // Without a ShareType the type field is not sent at all.
        if (type != null) {
            request.add(CommentKey.type.getValue(), type.getCode());
        }
        String content1 = filter.filter(content);
        filter.clearKeywords();
        request.add(CommentKey.content.getValue(), content1);
        String ticket = LoginManager.getInstance(host.getContext()).getTicket();
        request.add("ticket", ticket);
        // The file part is named "file". For example, a 3,000,000-byte picture exceeds the
        // 2,000,000-byte limit and is re-encoded into a media_comment_*.jpg copy, while a
        // 900,000-byte picture, or one that no longer exists on disk, goes out unchanged.
        if (imagePath != null) {
            File file = new File(imagePath);
            // Large images are compressed into a temporary file before upload
            if (file.exists() && file.length() > 2 * 1000 * 1000) {
                File createFileInRoot = FileUtils2.createFileInRoot(host.getContext(), "CacheCover", "media_comment_" + UUID.randomUUID().toString() + ".jpg");
                BitmapUtils.compressImage(1953, file, createFileInRoot);
                tempFile = createFileInRoot;
                request.add("file", createFileInRoot);
            } else {
                request.add("file", file);
            }
        }

        // Exceptions here cannot reach run, which has already returned, so each one is turned into
        // a notifyCommentFailed call locally.
        OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> responseResult) {
                String result = responseResult.get();
                HmLogger.logDebug(TAG, "onSucceed code=" + responseResult.responseCode() + ", result=" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    CommentRecord comment = parseComment(jsonObject);
                    GiftListenerRegistry.getInstance().notifyCommentAdded(comment);
                } catch (ApiException2 exception2) {
                    exception2.printStackTrace();
                    String errMsg = host.getText(exception2);
                    GiftListenerRegistry.getInstance().notifyCommentFailed(mid, content, errMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                    String errMsg = NetworkErrorMapper.getErrorMessage(host.getContext(), e);
                    GiftListenerRegistry.getInstance().notifyCommentFailed(mid, content, errMsg);
                }
                // This runs after whichever notification onSucceed sent.
                deleteTempFile();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                HmLogger.logDebug(TAG, "onFailed ");
                // The exception and response code are not used; every transport failure gives
                // listeners the same request_failure text.
                GiftListenerRegistry.getInstance().notifyCommentFailed(mid, content, host.getContext().getString(R.string.request_failure));
                deleteTempFile();
            }

            @Override
            public void onFinish(int what) {

            }
        };
        // add only queues the request; sendRequest returns null without waiting, so its return
        // value carries no result.
        UploadClient.getInstance(host.getContext()).getRequestQueue().add(UploadClient.nextRequestId(), request, onResponseListener);
        return null;
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:AddTradeCommentTask.run");
        // The catches below cover only the preparation steps, such as keyword loading, file
        // creation or compression throwing before the request is queued.
        try {
            sendRequest();
        } catch (ApiException2 exception2) {
            exception2.printStackTrace();
            String errMsg = host.getText(exception2);
            GiftListenerRegistry.getInstance().notifyCommentFailed(mid, content, errMsg);
        } catch (Exception e) {
            e.printStackTrace();
            String errMsg = NetworkErrorMapper.getErrorMessage(host.getContext(), e);
            GiftListenerRegistry.getInstance().notifyCommentFailed(mid, content, errMsg);
        } finally {
            // Runs right after queuing or after a preparation failure, so the host is told the
            // task is done before the server has answered.
            host.onTaskFinished(getTag());
        }
    }
}
