/*
 * Butter Knife view binding for CreatePngsActivity. It fills the three TextView fields and routes
 * clicks on the pick button and the direction row to pick() and clickDirection(). unbind nulls
 * those fields and removes both click listeners.
 */
package com.hm.live.ui.activity.overlay;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class CreatePngsActivity_ViewBinding implements Unbinder {
  private CreatePngsActivity target;

  /**
   * Each clicked view is kept here so unbind can remove its listener.
   */
  private View viewBtnPick;

  private View viewItemDirection;

  @UiThread
  public CreatePngsActivity_ViewBinding(final CreatePngsActivity target, View source) {
    this.target = target;

    View view;
    target.mNameText = Utils.findRequiredViewAsType(source, R.id.top_tag_text, "field 'mNameText'", TextView.class);
    target.mImageSizeTextView = Utils.findRequiredViewAsType(source, R.id.top_desc_text, "field 'mImageSizeTextView'", TextView.class);
    target.mDirectionDesc = Utils.findRequiredViewAsType(source, R.id.direction_desc, "field 'mDirectionDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_pick, "method 'pick'");
    viewBtnPick = view;
    // Butter Knife's DebouncingOnClickListener drops a second click that arrives while the first
    // is still pending, so one tap cannot start the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pick();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_direction, "method 'clickDirection'");
    viewItemDirection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDirection();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreatePngsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameText = null;
    target.mImageSizeTextView = null;
    target.mDirectionDesc = null;

    // The listeners capture the activity, so they are removed along with the view references.
    viewBtnPick.setOnClickListener(null);
    viewBtnPick = null;
    viewItemDirection.setOnClickListener(null);
    viewItemDirection = null;
  }
}
