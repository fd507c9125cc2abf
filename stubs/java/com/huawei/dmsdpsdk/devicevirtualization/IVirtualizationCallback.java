// Stand-in for the Huawei device virtualization SDK (DMSDP, a phone system service; not served).
package com.huawei.dmsdpsdk.devicevirtualization;

public interface IVirtualizationCallback {
    void onDeviceChange(String deviceId, int status);

    void onPinCode(String deviceId, String code);

    boolean writeSecureFile(String fileName, byte[] content);

    long getSecureFileSize(String fileName);

    byte[] readSecureFile(String fileName);
}
