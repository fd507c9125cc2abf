/*
 * Base for activities that share dialogs, toasts, the status bar and the settings service.
 * onCreate runs in a fixed order: event-bus registration, intent handling, layout, service
 * registration, settings lookup, screen and status-bar setup, then onRefresh, initData and
 * initListeners. The layout and those three hooks are skipped once finish has been called. Dialogs
 * are created on first use and are not recreated after onDestroy sets the destroyed flags.
 */
package ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.hm.settings.service.SettingsService;

import app.device2.ContextUtil;
import app.media.Logger2;
import app.util2.ToastUtils;
import com.hm.live.ui.widgets.LoadingDialog;
import app.dialog.PromptDialog;
import app.res.AppRuntime;
import app.res.ColorRes;
import app.res.SettingsStrings;
import app.res.StyleRes;
import config.profile.LifecycleCallbacks;
import eventbus.EventBusManager;
import service.ServiceRegistry;
import com.hm.settings.service.SettingsListener;
import ui.theme.StatusBarUtils;
import ui.theme.StatusBarView;
import ui.theme.TitlebarTheme;

public abstract class BaseActivity extends Activity implements LifecycleCallbacks, SettingsListener {
    /**
     * Created by the first showProcessingDialog and set to null in onDestroy.
     */
    private LoadingDialog processingDialog;
    private PromptDialog dialog;
    private Toast toast;
    private StatusBarView statusBar;
    /**
     * True between onResume and onStop. It is passed to ToastUtils on every toast.
     */
    private boolean resumed = false;
    /**
     * Never changed in this class. onResume therefore starts the event-bus service whenever
     * settings is still null.
     */
    private boolean settingsRequired = true;
    /**
     * Set by finish(). onCreate checks it to skip the layout and the page hooks when a subclass
     * finishes during handleIntent.
     */
    private boolean finished = false;
    /**
     * This flag and dialogDestroyed are set in onDestroy. After that, later show or get calls
     * build no new dialog for the destroyed activity.
     */
    private boolean processingDestroyed;
    private boolean dialogDestroyed;
    private long lastClickTime;
    /**
     * Holds the time of the latest debounceClick call. Only that method reads it.
     */
    private long now;
    protected SettingsService settings;

    private void createProcessingDialog() {
        // After onDestroy this returns without creating anything, so processingDialog stays null
        // and showProcessingDialog does nothing.
        if (this.processingDestroyed) {
            return;
        }
        this.processingDialog = new LoadingDialog(this, StyleRes.SysSettingsDefaultDialogStyle);
        this.processingDialog.setMessage(this.getString(SettingsStrings.sys_settings_processing));
    }

    private void createDialog() {
        if (this.dialogDestroyed) {
            return;
        }
        this.dialog = new PromptDialog(this, StyleRes.SysSettingsDefaultDialogStyle);
    }

    protected void loadSettingsService() {
        // With no AppRuntime instance, settings keeps its previous value, which may be null.
        // onResume then starts the service.
        if (AppRuntime.getInstance() != null) {
            this.settings = AppRuntime.getInstance().getSettingsService();
        }
    }

    /**
     * A rejected call does not move lastClickTime. Example: accepted at 1000, a call at 1250
     * returns false, and a call at 1300 returns true. abs also treats a time shortly before the
     * last accepted click, after the clock moved back, as a repeat.
     */
    public boolean debounceClick() {
        this.now = System.currentTimeMillis();
        if (Math.abs(this.now - this.lastClickTime) < 300L) {
            return false;
        }
        this.lastClickTime = this.now;
        return true;
    }

    protected void dismissProcessingDialog() {
        if (this.processingDialog != null && this.processingDialog.isShowing()) {
            this.processingDialog.dismiss();
        }

    }

    protected void dismissDialog() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

    }

    protected String getLogTag() {
        // getCanonicalName returns null for anonymous and local classes, so the log tag can be
        // null.
        return this.getClass().getCanonicalName();
    }

    protected PromptDialog getDialog() {
        // After onDestroy, createDialog does nothing, so this can return null.
        if (this.dialog == null) {
            this.createDialog();
        }

        return this.dialog;
    }

    public SettingsService getSettings() {
        return this.settings;
    }

    protected void onOrientationChanged(boolean isLandscape) {
    }

    protected void sendMessage(Handler handler, int what) {
        handler.sendEmptyMessage(what);
    }

    protected void sendMessageDelayed(Handler handler, int what, long time) {
        handler.sendEmptyMessageDelayed(what, time);
    }

    /**
     * obtainMessage takes a Message from the handler's pool with its target already set, so
     * sendToTarget posts it to this handler. The bundle is attached only when it is non-null.
     * sendObject and sendObjectWithBundle route here with arg1 and arg2 as 0.
     */
    protected void sendMessageFull(Handler handler, int what, int arg1, int arg2, Object obj, Bundle bundle) {
        Message message = handler.obtainMessage(what);
        message.obj = obj;
        message.arg1 = arg1;
        message.arg2 = arg2;
        if (bundle != null) {
            message.setData(bundle);
        }

        message.sendToTarget();
    }

    protected void sendObject(Handler handler, int what, Object obj) {
        this.sendObjectWithBundle(handler, what, obj, null);
    }

    protected void sendObjectWithBundle(Handler handler, int what, Object obj, Bundle bundle) {
        this.sendMessageFull(handler, what, 0, 0, obj, bundle);
    }

    protected void setDialogListener(PromptDialog.PromptListener listener) {
        if (this.dialog == null) {
            this.createDialog();
        }

        if (this.dialog != null) {
            this.dialog.setListener(listener);
        }

    }

    protected void setStatusBarColor(int color) {
        // Applies only when the themed status bar is in use and onCreate has built the view.
        if (this.useCustomStatusBar() && this.statusBar != null) {
            this.statusBar.setColor(color);
        }

    }

    protected void showProcessingDialog() {
        if (this.processingDialog == null) {
            this.createProcessingDialog();
        }

        if (this.processingDialog != null) {
            this.processingDialog.show();
        }

    }

    protected void showDialog() {
        if (this.dialog == null) {
            this.createDialog();
        }

        if (this.dialog != null) {
            this.dialog.show();
        }

    }

    protected void showMessage(String message) {
        this.showMessageDialog(null, message, false, null, null, null);
    }

    /**
     * The dialog is reused, so a null title, message or button text keeps the previous value. Only
     * the right-button visibility and data are reset on every call. For example, showMessage("x")
     * after a titled dialog keeps the old title.
     */
    protected void showMessageDialog(String title, String message, boolean hideRightButton, String leftText, String rightText, Object data) {
        if (this.dialog == null) {
            this.createDialog();
        }

        if (this.dialog != null) {
            if (title != null) {
                this.dialog.setTitle(title);
            }

            if (message != null) {
                this.dialog.setMessage(message);
            }

            if (leftText != null) {
                this.dialog.setLeftButtonText(leftText);
            }

            if (rightText != null) {
                this.dialog.setRightButtonText(rightText);
            }

            if (hideRightButton) {
                this.dialog.setRightButtonVisibility(View.GONE);
            } else {
                this.dialog.setRightButtonVisibility(View.VISIBLE);
            }

            this.dialog.setData(data);
            this.dialog.show();
        }

    }

    protected boolean isLandscape() {
        return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    protected boolean keepScreenOn() {
        return false;
    }

    protected boolean usesEventBus() {
        return true;
    }

    protected boolean useCustomStatusBar() {
        // Follows the title-bar theme's light mode. It decides both setStatusBarColor and the
        // color that onCreate picks.
        return TitlebarTheme.getInstance().isLightMode();
    }

    public void showToastResId(int resid) {
        // The helper returns the toast to keep, and that toast is passed back on the next call.
        // onDestroy drops it.
        this.toast = ToastUtils.showActivityToast(this.toast, this, resid, this.resumed);
    }

    public void showToastMessage(String msg) {
        this.toast = ToastUtils.showActivityText(this.toast, this, msg, this.resumed);
    }

    public void onSettingsChanged(SettingsService settings) {
        // The argument is ignored, and the service is read again from AppRuntime.
        this.loadSettingsService();
    }

    public boolean hasFinished() {
        return this.finished;
    }

    public void finish() {
        // The flag is set before super.finish, so the checks in onCreate see it when finish is
        // called from handleIntent.
        this.finished = true;
        super.finish();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientations other than landscape and portrait leave the window flags alone and skip
        // onOrientationChanged.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Logger2.info(this.getLogTag(), "orientation = landscape");
            // Landscape turns fullscreen on.
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.onOrientationChanged(true);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Logger2.info(this.getLogTag(), "orientation = portrait");
            // With the FLAG_FULLSCREEN mask, only the fullscreen bit changes. Since
            // FLAG_FORCE_NOT_FULLSCREEN & FLAG_FULLSCREEN is 0, this clears fullscreen, and
            // FLAG_FORCE_NOT_FULLSCREEN itself is not applied.
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.onOrientationChanged(false);
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.usesEventBus()) {
            EventBusManager.getInstance().register(this);
        }

        this.handleIntent(this.getIntent());
        // A layout id of 0 means no content view is set.
        if (this.getLayoutId() != 0 && !this.finished) {
            this.setContentView(this.getLayoutId());
        }

        ServiceRegistry.getInstance().register(this);
        this.loadSettingsService();
        if (this.keepScreenOn()) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        if (this.useCustomStatusBar()) {
            // Light mode takes the theme's status-bar color. Otherwise the status bar is
            // transparent.
            this.statusBar = StatusBarUtils.create(this, TitlebarTheme.getInstance().getStatusBarColor());
        } else {
            this.statusBar = StatusBarUtils.create(this, ColorRes.sys_settings_transparent);
        }

        if (!this.finished) {
            this.onRefresh();
        }

        if (!this.finished) {
            this.initData();
        }

        if (!this.finished) {
            this.initListeners();
        }

    }

    protected void onDestroy() {
        ServiceRegistry.getInstance().unregister(this);
        EventBusManager.getInstance().unregister(this);

        // The teardown hooks run while the dialogs still exist. The flags are set next so nothing
        // recreates the dialogs before they are dismissed and dropped.
        this.onStop2();
        this.processingDestroyed = true;
        this.dialogDestroyed = true;
        this.dismissProcessingDialog();
        this.processingDialog = null;
        this.dismissDialog();
        this.dialog = null;
        this.toast = null;
        super.onDestroy();
    }

    protected void onResume() {
        this.resumed = true;
        super.onResume();
        // Called again on every resume with the application context.
        ContextUtil.init(this.getApplicationContext());
        if (this.settingsRequired && this.settings == null) {
            Logger2.debug(this.getLogTag(), "service==null!!!");
            EventBusManager.getInstance().prepare();
            EventBusManager.getInstance().start(this.getApplicationContext());
        }

        // Pairs with detach in onStop, so the page is attached to the bus only while between
        // onResume and onStop.
        EventBusManager.getInstance().attach(this);

    }

    protected void onStop() {
        super.onStop();
        this.resumed = false;
        EventBusManager.getInstance().detach(this);

    }

    // The pages write these hooks under either of several names; the base runs the one written.
    // onDestroy2 sets a page up (run in initListeners: SettingsHDMIActivity and SettingsFilesActivity
    // override initData with an empty step) and onResume4 releases it.

    @Override
    public void handleIntent(Intent intent) {
        // Called once from onCreate with the launching intent, before the layout is set.
        // Subclasses override parseIntent.
        parseIntent(intent);
    }

    public void parseIntent(Intent intent) {
    }

    @Override
    public void initData() {
        loadData();
    }

    public void onResume4() {
    }

    public void loadData() {
    }

    @Override
    public void initListeners() {
        // Hooks run in the order registerListeners, onPause2, onPrepare, onDestroy2, after
        // initData.
        registerListeners();
        onPause2();
        onPrepare();
        onDestroy2();
    }

    public void registerListeners() {
    }

    public void onPause2() {
    }

    public void onPrepare() {
    }

    @Override
    public void onStop2() {
        // Hooks run in the order onResume4, onRelease, unregisterListeners, release. Only
        // onDestroy calls this chain.
        onResume4();
        onRelease();
        unregisterListeners();
        release();
    }

    public void onDestroy2() {
    }

    public void onRelease() {
    }

    public void unregisterListeners() {
    }

    public void release() {
    }
}
