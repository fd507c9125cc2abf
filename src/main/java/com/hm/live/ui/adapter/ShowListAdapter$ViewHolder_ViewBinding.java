package com.hm.live.ui.adapter;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

/**
 * ButterKnife 10 binding of ShowListAdapter$ViewHolder: the statements of ShowListAdapter$ViewHolder$$ViewBinder (the ButterKnife 7 binder
 * this screen shipped with) through the ButterKnife 10 runtime, which looks up this class by name.
 */
public class ShowListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShowListAdapter$ViewHolder target;

  @UiThread
  public ShowListAdapter$ViewHolder_ViewBinding(final ShowListAdapter$ViewHolder target, View source) {
    this.target = target;

    View view;
    // Every id here must exist in the row layout. Otherwise binding fails with the quoted field
    // name.
    view = Utils.findRequiredView(source, R.id.item_image, "field 'imageView'");
    target.imageView = Utils.castView(view, R.id.item_image, "field 'imageView'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.item_title, "field 'title'");
    target.title = Utils.castView(view, R.id.item_title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_state, "field 'state'");
    target.state = Utils.castView(view, R.id.item_state, "field 'state'", TextView.class);
    // editBtn, shareBtn, the dividers and playBtn are plain View fields, so they need no castView.
    // The rest are cast to their declared widget types.
    view = Utils.findRequiredView(source, R.id.item_edit_btn, "field 'editBtn'");
    target.editBtn = view;
    view = Utils.findRequiredView(source, R.id.item_share_btn, "field 'shareBtn'");
    target.shareBtn = view;
    view = Utils.findRequiredView(source, R.id.item_time, "field 'time'");
    target.time = Utils.castView(view, R.id.item_time, "field 'time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_record_btn, "field 'recordBtn'");
    target.recordBtn = Utils.castView(view, R.id.item_record_btn, "field 'recordBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_share_btn_divide,
        "field 'shareBtnDivide'");
    target.shareBtnDivide = view;
    view = Utils.findRequiredView(source, R.id.item_record_divide, "field 'recordBtnDivide'");
    target.recordBtnDivide = view;
    view = Utils.findRequiredView(source, R.id.play_btn, "field 'playBtn'");
    target.playBtn = view;
    view = Utils.findRequiredView(source, R.id.item_endtime, "field 'endTime'");
    target.endTime = Utils.castView(view, R.id.item_endtime, "field 'endTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowListAdapter$ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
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
