/*
 * Binding for the pager view holder that looks up the required page_desc view as a TextView for
 * field 'desc'. Utils.findRequiredViewAsType raises an exception when that view is missing or is
 * not a TextView.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class OSMOWifiSearchPagerAdapter$ViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public OSMOWifiSearchPagerAdapter$ViewHolder_ViewBinding(OSMOWifiSearchPagerAdapter$ViewHolder target,
      View view) {
    TextView textView = Utils.findRequiredViewAsType(view, R.id.page_desc, "field 'desc'", TextView.class);
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
