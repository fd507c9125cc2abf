/*
 * Posts a reply under an existing comment, optionally with an image, and reports the outcome on
 * CircleEventBus. run calls sendRequest, which filters the text, picks the plain or image
 * endpoint, attaches the file (compressed first when large) and hands the request to the upload
 * queue. The server answer arrives in the listener, where parseResponse turns a zero code into a
 * record built from the task's own inputs; every failure path sends the same inputs plus an error
 * text through notifyRecord, and the compressed copy is removed afterwards.
 */
package app.feed.task;

import com.hm.live.R;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import app.feed.model.CommentReplyRecord;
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

public class AddCommentReplyTask extends BaseTask {
    private static final String TAG = AddCommentReplyTask.class.getName();
    private TaskManager host;
    private int commentId;
    private int mid;
    private ShareType type;
    private String content;
    private String imagePath;
    private int pid;
    /**
     * Set only when sendRequest wrote a compressed copy; otherwise null, which makes
     * deleteCompressedFile a no-op.
     */
    private File compressedFile = null;



    public AddCommentReplyTask(TaskManager host,
                               int mid,
                               ShareType type,
                               int commentId,
                               int pid,
                               String content,
                               String imagePath
    ) {
        // Tag comes from sha1Key over the class and every input, so two tasks with the same ids,
        // text and image path share a tag; the same tag is handed back to the host in
        // onTaskFinished.
        this.tag = AppUtils.sha1Key(AddCommentReplyTask.class, String.valueOf(mid),String.valueOf(commentId),String.valueOf(pid), content,imagePath);
        this.setCancelled(true);
        this.host = host;
        this.content = content;
        this.pid = pid;
        this.commentId = commentId;
        this.mid = mid;
        this.type = type;
        this.imagePath = imagePath;
    }

    /**
     * Exceptions are swallowed so cleanup cannot break the response callback that calls it.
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
     * The code is read as text and trimmed, so " 0 " is success while non-numeric text throws
     * NumberFormatException, reported by onSucceed's generic handler. A non-zero code becomes
     * ApiException2 with the server message; on success the record is built only from the task's
     * content and ids.
     */
    private CommentReplyRecord parseResponse(JSONObject raw) throws Exception {
        int code = Integer.valueOf(raw.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = raw.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }
        
        CommentReplyRecord record = new CommentReplyRecord();
        record.setContent(this.content);
        record.setInfoId(mid);
        record.setCommentId(commentId);
        record.setParentId(pid);

        return record;
    }

    private String sendRequest() throws Exception {
        // A fresh filter loads its keyword list from the host context on each send and is cleared
        // right after content is filtered.
        SensitiveWordFilter wordFilter = new SensitiveWordFilter();
        wordFilter.loadKeywords(host.getContext());
        String requestPath = ApiEndpoints.resolveUrl("mid/addCommentReply");
        // The image endpoint is chosen only when a path was given and the file exists at send
        // time.
        if (this.imagePath != null) {
            File file = new File(this.imagePath);
            if (file.exists()) {
                requestPath = ApiEndpoints.resolveUrl("mid/addCommentReplyEx");
            }
        }
        Request<String> request = NoHttp.createStringRequest(requestPath, RequestMethod.POST);
        request.add(CommentKey.mid.getValue(), "" + mid);
        request.add(CommentKey.pid.getValue(), "" + pid);
        request.add(CommentKey.commentid.getValue(), "" + commentId);
        if (type != null) {
            request.add(CommentKey.type.getValue(), type.getCode());
        }
        // The server receives the filtered text, while the record and failure events carry the
        // unfiltered content.
        String filteredText = wordFilter.filter(content);
        wordFilter.clearKeywords();
        request.add(CommentKey.content.getValue(), filteredText);

        request.add("ticket", LoginManager.getInstance(host.getContext()).getTicket());

        if (this.imagePath != null) {
            File file = new File(this.imagePath);
            // The threshold is 2 * 1000 * 1000 = 2,000,000 bytes, slightly under 2 MiB
            // (2,097,152). Larger files are compressed into a cache path unique to this
            // request, so concurrent replies do not share a copy.
            if (file.exists() && file.length() > 2 * 1000 * 1000) {
                File cachePath = FileUtils2.createFileInRoot(host.getContext(), "CacheCover", "media_comment_reply_" + UUID.randomUUID().toString() + ".jpg");
                BitmapUtils.compressImage(1953, file, cachePath);
                // Remembered so a response callback can delete it once the upload is done.
                this.compressedFile = cachePath;
                request.add("file", this.compressedFile);
            } else {
                request.add("file", file);
            }
        }

        // Each request gets a new id from UploadClient; the queue runs it asynchronously, so
        // sendRequest returns before any listener method runs.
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
                    CommentReplyRecord record = parseResponse(jsonObject);
                    CircleEventBus.getInstance().notifyBlob(record);
                } catch (ApiException2 e) {
                    e.printStackTrace();
                    String text = host.getText(e);
                    CircleEventBus.getInstance().notifyRecord(mid, commentId, pid, content, text);
                } catch (Exception e) {
                    e.printStackTrace();
                    String text = NetworkErrorMapper.getErrorMessage(host.getContext(), e);
                    CircleEventBus.getInstance().notifyRecord(mid, commentId, pid, content, text);
                }
                deleteCompressedFile();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                HmLogger.logDebug(TAG, "onFailed ");
                String text = host.getContext().getString(R.string.request_failure);
                CircleEventBus.getInstance().notifyRecord(mid, commentId, pid, content, text);
                deleteCompressedFile();
            }

            @Override
            public void onFinish(int what) {

            }
        });

        // Always null; callers learn the result only through the event bus.
        return null;
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:AddMediaCommentReplyTask.run");
        try {
            this.sendRequest();
        } catch (ApiException2 e) {
            e.printStackTrace();
            String text = host.getText(e);
            CircleEventBus.getInstance().notifyRecord(mid, commentId, pid, content, text);
        } catch (Exception e) {
            e.printStackTrace();
            String text = NetworkErrorMapper.getErrorMessage(host.getContext(), e);
            CircleEventBus.getInstance().notifyRecord(mid, commentId, pid, content, text);
        } finally {
            this.host.onTaskFinished(this.tag);
        }
    }
}
