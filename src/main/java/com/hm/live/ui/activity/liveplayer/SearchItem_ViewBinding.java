/*
 * Fills SearchItem's view fields from a root view and releases them again. The constructor looks
 * up each id and assigns the view to the matching field, and unbind sets those same fields back to
 * null.
 */
package com.hm.live.ui.activity.liveplayer;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class SearchItem_ViewBinding implements Unbinder {
  private SearchItem target;

  @UiThread
  public SearchItem_ViewBinding(SearchItem target, View source) {
    this.target = target;

    target.mBottomView = Utils.findRequiredView(source, R.id.dev_bottom, "field 'mBottomView'");
    // The AsType variant also casts the found view to the given class; plain findRequiredView
    // returns a View. ButterKnife throws if a required id is missing.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.wifi_search_btn, "field 'mButton'", Button.class);
    target.mLoaddingBar = Utils.findRequiredView(source, R.id.loading_progress, "field 'mLoaddingBar'");
    target.mNoneText = Utils.findRequiredView(source, R.id.none_search_text, "field 'mNoneText'");
    target.mTopBar = Utils.findRequiredView(source, R.id.content_view, "field 'mTopBar'");
    target.mBottomDivideView = Utils.findRequiredView(source, R.id.bottom_divide_view, "field 'mBottomDivideView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchItem target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomView = null;
    target.mListView = null;
    target.mButton = null;
    target.mLoaddingBar = null;
    target.mNoneText = null;
    target.mTopBar = null;
    target.mBottomDivideView = null;
  }
}
