/*
 * Binds EditOsActivity's name field and share checkbox and routes the set button to its set
 * method; unbind clears both fields and detaches the listener. Every id is required, so a layout
 * lacking one makes the constructor throw.
 */
package com.hm.live.ui.activity.overlay;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class EditOsActivity_ViewBinding implements Unbinder {
    private EditOsActivity target;
    /**
     * Held only so unbind can remove the click listener.
     */
    private View setButton;

    @UiThread
    public EditOsActivity_ViewBinding(final EditOsActivity target, View source) {
        this.target = target;

        View view;
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'mEditText'", TextView.class);
        target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.share_check, "field 'mCheckBox'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.set_btn, "method 'set'");
        this.setButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.set();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EditOsActivity target = this.target;
        // A second unbind finds the target already cleared and throws.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.mEditText = null;
            target.mCheckBox = null;
            // Detaching the listener drops the captured activity reference held by the button.
            this.setButton.setOnClickListener(null);
            this.setButton = null;
        }
    }
}
