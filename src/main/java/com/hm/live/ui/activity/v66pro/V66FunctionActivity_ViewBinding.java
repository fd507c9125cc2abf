/*
 * Binds V66FunctionActivity's try and open buttons to clickTry and clickOpen through debouncing
 * click listeners. Both views are kept so unbind can detach the listeners later.
 */
package com.hm.live.ui.activity.v66pro;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hm.live.R;

public class V66FunctionActivity_ViewBinding implements Unbinder
{
    private V66FunctionActivity target;
    private View btnTryView;
    private View btnOpenView;

    @UiThread
    public V66FunctionActivity_ViewBinding(final V66FunctionActivity target, View source)
    {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks the id and names the method in its message,
        // so a missing button fails at bind time.
        view = Utils.findRequiredView(source, R.id.btn_try, "method 'clickTry'");
        btnTryView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so one tap starts only one
        // navigation.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.clickTry();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_open, "method 'clickOpen'");
        btnOpenView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.clickOpen();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        // A second unbind throws instead of passing silently.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // Detaching the listeners drops their references to the activity along with the cleared
        // fields.
        btnTryView.setOnClickListener(null);
        btnTryView = null;
        btnOpenView.setOnClickListener(null);
        btnOpenView = null;
    }
}
