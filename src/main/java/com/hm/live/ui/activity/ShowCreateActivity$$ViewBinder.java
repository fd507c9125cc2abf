/*
 * Binds ShowCreateActivity's views to its fields and click handlers. bind looks up each required
 * view by id, casts it to the field's type and attaches debouncing click listeners. Three
 * listeners are attached: the time text calls onClickTime, the cover image calls setImage, and the
 * submit button calls doSubmit. unbind nulls the five fields.
 */
package com.hm.live.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hm.live.R;

public class ShowCreateActivity$$ViewBinder implements ButterKnife.ViewBinder<ShowCreateActivity> {

  @Override public void bind(final ButterKnife.Finder finder, final ShowCreateActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.theme_edit, "field 'mThemeEdit'");
    target.mThemeEdit = finder.castView(view, R.id.theme_edit, "field 'mThemeEdit'");
    // The time text is both a bound field and a click target, so the same looked-up view gets the
    // listener.
    view = finder.findRequiredView(source, R.id.time_text, "field 'mTimeText' and method 'onClickTime'");
    target.mTimeText = finder.castView(view, R.id.time_text, "field 'mTimeText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickTime();
      }
    });
    view = finder.findRequiredView(source, R.id.desc_edit, "field 'mDescEdit'");
    target.mDescEdit = finder.castView(view, R.id.desc_edit, "field 'mDescEdit'");
    // The cover image is likewise stored in a field and also opens the image source chooser when
    // tapped.
    view = finder.findRequiredView(source, R.id.cover_image, "field 'mImageView' and method 'setImage'");
    target.mImageView = finder.castView(view, R.id.cover_image, "field 'mImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setImage();
      }
    });
    view = finder.findRequiredView(source, R.id.warn_img, "field 'mWarnImageView'");
    target.mWarnImageView = finder.castView(view, R.id.warn_img, "field 'mWarnImageView'");
    // The submit button has no field; it is looked up only to receive the doSubmit listener.
    view = finder.findRequiredView(source, R.id.set_btn, "method 'doSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doSubmit();
      }
    });
  }

  /**
   * Only the fields are cleared here, so the views keep the listeners set in bind.
   */
  @Override public void unbind(ShowCreateActivity target) {
    target.mThemeEdit = null;
    target.mTimeText = null;
    target.mDescEdit = null;
    target.mImageView = null;
    target.mWarnImageView = null;
  }
}
