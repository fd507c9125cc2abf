/*
 * Binds a WifiEncoderNetActivity's view fields to views looked up by resource id inside the given
 * source view, and wires four of those views to the activity's click methods. The constructor does
 * every lookup and listener setup in one pass. unbind reverses it: it nulls each target field,
 * removes the four click listeners and drops its own references. Only one unbind call succeeds,
 * because the first call clears the target reference that later calls check.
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
import com.hm.live.ui.widgets.swipy.SwipyRefreshLayout;

public class WifiEncoderNetActivity_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; null means the bindings were already cleared, which
   * unbind checks before doing anything.
   */
  private WifiEncoderNetActivity target;

  /**
   * The four View fields keep the clickable views apart from the target's fields so unbind can
   * still detach their listeners after it has nulled the target fields.
   */
  private View itemTypeView;

  private View itemApView;

  private View setButtonView;

  private View searchImageView;

  @UiThread
  public WifiEncoderNetActivity_ViewBinding(final WifiEncoderNetActivity target, View source) {
    this.target = target;

    View view;
    target.mWlanLayout = Utils.findRequiredView(source, R.id.wlan_layout, "field 'mWlanLayout'");
    target.mSSidTagTextView = Utils.findRequiredViewAsType(source, R.id.tag_ssid, "field 'mSSidTagTextView'", TextView.class);
    target.mPwdTagTextView = Utils.findRequiredViewAsType(source, R.id.tag_password, "field 'mPwdTagTextView'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipyRefreshLayout.class);
    target.mTypeTextView = Utils.findRequiredViewAsType(source, R.id.text_type, "field 'mTypeTextView'", TextView.class);
    // The local view variable is reused for each clickable view, which is stored both on the
    // target and in a field of this binding.
    view = Utils.findRequiredView(source, R.id.item_type, "field 'mItemType' and method 'clickTypeItem'");
    target.mItemType = view;
    itemTypeView = view;
    // DebouncingOnClickListener drops a click that comes too soon after one it has just handled,
    // so a quick double tap calls clickTypeItem once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTypeItem();
      }
    });
    target.mApTextView = Utils.findRequiredViewAsType(source, R.id.text_ap, "field 'mApTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_ap, "field 'mItemAp' and method 'clickApItem'");
    target.mItemAp = view;
    itemApView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickApItem();
      }
    });
    target.mItemApDivide = Utils.findRequiredView(source, R.id.item_ap_divide, "field 'mItemApDivide'");
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'mPasswordEditText'", EditText.class);
    target.mSsidEditText = Utils.findRequiredViewAsType(source, R.id.edit_ssid, "field 'mSsidEditText'", EditText.class);
    target.mWanLayout = Utils.findRequiredView(source, R.id.wan_layout, "field 'mWanLayout'");
    target.mDhcpTextView = Utils.findRequiredViewAsType(source, R.id.text_dhcp, "field 'mDhcpTextView'", TextView.class);
    target.mDhcpCheck = Utils.findRequiredViewAsType(source, R.id.imgcheck_dhcp, "field 'mDhcpCheck'", CheckBox.class);
    target.mIpEditText = Utils.findRequiredViewAsType(source, R.id.edit_ip, "field 'mIpEditText'", EditText.class);
    target.mMaskEditText = Utils.findRequiredViewAsType(source, R.id.edit_mask, "field 'mMaskEditText'", EditText.class);
    target.mDns0EditText = Utils.findRequiredViewAsType(source, R.id.edit_dns0, "field 'mDns0EditText'", EditText.class);
    target.mDns1EditText = Utils.findRequiredViewAsType(source, R.id.edit_dns1, "field 'mDns1EditText'", EditText.class);
    target.mGwEditText = Utils.findRequiredViewAsType(source, R.id.edit_gw, "field 'mGwEditText'", EditText.class);
    target.mPasswordCheckBox = Utils.findRequiredViewAsType(source, R.id.check_password, "field 'mPasswordCheckBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.set_btn, "field 'mButton' and method 'clickSet'");
    target.mButton = view;
    setButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSet();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_ssid_img, "field 'mSearchImage' and method 'clickSearchWifi'");
    target.mSearchImage = view;
    searchImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSearchWifi();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared first and the rest of the method still reaches
    // the activity.
    WifiEncoderNetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled so any later unbind call fails at the guard above.
    this.target = null;

    target.mWlanLayout = null;
    target.mSSidTagTextView = null;
    target.mPwdTagTextView = null;
    target.mRefreshLayout = null;
    target.mTypeTextView = null;
    target.mItemType = null;
    target.mApTextView = null;
    target.mItemAp = null;
    target.mItemApDivide = null;
    target.mPasswordEditText = null;
    target.mSsidEditText = null;
    target.mWanLayout = null;
    target.mDhcpTextView = null;
    target.mDhcpCheck = null;
    target.mIpEditText = null;
    target.mMaskEditText = null;
    target.mDns0EditText = null;
    target.mDns1EditText = null;
    target.mGwEditText = null;
    target.mPasswordCheckBox = null;
    target.mButton = null;
    target.mSearchImage = null;

    // Listeners are removed through the saved references because the matching target fields were
    // set to null above.
    itemTypeView.setOnClickListener(null);
    itemTypeView = null;
    itemApView.setOnClickListener(null);
    itemApView = null;
    setButtonView.setOnClickListener(null);
    setButtonView = null;
    searchImageView.setOnClickListener(null);
    searchImageView = null;
  }
}
