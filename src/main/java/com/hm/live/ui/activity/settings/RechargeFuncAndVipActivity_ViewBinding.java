/*
 * Looks up the required child views of a recharge screen inside a given root view, stores them in
 * the activity's fields, and wires two buttons to the activity's onPayClick() and
 * onSsvipPayClick() handlers. The constructor does all binding in one pass, so either every field
 * is set when it returns or a missing view aborts it with an exception. unbind() reverses the
 * work: it nulls each bound field, removes both click listeners and clears the activity reference,
 * and it may run only once.
 */
package com.hm.live.ui.activity.settings;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class RechargeFuncAndVipActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind(); a null here marks the binding as already released and makes any further
   * unbind() call fail.
   */
  private RechargeFuncAndVipActivity activity;

  /**
   * Kept only so unbind() can detach the listener set on this button; the activity field mSetBtn
   * holds the same view.
   */
  private View setBtnView;

  /**
   * Same role for the second button, whose activity field holds this view after it has been cast
   * to Button.
   */
  private View setBtn2View;

  @UiThread
  public RechargeFuncAndVipActivity_ViewBinding(RechargeFuncAndVipActivity activity,
      View source) {
    this.activity = activity;
    View view;
    activity.mNameTextView = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'mNameTextView'", TextView.class);
    activity.mDescTextView = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'mDescTextView'", TextView.class);
    activity.mValueTextView = Utils.findRequiredViewAsType(source, R.id.text_value, "field 'mValueTextView'", TextView.class);
    activity.mDiscountTextView = Utils.findRequiredViewAsType(source, R.id.text_discount, "field 'mDiscountTextView'", TextView.class);
    // The description names the field and the handler, so a missing set_btn view produces a
    // readable error; the view is stored without a cast because mSetBtn takes a plain View.
    view = Utils.findRequiredView(source, R.id.set_btn, "field 'mSetBtn' and method 'onPayClick'");
    activity.mSetBtn = view;
    setBtnView = view;
    // Butter Knife's debouncing listener ignores rapid repeat clicks, so onPayClick() does not run twice
    // for one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onPayClick();
      }
    });
    activity.protocolLayout = Utils.findRequiredView(source, R.id.user_protocol_lyt, "field 'protocolLayout'");
    activity.protocolCheck = Utils.findRequiredViewAsType(source, R.id.user_protocol_check, "field 'protocolCheck'", CheckBox.class);
    activity.protocolText = Utils.findRequiredViewAsType(source, R.id.user_protocol_text, "field 'protocolText'", TextView.class);
    activity.mTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle'", TextView.class);
    activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    activity.mRecyclerView2 = Utils.findRequiredViewAsType(source, R.id.recycler2, "field 'mRecyclerView2'", RecyclerView.class);
    activity.mSSVIPLayout = Utils.findRequiredView(source, R.id.ssvip_layout, "field 'mSSVIPLayout'");
    activity.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'mRadioGroup'", RadioGroup.class);
    activity.mSSVIPUpdateLayout = Utils.findRequiredView(source, R.id.ssvip_update_layout, "field 'mSSVIPUpdateLayout'");
    activity.mSSVIPUpdateDay = Utils.findRequiredViewAsType(source, R.id.ssvip_day, "field 'mSSVIPUpdateDay'", TextView.class);
    activity.mSSVIPUpdateRebate = Utils.findRequiredViewAsType(source, R.id.ssvip_rebate, "field 'mSSVIPUpdateRebate'", TextView.class);
    activity.mUserCheck2 = Utils.findRequiredViewAsType(source, R.id.user_protocol_check2, "field 'mUserCheck2'", CheckBox.class);
    activity.protocolText2 = Utils.findRequiredViewAsType(source, R.id.user_protocol_text2, "field 'protocolText2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.set_btn2, "field 'mSetBtn2' and method 'onSsvipPayClick'");
    // castView checks the found view against Button and fails with the same descriptive message if
    // the layout uses another view type.
    activity.mSetBtn2 = Utils.castView(view, R.id.set_btn2, "field 'mSetBtn2'", Button.class);
    setBtn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onSsvipPayClick();
      }
    });
    activity.mTipsText = Utils.findRequiredViewAsType(source, R.id.tips_text, "field 'mTipsText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeFuncAndVipActivity activity = this.activity;
    // Guards against double release: after the first call activity is null, so a later call throws
    // instead of silently doing nothing.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.mNameTextView = null;
    activity.mDescTextView = null;
    activity.mValueTextView = null;
    activity.mDiscountTextView = null;
    activity.mSetBtn = null;
    activity.protocolLayout = null;
    activity.protocolCheck = null;
    activity.protocolText = null;
    activity.mTitle = null;
    activity.mRecyclerView = null;
    activity.mRecyclerView2 = null;
    activity.mSSVIPLayout = null;
    activity.mRadioGroup = null;
    activity.mSSVIPUpdateLayout = null;
    activity.mSSVIPUpdateDay = null;
    activity.mSSVIPUpdateRebate = null;
    activity.mUserCheck2 = null;
    activity.protocolText2 = null;
    activity.mSetBtn2 = null;
    activity.mTipsText = null;
    // Removing the anonymous listeners drops their captured reference to the activity, so the
    // buttons no longer call onPayClick() or onSsvipPayClick() and no longer keep the screen
    // reachable after release.
    this.setBtnView.setOnClickListener(null);
    this.setBtnView = null;
    this.setBtn2View.setOnClickListener(null);
    this.setBtn2View = null;
  }
}
