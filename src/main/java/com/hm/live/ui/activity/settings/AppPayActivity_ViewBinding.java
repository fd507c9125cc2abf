/*
 * Connects the activity's view fields and click methods to the layout: the constructor looks up
 * each required view, assigns it to the activity and wires btn2 to complete() and set_btn to set()
 * through ButterKnife's debouncing listener. unbind reverses this, nulling the fields and removing
 * both listeners; the two click views are kept in fields so unbind can reach them. A second unbind
 * throws IllegalStateException because target is already null.
 */
package com.hm.live.ui.activity.settings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class AppPayActivity_ViewBinding implements Unbinder {
    private AppPayActivity target;

    private View completeView;
    private View setView;

    @UiThread
    public AppPayActivity_ViewBinding(final AppPayActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from source or has the wrong type, quoting the
        // given description in the message.
        target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'mNameTextView'", TextView.class);
        target.mDescTextView = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'mDescTextView'", TextView.class);
        target.mIdTextView = Utils.findRequiredViewAsType(source, R.id.text_id, "field 'mIdTextView'", TextView.class);
        target.mPayLayout = Utils.findRequiredView(source, R.id.pay_layout, "field 'mPayLayout'");
        target.mCompleteView = Utils.findRequiredView(source, R.id.layout_complete, "field 'mCompleteView'");
        view = Utils.findRequiredView(source, R.id.btn2, "method 'complete'");
        completeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.complete();
            }
        });
        view = Utils.findRequiredView(source, R.id.set_btn, "method 'set'");
        setView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.set();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AppPayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a repeated unbind hits the check above instead of nulling
        // fields again.
        this.target = null;

        target.mNameTextView = null;
        target.mDescTextView = null;
        target.mIdTextView = null;
        target.mPayLayout = null;
        target.mCompleteView = null;

        completeView.setOnClickListener(null);
        completeView = null;
        setView.setOnClickListener(null);
        setView = null;
    }
}
