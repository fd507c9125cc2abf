/*
 * Connects an InputAddC1Activity to the views under a root view. The constructor looks up each
 * required view by id, stores it in the activity's fields, and attaches debounced click listeners
 * that call the activity's set and set2 methods. unbind reverses all of this and may run only
 * once. The two clickable views are also kept in this object's own fields, so unbind can still
 * detach their listeners after the activity's fields have been nulled.
 */
package com.hm.live.ui.activity.daobo;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class InputAddC1Activity_ViewBinding implements Unbinder {
  private InputAddC1Activity target;

  /**
   * Holds the view that calls set, so unbind can remove its listener. It stays non-null from
   * construction until unbind.
   */
  private View setButtonView;

  private View set2ButtonView;

  @UiThread
  public InputAddC1Activity_ViewBinding(InputAddC1Activity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'mRecyclerView'", RecyclerView.class);
    target.mTips = Utils.findRequiredViewAsType(source, R.id.srt_tips, "field 'mTips'", TextView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'mNameTextView'", TextView.class);
    target.mSrtTextView = Utils.findRequiredViewAsType(source, R.id.srt_edit, "field 'mSrtTextView'", TextView.class);
    // One lookup serves both the mButton field and the set listener. The description string names
    // both of them in the error raised when the id is missing.
    View view = Utils.findRequiredView(source, R.id.set_btn, "field 'mButton' and method 'set'");
    target.mButton = Utils.castView(view, R.id.set_btn, "field 'mButton'", Button.class);
    setButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set();
      }
    });
    view = Utils.findRequiredView(source, R.id.set_btn2, "field 'mButton2' and method 'set2'");
    target.mButton2 = Utils.castView(view, R.id.set_btn2, "field 'mButton2'", Button.class);
    set2ButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set2();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputAddC1Activity target = this.target;
    // A null target means unbind has already run, so a second call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTips = null;
    target.mNameTextView = null;
    target.mSrtTextView = null;
    target.mButton = null;
    target.mButton2 = null;

    // The saved view reference is used here because target.mButton was cleared just above.
    setButtonView.setOnClickListener(null);
    setButtonView = null;
    set2ButtonView.setOnClickListener(null);
    set2ButtonView = null;
  }
}
