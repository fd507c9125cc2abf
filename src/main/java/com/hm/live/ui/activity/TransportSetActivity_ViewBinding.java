/*
 * Connects TransportSetActivity to its layout. It looks up the required text views, the speed
 * layout, the seek bar and the list view into the activity's fields, and attaches click listeners
 * to six views. speed_btn and divide_btn are stored as fields and also call speed and
 * divideForResult. The redundancy, net, aodian and hemiao items only get listeners, which call
 * clickFec, clickNet, clickAodian and clickHemiao. Every view kept here is used later by unbind.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.AnyRangeSeekBar;

public class TransportSetActivity_ViewBinding implements Unbinder {
  private TransportSetActivity target;

  private View speedBtnView;

  private View divideBtnView;

  private View redundancyItemView;

  private View netItemView;

  private View aodianItemView;

  private View hemiaoItemView;

  @UiThread
  public TransportSetActivity_ViewBinding(final TransportSetActivity target, View source) {
    this.target = target;

    View view;
    target.mFecTextView = Utils.findRequiredViewAsType(source, R.id.item_redundancy_desc, "field 'mFecTextView'", TextView.class);
    target.mNetTextView = Utils.findRequiredViewAsType(source, R.id.item_net_desc, "field 'mNetTextView'", TextView.class);
    // The view is stored as a plain View, so mSpeedBtn needs no cast. The same object is kept in
    // speedBtnView for unbind.
    view = Utils.findRequiredView(source, R.id.speed_btn, "field 'mSpeedBtn' and method 'speed'");
    target.mSpeedBtn = view;
    speedBtnView = view;
    // Clicks pass through DebouncingOnClickListener, which filters rapid repeat taps before
    // calling speed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.speed();
      }
    });
    // mSpeedBtnLayout is only bound as a field and gets no listener.
    target.mSpeedBtnLayout = Utils.findRequiredView(source, R.id.speed_btn_layout, "field 'mSpeedBtnLayout'");
    view = Utils.findRequiredView(source, R.id.divide_btn, "field 'mDivideBtn' and method 'divideForResult'");
    target.mDivideBtn = view;
    divideBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.divideForResult();
      }
    });
    target.mSpeendTips = Utils.findRequiredViewAsType(source, R.id.speed_tips, "field 'mSpeendTips'", TextView.class);
    target.mAnyRangeSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'mAnyRangeSeekBar'", AnyRangeSeekBar.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.mHemiaoDesc = Utils.findRequiredViewAsType(source, R.id.item_hemiao_desc, "field 'mHemiaoDesc'", TextView.class);
    // From here on, views are kept only for their listeners, and no activity field holds them.
    view = Utils.findRequiredView(source, R.id.item_redundancy, "method 'clickFec'");
    redundancyItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFec();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_net, "method 'clickNet'");
    netItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNet();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_aodian, "method 'clickAodian'");
    aodianItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAodian();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_hemiao, "method 'clickHemiao'");
    hemiaoItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHemiao();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TransportSetActivity target = this.target;
    // Calling unbind twice throws, because the first call nulls target. All nine activity fields
    // are then set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFecTextView = null;
    target.mNetTextView = null;
    target.mSpeedBtn = null;
    target.mSpeedBtnLayout = null;
    target.mDivideBtn = null;
    target.mSpeendTips = null;
    target.mAnyRangeSeekBar = null;
    target.mListView = null;
    target.mHemiaoDesc = null;

    // Each of the six listener views is detached and then forgotten, so no click handler keeps the
    // activity reachable.
    speedBtnView.setOnClickListener(null);
    speedBtnView = null;
    divideBtnView.setOnClickListener(null);
    divideBtnView = null;
    redundancyItemView.setOnClickListener(null);
    redundancyItemView = null;
    netItemView.setOnClickListener(null);
    netItemView = null;
    aodianItemView.setOnClickListener(null);
    aodianItemView = null;
    hemiaoItemView.setOnClickListener(null);
    hemiaoItemView = null;
  }
}
