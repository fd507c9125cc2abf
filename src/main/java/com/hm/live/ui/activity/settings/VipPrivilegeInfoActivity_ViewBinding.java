/*
 * Binds VipPrivilegeInfoActivity's recyclerView field to the listView view and clears it on
 * unbind. findRequiredViewAsType throws if that view is missing or is not a RecyclerView.
 */
package com.hm.live.ui.activity.settings;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class VipPrivilegeInfoActivity_ViewBinding implements Unbinder {
  private VipPrivilegeInfoActivity target;

  @UiThread
  public VipPrivilegeInfoActivity_ViewBinding(VipPrivilegeInfoActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipPrivilegeInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail at the null check above.
    this.target = null;

    target.recyclerView = null;
  }
}
