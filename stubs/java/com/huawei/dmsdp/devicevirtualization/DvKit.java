// Stand-in for the Huawei device virtualization kit (DMSDP/DvKit, a phone system service; not served).
// Every call throws NoExtAPIException: the kit is not installed, so the app sees DvKit as absent.
package com.huawei.dmsdp.devicevirtualization;

import android.content.Context;

import com.huawei.android.util.NoExtAPIException;

public final class DvKit {
    private static final DvKit INSTANCE = new DvKit();

    private DvKit() {
    }

    public static DvKit getInstance() {
        return INSTANCE;
    }

    public static String getVersion() {
        throw new NoExtAPIException("method not supported.");
    }

    public boolean connect(Context context, IDvKitConnectCallback callback) {
        throw new NoExtAPIException("method not supported.");
    }

    public VirtualManager getKitService(String name) {
        throw new NoExtAPIException("method not supported.");
    }

    public void disConnect() {
        throw new NoExtAPIException("method not supported.");
    }
}
