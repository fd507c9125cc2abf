/*
 * Serializable record of one stream session of a DeviceType, holding an id, tags, group, a level
 * and a paused flag. Background sessions start at level 7 and all other types at 5. getPriority
 * maps the level and pause state through MediaConfig.
 */
package app.stream;

import app.audio.type.DeviceType;
import app.media.MediaConfig;

import java.io.Serializable;
import java.util.ArrayList;

public class StreamSession implements Serializable {
    private static int idCounter = 0;
    private String name;
    private ArrayList<String> tags;
    private String group;
    private String id;
    private DeviceType type;
    private int level = 5;
    private boolean paused = false;

    public StreamSession(DeviceType type) {
        // The generated id is the current time in milliseconds followed by the counter's value
        // before the increment; a clock of 1000 and a counter of 3 give "10003".
        this(type, String.valueOf(System.currentTimeMillis()) + (idCounter++));
    }

    public StreamSession(DeviceType type, String id) {
        this.type = type;
        this.id = id;
        if (type == DeviceType.Background) {
            this.level = 7;
        }
    }

    public DeviceType getType() {
        return type;
    }

    public int getPriority() {
        // Paused takes precedence over type: a paused session reports the level-0 bitrate.
        // Otherwise Background sessions report the frame rate for their level, and every other
        // type reports the bitrate for it.
        if (paused) {
            return MediaConfig.getVideoBitrateForLevel(0);
        }
        if (type == DeviceType.Background) {
            return MediaConfig.getFrameRateForLevel(level);
        }
        return MediaConfig.getVideoBitrateForLevel(level);
    }

    public String getName() {
        return name;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public String getGroup() {
        return group;
    }

    public String getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
