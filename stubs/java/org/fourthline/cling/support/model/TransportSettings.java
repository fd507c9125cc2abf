// Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack; not served by Maven Central): the play mode of an instance.
package org.fourthline.cling.support.model;

public class TransportSettings {
    private final String playMode;

    public TransportSettings() {
        this("NORMAL");
    }

    public TransportSettings(String playMode) {
        this.playMode = playMode;
    }

    public String getPlayMode() { return playMode; }
}
