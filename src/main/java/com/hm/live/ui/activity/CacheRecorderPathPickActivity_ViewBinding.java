/*
 * Binds the empty layout and list view of CacheRecorderPathPickActivity by id from the source
 * view. unbind clears both fields once and throws IllegalStateException if called again.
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

public class CacheRecorderPathPickActivity_ViewBinding implements Unbinder {
  private CacheRecorderPathPickActivity target;

  @UiThread
  public CacheRecorderPathPickActivity_ViewBinding(CacheRecorderPathPickActivity target,
      View source) {
    this.target = target;

    // Each lookup fails at once if its id is missing or the view has the wrong type.
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyLayout'", EmptyLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CacheRecorderPathPickActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyLayout = null;
    target.mListView = null;
  }
}
