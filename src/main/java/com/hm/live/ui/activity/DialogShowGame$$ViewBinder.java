/*
 * Wires a DialogShowGame screen to its layout. bind finds each required view id inside source,
 * stores the views that have fields on the target, and hooks clicks to the target's handler
 * methods. unbind clears those fields again. bind must run before any handler or field of the
 * target is used, because DialogShowGame reads its view fields without null checks.
 */
package com.hm.live.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.hm.live.R;

/**
 * Typed on T so the same binding serves DialogShowGame and any subclass. The fields it writes are
 * package-private there, so this binder can reach them only because it is in the same package.
 */
public class DialogShowGame$$ViewBinder<T extends DialogShowGame>
        implements ButterKnife.ViewBinder<T> {
    /**
     * target is final so the anonymous listeners below can capture it; every listener calls back
     * into that one target object.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and each findRequiredView call replaces it, so
        // each listener has to be attached before the next lookup.
        View view;
        // findRequiredView fails with the quoted description when the id is not in source, so a
        // layout lacking any of these ids stops binding at that id. castView then checks that the
        // view fits the field's type, here LinearLayout.
        view = finder.findRequiredView(source, R.id.rb_timing, "field 'mRbTiming' and method 'checkTiming'");
        target.mRbTiming = finder.castView(view, R.id.rb_timing, "field 'mRbTiming'");
        // Clicks go through ButterKnife's debouncing listener, which drops a repeat click arriving
        // before the previous one has been handled; doClick ignores the clicked view and just
        // calls the target's method.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0) {
                        target.checkTiming();
                    }
                });
        // The countdown picker is found, cast and hooked the same way as the timing picker,
        // calling checkCountdown instead.
        view = finder.findRequiredView(source, R.id.rb_countdown, "field 'mRbCountdown' and method 'checkCountdown'");
        target.mRbCountdown = finder.castView(view, R.id.rb_countdown, "field 'mRbCountdown'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0) {
                        target.checkCountdown();
                    }
                });
        // The time text is both a display field and a button: its click reaches clickTime, which
        // still applies the target's own 500 ms gate.
        view = finder.findRequiredView(source, R.id.time_edit, "field 'mTimeText' and method 'clickTime'");
        target.mTimeText = finder.castView(view, R.id.time_edit, "field 'mTimeText'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0) {
                        target.clickTime();
                    }
                });
        // The five score and time labels are display-only, so they are cast and stored without
        // listeners.
        view = finder.findRequiredView(source, R.id.home_name_text, "field 'mHomeNameText'");
        target.mHomeNameText = finder.castView(view, R.id.home_name_text, "field 'mHomeNameText'");
        view = finder.findRequiredView(source, R.id.home_val_text, "field 'mHomeValText'");
        target.mHomeValText = finder.castView(view, R.id.home_val_text, "field 'mHomeValText'");
        view = finder.findRequiredView(source, R.id.away_name_text, "field 'mAwayNameText'");
        target.mAwayNameText = finder.castView(view, R.id.away_name_text, "field 'mAwayNameText'");
        view = finder.findRequiredView(source, R.id.away_val_text, "field 'mAwayValText'");
        target.mAwayValText = finder.castView(view, R.id.away_val_text, "field 'mAwayValText'");
        view = finder.findRequiredView(source, R.id.time_val_text, "field 'mTimeValText'");
        target.mTimeValText = finder.castView(view, R.id.time_val_text, "field 'mTimeValText'");
        // The five clock buttons are plain View fields, so the found view is stored without a
        // cast; the target switches their visibility in setState.
        view = finder.findRequiredView(source, R.id.start_btn, "field 'mStartBtn' and method 'clickStart'");
        target.mStartBtn = view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0) {
                        target.clickStart();
                    }
                });
        view = finder.findRequiredView(source, R.id.clear_btn, "field 'mClearBtn' and method 'clickClear'");
        target.mClearBtn = view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0) {
                        target.clickClear();
                    }
                });
        view = finder.findRequiredView(source, R.id.continue_btn, "field 'mContinueBtn' and method 'clickContinue'");
        target.mContinueBtn = view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0) {
                        target.clickContinue();
                    }
                });
        view = finder.findRequiredView(source, R.id.pause_btn, "field 'mPauseBtn' and method 'clickPause'");
        target.mPauseBtn = view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0) {
                        target.clickPause();
                    }
                });
        view = finder.findRequiredView(source, R.id.end_btn, "field 'mEndBtn' and method 'clickEnd'");
        target.mEndBtn = view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0) {
                        target.clickEnd();
                    }
                });
        // The six plus/minus buttons have no field, only a click handler, so unbind has nothing to
        // clear for them.
        view = finder.findRequiredView(source, R.id.home_val_add, "method 'clickAddHomeVal'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0) {
                        target.clickAddHomeVal();
                    }
                });
        view = finder.findRequiredView(source, R.id.home_val_del, "method 'clickDelHomeVal'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0) {
                        target.clickDelHomeVal();
                    }
                });
        view = finder.findRequiredView(source, R.id.away_val_add, "method 'clickAddAwayVal'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0) {
                        target.clickAddAwayVal();
                    }
                });
        view = finder.findRequiredView(source, R.id.away_val_del, "method 'clickDelAwayVal'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0) {
                        target.clickDelAwayVal();
                    }
                });
        // The plus button of the time value calls clickTimeAwayVal, the handler the target defines
        // for that id.
        view = finder.findRequiredView(source, R.id.time_val_add, "method 'clickTimeAwayVal'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0) {
                        target.clickTimeAwayVal();
                    }
                });
        view = finder.findRequiredView(source, R.id.time_val_del, "method 'clickDelTimeVal'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0) {
                        target.clickDelTimeVal();
                    }
                });
    }

    /**
     * Nulls every field bind stored, thirteen in all, so the target stops holding the views; the
     * listeners set by bind stay on the views.
     */
    @Override
    public void unbind(T target) {
        target.mRbTiming = null;
        target.mRbCountdown = null;
        target.mTimeText = null;
        target.mHomeNameText = null;
        target.mHomeValText = null;
        target.mAwayNameText = null;
        target.mAwayValText = null;
        target.mTimeValText = null;
        target.mStartBtn = null;
        target.mClearBtn = null;
        target.mContinueBtn = null;
        target.mPauseBtn = null;
        target.mEndBtn = null;
    }
}
