/*
 * Receives broadcastSurfaceChange's arguments; its index and status arrive here as mediaLayout and
 * widthA.
 */
package app.dispatch;

import android.view.SurfaceView;

import app.audio.type.MosaicType;

public interface SurfaceChangeListener {
    void onSurfaceChanged(MosaicType type, SurfaceView mosaicSurface, int mediaLayout, int widthA);
}
