/*
 * Fills a VideoListAdapter row holder's name and path text views from the source by id. Each
 * lookup is required, so a missing view fails binding, and unbind nulls both fields again.
 */
package com.hm.live.ui.adapter;

import android.view.View;

import butterknife.ButterKnife$Finder;
import butterknife.ButterKnife$ViewBinder;

import com.hm.live.R;

public class VideoListAdapter$ViewHolder$$ViewBinder<T extends VideoListAdapter$ViewHolder>
        implements ButterKnife$ViewBinder<T> {
  @Override public void bind(ButterKnife$Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_name, "field 'name'");
    target.name = finder.castView(view, R.id.item_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.item_path, "field 'path'");
    target.path = finder.castView(view, R.id.item_path, "field 'path'");
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.path = null;
  }
}
