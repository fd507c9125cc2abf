// Stand-in for the Huawei device virtualization SDK (DMSDP, a phone system service; not served).
// Every call throws NoExtAPIException: the service is not installed, so initInstance fails and the
// app never gets an adapter.
package com.huawei.dmsdpsdk.devicevirtualization;

import android.content.Context;

import com.huawei.android.util.NoExtAPIException;

import java.util.List;

public class VirtualizationAdapter {
    public static int initInstance(Context context, DeviceInfo info, IInitCallback callback) {
        throw new NoExtAPIException("method not supported.");
    }

    public static void releaseInstance() {
        throw new NoExtAPIException("method not supported.");
    }

    public int setVirtualizationCallback(IVirtualizationCallback callback) {
        throw new NoExtAPIException("method not supported.");
    }

    public int startAdv() {
        throw new NoExtAPIException("method not supported.");
    }

    public int stopAdv() {
        throw new NoExtAPIException("method not supported.");
    }

    public int acceptConnection(boolean permit) {
        throw new NoExtAPIException("method not supported.");
    }

    public int deleteTrustDevice(String deviceId) {
        throw new NoExtAPIException("method not supported.");
    }

    public int getTrustDeviceList(List<RemoteDevice> devices) {
        throw new NoExtAPIException("method not supported.");
    }

    public int disconnectDevice() {
        throw new NoExtAPIException("method not supported.");
    }

    public int stopProjection() {
        throw new NoExtAPIException("method not supported.");
    }
}
