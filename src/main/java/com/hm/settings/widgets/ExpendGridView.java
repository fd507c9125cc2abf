/*
 * Grid view that measures its height with a very large AT_MOST limit, in place of the parent's
 * height spec, so it takes the full height of all its rows instead of scrolling them.
 */
package com.hm.settings.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView给定子View的高度，是该gridview完全显示
 */
public class ExpendGridView extends GridView {

    public ExpendGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 keeps the size inside the bits a MeasureSpec holds for size,
        // because the top two bits store the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
