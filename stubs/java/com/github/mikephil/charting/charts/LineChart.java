// Stand-in for MPAndroidChart's LineChart (com.github.PhilJay:MPAndroidChart, not served by Maven Central): a view
// that draws the data sets of its LineData as lines over the x and left-axis ranges, with the left axis labels,
// a legend in the data sets' colours and the description text. Touch, drag and zoom are only remembered.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private boolean drawGridBackground = true;
    private boolean drawBorders;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        linePaint.setStyle(Paint.Style.STROKE);
        axisPaint.setColor(Color.GRAY);
        axisPaint.setStrokeWidth(1f);
        textPaint.setColor(Color.DKGRAY);
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(LineData data) {
        this.data = data;
    }

    public LineData getData() {
        return data;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft() + dp(40);
        float top = getPaddingTop() + dp(8);
        float right = getWidth() - getPaddingRight() - dp(8);
        float bottom = getHeight() - getPaddingBottom() - dp(legend.isEnabled() ? 28 : 8);
        if (right <= left || bottom <= top) {
            return;
        }
        if (drawGridBackground) {
            axisPaint.setStyle(Paint.Style.FILL);
            axisPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, axisPaint);
        }
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setColor(Color.GRAY);
        if (drawBorders) {
            canvas.drawRect(left, top, right, bottom, axisPaint);
        }
        List<ILineDataSet> sets = data != null ? data.getDataSets() : null;
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        if (sets != null) {
            for (ILineDataSet set : sets) {
                for (Entry e : set.getEntries()) {
                    minX = Math.min(minX, e.getX());
                    maxX = Math.max(maxX, e.getX());
                    minY = Math.min(minY, e.getY());
                    maxY = Math.max(maxY, e.getY());
                }
            }
        }
        if (!Float.isNaN(xAxis.getMinimum())) minX = xAxis.getMinimum();
        if (!Float.isNaN(xAxis.getMaximum())) maxX = xAxis.getMaximum();
        if (!Float.isNaN(axisLeft.getMinimum())) minY = axisLeft.getMinimum();
        if (!Float.isNaN(axisLeft.getMaximum())) maxY = Math.max(axisLeft.getMaximum(), maxY == -Float.MAX_VALUE ? 0 : maxY);
        if (minX == Float.MAX_VALUE || maxX <= minX) maxX = minX == Float.MAX_VALUE ? (minX = 0) + 1 : minX + 1;
        if (minY == Float.MAX_VALUE) minY = 0;
        if (maxY <= minY) maxY = minY + 1;

        textPaint.setTextSize(dp(legend.getTextSize()));
        if (axisLeft.isEnabled()) {
            if (axisLeft.isDrawAxisLine()) {
                canvas.drawLine(left, top, left, bottom, axisPaint);
            }
            if (axisLeft.isDrawLabels()) {
                textPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(String.valueOf((int) maxY), left - dp(4), top + textPaint.getTextSize(), textPaint);
                canvas.drawText(String.valueOf((int) minY), left - dp(4), bottom, textPaint);
            }
        }
        if (xAxis.isEnabled() && xAxis.isDrawAxisLine()) {
            float y = xAxis.getPosition() == XAxis.XAxisPosition.TOP ? top : bottom;
            canvas.drawLine(left, y, right, y, axisPaint);
        }
        if (sets != null) {
            for (ILineDataSet set : sets) {
                Path path = new Path();
                boolean first = true;
                for (Entry e : set.getEntries()) {
                    float px = left + (e.getX() - minX) / (maxX - minX) * (right - left);
                    float py = bottom - (e.getY() - minY) / (maxY - minY) * (bottom - top);
                    if (first) {
                        path.moveTo(px, py);
                        first = false;
                    } else {
                        path.lineTo(px, py);
                    }
                }
                linePaint.setColor(set.getColor());
                linePaint.setStrokeWidth(dp(set.getLineWidth()));
                canvas.drawPath(path, linePaint);
            }
            if (legend.isEnabled()) {
                float x = left;
                float y = getHeight() - getPaddingBottom() - dp(8);
                textPaint.setTextAlign(Paint.Align.LEFT);
                for (ILineDataSet set : sets) {
                    axisPaint.setStyle(Paint.Style.FILL);
                    axisPaint.setColor(set.getColor());
                    canvas.drawRect(x, y - dp(8), x + dp(8), y, axisPaint);
                    x += dp(12);
                    String label = set.getLabel() != null ? set.getLabel() : "";
                    canvas.drawText(label, x, y, textPaint);
                    x += textPaint.measureText(label) + dp(12);
                }
            }
        }
        if (description.isEnabled() && description.getText() != null) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            textPaint.setTextSize(dp(description.getTextSize()));
            canvas.drawText(description.getText(), right, bottom - dp(4), textPaint);
        }
    }
}
