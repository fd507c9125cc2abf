/*
 * Connects an InputAddRecordActivity to its views. The constructor stores the address field and
 * the aspect description text in the activity. It then attaches debounced click listeners to the
 * aspect row, the pick button and the set button, which call clickVideoShow, clickPick and
 * clickSet. None of these three clickable views is stored in the activity; each is kept here only
 * so unbind can detach its listener. unbind clears everything and throws if it is called a second
 * time.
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

public class InputAddRecordActivity_ViewBinding implements Unbinder {
  private InputAddRecordActivity target;

  /**
   * The name says listener, but the field holds the aspect row view.
   */
  private View videoShowItemListener;

  private View pickListener;

  private View setListener;

  @UiThread
  public InputAddRecordActivity_ViewBinding(InputAddRecordActivity target, View source) {
    this.target = target;

    target.mAddrTextView = Utils.findRequiredViewAsType(source, R.id.addr_edit, "field 'mAddrTextView'", TextView.class);
    target.mVideoShowDesc = Utils.findRequiredViewAsType(source, R.id.info_video_show_desc, "field 'mVideoShowDesc'", TextView.class);
    // Only a method is bound here, with no field. The activity looks this row up by id to show it
    // in edit mode.
    View view = Utils.findRequiredView(source, R.id.info_video_show_item, "method 'clickVideoShow'");
    videoShowItemListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVideoShow();
      }
    });
    view = Utils.findRequiredView(source, R.id.pick_btn, "method 'clickPick'");
    pickListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPick();
      }
    });
    // This button also gets no field. The activity finds it by id to relabel it when editing.
    view = Utils.findRequiredView(source, R.id.set_btn, "method 'clickSet'");
    setListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSet();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputAddRecordActivity target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddrTextView = null;
    target.mVideoShowDesc = null;

    // All three listeners are removed so the views stop calling into the activity after unbind.
    videoShowItemListener.setOnClickListener(null);
    videoShowItemListener = null;
    pickListener.setOnClickListener(null);
    pickListener = null;
    setListener.setOnClickListener(null);
    setListener = null;
  }
}
