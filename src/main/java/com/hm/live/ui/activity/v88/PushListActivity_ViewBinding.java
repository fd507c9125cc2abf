/*
 * Looks up the list's RecyclerView and EmptyLayout in the source view and assigns them to the
 * activity's fields, failing if either is missing or of another type. unbind nulls both fields
 * again and can run only once; a second call throws IllegalStateException.
 */
package com.hm.live.ui.activity.v88;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.EmptyLayout;

public class PushListActivity_ViewBinding implements Unbinder {
  private PushListActivity target;

  @UiThread
  public PushListActivity_ViewBinding(PushListActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'recyclerView'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyLayout'", EmptyLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    PushListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyLayout = null;
  }
}
