/*
 * Wires InputXiaoYiSettings to its views. The constructor assigns the video-show description
 * TextView and makes the video-show row call clickVideoShow through a debounced listener, and
 * unbind clears both. Lookups throw when the id is missing, and unbind throws
 * IllegalStateException if called twice.
 */
package com.hm.live.ui.activity.daobo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class InputXiaoYiSettings_ViewBinding implements Unbinder {
    private InputXiaoYiSettings target;

    /**
     * Kept only so unbind can detach its listener.
     */
    private View videoShowItemView;

    @UiThread
    public InputXiaoYiSettings_ViewBinding(InputXiaoYiSettings target, View source) {
        this.target = target;

        target.mVideoShowDesc = Utils.findRequiredViewAsType(source, R.id.info_video_show_desc, "field 'mVideoShowDesc'", TextView.class);

        videoShowItemView = Utils.findRequiredView(source, R.id.info_video_show_item, "method 'clickVideoShow'");
        // Repeated taps in quick succession trigger a single clickVideoShow call.
        videoShowItemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickVideoShow();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InputXiaoYiSettings target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVideoShowDesc = null;

        videoShowItemView.setOnClickListener(null);
        videoShowItemView = null;
    }
}
