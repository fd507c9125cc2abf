/*
 * Binds LogoTextActivity: the name edit field is stored on the target, and a click on the set
 * button calls modify. unbind clears only that field.
 */
package com.hm.live.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.hm.live.R;

public class LogoTextActivity$$ViewBinder<T extends LogoTextActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the layout lacks the id.
        view = finder.findRequiredView(source, R.id.name_edit, "field 'mEditText'");
        target.mEditText = finder.castView(view, R.id.name_edit, "field 'mEditText'");
        view = finder.findRequiredView(source, R.id.set_btn, "method 'modify'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0) {
                        target.modify();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        target.mEditText = null;
    }
}
