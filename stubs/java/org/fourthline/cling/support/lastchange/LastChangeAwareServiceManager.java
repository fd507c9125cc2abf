// Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack; not served by Maven Central): the service manager of a service that has a LastChange variable.
package org.fourthline.cling.support.lastchange;

import org.fourthline.cling.model.DefaultServiceManager;
import org.fourthline.cling.model.meta.LocalService;

public class LastChangeAwareServiceManager<T> extends DefaultServiceManager<T> {
    private final LastChangeParser parser;

    public LastChangeAwareServiceManager(LocalService<T> service, LastChangeParser parser) {
        super(service);
        this.parser = parser;
    }

    public LastChangeParser getParser() {
        return parser;
    }
}
