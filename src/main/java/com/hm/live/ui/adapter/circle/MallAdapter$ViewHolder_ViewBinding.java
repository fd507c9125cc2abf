/*
 * Binding for MallAdapter$ViewHolder that looks up the required item_name TextView in the source
 * view without storing it on the holder; its unbind raises IllegalStateException on every call.
 */
package com.hm.live.ui.adapter.circle;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class MallAdapter$ViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public MallAdapter$ViewHolder_ViewBinding(MallAdapter$ViewHolder target, View source) {

    TextView name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
