/*
 * Keeps plugin fetches going from the main process. fetch starts an asynchronous config fetch
 * through ServerPluginConfigManager. When auto fetch is enabled it also schedules a periodic
 * refresh and remembers the plugin name, and every resumed activity then re-requests each
 * remembered plugin without forcing.
 */
package com.volcengine.zeus.download;

import android.app.Activity;

import com.volcengine.zeus.EmptyActivityLifecycleCallbacks;
import com.volcengine.zeus.GlobalParam;
import com.volcengine.zeus.Zeus;
import com.volcengine.zeus.helper.ProcessHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PluginFetcher {

    private static volatile PluginFetcher sInstance;

    /**
     * Copy-on-write, so the resume callback can iterate while fetch adds names from another
     * thread.
     */
    private final List<String> fetchPlugins = new CopyOnWriteArrayList<>();

    public static PluginFetcher getInstance() {
        if (sInstance == null) {
            synchronized (PluginFetcher.class) {
                if (sInstance == null) {
                    sInstance = new PluginFetcher();
                }
            }
        }
        return sInstance;
    }

    /**
     * Each instance registers its own lifecycle callback, so any instance created beside the
     * singleton would repeat the fetches on every resume.
     */
    public PluginFetcher() {
        Zeus.getAppApplication().registerActivityLifecycleCallbacks(
                new EmptyActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityResumed(Activity activity) {
                        for (String packageName : fetchPlugins) {
                            ServerPluginConfigManager.getInstance()
                                    .asyncFetchPlugins(packageName, false);
                        }
                    }
                });
    }

    /**
     * update plugin by specified pluginName
     *
     * @param pluginName the name of the plugin that will be updated
     * @param isForce    passed on to the fetch task
     */
    public void fetch(String pluginName, boolean isForce) {
        if (!ProcessHelper.isMainProcess(Zeus.getAppApplication())) {
            return;
        }
        if (GlobalParam.getInstance().autoFetch()) {
            ServerPluginConfigManager.getInstance().updateAutoDownloadPluginsInterval(pluginName);
            ServerPluginConfigManager.getInstance().asyncFetchPlugins(pluginName, isForce);
            // The contains check keeps each name in the resume list only once.
            if (!fetchPlugins.contains(pluginName)) {
                fetchPlugins.add(pluginName);
            }
        } else {
            ServerPluginConfigManager.getInstance().asyncFetchPlugins(pluginName, isForce);
        }
    }
}
