/*
 * Connects a GameDialog.BallBtnHolder to its six views inside a source layout and later
 * disconnects them. The constructor fills each holder field by resource id. unbind nulls the same
 * fields and forgets the holder, so binding must come first and unbind may run only once.
 */
package com.hm.live.ui.widgets.func;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

/**
 * GameDialog ViewBinding 辅助类
 */
public class GameDialog$BallBtnHolder_ViewBinding implements Unbinder {
    private GameDialog.BallBtnHolder target;

    @UiThread
    public GameDialog$BallBtnHolder_ViewBinding(GameDialog.BallBtnHolder target, View source) {
        this.target = target;

        // A source with no view for this id throws an exception naming the field.
        target.startBtn = Utils.findRequiredView(source, R.id.start_btn, "field 'startBtn'");
        target.clearBtn = Utils.findRequiredView(source, R.id.clear_btn, "field 'clearBtn'");
        target.continueBtn = Utils.findRequiredView(source, R.id.continue_btn, "field 'continueBtn'");
        target.endBtn = Utils.findRequiredView(source, R.id.end_btn, "field 'endBtn'");
        target.pauseBtn = Utils.findRequiredView(source, R.id.pause_btn, "field 'pauseBtn'");
        target.view = Utils.findRequiredView(source, R.id.btn_layout, "field 'view'");
    }

    @Override
    @CallSuper
    public void unbind() {
        GameDialog.BallBtnHolder target = this.target;
        // A null target means unbind already ran, so a second call fails here instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.startBtn = null;
        target.clearBtn = null;
        target.continueBtn = null;
        target.endBtn = null;
        target.pauseBtn = null;
        target.view = null;
    }
}
