/*
 * Joystick-like control: a round pad with a thumb that follows the finger near the center and
 * snaps to the top, bottom, left or right edge once dragged past the thumb radius. A drag starts
 * only when the down lands on the thumb. Moves then go through moveThumb, which either repositions
 * the thumb or resolves a Direction and calls setDirection. Up or cancel always recenters the
 * thumb and resets the per-gesture state. The listener receives raw down/up events, direction
 * changes and drag ends.
 */
package com.hm.live.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import app.util2.DensityUtils;

public class DirectionView extends View {

  private int contentWidth = 0;
  private int contentHeight = 0;

  private int centerX = 0;
  private int centerY = 0;
  private int outerRadius = 0;
  private int thumbRadius = 0;
  private int outerStroke = 0;
  private int thumbStroke = 0;
  private int thumbX = 0;
  private int thumbY = 0;
  private int padding = 0;
  private boolean dragged = false;

  /**
   * Null between gestures, true after a down on the thumb, and false once any setDirection runs,
   * so onDragEnd fires only for a drag that never snapped to a direction.
   */
  private Boolean touchDown = null;

  private ViewParent parent;
  /**
   * Last reported direction, so listeners are told only on change; it is cleared at the end of
   * each gesture.
   */
  private Direction lastDirection = null;
  private OnDirectionListener listener;

  public enum Direction {
    up, down, left, right, center
  }

  public DirectionView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private void disallowParentIntercept() {
    parent = getParent();
    if (null != parent) {
      parent.requestDisallowInterceptTouchEvent(true);
    }
  }

  private boolean isInsideThumb(float x, float y) {
    double distance = Math.sqrt(Math.pow(Math.abs(x - centerX), 2.0D) + Math.pow(Math.abs(y - centerY), 2.0D));
    return distance < (double) thumbRadius;
  }

  private void notifyDragEnd() {
    if (null != listener) {
      listener.onDragEnd();
    }
  }

  private void notifyDirection(Direction direction) {
    if (null != listener) {
      listener.onDirectionChanged(direction);
    }
  }

  private void notifyTouch(MotionEvent event) {
    if (null != listener) {
      listener.onTouch(event);
    }
  }

  /**
   * Picks the axis whose angle dominates, measured from the center. At exactly 45 degrees the
   * upper-right goes right, the upper-left up, the lower-left left and the lower-right down. For
   * example, with center (150,150), the point (200,100) is at 45 degrees and gives right.
   */
  public Direction getDirection(float x, float y) {
    if (x == centerX && y == centerY) {
      return Direction.center;
    } else if (x == centerX && y > centerY) {
      return Direction.down;
    } else if (x == centerX && y < centerY) {
      return Direction.up;
    } else if (y == centerY && x < centerX) {
      return Direction.left;
    } else if (y == centerY && x > centerX) {
      return Direction.right;
    } else {
      double atan = Math.abs(Math.toDegrees(Math.atan(Math.abs(y - centerY) / Math.abs(x - centerX))));
      if (x > centerX && y <= centerY) {
        if (atan > 45.0D) {
          return Direction.up;
        } else {
          return Direction.right;
        }
      } else if (x <= centerX && y < centerY) {
        if (atan >= 45.0D) {
          return Direction.up;
        } else {
          return Direction.left;
        }
      } else if (x < centerX && y >= centerY) {
        if (atan > 45.0D) {
          return Direction.down;
        } else {
          return Direction.left;
        }
      } else if (x >= centerX && y > centerY) {
        if (atan >= 45.0D) {
          return Direction.down;
        } else {
          return Direction.right;
        }
      } else {
        return null;
      }
    }
  }

  /**
   * The distance is checked against the thumb radius, not the pad radius. In a 300 wide view,
   * where the thumb radius is 50, a drag to (150,80) is 70 away, so the thumb snaps up to (150,50)
   * instead of following.
   */
  public void moveThumb(float x, float y) {
    double distance = Math.sqrt(Math.pow(Math.abs(x - centerX), 2.0D) + Math.pow(Math.abs(y - centerY), 2.0D));
    if (distance > thumbRadius) {
      Direction direction = getDirection(x, y);
      setDirection(direction);
    } else {
      thumbX = (int) x;
      thumbY = (int) y;
      invalidate();
    }
  }

  /**
   * Snap positions lie one thumb radius inside the content edges, so the whole thumb stays within
   * the view.
   */
  public void setDirection(Direction direction) {
    switch (direction) {
      case up:
        thumbX = centerX;
        thumbY = thumbRadius;
        break;
      case down:
        thumbX = centerX;
        thumbY = (contentHeight - thumbRadius);
        break;
      case left:
        thumbY = centerY;
        thumbX = thumbRadius;
        break;
      case right:
        thumbY = centerY;
        thumbX = (contentWidth - thumbRadius);
        break;
      case center:
        thumbX = centerX;
        thumbY = centerY;
        break;
    }
    touchDown = false;
    invalidate();
    // Repeated moves in the same direction redraw but notify only once.
    if (lastDirection != direction) {
      lastDirection = direction;
      notifyDirection(direction);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    Paint p = new Paint();
    p.setAntiAlias(true);

    //draw anular
    p.setColor(0x8C000000);
    canvas.drawCircle(centerX, centerY, outerRadius - outerStroke, p);

    int tx = thumbX;
    int ty = thumbY;

    //draw thumb
    if (dragged) {
      p.setColor(0xFF2582B7);
    } else {
      p.setColor(0xFFFFFFFF);
    }
    // The fill is inset by half the stroke so the later outline covers its edge.
    canvas.drawCircle(tx, ty, thumbRadius - (thumbStroke / 2), p);

    p.setStyle(Paint.Style.STROKE);
    //draw anular stroke
    p.setColor(0x99FFFFFF);
    p.setStrokeWidth(outerStroke);
    canvas.drawCircle(centerX, centerY, outerRadius - (outerStroke / 2), p);

    //draw thumb stroke
    p.setColor(0x80FFFFFF);
    p.setStrokeWidth(thumbStroke);
    canvas.drawCircle(tx, ty, thumbRadius, p);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int contentWidth = getMeasuredWidth();
    int contentHeight = getMeasuredHeight();
    // Forces a square using the smaller measured side, which keeps the pad circular and centerX
    // equal to centerY.
    contentWidth = contentWidth > contentHeight ? contentHeight : contentWidth;
    setMeasuredDimension(contentWidth, contentWidth);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldW, int oldH) {
    super.onSizeChanged(w, h, oldW, oldH);
    // padding stays 0 in this class, so the content size equals the view size.
    contentWidth = w - 2 * padding;
    contentHeight = h - 2 * padding;
    centerX = w / 2;
    centerY = h / 2;
    outerRadius = centerX;
    // The thumb is a third of the pad radius; in a 300 wide view the pad radius is 150 and the
    // thumb radius is 50.
    thumbRadius = centerX / 3;
    thumbX = centerX;
    thumbY = centerY;

    outerStroke = DensityUtils.dpToPx(getContext(), 3.0F);
    thumbStroke = DensityUtils.dpToPx(getContext(), 3.0F);
  }

  /**
   * 分发消息
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    float x = event.getX();
    float y = event.getY();
    int action = event.getAction();
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        notifyTouch(event);
        // A down outside the thumb leaves dragged false, so the following moves are ignored,
        // although the touch is still consumed.
        dragged = isInsideThumb(x, y);
        if (dragged) {
          touchDown = true;
          disallowParentIntercept();
          invalidate();
        }
        break;
      case MotionEvent.ACTION_MOVE:
        if (dragged) {
          moveThumb(x, y);
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        notifyTouch(event);
        dragged = false;
        // touchDown is checked against null because it is null when the gesture never reached a
        // down.
        if (null != touchDown && touchDown) {
          notifyDragEnd();
        }
        // Recentering reports center if a direction had been sent, then the per-gesture state is
        // cleared.
        setDirection(Direction.center);
        touchDown = null;
        lastDirection = null;
        break;
    }
    return true;
  }

  public void setOnDirectionListener(OnDirectionListener listener) {
    this.listener = listener;
  }

  public interface OnDirectionListener {
    void onDirectionChanged(Direction direction);

    void onTouch(MotionEvent event);

    void onDragEnd();
  }
}
