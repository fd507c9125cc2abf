/*
 * Binds the five views of one feedback row into a FeedbackListAdapter.ViewHolder and clears them
 * again in unbind; each lookup throws if the layout lacks the id or the view has the wrong type.
 */
package com.hm.live.ui.activity.settings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class FeedbackListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private FeedbackListAdapter.ViewHolder holder;

    @UiThread
    public FeedbackListAdapter$ViewHolder_ViewBinding(FeedbackListAdapter.ViewHolder target, View source) {
        holder = target;

        target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'time'", TextView.class);
        target.desc = Utils.findRequiredViewAsType(source, R.id.item_desc, "field 'desc'", TextView.class);
        target.tag = Utils.findRequiredViewAsType(source, R.id.item_tag, "field 'tag'", TextView.class);
        // The row container is bound as a plain View because the adapter only attaches a click
        // listener to it.
        target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedbackListAdapter.ViewHolder target = holder;
        // Clearing holder first makes a second unbind call throw instead of nulling the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        target.name = null;
        target.time = null;
        target.desc = null;
        target.tag = null;
        target.layout = null;
    }
}
