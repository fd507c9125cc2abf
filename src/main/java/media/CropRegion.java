/*
 * Holds a source rectangle, a target rectangle and x/y scale factors together. The RectF
 * references are stored and returned as given, so any change a caller makes to those rectangles
 * shows through the getters.
 */
package media;

import android.graphics.RectF;

public class CropRegion {
    private RectF sourceRect;
    private RectF targetRect;
    private float scaleX;
    private float scaleY;

    public CropRegion(RectF sourceRect, RectF targetRect, float scaleX, float scaleY) {
        this.sourceRect = sourceRect;
        this.targetRect = targetRect;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public RectF getSourceRect() {
        return this.sourceRect;
    }

    public float getScaleY() {
        return this.scaleY;
    }

    public RectF getTargetRect() {
        return this.targetRect;
    }

    public float getScaleX() {
        return this.scaleX;
    }
    
}
