/*
 * Connects an InputAddLocalSRTActivity to its views. The constructor stores the two code layouts
 * and the two code images in the activity's fields. It then attaches long-click listeners that
 * forward to longClick1 and longClick2, and a debounced click listener on the set button that
 * calls set. Each view that has a listener is also kept here, so unbind can detach it after the
 * activity's fields are cleared. unbind may run only once.
 */
package com.hm.live.ui.activity.daobo;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class InputAddLocalSRTActivity_ViewBinding implements Unbinder {
  private InputAddLocalSRTActivity target;

  /**
   * Holds the first code image for unbind. The name says listener, but the field stores the view
   * itself.
   */
  private View code1Listener;

  private View code2Listener;

  private View setButtonView;

  @UiThread
  public InputAddLocalSRTActivity_ViewBinding(InputAddLocalSRTActivity target, View source) {
    this.target = target;

    target.mCodeLayout = Utils.findRequiredView(source, R.id.layout_codes, "field 'mCodeLayout'");
    target.mCodeLayout1 = Utils.findRequiredView(source, R.id.layout_code1, "field 'mCodeLayout1'");
    View view = Utils.findRequiredView(source, R.id.img_code1, "field 'mCode1' and method 'longClick1'");
    target.mCode1 = Utils.castView(view, R.id.img_code1, "field 'mCode1'", ImageView.class);
    code1Listener = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The result of longClick1 is returned unchanged. That method returns false, so the long
        // press is not reported as consumed.
        return target.longClick1();
      }
    });
    target.mCodeLayout2 = Utils.findRequiredView(source, R.id.layout_code2, "field 'mCodeLayout2'");
    view = Utils.findRequiredView(source, R.id.img_code2, "field 'mCode2' and method 'longClick2'");
    target.mCode2 = Utils.castView(view, R.id.img_code2, "field 'mCode2'", ImageView.class);
    code2Listener = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.longClick2();
      }
    });
    // Only a method is bound here and no field is set. The activity looks this button up again by
    // id to change its visibility.
    view = Utils.findRequiredView(source, R.id.set_btn, "method 'set'");
    setButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputAddLocalSRTActivity target = this.target;
    // A null target means unbind already ran, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCodeLayout = null;
    target.mCodeLayout1 = null;
    target.mCode1 = null;
    target.mCodeLayout2 = null;
    target.mCode2 = null;

    // The long-click listeners are detached through the saved views, because the activity's image
    // fields were nulled above.
    code1Listener.setOnLongClickListener(null);
    code1Listener = null;
    code2Listener.setOnLongClickListener(null);
    code2Listener = null;
    setButtonView.setOnClickListener(null);
    setButtonView = null;
  }
}
