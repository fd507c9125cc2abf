/*
 * Transport modes where Multicast is 0 and Unicast is 1.
 */
package app.audio.type;

public enum TransportMode {
    Multicast(0),

    Unicast(1);


    private int value;

    TransportMode(int value) {
        this.value = value;
    }

    /**
     * Any value other than 0 or 1 gives Unicast.
     */
    public static TransportMode fromValue(int value) {
        for (TransportMode vSpt : values()) {
            if (value == vSpt.getValue()) {
                return vSpt;
            }
        }

        return TransportMode.Unicast;
    }

    public int getValue() {
        return value;
    }
}
