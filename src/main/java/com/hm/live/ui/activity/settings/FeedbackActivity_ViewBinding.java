/*
 * Wires FeedbackActivity's four view fields and its submit button to views in the inflated layout,
 * and undoes that in unbind.
 */
package com.hm.live.ui.activity.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
    private FeedbackActivity target;

    private View setButtonView;

    @UiThread
    public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
        this.target = target;

        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'mRadioGroup'", RadioGroup.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit, "field 'mEditText'", EditText.class);
        target.mEditText2 = Utils.findRequiredViewAsType(source, R.id.edit2, "field 'mEditText2'", EditText.class);
        target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'mGridView'", GridView.class);
        // The submit click goes through ButterKnife's debouncing listener, so a burst of taps
        // within the same frame calls set() only once.
        setButtonView = Utils.findRequiredView(source, R.id.set_btn, "method 'set'");
        setButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.set();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedbackActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRadioGroup = null;
        target.mEditText = null;
        target.mEditText2 = null;
        target.mGridView = null;

        // Dropping the click listener releases the anonymous listener's reference to the activity.
        setButtonView.setOnClickListener(null);
        setButtonView = null;
    }
}
