/*
 * Static file and storage helpers for an Android app: they resolve and create a tree of working
 * directories, hash, copy, move and read files, query MediaStore for media and document files,
 * check downloaded APK archives, and list storage volumes with their free and total space. Most
 * directory getters build on getAppRootDir and create their target with mkdirs on first call.
 * getAppRootDir picks a fixed folder on primary external storage while it is mounted, and the app
 * cache directory otherwise. listStorageVolumes combines reflective volume paths from
 * getStoragePaths, /mnt/media_rw substitutes and getStorageSpaceInfo sizes. Most failures are
 * printed or logged and turned into null, false, an empty list or zeros rather than thrown.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.provider.MediaStore;

import com.hm.live.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Formatter;
import java.util.List;

import account.StringPair;
import app.config2.AppConfig;
import app.session.LoginManager;
import app.util3.AppUtils;
import app.util3.HmLogger;

/**
 * Holds no instance state; every member is static, and the only field is the log tag passed to
 * HmLogger.
 */
public class FileUtils2 {

    static {
        // A blank static final must be assigned exactly once during class initialization, and a
        // simple assignment in a static block may textually precede the field's declaration.
        LOG_TAG = "s9.r";
    }

    private static final String LOG_TAG;

    /**
     * Returns false only for a null path or a directory whose listing fails; otherwise it returns
     * true even when deletions fail, since File.delete results and the recursive call's result are
     * ignored. A plain file at the top level is deleted without touching MediaStore. Each file
     * found inside a directory is deleted and then has its MediaStore row removed through
     * deleteMediaRecord. Subdirectories recurse depth-first, and a missing path is a no-op that
     * still returns true.
     */
    public static boolean deleteRecursively(Context context, String filePath) throws Exception {
        if (filePath == null) {
            return false;
        }
        File f = new File(filePath);
        if (!f.isDirectory()) {
            if (f.exists()) {
                f.delete();
            }
        } else if (f.isDirectory()) {
            String str[] = f.list();
            // File.list yields null on an I/O error or missing permission; the directory is then
            // left in place and false is returned.
            if (str == null) {
                return false;
            }
            for (int i = 0; i < str.length; i++) {
                File fTemp = new File(filePath + "/" + str[i]);
                try {
                    if (!fTemp.isDirectory() && fTemp.exists()) {
                        fTemp.delete();
                        // The row is matched on the absolute path, not on file contents, so it can
                        // still be removed after the file itself is gone.
                        FileUtils2.deleteMediaRecord(context, fTemp);
                    } else if (fTemp.isDirectory()) {
                        FileUtils2.deleteRecursively(context, filePath + "/" + str[i]);
                    }
                } catch (Exception e) {
                    // A failure on one entry is logged and the loop continues with the next name.
                    HmLogger.logWarning(LOG_TAG, "Delete File Failure: filePath = " + fTemp.getPath());
                }
            }
            // Runs after the children are processed because File.delete removes a directory only
            // when it is empty; if any child survived, this call fails silently.
            f.delete();
        }
        return true;
    }

    /**
     * Resolves <root>/download/<apkName>.apk, creating the download directory but not the file;
     * for apkName "player" the result ends in download/player.apk. A null context returns null
     * here, while getApkFile builds the same path without that check and without mkdirs.
     */
    public static File getApkDownloadFile(Context context, String apkName) {
        if (context == null) {
            return null;
        }
        File dir = new File(FileUtils2.getAppRootDir(context).getAbsoluteFile(), "download");
        File apkFile = new File(dir, apkName + ".apk");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return apkFile;
    }

    /**
     * The isDirectory test adds nothing once exists is false, so mkdirs runs only when nothing is
     * at the path; if a regular file already sits there, it is returned unchanged. The same test
     * recurs in most getters below.
     */
    public static File getDlogDir(Context context) {
        String dlogPath = FileUtils2.getAppRootDir(context).getAbsolutePath() + "/dlog";
        File dlog = new File(dlogPath);
        if (!dlog.exists() && !dlog.isDirectory()) {
            dlog.mkdirs();
        }
        return dlog;
    }

    public static File getCacheDir(Context context) {
        String cachePath = FileUtils2.getAppRootDir(context).getAbsolutePath() + "/cache";
        File cacheDir = new File(cachePath);
        if (!cacheDir.exists() && !cacheDir.isDirectory()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /**
     * Unlike its neighbours, it retries mkdirs whenever the path is not a directory, and it
     * returns a String built from the root File's toString plus the separator and Photos.
     */
    public static String getPhotosDir(Context context) {
        String photosPath = FileUtils2.getAppRootDir(context) + File.separator + "Photos";
        File photos = new File(photosPath);
        if (!photos.exists() || !photos.isDirectory()) {
            photos.mkdirs();
        }
        return photosPath;
    }

    public static File getScreenVideoDir(Context context) {
        String screenVideoPath = getAppRootDir(context).getAbsolutePath() + "/ScreenVideo";
        File screenVideo = new File(screenVideoPath);

        if (!screenVideo.exists() && !screenVideo.isDirectory()) {
            screenVideo.mkdirs();
        }

        return screenVideo;
    }

    /**
     * Only resolves the path; writeErrorLog creates the same error folder when it writes a log.
     */
    public static File getErrorDir(Context context) {
        return new File(FileUtils2.getAppRootDir(context), "error");
    }

    public static File getDotVideoDir(Context context) {
        String dotVideoPath = getAppRootDir(context).getAbsolutePath() + "/DotVideo";
        File dotVideo = new File(dotVideoPath);

        if (!dotVideo.exists() && !dotVideo.isDirectory()) {
            dotVideo.mkdirs();
        }

        return dotVideo;
    }

    /**
     * Takes the base directory from the caller instead of getAppRootDir. The separator followed by
     * "/" yields a doubled slash, which java.io.File collapses on this platform, so appDir "/x"
     * resolves to /x, then the fixed folder, then DotVideo.
     */
    public static File getVhubDotVideoDir(String appDir) {
        File file = new File(appDir, "VHub" + File.separator + "/DotVideo");

        if (!file.exists() && !file.isDirectory()) {
            file.mkdirs();
        }

        return file;
    }

    /**
     * Same layout as getVhubDotVideoDir with LiveVideo as the last segment; the folders are
     * created on the first call.
     */
    public static File getVhubLiveVideoDir(String appDir) {
        File liveVideo = new File(appDir, "VHub" + File.separator + "/LiveVideo");

        if (!liveVideo.exists() && !liveVideo.isDirectory()) {
            liveVideo.mkdirs();
        }

        return liveVideo;
    }

    public static File getLiveVideoDir(Context context) {

        String liveVideoPath = getAppRootDir(context).getAbsolutePath() + "/LiveVideo";
        File liveVideo = new File(liveVideoPath);

        if (!liveVideo.exists() && !liveVideo.isDirectory()) {
            liveVideo.mkdirs();
        }

        return liveVideo;
    }

    /**
     * mkdirs creates both the download and device levels when they are missing; the path string is
     * returned, not a File.
     */
    public static String getDeviceDir(Context context) {
        String devicePath = FileUtils2.getAppRootDir(context).getAbsolutePath() + "/download/device";
        File deviceDir = new File(devicePath);
        if (!deviceDir.exists() && !deviceDir.isDirectory()) {
            deviceDir.mkdirs();
        }
        return devicePath;
    }

    public static String getFontsDir(Context context) {
        String fontPath = FileUtils2.getAppRootDir(context).getAbsolutePath() + "/fonts";
        File fontDir = new File(fontPath);
        if (!fontDir.exists() && !fontDir.isDirectory()) {
            fontDir.mkdirs();
        }
        return fontPath;
    }

    /**
     * Builds the path only; nothing is created or checked, so callers must create the folder
     * before writing into it.
     */
    public static String getCameraDir(Context context) {
        return FileUtils2.getAppRootDir(context) + File.separator + "Camera";
    }

    public static File getApkFile(Context context, String apkName) {
        File dir = new File(FileUtils2.getAppRootDir(context).getAbsoluteFile(), "download");
        File apkFile = new File(dir, apkName + ".apk");
        return apkFile;
    }

    public static String getPngsPath(Context context) {
        // Sits under the app-specific external files directory rather than under getAppRootDir.
        String pngsPath = context.getExternalFilesDir((String)null).getPath() + "/pngs";
        File pngs = new File(pngsPath);
        if (!pngs.exists() && !pngs.isDirectory()) {
            pngs.mkdirs();
            // The .nomedia marker tells media scanners to skip this folder. It is written only
            // when the folder is first created, so an existing folder without the marker does not
            // get one.
            File nomedia = new File(pngs, ".nomedia");

            try {
                if (!nomedia.exists()) {
                    nomedia.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return pngsPath;
    }
    /**
     * Returns null for a null context, and the getters above dereference the result, so they
     * require a non-null context. The root is chosen per call from the current mount state, so
     * files written while storage is unmounted land in the cache directory and stay there after
     * storage is mounted again.
     */
    public static File getAppRootDir(Context context) {
        if (context == null) {
            return null;
        }
        File logRoot = null;
        if (isSdCardMounted()) {
            logRoot = new File(Environment.getExternalStorageDirectory(), "VHub");
            try {
                if (!logRoot.exists() && !logRoot.isDirectory()) {
                    logRoot.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The platform creates the directory returned by getCacheDir if needed, so this branch
            // skips mkdirs.
            logRoot = context.getCacheDir();
        }
        return logRoot;
    }

    /**
     * Same as getPngsPath but under getAppRootDir; the .nomedia marker is again only added when
     * the layer folder is first created.
     */
    public static String getLayerPath(Context context) {
        String layerPath = FileUtils2.getAppRootDir(context).getAbsolutePath() + "/layer";
        File layer = new File(layerPath);
        if (!layer.exists() && !layer.isDirectory()) {
            layer.mkdirs();

            File nomedia = new File(layer, ".nomedia");
            try {
                if (!nomedia.exists()) {
                    nomedia.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return layerPath;
    }

    public static String getAudioPath(Context context) {
        String audioPath = FileUtils2.getAppRootDir(context).getAbsolutePath() + "/audio";
        File audio = new File(audioPath);
        if (!audio.exists() && !audio.isDirectory()) {
            audio.mkdirs();
        }
        return audioPath;
    }

    /**
     * Rewrites the external storage prefix to the literal /sdcard. With an external root of
     * /storage/emulated/0, "/storage/emulated/0/Movies/a.mp4" becomes "/sdcard/Movies/a.mp4".
     * String.replace substitutes every occurrence, not only a leading one. A null path, or
     * unmounted storage, returns the input unchanged.
     */
    public static String toSdcardPath(String path) {
        try {
            if ((path != null) && isSdCardMounted()) {
                String cardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                path = path.replace(cardPath, "/sdcard");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Works on the name only, so dots in parent folders are ignored: "/a.b/clip.mp4" gives "mp4"
     * and "x.tar.gz" gives "gz". A name with no dot, or whose only dot is its first character such
     * as ".nomedia", is returned whole. "a." gives "" because the substring starts at the end of
     * the name.
     */
    public static String getFileExtension(String filePath) {
        String extension = new File(filePath).getName();
        int lastIndex = extension.lastIndexOf(".");
        if (0 < lastIndex && lastIndex < extension.length()) {
            extension = extension.substring(lastIndex + 1);
        }
        return extension;
    }

    /**
     * Accepts null and swallows any IOException from close; the readers and copiers below use it
     * in their cleanup.
     */
    public static void closeQuietly(InputStream is) {
        if (null != is) {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Queues the path with the system media scanner with no MIME type and no callback, so it
     * returns before the scan finishes.
     */
    public static void scanMediaPath(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
    }

    /**
     * Returns the lowercase hex SHA-1 of the file, or null if it cannot be opened or read.
     */
    public static String getFileSha1(String filePath) {
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(filePath));
            return computeSha1(bis);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // computeSha1 has already closed this stream; per the Closeable contract, a second
            // close has no effect.
            FileUtils2.closeQuietly(bis);
        }
    }

    /**
     * Streams the input through the digest in 4096-byte chunks, so memory use does not grow with
     * file size. It closes the stream it was given, so callers must not reuse it. A SHA-1 digest
     * is 20 bytes, giving a 40-character result. Returns null if the algorithm name is unavailable
     * or a read fails.
     */
    public static String computeSha1(InputStream is) {
        MessageDigest md = null;

        try {
            md = MessageDigest.getInstance("SHA1");
            byte[] buffer = new byte[4096];
            int read = 0;
            while ((read = is.read(buffer)) != -1) {
                md.update(buffer, 0, read);
            }

            Formatter formatter = new Formatter();
            for (byte b : md.digest()) {
                // For a byte argument, %x adds 256 to negative values, so a byte of -1 prints as
                // "ff" and 10 as "0a", keeping every byte exactly two characters.
                formatter.format("%02x", b);
            }

            return formatter.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            FileUtils2.closeQuietly(is);
        }
    }

    /**
     * Moves by renaming into targetFileDir/targetFileName and returns that target path. The
     * boolean from renameTo is not checked, so the path comes back whether or not the move
     * happened. The target directory is not created, and a blank or missing source gives null.
     */
    public static String moveFile(Context context, String orginalFile, String targetFileDir, String targetFileName) {
        if (AppUtils.isBlank(orginalFile)) {
            return null;
        }
        File file = new File(orginalFile);
        if (file.exists()) {
            File targetDir = new File(targetFileDir);
            File oldFileRef = new File(targetDir, targetFileName);
            file.renameTo(oldFileRef);
            return oldFileRef.getAbsolutePath();
        }
        return null;
    }

    public static void scanMediaFile(Context context, File file) {
        if (file != null) {
            MediaScannerConnection.scanFile(context, new String[] { file.getAbsolutePath() }, null,
                    null);
        }
    }

    /**
     * Writes bm as a JPEG into path, creating the folder first, and returns the new file's path,
     * or "" (not null) on an I/O error. The name comes from the current millisecond: at 123456 ms
     * it is picture_123456.jpg. Two saves into the same folder within one millisecond therefore
     * share a name, and the later one overwrites the earlier.
     */
    public static String saveBitmap(String path, Bitmap bm) {
        File dir = new File(path);
        String filePath = "";
        if (!dir.exists()) {
            dir.mkdirs();
        }
        long txsj = System.currentTimeMillis();
        filePath = path + File.separator + "picture_" + txsj + ".jpg";
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
            BufferedOutputStream bos = new BufferedOutputStream(out);
            // Quality 100 is the top of the 0 to 100 JPEG scale. The output is JPEG whatever the
            // bitmap's config, so any alpha channel is not kept.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);

            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            // On failure, only the raw file stream is closed here before "" is returned.
            FileUtils2.flushAndClose(out);
            return "";
        }
        return filePath;
    }

    /**
     * Accepts null and runs flush before close. An IOException from either is swallowed, and a
     * failed flush also skips the close.
     */
    public static void flushAndClose(OutputStream os) {
        if (os != null) {
            try {
                os.flush();
                os.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * StorageManager.getVolumePaths is not part of the public SDK, so it is looked up and invoked
     * reflectively. Any failure along the way, and a null or empty result, all come back as null,
     * which is the single case callers test for.
     */
    @SuppressLint("NewApi")
    public static String[] getStoragePaths(Context context) {
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        String[] paths = null;
        try {
            Class<?> classType = StorageManager.class;
            Method methodGetVolumePaths = classType.getMethod("getVolumePaths");
            methodGetVolumePaths.setAccessible(true);
            paths = (String[]) methodGetVolumePaths.invoke(sm);
            if (paths == null || paths.length == 0) {
                return null;
            }
            return paths;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 返回视频的 { 宽, 高 }，失败时返回 null
    public static String[] getVideoSize(String videoPath) {
        // The strings are returned exactly as extractMetadata gives them, so an entry can be null
        // when the key is absent. A bad path makes setDataSource throw, which is caught and turns
        // into a null result.
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            return new String[] { retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH), height };
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The retriever is released in finally on both paths. An error from release is
            // ignored, so it cannot replace the returned value.
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * EXTERNAL_CONTENT_URI 是外部存储器的多媒体内容URI，按修改时间倒序获得当前所有音频文件。
     */
    public static List<File> getAudioFiles(Context context) {
        // Collects the DATA column as File objects. ContentResolver.query may return a null
        // cursor; that throws inside the try, is caught, and the method then returns an empty
        // list. A failure partway through keeps the rows already read.
        Cursor mAudioCursor = null;
        List<File> listFiles = new ArrayList<File>();
        try {
            mAudioCursor = context.getContentResolver().query(
                     MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
                    MediaStore.MediaColumns.DATE_MODIFIED + " desc");
            while (mAudioCursor.moveToNext()) {
                listFiles.add(new File(mAudioCursor.getString(mAudioCursor
                        .getColumnIndex(MediaStore.MediaColumns.DATA))));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mAudioCursor != null) {
                mAudioCursor.close();
            }

        }
        return listFiles;
    }

    /**
     * Same flow as getAudioFiles over the image table, newest modification first; failures yield
     * an empty or partial list.
     */
    public static List<File> getImageFiles(Context context) {
        Cursor mAudioCursor = null;
        List<File> listFiles = new ArrayList<File>();
        try {
            mAudioCursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null, null, null,
                    MediaStore.MediaColumns.DATE_MODIFIED + " desc");
            while (mAudioCursor.moveToNext()) {
                listFiles.add(new File(mAudioCursor.getString(mAudioCursor
                        .getColumnIndex(MediaStore.MediaColumns.DATA))));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mAudioCursor != null) {
                mAudioCursor.close();
            }

        }
        return listFiles;
    }

    /**
     * Same flow as getAudioFiles over the video table.
     */
    public static List<File> getVideoFiles(Context context) {
        Cursor mAudioCursor = null;
        List<File> listFiles = new ArrayList<File>();
        try {
            mAudioCursor = context.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null,
                    null,
                    MediaStore.MediaColumns.DATE_MODIFIED + " desc");
            while (mAudioCursor.moveToNext()) {
                listFiles.add(new File(mAudioCursor.getString(mAudioCursor
                        .getColumnIndex(MediaStore.MediaColumns.DATA))));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mAudioCursor != null) {
                mAudioCursor.close();
            }

        }
        return listFiles;
    }

    /**
     * Queries the external Files table for documents by MIME type: PDF plus older and newer office
     * word-processing, presentation and spreadsheet formats. No sort order is given, so rows
     * arrive in the provider's default order. Each row's DATA column becomes a File. Any
     * exception, including a null cursor, leaves the list empty or partial.
     */
    public static List<File> getDocumentFiles(Context context) {
        String[] projection;
        String selection;
        String[] selectionArgs;
        Uri uri;
        projection = new String[] { MediaStore.Files.FileColumns.TITLE,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.MIME_TYPE };
        uri = MediaStore.Files.getContentUri("external");
        selection = MediaStore.Files.FileColumns.MIME_TYPE + "=? or "
                + MediaStore.Files.FileColumns.MIME_TYPE + "=?";
        selectionArgs = new String[] { "application/pdf",
                "application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "application/vnd.ms-powerpoint", "application/vnd.ms-excel" };

        for (int i = 1; i < selectionArgs.length; i++) {
            selection += " or " + MediaStore.Files.FileColumns.MIME_TYPE + "=?";
        }

        List<File> listFiles = new ArrayList<File>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    projection,
                    selection,
                    selectionArgs,
                    null);

            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow throws if DATA is not in the result, and the catch below
                // then ends the read with whatever rows were already collected.
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                File file = new File(path);
                listFiles.add(file);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {

                }
            }

        }
        return listFiles;
    }

    // 判断是否有足够的
    public static boolean hasEnoughSpace(int fileSize) {
        // fileSize is in bytes; rounded down to KB plus one, it is compared with the free space of
        // the internal data directory, also in KB. For example, 4096-byte blocks give a blockSize
        // of 4, so 1,000,000 free blocks are 4,000,000 KB. A 10,485,760-byte file then needs more
        // than 10,241 KB, so the result is true. The data directory is only measured when external
        // storage is mounted; otherwise the answer is false.
        File path = null;
        if (isSdCardMounted()) {
            path = Environment.getDataDirectory();
        }
        if (null == path) {
            return false;
        }
        StatFs stat = new StatFs(path.getPath());
        int availableBlocks = stat.getAvailableBlocks();
        int blockSize = stat.getBlockSize() / 1024;// 单位KB
        int availableSize = availableBlocks * blockSize;// 可使用的空间（单位KB）
        HmLogger.logDebug(LOG_TAG, "availableBlocks:" + availableBlocks + ";  blockSize:" + blockSize + ";  availableSize:" + availableSize);
        if (availableSize > (fileSize / 1024 + 1)) {
            return true;
        }
        return false;
    }

    // 判断apk是否已经下载完成
    public static boolean isApkComplete(Context context, String apkPath) {
        // A file counts as complete when PackageManager can parse it as a package archive.
        // getPackageArchiveInfo returns null for a missing, truncated or otherwise unparseable
        // file, so all of those give false, as does any exception.
        PackageInfo info = null;
        boolean completed = false;
        try {
            PackageManager pm = context.getPackageManager();
            info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                completed = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            HmLogger.logWarning(LOG_TAG, "*****  解析未安装的 apk 出现异常 *****");
        }
        HmLogger.logDebug(LOG_TAG, apkPath + (completed ? "is a complete file." : "isn't a complete file."));
        return completed;
    }

    /**
     * A file that exists but fails isApkComplete is deleted here, so the next check sees a missing
     * file. A missing file gives false without any deletion.
     */
    public static boolean validateApkFile(Context context, String apkPath) {
        File apkFile = new File(apkPath);
        if (apkFile.exists()) {
            if (!isApkComplete(context, apkPath)) {
                apkFile.delete();
                HmLogger.logDebug(LOG_TAG, apkPath + "has been deleted!");
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses the archive a second time after validateApkFile and compares versionName with the
     * expected version after trimming both, so "2.1.0 " matches "2.1.0". A mismatch deletes the
     * file and returns false. When the archive parses but has no versionName, or an exception is
     * caught, control reaches the final statement and true is returned. An invalid or missing file
     * returns false.
     */
    public static boolean checkApkVersion(Context context, String apkPath, String version) {
        if (validateApkFile(context, apkPath)) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
                if (packageInfo != null && packageInfo.versionName != null) {
                    HmLogger.logDebug(LOG_TAG,
                            apkPath + " versionName = " + packageInfo.versionName + ", install version = " + version);
                    boolean versionMatched = packageInfo.versionName.trim().equals(version.trim());
                    if (!versionMatched) {
                        new File(apkPath).delete();
                        HmLogger.logDebug(LOG_TAG, apkPath + "has been deleted!");
                    }
                    return versionMatched;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Only MEDIA_MOUNTED counts, so read-only media (MEDIA_MOUNTED_READ_ONLY) reports false, and
     * the helpers here then take their unmounted branch.
     */
    public static boolean isSdCardMounted() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * Does not block: exitValue throws IllegalThreadStateException while the process is still
     * running, and that exception is the not-finished signal. A null process counts as finished.
     */
    public static boolean isProcessFinished(Process process) {
        if (process == null) {
            return true;
        }
        try {
            process.exitValue();
            return true;
        } catch (IllegalThreadStateException ex) {
            return false;
        }
    }

    /**
     * 对文件夹下的所遍历子文件夹和文件， 使用 “默认字符串比较器” 进行比较，并排序： 文件夹优先，排在前面；文件排在后面
     */
    public static List<File> listFilesSorted(File folder) {
        // Both branches return the same shape: directories first, then regular files, each sorted
        // by FileNameComparator. Entries that are neither, such as dangling symbolic links, are
        // left out.
        List<File> resultList = new ArrayList<File>();

        // java.nio.file is only available from API 26, which is why the runtime check and the
        // java.io fallback below exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 使用 Java NIO API 遍历目录
            Path startPath = Paths.get(folder.getAbsolutePath());
            // try-with-resources closes the directory stream even when iteration throws.
            try (DirectoryStream<Path> stream = Files.newDirectoryStream(startPath)) {
                List<File> folders = new ArrayList<File>();
                List<File> files = new ArrayList<File>();

                // Each entry is classified with java.io File checks, which follow symbolic links.
                for (Path entry : stream) {
                    File currentFile = entry.toFile();
                    if (currentFile.isDirectory()) {
                        folders.add(currentFile);
                    } else if (currentFile.isFile()) {
                        files.add(currentFile);
                    }
                }

                // 使用统一的比较器进行排序
                FileNameComparator fileNameComparator = new FileNameComparator();
                Collections.sort(folders, fileNameComparator);
                Collections.sort(files, fileNameComparator);

                resultList.addAll(folders);
                resultList.addAll(files);

            } catch (IOException | SecurityException x) {
                // Reached when the path is not a readable directory. Results are only added after
                // the whole listing succeeds, so the caller gets an empty list rather than a
                // partial one.
                System.err.println("Error scanning directory: " + x.getMessage());
            }
        } else {
            // 回退到传统的 File.listFiles() 方法
            File[] files = folder.listFiles();
            if (files == null) { // 如果是一个文件而不是文件夹，listFiles会返回null，这里处理为空列表
                return resultList;
            }

            List<File> folders = new ArrayList<File>();
            List<File> docs = new ArrayList<File>();

            for (int i = 0; i < files.length; i++) {
                File currentFile = files[i];
                if (currentFile.isDirectory()) {
                    folders.add(currentFile);
                } else if (currentFile.isFile()) {
                    docs.add(currentFile);
                }
            }

            // 使用统一的比较器进行排序
            FileNameComparator fileNameComparator = new FileNameComparator();
            Collections.sort(folders, fileNameComparator);
            Collections.sort(docs, fileNameComparator);

            resultList.addAll(folders);
            resultList.addAll(docs);
        }
        return resultList;
    }

    /**
     * Returns {available bytes, total bytes} for the filesystem holding path, or {0, 0} if StatFs
     * throws, for example on a path it cannot stat. With 4096-byte blocks and 1,000 available
     * blocks, the first entry is 4,096,000. The int block count is widened to long before
     * multiplying, so the product does not overflow.
     */
    public static long[] getStorageSpaceInfo(String path) {
        long[] storage = new long[] { 0, 0 };
        try {
            StatFs st = new StatFs(path);
            long sectors = st.getAvailableBlocks();
            long sectorSize = st.getBlockSizeLong();
            long availSize = sectors * sectorSize;
            long size = st.getBlockCountLong() * sectorSize;
            storage = new long[] { availSize, size };
        } catch (Exception e) {
        }
        return storage;
    }

    /**
     * Unlike getStorageSpaceInfo, there is no catch: StatFs throws IllegalArgumentException for a
     * path it cannot stat, and that exception reaches the caller.
     */
    public static long getAvailableSize(String filePath) {
        StatFs fsInfo = new StatFs(filePath);
        return fsInfo.getAvailableBytes();
    }

    /**
     * Same behaviour as getAvailableSize, returning the filesystem's total bytes.
     */
    public static long getTotalSize(String filePath) {
        StatFs fsInfo = new StatFs(filePath);
        long storageSize = fsInfo.getTotalBytes();
        return storageSize;
    }

    /**
     * Uses 1024-based steps. Sizes under 1024, negatives included, print as a whole number with
     * "B", so 1023 gives "1023B". Larger sizes keep two decimals, so 1536 gives "1.50KB" and
     * 5,242,880 gives "5.00MB". DecimalFormat follows the default locale, so the decimal separator
     * may be a comma, and it rounds half-even.
     */
    public static String formatFileSize(long size) {
        String result = "B";
        DecimalFormat format = new DecimalFormat("#.00");
        if (size < 1024) {
            result = size + result;
        } else if (size < 1024 * 1024) {
            result = format.format(size * 1.0 / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            result = format.format(size * 1.0 / 1024 / 1024) + "MB";
        } else if (size < 1024L * 1024 * 1024 * 1024) {
            result = format.format(size * 1.0 / 1024 / 1024 / 1024) + "GB";
        } else {
            result = format.format(size * 1.0 / 1024 / 1024 / 1024 / 1024) + "TB";
        }
        return result;
    }

    /**
     * Loads the whole file into memory in 1 KB reads and decodes it with the platform default
     * charset. Returns null on any exception, including a missing file. FileInputStream.read
     * returns -1 at end of file and otherwise blocks until at least one byte is read, so the > 0
     * test ends the loop only at the end.
     */
    public static String readFileToString(String filePath) {
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        try {
            fis = new FileInputStream(filePath);
            bos = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            int n = 0;
            while ((n = fis.read(bytes)) > 0) {
                bos.write(bytes, 0, n);
                bos.flush();
            }
            return bos.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Counts direct entries only, files and folders alike and hidden ones included, without
     * recursing. Null, missing, non-directory and unlistable paths all give 0.
     */
    public static int countFiles(File directory) {
        if (directory == null || !directory.exists() ||
                !directory.isDirectory()) {
            return 0;
        }
        File[] files = directory.listFiles();
        if (files == null) {
            return 0;
        }
        return files.length;
    }

    /**
     * Sums the lengths of regular files, recursing into subfolders. A plain file returns its own
     * length, and null or missing input returns 0. A folder whose listing fails contributes 0, and
     * entries that are neither file nor folder are skipped.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                File[] fileList = file.listFiles();
                if (fileList != null && file.isDirectory()) {
                    for (int i = 0; i < fileList.length; i++) {
                        File filei = fileList[i];
                        if (filei.isDirectory()) {
                            size = size + getFolderSize(filei);
                        } else if (filei.isFile()) {
                            size = size + filei.length();
                        }
                    }
                }
            } else {
                size = size + file.length();
            }
        }
        return size;
    }

    /**
     * Appends a report to <root>/error/error_<yyyyMMdd_HHmmss>.log. The report holds a header with
     * time, app and Android version, device, brand and user id, then a blank line, then errorLog.
     * The file is opened in append mode, so reports within the same second share one file. Every
     * exception is caught and printed, so the caller never learns of a failed write.
     */
    public static void writeErrorLog(Context context, String errorLog, boolean data) {
        try {
            final long currentTime = System.currentTimeMillis();
            final String errorTime = DateTimeUtils.formatDate(currentTime, "yyyyMMdd_HHmmss");
            final String filePath = FileUtils2.getAppRootDir(context).getAbsolutePath()
                    + "/error/" + "error_" + errorTime + ".log";
            File file = new File(filePath);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream out = new FileOutputStream(filePath, true);
            PrintStream print = new PrintStream(out);
            print.append("Error Time: " + DateTimeUtils.formatDate(currentTime, "yyyy-MM-dd HH:mm:ss"))
                    .append("\n App Version: " + DeviceInfo2.getVersionName(context)) // APP版本号
                    .append("\n Android Version: " + Build.VERSION.RELEASE) // Android系统版本号
                    .append("\n Mode: " + DeviceInfo2.getDeviceProductName()) // 手机型号
                    .append("\n Brand: " + Build.BRAND) // 手机品牌
                    .append("\n Uid: " + LoginManager.getInstance(context).getUserId()) // 用户唯一标识符
                    .append("\n\n"); // 分隔符
            // When data is false, a "not collapse" line separates the header from errorLog; when
            // true, the text follows the header directly.
            if (!data) {
                print.append("not collapse\n\n");
            }
            print.append(errorLog);
            print.flush();
            print.close();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the root, then an optional folder and an optional file below it, creating whatever
     * is missing. ("logs", "a.txt") yields <root>/logs/a.txt, while two nulls return the root
     * itself. An existing file is left as is, not truncated. createNewFile can throw IOException,
     * which is passed on to the caller.
     */
    public static File createFileInRoot(Context ctx, String dirName, String fileName) throws IOException {
        File root_dir = FileUtils2.getAppRootDir(ctx);
        if (dirName != null) {
            root_dir = new File(root_dir, dirName);
            if (!root_dir.exists()) {
                root_dir.mkdirs();
            }
        }

        if (fileName != null) {
            root_dir = new File(root_dir, fileName);
            if (!root_dir.exists()) {
                root_dir.createNewFile();
            }
        }

        return root_dir;
    }

    /**
     * Copies an asset into the app's private files directory at toFilePath, overwriting any
     * existing file. Parent folders are not created, so a nested toFilePath needs them to exist
     * already, or the open fails and false is returned. Data moves in 4096-byte chunks (1 << 12).
     */
    public static boolean copyAssetToFiles(Context context, String fromAssetPath, String toFilePath) {
        File targetWritePath = context.getFilesDir();
        InputStream is = null;
        OutputStream os = null;
        try {
            is = context.getAssets().open(fromAssetPath);
            os = new FileOutputStream(new File(targetWritePath, toFilePath));
            byte[] buf = new byte[1 << 12];
            int len;
            while (-1 != (len = is.read(buf))) {
                os.write(buf, 0, len);
            }
            try {
                os.close();
            } catch (IOException e) {

            }
            FileUtils2.flushAndClose(os);
            FileUtils2.closeQuietly(is);
            return true;
        } catch (IOException e) {
            HmLogger.logWarning(LOG_TAG, "issue in coping binary from assets to data. " + e);
            FileUtils2.flushAndClose(os);
            FileUtils2.closeQuietly(is);
            return false;
        }
    }

    /**
     * Same copy loop as copyAssetToFiles, but between two file paths. The target is overwritten,
     * its folder must already exist, and any IOException yields false.
     */
    public static boolean copyFile(Context context, String fromFilePath, String toFilePath) {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(fromFilePath);
            os = new FileOutputStream(new File(toFilePath));
            byte[] buf = new byte[1 << 12];
            int len;
            while (-1 != (len = is.read(buf))) {
                os.write(buf, 0, len);
            }
            try {
                os.close();
            } catch (IOException e) {

            }
            FileUtils2.flushAndClose(os);
            FileUtils2.closeQuietly(is);
            return true;
        } catch (IOException e) {
            HmLogger.logWarning(LOG_TAG, "issue in coping binary from assets to data. " + e);
            FileUtils2.flushAndClose(os);
            FileUtils2.closeQuietly(is);
            return false;
        }
    }

    /**
     * Keeps read-only volumes, under the external label, whenever configuration allows them.
     */
    public static List<StringPair> getStorageVolumes(Context context) {
        return listStorageVolumes(context, false);
    }

    /**
     * Returns StringPair entries built from the volume path, later read back through getKey, and a
     * display name. setCreatedAt receives the available bytes and setExpiresAt the total bytes
     * from getStorageSpaceInfo. Volumes come from getStoragePaths first, then, if enabled, from
     * writable children of /mnt/media_rw not already listed. excludeExternal drops read-only
     * volumes.
     */
    public static List<StringPair> listStorageVolumes(Context context, boolean excludeExternal) {
        List<StringPair> capableStoragePaths = new ArrayList<StringPair>();
        String[] paths = FileUtils2.getStoragePaths(context);
        if (paths != null) {
            for (String path : paths) {
                File storageFile = new File(path);
                // 目录可读不可写时，改用 /mnt/media_rw/ 下可读写的同名目录
                if (storageFile.exists() && storageFile.canRead() && !storageFile.canWrite()) {
                    // For example, a read-only /storage/ABCD-1234 is replaced by
                    // /mnt/media_rw/ABCD-1234 when that folder is readable and writable.
                    File file = new File("/mnt/media_rw/", storageFile.getName());
                    if (file.exists() && file.canRead() && file.canWrite()) {
                        path = file.getPath();
                        storageFile = file;
                    }
                }

                // Writable volumes are named after their folder, except the primary external
                // storage, which gets the localized internal label.
                if (storageFile.exists() && storageFile.canRead() && storageFile.canWrite()) {
                    String name = storageFile.getName();
                    if (storageFile.getPath().equals(Environment.getExternalStorageDirectory().getPath())) {
                        name = context.getString(R.string.internal_sdcard);
                    } else if (name.startsWith("USB_DISK")) {
                        // 形如 "USB_DISK3" 的目录，取其第一个子目录作为实际路径和名称
                        File[] files = storageFile.listFiles();
                        if (files != null && files.length > 0) {
                            // The first child is taken in the order listFiles returns, and
                            // listFiles guarantees no order, so with several children the pick is
                            // not fixed. A USB_DISK folder with no children is skipped entirely.
                            path = files[0].getPath();
                            name = files[0].getName();
                        } else {
                            continue;
                        }
                    }
                    StringPair pair = new StringPair(path, name);
                    // Sizes are read from path, which by now may be the media_rw substitute or the
                    // first USB child.
                    long[] storageInfo = FileUtils2.getStorageSpaceInfo(path);
                    pair.setCreatedAt(storageInfo[0]);
                    pair.setExpiresAt(storageInfo[1]);
                    capableStoragePaths.add(pair);
                } else if (!excludeExternal && (AppConfig.isExternalSdcardAllowed() || AppConfig.isUsbStorageAllowed())
                        && storageFile.exists() && storageFile.canRead()) {
                    // Reached only for readable volumes that stayed read-only. Each such volume
                    // gets the same external label, so several of them would show one name.
                    String name = storageFile.getName();
                    name = context.getString(R.string.external_sdcard);
                    StringPair pair = new StringPair(storageFile.getPath(), name);
                    // path equals storageFile's path here. The media_rw substitution happens only
                    // when it yields a writable folder, and such a folder would have taken the
                    // branch above.
                    long[] storageInfo = FileUtils2.getStorageSpaceInfo(path);
                    pair.setCreatedAt(storageInfo[0]);
                    pair.setExpiresAt(storageInfo[1]);
                    capableStoragePaths.add(pair);
                }
            }
        }

        // Adds each readable and writable child of /mnt/media_rw whose name does not already end
        // an existing key; if the listing fails, this step is skipped.
        if (AppConfig.isMediaRwEnabled()) {
            File mediaRw = new File("/mnt/media_rw/");
            File[] subFiles = mediaRw.listFiles();
            if (subFiles != null) {
                for (File usb : subFiles) {
                    if (usb.exists() && usb.canRead() && usb.canWrite()) {
                        String fileName = usb.getName();
                        boolean hasUsb = false;
                        for (StringPair pair1 : capableStoragePaths) {
                            // Matching on "/" plus the name catches both a /storage/ABCD-1234
                            // entry and a media_rw substitute for the same volume, so the volume
                            // is not added twice.
                            if (pair1.getKey().endsWith("/" + fileName)) {
                                hasUsb = true;
                                break;
                            }
                        }
                        if (!hasUsb) {
                            StringPair pair = new StringPair(usb.getPath(), fileName);
                            long[] storageInfo = FileUtils2.getStorageSpaceInfo(usb.getPath());
                            pair.setCreatedAt(storageInfo[0]);
                            pair.setExpiresAt(storageInfo[1]);
                            capableStoragePaths.add(pair);
                        }
                    }
                }
            }
        }
        return capableStoragePaths;
    }

    /**
     * Removes MediaStore rows whose DATA column equals the file's absolute path, choosing one
     * table by FileTypes category: video, then music, then image. Files of any other category
     * leave MediaStore untouched, and the file on disk is never touched here.
     */
    public static void deleteMediaRecord(Context context, File file) {
        if (file != null) {
            ContentResolver contentResolver = context.getContentResolver();
            if (FileTypes.isOfCategory(file.getAbsolutePath(), FileTypes.FileCategory.video)) {
                contentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[] { file.getAbsolutePath() });
            } else if (FileTypes.isOfCategory(file.getAbsolutePath(), FileTypes.FileCategory.music)) {
                contentResolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.DATA + "=?", new String[] { file.getAbsolutePath() });
            } else if (FileTypes.isOfCategory(file.getAbsolutePath(), FileTypes.FileCategory.image)) {
                contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[] { file.getAbsolutePath() });
            }
        }
    }

    /**
     * Orders by name alone with String.compareTo, which compares UTF-16 code units. It is
     * case-sensitive, so "B.txt" sorts before "a.txt", and digits are not read as numbers, so
     * "file10" sorts before "file2".
     */
    private static class FileNameComparator implements Comparator<File> {
        @Override
        public int compare(File lhs, File rhs) {
            // 注意：File.getName() 返回的是文件名或目录名，不包括路径。
            // 如果需要完整路径，应该使用 File.getAbsolutePath()。
            return lhs.getName().compareTo(rhs.getName());
        }
    }
}
