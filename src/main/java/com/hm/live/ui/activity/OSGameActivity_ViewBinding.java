/*
 * Binds OSGameActivity's views by id from the source view and routes clicks on three of them to
 * clickFontCancel, pickText and pickMore. Each click listener is a DebouncingOnClickListener,
 * which ignores repeat clicks arriving in quick succession. The clickable views are also held in
 * this binding's own fields so unbind can detach their listeners after the activity's fields have
 * been cleared.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class OSGameActivity_ViewBinding implements Unbinder {
    private OSGameActivity target;

    private View fontCancelView;
    private View pickTextView;
    private View pickMoreView;

    @UiThread
    public OSGameActivity_ViewBinding(final OSGameActivity target, View source) {
        this.target = target;

        // Each description string names the field, and the method where one is bound, and is used
        // in the error raised when the id is missing from the source view.
        target.mPointSpinnerLayout = Utils.findRequiredView(source, R.id.point_spinner_layout, "field 'mPointSpinnerLayout'");
        target.mPointSpinner = Utils.findRequiredViewAsType(source, R.id.point_spinner, "field 'mPointSpinner'", Spinner.class);
        target.mPickTextLayout = Utils.findRequiredView(source, R.id.pick_text_layout, "field 'mPickTextLayout'");
        target.mFontDescTextView = Utils.findRequiredViewAsType(source, R.id.font_desc, "field 'mFontDescTextView'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.font_cancel_btn, "field 'mFontCancelBtn' and method 'clickFontCancel'");
        target.mFontCancelBtn = view;
        fontCancelView = view;
        // The listener captures the final target parameter, so clicks reach the activity directly
        // rather than through this.target.
        fontCancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFontCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.pic_text, "field 'mPickText' and method 'pickText'");
        target.mPickText = view;
        pickTextView = view;
        pickTextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pickText();
            }
        });
        view = Utils.findRequiredView(source, R.id.pic_more, "field 'mPickMore' and method 'pickMore'");
        target.mPickMore = view;
        pickMoreView = view;
        pickMoreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pickMore();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OSGameActivity target = this.target;
        // A second unbind throws because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPointSpinnerLayout = null;
        target.mPointSpinner = null;
        target.mPickTextLayout = null;
        target.mFontDescTextView = null;
        target.mFontCancelBtn = null;
        target.mPickText = null;
        target.mPickMore = null;

        // Listeners are removed so these views no longer reach the activity through the anonymous
        // click classes after unbinding.
        fontCancelView.setOnClickListener(null);
        fontCancelView = null;
        pickTextView.setOnClickListener(null);
        pickTextView = null;
        pickMoreView.setOnClickListener(null);
        pickMoreView = null;
    }
}
