// Stand-in for the Tencent Cloud object storage SDK (COS; a cloud server, not served): transfer settings.
package com.tencent.cos.xml.transfer;

public class TransferConfig {
    TransferConfig() {
    }

    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
