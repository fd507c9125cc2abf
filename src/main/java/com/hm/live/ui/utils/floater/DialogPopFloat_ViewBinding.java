/*
 * ButterKnife binding that fills DialogPopFloat's @BindView fields from a source view and clears
 * them again on unbind. The constructor must run on the UI thread; unbind may be called only once.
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

public class DialogPopFloat_ViewBinding implements Unbinder {
  private DialogPopFloat target;

  @UiThread
  public DialogPopFloat_ViewBinding(DialogPopFloat target, View source) {
    this.target = target;

    // Each lookup is required: a missing id throws, with the quoted field name in the error
    // message, and the AsType variants also cast the view to the given class.
    target.mRecordBtnLyt = Utils.findRequiredView(source, R.id.record_btn_lyt, "field 'mRecordBtnLyt'");
    target.mRecordBtn = Utils.findRequiredViewAsType(source, R.id.record_btn, "field 'mRecordBtn'", ImageView.class);
    target.mRecordBtnText = Utils.findRequiredViewAsType(source, R.id.record_btn_text, "field 'mRecordBtnText'", TextView.class);
    target.mBackBtnLyt = Utils.findRequiredView(source, R.id.back_btn_lyt, "field 'mBackBtnLyt'");
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'mBackBtn'", ImageView.class);
    target.mBackBtnText = Utils.findRequiredViewAsType(source, R.id.back_btn_text, "field 'mBackBtnText'", TextView.class);
    target.mMenuContentView = Utils.findRequiredView(source, R.id.menu_content, "field 'mMenuContentView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogPopFloat target = this.target;
    // target is cleared before the fields, so a second unbind reaches this check and throws
    // instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecordBtnLyt = null;
    target.mRecordBtn = null;
    target.mRecordBtnText = null;
    target.mBackBtnLyt = null;
    target.mBackBtn = null;
    target.mBackBtnText = null;
    target.mMenuContentView = null;
  }
}
