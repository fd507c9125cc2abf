/*
 * Binds HomePageActivity's view fields and click handlers to the views under a given root using
 * ButterKnife's Utils. The constructor looks up each required view, casts it where the field has a
 * narrower type, and attaches a DebouncingOnClickListener that calls the matching click method.
 * The click views are kept in fields so unbind can detach their listeners after nulling the
 * activity's fields; a second unbind throws.
 */
package com.hm.live.ui.activity.v88;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

public class HomePageActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses its null state to detect a repeated
     * call.
     */
    private HomePageActivity target;

    /**
     * These five views are kept only so unbind can remove the listeners they were given.
     */
    private View viewIconApp;
    private View viewTopImage;
    private View viewIconPush;
    private View viewIconFile;
    private View viewIconSettings;

    @UiThread
    public HomePageActivity_ViewBinding(final HomePageActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is not in the layout, and the description string
        // names the field or method in that error.
        target.newDot = Utils.findRequiredView(source, R.id.icon_settings_dot, "field 'newDot'");
        view = Utils.findRequiredView(source, R.id.icon_app, "field 'iconApp' and method 'clickApp'");
        // castView checks the found view against ImageView before assigning it to the field.
        target.iconApp = Utils.castView(view, R.id.icon_app, "field 'iconApp'", ImageView.class);
        viewIconApp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickApp();
            }
        });
        view = Utils.findRequiredView(source, R.id.top_image, "field 'mImageView' and method 'clickAvator'");
        target.mImageView = Utils.castView(view, R.id.top_image, "field 'mImageView'", SimpleDraweeView.class);
        viewTopImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAvator();
            }
        });
        target.mNameText = Utils.findRequiredViewAsType(source, R.id.top_name, "field 'mNameText'", TextView.class);
        // The push, file and settings icons have no field in the activity, so only a click
        // listener is attached.
        view = Utils.findRequiredView(source, R.id.icon_push, "method 'clickPush'");
        viewIconPush = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPush();
            }
        });
        view = Utils.findRequiredView(source, R.id.icon_file, "method 'clickFile'");
        viewIconFile = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFile();
            }
        });
        view = Utils.findRequiredView(source, R.id.icon_settings, "method 'clickSettings'");
        viewIconSettings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSettings();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The fields are nulled first, then each listener is removed and its view reference
        // dropped, so the views no longer reach the activity through these listeners.
        HomePageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.newDot = null;
        target.iconApp = null;
        target.mImageView = null;
        target.mNameText = null;

        viewIconApp.setOnClickListener(null);
        viewIconApp = null;
        viewTopImage.setOnClickListener(null);
        viewTopImage = null;
        viewIconPush.setOnClickListener(null);
        viewIconPush = null;
        viewIconFile.setOnClickListener(null);
        viewIconFile = null;
        viewIconSettings.setOnClickListener(null);
        viewIconSettings = null;
    }
}
