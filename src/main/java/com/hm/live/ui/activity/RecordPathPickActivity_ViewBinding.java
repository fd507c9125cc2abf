/*
 * Looks up the empty-state layout and the list view by id, assigns them to
 * RecordPathPickActivity's fields, and clears them again on unbind. The lookups are required, so a
 * missing view fails at bind time.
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

public class RecordPathPickActivity_ViewBinding implements Unbinder {
  private RecordPathPickActivity target;

  @UiThread
  public RecordPathPickActivity_ViewBinding(RecordPathPickActivity target, View source) {
    this.target = target;

    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyLayout'", EmptyLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordPathPickActivity target = this.target;
    // target is set to null on the first unbind, so any second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyLayout = null;
    target.mListView = null;
  }
}
