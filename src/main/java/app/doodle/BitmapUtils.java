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
        FilterRegion def = new FilterRegion();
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

    // network: compressImage, scaleBitmap, encodeBase64, encodeBitmap, decodeBitmap, called by the
    // upload tasks (comments, media, feedback, avatar) and account.RecordFactory.
    /**
     * Writes the image file source to target as a JPEG of at most maxKb kilobytes, lowering the
     * quality step by step (and halving the size when even the lowest quality is too big).
     * Returns false when source cannot be decoded.
     */
    public static boolean compressImage(int maxKb, java.io.File source, java.io.File target) throws java.io.IOException {
        Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(source.getPath());
        if (bitmap == null) {
            return false;
        }
        long limit = maxKb * 1024L;
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int quality = 90;
        while (true) {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            if (out.size() <= limit) {
                break;
            }
            if (quality > 30) {
                quality -= 10;
            } else {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2),
                        Math.max(1, bitmap.getHeight() / 2), true);
            }
        }
        java.io.File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (java.io.FileOutputStream file = new java.io.FileOutputStream(target)) {
            out.writeTo(file);
        }
        return true;
    }

    /** The bitmap scaled so that its longer side is maxSide, or itself when it is no longer. */
    public static Bitmap scaleBitmap(Bitmap source, int maxSide) {
        int longer = Math.max(source.getWidth(), source.getHeight());
        if (longer <= maxSide) {
            return source;
        }
        float scale = (float) maxSide / longer;
        return Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)),
                Math.max(1, Math.round(source.getHeight() * scale)), true);
    }

    /** The bytes of the file at path in Base64 (no line breaks); "" when it cannot be read. */
    public static String encodeBase64(String path) {
        try {
            byte[] data = java.nio.file.Files.readAllBytes(new java.io.File(path).toPath());
            return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
        } catch (java.io.IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** The bitmap as a JPEG in Base64 (no line breaks). */
    public static String encodeBitmap(Bitmap bitmap) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return android.util.Base64.encodeToString(out.toByteArray(), android.util.Base64.NO_WRAP);
    }

    /** The image file at path, or null when it cannot be decoded. */
    public static Bitmap decodeBitmap(String path) {
        return android.graphics.BitmapFactory.decodeFile(path);
    }

    // daobo3: decodeBounds, called by app.crop.PptManager (the first page's size).
    /**
     * The size (outWidth/outHeight) of the image file at path, read without decoding its pixels;
     * both stay 0 (or -1) when the file cannot be read.
     */
    public static android.graphics.BitmapFactory.Options decodeBounds(String path) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(path, options);
        return options;
    }

    // Picture overlays (PictureRecord, OSLogoShowView, OSPicActivity, SceneAddActivity): animated
    // GIF / video logos are shown by their first frame, the preset animations are raw GIFs.

    /** The first frame of the GIF file at path; null when it cannot be decoded. */
    public static Bitmap decodeGif(String path) {
        if (path == null) {
            return null;
        }
        return android.graphics.BitmapFactory.decodeFile(path);
    }

    /** The first frame of the video file at path; null when it cannot be read. */
    public static Bitmap decodeMov(String path) {
        if (path == null) {
            return null;
        }
        android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // already released
            }
        }
    }

    /** The first frame of the raw resource rawId (a preset animation); null when it cannot be decoded. */
    public static Bitmap decodeRaw(android.content.Context context, int rawId) {
        java.io.InputStream in = null;
        try {
            in = context.getResources().openRawResource(rawId);
            return android.graphics.BitmapFactory.decodeStream(in);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /** Length of one loop of the GIF file at path in ms; 0 when it cannot be read. */
    public static int getGifDuration(String path) {
        if (path == null) {
            return 0;
        }
        android.graphics.Movie movie = android.graphics.Movie.decodeFile(path);
        return movie != null ? movie.duration() : 0;
    }

    /** Length of the video file at path in ms; 0 when it cannot be read. */
    public static long getMovieDuration(String path) {
        if (path == null) {
            return 0;
        }
        android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration != null ? Long.parseLong(duration) : 0;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // already released
            }
        }
    }

    /** Length of one loop of the raw GIF resource rawId in ms; 0 when it cannot be read. */
    public static int getResourceDuration(android.content.Context context, int rawId) {
        java.io.InputStream in = null;
        try {
            in = context.getResources().openRawResource(rawId);
            android.graphics.Movie movie = android.graphics.Movie.decodeStream(in);
            return movie != null ? movie.duration() : 0;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return 0;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * The bitmap in ARGB_8888 (a copy when it was decoded in another config), so that a team logo
     * keeps its transparency when it is scaled and drawn on the score board.
     */
    public static Bitmap normalize(Bitmap source) {
        if (source == null || source.getConfig() == Bitmap.Config.ARGB_8888) {
            return source;
        }
        Bitmap copy = source.copy(Bitmap.Config.ARGB_8888, false);
        return copy != null ? copy : source;
    }

    /**
     * The file path of a picked image: the file itself for a file:// uri, else the MediaStore
     * DATA column of a content:// uri; null when the uri has no file behind it.
     */
    public static String getPathFromUri(android.content.Context context, android.net.Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        android.database.Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{android.provider.MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(android.provider.MediaStore.MediaColumns.DATA);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (java.io.IOException e) {
                // nothing to do
            }
        }
    }

    /**
     * The bitmap halved in size until its JPEG (the form encodeBitmap uploads) takes at most maxKb
     * kilobytes; itself when it already fits. Used for the avatar upload.
     */
    public static Bitmap scaleBitmap(int maxKb, Bitmap source) {
        if (source == null) {
            return null;
        }
        Bitmap result = source;
        while (jpegSize(result) > maxKb * 1024L && result.getWidth() > 1 && result.getHeight() > 1) {
            result = Bitmap.createScaledBitmap(result, Math.max(1, result.getWidth() / 2),
                    Math.max(1, result.getHeight() / 2), true);
        }
        return result;
    }

    private static long jpegSize(Bitmap bitmap) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.size();
    }
}
