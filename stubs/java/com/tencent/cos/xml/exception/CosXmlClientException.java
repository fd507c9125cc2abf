// Stand-in for the Tencent Cloud object storage SDK (COS; a cloud server, not served): a failure on the client side (e.g. the service cannot be reached).
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    public CosXmlClientException(String message) {
        super(message);
    }
}
