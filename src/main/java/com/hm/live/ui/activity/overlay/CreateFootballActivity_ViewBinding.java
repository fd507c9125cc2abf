/*
 * Connects the football creation screen's views and buttons to the activity. The constructor looks
 * up the image views, the text view and five checkboxes by id and stores them on the target, then
 * routes clicks on the refresh and pick buttons to the matching methods. unbind clears every
 * stored field and detaches both listeners, and throws if it is called again.
 */
package com.hm.live.ui.activity.overlay;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class CreateFootballActivity_ViewBinding implements Unbinder {
  private CreateFootballActivity target;

  /**
   * The button views are kept only so unbind can remove their listeners.
   */
  private View refreshButton;

  private View pickButton;

  @UiThread
  public CreateFootballActivity_ViewBinding(final CreateFootballActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not of the expected type; the quoted text names
    // the field in that error.
    target.mDefaultImage = Utils.findRequiredViewAsType(source, R.id.image_default, "field 'mDefaultImage'", ImageView.class);
    target.mResultImage = Utils.findRequiredViewAsType(source, R.id.image_result, "field 'mResultImage'", ImageView.class);
    target.mImageSizeTextView = Utils.findRequiredViewAsType(source, R.id.top_desc_text, "field 'mImageSizeTextView'", TextView.class);
    target.colorCheckBox = Utils.findRequiredViewAsType(source, R.id.check_color, "field 'colorCheckBox'", CheckBox.class);
    target.timeCheckBox = Utils.findRequiredViewAsType(source, R.id.check_time, "field 'timeCheckBox'", CheckBox.class);
    target.timeValCheckBox = Utils.findRequiredViewAsType(source, R.id.check_timeval, "field 'timeValCheckBox'", CheckBox.class);
    // The timeout checkbox is bound only on this screen; the target reads it in refresh.
    target.timeOutCheckBox = Utils.findRequiredViewAsType(source, R.id.check_timeout, "field 'timeOutCheckBox'", CheckBox.class);
    target.titleCheckBox = Utils.findRequiredViewAsType(source, R.id.check_title, "field 'titleCheckBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_refresh, "method 'refresh'");
    refreshButton = view;
    // The debounced listener drops repeated clicks until its posted re-enable runs, which limits
    // accidental double renders.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.refresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pick, "method 'pick'");
    pickButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.pick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateFootballActivity target = this.target;
    // The target is nulled on the first call, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDefaultImage = null;
    target.mResultImage = null;
    target.mImageSizeTextView = null;
    target.colorCheckBox = null;
    target.timeCheckBox = null;
    target.timeValCheckBox = null;
    target.timeOutCheckBox = null;
    target.titleCheckBox = null;

    // Clearing the listeners removes their references to the activity after the screen goes away.
    refreshButton.setOnClickListener(null);
    refreshButton = null;
    pickButton.setOnClickListener(null);
    pickButton = null;
  }
}
