package com.hm.live.ui.widgets.dragsort;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A list whose rows can be dragged to another place. The FloatViewManager (a DragFloatViewManager,
 * also the list's touch listener) starts a drag from a row's handle; while the finger moves the row
 * is lifted, and when it is let go over another row the DropListener gets drop(from, to). Removing
 * a row goes to the RemoveListener.
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    /** Starts drags and removals from the user's touches on the list. */
    public interface FloatViewManager {
    }

    private DropListener dropListener;
    private RemoveListener removeListener;
    private FloatViewManager floatViewManager;
    private boolean dragEnabled = true;
    private int dragFrom = INVALID_POSITION;
    private View dragView;

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener listener) {
        this.dropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        this.removeListener = listener;
    }

    public void setFloatViewManager(FloatViewManager manager) {
        this.floatViewManager = manager;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    /** Lifts the row at position; the drag ends on the next finger up or cancel. */
    public boolean startDrag(int position) {
        if (!dragEnabled || position == INVALID_POSITION || dragFrom != INVALID_POSITION) {
            return false;
        }
        dragFrom = position;
        dragView = getChildAt(position - getFirstVisiblePosition());
        if (dragView != null) {
            dragView.setAlpha(0.5f);
        }
        return true;
    }

    /** Removes the row at position through the RemoveListener. */
    public void removeItem(int position) {
        if (removeListener != null && position != INVALID_POSITION) {
            removeListener.remove(position);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragFrom == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragView != null) {
                    dragView.setTranslationY(ev.getY() - (dragView.getTop() + dragView.getHeight() / 2f));
                }
                return true;
            case MotionEvent.ACTION_UP:
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (to == INVALID_POSITION) {
                    to = ev.getY() < 0 ? 0 : getCount() - 1;
                }
                int from = endDrag();
                if (dropListener != null && to != INVALID_POSITION) {
                    dropListener.drop(from, to);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                return true;
            default:
                return true;
        }
    }

    private int endDrag() {
        int from = dragFrom;
        dragFrom = INVALID_POSITION;
        if (dragView != null) {
            dragView.setAlpha(1f);
            dragView.setTranslationY(0);
            dragView = null;
        }
        return from;
    }
}
