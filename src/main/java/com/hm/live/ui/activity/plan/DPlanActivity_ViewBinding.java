/*
 * Binds the plan screen's name field, two checkboxes and two lists onto the activity, and routes
 * clicks on the set button to save. unbind clears those fields and detaches the click listener; it
 * may be called only once.
 */
package com.hm.live.ui.activity.plan;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class DPlanActivity_ViewBinding implements Unbinder {
  private DPlanActivity target;

  /**
   * Kept so unbind can remove the listener set in the constructor.
   */
  private View saveButton;

  @UiThread
  public DPlanActivity_ViewBinding(DPlanActivity target, View source) {
    this.target = target;

    target.mEditText = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'mEditText'", EditText.class);
    target.mPointCheck = Utils.findRequiredViewAsType(source, R.id.point_check, "field 'mPointCheck'", CheckBox.class);
    target.mPeriodCheck = Utils.findRequiredViewAsType(source, R.id.period_check, "field 'mPeriodCheck'", CheckBox.class);
    target.mPointRecycler = Utils.findRequiredViewAsType(source, R.id.point_recycler, "field 'mPointRecycler'", RecyclerView.class);
    target.mPeriodRecycler = Utils.findRequiredViewAsType(source, R.id.period_recycler, "field 'mPeriodRecycler'", RecyclerView.class);
    View view;
    // The description names the method, so a missing btn_set view fails with a message that points
    // at save.
    view = Utils.findRequiredView(source, R.id.btn_set, "method 'save'");
    saveButton = view;
    // DebouncingOnClickListener drops clicks that follow another within its debounce window, so a
    // quick double tap does not call save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DPlanActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mPointCheck = null;
    target.mPeriodCheck = null;
    target.mPointRecycler = null;
    target.mPeriodRecycler = null;

    // Removing the listener drops the reference to the activity held by the anonymous callback.
    saveButton.setOnClickListener(null);
    saveButton = null;
  }
}
