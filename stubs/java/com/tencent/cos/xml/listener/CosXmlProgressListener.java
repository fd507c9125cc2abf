// Stand-in for the Tencent Cloud object storage SDK (COS; a cloud server, not served): the progress of a transfer.
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
