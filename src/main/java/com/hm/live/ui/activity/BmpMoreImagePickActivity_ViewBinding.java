/*
 * Binds the annotated view fields of BmpMoreImagePickActivity to views found by id in the given
 * source view, and wires the return view's click to clickFileReturn. unbind undoes this once,
 * clearing every bound field and the click listener.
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

public class BmpMoreImagePickActivity_ViewBinding implements Unbinder {
  private BmpMoreImagePickActivity target;

  private View fileReturnView;

  @UiThread
  public BmpMoreImagePickActivity_ViewBinding(final BmpMoreImagePickActivity target, View source) {
    this.target = target;

    View view;
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyLayout'", EmptyLayout.class);
    target.mMediaListView = Utils.findRequiredViewAsType(source, R.id.listView_media, "field 'mMediaListView'", ListView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.mFlieLayout = Utils.findRequiredView(source, R.id.file_layout, "field 'mFlieLayout'");
    target.mFileUrlText = Utils.findRequiredViewAsType(source, R.id.file_url, "field 'mFileUrlText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.file_return, "field 'mFileReturnBtn' and method 'clickFileReturn'");
    target.mFileReturnBtn = Utils.castView(view, R.id.file_return, "field 'mFileReturnBtn'", TextView.class);
    fileReturnView = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks that arrive in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFileReturn();
      }
    });
  }

  /**
   * A second call throws IllegalStateException because target is already null; removing the
   * listener stops the view from keeping a reference to the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    BmpMoreImagePickActivity target = this.target;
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
