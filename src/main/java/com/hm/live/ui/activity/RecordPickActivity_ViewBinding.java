/*
 * Binds RecordPickActivity's empty-state layout and list view through required id lookups and
 * clears both fields on unbind.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.EmptyLayout;

/**
 * Holds the activity only until unbind; after that the binding cannot be used again.
 */
public class RecordPickActivity_ViewBinding implements Unbinder {
  private RecordPickActivity target;

  @UiThread
  public RecordPickActivity_ViewBinding(RecordPickActivity target, View source) {
    this.target = target;

    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyLayout'", EmptyLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordPickActivity target = this.target;
    // Clearing target on the first call makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyLayout = null;
    target.mListView = null;
  }
}
