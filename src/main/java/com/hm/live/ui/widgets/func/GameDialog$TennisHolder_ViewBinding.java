/*
 * Connects a GameDialog.TennisHolder to eleven views in a source layout and releases them on
 * unbind. The constructor fills two check views and the container as plain View, and eight
 * TextView fields, three value text fields per side, all by resource id. unbind nulls them and the
 * holder reference, so it must follow construction and run only once.
 */
package com.hm.live.ui.widgets.func;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

/**
 * GameDialog ViewBinding 辅助类
 */
public class GameDialog$TennisHolder_ViewBinding implements Unbinder {
    private GameDialog.TennisHolder target;

    @UiThread
    public GameDialog$TennisHolder_ViewBinding(GameDialog.TennisHolder target, View source) {
        this.target = target;

        // The check views are bound as plain View, so a missing id is their only failure. The
        // typed lookups below also fail if the view is not a TextView, each with an
        // IllegalStateException naming the field.
        target.homeCheck = Utils.findRequiredView(source, R.id.t_home_check, "field 'homeCheck'");
        target.awayCheck = Utils.findRequiredView(source, R.id.t_away_check, "field 'awayCheck'");
        target.homeNameText = Utils.findRequiredViewAsType(source, R.id.t_home_name_text,
                "field 'homeNameText'", TextView.class);
        target.awayNameText = Utils.findRequiredViewAsType(source, R.id.t_away_name_text,
                "field 'awayNameText'", TextView.class);
        // homeBigValText and homeThreeValText are looked up by ids with a short b or t marker, so
        // a layout rename of those ids must be matched here.
        target.homeBigValText = Utils.findRequiredViewAsType(source, R.id.t_home_b_val_text,
                "field 'homeBigValText'", TextView.class);
        target.awayBigValText = Utils.findRequiredViewAsType(source, R.id.t_away_b_val_text,
                "field 'awayBigValText'", TextView.class);
        target.homeValText = Utils.findRequiredViewAsType(source, R.id.t_home_val_text,
                "field 'homeValText'", TextView.class);
        target.awayValText = Utils.findRequiredViewAsType(source, R.id.t_away_val_text,
                "field 'awayValText'", TextView.class);
        target.homeThreeValText = Utils.findRequiredViewAsType(source, R.id.t_home_t_val_text,
                "field 'homeThreeValText'", TextView.class);
        target.awayThreeValText = Utils.findRequiredViewAsType(source, R.id.t_away_t_val_text,
                "field 'awayThreeValText'", TextView.class);
        target.view = Utils.findRequiredView(source, R.id.tennis_view, "field 'view'");
    }

    @Override
    @CallSuper
    public void unbind() {
        GameDialog.TennisHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so any later unbind on this object throws above.
        this.target = null;

        target.homeCheck = null;
        target.awayCheck = null;
        target.homeNameText = null;
        target.awayNameText = null;
        target.homeBigValText = null;
        target.awayBigValText = null;
        target.homeValText = null;
        target.awayValText = null;
        target.homeThreeValText = null;
        target.awayThreeValText = null;
        target.view = null;
    }
}
