/*
 * Binds YzbAddrActivity's view fields by id and routes its clicks and the address long press to
 * the activity's methods. Each view with a listener is kept so that unbind can detach it.
 * findRequiredView throws when an id is missing from the layout, so binding fails early rather
 * than leaving a null field. Clicks go through DebouncingOnClickListener, which ignores rapid
 * repeats. unbind nulls every bound field and listener, and a second call throws
 * IllegalStateException.
 */
package com.hm.live.ui.activity.yzb;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

public class YzbAddrActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses it as the already-cleared marker.
   */
  private YzbAddrActivity target;

  /**
   * These view fields exist only so that unbind can remove their listeners.
   */
  private View createView;

  private View addrView;

  private View addPushStreamView;

  private View pushView;

  private View stopView;

  private View shareWeiboView;

  @UiThread
  public YzbAddrActivity_ViewBinding(final YzbAddrActivity target, View source) {
    this.target = target;

    View view;
    target.mAvator = Utils.findRequiredViewAsType(source, R.id.avator_img, "field 'mAvator'", SimpleDraweeView.class);
    target.mNickTextView = Utils.findRequiredViewAsType(source, R.id.nick_text, "field 'mNickTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.create_btn, "field 'mCreateView' and method 'createLive'");
    target.mCreateView = view;
    createView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createLive();
      }
    });
    // The view is looked up once and then cast, so the same view gets both the field and the
    // long-click listener.
    view = Utils.findRequiredView(source, R.id.addr_text, "field 'mAddrTextView' and method 'longclickAddr'");
    target.mAddrTextView = Utils.castView(view, R.id.addr_text, "field 'mAddrTextView'", TextView.class);
    addrView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The activity's return value decides whether the long press is consumed.
        return target.longclickAddr();
      }
    });
    // stop_block is bound as a field only; the stop click comes from stop_btn below.
    target.mStopView = Utils.findRequiredView(source, R.id.stop_block, "field 'mStopView'");
    target.mCoverImageView = Utils.findRequiredViewAsType(source, R.id.cover_image, "field 'mCoverImageView'", SimpleDraweeView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_pushstream_btn, "method 'addPushStreamBtm'");
    addPushStreamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPushStreamBtm();
      }
    });
    view = Utils.findRequiredView(source, R.id.push_btn, "method 'push'");
    pushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.push();
      }
    });
    view = Utils.findRequiredView(source, R.id.stop_btn, "method 'stopLive'");
    stopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stopLive();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_weibo, "method 'shareToWeibo'");
    shareWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareToWeibo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and clearing target before anything else makes a repeated unbind fail fast.
    YzbAddrActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvator = null;
    target.mNickTextView = null;
    target.mCreateView = null;
    target.mAddrTextView = null;
    target.mStopView = null;
    target.mCoverImageView = null;
    target.mTitleTextView = null;

    // Removing the listeners drops their references to the activity.
    createView.setOnClickListener(null);
    createView = null;
    addrView.setOnLongClickListener(null);
    addrView = null;
    addPushStreamView.setOnClickListener(null);
    addPushStreamView = null;
    pushView.setOnClickListener(null);
    pushView = null;
    stopView.setOnClickListener(null);
    stopView = null;
    shareWeiboView.setOnClickListener(null);
    shareWeiboView = null;
  }
}
