/*
 * Connects the hand-out screen's layout to ChannelHandOutActivity. Four views are stored in its
 * fields, and six controls get listeners that call its share, long-press, add, add-push-stream and
 * push methods. Each lookup is required, so a layout missing any id fails during construction.
 * unbind reverses all of this, nulling the activity's fields and detaching every listener.
 */
package com.hm.live.ui.activity.channel;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class ChannelHandOutActivity_ViewBinding implements Unbinder {
  private ChannelHandOutActivity target;

  /**
   * Every view that gets a listener is kept here, including three that have no activity field, so
   * that unbind can detach them.
   */
  private View pushShareBtnView;

  private View pullShareBtnView;

  private View pullImageView;

  private View addItemView;

  private View addPushStreamBtnView;

  private View pushBtnView;

  @UiThread
  public ChannelHandOutActivity_ViewBinding(ChannelHandOutActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.push_share_btn, "field 'mPushShareBtn' and method 'sharePush'");
    target.mPushShareBtn = view;
    pushShareBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sharePush();
      }
    });
    view = Utils.findRequiredView(source, R.id.pull_share_btn, "field 'mPullShareBtn' and method 'sharePull'");
    target.mPullShareBtn = view;
    pullShareBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sharePull();
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.code_pull, "field 'mPullImageView' and method 'longPullclick'");
    // The field receives the view cast to ImageView, while the uncast view keeps the long-click
    // listener.
    target.mPullImageView = Utils.castView(view, R.id.code_pull, "field 'mPullImageView'", ImageView.class);
    pullImageView = view;
    // This listener is not debounced. It passes on the return value of longPullclick, which
    // decides whether the press counts as consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.longPullclick();
      }
    });
    // This control has no activity field; only its listener ties it to clickAdd.
    view = Utils.findRequiredView(source, R.id.add_item, "method 'clickAdd'");
    addItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_pushstream_btn, "method 'addPushStreamBtm'");
    addPushStreamBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPushStreamBtm();
      }
    });
    view = Utils.findRequiredView(source, R.id.push_btn, "method 'push'");
    pushBtnView = view;
    // Like the other tap listeners, this one is debounced, so a burst of taps within one frame
    // calls push once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.push();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelHandOutActivity target = this.target;
    // Throws on a second call instead of running the cleanup twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPushShareBtn = null;
    target.mPullShareBtn = null;
    target.mListView = null;
    target.mPullImageView = null;

    // Detaching the listeners means the stored views no longer carry callbacks into the activity
    // after it is released.
    pushShareBtnView.setOnClickListener(null);
    pushShareBtnView = null;
    pullShareBtnView.setOnClickListener(null);
    pullShareBtnView = null;
    pullImageView.setOnLongClickListener(null);
    pullImageView = null;
    addItemView.setOnClickListener(null);
    addItemView = null;
    addPushStreamBtnView.setOnClickListener(null);
    addPushStreamBtnView = null;
    pushBtnView.setOnClickListener(null);
    pushBtnView = null;
  }
}
