/*
 * Connects a ShowAudioAdapter$ViewHolder to its row views. bind looks up the text and image views
 * by id and stores them in the holder's fields, and unbind clears both fields again.
 */
package com.hm.live.ui.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.hm.live.R;

public class ShowAudioAdapter$ViewHolder$$ViewBinder
        implements ViewBinder<ShowAudioAdapter$ViewHolder> {
  @Override public void bind(Finder finder, final ShowAudioAdapter$ViewHolder target,
                             Object source) {
    View view;
    // findRequiredView fails with an error naming 'item' if the row has no item_text view, and
    // castView converts the view to the field's type.
    view = finder.findRequiredView(source, R.id.item_text, "field 'item'");
    target.item = finder.castView(view, R.id.item_text, "field 'item'");
    view = finder.findRequiredView(source, R.id.item_image, "field 'image'");
    target.image = finder.castView(view, R.id.item_image, "field 'image'");
  }

  @Override public void unbind(ShowAudioAdapter$ViewHolder target) {
    target.item = null;
    target.image = null;
  }
}
