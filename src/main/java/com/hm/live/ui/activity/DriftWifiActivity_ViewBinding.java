/*
 * Binds DriftWifiActivity's two edit fields, set button, password check box and QR image. It
 * routes clicks on set_btn to clickSet and clicks on search_ssid_img to clickSearchWifi through
 * debouncing listeners. Both clickable views are also kept in this object so unbind can remove
 * their listeners after clearing the target's fields.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class DriftWifiActivity_ViewBinding implements Unbinder {
    private DriftWifiActivity target;

    private View setBtnView;
    private View searchBtnView;

    @UiThread
    public DriftWifiActivity_ViewBinding(DriftWifiActivity target, View source) {
        this.target = target;

        target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'mPasswordEditText'", EditText.class);
        target.mSsidEditText = Utils.findRequiredViewAsType(source, R.id.edit_ssid, "field 'mSsidEditText'", EditText.class);
        // set_btn is both stored in mButton and wired to clickSet, so the error description names
        // both.
        View setButton = Utils.findRequiredView(source, R.id.set_btn, "field 'mButton' and method 'clickSet'");
        target.mButton = setButton;
        setBtnView = setButton;
        setButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickSet();
            }
        });
        target.mPasswordCheckBox = Utils.findRequiredViewAsType(source, R.id.check_password, "field 'mPasswordCheckBox'", CheckBox.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.qrcode_image, "field 'imageView'", ImageView.class);
        // search_ssid_img is only wired to a method, so it is kept in searchBtnView but not stored
        // on the activity.
        View searchButton = Utils.findRequiredView(source, R.id.search_ssid_img, "method 'clickSearchWifi'");
        searchBtnView = searchButton;
        // Each debounced click runs fillCurrentWifi again through clickSearchWifi.
        searchButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickSearchWifi();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DriftWifiActivity target = this.target;
        // A second unbind throws, because target is null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPasswordEditText = null;
        target.mSsidEditText = null;
        target.mButton = null;
        target.mPasswordCheckBox = null;
        target.imageView = null;

        // The listeners are removed so the views stop calling into the cleared activity.
        setBtnView.setOnClickListener(null);
        setBtnView = null;
        searchBtnView.setOnClickListener(null);
        searchBtnView = null;
    }
}
