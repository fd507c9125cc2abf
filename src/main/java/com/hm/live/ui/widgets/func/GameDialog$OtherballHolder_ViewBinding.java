/*
 * Connects a GameDialog.OtherballHolder to fifteen views in a source layout and releases them
 * again. The constructor stores the holder, then looks up eight views by resource id as plain
 * View: four add/delete controls, a layout, two check views and the container. It looks up seven
 * text displays as TextView. unbind nulls every one of those fields and the holder reference, so
 * it must come after construction and run once.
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
public class GameDialog$OtherballHolder_ViewBinding implements Unbinder {
    /**
     * Holds the bound holder until unbind sets it to null. That null state is what makes a second
     * unbind throw.
     */
    private GameDialog.OtherballHolder target;

    @UiThread
    public GameDialog$OtherballHolder_ViewBinding(GameDialog.OtherballHolder target, View source) {
        this.target = target;

        // Controls and layouts bound with findRequiredView are stored as plain View, so only a
        // missing id can fail here, not a wrong widget type.
        target.smallHomeValAddBtn =
                Utils.findRequiredView(source, R.id.o_small_home_val_add, "field 'smallHomeValAddBtn'");
        target.smallHomeValDelBtn =
                Utils.findRequiredView(source, R.id.o_small_home_val_del, "field 'smallHomeValDelBtn'");
        target.smallAwayValAddBtn =
                Utils.findRequiredView(source, R.id.o_small_away_val_add, "field 'smallAwayValAddBtn'");
        target.smallAwayValDelBtn =
                Utils.findRequiredView(source, R.id.o_small_away_val_del, "field 'smallAwayValDelBtn'");
        target.smallValLayout =
                Utils.findRequiredView(source, R.id.o_small_val_layout, "field 'smallValLayout'");
        target.homeCheck = Utils.findRequiredView(source, R.id.o_home_check, "field 'homeCheck'");
        target.awayCheck = Utils.findRequiredView(source, R.id.o_away_check, "field 'awayCheck'");
        // Typed lookups fail with an IllegalStateException naming the field if the id is missing
        // or the view is not a TextView.
        target.homeNameText = Utils.findRequiredViewAsType(source, R.id.o_home_name_text,
                "field 'homeNameText'", TextView.class);
        target.awayNameText = Utils.findRequiredViewAsType(source, R.id.o_away_name_text,
                "field 'awayNameText'", TextView.class);
        target.homeValText = Utils.findRequiredViewAsType(source, R.id.o_home_val_text,
                "field 'homeValText'", TextView.class);
        target.awayValText = Utils.findRequiredViewAsType(source, R.id.o_away_val_text,
                "field 'awayValText'", TextView.class);
        target.view = Utils.findRequiredView(source, R.id.otherball_view, "field 'view'");
        target.timeValText =
                Utils.findRequiredViewAsType(source, R.id.o_time_val_text, "field 'timeValText'",
                        TextView.class);
        target.smallAwayValText =
                Utils.findRequiredViewAsType(source, R.id.o_small_away_val_text,
                        "field 'smallAwayValText'", TextView.class);
        target.smallHomeValText =
                Utils.findRequiredViewAsType(source, R.id.o_small_home_val_text,
                        "field 'smallHomeValText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GameDialog.OtherballHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first leaves this binding object unusable. The holder fields
        // below are then reset one by one, so the holder no longer points at the views.
        this.target = null;

        target.smallHomeValAddBtn = null;
        target.smallHomeValDelBtn = null;
        target.smallAwayValAddBtn = null;
        target.smallAwayValDelBtn = null;
        target.smallValLayout = null;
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
