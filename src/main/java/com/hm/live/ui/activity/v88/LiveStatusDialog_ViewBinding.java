/*
 * Binds LiveStatusDialog's list view and its stop and add buttons from a root view, and unbind
 * sets the three fields back to null, throwing if called twice.
 */
package com.hm.live.ui.activity.v88;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class LiveStatusDialog_ViewBinding implements Unbinder {
    private LiveStatusDialog target;

    @UiThread
    public LiveStatusDialog_ViewBinding(LiveStatusDialog target, View source) {
        this.target = target;

        // Only the list view is cast; the two buttons stay plain View and get no click listener
        // here.
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        target.stopPush = Utils.findRequiredView(source, R.id.stop_push_btn, "field 'stopPush'");
        target.addPush = Utils.findRequiredView(source, R.id.add_push_btn, "field 'addPush'");
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveStatusDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.stopPush = null;
        target.addPush = null;
    }
}
