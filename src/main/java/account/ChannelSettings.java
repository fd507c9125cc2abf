/*
 * Serializable channel entry with a name, start, end and last times that default to -1, and a mode
 * that defaults to Show; only the name has a getter.
 */
package account;

import java.io.Serializable;

public class ChannelSettings implements Serializable {
    public enum ChannelMode {
        Show,
        Channel
    }


    private String name;
    private long startTime = -1;
    private long endTime = -1;
    private long lastTime = -1;
    private ChannelMode mode = ChannelMode.Show;

    public String getName() {
        return name;
    }


}
