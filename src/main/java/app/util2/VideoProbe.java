/*
 * Reads a video's file size, duration, dimensions and rotation and checks them against upload
 * limits. isVideoAcceptable calls probeVideoWithTimeout, which runs the probe on a new
 * single-thread executor and waits up to five seconds. The task goes through loadVideoInfo, which
 * holds a per-path lock so probes of the same path run one at a time. It then calls probeVideo,
 * which resolves a file or MediaStore Uri, reads metadata with MediaMetadataRetriever and adds
 * facts from the file. Failures and timeouts come back as a null VideoInfo, which the check
 * rejects.
 */
package app.util2;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import app.util3.HmLogger;

import com.hm.live.ui.application.SnApplication;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class VideoProbe {
    private static final String TAG = "s9.v0";

    //检测此视频文件是否符合上传的条件
    public static boolean isVideoAcceptable(String videoPath) {

        VideoInfo videoInfo = null;
        try {
            videoInfo = probeVideoWithTimeout(videoPath);
        } catch (Exception e) {
            e.printStackTrace();
            HmLogger.logError(TAG, "videoInfo error:" + videoPath);
        }
        // Null covers a timeout, a failure of the executor and an exception inside the probe.
        if (videoInfo == null) {
            return false;
        }
        // a file whose metadata could not be read has no width or height
        if (videoInfo.getWidthValue() <= 0 || videoInfo.getHeightValue() <= 0)
            return false;
        // The probe result is logged only after the dimension check passes.
        HmLogger.logDebug(TAG, videoInfo.toString());
        //大小大于25M 不允许上传
        if (videoInfo.getFileSize() > 26214400L)
            return false;

        //视频时长大于25s 不允许上传
        long duration = videoInfo.getDurationMs() / 1000;
        // Milliseconds are truncated to whole seconds first. So 25999 ms becomes 25 and passes,
        // while 26000 ms becomes 26 and fails.
        if (duration > 25)
            return false;

        //分辨率 大于指定的值 不允许上传
        if (videoInfo.getWidthValue() >= videoInfo.getHeightValue()) {
            // A landscape or square video may be at most 1920 wide and 1080 high. A portrait
            // video, below, has the limits swapped to 1080 by 1920.
            if (videoInfo.getWidthValue() > 1920
                    || videoInfo.getHeightValue() > 1080)
                return false;
        } else {
            if (videoInfo.getWidthValue() > 1080
                    || videoInfo.getHeightValue() > 1920)
                return false;
        }

        return true;
    }

    // 检测文件大小，不大于 20M
    public static boolean isFileSizeWithinLimit(String filePath) {
        long MAX_NEED_SIZE = 20 * 1024 * 1024;
        // The limit is 20 × 1024 × 1024 = 20971520 bytes. File.length() returns 0 for a path that
        // does not exist, which falls within the limit.
        return new File(filePath).length() <= MAX_NEED_SIZE;
    }

    private static String metadataOrDefault(MediaMetadataRetriever retriever, int key) {
        try {
            String value = retriever.extractMetadata(key);
            // An absent key and an extraction error both yield "0", so each metadata setter
            // receives a numeric string.
            return value != null ? value : "0";
        } catch (Exception e) {
            return "0";
        }
    }

    private static VideoInfo probeVideo(String videoPath) throws Exception {
        Context context = SnApplication.getInstance().getApplicationContext();
        VideoInfo videoInfo = new VideoInfo();
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            Uri uri = resolveMediaUri(context, videoPath);
            // Any failure from here on is swallowed. The metadata read so far stays as it is, and
            // the file fields below are still filled in.
            mmr.setDataSource(context, uri);
            videoInfo.setHeight(metadataOrDefault(mmr, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            videoInfo.setWidth(metadataOrDefault(mmr, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoInfo.setDuration(metadataOrDefault(mmr, MediaMetadataRetriever.METADATA_KEY_DURATION));
            videoInfo.setRotate(metadataOrDefault(mmr, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (Exception e) {
            // 提取视频信息失败也返回保底结果（路径/大小等）
        } finally {
            try {
                // Released in finally, so the retriever is freed whether or not extraction
                // succeeded.
                mmr.release();
            } catch (Exception ignored) {
            }
        }
        // 用 File 读大小/路径
        File f = new File(videoPath);
        videoInfo.setPath(videoPath);
        videoInfo.setFileSize(f.length());
        videoInfo.setSize(FileUtils2.formatFileSize(videoInfo.getFileSize()));
        videoInfo.setName(f.getName());
        videoInfo.setLastTime(f.lastModified());

        return videoInfo;
    }

    public static VideoInfo probeVideoWithTimeout(String videoPath) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Each call gets a new executor and thus its own thread, which shutdownNow in the finally
        // block stops.
        Future<VideoInfo> future = executor.submit(() -> probeVideoInternal(videoPath));

        try {
            return future.get(5_000, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            // cancel(true) interrupts the worker thread, and the caller gets null instead of
            // waiting any longer.
            future.cancel(true);
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            executor.shutdownNow();
        }
    }

    private static VideoInfo probeVideoInternal(String videoPath) throws Exception {
        return loadVideoInfo(videoPath);
    }

    /**
     * 解析读取视频信息用的 Uri。
     * Android 10 以下且文件存在时直接使用 file Uri；
     * 否则通过 MediaStore 查 content Uri，仅当无记录时再退回 file Uri。
     */
    private static Uri resolveMediaUri(Context context, String videoPath) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            File file = new File(videoPath);
            if (file.exists()) {
                return Uri.fromFile(file);
            }
        }
        Uri uri;
        String[] projection = { MediaStore.Video.Media._ID };
        // The MediaStore row is matched on its DATA column being equal to the exact path string.
        String selection = MediaStore.Video.Media.DATA + "=?";
        String[] selectionArgs = { videoPath };
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                    uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                    return uri;
                }
            } finally {
                // The cursor is closed whether or not a row was found, before any fallback to a
                // file Uri.
                cursor.close();
            }
        }
        return Uri.fromFile(new File(videoPath));
    }

    /**
     * Maps each path that is being probed to the lock object its probes synchronise on. An entry
     * is removed once its probe finishes.
     */
    private static final ConcurrentHashMap<String, Object> inFlightLocks = new ConcurrentHashMap<>();

    private static VideoInfo loadVideoInfo(String videoPath) throws Exception {
        // computeIfAbsent returns the existing lock while another probe of the same path holds it,
        // so the second caller waits for the first.
        Object lock = inFlightLocks.computeIfAbsent(videoPath, k -> new Object());

        synchronized (lock) {
            try {
                return probeVideo(videoPath);
            } catch (Exception e) {
                // An exception stops here: the entry is dropped and control falls through to
                // return null.
                inFlightLocks.remove(videoPath);
            } finally {
                inFlightLocks.remove(videoPath);
            }
        }
        return null;
    }
}
