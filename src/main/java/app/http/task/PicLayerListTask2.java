/*
 * Fetches one page of picture-layer effects from the server and passes the parsed list to
 * listeners. run calls requestPicLayers to send a GET with paging, filter and sort parameters,
 * then parsePicLayers to check the response code and turn each row into a PicLayerInfo. Finally it
 * passes that list, or an error text, to ListenerHub2 together with the same query arguments.
 * parsePicLayers stores its result in the picLayers and total fields, and run reads picLayers
 * afterwards, so the parse must come before the notify.
 */
package app.http.task;

import com.hm.live.R;
import com.hm.live.greendao.PicLayerInfo;

import app.net.task.SortKey;
import app.net.task.TemplateKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.http.ApiEndpoints;
import app.http.ApiEndpoints.ResponseKey;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.listener.ListenerHub2;
import app.util3.AppUtils;
import app.util3.HmLogger;

/**
 * 得到图片特效列表
 */
public class PicLayerListTask2 extends BaseTask {
	private static final String TAG= "d8.r";

	/**
	 * Used for the service that builds the HTTP client, for turning API errors into text, and for
	 * reporting the finished tag.
	 */
	private TaskManager context;
	private int page;
	private int pageSize;
	private SortKey sortType;
	private String type;
	private String subtype;

	/**
	 * Replaced with a fresh list on every parse that has a data object, so listeners never see
	 * rows from an earlier page.
	 */
	private List<PicLayerInfo> picLayers = new ArrayList<>();
	private String name;
	private int total;

	public PicLayerListTask2(TaskManager context, int page, int pageSize, String type, String subtype, SortKey sortType, String name) {
		// The key is built only from the class, page and pageSize, so two tasks that differ only
		// in type, subtype, sort or name get the same inputs to it.
		this.tag = AppUtils.sha1Key(PicLayerListTask2.class, String.valueOf(page), String.valueOf(pageSize));
		this.page = page;
		this.pageSize = pageSize;
		this.type = type;
		this.subtype = subtype;
		this.name = name;
		this.sortType = sortType;
		this.context = context;
	}

	/**
	 * 解析图片特效列表
	 */
	private List<PicLayerInfo> parsePicLayers(JSONObject json) throws Exception {
		// The code string is trimmed before Integer.valueOf, so " 0 " counts as success; a
		// non-numeric code throws NumberFormatException, which run reports as an unknown error.
		int code = Integer.valueOf(json.getString(ResponseKey.Code.getValue()).trim());
		String message = json.getString(ResponseKey.Message.getValue());
		if (code != 0) {
			throw new ApiException2(message, code);
		}

		String dataJson = json.getString(ResponseKey.Data.getValue());
		// A JSON null or the text "null" in any case skips parsing, which leaves picLayers and
		// total as they were.
		if (dataJson != null && !dataJson.trim().equalsIgnoreCase("null")) {
			JSONObject jData = new JSONObject(dataJson);
			this.total = jData.getInt("total");
			JSONArray rows = jData.getJSONArray("rows");

			this.picLayers = new ArrayList<PicLayerInfo>();

			if (rows == null) {
				return this.picLayers;
			}

			for (int i = 0; i < rows.length(); i++) {

				// Each row must be a JSON object; any other value throws ClassCastException and
				// fails the whole page.
				JSONObject jLayer = (JSONObject) rows.get(i);
				PicLayerInfo piclayerInfo = new PicLayerInfo();

				// Optional fields are copied only when present, so missing keys leave the
				// PicLayerInfo defaults in place; a non-numeric download value still throws from
				// getInt.
				if (jLayer.has(TemplateKey.id.getValue()))
					piclayerInfo.setId(jLayer.getString(TemplateKey.id
							.getValue()));
				if (jLayer.has(TemplateKey.theme.getValue()))
					piclayerInfo.setTheme(jLayer.getString(TemplateKey.theme
							.getValue()));
				if (jLayer.has(TemplateKey.templateid.getValue()))
					piclayerInfo.setTemplateid(jLayer
							.getString(TemplateKey.templateid.getValue()));

				if (jLayer.has(TemplateKey.createTime.getValue()))
					piclayerInfo.setCreateTime(jLayer
							.getString(TemplateKey.createTime.getValue()));

				if (jLayer.has(TemplateKey.url.getValue()))
					piclayerInfo.setUrl(jLayer.getString(TemplateKey.url
							.getValue()));
				if (jLayer.has(TemplateKey.imgurl.getValue()))
					piclayerInfo.setImgUrl(jLayer.getString(TemplateKey.imgurl
							.getValue()));
				if (jLayer.has(TemplateKey.type.getValue()))
					piclayerInfo.setType(jLayer
							.getString(TemplateKey.type.getValue()));
				if (jLayer.has(TemplateKey.subtype.getValue()))
					piclayerInfo.setSubtype(jLayer
							.getString(TemplateKey.subtype.getValue()));
				if (jLayer.has(TemplateKey.download.getValue()))
					piclayerInfo.setDownloadCnt(jLayer
							.getInt(TemplateKey.download.getValue()));
				if (jLayer.has("state"))
					piclayerInfo.setState(PicLayerInfo.State.getByKey(jLayer.getString("state")));
				if (jLayer.has("mode"))
					piclayerInfo.setMode(PicLayerInfo.Mode.getByKey(jLayer.getString("mode")));
				// optString returns an empty string, not null, when provider or providerName is
				// absent.
				piclayerInfo.setProvider(jLayer.optString("provider"));
				piclayerInfo.setProviderName(jLayer.optString("providerName"));
				this.picLayers.add(piclayerInfo);
			}
		}
		return this.picLayers;
	}

	/*
	 * 发送获取图片特效列表请求
	 */
	private String requestPicLayers() throws Exception {
		String requestUrl = ApiEndpoints.resolveUrl("api/getSupplyPicLayer");

		Map<String, String> params = new HashMap<String, String>();
		// For example, page 2 with pageSize 20 is sent as page=2 and pageSize=20; name, type and
		// subtype are added only when non-null.
		params.put("page", String.valueOf(this.page));
		params.put("pageSize", String.valueOf(this.pageSize));
		if (name != null) {
			params.put("name", name);
		}
		if (type != null) {
			params.put("type", type);
		}
		if (subtype != null) {
			params.put("subtype", subtype);
		}
		// SortKey.download sorts by TemplateKey.download; createTime and any other key both fall
		// back to TemplateKey.createTime.
		switch (sortType) {
			case download:
				params.put("sortField", TemplateKey.download.getValue());
				break;
			case createTime:
				params.put("sortField", TemplateKey.createTime.getValue());
				break;
			default:
				params.put("sortField", TemplateKey.createTime.getValue());
				break;
		}
		// Every request asks for descending order and sends mode fixed at 1.
		params.put("sortStyle", "desc");
		params.put("mode", "1");

		// The raw response body is returned as a string for run to parse.
		return new HttpClient(context.getService()).getWithTicket(requestUrl, params);
	}

	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:GetUserSharePicLayerTask.run");
		try {
			// HTTP 请求获取用户分享的图片特效列表
			String jsonString = this.requestPicLayers();
			JSONObject json = new JSONObject(jsonString);

			// 解析用户分享的图片特效列表
			this.parsePicLayers(json);

			// 通知 UI 委托图片特效加载完成
			ListenerHub2.getInstance().notifyEffectsLoaded(this.page, this.pageSize, this.type, this.subtype, this.sortType, this.name, this.picLayers);
		} catch (ApiException2 ex) {
			ex.printStackTrace();

			// 通知 UI 委托图片特效加载失败
			String errorMessage = context.getText(ex);
			ListenerHub2.getInstance().notifyEffectChanged(page, pageSize, type, subtype, sortType, name, errorMessage);
		} catch (Exception ex) {
			ex.printStackTrace();

			// 通知 UI 委托图片特效加载失败
			ListenerHub2.getInstance().notifyEffectChanged(page, pageSize, type, subtype, sortType, name, context.getService().getResources().getString(R.string.unknown_error));
		} finally {
			// Runs on success and on every failure, so the manager always hears that this tag is
			// done.
			context.onTaskFinished(tag);
		}
	}
}
