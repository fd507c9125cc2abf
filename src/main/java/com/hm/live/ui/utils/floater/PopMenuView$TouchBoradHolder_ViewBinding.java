/*
 * Connects a PopMenuView.TouchBoradHolder to its view by looking up the touchboard view, casting
 * it to FloatTouchBoardLayout and storing it in touchBoardLayout; unbind clears that field again.
 */
package com.hm.live.ui.utils.floater;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.board.FloatTouchBoardLayout;

public class PopMenuView$TouchBoradHolder_ViewBinding implements Unbinder {
  private PopMenuView.TouchBoradHolder target;

  @UiThread
  public PopMenuView$TouchBoradHolder_ViewBinding(PopMenuView.TouchBoradHolder target,
      View source) {
    this.target = target;

    target.touchBoardLayout = Utils.findRequiredViewAsType(source, R.id.touchboard, "field 'touchBoardLayout'", FloatTouchBoardLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopMenuView.TouchBoradHolder target = this.target;
    // Target is cleared before the field, so calling unbind a second time throws here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.touchBoardLayout = null;
  }
}
