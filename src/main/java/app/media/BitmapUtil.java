package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bitmap helpers for backgrounds, logos and frames: decoding files at a bounded size, scaling,
 * cropping and rotating to the encode size, converting NV21 frames, and copying raw resources to
 * files.
 */
public class BitmapUtil {

    /** Decodes the file, halving the size while it stays at least width x height. */
    public static Bitmap decodeScaled(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSizeFor(options.outWidth, options.outHeight, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeSampledFile(String path, int width, int height) {
        return decodeScaled(path, width, height);
    }

    /** Decodes the file, halving the size until it has at most maxPixels pixels. */
    public static Bitmap decodeFile(String path, int maxPixels) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while ((long) (options.outWidth / sample) * (options.outHeight / sample) > maxPixels) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int sampleSizeFor(int sourceWidth, int sourceHeight, int width, int height) {
        int sample = 1;
        while (sourceWidth / (sample * 2) >= width && sourceHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    /** Scales to exactly width x height. */
    public static Bitmap scaleBitmap(Bitmap source, int width, int height) {
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    /** Scales keeping the aspect ratio so the whole picture fits in width x height. */
    public static Bitmap fitToSize(Bitmap source, int width, int height) {
        float scale = Math.min((float) width / source.getWidth(), (float) height / source.getHeight());
        int w = Math.max(1, Math.round(source.getWidth() * scale));
        int h = Math.max(1, Math.round(source.getHeight() * scale));
        return Bitmap.createScaledBitmap(source, w, h, true);
    }

    /** A width x height picture with the source fitted in the middle and black bars around it. */
    public static Bitmap scaleToFit(Bitmap source, int width, int height) {
        Bitmap fitted = fitToSize(source, width, height);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(fitted, (width - fitted.getWidth()) / 2f, (height - fitted.getHeight()) / 2f, null);
        return result;
    }

    /** Scales keeping the aspect ratio until width x height is covered, then cuts out the middle. */
    public static Bitmap centerCropBitmap(Bitmap source, int width, int height) {
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        int cropWidth = Math.min(source.getWidth(), Math.round(width / scale));
        int cropHeight = Math.min(source.getHeight(), Math.round(height / scale));
        Rect from = new Rect((source.getWidth() - cropWidth) / 2, (source.getHeight() - cropHeight) / 2, 0, 0);
        from.right = from.left + cropWidth;
        from.bottom = from.top + cropHeight;
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, from, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    public static Bitmap cropToFit(Bitmap source, int width, int height) {
        return centerCropBitmap(source, width, height);
    }

    /** Turns the picture by angle degrees, then mirrors it left-right and/or top-bottom. */
    public static Bitmap rotateAndMirror(Bitmap source, float angle, boolean mirrorLeftRight, boolean mirrorTopBottom) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        matrix.postScale(mirrorLeftRight ? -1 : 1, mirrorTopBottom ? -1 : 1);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /** An NV21 frame as a bitmap. */
    public static Bitmap toBitmap(byte[] nv21, int width, int height) {
        YuvImage image = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, width, height), 90, out);
        byte[] jpeg = out.toByteArray();
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    /** The BT.601 Y, U and V (each 0-255) of an ARGB colour. */
    public static short[] colorToYuv(int color) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        short y = (short) Math.round(0.299 * r + 0.587 * g + 0.114 * b);
        short u = (short) Math.round(-0.169 * r - 0.331 * g + 0.5 * b + 128);
        short v = (short) Math.round(0.5 * r - 0.419 * g - 0.081 * b + 128);
        return new short[]{y, (short) Math.min(255, u), (short) Math.min(255, v)};
    }

    /** Copies a res/raw resource to the file at path. */
    public static void copyRawResource(Context context, int rawId, String path) {
        try (InputStream in = context.getResources().openRawResource(rawId);
             OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void copyRawToFile(Context context, int rawId, String path) {
        copyRawResource(context, rawId, path);
    }

    public static void saveRawResource(Context context, int rawId, String path) {
        copyRawResource(context, rawId, path);
    }
}
