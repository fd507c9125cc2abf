package com.hm.live.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.hm.live.R;

/**
 * ButterKnife 10 binding of ShowLiveEditActivity: the statements of ShowLiveEditActivity$$ViewBinder (the ButterKnife 7 binder
 * this screen shipped with) through the ButterKnife 10 runtime, which looks up this class by name.
 */
public class ShowLiveEditActivity_ViewBinding implements Unbinder {
  private ShowLiveEditActivity target;

  @UiThread
  public ShowLiveEditActivity_ViewBinding(final ShowLiveEditActivity target, View source) {
    this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.editText, "field 'mEditText'");
        target.mEditText = Utils.castView(view, R.id.editText, "field 'mEditText'", EditText.class);
        // The image is both a field and a click target: its selected state is the toggle flipped
        // by clickCheck.
        view = Utils.findRequiredView(source, R.id.check_image, "field 'mCheckImage' and method 'clickCheck'");
        target.mCheckImage = Utils.castView(view, R.id.check_image, "field 'mCheckImage'", ImageView.class);
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0) {
                        target.clickCheck();
                    }
                });
        view = Utils.findRequiredView(source, R.id.edit_confirm, "method 'confirmClick'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0) {
                        target.confirmClick();
                    }
                });
        // Attaching a listener makes edit_lyt clickable. Without it, taps on the edit area would
        // fall through and close the activity.
        view = Utils.findRequiredView(source, R.id.edit_lyt, "method 'clickLyt'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0) {
                        target.clickLyt();
                    }
                });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowLiveEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
        // Only the two fields are cleared. Listeners stay on the views.
        target.mEditText = null;
        target.mCheckImage = null;
  }
}
