/*
 * Binds the ListView with id listView into InputWifiTypeActivity.mListView, throwing if it is
 * missing or of another type. unbind clears the field, and a second unbind throws
 * IllegalStateException.
 */
package com.hm.live.ui.activity.daobo;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

public class InputWifiTypeActivity_ViewBinding implements Unbinder {
    private InputWifiTypeActivity target;

    @UiThread
    public InputWifiTypeActivity_ViewBinding(InputWifiTypeActivity target,
            View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source,
                R.id.listView, "field 'mListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InputWifiTypeActivity target = this.target;
        // target doubles as the bound flag: null means unbind already ran.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
    }
}
