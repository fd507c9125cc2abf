/*
 * Butter Knife view binding for BgmPickActivity. The constructor finds each bound view by id under
 * the given root, casts it and assigns the activity field, then routes clicks on the return view
 * to clickFileReturn through a debouncing listener. unbind reverses this by nulling the fields and
 * removing the listener.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.EmptyLayout;

public class BgmPickActivity_ViewBinding implements Unbinder {
  private BgmPickActivity target;

  private View fileReturnView;

  @UiThread
  public BgmPickActivity_ViewBinding(BgmPickActivity target, View source) {
    this.target = target;

    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyLayout'", EmptyLayout.class);
    target.mMediaListView = Utils.findRequiredViewAsType(source, R.id.listView_media, "field 'mMediaListView'", ListView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.mFlieLayout = Utils.findRequiredView(source, R.id.file_layout, "field 'mFlieLayout'");
    target.mFileUrlText = Utils.findRequiredViewAsType(source, R.id.file_url, "field 'mFileUrlText'", TextView.class);
    // The description string names both the field and the click method, so a missing view reports
    // both.
    View view = Utils.findRequiredView(source, R.id.file_return, "field 'mFileReturnBtn' and method 'clickFileReturn'");
    target.mFileReturnBtn = Utils.castView(view, R.id.file_return, "field 'mFileReturnBtn'", TextView.class);
    fileReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickFileReturn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BgmPickActivity target = this.target;
    // target is cleared on the first call, so a second call fails here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyLayout = null;
    target.mMediaListView = null;
    target.mListView = null;
    target.mFlieLayout = null;
    target.mFileUrlText = null;
    target.mFileReturnBtn = null;

    fileReturnView.setOnClickListener(null);
    fileReturnView = null;
  }
}
