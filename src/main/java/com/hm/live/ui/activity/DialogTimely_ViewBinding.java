/*
 * Connects DialogTimely's mTimelyView to the R.id.text view of its layout and releases it again on
 * unbind.
 */
package com.hm.live.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.timelytextview.TimelyView;

public class DialogTimely_ViewBinding implements Unbinder {
    private DialogTimely target;

    @UiThread
    public DialogTimely_ViewBinding(DialogTimely target, View source) {
        this.target = target;

        // Fails if the view is missing or is not a TimelyView, naming the field in the error.
        target.mTimelyView = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTimelyView'", TimelyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogTimely target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTimelyView = null;
    }
}
