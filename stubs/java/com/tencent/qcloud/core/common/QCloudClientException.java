// Stand-in for the Tencent Cloud object storage SDK (COS; a cloud server, not served): a client-side failure.
package com.tencent.qcloud.core.common;

public class QCloudClientException extends Exception {
    public QCloudClientException(String message) {
        super(message);
    }
}
