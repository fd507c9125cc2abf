/*
 * Fills every view field of PopMenuView.ViewHolder2 from the panel layout and clears them all
 * again on unbind. The constructor looks each id up under source, and findRequiredView fails when
 * an id is missing. The AsType variant also checks the widget class. A layout that lacks any of
 * the nineteen ids, or holds the wrong widget type, therefore fails when the binding is built
 * rather than later when a button is used.
 */
package com.hm.live.ui.utils.floater;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class PopMenuView$ViewHolder2_ViewBinding implements Unbinder {
  private PopMenuView.ViewHolder2 target;

  @UiThread
  public PopMenuView$ViewHolder2_ViewBinding(PopMenuView.ViewHolder2 target, View source) {
    this.target = target;

    // Fields declared as plain View use the untyped lookup. TextView and ImageView fields go
    // through findRequiredViewAsType, which puts the quoted field name into any error it raises.
    target.mCameraBtnLayout = Utils.findRequiredView(source, R.id.camera_btn_lyt, "field 'mCameraBtnLayout'");
    target.mCameraBtnText = Utils.findRequiredViewAsType(source, R.id.camera_btn_text, "field 'mCameraBtnText'", TextView.class);
    target.mCameraBtn = Utils.findRequiredView(source, R.id.camera_btn, "field 'mCameraBtn'");
    target.mPushTextView = Utils.findRequiredViewAsType(source, R.id.push_text, "field 'mPushTextView'", TextView.class);
    target.mOSTextView = Utils.findRequiredViewAsType(source, R.id.os_text, "field 'mOSTextView'", TextView.class);
    target.outLayout = Utils.findRequiredView(source, R.id.out_layout, "field 'outLayout'");
    target.content = Utils.findRequiredView(source, R.id.menu_content, "field 'content'");
    target.mRecordBtnLyt = Utils.findRequiredView(source, R.id.record_btn_lyt, "field 'mRecordBtnLyt'");
    target.mRecordBtn = Utils.findRequiredViewAsType(source, R.id.record_btn, "field 'mRecordBtn'", ImageView.class);
    target.mRecordBtnText = Utils.findRequiredViewAsType(source, R.id.record_btn_text, "field 'mRecordBtnText'", TextView.class);
    target.mBackBtnLyt = Utils.findRequiredView(source, R.id.back_btn_lyt, "field 'mBackBtnLyt'");
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'mBackBtn'", ImageView.class);
    target.mBackBtnText = Utils.findRequiredViewAsType(source, R.id.back_btn_text, "field 'mBackBtnText'", TextView.class);
    target.mBrushBtnLayout = Utils.findRequiredView(source, R.id.brush_btn_lyt, "field 'mBrushBtnLayout'");
    target.mBrushBtn = Utils.findRequiredView(source, R.id.brush_btn, "field 'mBrushBtn'");
    target.mBrushBtnText = Utils.findRequiredViewAsType(source, R.id.brush_btn_text, "field 'mBrushBtnText'", TextView.class);
    target.vipLayout = Utils.findRequiredView(source, R.id.vip_layout, "field 'vipLayout'");
    target.vipImage = Utils.findRequiredViewAsType(source, R.id.vip_image, "field 'vipImage'", ImageView.class);
    target.vipText = Utils.findRequiredViewAsType(source, R.id.vip_text, "field 'vipText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopMenuView.ViewHolder2 target = this.target;
    // Target is nulled before the fields, so a repeated unbind fails with this exception instead
    // of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is reset here, so the holder no longer refers to
    // views from the removed panel window.
    target.mCameraBtnLayout = null;
    target.mCameraBtnText = null;
    target.mCameraBtn = null;
    target.mPushTextView = null;
    target.mOSTextView = null;
    target.outLayout = null;
    target.content = null;
    target.mRecordBtnLyt = null;
    target.mRecordBtn = null;
    target.mRecordBtnText = null;
    target.mBackBtnLyt = null;
    target.mBackBtn = null;
    target.mBackBtnText = null;
    target.mBrushBtnLayout = null;
    target.mBrushBtn = null;
    target.mBrushBtnText = null;
    target.vipLayout = null;
    target.vipImage = null;
    target.vipText = null;
  }
}
