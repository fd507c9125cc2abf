/*
 * Attaches PushStreamListActivity's views. The constructor finds each required view by id, writes
 * it into the activity's fields, and routes the tips view's long press to longclickTips, returning
 * its result. unbind clears those fields and the long-press listener, and throws
 * IllegalStateException if called a second time.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.swipy.SwipyRefreshLayout;

public class PushStreamListActivity_ViewBinding implements Unbinder {
  private PushStreamListActivity target;

  private View tipsView;

  @UiThread
  public PushStreamListActivity_ViewBinding(PushStreamListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tips, "field 'mTips' and method 'longclickTips'");
    // The type check is a separate step because the same view is also kept untyped for the
    // listener.
    target.mTips = Utils.castView(view, R.id.tips, "field 'mTips'", TextView.class);
    // Kept so unbind can remove the long-press listener even after the activity's field is
    // cleared.
    tipsView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.longclickTips();
      }
    });
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyLayout'", EmptyLayout.class);
    target.mContentView = Utils.findRequiredView(source, R.id.content_view, "field 'mContentView'");
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipyRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.mMoreView = Utils.findRequiredView(source, R.id.load_more_view, "field 'mMoreView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PushStreamListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTips = null;
    target.mEmptyLayout = null;
    target.mContentView = null;
    target.mRefreshLayout = null;
    target.mListView = null;
    target.mMoreView = null;

    tipsView.setOnLongClickListener(null);
    tipsView = null;
  }
}
