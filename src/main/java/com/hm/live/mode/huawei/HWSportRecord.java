/*
 * Draws a full-screen workout overlay bitmap with a logo at the top right, a three-column panel
 * for duration, calories and distance, a heart-rate line chart, and a speed gauge that sits at the
 * bottom right with its lower half off the canvas. Setters fill the scalar values and the add
 * methods grow the sample lists, and createBitmap reads both at draw time. Scalar fields travel
 * through the parcel methods and copyFrom after the base class's own state. copyFrom also copies
 * the three sample lists. createBitmap sizes its output from the screen width and height, which
 * setVerticalScreen fixes.
 */
package com.hm.live.mode.huawei;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Parcel;
import android.os.Parcelable;

import app.stream.OverlayItem;
import app.util2.DateTimeUtils;
import app.util2.DensityUtils;
import app.util3.HmLogger;

import com.hm.live.R;
import com.hm.live.mode.os.FontInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HWSportRecord extends OverlayItem implements Parcelable {
    /**
     * createFromParcel depends on the protected Parcel constructor reading fields in exactly the
     * order writeToParcel writes them.
     */
    public static final Creator<HWSportRecord> CREATOR = new Creator<HWSportRecord>() {
        @Override
        public HWSportRecord createFromParcel(Parcel source) {
            return new HWSportRecord(source);
        }

        @Override
        public HWSportRecord[] newArray(int size) {
            return new HWSportRecord[size];
        }
    };
    /**
     * Defaults to run and is carried across by copyFrom.
     */
    WorkoutType type = WorkoutType.run;//锻炼项目
    float distance;
    /**
     * Each value field has a boolean flag beside it, and the parcel methods and copyFrom move each
     * flag together with its value.
     */
    boolean distanceFlag;
    /**
     * Passed to DateTimeUtils.formatDurationHms by getDurationText.
     */
    int duration2;
    boolean paused;
    float calories;//卡路里
    boolean caloriesFlag;
    int heartRate;//心跳频率
    boolean heartRateFlag;
    float speed;//速度 km/h
    boolean speedFlag;
    float pace;
    boolean paceFlag;
    /**
     * paceSamples and speedSamples are rolling windows of at most 60 entries. heartRates is
     * cleared once it exceeds 60, is the only list plotted, and is the only one changed under a
     * lock.
     */
    List<Float> paceSamples = new ArrayList<>();
    List<Float> heartRates = new ArrayList<>();
    List<Float> speedSamples = new ArrayList<>();

    public HWSportRecord() {
        super(LogoType.hwsport);
        setHeightPer(1.0f);
        setWidthPer(1.0f);
    }

    /**
     * Reads the scalar fields in the same order writeToParcel writes them, right after super(in).
     * The sample lists are not read, so they start empty from their initializers.
     */
    protected HWSportRecord(Parcel in) {
        super(in);
        this.distance = in.readFloat();
        this.distanceFlag = in.readByte() != 0;
        this.duration2 = in.readInt();
        this.paused = in.readByte() != 0;
        this.calories = in.readFloat();
        this.caloriesFlag = in.readByte() != 0;
        this.heartRate = in.readInt();
        this.heartRateFlag = in.readByte() != 0;
        this.speed = in.readFloat();
        this.speedFlag = in.readByte() != 0;
        this.pace = in.readFloat();
        this.paceFlag = in.readByte() != 0;
    }

    /**
     * Keeps at most 60 samples by dropping the oldest before appending. With 60 entries, remove(0)
     * leaves 59 and the add brings the count back to 60.
     */
    public void addPaceSample(float pace) {
        if (paceSamples.size() >= 60) {
            paceSamples.remove(0);
        }
        paceSamples.add(pace);
    }

    /**
     * Makes a square bitmap of size by size and passes radius = size / 2 (integer division, so 301
     * gives 150). drawSpeedGauge translates to (radius, radius), which centres the gauge in the
     * square.
     */
    private Bitmap createGaugeBitmap(Context context, int speed, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int radius = size / 2;
        drawSpeedGauge(context, canvas, radius, speed);
        return bitmap;
    }

    /**
     * Synchronizes on the list. The comparison uses the heartRate field, which only setHeartRate
     * changes, and the list can reach 61 entries before the next call clears it.
     */
    public void addHeartRate(float rate) {
        synchronized (this.heartRates) {
            // With more than 60 entries the list is cleared and the new rate is added unchanged,
            // so the list restarts at one point. An empty list also takes the rate as is.
            if (heartRates.size() > 60) {
                heartRates.clear();
            } else if (heartRates.size() > 0) {
                // Moves the sample further from the current heartRate. A gap under 5 adds 5 in
                // that direction and a gap of 5 to under 10 adds 10, while 10 or more is kept.
                // With heartRate 100, 103 is stored as 108, 107 as 117 and 115 as 115.
                if (rate > this.heartRate) {
                    float f = rate - this.heartRate;
                    if (f < 5) {
                        rate += 5;
                    } else if (f < 10) {
                        rate = rate + 10;
                    }
                } else if (rate < this.heartRate) {
                    float f = this.heartRate - rate;
                    if (f < 5) {
                        rate -= 5;
                    } else if (f < 10) {
                        rate = rate - 10;
                    }
                }
            }
            heartRates.add(rate);
        }
    }

    public void addSpeedSample(float speed) {
        if (speedSamples.size() >= 60) {
            speedSamples.remove(0);
        }
        speedSamples.add(speed);
    }

    public float getCalories() {
        return calories;
    }

    public float getDistance() {
        return distance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Supplies the value for the first column of the stats panel.
     */
    public String getDurationText() {
        return DateTimeUtils.formatDurationHms(duration2);
    }

    /**
     * Parses the string and hands it to the inherited parseJson. No fields of this class are read
     * here. Any exception, malformed JSON included, is printed and swallowed, so the caller gets
     * no error.
     */
    public void fromJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            super.parseJson(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCalories(float health) {
        this.calories = health;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }


    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setDuration(int duration) {
        this.duration2 = duration;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * Decodes the drawable each time it is called. createBitmap and its helpers therefore decode
     * every image again on each render.
     */
    private Bitmap loadBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * Field order here must mirror the protected constructor exactly. Booleans are written as one
     * byte each, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeFloat(this.distance);
        dest.writeByte((byte) (this.distanceFlag ? 1 : 0));
        dest.writeInt(this.duration2);
        dest.writeByte((byte) (this.paused ? 1 : 0));
        dest.writeFloat(this.calories);
        dest.writeByte((byte) (this.caloriesFlag ? 1 : 0));
        dest.writeInt(this.heartRate);
        dest.writeByte((byte) (this.heartRateFlag ? 1 : 0));
        dest.writeFloat(this.speed);
        dest.writeByte((byte) (this.speedFlag ? 1 : 0));
        dest.writeFloat(this.pace);
        dest.writeByte((byte) (this.paceFlag ? 1 : 0));

    }


    /**
     * f is one dp in pixels. pathY is a 20dp top margin and pathYY an 8dp side margin. For
     * example, with f = 2, the logo sits 16px from the right edge and 40px from the top.
     */
    @Override
    public Bitmap createBitmap(Context context) {
        int width = getScreenWidth();
        int height = getScreenHeight();
        Bitmap dstImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dstImage);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xFFFFFFFF);
        paint.setFakeBoldText(true);
        float f = DensityUtils.dipToPx(context, 1.0f);
        Bitmap logo = loadBitmap(context, R.drawable.hw_logo);
        // The logo is scaled to 46% of its decoded width through the inherited scaleBitmapToWidth.
        Bitmap logo2 = scaleBitmapToWidth(logo, (int) (logo.getWidth() * 0.46f));
        float pathY = 20 * f;
        float pathYY = 8 * f;
        // Y where the stats panel starts, which is the logo's bottom plus the 20dp margin.
        float pathX = logo2.getHeight() + pathY;
        canvas.drawBitmap(logo2, width - (logo2.getWidth() + pathYY), pathY, paint);
        Bitmap bg_data = loadBitmap(context, R.drawable.hw_bg_data2);
        int bgDataHeight = bg_data.getHeight();
        bg_data.getWidth();
        canvas.drawBitmap(drawStatsPanel(context, bg_data, paint), pathYY, pathX, paint);
        Bitmap bg_curve = loadBitmap(context, R.drawable.hw_bg_curve2);
        int bg_curve_width = bg_curve.getWidth();
        // Plots heartRates against a default range of 60 to 160, with the current heartRate as the
        // value text. The chart goes 1dp right of the side margin and 10dp below the stats panel.
        bg_curve = drawHeartRateChart(context, bg_curve, paint, R.drawable.hw_spot_3, Color.parseColor("#FC3159"), heartRates, 60, 160, context.getString(R.string.hw_sport_Heart_Rate), "" + heartRate);
        canvas.drawBitmap(bg_curve, pathYY + f, bgDataHeight + pathX + f * 10.0f, paint);
        // Speed is truncated to an int. The gauge square is as wide as the chart background, so
        // the gauge and chart share a width.
        Bitmap bg_meter = createGaugeBitmap(context, (int) speed, bg_curve_width);
        // The top of the gauge square is at height minus half its size minus 20dp. Its centre
        // therefore falls 20dp above the bottom edge, and only the upper half, where the arcs are,
        // shows.
        canvas.drawBitmap(bg_meter, width - pathYY - bg_curve_width, height - (bg_curve_width / 2 + pathY), paint);

        return dstImage;
    }

    /**
     * Copies bg into a new bitmap of the same size and splits the width into sevenths. Column
     * edges are at 3/7 and 5/7, so the first column is 3/7 wide and the other two are 2/7. With
     * pxW 700, the edges are 300 and 500 and the centres 150, 400 and 600. The caller's paint is
     * changed in place and leaves with color white, no skew and no fake bold.
     */
    private Bitmap drawStatsPanel(Context context, Bitmap bg, Paint paint) {
        int pxH = bg.getHeight();
        int pxW = bg.getWidth();
        Bitmap graph = Bitmap.createBitmap(pxW, pxH, Bitmap.Config.ARGB_8888);
        Canvas graphCanvas = new Canvas(graph);
        graphCanvas.drawBitmap(bg, 0, 0, paint);
        float lx1 = pxW * 1.0f / 7;
        float lx2 = lx1 * 3;
        float lx3 = lx1 * 5;
        paint.setColor(Color.WHITE);
        paint.setAlpha(120);
        paint.setTextSkewX(0.0f);
        paint.setStrokeWidth(0.5f);
        // Divider lines run from a fifth to four fifths of the height at alpha 120.
        float lineTop = pxH / 5f;
        float lineBottom = lineTop * 4;
        graphCanvas.drawLine(lx2, lineTop, lx2, lineBottom, paint);
        graphCanvas.drawLine(lx3, lineTop, lx3, lineBottom, paint);
        // One decimal place, so 12.34 shows as 12.3.
        DecimalFormat formatDst = new DecimalFormat("#0.0");
        // pxH / 12 and pxH / 20 are integer divisions before the float assignment. With pxH 200,
        // they give 16 rather than 16.67, and 10.
        float iconH2 = pxH / 12;
        float txtH = pxH / 20;
        float iconY = pxH / 8.0f;
        float cy = lineTop / 2.0f;
        float labelOffset = iconY / 2.0f;
        {
            Bitmap icon = loadBitmap(context, R.drawable.hw_icon_time2);
            float iconH = icon.getHeight();
            float iconW = icon.getWidth();
            float cx = lx2 / 2.0f;
            paint.setStrokeWidth(1.0f);
            paint.setFakeBoldText(true);
            paint.setColor(Color.WHITE);
            paint.setAlpha(255);
            graphCanvas.drawBitmap(icon, cx - iconW / 2.0F, iconY, paint);
            // The value is drawn slanted and bold. Skew and bold are reset before the label so the
            // label is upright and plain.
            paint.setTextSkewX(-0.2f);
            // The value goes below the icon, a twelfth of the height plus a tenth of the height
            // lower. With pxH 200 and an icon 40 high, valueY = 25 + 40 + 16 + 20 = 101, and the
            // label lands at 101 + 10 + 20 + 12.5 = 143.5.
            float valueY = iconH + iconY + iconH2 + cy;
            FontInfo.drawText(graphCanvas, new FontInfo(cx, valueY, lineTop, 0xFFFFFFFF, FontInfo.TextAlign.center), "" + getDurationText(), 0, 0, paint, getAlpha(), 1.0f);
            paint.setFakeBoldText(false);
            paint.setTextSkewX(0.0f);
            FontInfo.drawText(graphCanvas, new FontInfo(cx, valueY + txtH + cy + labelOffset, iconY, 0xFFFFFFFF, FontInfo.TextAlign.center), context.getString(R.string.hw_sport_Duration), 0, 0, paint, getAlpha(), 1.0f);
        }
        {
            Bitmap icon = loadBitmap(context, R.drawable.hw_icon_hot2);
            float iconH = icon.getHeight();
            float iconW = icon.getWidth();
            float sW = lx3 - lx2;
            float cx = sW / 2.0f + lx2;
            paint.setFakeBoldText(true);
            paint.setColor(Color.WHITE);
            paint.setAlpha(255);
            graphCanvas.drawBitmap(icon, (sW - iconW) / 2.0F + lx2, iconY, paint);
            paint.setTextSkewX(-0.2f);
            float valueY = iconY + iconH + iconH2 + cy;
            FontInfo.drawText(graphCanvas, new FontInfo(cx, valueY, lineTop, 0xFFFFFFFF, FontInfo.TextAlign.center), formatDst.format(getCalories()), 0, 0, paint, getAlpha(), 1.0f);
            paint.setFakeBoldText(false);
            paint.setTextSkewX(0.0f);
            FontInfo.drawText(graphCanvas, new FontInfo(cx, valueY + txtH + cy + labelOffset, iconY, 0xFFFFFFFF, FontInfo.TextAlign.center), context.getString(R.string.hw_sport_KCal), 0, 0, paint, getAlpha(), 1.0f);
        }
        {
            Bitmap icon = loadBitmap(context, R.drawable.hw_icon_positioning2);
            float iconH = icon.getHeight();
            float iconW = icon.getWidth();
            float sW = pxW - lx3;
            float cx = sW / 2.0f + lx3;
            paint.setFakeBoldText(true);
            paint.setColor(Color.WHITE);
            paint.setAlpha(255);
            graphCanvas.drawBitmap(icon, (sW - iconW) / 2.0F + lx3, iconY, paint);
            paint.setTextSkewX(-0.2f);
            float valueY = iconY + iconH + iconH2 + cy;
            FontInfo.drawText(graphCanvas, new FontInfo(cx, valueY, lineTop, 0xFFFFFFFF, FontInfo.TextAlign.center), formatDst.format(getDistance()), 0, 0, paint, getAlpha(), 1.0f);
            paint.setFakeBoldText(false);
            paint.setTextSkewX(0.0f);
            FontInfo.drawText(graphCanvas, new FontInfo(cx, valueY + txtH + cy + labelOffset, iconY, 0xFFFFFFFF, FontInfo.TextAlign.center), context.getString(R.string.hw_sport_KM), 0, 0, paint, getAlpha(), 1.0f);
        }
        return graph;
    }


    /**
     * Draws the chart on a copy of bg. The values are drawn as a stroked line over a translucent
     * fill down to a baseline, with a dot on the newest point, plus a title at the left and the
     * value text at the right above the plot.
     */
    private Bitmap drawHeartRateChart(Context context, Bitmap bg, Paint paint, int dotRes, int color, List<Float> values, int min, int max, String titleStr, String value) {
        int valueSize = values.size();
        float rangeMin;
        float rangeMax;
        if (valueSize > 1) {
            float mHR = values.get(0);
            float maHR = values.get(0);
            for (float h : values) {
                if (h < mHR) {
                    mHR = h;
                }
                if (h > maHR) {
                    maHR = h;
                }
            }
            // Needs at least two samples that differ. For example, samples from 90 to 130 with min
            // 60 and max 160 give a range of 70 to 150, while samples from 50 to 170 keep 60 to
            // 160.
            if (mHR != maHR) {
                // shrink the default range towards the recorded values, with a margin of 20
                float lower = mHR - 20;
                rangeMin = min;
                if (lower > rangeMin) {
                    rangeMin = lower;
                }
                float upper = maHR + 20;
                rangeMax = max;
                // Uses upper whenever it is not above the default maximum, so the range only
                // shrinks.
                if (!(upper > rangeMax)) {
                    rangeMax = upper;
                }
            } else {
                rangeMin = min;
                rangeMax = max;
            }
        } else {
            rangeMin = min;
            rangeMax = max;
        }
        int pxH = bg.getHeight();
        int pxW = bg.getWidth();
        Bitmap graph = Bitmap.createBitmap(pxW, pxH, Bitmap.Config.ARGB_8888);
        Canvas graphCanvas = new Canvas(graph);
        graphCanvas.drawBitmap(bg, 0, 0, paint);
        // The plot area starts at 42.6% of the height, and the title row uses the space above it.
        float top = pxH * 0.426f;
        if (valueSize > 0) {
            float areaH = pxH - top;
            float pathH = areaH * 0.8f;
            float left = 0.1f * pxW;
            // Spacing for 60 points over 80% of the width. Index 0 plots at 10% of the width and
            // index 59 at 90%.
            float dw = 0.8f * pxW / 59;
            // Rounds rangeMax up to the next multiple of 10 strictly above it, so 150 and 155 both
            // become 160, and 160 becomes 170.
            float maxValue = ((int) (rangeMax / 10.0f) + 1) * 10;
            // Pixels per unit. nodeY2 is the baseline that leaves a 10% bottom margin. With pxH
            // 300, the plot height is 137.76, so a range from 70 to 160 gives k of about 1.53.
            float k = pathH / (maxValue - rangeMin);
            float nodeY2 = areaH * 0.1f + top + pathH;
            paint.setColor(color);
            paint.setAlpha(255);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3.0f);
            Path mPath = new Path();
            mPath.moveTo(left, nodeY2);
            float newPosX = 0.0f;
            float newPosY = 0.0f;
            // -1 marks that there is no previous point yet, so the first sample draws no segment.
            float xNodePos = -1.0f;
            float yNodePos = -1.0f;
            int i = 0;
            while (i < valueSize) {
                float v = values.get(i);
                // Clamps each value into the range from rangeMin to maxValue so the line stays
                // inside the plot area.
                if (v < rangeMin) {
                    v = rangeMin;
                } else if (v > maxValue) {
                    v = maxValue;
                }
                newPosX = i * dw + left;
                newPosY = nodeY2 - (v - rangeMin) * k;
                if (yNodePos != -1.0f && xNodePos != -1.0f) {
                    graphCanvas.drawLine(xNodePos, yNodePos, newPosX, newPosY, paint);
                }
                mPath.lineTo(newPosX, newPosY);
                i++;
                xNodePos = newPosX;
                yNodePos = newPosY;
            }
            // Drops the path from the last point to the baseline. The fill then closes it back to
            // the start at (left, nodeY2), shading the area under the line at alpha 50.
            mPath.lineTo(newPosX, nodeY2);
            paint.setColor(color);
            paint.setAlpha(50);
            paint.setStyle(Paint.Style.FILL);
            graphCanvas.drawPath(mPath, paint);
            Bitmap dot3 = loadBitmap(context, dotRes);
            // Centres the dot on the newest point using integer halves of the dot's size.
            graphCanvas.drawBitmap(dot3, newPosX - (dot3.getWidth() / 2), newPosY - (dot3.getHeight() / 2), paint);


        }
        float titleX = pxW * 0.05f;
        // The title and value sit at two fifths of the plot top, inset by 5% of the width. The
        // title is drawn at full alpha and the value at getAlpha().
        float titleY = top * 2.0f / 5.0f;
        FontInfo.drawText(graphCanvas, new FontInfo(titleX, titleY, titleY, Color.WHITE, FontInfo.TextAlign.left), titleStr, 0, 0, paint, 255, 1.0f);
        paint.setFakeBoldText(true);
        FontInfo.drawText(graphCanvas, new FontInfo(pxW - titleX, titleY, titleY, Color.WHITE, FontInfo.TextAlign.right), value, 0, 0, paint, getAlpha(), 1.0f);

        return graph;
    }


    /**
     * Android arc angles run clockwise from three o'clock, so 180 is the left side and 270 the
     * top. The dark background segment covers 165 to 375 degrees at three quarters of the radius.
     * The two ring outlines cover 170 to 370 degrees.
     */
    private void drawSpeedGauge(Context context, Canvas canvas, int radius, int speed) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2.0f);
        canvas.save();
        //把画布移动到进度条中间
        float center = radius;
        canvas.translate(center, center);
        int quarter = radius / 4;
        int bgR = quarter * 3;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#222222"));
        paint.setAlpha(0xCC);
        float bgRadius = bgR;
        RectF oval = new RectF(-bgRadius, -bgRadius, bgRadius, bgRadius);
        canvas.drawArc(oval, 165, 210, false, paint);

        paint.setStyle(Paint.Style.STROKE);
        //画圆弧 ，画圆环的时候把宽度设置小一点就是一个圆圈了
        paint.setStrokeWidth(3.0f);
        paint.setColor(0xFFFFFFFF);
        paint.setAlpha(0xCC);
        float outerR = center * 0.95f;
        oval = new RectF(-outerR, -outerR, outerR, outerR);
        canvas.drawArc(oval, 170, 200, false, paint);

        paint.setColor(0xFFFFFFFF);
        paint.setAlpha(0xCC);
        float innerR = center * 0.85f;
        oval = new RectF(-innerR, -innerR, innerR, innerR);
        canvas.drawArc(oval, 170, 200, false, paint);
        canvas.restore();
        canvas.save();
        canvas.translate(center, center);
        paint.setAntiAlias(true);
        Paint paintPA = new Paint(paint);
        paintPA.setStrokeWidth(1.0f);
        paintPA.setStyle(Paint.Style.FILL);
        paintPA.setTextSize(bgRadius / 8.0f);
        paintPA.setTextAlign(Paint.Align.CENTER);
        paintPA.setAlpha(0xCC);
        // A tick drawn straight up sits at 270 degrees. Rotating by -100 first moves it to 170,
        // where the rings begin.
        canvas.rotate(-100, 0, 0);
        float tickTop = -bgRadius;
        paint.setColor(0xFFFFFFFF);
        paint.setAlpha(0xCC);
        paint.setStrokeWidth(1.0f);
        int _hotColor = Color.parseColor("#F76B1C");
        int hotColor = Color.parseColor("#FAD961");

        Paint paintHot = new Paint(paint);
        paintHot.setColor(_hotColor);
        paintHot.setAlpha(0xCC);

        Paint paintNum = new Paint(paint);
        paintNum.setStrokeWidth(3.0f);
        Paint paintNumHot = new Paint(paintNum);
        paintNumHot.setAlpha(0xCC);
        paintNumHot.setColor(_hotColor);
        paintNumHot.setAlpha(0xCC);
        // Short ticks are bgR / 15 long with integer division, and major ticks are twice that. The
        // ticks start at the background edge and point inward.
        float bb = bgR / 15;
        float highLightW = bb * 2;
        // There are 41 ticks at 5 degrees apart, covering 200 degrees for a scale of 0 to 120 in
        // steps of 3. Every fifth tick, at multiples of 15, gets a number, a longer tick and a bar
        // across the ring. Ticks at or below the speed are drawn orange.
        for (int i = 0; i <= 40; i++) {
            int mark = 3 * i;
            boolean hot = speed >= mark;
            if ((i % 5) == 0) {
                canvas.drawText(String.valueOf(mark), 0, tickTop + 2.1f * highLightW, paintPA);
                canvas.drawLine(0, tickTop, 0, tickTop + highLightW, hot ? paintNumHot : paintNum);
                canvas.drawLine(0, -outerR, 0, -innerR, paintNum);
            } else {
                canvas.drawLine(0, tickTop, 0, tickTop + bb, hot ? paintHot : paint);
            }
            canvas.rotate(5, 0, 0);
        }
        canvas.restore();
        canvas.save();
        canvas.translate(center, center);

        // Maps speed onto the 200-degree scale and caps it above 120. For example, 60 gives 100
        // degrees, which lines up with the tick for 60, and 45 gives 75.
        float sweepAngle = speed > 120 ? 200.0f : speed * 200 / 120.0f;
        SweepGradient sg = new SweepGradient(0, 0, _hotColor, hotColor);
        paint.setShader(sg);
        paint.setAlpha(0xCC);
        // A stroke as wide as the gap between the rings plus 3, drawn at their mid-radius, fills
        // the band between them.
        paint.setStrokeWidth(outerR - innerR + 3.0f);
        float arcR = (outerR + innerR) / 2.0f;

        oval = new RectF(-arcR, -arcR, arcR, arcR);
        canvas.drawArc(oval, 170, sweepAngle, false, paint);

        String speedText = "" + speed;
        // The speed number is a quarter of the radius in size and drawn with the gradient. The
        // unit label below it is white, without the shader, at radius / 12.
        float valueTextSize = quarter;
        paint.setTextSize(valueTextSize);
        paint.setTextAlign(Paint.Align.CENTER);

        paint.setShader(sg);
        paint.setAlpha(0xFF);
        paint.setStrokeWidth(1.0f);
        paint.setFakeBoldText(true);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(speedText, 0, 0, paint);
        paint.setColor(Color.WHITE);
        paint.setFakeBoldText(false);
        paint.setTextSize(radius / 12);
        paint.setShader(null);
        canvas.drawText(context.getString(R.string.hw_sport_KMH), 0, valueTextSize / 2.0f, paint);
    }


    /**
     * After the base class handles the flag, the screen size is fixed to 720 by 1280 when upright
     * and 1280 by 720 otherwise. createBitmap uses this size for its output.
     */
    @Override
    public void setVerticalScreen(boolean v) {
        super.setVerticalScreen(v);
        if (v) { //直立
            setScreenWidth(720);
            setScreenHeight(1280);
        } else {
            setScreenWidth(1280);
            setScreenHeight(720);
        }
        HmLogger.logDebug(TAG, "setVerticalScreen:" + getScreenWidth() + "," + getScreenHeight());
    }

    @Override
    public Bitmap createBitmapFromContext(Context context) {
        int width = getScreenWidth();
        int height = getScreenHeight();
        Bitmap dstImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dstImage);
        Paint paint = new Paint();
        return dstImage;
    }

    @Override
    public void copyFrom(OverlayItem from) {
        super.copyFrom(from);
        if (from instanceof HWSportRecord) {
            HWSportRecord h = (HWSportRecord) from;
            this.distance = h.distance;
            this.distanceFlag = h.distanceFlag;
            this.duration2 = h.duration2;
            this.paused = h.paused;
            this.calories = h.calories;
            this.caloriesFlag = h.caloriesFlag;
            this.heartRate = h.heartRate;
            this.heartRateFlag = h.heartRateFlag;
            this.speed = h.speed;
            this.speedFlag = h.speedFlag;
            this.pace = h.pace;
            this.paceFlag = h.paceFlag;
            this.type = h.type;
            this.paceSamples = new ArrayList<>();
            if (h.paceSamples != null) {
                for (Float f : h.paceSamples) {
                    this.paceSamples.add(f);
                }
            }
            this.heartRates = new ArrayList<>();
            if (h.heartRates != null) {
                for (Float f : h.heartRates) {
                    this.heartRates.add(f);
                }
            }
            this.speedSamples = new ArrayList<>();
            if (h.speedSamples != null) {
                for (Float f : h.speedSamples) {
                    this.speedSamples.add(f);
                }
            }
        }
        HmLogger.logDebug(TAG, "copy:" + getScreenWidth() + "," + getScreenHeight());
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        fillJson(jsonObject);

        return jsonObject.toString();
    }

    /**
     * Each workout kind holds the drawable id of its icon.
     */
    public static enum WorkoutType {
        run(R.drawable.hw_ic_workout_run),
        riding(R.drawable.hw_ic_workout_outdoor_riding),
        walk(R.drawable.hw_ic_workout_walk);

        int iconRes;

        WorkoutType(int iconRes) {
            this.iconRes = iconRes;
        }
    }
}
