/*
 * Connects the dialog's fields to views in the inflated layout and routes clicks on the danmu
 * checkbox, info checkbox and room row to its handler methods. The constructor looks up each
 * required view and keeps the clickable ones in its own fields, so that unbind() can detach their
 * listeners. unbind() then nulls both the target's fields and these references.
 */
package com.hm.live.ui.widgets.func;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class DanmuDialog_ViewBinding implements Unbinder {
  private DanmuDialog target;

  private View danmuCheckView;

  private View danmuInfoCheckView;

  private View roomTextLayout;

  @UiThread
  public DanmuDialog_ViewBinding(DanmuDialog target, View source) {
    this.target = target;

    target.roomText = Utils.findRequiredViewAsType(source, R.id.danmu_room_text, "field 'roomText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.danmu_check, "field 'danmuCheck' and method 'danmucheck'");
    target.danmuCheck = view;
    danmuCheckView = view;
    // The debouncing listener drops a second tap that arrives before the first click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.danmucheck();
      }
    });
    view = Utils.findRequiredView(source, R.id.danmu_info_check, "field 'danmuInfoCheck' and method 'danmuInfoCheck'");
    target.danmuInfoCheck = view;
    danmuInfoCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.danmuInfoCheck();
      }
    });
    target.pathText = Utils.findRequiredViewAsType(source, R.id.danmu_path_text, "field 'pathText'", TextView.class);
    // The room row is only a click target, so no dialog field holds it.
    view = Utils.findRequiredView(source, R.id.danmu_room_text_layout, "method 'danmuRoom'");
    roomTextLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.danmuRoom();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DanmuDialog target = this.target;
    // A repeated unbind throws, since the target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roomText = null;
    target.danmuCheck = null;
    target.danmuInfoCheck = null;
    target.pathText = null;

    // Listeners are removed so the views no longer call into the dialog.
    danmuCheckView.setOnClickListener(null);
    danmuCheckView = null;
    danmuInfoCheckView.setOnClickListener(null);
    danmuInfoCheckView = null;
    roomTextLayout.setOnClickListener(null);
    roomTextLayout = null;
  }
}
