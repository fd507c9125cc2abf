/*
 * Fetches one page of sound effects, optionally filtered by name, and matches each entry against
 * audio files already downloaded. run sends the GET from requestSoundEffects, and
 * parseSoundEffects checks the response code and builds a SoundEffectInfo for each row. It looks
 * for a file named from the audio id plus .wav in the audio directory and records whether each
 * entry is present. It also adds a database row for files present but unstored, and deletes rows
 * whose file is missing. The resulting soundEffects field, or an error text, then goes to
 * ListenerHub2 along with the query values.
 */
package app.http.task;

import com.hm.live.R;
import com.hm.live.greendao.SoundEffectInfo;
import com.hm.live.greendao.dao.DaoSession;
import com.hm.live.greendao.dao.GreenDao;
import com.hm.live.greendao.dao.SoundEffectInfoDao;

import app.net.task.AudioKey;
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
 * 得到音效内容
 */
public class SoundEffectListTask extends BaseTask {
	private static final String TAG= "d8.q";

	private TaskManager context;
	private int page;
	private int pageSize;
	private SortKey sortType;

	/**
	 * Replaced on each successful parse with a data object, and read by run when it notifies
	 * listeners.
	 */
	private List<SoundEffectInfo> soundEffects = new ArrayList<>();
	private String name;
	private int total;

	public SoundEffectListTask(TaskManager context, int page, int pageSize, SortKey type, String inName) {
		tag = AppUtils.sha1Key(SoundEffectListTask.class, String.valueOf(page), String.valueOf(pageSize));
		this.sortType =SortKey.createTime;
		this.page = page;
		this.pageSize = pageSize;
		this.name = inName;
		this.sortType = type;
		this.context = context;
	}

	/**
	 * 解析音频列表
	 */
	private List<SoundEffectInfo> parseSoundEffects(JSONObject json) throws Exception{
		// A non-zero code throws ApiException2 with the server message, which run turns into
		// user-facing text.
		int code = Integer.valueOf(json.getString(ResponseKey.Code.getValue()).trim());
		String message = json.getString(ResponseKey.Message.getValue());
		if (code != 0) {
			throw new ApiException2(message, code);
		}

		String dataJson = json.getString(ResponseKey.Data.getValue());

		// A null or "null" data value leaves soundEffects and total as they were before the parse.
		if (dataJson != null && !dataJson.trim().equalsIgnoreCase("null")) {

			JSONObject jData = new JSONObject(dataJson);
			this.total = jData.getInt("total");
			JSONArray rows = jData.getJSONArray("rows");

			this.soundEffects = new ArrayList<SoundEffectInfo>();

			if (rows == null) {
				return this.soundEffects;
			}

			// One directory listing serves the whole page; if the directory cannot be listed, the
			// empty fallback makes every entry count as not downloaded.
			String path = FileUtils2.getAudioPath(context.getContext());
			String[] names = new File(path).list();
			List<String> files = names != null ? Arrays.asList(names) : null;
			if (files == null) {
				files = new ArrayList<>();
			}
			SoundEffectInfoDao sfd;
			// If no DAO session is available, entries are still flagged but the database is left
			// untouched.
			DaoSession xliveDaoSession = GreenDao.getXliveDaoSession(context.getContext());
			if(xliveDaoSession != null){
				sfd = xliveDaoSession.getSoundEffectInfoDao();
			}else{
				sfd = null;
			}

			for (int i = 0; i < rows.length(); i++) {
				JSONObject jSound = (JSONObject) rows.get(i);
				SoundEffectInfo soundInfo = new SoundEffectInfo();
				if (jSound.has(AudioKey.id.getValue())){
					// The id is parsed from a string with Long.valueOf, so a non-numeric id aborts
					// the whole page.
					soundInfo.setId(Long.valueOf(jSound.getString(AudioKey.id.getValue())));
				}
				if (jSound.has(AudioKey.auidoid.getValue())){
					soundInfo.setAudioId(jSound.getString(AudioKey.auidoid.getValue()));
				}
				if (jSound.has(AudioKey.name.getValue()))
					soundInfo.setName(jSound.getString(AudioKey.name.getValue()));
				if (jSound.has(AudioKey.size.getValue()))
					soundInfo.setSize(jSound.getLong(AudioKey.size.getValue()));
				if (jSound.has(AudioKey.createTime.getValue()))
					soundInfo.setCreateTime(jSound.getString(AudioKey.createTime.getValue()));
				if (jSound.has(AudioKey.url.getValue()))
					soundInfo.setUrl(jSound.getString(AudioKey.url.getValue()));
				// Unlike the pngs task, a non-numeric download count here throws and fails the
				// page.
				if (jSound.has(AudioKey.download.getValue()))
					soundInfo.setDownloadCnt(jSound.getInt(AudioKey.download.getValue()));

				// For example, audio id 42 is looked up as 42.wav and, if found, its local path
				// becomes the audio directory, a separator, then 42.wav.
				String fileName = soundInfo.getAudioId() + ".wav";
				if(files.contains(fileName)){
					soundInfo.setLocalPath(path + File.separator + soundInfo.getAudioId() + ".wav");
					soundInfo.setIsDownload(true);
					// 保存到本地数据库中
					if(sfd != null && sfd.queryBuilder().where(SoundEffectInfoDao.Properties.AudioId.eq(soundInfo.getAudioId())).count() <= 0){
						DataStore.getInstance(context.getContext()).saveSoundEffect(soundInfo);
					}
				}else{
					soundInfo.setIsDownload(false);
					// 从本地数据库中删除
					if(sfd != null && sfd.queryBuilder().where(SoundEffectInfoDao.Properties.AudioId.eq(soundInfo.getAudioId())).count() > 0){
						DataStore.getInstance(context.getContext()).deleteSoundEffect(soundInfo.getAudioId());
					}
				}
				this.soundEffects.add(soundInfo);
			}
		}
		return this.soundEffects;
	}

	/**
	 * 发送获取音频列表请求
	 */
	private String requestSoundEffects() throws Exception {
		String requestUrl = ApiEndpoints.resolveUrl("api/getAudioList");

		Map<String, String> params = new HashMap<>();
		params.put("page", String.valueOf(page));
		params.put("pageSize", String.valueOf(pageSize));
		// The name filter is sent only when given; a null name asks for the unfiltered list.
		if (name != null) {
			params.put("name", name);
		}

		// download sorts by AudioKey.download; createTime and any other key sort by
		// AudioKey.createTime, always descending.
		switch (sortType) {
			case download:
				params.put("sortField", AudioKey.download.getValue());
				break;
			case createTime:
				params.put("sortField", AudioKey.createTime.getValue());
				break;
			default:
				params.put("sortField", AudioKey.createTime.getValue());
				break;
		}
		params.put("sortStyle", "desc");

		// Sent with HttpClient.get, not getWithTicket as the other list requests here use.
		return new HttpClient(context.getService()).get(requestUrl, params);
	}

	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:GetSoundEffectListTask.run");
		try {
			// HTTP 请求获取音频列表
			String jsonString = this.requestSoundEffects();
			JSONObject json = new JSONObject(jsonString);

			// 解析音频列表
			this.parseSoundEffects(json);

			// 通知 UI 委托声音加载完成
			ListenerHub2.getInstance().notifySoundsLoaded(this.page, this.pageSize, this.sortType, this.name, this.soundEffects);
		} catch (ApiException2 ex) {
			ex.printStackTrace();

			// 通知 UI 委托声音加载失败
			String errorMessage = context.getText(ex);
			// The failure listener gets the same page, size, sort and name as the success one,
			// plus the error text.
			ListenerHub2.getInstance().notifySoundChanged(page, pageSize, sortType, name, errorMessage);
		} catch (Exception ex) {
			ex.printStackTrace();

			// 通知 UI 委托声音加载失败
			ListenerHub2.getInstance().notifySoundChanged(page, pageSize, sortType, name, context.getService().getResources().getString(R.string.unknown_error));
		} finally {
			// Called on every path, so the manager always hears that this tag has finished.
			context.onTaskFinished(tag);
		}
	}
}
