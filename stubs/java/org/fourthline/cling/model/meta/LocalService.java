// Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack; not served by Maven Central): a service of a local device: its type and id, and the manager that holds its implementation.
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.ServiceManager;

public class LocalService<T> {
    private final String serviceType;
    private final String serviceId;
    private final Class<T> implementationClass;
    private ServiceManager<T> manager;

    public LocalService(String serviceType, String serviceId, Class<T> implementationClass) {
        this.serviceType = serviceType;
        this.serviceId = serviceId;
        this.implementationClass = implementationClass;
    }

    /** e.g. "urn:schemas-upnp-org:service:AVTransport:1" */
    public String getServiceType() { return serviceType; }
    /** e.g. "urn:upnp-org:serviceId:AVTransport" */
    public String getServiceId() { return serviceId; }
    public Class<T> getImplementationClass() { return implementationClass; }

    public void setManager(ServiceManager<T> manager) {
        this.manager = manager;
    }

    public ServiceManager<T> getManager() {
        return manager;
    }
}
