/*
 * Binds the list view of an InputTypeActivity through ButterKnife, failing at construction if the
 * layout lacks R.id.listView; unbind clears the field and throws if called twice.
 */
package com.hm.live.ui.activity.daobo;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class InputTypeActivity_ViewBinding implements Unbinder {
  private InputTypeActivity target;

  @UiThread
  public InputTypeActivity_ViewBinding(InputTypeActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputTypeActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
