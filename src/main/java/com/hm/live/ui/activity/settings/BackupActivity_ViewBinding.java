/*
 * Binds BackupActivity's thirteen view fields and four click methods to the layout. layout_refresh
 * and set_btn are both stored in activity fields and given click listeners, so refresh() and set()
 * run on their taps while the activity also changes their visibility or enabled state; btn_share
 * and btn_recover only get listeners. Each listener is ButterKnife's debouncing listener, and the
 * four clickable views are kept here so unbind can remove their listeners. unbind nulls every
 * field the constructor set and throws IllegalStateException if called twice.
 */
package com.hm.live.ui.activity.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class BackupActivity_ViewBinding implements Unbinder {
    private BackupActivity target;

    private View refreshView;
    private View setView;
    private View shareView;
    private View recoverView;

    @UiThread
    public BackupActivity_ViewBinding(final BackupActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if its id is missing or of the wrong type, with the quoted
        // description in the message.
        target.mResultLayout = Utils.findRequiredView(source, R.id.layout_result, "field 'mResultLayout'");
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.img_state, "field 'mImageView'", ImageView.class);
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.text_state, "field 'mTextView'", TextView.class);
        target.mRecoverBtnLayout = Utils.findRequiredView(source, R.id.btn_recover_layout, "field 'mRecoverBtnLayout'");
        target.mLayoutLoading = Utils.findRequiredView(source, R.id.layout_loading, "field 'mLayoutLoading'");
        // The description names both a field and a method because this one view serves both.
        view = Utils.findRequiredView(source, R.id.layout_refresh, "field 'mLayoutRefresh' and method 'refresh'");
        target.mLayoutRefresh = view;
        refreshView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.refresh();
            }
        });
        target.mLogoCheck = Utils.findRequiredViewAsType(source, R.id.check_logo, "field 'mLogoCheck'", CheckBox.class);
        target.mModeCheck = Utils.findRequiredViewAsType(source, R.id.check_mode, "field 'mModeCheck'", CheckBox.class);
        target.mSourceCheck = Utils.findRequiredViewAsType(source, R.id.check_source, "field 'mSourceCheck'", CheckBox.class);
        target.mLogoTextView = Utils.findRequiredViewAsType(source, R.id.text_logo, "field 'mLogoTextView'", TextView.class);
        target.mModeTextView = Utils.findRequiredViewAsType(source, R.id.text_mode, "field 'mModeTextView'", TextView.class);
        target.mSourceTextView = Utils.findRequiredViewAsType(source, R.id.text_source, "field 'mSourceTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.set_btn, "field 'mSetBtn' and method 'set'");
        target.mSetBtn = view;
        setView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.set();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_share, "method 'share'");
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.share();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_recover, "method 'recover'");
        recoverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.recover();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BackupActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a repeated unbind hits the exception above instead of
        // nulling fields again.
        this.target = null;

        target.mResultLayout = null;
        target.mImageView = null;
        target.mTextView = null;
        target.mRecoverBtnLayout = null;
        target.mLayoutLoading = null;
        target.mLayoutRefresh = null;
        target.mLogoCheck = null;
        target.mModeCheck = null;
        target.mSourceCheck = null;
        target.mLogoTextView = null;
        target.mModeTextView = null;
        target.mSourceTextView = null;
        target.mSetBtn = null;

        // Listeners are removed from the views before the references are dropped, so taps after
        // unbinding no longer reach the activity.
        refreshView.setOnClickListener(null);
        refreshView = null;
        setView.setOnClickListener(null);
        setView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        recoverView.setOnClickListener(null);
        recoverView = null;
    }
}
