/*
 * Base for fragment-capable activities. onCreate registers with the event bus and ServiceRegistry,
 * stores AppRuntime, handles the intent, sets the layout and status bar, then calls onRefresh,
 * initData and initListeners. On Android 8.0 (API 26), a translucent or floating activity has its
 * fixed orientation cleared before super.onCreate and drops setRequestedOrientation calls. Both
 * use reflection into framework internals. onResume starts the event-bus service while settings is
 * null and resumes the page on the bus, and onStop pauses it.
 */
package ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.hm.settings.service.SettingsService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.dialog.LoadingDialog;
import app.dialog.PromptDialog;
import app.res.AppRuntime;
import app.res.ColorRes;
import config.profile.LifecycleCallbacks;
import eventbus.EventBusManager;
import service.ServiceRegistry;
import com.hm.settings.service.SettingsListener;
import ui.theme.StatusBarUtils;
import ui.theme.StatusBarView;

public abstract class BaseFragmentActivity extends FragmentActivity implements LifecycleCallbacks, SettingsListener {
    protected AppRuntime app;
    protected SettingsService settings;
    private LoadingDialog processingDialog;
    private PromptDialog dialog;
    private StatusBarView statusBar;
    private boolean resumed = false;
    private boolean needsService = true;
    private boolean destroyed;
    private boolean dialogDestroyed;

    /**
     * Sets screenOrientation on the private mActivityInfo to unspecified. Returns true on success,
     * or false when reflection throws; the exception is only printed.
     */
    private boolean clearFixedOrientation() {
        boolean result = false;

        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo aInfo = (ActivityInfo) field.get(this);
            aInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Reads the internal Window styleable array, obtains this activity's theme attributes for it
     * and asks the hidden isTranslucentOrFloating. Any reflection failure gives false. The
     * TypedArray is recycled in finally on every path.
     */
    private boolean isTranslucentActivity() {
        boolean result = false;
        TypedArray ta = null;

        try {
            Class e = Class.forName("com.android.internal.R$styleable");
            Field window = e.getField("Window");
            int[] rs = (int[]) window.get(null);
            ta = this.obtainStyledAttributes(rs);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", new Class[]{TypedArray.class});
            m.setAccessible(true);
            // The method is invoked with a null receiver, so it is called as a static method.
            result = (boolean) m.invoke(null, new Object[]{ta});
            m.setAccessible(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }

        return result;
    }

    protected void loadSettingsService() {
        // Reads from the AppRuntime stored in onCreate. onSettingsChanged calls this again and
        // ignores its argument.
        this.settings = this.app.getSettingsService();
    }

    public void dismissProcessingDialog() {
        if (this.processingDialog != null && this.processingDialog.isShowing()) {
            this.processingDialog.dismiss();
        }

    }

    protected void dismissDialog() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

    }

    public SettingsService getSettings() {
        return this.settings;
    }

    protected boolean keepScreenOn() {
        return false;
    }

    protected boolean usesStatusBarColor() {
        return false;
    }

    public void onBackPressed() {
        // Back presses are ignored while the activity is already finishing.
        if (!this.isFinishing()) {
            super.onBackPressed();
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        // Both checks run before super.onCreate. isTranslucentActivity is only reached on API 26.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && this.isTranslucentActivity()) {
            this.clearFixedOrientation();
        }

        super.onCreate(savedInstanceState);
        EventBusManager.getInstance().register(this);
        // app is set here before loadSettingsService reads it.
        this.app = AppRuntime.getInstance();
        this.handleIntent(this.getIntent());
        if (this.getLayoutId() != 0) {
            this.setContentView(this.getLayoutId());
        }

        ServiceRegistry.getInstance().register(this);
        this.loadSettingsService();
        if (this.keepScreenOn()) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // usesStatusBarColor defaults to false, so the status bar is transparent unless a subclass
        // opts in.
        if (this.usesStatusBarColor()) {
            this.statusBar = StatusBarUtils.create(this, ColorRes.sys_settings_statusbar_color);
        } else {
            this.statusBar = StatusBarUtils.create(this, ColorRes.sys_settings_transparent);
        }

        // These run with no finished check, even when handleIntent has called finish.
        this.onRefresh();
        this.initData();
        this.initListeners();
    }

    protected void onDestroy() {
        ServiceRegistry.getInstance().unregister(this);
        EventBusManager.getInstance().unregister(this);
        // The teardown hooks run before the flags are set and the dialogs dropped.
        this.onStop2();
        this.destroyed = true;
        this.dialogDestroyed = true;
        this.dismissProcessingDialog();
        this.processingDialog = null;
        this.dismissDialog();
        this.dialog = null;
        super.onDestroy();
    }

    protected void onResume() {
        this.resumed = true;
        super.onResume();
        // needsService is never changed in this class, so a null settings always triggers the
        // service start.
        if (this.needsService && this.settings == null) {
            EventBusManager.getInstance().prepare();
            EventBusManager.getInstance().start(this.getApplicationContext());
        }

        // Pairs with pause in onStop.
        EventBusManager.getInstance().resume(this);
    }

    protected void onStop() {
        super.onStop();
        this.resumed = false;
        EventBusManager.getInstance().pause(this);
    }

    public void onSettingsChanged(SettingsService settings) {
        this.loadSettingsService();
    }

    public void setRequestedOrientation(int requestedOrientation) {
        // On API 26 with a translucent activity, the request is dropped. Elsewhere it is passed
        // through. The reflection check runs again on every call.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O || !this.isTranslucentActivity()) {
            super.setRequestedOrientation(requestedOrientation);
        }

    }

    // The pages write these hooks under either of several names; the base runs the one written.
    // onDestroy2 sets a page up (run in initListeners: SettingsHDMIActivity and SettingsFilesActivity
    // override initData with an empty step) and onResume4 releases it.

    @Override
    public void handleIntent(Intent intent) {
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
        // Hooks run in the order registerListeners, onPause2, onPrepare, onDestroy2.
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
        // Hooks run in the order onResume4, onRelease, unregisterListeners, release. onDestroy
        // calls this chain.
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
