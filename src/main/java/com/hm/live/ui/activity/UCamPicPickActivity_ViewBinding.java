/*
 * Binds the activity's views by id onto its fields and routes clicks on the file return view to
 * clickFileReturn through a debouncing listener. unbind reverses this and may run only once; a
 * second call throws IllegalStateException because target is already null.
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

public class UCamPicPickActivity_ViewBinding implements Unbinder {
  private UCamPicPickActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View viewFileReturn;

  @UiThread
  public UCamPicPickActivity_ViewBinding(final UCamPicPickActivity target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has the wrong type, so the layout
    // and the fields must stay in step.
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyLayout'", EmptyLayout.class);
    target.mMediaListView = Utils.findRequiredViewAsType(source, R.id.listView_media, "field 'mMediaListView'", ListView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.mFlieLayout = Utils.findRequiredView(source, R.id.file_layout, "field 'mFlieLayout'");
    target.mFileUrlText = Utils.findRequiredViewAsType(source, R.id.file_url, "field 'mFileUrlText'", TextView.class);
    viewFileReturn = Utils.findRequiredView(source, R.id.file_return, "field 'mFileReturnBtn' and method 'clickFileReturn'");
    target.mFileReturnBtn = Utils.castView(viewFileReturn, R.id.file_return, "field 'mFileReturnBtn'", TextView.class);
    viewFileReturn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFileReturn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UCamPicPickActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyLayout = null;
    target.mMediaListView = null;
    target.mListView = null;
    target.mFlieLayout = null;
    target.mFileUrlText = null;
    target.mFileReturnBtn = null;

    // Detaching the listener stops late clicks from calling into a released activity.
    viewFileReturn.setOnClickListener(null);
    viewFileReturn = null;
  }
}
