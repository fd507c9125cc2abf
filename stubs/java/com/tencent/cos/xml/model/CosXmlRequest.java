// Stand-in for the Tencent Cloud object storage SDK (COS; a cloud server, not served): a request: bucket and object key.
package com.tencent.cos.xml.model;

public class CosXmlRequest {
    private final String bucket;
    private final String key;

    public CosXmlRequest(String bucket, String key) {
        this.bucket = bucket;
        this.key = key;
    }

    public String getBucket() {
        return bucket;
    }

    public String getKey() {
        return key;
    }
}
