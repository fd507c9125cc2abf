/*
 * Binds the recordings fragment's bottom bar, select button, empty layout, list, tips view and
 * path text from the source view, and wires debounced click listeners on the select, delete and
 * add buttons to the fragment's select, del and add methods. The three clicked views are kept so
 * unbind can detach their listeners as well as null the fragment's fields. Every lookup is
 * required, so a missing id fails at bind time.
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

public class CacheRecorderFragment_ViewBinding implements Unbinder {
  private CacheRecorderFragment target;

  private View viewAdd;

  private View viewDelete;

  private View viewSelect;

  @UiThread
  public CacheRecorderFragment_ViewBinding(final CacheRecorderFragment target, View source) {
    this.target = target;

    target.mBottomView = Utils.findRequiredView(source, R.id.bottom_view, "field 'mBottomView'");
    View view;
    // The select button is both stored in a field and given a click listener, so one lookup serves
    // both and castView checks its type.
    view = Utils.findRequiredView(source, R.id.select_btn, "field 'mSelectedBtn' and method 'select'");
    target.mSelectedBtn = Utils.castView(view, R.id.select_btn, "field 'mSelectedBtn'", Button.class);
    viewSelect = view;
    // DebouncingOnClickListener drops clicks arriving right after an accepted one, so a double tap
    // does not run select twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.select();
      }
    });
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyLayout'", EmptyLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.mTipTexts = Utils.findRequiredView(source, R.id.tips_text, "field 'mTipTexts'");
    target.mPathTextView = Utils.findRequiredViewAsType(source, R.id.path_text, "field 'mPathTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.delete_btn, "method 'del'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.del();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_btn, "method 'add'");
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CacheRecorderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind fail the check above instead of running
    // twice.
    this.target = null;

    target.mBottomView = null;
    target.mSelectedBtn = null;
    target.mEmptyLayout = null;
    target.mListView = null;
    target.mTipTexts = null;
    target.mPathTextView = null;

    // Listeners are removed so the button views no longer call into the fragment after unbinding.
    viewSelect.setOnClickListener(null);
    viewSelect = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
  }
}
