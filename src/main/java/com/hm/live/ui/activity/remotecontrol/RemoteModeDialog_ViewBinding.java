/*
 * Fills RemoteModeDialog's RecyclerView and tips TextView from the dialog layout and sets both to
 * null on unbind. Each lookup fails with the field name in the message when the id is absent or
 * belongs to another view type. A second unbind throws because the stored dialog reference has
 * already been cleared.
 */
package com.hm.live.ui.activity.remotecontrol;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class RemoteModeDialog_ViewBinding implements Unbinder {
  private RemoteModeDialog target;

  @UiThread
  public RemoteModeDialog_ViewBinding(RemoteModeDialog target, View source) {
    this.target = target;

    target.mListView =  Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", RecyclerView.class);
    target.textView =  Utils.findRequiredViewAsType(source, R.id.tips, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemoteModeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.textView = null;
  }
}
