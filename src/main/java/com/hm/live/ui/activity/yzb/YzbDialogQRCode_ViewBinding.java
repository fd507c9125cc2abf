/*
 * Finds the code_share ImageView in the given root and assigns it to the activity's field. unbind
 * clears that reference and throws if it is called a second time.
 */
package com.hm.live.ui.activity.yzb;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class YzbDialogQRCode_ViewBinding implements Unbinder {
  private YzbDialogQRCode target;

  @UiThread
  public YzbDialogQRCode_ViewBinding(YzbDialogQRCode target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field if the view is missing or has
    // another type.
    target.mShareCodeView = Utils.findRequiredViewAsType(source, R.id.code_share, "field 'mShareCodeView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YzbDialogQRCode target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShareCodeView = null;
  }
}
