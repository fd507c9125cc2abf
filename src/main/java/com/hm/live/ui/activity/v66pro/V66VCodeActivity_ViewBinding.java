/*
 * Binds the four view fields of V66VCodeActivity to the views with matching ids in source. It also
 * routes clicks on the two buttons to clickBtn and clickVCode through ButterKnife's debouncing
 * listeners, which drop rapid repeat taps. unbind reverses this by nulling the fields, removing
 * both listeners and dropping the target, and a second call throws IllegalStateException.
 */
package com.hm.live.ui.activity.v66pro;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class V66VCodeActivity_ViewBinding implements Unbinder {
  private V66VCodeActivity target;

  /**
   * Kept so unbind can detach the listeners after the activity's own fields have been nulled.
   */
  private View buttonView;

  private View vcodeBtnView;

  @UiThread
  public V66VCodeActivity_ViewBinding(final V66VCodeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the layout lacks the id, so a
    // missing view stops binding at once.
    target.mAccountEdit = Utils.findRequiredViewAsType(source, R.id.account_edit, "field 'mAccountEdit'", EditText.class);
    target.mVCodeEdit = Utils.findRequiredViewAsType(source, R.id.vcode_edit, "field 'mVCodeEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn, "field 'mButton' and method 'clickBtn'");
    target.mButton = Utils.castView(view, R.id.btn, "field 'mButton'", Button.class);
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.vcode_btn, "field 'mVCodeBtn' and method 'clickVCode'");
    target.mVCodeBtn = Utils.castView(view, R.id.vcode_btn, "field 'mVCodeBtn'", Button.class);
    vcodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVCode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    V66VCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAccountEdit = null;
    target.mVCodeEdit = null;
    target.mButton = null;
    target.mVCodeBtn = null;

    buttonView.setOnClickListener(null);
    buttonView = null;
    vcodeBtnView.setOnClickListener(null);
    vcodeBtnView = null;
  }
}
