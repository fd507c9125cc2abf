// Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack; not served by Maven Central): the play and record media of an instance.
package org.fourthline.cling.support.model;

public class DeviceCapabilities {
    private final String playMedia;

    public DeviceCapabilities(String playMedia) {
        this.playMedia = playMedia;
    }

    public String getPlayMediaString() { return playMedia; }
}
