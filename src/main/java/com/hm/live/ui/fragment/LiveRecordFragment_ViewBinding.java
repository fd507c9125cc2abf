/*
 * Binds LiveRecordFragment's views from an inflated layout and wires three buttons to its select,
 * del and add methods. The constructor writes the found views straight into the fragment's fields
 * and keeps the three clickable views in its own fields. unbind later uses those fields to remove
 * the click listeners and clears the fragment's fields. It must be called at most once.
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

public class LiveRecordFragment_ViewBinding implements Unbinder {
  private LiveRecordFragment target;

  /**
   * Kept only so unbind can detach the listener. The delete and add buttons have no field on the
   * fragment, so these references are the only way back to them.
   */
  private View selectBtnView;

  private View delBtnView;

  private View addBtnView;

  @UiThread
  public LiveRecordFragment_ViewBinding(final LiveRecordFragment target, View source) {
    this.target = target;

    target.mBottomView = Utils.findRequiredView(source, R.id.bottom_view, "field 'mBottomView'");
    View view;
    // The select button is used both as a field and as a click target, so it is looked up once and
    // used for both.
    view = Utils.findRequiredView(source, R.id.select_btn, "field 'mSelectedBtn' and method 'select'");
    target.mSelectedBtn = Utils.castView(view, R.id.select_btn, "field 'mSelectedBtn'", Button.class);
    selectBtnView = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap
    // calls select only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.select();
      }
    });
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyLayout'", EmptyLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.mTipTexts = Utils.findRequiredView(source, R.id.tips_text, "field 'mTipTexts'");
    target.mPathTextView = Utils.findRequiredViewAsType(source, R.id.path_text, "field 'mPathTextView'", TextView.class);
    // Only the click matters here, so the view is bound to a method and never stored on the
    // fragment.
    view = Utils.findRequiredView(source, R.id.delete_btn, "method 'del'");
    delBtnView = view;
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
  }

  @CallSuper
  @Override
  public void unbind() {
    LiveRecordFragment target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomView = null;
    target.mSelectedBtn = null;
    target.mEmptyLayout = null;
    target.mListView = null;
    target.mTipTexts = null;
    target.mPathTextView = null;

    // The anonymous listeners capture the fragment, so removing them releases it from the button
    // views.
    selectBtnView.setOnClickListener(null);
    selectBtnView = null;
    delBtnView.setOnClickListener(null);
    delBtnView = null;
    addBtnView.setOnClickListener(null);
    addBtnView = null;
  }
}
