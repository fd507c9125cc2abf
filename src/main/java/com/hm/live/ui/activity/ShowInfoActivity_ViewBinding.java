package com.hm.live.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import com.hm.live.ui.widgets.EmptyLayout;

/**
 * ButterKnife 10 binding of ShowInfoActivity: the statements of ShowInfoActivity$$ViewBinder (the ButterKnife 7 binder
 * this screen shipped with) through the ButterKnife 10 runtime, which looks up this class by name.
 */
public class ShowInfoActivity_ViewBinding implements Unbinder {
  private ShowInfoActivity target;

  @UiThread
  public ShowInfoActivity_ViewBinding(final ShowInfoActivity target, View source) {
    this.target = target;

    target.mContentView = Utils.findRequiredView(source, R.id.content_view, "field 'mContentView'");
    target.mTitleEdit = Utils.castView(Utils.findRequiredView(source, R.id.title_edit, "field 'mTitleEdit'"), R.id.title_edit, "field 'mTitleEdit'", EditText.class);
    target.mDescEdit = Utils.castView(Utils.findRequiredView(source, R.id.desc_edit, "field 'mDescEdit'"), R.id.desc_edit, "field 'mDescEdit'", EditText.class);
    target.mAddrEdit = Utils.castView(Utils.findRequiredView(source, R.id.addr_edit, "field 'mAddrEdit'"), R.id.addr_edit, "field 'mAddrEdit'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.time_text, "field 'mTimeText' and method 'clickTime'");
    target.mTimeText = Utils.castView(view, R.id.time_text, "field 'mTimeText'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View v) {
        target.clickTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.set_btn, "field 'mSetBtn' and method 'doSubmit'");
    target.mSetBtn = Utils.castView(view, R.id.set_btn, "field 'mSetBtn'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View v) {
        target.doSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.del_btn, "field 'mDelBtn' and method 'del'");
    target.mDelBtn = Utils.castView(view, R.id.del_btn, "field 'mDelBtn'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View v) {
        target.del();
      }
    });
    view = Utils.findRequiredView(source, R.id.copy_addr_btn, "field 'mCopyBtn' and method 'clickCopy'");
    target.mCopyBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View v) {
        target.clickCopy();
      }
    });
    view = Utils.findRequiredView(source, R.id.cover_image, "field 'mImageView' and method 'setImage'");
    target.mImageView = Utils.castView(view, R.id.cover_image, "field 'mImageView'", SimpleDraweeView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View v) {
        target.setImage();
      }
    });
    target.mEmptyLayout = Utils.castView(Utils.findRequiredView(source, R.id.empty, "field 'mEmptyLayout'"), R.id.empty, "field 'mEmptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mContentView = null;
    target.mTitleEdit = null;
    target.mDescEdit = null;
    target.mAddrEdit = null;
    target.mTimeText = null;
    target.mSetBtn = null;
    target.mDelBtn = null;
    target.mCopyBtn = null;
    target.mImageView = null;
    target.mEmptyLayout = null;
  }
}
