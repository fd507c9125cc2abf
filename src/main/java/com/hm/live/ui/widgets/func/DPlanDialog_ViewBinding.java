/*
 * Binds the dialog's list view from the inflated layout and clears it again. The constructor fills
 * target.mListView, and unbind() sets it back to null.
 */
package com.hm.live.ui.widgets.func;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class DPlanDialog_ViewBinding implements Unbinder {
  private DPlanDialog target;

  @UiThread
  public DPlanDialog_ViewBinding(DPlanDialog target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DPlanDialog target = this.target;
    // Only one unbind is allowed. The target is nulled right after this check, so a second call
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
