/*
 * Fills and clears the view fields of LiveStatusDialog's row ViewHolder in the form ButterKnife's
 * Unbinder uses: the constructor looks up each row view by id in source, and unbind releases them.
 */
package com.hm.live.ui.activity.v88;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class LiveStatusDialog$ListDialogAdapter$ViewHolder_ViewBinding implements Unbinder {
    private LiveStatusDialog.ListDialogAdapter.ViewHolder target;

    /**
     * Each lookup throws if the id is absent from source or, for the typed ones, if the view has
     * another type, so a row layout missing any of the seven ids fails when bound rather than on
     * first use.
     */
    @UiThread
    public LiveStatusDialog$ListDialogAdapter$ViewHolder_ViewBinding(LiveStatusDialog.ListDialogAdapter.ViewHolder target, View source) {
        this.target = target;

        target.index = Utils.findRequiredViewAsType(source, R.id.item_index, "field 'index'", TextView.class);
        target.text = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'text'", TextView.class);
        target.layout = Utils.findRequiredView(source, R.id.item_layout, "field 'layout'");
        target.delete = Utils.findRequiredView(source, R.id.item_delete, "field 'delete'");
        target.check = Utils.findRequiredView(source, R.id.item_check, "field 'check'");
        target.next = Utils.findRequiredView(source, R.id.item_next, "field 'next'");
        target.logo = Utils.findRequiredViewAsType(source, R.id.item_logo, "field 'logo'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveStatusDialog.ListDialogAdapter.ViewHolder target = this.target;
        // A second unbind throws because target is cleared on the first; nulling the fields drops
        // the holder's view references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.index = null;
        target.text = null;
        target.layout = null;
        target.delete = null;
        target.check = null;
        target.next = null;
        target.logo = null;
    }
}
