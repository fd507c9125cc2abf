/*
 * Routes a view click to a public method on the given Activity that has the configured name and
 * one View parameter. The method is found by reflection on the first click and cached in
 * mResolvedMethod, so later clicks skip the lookup. A missing method or a failed call becomes an
 * IllegalStateException that names the method and the view id.
 */
package com.volcengine.zeus.activity;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 参考 android.view.View.DeclaredOnClickListener
 * 修改反射调用的方法的实例为插件
 */
public class DeclaredOnClickListener implements View.OnClickListener {
    @NonNull
    private final Activity mActivity;
    @NonNull
    private final String mMethodName;
    private final int mId;
    /**
     * Null until the first click resolves it, and then reused for every later click.
     */
    private Method mResolvedMethod;

    public DeclaredOnClickListener(@NonNull Activity activity, int id, @NonNull String methodName) {
        mActivity = activity;
        mMethodName = methodName;
        mId = id;
    }

    @NonNull
    private void resolveMethod(@Nullable Activity activity, @NonNull String name) {
        Method method = null;
        try {
            // getMethod finds only public methods, inherited ones included, so a private or
            // protected handler ends in the exception below.
            method = activity.getClass().getMethod(mMethodName, View.class);
            if (method != null) {
                mResolvedMethod = method;
                return;
            }
        } catch (NoSuchMethodException e) {
        }

        // Reached only when the lookup threw NoSuchMethodException.
        final int id = mId;
        throw new IllegalStateException("Could not find method " + mMethodName
                + "(View) in a parent or ancestor Context for android:onClick "
                + "attribute defined on view " + id);
    }

    @Override
    public void onClick(@NonNull View v) {
        if (mResolvedMethod == null) {
            resolveMethod(mActivity, mMethodName);
        }

        try {
            // Runs on the activity passed to the constructor. An exception thrown by the handler
            // arrives wrapped in InvocationTargetException.
            mResolvedMethod.invoke(mActivity, v);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Could not execute non-public method for android:onClick", e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Could not execute method for android:onClick", e);
        }
    }
}
