package app.doodle;

import android.graphics.Bitmap;

import app.stream.FilterRegion;
import app.stream.VideoFilterRecord;

public class BitmapUtils {
    /**
     * Crop arguments are fractions of the source size: on 1000x500, x 0.1 and width 0.5 give x 100
     * and width 500. A zero width or height gives null.
     */
    public static Bitmap cropBitmap(Bitmap source, float cropPercentX, float cropPercentY, float cropPercentWidth,
            float cropPercentHeight) {
        if (source == null || source.isRecycled() || cropPercentWidth == 0 || cropPercentHeight == 0) {
            return null;
        }
        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();
        // A full-size copy is made first, and is returned as is when the crop covers the whole
        // image.
        Bitmap target = Bitmap.createBitmap(source, 0, 0, srcWidth, srcHeight);
        if (cropPercentWidth == 1 && cropPercentHeight == 1 && cropPercentX == 0 && cropPercentY == 0) {
            return target;
        }
        int cropPixelX = (int) (srcWidth * cropPercentX);
        int cropPixelY = (int) (srcHeight * cropPercentY);
        int cropPixelWidth = (int) (srcWidth * cropPercentWidth);
        int cropPixelHeight = (int) (srcHeight * cropPercentHeight);
        // Widths and heights that would run past the edge are cut back to end at it.
        if (cropPixelX + cropPixelWidth > srcWidth) {
            cropPixelWidth = srcWidth - cropPixelX;
        }
        if (cropPixelY + cropPixelHeight > srcHeight) {
            cropPixelHeight = srcHeight - cropPixelY;
        }
        target = Bitmap.createBitmap(target, cropPixelX, cropPixelY, cropPixelWidth, cropPixelHeight);
        return target;
    }

    /**
     * Resets the source and destination percentages to the values of a new FilterRegion.
     */
    public static void applyDefaults(FilterRegion record) {
        VideoFilterRecord def = new FilterRegion();
        record.setSrcWidthPer(def.getSrcWidthPer());
        record.setSrcHeightPer(def.getSrcHeightPer());
        record.setSrcLeftPer(def.getSrcLeftPer());
        record.setSrcTopPer(def.getSrcTopPer());

        record.setDstWidthPer(def.getDstWidthPer());
        record.setDstHeightPer(def.getDstHeightPer());
        record.setDstTopPer(def.getDstTopPer());
        record.setDstLeftPer(def.getDstLeftPer());
    }

    // core: decodeSampled, called by app.ui.PhotoPagerAdapter and PopSurfaceView2.
    /**
     * Decodes the image file at a power-of-two sample size so that it holds at most maxPixels
     * pixels; null when the file cannot be decoded.
     */
    public static Bitmap decodeSampled(String path, int maxPixels) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while ((long) (options.outWidth / sample) * (options.outHeight / sample) > maxPixels) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return android.graphics.BitmapFactory.decodeFile(path, options);
    }
}
