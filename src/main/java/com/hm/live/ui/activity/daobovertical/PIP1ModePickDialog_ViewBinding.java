/*
 * Fills PIP1ModePickDialog's title field and its two button fields from the given view, and clears
 * them on unbind. Each lookup throws if the view with that id is missing or has another type.
 */
package com.hm.live.ui.activity.daobovertical;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class PIP1ModePickDialog_ViewBinding implements Unbinder {
  private PIP1ModePickDialog target;

  @UiThread
  public PIP1ModePickDialog_ViewBinding(PIP1ModePickDialog target, View view) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(view, R.id.prompt_title, "field 'mTitle'", TextView.class);
    target.mLeftBtn = Utils.findRequiredViewAsType(view, R.id.prompt_btn_left, "field 'mLeftBtn'", TextView.class);
    target.mRightBtn = Utils.findRequiredViewAsType(view, R.id.prompt_btn_right, "field 'mRightBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PIP1ModePickDialog target = this.target;
    // unbind nulls target the first time it runs, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mLeftBtn = null;
    target.mRightBtn = null;
  }
}
