/*
 * The two playback orders, cycle and random, each tied to the drawable that shows it.
 */
package app.camera.util;

import com.hm.live.R;

public enum PlayMode {

    cycle(R.drawable.music_ic_cycle),
    random(R.drawable.music_ic_random),;

    int iconRes;

    PlayMode(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getIconRes() {
        return iconRes;
    }
}
