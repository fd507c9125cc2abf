// Stand-in for the Tencent Cloud object storage SDK (COS; a cloud server, not served): a failure that the service answered.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
