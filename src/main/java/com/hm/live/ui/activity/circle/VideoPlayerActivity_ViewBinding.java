/*
 * Binds the activity's two view fields to views found by id, failing if either is missing or of
 * the wrong type, and clears them again on unbind.
 */
package com.hm.live.ui.activity.circle;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import com.hm.live.ui.widgets.load.FreshDownloadView;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
  private VideoPlayerActivity activity;

  @UiThread
  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity activity, View sources) {
    this.activity = activity;

    activity.mImageView = Utils.findRequiredViewAsType(sources, R.id.image, "field 'mImageView'", SimpleDraweeView.class);
    activity.mDownloadView = Utils.findRequiredViewAsType(sources, R.id.downloadview, "field 'mDownloadView'", FreshDownloadView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayerActivity activity = this.activity;
    // A second unbind throws, since the activity reference is cleared on the first call.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mImageView = null;
    activity.mDownloadView = null;
  }
}
