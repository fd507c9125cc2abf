/*
 * Binds the five views of a thumbnail item into PicsAdapter.ViewHolder by id and nulls them on
 * unbind. image is checked as SimpleDraweeView, layout as FrameLayout, outlayout as LinearLayout
 * and text as TextView. imageFrame is a plain View. ButterKnife.bind in the holder's constructor
 * finds and runs this binding. A missing id or wrong type throws, naming the field.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

public class PicsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PicsAdapter.ViewHolder target;

  @UiThread
  public PicsAdapter$ViewHolder_ViewBinding(PicsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", SimpleDraweeView.class);
    target.imageFrame = Utils.findRequiredView(source, R.id.item_image_frame, "field 'imageFrame'");
    target.layout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'layout'", FrameLayout.class);
    target.outlayout = Utils.findRequiredViewAsType(source, R.id.item_out_layout, "field 'outlayout'", LinearLayout.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PicsAdapter.ViewHolder target = this.target;
    // target is nulled on the first unbind, so unbinding again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.imageFrame = null;
    target.layout = null;
    target.outlayout = null;
    target.text = null;
  }
}
