// Stand-in for the Tencent Cloud object storage SDK (COS; a cloud server, not served): an upload. The storage server cannot be reached from here, so a started
// upload ends, on its own thread, with onFail and a CosXmlClientException.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

public class COSXMLUploadTask extends COSXMLTask {
    public static class COSXMLUploadTaskResult extends CosXmlResult {
        public String accessUrl;
        public String eTag;
    }

    private final CosXmlRequest request;

    COSXMLUploadTask(String bucket, String key) {
        this.request = new CosXmlRequest(bucket, key);
    }

    void start() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // Gives the caller the time to set its listeners, as the SDK's own thread does.
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                CosXmlResultListener l = resultListener;
                if (l != null) {
                    l.onFail(request, new CosXmlClientException("object storage is not reachable"), null);
                }
            }
        }, "cos-upload");
        t.setDaemon(true);
        t.start();
    }
}
