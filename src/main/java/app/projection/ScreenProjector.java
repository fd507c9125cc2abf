package app.projection;

import android.content.Context;

/**
 * The shared projector that feeds ScreenCapture (the BaiduDH source) its frames at the encoder
 * size. The renderer behind it is not part of this source, so this projector only keeps the size
 * and callback ScreenCapture gives it; it delivers no frames.
 */
public class ScreenProjector {

    /** Receives the projector's events; ScreenCapture passes one that handles none. */
    public interface Callback {
    }

    private static ScreenProjector instance;

    private int width;
    private int height;
    private Callback callback;

    private ScreenProjector() {
    }

    public static synchronized ScreenProjector getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenProjector();
        }
        return instance;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A null callback detaches the current one. */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void stop() {
    }
}
