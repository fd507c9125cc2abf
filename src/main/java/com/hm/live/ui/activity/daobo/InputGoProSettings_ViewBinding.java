/*
 * Binds InputGoProSettings by looking up the aspect description label and routing taps on the
 * aspect row to clickVideoShow(). unbind() clears that field, detaches the listener, and throws on
 * a second call.
 */
package com.hm.live.ui.activity.daobo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class InputGoProSettings_ViewBinding implements Unbinder {
  private InputGoProSettings target;

  private View videoShowItem;

  @UiThread
  public InputGoProSettings_ViewBinding(final InputGoProSettings target, View source) {
    this.target = target;

    target.mVideoShowDesc = Utils.findRequiredViewAsType(source, R.id.info_video_show_desc, "field 'mVideoShowDesc'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.info_video_show_item, "method 'clickVideoShow'");
    videoShowItem = view;
    // The debouncing listener ignores further taps until the current one has been handled, so
    // repeated quick taps start a single menu.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVideoShow();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputGoProSettings target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoShowDesc = null;

    videoShowItem.setOnClickListener(null);
    videoShowItem = null;
  }
}
