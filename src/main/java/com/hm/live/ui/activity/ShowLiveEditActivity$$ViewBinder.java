/*
 * Binds ShowLiveEditActivity: the edit field and check image are stored on the target, and the
 * check image also toggles through clickCheck. The confirm button and the surrounding layout route
 * to confirmClick and clickLyt. unbind clears the two fields only; the listeners remain.
 */
package com.hm.live.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.hm.live.R;

public class ShowLiveEditActivity$$ViewBinder<T extends ShowLiveEditActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.editText, "field 'mEditText'");
        target.mEditText = finder.castView(view, R.id.editText, "field 'mEditText'");
        // The check image is both a field and a click target, so it is cast to the ImageView field
        // and then given a listener.
        view = finder.findRequiredView(source, R.id.check_image, "field 'mCheckImage' and method 'clickCheck'");
        target.mCheckImage = finder.castView(view, R.id.check_image, "field 'mCheckImage'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0) {
                        target.clickCheck();
                    }
                });
        view = finder.findRequiredView(source, R.id.edit_confirm, "method 'confirmClick'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0) {
                        target.confirmClick();
                    }
                });
        // setOnClickListener makes edit_lyt clickable, so touches on it are consumed by the view
        // and never reach the activity's onTouchEvent, which would close the screen.
        view = finder.findRequiredView(source, R.id.edit_lyt, "method 'clickLyt'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0) {
                        target.clickLyt();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        target.mEditText = null;
        target.mCheckImage = null;
    }
}
