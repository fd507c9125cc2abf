/*
 * Binds ModeActionActivity's list view by id from the source view, throwing if it is absent or not
 * a ListView, and clears it in unbind, where a second call throws because target is already null.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class ModeActionActivity_ViewBinding implements Unbinder {
    private ModeActionActivity target;

    @UiThread
    public ModeActionActivity_ViewBinding(ModeActionActivity target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ModeActionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
    }
}
