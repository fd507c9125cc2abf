/*
 * Binds GoproSearchActivity's error layout, tip views, SSID and password boxes, checkbox and two
 * clickable views to the layout, in the activity's own field order. Clicks on the set button go to
 * clickSet, and clicks on the search image go to clickSearchWifi. unbind clears all nine fields
 * and detaches both listeners.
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

public class GoproSearchActivity_ViewBinding implements Unbinder {
  private GoproSearchActivity target;

  /**
   * The two clickable views are kept here so unbind can remove their listeners even after the
   * activity's fields are cleared.
   */
  private View viewSetButton;

  private View viewSearchImage;

  @UiThread
  public GoproSearchActivity_ViewBinding(final GoproSearchActivity target, View source) {
    this.target = target;

    View view;
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyLayout'", EmptyLayout.class);
    target.mWifiPwdLayout = Utils.findRequiredView(source, R.id.wifi_pwd_layout, "field 'mWifiPwdLayout'");
    target.mTipsView = Utils.findRequiredView(source, R.id.wifi_tips, "field 'mTipsView'");
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'mPasswordEditText'", EditText.class);
    target.mSsidEditText = Utils.findRequiredViewAsType(source, R.id.edit_ssid, "field 'mSsidEditText'", EditText.class);
    // The set button is bound as a plain View, so the activity sees no Button-specific type.
    view = Utils.findRequiredView(source, R.id.set_btn, "field 'mButton' and method 'clickSet'");
    target.mButton = view;
    viewSetButton = view;
    // Debounced, so a fast double tap on the set button starts only one connect request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSet();
      }
    });
    target.mPasswordCheckBox = Utils.findRequiredViewAsType(source, R.id.check_password, "field 'mPasswordCheckBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.search_ssid_img, "field 'mSearchImage' and method 'clickSearchWifi'");
    target.mSearchImage = view;
    viewSearchImage = view;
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
    GoproSearchActivity target = this.target;
    // Clearing target first makes a second unbind call throw here instead of touching cleared
    // views.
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

    // Detaching the listeners drops their captured references to the activity.
    viewSetButton.setOnClickListener(null);
    viewSetButton = null;
    viewSearchImage.setOnClickListener(null);
    viewSearchImage = null;
  }
}
