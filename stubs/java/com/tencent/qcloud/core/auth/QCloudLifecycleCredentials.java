// Stand-in for the Tencent Cloud object storage SDK (COS; a cloud server, not served): temporary credentials with a lifetime.
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {
    String getSecretId();

    boolean isValid();
}
