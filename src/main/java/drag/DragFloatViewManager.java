package drag;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.hm.live.ui.widgets.dragsort.DragSortListView;

/**
 * The touch side of a DragSortListView: pressing a row's drag handle (the view with the drag
 * handle id; a row without one drags as a whole) starts dragging that row when sorting is on, and
 * a tap on a row's remove view removes the row when removing is on.
 */
public class DragFloatViewManager implements View.OnTouchListener, DragSortListView.FloatViewManager {

    private final DragSortListView listView;
    private int dragHandleId;
    private int removeViewId;
    private boolean sortEnabled = true;
    private boolean removeEnabled;
    private int dragInitMode;
    private int removeMode;
    private int downPosition = AdapterView.INVALID_POSITION;
    private boolean downOnRemove;

    public DragFloatViewManager(DragSortListView listView) {
        this.listView = listView;
    }

    public void setDragHandleId(int id) {
        this.dragHandleId = id;
    }

    public void setRemoveViewId(int id) {
        this.removeViewId = id;
    }

    public void setSortEnabled(boolean enabled) {
        this.sortEnabled = enabled;
    }

    public void setRemoveEnabled(boolean enabled) {
        this.removeEnabled = enabled;
    }

    /** 0: the drag starts when the handle is touched. */
    public void setDragInitMode(int mode) {
        this.dragInitMode = mode;
    }

    /** 0: a tap on the remove view removes the row. */
    public void setRemoveMode(int mode) {
        this.removeMode = mode;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (!listView.isDragEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPosition = listView.pointToPosition((int) ev.getX(), (int) ev.getY());
                downOnRemove = removeEnabled && removeMode == 0 && hits(downPosition, removeViewId, ev);
                if (!downOnRemove && sortEnabled && dragInitMode == 0
                        && (dragHandleId == 0 || hits(downPosition, dragHandleId, ev))) {
                    listView.startDrag(downPosition);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (downOnRemove && listView.pointToPosition((int) ev.getX(), (int) ev.getY()) == downPosition) {
                    listView.removeItem(downPosition);
                    downOnRemove = false;
                    return true;
                }
                downOnRemove = false;
                break;
            default:
                break;
        }
        return false;
    }

    /** Whether the touch falls on the view with id inside the row at position. */
    private boolean hits(int position, int id, MotionEvent ev) {
        if (position == AdapterView.INVALID_POSITION || id == 0) {
            return false;
        }
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        View target = row != null ? row.findViewById(id) : null;
        if (target == null || target.getVisibility() != View.VISIBLE) {
            return false;
        }
        Rect r = new Rect();
        target.getHitRect(r);
        View p = (View) target.getParent();
        while (p != null && p != listView) {
            r.offset(p.getLeft(), p.getTop());
            p = p.getParent() instanceof View ? (View) p.getParent() : null;
        }
        return r.contains((int) ev.getX(), (int) ev.getY());
    }
}
