// Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack; not served by Maven Central): DLNA capabilities (X_DLNACAP).
package org.fourthline.cling.model.types;

public class DLNACaps {
    private final String[] caps;

    public DLNACaps(String[] caps) {
        this.caps = caps == null ? new String[0] : caps.clone();
    }

    @Override
    public String toString() {
        return String.join(",", caps);
    }
}
