/*
 * Fetches one page of replies to a single comment on a trade post and passes them to listeners.
 * run() posts the post id, comment id, paging values and optional type, then parses the rows into
 * CommentReplyRecord objects and calls notifyBoxList. Any failure goes to notifyBoxEvent with the
 * same mid, commentId, page and pageSize, so listeners can tell which request failed. Server
 * errors use the host's text, other errors a generic unknown-error string, and onTaskFinished runs
 * in every case.
 */
package app.trade;

import com.hm.live.R;

import app.feed.model.CommentReplyRecord;
import app.feed.model.ShareType;
import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.GiftListenerRegistry;
import app.net.task.CommentKey;
import app.session.UpgradeManager;
import app.util3.AppUtils;
import app.util3.HmLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 获取交易信息某条评论的回复列表
 */
public class TradeCommentReplyListTask extends BaseTask {
	private static final String TAG = "x7.f";

	private TaskManager host;
	private int mid;  // 交易内容Id
	private int commentId;  // 评论Id
	private int page;
	private int pageSize;
	private ShareType type;	

	public TradeCommentReplyListTask(TaskManager host, int mid, ShareType type, int commentId, int page, int pageSize) {
		// The tag hashes post id, comment id, page and page size; the type is not part of it.
		this.tag = AppUtils.sha1Key(TradeCommentReplyListTask.class, String.valueOf(mid), String.valueOf(commentId), String.valueOf(page), String.valueOf(pageSize));
		this.host = host;
		this.page = page;
		this.pageSize = pageSize;
		this.mid = mid;
		this.commentId = commentId;
		this.type = type;
	}

	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:GetTradeCommentReplyListTask.run");
		try {
			String jsonString = requestReplies();
			// 成功，解析回复列表
			List<CommentReplyRecord> replies = parseReplies(new JSONObject(jsonString));
			// The list is empty, not an error, when data reads as null or the rows array is empty.
			GiftListenerRegistry.getInstance().notifyBoxList(mid, commentId, page, pageSize, replies);
		} catch (ApiException2 e) {//显示稍微详细的错误信息
			e.printStackTrace();
			String error = host.getText(e);
			GiftListenerRegistry.getInstance().notifyBoxEvent(mid, commentId, page, pageSize, error);
		} catch (Exception e) {
			e.printStackTrace();
			// Every non-server failure, including a parse or network error, gets the same
			// unknown-error resource string.
			String error = host.getService().getResources().getString(R.string.unknown_error);
			GiftListenerRegistry.getInstance().notifyBoxEvent(mid, commentId, page, pageSize, error);
		} finally {
			host.onTaskFinished(this.tag);
		}
	}

	/**
	 * 解析评论回复列表
	 */
	private List<CommentReplyRecord> parseReplies(JSONObject responseObj) throws Exception {
		// The trimmed code must be exactly 0. Any other value throws ApiException2 with the server
		// message, which run() turns into host text.
		int code = Integer.valueOf(responseObj.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
		List<CommentReplyRecord> replies = new ArrayList<CommentReplyRecord>();

		String message = responseObj.getString(ApiEndpoints.ResponseKey.Message.getValue());
		if (code != 0) {
			throw new ApiException2(message, code);
		}

		String data = responseObj.getString(ApiEndpoints.ResponseKey.Data.getValue());
		// Null-like data, ignoring case and surrounding spaces, returns the empty list built
		// above.
		if(data == null || data.trim().equalsIgnoreCase("null")) {
			return replies;
		}

		JSONArray jsonArray = new JSONObject(data).getJSONArray("rows");
		if(jsonArray== null ) {
			return replies;
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObj = (JSONObject) jsonArray.get(i);
			CommentReplyRecord reply = new CommentReplyRecord();
			reply.setUserId(jsonObj.optString(CommentKey.uid.getValue()));
			reply.setUserName(jsonObj.optString(CommentKey.name.getValue()));
			reply.setContent(jsonObj.optString(CommentKey.content.getValue()));
			// commentid fills the comment id and id fills the reply id. This is the same split the
			// author-reply merge in TradeCommentListTask uses to find a reply's comment.
			reply.setCommentId(jsonObj.optInt(CommentKey.commentid.getValue()));
			reply.setInfoId(jsonObj.optInt(CommentKey.mid.getValue()));
			reply.setReplyNum(jsonObj.optInt(CommentKey.replys.getValue()));
			reply.setTime(jsonObj.optLong(CommentKey.createTime.getValue()));
			reply.setUserAvatarUrl(jsonObj.optString(CommentKey.avata.getValue()));
			reply.setParentId(jsonObj.optInt(CommentKey.pid.getValue()));
			reply.setParentName(jsonObj.optString(CommentKey.pname.getValue()));
			reply.setReplyId(jsonObj.optInt(CommentKey.id.getValue()));
			reply.setParentContent(jsonObj.optString(CommentKey.pcontent.getValue()));
			String extraStr = jsonObj.optString(CommentKey.image.getValue());
			// The image text is stored only when it is non-blank and not the word null; otherwise
			// the extra text stays unset.
			if(!(extraStr == null || extraStr.trim().equals("") || extraStr.equalsIgnoreCase("null"))){
				reply.setExtraText(extraStr);
			}
			replies.add(reply);
		}

		return replies;
	}

	/**
	 * 请求评论的回复
	 */
	private String requestReplies() throws Exception {
		final String Api = ApiEndpoints.resolveUrl("api/trade/getCommentReply");

		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put(CommentKey.mid.getValue(), ("" + mid));                    // int mid 动态Id
		requestParams.put(CommentKey.commentid.getValue(), ("" + commentId));        // 评论Id
		requestParams.put("page",("" + page));     // int 页号
		requestParams.put("pageSize", ("" + pageSize));   // int 分页大小

		// A null type sends no type field, leaving the filter out of the request.
		if(type != null) {
			requestParams.put(CommentKey.type.getValue(), type.getCode());
		}

		HttpClient httpClient = new HttpClient(host.getService());
		// Online sessions post a form; offline ones send the same map through postKeyValue.
		String jsonText = UpgradeManager.isOnline() ? httpClient.postForm(Api, requestParams) :httpClient.postKeyValue(Api, requestParams);
		return jsonText;
	}
}
