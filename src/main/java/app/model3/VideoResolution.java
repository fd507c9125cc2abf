/*
 * Lists three preset sizes, each with a "W*H" label used as its display text and a bitrate figure.
 * The bitrate rises from 1000 at 848x480 to 3500 at 1920x1080. Nothing here is persisted.
 */
package app.model3;

import app.adapter.TextItem;

/**
 * Preset video resolution options
 */
public enum VideoResolution implements TextItem {
    /**
     * The label is written separately from the width and height, so editing a size means updating
     * its label by hand.
     */
    r_848_480(848, 480, "848*480", 1000) {
        @Override
        public String getText() {
            return getLabel();
        }
    },
    r_1280_720(1280, 720, "1280*720", 2000) {
        @Override
        public String getText() {
            return getLabel();
        }
    },
    r_1920_1080(1920, 1080, "1920*1080", 3500) {
        @Override
        public String getText() {
            return getLabel();
        }
    };

    private int width, height;
    private String label;
    private int bitrate;

    VideoResolution(int width, int height, String label, int bitrate) {
        this.height = height;
        this.width = width;
        this.label = label;
        this.bitrate = bitrate;
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getLabel() {
        return label;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
