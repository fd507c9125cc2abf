/*
 * Inflates a layout once per fragment and keeps it across view re-creation, and supplies shared
 * helpers for dialogs, toasts, handler messages and click debouncing. On the first onCreateView
 * with a non-zero getMenuId(), it registers with ConnectionManager, takes the service from the
 * application, binds views with ButterKnife and then calls the subclass hooks onViewClicked,
 * registerListeners and loadData in that order, so the hooks can use both the bound views and the
 * service. onDestroy undoes the registration, closes both dialogs, blocks them from being created
 * again and then calls the subclass's onRelease. The loading and message dialogs are created
 * lazily and reused, so text set by one call carries into the next.
 */
package com.hm.live.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.LoadingDialog;

import callback.FragmentCallback;

import app.util2.ToastUtils;

import app.listener.ConnectionManager;
import app.listener.ServiceCallback;

import app.util3.DeviceChecks;
import app.util3.HmLogger;

public abstract class BaseFragment extends Fragment implements FragmentCallback, ServiceCallback {


    /**
     * Set before super.onResume and cleared only after onStop, so it stays true while the fragment
     * is paused; it gates isFragmentVisible and the task-failure toast.
     */
    private boolean isResumed = false;
    protected Context context;

    private LoadingDialog loadingDialog;
    private ConfirmDialog messageDialog;
    /**
     * Both flags are set only in onDestroy; once set, the create helpers do nothing, so the
     * getters return null and the show methods show nothing.
     */
    private boolean isLoadingDismissed;
    private boolean isMessageDismissed;

    private boolean viewCreated = false;
    /**
     * Cached inflated layout, kept after onDestroyView so that later onCreateView calls return it
     * without inflating, binding or loading data again.
     */
    private View rootView;
    protected SnService service;
    protected SnApplication application;
    private long currentClickTime;
    private long lastClickTime;
    /**
     * Last toast returned by ToastUtils; each toast helper passes it in and stores whichever toast
     * comes back.
     */
    private Toast toast;

    /**
     * Does nothing after onDestroy, which leaves loadingDialog null. Otherwise it builds a new
     * dialog with the default processing text and replaces any existing one, which is why callers
     * check for null first.
     */
    private void createLoadingDialogIfNeeded() {
        if (isLoadingDismissed) {
            return;
        }
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage(getString(R.string.processing));

    }

    private void createMessageDialogIfNeeded() {
        if (isMessageDismissed) {
            return;
        }
        messageDialog = new ConfirmDialog(context);
    }

    protected void initService() {
        this.service = this.application.getSnService();
    }

    /**
     * Returns false for a click within 500 ms of the last accepted click, and rejected clicks
     * don't move lastClickTime. Example: a click accepted at 1000 ms, then a click at 1300 gives
     * 300 and is rejected, and a click at 1550 gives 550 and is accepted. Math.abs also accepts a
     * click if the clock has moved back by 500 ms or more.
     */
    protected boolean isNotFastClick() {
        currentClickTime = System.currentTimeMillis();
        long t = Math.abs(currentClickTime - lastClickTime);
        if (t < 500L) {
            return false;
        }

        lastClickTime = currentClickTime;
        return true;
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void dismissMessageDialog() {
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
    }

    protected String getClassName() {
        return this.getClass().getCanonicalName();
    }

    /**
     * Can return null after onDestroy, because creation is blocked then.
     */
    protected LoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            createLoadingDialogIfNeeded();
        }
        return loadingDialog;
    }

    protected ConfirmDialog getMessageDialog() {
        if (messageDialog == null) {
            createMessageDialogIfNeeded();
        }
        return messageDialog;
    }

    protected void sendEmptyMessage(Handler handler, int code) {
        handler.sendEmptyMessage(code);
    }

    protected void sendDelayedEmptyMessage(Handler handler, int code, long delay) {
        handler.sendEmptyMessageDelayed(code, delay);
    }

    /**
     * Takes the Message from the handler's pool so it already targets h, fills what, obj, arg1 and
     * arg2, attaches the bundle only when it is non-null, and queues it at once. The object and
     * data variants below all end here with both args 0.
     */
    protected void sendMessage(Handler h, int code, int arg1, int arg2, Object data, Bundle bundle) {
        Message msg = h.obtainMessage(code);
        msg.obj = data;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        if (bundle != null) {
            msg.setData(bundle);
        }
        msg.sendToTarget();
    }

    protected void sendObjectMessage(Handler h, int code, Object obj) {
        sendMessageWithData(h, code, obj, null);
    }

    protected void sendMessageWithData(Handler h, int code, Object obj, Bundle bundle) {
        sendMessage(h, code, 0, 0, obj, bundle);
    }

    /**
     * Fills the message the same way as sendMessage but queues it after delay milliseconds; the
     * delayed object and data variants end here with both args 0.
     */
    protected void sendDelayedMessage(
            Handler handler, int code, int arg1, int arg2, Object data, Bundle bundle, long delay) {

        Message msg = handler.obtainMessage(code);
        msg.obj = data;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        if (bundle != null) {
            msg.setData(bundle);
        }
        handler.sendMessageDelayed(msg, delay);
    }

    protected void sendDelayedObjectMessage(Handler handler, int what, Object obj, long delay) {
        sendDelayedMessageWithData(handler, what, obj, null, delay);
    }

    protected void sendDelayedMessageWithData(
            Handler h, int code, Object data, Bundle bundle, long delay) {

        sendDelayedMessage(h, code, 0, 0, data, bundle, delay);
    }

    public boolean isViewCreated() {
        return viewCreated;
    }

    protected boolean isLoadingDialogShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    protected boolean isMessageDialogShowing() {
        return messageDialog != null && messageDialog.isShowing();
    }

    /**
     * True only while resumed (that is, until onStop), while the user-visible hint is set and
     * while the fragment is not hidden. The toast helpers pass this value to ToastUtils.
     */
    protected boolean isFragmentVisible() {
        return isResumed && getUserVisibleHint() && !isHidden();
    }

    /**
     * The listener is not set after onDestroy, because no dialog can be created then.
     */
    protected void setMessageDialogListener(ConfirmDialog.ConfirmListener listener) {
        if (messageDialog == null) {
            createMessageDialogIfNeeded();
        }

        if (messageDialog != null) {
            messageDialog.setConfirmListener(listener);
        }
    }

    /**
     * Shows the shared dialog with the message it last had, either the default processing text or
     * the text from an earlier WithRes or WithText call.
     */
    protected void showLoadingDialog() {
        if (this.loadingDialog == null) {
            createLoadingDialogIfNeeded();
        }

        if (loadingDialog != null) {
            this.loadingDialog.show();
        }
    }

    protected void showLoadingDialogWithRes(int resId) {
        if (isLoadingDismissed) {
            return;
        }

        if (loadingDialog == null) {
            createLoadingDialogIfNeeded();
        }

        if (loadingDialog != null) {
            loadingDialog.setMessage(resId);
            loadingDialog.show();
        }
    }

    protected void showLoadingDialogWithText(String text) {
        if (this.loadingDialog == null) {
            createLoadingDialogIfNeeded();
        }

        if (loadingDialog != null) {
            loadingDialog.setMessage(text);
            loadingDialog.show();
        }
    }

    protected void showMessageDialog() {
        if (this.messageDialog == null) {
            createMessageDialogIfNeeded();
        }

        if (messageDialog != null) {
            this.messageDialog.show();
        }
    }

    /**
     * Passes null for the title and button texts, so they keep whatever an earlier call set on the
     * shared dialog, and the cancel button is shown.
     */
    protected void showSimpleMessageDialog(String message, Object data) {
        showConfiguredMessageDialog(null, message, false, null, null, data);
    }

    /**
     * A null title, message or button text leaves the shared dialog's previous value in place. The
     * cancel visibility and the data are set on every call, and data is attached before the dialog
     * is shown.
     */
    protected void showConfiguredMessageDialog(String title, String message, boolean hideCancel,
            String ok, String cancel, Object data) {

        if (this.messageDialog == null) {
            createMessageDialogIfNeeded();
        }

        if (messageDialog != null) {
            if (title != null) {
                messageDialog.setTitle(title);
            }

            if (message != null) {
                messageDialog.setMessage(message);
            }

            if (ok != null) {
                messageDialog.setPositiveText(ok);
            }

            if (cancel != null) {
                messageDialog.setNegativeText(cancel);
            }

            if (hideCancel) {
                messageDialog.setNegativeVisibility(View.GONE);
            } else {
                messageDialog.setNegativeVisibility(View.VISIBLE);
            }

            messageDialog.setData(data);
            messageDialog.show();
        }
    }

    /**
     * Refreshes the service field from the application through initService rather than from the
     * argument.
     */
    @Override
    public void onService(SnService service) {
        this.initService();
    }

    @Override
    public void onCreate(Bundle outState) {
        super.onCreate(outState);
        // The activity becomes the context the dialogs are built with; the cast requires the
        // application object to be an SnApplication.
        this.context = this.getActivity();

        this.application = (SnApplication) this.getActivity().getApplication();
        // Arguments, when present, are passed to the subclass's onSaveState hook.
        if (this.getArguments() != null) {
            this.onSaveState(this.getArguments());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflation and setup run only once per instance; if getMenuId() is 0, nothing is inflated
        // or registered and null is returned.
        if (this.rootView == null) {
            if (this.getMenuId() != 0) {
                this.rootView = inflater.inflate(this.getMenuId(), container, false);
                // Order matters: the service is set before the hooks run, and ButterKnife binds
                // before onViewClicked, which uses the bound views.
                ConnectionManager.getInstance().register(this);
                this.initService();
                ButterKnife.bind(this, this.rootView);
                this.onViewClicked(this.rootView);
                this.registerListeners();
                this.loadData();
                this.viewCreated = true;
            }
        }
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        ConnectionManager.getInstance().unregister(this);

        // The flags are raised before dismissing so that nothing called later can create the
        // dialogs again.
        isLoadingDismissed = true;
        isMessageDismissed = true;

        dismissLoadingDialog();
        loadingDialog = null;
        dismissMessageDialog();
        messageDialog = null;

        // Subclasses release their listeners and handlers in onRelease before the base onDestroy
        // runs.
        this.onRelease();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The cached root view is detached so it can be attached again on the next onCreateView
        // (androidx.fragment may have taken it out of its container already).
        if (this.rootView != null && this.rootView.getParent() != null) {
            ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        isResumed = true;
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        isResumed = false;
    }

    /**
     * getTaskFailureMessage returns -1 when a result has no message, and then nothing happens.
     * Otherwise the result is logged and a toast with that message resource is shown, with
     * isResumed passed along.
     */
    protected void showSubmitTaskFailure(int result) {
        int msg = DeviceChecks.getTaskFailureMessage(result);
        if (msg != -1) {
            HmLogger.logWarning(this.getClassName(), "showSubmitTaskFailureMsg=" + result);
            toast = ToastUtils.showContextToastVisible(toast, this.context, msg, isResumed);
        }
    }

    /**
     * Runs showSubmitTaskFailure 500 ms later on the given handler's thread.
     */
    protected void postSubmitTaskFailure(Handler handler, final int result) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSubmitTaskFailure(result);
            }
        }, 500L);
    }

    protected void showToastRes(int res) {
        toast = ToastUtils.showActivityToast(toast, getActivity(), res, isFragmentVisible());
    }

    protected void showToastResWithArgs(int res, int duration) {
        toast = ToastUtils.showActivityToastWithDuration(toast, getActivity(), res, duration, isFragmentVisible());
    }

    @Override
    @Deprecated
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    protected void showToastText(String text) {
        toast = ToastUtils.showActivityText(toast, getActivity(), text, isFragmentVisible());
    }
}
