/*
 * Connects a V20MainActivity to the views under a given root view. The constructor looks up each
 * required view by id, stores twelve of them in the activity's fields, and attaches click
 * listeners to eleven buttons that forward to the activity's handler methods. The fields view1 to
 * view11 keep the clicked views so that unbind can remove those listeners later. unbind must come
 * after the constructor and may run only once; a second call throws.
 */
package com.hm.live.ui.activity.v20;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

public class V20MainActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. It is set in the constructor and nulled by unbind, which uses that null
     * to detect a repeated call.
     */
    private V20MainActivity target;

    /**
     * view1 to view11 hold each view that received a click listener, in binding order. This lets
     * unbind clear listeners even from views that have no activity field (view3 to view11).
     */
    private View view1;
    private View view2;
    private View view3;
    private View view4;
    private View view5;
    private View view6;
    private View view7;
    private View view8;
    private View view9;
    private View view10;
    private View view11;

    @UiThread
    public V20MainActivity_ViewBinding(V20MainActivity target, View source) {
        this.target = target;

        // findRequiredView throws if the id is not found under source; the string names the field
        // in that error message.
        target.mVipLayout = Utils.findRequiredView(source, R.id.layout_vip, "field 'mVipLayout'");
        // findRequiredViewAsType also casts the found view to the given class and fails if it has
        // another type.
        target.mVipTextView = Utils.findRequiredViewAsType(source, R.id.text_vip, "field 'mVipTextView'", TextView.class);
        target.mVipTimeTextView = Utils.findRequiredViewAsType(source, R.id.text_vip_time, "field 'mVipTimeTextView'", TextView.class);
        target.mVipImageView = Utils.findRequiredViewAsType(source, R.id.image_vip, "field 'mVipImageView'", ImageView.class);
        // This view is stored in mVipBtn and also routes clicks to clickVip, so the description
        // names both.
        View view = Utils.findRequiredView(source, R.id.btn_vip, "field 'mVipBtn' and method 'clickVip'");
        target.mVipBtn = view;
        view1 = view;
        // DebouncingOnClickListener drops further clicks on any debounced view until a posted
        // re-enable runs on the main thread, so a quick double tap calls clickVip once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickVip();
            }
        });
        target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_image_bg, "field 'mTopView'", SimpleDraweeView.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'mImageView'", SimpleDraweeView.class);
        target.mUserImageDesc = Utils.findRequiredView(source, R.id.user_image_desc, "field 'mUserImageDesc'");
        target.mNewDot = Utils.findRequiredView(source, R.id.new_dot, "field 'mNewDot'");
        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'mRadioGroup'", RadioGroup.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_face, "field 'mFaceBtn' and method 'face'");
        target.mFaceBtn = view;
        view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.face();
            }
        });

        // From here on, the views get only a click handler and no activity field, so each
        // description names just the method.
        view = Utils.findRequiredView(source, R.id.btn_about, "method 'about'");
        view3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.about();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_user, "method 'clickUser'");
        view4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickUser();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_cycle, "method 'cycle'");
        view5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cycle();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_record, "method 'record'");
        view6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.record();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_settings, "method 'settings'");
        view7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.settings();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_live, "method 'live'");
        view8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.live();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_live_vertical, "method 'liveVertical'");
        view9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.liveVertical();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_vir_vertical, "method 'virVertical'");
        view10 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.virVertical();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_vir_live, "method 'vir'");
        view11 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.vir();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is read into a local and then nulled before any cleanup, so a second unbind fails
        // at once with the exception below.
        V20MainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the activity's view fields drops its references to the view tree once the
        // bindings end.
        target.mVipLayout = null;
        target.mVipTextView = null;
        target.mVipTimeTextView = null;
        target.mVipImageView = null;
        target.mVipBtn = null;
        target.mTopView = null;
        target.mImageView = null;
        target.mUserImageDesc = null;
        target.mNewDot = null;
        target.mRadioGroup = null;
        target.container = null;
        target.mFaceBtn = null;

        // Each anonymous listener captured target, so removing the listeners stops the views from
        // reaching the activity through them.
        view1.setOnClickListener(null);
        view1 = null;
        view2.setOnClickListener(null);
        view2 = null;
        view3.setOnClickListener(null);
        view3 = null;
        view4.setOnClickListener(null);
        view4 = null;
        view5.setOnClickListener(null);
        view5 = null;
        view6.setOnClickListener(null);
        view6 = null;
        view7.setOnClickListener(null);
        view7 = null;
        view8.setOnClickListener(null);
        view8 = null;
        view9.setOnClickListener(null);
        view9 = null;
        view10.setOnClickListener(null);
        view10 = null;
        view11.setOnClickListener(null);
        view11 = null;
    }
}
