/*
 * Binds PublishAddrActivity's ListView and EmptyLayout fields to their layout views by id with
 * type checks. unbind nulls them and throws IllegalStateException if called a second time.
 */
package com.hm.live.ui.activity.room;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.EmptyLayout;

public class PublishAddrActivity_ViewBinding implements Unbinder {
  private PublishAddrActivity target;

  @UiThread
  public PublishAddrActivity_ViewBinding(PublishAddrActivity target, View source) {
    this.target = target;

    // A missing or differently typed view makes the constructor throw, naming the field in the
    // message.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishAddrActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mEmptyLayout = null;
  }
}
