package app.dispatch;

import android.view.SurfaceView;

/**
 * Receives ListenerRegistry.notifySurfaceSize.
 */
public interface SizeSurfaceListener {
    void onSizeSurface(SurfaceView mosaicSurface, int width, int height);
}
