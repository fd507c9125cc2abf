/*
 * Connects the address screen's views to PushAddrActivity's fields and sends six button clicks to
 * its handler methods, each through a DebouncingOnClickListener. The constructor looks up each
 * view in the source view and throws if a required view is missing or has the wrong type. unbind
 * undoes this: it nulls the activity's view fields, removes every click listener and drops the
 * stored views, and it can run only once.
 */
package com.hm.live.ui.activity.v88;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.TextViewNotLongClick;

public class PushAddrActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only while bound, so unbind can tell whether it has already run.
     */
    private PushAddrActivity target;

    /**
     * These views are kept only so that unbind can remove their listeners; btn_set and
     * addr_code_btn have no matching field on the activity.
     */
    private View userPwdCheckView;
    private View scanBtnView;
    private View addrMoreBtnView;
    private View addrCancelBtnView;
    private View setBtnView;
    private View addrCodeBtnView;

    @UiThread
    public PushAddrActivity_ViewBinding(final PushAddrActivity target, View source) {
        this.target = target;

        target.mExampleText = Utils.findRequiredViewAsType(source, R.id.addr_example, "field 'mExampleText'", TextViewNotLongClick.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.addr_edit, "field 'mEditText'", EditText.class);
        target.mUserCheckBox = Utils.findRequiredViewAsType(source, R.id.user_check, "field 'mUserCheckBox'", CheckBox.class);
        target.mUserLyt = Utils.findRequiredView(source, R.id.user_lyt, "field 'mUserLyt'");
        target.mUserNameEditText = Utils.findRequiredViewAsType(source, R.id.user_name_edit, "field 'mUserNameEditText'", EditText.class);
        target.mUserPwdEditText = Utils.findRequiredViewAsType(source, R.id.user_pwd_edit, "field 'mUserPwdEditText'", EditText.class);
        // user_pwd_check is both a field and a click target, so it is looked up once as a View and
        // then cast to ImageView.
        View view = Utils.findRequiredView(source, R.id.user_pwd_check, "field 'mUserPwdCheck' and method 'checkUserPwd'");
        target.mUserPwdCheck = Utils.castView(view, R.id.user_pwd_check, "field 'mUserPwdCheck'", ImageView.class);
        userPwdCheckView = view;
        userPwdCheckView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.checkUserPwd();
            }
        });
        view = Utils.findRequiredView(source, R.id.scan_btn, "field 'mScanBtn' and method 'clickScan'");
        target.mScanBtn = view;
        scanBtnView = view;
        scanBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickScan();
            }
        });
        view = Utils.findRequiredView(source, R.id.addr_more_btn, "field 'mAddrMoreBtn' and method 'clickAddrMore'");
        target.mAddrMoreBtn = view;
        addrMoreBtnView = view;
        addrMoreBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAddrMore();
            }
        });
        view = Utils.findRequiredView(source, R.id.addr_cancel_btn, "field 'mAddrCancelBtn' and method 'cancelAddr'");
        target.mAddrCancelBtn = view;
        addrCancelBtnView = view;
        addrCancelBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancelAddr();
            }
        });
        // btn_set and addr_code_btn are bound for clicks only.
        view = Utils.findRequiredView(source, R.id.btn_set, "method 'set'");
        setBtnView = view;
        setBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.set();
            }
        });
        view = Utils.findRequiredView(source, R.id.addr_code_btn, "method 'clickAddrCodeBtn'");
        addrCodeBtnView = view;
        addrCodeBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAddrCodeBtn();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        PushAddrActivity target = this.target;
        // A null target means the bindings were already cleared, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mExampleText = null;
        target.mEditText = null;
        target.mUserCheckBox = null;
        target.mUserLyt = null;
        target.mUserNameEditText = null;
        target.mUserPwdEditText = null;
        target.mUserPwdCheck = null;
        target.mScanBtn = null;
        target.mAddrMoreBtn = null;
        target.mAddrCancelBtn = null;

        userPwdCheckView.setOnClickListener(null);
        userPwdCheckView = null;
        scanBtnView.setOnClickListener(null);
        scanBtnView = null;
        addrMoreBtnView.setOnClickListener(null);
        addrMoreBtnView = null;
        addrCancelBtnView.setOnClickListener(null);
        addrCancelBtnView = null;
        setBtnView.setOnClickListener(null);
        setBtnView = null;
        addrCodeBtnView.setOnClickListener(null);
        addrCodeBtnView = null;
    }
}
