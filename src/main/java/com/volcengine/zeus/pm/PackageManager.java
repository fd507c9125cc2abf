/*
 * Exposes plugin version lookup, install checks and synchronous installs through the
 * IPackageManager stub by forwarding each call to the PluginManager singleton, so one lazily
 * created instance serves every caller.
 */
package com.volcengine.zeus.pm;

import com.volcengine.zeus.IPackageManager;
import com.volcengine.zeus.plugin.PluginManager;

import java.io.File;

public class PackageManager extends IPackageManager.Stub {

    private static volatile PackageManager sInstance;

    public static PackageManager getInstance() {
        // Double-checked locking: the unsynchronized check keeps later calls lock-free, and
        // volatile ensures other threads see a fully constructed instance.
        if (sInstance == null) {
            synchronized (PackageManager.class) {
                if (sInstance == null) {
                    sInstance = new PackageManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public int getInstalledVersion(String pkg) {
        return PluginManager.getInstance().getPlugin(pkg).getVersion();
    }

    @Override
    public boolean isPluginInstalled(String pkg) {
        return PluginManager.getInstance().checkPluginInstalled(pkg);
    }

    @Override
    public boolean syncInstallPackage(String pkg, String path) {
        // The caller's path string is wrapped as a File before it is handed to the plugin
        // installer.
        return PluginManager.getInstance().syncInstall(pkg, new File(path));
    }
}
