// Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack; not served by Maven Central): a device that this stack offers on the network.
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.ValidationException;
import org.fourthline.cling.model.types.DeviceType;

public class LocalDevice {
    private final DeviceIdentity identity;
    private final DeviceType type;
    private final DeviceDetails details;
    private final Icon[] icons;
    private final LocalService[] services;

    public LocalDevice(DeviceIdentity identity, DeviceType type, DeviceDetails details, Icon[] icons,
                       LocalService[] services) throws ValidationException {
        if (identity == null || identity.getUdn() == null) {
            throw new ValidationException("Device has no UDN");
        }
        if (type == null) {
            throw new ValidationException("Device has no type");
        }
        if (details == null || details.getFriendlyName() == null || details.getFriendlyName().isEmpty()) {
            throw new ValidationException("Device has no friendly name");
        }
        this.identity = identity;
        this.type = type;
        this.details = details;
        int n = 0;
        for (Icon icon : icons == null ? new Icon[0] : icons) {
            if (icon != null) n++;
        }
        this.icons = new Icon[n];
        n = 0;
        for (Icon icon : icons == null ? new Icon[0] : icons) {
            if (icon != null) this.icons[n++] = icon;
        }
        this.services = services == null ? new LocalService[0] : services;
    }

    public DeviceIdentity getIdentity() { return identity; }
    public DeviceType getType() { return type; }
    public DeviceDetails getDetails() { return details; }
    public Icon[] getIcons() { return icons; }
    public LocalService[] getServices() { return services; }
}
