// Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack; not served by Maven Central): makes the service model of a service implementation class.
package org.fourthline.cling.binding;

import org.fourthline.cling.model.meta.LocalService;

public interface LocalServiceBinder {
    <T> LocalService<T> read(Class<T> clazz);
}
