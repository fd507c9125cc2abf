/*
 * ButterKnife binding for the DV settings screen. It fills the check box and its label, and
 * attaches a debounced click listener that calls clickTrustItem on the trust-list entry. unbind
 * clears both fields and detaches the listener.
 */
package com.hm.live.ui.activity.dv;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class DevDVInfoActivity_ViewBinding implements Unbinder {
    private DevDVInfoActivity target;

    /**
     * Kept so unbind can remove the click listener from this view.
     */
    private View trustItemView;

    @UiThread
    public DevDVInfoActivity_ViewBinding(DevDVInfoActivity target, View source) {
        this.target = target;
        target.mServiceCheckBox = Utils.findRequiredViewAsType(source, R.id.dv_dev_service_check, "field 'mServiceCheckBox'", CheckBox.class);
        target.mServiceTextView = Utils.findRequiredViewAsType(source, R.id.dv_dev_service_check_desc, "field 'mServiceTextView'", TextView.class);
        View view;
        // Throws if the layout lacks the entry. The message names the method it drives.
        view = Utils.findRequiredView(source, R.id.info_trust_list_item, "method 'clickTrustItem'");
        trustItemView = view;
        // The debouncing listener collapses rapid repeated taps into one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickTrustItem();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DevDVInfoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mServiceCheckBox = null;
            target.mServiceTextView = null;
            // Detaching the listener stops the view from holding the activity through the
            // anonymous listener.
            trustItemView.setOnClickListener(null);
            trustItemView = null;
        }
    }
}
