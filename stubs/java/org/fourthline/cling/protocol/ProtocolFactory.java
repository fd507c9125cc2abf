// Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack; not served by Maven Central): the UPnP protocols; its class name names the protocol logger.
package org.fourthline.cling.protocol;

public interface ProtocolFactory {
}
