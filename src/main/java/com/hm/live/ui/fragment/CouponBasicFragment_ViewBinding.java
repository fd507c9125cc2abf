/*
 * Binds the ListView that CouponBasicFragment shows its coupon list in, looked up by
 * R.id.listView, and clears it again on unbind.
 */
package com.hm.live.ui.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class CouponBasicFragment_ViewBinding implements Unbinder {
  private CouponBasicFragment target;

  @UiThread
  public CouponBasicFragment_ViewBinding(CouponBasicFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponBasicFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mListView = null;
  }
}
