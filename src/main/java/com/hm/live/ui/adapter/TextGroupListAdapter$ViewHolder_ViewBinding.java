/*
 * Assigns a TextGroupListAdapter row holder its layout, name, description and check views by id.
 * Unbind nulls them and the target so the holder releases the row.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class TextGroupListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private TextGroupListAdapter.ViewHolder target;

    @UiThread
    public TextGroupListAdapter$ViewHolder_ViewBinding(TextGroupListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
        // The name and description lookups also require TextView widgets, and any missing id fails
        // with its field named.
        target.text = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'text'", TextView.class);
        target.desc = Utils.findRequiredViewAsType(source, R.id.item_desc, "field 'desc'", TextView.class);
        target.check = Utils.findRequiredView(source, R.id.item_check, "field 'check'");
    }

    @Override
    @CallSuper
    public void unbind() {
        TextGroupListAdapter.ViewHolder target = this.target;
        // A second unbind throws here because the first one set the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout = null;
        target.text = null;
        target.desc = null;
        target.check = null;
    }
}
