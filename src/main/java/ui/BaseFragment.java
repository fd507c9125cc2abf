/*
 * Base for fragments that build their root view once and reuse it. onCreate stores the host
 * activity as context and passes any arguments to onRestore. The first onCreateView with a
 * non-zero layout id inflates the root, registers with ServiceRegistry, loads the settings
 * service, then calls onViewReady, initData and initListeners. Later calls return the same root.
 * onDestroy unregisters, drops the dialogs and runs release.
 */
package ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.hm.settings.service.SettingsService;

import app.dialog.LoadingDialog;
import app.dialog.PromptDialog;
import app.res.AppRuntime;
import config.profile.ViewLifecycle;
import service.ServiceRegistry;
import com.hm.settings.service.SettingsListener;

public abstract class BaseFragment extends Fragment implements ViewLifecycle, SettingsListener {
    private LoadingDialog processingDialog;
    private PromptDialog dialog;
    private Toast toast;
    protected Context context;
    protected SettingsService settings;
    private View rootView;
    private boolean resumed = false;
    private boolean viewCreated = false;
    private boolean destroyed;
    private boolean dialogDestroyed;

    protected void loadSettingsService() {
        // Called on view creation and again from onSettingsChanged, whose argument is not used.
        this.settings = AppRuntime.getInstance().getSettingsService();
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

    protected void sendMessage(Handler handler, int what) {
        handler.sendEmptyMessage(what);
    }

    protected void sendMessageDelayed(Handler handler, int what, long time) {
        handler.sendEmptyMessageDelayed(what, time);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this.getActivity();
        if (this.getArguments() != null) {
            this.onRestore(this.getArguments());
        }

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When getLayoutId returns 0, nothing is inflated and null is returned, so no init hooks
        // run.
        if (this.rootView == null && this.getLayoutId() != 0) {
            this.rootView = inflater.inflate(this.getLayoutId(), container, false);
            ServiceRegistry.getInstance().register(this);
            this.loadSettingsService();
            this.onViewReady(this.rootView);
            this.initData();
            this.initListeners();
            this.viewCreated = true;
        }

        return this.rootView;
    }

    public void onDestroy() {
        ServiceRegistry.getInstance().unregister(this);
        this.dismissProcessingDialog();
        this.processingDialog = null;
        this.dismissDialog();
        this.dialog = null;
        // release runs onStop2 and then onDestroyView2, after the dialogs are dismissed.
        this.release();
        this.toast = null;
        this.destroyed = true;
        this.dialogDestroyed = true;
        super.onDestroy();
    }

    public void onDestroyView() {
        // Detaching the cached root lets the next onCreateView hand it to a new container. Android
        // throws IllegalStateException when a view that already has a parent is added.
        if (this.rootView != null && this.rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
        }

        super.onDestroyView();
    }

    public void onResume() {
        this.resumed = true;
        super.onResume();
    }

    public void onStop() {
        super.onStop();
        this.resumed = false;
    }

    public void onSettingsChanged(SettingsService settings) {
        this.loadSettingsService();
    }

    // The pages write the start and teardown hooks as onStart2 / onStop2 / onDestroyView2.

    @Override
    public void initData() {
        // Runs once per inflated root, because onCreateView calls initData only when the root is
        // first created.
        onStart2();
    }

    public void onStart2() {
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void release() {
        onStop2();
        onDestroyView2();
    }

    public void onStop2() {
    }

    public void onDestroyView2() {
    }
}
