/*
 * Attaches MuduAddrActivity's two bound views and its add and logout click handlers to a source
 * view tree, and removes that wiring again in unbind.
 */
package com.hm.live.ui.activity.mudu;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.MoreListView;

public class MuduAddrActivity_ViewBinding implements Unbinder {
  private MuduAddrActivity target;

  private View addItemView;

  private View logoutView;

  @UiThread
  public MuduAddrActivity_ViewBinding(final MuduAddrActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception that names the field or method when the id is absent from
    // source, so a layout missing any of these ids stops binding here.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", MoreListView.class);
    target.mAccountTextView = Utils.findRequiredViewAsType(source, R.id.text_account, "field 'mAccountTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_item, "method 'add'");
    addItemView = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before it re-enables itself,
    // which limits double taps on add.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_btn, "method 'logout'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MuduAddrActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mAccountTextView = null;

    // The listeners are cleared so that the views stop holding the activity through the anonymous
    // classes.
    addItemView.setOnClickListener(null);
    addItemView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
