package app.model3;

import com.hm.live.R;

import app.adapter.TextProvider;
import app.config2.PrefKey;
import app.util3.PrefsStore;

public enum  PreviewFps implements TextProvider {
    /**
     * The constructor takes (speedLevel, fps), so speed1 is 1 fps, speed2 10 fps and speed3 25
     * fps.
     */
    speed1(1, 1){
        @Override
        public int getText() {
            return R.string.preview_speed_1;
        }
    },
    speed2(2, 10) {
        @Override
        public int getText() {
            return R.string.preview_speed_2 ;
        }
    },
    speed3(3, 25) {
        @Override
        public int getText() {
            return R.string.preview_speed_3;
        }
    };
    final int fps;
    final int speedLevel;

    PreviewFps(int speedLevel, int fps) {
        this.fps = fps;
        this.speedLevel = speedLevel;
    }

    public int getFps() {
        return fps;
    }

    public static PreviewFps getPreviewFps() {
       // An unset level reads as speed3 (25 fps), but an unknown stored level falls back to speed1
       // in findByLevel.
       return findByLevel(PrefsStore.loadIntForDefault(PrefKey.previewFps, speed3.speedLevel));
    }

    public static PreviewFps findByLevel(int speedLevel) {
        for (PreviewFps fps : PreviewFps.values()) {
            if (fps.speedLevel == speedLevel) {
                return fps;
            }
        }
        return speed1;
    }

    public static void setPreviewFps(PreviewFps fps) {
        PrefsStore.saveIntFor(PrefKey.previewFps, fps.speedLevel);
    }

}
