/*
 * Installs a web view core package once per installation. It asks a server for the package's
 * download link and MD5, reuses a cached zip whose hash matches or downloads a new one, unzips it
 * into the app's data directory and then starts the QbSdk X5 environment. fetchPluginInfo must run
 * first, because it fills the downloadUrl and downloadMd5 fields that loadTbs and the download
 * callback read. Success is stored as the init_tbs_ok preference, which makes later loadTbs calls
 * return at once. Errors are printed and end the attempt without being thrown.
 */
package app.util3;

import android.content.Context;

import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.config2.PrefKey;
import app.download.DownloadListener;
import app.download.DownloadTask;
import app.http.ApiEndpoints;
import app.http.HttpClient;
import app.util2.FileUtils2;

import org.json.JSONObject;

public class TbsLoader {

	private static final String TAG = "wa.k";

	private String downloadUrl = null;
	private String downloadMd5 = null;

	/**
	 * Sends a GET with the plugin name and expects JSON holding a code and a data string. Only
	 * code 0 with non-null data sets the fields, and optString leaves a field null when its key is
	 * absent; any network or parse error leaves the fields as they were.
	 */
	private void fetchPluginInfo(Context aContext) {
		try {
			HttpClient httpClient = new HttpClient(aContext);
			Map<String, String> params = new HashMap<String, String>();
			params.put("name", "tbs_v88a_com.hm.vhub");

			String url = ApiEndpoints.resolveUrl("view/getPlugin");
			String result = httpClient.get(url, params);

			JSONObject jsonObject = new JSONObject(result);
			// The code arrives as a string and is parsed, so a non-numeric code throws and is
			// caught below.
			int code = Integer.valueOf(jsonObject.getString(ApiEndpoints.ResponseKey.Code.getValue()).trim());

			if (code == 0) {
				String data = jsonObject.getString(ApiEndpoints.ResponseKey.Data.getValue());
				if (data != null && !data.trim().equalsIgnoreCase("null")) {
					JSONObject dataObject = new JSONObject(data);
					downloadUrl = dataObject.optString("url", null);
					downloadMd5 = dataObject.optString("md5", null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets and clears QbSdk before unpacking, extracts the zip into the parent of the files
	 * directory, records success, and then deletes the zip.
	 */
	private void initTbs(final Context aContext, File file) {
		HmLogger.logDebug(TAG, "init_tbs");
		QbSdk.reset(aContext);
		QbSdk.clear(aContext);

		try {
			File appFile = aContext.getFilesDir().getParentFile();
			if (!file.exists()) {
				HmLogger.logDebug(TAG, "app_tbs file not exists");
			} else {
				ZipUtils.unzip(file, appFile.getPath());
				PrefsStore.saveBooleanFor(PrefKey.init_tbs_ok, true);
				HmLogger.logDebug(TAG, "init_tbs_ok");

				try {
					FileUtils2.deleteRecursively(aContext, file.getPath());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			HmLogger.logDebug(TAG, "init_tbs failure.");
		}

		// The flag is read back instead of tracking the unzip result, so a flag saved by an
		// earlier run also lets the X5 init go ahead.
		boolean inited = PrefsStore.loadBooleanForDefault(PrefKey.init_tbs_ok, false);
		if (inited) {
			QbSdk.setDownloadWithoutWifi(true);
			QbSdk.initX5Environment(aContext, new QbSdk.PreInitCallback() {
				@Override
				public void onCoreInitFinished() {
					HmLogger.logDebug(TAG, "onCoreInitFinished");
				}

				@Override
				public void onViewInitFinished(boolean arg0) {
					HmLogger.logDebug(TAG, "onViewInitFinished : " + arg0);
					if (arg0) {
						// Only a successful view init sets isTBSLoadOK.
						PrefsStore.saveBooleanFor(PrefKey.isTBSLoadOK, true);
					}
				}
			});
		}
	}

	public void loadTbs(final Context aContext) {
		boolean inited = PrefsStore.loadBooleanForDefault(PrefKey.init_tbs_ok, false);
		if (inited) return;

		fetchPluginInfo(aContext);

		// Without a URL from the server nothing is downloaded and the flag stays unset, so the
		// next call tries again.
		if (downloadUrl == null) return;
		try {
			final File cacheDir = aContext.getCacheDir();
			String tbsFile = cacheDir.getPath() + File.separator + "tbs_v88a_com.hm.vhub.zip";
			File file = new File(tbsFile);
			if (file.exists()) {
				HmLogger.logDebug(TAG, "file.exists : " + tbsFile);
				String realFileMd5 = Md5Hasher.getInstance().digestFile(file);
				HmLogger.logDebug(TAG, "downloadFileMd5=" + downloadMd5 + ", realFile md5Str=" + realFileMd5);
				// If the server gave no MD5, any cached file is accepted; on a mismatch the file
				// is deleted and a fresh download follows.
				if (downloadMd5 == null || downloadMd5.equals(realFileMd5)) {
					initTbs(aContext, file);
					return;
				} else {
					file.delete();
				}
			}

			// Spaces in the URL are encoded as %20; the content length is fetched only for
			// logging.
			DownloadTask download_task = new DownloadTask(aContext, downloadUrl.replace(" ", "%20"), cacheDir, "tbs_v88a_com.hm.vhub.zip", 1);
			int length = download_task.getContentLength();
			HmLogger.logDebug(TAG, "== onDownloadSize = " + length + "B");

			download_task.download(new DownloadListener() {
				@Override
				public void onLengthChanged(final String aUrl, int length) {}

				@Override
				public void onProgress(final String aUrl, int progress) {}

				@Override
				public void onStopped(final String aUrl) {
					HmLogger.logDebug(TAG, "onDownloadCancel=" + aUrl);
				}

				@Override
				public void onFinished(String url, File downloadFile) {
					String realFileMd5 = Md5Hasher.getInstance().digestFile(downloadFile);
					HmLogger.logDebug(TAG, "downloadFileMd5=" + downloadMd5 + ", realFile md5Str=" + realFileMd5);
					// As with the cached file, the hash is checked only when the server supplied
					// one.
					if (downloadMd5 != null && !downloadMd5.equals(realFileMd5)) {
						downloadFile.delete();
						return;
					}
					initTbs(aContext, downloadFile);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
