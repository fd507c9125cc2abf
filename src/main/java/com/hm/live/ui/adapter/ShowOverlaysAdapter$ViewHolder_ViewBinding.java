/*
 * Binds a ShowOverlaysAdapter row holder to its eight views: the constructor finds each view in
 * the row by id and assigns it to the holder, and unbind nulls every field so the holder stops
 * referring to the row view.
 */
package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class ShowOverlaysAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ShowOverlaysAdapter.ViewHolder target;

    @UiThread
    public ShowOverlaysAdapter$ViewHolder_ViewBinding(ShowOverlaysAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup fails when its id is missing and names the field, so the overlay row layout
        // must define all eight ids; the image, game label and corner text are also checked
        // against their widget types.
        target.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", ImageView.class);
        target.gameView = Utils.findRequiredViewAsType(source, R.id.item_game_view, "field 'gameView'", TextView.class);
        target.titleView = Utils.findRequiredView(source, R.id.item_title_op_layout, "field 'titleView'");
        target.titleClearBtn = Utils.findRequiredView(source, R.id.item_title_clear_btn, "field 'titleClearBtn'");
        target.titleStartBtn = Utils.findRequiredView(source, R.id.item_title_start_btn, "field 'titleStartBtn'");
        target.titleEndBtn = Utils.findRequiredView(source, R.id.item_title_end_btn, "field 'titleEndBtn'");
        target.coner = Utils.findRequiredView(source, R.id.item_coner, "field 'coner'");
        target.conerText = Utils.findRequiredViewAsType(source, R.id.item_live_text, "field 'conerText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShowOverlaysAdapter.ViewHolder target = this.target;
        // The target is cleared before the fields, so a second unbind call throws instead of
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.gameView = null;
        target.titleView = null;
        target.titleClearBtn = null;
        target.titleStartBtn = null;
        target.titleEndBtn = null;
        target.coner = null;
        target.conerText = null;
    }
}
