/*
 * Connects four WalletActivity view fields and five click handlers to the activity's views. The
 * constructor looks up each view and keeps the clickable ones so unbind can remove their
 * listeners. unbind nulls everything, and a second call throws IllegalStateException.
 */
package com.hm.live.ui.activity.settings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class WalletActivity_ViewBinding implements Unbinder {
  private WalletActivity target;

  /**
   * Kept only so unbind can detach the listeners, since the activity has no fields for these rows.
   */
  private View rechargeView;
  private View billView;
  private View mlpTrafficView;
  private View srtTrafficView;
  private View couponView;

  @UiThread
  public WalletActivity_ViewBinding(WalletActivity target, View source) {
    this.target = target;

    // Reused for each clickable lookup before being copied into its own field.
    View view;
    target.mMlpLayout = Utils.findRequiredView(source, R.id.mlp_layout, "field 'mMlpLayout'");
    target.mMoneyTextView = Utils.findRequiredViewAsType(source, R.id.text_money, "field 'mMoneyTextView'", TextView.class);
    target.mMlpFlowTextView = Utils.findRequiredViewAsType(source, R.id.text_mlp_flow, "field 'mMlpFlowTextView'", TextView.class);
    target.mMlpFlowTodayTextView = Utils.findRequiredViewAsType(source, R.id.text_mlp_flow_today, "field 'mMlpFlowTodayTextView'", TextView.class);
    // The description string names the handler method in the exception thrown when the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.item_recharge, "method 'recharge'");
    rechargeView = view;
    // DebouncingOnClickListener ignores further clicks on any such view until a re-enable task it
    // posts to the main thread has run. A fast double tap therefore does not start the screen
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.recharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_bill, "method 'bill'");
    billView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.bill();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_mlp_traffic, "method 'mlpTraffic'");
    mlpTrafficView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.mlpTraffic();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_srt_traffic, "method 'srtTraffic'");
    srtTrafficView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.srtTraffic();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_coupon, "method 'coupon'");
    couponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.coupon();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMlpLayout = null;
    target.mMoneyTextView = null;
    target.mMlpFlowTextView = null;
    target.mMlpFlowTodayTextView = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the cleared target.
    rechargeView.setOnClickListener(null);
    rechargeView = null;
    billView.setOnClickListener(null);
    billView = null;
    mlpTrafficView.setOnClickListener(null);
    mlpTrafficView = null;
    srtTrafficView.setOnClickListener(null);
    srtTrafficView = null;
    couponView.setOnClickListener(null);
    couponView = null;
  }
}
