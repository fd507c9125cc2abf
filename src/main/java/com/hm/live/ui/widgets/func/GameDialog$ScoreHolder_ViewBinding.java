/*
 * Connects a GameDialog.ScoreHolder to five views in a source layout and later releases them. The
 * constructor fills four TextView fields and a plain View container by resource id. unbind nulls
 * those fields and the holder reference, so it runs after construction and only once.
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
public class GameDialog$ScoreHolder_ViewBinding implements Unbinder {
    private GameDialog.ScoreHolder target;

    @UiThread
    public GameDialog$ScoreHolder_ViewBinding(GameDialog.ScoreHolder target, View source) {
        this.target = target;

        // Each typed lookup throws an IllegalStateException naming the field if the id is missing
        // or its view is not a TextView.
        target.homeNameText = Utils.findRequiredViewAsType(source, R.id.score_home_name_text,
                "field 'homeNameText'", TextView.class);
        target.awayNameText = Utils.findRequiredViewAsType(source, R.id.score_away_name_text,
                "field 'awayNameText'", TextView.class);
        target.homeValText = Utils.findRequiredViewAsType(source, R.id.score_home_val_text,
                "field 'homeValText'", TextView.class);
        target.awayValText = Utils.findRequiredViewAsType(source, R.id.score_away_val_text,
                "field 'awayValText'", TextView.class);
        target.view = Utils.findRequiredView(source, R.id.score_view, "field 'view'");
    }

    @Override
    @CallSuper
    public void unbind() {
        GameDialog.ScoreHolder target = this.target;
        // A second unbind call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.homeNameText = null;
        target.awayNameText = null;
        target.homeValText = null;
        target.awayValText = null;
        target.view = null;
    }
}
