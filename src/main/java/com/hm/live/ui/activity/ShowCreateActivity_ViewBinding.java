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

/**
 * ButterKnife 10 binding of ShowCreateActivity: the statements of ShowCreateActivity$$ViewBinder (the ButterKnife 7 binder
 * this screen shipped with) through the ButterKnife 10 runtime, which looks up this class by name.
 */
public class ShowCreateActivity_ViewBinding implements Unbinder {
  private ShowCreateActivity target;

  @UiThread
  public ShowCreateActivity_ViewBinding(final ShowCreateActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.theme_edit, "field 'mThemeEdit'");
    target.mThemeEdit = Utils.castView(view, R.id.theme_edit, "field 'mThemeEdit'", EditText.class);
    // time_text is both a field and a click target. The listener goes on the same view, so tapping
    // the time text opens the time menu.
    view = Utils.findRequiredView(source, R.id.time_text, "field 'mTimeText' and method 'onClickTime'");
    target.mTimeText = Utils.castView(view, R.id.time_text, "field 'mTimeText'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.desc_edit, "field 'mDescEdit'");
    target.mDescEdit = Utils.castView(view, R.id.desc_edit, "field 'mDescEdit'", EditText.class);
    // The cover image works the same way: it is a field and its click calls setImage.
    view = Utils.findRequiredView(source, R.id.cover_image, "field 'mImageView' and method 'setImage'");
    target.mImageView = Utils.castView(view, R.id.cover_image, "field 'mImageView'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.warn_img, "field 'mWarnImageView'");
    target.mWarnImageView = Utils.castView(view, R.id.warn_img, "field 'mWarnImageView'", ImageView.class);
    // set_btn has no field. Only its click is bound, to doSubmit.
    view = Utils.findRequiredView(source, R.id.set_btn, "method 'doSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowCreateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mThemeEdit = null;
    target.mTimeText = null;
    target.mDescEdit = null;
    target.mImageView = null;
    target.mWarnImageView = null;
  }
}
