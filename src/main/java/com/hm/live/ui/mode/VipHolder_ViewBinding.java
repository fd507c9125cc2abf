/*
 * Fills the three VipHolder views from a source view, and unbind nulls them again.
 */
package com.hm.live.ui.mode;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class VipHolder_ViewBinding implements Unbinder {
  private VipHolder target;

  @UiThread
  public VipHolder_ViewBinding(VipHolder target, View source) {
    this.target = target;

    // The container field is declared as a plain View, so no type check is needed; the lookup
    // still throws if vip_layout is absent.
    target.vipLayout = Utils.findRequiredView(source, R.id.vip_layout, "field 'vipLayout'");
    target.vipText = Utils.findRequiredViewAsType(source, R.id.vip_text, "field 'vipText'", TextView.class);
    target.vipImage = Utils.findRequiredViewAsType(source, R.id.vip_image, "field 'vipImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Detaching the target first makes a repeated unbind throw rather than null fields a second
    // time.
    VipHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vipLayout = null;
    target.vipText = null;
    target.vipImage = null;
  }
}
