/*
 * Connects a GameDialog.FootballHolder to ten views in a source layout and releases them on
 * unbind. The constructor fills six TextView fields, one ImageView, two LinearLayout containers
 * and a plain View container by resource id. unbind nulls all ten and the holder reference, so the
 * order is construct, use, then one unbind.
 */
package com.hm.live.ui.widgets.func;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

/**
 * GameDialog ViewBinding 辅助类
 */
public class GameDialog$FootballHolder_ViewBinding implements Unbinder {
    private GameDialog.FootballHolder target;

    @UiThread
    public GameDialog$FootballHolder_ViewBinding(GameDialog.FootballHolder target, View source) {
        this.target = target;

        target.homeNameText = Utils.findRequiredViewAsType(source, R.id.f_home_name_text,
                "field 'homeNameText'", TextView.class);
        target.awayNameText = Utils.findRequiredViewAsType(source, R.id.f_away_name_text,
                "field 'awayNameText'", TextView.class);
        target.homeValText = Utils.findRequiredViewAsType(source, R.id.f_home_val_text,
                "field 'homeValText'", TextView.class);
        target.awayValText = Utils.findRequiredViewAsType(source, R.id.f_away_val_text,
                "field 'awayValText'", TextView.class);
        target.view = Utils.findRequiredView(source, R.id.football_view, "field 'view'");
        target.timeText = Utils.findRequiredViewAsType(source, R.id.f_time_edit, "field 'timeText'",
                TextView.class);
        target.timeValText = Utils.findRequiredViewAsType(source, R.id.f_time_val_text,
                "field 'timeValText'", TextView.class);
        // Typed lookups cast the found view. If the layout puts a different widget under this id,
        // binding fails with an IllegalStateException naming the field, rather than a
        // ClassCastException later.
        target.timeoutCheck = Utils.findRequiredViewAsType(source, R.id.f_time_out_check,
                "field 'timeoutCheck'", ImageView.class);
        // Both layouts are bound as LinearLayout, so a change of container type in the layout must
        // be mirrored here.
        target.timeoutCheckLayout = Utils.findRequiredViewAsType(source,
                R.id.f_time_out_check_layout, "field 'timeoutCheckLayout'", LinearLayout.class);
        target.timeoutTextsLayout = Utils.findRequiredViewAsType(source, R.id.f_time_out_layout,
                "field 'timeoutTextsLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GameDialog.FootballHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any repeat call to unbind hit the check above.
        this.target = null;

        target.homeNameText = null;
        target.awayNameText = null;
        target.homeValText = null;
        target.awayValText = null;
        target.view = null;
        target.timeText = null;
        target.timeValText = null;
        target.timeoutCheck = null;
        target.timeoutCheckLayout = null;
        target.timeoutTextsLayout = null;
    }
}
