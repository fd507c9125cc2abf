// Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack; not served by Maven Central): the UPnP stack: its registry of devices, and shutdown.
package org.fourthline.cling;

import org.fourthline.cling.registry.Registry;

public interface UpnpService {
    Registry getRegistry();

    void shutdown();
}
