// Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack; not served by Maven Central): hands out the one implementation object of a local service.
package org.fourthline.cling.model;

import org.fourthline.cling.model.meta.LocalService;

public interface ServiceManager<T> {
    LocalService<T> getService();

    T getImplementation();
}
