/*
 * Binds V66ProtocolActivity's single button both to the mBtn field and, through a debouncing
 * listener, to click. unbind undoes both.
 */
package com.hm.live.ui.activity.v66pro;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class V66ProtocolActivity_ViewBinding implements Unbinder
{
    private V66ProtocolActivity target;
    private View btnView;

    @UiThread
    public V66ProtocolActivity_ViewBinding(final V66ProtocolActivity target, View source)
    {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn, "field 'mBtn' and method 'click'");
        // castView checks that the found view is a TextView and throws otherwise.
        target.mBtn = Utils.castView(view, R.id.btn, "field 'mBtn'", TextView.class);
        btnView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so one tap starts one navigation.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.click();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        V66ProtocolActivity target = this.target;
        if (target == null)
        {
            // A second unbind throws.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mBtn = null;

        // The listener is detached so the view no longer references the activity.
        btnView.setOnClickListener(null);
        btnView = null;
    }
}
