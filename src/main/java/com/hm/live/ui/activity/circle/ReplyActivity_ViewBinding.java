/*
 * Wires ReplyActivity's five view fields from the inflated layout, and gives four of them
 * debouncing click listeners that call toIcon, deletePic, toPic and set. The edit text is only
 * assigned. The binding keeps its own references to the clicked views, so unbind can detach their
 * listeners after clearing the activity's fields. findRequiredView throws, naming the given field,
 * if an id is missing from the layout.
 */
package com.hm.live.ui.activity.circle;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

public class ReplyActivity_ViewBinding implements Unbinder {
    private ReplyActivity target;
    private View iconView;
    private View deleteView;
    private View picView;
    private View sendView;

    @UiThread
    public ReplyActivity_ViewBinding(ReplyActivity target, View source) {
        this.target = target;

        // The description string names both the field and the method, so a missing view is
        // reported for both.
        View icon = Utils.findRequiredView(source, R.id.img_icon, "field 'mImgIcon' and method 'toIcon'");
        target.mImgIcon = icon;
        iconView = icon;
        // Debouncing drops a second tap that arrives before the first one's handling finishes, so
        // one quick double tap does not open the picker twice.
        icon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.toIcon();
            }
        });
        View delete = Utils.findRequiredView(source, R.id.img_delete, "field 'mImgDelete' and method 'deletePic'");
        target.mImgDelete = delete;
        deleteView = delete;
        delete.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.deletePic();
            }
        });
        View pic = Utils.findRequiredView(source, R.id.img_pic, "field 'mDraweeView' and method 'toPic'");
        // The view is looked up once and cast, and the cast fails with this description if the
        // widget is not a SimpleDraweeView.
        target.mDraweeView = Utils.castView(pic, R.id.img_pic, "field 'mDraweeView'", SimpleDraweeView.class);
        picView = pic;
        pic.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.toPic();
            }
        });
        // The edit text has no click method, so only its field is bound and no view reference is
        // kept.
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'mEditText'", EditText.class);
        View send = Utils.findRequiredView(source, R.id.set_btn, "field 'mSendBtn' and method 'set'");
        target.mSendBtn = send;
        sendView = send;
        send.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.set();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReplyActivity activity = this.target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        activity.mImgIcon = null;
        activity.mImgDelete = null;
        activity.mDraweeView = null;
        activity.mEditText = null;
        activity.mSendBtn = null;

        iconView.setOnClickListener(null);
        iconView = null;

        deleteView.setOnClickListener(null);
        deleteView = null;

        picView.setOnClickListener(null);
        picView = null;

        sendView.setOnClickListener(null);
        sendView = null;
    }
}
