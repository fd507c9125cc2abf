/*
 * Connects PPTPickActivity to its layout: the constructor fills six view fields from the source
 * view, casts the return control to TextView, and forwards its taps to clickFileReturn. unbind
 * clears those fields and the listener, and may be called only once.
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

public class PPTPickActivity_ViewBinding implements Unbinder {
    private PPTPickActivity target;

    /**
     * Kept only so unbind can remove the listener attached to the return control.
     */
    private View fileReturnBtnView;

    @UiThread
    public PPTPickActivity_ViewBinding(final PPTPickActivity target, View source) {
        this.target = target;

        View view;
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyLayout'", EmptyLayout.class);
        target.mMediaListView = Utils.findRequiredViewAsType(source, R.id.listView_media, "field 'mMediaListView'", ListView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
        target.mFlieLayout = Utils.findRequiredView(source, R.id.file_layout, "field 'mFlieLayout'");
        target.mFileUrlText = Utils.findRequiredViewAsType(source, R.id.file_url, "field 'mFileUrlText'", TextView.class);
        // Looked up once as a plain view for the listener, then cast for the field; a missing id
        // or a non-TextView under it makes construction throw.
        view = Utils.findRequiredView(source, R.id.file_return, "field 'mFileReturnBtn' and method 'clickFileReturn'");
        target.mFileReturnBtn = Utils.castView(view, R.id.file_return, "field 'mFileReturnBtn'", TextView.class);
        fileReturnBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickFileReturn();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PPTPickActivity target = this.target;
        // A null target means unbind already ran, so a repeated call fails here rather than
        // clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEmptyLayout = null;
        target.mMediaListView = null;
        target.mListView = null;
        target.mFlieLayout = null;
        target.mFileUrlText = null;
        target.mFileReturnBtn = null;

        fileReturnBtnView.setOnClickListener(null);
        fileReturnBtnView = null;
    }
}
