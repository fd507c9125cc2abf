/*
 * Butter Knife view binding for PhoneBindActivity. The constructor finds the three text fields and
 * two buttons inside source and assigns them to the activity's fields; a missing view or wrong
 * type throws instead of leaving a field null. The two buttons get debouncing click listeners that
 * call clickBtn and clickVCode. unbind clears the fields and the listeners and may run only once.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

/**
 * 手机绑定
 */
public class PhoneBindActivity_ViewBinding implements Unbinder {
    private PhoneBindActivity target;

    /**
     * The button views are kept here only so that unbind can detach their listeners.
     */
    private View registerView;
    private View vcodeView;

    @UiThread
    public PhoneBindActivity_ViewBinding(final PhoneBindActivity target, View source) {
        this.target = target;

        View view;
        target.mAccountEdit = Utils.findRequiredViewAsType(source, R.id.account_edit, "field 'mAccountEdit'", EditText.class);
        target.mPasswordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'mPasswordEdit'", EditText.class);
        target.mVCodeEdit = Utils.findRequiredViewAsType(source, R.id.vcode_edit, "field 'mVCodeEdit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.register_btn, "field 'mButton' and method 'clickBtn'");
        target.mButton = Utils.castView(view, R.id.register_btn, "field 'mButton'", Button.class);
        registerView = view;
        // DebouncingOnClickListener drops a click that follows another too closely, so a double
        // tap does not open two protocol prompts.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.vcode_btn, "field 'mVCodeBtn' and method 'clickVCode'");
        target.mVCodeBtn = Utils.castView(view, R.id.vcode_btn, "field 'mVCodeBtn'", Button.class);
        vcodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickVCode();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneBindActivity target = this.target;
        // A second unbind fails fast, because target was nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAccountEdit = null;
        target.mPasswordEdit = null;
        target.mVCodeEdit = null;
        target.mButton = null;
        target.mVCodeBtn = null;

        // Removing the listeners drops the anonymous classes that hold the activity, so the
        // buttons no longer keep it reachable.
        registerView.setOnClickListener(null);
        registerView = null;
        vcodeView.setOnClickListener(null);
        vcodeView = null;
    }
}
