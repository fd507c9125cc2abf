package com.hm.live.ui.adapter;

/**
 * One row of ShowAudioAdapter: an audio choice shown by its name and icon.
 */
public class AudioItem {

    private final String name;
    private final int imageRes;

    public AudioItem(String name, int imageRes) {
        this.name = name;
        this.imageRes = imageRes;
    }

    public String getName() {
        return name;
    }

    public int getImageRes() {
        return imageRes;
    }
}
