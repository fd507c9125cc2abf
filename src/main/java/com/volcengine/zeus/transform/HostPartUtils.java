/*
 * Exposes the FragmentActivity class through a singleton that is created on the first call of
 * getFragmentActivityClass. It also casts whatever ZeusTransformUtils._getActivity resolves for an
 * object and a calling package.
 */
package com.volcengine.zeus.transform;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

@Keep
public class HostPartUtils {
    private static class SingletonHolder {
        private static final HostPartUtils INSTANCE = new HostPartUtils();
    }

    private Class fragmentActivityClazz = null;

    public HostPartUtils() {
        // Catching Throwable means a failed load of the class cannot break construction; the field
        // then stays null.
        try {
            fragmentActivityClazz = FragmentActivity.class;
        } catch (Throwable ignore) {

        }
    }


    public static FragmentActivity getFragmentActivity(Object obj, String callingPkg) {
        // The cast throws ClassCastException if the resolved object is not a FragmentActivity.
        return (FragmentActivity)ZeusTransformUtils._getActivity(obj, callingPkg);
    }

    public static final Class getFragmentActivityClass() {
        return SingletonHolder.INSTANCE.fragmentActivityClazz;
    }


}
