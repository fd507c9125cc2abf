/*
 * Fills the view with a colour below a downward-bowing curve. The top edge is a quadratic curve
 * from the top-left to the top-right corner with its control point at the bottom centre, and the
 * sides and bottom edge close the shape. onMeasure records the width and height that onDraw uses.
 * The colour comes from the first ArcView attribute, with a fixed default.
 */
package com.hm.live.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.hm.live.R;


public class ArcView extends View {

    private int    width;
    private int    height;
    private int    arcColor;
    private Paint  paint;
    private Context context;

    public ArcView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ArcView);
        arcColor = ta.getColor(0, Color.parseColor("#303F9F"));
        ta.recycle();
        this.context = context;
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(arcColor);
        Path path = new Path();
        path.moveTo(0, 0);
        // With the control point at (width/2, height), the curve's midpoint lies at half the
        // height, so for a 100-pixel-high view it dips to y 50 and the filled area is thinnest in
        // the middle.
        path.quadTo(width / 2, height, width, 0);
        path.lineTo(width, height);
        path.lineTo(0, height);
        path.lineTo(0, 0);
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Exact sizes are used as given; otherwise the sizes measured by super.onMeasure are kept.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = getMeasuredWidth();
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = getMeasuredHeight();
        }
        setMeasuredDimension(width, height);
    }
}
