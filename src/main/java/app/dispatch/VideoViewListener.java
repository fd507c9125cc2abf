/*
 * Callbacks for SurfaceView creation for a MosaicType, size changes for a SourceRecord, and
 * surface errors reported as text.
 */
package app.dispatch;

import android.view.SurfaceView;

import app.stream.SourceRecord;
import app.audio.type.MosaicType;

public interface VideoViewListener {
    public void onSurfaceCreated(MosaicType mosaic, SurfaceView surfaceView, int width, int height);
    public void onSurfaceChanged(SourceRecord record, SurfaceView surfaceView, int width, int height);
    public void onSurfaceError(SourceRecord record, String error);
}
