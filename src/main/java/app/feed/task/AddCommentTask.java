/*
 * Posts a top-level comment on an item, optionally with an image, and publishes the result on
 * CircleEventBus: notifyAction with a parsed record on success, notifyRange with the item id,
 * content and an error text on any failure. run drives sendRequest, which filters the text,
 * chooses the plain or image endpoint, attaches the possibly compressed file and queues the
 * upload; the listener then parses the reply and deletes any compressed copy.
 */
package app.feed.task;

import com.hm.live.R;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import app.feed.model.CommentRecord;
import app.feed.model.ShareType;
import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;
import app.listener.CircleEventBus;
import app.net.task.CommentKey;
import app.session.LoginManager;
import app.session.UploadClient;
import app.doodle.BitmapUtils;
import app.util2.FileUtils2;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.SensitiveWordFilter;

import java.io.File;
import java.util.UUID;

import org.json.JSONObject;

public class AddCommentTask extends BaseTask {
    private static final String TAG = AddCommentTask.class.getName();
    private TaskManager host;
    
    private int mid;
    private ShareType type;
    private String content;
    private String imagePath;
    /**
     * Non-null only after a large image was compressed; deleted by either response callback.
     */
    private File compressedFile = null;

    public AddCommentTask(TaskManager host, int mid, ShareType type, String content, String imagePath) {
        // Tag from sha1Key over the class, item id, content and image path; it is the key passed
        // back to onTaskFinished.
        this.tag = AppUtils.sha1Key(AddCommentTask.class, String.valueOf(mid), content, imagePath);
        this.setCancelled(true);
        this.host = host;
        this.content = content;
        this.mid = mid;
        this.type = type;
        this.imagePath = imagePath;
    }

    /**
     * Ignores any exception so cleanup never disturbs the calling callback.
     */
    private void deleteCompressedFile() {
        try {
            if (this.compressedFile != null && this.compressedFile.exists()) {
                this.compressedFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A trimmed numeric code of 0 is success; any other code raises ApiException2 with the server
     * message. The record starts from the task's item id and content, and the data object adds
     * author, comment id, reply count, time and image, with opt lookups giving empty text or 0 for
     * missing keys. The data key itself must exist, since getString throws when it is absent; a
     * value whose text is null, ignoring case and surrounding spaces, skips the nested parse.
     */
    private CommentRecord parseResponse(JSONObject raw) throws Exception {
        int code = Integer.valueOf(raw.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = raw.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }
        CommentRecord record = new CommentRecord();
        record.setInfoId(mid);
        record.setContent(content);

        String data = raw.getString(ApiEndpoints.ResponseKey.Data.getValue());
        if (data != null && !data.trim().equalsIgnoreCase("null")) {
            JSONObject jsonObject = new JSONObject(data);
            record.setUserId(jsonObject.optString(CommentKey.uid.getValue()));
            record.setUserName(jsonObject.optString(CommentKey.name.getValue()));
            record.setCommentId(jsonObject.optInt(CommentKey.id.getValue()));
            record.setReplyNum(jsonObject.optInt(CommentKey.replys.getValue()));
            record.setTime(jsonObject.optLong(CommentKey.createTime.getValue()));
            record.setExtraText(jsonObject.optString(CommentKey.image.getValue()));
        }

        return record;
    }

    private String sendRequest() throws Exception {

        // Keywords are loaded per send and cleared once content has been filtered.
        SensitiveWordFilter wordFilter = new SensitiveWordFilter();
        wordFilter.loadKeywords(host.getContext());
        String requestPath = ApiEndpoints.resolveUrl("mid/addComment");
        // addCommentEx is used only when the given image path names an existing file.
        if (this.imagePath != null) {
            File file = new File(this.imagePath);
            if (file.exists()) {
                requestPath = ApiEndpoints.resolveUrl("mid/addCommentEx");
            }
        }
        Request<String> request = NoHttp.createStringRequest(requestPath, RequestMethod.POST);
        request.add(CommentKey.mid.getValue(), "" + mid);
        if (type != null) {
            request.add(CommentKey.type.getValue(), type.getCode());
        }
        // Only the request carries the filtered text; the record and failure events keep the
        // original content.
        String filteredText = wordFilter.filter(content);
        wordFilter.clearKeywords();
        request.add(CommentKey.content.getValue(), filteredText);

        request.add("ticket", LoginManager.getInstance(host.getContext()).getTicket());
        if (this.imagePath != null) {
            File file = new File(this.imagePath);
            // The threshold is 2,000,000 bytes (decimal), not 2 MiB. Larger images are compressed
            // into a cache file unique to this request, so concurrent comments do not share a copy.
            if (file.exists() && file.length() > 2 * 1000 * 1000) {
                File cachePath = FileUtils2.createFileInRoot(host.getContext(), "CacheCover", "media_comment_" + UUID.randomUUID().toString() + ".jpg");
                BitmapUtils.compressImage(1953, file, cachePath);
                this.compressedFile = cachePath;
                request.add("file", this.compressedFile);
            } else {
                request.add("file", file);
            }
        }

        // The queue delivers the answer asynchronously to this listener; sendRequest itself
        // returns as soon as the request is added.
        UploadClient.getInstance(host.getContext()).getRequestQueue().add(UploadClient.nextRequestId(), request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                HmLogger.logDebug(TAG, "onSucceed code=" + response.responseCode() + ", result=" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    CommentRecord record = parseResponse(jsonObject);
                    CircleEventBus.getInstance().notifyAction(record);
                } catch (ApiException2 e) {
                    e.printStackTrace();
                    String text = host.getText(e);
                    CircleEventBus.getInstance().notifyRange(mid, content, text);
                } catch (Exception e) {
                    e.printStackTrace();
                    String text = NetworkErrorMapper.getErrorMessage(host.getContext(), e);
                    CircleEventBus.getInstance().notifyRange(mid, content, text);
                }
                deleteCompressedFile();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                HmLogger.logDebug(TAG, "onFailed ");
                String text = host.getContext().getString(R.string.request_failure);
                CircleEventBus.getInstance().notifyRange(mid, content, text);
                deleteCompressedFile();
            }

            @Override
            public void onFinish(int what) {

            }
        });

        return null;
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:AddMediaCommentTask.run");
        try {
            this.sendRequest();
        } catch (ApiException2 e) {
            e.printStackTrace();
            String text = host.getText(e);
            CircleEventBus.getInstance().notifyRange(mid, content, text);
        } catch (Exception e) {
            e.printStackTrace();
            String text = NetworkErrorMapper.getErrorMessage(host.getContext(), e);
            CircleEventBus.getInstance().notifyRange(mid, content, text);
        } finally {
            this.host.onTaskFinished(this.tag);
        }
    }
}
