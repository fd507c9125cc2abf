/*
 * Binding for the text-list view holder that looks up the required item_text view as a TextView
 * for field 'text'. Utils.findRequiredViewAsType raises an exception when that view is missing or
 * is not a TextView.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class OSDialogTextListAdapter$ViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public OSDialogTextListAdapter$ViewHolder_ViewBinding(OSDialogTextListAdapter$ViewHolder target,
      View view) {
    TextView textView = Utils.findRequiredViewAsType(view, R.id.item_text, "field 'text'", TextView.class);
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
