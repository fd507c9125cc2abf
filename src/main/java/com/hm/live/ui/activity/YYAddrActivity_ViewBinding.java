/*
 * Connects a YYAddrActivity to the views of its inflated layout. The constructor looks up each
 * view by id, stores it in the activity's fields, and routes clicks and one long press to the
 * activity's methods. Each view that carries a listener is also kept in this object's own fields.
 * That lets unbind detach the listeners and drop every reference; after that, the binding cannot
 * be used again.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class YYAddrActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views. Unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private YYAddrActivity target;

  /**
   * Each listener-carrying view is held here only so unbind can remove its listener later.
   */
  private View vcodeBtnView;

  private View addrTextView;

  private View pushBtnView;

  private View addPushStreamBtnView;

  private View getBtnView;

  @UiThread
  public YYAddrActivity_ViewBinding(final YYAddrActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from source or the view is not an EditText; the quoted text names
    // the field in that error message.
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.account_edit, "field 'mEditText'", EditText.class);
    target.mVcodeEditText = Utils.findRequiredViewAsType(source, R.id.vcode_edit, "field 'mVcodeEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.vcode_btn, "field 'mVcodeBtn' and method 'clickCode'");
    target.mVcodeBtn = Utils.castView(view, R.id.vcode_btn, "field 'mVcodeBtn'", Button.class);
    this.vcodeBtnView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap calls
    // clickCode only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCode();
      }
    });
    target.mAddrLayout = Utils.findRequiredView(source, R.id.addr_layout, "field 'mAddrLayout'");
    view = Utils.findRequiredView(source, R.id.addr_text, "field 'mAddrTextView' and method 'longclick'");
    target.mAddrTextView = Utils.castView(view, R.id.addr_text, "field 'mAddrTextView'", TextView.class);
    this.addrTextView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The activity's boolean is returned unchanged, which tells Android whether the long press
        // was consumed.
        return target.longclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.push_btn, "field 'mPushBtn' and method 'push'");
    target.mPushBtn = Utils.castView(view, R.id.push_btn, "field 'mPushBtn'", Button.class);
    this.pushBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.push();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_pushstream_btn, "field 'mAddPushStreamBtn' and method 'addPushStreamBtm'");
    target.mAddPushStreamBtn = Utils.castView(view, R.id.add_pushstream_btn, "field 'mAddPushStreamBtn'", Button.class);
    this.addPushStreamBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPushStreamBtm();
      }
    });
    // The get button fills no activity field; only its click handler is wired, so it is kept just
    // in getBtnView.
    view = Utils.findRequiredView(source, R.id.get_btn, "method 'clickGet'");
    this.getBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGet();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    YYAddrActivity target = this.target;
    // A repeated unbind fails here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields stops it from holding views of a layout it no longer uses.
    target.mEditText = null;
    target.mVcodeEditText = null;
    target.mVcodeBtn = null;
    target.mAddrLayout = null;
    target.mAddrTextView = null;
    target.mPushBtn = null;
    target.mAddPushStreamBtn = null;

    // Removing each listener stops the views from keeping the anonymous listeners, and through
    // them the activity, reachable.
    this.vcodeBtnView.setOnClickListener(null);
    this.vcodeBtnView = null;
    this.addrTextView.setOnLongClickListener(null);
    this.addrTextView = null;
    this.pushBtnView.setOnClickListener(null);
    this.pushBtnView = null;
    this.addPushStreamBtnView.setOnClickListener(null);
    this.addPushStreamBtnView = null;
    this.getBtnView.setOnClickListener(null);
    this.getBtnView = null;
  }
}
