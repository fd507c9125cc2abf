/*
 * Starts plugin fetch tasks on a background pool and drives a per-plugin refresh every 30 minutes
 * on the main thread. asyncFetchPlugins admits one FetchPluginsTask per plugin name at a time,
 * tracked in mRunningFetchTask. updateAutoDownloadPluginsInterval keeps at most one pending
 * delayed refresh per plugin in mCurrentDelayedRunnable.
 */
package com.volcengine.zeus.download;

import android.os.Handler;
import android.os.Looper;

import com.volcengine.zeus.Zeus;
import com.volcengine.zeus.helper.ZeusThreadPool;
import com.volcengine.zeus.log.ZeusLogger;
import com.volcengine.zeus.util.AndroidUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServerPluginConfigManager {

    private static volatile ServerPluginConfigManager INSTANCE = null;
    final Map<String, Long> mLastAutoGetSettingsTime = new ConcurrentHashMap<>();
    private static final String LOG_TAG = "Zeus/" + "download_zeus";
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> mCurrentDelayedRunnable = new ConcurrentHashMap<>();
    /**
     * Holds the task for each plugin that is currently fetching. Nothing in this class removes an
     * entry, so later fetches for that name are skipped until other code clears it.
     */
    final Map<String, Runnable> mRunningFetchTask = new ConcurrentHashMap<>();

    private ServerPluginConfigManager() {
    }

    public static ServerPluginConfigManager getInstance() {
        if (INSTANCE == null) {
            synchronized (ServerPluginConfigManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ServerPluginConfigManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Synchronized so the check and the insert on mRunningFetchTask happen together and two
     * callers cannot start duplicate tasks for one plugin. The task is stored before it is
     * submitted to the pool.
     */
    synchronized void asyncFetchPlugins(String pluginName, boolean isForce) {
        ZeusLogger.d(LOG_TAG, "start asyncFetchPlugins:" + pluginName);
        if (mRunningFetchTask.containsKey(pluginName)) {
            return;
        }
        FetchPluginsTask task = new FetchPluginsTask(this, pluginName, isForce);
        mRunningFetchTask.put(pluginName, task);
        ZeusThreadPool.runOnFastThread(task);
    }

    /**
     * Cancels any pending refresh for this plugin first, so repeated calls restart the 1800000 ms
     * (30 minute) countdown instead of stacking timers.
     */
    public void updateAutoDownloadPluginsInterval(String pluginName) {
        Runnable runnable = mCurrentDelayedRunnable.get(pluginName);
        if (runnable != null) {
            mMainHandler.removeCallbacks(runnable);
        }
        final Runnable refreshTask = new Runnable() {
            @Override
            public void run() {
                // when app into background, skip auto update this time;
                if (AndroidUtils.isAppInForeground(Zeus.getAppApplication())) {
                    asyncFetchPlugins(pluginName, false);
                    // The runnable reschedules itself only while the app is in the foreground. A
                    // check made in the background ends the chain until
                    // updateAutoDownloadPluginsInterval is called again.
                    mMainHandler.postDelayed(this, 1800000);
                }
            }
        };
        mCurrentDelayedRunnable.put(pluginName, refreshTask);
        mMainHandler.postDelayed(refreshTask, 1800000);
    }
}
