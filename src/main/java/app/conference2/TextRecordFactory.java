/*
 * Builds and resizes TextRecord captions. createRecord fixes color, size, zoom and a reference
 * screen, then both methods measure the text with a Paint at size times zoom and store its size
 * and placement as fractions of that screen. updateRecord reuses the stored settings and screen
 * size, so it expects a record already filled in, such as one from createRecord.
 */
package app.conference2;

import android.content.Context;
import android.graphics.Paint;

import app.media.TextMeasure;
import app.util2.DensityUtils;

import com.hm.live.R;
import com.hm.live.mode.TextRecord;

public class TextRecordFactory {
    public static TextRecord createRecord(Context context, String cutText) {

        TextRecord textRecord = new TextRecord();
        textRecord.setText(cutText);
        textRecord.setTextColor(context.getResources().getColor(R.color.orange));
        textRecord.setTextSize(64);
        float zoom = 0.5f;
        // The Paint below measures at 64 × 0.5 = 32.
        textRecord.setZoom(zoom);

        int screenWidth = DensityUtils.dpToPx(context, 320);
        // Height keeps a 1280:720 ratio in integer math; at density 2, 320 dp gives 640 px wide
        // and 640 × 720 / 1280 = 360 px high.
        int screenHeight = screenWidth * 720 / 1280;
        float padding = 10f;
        textRecord.setScreenHeight(screenHeight);
        textRecord.setScreenWidth(screenWidth);
        // 计算文本尺寸
        Paint textPaint = new Paint();
        textPaint.setAlpha(255);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
        textPaint.setColor(textRecord.getTextColor());
        textPaint.setTextSize(textRecord.getTextSize() * textRecord.getZoom());

        float textWidth = TextMeasure.measureWidth(textRecord.getText(), textPaint);
        float textHeight = TextMeasure.measureHeight(textRecord.getText(), textPaint);
        textWidth = TextMeasure.orientedWidth(textRecord.isVertical(), textWidth);
        textHeight = TextMeasure.orientedHeight(textRecord.isVertical(), textHeight);


        // Example: text 100 px wide on a 640 px screen gives widthPer 0.15625, centerX 10 + 50 =
        // 60, and srcWidthPer (640 − 100 − 10) / 640 ≈ 0.828.
        textRecord.setWidthPer(textWidth / screenWidth);
        textRecord.setHeightPer(textHeight / screenHeight);
        textRecord.setCenterX((int) (padding + textWidth / 2));
        textRecord.setCenterY((int) (padding + textHeight / 2));
        textRecord.setSrcWidthPer((screenWidth - textWidth - padding) / screenWidth);
        textRecord.setSrcHeightPer(-0.03f);

        return textRecord;
    }

    public static TextRecord updateRecord(TextRecord textRecord, String cutText) {
        textRecord.setText(cutText);
        Paint textPaint = new Paint();
        textPaint.setAlpha(255);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
        textPaint.setColor(textRecord.getTextColor());
        textPaint.setTextSize(textRecord.getTextSize() * textRecord.getZoom());

        float textWidth = TextMeasure.measureWidth(textRecord.getText(), textPaint);
        float textHeight = TextMeasure.measureHeight(textRecord.getText(), textPaint);
        textWidth = TextMeasure.orientedWidth(textRecord.isVertical(), textWidth);
        textHeight = TextMeasure.orientedHeight(textRecord.isVertical(), textHeight);
        float padding=10f;
        textRecord.setWidthPer(textWidth / textRecord.getScreenWidth());
        textRecord.setHeightPer(textHeight / textRecord.getScreenHeight());
        textRecord.setCenterX((int) (padding + textWidth / 2));
        textRecord.setCenterY((int) (padding + textHeight / 2));
        // srcHeightPer is not touched here, so the fixed value from createRecord carries over.
        textRecord.setSrcWidthPer((textRecord.getScreenWidth() - textWidth - padding) / textRecord.getScreenWidth());
        return textRecord;
    }
}
