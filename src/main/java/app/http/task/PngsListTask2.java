/*
 * Loads one page of server-side pngs entries and keeps the local database in step with the files
 * already on disk. run sends the GET from requestPngs, then parsePngs checks the response code and
 * builds a PngsInfo for each row. For each row it checks the pngs download directory for a file
 * named exactly as the entry's aId: a match sets the local path and adds a database row if none
 * exists, and a miss removes any stored row. run then passes the pngs field, or an error text, to
 * ListenerHub2 with the query arguments.
 */
package app.http.task;

import com.hm.live.R;
import com.hm.live.greendao.PicLayerInfo;
import com.hm.live.greendao.PngsInfo;
import com.hm.live.greendao.dao.DaoSession;
import com.hm.live.greendao.dao.GreenDao;
import com.hm.live.greendao.dao.PngsInfoDao;

import app.net.task.ResourceKey;
import app.net.task.SortKey;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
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
import app.session.DataStore;
import app.util2.FileUtils2;
import app.util3.AppUtils;
import app.util3.HmLogger;

/**
 * 获取看点pngs列表
 */
public class PngsListTask2 extends BaseTask {
	private static final String TAG= "d8.s";

	private TaskManager context;
	private int page;
	private int pageSize;
	/**
	 * createTime is the fallback sort when the caller passes null.
	 */
	private SortKey sortType = SortKey.createTime;
	private PngsInfo.Type type;

	private List<PngsInfo> pngs = new ArrayList<PngsInfo>();
	private int total;

	public PngsListTask2(TaskManager context, int page, int pageSize, SortKey sortType, PngsInfo.Type type) {
		this.tag = AppUtils.sha1Key(PngsListTask2.class, String.valueOf(page), String.valueOf(pageSize));
		this.page = page;
		this.pageSize = pageSize;
		this.type = type;
		this.sortType = sortType;
		this.context = context;
		// Keeps the sort non-null, so the switch in requestPngs always has a value to map.
		if (sortType == null) {
			this.sortType = SortKey.createTime;
		}
	}

	/**
	 * 解析用户分享的看点列表
	 */
	private List<PngsInfo> parsePngs(JSONObject json) throws Exception {
		int code = Integer.valueOf(json.getString(ResponseKey.Code.getValue()).trim());
		String message = json.getString(ResponseKey.Message.getValue());
		if (code != 0) {
			throw new ApiException2(message, code);
		}

		// Android's org.json returns "null" for a JSON null here, so the following check covers
		// both a null value and the literal text.
		String dataJson = json.getString(ResponseKey.Data.getValue());

		if (dataJson != null && !dataJson.trim().equalsIgnoreCase("null")) {
			JSONObject jData = new JSONObject(dataJson);
			total = jData.getInt("total");
			JSONArray rows = jData.getJSONArray("rows");

			pngs = new ArrayList<PngsInfo>();
			if (rows == null) {
				return pngs;
			}
			// Lists the download directory once per page rather than once per row; a missing or
			// unreadable directory gives null, which becomes an empty list so every row counts as
			// not downloaded.
			String path = FileUtils2.getPngsPath(context.getContext());
			String[] names = new File(path).list();
			List<String> files = names != null ? Arrays.asList(names) : null;
			if (files == null) {
				files = new ArrayList<>();
			}
			PngsInfoDao pid;
			// Without a DAO session the rows are still parsed and flagged, but the database save
			// and delete steps are skipped.
			DaoSession xliveDaoSession = GreenDao.getXliveDaoSession(context.getContext());
			if (xliveDaoSession != null) {
				pid = xliveDaoSession.getPngsInfoDao();
			} else {
				pid = null;
			}

			for (int i = 0; i < rows.length(); i++) {
				JSONObject jStream = (JSONObject) rows.get(i);
				PngsInfo stream = new PngsInfo();
				if (jStream.has(ResourceKey.id.getValue())) {
					// The id arrives as a string and is converted with Long.valueOf, so a
					// non-numeric id throws and fails the whole page.
					stream.setId(Long.valueOf(jStream.getString(ResourceKey.id.getValue())));
				}
				if (jStream.has(ResourceKey.aId.getValue()))
					stream.setAId(jStream.getString(ResourceKey.aId.getValue()));

				if (jStream.has(ResourceKey.type.getValue()))
					stream.setType(jStream.getInt(ResourceKey.type.getValue()));

				if (jStream.has(ResourceKey.name.getValue()))
					stream.setName(jStream.getString(ResourceKey.name.getValue()));
				if (jStream.has(ResourceKey.size.getValue()))
					stream.setSize(jStream.getLong(ResourceKey.size.getValue()));
				if (jStream.has(ResourceKey.createTime.getValue())) {
					stream.setCreateTime(jStream.getString(ResourceKey.createTime.getValue()));
				}
				if (jStream.has(ResourceKey.url.getValue()))
					stream.setUrl(jStream.getString(ResourceKey.url.getValue()));
				if (jStream.has(ResourceKey.imgurl.getValue()))
					stream.setImgUrl(jStream.getString(ResourceKey.imgurl.getValue()));
				if (jStream.has(ResourceKey.download.getValue())) {
					// A download count that is not an int is dropped silently, unlike the other
					// fields, and the row is still added.
					try {
						stream.setDownloadCnt(jStream.getInt(ResourceKey.download.getValue()));
					} catch (Exception ex) {
						// 下载次数无法解析时忽略
					}
				}
				stream.setProviderName(jStream.optString("provider"));
				stream.setMode(PicLayerInfo.Mode.getByKey(jStream.optString("mode")));
				stream.setState(PicLayerInfo.State.getByKey(jStream.optString("state")));

				// The file name is the aId with no extension; for example, aId "ab12" matches only
				// a file called ab12.
				String fileName = stream.getAId();
				if(files.contains(fileName)){
					stream.setLocalPath(path + File.separator + stream.getAId());
					stream.setIsDownload(true);
					// 保存到本地数据库中
					if(pid != null && pid.queryBuilder().where(PngsInfoDao.Properties.AId.eq(stream.getAId())).count() <= 0){
						DataStore.getInstance(context.getContext()).savePngs(stream);
					}
				}else{
					stream.setIsDownload(false);
					// 从本地数据库中删除
					if(pid != null && pid.queryBuilder().where(PngsInfoDao.Properties.AId.eq(stream.getAId())).count() > 0){
						DataStore.getInstance(context.getContext()).deletePngs(stream.getAId());
					}
				}
				pngs.add(stream);
			}
		}
		return pngs;
	}

	/*
	 * 发送获取用户分享看点列表请求
	 */
	private String requestPngs() throws Exception {
		String requestUrl = ApiEndpoints.resolveUrl("api/animation/getOpenAnimation");

		Map<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(this.page));
		params.put("pageSize", String.valueOf(this.pageSize));
		// A null type is sent as the Landscape key, so the server always receives a type.
		if (type != null) {
			params.put("type", "" + type.getKey());
		} else {
			params.put("type", "" + PngsInfo.Type.Landscape.getKey());
		}
		// download maps to ResourceKey.download, and every other sort maps to
		// ResourceKey.createTime, always in descending order.
		switch (sortType) {
			case download:
				params.put("sortField", ResourceKey.download.getValue());
				break;
			case createTime:
				params.put("sortField", ResourceKey.createTime.getValue());
				break;
			default:
				params.put("sortField", ResourceKey.createTime.getValue());
				break;
		}
		params.put("sortStyle", "desc");

		// The GET goes through getWithTicket, and the raw body is returned for run to parse.
		return new HttpClient(context.getService()).getWithTicket(requestUrl, params);
	}

	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:GetUserSharePngsListTask.run");
		try {
			// HTTP 请求获取用户分享的看点列表
			String jsonString = requestPngs();
			JSONObject json = new JSONObject(jsonString);

			// 解析用户分享的看点列表
			parsePngs(json);

			// 通知 UI 委托看点加载完成
			ListenerHub2.getInstance().notifyStreamsLoaded(page, pageSize, sortType, type, pngs);
		} catch (ApiException2 ex) {
			ex.printStackTrace();

			// 通知 UI 委托看点加载失败
			String errorMessage = context.getText(ex);
			// API errors become text through context.getText, while any other exception reports
			// unknown_error.
			ListenerHub2.getInstance().notifyStreamChanged(page, pageSize, sortType, type, errorMessage);
		} catch (Exception ex) {
			ex.printStackTrace();

			// 通知 UI 委托看点加载失败
			ListenerHub2.getInstance().notifyStreamChanged(page, pageSize, sortType, type, context.getService().getResources().getString(R.string.unknown_error));
		} finally {
			// Always runs, so the manager is told this tag has finished even after a failure.
			context.onTaskFinished(tag);
		}
	}
}
