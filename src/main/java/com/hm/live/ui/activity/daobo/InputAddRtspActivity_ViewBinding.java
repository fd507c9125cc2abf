/*
 * ButterKnife view binding for InputAddRtspActivity. The constructor looks up the five form views
 * in the given source view and assigns them to the activity's fields. It then attaches click
 * listeners that send the aspect-ratio row to clickVideoShow and the set button to clickSet.
 * unbind reverses this by nulling the fields and detaching the listeners, and it may run only once
 * per binding.
 */
package com.hm.live.ui.activity.daobo;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class InputAddRtspActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null afterwards marks the binding as released.
     */
    private InputAddRtspActivity target;

    /**
     * Kept only so unbind can remove the listener attached in the constructor.
     */
    private View videoShowItemView;
    private View setButtonView;

    @UiThread
    public InputAddRtspActivity_ViewBinding(final InputAddRtspActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails if the id is missing or the view has another type; the string names
        // the field in that error.
        target.mIpTextView = Utils.findRequiredViewAsType(source, R.id.ip_textview, "field 'mIpTextView'", TextView.class);
        target.mNameEditText = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'mNameEditText'", EditText.class);
        target.mUsernameTextView = Utils.findRequiredViewAsType(source, R.id.user_name_textview, "field 'mUsernameTextView'", TextView.class);
        target.mPasswordTextView = Utils.findRequiredViewAsType(source, R.id.user_pwd_textview, "field 'mPasswordTextView'", TextView.class);
        target.mVideoShowDesc = Utils.findRequiredViewAsType(source, R.id.info_video_show_desc, "field 'mVideoShowDesc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.info_video_show_item, "method 'clickVideoShow'");
        videoShowItemView = view;
        // The debouncing listener filters rapid repeat taps before calling into the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickVideoShow();
            }
        });
        view = Utils.findRequiredView(source, R.id.set_btn, "method 'clickSet'");
        setButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickSet();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InputAddRtspActivity target = this.target;
        if (target == null) {
            // A second unbind throws here instead of silently doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mIpTextView = null;
        target.mNameEditText = null;
        target.mUsernameTextView = null;
        target.mPasswordTextView = null;
        target.mVideoShowDesc = null;

        // Detaching the listeners drops the anonymous classes that capture the activity as target.
        videoShowItemView.setOnClickListener(null);
        videoShowItemView = null;
        setButtonView.setOnClickListener(null);
        setButtonView = null;
    }
}
