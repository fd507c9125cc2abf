/*
 * Fetches the ad list from the server, compares it with the list cached in preferences, and
 * refreshes the on-disk image cache when the two differ. run requests the JSON and hands it to
 * parseAds, which both parses the ads and, if anything changed or a cached image is gone, clears
 * the cache directory, downloads each image to an indexed file and saves the new list. Downloads
 * call back into this object as their DownloadListener, and those callbacks only log. Every run
 * ends by reporting the task tag to the TaskManager.
 */
package adtask;

import account.MediaResource;
import app.config2.PrefKey;
import app.download.DownloadListener;
import app.download.DownloadTask;
import app.http.ApiEndpoints;
import app.http.ApiEndpoints.ResponseKey;
import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;
import app.media.FileUtils2;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.util3.PrefsStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FoundAdInfoTask extends BaseTask implements DownloadListener {
	private static final String TAG = "e7.d";
	private TaskManager mContext;

	public FoundAdInfoTask(TaskManager context) {
		// The tag comes from the class alone, so every instance of this task shares one tag.
		tag = AppUtils.sha1Key(FoundAdInfoTask.class);
		mContext = context;
	}
	
	/**
	 * Does nothing for a null item or a blank URL, or when the target file already exists or the
	 * directory lacks room. The reported size is used only for the space check.
	 */
	private void downloadAd(MediaResource item) throws Exception {
		if (item == null || item.getUrl() == null
				|| "".equals(item.getUrl().trim())) {
			HmLogger.logDebug(TAG, "ad url is null");
			return;
		}
		File destFile = new File(item.getPath());
		File destDir = destFile.getParentFile();
		String dirPath = destDir.getPath();
		String fileName = new File(item.getPath()).getName();

		String filePath = item.getPath();
		// create download task, spaces in the url are escaped
		DownloadTask downloadTask = new DownloadTask(mContext.getContext(),
				item.getUrl().replace(" ", "%20"), destDir, fileName, 1);

		// get file size
		int size = downloadTask.getContentLength();
		HmLogger.logDebug(TAG, "== onDownloadSize = " + size + "B");
		File file = new File(filePath);
		if (file.exists()) {
			HmLogger.logDebug(TAG, "file.exists : " + filePath);
			return;
		}
		// Bytes are turned into whole kilobytes by integer division, rounding down: 5000 B becomes
		// 4 KB.
		boolean hasSpace = FileUtils2
				.hasEnoughSpace(dirPath, size / 1024);
		// has space?
		if (!hasSpace) {
			HmLogger.logDebug(TAG, "hasSpace : " + hasSpace);
			return;
		}
		// start download task
		downloadTask.download(this);
	}

	/**
	 * A non-zero code throws ApiException2 before any cache work. sb builds a signature of each
	 * ad's URL followed by its link, in server order, so the new list can be compared with the
	 * stored one.
	 */
	private ArrayList<MediaResource> parseAds(JSONObject json)	throws Exception {
		ArrayList<MediaResource> adlist = new ArrayList<MediaResource>();
		int errcode = Integer.valueOf(json.getString(ResponseKey.Code.getValue()).trim());
		String errmsg = json.getString(ResponseKey.Message.getValue());
		StringBuffer sb = new StringBuffer();
		if (errcode == 0) {
			JSONArray adarr = json.optJSONArray(ResponseKey.Data.getValue());
			if (adarr != null && adarr.length() > 0) {
				for (int i = 0; i < adarr.length(); i++) {
					JSONObject adObj = adarr.getJSONObject(i);
					MediaResource ad = new MediaResource();
					ad.setUrl(adObj.optString("image"));
					String link = adObj.optString("link");
					if (!AppUtils.isBlank(link)&& !link.toLowerCase().startsWith("http")) {
						link = "http://" + link;
					}
					// A blank link is stored as null, and a null appended to a StringBuffer reads
					// as "null". The old signature is built the same way, so the two still compare
					// equal.
					if (link != null && link.trim().equals(""))
						link = null;
					ad.setLink(link);

					adlist.add(ad);
					sb.append(ad.getUrl());
					sb.append(ad.getLink());
				}
			}
		} else {
			throw new ApiException2(errmsg, errcode);
		}
		// Returns null when no list has been saved yet. sbOld then stays empty, so an empty server
		// list counts as unchanged and nothing is written.
		String oldAdString = PrefsStore.loadStringWithDefault(PrefKey.foundADInfo.getKey(), null);
		StringBuffer sbOld = new StringBuffer();
		boolean isChanged = false;
		if (oldAdString != null) {
			for (MediaResource oldAd : MediaResource.parseList(oldAdString)) {
				sbOld.append(oldAd.getUrl());
				sbOld.append(oldAd.getLink());
				// A missing path or missing file forces a refresh. The break leaves sbOld partial,
				// which is harmless because the comparison below is skipped once isChanged is
				// true.
				if (AppUtils.isBlank(oldAd.getPath()) || !new File(oldAd.getPath()).exists()) {
					// download ad images if image not exist
					isChanged = true;
					break;
				}
			}
		}

		// The comparison depends on order, so the same ads in a different order count as a change
		// and are downloaded again.
		if (!isChanged && !sbOld.toString().equals(sb.toString())) {
			isChanged = true;
		}
		if (isChanged) {// data changed, delete old data
			// The whole directory is deleted and recreated so that indexed files from a longer
			// earlier list do not linger.
			File adDir = new File(mContext.getContext().getCacheDir(), "ad_found");
			FileUtils2.deleteRecursively(mContext.getContext(), adDir.getPath());
			adDir.mkdirs();

			for (int i = 0; i < adlist.size(); i++) {
				MediaResource ad = adlist.get(i);
				ad.setPath(new File(adDir, "found_ad_" + i + ".cache").getPath());// 设置本地缓存文件名
				// Each download has its own catch, so one failure does not stop the remaining ads
				// or the save below.
				try {
					downloadAd(ad);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			// The list is saved with each ad's path set whether or not its download worked. On the
			// next run a missing file is caught by the existence check above and forces another
			// refresh.
			PrefsStore.saveString(PrefKey.foundADInfo.getKey(), MediaResource.toJsonArray(adlist));
		}
		return adlist;	
	}

	private String requestFoundAdInfo() throws Exception {
		String url = ApiEndpoints.resolveUrl("api/getAdInfo3");
		HashMap<String, String> map = new HashMap<String, String>();
		return new HttpClient(mContext.getService()).get(url, map);
	}

	@Override
	public void onFinished(String url, File path) {
		HmLogger.logDebug(TAG, "http onDownloadSuccess : " + path.getPath());
	}

	@Override
	public void onStopped(String url) {
		HmLogger.logDebug(TAG, "http onDownloadCancel : " + url);
	}

	@Override
	public void onProgress(String url, int progress) {
		HmLogger.logDebug(TAG, "http onProgress progress : " + progress);
	}
	
	@Override
	public void onLengthChanged(String url, int bytes) { }

	@Override
	public void run() {
		HmLogger.logDebug(TAG, "HTTPTask:GetFoundADInfoTask.run");
		try {
			String httpResult = requestFoundAdInfo();
			JSONObject response = new JSONObject(httpResult);
			parseAds(response);
		}
		catch (ApiException2 ex) {
			ex.printStackTrace();
			mContext.getText(ex);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on both failure paths, so the manager always learns that this
			// tag has finished.
			mContext.onTaskFinished(tag);
		}
	}
}
