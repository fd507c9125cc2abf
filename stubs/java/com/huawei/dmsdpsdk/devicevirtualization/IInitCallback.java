// Stand-in for the Huawei device virtualization SDK (DMSDP, a phone system service; not served).
package com.huawei.dmsdpsdk.devicevirtualization;

public interface IInitCallback {
    void onInitSuccess(VirtualizationAdapter adapter);

    void onInitFail(int errorCode);

    void onBinderDied();
}
