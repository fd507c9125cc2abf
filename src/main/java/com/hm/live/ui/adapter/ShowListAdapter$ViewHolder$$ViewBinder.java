/*
 * Fills a ShowListAdapter$ViewHolder from one show row. bind finds each of the eleven ids in the
 * row and casts those whose fields have a narrower type. unbind resets all eleven fields to null.
 */
package com.hm.live.ui.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.hm.live.R;

public class ShowListAdapter$ViewHolder$$ViewBinder
        implements ViewBinder<ShowListAdapter$ViewHolder> {
  @Override public void bind(Finder finder, final ShowListAdapter$ViewHolder target, Object source
  ) {
    View view;
    // Each lookup fails with an error quoting the field description if the id is absent from the
    // row, so the layout must contain all eleven views.
    view = finder.findRequiredView(source, R.id.item_image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.item_image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.item_title, "field 'title'");
    target.title = finder.castView(view, R.id.item_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.item_state, "field 'state'");
    target.state = finder.castView(view, R.id.item_state, "field 'state'");
    view = finder.findRequiredView(source, R.id.item_edit_btn, "field 'editBtn'");
    // editBtn, shareBtn, both dividers and playBtn are declared as plain View, so the found view
    // is stored without castView.
    target.editBtn = view;
    view = finder.findRequiredView(source, R.id.item_share_btn, "field 'shareBtn'");
    target.shareBtn = view;
    view = finder.findRequiredView(source, R.id.item_time, "field 'time'");
    target.time = finder.castView(view, R.id.item_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.item_record_btn, "field 'recordBtn'");
    target.recordBtn = finder.castView(view, R.id.item_record_btn, "field 'recordBtn'");
    view = finder.findRequiredView(source, R.id.item_share_btn_divide,
        "field 'shareBtnDivide'");
    target.shareBtnDivide = view;
    view = finder.findRequiredView(source, R.id.item_record_divide, "field 'recordBtnDivide'");
    target.recordBtnDivide = view;
    view = finder.findRequiredView(source, R.id.play_btn, "field 'playBtn'");
    target.playBtn = view;
    view = finder.findRequiredView(source, R.id.item_endtime, "field 'endTime'");
    target.endTime = finder.castView(view, R.id.item_endtime, "field 'endTime'");
  }

  /**
   * Nulling every field drops the holder's references to the row's views. Touching a field after
   * this gives a NullPointerException.
   */
  @Override public void unbind(ShowListAdapter$ViewHolder target) {
    target.imageView = null;
    target.title = null;
    target.state = null;
    target.editBtn = null;
    target.shareBtn = null;
    target.time = null;
    target.recordBtn = null;
    target.shareBtnDivide = null;
    target.recordBtnDivide = null;
    target.playBtn = null;
    target.endTime = null;
  }
}
