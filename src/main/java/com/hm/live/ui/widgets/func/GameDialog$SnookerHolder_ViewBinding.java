/*
 * Connects a GameDialog.SnookerHolder to twelve views in a source layout and releases them on
 * unbind. The constructor fills six TextView fields, then two check views, three layouts and the
 * container as plain View, all by resource id. unbind nulls the same twelve fields and the holder
 * reference, so unbind must follow construction and run only once.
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
public class GameDialog$SnookerHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. The null state is how a repeat unbind is detected.
     */
    private GameDialog.SnookerHolder target;

    @UiThread
    public GameDialog$SnookerHolder_ViewBinding(GameDialog.SnookerHolder target, View source) {
        this.target = target;

        target.homeNameText = Utils.findRequiredViewAsType(source, R.id.s_home_name_text,
                "field 'homeNameText'", TextView.class);
        target.awayNameText = Utils.findRequiredViewAsType(source, R.id.s_away_name_text,
                "field 'awayNameText'", TextView.class);
        target.homeValText = Utils.findRequiredViewAsType(source, R.id.s_home_val_text,
                "field 'homeValText'", TextView.class);
        target.awayValText = Utils.findRequiredViewAsType(source, R.id.s_away_val_text,
                "field 'awayValText'", TextView.class);
        // A missing id, or a view that is not a TextView, stops binding with an
        // IllegalStateException naming the field. Fields set earlier remain assigned.
        target.homeSmallValText = Utils.findRequiredViewAsType(source, R.id.s_small_home_val_text,
                "field 'homeSmallValText'", TextView.class);
        target.awaySmallValText = Utils.findRequiredViewAsType(source, R.id.s_small_away_val_text,
                "field 'awaySmallValText'", TextView.class);
        target.homeCheck = Utils.findRequiredView(source, R.id.s_home_check, "field 'homeCheck'");
        target.awayCheck = Utils.findRequiredView(source, R.id.s_away_check, "field 'awayCheck'");
        // The three layout fields are bound as plain View, so their layout class can change
        // without touching this binding. Only a missing id fails.
        target.smallValLayout =
                Utils.findRequiredView(source, R.id.s_small_val_layout, "field 'smallValLayout'");
        target.smallValAddLayout1 =
                Utils.findRequiredView(source, R.id.s_small_val_add_layout1, "field 'smallValAddLayout1'");
        target.smallValAddLayout2 =
                Utils.findRequiredView(source, R.id.s_small_val_add_layout2, "field 'smallValAddLayout2'");
        target.view = Utils.findRequiredView(source, R.id.snooker_view, "field 'view'");
    }

    @Override
    @CallSuper
    public void unbind() {
        GameDialog.SnookerHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so a repeat call throws above.
        this.target = null;

        target.homeNameText = null;
        target.awayNameText = null;
        target.homeValText = null;
        target.awayValText = null;
        target.homeSmallValText = null;
        target.awaySmallValText = null;
        target.homeCheck = null;
        target.awayCheck = null;
        target.smallValLayout = null;
        target.smallValAddLayout1 = null;
        target.smallValAddLayout2 = null;
        target.view = null;
    }
}
