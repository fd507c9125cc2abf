/*
 * Sets the pick dialog's view fields from its inflated layout; ButterKnife.bind in the dialog's
 * constructor finds this class by the target's name and runs its constructor. Each field gets the
 * view with the matching id. The arrays take ids 1 to 10 in order, so array slot i holds the views
 * of row i+1, the row the dialog's loops treat as index i. unbind nulls the same fields and can
 * run only once.
 */
package com.hm.live.ui.activity.v88;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class VerticalModePickDialog3_ViewBinding implements Unbinder {
  /**
   * The dialog being bound; set to null by unbind, which is how a second unbind is detected.
   */
  private VerticalModePickDialog3 target;

  @UiThread
  public VerticalModePickDialog3_ViewBinding(VerticalModePickDialog3 target, View source) {
    this.target = target;

    // Required lookups throw when an id is not found under source, so a layout missing any of
    // these views fails here rather than later inside the dialog.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.prompt_title, "field 'mTitle'", TextView.class);
    target.mLeftBtn = Utils.findRequiredViewAsType(source, R.id.prompt_btn_left, "field 'mLeftBtn'", TextView.class);
    target.mRightBtn = Utils.findRequiredViewAsType(source, R.id.prompt_btn_right, "field 'mRightBtn'", TextView.class);
    target.checkLayout = Utils.findRequiredView(source, R.id.select_layout, "field 'checkLayout'");
    target.positionLayout = Utils.findRequiredView(source, R.id.position_layout, "field 'positionLayout'");
    // arrayFilteringNull drops null entries, but the required lookups throw instead of returning
    // null, so each array holds all ten rows that the dialog's fixed loops expect.
    target.layouts = Utils.arrayFilteringNull(
        Utils.findRequiredView(source, R.id.layout1, "field 'layouts'"), 
        Utils.findRequiredView(source, R.id.layout2, "field 'layouts'"), 
        Utils.findRequiredView(source, R.id.layout3, "field 'layouts'"), 
        Utils.findRequiredView(source, R.id.layout4, "field 'layouts'"), 
        Utils.findRequiredView(source, R.id.layout5, "field 'layouts'"), 
        Utils.findRequiredView(source, R.id.layout6, "field 'layouts'"), 
        Utils.findRequiredView(source, R.id.layout7, "field 'layouts'"), 
        Utils.findRequiredView(source, R.id.layout8, "field 'layouts'"), 
        Utils.findRequiredView(source, R.id.layout9, "field 'layouts'"), 
        Utils.findRequiredView(source, R.id.layout10, "field 'layouts'"));
    // Must line up index for index with layouts, since refreshNames writes names[i] for source row
    // i.
    target.names = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.dialog_name1, "field 'names'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_name2, "field 'names'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_name3, "field 'names'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_name4, "field 'names'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_name5, "field 'names'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_name6, "field 'names'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_name7, "field 'names'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_name8, "field 'names'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_name9, "field 'names'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_name10, "field 'names'", TextView.class));
    // Receive the labels passed to setIndexLabels.
    target.indexs = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.dialog_index1, "field 'indexs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_index2, "field 'indexs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_index3, "field 'indexs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_index4, "field 'indexs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_index5, "field 'indexs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_index6, "field 'indexs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_index7, "field 'indexs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_index8, "field 'indexs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_index9, "field 'indexs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_index10, "field 'indexs'", TextView.class));
    // Show each row's slot label and selected state.
    target.checks = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.dialog_checked1, "field 'checks'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_checked2, "field 'checks'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_checked3, "field 'checks'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_checked4, "field 'checks'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_checked5, "field 'checks'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_checked6, "field 'checks'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_checked7, "field 'checks'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_checked8, "field 'checks'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_checked9, "field 'checks'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.dialog_checked10, "field 'checks'", TextView.class));
  }

  /**
   * CallSuper means a subclass that overrides unbind has to call this one too.
   */
  @Override
  @CallSuper
  public void unbind() {
    VerticalModePickDialog3 target = this.target;
    // A second call throws, because the target reference is already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, the dialog's methods, which dereference these fields, must not run
    // again.
    target.mTitle = null;
    target.mLeftBtn = null;
    target.mRightBtn = null;
    target.checkLayout = null;
    target.positionLayout = null;
    target.layouts = null;
    target.names = null;
    target.indexs = null;
    target.checks = null;
  }
}
