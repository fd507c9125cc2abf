/*
 * Binds InputOSMOSettings. It fills the resolution row, the resolution label, the port label, the
 * port row and the aspect label, then hooks taps on the port row to clickPortEdit() and on the
 * aspect row to clickVideoShow(). Both clickable rows are kept in fields so that unbind() can
 * detach their listeners.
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

public class InputOSMOSettings_ViewBinding implements Unbinder {
  private InputOSMOSettings target;

  private View portItem;

  private View videoShowItem;

  @UiThread
  public InputOSMOSettings_ViewBinding(final InputOSMOSettings target, View source) {
    this.target = target;

    target.mInfoResolutionItem = Utils.findRequiredView(source, R.id.info_resolution_item, "field 'mInfoResolutionItem'");
    target.mResolutionTextView = Utils.findRequiredViewAsType(source, R.id.info_resolution_desc, "field 'mResolutionTextView'", TextView.class);
    target.mPortTextView = Utils.findRequiredViewAsType(source, R.id.info_port_desc, "field 'mPortTextView'", TextView.class);
    // The port row is both a field and a click target, so it is looked up once and shared. The
    // resolution row gets only a field here, because the activity sets its listener itself.
    View view = Utils.findRequiredView(source, R.id.info_port_item, "field 'mPortItem' and method 'clickPortEdit'");
    target.mPortItem = view;
    portItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPortEdit();
      }
    });
    target.mVideoShowDesc = Utils.findRequiredViewAsType(source, R.id.info_video_show_desc, "field 'mVideoShowDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.info_video_show_item, "method 'clickVideoShow'");
    videoShowItem = view;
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
    // Clears the target first, so a second call throws. It then nulls all five fields and removes
    // both listeners.
    InputOSMOSettings target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInfoResolutionItem = null;
    target.mResolutionTextView = null;
    target.mPortTextView = null;
    target.mPortItem = null;
    target.mVideoShowDesc = null;

    portItem.setOnClickListener(null);
    portItem = null;
    videoShowItem.setOnClickListener(null);
    videoShowItem = null;
  }
}
