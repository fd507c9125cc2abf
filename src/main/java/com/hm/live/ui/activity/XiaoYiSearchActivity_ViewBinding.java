/*
 * Connects XiaoYiSearchActivity to its layout through Butter Knife. The constructor looks up each
 * annotated view by id and writes it into the activity's fields. It also attaches debouncing click
 * listeners that forward to clickSet and clickSearchWifi, keeping those two views so unbind can
 * detach them. unbind clears every field and listener; a second call throws.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.EmptyLayout;

public class XiaoYiSearchActivity_ViewBinding implements Unbinder {
  private XiaoYiSearchActivity target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View setButtonView;

  private View searchImageView;

  @UiThread
  public XiaoYiSearchActivity_ViewBinding(final XiaoYiSearchActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's required lookups throw if the id is missing or the view has another type, so
    // a layout change that drops one of these ids fails here.
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyLayout'", EmptyLayout.class);
    target.mWifiPwdLayout = Utils.findRequiredView(source, R.id.wifi_pwd_layout, "field 'mWifiPwdLayout'");
    target.mTipsView = Utils.findRequiredView(source, R.id.wifi_tips, "field 'mTipsView'");
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'mPasswordEditText'", EditText.class);
    target.mSsidEditText = Utils.findRequiredViewAsType(source, R.id.edit_ssid, "field 'mSsidEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.set_btn, "field 'mButton' and method 'clickSet'");
    target.mButton = view;
    setButtonView = view;
    // The debouncing listener drops a click that arrives while a previous one is still being
    // handled, so clickSet cannot fire twice from one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSet();
      }
    });
    target.mPasswordCheckBox = Utils.findRequiredViewAsType(source, R.id.check_password, "field 'mPasswordCheckBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.search_ssid_img, "field 'mSearchImage' and method 'clickSearchWifi'");
    target.mSearchImage = view;
    searchImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearchWifi();
      }
    });
    target.mWifiTipsText = Utils.findRequiredViewAsType(source, R.id.gopro_wifi_tips, "field 'mWifiTipsText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoYiSearchActivity target = this.target;
    // Clearing target first makes a second unbind fail fast instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyLayout = null;
    target.mWifiPwdLayout = null;
    target.mTipsView = null;
    target.mPasswordEditText = null;
    target.mSsidEditText = null;
    target.mButton = null;
    target.mPasswordCheckBox = null;
    target.mSearchImage = null;
    target.mWifiTipsText = null;

    // Listeners are detached so the views no longer hold references back to the activity.
    setButtonView.setOnClickListener(null);
    setButtonView = null;
    searchImageView.setOnClickListener(null);
    searchImageView = null;
  }
}
