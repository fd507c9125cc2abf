/*
 * Connects TextGroupListActivity to its layout. It looks up the required empty view and list view.
 * For del_btn and add_btn it casts each view into its Button field and attaches a click listener
 * that calls del or add. Both button views are kept so that unbind can remove their listeners.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.EmptyLayout;

public class TextGroupListActivity_ViewBinding implements Unbinder {
  private TextGroupListActivity target;

  private View delBtnView;

  private View addBtnView;

  @UiThread
  public TextGroupListActivity_ViewBinding(final TextGroupListActivity target, View source) {
    this.target = target;

    View view;
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyLayout'", EmptyLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    // Each button view is found once and used for both the field and the listener. The description
    // string names both uses in the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.del_btn, "field 'mDeleteBtn' and method 'del'");
    target.mDeleteBtn = Utils.castView(view, R.id.del_btn, "field 'mDeleteBtn'", Button.class);
    delBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.del();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_btn, "field 'mAddBtn' and method 'add'");
    target.mAddBtn = Utils.castView(view, R.id.add_btn, "field 'mAddBtn'", Button.class);
    addBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.add();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TextGroupListActivity target = this.target;
    // A second call throws, because target was nulled by the first. All four fields are cleared
    // before the two listeners are detached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyLayout = null;
    target.mListView = null;
    target.mDeleteBtn = null;
    target.mAddBtn = null;

    delBtnView.setOnClickListener(null);
    delBtnView = null;
    addBtnView.setOnClickListener(null);
    addBtnView = null;
  }
}
