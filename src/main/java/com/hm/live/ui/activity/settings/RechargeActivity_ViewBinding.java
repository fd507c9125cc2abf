/*
 * Binds the recharge screen's views into the activity's fields and wires the set button to call
 * set() through a debouncing click listener. The six pay views are gathered into the mPayViews
 * array in id order, and each lookup throws if its id is missing from source. unbind may run only
 * once; it clears the fields, removes the click listener and drops the button reference.
 */
package com.hm.live.ui.activity.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.EmptyLayout;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  /**
   * Kept so unbind can remove the listener attached to it.
   */
  private View setButtonView;

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    target.mFunLayout = Utils.findRequiredView(source, R.id.fun_layout, "field 'mFunLayout'");
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyLayout'", EmptyLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'mRecyclerView'", RecyclerView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit, "field 'mEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.set_btn, "method 'set'");
    setButtonView = view;
    // Debouncing ignores repeated clicks until the listener re-enables itself, so one quick double
    // tap calls set() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.set();
      }
    });
    // The array follows pay0 to pay5. initViews relies on that order when pairing views with
    // PayAmount values by index.
    target.mPayViews = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.pay0, "field 'mPayViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.pay1, "field 'mPayViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.pay2, "field 'mPayViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.pay3, "field 'mPayViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.pay4, "field 'mPayViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.pay5, "field 'mPayViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw instead of clearing the fields twice.
    this.target = null;

    target.mFunLayout = null;
    target.emptyLayout = null;
    target.mRecyclerView = null;
    target.mEditText = null;
    target.mPayViews = null;

    setButtonView.setOnClickListener(null);
    setButtonView = null;
  }
}
