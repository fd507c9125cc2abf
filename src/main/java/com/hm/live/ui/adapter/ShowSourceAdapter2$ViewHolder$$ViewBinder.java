/*
 * Connects a ShowSourceAdapter2$ViewHolder to its row. bind finds the required item_text view,
 * failing with an error naming 'item' if the row lacks it, and casts it into the item field.
 * unbind clears that field.
 */
package com.hm.live.ui.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.hm.live.R;

public class ShowSourceAdapter2$ViewHolder$$ViewBinder
        implements ViewBinder<ShowSourceAdapter2$ViewHolder> {
  @Override public void bind(Finder finder, final ShowSourceAdapter2$ViewHolder target,
                             Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_text, "field 'item'");
    target.item = finder.castView(view, R.id.item_text, "field 'item'");
  }

  @Override public void unbind(ShowSourceAdapter2$ViewHolder target) {
    target.item = null;
  }
}
