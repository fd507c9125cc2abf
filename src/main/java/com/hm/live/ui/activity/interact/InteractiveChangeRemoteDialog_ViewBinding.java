/*
 * Binds InteractiveChangeRemoteDialog's list view and title view from the inflated layout by id,
 * each lookup required, and sets both fields to null on unbind, which throws IllegalStateException
 * if called a second time.
 */
package com.hm.live.ui.activity.interact;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class InteractiveChangeRemoteDialog_ViewBinding implements Unbinder {
  private InteractiveChangeRemoteDialog target;

  @UiThread
  public InteractiveChangeRemoteDialog_ViewBinding(InteractiveChangeRemoteDialog target,
      View source) {
    this.target = target;

    // A required lookup fails if the id is missing or the view has another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'mRecyclerView'", RecyclerView.class);
    target.mTag = Utils.findRequiredViewAsType(source, R.id.tag_change, "field 'mTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InteractiveChangeRemoteDialog target = this.target;
    // A repeated unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTag = null;
  }
}
