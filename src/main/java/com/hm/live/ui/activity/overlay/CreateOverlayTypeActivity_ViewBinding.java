/*
 * Butter Knife view binding for CreateOverlayTypeActivity: it stores the required list view in
 * mListView when constructed and clears that field on unbind.
 */
package com.hm.live.ui.activity.overlay;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class CreateOverlayTypeActivity_ViewBinding implements Unbinder {
  private CreateOverlayTypeActivity target;

  @UiThread
  public CreateOverlayTypeActivity_ViewBinding(CreateOverlayTypeActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateOverlayTypeActivity target = this.target;
    // A second unbind throws, because the first one has already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
