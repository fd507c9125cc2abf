/*
 * Binds the ListView and the mTopView empty marker used by CouponMineFragment, and clears both on
 * unbind; the target is cleared first, so a second unbind call throws.
 */
package com.hm.live.ui.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class CouponMineFragment_ViewBinding implements Unbinder {
  private CouponMineFragment target;

  @UiThread
  public CouponMineFragment_ViewBinding(CouponMineFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.mTopView = Utils.findRequiredView(source, R.id.top_view, "field 'mTopView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponMineFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mListView = null;
    target.mTopView = null;
  }
}
