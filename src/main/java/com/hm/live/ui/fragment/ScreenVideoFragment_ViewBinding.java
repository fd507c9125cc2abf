/*
 * Connects ScreenVideoFragment's view fields and button handlers to the inflated layout, and
 * undoes this in unbind. The constructor looks up each required view by id and assigns it to the
 * fragment. For the four buttons it attaches a DebouncingOnClickListener that calls select, del,
 * add or exit. unbind nulls those fields, detaches the listeners and may run only once per
 * binding.
 */
package com.hm.live.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.EmptyLayout;

public class ScreenVideoFragment_ViewBinding implements Unbinder {
  private ScreenVideoFragment target;

  /**
   * Click-bound views are kept here so that unbind can remove their listeners after the fragment's
   * fields are cleared.
   */
  private View selectBtnView;

  private View deleteBtnView;

  private View addBtnView;

  private View exitBtnView;

  @UiThread
  public ScreenVideoFragment_ViewBinding(final ScreenVideoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, so every bound id must exist in
    // the layout.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyLayout'", EmptyLayout.class);
    target.mPathTextView = Utils.findRequiredViewAsType(source, R.id.path_text, "field 'mPathTextView'", TextView.class);
    target.bottomView = Utils.findRequiredView(source, R.id.bottom_view, "field 'bottomView'");
    view = Utils.findRequiredView(source, R.id.select_btn, "field 'mSelectedBtn' and method 'select'");
    // select_btn is both a field and a click target, so a single lookup serves both.
    target.mSelectedBtn = Utils.castView(view, R.id.select_btn, "field 'mSelectedBtn'", Button.class);
    selectBtnView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the first
    // one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.select();
      }
    });
    target.mTipsText = Utils.findRequiredView(source, R.id.tips_text, "field 'mTipsText'");
    view = Utils.findRequiredView(source, R.id.delete_btn, "method 'del'");
    deleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.del();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_btn, "method 'add'");
    addBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.add();
      }
    });
    view = Utils.findRequiredView(source, R.id.exit_btn, "method 'exit'");
    exitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScreenVideoFragment target = this.target;
    // A second call finds target null and throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.emptyLayout = null;
    target.mPathTextView = null;
    target.bottomView = null;
    target.mSelectedBtn = null;
    target.mTipsText = null;

    selectBtnView.setOnClickListener(null);
    selectBtnView = null;
    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;
    addBtnView.setOnClickListener(null);
    addBtnView = null;
    exitBtnView.setOnClickListener(null);
    exitBtnView = null;
  }
}
