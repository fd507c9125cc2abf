/*
 * Fills the five view fields of PopMenuView.ViewHolder from the floating button layout and clears
 * them on unbind. PopMenuView swaps between mMenuImage and the text and status icons when
 * recording starts or stops.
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

public class PopMenuView$ViewHolder_ViewBinding implements Unbinder {
  private PopMenuView.ViewHolder target;

  @UiThread
  public PopMenuView$ViewHolder_ViewBinding(PopMenuView.ViewHolder target, View source) {
    this.target = target;

    // mMenuBtn stays a plain View because PopMenuView only attaches a touch listener to it, which
    // needs no subclass.
    target.mMenuBtn = Utils.findRequiredView(source, R.id.menu_btn, "field 'mMenuBtn'");
    target.mMenuPushImage = Utils.findRequiredViewAsType(source, R.id.menu_btn_push, "field 'mMenuPushImage'", ImageView.class);
    target.mMenuRecordImage = Utils.findRequiredViewAsType(source, R.id.menu_btn_record, "field 'mMenuRecordImage'", ImageView.class);
    target.mMenuImage = Utils.findRequiredViewAsType(source, R.id.menu_btn_image, "field 'mMenuImage'", ImageView.class);
    target.mMenuTextView = Utils.findRequiredViewAsType(source, R.id.menu_btn_text, "field 'mMenuTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopMenuView.ViewHolder target = this.target;
    // As in the other bindings, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMenuBtn = null;
    target.mMenuPushImage = null;
    target.mMenuRecordImage = null;
    target.mMenuImage = null;
    target.mMenuTextView = null;
  }
}
