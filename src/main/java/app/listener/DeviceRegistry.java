/*
 * Keeps one process-wide set of device listeners and fans device and capability events out to
 * them. register sorts an object by the interfaces it implements, so one object can sit in both
 * lists. Each notify method then calls every listener in one list, in registration order, with the
 * arguments unchanged. Only getInstance is synchronized, and the lists have no locking of their
 * own.
 */
package app.listener;

import com.huawei.dmsdp.devicevirtualization.Capability;
import com.huawei.dmsdp.devicevirtualization.VirtualDevice;

import java.util.ArrayList;
import java.util.List;

public class DeviceRegistry {
    /**
     * Created on the first getInstance call; the private constructor keeps every caller on this
     * one instance.
     */
    private static DeviceRegistry instance;

    private List<DeviceListListener> deviceListeners = new ArrayList<>();
    private List<DeviceCapabilityListener> capabilityListeners = new ArrayList<>();

    private DeviceRegistry() {}

    public static synchronized DeviceRegistry getInstance() {
        if (instance == null) {
            instance = new DeviceRegistry();
        }
        return instance;
    }

    /**
     * Null fails every instanceof test and is ignored. The contains check uses equals, so
     * registering the same object twice still leaves one entry per list.
     */
    public void register(Object obj) {
        if (obj instanceof DeviceListListener && !deviceListeners.contains(obj)) {
            deviceListeners.add((DeviceListListener) obj);
        }
        if (obj instanceof DeviceCapabilityListener && !capabilityListeners.contains(obj)) {
            capabilityListeners.add((DeviceCapabilityListener) obj);
        }
    }

    public void notifyCapabilityRemoved(VirtualDevice device, Capability capability) {
        for (DeviceCapabilityListener listener : capabilityListeners) {
            listener.onCapabilityRemoved(device, capability);
        }
    }

    /**
     * Every listener receives the same ArrayList reference, so a change one listener makes to it
     * is seen by the listeners called after it.
     */
    public void notifyDevicesChanged(ArrayList<VirtualDevice> list) {
        for (DeviceListListener listener : deviceListeners) {
            listener.onDevicesChanged(list);
        }
    }

    public void notifyCapabilityAdded(VirtualDevice device, Capability capability) {
        for (DeviceCapabilityListener listener : capabilityListeners) {
            listener.onCapabilityAdded(device, capability);
        }
    }

    public void notifyCapabilityValue(VirtualDevice device, Capability capability, String version) {
        for (DeviceCapabilityListener listener : capabilityListeners) {
            listener.onCapabilityValue(device, capability, version);
        }
    }

    /**
     * Removes the object from each list whose interface it implements. register stores an object
     * at most once per list, so one remove clears it; an unknown object or null changes nothing.
     */
    public void unregister(Object obj) {
        if (obj instanceof DeviceListListener) {
            deviceListeners.remove(obj);
        }
        if (obj instanceof DeviceCapabilityListener) {
            capabilityListeners.remove(obj);
        }
    }

    public void addListener(Object listener) {
        register(listener);
    }
}
