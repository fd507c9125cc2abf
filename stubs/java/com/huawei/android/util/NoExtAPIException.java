// Stand-in for the Huawei device virtualization kit (DMSDP/DvKit, a phone system service; not served).
// Thrown by every kit call on a phone that has no such service, as on this machine.
package com.huawei.android.util;

public class NoExtAPIException extends RuntimeException {
    public NoExtAPIException(String message) {
        super(message);
    }
}
