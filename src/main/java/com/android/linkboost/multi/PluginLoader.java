/*
 * Creates plugin objects by class name through reflection, calling a public constructor that takes
 * a Context.
 */
package com.android.linkboost.multi;

import android.content.Context;

import java.lang.reflect.Constructor;

public class PluginLoader {
    public static MpNetworkPlugin createNetworkPlugin(String className, Context context) {
        try {
            Class<?> cls = Class.forName(className);
            // The constructor is looked up before the type is checked, so a class with no public
            // Context constructor fails with NoSuchMethodException even when it is the right type.
            // Every failure ends in the catch block and yields null.
            Constructor<?> constructor = cls.getConstructor(Context.class);
            if (!MpNetworkPlugin.class.isAssignableFrom(cls)) {
                throw new IllegalArgumentException();
            }
            return (MpNetworkPlugin) constructor.newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static DynamicSoPlugin createDynamicSoPlugin(Context context, String className) {
        try {
            Class<?> cls = Class.forName(className);
            Constructor<?> constructor = cls.getConstructor(Context.class);
            if (!DynamicSoPlugin.class.isAssignableFrom(cls)) {
                throw new IllegalArgumentException();
            }
            return (DynamicSoPlugin) constructor.newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
