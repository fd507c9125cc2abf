/*
 * Connects VideoPickActivity to its layout with ButterKnife. The constructor looks up the warning
 * banner, empty layout, both RecyclerViews, file layout, path label and return button by id and
 * stores them in the activity's fields. Only the return button gets a debouncing click listener,
 * which calls clickFileReturn. unbind clears those fields and removes the listener, and it must
 * not run more than once.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.ui.widgets.EmptyLayout;

public class VideoPickActivity_ViewBinding implements Unbinder {
  private VideoPickActivity activity;

  /**
   * Holds the return button view so that unbind can remove its listener; the activity's own field
   * is cleared at the same time.
   */
  private View fileReturnItem;

  @UiThread
  public VideoPickActivity_ViewBinding(VideoPickActivity activity, View source) {
    this.activity = activity;
    // The warning banner and divider are bound as plain View, so the layout may use any view type
    // for them.
    activity.mWarnTag = Utils.findRequiredView(source, com.hm.live.R.id.warn_tag, "field 'mWarnTag'");
    activity.mWarnTagDivide = Utils.findRequiredView(source, com.hm.live.R.id.warn_tag_divide, "field 'mWarnTagDivide'");
    activity.mEmptyLayout = Utils.findRequiredViewAsType(source, com.hm.live.R.id.empty, "field 'mEmptyLayout'", EmptyLayout.class);
    activity.mMediaListView = Utils.findRequiredViewAsType(source, com.hm.live.R.id.listView_media, "field 'mMediaListView'", RecyclerView.class);
    activity.mListView = Utils.findRequiredViewAsType(source, com.hm.live.R.id.listView, "field 'mListView'", RecyclerView.class);
    activity.mFlieLayout = Utils.findRequiredView(source, com.hm.live.R.id.file_layout, "field 'mFlieLayout'");
    activity.mFileUrlText = Utils.findRequiredViewAsType(source, com.hm.live.R.id.file_url, "field 'mFileUrlText'", TextView.class);
    View view;
    // One lookup serves both the typed field and the click binding. castView then checks that the
    // view is a TextView before it is stored.
    view = Utils.findRequiredView(source, com.hm.live.R.id.file_return, "field 'mFileReturnBtn' and method 'clickFileReturn'");
    activity.mFileReturnBtn = Utils.castView(view, com.hm.live.R.id.file_return, "field 'mFileReturnBtn'", TextView.class);
    fileReturnItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.clickFileReturn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPickActivity activity = this.activity;
    // A second unbind throws, because this.activity is already null.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mWarnTag = null;
    activity.mWarnTagDivide = null;
    activity.mEmptyLayout = null;
    activity.mMediaListView = null;
    activity.mListView = null;
    activity.mFlieLayout = null;
    activity.mFileUrlText = null;
    activity.mFileReturnBtn = null;

    // Detaching the listener before dropping the reference stops a late tap on the return button
    // from calling into a finished activity.
    fileReturnItem.setOnClickListener(null);
    fileReturnItem = null;
  }
}
