/*
 * Fills a TeleprompterHolder with fifteen views under one root. One group is a list area with its
 * recycler view, code text, loading progress and refresh control. The other is a content area with
 * tag, title, labels, body text, and left and right titles and controls. The constructor binds
 * them in order and stops at the first id that is missing or of the wrong type, so fields bound
 * before that point stay set. unbind nulls all fifteen fields and may be called only once.
 */
package com.hm.live.ui.activity.grand;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.donkingliang.labels.LabelsView;
import com.hm.live.R;

public class GrandPopSurfaceView$TeleprompterHolder_ViewBinding implements Unbinder {
  private GrandPopSurfaceView.TeleprompterHolder target;

  @UiThread
  public GrandPopSurfaceView$TeleprompterHolder_ViewBinding(
      GrandPopSurfaceView.TeleprompterHolder target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.teleprompter_recyclerview, "field 'list'", RecyclerView.class);
    target.listLayout = Utils.findRequiredView(source, R.id.teleprompter_list_layout, "field 'listLayout'");
    target.codeText = Utils.findRequiredViewAsType(source, R.id.teleprompter_code_text, "field 'codeText'", TextView.class);
    target.progress = Utils.findRequiredView(source, R.id.teleprompter_loading_progress, "field 'progress'");
    target.refresh = Utils.findRequiredView(source, R.id.teleprompter_refresh_btn, "field 'refresh'");
    target.contentLayout = Utils.findRequiredView(source, R.id.teleprompter_content_layout, "field 'contentLayout'");
    target.cancel = Utils.findRequiredView(source, R.id.teleprompter_cancel_btn, "field 'cancel'");
    target.tag = Utils.findRequiredViewAsType(source, R.id.teleprompter_content_tag, "field 'tag'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.teleprompter_content_title, "field 'title'", TextView.class);
    // lable must be the imported LabelsView class. Any other view class under this id makes
    // binding throw.
    target.lable = Utils.findRequiredViewAsType(source, R.id.teleprompter_labels, "field 'lable'", LabelsView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.teleprompter_content_text, "field 'text'", TextView.class);
    target.leftText = Utils.findRequiredViewAsType(source, R.id.teleprompter_left_title, "field 'leftText'", TextView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.teleprompter_right_title, "field 'rightText'", TextView.class);
    // left and right are plain View, while leftText and rightText must be TextView, so only the
    // title fields are type-checked.
    target.left = Utils.findRequiredView(source, R.id.teleprompter_ic_left, "field 'left'");
    target.right = Utils.findRequiredView(source, R.id.teleprompter_ic_right, "field 'right'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GrandPopSurfaceView.TeleprompterHolder target = this.target;
    // Throws on a second call, since the next line clears target before any field is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.listLayout = null;
    target.codeText = null;
    target.progress = null;
    target.refresh = null;
    target.contentLayout = null;
    target.cancel = null;
    target.tag = null;
    target.title = null;
    target.lable = null;
    target.text = null;
    target.leftText = null;
    target.rightText = null;
    target.left = null;
    target.right = null;
  }
}
