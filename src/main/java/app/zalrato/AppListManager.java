/*
 * Keeps a categorised list of the device's launchable apps and republishes it whenever packages or
 * the locale change. Both broadcast receivers only post the reload message to the shared handler,
 * and onMessage performs the reload and hands a snapshot to AppListPublisher. loadAppList rebuilds
 * allApps and the three priority buckets from the package sets that initDefaultPackages fills,
 * then saveAppList writes the package names to the system settings. Every rebuild and every read
 * of allApps locks on that list, so readers never see a half-filled list.
 */
package app.zalrato;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import app.network.model.AppInfo;

import app.res.AppRuntime;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import events.AppEventListener;
import events.AppListPublisher;
import app.listener.MessageRegistry;
import app.listener.MessageListener5;

import app.media.Logger2;
import shell.ShellUtils;

public class AppListManager implements MessageListener5, AppEventListener {

    /**
     * Log tag shared by the locale and package receivers.
     */
    private static final String TAG = "mb.a";
    /**
     * Created by the first getInstance call with a non-null context; that context is kept for the
     * life of the process.
     */
    private static AppListManager instance;
    private Handler handler;
    private Context appContext;
    private PackageManager packageManager;
    /**
     * Density passed to getDrawableForDensity so icons load at launcher size rather than the
     * context's own density.
     */
    private int iconDensity;
    private List<AppInfo> allApps = new ArrayList<AppInfo>();
    private List<AppInfo> highPriorityApps = new ArrayList<AppInfo>();
    private List<AppInfo> mediumPriorityApps = new ArrayList<AppInfo>();
    private List<AppInfo> otherApps = new ArrayList<AppInfo>();
    /**
     * Extra entries appended after the installed apps in each reload; while it stays null nothing
     * is appended and pendingSave never clears.
     */
    private List<AppInfo> cachedApps = null;
    /**
     * First settings launcher entry seen in a reload, kept with its icon even though its package
     * is hidden.
     */
    private AppInfo settingsApp = null;
    public HashSet highPriorityPackages = new HashSet();
    public HashSet mediumPriorityPackages = new HashSet();
    public HashSet hiddenPackages = new HashSet();
    /**
     * While true, each reload writes the list; it clears only after a save made while cachedApps
     * is non-null.
     */
    private boolean pendingSave = true;
    private PackageChangeReceiver packageReceiver = null;

    /**
     * The receivers are registered before initDefaultPackages fills the sets; a broadcast only
     * posts a message, so the sets are filled before the reload is handled.
     */
    private AppListManager(Context context){
        appContext = context;
        handler = AppRuntime.getHandler();

        ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        packageManager = appContext.getPackageManager();
        iconDensity = activityManager.getLauncherLargeIconDensity();
        MessageRegistry.getInstance().register(this);
        AppListPublisher.getInstance().addListener(this);
        registerLocaleReceiver();
        registerPackageReceiver();
        initDefaultPackages();
    }

    /**
     * Returns null for a null context; later calls ignore their context and return the existing
     * instance.
     */
    public static synchronized AppListManager getInstance(Context context){
        if (context == null){
            return null;
        }
        if (instance == null){
            instance = new AppListManager(context);
        }

        return instance;
    }

    private Drawable getDefaultIcon() {
        return this.loadIcon(Resources.getSystem(), android.R.mipmap.sym_def_app_icon);
    }

    /**
     * Falls back to the system default icon when the package's resources cannot be found or the
     * activity declares no icon (id 0).
     */
    private Drawable getAppIcon(ActivityInfo info) {
        Resources res = null;
        int iconId;

        try {
            res = packageManager.getResourcesForApplication(info.applicationInfo);
        } catch (PackageManager.NameNotFoundException e2) {
        }
        if (res != null) {
            iconId = info.getIconResource();
            if (iconId != 0) {
                return this.loadIcon(res, iconId);
            }
        }
        return this.getDefaultIcon();
    }


    /**
     * Any lookup that throws NotFoundException or yields null is replaced by the default icon.
     */
    private Drawable loadIcon(Resources res, int resId) {
        Drawable dr = null;
        try {
            dr = res.getDrawableForDensity(resId, this.iconDensity);
        } catch (Resources.NotFoundException e) {
        }
        return (dr == null ? this.getDefaultIcon() : dr);
    }


    /**
     * Each ResolveInfo becomes its own AppInfo, so a package with two launcher activities appears
     * twice. Example: settings (hidden), B in highPriorityPackages and C in no set give allApps
     * [B, C], highPriorityApps [B], otherApps [C], and settingsApp set to the settings entry.
     */
    private void loadAppList() {

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> activities = packageManager.queryIntentActivities(mainIntent, 0);

        AppInfo app;

        // All four lists are cleared and refilled under one lock, so onMessage's copy sees either
        // the old list or the complete new one.
        synchronized (allApps) {
            allApps.clear();
            highPriorityApps.clear();
            mediumPriorityApps.clear();
            otherApps.clear();
            settingsApp = null;

            // Local copy shadows the field so the matching entries can be removed without changing
            // cachedApps itself.
            List<AppInfo> cachedApps = new ArrayList<AppInfo>();
            if (this.cachedApps != null) {
                cachedApps.addAll(this.cachedApps);
            }

            for (ResolveInfo resolveInfo : activities) {


                app = new AppInfo();
                app.setValue(resolveInfo.activityInfo.applicationInfo.packageName);
                app.setKey(resolveInfo.loadLabel(packageManager).toString());

                // load special applications

                if (this.hiddenPackages.contains(app.getValue()) == true) {
                    // Only the settings package is kept among hidden entries, and only its first
                    // launcher activity.
                    if ((this.settingsApp == null) && ("com.android.settings".equals(app.getValue()) == true)) {

                        this.settingsApp = app;
                        this.settingsApp.setIcon(this.getAppIcon(resolveInfo.activityInfo));
                    }
                    continue;
                }

                app.setIcon(this.getAppIcon(resolveInfo.activityInfo));

                this.allApps.add(app);
                // High priority is tested first, so a package in both sets lands only in
                // highPriorityApps.
                if (this.highPriorityPackages.contains(app.getValue()) == true) {
                    this.highPriorityApps.add(app);
                } else if (this.mediumPriorityPackages.contains(app.getValue()) == true) {
                    this.mediumPriorityApps.add(app);
                } else {
                    this.otherApps.add(app);
                }
                // drop installed apps from the cached list
                for (AppInfo cache : cachedApps) {
                    if (app.getValue().equals(cache.getValue())) {
                        cachedApps.remove(cache);
                        break;
                    }
                }
            }
            // cached apps not found among the launcher activities are appended
            if (cachedApps.size() > 0) {
                this.allApps.addAll(cachedApps);
            }

            // Called while still holding the lock, so the saved string matches the list just
            // built.
            this.saveAppList(allApps);
        }
    }

    private void registerLocaleReceiver() {
        IntentFilter localeFilter = new IntentFilter();
        localeFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        this.appContext.registerReceiver(this.localeReceiver, localeFilter);
    }

    private void registerPackageReceiver() {
        this.packageReceiver = new PackageChangeReceiver();
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addDataScheme("package");

        this.appContext.registerReceiver(this.packageReceiver, packageFilter);
    }

    // Stores the package names, separated by ';' and followed by this app's own package, as "app_list"
    private void saveAppList(List<AppInfo> apps) {
        // Example: apps com.a and com.b give "com.a;com.b;" plus this app's package name; an empty
        // list saves just the own package name. Null entries or null names are skipped.
        if (this.pendingSave == true) {
            StringBuffer strAppList = new StringBuffer();
            for (AppInfo app : apps) {
                if ((app != null) && (app.getValue() != null)) {
                    strAppList.append(app.getValue());
                    strAppList.append(";");
                }
            }
            strAppList.append(this.appContext.getPackageName());
            ShellUtils.putSetting(this.appContext, ShellUtils.Table.System, "app_list", strAppList.toString());
            if (cachedApps != null) {
                pendingSave = false;
            }
        }
    }

    /**
     * Field initializers run before the constructor body, so this receiver already exists when
     * registerLocaleReceiver uses it.
     */
    private BroadcastReceiver localeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.debug(TAG, "mLocaleChangedReceiver intent.getAction(): " + intent.getAction());
            if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED) == true) {
                // 768: reload the app list
                handler.sendEmptyMessage(768);
            }
        }
    };

    /**
     * Both actions do the same two steps: post a reload and pass the raw data string, in
     * "package:<name>" form, to the publisher.
     */
    public class PackageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)){
                String packageInfo= intent.getDataString();
                Logger2.debug(TAG, "install :" + packageInfo);
                handler.sendEmptyMessage(768);
                AppListPublisher.getInstance().notifyPackageAdded(packageInfo);
            }

            if(intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)){
                String packageInfo= intent.getDataString();
                Logger2.debug(TAG,"uninstall:" + packageInfo);//返回的是：package：appId
                handler.sendEmptyMessage(768);
                AppListPublisher.getInstance().notifyPackageRemoved(packageInfo);
            }
        }
    }

    /**
     * The reload runs on whichever thread the shared handler delivers messages on; other message
     * codes are ignored.
     */
    @Override
    public void onMessage(Message msg) {
        // 768: reload the app list
        if(msg.what == 768){
            //加载到AppListManager
            loadAppList();

            // Copied under the lock so publishers get a list that a later reload's clear cannot
            // empty.
            List<AppInfo> newAppList = new ArrayList<AppInfo>();
            //再从AppListManager得到对象
            synchronized (allApps){
                for (AppInfo app : allApps){
                    newAppList.add(app);
                }
            }
            //发送到AppListPublisher publishers
            AppListPublisher.getInstance().publishAppList(newAppList);
        }
    }


    /**
     * Calling this again changes nothing, since adding an existing string to a HashSet is a no-op.
     * A package in hiddenPackages is left out of every list whatever its priority set.
     */
    public void initDefaultPackages() {
        // high priority applications
        this.highPriorityPackages.add("org.codeaurora.gallery");
        this.highPriorityPackages.add("com.android.documentsui");
        this.highPriorityPackages.add("com.cyanogenmod.filemanager");
        // medium priority applications
        this.mediumPriorityPackages.add("com.ss.android.ugc.aweme");
        this.mediumPriorityPackages.add("com.smile.gifmaker");
        this.mediumPriorityPackages.add("com.tmall.wireless");
        this.mediumPriorityPackages.add("com.jingdong.app.mall");
        this.mediumPriorityPackages.add("com.taobao.taobao");

        //hiddenPackages
        this.hiddenPackages.add("com.hm.ihub");
        this.hiddenPackages.add("com.hm.v66pro");
        this.hiddenPackages.add("android.test.app.system");
        this.hiddenPackages.add("android.test.app.vendor");
        this.hiddenPackages.add("org.codeaurora.snapcam");
        this.hiddenPackages.add("com.android.dialer");
        this.hiddenPackages.add("com.android.contacts");
        this.hiddenPackages.add("com.android.mms");
        this.hiddenPackages.add("com.android.quicksearchbox");
        this.hiddenPackages.add("com.hm.launcher");
        // Hidden here, yet loadAppList still keeps its first entry in settingsApp.
        this.hiddenPackages.add("com.android.settings");
        this.hiddenPackages.add("com.hm.dev");

        this.hiddenPackages.add("com.android.calendar");
        this.hiddenPackages.add("com.android.calculator2");
        this.hiddenPackages.add("com.android.deskclock");
        this.hiddenPackages.add("com.android.music");
        this.hiddenPackages.add("com.caf.fmradio");
        this.hiddenPackages.add("com.android.email");
        this.hiddenPackages.add("org.chromium.webview_shell");
        this.hiddenPackages.add("com.google.android.inputmethod.pinyin");


        this.hiddenPackages.add("com.hm.vhub");
        this.hiddenPackages.add("org.noear.h5");

        this.hiddenPackages.add("com.android.camera2");
        this.hiddenPackages.add("com.rhmsoft.edit");
    }
}
