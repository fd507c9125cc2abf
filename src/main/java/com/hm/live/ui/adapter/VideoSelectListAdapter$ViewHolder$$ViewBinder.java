/*
 * Fills a VideoSelectListAdapter row holder's check image, name text, path text and whole-row
 * layout from the source by id. Every lookup is required, so a missing view fails binding, and
 * unbind nulls all four fields.
 */
package com.hm.live.ui.adapter;

import android.view.View;

import butterknife.ButterKnife$Finder;
import butterknife.ButterKnife$ViewBinder;

import com.hm.live.R;

public class VideoSelectListAdapter$ViewHolder$$ViewBinder<T extends VideoSelectListAdapter$ViewHolder>
        implements ButterKnife$ViewBinder<T> {
  @Override public void bind(ButterKnife$Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_check, "field 'check'");
    target.check = finder.castView(view, R.id.item_check, "field 'check'");
    view = finder.findRequiredView(source, R.id.item_name, "field 'name'");
    target.name = finder.castView(view, R.id.item_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.item_path, "field 'path'");
    target.path = finder.castView(view, R.id.item_path, "field 'path'");
    view = finder.findRequiredView(source, R.id.item_layout, "field 'layout'");
    // The layout field is a plain View, so unlike the other three it needs no cast.
    target.layout = view;
  }

  @Override public void unbind(T target) {
    target.check = null;
    target.name = null;
    target.path = null;
    target.layout = null;
  }
}
