package app.dispatch;

import android.view.SurfaceView;
import app.stream.SourceRecord;

/**
 * Receives ListenerRegistry.notifyItemSurface and notifyItemSurfaceChange.
 */
public interface SurfaceListener {
    void onItemSurface(SourceRecord item, SurfaceView surfaceView);

    void onItemSurfaceChange(SourceRecord item, SurfaceView surfaceView);
}
