/*
 * Binds a ShowPushAdapter$ViewHolder to its single text view by id on construction and nulls that
 * field on unbind. A second unbind throws, since the target reference is cleared first.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class ShowPushAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ShowPushAdapter$ViewHolder target;

    @UiThread
    public ShowPushAdapter$ViewHolder_ViewBinding(ShowPushAdapter$ViewHolder target, View source) {
        this.target = target;
        // Fails if the row lacks item_text or if that view is not a TextView.
        target.item = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'item'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShowPushAdapter$ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.item = null;
    }
}
