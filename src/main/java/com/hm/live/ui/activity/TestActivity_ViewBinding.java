/*
 * Binds TestActivity's board field to the TouchBoardLayout under R.id.view, throwing if that id is
 * missing or the view has another type. unbind nulls the field and throws IllegalStateException
 * when called a second time.
 */
package com.hm.live.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.board.TouchBoardLayout;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  @UiThread
  public TestActivity_ViewBinding(TestActivity target, View source) {
    this.target = target;

    target.board = Utils.findRequiredViewAsType(source, R.id.view, "field 'board'", TouchBoardLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.board = null;
  }
}
