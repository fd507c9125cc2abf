/*
 * Binds RechargeFuncActivity's annotated fields to views found in the source view and attaches
 * debounced click handlers that call add, sub and set. The three buttons are also kept here so
 * unbind can detach their listeners after the activity's fields are cleared. unbind nulls every
 * bound field and throws if it is called a second time.
 */
package com.hm.live.ui.activity.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class RechargeFuncActivity_ViewBinding implements Unbinder {
    private RechargeFuncActivity target;

    /**
     * Held only so unbind can remove the click listeners attached in the constructor.
     */
    private View subButton;
    private View addButton;
    private View setButton;

    @UiThread
    public RechargeFuncActivity_ViewBinding(final RechargeFuncActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted text names the field in that error.
        target.mAllTextView = Utils.findRequiredViewAsType(source, R.id.text_all, "field 'mAllTextView'", TextView.class);
        target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'mNameTextView'", TextView.class);
        target.mDescTextView = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'mDescTextView'", TextView.class);
        target.mValueTextView = Utils.findRequiredViewAsType(source, R.id.text_value, "field 'mValueTextView'", TextView.class);
        target.mDiscountTextView = Utils.findRequiredViewAsType(source, R.id.text_discount, "field 'mDiscountTextView'", TextView.class);
        // Each button is stored in the activity field and locally, then given a
        // DebouncingOnClickListener that calls the matching method on target and drops rapid
        // repeat taps.
        view = Utils.findRequiredView(source, R.id.btn_add, "field 'mAddBtn' and method 'add'");
        target.mAddBtn = view;
        addButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.add();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sub, "field 'mSubBtn' and method 'sub'");
        target.mSubBtn = view;
        subButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.sub();
            }
        });
        target.mNumTextView = Utils.findRequiredViewAsType(source, R.id.text_num, "field 'mNumTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.set_btn, "field 'mSetBtn' and method 'set'");
        target.mSetBtn = view;
        setButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.set();
            }
        });
        target.protocolLayout = Utils.findRequiredView(source, R.id.user_protocol_lyt, "field 'protocolLayout'");
        target.protocolCheck = Utils.findRequiredViewAsType(source, R.id.user_protocol_check, "field 'protocolCheck'", CheckBox.class);
        target.protocolText = Utils.findRequiredViewAsType(source, R.id.user_protocol_text, "field 'protocolText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RechargeFuncActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws instead of passing
        // silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulls every bound field, so the activity no longer references the view tree after
        // unbinding.
        target.mAllTextView = null;
        target.mNameTextView = null;
        target.mDescTextView = null;
        target.mValueTextView = null;
        target.mDiscountTextView = null;
        target.mAddBtn = null;
        target.mSubBtn = null;
        target.mNumTextView = null;
        target.mSetBtn = null;
        target.protocolLayout = null;
        target.protocolCheck = null;
        target.protocolText = null;

        // Listeners are removed through the saved references because the activity's button fields
        // were nulled above.
        addButton.setOnClickListener(null);
        addButton = null;
        subButton.setOnClickListener(null);
        subButton = null;
        setButton.setOnClickListener(null);
        setButton = null;
    }
}
