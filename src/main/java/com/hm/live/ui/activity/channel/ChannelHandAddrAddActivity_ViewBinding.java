/*
 * Connects the address-add screen's layout to its activity. The constructor finds two text inputs,
 * a list and two buttons in the root view, and wires the button taps to clickScan and cancelAddr.
 * unbind later clears every field and listener the constructor set. Each lookup is required, so a
 * layout missing any of these ids fails while binding rather than later.
 */
package com.hm.live.ui.activity.channel;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class ChannelHandAddrAddActivity_ViewBinding implements Unbinder {
  private ChannelHandAddrAddActivity target;

  /**
   * Kept so unbind can detach the click listener after the activity's own field has been nulled.
   */
  private View scanBtnView;

  private View addrCancelBtnView;

  @UiThread
  public ChannelHandAddrAddActivity_ViewBinding(ChannelHandAddrAddActivity target, View source) {
    this.target = target;

    target.mNameEditText = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'mNameEditText'", EditText.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.addr_edit, "field 'mEditText'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.scan_btn, "field 'mScanBtn' and method 'clickScan'");
    target.mScanBtn = view;
    scanBtnView = view;
    // This listener is debounced, so a burst of taps within one frame calls clickScan once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickScan();
      }
    });
    view = Utils.findRequiredView(source, R.id.addr_cancel_btn, "field 'mAddrCancelBtn' and method 'cancelAddr'");
    target.mAddrCancelBtn = view;
    addrCancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelAddr();
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelHandAddrAddActivity target = this.target;
    // A second call to unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameEditText = null;
    target.mEditText = null;
    target.mScanBtn = null;
    target.mAddrCancelBtn = null;
    target.mListView = null;

    // The listeners are removed so the views no longer hold callbacks that reach into the cleared
    // activity.
    scanBtnView.setOnClickListener(null);
    scanBtnView = null;
    addrCancelBtnView.setOnClickListener(null);
    addrCancelBtnView = null;
  }
}
