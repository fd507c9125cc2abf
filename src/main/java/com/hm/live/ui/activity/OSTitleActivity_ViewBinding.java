/*
 * Connects OSTitleActivity to its layout for the @BindView and @OnClick annotations. The
 * constructor looks up seven views by id under source and stores them in the activity's fields. It
 * also wires three of those views to clickFontCancel, pickText and pickMore. unbind reverses all
 * of this by clearing the fields and listeners, and it may run only once per binding.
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

public class OSTitleActivity_ViewBinding implements Unbinder {
    private OSTitleActivity target;

    private View fontCancelBtnView;
    private View pickTextView;
    private View pickMoreView;

    @UiThread
    public OSTitleActivity_ViewBinding(final OSTitleActivity target, View source) {
        this.target = target;

        View view;
        target.mPointSpinnerLayout = Utils.findRequiredView(source, R.id.point_spinner_layout, "field 'mPointSpinnerLayout'");
        target.mPointSpinner = Utils.findRequiredViewAsType(source, R.id.point_spinner, "field 'mPointSpinner'", Spinner.class);
        target.mPickTextLayout = Utils.findRequiredView(source, R.id.pick_text_layout, "field 'mPickTextLayout'");
        target.mFontDescTextView = Utils.findRequiredViewAsType(source, R.id.font_desc, "field 'mFontDescTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.font_cancel_btn, "field 'mFontCancelBtn' and method 'clickFontCancel'");
        target.mFontCancelBtn = view;
        fontCancelBtnView = view;
        // A debounced listener drops further clicks until the main thread has handled the first
        // one, so a quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickFontCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.pic_text, "field 'mPickText' and method 'pickText'");
        target.mPickText = view;
        pickTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.pickText();
            }
        });
        view = Utils.findRequiredView(source, R.id.pic_more, "field 'mPickMore' and method 'pickMore'");
        target.mPickMore = view;
        pickMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.pickMore();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OSTitleActivity target = this.target;
        // A second call throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPointSpinnerLayout = null;
        target.mPointSpinner = null;
        target.mPickTextLayout = null;
        target.mFontDescTextView = null;
        target.mFontCancelBtn = null;
        target.mPickText = null;
        target.mPickMore = null;

        // Removing the listeners stops these views from still calling into the activity after
        // unbinding.
        fontCancelBtnView.setOnClickListener(null);
        fontCancelBtnView = null;
        pickTextView.setOnClickListener(null);
        pickTextView = null;
        pickMoreView.setOnClickListener(null);
        pickMoreView = null;
    }
}
