/*
 * Assigns VpnMainActivity's thirteen view fields from a root view and wires click handlers on five
 * of them, then undoes both on unbind. Each clickable view is also kept in a field of this
 * binding, so unbind can remove its listener after the activity's fields are cleared.
 */
package com.hm.live.ui.activity.vpn;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import com.hm.live.ui.widgets.EmptyLayout;

public class VpnMainActivity_ViewBinding implements Unbinder {
  private VpnMainActivity target;

  /**
   * The five clickable views, held here because unbind nulls the target's fields before removing
   * listeners.
   */
  private View topImageView;
  private View topNameView;
  private View setButtonView;
  private View infoButtonView;
  private View dialogCheckView;

  @UiThread
  public VpnMainActivity_ViewBinding(final VpnMainActivity target, View source) {
    this.target = target;

    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyLayout'", EmptyLayout.class);
    target.mTopFlowTextView = Utils.findRequiredViewAsType(source, R.id.top_flow, "field 'mTopFlowTextView'", TextView.class);
    target.infoLayout = Utils.findRequiredView(source, R.id.info_layout, "field 'infoLayout'");
    // For each clickable view, the view is found once, cast to the field's type and reused for the
    // listener. The description names both the field and the method for the error message if the
    // view is missing.
    View view;
    view = Utils.findRequiredView(source, R.id.top_image, "field 'mImageView' and method 'clickUser'");
    target.mImageView = Utils.castView(view, R.id.top_image, "field 'mImageView'", SimpleDraweeView.class);
    topImageView = view;
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeat clicks before calling
    // doClick, which forwards to the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.top_name, "field 'mNameText' and method 'clickName'");
    target.mNameText = Utils.castView(view, R.id.top_name, "field 'mNameText'", TextView.class);
    topNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickName();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_set, "field 'mBtn' and method 'clickSet'");
    target.mBtn = Utils.castView(view, R.id.btn_set, "field 'mBtn'", TextView.class);
    setButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSet();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_info, "field 'mInfoBtn' and method 'clickInfo'");
    // mInfoBtn is a plain View, so no cast is needed.
    target.mInfoBtn = view;
    infoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_check, "field 'dialogCheck' and method 'clickCheck'");
    target.dialogCheck = Utils.castView(view, R.id.dialog_check, "field 'dialogCheck'", ImageView.class);
    dialogCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCheck();
      }
    });
    // The remaining views have no click handler and are only looked up and assigned.
    target.mResultLayout = Utils.findRequiredView(source, R.id.result_layout, "field 'mResultLayout'");
    target.allText = Utils.findRequiredViewAsType(source, R.id.text_all, "field 'allText'", TextView.class);
    target.upText = Utils.findRequiredViewAsType(source, R.id.text_up, "field 'upText'", TextView.class);
    target.downText = Utils.findRequiredViewAsType(source, R.id.text_down, "field 'downText'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'timeText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VpnMainActivity target = this.target;
    // Throws on a second call; target is nulled before any field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyLayout = null;
    target.mTopFlowTextView = null;
    target.infoLayout = null;
    target.mImageView = null;
    target.mNameText = null;
    target.mBtn = null;
    target.mInfoBtn = null;
    target.dialogCheck = null;
    target.mResultLayout = null;
    target.allText = null;
    target.upText = null;
    target.downText = null;
    target.timeText = null;

    // The anonymous listeners capture the activity, so each is removed from its view before the
    // view reference is dropped.
    topImageView.setOnClickListener(null);
    topImageView = null;
    topNameView.setOnClickListener(null);
    topNameView = null;
    setButtonView.setOnClickListener(null);
    setButtonView = null;
    infoButtonView.setOnClickListener(null);
    infoButtonView = null;
    dialogCheckView.setOnClickListener(null);
    dialogCheckView = null;
  }
}
