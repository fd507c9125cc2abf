/*
 * Fetches one page of replies to a comment on a feed post and passes them, or an error text, to
 * CircleEventBus. run calls requestReplies for the raw JSON, and parseReplies turns its rows into
 * CommentReplyRecord objects. Every event carries mediaId, commentId, page and pageSize, so
 * listeners can match it to the request they made. The TaskManager is told the task ended on every
 * path.
 */
package app.feed.task;

import com.hm.live.R;

import app.feed.model.CommentReplyRecord;
import app.feed.model.ShareType;
import app.http.ApiEndpoints;
import app.http.ApiEndpoints.ResponseKey;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.CircleEventBus;
import app.net.task.CommentKey;
import app.session.UpgradeManager;
import app.util3.HmLogger;
import app.util3.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCommentReplyTask extends BaseTask {

    private TaskManager context;
    private int page, pageSize, mediaId, commentId;
    private static final String logTag = "w7.e";
    private ShareType type;

    public GetCommentReplyTask(TaskManager c, int mid, ShareType t,int cid, int p, int s) {
        // The tag covers the post id, comment id, page and page size but not the share type, so
        // requests that differ only in type pass the same values to sha1Key.
        tag = AppUtils.sha1Key(GetCommentReplyTask.class, String.valueOf(mid),String.valueOf(cid), String.valueOf(p),String.valueOf(s));
        context = c;
        page = p;
        pageSize = s;

        mediaId = mid;
        commentId = cid;
        type = t;
    }

    /**
     * A nonzero code throws ApiException2. A missing data key or the text null gives an empty list
     * instead of an error, as does an empty rows array. Each row must be a JSON object, or the
     * cast throws and run reports the unknown_error text.
     */
    private List<CommentReplyRecord> parseReplies(JSONObject resObj) throws Exception {


        int code = Integer.valueOf(resObj.getString(ResponseKey.Code.getValue()).trim());
        List<CommentReplyRecord> list = new ArrayList<CommentReplyRecord>();
        JSONArray jsonArray = null;

        String message = resObj.getString(ResponseKey.Message.getValue());
        if (code != 0) {
            throw new ApiException2(message, code);
        }



        String record = resObj.optString(ResponseKey.Data.getValue(), null);
        if (record == null || record.trim().equalsIgnoreCase("null")) {
            return list;
        }

        JSONObject recordObj = new JSONObject(record);
        jsonArray = recordObj.getJSONArray("rows");

        if (jsonArray == null) {
            return list;
        }

        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject obj = (JSONObject) jsonArray.get(i);
            CommentReplyRecord rc = new CommentReplyRecord();
            rc.setUserId(obj.optString(CommentKey.uid.getValue()));
            rc.setUserName(obj.optString(CommentKey.name.getValue()));
            rc.setContent(obj.optString(CommentKey.content.getValue()));
            rc.setCommentId(obj.optInt(CommentKey.commentid.getValue()));
            rc.setInfoId(obj.optInt(CommentKey.mid.getValue()));
            rc.setReplyNum(obj.optInt(CommentKey.replys.getValue()));
            rc.setTime(obj.optLong(CommentKey.createTime.getValue()));
            rc.setUserAvatarUrl(obj.optString(CommentKey.avata.getValue()));

            rc.setParentId(obj.optInt(CommentKey.pid.getValue()));
            rc.setParentName(obj.optString(CommentKey.pname.getValue()));
            rc.setReplyId(obj.optInt(CommentKey.id.getValue()));
            rc.setParentContent(obj.optString(CommentKey.pcontent.getValue()));
            String photo = obj.optString(CommentKey.image.getValue());
            // The image value becomes extra text only when it is non-blank and not the text null,
            // so rows without an image keep the record's default.
            if (photo != null && !photo.trim().equals("") && !photo.equalsIgnoreCase("null")) {
                rc.setExtraText(photo);
            }

            list.add(rc);
        }

        return list;
    }

    private String requestReplies() throws Exception {
        String url = ApiEndpoints.resolveUrl("mid/getCommentReply");
        Map<String, String> params = new HashMap<String, String>();
        params.put(CommentKey.mid.getValue(), "" + mediaId);
        params.put(CommentKey.commentid.getValue(), "" + commentId);
        params.put("page", "" + page);
        params.put("pageSize", "" + pageSize);
        if (type != null) {
            params.put(CommentKey.type.getValue(), type.getCode());
        }
        // Uses getService() rather than getContext() as the other tasks do, both here and for the
        // error string in run.
        HttpClient client = new HttpClient(context.getService());
        // The same parameters go as a form post when UpgradeManager.isOnline() returns true, and
        // through postKeyValue otherwise.
        if (UpgradeManager.isOnline()) {
            return client.postForm(url, params);
        } else {
            return client.postKeyValue(url, params);
        }
        
    }

    @Override
    public void run() {
        HmLogger.logDebug(logTag, "HTTPTask:GetCommentReplyListTask.run");

        try {
            String reslt = requestReplies();

            JSONObject resp = new JSONObject(reslt);
            List<CommentReplyRecord> list = parseReplies(resp);
            CircleEventBus.getInstance().notifyGridList(mediaId,commentId, page, pageSize, list);
        } catch (ApiException2 e) {
            e.printStackTrace();
            String errMsg = context.getText(e);
            CircleEventBus.getInstance().notifyGridText(mediaId,commentId, page, pageSize, errMsg);
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure that isn't a server error, whether network or parsing, gets the fixed
            // unknown_error text; unlike the other feed tasks, NetworkErrorMapper is not used.
            CircleEventBus.getInstance().notifyGridText(mediaId,commentId, page, pageSize, context.getService().getResources().getString(R.string.unknown_error));
        }
        finally {
            context.onTaskFinished(tag);
        }
    }



}
