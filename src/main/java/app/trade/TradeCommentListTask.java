/*
 * Loads one page of comments on a trade post and attaches the post author's replies to them. run()
 * first fetches and parses the comment page. If the page is non-empty, it sends those comments'
 * ids to a second endpoint and merges the returned replies into the matching CommentRecord
 * objects. A failure in this second step is only printed, so listeners still receive the comment
 * list through notifySeatList. A failure in the first step goes to notifySeatEvent, worded by the
 * host for server errors and by a generic unknown-error string otherwise. Each request picks
 * postForm or postKeyValue from UpgradeManager.isOnline().
 */
package app.trade;

import com.hm.live.R;

import app.feed.model.CommentRecord;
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
 * 获取当前交易信息动态的评论列表;包括作者的评论
 */
public class TradeCommentListTask extends BaseTask {
	private static final String TAG = "x7.e";

	private TaskManager host;
	private int mid; // 交易内容Id
	private int page;
	private int pageSize;
	/**
	 * When null, neither request sends a type field.
	 */
	private ShareType type;//和{@link TradeListTask}一样，交易信息的类型

	public TradeCommentListTask(TaskManager host, int mid, ShareType type, int page, int pageSize) {
		// The tag hashes post id, page and page size but leaves out the type.
		this.tag = AppUtils.sha1Key(TradeCommentListTask.class, String.valueOf(mid), String.valueOf(page), String.valueOf(pageSize));
		this.host = host;
		this.page = page;
		this.pageSize = pageSize;
		this.mid = mid;
		this.type = type;
	}

	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:GetTradeCommentListTask.run");
		try {
			// 先拉取多个评论列表
			String jsonString = requestComments();

			List<CommentRecord> comments = parseComments(new JSONObject(jsonString));
			// The second request is skipped for an empty page. This matters because
			// requestAuthorComments needs at least one comment id to build its list.
			if (comments != null && !comments.isEmpty()) {
				try {
					// 获取每个评论的作者的回复
					jsonString = requestAuthorComments(comments);

					// 合并每个评论的回复;失败时保留原评论列表
					comments = mergeAuthorComments(comments, new JSONObject(jsonString));
				}catch (Exception e) {
					// comments keeps the unmerged list here, because the assignment above happens
					// only after mergeAuthorComments returns. Comments handled before the failure
					// keep any replies already added, since merging changes the records in place.
					e.printStackTrace();
				}
			}

			// Reached with an empty list when the page had no comments; the page and size are
			// echoed so listeners can match the result to their request.
			GiftListenerRegistry.getInstance().notifySeatList(mid, page, pageSize, comments);
		} catch (ApiException2 e) {//显示稍微详细的错误信息
			e.printStackTrace();
			String error = host.getText(e);
			GiftListenerRegistry.getInstance().notifySeatEvent(mid, page, pageSize, error);
		} catch (Exception e) {
			e.printStackTrace();
			// Non-server failures get a fixed unknown-error string from the app resources, not a
			// mapped network message.
			String error = host.getService().getResources().getString(R.string.unknown_error);
			GiftListenerRegistry.getInstance().notifySeatEvent(mid, page, pageSize, error);
		} finally {
			host.onTaskFinished(this.tag);
		}
	}

	/**
	 * 解析作者回复列表，并合并到对应的评论中
	 */
	private List<CommentRecord> mergeAuthorComments(List<CommentRecord> comments, JSONObject responseObj) throws Exception {
		// This is the same result check as the comment page: the trimmed code must equal 0,
		// otherwise ApiException2 carries the server message, which run() only prints in this
		// step.
		int code = Integer.valueOf(responseObj.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());

		String message = responseObj.getString(ApiEndpoints.ResponseKey.Message.getValue());
		if (code != 0) {
			throw new ApiException2(message, code);
		}

		String data = responseObj.getString(ApiEndpoints.ResponseKey.Data.getValue());
		// A data value that reads as null, ignoring case and surrounding spaces, means there are
		// no replies, and the comments come back unchanged.
		if(data == null || data.trim().equalsIgnoreCase("null")) {
			return comments;
		}

		// 合并回复
		JSONArray jsonArray = new JSONObject(data).getJSONArray("rows");
		if(jsonArray== null ) {
			return comments;
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObj = (JSONObject) jsonArray.get(i);
			CommentReplyRecord comment = new CommentReplyRecord();
			// Each reply row names the comment it belongs to under commentid and the post under
			// mid. These two values are the merge key below, while the row's own id goes to
			// setReplyId.
			comment.setInfoId(jsonObj.optInt(CommentKey.mid.getValue()));
			comment.setCommentId(jsonObj.optInt(CommentKey.commentid.getValue()));
			comment.setParentId(jsonObj.optInt(CommentKey.pid.getValue()));
			comment.setUserId(jsonObj.optString(CommentKey.uid.getValue()));
			comment.setUserName(jsonObj.optString(CommentKey.name.getValue()));
			comment.setUserAvatarUrl(jsonObj.optString(CommentKey.avata.getValue()));
			comment.setContent(jsonObj.optString(CommentKey.content.getValue()));
			comment.setTime(jsonObj.optLong(CommentKey.createTime.getValue()));
			comment.setReplyNum(jsonObj.optInt(CommentKey.replys.getValue()));
			comment.setParentName(jsonObj.optString(CommentKey.pname.getValue()));
			comment.setReplyId(jsonObj.optInt(CommentKey.id.getValue()));
			comment.setParentContent(jsonObj.optString(CommentKey.pcontent.getValue()));
			String extraStr = jsonObj.optString(CommentKey.image.getValue());
			// The image field is kept only when it holds non-blank text other than null; otherwise
			// the extra text stays unset.
			if(!(extraStr == null || extraStr.trim().equals("") || extraStr.equalsIgnoreCase("null"))){
				comment.setExtraText(extraStr);
			}

			// 查找对应的评论Id，添加评论回复
			for (CommentRecord item : comments) {
				if (item.getCommentId() == comment.getCommentId()
						&&  item.getInfoId() == comment.getInfoId()) {
					item.addAuthorComment(comment);
					break;
				}
			}
		}
		return comments;
	}

	/**
	 * 解析评论列表
	 */
	private List<CommentRecord> parseComments(JSONObject responseObj) throws Exception {
		int code = Integer.valueOf(responseObj.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
		List<CommentRecord> comments = new ArrayList<CommentRecord>();

		String message = responseObj.getString(ApiEndpoints.ResponseKey.Message.getValue());
		if (code != 0) {
			throw new ApiException2(message, code);
		}

		String data = responseObj.getString(ApiEndpoints.ResponseKey.Data.getValue());
		if(data == null || data.trim().equalsIgnoreCase("null")) {
			return comments;
		}

		JSONArray jsonArray = new JSONObject(data).getJSONArray("rows");
		if(jsonArray== null ) {
			return comments;
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObj = (JSONObject) jsonArray.get(i);
			CommentRecord comment = new CommentRecord();
			comment.setUserId(jsonObj.optString(CommentKey.uid.getValue()));
			comment.setUserName(jsonObj.optString(CommentKey.name.getValue()));
			comment.setContent(jsonObj.optString(CommentKey.content.getValue()));
			// Here the row's own id becomes the comment id, which is the value reply rows point
			// back to through commentid.
			comment.setCommentId(jsonObj.optInt(CommentKey.id.getValue()));
			comment.setInfoId(jsonObj.optInt(CommentKey.mid.getValue()));
			comment.setReplyNum(jsonObj.optInt(CommentKey.replys.getValue()));
			comment.setTime(jsonObj.optLong(CommentKey.createTime.getValue()));
			comment.setUserAvatarUrl(jsonObj.optString(CommentKey.avata.getValue()));
			String extraStr = jsonObj.optString(CommentKey.image.getValue());
			if(!(extraStr == null || extraStr.trim().equals("") || extraStr.equalsIgnoreCase("null"))){
				comment.setExtraText(extraStr);
			}
			// Rows are added in the order the server returned them.
			comments.add(comment);
		}

		return comments;
	}

	/**
	 * 请求评论的作者回复
	 */
	private String requestAuthorComments(List<CommentRecord> comments) throws Exception {
		final String Api = ApiEndpoints.resolveUrl("api/trade/getAuthorComment");
		// 获取评论Id列表，逗号分隔
		StringBuffer cidbuf = new StringBuffer();
		// Builds a comma-separated id list: ids 5, 8 and 12 give "5,8,12,", and the substring
		// below cuts the final comma to "5,8,12". With no comments, the substring end would be -1
		// and the call would throw.
		for (CommentRecord mc: comments) {
			cidbuf.append(mc.getCommentId()).append(",");
		}
		String cids = cidbuf.toString();
		cids = cids.substring(0, cids.length() - 1);

		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("mid", ("" + mid));
		requestParams.put("cids", cids);
		if(type != null) {
			requestParams.put(CommentKey.type.getValue(), type.getCode());
		}

		HttpClient httpClient = new HttpClient(host.getService());
		// Online sessions post a form; otherwise the same parameters go through postKeyValue.
		String jsonText = UpgradeManager.isOnline() ? httpClient.postForm(Api, requestParams) : httpClient.postKeyValue(Api, requestParams);
		return jsonText;
	}

	private String requestComments() throws Exception {
		final String Api = ApiEndpoints.resolveUrl("api/trade/getComment");   // 获取交易信息的评论列表

		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put(CommentKey.mid.getValue(), ("" + mid));      // 动态id
		// Page and page size are sent as decimal text; run() also passes them to both notify
		// calls.
		requestParams.put("page", ("" + page));    // int 页号
		requestParams.put("pageSize", ("" + pageSize));    // int 分页大小

		if(type != null) {
			requestParams.put(CommentKey.type.getValue(), type.getCode());
		}

		HttpClient httpClient = new HttpClient(host.getService());
		String jsonText = UpgradeManager.isOnline() ? httpClient.postForm(Api, requestParams) : httpClient.postKeyValue(Api, requestParams);
		return jsonText;
	}
}
