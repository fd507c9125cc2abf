/*
 * Stand-in for the Huawei HiHealth Kit (com.huawei.hihealthkit), which no public registry serves.
 * The kit talks to the Huawei Health app; that app and its service are not here, so every
 * authorization call answers ERR_API_EXCEPTION (4), the kit's "service call failed" code, and the
 * app shows its "not available" message.
 */
package com.huawei.hihealthkit.auth;

import android.content.Context;

public class HiHealthAuth {

    /** The kit's result code when its service cannot be reached. */
    public static final int ERR_API_EXCEPTION = 4;

    public static void getDataAuthStatus(Context context, int dataType, IAuthorizationListener listener) {
        if (listener != null) {
            listener.onResult(ERR_API_EXCEPTION, null);
        }
    }

    public static void requestAuthorization(Context context, int[] writeTypes, int[] readTypes,
                                            IAuthorizationListener listener) {
        if (listener != null) {
            listener.onResult(ERR_API_EXCEPTION, null);
        }
    }
}
