/*
 * Binds a ShowAddrAdapter row holder to its views: the constructor finds four views in the row by
 * id and stores them in the holder's fields, and unbind clears them again so the holder no longer
 * refers to the row.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class ShowAddrAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ShowAddrAdapter.ViewHolder target;

    @UiThread
    public ShowAddrAdapter$ViewHolder_ViewBinding(ShowAddrAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredView fails when the id is absent and names the field in its message, so the
        // row layout must contain all four ids.
        target.text = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'text'", TextView.class);
        target.cancel = Utils.findRequiredView(source, R.id.item_cancel, "field 'cancel'");
        target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
        target.divide = Utils.findRequiredView(source, R.id.item_divide, "field 'divide'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ShowAddrAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.text = null;
        target.cancel = null;
        target.layout = null;
        target.divide = null;
    }
}
