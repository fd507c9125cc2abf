/*
 * Sends a favorite or unfavorite request for one trade post and reports the outcome through
 * GiftListenerRegistry. run() posts the trade id and the action code as a form and checks the JSON
 * result code. It then calls notifyRankChanged on success, or notifyRankEvent with a readable
 * message on failure. The host words server rejections (ApiException2); NetworkErrorMapper words
 * any other exception, such as a parse failure. In every case the host is told the task finished
 * under its tag.
 */
package app.trade;

import app.feed.model.FavoriteAction;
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

/*
 * 设置我的收藏列表
 */
public class SetMyFavoriteTradeTask extends BaseTask {
	private static final String TAG = "x7.h";

	private TaskManager host;
	private int tradeId;     // 交易信息
	private FavoriteAction favoriteType;     // 收藏/取消收藏操作

	public SetMyFavoriteTradeTask(TaskManager host, int tradeId, FavoriteAction type) {
		// The tag hashes the class, trade id and action code, so a favorite and an unfavorite for
		// the same trade get different tags. Repeating the same action gives the same tag, and
		// that tag is what onTaskFinished receives.
		this.tag = AppUtils.sha1Key(SetMyFavoriteTradeTask.class, String.valueOf(tradeId), type.getCode());
		this.setCancelled(true);
		this.host = host;
		this.tradeId = tradeId;
		this.favoriteType = type;
	}

	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:SetMyFavoriteTradeTask.run");
		try {
			String jsonString = requestSetFavorite();
			JSONObject jb = new JSONObject(jsonString);
			// This must run before the success notification: a non-zero code throws ApiException2
			// here, so notifyRankChanged is reached only when the server returned code 0.
			checkResponse(jb);

			// 成功，收藏/取消收藏
			GiftListenerRegistry.getInstance().notifyRankChanged(this.tradeId, this.favoriteType);
		} catch (ApiException2 e) {//显示稍微详细的错误信息
			e.printStackTrace();
			// Only this branch words the error from the server's own code and message, through
			// host.getText.
			String error = host.getText(e);
			GiftListenerRegistry.getInstance().notifyRankEvent(this.tradeId, this.favoriteType, error);
		} catch (Exception e) {
			e.printStackTrace();
			String error = NetworkErrorMapper.getErrorMessage(host.getContext(), e);
			GiftListenerRegistry.getInstance().notifyRankEvent(this.tradeId, this.favoriteType, error);
		} finally {
			// Runs after success and after either caught failure, handing back the tag built in
			// the constructor.
			host.onTaskFinished(this.tag);
		}
	}

	// 检查服务器返回的结果码
	private void checkResponse(JSONObject responseObj) throws Exception {
		// The code arrives as a string and is trimmed first, so " 0 " still counts as success. A
		// non-numeric code throws NumberFormatException, which run() reports through
		// NetworkErrorMapper.
		int code = Integer.valueOf(responseObj.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());
		// The message is read before the code is tested, so a response without the message key
		// throws a JSONException even when the code is 0.
		String message = responseObj.getString(ApiEndpoints.ResponseKey.Message.getValue());
		if (code != 0) {
			throw new ApiException2(message, code);
		}
	}

	private String requestSetFavorite() throws Exception {
		// Builds a two-field form: the trade id as decimal text under PostKey.mid, and the
		// action's code under PostKey.type. The raw response body is returned for run() to parse.
		final String Api = ApiEndpoints.resolveUrl("api/trade/setMyFavorite");
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put(PostKey.mid.getValue(), ("" + tradeId)); 		// int  交易消息Id
		requestParams.put(PostKey.type.getValue(), favoriteType.getCode());		// 添加状态

		HttpClient httpClient = new HttpClient(host.getContext());
		String jsonText = httpClient.postForm(Api, requestParams);
		return jsonText;
	}
}
