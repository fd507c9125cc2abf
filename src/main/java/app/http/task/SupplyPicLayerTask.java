/*
 * Uploads a picture layer to the server as a multipart POST and reports the outcome through
 * ListenerHub2. submitPicLayer builds a NoHttp request with the layer's type, subtype, theme,
 * mode, encoded info, login ticket and, if the image exists, the image file. It then queues the
 * request on UploadClient and returns at once. The queue's callbacks then check the response with
 * checkResponse: success calls notifyLayerRemoved, and an API error, other exception or failed
 * request calls notifyLayerTextChanged with a message. run only catches errors thrown while
 * building or queuing the request.
 */
package app.http.task;

import android.util.Base64;

import com.hm.live.R;
import com.hm.live.greendao.PicLayerInfo;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import app.session.LoginManager;
import app.session.UploadClient;

import java.io.File;

import org.json.JSONObject;

import app.http.ApiEndpoints;
import app.http.ApiEndpoints.ResponseKey;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.NetworkErrorMapper;
import app.http.TaskManager;
import app.listener.ListenerHub2;
import app.util3.AppUtils;
import app.util3.HmLogger;

/**
 * 上传图片特效任务
 */
public class SupplyPicLayerTask extends BaseTask {
	private static final String TAG = "d8.t";

	private TaskManager context;
	private PicLayerInfo picLayer;

	public SupplyPicLayerTask(TaskManager context, PicLayerInfo picLayer) {
		// The tag is built from the class alone, so every upload task gets the same key inputs.
		this.tag = AppUtils.sha1Key(SupplyPicLayerTask.class);
		this.setCancelled(true);
		this.context = context;
		this.picLayer = picLayer;
	}

	/**
	 * 检查图片特效响应
	 */
	private void checkResponse(JSONObject json) throws Exception {
		// A non-zero code throws ApiException2 with the server message; a non-numeric code throws
		// NumberFormatException, which the success callback reports through NetworkErrorMapper.
		int code = Integer.valueOf(json.getString(ResponseKey.Code.getValue()).trim());
		String message = json.getString(ResponseKey.Message.getValue());
		if (code != 0) {
			throw new ApiException2(message, code);
		}

		String dataJson = json.getString(ResponseKey.Data.getValue());
		if (dataJson != null && !dataJson.trim().equalsIgnoreCase("null")) {
			// 成功响应的数据不使用
		}
	}

	/**
	 * 上传图片特效
	 */
	private String submitPicLayer() throws Exception {
		String requestUrl = ApiEndpoints.resolveUrl("api/supplyPicLayer");
		Request<String> request = NoHttp.createStringRequest(requestUrl, RequestMethod.POST);

		// Sends the same User-Agent string that HttpClient produces for this context.
		request.setHeader("User-Agent", new HttpClient(context.getContext()).getUserAgent());

		request.add("type", picLayer.getType());
		request.add("subtype", picLayer.getSubtype());
		request.add("theme", picLayer.getTheme());
		request.add("mode", picLayer.getMode().getKey());
		if (picLayer.getJsonData() != null) {
			// The JSON text is Base64-encoded without line breaks; with no JSON data, an empty
			// info value is still sent so the field is always present.
			String base64Data = Base64.encodeToString(picLayer.getJsonData().getBytes(), Base64.NO_WRAP);
			request.add("info", base64Data);
		}else{
			request.add("info", "");
		}
		// The current login ticket is sent as a form field rather than through HttpClient.
		request.add("ticket", LoginManager.getInstance(context.getContext()).getTicket());

		File filePic = new File(picLayer.getImgLocPath());
		// The image part is attached only when the file exists; otherwise the request is sent
		// without it.
		if(filePic.exists()){
			request.add("picLayerFile", filePic);
		}

		// The request is only queued here; its result arrives later in the callbacks, not as a
		// return value.
		UploadClient.getInstance(context.getContext()).getRequestQueue().add(UploadClient.nextRequestId(), request, new OnResponseListener<String>() {
			@Override
			public void onStart(int what) {
			}

			@Override
			public void onSucceed(int what, Response<String> response) {
				String result = response.get();
				HmLogger.logDebug(TAG, "onSucceed code=" + response.responseCode() + ", result=" + result);

				try {
					JSONObject json = new JSONObject(result);
					// 检查图片特效响应
					checkResponse(json);
					// 通知 UI 委托
					ListenerHub2.getInstance().notifyLayerRemoved(picLayer);
				} catch (ApiException2 ex) {
					ex.printStackTrace();
					// 通知 UI 委托
					String errorMessage = context.getText(ex);
					ListenerHub2.getInstance().notifyLayerTextChanged(picLayer, errorMessage);
				} catch (Exception ex) {
					ex.printStackTrace();
					// 通知 UI 委托
					String errorMessage = NetworkErrorMapper.getErrorMessage(context.getContext(), ex);
					ListenerHub2.getInstance().notifyLayerTextChanged(picLayer, errorMessage);
				}
			}

			@Override
			public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
				// 请求失败
				HmLogger.logDebug(TAG, "onFailed ");
				// 通知 UI 委托
				ListenerHub2.getInstance().notifyLayerTextChanged(picLayer, context.getContext().getString(R.string.request_failure));
			}

			@Override
			public void onFinish(int what) {
			}
		});

		// The return value carries no result; the callbacks deliver the outcome.
		return null;
	}

	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:SupplyPicLayerTask.run");

		// Exceptions caught here come only from building or queuing the request, not from the
		// server's reply.
		try {
			// HTTP 请求上传图片特效
			this.submitPicLayer();
		} catch (ApiException2 ex) {
			ex.printStackTrace();

			// 通知 UI 委托
			String errorMessage = context.getText(ex);
			ListenerHub2.getInstance().notifyLayerTextChanged(picLayer, errorMessage);
		} catch (Exception ex) {
			ex.printStackTrace();

			// 通知 UI 委托
			String errorMessage = NetworkErrorMapper.getErrorMessage(context.getContext(), ex);
			ListenerHub2.getInstance().notifyLayerTextChanged(picLayer, errorMessage);
		} finally {
			// This runs right after the request is queued, so the manager sees the tag finish
			// before the upload's reply arrives.
			context.onTaskFinished(tag);
		}
	}
}
