/*
 * Item decoration that gives grid items equal horizontal gaps by splitting the spacing between
 * neighbours according to each item's column, and adds vertical gaps between rows.
 */
package grid;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item间距离
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int columns;

    private int spacing;

    private boolean vertical;

    public GridSpacingDecoration(int columns, int spacing, boolean vertical) {
        super();

        this.columns = columns;
        this.spacing = spacing;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int i = parent.getChildAdapterPosition(view);
        // The column is taken from the adapter position, so items must be laid out row by row
        // across columns.
        int c = i % columns;
        if (vertical) {
            // With columns 3 and spacing 30, the lefts are 30, 20, 10 and the rights are 10, 20,
            // 30, so the outer edges get full spacing and each inner gap sums to 30.
            outRect.left = spacing - c * spacing / columns;
            outRect.right = (c + 1) * spacing / columns;
            if (i < columns) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Same split without outer margins: with columns 3 and spacing 30, the lefts are 0,
            // 10, 20 and the rights are 20, 10, 0. Only rows after the first get a top gap.
            outRect.left = c * spacing / columns;
            outRect.right = spacing - (c + 1) * spacing / columns;
            if (i >= columns) {
                outRect.top = spacing;
            }
        }
    }
}
