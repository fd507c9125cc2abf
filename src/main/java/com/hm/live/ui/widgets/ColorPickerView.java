/*
 * Draws a color wheel and lets the user drag a thumb over it to pick the pixel color under it.
 * computeLayout, run from onLayout when the bounds change, sizes the wheel from the view and the
 * thumb image. It then renders the wheel into a bitmap whose radius is held between 50 and 400,
 * and records the factor mScale that onDraw uses to scale that bitmap up or down to the view.
 * Touches pass through onTouchEvent to updatePickedColor, which moves the thumb with moveThumb and
 * then reads the bitmap pixel under it. onDraw and the touch path use mWheelBitmap, so a layout
 * pass must run before either.
 */
package com.hm.live.ui.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.hm.live.R;

public class ColorPickerView extends View {
  private float mRadius;
  private float mMarginX;
  private float mMarginY;
  /**
   * Thumb center in view pixels; moveThumb keeps it inside the wheel minus half the ring stroke.
   */
  private float mThumbX;
  private float mThumbY;
  private boolean isShowThumb;
  private float mStrokeWidth;
  private int mStrokeColor;
  /**
   * View radius divided by bitmap radius: a bitmap coordinate times mScale gives the view
   * coordinate, and a view coordinate divided by it gives the pixel to sample.
   */
  private float mScale = 1.0F;
  private int mCurColor;
  private Bitmap mWheelBitmap;
  private float mCentX;
  private float mCentY;
  private Paint mGradientPaint;
  private Paint mBitmapPaint;
  private Paint mDisabledPaint;
  private Bitmap mThumbBitmap;
  private OnColorPickListener listener;
  private Paint mStrokePaint;
  private boolean isDownInPan = false;

  public ColorPickerView(Context ctx, AttributeSet attrs) {
    super(ctx, attrs);
    init();
  }

  public static void recycleBitmap(Bitmap bitmap) {
    if ((bitmap != null) && (!bitmap.isRecycled())) {
      bitmap.recycle();
    }
  }

  /**
   * Returns whether the thumb moved; the color is resampled only then, so a repeated point keeps
   * the previous color.
   */
  private boolean updatePickedColor(float x, float y, int action) {
    boolean thumbMoved = moveThumb(x, y);
    if (thumbMoved) {
      // Maps the view position back into the bitmap and clamps to the last pixel, e.g. mThumbX 525
      // with mScale 1.05 samples column 500.
      int nx = Math.min(this.mWheelBitmap.getWidth() - 1, Math.round(this.mThumbX / this.mScale));
      int ny = Math.min(this.mWheelBitmap.getHeight() - 1, Math.round(this.mThumbY / this.mScale));
      mCurColor = this.mWheelBitmap.getPixel(nx, ny);
      invalidate();
    }
    // The listener hears every call, including down, move and up, even when the color did not
    // change.
    if (listener != null) {
      listener.onColorPicked(action, mCurColor);
    }
    return thumbMoved;
  }

  /**
   * A point outside the usable radius is pulled along the line to the center onto the circle. For
   * example, with center (500,450) and radius 412.5, a touch at (1000,450) lands at (912.5,450).
   */
  private boolean moveThumb(float x, float y) {
    float radius = mRadius - this.mStrokeWidth / 2.0F;

    float centX = mCentX;
    float centY = this.mCentY;

    float dist = distance(x, y, centX, centY);

    if (dist > radius) {
      x = centX - (centX - x) * radius / dist;
      y = centY - (centY - y) * radius / dist;
    }
    boolean moved = (x != mThumbX) || (y != mThumbY);
    if (moved) {
      this.mThumbX = x;
      this.mThumbY = y;
    }
    return moved;
  }

  float distance(float x1, float y1, float x2, float y2) {
    float dx = x1 - x2;
    float dy = y1 - y2;
    return (float) Math.sqrt(dx * dx + dy * dy);
  }

  void init() {
    Resources res = getResources();
    this.mStrokeColor = res.getColor(R.color.sensor_lights_view_stroke);

    this.mBitmapPaint = new Paint(1);
    this.mBitmapPaint.setAntiAlias(true);
    this.mBitmapPaint.setFilterBitmap(true);

    this.mThumbBitmap = BitmapFactory.decodeResource(res, R.drawable.sensor_colorlight_ic_colorpicker_thumb);
  }

  boolean isWithinRadius(float x, float y, float radius) {
    return distance(x, y, this.mCentX, this.mCentY) < radius;
  }

  /**
   * Renders an opaque-edged disc: a sweep of hues around the center, then a radial layer on top,
   * into a fresh bitmap that replaces and recycles the previous one.
   */
  void drawColorWheel(float radius) {
    int[] swColors = new int[7];
    swColors[0] = -65536;
    swColors[1] = -65281;
    swColors[2] = -16776961;
    swColors[3] = -16711681;
    swColors[4] = -16711936;
    swColors[5] = -256;
    // The sweep ends on the same color it starts with, so there is no seam where the angle wraps.
    swColors[6] = -65536;

    int[] rdColors = new int[4];
    rdColors[0] = -1;
    rdColors[1] = -1;
    rdColors[2] = 16777215;
    rdColors[3] = 16777215;

    float[] rdPos = new float[4];
    rdPos[0] = 0.0F;
    rdPos[1] = 0.02F;
    rdPos[2] = 0.96F;
    rdPos[3] = 1.0F;

    Shader swShader = new SweepGradient(0.0F, 0.0F, swColors, null);
    // Radial stops sit at 0, 0.02, 0.96 and 1 of the radius, so the overlay changes mainly across
    // the band between the second and third stops.
    Shader rdShader = new RadialGradient(0.0F, 0.0F, radius, rdColors, rdPos, Shader.TileMode.REPEAT);
    if (this.mGradientPaint == null) {
      this.mGradientPaint = new Paint(1);
      this.mGradientPaint.setStyle(Paint.Style.FILL);
      this.mGradientPaint.setAntiAlias(true);
      this.mGradientPaint.setFilterBitmap(true);
    }
    float margin = this.mMarginX / this.mScale;
    float cenX = radius + margin;
    float cenY = radius + this.mMarginY / this.mScale;

    recycleBitmap(this.mWheelBitmap);

    // The cast applies before the doubling. With radius 400, margins 80 and 30 and mScale 1.05,
    // cenX is 476.19 and cenY is 428.57, giving a 952 by 856 bitmap that scales to about the view
    // size.
    this.mWheelBitmap = Bitmap.createBitmap((int) cenX * 2, (int) cenY * 2, Bitmap.Config.ARGB_8888);

    Canvas c = new Canvas(this.mWheelBitmap);
    c.translate(cenX, cenY);

    RectF rect = new RectF(-radius, -radius, radius, radius);

    this.mGradientPaint.setShader(swShader);
    c.drawOval(rect, this.mGradientPaint);
    this.mGradientPaint.setShader(rdShader);
    c.drawOval(rect, this.mGradientPaint);

    // Built only on the first call; later calls reuse it as it is.
    if (this.mStrokePaint == null) {
      this.mStrokePaint = new Paint(1);
      this.mStrokePaint.setStrokeWidth(this.mStrokeWidth);
      this.mStrokePaint.setStyle(Paint.Style.STROKE);
      this.mStrokePaint.setAntiAlias(true);
      this.mStrokePaint.setFilterBitmap(true);
      this.mStrokePaint.setColor(this.mStrokeColor);
    }
  }

  /**
   * Unpadded hex of the ARGB value; before any pick it is "0".
   */
  public String getCurColor() {
    return Integer.toHexString(this.mCurColor);
  }

  /**
   * For a 1000 by 900 view with a 60 by 60 thumb, the center is (500,450) and the radius is
   * min(470,420) = 420. That gives a stroke of 15, margins of 80 and 30, and, after clamping to
   * 400, an mScale of 1.05.
   */
  void computeLayout(int width, int height) {
    this.mCentX = (width / 2.0F);
    this.mCentY = (height / 2.0F);

    float distX = this.mCentX - this.mThumbBitmap.getWidth() / 2;
    float distY = this.mCentY - this.mThumbBitmap.getHeight() / 2;
    float radius = Math.min(distX, distY);

    this.mRadius = radius;

    this.mStrokeWidth = (1.0F + radius / 30.0F);

    this.mMarginX = (this.mCentX - radius);
    this.mMarginY = (this.mCentY - radius);
    // Clamping limits the bitmap's size; mScale makes up the difference when drawing.
    radius = radius > 400.0F ? 400.0F : radius;

    radius = radius < 50.0F ? 50.0F : radius;

    this.mScale = (this.mRadius / radius);
    try {
      drawColorWheel(radius);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Re-clamps a visible thumb to the new wheel size.
    if (this.isShowThumb) {
      moveThumb(this.mThumbX, this.mThumbY);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    Matrix matrix = new Matrix();
    matrix.postScale(this.mScale, this.mScale);

    if (isEnabled()) {
      canvas.drawBitmap(mWheelBitmap, matrix, this.mBitmapPaint);
    } else {
      if (this.mDisabledPaint == null) {
        // Built once as a copy of the bitmap paint at alpha 127, so a disabled view draws the
        // wheel faded.
        this.mDisabledPaint = new Paint(this.mBitmapPaint);
        this.mDisabledPaint.setAlpha(127);
      }
      canvas.drawBitmap(mWheelBitmap, matrix, this.mDisabledPaint);
    }
    float cenX = this.mMarginX + this.mRadius;
    float cenY = this.mMarginY + this.mRadius;
    if (mStrokePaint != null) {
      // The ring is centered on the wheel and sits a third of the stroke width beyond the wheel
      // radius.
      canvas.drawCircle(cenX, cenY, this.mRadius + this.mStrokeWidth / 3.0F, this.mStrokePaint);
    }
    if (isShowThumb) {
      int width = this.mThumbBitmap.getWidth();
      int height = this.mThumbBitmap.getHeight();

      float left = this.mThumbX - width / 2.0F;
      float top = this.mThumbY - height / 2.0F;

      Rect srcRect = new Rect(0, 0, width, height);
      RectF dstRect = new RectF(left, top, width + left, height + top);
      canvas.drawBitmap(mThumbBitmap, srcRect, dstRect, this.mBitmapPaint);
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if (changed) {
      computeLayout(right - left, bottom - top);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Returning false while disabled lets the touch reach other views.
    if (!isEnabled()) {
      return false;
    }
    int action = event.getAction();
    float x = event.getX();
    float y = event.getY();
    if (action == MotionEvent.ACTION_DOWN) {
      // A down counts if it is within 1.2 times the wheel radius, so touches just outside the ring
      // still start a pick and are clamped onto the edge. A down farther out is consumed but
      // ignored.
      float radius = this.mRadius * 1.2F;

      if (!isWithinRadius(x, y, radius)) {
        return true;
      }
      this.isShowThumb = true;
      isDownInPan = true;
    }
    // Moves and ups act only after an accepted down; the flag clears on ACTION_UP or ACTION_CANCEL.
    if (isDownInPan) {
      updatePickedColor(x, y, action);
    }
    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
      isDownInPan = false;
    }
    return true;
  }

  /**
   * Showing the thumb again re-clamps its stored position in case the wheel shrank while it was
   * hidden.
   */
  public void setIsShowThumb(boolean showThumb) {
    if (isShowThumb != showThumb) {
      isShowThumb = showThumb;
      if (showThumb) {
        moveThumb(this.mThumbX, this.mThumbY);
      }
      invalidate();
    }
  }

  public void setListener(OnColorPickListener listener) {
    this.listener = listener;
  }

  @Override
  public String toString() {
    return "ColorPickerView{mRadius=" + this.mRadius + ", mMarginX=" + this.mMarginX + ", mMarginY=" + this.mMarginY + ", mThumbX=" + this.mThumbX + ", mThumbY=" + this.mThumbY + ", isShowThumb=" + this.isShowThumb + ", mStrokeWidth=" + this.mStrokeWidth + ", mStrokeColor=" + Integer.toHexString(this.mStrokeColor) + ", mScale=" + this.mScale + ", mCurColor=" + Integer.toHexString(this.mCurColor) + ", mCentX=" + this.mCentX + ", mCentY=" + this.mCentY + ", isDownInPan=" + this.isDownInPan + "} " + super.toString();
  }

  public interface OnColorPickListener {
    void onColorPicked(int action, int color);
  }
}
