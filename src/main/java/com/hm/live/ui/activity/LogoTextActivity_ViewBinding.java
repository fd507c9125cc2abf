package com.hm.live.ui.activity;

import android.view.View;
import android.widget.EditText;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.hm.live.R;

/**
 * ButterKnife 10 binding of LogoTextActivity: the statements of LogoTextActivity$$ViewBinder (the ButterKnife 7 binder
 * this screen shipped with) through the ButterKnife 10 runtime, which looks up this class by name.
 */
public class LogoTextActivity_ViewBinding implements Unbinder {
  private LogoTextActivity target;

  @UiThread
  public LogoTextActivity_ViewBinding(final LogoTextActivity target, View source) {
    this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.name_edit, "field 'mEditText'");
        target.mEditText = Utils.castView(view, R.id.name_edit, "field 'mEditText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.set_btn, "method 'modify'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0) {
                        target.modify();
                    }
                });
  }

  @Override
  @CallSuper
  public void unbind() {
    LogoTextActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
        // The set button has no field, so only the text field is cleared.
        target.mEditText = null;
  }
}
