/*
 * Connects the views of one row in the found list to the fields of FoundListAdapter.ViewHolder and
 * releases them on unbind. Each of the four ids must be present in the row's root view, or
 * construction fails at once.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

public class FoundListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FoundListAdapter.ViewHolder target;

  @UiThread
  public FoundListAdapter$ViewHolder_ViewBinding(FoundListAdapter.ViewHolder target, View source) {
    this.target = target;

    // The layout is looked up as a plain View with no cast, because only its click listener is
    // used.
    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.item_desc, "field 'desc'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoundListAdapter.ViewHolder target = this.target;
    // A repeated unbind throws here, since the reference was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.name = null;
    target.desc = null;
    target.image = null;
  }
}
