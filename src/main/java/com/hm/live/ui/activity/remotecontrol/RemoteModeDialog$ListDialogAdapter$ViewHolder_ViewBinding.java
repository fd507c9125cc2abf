/*
 * Binding class for the holder declared alongside it. It keeps no reference to the holder, so its
 * unbind throws IllegalStateException on every call.
 */
package com.hm.live.ui.activity.remotecontrol;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class RemoteModeDialog$ListDialogAdapter$ViewHolder_ViewBinding implements Unbinder {

  @UiThread
  public RemoteModeDialog$ListDialogAdapter$ViewHolder_ViewBinding(RemoteModeDialog$ListDialogAdapter$ViewHolder target, View source) {
    // the holder has no field to receive the bound view, so binding always fails
    TextView text = Utils.findRequiredViewAsType(source, R.id.item_btn, "field 'text'", TextView.class);
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
