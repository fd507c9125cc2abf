/*
 * Wires ModeSelectActivity to its layout: it fills mDragSortListView and sends clicks on add_btn
 * to clickAdd through a debouncing listener. unbind clears the field and the listener, and a
 * second call throws IllegalStateException.
 */
package com.hm.live.ui.activity.daobo;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.dragsort.DragSortListView;

public class ModeSelectActivity_ViewBinding implements Unbinder {
    private ModeSelectActivity target;
    /**
     * Kept so that unbind can remove the click listener set on it.
     */
    private View view2131296341;

    @UiThread
    public ModeSelectActivity_ViewBinding(final ModeSelectActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the view is missing or has another type, so the layout
        // must hold a DragSortListView with this id.
        target.mDragSortListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mDragSortListView'", DragSortListView.class);
        View view = Utils.findRequiredView(source, R.id.add_btn, "method 'clickAdd'");
        this.view2131296341 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickAdd();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ModeSelectActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mDragSortListView = null;
            this.view2131296341.setOnClickListener(null);
            this.view2131296341 = null;
        }
    }
}
