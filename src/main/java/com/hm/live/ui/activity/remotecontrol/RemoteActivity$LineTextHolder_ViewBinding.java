/*
 * Binds a RemoteActivity.LineTextHolder, where btn2 must be a TextView that holds a label and only
 * the outer slots have ImageView icons; btn1 and btn3 are fetched as plain Views. Missing or
 * wrongly typed views throw at construction, and unbind nulls all five fields.
 */
package com.hm.live.ui.activity.remotecontrol;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class RemoteActivity$LineTextHolder_ViewBinding implements Unbinder {
  private RemoteActivity.LineTextHolder target;

  @UiThread
  public RemoteActivity$LineTextHolder_ViewBinding(RemoteActivity.LineTextHolder target,
      View source) {
    this.target = target;

    target.btn1 = Utils.findRequiredView(source, R.id.btn1, "field 'btn1'");
    target.btn2 = Utils.findRequiredViewAsType(source, R.id.btn2, "field 'btn2'", TextView.class);
    target.btn3 = Utils.findRequiredView(source, R.id.btn3, "field 'btn3'");
    target.btn1Img = Utils.findRequiredViewAsType(source, R.id.btn1_img, "field 'btn1Img'", ImageView.class);
    target.btn3Img = Utils.findRequiredViewAsType(source, R.id.btn3_img, "field 'btn3Img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemoteActivity.LineTextHolder target = this.target;
    // Unbinding is allowed once; the target was nulled by the first call, so a repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn1 = null;
    target.btn2 = null;
    target.btn3 = null;
    target.btn1Img = null;
    target.btn3Img = null;
  }
}
