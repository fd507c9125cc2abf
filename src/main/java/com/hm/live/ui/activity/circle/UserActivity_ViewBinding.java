/*
 * Wires UserActivity's seven view fields from the inflated layout, each required and cast to its
 * declared type. Only set_btn gets a debouncing click listener, which calls set(). That view is
 * also kept here so unbind can remove the listener. unbind works once: it clears the target and
 * every field, and a second call throws.
 */
package com.hm.live.ui.activity.circle;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

public class UserActivity_ViewBinding implements Unbinder {
    private UserActivity target;
    private View followView;
    @UiThread
    public UserActivity_ViewBinding(UserActivity target, View source) {
        this.target = target;
        // The text and image fields have no click methods, so they are only assigned and no view
        // references are kept.
        target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'mNameTextView'", TextView.class);
        target.mBeguanzhuTextView = Utils.findRequiredViewAsType(source, R.id.text_be_guanzhu, "field 'mBeguanzhuTextView'", TextView.class);
        target.mGuanzhuTextView = Utils.findRequiredViewAsType(source, R.id.text_guanzhu, "field 'mGuanzhuTextView'", TextView.class);
        target.mDescTextView = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'mDescTextView'", TextView.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_photo, "field 'mImageView'", SimpleDraweeView.class);
        target.mNumTextView = Utils.findRequiredViewAsType(source, R.id.text_num, "field 'mNumTextView'", TextView.class);
        View follow = Utils.findRequiredView(source, R.id.set_btn, "field 'mButton' and method 'set'");
        // set_btn is looked up once, then cast to Button for the field while the raw view keeps
        // the listener.
        target.mButton = Utils.castView(follow, R.id.set_btn, "field 'mButton'", Button.class);
        followView = follow;
        follow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.set();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target first makes any later call hit the "already cleared" exception.
        UserActivity activity = this.target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");}

        this.target = null;
        activity.mNameTextView = null;
        activity.mBeguanzhuTextView = null;
        activity.mGuanzhuTextView = null;
        activity.mDescTextView = null;
        activity.mImageView = null;
        activity.mNumTextView = null;
        activity.mButton = null;

        followView.setOnClickListener(null);
        followView = null;
    }
}
