/*
 * Binds `recyclerView` and `emptyLayout` from the inflated view by id, failing if either is
 * missing or of the wrong type, and clears both fields in `unbind`.
 */
package com.hm.live.ui.activity.overlay;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;
import com.hm.live.ui.widgets.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class CreatePngsResultFragment_ViewBinding implements Unbinder {
    private CreatePngsResultFragment target;

    @UiThread
    public CreatePngsResultFragment_ViewBinding(CreatePngsResultFragment target, View source) {
        this.target = target;

        target.recyclerView =  Utils.findRequiredViewAsType(
                source, R.id.listView, "field 'recyclerView'", XRecyclerView.class);

        target.emptyLayout = Utils.findRequiredViewAsType(
                source, R.id.empty, "field 'emptyLayout'", EmptyLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CreatePngsResultFragment target = this.target;
        // Unbinding is allowed once; a second call throws because `target` was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.emptyLayout = null;
    }
}
