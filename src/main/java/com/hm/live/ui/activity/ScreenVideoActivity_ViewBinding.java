/*
 * Binds ScreenVideoActivity's list, empty layout, path text and delete button, and sends
 * delete-button clicks to del. The delete view is kept in delBtnView so unbind can remove its
 * listener. unbind nulls every bound field and throws if the bindings were already cleared.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.EmptyLayout;

public class ScreenVideoActivity_ViewBinding implements Unbinder {
  private ScreenVideoActivity target;

  private View delBtnView;

  @UiThread
  public ScreenVideoActivity_ViewBinding(final ScreenVideoActivity target, View source) {
    this.target = target;

    View view;
    // The delete button is used both as a plain View field and as the click source, so it needs no
    // cast.
    view = Utils.findRequiredView(source, R.id.del_btn, "field 'mDelBtn' and method 'del'");
    target.mDelBtn = view;
    delBtnView = view;
    // The debouncing listener filters out rapid repeated taps before calling del.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.del();
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyLayout'", EmptyLayout.class);
    target.mPathTextView = Utils.findRequiredViewAsType(source, R.id.path_text, "field 'mPathTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScreenVideoActivity target = this.target;
    // A second unbind fails here because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDelBtn = null;
    target.mListView = null;
    target.emptyLayout = null;
    target.mPathTextView = null;

    // Removing the listener drops its reference to the activity.
    delBtnView.setOnClickListener(null);
    delBtnView = null;
  }
}
