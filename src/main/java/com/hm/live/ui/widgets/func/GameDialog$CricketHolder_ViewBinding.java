/*
 * Connects a GameDialog.CricketHolder to eight views in a source layout and releases them on
 * unbind. The constructor stores the holder and fills its two check views, the container and five
 * TextView fields by resource id. unbind nulls them and the holder reference, so it must follow
 * construction and run once.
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
public class GameDialog$CricketHolder_ViewBinding implements Unbinder {
    private GameDialog.CricketHolder target;

    @UiThread
    public GameDialog$CricketHolder_ViewBinding(GameDialog.CricketHolder target, View source) {
        this.target = target;

        // Lookups run in this order and throw on the first missing id, naming its field. Fields
        // set before that point keep their views.
        target.homeCheck = Utils.findRequiredView(source, R.id.c_home_check, "field 'homeCheck'");
        target.awayCheck = Utils.findRequiredView(source, R.id.c_away_check, "field 'awayCheck'");
        target.homeNameText = Utils.findRequiredViewAsType(source, R.id.c_home_name_text,
                "field 'homeNameText'", TextView.class);
        target.awayNameText = Utils.findRequiredViewAsType(source, R.id.c_away_name_text,
                "field 'awayNameText'", TextView.class);
        target.homeValText = Utils.findRequiredViewAsType(source, R.id.c_home_val_text,
                "field 'homeValText'", TextView.class);
        target.awayValText = Utils.findRequiredViewAsType(source, R.id.c_away_val_text,
                "field 'awayValText'", TextView.class);
        target.view = Utils.findRequiredView(source, R.id.cricket_view, "field 'view'");
        target.timeValText = Utils.findRequiredViewAsType(source, R.id.c_time_val_text,
                "field 'timeValText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GameDialog.CricketHolder target = this.target;
        // Guards against a second unbind, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.homeCheck = null;
        target.awayCheck = null;
        target.homeNameText = null;
        target.awayNameText = null;
        target.homeValText = null;
        target.awayValText = null;
        target.view = null;
        target.timeValText = null;
    }
}
