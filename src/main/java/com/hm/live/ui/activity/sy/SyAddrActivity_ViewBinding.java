/*
 * Connects SyAddrActivity's annotated view fields and handlers to the inflated layout. The
 * constructor looks each view up by id in source, writes it into the activity's field, and
 * attaches listeners that call the matching activity method. It keeps its own reference to every
 * view that got a listener, so unbind can detach them after the activity's fields are cleared.
 * unbind can succeed once per binding.
 */
package com.hm.live.ui.activity.sy;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class SyAddrActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private SyAddrActivity target;

  private View viewAddrText;

  private View viewPushBtn;

  private View viewAddPushStreamBtn;

  private View viewLogoutBtn;

  @UiThread
  public SyAddrActivity_ViewBinding(final SyAddrActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error carrying the description string when the id is
    // missing or the view has another type.
    target.mAccountTextView = Utils.findRequiredViewAsType(source, R.id.text_account, "field 'mAccountTextView'", TextView.class);
    target.mPhoneTextView = Utils.findRequiredViewAsType(source, R.id.text_phone, "field 'mPhoneTextView'", TextView.class);
    target.mNickTextView = Utils.findRequiredViewAsType(source, R.id.text_nick, "field 'mNickTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.addr_text, "field 'mAddrTextView' and method 'longclick'");
    target.mAddrTextView = Utils.castView(view, R.id.addr_text, "field 'mAddrTextView'", TextView.class);
    viewAddrText = view;
    // The long click uses a plain listener, not a debounced one, and passes longclick's result
    // back to Android as whether the long press was consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.longclick();
      }
    });
    target.mAddrLayout = Utils.findRequiredView(source, R.id.addr_layout, "field 'mAddrLayout'");
    view = Utils.findRequiredView(source, R.id.push_btn, "field 'mPushBtn' and method 'push'");
    target.mPushBtn = Utils.castView(view, R.id.push_btn, "field 'mPushBtn'", Button.class);
    viewPushBtn = view;
    // DebouncingOnClickListener filters rapid repeated clicks before push runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.push();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_pushstream_btn, "field 'mAddPushStreamBtn' and method 'addPushStreamBtm'");
    target.mAddPushStreamBtn = Utils.castView(view, R.id.add_pushstream_btn, "field 'mAddPushStreamBtn'", Button.class);
    viewAddPushStreamBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPushStreamBtm();
      }
    });
    // The logout button has no activity field; viewLogoutBtn is the only reference kept for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.logout_btn, "method 'logout'");
    viewLogoutBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SyAddrActivity target = this.target;
    // A second call throws rather than detaching listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAccountTextView = null;
    target.mPhoneTextView = null;
    target.mNickTextView = null;
    target.mAddrTextView = null;
    target.mAddrLayout = null;
    target.mPushBtn = null;
    target.mAddPushStreamBtn = null;

    viewAddrText.setOnLongClickListener(null);
    viewAddrText = null;
    viewPushBtn.setOnClickListener(null);
    viewPushBtn = null;
    viewAddPushStreamBtn.setOnClickListener(null);
    viewAddPushStreamBtn = null;
    viewLogoutBtn.setOnClickListener(null);
    viewLogoutBtn = null;
  }
}
