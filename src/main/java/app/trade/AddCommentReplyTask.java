/*
 * Posts a reply to a trade comment as a multipart POST and reports the outcome through
 * GiftListenerRegistry. run calls sendRequest, which filters the content, adds the login ticket
 * and an optional image, and queues the request on UploadClient's queue. The response arrives
 * later in the anonymous listener. onSucceed checks the server code with parseReply and fires
 * notifyCommentReplyAdded or notifyCommentReplyFailed. onFailed fires the failure with a generic
 * string, and both callbacks delete any temporary image. run reports the task finished to its host
 * as soon as queuing returns, not when the response arrives.
 */
package app.trade;

import app.feed.model.CommentReplyRecord;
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

public class AddCommentReplyTask extends BaseTask {
    private static final String TAG = AddCommentReplyTask.class.getName();
    private TaskManager host;
    private String content;
    private int commentId;
    private int mid;
    private int pid;
    private ShareType type;
    private String imagePath;
    /**
     * Set only when sendRequest compressed the image. It lives from queuing until one of the
     * response callbacks deletes it.
     */
    private File tempFile = null;

    public AddCommentReplyTask(TaskManager host, int mid, ShareType type, int commentId, int pid, String content, String imagePath) {
        // The tag is a SHA-1 key over the class and every argument, so two tasks built with
        // identical arguments share a tag; the same tag is handed to host.onTaskFinished in run.
        setTag(AppUtils.sha1Key(AddCommentReplyTask.class, String.valueOf(mid), String.valueOf(commentId), String.valueOf(pid), content,imagePath));
        setCancelled(true);
        this.host = host;
        this.content = content;
        this.pid = pid;
        this.commentId = commentId;
        this.mid = mid;
        this.type = type;
        this.imagePath = imagePath;
    }

    /**
     * Any exception from the delete is printed and swallowed, so cleanup cannot change the
     * notification that was already sent.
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
     * Only the code and message are read from the response. The code string is trimmed and parsed,
     * so " 0 " passes, while a non-numeric code throws NumberFormatException and lands in the
     * generic Exception branch of onSucceed. Any non-zero code becomes an ApiException2 carrying
     * the server message.
     */
    private CommentReplyRecord parseReply(JSONObject jsonObject) throws Exception {
        int code = Integer.valueOf(jsonObject.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
        String message = jsonObject.getString(ApiEndpoints.ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }

        // The record is built from the task's own fields, not from response data. It holds the
        // content as passed in, not the filtered text that was sent.
        CommentReplyRecord item = new CommentReplyRecord();
        item.setContent(content);
        item.setInfoId(mid);
        item.setCommentId(commentId);
        item.setParentId(pid);

        return item;
    }

    private String sendRequest() throws Exception {
        String url = ApiEndpoints.resolveUrl("api/trade/addCommentReply");
        // The keyword list is loaded for each request and cleared right after the content has been
        // filtered.
        SensitiveWordFilter filter = new SensitiveWordFilter();
        filter.loadKeywords(host.getContext());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.add(CommentKey.mid.getValue(), mid + "");
        request.add(CommentKey.pid.getValue(), pid + "");
        request.add(CommentKey.commentid.getValue(), commentId + "");
        // type is optional; when it is null the type field is left out of the request.
        if (type != null) {
            request.add(CommentKey.type.getValue(), type.getCode());
        }
        String content1 = filter.filter(content);
        filter.clearKeywords();
        request.add(CommentKey.content.getValue(), content1);
        String ticket = LoginManager.getInstance(host.getContext()).getTicket();
        request.add("ticket", ticket);

        // With no image path, no file part is sent. A file over 2,000,000 bytes, say 2,500,000, is
        // compressed into a uniquely named .jpg under CacheCover, and that copy is sent. A
        // 1,500,000-byte file, or a path whose file does not exist, is attached unchanged.
        if(imagePath!=null){
            File fileImg = new File(imagePath);
            // Large images are compressed into a temporary file before upload
            if(fileImg.exists()&&fileImg.length()>2*1000*1000){
                File createFileInRoot = FileUtils2.createFileInRoot(host.getContext(),"CacheCover","media_comment_reply_" + UUID.randomUUID().toString() + ".jpg");
                BitmapUtils.compressImage(1953,fileImg,createFileInRoot);
                tempFile = createFileInRoot;
                request.add("file", createFileInRoot);
            }else{
                request.add("file", fileImg);
            }
        }
        // These callbacks run after the request completes, outside run, so exceptions here must
        // become notifications locally; run's catch blocks never see them.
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
                    CommentReplyRecord reply = parseReply(jsonObject);
                    GiftListenerRegistry.getInstance().notifyCommentReplyAdded(reply);
                }catch (ApiException2 exception2){
                    exception2.printStackTrace();
                    String errMsg = host.getText(exception2);
                    GiftListenerRegistry.getInstance().notifyCommentReplyFailed(mid,commentId,pid,content,errMsg);
                }catch (Exception e){
                    e.printStackTrace();
                    String errMsg = NetworkErrorMapper.getErrorMessage(host.getContext(),e);
                    GiftListenerRegistry.getInstance().notifyCommentReplyFailed(mid,commentId,pid,content,errMsg);
                }
                // Both catch blocks fall through to here, so the temporary file is removed after
                // the notification in every onSucceed outcome.
                deleteTempFile();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                HmLogger.logDebug(TAG, "onFailed ");
                // Transport failures are not mapped per exception; listeners get the
                // request_failure string.
                GiftListenerRegistry.getInstance().notifyCommentReplyFailed(mid,commentId,pid,content,host.getContext().getString(R.string.request_failure));
                deleteTempFile();
            }

            @Override
            public void onFinish(int what) {

            }
        };
        // The queue sends asynchronously, so sendRequest returns null at once, and the outcome is
        // known only through the listener above.
        UploadClient.getInstance(host.getContext()).getRequestQueue().add(UploadClient.nextRequestId(), request,onResponseListener);
        return null;
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:AddTradeCommentReplyTask.run");
        // Only failures while building or queuing the request reach these catches, such as file
        // creation or image compression throwing.
        try {
            sendRequest();
        } catch (ApiException2 exception2){
            exception2.printStackTrace();
            String errMsg = host.getText(exception2);
            GiftListenerRegistry.getInstance().notifyCommentReplyFailed(mid,commentId,pid,content,errMsg);
        }catch (Exception e){
            e.printStackTrace();
            String errMsg = NetworkErrorMapper.getErrorMessage(host.getContext(),e);
            GiftListenerRegistry.getInstance().notifyCommentReplyFailed(mid,commentId,pid,content,errMsg);
        }finally {
            // This runs whether queuing succeeded or threw, so the host hears the task is done
            // while the upload may still be in flight.
            host.onTaskFinished(getTag());
        }
    }
}
