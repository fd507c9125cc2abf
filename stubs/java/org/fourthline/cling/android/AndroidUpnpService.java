// Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack; not served by Maven Central): what the bound AndroidUpnpServiceImpl hands to its clients.
package org.fourthline.cling.android;

import org.fourthline.cling.UpnpService;
import org.fourthline.cling.registry.Registry;

public interface AndroidUpnpService {
    UpnpService get();

    Registry getRegistry();
}
