/*
 * Connects WifiSearchActivity's six annotated fields to views in the given layout. Click handling
 * is set up by the activity itself, and unbind() clears the fields again and may run only once.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class WifiSearchActivity_ViewBinding implements Unbinder {
  private WifiSearchActivity target;

  /**
   * Each lookup throws if the id is missing, and the list and button must also be of the expected
   * type. Every one of these views must therefore be in the layout.
   */
  @UiThread
  public WifiSearchActivity_ViewBinding(WifiSearchActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.wifi_search_btn, "field 'mButton'", Button.class);
    target.mLoaddingBar = Utils.findRequiredView(source, R.id.loading_progress, "field 'mLoaddingBar'");
    target.mNoneText = Utils.findRequiredView(source, R.id.none_search_text, "field 'mNoneText'");
    target.mTopBar = Utils.findRequiredView(source, R.id.content_view, "field 'mTopBar'");
    target.mBottomDivideView = Utils.findRequiredView(source, R.id.bottom_divide_view, "field 'mBottomDivideView'");
  }

  /**
   * A second call throws, because target is cleared on the first one. No listeners are detached
   * here, because this binding set none.
   */
  @Override
  @CallSuper
  public void unbind() {
    WifiSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mButton = null;
    target.mLoaddingBar = null;
    target.mNoneText = null;
    target.mTopBar = null;
    target.mBottomDivideView = null;
  }
}
