/*
 * Adds CostInfoActivity's three header views to the bindings done by
 * BaseRefreshRecyclerActivity_ViewBinding. The superclass binds first, and unbind clears this
 * class's fields before delegating upward.
 */
package com.hm.live.ui.activity.room;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.base.BaseRefreshRecyclerActivity_ViewBinding;

public class CostInfoActivity_ViewBinding extends BaseRefreshRecyclerActivity_ViewBinding {
  private CostInfoActivity target;

  @UiThread
  public CostInfoActivity_ViewBinding(CostInfoActivity target, View source) {
    // The base fields are bound first, in the superclass constructor.
    super(target, source);

    this.target = target;

    target.mSpinnerDivide = Utils.findRequiredView(source, R.id.spinner_divide, "field 'mSpinnerDivide'");
    target.mSpinnerLayout = Utils.findRequiredView(source, R.id.spinner_layout, "field 'mSpinnerLayout'");
    target.mSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'mSpinner'", TextView.class);
  }

  @Override
  public void unbind() {
    CostInfoActivity target = this.target;
    // A second unbind throws here, before the superclass is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpinnerDivide = null;
    target.mSpinnerLayout = null;
    target.mSpinner = null;

    // Runs last, so the base class clears its own fields and state after the header fields are
    // nulled.
    super.unbind();
  }
}
