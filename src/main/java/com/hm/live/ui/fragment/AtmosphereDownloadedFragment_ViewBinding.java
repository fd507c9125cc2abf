/*
 * Connects AtmosphereDownloadedFragment to its inflated layout for ButterKnife. The constructor
 * looks up the required views, stores them in the fragment's fields and wires the cancel and
 * delete buttons to cancel() and del() through debouncing listeners. unbind reverses this and may
 * run only once.
 */
package com.hm.live.ui.fragment;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class AtmosphereDownloadedFragment_ViewBinding implements Unbinder {
    private AtmosphereDownloadedFragment target;

    private View cancelButton;
    private View deleteButton;

    @UiThread
    public AtmosphereDownloadedFragment_ViewBinding(final AtmosphereDownloadedFragment target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field or method name in its message when the layout
        // lacks the id.
        target.mBottomView = Utils.findRequiredView(source, R.id.bottom_view, "field 'mBottomView'");
        target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'mGridView'", GridView.class);
        cancelButton = Utils.findRequiredView(source, R.id.btn_cancel, "method 'cancel'");
        cancelButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.cancel();
            }
        });
        deleteButton = Utils.findRequiredView(source, R.id.btn_del, "method 'del'");
        deleteButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.del();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target first makes a repeated unbind throw instead of touching views that are
        // already null.
        AtmosphereDownloadedFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBottomView = null;
        target.mGridView = null;

        cancelButton.setOnClickListener(null);
        cancelButton = null;
        deleteButton.setOnClickListener(null);
        deleteButton = null;
    }
}
