/*
 * Posts a thumbs-up action for one trade post and notifies listeners of the result. The form
 * carries the trade id, the action code and, when given, a media type code. run() checks the JSON
 * result code and calls notifyFlagChanged on success, or notifyFlagEvent with an error message on
 * failure. The host words server errors, NetworkErrorMapper words any other exception, and
 * onTaskFinished receives the task's tag in every case.
 */
package app.trade;

import app.feed.model.FavoriteAction;
import app.feed.model.ShareType;
import app.http.ApiEndpoints;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;
import app.listener.GiftListenerRegistry;
import app.net.task.PostKey;
import app.util3.AppUtils;
import app.util3.HmLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ThumbsUpTradeTask extends BaseTask {
	private static final String TAG = "x7.i";

	private TaskManager host;
	private int tradeId;     // 交易信息
	private FavoriteAction type;     // 赞取消操作
	private ShareType mediaType;

	public ThumbsUpTradeTask(TaskManager host, int tradeId, ShareType mtype, FavoriteAction type) {
		// The tag hashes only the class and trade id. Two tasks for the same trade therefore share
		// one tag whatever their action or media type, unlike the favorite task, which adds the
		// action code.
		this.tag = AppUtils.sha1Key(ThumbsUpTradeTask.class, String.valueOf(tradeId));
		this.setCancelled(false);
		this.host = host;
		this.tradeId = tradeId;
		this.type = type;
		this.mediaType = mtype;
	}

	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:ThumbsUpTradeTask.run");
		try {
			String jsonString = requestThumbsUp();
			JSONObject jb = new JSONObject(jsonString);
			// A non-zero code throws here and skips notifyFlagChanged. The success notification
			// carries only the trade id, not the action that was applied.
			checkResponse(jb);

			GiftListenerRegistry.getInstance().notifyFlagChanged(this.tradeId);
		} catch (ApiException2 e) {//显示稍微详细的错误信息
			e.printStackTrace();
			// Server rejections become text through host.getText, using the exception built from
			// the response's code and message.
			String error = host.getText(e);
			GiftListenerRegistry.getInstance().notifyFlagEvent(this.tradeId, error);
		} catch (Exception e) {
			e.printStackTrace();
			// Any other failure, such as a body that is not JSON, a missing key or a non-numeric
			// code, is turned into a message by NetworkErrorMapper.
			String error = NetworkErrorMapper.getErrorMessage(host.getContext(), e);
			GiftListenerRegistry.getInstance().notifyFlagEvent(this.tradeId, error);
		} finally {
			host.onTaskFinished(this.tag);
		}
	}

	// 解析服务器返回的数据。N.B.不需要处理Data字段
	private void checkResponse(JSONObject responseObj) throws Exception {
		// Without the trim, surrounding whitespace in the code string would make Integer.valueOf
		// throw. After trimming, only the value 0 counts as success.
		int code = Integer.valueOf(responseObj.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());// N.B. trim()
		String message = responseObj.getString(ApiEndpoints.ResponseKey.Message.getValue());

		if (code != 0) {
			throw new ApiException2(message, code);
		}
	}

	private String requestThumbsUp() throws Exception {
		final String Api = ApiEndpoints.resolveUrl("api/trade/thumbsUpTrade"); // 赞

		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put(PostKey.mid.getValue(), ("" + tradeId)); 		// int  交易消息Id
		requestParams.put(PostKey.type.getValue(), this.type.getCode());	// 添加状态

		// The media type is optional: a null ShareType leaves the mtype field out of the form
		// instead of sending it empty.
		if(mediaType != null) {	
			requestParams.put("mtype", mediaType.getCode());
		}

		HttpClient httpClient = new HttpClient(host.getContext());
		// This task posts with postForm whatever UpgradeManager.isOnline() returns, unlike the
		// comment and list tasks, which switch to postKeyValue offline.
		String jsonText = httpClient.postForm(Api, requestParams);
		return jsonText;
	}
}
