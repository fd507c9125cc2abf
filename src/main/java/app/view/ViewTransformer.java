package app.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Applies a fixed set of view properties (alpha, translation, scale, rotation, pivot) as a
 * zero-length Animation that stays in effect. One instance is kept per view by getInstance.
 */
public final class ViewTransformer extends Animation {
    
    /**
     * True when the platform API level is below 11, read from the string form of
     * Build.VERSION.SDK.
     */
    public static final boolean isLegacyApi;
    /**
     * Keys are weak, so an entry goes away once its view is collected. The value refers to its
     * view only through viewRef; a strong reference from the value would keep the key reachable
     * forever.
     */
    private static final WeakHashMap<View, ViewTransformer> animationCache;

    /**
     * While false, the pivot is the view's centre. Once either pivot setter has run, both pivotX
     * and pivotY are used as stored, so a pivot axis never set stays at 0.
     */
    private boolean hasPivot;
    private float pivotX;
    private float pivotY;
    private float rotationX;
    private float rotationY;
    private float rotationZ;
    private float translationX;
    private float translationY;
    private final Camera camera;
    private float alpha;
    private float scaleX;
    private float scaleY;
    /**
     * Bounds before the latest change, in parent coordinates. Unioned with the new bounds so the
     * area the view leaves is also repainted.
     */
    private final RectF lastBounds;
    /**
     * Reused scratch rectangles and matrix, so bounds updates allocate nothing.
     */
    private final RectF dirtyRect;
    private final Matrix matrix;

    private final WeakReference<View> viewRef;

    static {
        isLegacyApi = Integer.valueOf(Build.VERSION.SDK) < 11;
        animationCache = new WeakHashMap<View, ViewTransformer>();
    }

    private ViewTransformer(View view) {
    	super();
        this.camera = new Camera();
        this.alpha = 1.0f;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.lastBounds = new RectF();
        this.dirtyRect = new RectF();
        this.matrix = new Matrix();
        
        // Zero duration with fill-after means the transformation is applied at once and kept after
        // the animation ends. That is what lets it act as a persistent property holder.
        setDuration(0L);
        setFillAfter(true);
        // Attaching the animation is what makes applyTransformation run on each draw. getInstance
        // compares against getAnimation to detect when it has been replaced.
        view.setAnimation(this);
        this.viewRef = new WeakReference<View>(view);
    }

    /**
     * Repaints the union of the old and new transformed bounds in the parent. Callers must call
     * captureBounds before changing a field, or the vacated area stays stale.
     */
    private void invalidateParent() {
        View view = viewRef.get();
        if(view != null && view.getParent()!=null) {
            final RectF dirty = dirtyRect;
            computeBounds(dirty, view);
            // Rounding outward (floor on left and top, ceil on right and bottom) keeps fractional
            // edges inside the invalidated area.
            dirty.union(lastBounds);
            ((View) view.getParent())
                    .invalidate((int) Math.floor(dirty.left),
                            (int) Math.floor(dirty.top),
                            (int) Math.ceil(dirty.right),
                            (int) Math.ceil(dirty.bottom));
        }		
    }

    private void captureBounds() {
        View view = viewRef.get();
        if(view != null) computeBounds(lastBounds, view);
    }

    /**
     * Maps the view's own rectangle through the current transform, then shifts it by left and top
     * into parent coordinates.
     */
    private void computeBounds(RectF bounds, View view) {
        bounds.set(0, 0, view.getWidth(), view.getHeight());
        final Matrix matrix = this.matrix;
        matrix.reset();
        applyMatrix(matrix, view);
        matrix.mapRect(bounds);
        bounds.offset(view.getLeft(), view.getTop());

        // A negative scale or a large rotation can leave the mapped edges reversed. Swapping
        // restores left <= right and top <= bottom so union and invalidate behave.
        if(bounds.right < bounds.left) {
            final float f = bounds.left;
            bounds.left = bounds.right;
            bounds.right = f;
        }
        if(bounds.bottom < bounds.top) {
            final float t = bounds.top;
            bounds.top = bounds.bottom;
            bounds.bottom = t;
        }
    }

    /**
     * Builds the transform in this order: rotation about the pivot, then scale about the pivot,
     * then translation. Translation is added last, so it is never scaled or rotated.
     */
    private void applyMatrix(Matrix matrix, View view) {
        final float  w = view.getWidth();
        final float h = view.getHeight();
        final boolean hasPivot = this.hasPivot;
        final float pX = (hasPivot ?   pivotX   : w / 2.0f);
        final float pY = (hasPivot ?   pivotY   : h / 2.0f);
        final float rX = rotationX;
        final float rY = rotationY;
        final float rZ = rotationZ;
        
        if((rX != 0.0f) || (rY != 0.0f) || (rZ != 0.0f)) {
            final Camera camera = this.camera;
            camera.save();
            camera.rotateX(rX);
            camera.rotateY(rY);
            // The Z angle is negated before going to the camera; that sign sets the on-screen
            // direction documented for setRotationZ.
            camera.rotateZ(-rZ);
            camera.getMatrix(matrix);
            camera.restore();
            // The camera rotates about the origin. Shifting the pivot to the origin first and back
            // afterwards turns it about (pX, pY) instead.
            matrix.preTranslate(-pX, -pY);
            matrix.postTranslate(pX, pY);
        }
        
        final float sX = scaleX;
        final float sY = scaleY;
        if((sX != 1.0f) || (sY != 1.0f)) {
            matrix.postScale(sX, sY);
            // postScale scales about the origin, so this shift keeps the pivot fixed. With w=100,
            // pX=50 and sX=2, the pivot moves to 100 and sPX = -(50/100)*(200-100) = -50 brings it
            // back to 50.
            final float sPX = -(pX / w) * ((w * sX) - w);
            final float sPY = -(pY / h) * ((h * sY) - h);
            matrix.postTranslate(sPX, sPY);
        }
        matrix.postTranslate(translationX, translationY);
    }

    /**
     * Gets the animation transformer for the provided view.
     */
    public static ViewTransformer getInstance(View view) {
        final WeakHashMap<View, ViewTransformer> cache = animationCache;
        ViewTransformer animator = cache.get(view);
        // A new transformer is made when none is cached or the view's animation has been replaced
        // or cleared. Values set on the previous instance are not carried over.
        if(animator == null || animator != view.getAnimation()) {
            animator = new ViewTransformer(view);
            cache.put(view, animator);
        }
        return animator;
    }

    /**
     * The X location of this view, in pixels.
     */
    public float getX() {
        View view = viewRef.get();
        // Only left plus translation; scale and rotation do not affect the reported position.
        // Returns 0 once the view is gone.
        return view == null ? 0.0f : (view.getLeft() + translationX);
    }

    /**
     * The Y location of this view, in pixels.
     */
    public float getY() {
        View view = viewRef.get();
        return view == null ? 0.0f : (view.getTop() + translationY);
    }

    /**
     * The opacity of the view. This is a value from 0 to 1, where 0 means the
     * object is completely transparent and 1 means the view is completely
     * opaque.
     * 
     * @see android.view.View#setAlpha(float)
     */
    public void setAlpha(float alpha) {
        // Alpha does not change the view's bounds, so only the view itself is invalidated, not the
        // parent area.
        if(this.alpha != alpha) {
            this.alpha = alpha;
            View view = viewRef.get();
            if(view != null) view.invalidate();
        }
    }

    /**
     * The x coordinate of the point about which the object is being rotated,
     * specified as an absolute number where 0 is the left edge. This property
     * is the horizontal location of the pivot point around which the view is
     * rotated.
     * 
     * @see android.view.View#setPivotX(float)
     */
    public void setPivotX(float pivotX) {
        // The first call always takes effect, even with 0, because it also switches from the
        // centre pivot to the stored values.
        if(!hasPivot || this.pivotX != pivotX) {
            captureBounds();
            hasPivot = true;
            this.pivotX = pivotX;
            invalidateParent();
        }
    }

    /**
     * The y coordinate of the point about which the object is being rotated,
     * specified as an absolute number where 0 is the top edge. This property is
     * the vertical location of the pivot point around which the view is
     * rotated.
     * 
     * @see android.view.View#setPivotY(float)
     */
    public void setPivotY(float pivotY) {
        if(!hasPivot || this.pivotY != pivotY) {
            captureBounds();
            hasPivot = true;
            this.pivotY = pivotY;
            invalidateParent();
        }
    }

    /**
     * The degrees that the view is rotated around the pivot point. Increasing
     * values result in clockwise rotation.
     * 
     * @see android.view.View#setRotation(float)
     */
    public void setRotationZ(float rotationZ) {
        if(this.rotationZ != rotationZ) {
            captureBounds();
            this.rotationZ = rotationZ;
            invalidateParent();
        }
    }

    /**
     * The degrees that the view is rotated around the horizontal axis through
     * the pivot point. Increasing values result in clockwise rotation from the
     * viewpoint of looking down the x axis.
     * 
     * @see android.view.View#setRotationX(float)
     */
    public void setRotationX(float rotationX) {
        if(this.rotationX != rotationX) {
            captureBounds();
            this.rotationX = rotationX;
            invalidateParent();
        }
    }

    /**
     * The degrees that the view is rotated around the vertical axis through the
     * pivot point. Increasing values result in clockwise rotation from the
     * viewpoint of looking down the y axis.
     * 
     * @see android.view.View#setRotationY(float)
     */
    public void setRotationY(float rotationY) {
        if(this.rotationY != rotationY) {
            captureBounds();
            this.rotationY = rotationY;
            invalidateParent();
        }
    }

    /**
     * The amount that the view is scaled in x around the pivot point, as a
     * proportion of the view's unscaled width. A value of 1 means that no
     * scaling is applied.
     * 
     * @see android.view.View#setScaleX(float)
     */
    public void setScaleX(float scaleX) {
        if(this.scaleX != scaleX) {
            captureBounds();
            this.scaleX = scaleX;
            invalidateParent();
        }
    }

    /**
     * The amount that the view is scaled in y around the pivot point, as a
     * proportion of the view's unscaled height. A value of 1 means that no
     * scaling is applied.
     * 
     * @see android.view.View#setScaleY(float)
     */
    public void setScaleY(float scaleY) {
        if(this.scaleY != scaleY) {
            captureBounds();
            this.scaleY = scaleY;
            invalidateParent();
        }
    }

    /**
     * Sets the x position of the view's scroll origin. The scroll origin is the
     * point that the user sees as the upper left corner of the screen, but its
     * actual location in the content of the view relative to the upper left
     * corner is given by this method. Calling this method with such an x value
     * will cause the visible content to appear shifted to the left on the
     * screen by that distance. The y value of the scroll origin is unchanged.
     * 
     * @see android.view.View#scrollTo(int, int)
     */
    public void setScrollX(int value) {
        // Scroll is passed straight to the view and is not part of the matrix. The view's own
        // scrollTo handles the redraw.
        View view = viewRef.get();
        if(view != null) {
            view.scrollTo(value, view.getScrollY());
        }
    }

    /**
     * Sets the y position of the view's scroll origin. The scroll origin is the
     * point that the user sees as the upper left corner of the screen, but its
     * actual location in the content of the view relative to the upper left
     * corner is given by this method. Calling this method with such a y value
     * will cause the visible content to appear shifted upward on the screen by
     * that distance. The x value of the scroll origin is unchanged.
     * 
     * @see android.view.View#scrollTo(int, int)
     */
    public void setScrollY(int value) {
        View view = viewRef.get();
        if(view != null) {
            view.scrollTo(view.getScrollX(), value);
        }
    }

    /**
     * The horizontal location of the object relative to its
     * {@link android.view.View#getLeft() left} position, specified in pixels.
     * This property is the visual location of the object on the screen,
     * independent of its left property.
     * 
     * @see android.view.View#getLeft()
     * @see android.view.View#getX()
     */
    public void setTranslationX(float translationX) {
        if(this.translationX != translationX) {
            captureBounds();
            this.translationX = translationX;
            invalidateParent();
        }
    }

    /**
     * Specialized from Animation
     * @see android.view.animation.Animation#applyTransformation(float, android.view.animation.Transformation)
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // interpolatedTime is ignored; the same stored state is applied on every frame.
        View view = viewRef.get();
        if(view != null) {
            transformation.setAlpha(alpha);
            applyMatrix(transformation.getMatrix(), view);
        }
    }

    /**
     * The opacity of the view. This is a value from 0 to 1, where 0 means the
     * object is completely transparent and 1 means the view is completely
     * opaque.
     * @see android.view.View#getAlpha()
     */
    public float getAlpha() {
        return alpha;
    }

    /**
     * The vertical location of the object relative to its
     * {@link android.view.View#getTop() top} position, specified in pixels. This
     * property is the visual location of the object on the screen, independent
     * of its top property.
     * 
     * @see android.view.View#getTop()
     * @see android.view.View#getY()
     */
    public void setTranslationY(float value) {
        if(translationY != value) {
            captureBounds();
            this.translationY = value;
            invalidateParent();
        }
    }

    /**
     * The x coordinate of the point about which the object is being rotated,
     * specified as an absolute number where 0 is the left edge. This property
     * is the horizontal location of the pivot point around which the view is
     * rotated.
     * 
     * @see android.view.View#getPivotX()
     */
    public float getPivotX() {
        // Returns the stored value even while the centre pivot is in use, so it is 0 until
        // setPivotX is called.
        return pivotX;
    }

    /**
     * Sets the visual x position of the view, in pixels, by adjusting its
     * horizontal translation relative to its left position.
     * 
     * @see android.view.View#setX(float)
     */
    public void setX(float x) {
        View view = viewRef.get();
        if(view != null) {
            setTranslationX(x - view.getLeft());
        }
    }

    /**
     * Sets the visual y position of the view, in pixels, by adjusting its
     * vertical translation relative to its top position.
     * 
     * @see android.view.View#setY(float)
     */
    public void setY(float y) {
        View view = viewRef.get();
        if(view != null) {
            setTranslationY(y - view.getTop());
        }
    }

    /**
     * The y coordinate of the point about which the object is being rotated,
     * specified as an absolute number where 0 is the top edge. This property is
     * the vertical location of the pivot point around which the view is
     * rotated.
     * 
     * @see android.view.View#getPivotY()
     */
    public float getPivotY() {
        // Returns the stored value even while the centre pivot is in use, so it is 0 until
        // setPivotY is called.
        return pivotY;
    }

    /**
     * The degrees that the view is rotated around the pivot point. Increasing
     * values result in clockwise rotation.
     * 
     * @see android.view.View#getRotation()
     */
    public float getRotationZ() {
        return rotationZ;
    }

    /**
     * The degrees that the view is rotated around the horizontal axis through
     * the pivot point. Increasing values result in clockwise rotation from the
     * viewpoint of looking down the x axis.
     * 
     * @see android.view.View#getRotationX()
     */
    public float getRotationX() {
        return rotationX;
    }

    /**
     * The degrees that the view is rotated around the vertical axis through the
     * pivot point. Increasing values result in clockwise rotation from the
     * viewpoint of looking down the y axis.
     * 
     * @see android.view.View#getRotationY()
     */
    public float getRotationY() {
        return rotationY;
    }

    /**
     * The amount that the view is scaled in x around the pivot point, as a
     * proportion of the view's unscaled width. A value of 1, the default, means
     * that no scaling is applied.
     * 
     * @see android.view.View#getScaleX()
     */
    public float getScaleX() {
        return scaleX;
    }

    /**
     * The amount that the view is scaled in y around the pivot point, as a
     * proportion of the view's unscaled height. A value of 1, the default,
     * means that no scaling is applied.
     * 
     * @see android.view.View#getScaleY()
     */
    public float getScaleY() {
        return scaleY;
    }

    /**
     * Gets the x position of the view's scroll origin. The scroll origin is the
     * point that the user sees as the upper left corner of the screen, but its
     * actual location in the content of the view relative to the upper left
     * corner is given by this method. A value of 0 means that the visible
     * content is located at its natural location in the view on the screen. A
     * value of 30, for example, means that the upper left corner of the visible
     * content of the view is 30 pixels to the right of the upper left of the
     * view itself.
     * 
     * @see android.view.View#getScrollX()
     */
    public int getScrollX() {
        View view = viewRef.get();
        return view == null ? 0 : view.getScrollX();
    }

    /**
     * Gets the y position of the view's scroll origin. The scroll origin is the
     * point that the user sees as the upper left corner of the screen, but its
     * actual location in the content of the view relative to the upper left
     * corner is given by this method. A value of 0 means that the visible
     * content is located at its natural location in the view on the screen. A
     * value of 30, for example, means that the upper left corner of the visible
     * content of the view is 30 pixels below the upper left of the view itself.
     * 
     * @see android.view.View#getScrollY()
     */
    public int getScrollY() {
        View view = viewRef.get();
        return view == null ? 0 : view.getScrollY();
    }

    /**
     * The horizontal location of the object relative to its
     * {@link android.view.View#getLeft() left} position, specified in pixels.
     * This property is the visual location of the object on the screen,
     * independent of its left property.
     * 
     * @see android.view.View#getTranslationX()
     */
    public float getTranslationX() {
        return translationX;
    }

    /**
     * The vertical location of the object relative to its
     * {@link android.view.View#getTop() top} position, specified in pixels.
     * This property is the visual location of the object on the screen,
     * independent of its top property.
     * 
     * @see android.view.View#getTranslationY()
     */
    public float getTranslationY() {
        return translationY;
    }
}
