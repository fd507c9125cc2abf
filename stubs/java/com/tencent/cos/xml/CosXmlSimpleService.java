// Stand-in for the Tencent Cloud object storage SDK (COS; a cloud server, not served): the storage service client.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;

public class CosXmlSimpleService {
    private final CosXmlServiceConfig config;
    private final BasicLifecycleCredentialProvider credentialProvider;
    private volatile boolean released;

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider provider) {
        this.config = config;
        this.credentialProvider = provider;
    }

    public CosXmlServiceConfig getConfig() {
        return config;
    }

    public BasicLifecycleCredentialProvider getCredentialProvider() {
        return credentialProvider;
    }

    public boolean isReleased() {
        return released;
    }

    public void release() {
        released = true;
    }
}
