/*
 * Downloads an app installer package in a started service and reports the outcome through toasts,
 * a progress notification and ConnectionManager. onStartCommand reads the version, URL and notify
 * flag from the intent and resolves the target file. It can post the notification, then starts a
 * worker thread that runs downloadApk, which checks free space and an existing matching package
 * before handing the URL to DownloadTask. The worker's callbacks and errors reach the main-thread
 * handler as messages: 1 finished, 2 stopped, 3 create notification, 0 failure. Every message
 * except 3 stops the service after reporting, and the worker, handler and receivers share apkFile,
 * downloader, notification and remoteViews.
 */
package com.hm.live.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.hm.live.R;
import com.hm.live.ui.activity.AboutActivity;
import com.hm.live.ui.application.SnApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import app.model3.IntentKey;

import app.download.DownloadListener;
import app.download.DownloadTask;

import app.util2.NetworkUtils;
import app.util2.FeatureFlags;
import app.util2.FileUtils2;

import app.listener.ConnectionManager;

import app.util3.HmLogger;

public class DownloadService extends Service {

    private static final String TAG = DownloadService.class.getName();
    private NotificationManager notificationManager;
    /**
     * Set only by createNotification, so it stays null while notifyUi is false; the handler's case
     * 3 and onLengthChanged test it to decide whether a notification exists.
     */
    private Notification notification;

    /**
     * 下载链接
     */
    private String downloadUrl = null;
    /**
     * 待下载的安装包
     */
    private File apkFile;

    private String autoFlag = null;
    private String version;
    private String fileName;
    /**
     * Built in createNotification; the handler passes it to stopService when a download ends,
     * which goes through the stopService override below to clear the thread reference and cancel
     * notification 0.
     */
    private Intent aboutIntent;
    private PendingIntent pendingIntent;

    /**
     * Fetched from the application on each start; it is handed the worker thread in
     * startDownloadThread, and stopService clears that reference.
     */
    private SnService snService;
    private Thread downloadThread;
    private BroadcastReceiver connectivityReceiver;
    /**
     * Defaults to true. When false, no notification, toast or installer is shown, and
     * ConnectivityReceiver stops the download once Wi-Fi is not enabled.
     */
    private boolean notifyUi = true;
    /**
     * Assigned on the worker thread in downloadApk but read by both receivers on the main thread;
     * it is null until downloadApk runs, so each reader checks it first.
     */
    private DownloadTask downloader;

    /**
     * Created on the main thread with that thread's looper, so the worker thread posts here
     * whenever it needs notifications, toasts or activities.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Exception ex;
            switch (msg.what) {
                case 1:
                    HmLogger.logDebug(TAG, "download app : DOWN_OK ");

                    // Success is judged by the file on disk rather than by the callback alone; a
                    // missing file is reported as failure code 10010.
                    if (apkFile != null && apkFile.exists() && apkFile.isFile()) {
                        HmLogger.logDebug(TAG, "apk vnd.");
                        // 安装
                        if (isNotifyUi()) {
                            // The content URI from FileProvider, plus the read grant, lets the
                            // package installer open a file private to this app.
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(),"com.hm.live.fileprovider", apkFile), "application/vnd.android.package-archive");
                            notificationManager.cancel(0);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            notificationManager.cancel(0);
                        }
                        // On success listeners receive the absolute path of the package instead of
                        // a message text.
                        ConnectionManager.getInstance().notifyDownloadResult(true, apkFile.getAbsolutePath());
                    } else {
                        if (isNotifyUi()) {
                            HmLogger.logDebug(TAG, "download app : mApkFile = null");
                            Toast.makeText(
                                    DownloadService.this,
                                    getString(R.string.download_app_none)
                                            + "(10010)",
                                    Toast.LENGTH_SHORT).show();
                        }
                        ConnectionManager.getInstance().notifyDownloadResult(false, getString(R.string.download_app_none) + "(10010)");
                    }

                    // aboutIntent exists only if createNotification ran, so it is null in
                    // background mode.
                    if (aboutIntent != null) {
                        stopService(aboutIntent);
                    }
                    stopSelf();

                    break;
                // Sent by onStopped when the stopped task's id equals the URL being downloaded;
                // reported with code 10013.
                case 2:
                    if (aboutIntent != null) {
                        stopService(aboutIntent);
                    }
                    stopSelf();
                    ConnectionManager.getInstance().notifyDownloadResult(true, getString(R.string.download_failure)
                            + "(10013)");
                    break;
                // Posted by setNotifyUi(true); the null check keeps a repeated switch from
                // replacing the notification and resetting its progress.
                case 3:
                    if (notification == null) {
                        HmLogger.logDebug(TAG, "download app createNotification.");
                        createNotification();
                    }
                    break;
                // Failure path: msg.obj holds the exception from onStartCommand or the worker
                // thread, or is null, and each case is mapped to a user-facing text with a numeric
                // code.
                case 0:
                    notificationManager.cancel(0);
                    ex = null;
                    // 下载异常
                    if (msg.obj != null) {
                        ex = (Exception) msg.obj;
                        // The IOException branch must come after the four subclasses above it;
                        // placed first, every network and file error would report 10008.
                        if (ex instanceof UnknownHostException) {
                            //不能解释主机名
                            ex = new Exception(getString(R.string.download_failure) + "(10004)");
                        } else if (ex instanceof FileNotFoundException) {
                            ex = new Exception(getString(R.string.download_failure) + "(10005)");
                        } else if (ex instanceof SocketException) {
                            ex = new Exception(getString(R.string.download_failure) + "(10006)");
                        } else if (ex instanceof SocketTimeoutException) {
                            ex = new Exception(getString(R.string.download_failure) + "(10007)");
                        } else if(ex instanceof IOException){
                            ex = new Exception(getString(R.string.download_failure) + "(10008)");
                        } else {
                            // Exceptions that are not IOExceptions are matched by exact message
                            // text, including the ones thrown in downloadApk and onStartCommand.
                            String message = ex.getMessage();
                            if (message != null) {
                                // 文件存在异常
                                if (message.equals("file exitsts.")) {
                                    // A matching package is already present, so with the UI shown
                                    // the installer opens on the existing apkFile and no download
                                    // takes place.
                                    ex = new Exception(getString(R.string.download_file_exists) + "(10003)");
                                    if (isNotifyUi()) {
                                        Intent intent = new Intent("android.intent.action.VIEW");
                                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        intent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(),"com.hm.live.fileprovider", apkFile), "application/vnd.android.package-archive");
                                        notificationManager.cancel(0);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                } else if (message.equals("out of free space.")) {
                                    // 空间不足异常
                                    ex = new Exception(getString(R.string.download_file_no_space) + "(10002)");
                                } else if (message.equals("download fail 404") || message.equals("server response code: 404")) {
                                    // Both spellings of a 404 map to the same code, and this check
                                    // runs before the generic status-code branch below, so a 404
                                    // never reaches it.
                                    ex = new Exception(getString(R.string.download_failure) + "(10404)");
                                } else if (message.equals("sdcard state exception")) {
                                    // sdcard不可访问异常
                                    ex = new Exception(getString(R.string.download_file_sdcard_exception) + "(10001)");
                                } else if (message.equals("file create fail")) {
                                    ex = new Exception(getString(R.string.download_file_create_file_error) + "(10009)");
                                } else if (message.startsWith("server response code:")){
                                    // http status code
                                    ex = new Exception(getString(R.string.download_failure) + "(" +
                                            message.substring(message.indexOf(":") + 1) + ")");
                                } else {
                                    // toString includes the exception class name along with the
                                    // message.
                                    ex = new Exception(getString(R.string.download_failure) + "(" +
                                            ex.toString() + ")");
                                }
                            } else {
                                // An exception without a message leaves ex null, which selects the
                                // generic code 10012 below.
                                ex = null;
                            }
                        }
                    }
                    String error = ex != null
                            ? ex.getMessage() : getString(R.string.download_failure) + "(10012)";
                    if (isNotifyUi()) {
                        if (ex != null) {
                            HmLogger.logDebug(TAG, error);
                        }
                        Toast.makeText(DownloadService.this, error, Toast.LENGTH_SHORT).show();
                    }
                    // Listeners get the error text even when notifyUi is false and no toast is
                    // shown.
                    ConnectionManager.getInstance().notifyDownloadResult(true, error);
                    if (aboutIntent != null) {
                        stopService(aboutIntent);
                    }
                    stopSelf();
                    break;
                // Any other what code ends the service and reports code 10014.
                default:
                    if (aboutIntent != null) {
                        stopService(aboutIntent);
                    }
                    stopSelf();
                    ConnectionManager.getInstance().notifyDownloadResult(true, getString(R.string.download_failure) + "(10014)");
                    break;
            }
        }
    };
    /**
     * Set in onStartCommand and cleared in onDestroy, so getInstance returns null before the first
     * start and after destruction.
     */
    private static DownloadService instance;

    public static DownloadService getInstance() {
        return instance;
    }

    private boolean isNotifyUi() {
        return notifyUi;
    }

    private void registerConnectivityReceiver() {
        IntentFilter connectivityIntentFilter = new IntentFilter();
        connectivityIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerOwnReceiver(connectivityReceiver, connectivityIntentFilter);
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
     * which is why onDestroy wraps this call.
     */
    private void unregisterConnectivityReceiver() {
        unregisterReceiver(connectivityReceiver);
    }

    /**
     * Builds notification 0 with a custom layout. Its close button broadcasts the action
     * closeReceiver listens for, and tapping the body opens AboutActivity; the percent and
     * progress views are later updated in place by onLengthChanged.
     */
    public void createNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = new NotificationCompat.Builder(this, "hm_channel_01").build();
        } else {
            notification = new Notification();
        }


        //获取远程视图
        remoteViews = new RemoteViews(getPackageName(), R.layout.view_notification);
        // The close button sends an implicit broadcast whose action matches the filter registered
        // for closeReceiver in onStartCommand.
        Intent intent = new Intent("download_notification_close_click");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(),
                0, intent, 0);
        remoteViews.setOnClickPendingIntent(R.id.notificationBtn, pendingIntent);

        // The icon is set on the Notification object directly because the builder above is given
        // no content.
        notification.icon = android.R.drawable.stat_sys_download;

        int textColor = Color.GRAY;
        if (FeatureFlags.isSupported(getApplicationContext())) {
            textColor = Color.WHITE;
        }
        remoteViews.setTextColor(R.id.notificationTitle, textColor);
        remoteViews.setTextColor(R.id.notificationPercent, textColor);

        remoteViews.setTextViewText(R.id.notificationTitle, getString(R.string.download_the_latest_version));
        remoteViews.setTextViewText(R.id.notificationPercent, "0%");
        // Max 100 matches the percent computed in onLengthChanged, so that value can be passed
        // straight through.
        remoteViews.setProgressBar(R.id.notificationProgress, 100, 0, false);

        notification.contentView = remoteViews;
        aboutIntent = new Intent(this, AboutActivity.class);
        // 不创建新的Task，回到原Task
        aboutIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.pendingIntent = PendingIntent.getActivity(this, 0, aboutIntent, 0);
        notification.contentIntent = this.pendingIntent;

        // Every cancel call in this service uses id 0, so they all remove this one notification.
        notificationManager.notify(0, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        HmLogger.logDebug(TAG, "download app service is destroyed");

        // A start with a null intent returns before closeReceiver is registered, so unregistering
        // can fail and the exception is caught.
        try {
            unregisterReceiver(closeReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            unregisterConnectivityReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }

        instance = null;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        snService = ((SnApplication) getApplication()).getSnService();
        // The connectivity receiver is created and registered only once per service instance, even
        // if onStartCommand runs many times.
        if (connectivityReceiver == null) {
            connectivityReceiver = new ConnectivityReceiver(snService);
            registerConnectivityReceiver();
        }

        instance = this;

        HmLogger.logDebug(TAG, "intent is " + (intent == null ? "null" : "no null"));
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // A null intent comes from a system restart of the service; there is nothing to download,
        // so it clears the notification and returns START_NOT_STICKY to avoid further restarts.
        if (intent == null) {
            try {
                notificationManager.cancel(0);
                unregisterReceiver(closeReceiver);
            } catch (Exception e) {
            }

            return START_NOT_STICKY;
        }

        IntentFilter closefilter = new IntentFilter();
        closefilter.addAction("download_notification_close_click");
        // Registered on each start that carries an intent; onDestroy unregisters it.
        registerOwnReceiver(closeReceiver, closefilter);

        // 版本号
        version = intent.getStringExtra(IntentKey.version.getKey());
        // 文件名
        fileName = getString(R.string.app_name) + version;
        // 进度flag
        notifyUi = intent.getBooleanExtra(IntentKey.flag.getKey(), true);

        // 下载路径
        String uriStr = intent.getStringExtra(IntentKey.uri.getKey());
        if (uriStr != null) {
            if (uriStr.toLowerCase(Locale.getDefault()).startsWith("http://")
                    || uriStr.toLowerCase(Locale.getDefault()).startsWith("ftp://")
                    || uriStr.toLowerCase(Locale.getDefault()).startsWith("https://")) {
                downloadUrl = uriStr;
            } else {
                downloadUrl = "http://" + uriStr;
            }
        }
        autoFlag = intent.getStringExtra(IntentKey.auto.getKey());

        try {


            // Each failure in this block, including one from createNotification or from starting
            // the thread, is replaced by "file create fail", so the handler always shows code
            // 10009 for it.
            if (getApplicationContext() == null) {
                throw new Exception("file create fail");
            }

            // 待下载的安装包
            apkFile = FileUtils2.getApkDownloadFile(getApplicationContext(), fileName);

            if (apkFile == null) {
                throw new Exception("file create fail");
            }

            if (isNotifyUi()) {
                createNotification();
            }

            startDownloadThread();
        } catch (Exception ex) {
            ex.printStackTrace();
            Exception exception = new Exception("file create fail");

            Message msg = new Message();
            msg.what = 0;
            msg.obj = exception;
            handler.sendMessage(msg);
        }

        // The base implementation returns START_STICKY by default, which is how a later
        // null-intent restart can happen.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 开启下载线程
     */
    public void startDownloadThread() {

        // Created once before the thread starts and sent only if run fails.
        final Message message = new Message();
        // 创建服务线程实例
        downloadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (apkFile == null) {
                        throw new Exception("file create fail");
                    }
                    String fileName = apkFile.getAbsolutePath();
                    downloadApk(downloadUrl, fileName);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    message.what = 0;
                    message.obj = ex;
                    handler.sendMessage(message);
                }
            }
        });

        // The thread is handed over before it starts; stopService later clears this reference.
        snService.setDownloadThread(downloadThread);

        // 运行线程
        downloadThread.start();
    }

    /**
     * 下载apk文件
     *
     * @throws IOException IO错误
     */
    public void downloadApk(String url, final String apkName)
            throws IOException, Exception {
        // Runs on the worker thread. The order is size lookup, free-space check, existing-version
        // check and then the download; any exception thrown here goes to run, which sends message
        // 0.
        HmLogger.logDebug(TAG, "download url:" + url);
        HmLogger.logDebug(TAG, "file dir:" + apkFile.getPath());

        File downloadDir = apkFile.getParentFile();
        downloader = new DownloadTask(getApplicationContext(), url, downloadDir, apkFile.getName(), 1);
        final int contentLength = downloader.getContentLength();
        HmLogger.logDebug(TAG, " onDownloadSize = " + contentLength + "B");

        boolean isEnough = FileUtils2.hasEnoughSpace(contentLength);
        // Logged in KB, rounded up by adding one: 2048 bytes logs as 3.
        HmLogger.logInfo(TAG, "file size:" + (contentLength / 1024 + 1));
        HmLogger.logDebug(TAG, isEnough ? "Enough space" : "out of free space");

        if (!isEnough) {
            throw new Exception("out of free space.");
        }

        // A true result aborts with "file exitsts.", which the handler maps to code 10003 and
        // answers by opening the installer on the existing file.
        boolean isExists = FileUtils2.checkApkVersion(getApplicationContext(), apkName, version);
        HmLogger.logDebug(TAG, "download app file:" + apkName);
        HmLogger.logDebug(TAG, "download app is file exists:" + (isExists ? "yes" : "no"));

        if (isExists) {
            throw new Exception("file exitsts.");
        }

        downloader.download(new DownloadListener() {
            @Override
            public void onProgress(final String logVid, final int progress) {
            }

            @Override
            public void onLengthChanged(String logVid, int length) {
                if (downloader.isStopped()) {return;}
                // The percent is length*100/contentLength rounded to one decimal: 512000 of
                // 1024000 gives "50.0", and 1 of 3 gives "33.3". Below 1 the pattern drops the
                // leading zero, as in ".5", which Float.valueOf still parses as 0.5.
                double d = length * 100.0;
                double file = contentLength;

                // Locale.US keeps '.' as the decimal separator so Float.valueOf can parse it
                String value = new java.text.DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US)).format(d / file);
                float p = Float.valueOf(value);
                if (isNotifyUi()) {
                    if (notification != null) {
                        // The cast truncates, so 99.9 shows as 99%.
                        remoteViews.setTextViewText(R.id.notificationPercent, ((int) p) + "%");
                        remoteViews.setProgressBar(R.id.notificationProgress, 100, (int) p, false);
                        notificationManager.notify(0, notification);
                        HmLogger.logVerbose(TAG, "download:" + p);
                    }
                }
                //通知
                ConnectionManager.getInstance().notifyDownloadProgress((int) p);
            }

            @Override
            public void onFinished(String logVid, File file) {
                // A null file sends no message to the handler.
                if (file == null) {
                    return;
                }

                HmLogger.logDebug(TAG, "download success:" + file.getName());
                // 删除旧安装包
                cleanOldApks(file);
                Message message = handler.obtainMessage(1);
                handler.sendMessage(message);
            }

            @Override
            public void onStopped(String logVid) {
                // Only a stop reported for the URL passed to this call counts; any other id is
                // ignored.
                if (logVid == null || !logVid.equals(url)) {
                    return;
                }

                Message message = handler.obtainMessage(2);
                handler.sendMessage(message);
            }

            // Works only when the finished file lies in the directory that getApkDownloadFile
            // gives for "temp". There it deletes every other file whose name ends in "apk" or
            // "apk.temp"; any exception, including a null listing, is caught and only printed.
            private void cleanOldApks(File file) {
                try {
                    File currentDir = file.getParentFile();
                    File tempDir = FileUtils2.getApkDownloadFile(getApplicationContext(), "temp").getParentFile();
                    if (currentDir.getPath().equals(tempDir.getPath())) {
                        for (File subFile : currentDir.listFiles()) {
                            if (subFile.isFile() && (subFile.getName().endsWith("apk") || subFile.getName().endsWith("apk.temp"))
                                    && !subFile.getName().equals(file.getName())) {
                                subFile.delete();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * set is UIModel.
     */
    public void setNotifyUi(boolean flag) {
        HmLogger.logDebug(TAG, "download app setIsNotifyUI : " + flag);
        notifyUi = flag;
        if (flag) {
            Message msg = handler.obtainMessage(3);
            handler.sendMessage(msg);
        }
    }

    /**
     * Handles the notification's close button: it stops the task if downloadApk has created one
     * and removes notification 0.
     */
    BroadcastReceiver closeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("download_notification_close_click")) {
                HmLogger.logWarning(TAG, "vhome-app stop download!!!!!!!");
                if (downloader != null) {
                    downloader.stop();
                }
                if (notificationManager != null) {
                    notificationManager.cancel(0);
                }
            }
        }
    };

    /**
     * Shared between createNotification, which replaces it, and onLengthChanged, which edits it
     * and then re-posts the notification.
     */
    RemoteViews remoteViews;

    /**
     * 停止服务.
     *
     * @see Service#stopService(Intent)
     */
    @Override
    public boolean stopService(Intent name) {
        // Runs when the handler ends a download with aboutIntent. It clears the thread reference
        // in snService and cancels notification 0 before the base call.
        HmLogger.logDebug(TAG, "download app service stopService");
        snService.setDownloadThread(null);

        if (notificationManager != null) {
            notificationManager.cancel(0);
        }

        return super.stopService(name);
    }

    /**
     * Stops the download only in background mode (notifyUi false) when Wi-Fi is not enabled, then
     * reports code 10015. With the UI shown it does nothing; the constructor argument is stored
     * but not read in onReceive.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {
        /**
         * preferences.
         */
        private SharedPreferences preferences = null;
        private Context appContext;

        public ConnectivityReceiver(Context context) {
            this.appContext = context;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            //没有wifi 就停止下载apk
            if (!isNotifyUi() && !NetworkUtils.isWifiEnabled2(context)) {
                if (downloader == null) {
                    return;
                }
                //停止下载
                HmLogger.logDebug(TAG, "download app stopDownload : " + isNotifyUi());
                downloader.stop();
                ConnectionManager.getInstance().notifyDownloadResult(true, getString(R.string.download_failure) + "(10015)");
                return;

            }
        }
    }

    /**
     * From Android 14 on, a receiver registered at run time must say whether other apps may reach
     * it; these only hear the system and this app's notification.
     */
    private void registerOwnReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // The three-argument overload with RECEIVER_NOT_EXPORTED exists from API 33, so older
        // versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }
}
