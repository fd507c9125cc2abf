/*
 * Connects a GameDialog.BaseballHolder to fourteen views found in a source layout, then releases
 * them on unbind. The constructor stores the holder and looks up each view by resource id, typing
 * the text displays as TextView. unbind reverses this by clearing the holder reference and every
 * field it set. Calls must go constructor first, then a single unbind.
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
public class GameDialog$BaseballHolder_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and reset to null by unbind. Its null state guards against unbinding
     * twice.
     */
    private GameDialog.BaseballHolder target;

    @UiThread
    public GameDialog$BaseballHolder_ViewBinding(GameDialog.BaseballHolder target, View source) {
        this.target = target;

        // findRequiredView throws an IllegalStateException naming the field when source has no
        // view with this id, so every id here must exist in the layout under source. Fields
        // assigned before the failure stay set.
        target.smallHomeValAddBtn =
                Utils.findRequiredView(source, R.id.bb_small_home_val_add, "field 'smallHomeValAddBtn'");
        target.smallHomeValDelBtn =
                Utils.findRequiredView(source, R.id.bb_small_home_val_del, "field 'smallHomeValDelBtn'");
        target.smallAwayValAddBtn =
                Utils.findRequiredView(source, R.id.bb_small_away_val_add, "field 'smallAwayValAddBtn'");
        target.smallAwayValDelBtn =
                Utils.findRequiredView(source, R.id.bb_small_away_val_del, "field 'smallAwayValDelBtn'");
        target.homeCheck = Utils.findRequiredView(source, R.id.bb_home_check, "field 'homeCheck'");
        target.awayCheck = Utils.findRequiredView(source, R.id.bb_away_check, "field 'awayCheck'");
        // findRequiredViewAsType also casts the view. A view with this id that is not a TextView
        // makes binding fail, with the field name in the message.
        target.homeNameText = Utils.findRequiredViewAsType(source, R.id.bb_home_name_text,
                "field 'homeNameText'", TextView.class);
        target.awayNameText = Utils.findRequiredViewAsType(source, R.id.bb_away_name_text,
                "field 'awayNameText'", TextView.class);
        target.homeValText = Utils.findRequiredViewAsType(source, R.id.bb_home_val_text,
                "field 'homeValText'", TextView.class);
        target.awayValText = Utils.findRequiredViewAsType(source, R.id.bb_away_val_text,
                "field 'awayValText'", TextView.class);
        target.view = Utils.findRequiredView(source, R.id.baseball_view, "field 'view'");
        target.timeValText =
                Utils.findRequiredViewAsType(source, R.id.bb_time_val_text, "field 'timeValText'",
                        TextView.class);
        target.smallAwayValText =
                Utils.findRequiredViewAsType(source, R.id.bb_small_away_val_text,
                        "field 'smallAwayValText'", TextView.class);
        target.smallHomeValText =
                Utils.findRequiredViewAsType(source, R.id.bb_small_home_val_text,
                        "field 'smallHomeValText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GameDialog.BaseballHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The holder reference is dropped before its fields are cleared. Any later unbind on this
        // object therefore throws, even though the holder itself is left empty.
        this.target = null;

        target.smallHomeValAddBtn = null;
        target.smallHomeValDelBtn = null;
        target.smallAwayValAddBtn = null;
        target.smallAwayValDelBtn = null;
        target.homeCheck = null;
        target.awayCheck = null;
        target.homeNameText = null;
        target.awayNameText = null;
        target.homeValText = null;
        target.awayValText = null;
        target.view = null;
        target.timeValText = null;
        target.smallAwayValText = null;
        target.smallHomeValText = null;
    }
}
