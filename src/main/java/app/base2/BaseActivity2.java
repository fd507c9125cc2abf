/*
 * Ties each screen to the shared activity stack, connection manager, service and saved theme, then
 * drives a fixed order of overridable hooks. onCreate pushes the activity, passes the intent to
 * parseIntent, handleIntent and initIntent, sets the layout when getLayoutId is nonzero, registers
 * with ConnectionManager, fetches the service, creates the status bar helper, binds views with
 * ButterKnife, runs getStrategy, forwards the saved theme to fragments, then by default runs
 * registerListeners, initData and loadData. onDestroy reverses the registrations, runs
 * unregisterListeners, releaseResources and onRelease, and drops both dialogs. Dialogs are created
 * lazily, and every toast method here goes through one Toast field.
 */
package app.base2;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.LoadingDialog;

import app.adapter.ActivityHandler;
import app.adapter.ParticipantListener;
import app.listener.ConnectionManager;
import app.listener.ServiceCallback;
import app.manager.ActivityStack;
import app.model3.ThemeColor;
import app.util2.ToastUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;
import ui.theme.StatusBarUtils;
import ui.theme.StatusBarView;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity2 extends AppCompatActivity
        implements ActivityHandler, ParticipantListener, ServiceCallback {

    /**
     * Null until first shown and again after onDestroy; every use here checks for null.
     */
    private LoadingDialog loadingDialog;
    private ConfirmDialog errorDialog;
    private Toast toast;
    private StatusBarView statusBarHelper;
    /**
     * Set in onDestroy so a late show call cannot build a new dialog; createLoadingDialog then
     * leaves the field null.
     */
    private boolean loadingDismissed;
    private boolean errorDialogDismissed;
    private long lastClickTime;
    private long currentTime;

    protected SnApplication app;
    protected SnService service;
    /**
     * True from onResume until onStop; every toast helper call receives it.
     */
    private boolean resumed = false;
    // when set, a missing service on resume restarts the app
    private boolean statusBarEnabled = true;

    protected Map<String, Object> params = new HashMap<>();


    private void createLoadingDialog() {
        if (loadingDismissed) {
            return;
        }
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(getString(R.string.processing));
    }

    private void createErrorDialog() {
        if (errorDialogDismissed) {
            return;
        }
        errorDialog = new ConfirmDialog(this);
    }

    protected void initService() {
        service = app.getSnService();
    }

    /**
     * A click under 500 ms after the last accepted one returns false and leaves lastClickTime
     * alone, so a burst counts once. Example: accepted at 1000, a tap at 1400 is refused, one at
     * 1600 is accepted. Math.abs also refuses a click if the clock went back by under 500 ms.
     */
    protected boolean isNotFastClick() {
        currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime - lastClickTime) < 500L) {
            return false;
        }
        lastClickTime = currentTime;
        return true;
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void dismissErrorDialog() {
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
    }

    protected String getClassName() {
        return this.getClass().getCanonicalName();
    }

    /**
     * Returns null after onDestroy, because createErrorDialog then builds nothing.
     */
    protected ConfirmDialog getErrorDialog() {
        if (errorDialog == null) {
            this.createErrorDialog();
        }
        return errorDialog;
    }

    public SnService getService() {
        return service;
    }

    public Map<String, Object> getParamMap() {
        return params;
    }

    protected void sendEmptyMessage(Handler handler, int msgCode) {
        handler.sendEmptyMessage(msgCode);
    }

    /**
     * The message comes from the handler's pool and goes to that handler; a null bundle leaves the
     * message's data untouched.
     */
    protected void sendMessage(Handler handler, int msgCode, int arg1,
                               int arg2, Object data, Bundle bundle) {
        Message msg = handler.obtainMessage(msgCode);
        msg.obj = data;
        msg.arg1 = arg1;
        msg.arg2 = arg2;

        if (bundle != null) {
            msg.setData(bundle);
        }

        msg.sendToTarget();
    }

    protected void sendMessageWithObject(Handler handler, int msgCode, Object data) {
        sendMessageWithBundle(handler, msgCode, data, null);
    }

    protected void sendMessageWithBundle(Handler handler, int msgCode,
                                         Object data, Bundle bundle) {
        sendMessage(handler, msgCode, 0, 0, data, bundle);
    }

    public boolean isLandscape() {
        return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isLoadingShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    @Override
    public void onBackPressed() {
        if (!isFinishing()) {
            super.onBackPressed();
        }
    }

    /**
     * Subclasses return false for a transparent status bar; false also makes setLoadingState and
     * setStatusBarTheme do nothing.
     */
    protected boolean isStatusBarEnabled() {
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
        this.app = (SnApplication) this.getApplication();

        // The intent hooks run before setContentView, so no views exist for them yet.
        onNewIntent2(getIntent());
        if (this.getBitrate() != 0) {
            this.setContentView(this.getBitrate());
        }

        ConnectionManager.getInstance().register(this);

        this.initService();

        // The saved theme's colour, or transparent when the subclass turns the status bar off.
        if (isStatusBarEnabled()) {
            this.statusBarHelper = StatusBarUtils.create(this, ThemeColor.loadSavedTheme().getColorRes());
        } else {
            this.statusBarHelper = StatusBarUtils.create(this, R.color.transparent);
        }

        // Binding must follow setContentView so ButterKnife finds the views that getStrategy and
        // later hooks use.
        ButterKnife.bind(this);
        this.getStrategy();

        // false leaves the status bar as just set and only forwards the theme to fragments;
        // getFragments is therefore called this early and may return null.
        this.onParticipantChanged(ThemeColor.loadSavedTheme(), false);

        getId();
        getIp();
    }

    @Override
    protected void onDestroy() {
        ConnectionManager.getInstance().unregister(this);
        // Leaves the stack and connection manager before the release hooks, while both dialogs
        // still exist.
        ActivityStack.getInstance().remove(this);
        onCreate2();
        // The flags stop lazy creation, so a show call after this point does nothing.
        this.loadingDismissed = true;
        this.errorDialogDismissed = true;
        this.dismissLoadingDialog();
        this.loadingDialog = null;
        this.dismissErrorDialog();
        this.errorDialog = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        resumed = true;
        super.onResume();

        // With no service by resume time, ActivityStack finishes all activities and restarts the
        // app.
        if (statusBarEnabled && service == null) {
            ActivityStack.getInstance().finishAll();
            ActivityStack.getInstance().restartApp(this.getApplicationContext());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;

        ActivityStack.getInstance().showBackgroundToast(this);
    }

    /**
     * The second null check covers the destroyed case, where no dialog is built and the listener
     * is dropped.
     */
    protected void setErrorDialogListener(ConfirmDialog.ConfirmListener listener) {
        if (errorDialog == null) {
            createErrorDialog();
        }
        if (errorDialog != null) {
            errorDialog.setConfirmListener(listener);
        }
    }

    @Override
    public void onService(SnService service) {
        this.initService();
    }

    protected void setLoadingState(boolean active) {
        if (isStatusBarEnabled() && statusBarHelper != null) {
            statusBarHelper.setActive(active);
        }
    }

    protected void setStatusBarTheme(int bgColor) {
        if (isStatusBarEnabled() && statusBarHelper != null) {
            statusBarHelper.setColor(bgColor);
        }
    }

    /**
     * Every added fragment that is a ParticipantListener gets the same arguments; a null array or
     * null entries are skipped. Only updateThis recolours this activity's status bar, with the
     * theme's colour resource id.
     */
    @Override
    public void onParticipantChanged(ThemeColor color, boolean updateThis) {
        if (getFragments() != null) {
            for (Fragment fragment : getFragments()) {
                if ((fragment != null) && fragment.isAdded()) {
                    if (fragment instanceof ParticipantListener) {
                        ((ParticipantListener) fragment).onParticipantChanged(color, updateThis);
                    }
                }
            }
        }
        if (updateThis) {
            int bgColor = color.getColorRes();
            this.setStatusBarTheme(bgColor);
        }
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            createLoadingDialog();
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * Replaces the message with the given value; a later showLoadingDialog keeps it, because the
     * processing text is set only when the dialog is created.
     */
    public void showProgressDialog(int interval) {
        if (loadingDialog == null) {
            createLoadingDialog();
        }
        if (loadingDialog != null) {
            loadingDialog.setMessage(interval);
            loadingDialog.show();
        }
    }

    public void showToast(String msg) {
        showToastWithDuration(msg, Toast.LENGTH_SHORT);
    }

    /**
     * Each toast helper takes the current Toast and returns the one to keep, which the next call
     * passes back in.
     */
    protected void showToastWithDuration(String msg, int duration) {
        toast = ToastUtils.showContextMessage(toast, getApplicationContext(), msg, duration, resumed);
    }

    protected void showErrorDialog() {
        if (errorDialog == null) {
            createErrorDialog();
        }
        if (errorDialog != null) {
            errorDialog.show();
        }
    }

    /**
     * -1 means no message for this task type, so nothing is logged or shown.
     */
    protected void showSubmitTaskFailure(int taskType) {
        int res = DeviceChecks.getTaskFailureMessage(taskType);
        if (res != -1) {
            HmLogger.logWarning(getClassName(), "showSubmitTaskFailureMsg = " + taskType);
            showErrorCode(res);
        }
    }

    public void showErrorCode(int errorMsg) {
        toast = ToastUtils.showActivityToast(toast, this, errorMsg, resumed);
    }

    public void showErrorMessage(String errorMsg) {
        toast = ToastUtils.showActivityText(toast, this, errorMsg, resumed);
    }

    protected void showMessageWithDuration(String msg, int duration) {
        toast = ToastUtils.showActivityMessage(toast, this, msg, duration, resumed);
    }

    /**
     * Called during onCreate and on every theme change; may return null or hold null entries.
     */
    protected abstract Fragment[] getFragments();

    // The screens write these hooks under either of two names; the base runs the one written.

    @Override
    public int getBitrate() {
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
}
