/*
 * Binds the views of a ModePickDialog in the Butter Knife binding style. The constructor looks up
 * each required view by id in the source view and assigns it to a field of the target, and unbind
 * clears those fields. Utils.findRequiredView and findRequiredViewAsType throw if an id is missing
 * or has the wrong type, and they name the quoted field in the message. unbind works once; a
 * second call throws IllegalStateException, because the target reference is cleared first.
 */
package com.hm.live.ui.activity.conference;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class ModePickDialog_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind, and used to know whether unbind has already run.
   */
  private ModePickDialog target;

  /**
   * Must run on the UI thread; source must be the inflated dialog layout that holds every id
   * listed below.
   */
  @UiThread
  public ModePickDialog_ViewBinding(ModePickDialog target, View source) {
    this.target = target;

    // The title and the two buttons are cast to TextView, so a layout that uses another widget
    // type for these ids fails here.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.prompt_title, "field 'mTitle'", TextView.class);
    target.mLeftBtn = Utils.findRequiredViewAsType(source, R.id.prompt_btn_left, "field 'mLeftBtn'", TextView.class);
    target.mRightBtn = Utils.findRequiredViewAsType(source, R.id.prompt_btn_right, "field 'mRightBtn'", TextView.class);
    // The six layouts are bound as plain View with no type check, so any widget type is accepted
    // for these ids.
    target.layout1=Utils.findRequiredView(source,R.id.layout1,"field 'layout1'");
    target.layout2=Utils.findRequiredView(source,R.id.layout2,"field 'layout2'");
    target.layout3=Utils.findRequiredView(source,R.id.layout3,"field 'layout3'");
    target.layout4=Utils.findRequiredView(source,R.id.layout4,"field 'layout4'");
    target.layout5=Utils.findRequiredView(source,R.id.layout5,"field 'layout5'");
    target.layout6=Utils.findRequiredView(source,R.id.layout6,"field 'layout6'");
    // Names and indexes come in six numbered pairs that match layout1 to layout6 by suffix.
    target.name1=Utils.findRequiredViewAsType(source,R.id.dialog_name1,"field 'name1'", TextView.class);
    target.name2=Utils.findRequiredViewAsType(source,R.id.dialog_name2,"field 'name2'", TextView.class);
    target.name3=Utils.findRequiredViewAsType(source,R.id.dialog_name3,"field 'name3'", TextView.class);
    target.name4=Utils.findRequiredViewAsType(source,R.id.dialog_name4,"field 'name4'", TextView.class);
    target.name5=Utils.findRequiredViewAsType(source,R.id.dialog_name5,"field 'name5'", TextView.class);
    target.name6=Utils.findRequiredViewAsType(source,R.id.dialog_name6,"field 'name6'", TextView.class);
    target.index1=Utils.findRequiredViewAsType(source,R.id.dialog_index1,"field 'index1'", TextView.class);
    target.index2=Utils.findRequiredViewAsType(source,R.id.dialog_index2,"field 'index2'", TextView.class);
    target.index3=Utils.findRequiredViewAsType(source,R.id.dialog_index3,"field 'index3'", TextView.class);
    target.index4=Utils.findRequiredViewAsType(source,R.id.dialog_index4,"field 'index4'", TextView.class);
    target.index5=Utils.findRequiredViewAsType(source,R.id.dialog_index5,"field 'index5'", TextView.class);
    target.index6=Utils.findRequiredViewAsType(source,R.id.dialog_index6,"field 'index6'", TextView.class);
    // Check marks are also plain Views, so the dialog can only toggle or show them, not read a
    // checked state from them.
    target.check1=Utils.findRequiredView(source,R.id.dialog_checked1,"field 'check1'");
    target.check2=Utils.findRequiredView(source,R.id.dialog_checked2,"field 'check2'");
    target.check3=Utils.findRequiredView(source,R.id.dialog_checked3,"field 'check3'");
    target.check4=Utils.findRequiredView(source,R.id.dialog_checked4,"field 'check4'");
    target.check5=Utils.findRequiredView(source,R.id.dialog_checked5,"field 'check5'");
    target.check6=Utils.findRequiredView(source,R.id.dialog_checked6,"field 'check6'");
    target.checkLayout=Utils.findRequiredView(source,R.id.select_layout,"field 'checkLayout'");
    // The only RadioGroup binding, so the layout's radiogroup id must be a RadioGroup or its
    // subclass.
    target.mRadioRadioGroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'mRadioRadioGroup'", RadioGroup.class);
    target.positionLayout = Utils.findRequiredView(source,R.id.position_layout,"field 'positionLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared before the views, so a repeated
    // call fails fast.
    ModePickDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field set in the constructor, so the dialog's views can be collected after
    // unbinding.
    target.mTitle = null;
    target.mLeftBtn = null;
    target.mRightBtn = null;
    target.layout1=null;
    target.layout2=null;
    target.layout3=null;
    target.layout4=null;
    target.layout5=null;
    target.layout6=null;
    target.name1=null;
    target.name2=null;
    target.name3=null;
    target.name4=null;
    target.name5=null;
    target.name6=null;
    target.index1=null;
    target.index2=null;
    target.index3=null;
    target.index4=null;
    target.index5=null;
    target.index6=null;
    target.check1=null;
    target.check2=null;
    target.check3=null;
    target.check4=null;
    target.check5=null;
    target.check6=null;
    target.checkLayout=null;
    target.mRadioRadioGroup = null;
    target.positionLayout=null;
  }
}
