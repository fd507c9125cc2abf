/*
 * Binds the slide-unlock view of DialogShowLock's layout to its field, and clears the field on
 * unbind, which may run only once.
 */
package com.hm.live.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.SlideUnlockView;

public class DialogShowLock_ViewBinding implements Unbinder {
    private DialogShowLock target;

    @UiThread
    public DialogShowLock_ViewBinding(DialogShowLock target, View source) {
        this.target = target;

        // Raises an error when the id is missing or the view is not a SlideUnlockView.
        target.mSlideUnlockView = Utils.findRequiredViewAsType(source, R.id.slideUnlockView, "field 'mSlideUnlockView'", SlideUnlockView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogShowLock target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSlideUnlockView = null;
    }
}
