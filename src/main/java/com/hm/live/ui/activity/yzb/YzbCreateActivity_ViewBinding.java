/*
 * Binds YzbCreateActivity's three text fields, cover image and resolution group by id. It sends
 * debounced clicks on the cover to setImage and clicks on the set button to doSubmit. A missing id
 * throws during binding. unbind nulls the fields and removes both listeners, and a second call
 * throws.
 */
package com.hm.live.ui.activity.yzb;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class YzbCreateActivity_ViewBinding implements Unbinder {
  private YzbCreateActivity target;

  private View coverView;

  private View submitView;

  @UiThread
  public YzbCreateActivity_ViewBinding(final YzbCreateActivity target, View source) {
    this.target = target;

    View view;
    target.mThemeEdit = Utils.findRequiredViewAsType(source, R.id.theme_edit, "field 'mThemeEdit'", EditText.class);
    target.mAddrText = Utils.findRequiredViewAsType(source, R.id.addr_text, "field 'mAddrText'", EditText.class);
    target.mDescEdit = Utils.findRequiredViewAsType(source, R.id.desc_edit, "field 'mDescEdit'", EditText.class);
    // The view is looked up once and then cast, so the image field and its click listener share
    // the same view.
    view = Utils.findRequiredView(source, R.id.cover_image, "field 'mImageView' and method 'setImage'");
    target.mImageView = Utils.castView(view, R.id.cover_image, "field 'mImageView'", ImageView.class);
    coverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setImage();
      }
    });
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.resolution_rg, "field 'mRadioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.set_btn, "method 'doSubmit'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    YzbCreateActivity target = this.target;
    // target is cleared first, so it marks whether bindings have already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mThemeEdit = null;
    target.mAddrText = null;
    target.mDescEdit = null;
    target.mImageView = null;
    target.mRadioGroup = null;

    coverView.setOnClickListener(null);
    coverView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
