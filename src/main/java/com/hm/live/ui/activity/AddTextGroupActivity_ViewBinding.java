/*
 * ButterKnife binding for AddTextGroupActivity. The constructor looks up each view in source,
 * stores it in the activity's fields, and attaches click listeners that call the matching activity
 * method. Views that carry a click handler are also kept in private fields so that unbind can
 * detach their listeners. unbind clears the activity's fields and listeners and may run only once;
 * a second call throws.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.dragsort.DragSortListView;

public class AddTextGroupActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private AddTextGroupActivity target;

  /**
   * Held only so that unbind can remove its click listener; the same holds for each view field
   * below.
   */
  private View fontCancelBtn;

  private View picTextView;

  private View textColorView;

  private View cancelEditBtn;

  private View moreBtn;

  private View addGroupBtn;

  private View cancelTitleBtn;

  private View confirmBtn;

  private View delPercentBtn;

  private View addPercentBtn;

  @UiThread
  public AddTextGroupActivity_ViewBinding(AddTextGroupActivity target, View source) {
    this.target = target;

    // findRequiredView fails with the given description when the id is missing from the layout, so
    // a layout change must keep every id used here.
    target.mPickTextLayout = Utils.findRequiredView(source, R.id.pick_text_layout, "field 'mPickTextLayout'");
    target.mFontDescTextView = Utils.findRequiredViewAsType(source, R.id.font_desc, "field 'mFontDescTextView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.font_cancel_btn, "field 'mFontCancelBtn' and method 'clickFontCancel'");
    target.mFontCancelBtn = view;
    fontCancelBtn = view;
    // DebouncingOnClickListener collapses rapid repeated clicks before calling the activity
    // method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFontCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.pic_text, "field 'mPickText' and method 'pickText'");
    target.mPickText = view;
    picTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickText();
      }
    });
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.text_edit, "field 'mEditText'", EditText.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.text_result, "field 'mTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_color_view, "field 'mTextColorView' and method 'pickColor'");
    target.mTextColorView = view;
    textColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickColor();
      }
    });
    target.mAlphaSeekBar = Utils.findRequiredViewAsType(source, R.id.text_alpha_seekBar, "field 'mAlphaSeekBar'", SeekBar.class);
    target.mDragSortListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mDragSortListView'", DragSortListView.class);
    view = Utils.findRequiredView(source, R.id.text_img_cancel, "field 'mCancelBtn' and method 'cancelEdit'");
    target.mCancelBtn = view;
    cancelEditBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_img_more, "field 'mMoreBtn' and method 'clickMore'");
    target.mMoreBtn = view;
    moreBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMore();
      }
    });
    target.mGourpPerTextView = Utils.findRequiredViewAsType(source, R.id.text_group_per, "field 'mGourpPerTextView'", TextView.class);
    // Views bound only to a method are not stored on the activity, only in this class for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.text_group_add, "method 'addGroup'");
    addGroupBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addGroup();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_cancel, "method 'cancel'");
    cancelTitleBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_confirm, "method 'confirm'");
    confirmBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_group_per_del, "method 'clickDelPer'");
    delPercentBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDelPer();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_group_per_add, "method 'clickAddPer'");
    addPercentBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddPer();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddTextGroupActivity target = this.target;
    // Nulling target first makes a second unbind throw instead of touching fields that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPickTextLayout = null;
    target.mFontDescTextView = null;
    target.mFontCancelBtn = null;
    target.mPickText = null;
    target.mEditText = null;
    target.mTextView = null;
    target.mTextColorView = null;
    target.mAlphaSeekBar = null;
    target.mDragSortListView = null;
    target.mCancelBtn = null;
    target.mMoreBtn = null;
    target.mGourpPerTextView = null;

    // Listeners are removed from the views so that the views no longer hold the binding or the
    // activity.
    fontCancelBtn.setOnClickListener(null);
    fontCancelBtn = null;
    picTextView.setOnClickListener(null);
    picTextView = null;
    textColorView.setOnClickListener(null);
    textColorView = null;
    cancelEditBtn.setOnClickListener(null);
    cancelEditBtn = null;
    moreBtn.setOnClickListener(null);
    moreBtn = null;
    addGroupBtn.setOnClickListener(null);
    addGroupBtn = null;
    cancelTitleBtn.setOnClickListener(null);
    cancelTitleBtn = null;
    confirmBtn.setOnClickListener(null);
    confirmBtn = null;
    delPercentBtn.setOnClickListener(null);
    delPercentBtn = null;
    addPercentBtn.setOnClickListener(null);
    addPercentBtn = null;
  }
}
