/*
 * Binds a RemoteActivity.LineHolder from a row view: the three btn ids are fetched as plain Views,
 * because only click listeners are attached to them, while the three *_img children are fetched
 * and cast to ImageView so icons can be set on them. Any missing id throws at construction, and
 * unbind nulls all six fields.
 */
package com.hm.live.ui.activity.remotecontrol;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class RemoteActivity$LineHolder_ViewBinding implements Unbinder {
  private RemoteActivity.LineHolder target;

  @UiThread
  public RemoteActivity$LineHolder_ViewBinding(RemoteActivity.LineHolder target, View source) {
    this.target = target;

    target.btn1 = Utils.findRequiredView(source, R.id.btn1, "field 'btn1'");
    target.btn2 = Utils.findRequiredView(source, R.id.btn2, "field 'btn2'");
    target.btn3 = Utils.findRequiredView(source, R.id.btn3, "field 'btn3'");
    target.btn1Img = Utils.findRequiredViewAsType(source, R.id.btn1_img, "field 'btn1Img'", ImageView.class);
    target.btn2Img = Utils.findRequiredViewAsType(source, R.id.btn2_img, "field 'btn2Img'", ImageView.class);
    target.btn3Img = Utils.findRequiredViewAsType(source, R.id.btn3_img, "field 'btn3Img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemoteActivity.LineHolder target = this.target;
    // A second unbind throws here, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn1 = null;
    target.btn2 = null;
    target.btn3 = null;
    target.btn1Img = null;
    target.btn2Img = null;
    target.btn3Img = null;
  }
}
