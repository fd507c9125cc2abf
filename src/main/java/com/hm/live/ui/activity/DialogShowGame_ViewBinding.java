package com.hm.live.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.hm.live.R;

/**
 * ButterKnife 10 binding of DialogShowGame: the statements of DialogShowGame$$ViewBinder (the ButterKnife 7 binder
 * this screen shipped with) through the ButterKnife 10 runtime, which looks up this class by name.
 */
public class DialogShowGame_ViewBinding implements Unbinder {
  private DialogShowGame target;

  @UiThread
  public DialogShowGame_ViewBinding(final DialogShowGame target, View source) {
    this.target = target;

        View view;
        // The description string is used only to build the error message when the id is absent
        // from the layout.
        view = Utils.findRequiredView(source, R.id.rb_timing, "field 'mRbTiming' and method 'checkTiming'");
        target.mRbTiming = Utils.castView(view, R.id.rb_timing, "field 'mRbTiming'", LinearLayout.class);
        // The debouncing listener ignores further clicks on any bound view until the main thread
        // has run once more, so a quick double tap calls the handler once.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0) {
                        target.checkTiming();
                    }
                });
        view = Utils.findRequiredView(source, R.id.rb_countdown, "field 'mRbCountdown' and method 'checkCountdown'");
        target.mRbCountdown = Utils.castView(view, R.id.rb_countdown, "field 'mRbCountdown'", LinearLayout.class);
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0) {
                        target.checkCountdown();
                    }
                });
        view = Utils.findRequiredView(source, R.id.time_edit, "field 'mTimeText' and method 'clickTime'");
        target.mTimeText = Utils.castView(view, R.id.time_edit, "field 'mTimeText'", TextView.class);
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0) {
                        target.clickTime();
                    }
                });
        // These views only display values: they are looked up and cast, with no listener attached.
        view = Utils.findRequiredView(source, R.id.home_name_text, "field 'mHomeNameText'");
        target.mHomeNameText = Utils.castView(view, R.id.home_name_text, "field 'mHomeNameText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.home_val_text, "field 'mHomeValText'");
        target.mHomeValText = Utils.castView(view, R.id.home_val_text, "field 'mHomeValText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.away_name_text, "field 'mAwayNameText'");
        target.mAwayNameText = Utils.castView(view, R.id.away_name_text, "field 'mAwayNameText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.away_val_text, "field 'mAwayValText'");
        target.mAwayValText = Utils.castView(view, R.id.away_val_text, "field 'mAwayValText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.time_val_text, "field 'mTimeValText'");
        target.mTimeValText = Utils.castView(view, R.id.time_val_text, "field 'mTimeValText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.start_btn, "field 'mStartBtn' and method 'clickStart'");
        // The button fields are declared as plain View, so no cast is needed.
        target.mStartBtn = view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0) {
                        target.clickStart();
                    }
                });
        view = Utils.findRequiredView(source, R.id.clear_btn, "field 'mClearBtn' and method 'clickClear'");
        target.mClearBtn = view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0) {
                        target.clickClear();
                    }
                });
        view = Utils.findRequiredView(source, R.id.continue_btn, "field 'mContinueBtn' and method 'clickContinue'");
        target.mContinueBtn = view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0) {
                        target.clickContinue();
                    }
                });
        view = Utils.findRequiredView(source, R.id.pause_btn, "field 'mPauseBtn' and method 'clickPause'");
        target.mPauseBtn = view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0) {
                        target.clickPause();
                    }
                });
        view = Utils.findRequiredView(source, R.id.end_btn, "field 'mEndBtn' and method 'clickEnd'");
        target.mEndBtn = view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0) {
                        target.clickEnd();
                    }
                });
        // These ids have click handlers but no field. The view is fetched only to attach the
        // listener.
        view = Utils.findRequiredView(source, R.id.home_val_add, "method 'clickAddHomeVal'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0) {
                        target.clickAddHomeVal();
                    }
                });
        view = Utils.findRequiredView(source, R.id.home_val_del, "method 'clickDelHomeVal'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0) {
                        target.clickDelHomeVal();
                    }
                });
        view = Utils.findRequiredView(source, R.id.away_val_add, "method 'clickAddAwayVal'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0) {
                        target.clickAddAwayVal();
                    }
                });
        view = Utils.findRequiredView(source, R.id.away_val_del, "method 'clickDelAwayVal'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0) {
                        target.clickDelAwayVal();
                    }
                });
        // The handler name differs from the id. The string has to match the method so error
        // messages name it correctly.
        view = Utils.findRequiredView(source, R.id.time_val_add, "method 'clickTimeAwayVal'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0) {
                        target.clickTimeAwayVal();
                    }
                });
        view = Utils.findRequiredView(source, R.id.time_val_del, "method 'clickDelTimeVal'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0) {
                        target.clickDelTimeVal();
                    }
                });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogShowGame target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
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
