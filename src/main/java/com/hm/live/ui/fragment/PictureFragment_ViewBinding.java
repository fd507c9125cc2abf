/*
 * Binds PictureFragment's PhotoView and SimpleDraweeView from an inflated layout into its fields.
 * It keeps the fragment so that unbind can set both fields back to null. Lookup throws if either
 * view is missing or has the wrong type. unbind may be called only once.
 */
package com.hm.live.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

import uk.co.senab.photoview.PhotoView;

public class PictureFragment_ViewBinding implements Unbinder {
  private PictureFragment target;

  @UiThread
  public PictureFragment_ViewBinding(PictureFragment target, View source) {
    this.target = target;

    target.photoView = Utils.findRequiredViewAsType(source, R.id.photoView, "field 'photoView'", PhotoView.class);
    target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.image, "field 'simpleDraweeView'", SimpleDraweeView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    PictureFragment target = this.target;
    // A repeat call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoView = null;
    target.simpleDraweeView = null;
  }
}
