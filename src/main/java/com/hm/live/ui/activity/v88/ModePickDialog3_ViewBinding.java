/*
 * Connects the dialog's annotated fields to views in the inflated layout. The constructor looks up
 * each id in source and assigns the view to the matching field on the dialog. The ten-element
 * arrays follow the order of the ids, so the first id fills index 0. unbind clears every field
 * again and may run only once.
 */
package com.hm.live.ui.activity.v88;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class ModePickDialog3_ViewBinding implements Unbinder {
  private ModePickDialog3 target;

  /**
   * Runs when ButterKnife.bind is called from the dialog's constructor, before any listener there
   * touches these fields. findRequiredView throws if an id is absent from source, so a layout
   * missing any of these views fails at bind time.
   */
  @UiThread
  public ModePickDialog3_ViewBinding(ModePickDialog3 target, View source) {
    this.target = target;

    // The string argument names the field in the error raised when the view is missing or has the
    // wrong type.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.prompt_title, "field 'mTitle'", TextView.class);
    target.mLeftBtn = Utils.findRequiredViewAsType(source, R.id.prompt_btn_left, "field 'mLeftBtn'", TextView.class);
    target.mRightBtn = Utils.findRequiredViewAsType(source, R.id.prompt_btn_right, "field 'mRightBtn'", TextView.class);
    target.checkLayout = Utils.findRequiredView(source, R.id.select_layout, "field 'checkLayout'");
    target.mRadioRadioGroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'mRadioRadioGroup'", RadioGroup.class);
    target.positionLayout = Utils.findRequiredView(source, R.id.position_layout, "field 'positionLayout'");
    target.btnDivision = Utils.findRequiredView(source, R.id.btn_division, "field 'btnDivision'");
    // arrayFilteringNull drops null entries, but each findRequiredView either returns a view or
    // throws, so all ten rows end up in the array.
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
   * Clears the fields so the dialog no longer holds its views.
   */
  @Override
  @CallSuper
  public void unbind() {
    ModePickDialog3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so a second unbind call hits the
    // check above and throws.
    this.target = null;

    target.mTitle = null;
    target.mLeftBtn = null;
    target.mRightBtn = null;
    target.checkLayout = null;
    target.mRadioRadioGroup = null;
    target.positionLayout = null;
    target.btnDivision = null;
    target.layouts = null;
    target.names = null;
    target.indexs = null;
    target.checks = null;
  }
}
