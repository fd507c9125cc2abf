/*
 * ButterKnife binding for the trusted-device list screen. The constructor looks up the five views
 * the activity uses. unbind clears them and refuses to run twice.
 */
package com.hm.live.ui.activity.dv;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.EmptyLayout;
import com.hm.live.ui.widgets.swipy.SwipyRefreshLayout;

public class DVListTrustActivity_ViewBinding implements Unbinder {
    private DVListTrustActivity target;

    @UiThread
    public DVListTrustActivity_ViewBinding(DVListTrustActivity target, View source) {
        this.target = target;
        // Each lookup throws if the layout has no such id, and the field name is put in the
        // message. Typed lookups also cast to the given class.
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyLayout'", EmptyLayout.class);
        target.mContentView = Utils.findRequiredView(source, R.id.content_view, "field 'mContentView'");
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipyRefreshLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
        target.mMoreView = Utils.findRequiredView(source, R.id.load_more_view, "field 'mMoreView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared first, so a second call finds null and throws instead of clearing
        // the fields again.
        DVListTrustActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mEmptyLayout = null;
            target.mContentView = null;
            target.mRefreshLayout = null;
            target.mListView = null;
            target.mMoreView = null;
        }
    }
}
