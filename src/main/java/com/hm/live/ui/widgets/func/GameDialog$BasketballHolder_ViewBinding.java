/*
 * Connects a GameDialog.BasketballHolder to eleven views in a source layout and releases them
 * again. The constructor looks up six fields as TextView, and four add controls plus the container
 * as plain View, all by resource id. unbind nulls the same eleven fields and the holder reference,
 * so it runs after construction and only once.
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
public class GameDialog$BasketballHolder_ViewBinding implements Unbinder {
    private GameDialog.BasketballHolder target;

    @UiThread
    public GameDialog$BasketballHolder_ViewBinding(GameDialog.BasketballHolder target, View source) {
        this.target = target;

        target.homeNameText = Utils.findRequiredViewAsType(source, R.id.b_home_name_text,
                "field 'homeNameText'", TextView.class);
        target.awayNameText = Utils.findRequiredViewAsType(source, R.id.b_away_name_text,
                "field 'awayNameText'", TextView.class);
        target.homeValText = Utils.findRequiredViewAsType(source, R.id.b_home_val_text,
                "field 'homeValText'", TextView.class);
        target.awayValText = Utils.findRequiredViewAsType(source, R.id.b_away_val_text,
                "field 'awayValText'", TextView.class);
        target.view = Utils.findRequiredView(source, R.id.basketball_view, "field 'view'");
        // These four are bound as plain View, so the holder can only rely on View methods for
        // them. A missing id still throws with the field name.
        target.homeValAdd2 = Utils.findRequiredView(source, R.id.b_home_val_add2, "field 'homeValAdd2'");
        target.homeValAdd3 = Utils.findRequiredView(source, R.id.b_home_val_add3, "field 'homeValAdd3'");
        target.awayValAdd2 = Utils.findRequiredView(source, R.id.b_away_val_add2, "field 'awayValAdd2'");
        target.awayValAdd3 = Utils.findRequiredView(source, R.id.b_away_val_add3, "field 'awayValAdd3'");
        // timeText is looked up by an id ending in _edit but only needs to be a TextView. An
        // EditText also passes the cast, since it extends TextView.
        target.timeText = Utils.findRequiredViewAsType(source, R.id.b_time_edit, "field 'timeText'",
                TextView.class);
        target.timeValText = Utils.findRequiredViewAsType(source, R.id.b_time_val_text,
                "field 'timeValText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GameDialog.BasketballHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.homeNameText = null;
        target.awayNameText = null;
        target.homeValText = null;
        target.awayValText = null;
        target.view = null;
        target.homeValAdd2 = null;
        target.homeValAdd3 = null;
        target.awayValAdd2 = null;
        target.awayValAdd3 = null;
        target.timeText = null;
        target.timeValText = null;
    }
}
