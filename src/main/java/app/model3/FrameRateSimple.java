/*
 * Offers two frame rates, 25 and 30, whose display text is the fps number as a string, so fps_30
 * shows "30"; nothing here is persisted.
 */
package app.model3;

import app.adapter.TextItem;

/**
 * Frame rate options
 */
public enum FrameRateSimple implements TextItem {
    fps_25(25) {
        @Override
        public String getText() {
            return "" + getFps();
        }
    },
    fps_30(30) {
        @Override
        public String getText() {
            return "" + getFps();
        }
    };

    private final int fps;

    public int getFps() {
        return fps;
    }

    FrameRateSimple(int fps) {
        this.fps = fps;
    }
}
