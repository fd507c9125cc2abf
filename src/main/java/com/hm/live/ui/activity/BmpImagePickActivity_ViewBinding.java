/*
 * Connects BmpImagePickActivity's annotated fields to the views in its layout, using Butter
 * Knife's required-view lookups, which fail when an id is missing. It also routes clicks on the
 * return button through a debouncing listener to clickFileReturn. unbind reverses this and may run
 * only once.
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

public class BmpImagePickActivity_ViewBinding implements Unbinder
{
    private BmpImagePickActivity target;

    /**
     * Kept so unbind can detach the click listener it added.
     */
    private View fileReturnView;

    @UiThread
    public BmpImagePickActivity_ViewBinding(final BmpImagePickActivity target, View source)
    {
        this.target = target;

        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyLayout'", EmptyLayout.class);
        target.mMediaListView = Utils.findRequiredViewAsType(source, R.id.listView_media, "field 'mMediaListView'", ListView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
        target.mFlieLayout = Utils.findRequiredView(source, R.id.file_layout, "field 'mFlieLayout'");
        target.mFileUrlText = Utils.findRequiredViewAsType(source, R.id.file_url, "field 'mFileUrlText'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.file_return, "field 'mFileReturnBtn' and method 'clickFileReturn'");
        target.mFileReturnBtn = Utils.castView(view, R.id.file_return, "field 'mFileReturnBtn'", TextView.class);
        fileReturnView = view;
        // The debouncing listener drops repeated fast clicks before they reach clickFileReturn.
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View p0)
            {
                target.clickFileReturn();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        // A second call finds target already null and throws.
        BmpImagePickActivity target = this.target;
        if(target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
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
