/*
 * Binds VideoListActivity: the empty-state layout and the list view are stored on the target, and
 * the set button calls clickAdd. unbind clears the two fields.
 */
package com.hm.live.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.hm.live.R;

public class VideoListActivity$$ViewBinder<T extends VideoListActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.empty, "field 'mEmptyLayout'");
        // castView checks that the empty view is an EmptyLayout, the field's type, and fails with
        // the quoted description otherwise.
        target.mEmptyLayout = finder.castView(view, R.id.empty, "field 'mEmptyLayout'");
        view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
        // set_btn has no field, so unbind leaves it alone.
        view = finder.findRequiredView(source, R.id.set_btn, "method 'clickAdd'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0) {
                        target.clickAdd();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        target.mEmptyLayout = null;
        target.mListView = null;
    }
}
