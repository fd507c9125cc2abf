/*
 * Lists six output frame rates from 15 to 60 fps. Each rate is stored as its own fps number in one
 * of two preferences, outFps and screenRecordOutFps. Both preferences read through fromFps and
 * default to 25 fps. selectable offers 15 to 30 only.
 */
package app.model3;

import app.adapter.TextItem;
import app.config2.PrefKey;
import app.util3.PrefsStore;

/**
 * Output frame rate options
 */
public enum FrameRate implements TextItem {
    fps15(15) {
        @Override
        public String getText() {
            return "15";
        }
    },
    fps20(20) {
        @Override
        public String getText() {
            return "20";
        }
    },
    fps25(25) {
        @Override
        public String getText() {
            return "25";
        }
    },
    fps30(30) {
        @Override
        public String getText() {
            return "30";
        }
    },
    fps50(50) {
        @Override
        public String getText() {
            return "50";
        }
    },
    fps60(60) {
        @Override
        public String getText() {
            return "60";
        }
    };

    /**
     * The same number is the displayed text and the stored preference value.
     */
    final int fps;

    /**
     * Enum constants are built before this static field, so fps25 is already set when it is
     * assigned.
     */
    private static final FrameRate DEFAULT_FPS = fps25;

    public static FrameRate getSavedScreenRecordFps() {
        // With nothing saved this reads 25 and returns fps25. A stored 24 matches no constant and
        // also returns fps25.
        int fps = PrefsStore.loadIntForDefault(PrefKey.screenRecordOutFps, DEFAULT_FPS.fps);
        return fromFps(fps);
    }

    public static FrameRate getSavedFps() {
        int fps = PrefsStore.loadIntForDefault(PrefKey.outFps, DEFAULT_FPS.fps);
        return fromFps(fps);
    }

    public static FrameRate fromFps(int fps) {
        for (FrameRate frameRate : values()) {
            if (frameRate.fps == fps) {
                return frameRate;
            }
        }
        return DEFAULT_FPS;
    }

    public static void saveScreenRecordFps(FrameRate fps) {
        PrefsStore.saveIntFor(PrefKey.screenRecordOutFps, fps.fps);
    }

    public static void saveFps(FrameRate fps) {
        PrefsStore.saveIntFor(PrefKey.outFps, fps.fps);
    }

    public static FrameRate[] selectable() {
        // A new array is built on each call, so changes a caller makes to it do not reach other
        // callers.
        return new FrameRate[]{fps15, fps20, fps25, fps30};
    }

    public int getFps() {
        return fps;
    }

    FrameRate(int fps) {
        this.fps = fps;
    }
}
