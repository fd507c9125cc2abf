/*
 * Binds OSTextGroupActivity's point spinner layout, spinner and list view fields, and sends clicks
 * on the textgroup_pick view to pickTexts through a debounced listener. unbind reverses this once
 * and throws on a second call.
 */
package com.hm.live.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class OSTextGroupActivity_ViewBinding implements Unbinder {
    private OSTextGroupActivity target;

    /**
     * The pick view has no field in the activity, so this copy exists only for unbind to remove
     * its listener.
     */
    private View viewTextgroupPick;

    @UiThread
    public OSTextGroupActivity_ViewBinding(OSTextGroupActivity target, View source) {
        this.target = target;

        View view;
        target.mPointSpinnerLayout = Utils.findRequiredView(source, R.id.point_spinner_layout, "field 'mPointSpinnerLayout'");
        target.mPointSpinner = Utils.findRequiredViewAsType(source, R.id.point_spinner, "field 'mPointSpinner'", Spinner.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
        // Required even though only a method is bound to it, so a layout without textgroup_pick
        // fails here.
        view = Utils.findRequiredView(source, R.id.textgroup_pick, "method 'pickTexts'");
        viewTextgroupPick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pickTexts();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OSTextGroupActivity target = this.target;
        // Clearing target before anything else makes a repeated unbind throw without side effects.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPointSpinnerLayout = null;
        target.mPointSpinner = null;
        target.mListView = null;

        viewTextgroupPick.setOnClickListener(null);
        viewTextgroupPick = null;
    }
}
