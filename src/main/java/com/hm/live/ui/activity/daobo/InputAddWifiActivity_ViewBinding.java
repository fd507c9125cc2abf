/*
 * Connects InputAddWifiActivity to its inflated layout. The constructor assigns the name field,
 * the address field and the aspect description to the activity. It also wires debounced click
 * listeners to clickVideoShow, clickScanBtn and clickSet. unbind clears those activity fields and
 * detaches every listener it attached.
 */
package com.hm.live.ui.activity.daobo;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class InputAddWifiActivity_ViewBinding implements Unbinder {
    private InputAddWifiActivity target;

    /**
     * The clickable views are held only so unbind can remove their listeners.
     */
    private View videoShowItem;
    private View scanButton;
    private View setButton;

    /**
     * A lookup fails if an id is missing or its view has the wrong type. The quoted text names the
     * field or method in that failure.
     */
    @UiThread
    public InputAddWifiActivity_ViewBinding(final InputAddWifiActivity target, View source) {
        this.target = target;

        View view;
        target.mNameEditText = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'mNameEditText'", EditText.class);
        target.mIpEditText = Utils.findRequiredViewAsType(source, R.id.ip_edit, "field 'mIpEditText'", EditText.class);
        target.mVideoShowDesc = Utils.findRequiredViewAsType(source, R.id.info_video_show_desc, "field 'mVideoShowDesc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.info_video_show_item, "method 'clickVideoShow'");
        videoShowItem = view;
        // Debouncing lets a rapid double tap trigger only once, so the menu, the scanner or the
        // save is not started twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickVideoShow();
            }
        });

        view = Utils.findRequiredView(source, R.id.scan_btn, "method 'clickScanBtn'");
        scanButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickScanBtn();
            }
        });

        view = Utils.findRequiredView(source, R.id.set_btn, "method 'clickSet'");
        setButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSet();
            }
        });
    }

    /**
     * Works once: target is cleared first, so a repeated call throws.
     */
    @Override
    @CallSuper
    public void unbind() {
        InputAddWifiActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mNameEditText = null;
        target.mIpEditText = null;
        target.mVideoShowDesc = null;

        videoShowItem.setOnClickListener(null);
        videoShowItem = null;
        scanButton.setOnClickListener(null);
        scanButton = null;
        setButton.setOnClickListener(null);
        setButton = null;
    }
}
