/*
 * ButterKnife binding for IdAuthActivity. The constructor finds each required view in source,
 * stores it in the activity's fields, and attaches debouncing click listeners that call clickCover
 * on the cover image and submit on set_btn. The two clicked views are kept so unbind can detach
 * their listeners. unbind nulls the fields and listeners and works once; a second call throws
 * IllegalStateException.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class IdAuthActivity_ViewBinding implements Unbinder {
  private IdAuthActivity target;

  private View coverView;
  private View submitView;

  @UiThread
  public IdAuthActivity_ViewBinding(IdAuthActivity target, View source) {
    this.target = target;

    target.mNameEditText = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'mNameEditText'", EditText.class);
    target.mAddrEditText = Utils.findRequiredViewAsType(source, R.id.addr_edit, "field 'mAddrEditText'", EditText.class);
    target.mAreaText = Utils.findRequiredViewAsType(source, R.id.area_text, "field 'mAreaText'", TextView.class);
    target.mCardEditText = Utils.findRequiredViewAsType(source, R.id.card_edit, "field 'mCardEditText'", EditText.class);
    // cover_image is both a bound field and a click target, so it is looked up once and then cast;
    // a missing view makes the lookup throw.
    View view = Utils.findRequiredView(source, R.id.cover_image, "field 'mImageView' and method 'clickCover'");
    target.mImageView = Utils.castView(view, R.id.cover_image, "field 'mImageView'", ImageView.class);
    coverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCover();
      }
    });
    // set_btn has no field; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.set_btn, "method 'submit'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IdAuthActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameEditText = null;
    target.mAddrEditText = null;
    target.mAreaText = null;
    target.mCardEditText = null;
    target.mImageView = null;

    coverView.setOnClickListener(null);
    coverView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
