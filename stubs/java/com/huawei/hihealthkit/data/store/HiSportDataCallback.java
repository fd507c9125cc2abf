/*
 * Stand-in for the Huawei HiHealth Kit (com.huawei.hihealthkit), which no public registry serves:
 * the callback of the live sport data registration (onResult once, then onDataChanged per update).
 */
package com.huawei.hihealthkit.data.store;

import android.os.Bundle;

public interface HiSportDataCallback {
    void onResult(int resultCode);

    void onDataChanged(int resultCode, Bundle sportData);
}
