// Stand-in for the Tencent Cloud object storage SDK (COS; a cloud server, not served): the result of a request.
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public int httpCode;
}
