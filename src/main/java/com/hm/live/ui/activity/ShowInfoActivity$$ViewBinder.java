/*
 * Binds the views of ShowInfoActivity's layout to its fields by resource id and attaches click
 * handlers that call the activity's methods. Bind must run against an inflated layout that
 * contains every id listed. Unbind clears the same fields so the activity no longer holds the
 * views.
 */
package com.hm.live.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hm.live.R;

public class ShowInfoActivity$$ViewBinder implements ViewBinder<ShowInfoActivity> {

  @Override
  public void bind(final Finder finder, final ShowInfoActivity target, Object source) {
    // findRequiredView throws when the layout lacks this id, and the quoted text names the field
    // in that error.
    target.mContentView = finder.findRequiredView(source, R.id.content_view, "field 'mContentView'");
    // castView casts the found view to the field's declared type, here an EditText, and reports a
    // type mismatch using the same description.
    target.mTitleEdit = finder.castView(finder.findRequiredView(source, R.id.title_edit, "field 'mTitleEdit'"), R.id.title_edit, "field 'mTitleEdit'");
    target.mDescEdit = finder.castView(finder.findRequiredView(source, R.id.desc_edit, "field 'mDescEdit'"), R.id.desc_edit, "field 'mDescEdit'");
    target.mAddrEdit = finder.castView(finder.findRequiredView(source, R.id.addr_edit, "field 'mAddrEdit'"), R.id.addr_edit, "field 'mAddrEdit'");
    // One local view is reused for each clickable widget, so the same instance is both stored in
    // the field and given the listener.
    View view;
    view = finder.findRequiredView(source, R.id.time_text, "field 'mTimeText' and method 'clickTime'");
    target.mTimeText = finder.castView(view, R.id.time_text, "field 'mTimeText'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls clickTime
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View v) {
        target.clickTime();
      }
    });
    view = finder.findRequiredView(source, R.id.set_btn, "field 'mSetBtn' and method 'doSubmit'");
    target.mSetBtn = finder.castView(view, R.id.set_btn, "field 'mSetBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View v) {
        target.doSubmit();
      }
    });
    view = finder.findRequiredView(source, R.id.del_btn, "field 'mDelBtn' and method 'del'");
    target.mDelBtn = finder.castView(view, R.id.del_btn, "field 'mDelBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View v) {
        target.del();
      }
    });
    view = finder.findRequiredView(source, R.id.copy_addr_btn, "field 'mCopyBtn' and method 'clickCopy'");
    // No cast is needed because mCopyBtn is declared as a plain View.
    target.mCopyBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View v) {
        target.clickCopy();
      }
    });
    view = finder.findRequiredView(source, R.id.cover_image, "field 'mImageView' and method 'setImage'");
    target.mImageView = finder.castView(view, R.id.cover_image, "field 'mImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View v) {
        target.setImage();
      }
    });
    target.mEmptyLayout = finder.castView(finder.findRequiredView(source, R.id.empty, "field 'mEmptyLayout'"), R.id.empty, "field 'mEmptyLayout'");
  }

  /**
   * Nulls every field that bind set, in the same order; the click listeners stay attached to the
   * views themselves.
   */
  @Override
  public void unbind(ShowInfoActivity target) {
    target.mContentView = null;
    target.mTitleEdit = null;
    target.mDescEdit = null;
    target.mAddrEdit = null;
    target.mTimeText = null;
    target.mSetBtn = null;
    target.mDelBtn = null;
    target.mCopyBtn = null;
    target.mImageView = null;
    target.mEmptyLayout = null;
  }
}
