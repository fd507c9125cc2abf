/*
 * Connects InputAddVideoActivity to its inflated layout. The constructor looks up the name field,
 * the sort list and the aspect description by id and assigns them to the activity. It then
 * attaches debounced click listeners that call clickVideoShow, clickPick and clickSet. unbind
 * reverses this by nulling those activity fields and detaching each listener.
 */
package com.hm.live.ui.activity.daobo;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.dragsort.DragSortListView;

public class InputAddVideoActivity_ViewBinding implements Unbinder {
    private InputAddVideoActivity target;

    /**
     * The clickable views are kept only so unbind can detach their listeners.
     */
    private View videoShowItem;
    private View pickButton;
    private View setButton;

    /**
     * Each findRequired lookup fails when the id is missing or has the wrong type. The quoted text
     * names the field or method in that failure.
     */
    @UiThread
    public InputAddVideoActivity_ViewBinding(final InputAddVideoActivity target, View source) {
        this.target = target;

        View view;
        target.mNameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'mNameEdit'", EditText.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", DragSortListView.class);
        target.mVideoShowDesc = Utils.findRequiredViewAsType(source, R.id.info_video_show_desc, "field 'mVideoShowDesc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.info_video_show_item, "method 'clickVideoShow'");
        videoShowItem = view;
        // A DebouncingOnClickListener lets a rapid double tap trigger its action only once, so the
        // menu, the picker or the save is not started twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickVideoShow();
            }
        });

        view = Utils.findRequiredView(source, R.id.pick_btn, "method 'clickPick'");
        pickButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPick();
            }
        });

        view = Utils.findRequiredView(source, R.id.set_btn, "method 'clickSet'");
        setButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSet();
            }
        });
    }

    /**
     * Meant to run once: target is cleared first, so a second call throws.
     */
    @Override
    @CallSuper
    public void unbind() {
        InputAddVideoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mNameEdit = null;
        target.mListView = null;
        target.mVideoShowDesc = null;

        videoShowItem.setOnClickListener(null);
        videoShowItem = null;
        pickButton.setOnClickListener(null);
        pickButton = null;
        setButton.setOnClickListener(null);
        setButton = null;
    }
}
