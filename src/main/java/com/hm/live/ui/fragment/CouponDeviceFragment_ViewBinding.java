/*
 * Binds the ListView and the mTopView2 view, which CouponDeviceFragment toggles when the package
 * list is empty, and clears both on unbind; a second unbind throws.
 */
package com.hm.live.ui.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class CouponDeviceFragment_ViewBinding implements Unbinder {
  private CouponDeviceFragment target;

  @UiThread
  public CouponDeviceFragment_ViewBinding(CouponDeviceFragment target, View source) {
    this.target = target;

    target.mTopView2 = Utils.findRequiredView(source, R.id.top_view2, "field 'mTopView2'");
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponDeviceFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTopView2 = null;
    target.mListView = null;
  }
}
