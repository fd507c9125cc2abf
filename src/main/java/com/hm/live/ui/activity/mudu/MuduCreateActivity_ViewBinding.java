/*
 * Attaches MuduCreateActivity's bound views and its click and long-click handlers to a source view
 * tree, and detaches them in unbind. Five ids both fill a field and carry a click or long-click,
 * so each of their views is looked up once and cast to the field's type. The add-push-stream and
 * push buttons have handlers but no field. Every view given a listener is kept in a field here so
 * that unbind can clear it.
 */
package com.hm.live.ui.activity.mudu;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class MuduCreateActivity_ViewBinding implements Unbinder {
  private MuduCreateActivity target;

  private View addButtonView;

  private View timeView;

  private View rtmpView;

  private View pushView;

  private View mobileCodeView;

  private View pcCodeView;

  private View addPushStreamView;

  @UiThread
  public MuduCreateActivity_ViewBinding(final MuduCreateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and castView throws if the view is not a
    // Button; each message names the field and method.
    view = Utils.findRequiredView(source, R.id.add_btn, "field 'mAddBtn' and method 'add'");
    target.mAddBtn = Utils.castView(view, R.id.add_btn, "field 'mAddBtn'", Button.class);
    addButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
      }
    });
    // title_edit has no handler, so findRequiredViewAsType looks it up and casts it in one step,
    // and no view field is kept for it.
    target.mTitleEditText = Utils.findRequiredViewAsType(source, R.id.title_edit, "field 'mTitleEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.time_text, "field 'mTimeTextView' and method 'clickTime'");
    target.mTimeTextView = Utils.castView(view, R.id.time_text, "field 'mTimeTextView'", TextView.class);
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTime();
      }
    });
    // mAddrLayout is a plain View, so no cast is needed.
    target.mAddrLayout = Utils.findRequiredView(source, R.id.addr_layout, "field 'mAddrLayout'");
    view = Utils.findRequiredView(source, R.id.rtmp_text, "field 'mRtmpTextView' and method 'longRtmpclick'");
    target.mRtmpTextView = Utils.castView(view, R.id.rtmp_text, "field 'mRtmpTextView'", TextView.class);
    rtmpView = view;
    // Long clicks use a plain listener rather than a debouncing one and pass the target's boolean
    // back, so the activity method decides whether the press is consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.longRtmpclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.code_pc, "field 'mPcImageView' and method 'longPCclick'");
    target.mPcImageView = Utils.castView(view, R.id.code_pc, "field 'mPcImageView'", ImageView.class);
    pcCodeView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.longPCclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.code_mobile, "field 'mMobileImageVIew' and method 'longMobileclick'");
    target.mMobileImageVIew = Utils.castView(view, R.id.code_mobile, "field 'mMobileImageVIew'", ImageView.class);
    mobileCodeView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.longMobileclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_pushstream_btn, "method 'addPushStreamBtm'");
    addPushStreamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPushStreamBtm();
      }
    });
    view = Utils.findRequiredView(source, R.id.push_btn, "method 'push'");
    pushView = view;
    // Debounced like the other click handlers, which limits repeat taps on push.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.push();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MuduCreateActivity target = this.target;
    // target is set to null before the fields are cleared, so a repeated unbind fails on this
    // check instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these fields are cleared, any later use of them by the activity throws a
    // NullPointerException.
    target.mAddBtn = null;
    target.mTitleEditText = null;
    target.mTimeTextView = null;
    target.mAddrLayout = null;
    target.mRtmpTextView = null;
    target.mPcImageView = null;
    target.mMobileImageVIew = null;

    // Each listener is removed with the same kind of setter that installed it: click listeners for
    // the debounced views, long-click listeners for the three copy targets.
    addButtonView.setOnClickListener(null);
    addButtonView = null;
    timeView.setOnClickListener(null);
    timeView = null;
    rtmpView.setOnLongClickListener(null);
    rtmpView = null;
    pcCodeView.setOnLongClickListener(null);
    pcCodeView = null;
    mobileCodeView.setOnLongClickListener(null);
    mobileCodeView = null;
    addPushStreamView.setOnClickListener(null);
    addPushStreamView = null;
    pushView.setOnClickListener(null);
    pushView = null;
  }
}
