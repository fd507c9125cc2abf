/*
 * Binds a CropBoxAdapter.ViewHolder to its item view. The constructor looks up each view by id and
 * assigns it to the matching holder field, and unbind clears those fields again. findRequiredView
 * throws when an id is missing from the layout, naming the field in its message.
 */
package com.hm.live.ui.activity.crop;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class CropBoxAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CropBoxAdapter.ViewHolder target;

  @UiThread
  public CropBoxAdapter$ViewHolder_ViewBinding(CropBoxAdapter.ViewHolder target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    target.add = Utils.findRequiredView(source, R.id.item_add, "field 'add'");
    target.item = Utils.findRequiredView(source, R.id.item_custom, "field 'item'");
    target.text1 = Utils.findRequiredViewAsType(source, R.id.item_custom_text1, "field 'text1'", TextView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.item_custom_text2, "field 'text2'", TextView.class);
    target.text3 = Utils.findRequiredViewAsType(source, R.id.item_custom_text3, "field 'text3'", TextView.class);
    target.text4 = Utils.findRequiredViewAsType(source, R.id.item_custom_text4, "field 'text4'", TextView.class);
    target.selector = Utils.findRequiredView(source, R.id.item_selector, "field 'selector'");
    target.tag = Utils.findRequiredView(source, R.id.item_custom_tag, "field 'tag'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CropBoxAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.add = null;
    target.item = null;
    target.text1 = null;
    target.text2 = null;
    target.text3 = null;
    target.text4 = null;
    target.selector = null;
    target.tag = null;
  }
}
