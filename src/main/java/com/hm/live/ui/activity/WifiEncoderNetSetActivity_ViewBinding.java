/*
 * Connects a WifiEncoderNetSetActivity to its inflated layout. The constructor finds each required
 * view under source, writes it into the activity's fields, and attaches debounced click listeners
 * that call the activity's handlers. The four clickable views are also kept in private fields so
 * that unbind can detach their listeners. unbind may run only once: afterwards the activity's view
 * fields are null, and a second call throws.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class WifiEncoderNetSetActivity_ViewBinding implements Unbinder {
    private WifiEncoderNetSetActivity target;

    /**
     * These private references are needed because jump_btn and set_btn have no field on the
     * activity, and unbind clears the activity's fields before it removes listeners.
     */
    private View ssidSearchView;
    private View pwdEyeCheckView;
    private View jumpButton;
    private View setButton;

    @UiThread
    public WifiEncoderNetSetActivity_ViewBinding(final WifiEncoderNetSetActivity target, View source) {
        this.target = target;

        // findRequiredView throws at bind time if the id is missing under source, and the quoted
        // field name appears in the error message. The AsType variants also throw if the element
        // has a different class.
        target.mWlanLayout = Utils.findRequiredView(source, R.id.wlan_layout, "field 'mWlanLayout'");
        target.mWanLayout = Utils.findRequiredView(source, R.id.wan_layout, "field 'mWanLayout'");
        target.mMaskEditText = Utils.findRequiredViewAsType(source, R.id.mask_edittext, "field 'mMaskEditText'", EditText.class);
        target.mDns0EditText = Utils.findRequiredViewAsType(source, R.id.dns0_edittext, "field 'mDns0EditText'", EditText.class);
        target.mDns1EditText = Utils.findRequiredViewAsType(source, R.id.dns1_edittext, "field 'mDns1EditText'", EditText.class);
        target.mGwEditText = Utils.findRequiredViewAsType(source, R.id.gw_edittext, "field 'mGwEditText'", EditText.class);
        target.mIpEditText = Utils.findRequiredViewAsType(source, R.id.ip_edittext, "field 'mIpEditText'", EditText.class);
        target.mSSIDEditText = Utils.findRequiredViewAsType(source, R.id.ssid_edittext, "field 'mSSIDEditText'", EditText.class);
        target.mPwdEditText = Utils.findRequiredViewAsType(source, R.id.pwd_edittext, "field 'mPwdEditText'", EditText.class);

        View view;

        view = Utils.findRequiredView(source, R.id.search_ssid_img, "field 'mSsidSearchImage' and method 'clickSearchSSID'");
        target.mSsidSearchImage = view;
        ssidSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSearchSSID();
            }
        });

        view = Utils.findRequiredView(source, R.id.pwd_eye_check, "field 'mPwdEyeCheck' and method 'clickPwdEyeCheck'");
        // The view is found as a plain View so the listener can be attached to it, then cast to
        // ImageView for the field. castView throws if the layout element is not an ImageView.
        target.mPwdEyeCheck = Utils.castView(view, R.id.pwd_eye_check, "field 'mPwdEyeCheck'", ImageView.class);
        pwdEyeCheckView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPwdEyeCheck();
            }
        });

        view = Utils.findRequiredView(source, R.id.jump_btn, "method 'jump'");
        jumpButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.jump();
            }
        });

        view = Utils.findRequiredView(source, R.id.set_btn, "method 'clickSetBtn'");
        setButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSetBtn();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Nulling target before anything else means any later call fails the check above instead
        // of clearing fields a second time.
        WifiEncoderNetSetActivity t = target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        t.mWlanLayout = null;
        t.mWanLayout = null;
        t.mMaskEditText = null;
        t.mDns0EditText = null;
        t.mDns1EditText = null;
        t.mGwEditText = null;
        t.mIpEditText = null;
        t.mSSIDEditText = null;
        t.mPwdEditText = null;
        t.mSsidSearchImage = null;
        t.mPwdEyeCheck = null;

        // Each anonymous listener captures target, so a listener left attached would keep the
        // activity reachable from its view.
        ssidSearchView.setOnClickListener(null);
        ssidSearchView = null;
        pwdEyeCheckView.setOnClickListener(null);
        pwdEyeCheckView = null;
        jumpButton.setOnClickListener(null);
        jumpButton = null;
        setButton.setOnClickListener(null);
        setButton = null;
    }
}
