/*
 * Connects SysCameraModeActivity to its layout. It looks up the four check views and stores them
 * in the activity's fields. It also gives the four mode images and the cancel and confirm title
 * buttons click listeners that call the matching activity methods. The clickable views are kept in
 * this object so that unbind can detach their listeners and drop every reference to the activity.
 */
package com.hm.live.ui.activity.sys;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class SysCameraModeActivity_ViewBinding implements Unbinder {
    private SysCameraModeActivity target;

    private View imageMode1View;
    private View imageMode2View;
    private View imageMode3View;
    private View imageMode4View;
    private View cancelView;
    private View confirmView;

    /**
     * The source view must contain every listed id. Utils.findRequiredView fails at once when one
     * is missing, and the quoted field or method name is used in that error message.
     */
    @UiThread
    public SysCameraModeActivity_ViewBinding(final SysCameraModeActivity target, View source) {
        this.target = target;

        View view;
        // The check views are bound only as plain View fields. Their click behaviour is set up by
        // the activity itself in getStrategy, not here.
        target.mCheckBox1 = Utils.findRequiredView(source, R.id.check_mode1, "field 'mCheckBox1'");
        target.mCheckBox2 = Utils.findRequiredView(source, R.id.check_mode2, "field 'mCheckBox2'");
        target.mCheckBox3 = Utils.findRequiredView(source, R.id.check_mode3, "field 'mCheckBox3'");
        target.mCheckBox4 = Utils.findRequiredView(source, R.id.check_mode4, "field 'mCheckBox4'");
        view = Utils.findRequiredView(source, R.id.image_mode1, "method 'clickMode1'");
        imageMode1View = view;
        // DebouncingOnClickListener suppresses rapid repeat taps and forwards each accepted tap to
        // target through doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMode1();
            }
        });
        view = Utils.findRequiredView(source, R.id.image_mode2, "method 'clickMode2'");
        imageMode2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMode2();
            }
        });
        view = Utils.findRequiredView(source, R.id.image_mode3, "method 'clickMode3'");
        imageMode3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMode3();
            }
        });
        view = Utils.findRequiredView(source, R.id.image_mode4, "method 'clickMode4'");
        imageMode4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMode4();
            }
        });
        view = Utils.findRequiredView(source, R.id.title_cancel, "method 'cancel'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.title_confirm, "method 'confirm'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirm();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets this.target be cleared first. A second call then finds null and
        // throws "Bindings already cleared." instead of touching views that are already released.
        SysCameraModeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the activity fields stops later code from reaching views of a layout that is no
        // longer bound.
        target.mCheckBox1 = null;
        target.mCheckBox2 = null;
        target.mCheckBox3 = null;
        target.mCheckBox4 = null;

        // Each listener holds the final target, so removing it from its view is what frees the
        // activity. The order of these removals does not matter.
        imageMode1View.setOnClickListener(null);
        imageMode1View = null;
        imageMode2View.setOnClickListener(null);
        imageMode2View = null;
        imageMode3View.setOnClickListener(null);
        imageMode3View = null;
        imageMode4View.setOnClickListener(null);
        imageMode4View = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
