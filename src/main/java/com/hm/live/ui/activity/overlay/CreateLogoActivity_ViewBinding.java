/*
 * Butter Knife binding for CreateLogoActivity. The constructor finds the four views in source and
 * stores them in the activity's fields. It also wires btn_refresh to refresh and btn_pick to pick
 * through debouncing click listeners. unbind clears the fields and listeners and may run only
 * once.
 */
package com.hm.live.ui.activity.overlay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class CreateLogoActivity_ViewBinding implements Unbinder {
    private CreateLogoActivity target;

    /**
     * The clicked views are kept so unbind can remove their listeners.
     */
    private View viewRefresh;
    private View viewPick;

    @UiThread
    public CreateLogoActivity_ViewBinding(final CreateLogoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from source, so the layout must contain
        // every bound id.
        target.mGifConer = Utils.findRequiredView(source, R.id.top_coner, "field 'mGifConer'");
        target.mDefaultImage = Utils.findRequiredViewAsType(source, R.id.image_default, "field 'mDefaultImage'", ImageView.class);
        target.mResultImage = Utils.findRequiredViewAsType(source, R.id.image_result, "field 'mResultImage'", ImageView.class);
        target.mImageSizeTextView = Utils.findRequiredViewAsType(source, R.id.top_desc_text, "field 'mImageSizeTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_refresh, "method 'refresh'");
        viewRefresh = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.refresh();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pick, "method 'pick'");
        viewPick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.pick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateLogoActivity target = this.target;
        // target serves as the bound flag: a second unbind finds it null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGifConer = null;
        target.mDefaultImage = null;
        target.mResultImage = null;
        target.mImageSizeTextView = null;

        viewRefresh.setOnClickListener(null);
        viewRefresh = null;

        viewPick.setOnClickListener(null);
        viewPick = null;
    }
}
