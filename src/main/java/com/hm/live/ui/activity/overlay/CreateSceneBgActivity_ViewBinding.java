/*
 * Binds the three image and text fields of `CreateSceneBgActivity` and routes `btn_refresh` and
 * `btn_pick` clicks to `refresh()` and `pick()` through debouncing listeners. The two button views
 * are kept so `unbind` can detach their listeners and clear every bound field.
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

public class CreateSceneBgActivity_ViewBinding implements Unbinder {
    private CreateSceneBgActivity target;

    /**
     * Held only so `unbind` can remove the click listeners it installed.
     */
    private View refreshView;
    private View pickView;

    @UiThread
    public CreateSceneBgActivity_ViewBinding(final CreateSceneBgActivity target, View source) {
        this.target = target;

        target.mDefaultImage = Utils.findRequiredViewAsType(
                source, R.id.image_default, "field 'mDefaultImage'", ImageView.class);

        target.mResultImage = Utils.findRequiredViewAsType(
                source, R.id.image_result, "field 'mResultImage'", ImageView.class);

        target.mImageSizeTextView = Utils.findRequiredViewAsType(
                source, R.id.top_desc_text, "field 'mImageSizeTextView'", TextView.class);

        View refreshView = Utils.findRequiredView(source, R.id.btn_refresh, "method 'refresh'");
        this.refreshView = refreshView;

        // `DebouncingOnClickListener` drops rapid repeat clicks, so a double tap does not start
        // two decodes or two picker screens.
        refreshView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.refresh();
            }
        });

        View pickView = Utils.findRequiredView(source, R.id.btn_pick, "method 'pick'");
        this.pickView = pickView;

        pickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.pick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateSceneBgActivity target = this.target;
        // A second `unbind` throws, because `target` is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mDefaultImage = null;
        target.mResultImage = null;
        target.mImageSizeTextView = null;

        // Removing the listeners stops the views from keeping a reference to the activity after
        // unbinding.
        refreshView.setOnClickListener(null);
        refreshView = null;

        pickView.setOnClickListener(null);
        pickView = null;
    }
}
