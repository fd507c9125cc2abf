/*
 * Wires the OSTextActivity layout to the activity's fields and click handlers, and later undoes
 * that wiring. The constructor finds each view by id under source and stores it in the target's
 * field. For seven buttons it also keeps a private reference and installs a debounced click
 * listener that calls the matching target method. unbind must come after the constructor and may
 * run only once: it nulls the target's fields, then detaches each stored listener so the views no
 * longer call into the activity.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class OSTextActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. The constructor sets it and unbind clears it; unbind uses null
     * here to detect a second call.
     */
    private OSTextActivity target;

    /**
     * Kept only so unbind can remove the click listener from the R.id.font_b view. The other six
     * private view fields below serve the same purpose for their buttons.
     */
    private View viewFontB;

    private View viewFontI;

    private View viewFontU;

    private View viewFontCancelBtn;

    private View viewPickText;

    private View viewMoreBtn;

    private View viewCancelBtn;

    /**
     * Must run on the UI thread. Each findRequiredView call throws when its id is missing under
     * source, and the description string names the field or method in that error, so the layout
     * must contain every id used here. The listeners call the target passed to the constructor,
     * not the field, so they work until unbind removes them.
     */
    @UiThread
    public OSTextActivity_ViewBinding(OSTextActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.font_b, "field 'mFontB' and method 'clickB'");
        target.mFontB = view;
        viewFontB = view;
        // ButterKnife's DebouncingOnClickListener ignores rapid repeat clicks, so a fast double
        // tap reaches clickB only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickB();
            }
        });
        view = Utils.findRequiredView(source, R.id.font_i, "field 'mFontI' and method 'clickI'");
        target.mFontI = view;
        viewFontI = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickI();
            }
        });
        view = Utils.findRequiredView(source, R.id.font_u, "field 'mFontU' and method 'clickU'");
        target.mFontU = view;
        viewFontU = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickU();
            }
        });
        // Views bound only to a field get no private copy, because unbind has no listener to
        // remove from them.
        target.mPointSpinnerLayout = Utils.findRequiredView(source, R.id.point_spinner_layout, "field 'mPointSpinnerLayout'");
        // findRequiredViewAsType also casts the view, and it fails if the view under point_spinner
        // is not a Spinner.
        target.mPointSpinner = Utils.findRequiredViewAsType(source, R.id.point_spinner, "field 'mPointSpinner'", Spinner.class);
        target.mPickTextLayout = Utils.findRequiredView(source, R.id.pick_text_layout, "field 'mPickTextLayout'");
        target.mFontDescTextView = Utils.findRequiredViewAsType(source, R.id.font_desc, "field 'mFontDescTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.font_cancel_btn, "field 'mFontCancelBtn' and method 'clickFontCancel'");
        target.mFontCancelBtn = view;
        viewFontCancelBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFontCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.pic_text, "field 'mPickText' and method 'pickText'");
        target.mPickText = view;
        viewPickText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pickText();
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_more_btn, "field 'mMoreBtn' and method 'clickMore'");
        target.mMoreBtn = view;
        viewMoreBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMore();
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_cancel_btn, "field 'mCancelBtn' and method 'clickCancel'");
        target.mCancelBtn = view;
        viewCancelBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCancel();
            }
        });
        target.rollTimeLayout = Utils.findRequiredView(source, R.id.roll_time_layout, "field 'rollTimeLayout'");
        target.rollTimeText = Utils.findRequiredViewAsType(source, R.id.rolltime_text, "field 'rollTimeText'", TextView.class);
        target.rollTimeSeekBar = Utils.findRequiredViewAsType(source, R.id.text_rolltime_seekBar, "field 'rollTimeSeekBar'", SeekBar.class);
    }

    /**
     * The target is read and this.target cleared first, so a repeat call throws before touching
     * anything. Then the target's fields are nulled, and last each listener is removed.
     */
    @Override
    @CallSuper
    public void unbind() {
        OSTextActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFontB = null;
        target.mFontI = null;
        target.mFontU = null;
        target.mPointSpinnerLayout = null;
        target.mPointSpinner = null;
        target.mPickTextLayout = null;
        target.mFontDescTextView = null;
        target.mFontCancelBtn = null;
        target.mPickText = null;
        target.mMoreBtn = null;
        target.mCancelBtn = null;
        target.rollTimeLayout = null;
        target.rollTimeText = null;
        target.rollTimeSeekBar = null;

        // Clearing the listener releases the anonymous listener object, which holds the activity.
        viewFontB.setOnClickListener(null);
        viewFontB = null;
        viewFontI.setOnClickListener(null);
        viewFontI = null;
        viewFontU.setOnClickListener(null);
        viewFontU = null;
        viewFontCancelBtn.setOnClickListener(null);
        viewFontCancelBtn = null;
        viewPickText.setOnClickListener(null);
        viewPickText = null;
        viewMoreBtn.setOnClickListener(null);
        viewMoreBtn = null;
        viewCancelBtn.setOnClickListener(null);
        viewCancelBtn = null;
    }
}
