// Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack; not served by Maven Central): the ConnectionManager service of a renderer: one connection (id 0), sinks for http-get.
package org.fourthline.cling.support.connectionmanager;

public class ConnectionManagerService {
    public String getSinkProtocolInfo() {
        return "http-get:*:*:*";
    }

    public String getCurrentConnectionIDs() {
        return "0";
    }
}
