/*
 * Binds the title field of ModeChangeDialog to the prompt_title view in source. unbind nulls that
 * field and the target, and a second unbind throws IllegalStateException.
 */
package com.hm.live.ui.activity.v68;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class ModeChangeDialog_ViewBinding implements Unbinder {
  private ModeChangeDialog target;

  @UiThread
  public ModeChangeDialog_ViewBinding(ModeChangeDialog target, View source) {
    this.target = target;

    // Throws IllegalStateException when the layout has no prompt_title view.
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.prompt_title, "field 'mTitleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModeChangeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
  }
}
