/*
 * Stand-in for the Huawei HiHealth Kit (com.huawei.hihealthkit), which no public registry serves.
 * Live sport data comes from the Huawei Health app, which is not here: registering answers
 * ERR_API_EXCEPTION (4) and no data follows; unregistering has nothing to remove and succeeds.
 */
package com.huawei.hihealthkit.data.store;

import android.content.Context;

import com.huawei.hihealthkit.auth.HiHealthAuth;

public class HiHealthDataStore {

    public static void registerSportData(Context context, HiSportDataCallback callback) {
        if (callback != null) {
            callback.onResult(HiHealthAuth.ERR_API_EXCEPTION);
        }
    }

    public static void unregisterSportData(Context context, HiSportDataCallback callback) {
        if (callback != null) {
            callback.onResult(0);
        }
    }
}
