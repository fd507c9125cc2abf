// Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack; not served by Maven Central): the local and remote devices that the stack knows. A local device is announced and
// served by the Router as long as it is in the registry.
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.transport.Router;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Registry {
    private final Router router;
    private final List<LocalDevice> localDevices = new ArrayList<>();
    private final List<Object> remoteDevices = new ArrayList<>();

    public Registry(Router router) {
        this.router = router;
    }

    public synchronized void addDevice(LocalDevice device) {
        for (LocalDevice d : localDevices) {
            if (d.getIdentity().getUdn().getIdentifierString().equals(device.getIdentity().getUdn().getIdentifierString())) {
                return;
            }
        }
        localDevices.add(device);
        router.advertise(device);
    }

    public synchronized boolean removeDevice(LocalDevice device) {
        if (localDevices.remove(device)) {
            router.withdraw(device);
            return true;
        }
        return false;
    }

    public synchronized void removeAllLocalDevices() {
        for (LocalDevice d : new ArrayList<>(localDevices)) {
            removeDevice(d);
        }
    }

    public synchronized void removeAllRemoteDevices() {
        remoteDevices.clear();
    }

    public synchronized Collection<LocalDevice> getLocalDevices() {
        return new ArrayList<>(localDevices);
    }

    public Router getRouter() {
        return router;
    }

    public synchronized void shutdown() {
        removeAllLocalDevices();
        router.shutdown();
    }
}
