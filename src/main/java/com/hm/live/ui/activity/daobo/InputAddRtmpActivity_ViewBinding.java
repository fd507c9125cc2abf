/*
 * Binds InputAddRtmpActivity's views. The constructor looks up each required view under source,
 * assigns the activity's fields, and attaches debounced click listeners that call its handler
 * methods. unbind undoes both the field assignments and the listeners and may be called only once.
 * Required-view lookups mean a layout lacking any of these ids fails at bind time instead of
 * leaving a null field.
 */
package com.hm.live.ui.activity.daobo;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class InputAddRtmpActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null afterwards, which marks the binding as cleared.
     */
    private InputAddRtmpActivity target;

    /**
     * One field per clickable view, kept so that unbind can detach each listener.
     */
    private View view2131296706;
    private View view2131298783;
    private View view2131298968;
    private View view2131299010;
    private View view2131296678;
    private View view2131299710;
    private View view2131297671;
    private View view2131299149;

    @UiThread
    public InputAddRtmpActivity_ViewBinding(final InputAddRtmpActivity target, View source) {
        this.target = target;

        View view;
        // This view is both a field and a click target, so a single lookup serves both.
        view = Utils.findRequiredView(source, R.id.btn_publish_from, "field 'mPushBtn' and method 'clickPushFrom'");
        target.mPushBtn = view;
        view2131296706 = view;
        // DebouncingOnClickListener drops taps that come too close together, so one quick double
        // tap reaches clickPushFrom only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPushFrom();
            }
        });
        target.mAddrEditText = Utils.findRequiredViewAsType(source, R.id.addr_edit, "field 'mAddrEditText'", EditText.class);
        target.mNameEditText = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'mNameEditText'", EditText.class);
        target.mUserCheckBox = Utils.findRequiredViewAsType(source, R.id.user_check, "field 'mUserCheckBox'", CheckBox.class);
        target.mUserLayout = Utils.findRequiredView(source, R.id.user_lyt, "field 'mUserLayout'");
        target.mUserEditText = Utils.findRequiredViewAsType(source, R.id.user_name_edit, "field 'mUserEditText'", EditText.class);
        target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.user_pwd_edit, "field 'mPasswordEditText'", EditText.class);
        target.mVideoShowDesc = Utils.findRequiredViewAsType(source, R.id.info_video_show_desc, "field 'mVideoShowDesc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.qrcode_btn, "field 'mQRCodeBtn' and method 'clickQRCode'");
        target.mQRCodeBtn = view;
        view2131298783 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickQRCode();
            }
        });
        view = Utils.findRequiredView(source, R.id.scan_btn, "field 'mScanBtn' and method 'clickScanBtn'");
        target.mScanBtn = view;
        view2131299010 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickScanBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_from_kd, "field 'mFromKdBtn' and method 'clickKd'");
        // castView checks the found view is a TextView before it is assigned, since the field is
        // typed TextView.
        target.mFromKdBtn = Utils.castView(view, R.id.btn_from_kd, "field 'mFromKdBtn'", TextView.class);
        view2131296678 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickKd();
            }
        });
        target.rtmpTips = Utils.findRequiredViewAsType(source, R.id.add_rtmp_tips, "field 'rtmpTips'", TextView.class);
        target.mTCPCheckBox = Utils.findRequiredViewAsType(source, R.id.rtsp_tcp_check, "field 'mTCPCheckBox'", CheckBox.class);
        target.mRtspTypeDesc = Utils.findRequiredViewAsType(source, R.id.rtsp_set_type_item_desc, "field 'mRtspTypeDesc'", TextView.class);
        // These views only trigger methods; the activity holds no field for them.
        view = Utils.findRequiredView(source, R.id.user_pwd_check, "method 'checkUserPwd'");
        view2131299710 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.checkUserPwd();
            }
        });
        view = Utils.findRequiredView(source, R.id.info_video_show_item, "method 'clickVideoShow'");
        view2131297671 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickVideoShow();
            }
        });
        view = Utils.findRequiredView(source, R.id.set_btn, "method 'clickSet'");
        view2131299149 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSet();
            }
        });
        view = Utils.findRequiredView(source, R.id.rtsp_set_type_item, "method 'setRtspType'");
        view2131298968 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setRtspType();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InputAddRtmpActivity target = this.target;
        // A second unbind throws because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the activity's view references after unbinding.
        target.mPushBtn = null;
        target.mAddrEditText = null;
        target.mNameEditText = null;
        target.mUserCheckBox = null;
        target.mUserLayout = null;
        target.mUserEditText = null;
        target.mPasswordEditText = null;
        target.mVideoShowDesc = null;
        target.mQRCodeBtn = null;
        target.mScanBtn = null;
        target.mFromKdBtn = null;
        target.rtmpTips = null;
        target.mTCPCheckBox = null;
        target.mRtspTypeDesc = null;

        // Removing each listener stops the views from holding the activity through their anonymous
        // listeners.
        view2131296706.setOnClickListener(null);
        view2131296706 = null;
        view2131298783.setOnClickListener(null);
        view2131298783 = null;
        view2131299010.setOnClickListener(null);
        view2131299010 = null;
        view2131296678.setOnClickListener(null);
        view2131296678 = null;
        view2131299710.setOnClickListener(null);
        view2131299710 = null;
        view2131297671.setOnClickListener(null);
        view2131297671 = null;
        view2131299149.setOnClickListener(null);
        view2131299149 = null;
        view2131298968.setOnClickListener(null);
        view2131298968 = null;
    }
}
