/*
 * Butter Knife view binding for CreateOverlayResultFragment: the constructor finds the list and
 * empty-state views under the given root and stores them in the fragment's fields, and unbind
 * clears them again.
 */
package com.hm.live.ui.activity.overlay;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class CreateOverlayResultFragment_ViewBinding implements Unbinder {
  private CreateOverlayResultFragment target;

  @UiThread
  public CreateOverlayResultFragment_ViewBinding(CreateOverlayResultFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'recyclerView'", XRecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateOverlayResultFragment target = this.target;
    // The binding can be cleared only once, because the target reference is nulled below and a
    // second call finds it already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyLayout = null;
  }
}
