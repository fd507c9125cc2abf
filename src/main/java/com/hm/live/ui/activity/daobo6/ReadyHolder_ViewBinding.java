/*
 * Fills ReadyHolder's marker fields from an item view and clears them again.
 * Line6ViewHolder_ViewBinding extends this class and runs both the constructor and unbind through
 * super.
 */
package com.hm.live.ui.activity.daobo6;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class ReadyHolder_ViewBinding implements Unbinder {
  private ReadyHolder target;

  /**
   * Each id must exist in source, or findRequiredView throws IllegalStateException naming the
   * field.
   */
  @UiThread
  public ReadyHolder_ViewBinding(ReadyHolder target, View source) {
    this.target = target;

    target.readySelector = Utils.findRequiredView(source, R.id.ready_mark, "field 'readySelector'");
    target.markSelector = Utils.findRequiredView(source, R.id.select_mark, "field 'markSelector'");
    target.ready = Utils.findRequiredView(source, R.id.item_ready, "field 'ready'");
    target.living = Utils.findRequiredView(source, R.id.item_live, "field 'living'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadyHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.readySelector = null;
    target.markSelector = null;
    target.ready = null;
    target.living = null;
  }
}
