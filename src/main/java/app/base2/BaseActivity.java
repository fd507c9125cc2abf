/*
 * Serves as the common base for the app's screens. In onCreate it registers the activity with
 * ActivityStack and ConnectionManager, takes the SnService from the application, sets the layout
 * and status bar, binds views, and then runs subclass hooks in a fixed order; onDestroy undoes the
 * registrations and runs the release hooks. Around that it offers lazily built loading and confirm
 * dialogs, toasts, Handler message helpers, click debouncing, and orientation and full-screen
 * switching. The resumed and finishing flags are shared state: resumed goes with every toast, and
 * finishing lets a hook that calls finish skip the later onCreate steps. onResume and onStop set
 * the service's running flag according to whether the app is in the foreground.
 */
package app.base2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.AppStartActivity;
import com.hm.live.ui.application.SnApplication;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.LoadingDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import app.adapter.ActivityHandler;
import app.listener.ConnectionManager;
import app.listener.ServiceCallback;
import app.manager.ActivityStack;
import app.model3.PhoneRotation;
import app.model3.ThemeColor;
import app.util2.ToastUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import ui.theme.StatusBarUtils;
import ui.theme.StatusBarView;

public abstract class BaseActivity extends AppCompatActivity implements ActivityHandler, ServiceCallback {

    /**
     * Set in onResume and cleared in onStop; it is passed to ToastUtils with every toast and
     * returned by isActivityResumed.
     */
    private boolean resumed = false;
    protected SnApplication app;
    protected SnService service;
    protected Map<String, Object> extraParams = new HashMap<>();
    /**
     * When true, onResume treats a null service as fatal and restarts the app; subclasses can turn
     * this off with setInitServiceOnResume.
     */
    private boolean initServiceOnResume = true;
    private Toast toast;
    private long currentClickTime;
    /**
     * Time of the last click that checkClickInterval accepted; it starts at 0, so the first click
     * always passes.
     */
    private long lastClickTime;
    private StatusBarView statusBar;
    /**
     * Set by finish(); onCreate checks it between steps, so a hook that finishes the activity
     * skips the remaining setup.
     */
    private boolean finishing = false;
    private LoadingDialog loadingDialog;
    /**
     * Set in onDestroy so that no later call can build a new dialog for a destroyed activity; from
     * then on the show methods do nothing.
     */
    private boolean loadingDismissed;

    private ConfirmDialog popupDialog;
    private boolean popupDismissed;

    /**
     * Saved by enterImmersiveMode and written back by setFullScreen; both are 0 until saved, so a
     * restore before any save resets to the default cutout mode and no system UI flags.
     */
    int savedCutoutMode;
    int savedSystemUiVisibility;

    // 通过反射判断当前窗口主题是否为半透明或浮动
    private boolean isTranslucentActivity() {
        // Any reflection failure is printed and reported as false; the TypedArray is recycled in
        // finally whether or not the call succeeds.
        TypedArray localTypedArray = null;
        try {
            // Reads the theme's window attributes through the platform's internal Window styleable
            // array, then passes them to the static ActivityInfo.isTranslucentOrFloating, hence
            // invoke with a null receiver.
            localTypedArray = obtainStyledAttributes((int[]) (Class
                    .forName("com.android.internal.R$styleable").getField("Window").get(null)));
            Method localMethod = ActivityInfo.class.getMethod("isTranslucentOrFloating",
                    new Class[]{TypedArray.class});
            localMethod.setAccessible(true);
            boolean result = false;
            result = (boolean) localMethod.invoke(null, new Object[]{localTypedArray});
            localMethod.setAccessible(false);
            return result;
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            if (localTypedArray != null) {
                localTypedArray.recycle();
            }
        }
        return false;
    }

    // 通过反射将当前 Activity 的屏幕方向改为未指定
    private boolean forceUnlockOrientation() {
        try {
            // Overwrites the orientation in the Activity's private ActivityInfo, so the manifest
            // value no longer applies; returns false if the field cannot be reached, and onCreate
            // ignores that result.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return false;
    }

    private void saveAndSetFullScreen(Window window) {
        // On API 28 and later the current cutout mode is saved before switching to SHORT_EDGES;
        // earlier versions only set FLAG_FULLSCREEN and save nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 9.0+
            HmLogger.logDebug(this.getClassTag(), "setFullScreenNoTitle: P");
            WindowManager.LayoutParams lp = window.getAttributes();
            savedCutoutMode = lp.layoutInDisplayCutoutMode;
            WindowUtils.setLayoutInDisplayCutoutMode(lp,
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            window.setAttributes(lp);
        } else {
            // 9.0 以下
            HmLogger.logDebug(this.getClassTag(), "setFullScreenNoTitle: NP");
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void applyFullScreenCutout(Window window) {
        // Writes the saved cutout mode back on API 28 and later, or clears FLAG_FULLSCREEN below
        // that; it changes no saved state, so repeated calls give the same result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 9.0+
            HmLogger.logDebug(this.getClassTag(), "setFullScreenNoTitle: P");
            WindowManager.LayoutParams lp = window.getAttributes();
            WindowUtils.setLayoutInDisplayCutoutMode(lp, savedCutoutMode);
            window.setAttributes(lp);
        } else {
            // 9.0 以下
            HmLogger.logDebug(this.getClassTag(), "setFullScreenNoTitle: NP");
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void hideNavigationBar(Window window) {
        HmLogger.logDebug(this.getClassTag(), "hideNavigation: >=19");
        View decorView = window.getDecorView();
        // Saved before the immersive flags are applied; calling this twice saves the immersive
        // flags themselves, so restoreNavigationBar would then keep the bars hidden.
        savedSystemUiVisibility = decorView.getSystemUiVisibility();
        // Sticky immersive mode keeps the status and navigation bars hidden, showing them only
        // briefly when the user swipes from an edge.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
    }

    private void restoreNavigationBar(Window window) {
        HmLogger.logDebug(this.getClassTag(), "hideNavigation: >=19");
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(savedSystemUiVisibility);
    }

    private void createLoadingDialog() {
        // Leaves loadingDialog null once onDestroy has run, which is why every caller checks for
        // null afterwards.
        if (loadingDismissed) {
            return;
        }
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(this.getString(R.string.processing));
    }

    private void createPopupDialog() {
        if (popupDismissed) {
            return;
        }
        popupDialog = new ConfirmDialog(this);
    }

    /**
     * Portrait takes precedence; otherwise useSourceOrientation picks the flag of
     * PhoneRotation.getDefault() instead of fixed landscape. Every request passes through the
     * overridden setRequestedOrientation below.
     */
    protected void applyOrientation(boolean portrait, boolean useSourceOrientation) {
        if (!portrait) {
            if (useSourceOrientation) {
                setRequestedOrientation(PhoneRotation.getDefault().getFlag());
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    protected void setInitServiceOnResume(boolean initServiceOnResume) {
        this.initServiceOnResume = initServiceOnResume;
    }

    /**
     * Same as applyOrientation(portrait, false): portrait or fixed landscape, never the
     * PhoneRotation default.
     */
    protected void setOrientationLocked(boolean portrait) {
        applyOrientation(portrait, false);
    }

    /**
     * Writes back the cutout mode or clears FLAG_FULLSCREEN, then restores the saved system UI
     * flags; it reverses enterImmersiveMode, and without an earlier call to that method the zero
     * defaults are applied.
     */
    protected void setFullScreen() {
        final Window window = getWindow();
        applyFullScreenCutout(window);
        restoreNavigationBar(window);
    }

    /**
     * Saves the current cutout mode and UI flags, then hides the status and navigation bars;
     * setFullScreen restores what was saved here.
     */
    protected void enterImmersiveMode() {
        final Window window = getWindow();
        saveAndSetFullScreen(window);
        hideNavigationBar(window);
    }

    /**
     * After onDestroy no dialog can be created, so the listener is silently dropped.
     */
    protected void setPopupCallback(ConfirmDialog.ConfirmListener listener) {
        if (popupDialog == null) {
            createPopupDialog();
        }
        if (popupDialog != null) {
            popupDialog.setConfirmListener(listener);
        }
    }

    /**
     * Has no effect when the subclass disables the status bar or before onCreate has created it.
     */
    protected void setStatusBarColor(int color) {
        if (isStatusBarEnabled() && statusBar != null) {
            statusBar.setColor(color);
        }
    }

    public void showLoading() {
        if (loadingDialog == null) {
            createLoadingDialog();
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * Reuses the single loading dialog and replaces its message with the progress value before
     * showing it.
     */
    protected void showLoadingProgress(int progress) {
        if (loadingDialog == null) {
            createLoadingDialog();
        }
        if (loadingDialog != null) {
            loadingDialog.setMessage(progress);
            loadingDialog.show();
        }
    }

    protected void showLoadingText(String text) {
        if (loadingDialog == null) {
            createLoadingDialog();
        }
        if (loadingDialog != null) {
            loadingDialog.setMessage(text);
            loadingDialog.show();
        }
    }

    public void showToastRes(@StringRes int resId) {
        showToastTimed(this.getString(resId), Toast.LENGTH_SHORT);
    }

    public void showToastResTimed(@StringRes int resId, int duration) {
        showToastTimed(this.getString(resId), duration);
    }

    public void showToast(String text) {
        showToastTimed(text, Toast.LENGTH_SHORT);
    }

    protected void showToastTimed(String text, int duration) {
        // Uses the application context; the Toast that ToastUtils returns is stored and handed
        // back on the next call, together with the resumed flag.
        toast = ToastUtils.showContextMessage(toast, getApplicationContext(), text, duration, resumed);
    }

    public void showPopup() {
        if (popupDialog == null) {
            createPopupDialog();
        }
        if (popupDialog != null) {
            popupDialog.show();
        }
    }

    protected void showPopupMessage(String message) {
        showPopupFull(null, message, false, null, null, null);
    }

    protected void showPopupWithData(String message, Object data) {
        showPopupFull(null, message, false, null, null, data);
    }

    protected void showPopupWithTitle(String title, String message, Object data) {
        showPopupFull(title, message, false, null, null, data);
    }

    /**
     * The dialog is shared, so a null title, message or button text keeps the value from the
     * previous popup; negative-button visibility and data are set on every call, with data passed
     * even when null.
     */
    protected void showPopupFull(String title, String message, boolean hideNegative, String positiveText, String negativeText, Object data) {
        if (popupDialog == null) {
            createPopupDialog();
        }
        if (popupDialog != null) {

            if (title != null) {
                popupDialog.setTitle(title);
            }
            if (message != null) {
                popupDialog.setMessage(message);
            }
            if (positiveText != null) {
                popupDialog.setPositiveText(positiveText);
            }
            if (negativeText != null) {
                popupDialog.setNegativeText(negativeText);
            }

            if (hideNegative) {
                popupDialog.setNegativeVisibility(View.GONE);
            } else {
                popupDialog.setNegativeVisibility(View.VISIBLE);
            }

            popupDialog.setData(data);

            popupDialog.show();
        }
    }


    public void showSubmitFailure(int state) {
        // A result of -1 means there is no message for this state, and nothing is shown.
        int messageRes = DeviceChecks.getTaskFailureMessage(state);
        if (messageRes != -1) {
            HmLogger.logWarning(this.getClassTag(), "showSubmitTaskFailureMsg = " + state);
            showErrorToastRes(messageRes);
        }
    }

    protected void postSubmitFailure(Handler handler, final int state) {
        // The failure toast appears 500 ms later on the handler's thread; handler must not be
        // null.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSubmitFailure(state);
            }
        }, 500);
    }

    public void showErrorToastRes(@StringRes int resId) {
        showErrorToastTimed(this.getString(resId), Toast.LENGTH_SHORT);
    }

    protected void initService() {
        service = app.getSnService();
    }

    protected void showErrorToastResTimed(@StringRes int resId, int duration) {
        showErrorToastTimed(this.getString(resId), duration);
    }

    /**
     * Accepts a click only if at least 300 ms have passed since the last accepted one. Example:
     * accepted at 1000, tried at 1200 gives 200 < 300, so it is rejected and lastClickTime stays
     * 1000; a try at 1300 then passes. Math.abs also rejects times up to 300 ms before the last
     * one.
     */
    public boolean checkClickInterval() {
        currentClickTime = System.currentTimeMillis();
        if (Math.abs(currentClickTime - lastClickTime) < 300) {
            return false;
        }
        lastClickTime = currentClickTime;
        return true;
    }

    public void showErrorToast(String text) {
        showErrorToastTimed(text, Toast.LENGTH_SHORT);
    }

    public boolean checkSubmitState(int state) {
        return checkRequestStatus(state, this.getString(R.string.processing), null);
    }

    protected void showErrorToastTimed(String text, int duration) {
        // Unlike showToastTimed, this passes the activity itself as context while sharing the same
        // toast field.
        toast = ToastUtils.showActivityMessage(toast, this, text, duration, resumed);
    }

    /**
     * States that DeviceChecks.isNotSpecialState accepts show the loading dialog with loadingText
     * and return true; any other state returns false and shows its failure message, 500 ms later
     * when a handler is given. checkSubmitState calls this with the processing text and no
     * handler.
     */
    protected boolean checkRequestStatus(int state, String loadingText, Handler handler) {
        if (DeviceChecks.isNotSpecialState(state)) {
            showLoadingText(loadingText);
            return true;
        }
        if (handler != null) {
            postSubmitFailure(handler, state);
        } else {
            showSubmitFailure(state);
        }
        return false;
    }

    protected void postErrorToastRes(Handler handler, final int resId) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showErrorToastRes(resId);
            }
        }, 500);
    }

    public void dismissLoading() {
        // Does nothing when the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void postErrorToast(Handler handler, final String text) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showErrorToast(text);
            }
        }, 500);
    }

    protected void dismissPopup() {
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
    }

    protected void setLandscapeMode(boolean landscape) {
        if (!landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public String getClassTag() {
        // Serves as the log tag everywhere; getCanonicalName returns null for anonymous and local
        // subclasses.
        return this.getClass().getCanonicalName();
    }

    protected LoadingDialog getLoadingDialog() {
        // Returns null after onDestroy, because creation is blocked from then on.
        if (loadingDialog == null) {
            createLoadingDialog();
        }
        return loadingDialog;
    }

    public ConfirmDialog getPopupDialog() {
        if (popupDialog == null) {
            createPopupDialog();
        }
        return popupDialog;
    }

    public SnService getService() {
        return service;
    }

    protected void sendEmptyMessage(Handler handler, int what) {
        handler.sendEmptyMessage(what);
    }

    @Override
    public void finish() {
        finishing = true;
        super.finish();
    }

    protected void sendDelayedMessage(Handler handler, int what, long delayMillis) {
        handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    protected void sendMessageWithData(Handler handler, int what, int arg1, int arg2, Object obj, Bundle data) {
        // The Message comes from the handler's pool and goes back to that handler; obj and both
        // args are always set, the Bundle only when non-null.
        Message msg = handler.obtainMessage(what);
        msg.obj = obj;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        if (data != null) {
            msg.setData(data);
        }
        msg.sendToTarget();
    }

    protected void sendMessageWithObj(Handler handler, int what, Object obj) {
        // Sends with arg1 and arg2 of 0 and no Bundle.
        sendMessageWithBundle(handler, what, obj, null);
    }

    protected void sendMessageWithBundle(Handler handler, int what, Object obj, Bundle data) {
        sendMessageWithData(handler, what, 0, 0, obj, data);
    }

    protected void sendDelayedMessageWithObj(Handler handler, int what, Object obj, long delayMillis) {
        // Carries only what and obj, with zero args and no Bundle, and is delivered after
        // delayMillis.
        Message msg = handler.obtainMessage(what);
        msg.obj = obj;
        handler.sendMessageDelayed(msg, delayMillis);
    }


    @Override
    public void onService(SnService service) {
        // The passed service is ignored; initService reads the current one from the application
        // instead.
        this.initService();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape forces FLAG_FULLSCREEN. Portrait calls setFlags with FLAG_FULLSCREEN as the
        // mask, and the value lacks that bit, so the only effect is to clear full screen. Other
        // orientations change nothing and call no hook.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            HmLogger.logInfo(this.getClassTag(), "orientation = landscape");
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            onOrientationChanged(true);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            HmLogger.logInfo(this.getClassTag(), "orientation = portrait");
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            onOrientationChanged(false);
        }
    }

    protected void onOrientationChanged(boolean landscape) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API 26 exactly, a translucent or floating window has its orientation reset to
        // unspecified before super.onCreate runs.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentActivity()) {
                forceUnlockOrientation();
            }
        }

        super.onCreate(savedInstanceState);

        // A start activity brought to the front over an existing task closes at once, before it is
        // pushed on ActivityStack or reads the service.
        if (this instanceof AppStartActivity && (this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        ActivityStack.getInstance().push(this);
        // app must be set before initService, which reads the service from it.
        app = (SnApplication) getApplication();
        onNewIntent2(this.getIntent());

        // A layout id of 0 means the subclass sets its own content; the layout is also skipped if
        // an onNewIntent2 hook already called finish.
        if (this.getBitrate() != 0 && !finishing) {
            this.setContentView(this.getBitrate());
        }

        ConnectionManager.getInstance().register(this);
        this.initService();

        // Subclasses that disable the status bar get a transparent status bar view instead of the
        // saved theme color.
        if (this.isStatusBarEnabled()) {
            statusBar = StatusBarUtils.create(this, ThemeColor.loadSavedTheme().getColorRes());
        } else {
            statusBar = StatusBarUtils.create(this, R.color.transparent);
        }

        // Binding runs after setContentView, so the views exist for the hooks that follow.
        ButterKnife.bind(this);

        // Each hook group runs only while the activity is not finishing: getStrategy for views,
        // then getId for listeners, then getIp for data.
        if (!finishing) {
            this.getStrategy();
        }
        if (!finishing) {
            this.getId();
        }
        if (!finishing) {
            this.getIp();
        }
    }

    @Override
    protected void onDestroy() {
        // For an activity that ActivityStack counts as registered, destruction marks the service
        // as running.
        if (service != null && ActivityStack.isRegisteredActivity(this)) {
            service.setServiceRunning(true);
        }
        ConnectionManager.getInstance().unregister(this);
        ActivityStack.getInstance().remove(this);
        // Subclass release hooks run before the dialogs are dismissed; the two flags set next stop
        // any later call from rebuilding a dialog.
        onCreate2();
        this.loadingDismissed = true;
        this.popupDismissed = true;
        this.dismissLoading();
        this.loadingDialog = null;
        this.dismissPopup();
        this.popupDialog = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Set before super.onResume, so code run during it already sees the flag as true.
        resumed = true;
        super.onResume();

        // Without a service, the whole activity stack is finished and the app restarted, unless
        // setInitServiceOnResume(false) was called; otherwise the service is marked not running
        // while the app is in the foreground, the reverse of onStop.
        if (initServiceOnResume && service == null) {
            ActivityStack.getInstance().finishAll();
            ActivityStack.getInstance().restartApp(getApplicationContext());
        } else if (service != null && ActivityStack.getInstance().hasRegisteredActivity() && ActivityStack.isAppInForeground(getApplicationContext())) {
            service.setServiceRunning(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;

        ActivityStack.getInstance().showBackgroundToast(this);

        // Marks the service running only once the app has left the foreground.
        if (service != null && ActivityStack.getInstance().hasRegisteredActivity() && !ActivityStack.isAppInForeground(getApplicationContext())) {
            service.setServiceRunning(true);
        }
    }

    public boolean isFinishedFlag() {
        return finishing;
    }

    protected boolean isLandscape() {
        return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isLoadingShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    protected boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API 26, orientation requests from a translucent or floating window are dropped
        // without notice.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentActivity()) {
                return;
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    // The screens write these hooks under either of two names; the base runs the one written.

    @Override
    public int getBitrate() {
        // Returns 0 unless a subclass overrides getLayoutId or getBitrate, in which case onCreate
        // skips setContentView.
        return getLayoutId();
    }

    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onNewIntent2(Intent intent) {
        parseIntent(intent);
        handleIntent(intent);
        initIntent(intent);
    }

    public void parseIntent(Intent intent) {
    }

    public void handleIntent(Intent intent) {
    }

    public void initIntent(Intent intent) {
    }

    @Override
    public void getStrategy() {
        // A subclass that overrides init without calling super skips initViews.
        init();
    }

    public void init() {
        initViews();
    }

    protected void initViews() {
    }

    @Override
    public void getId() {
        registerListeners();
    }

    public void registerListeners() {
    }

    @Override
    public void getIp() {
        // initData runs before loadData, so loading can rely on state prepared there.
        initData();
        loadData();
    }

    public void initData() {
    }

    public void loadData() {
    }

    @Override
    public void onCreate2() {
        unregisterListeners();
        releaseResources();
        onRelease();
    }

    public void unregisterListeners() {
    }

    public void releaseResources() {
    }

    public void onRelease() {
    }

    /** True between onResume and onPause. */
    public boolean isActivityResumed() {
        return resumed;
    }
}
