/*
 * Binds DialogUseVirtualGuide's title, message and right button, and routes that button's clicks
 * to clickBtn through a debouncing listener. The button view is also kept in rightButtonView so
 * unbind can detach the listener after clearing the target's fields.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class DialogUseVirtualGuide_ViewBinding implements Unbinder {
    private DialogUseVirtualGuide target;

    private View rightButtonView;

    @UiThread
    public DialogUseVirtualGuide_ViewBinding(DialogUseVirtualGuide target, View source) {
        this.target = target;

        target.mTitleText = Utils.findRequiredViewAsType(source, R.id.prompt_title, "field 'mTitleText'", TextView.class);
        target.mMsgText = Utils.findRequiredViewAsType(source, R.id.prompt_msg, "field 'mMsgText'", TextView.class);
        // The description names both the field and the method; it appears in the error if the view
        // is absent.
        View rightButton = Utils.findRequiredView(source, R.id.prompt_btn_right, "field 'mButton' and method 'clickBtn'");
        target.mButton = Utils.castView(rightButton, R.id.prompt_btn_right, "field 'mButton'", Button.class);
        rightButtonView = rightButton;
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so one double-tap does not run the exit sequence twice.
        rightButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickBtn();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogUseVirtualGuide target = this.target;
        // Calling unbind twice throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleText = null;
        target.mMsgText = null;
        target.mButton = null;

        // Detached here so the button no longer calls back into the activity.
        rightButtonView.setOnClickListener(null);
        rightButtonView = null;
    }
}
