// Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack; not served by Maven Central): creates the service implementation once, on first use.
package org.fourthline.cling.model;

import org.fourthline.cling.model.meta.LocalService;

public class DefaultServiceManager<T> implements ServiceManager<T> {
    private final LocalService<T> service;
    private T implementation;

    public DefaultServiceManager(LocalService<T> service) {
        this.service = service;
    }

    @Override
    public LocalService<T> getService() {
        return service;
    }

    @Override
    public synchronized T getImplementation() {
        if (implementation == null) {
            try {
                implementation = createServiceInstance();
            } catch (Exception e) {
                throw new RuntimeException("Could not create service instance", e);
            }
        }
        return implementation;
    }

    protected T createServiceInstance() throws Exception {
        throw new IllegalStateException("No service instance for " + service.getServiceType());
    }
}
