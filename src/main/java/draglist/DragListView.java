/*
 * ListView that lets the user reorder rows by dragging a row's handle. On ACTION_DOWN over the
 * handle, onInterceptTouchEvent snapshots the row into a bitmap, and startDrag floats that bitmap
 * in a separate window. While the image exists, onTouchEvent moves it with the finger,
 * auto-scrolls near the edges and asks the OnItemMoveListener to shift the item toward the row
 * under the finger. ACTION_UP or ACTION_CANCEL calls stopDrag, which removes the window and ends
 * the drag.
 */
package draglist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import app.res.ViewIds;

public class DragListView extends ListView {

  /**
   * Returns true only if the move was applied; DragListView then treats toIndex as the item's new
   * start.
   */
  public interface OnItemMoveListener {

    boolean onItemMove(int fromIndex, int toIndex);
  }

  private WindowManager windowManager = null;
  private WindowManager.LayoutParams layoutParams = null;
  // 拖动视图
  private ImageView dragImage;

  private OnItemMoveListener dragAdapter;

  private int startPosition;
  /**
   * startPosition is where the dragged item currently sits in the adapter; dragPosition is the row
   * under the finger.
   */
  private int dragPosition;

  private int touchSlop;
  private int touchOffsetY;
  /**
   * touchOffsetY is the finger's distance below the dragged row's top; windowOffsetY converts a y
   * inside the list to a y on the screen.
   */
  private int windowOffsetY;
  private int upperBound;
  private int lowerBound;

  public DragListView(Context context) {
    this(context, null);
  }

  public DragListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    ViewConfiguration viewConfig = ViewConfiguration.get(context);
    touchSlop = viewConfig.getScaledTouchSlop();
  }


  public void setDragAdapter(OnItemMoveListener dragAdapter) {
    this.dragAdapter = dragAdapter;
  }

  public void updateDragView(int y) {
    if (dragImage != null) {
      layoutParams.alpha = 0.7f;
      // Keeps the image's top where the row's top would be. A touch at y 130 on a row whose top is
      // 100 gives an offset of 30; with rawY 430 the window offset is 300, so the image sits at
      // 130-30+300=400.
      layoutParams.y = y - touchOffsetY + windowOffsetY;

      windowManager.updateViewLayout(dragImage, layoutParams);
    }

    int movePosition = pointToPosition(0, y);
    if (movePosition != INVALID_POSITION) {
      dragPosition = movePosition;
    }

    int upPixels = 0;
    // Pushing the row under the finger 8 pixels down with setSelectionFromTop scrolls toward
    // earlier items, and -8 scrolls toward later ones. This repeats on every move event while the
    // finger stays beyond a bound.
    if (y < upperBound) {
      // 向上滚动pixel像素
      upPixels = 8;
    } else if (y > lowerBound) {
      // 向下滚动8像素
      upPixels = -8;
    }

    if (upPixels != 0) {
      int position = dragPosition - getFirstVisiblePosition();
      View moveView = getChildAt(position);
      if (moveView != null) {
        int top = moveView.getTop();
        setSelectionFromTop(dragPosition, top + upPixels);
      }
    }
  }

  public void updateDragPosition(int y) {
    int move = pointToPosition(0, y);
    if (move != INVALID_POSITION) {
      dragPosition = move;
    }
    // A finger above the second visible row's top or below the last visible row's bottom is
    // clamped to adapter position 0 or to the last position.
    if (y < getChildAt(1).getTop()) {
      dragPosition = 0;
    } else if (y > getChildAt(getChildCount() - 1).getBottom()) {
      dragPosition = getAdapter().getCount() - 1;
    }

    if (dragPosition >= 0 && dragPosition < getAdapter().getCount()) {
      if (startPosition != dragPosition) {
        // Only a successful move updates startPosition, so a long drag is applied as a chain of
        // single moves, such as 1 to 2 and then 2 to 3.
        if (dragAdapter != null
            && dragAdapter.onItemMove(startPosition, dragPosition)) {
          startPosition = dragPosition;
        }
      }
    }
  }

  public void startDrag(Bitmap dragBitmap, int y) {
    // Removes any earlier floating image first, so at most one overlay window exists.
    stopDrag();

    layoutParams = new WindowManager.LayoutParams();
    layoutParams.gravity = Gravity.TOP;
    layoutParams.x = 0;
    layoutParams.y = y - touchOffsetY + windowOffsetY;
    layoutParams.width = LayoutParams.WRAP_CONTENT;
    layoutParams.height = LayoutParams.WRAP_CONTENT;
    // Not focusable and not touchable, so touches keep reaching the list underneath instead of the
    // overlay.
    layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
    layoutParams.format = PixelFormat.TRANSLUCENT;
    layoutParams.windowAnimations = 0;

    ImageView dragImage = new ImageView(getContext());
    dragImage.setImageBitmap(dragBitmap);
    windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    windowManager.addView(dragImage, layoutParams);
    this.dragImage = dragImage;

  }

  public void stopDrag() {
    if (dragImage != null) {
      windowManager.removeView(dragImage);
      dragImage = null;
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    int action = ev.getAction();
    if (action == MotionEvent.ACTION_DOWN) {
      int x = (int) ev.getX();
      int y = (int) ev.getY();
      dragPosition = startPosition = pointToPosition(x, y);
      if (dragPosition == INVALID_POSITION) {
        return super.onInterceptTouchEvent(ev);
      }

      if(getAdapter().getCount() <= 1) {
        // Nothing to reorder with a single item
        return false;
      }

      ViewGroup itemView = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());
      View dragger = itemView.findViewById(ViewIds.iconDrag);
      if (dragger == null || dragger.getVisibility() == View.GONE) {
        return false;
      }

      touchOffsetY = y - itemView.getTop();
      windowOffsetY = (int) (ev.getRawY() - y);
      // Only touches to the right of a point 20 pixels left of the handle start a drag; every path
      // here returns false, so the ListView still handles the touch.
      if (x > dragger.getLeft() - 20) {

        // 向上/向下滚动的边界
        upperBound = Math.min(y - touchSlop, getHeight() / 3);
        // With height 900, y 500 and slop 16, the bounds are 300 and 600. A touch at y 200 gives
        // an upper bound of 184, so upward scrolling waits until the finger passes the slop.
        lowerBound = Math.max(y + touchSlop, getHeight() * 2 / 3);

        // The drawing cache is copied into a new bitmap before the cache is destroyed, so the
        // floating image keeps its pixels.
        itemView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(itemView
            .getDrawingCache());
        startDrag(bitmap, y);
        itemView.destroyDrawingCache();
      }
      return false;
    }
    return super.onInterceptTouchEvent(ev);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // While a drag is active every event is consumed, so the ListView neither scrolls nor clicks.
    if (dragImage != null && dragPosition != INVALID_POSITION) {
      int action = ev.getAction();
      switch (action) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          stopDrag();
          break;
        case MotionEvent.ACTION_MOVE:
          int y = (int) ev.getY();
          updateDragView(y);
          updateDragPosition(y);
          break;
      }
      return true;
    }
    return super.onTouchEvent(ev);
  }
}
