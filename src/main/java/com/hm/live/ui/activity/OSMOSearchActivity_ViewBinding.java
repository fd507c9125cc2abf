/*
 * Wires OSMOSearchActivity's bound fields and click handlers to views under a given root, and
 * undoes that on unbind. The constructor finds each view by id and assigns it to the activity. For
 * the set button and search image it also keeps its own reference and attaches a debouncing
 * listener that calls clickSet or clickSearchWifi. unbind clears the fields, detaches those two
 * listeners and may run only once.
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

public class OSMOSearchActivity_ViewBinding implements Unbinder {
  private OSMOSearchActivity target;

  private View setBtnView;

  private View searchSsidImgView;

  @UiThread
  public OSMOSearchActivity_ViewBinding(final OSMOSearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and the description string names the field or
    // method in the error.
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyLayout'", EmptyLayout.class);
    target.mWifiPwdLayout = Utils.findRequiredView(source, R.id.wifi_pwd_layout, "field 'mWifiPwdLayout'");
    target.mTipsView = Utils.findRequiredView(source, R.id.wifi_tips, "field 'mTipsView'");
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'mPasswordEditText'", EditText.class);
    target.mSsidEditText = Utils.findRequiredViewAsType(source, R.id.edit_ssid, "field 'mSsidEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.set_btn, "field 'mButton' and method 'clickSet'");
    target.mButton = view;
    setBtnView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so clickSet is not triggered twice by a
    // quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSet();
      }
    });
    target.mPasswordCheckBox = Utils.findRequiredViewAsType(source, R.id.check_password, "field 'mPasswordCheckBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.search_ssid_img, "field 'mSearchImage' and method 'clickSearchWifi'");
    target.mSearchImage = view;
    searchSsidImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSearchWifi();
      }
    });
    target.mWifiTipsText = Utils.findRequiredViewAsType(source, R.id.osmo_wifi_tips, "field 'mWifiTipsText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OSMOSearchActivity target = this.target;
    // A second unbind throws, because target was set to null by the first call.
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

    // Detaching listeners stops these views from calling into the activity after unbind.
    setBtnView.setOnClickListener(null);
    setBtnView = null;
    searchSsidImgView.setOnClickListener(null);
    searchSsidImgView = null;
  }
}
