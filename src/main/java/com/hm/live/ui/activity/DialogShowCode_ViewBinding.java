package com.hm.live.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.hm.live.R;

/**
 * ButterKnife 10 binding of DialogShowCode: the statements of DialogShowCode$$ViewBinder (the ButterKnife 7 binder
 * this screen shipped with) through the ButterKnife 10 runtime, which looks up this class by name.
 */
public class DialogShowCode_ViewBinding implements Unbinder {
  private DialogShowCode target;

  @UiThread
  public DialogShowCode_ViewBinding(final DialogShowCode target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.code_manager, "field 'mManagerCodeView'");
    target.mManagerCodeView = Utils.castView(view, R.id.code_manager, "field 'mManagerCodeView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.code_share, "field 'mShareCodeView'");
    target.mShareCodeView = Utils.castView(view, R.id.code_share, "field 'mShareCodeView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.code_manager_tag, "field 'mManagerCodeTag'");
    // The tag is kept as a plain View, so no cast is needed.
    target.mManagerCodeTag = view;
    view = Utils.findRequiredView(source, R.id.animProgress, "field 'mAnimProgress'");
    target.mAnimProgress = Utils.castView(view, R.id.animProgress, "field 'mAnimProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.code_manager_lyt, "method 'clickManager'");
    // Rapid repeat taps are dropped by the debouncing listener, so clickManager is not run several
    // times in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickManager();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogShowCode target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mManagerCodeView = null;
    target.mShareCodeView = null;
    target.mManagerCodeTag = null;
    target.mAnimProgress = null;
  }
}
