package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class ShowPushAdapter$ViewHolder_ViewBinding implements Unbinder {

    @UiThread
    public ShowPushAdapter$ViewHolder_ViewBinding(ShowPushAdapter$ViewHolder target, View source) {
        // The holder has no bound field; the lookup runs and the binding then fails.
        TextView itemText = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'item'", TextView.class);
        // Throwing null raises a NullPointerException, so this constructor never completes.
        throw null;
    }

    @Override
    @CallSuper
    public void unbind() {
        // With no target ever stored, unbind always reports the bindings as already cleared.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
