package overlay;

import android.graphics.RectF;

/**
 * Told by the crop overlay view each time the user moves or resizes its crop rectangle.
 */
public interface OverlayViewChangeListener {
    void onCropRectChanged(RectF cropViewRect);
}
