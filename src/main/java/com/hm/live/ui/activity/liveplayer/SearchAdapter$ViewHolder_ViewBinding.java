/*
 * Butter Knife binding for SearchAdapter.ViewHolder. It resolves the name text, action button and
 * loading view from a row, throwing if any is missing or mistyped, and unbind clears them,
 * throwing when called a second time.
 */
package com.hm.live.ui.activity.liveplayer;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class SearchAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchAdapter.ViewHolder target;

  @UiThread
  public SearchAdapter$ViewHolder_ViewBinding(SearchAdapter.ViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.item_btn, "field 'btn'", Button.class);
    // loading is taken as a plain View, so any view type can serve as the progress indicator.
    target.loading = Utils.findRequiredView(source, R.id.loading_progress, "field 'loading'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.btn = null;
    target.loading = null;
  }
}
