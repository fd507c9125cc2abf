/*
 * Downloads a plugin archive through a pluggable downloader, checks it and hands it to the plugin
 * manager for installation. downloadWithDownloader wraps one PluginDownloadBean in a listener and
 * an interceptor and passes both to the downloader. The interceptor can skip the download when
 * that version is already installed or already on disk. A finished file has its MD5 and native ABI
 * checked before it is installed or deleted. The intercept, success and failure paths each post
 * numeric state changes for the package and end by calling onFinish on the FetchPluginsTask.
 */
package com.volcengine.zeus.download;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.volcengine.zeus.GlobalParam;
import com.volcengine.zeus.Zeus;
import com.volcengine.zeus.ZeusPluginStateListener;
import com.volcengine.zeus.event.PluginEventManager;
import com.volcengine.zeus.helper.NativeLibHelper;
import com.volcengine.zeus.helper.PluginDirHelper;
import com.volcengine.zeus.log.ZeusLogger;
import com.volcengine.zeus.log.ZeusReporterManager;
import com.volcengine.zeus.plugin.Plugin;
import com.volcengine.zeus.plugin.PluginManager;
import com.volcengine.zeus.util.EncryptUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginDownloadManager {

    private static final String LOG_TAG = "Zeus/" + "download_zeus";
    /**
     * Created lazily; volatile so the double-checked locking in getInstance publishes a fully
     * constructed instance.
     */
    private static volatile PluginDownloadManager INSTANCE = null;

    /**
     * Chosen once in the constructor and reused for every download; package-private, so other
     * classes in this package can reach it.
     */
    IDownloader downloader;

    /**
     * Prefers the downloader from the globally configured provider and falls back to
     * DefaultDownloader when there is no provider or it returns null, so downloader is never null
     * after construction.
     */
    private PluginDownloadManager() {
        IDownloaderProvider provider = GlobalParam.getInstance().getDownloaderProvider();
        if (provider != null) {
            downloader = provider.getDownloader();
        }
        if (downloader == null) {
            downloader = new DefaultDownloader();
        }
    }

    public static PluginDownloadManager getInstance() {
        if (INSTANCE == null) {
            synchronized (PluginDownloadManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PluginDownloadManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Scans the download directory for files whose names contain the package name, then parses
     * each as an archive and requires both the package name and the version code to match. The
     * substring test only narrows the candidates: a file for a.b.c also contains a.b, but its
     * parsed package name fails the equality check. A missing directory makes listFiles return
     * null, which yields false, and any exception is logged and also yields false.
     */
    private boolean isPluginDownloaded(@NonNull String packageName, int versionCode) {
        try {
            File f = new File(PluginDirHelper.getDownloadDir());
            File[] files = f.listFiles();
            if (files != null) {
                for (File file : files) {
                    String name = file.getName();
                    if (name.contains(packageName)) {
                        PackageInfo packageInfo = Zeus.getAppApplication().getPackageManager()
                                .getPackageArchiveInfo(file.getAbsolutePath(), 0);
                        if (packageInfo != null && TextUtils.equals(packageInfo.packageName, packageName) &&
                                packageInfo.versionCode == versionCode) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            ZeusLogger.w(LOG_TAG, "isPluginDownloaded failed.", e);
        }
        return false;
    }

    /**
     * Returns 0 when no plugin is known under that name, so any positive requested version counts
     * as newer.
     */
    private int getInstalledPluginVersionCode(@NonNull String packageName) {
        Plugin plugin = Zeus.getPlugin(packageName);
        if (plugin != null) {
            return plugin.getVersion();
        }
        return 0;
    }

    public void downloadWithDownloader(PluginDownloadBean pluginDownloadBean,
            FetchPluginsTask fetchPluginsTask) {
        // Success and failure both call fetchPluginsTask.onFinish only after their own
        // verification or reporting has run.
        IZeusDownloadListener listener = new IZeusDownloadListener() {
            @Override
            public void onSuccess(String filePath, String fileName, long duration) {
                ZeusLogger.d(LOG_TAG, "download onSuccessed : " + pluginDownloadBean.mPackageName
                        + " : " + pluginDownloadBean.mVersionCode);
                doDownloadSucceed(filePath, fileName, duration, pluginDownloadBean);
                fetchPluginsTask.onFinish();
            }

            @Override
            public void onFailed(Throwable e, int status, String errorMessage) {
                ZeusLogger.w(LOG_TAG,
                        "download onFailed : " + pluginDownloadBean.mPackageName + " : "
                                + pluginDownloadBean.mVersionCode, e);
                // The downloader status is remapped by getErrorCode before reporting, and the
                // duration is reported as -1 on this path.
                reportDownloadEvent(PluginEventManager.EVENT_DOWNLOAD_FINISH,
                        getErrorCode(status),
                        pluginDownloadBean.mPackageName, pluginDownloadBean.mVersionCode, -1);
                ZeusPluginStateListener.postStateChange(pluginDownloadBean.mPackageName,
                        4, errorMessage);
                fetchPluginsTask.onFinish();
            }

            @Override
            public void onProgress(long progress, long total) {
                // Posts the ratio as a float: 512 of 2048 posts 0.25. A total of 0 gives infinity
                // or NaN through float division rather than an exception.
                ZeusPluginStateListener.postStateChange(pluginDownloadBean.mPackageName,
                        2, progress * 1.0f / total);
            }

            @Override
            public void onStart() {
                ZeusLogger.d(LOG_TAG, "download start : " + pluginDownloadBean.mPackageName
                        + " : " + pluginDownloadBean.mVersionCode);
                reportDownloadEvent(PluginEventManager.EVENT_DOWNLOAD_START,
                        PluginEventManager.PluginEventStatusCode.DOWNLOAD_START,
                        pluginDownloadBean.mPackageName, pluginDownloadBean.mVersionCode, -1);
                ZeusPluginStateListener.postStateChange(pluginDownloadBean.mPackageName,
                        1);
            }

        };
        // Intercepts when the requested version is not newer than the installed one (installed 3,
        // requested 3 posts EVENT_INTERCEPT_ALREADY_INSTALL) or when an archive with that exact
        // package and version is already in the download directory. On interception it posts state
        // 4 with the reason and calls onFinish itself before returning true.
        IZeusDownloadInterceptor interceptor = new IZeusDownloadInterceptor() {
            @Override
            public boolean intercept() {
                int installVersion = getInstalledPluginVersionCode(pluginDownloadBean.mPackageName);
                if (pluginDownloadBean.mVersionCode <= installVersion ||
                        isPluginDownloaded(pluginDownloadBean.mPackageName,
                                pluginDownloadBean.mVersionCode)) {
                    ZeusLogger.i(LOG_TAG, "download intercept : " + pluginDownloadBean.mPackageName
                            + " : " + pluginDownloadBean.mVersionCode);
                    ZeusPluginStateListener
                            .postStateChange(pluginDownloadBean.mPackageName, 4,
                                    pluginDownloadBean.mVersionCode <= installVersion ?
                                            "EVENT_INTERCEPT_ALREADY_INSTALL"
                                            : "EVENT_INTERCEPT_DOWNLOAD_FILE_EXISTS");
                    fetchPluginsTask.onFinish();

                    return true;
                }
                return false;
            }
        };
        // The target file name joins the package name and the expected MD5 with an underscore and
        // adds .jar, so package p with MD5 m is saved as p_m.jar in the plugin download directory.
        // The bean's backup URLs are passed along with the primary URL.
        downloader.downloader(Zeus.getAppApplication(), pluginDownloadBean.mUrl,
                String.format("%s_%s.jar", pluginDownloadBean.mPackageName, pluginDownloadBean.mMd5),
                false,
                PluginDirHelper.getDownloadDir(), 5,
                "mime_type_plugin", pluginDownloadBean.mBackupUrlList,
                listener, interceptor);
    }

    /**
     * Its MD5 is lowercased before being compared with the bean's value, so the bean must carry a
     * lowercase digest; a null or empty digest never matches. The ABI check runs whatever the MD5
     * result is.
     */
    private void doDownloadSucceed(String fileDir, String fileName, long downloadDuration,
            PluginDownloadBean pluginDownloadBean) {
        File file = new File(fileDir, fileName);
        String md5 = EncryptUtils.encryptMD5ToString(file);
        if (md5 != null) {
            md5 = md5.toLowerCase();
        }
        boolean isDownloadMatch = false;
        if (!TextUtils.isEmpty(md5) && TextUtils.equals(md5, pluginDownloadBean.mMd5)) {
            isDownloadMatch = true;
        }
        boolean isAbiMatch = (Boolean) NativeLibHelper.isPluginApkMatchHostAbi(file).first;
        // Only a file that passes both checks is reported as a success, posts states 3 then 5, and
        // is passed to PluginManager.syncInstall from the same path.
        if (isDownloadMatch && isAbiMatch) {
            reportDownloadEvent(PluginEventManager.EVENT_DOWNLOAD_FINISH,
                    PluginEventManager.PluginEventStatusCode.DOWNLOAD_SUCCESS,
                    pluginDownloadBean.mPackageName,
                    pluginDownloadBean.mVersionCode, downloadDuration);
            ZeusPluginStateListener.postStateChange(pluginDownloadBean.mPackageName,
                    3);
            ZeusPluginStateListener.postStateChange(pluginDownloadBean.mPackageName,
                    5);
            PluginManager.getInstance()
                    .syncInstall(pluginDownloadBean.mPackageName, file);
        } else {
            String errorMessage;
            int errorCode;
            // When both checks fail, the ABI error is the one reported, because the MD5 message is
            // used only when the ABI matches.
            if (isAbiMatch) {
                errorMessage = String
                        .format("Check md5 failed. %s != %s", md5, pluginDownloadBean.mMd5);
                errorCode = PluginEventManager.PluginEventStatusCode.DOWNLOAD_MD5_NOT_MATCH;
            } else {
                errorMessage = "PluginAbi not match hostAbi[" + NativeLibHelper.getHostAbi()
                        + "] md5[" + pluginDownloadBean.mMd5 + "]";
                errorCode = PluginEventManager.PluginEventStatusCode.DOWNLOAD_ABI_NOT_MATCH;
            }
            reportDownloadEvent(PluginEventManager.EVENT_DOWNLOAD_FINISH,
                    errorCode,
                    pluginDownloadBean.mPackageName, pluginDownloadBean.mVersionCode,
                    downloadDuration);
            // The rejected file is deleted before state 4 is posted, so a later isPluginDownloaded
            // scan cannot find it.
            file.delete();
            ZeusPluginStateListener.postStateChange(pluginDownloadBean.mPackageName,
                    4, errorMessage);
        }
    }

    /**
     * 将下载库的错误代码映射到ZeusDownloader的错误上上报
     */
    private int getErrorCode(int downloaderErrorCode) {
        // Shifts the downloader status into the Zeus code range: the result is
        // DOWNLOAD_UNKNOWN_ERROR minus 900 plus the status, so status 5 is reported as
        // DOWNLOAD_UNKNOWN_ERROR - 895.
        return PluginEventManager.PluginEventStatusCode.DOWNLOAD_UNKNOWN_ERROR - 1000 + 100 + downloaderErrorCode;
    }

    /**
     * Fills the category and metric objects that PluginEventManager receives, and extra is always
     * sent empty. A JSONException is only printed, and the event is still dispatched with whatever
     * fields were already set.
     */
    private static void reportDownloadEvent(String eventName, int statusCode, String pluginName,
            int version, long duration) {
        JSONObject category = new JSONObject();
        JSONObject metric = new JSONObject();
        JSONObject extra = new JSONObject();
        try {
            category.putOpt("status_code",
                    ZeusReporterManager.getStringOrEmpty(statusCode));
            category.putOpt("plugin_package_name",
                    ZeusReporterManager.getStringOrEmpty(pluginName));
            category.putOpt("version_code",
                    ZeusReporterManager.getStringOrEmpty(version));
            metric.putOpt("duration",
                    ZeusReporterManager.getInteger(duration));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginEventManager.getInstance().execEventListeners(eventName, category, metric, extra);
    }
}
