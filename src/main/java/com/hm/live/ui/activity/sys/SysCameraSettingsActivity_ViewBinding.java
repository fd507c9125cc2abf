/*
 * Connects SysCameraSettingsActivity to its layout. It fills the two delete-button fields and the
 * four value TextView fields. It attaches click listeners that call the activity's delete, mode,
 * overlay and reset handlers. The four info rows are not bound here; the activity wires them to
 * its own onClick in initViews. The clickable views are kept so that unbind can detach them.
 */
package com.hm.live.ui.activity.sys;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class SysCameraSettingsActivity_ViewBinding implements Unbinder {
    private SysCameraSettingsActivity target;

    private View modeView;
    private View osLogoView;
    private View logoDeleteView;
    private View osTextView;
    private View textDeleteView;
    private View resetView;

    /**
     * Every id looked up here must exist in source. A missing view makes the lookup fail with the
     * quoted field or method name in the error.
     */
    @UiThread
    public SysCameraSettingsActivity_ViewBinding(final SysCameraSettingsActivity target, View source) {
        this.target = target;

        View view;
        // The delete views are both stored in activity fields, which setRecord shows and hides,
        // and wired to handlers. They are also kept locally so that unbind can remove the
        // listener.
        view = Utils.findRequiredView(source, R.id.item_os_logo_delete, "field 'mLogoDelete' and method 'delteLogo'");
        target.mLogoDelete = view;
        logoDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.delteLogo();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_os_text_delete, "field 'mTextDelete' and method 'delteText'");
        target.mTextDelete = view;
        textDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.delteText();
            }
        });
        // findRequiredViewAsType also checks that each view is a TextView, because setDescription
        // writes text into these fields.
        target.mHueDescTextView = Utils.findRequiredViewAsType(source, R.id.info_hue_desc, "field 'mHueDescTextView'", TextView.class);
        target.mContrastDescTextView = Utils.findRequiredViewAsType(source, R.id.info_contrast_desc, "field 'mContrastDescTextView'", TextView.class);
        target.mSaturationDescTextView = Utils.findRequiredViewAsType(source, R.id.info_saturation_desc, "field 'mSaturationDescTextView'", TextView.class);
        target.mBrightnessDescTextView = Utils.findRequiredViewAsType(source, R.id.info_brightness_desc, "field 'mBrightnessDescTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.item_mode, "method 'clickMode'");
        modeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMode();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_os_logo, "method 'clickOsLogo'");
        osLogoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickOsLogo();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_os_text, "method 'clickOsText'");
        osTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickOsText();
            }
        });
        view = Utils.findRequiredView(source, R.id.recover_hdmi_btn, "method 'onResetClick'");
        resetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onResetClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clears target before anything else, so a second unbind throws "Bindings already
        // cleared." instead of reaching views that are already released.
        SysCameraSettingsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mLogoDelete = null;
        target.mTextDelete = null;
        target.mHueDescTextView = null;
        target.mContrastDescTextView = null;
        target.mSaturationDescTextView = null;
        target.mBrightnessDescTextView = null;

        // The anonymous listeners capture the activity. Setting them to null on each view, and
        // dropping the stored views, frees the activity from the view tree.
        logoDeleteView.setOnClickListener(null);
        logoDeleteView = null;
        textDeleteView.setOnClickListener(null);
        textDeleteView = null;
        modeView.setOnClickListener(null);
        modeView = null;
        osLogoView.setOnClickListener(null);
        osLogoView = null;
        osTextView.setOnClickListener(null);
        osTextView = null;
        resetView.setOnClickListener(null);
        resetView = null;
    }
}
