/*
 * Butter Knife binding for CreateOsNameActivity. It fills mEditText and mCheckBox from source and
 * routes debounced clicks on set_btn to set. unbind clears these and throws if it is called a
 * second time.
 */
package com.hm.live.ui.activity.overlay;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class CreateOsNameActivity_ViewBinding implements Unbinder {
    private CreateOsNameActivity target;

    private View viewSet;

    @UiThread
    public CreateOsNameActivity_ViewBinding(final CreateOsNameActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent or the view is not of the given class.
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'mEditText'", EditText.class);
        target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.share_check, "field 'mCheckBox'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.set_btn, "method 'set'");
        viewSet = view;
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
        CreateOsNameActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditText = null;
        target.mCheckBox = null;

        // The listener is removed so the button no longer calls into the released activity.
        viewSet.setOnClickListener(null);
        viewSet = null;
    }
}
