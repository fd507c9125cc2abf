/*
 * Manages system upgrade packages. It downloads them over HTTP, either with a notification or
 * silently, checks downloaded or local files, and starts installation through a content provider
 * or through system properties set by shell commands. The single instance comes from getInstance.
 * Its constructor registers it with the message, service and download registries and schedules
 * message 256. The public request methods post their work to the shared app handler, so downloads,
 * file checks and upgrade steps run one after another on that handler. Outcomes are reported
 * through DownloadManager notify calls. Three fields carry shared state: localUpgradePath (set by
 * checkUpgradeFile), downloadedFilePath (set by the silent download) and fiveGReceiver, which is
 * non-null while a 5G upgrade is waiting for its result.
 */
package app.zalrato;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.hm.settings.mode.VersionRecord;
import com.hm.settings.service.SettingsService;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.res.AppRuntime;
import app.res.SettingsStrings;
import app.settings.AppConfig;
import app.settings.PrefKey;
import app.net3.ResponseException;
import app.network.model.ProbeResult;
import app.device2.DeviceInfo2;
import app.device2.FileUtils2;
import app.media.Logger2;
import util.Prefs;
import shell.ShellUtils;
import app.util3.ZipUtils;

import download.DownloadListener;
import app.download.DownloadTask;

import com.hm.live.greendao.Filedownlog;

import com.hm.live.greendao.dao.GreenDao;
import com.hm.live.greendao.dao.DaoSession;
import com.hm.live.greendao.dao.FiledownlogDao;

import app.manager.DownloadManager;
import app.listener.MessageRegistry;
import app.listener.MessageListener5;
import listener.OnNetworkChangedListener;
import service.ServiceRegistry;
import upgrade.UpgradeListener;

/**
 * Of the overridden callbacks, only onMessage has a body; the state, version and network callbacks
 * are empty.
 */
public class UpgradeManager implements MessageListener5, UpgradeListener, OnNetworkChangedListener {
	private static final String TAG = "mb.e";
	/**
	 * Created lazily under the class lock in getInstance and kept from then on, together with the
	 * first non-null context it was given.
	 */
	private static UpgradeManager instance = null;
	private SettingsService settingsService = null;
	private Context context = null;
	private Handler handler = null;
	private DownloadTask downloader = null;
	private NotificationManager notificationManager;
	private Notification notification;
	/**
	 * Path of the last file accepted by checkUpgradeFile. upgradeNow does nothing while this is
	 * null, and deleteUpgradeFile removes the file only when the path ends in updatexxx.zip.
	 */
	private String localUpgradePath = null;
	
	/**
	 * Simulated 5G upgrade percentage. Message 258 advances it, it is capped at 99, and it is
	 * reset to 0 when an upgrade starts and when the timeout fires.
	 */
	private int progress = 0;
	
	private UpgradeManager(Context context) {
		this.context = context;
		// When the context is itself the SettingsService it is used directly; otherwise the
		// service is taken from the app runtime.
		if(context instanceof SettingsService) {
			this.settingsService = (SettingsService)context;
		} else {
			this.settingsService = AppRuntime.getApp().getSettingsService();
		}
		MessageRegistry.getInstance().register(this);
		ServiceRegistry.getInstance().register(this);
		handler = AppRuntime.getHandler();
		DownloadManager.getInstance().addListener(this);
		// First link-state poll runs 10 seconds after construction; onMessage then re-arms it
		// every hour.
		handler.sendEmptyMessageDelayed(256, 10 * 1000);
		// In test mode, upgrade-info broadcasts are received from the start rather than only after
		// upgradeNow.
		if (AppConfig.testMode) {
			registerUpgradeInfoReceiver();
		}
	}

	public void onStart() {
		
	}
	
	/**
	 * Callbacks for the visible download started by startDownload.
	 */
	final DownloadListener downloadListener = new DownloadListener() {
		@Override
		public void onProgress(String apkUrl, int progress) {
			if (AppConfig.testMode) {
				Logger2.debug(TAG, "onDownloadProgress : " + progress);
			}
			// Updates the notification first, then forwards the same progress to DownloadManager
			// listeners.
			updateNotificationProgress(progress);
			DownloadManager.getInstance().notifyProgress(apkUrl, progress);
		}
		
		@Override
		public void onFinished(String apkUrl, File file) {
			// A finished file that passes checkUpgradeFile is recorded as a network upgrade.
			// notifyFinished is sent even when the check fails, because checkUpgradeFile has
			// already reported its own error.
			if (checkUpgradeFile(file)) {
				saveUpgradeState(true, file.getPath());
			}
			DownloadManager.getInstance().notifyFinished(apkUrl, file.getPath());
		}

		@Override
		public void onCancelled(String apkUrl) {
			DownloadManager.getInstance().notifyCancelled(apkUrl);
		}

		@Override
		public void onStatus(String apkUrl, int status) {
			
		}
	};
	
	/**
	 * Runs on a new thread so the file deletion stays off the handler. It reads localUpgradePath
	 * when the thread runs, not when this method is called.
	 */
	private void deleteUpgradeFile() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Only files named updatexxx.zip are removed, so upgrade files with any other
					// name stay on disk.
					if (localUpgradePath != null && localUpgradePath.endsWith("updatexxx.zip")) {
						File file = new File(localUpgradePath);
						if (file.exists() && file.isFile()) {
							file.delete();
							if (AppConfig.testMode) {
								Logger2.debug(TAG, "delUpgradeFile = " + localUpgradePath);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * use the default save path if savePath is null.
	 */
	private void startDownload(String url, String savePath) {
		// The size probe runs first. HTTP 403 or 503 gets a specific message and other HTTP codes
		// a generic failure. Every other exception, including 404 and a zero or unknown length
		// from getFileSize, is reported as network disabled.
		int fileSize = 0;
		try {
			fileSize = getFileSize(url);
		} catch(ResponseException e) {
			if (e.getCode() == 403 || e.getCode() == 503) {
				DownloadManager.getInstance().notifyFailed(url, context.getString(SettingsStrings.sys_settings_download_file_403));
			} else {
				DownloadManager.getInstance().notifyFailed(url, context.getString(SettingsStrings.sys_settings_download_failure));
			}
			return;
		} catch(Exception e) {
			e.printStackTrace();
			DownloadManager.getInstance().notifyFailed(url, context.getString(SettingsStrings.sys_settings_task_network_disabled));
			return;
		}
		int startPos = url.lastIndexOf("/");
		String fileName = url.substring(startPos + 1, url.length());
		// Free space is checked only when the caller gave no save path; a path supplied by the
		// caller is used without any space check.
		if (null == savePath) {
			savePath = Environment.getExternalStorageDirectory().getPath();
			// Space is asked for in KB as (fileSize minus bytes already logged for this URL and
			// target) / 1024. For example, 10,485,760 bytes with 2,097,152 already done asks for
			// 8,192 KB.
			boolean hasEnoughSpace = FileUtils2.hasEnoughSpace(savePath, (int) ((fileSize - getDownloadedSize(url, savePath, fileName)) / 1024));
			if(!hasEnoughSpace){
				List<ProbeResult> devices = FileUtils2.listStorageVolumes(context);
				// With a single storage volume there is nowhere else to try, so the download fails
				// at once.
				if(devices.size() == 1){
					DownloadManager.getInstance().notifyFailed(url, context.getString(SettingsStrings.sys_settings_download_file_no_space));
					return;
				}
				for(ProbeResult info : devices){
					long downloadedSize = getDownloadedSize(url, info.getPrimaryText(), fileName);
					// Picks the first other volume whose getUploadSpeed value exceeds the
					// remaining byte count plus one; the remaining bytes are recomputed per volume
					// from that volume's own download log.
					if(!savePath.equals(info.getPrimaryText()) && info.getUploadSpeed() > fileSize - downloadedSize + 1){
						savePath = info.getPrimaryText();
						hasEnoughSpace = true;
						break;
					}
				}
				if (!hasEnoughSpace) {
					DownloadManager.getInstance().notifyFailed(url, context.getString(SettingsStrings.sys_settings_download_file_no_space));
					return;
				}
			}
		}
		if(null == savePath)savePath = Environment.getExternalStorageDirectory().getPath();
		File file = new File(savePath);
		// Creates the target directory when it is missing and fails with a path error only if
		// creating it fails.
		if (!file.exists() && !file.mkdirs()) {
			DownloadManager.getInstance().notifyFailed(url, context.getString(SettingsStrings.sys_settings_file_save_path_not_exists));
			return;
		}
		String fullPath = new File(file, fileName).getPath();
		try {
			// Spaces in the URL become %20 for the request only. The unmodified url stays the key
			// used in every notification, so listeners can match it.
			downloader = new DownloadTask(context, url.replace(" ", "%20"), file, fileName, 1);
		} catch(ResponseException e) {
			if (e.getCode() == 403 || e.getCode() == 503) {
				DownloadManager.getInstance().notifyFailed(url, context.getString(SettingsStrings.sys_settings_download_file_403));
			} else {
				DownloadManager.getInstance().notifyFailed(url, context.getString(SettingsStrings.sys_settings_download_failure));
			}
			return;
		} catch(Exception e) {
			e.printStackTrace();
			DownloadManager.getInstance().notifyFailed(url, context.getString(SettingsStrings.sys_settings_task_network_disabled));
			return;
		}
		if (AppConfig.testMode) {
			Logger2.debug(TAG, "== onDownloadSize = " + fileSize + "B");
		}
		// check file without start downloading from network
		if (new File(fullPath).exists()) {
			Logger2.debug(TAG, "file.exists : " + fullPath);
			// A file already at the target path counts as finished: it is checked, recorded and
			// reported without any network transfer.
			if (checkUpgradeFile(new File(fullPath))) {
				saveUpgradeState(true, fullPath);
			}
			DownloadManager.getInstance().notifyFinished(url, fullPath);
			return;
		}
		// The close receiver must be registered before the transfer starts, so the notification
		// close action can stop this downloader.
		registerCloseReceiver();
		try {
			downloader.start(downloadListener);
		} catch(Exception e) {
			e.printStackTrace();
			DownloadManager.getInstance().notifyFailed(url, context.getString(SettingsStrings.sys_settings_download_failure));
		}
	}
	
	/**
	 * Held apart from downloader so the notification close action, which stops only downloader,
	 * leaves the silent transfer running.
	 */
	private DownloadTask silentDownloader = null;
	/**
	 * Path of the finished silent download; startFiveGUpgrade does nothing without it.
	 */
	private String downloadedFilePath = null;
	
	/**
	 * Follows the same size, space, directory and existing-file steps as startDownload, but
	 * reports through the notifySilent* calls, registers no close receiver and neither checks the
	 * file nor saves upgrade state. It only records downloadedFilePath.
	 */
	private void startSilentDownload(String url, String savePath) {
		int fileSize = 0;
		try {
			fileSize = getFileSize(url);
		} catch(ResponseException e) {
			if (e.getCode() == 403 || e.getCode() == 503) {
				DownloadManager.getInstance().notifySilentFailed(url, context.getString(SettingsStrings.sys_settings_download_file_403));
			} else {
				DownloadManager.getInstance().notifySilentFailed(url, context.getString(SettingsStrings.sys_settings_download_failure));
			}
			return;
		} catch(Exception e) {
			e.printStackTrace();
			DownloadManager.getInstance().notifySilentFailed(url, context.getString(SettingsStrings.sys_settings_task_network_disabled));
			return;
		}
		int startPos = url.lastIndexOf("/");
		String fileName = url.substring(startPos + 1, url.length());
		if (null == savePath) {
			savePath = Environment.getExternalStorageDirectory().getPath();
			boolean hasEnoughSpace = FileUtils2.hasEnoughSpace(savePath, (int) ((fileSize - getDownloadedSize(url, savePath, fileName)) / 1024));
			if(!hasEnoughSpace){
				List<ProbeResult> devices = FileUtils2.listStorageVolumes(context);
				if(devices.size() == 1){
					DownloadManager.getInstance().notifySilentFailed(url, context.getString(SettingsStrings.sys_settings_download_file_no_space));
					return;
				}
				for(ProbeResult info : devices){
					long downloadedSize = getDownloadedSize(url, info.getPrimaryText(), fileName);
					if(!savePath.equals(info.getPrimaryText()) && info.getUploadSpeed() > fileSize - downloadedSize + 1){
						savePath = info.getPrimaryText();
						hasEnoughSpace = true;
						break;
					}
				}
				if (!hasEnoughSpace) {
					DownloadManager.getInstance().notifySilentFailed(url, context.getString(SettingsStrings.sys_settings_download_file_no_space));
					return;
				}
			}
		}
		if(null == savePath)savePath = Environment.getExternalStorageDirectory().getPath();
		File file = new File(savePath);
		if (!file.exists() && !file.mkdirs()) {
			DownloadManager.getInstance().notifySilentFailed(url, context.getString(SettingsStrings.sys_settings_file_save_path_not_exists));
			return;
		}
		String fullPath = new File(file, fileName).getPath();
		try {
			silentDownloader = new DownloadTask(context, url.replace(" ", "%20"), file, fileName, 1);
		} catch(ResponseException e) {
			if (e.getCode() == 403 || e.getCode() == 503) {
				DownloadManager.getInstance().notifySilentFailed(url, context.getString(SettingsStrings.sys_settings_download_file_403));
			} else {
				DownloadManager.getInstance().notifySilentFailed(url, context.getString(SettingsStrings.sys_settings_download_failure));
			}
			return;
		} catch(Exception e) {
			e.printStackTrace();
			DownloadManager.getInstance().notifySilentFailed(url, context.getString(SettingsStrings.sys_settings_task_network_disabled));
			return;
		}
		if (AppConfig.testMode) {
			Logger2.debug(TAG, "== onDownloadSize = " + fileSize + "B");
		}
		// check file without start downloading from network
		if (new File(fullPath).exists()) {
			Logger2.debug(TAG, "file.exists : " + fullPath);
			// Records an existing file so that a 5G upgrade can use it without downloading again.
			downloadedFilePath = fullPath;
			DownloadManager.getInstance().notifySilentFinished(url, fullPath);
			return;
		}
		try {
			silentDownloader.start(silentDownloadListener);
		} catch(Exception e) {
			e.printStackTrace();
			DownloadManager.getInstance().notifySilentFailed(url, context.getString(SettingsStrings.sys_settings_download_failure));
		}
	}
	
	/**
	 * Callbacks for the silent download; unlike downloadListener they do not update the
	 * notification.
	 */
	final DownloadListener silentDownloadListener = new DownloadListener() {
		@Override
		public void onProgress(String apkUrl, int progress) {
			if (AppConfig.testMode) {
				Logger2.debug(TAG, "onDownloadProgress : " + progress);
			}
			DownloadManager.getInstance().notifySilentProgress(apkUrl, progress);
		}
		
		@Override
		public void onFinished(String apkUrl, File file) {
			downloadedFilePath = file.getPath();
			DownloadManager.getInstance().notifySilentFinished(apkUrl, file.getPath());
		}
		
		@Override
		public void onCancelled(String apkUrl) {
			DownloadManager.getInstance().notifySilentCancelled(apkUrl);
		}
		@Override
		public void onStatus(String apkUrl, int status) {
		}
	};
	
	/**
	 * Sums downlength over every download-log row whose download path equals url and whose save
	 * path equals filePath + separator + fileName. For example, rows of 1,000 and 2,500 give
	 * 3,500. The result is 0 when there is no DAO session or no matching row.
	 */
	private long getDownloadedSize(String url, String filePath, String fileName) {
		long downLoadedSize = 0;//该链接已下载的总大小
		List<Filedownlog> list = null;
		DaoSession session = GreenDao.getXliveDaoSession(context);
		if (session != null) {
			QueryBuilder<Filedownlog> qb = session.getFiledownlogDao().queryBuilder();
			// The save path is compared as an exact string, so it must be built the same way as
			// when the rows were written.
			qb.where(FiledownlogDao.Properties.Downpath.eq(url), FiledownlogDao.Properties.Savepath.eq(filePath + File.separator + fileName));
			list = qb.list();
			if (list != null && list.size() > 0) {
				for (Filedownlog record : list) {
					downLoadedSize += record.getDownlength();
				}
			}
		}
		if (AppConfig.testMode) {
			Logger2.debug(TAG, "Already download size : " + downLoadedSize);
		}
		return downLoadedSize;
	}
	/**
	 * Returns null for a null context even when the instance already exists.
	 */
	public static synchronized UpgradeManager getInstance(Context context) {
		if (context == null) {
			return null;
		}
		if (instance == null) {
			instance = new UpgradeManager(context);
		}
		return instance; 
	}
	/**
	 * Sends a GET request and uses the Content-Length header as the size, with a 5-second connect
	 * timeout. It returns a positive length on 200. A length of 0 throws RuntimeException, and a
	 * negative length throws Exception; getContentLength gives -1 when the length is unknown or
	 * larger than Integer.MAX_VALUE. A 404 throws FileNotFoundException, and any other code throws
	 * ResponseException carrying that code.
	 */
	private int getFileSize(String fileURL) throws Exception {
		HttpURLConnection conn = null;
		URL url = new URL(fileURL);
		conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		conn.setRequestProperty("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
		conn.setRequestProperty("Accept-Language", "zh-CN");
		conn.setRequestProperty("Referer", fileURL);
		conn.setRequestProperty("Charset", "UTF-8");
		conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
		conn.setRequestProperty("Connection", "Keep-Alive");
		// Reading the length, like reading the response code, sends the request; the header values
		// set above apply only because they come before this line.
		int fileSize = conn.getContentLength(); // 文件大小
		int responseCode = conn.getResponseCode();
	
		if(responseCode == HttpURLConnection.HTTP_OK){
			// Each branch disconnects before it returns or throws, so no branch leaves the
			// connection open.
			conn.disconnect();
			if (0 == fileSize) {
				Logger2.debug(TAG, "Log file Miss");
				throw new RuntimeException("Log file Miss");
			} else if (fileSize < 0) {
				Logger2.debug(TAG, "UNKNOW ERROR");
				throw new Exception("UNKNOW ERROR");
			} else {
				return fileSize;
			}
		}else if(responseCode == HttpURLConnection.HTTP_NOT_FOUND){
			conn.disconnect();
			throw new FileNotFoundException("server response code: " + responseCode);
		}else{
			conn.disconnect();
			throw new ResponseException("", responseCode);
		}
	}
	
	/**
	 * Keeps the close receiver from being registered twice across repeated downloads.
	 */
	private boolean closeReceiverRegistered = false;
	private void registerCloseReceiver() {
		if (notificationManager == null) {
			// The NotificationManager is fetched lazily from the settings service, on the first
			// visible download.
			notificationManager = (NotificationManager) this.settingsService.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		if (!closeReceiverRegistered) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("download_notification_close_click");
			settingsService.registerReceiver(closeReceiver, filter);
			closeReceiverRegistered = true;
		}
		onStart();
	}
	
	/**
	 * On the close action, stops the visible downloader and cancels the notification with tag
	 * sn.manager.download and id 0, the same tag and id that notifyProgress posts.
	 */
	BroadcastReceiver closeReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, android.content.Intent intent) {
			if (intent.getAction().equals("download_notification_close_click")) {
				if (AppConfig.testMode) {
					Logger2.info(TAG, "download_notification_close_click");
				}
				if (downloader != null) {
					downloader.stop();
				}
				if (notificationManager != null) {
					notificationManager.cancel("sn.manager.download", 0);
				}
			}
		}
    };
    
    private UpgradeInfoReceiver upgradeInfoReceiver = null;
    /**
     * Does nothing if the receiver is already registered. It is called from the constructor in
     * test mode and after the provider update in upgradeNow returns 0.
     */
    public void registerUpgradeInfoReceiver() {
    	if (null != upgradeInfoReceiver) {
    		return;
    	}
    	upgradeInfoReceiver = new UpgradeInfoReceiver();
    	IntentFilter filter = new IntentFilter();
		filter.addAction("com.hm.dev.broadcast.UPGRADE_INFO");
		context.registerReceiver(upgradeInfoReceiver, filter);
    }
    public void unregisterUpgradeInfoReceiver() {
    	if (null != upgradeInfoReceiver) {
			try {
				context.unregisterReceiver(this.upgradeInfoReceiver);
				// The field is cleared only when unregistering succeeds, so a failed attempt can
				// be retried later.
				upgradeInfoReceiver = null;
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
    }
	
	/**
	 * A missing state extra, or a code that fromCode does not know, is treated as failure.
	 */
	private class UpgradeInfoReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context ctx, android.content.Intent intent) {
			if (intent.getAction().equals("com.hm.dev.broadcast.UPGRADE_INFO")) {
				UpgradeState state = UpgradeState.failure;
				String s = intent.getStringExtra("state");
				if (s != null) {
					 state = UpgradeState.fromCode(s);
				}
				int progress = intent.getIntExtra("progress", 0);
				String msg = intent.getStringExtra("msg");
				if (AppConfig.testMode) {
					Logger2.debug(TAG, "upgradeInfo state=" + state.name() + 
							", progress=" + progress + ", msg=" + msg);
				}
				switch (state) {
				case upgrading: {
					DownloadManager.getInstance().notifyUpgrading(progress);
					// A reported progress of 1 is the point at which the staged updatexxx.zip file
					// is deleted.
					if (progress == 1) {
						deleteUpgradeFile();
					}
				}
				break;
				case complete: {
					DownloadManager.getInstance().notifyUpgradeComplete();
					// Listening stops once the upgrade reports complete.
					unregisterUpgradeInfoReceiver();
				}
				break;
				case failure: {
					DownloadManager.getInstance().notifyUpgradeFailure(msg);
				}
				break;
				}
			}
		}
	}
	
	
	/**
	 * File kinds chosen by getFileType from the file name suffix; unknow causes the file to be
	 * rejected.
	 */
	public enum FileType {
		zip,
		img,
		unknow
	}
	
	
	/**
	 * Catches every Throwable, so a notification failure cannot break the download progress
	 * callback.
	 */
	private void updateNotificationProgress(int progress) {
		try {
			notifyProgress(progress);
		} catch (Throwable t) {
		}
	}
		
	/**
	 * Looks only at the suffix, without a dot: a.img gives img, a.tar gives unknow, and a name
	 * ending in zip without a dot still counts as zip.
	 */
	private FileType getFileType(String fileName) {
		FileType fT = FileType.zip;
		if (fileName.endsWith("zip")) {
			fT = FileType.zip;
		} else if (fileName.endsWith("img")) {
			fT = FileType.img;
		} else {
			fT = FileType.unknow;
		}
		return fT;
	}
	
	/**
	 * A null path is also reported as a missing file, with null passed as its path. Unlike a
	 * download, a valid local file is saved as a non-network upgrade and installation is requested
	 * immediately.
	 */
	private void handleLocalFile(String localPath) {
		if (null == localPath) {
			DownloadManager.getInstance().notifyFileError(localPath, 
					context.getString(SettingsStrings.sys_settings_file_not_exists));
			return;
		}
		File file = new File(localPath);
		if (!file.exists()) {
			DownloadManager.getInstance().notifyFileError(localPath, 
					context.getString(SettingsStrings.sys_settings_file_not_exists));
			return;
		}
		if (checkUpgradeFile(file)) {
			saveUpgradeState(false, localPath);
			requestNowUpgrade();
		}
	}
	
	/**
	 * A null or missing file returns false and reports nothing. An unknown type is reported as a
	 * format error. An accepted file sets localUpgradePath before notifyFileReady, and the catch
	 * turns an exception thrown by notifyFileReady into a file error.
	 */
	private boolean checkUpgradeFile(File file) {
		if (file != null && file.exists()) {
			FileType fileType = getFileType(file.getName());
			if (fileType == FileType.unknow) {
				DownloadManager.getInstance().notifyFileError(file.getPath(), 
						context.getString(SettingsStrings.sys_settings_upgrade_file_format_error));
				return false;
			}
			
			try {
				localUpgradePath = file.getPath();
				DownloadManager.getInstance().notifyFileReady(file.getPath());
				return true;
			} catch(Exception e) {
				e.printStackTrace();
				DownloadManager.getInstance().notifyFileError(file.getPath(), 
						context.getString(SettingsStrings.sys_settings_upgrade_file_error));
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Passes the staged path to the upgrade content provider as a filePath update. A result of 0
	 * registers the info receiver to wait for progress broadcasts. An exception is reported as an
	 * upgrade failure carrying its message.
	 */
	private void upgradeNow() {
		if (localUpgradePath == null) return;
		try {
			ContentValues values = new ContentValues();
			values.put("filePath", localUpgradePath);
			Uri uri = Uri.parse("content://com.hm.dev.n8dev.contentprovider/upgrade");
			int result = context.getContentResolver().update(uri, values, null, null);
			Logger2.debug(TAG, "sc66UpgradeNow result=" + result);
			if (result == 0) {
				registerUpgradeInfoReceiver();
			}
		} catch(Exception e) {
			e.printStackTrace();
			DownloadManager.getInstance().notifyUpgradeFailure(e.getMessage());
		}
	}
	
	/**
	 * Posts the stored notification under tag sn.manager.download and id 0, which closeReceiver
	 * cancels.
	 */
	private void notifyProgress(int progress) {
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify("sn.manager.download", 0, notification);
	}
	
	@Override
	public void onStateChanged(String state) {
	}
	@Override
	public void onVersionUpdate(VersionRecord versionInfo, String verNoticeContent) {
	}
	
	@Override
	public void onNetworkChanged(NetworkInfo networkInfo) {
	}
	
	@Override
	public void onMessage(Message msg) {
		switch (msg.what) {
		// Polls the link state and re-arms itself for an hour later, even when there is no
		// settings service.
		case 256:
			if (null != settingsService) {
				settingsService.getLinkState();
			}
			handler.sendEmptyMessageDelayed(256, 3600 * 1000);
			break;
		// 180-second timeout for the 5G upgrade. It acts only if the receiver is still registered,
		// meaning no result broadcast arrived; clearing the receiver also stops the 258 ticks at
		// their next run.
		case 257:
			if (fiveGReceiver != null) {
				unregisterFiveGReceiver();
				progress = 0;
				DownloadManager.getInstance().notifyUpgradeStatus("");
				installFiveGUpgrade();
			}
			break;
		case 258:
			// simulated progress while waiting for the 5G upgrade result
			if (fiveGReceiver != null) {
				progress++;
				if (progress >= 99) {
					progress = 99;
				}
				DownloadManager.getInstance().notifyUpgradeProgress(progress);
				handler.sendEmptyMessageDelayed(258, 1000);
			}
			break;
		}
	}

	/**
	 * Maps the state extra of the upgrade-info broadcast: 1 upgrading, 2 complete, 3 failure, with
	 * any other code treated as failure.
	 */
	enum UpgradeState {
		upgrading("1"),
		complete("2"),
		failure("3");
		
		private String code;
		UpgradeState(String code) {
			this.code = code;
		}
		public static UpgradeState fromCode(String code) {
			for (UpgradeState state : values()) {
				if (state.getCode().equals(code)) {
					return state;
				}
			}
			return failure;
		}
		public String getCode() {
			return code;
		}
	}

	/**
	 * Persists that an upgrade is staged, whether it came from the network, and its path. It also
	 * stores the current ro.product.version and build id alongside them.
	 */
	private void saveUpgradeState(boolean network, String path) {
		Prefs.putBoolean(PrefKey.isUpgrade, true);
		Prefs.putBoolean(PrefKey.isNetworkUpgrade, network);
		Prefs.putString(PrefKey.upgradeFileSavePath, path);
		Prefs.putString(PrefKey.lastSoftVersion, DeviceInfo2.getSystemProperty("ro.product.version"));
		Prefs.putString(PrefKey.buildDisplayId, DeviceInfo2.getBuildVersionId());
	}
	
	/**
	 * Returns the first updatexxx.zip found, in the order listStorageVolumes gives the volumes. It
	 * returns null when there is none or when listing the volumes throws.
	 */
	public String findDefaultLocalUpgradeFile() {
		String path = null;
		try {
			List<ProbeResult> devices = FileUtils2.listStorageVolumes(context);
			for(ProbeResult info : devices){
				File f = new File(info.getPrimaryText(), "updatexxx.zip");
				if(f.exists()){
					path = f.getPath();
					break;
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		if (AppConfig.testMode) {
			Logger2.debug(TAG, "getDefaultLocalUpgradeFile=" + path);
		}
		return path;
	}
	
	/**
	 * Posts to the handler and returns at once; startDownload then does its synchronous size probe
	 * on that handler.
	 */
	public void requestDownload(final String url, final String savePath) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				startDownload(url, savePath);
			}
		});
	}
	
	public void requestSilentDownload(final String url, final String savePath) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				startSilentDownload(url, savePath);
			}
		});
	}
	
	/**
	 * For a file named updatexxx.zip, copies it to the external storage root when no file of that
	 * name is there yet, and uses the copy. If one already exists there, or the copy fails, the
	 * original path is used instead.
	 */
	public void requestLocalUpgrade(final String filePath) {
		Logger2.debug(TAG, "filePath : " + filePath);
		handler.post(new Runnable() {
			@Override
			public void run() {
				String local = filePath;
				try {
					if (local != null &&
							local.endsWith("updatexxx.zip")) {
						File from = new File(Environment.getExternalStorageDirectory(), "updatexxx.zip");
						if (!from.exists()) {
							if (FileUtils2.copyFile(filePath, from.getPath())) {
								local = from.getPath();
								Logger2.debug(TAG, "requestLocalUpgrade copyOk path = " + local);
							}
						}
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
				handleLocalFile(local);
			}
		});
	}
	
	public void requestNowUpgrade() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "requestNowUpgrade run " + DeviceInfo2.getDeviceModel());
				upgradeNow();
			}
		});
	}
	
	/**
	 * Path of the first entry of the extracted 5G package under external storage;
	 * installFiveGUpgrade deletes it.
	 */
	private String fiveGUpgradePath = null;
	public void requestNowUpgradeFiveG() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Logger2.debug(TAG, "requestNowUpgradeFiveG");
				startFiveGUpgrade();
			}
		});
	}
	
	/**
	 * Needs a finished silent download. It unzips to the external storage root, deletes the zip
	 * and registers the result receiver before setting the properties, so the result broadcast is
	 * not missed. It then re-arms the 180-second timeout and starts the simulated progress. An
	 * empty zip does nothing and reports nothing.
	 */
	private void startFiveGUpgrade() {
		if (downloadedFilePath == null) {
			DownloadManager.getInstance().notifyUpgradeStatus("");
			return;
		}
		try {
			File file = new File(downloadedFilePath);
			List<String> entries = ZipUtils.readEntryNames(file);
			if (entries.size() > 0) {
				String path = Environment.getExternalStorageDirectory().getPath();
				ZipUtils.unzip(file, path);
				file.delete();
				fiveGUpgradePath = path + "/" + entries.get(0);
				
				registerFiveGReceiver();
				handler.removeMessages(257);
				handler.sendEmptyMessageDelayed(257, 180 * 1000);
				
				// The path is single-quoted so spaces or shell characters in entry names reach
				// setprop as one argument.
				ShellUtils.runCommand(context, "setprop system.5g.update " + shellQuote(fiveGUpgradePath));
				ShellUtils.runCommand(context, "setprop sys.rats.mode 3");
				progress = 0;
				handler.sendEmptyMessageDelayed(258, 1000);
			}
		} catch(Exception e) {
			e.printStackTrace();
			DownloadManager.getInstance().notifyUpgradeStatus("");
		}
	}
	
	/**
	 * Wraps the value in single quotes and turns each embedded quote into '\''; for example, a'b
	 * becomes 'a'\''b'.
	 */
	private static String shellQuote(String value) {
		return "'" + value.replace("'", "'\\''") + "'";
	}
	
	/**
	 * Deletes the extracted upgrade path recursively, posted to the handler; fiveGUpgradePath
	 * itself is not cleared.
	 */
	private void installFiveGUpgrade() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (fiveGUpgradePath != null) {
					try {
						FileUtils2.deleteRecursively(context, fiveGUpgradePath);
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 * Non-null while a 5G upgrade is waiting for its result; messages 257 and 258 check it before
	 * acting.
	 */
	private FiveGUpgradeReceiver fiveGReceiver = null;
	private void registerFiveGReceiver() {
		if (fiveGReceiver != null) {
			return;
		}
		fiveGReceiver = new FiveGUpgradeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.android.system.action.UPGRADE_FIVEG");
		context.registerReceiver(fiveGReceiver, filter);
	}
	
	private void unregisterFiveGReceiver() {
		if (fiveGReceiver != null) {
			try {
				context.unregisterReceiver(this.fiveGReceiver);
				fiveGReceiver = null;
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * A missing result extra counts as failure. Either way it cancels the timeout and progress
	 * ticks, unregisters itself, reports the outcome and deletes the extracted files.
	 */
	private class FiveGUpgradeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context ctx, android.content.Intent intent) {
			if (intent.getAction().equals("com.android.system.action.UPGRADE_FIVEG")) {
				boolean result = intent.getBooleanExtra("result", false);
				if (AppConfig.testMode) {
					Logger2.debug(TAG, "UpgradeFiveGReceiver result=" + result);
				}
				handler.removeMessages(257);
				handler.removeMessages(258);
				unregisterFiveGReceiver();
				if (result) {
					DownloadManager.getInstance().notifyUpgradeSuccess();
				} else {
					DownloadManager.getInstance().notifyUpgradeStatus("");
				}
				installFiveGUpgrade();
			}
		}
	}
	
	/**
	 * Sets sys.rats.mode to 4, then reads the version file line by line. On each line it keeps the
	 * last match of Revision: followed by non-space text and a trailing space, strips the label
	 * and trims it. For example, Revision: ABC123 build gives ABC123. The last matching line wins,
	 * and the result is null when no line matches or reading fails.
	 */
	public String readFiveGVersion() {
		String result = null;
		ShellUtils.runCommand(context, "setprop sys.rats.mode 4");
		try{
			FileInputStream zigbeeFile = new FileInputStream("/mnt/vendor/persist/version");
			BufferedReader zigbeeReader = new BufferedReader(
					new InputStreamReader(zigbeeFile));
			
			String ver;
			String verString;
			Pattern p = Pattern.compile("(Revision: [\\S]* )");//正则表达式
			while ((ver = zigbeeReader.readLine()) != null){
				ver = ver.trim();
				Matcher matcher = p.matcher(ver);
				String toStrings = null;
				while(matcher.find()){
					toStrings = matcher.group();
				}
				if (toStrings != null) {
					toStrings = toStrings.replace("Revision:", "");
					verString = toStrings.trim();
					if (AppConfig.testMode) {
						Logger2.debug(TAG, "5G version:" + verString);
					}
					result = verString;
				}
				
			}
			zigbeeReader.close();
			zigbeeFile.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
}
