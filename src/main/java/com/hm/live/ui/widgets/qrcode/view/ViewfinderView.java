package com.hm.live.ui.widgets.qrcode.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

import ea.CameraManager;

/**
 * Drawn over the camera preview of the QR scanner: darkens everything outside the framing square,
 * outlines it, and marks the points the decoder reports as possible finder patterns. After a
 * decode the result frame (when there is one) is shown in the square until drawViewfinder.
 */
public final class ViewfinderView extends View {

    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = Color.WHITE;
    private static final int POINT_COLOR = 0xC0FFFF00;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ResultPoint> resultPoints = new ArrayList<>();
    private Bitmap resultBitmap;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CameraManager cameraManager = CameraManager.get();
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        if (resultBitmap != null) {
            paint.setAlpha(0xFF);
            canvas.drawBitmap(resultBitmap, null, frame, paint);
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(FRAME_COLOR);
        canvas.drawRect(frame, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(POINT_COLOR);
        synchronized (resultPoints) {
            for (ResultPoint point : resultPoints) {
                canvas.drawCircle(frame.left + point.getX() * frame.width() / Math.max(1, width),
                        frame.top + point.getY() * frame.height() / Math.max(1, height), 6f, paint);
            }
            resultPoints.clear();
        }
    }

    /** Back to scanning: drops the result frame. */
    public void drawViewfinder() {
        resultBitmap = null;
        postInvalidate();
    }

    /** Shows the decoded frame (null shows none) until drawViewfinder. */
    public void drawResultBitmap(Bitmap barcode) {
        resultBitmap = barcode;
        postInvalidate();
    }

    /** Called from the decode thread for each possible finder pattern. */
    public void addResultPoint(ResultPoint point) {
        synchronized (resultPoints) {
            resultPoints.add(point);
        }
        postInvalidate();
    }
}
