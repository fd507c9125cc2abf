/*
 * Static helpers for files and streams: SHA-1 of a stream or file, asking the media scanner to
 * index a file, copying an app asset to a path, recursive deletion, and free-space queries through
 * StatFs. The hash and copy helpers read in 4096-byte chunks and close their streams through
 * closeQuietly and flushAndClose, which accept null and swallow IOException. Most errors are
 * logged and turned into null, false or 0 instead of being thrown; hasEnoughSpace has no such
 * catch.
 */
package app.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.StatFs;
import android.os.UserHandle;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;

import app.base.LiveManager;

/**
 * 文件操作相关工具类
 *
 */
public class FileUtils2 {
    private static final String TAG = "ae.i";

    /**
     * 计算输入流的 sha1 值
     *
     * @param inputStream 指定文件的输入流
     * @return 指定文件的sha1值，错误时返回null
     */
    public static String computeSha1(final InputStream inputStream) {
        try {

            // The digest is fed chunk by chunk, so the whole stream is never held in memory. The
            // finally block closes the caller's stream on every path, success included.
            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");

            byte[] buffer = new byte[4096];
            int read;

            while ((read = inputStream.read(buffer)) != -1) {
                messageDigest.update(buffer, 0, read);
            }

            // Each digest byte becomes two lowercase hex digits, so a SHA-1 result is always 40
            // characters; for example, byte 0x0a prints as "0a".
            Formatter formatter = new Formatter();
            for (byte b : messageDigest.digest()) {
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
            closeQuietly(inputStream);
        }
    }

    /**
     * 计算指定文件的 sha1 值
     *
     * @param fileName 指定文件路径
     * @return 指定文件的sha1值，错误时返回null
     */
    public static String fileSha1(final String fileName) {
        BufferedInputStream inputStream = null;
        try {
            // Opening a missing file throws FileNotFoundException, an IOException, which makes
            // this return null. Read errors are already handled inside computeSha1.
            inputStream = new BufferedInputStream(new FileInputStream(fileName));
            return computeSha1(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(inputStream);
        }
    }

    public static void scanMedia(Context context, File scanfile) {
        // When LiveManager.isV88max8() is true, only the broadcast sent with a user handle is
        // used. Otherwise both the MediaScannerConnection request and the plain broadcast are
        // tried.
        if (LiveManager.isV88max8()) {
            scanMediaAsUser(context, scanfile);
        } else {
            if (scanfile != null) {
                try {
                    MediaScannerConnection.scanFile(context, new String[]{scanfile.getAbsolutePath()}, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // This step has its own try so that a failure of scanFile above does not stop the
            // broadcast.
            try {
                Uri uri = Uri.fromFile(new File(scanfile.getAbsolutePath()));
                context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @SuppressLint({"MissingPermission"})
    public static void scanMediaAsUser(Context context, File scanfile) {
        try {
            Uri uri = Uri.fromFile(new File(scanfile.getAbsolutePath()));
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
            // If the reflection below fails, userHandle stays null and sendBroadcastAsUser is
            // still attempted; any exception it throws is logged by the outer catch.
            UserHandle userHandle = null;

            try {
                // UserHandle(int) 为隐藏构造函数，-1 对应所有用户
                Constructor constructor = UserHandle.class.getDeclaredConstructor(new Class[]{Integer.TYPE});
                constructor.setAccessible(true);
                userHandle = (UserHandle) constructor.newInstance(new Object[]{Integer.valueOf(-1)});
            } catch (Exception e) {
                e.printStackTrace();
            }

            context.sendBroadcastAsUser(intent, userHandle);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Accepts null and swallows IOException, so it can run in finally blocks without hiding an
     * earlier return value.
     */
    public static void closeQuietly(InputStream inputStream) {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            // ignore
        }
    }

    /**
     * Flush comes before close. Because both share one try, an exception from flush skips the
     * close.
     */
    public static void flushAndClose(OutputStream outputStream){
        try {
            if (outputStream != null){
                outputStream.flush();
                outputStream.close();
            }
        }catch (IOException e){
            // ignore
        }
    }

    public static boolean copyAsset(Context context, String assetName, String outName) {
        InputStream stream = null;
        FileOutputStream fos = null;
        try {
            // FileOutputStream truncates any existing file at outName, so the copy replaces the
            // file rather than appending to it.
            stream = context.getAssets().open(assetName);
            fos = new FileOutputStream(outName);
            byte[] buffer = new byte[4096];
            int read;
            while (-1 != (read = stream.read(buffer))) {
                fos.write(buffer, 0, read);
            }
            try {
                fos.close();
            } catch (IOException e) {
                // ignored
            }
            flushAndClose(fos);
            // There is no finally block, so the success path must close the asset stream itself.
            closeQuietly(stream);
        } catch (IOException e) {
            // On any read or write failure, both streams are closed and false is returned. A
            // partly written output file is left in place.
            Logger2.error(TAG, "issue in coping binary from assets to data. " + e);
            flushAndClose(fos);
            closeQuietly(stream);
            return false;
        }

        return true;
    }


    public static boolean deleteRecursively(Context context, String fileName) throws Exception {
        // Returns false only for a null path or a directory whose listing fails. The results of
        // the delete calls are not checked, so true means the walk finished, not that everything
        // was removed.
        if (fileName == null) {
            return false;
        }
        File file = new File(fileName);
        if (!file.isDirectory()) {
            if (file.exists()) {
                file.delete();
            }
        } else if (file.isDirectory()) {
            String[] childFilePaths = file.list();
            if (childFilePaths == null) {
                return false;
            }
            for (int i = 0; i < childFilePaths.length; i++) {
                // Child paths are joined with "/"; for example, directory "a" and child "b.txt"
                // give "a/b.txt".
                File childFile = new File(fileName + "/" + childFilePaths[i]);
                try {
                    if (!childFile.isDirectory() && childFile.exists()) {
                        childFile.delete();
                    } else if (childFile.isDirectory()) {
                        // Subdirectories are emptied before the parent's delete at the end,
                        // because File.delete only removes empty directories.
                        deleteRecursively(context, fileName + "/" + childFilePaths[i]);
                    }
                } catch (Exception e) {
                    // A failure on one child is logged, and the loop carries on with the remaining
                    // children.
                    Logger2.error(TAG, "Delete File Failure: filePath = " + childFile.getPath());
                }
            }
            file.delete();
        }
        return true;
    }


    /**
     * 读取系统存储可用空间
     *
     * @param path (String) 存储路径
     * @return (long) 可用空间（kb）
     */
    public static long getAvailableSizeKb(String path) {
        try {
            StatFs stats = new StatFs(path);
            // Free space = available blocks × block size in KB. For example, 1000 blocks of 4096
            // bytes give blockSize 4 and 4000 KB. The product is a long because blockSize is a
            // long.
            int availableBlocks = stats.getAvailableBlocks();
            long blockSize = stats.getBlockSizeLong() / 1024;
            long availableSize = availableBlocks * blockSize;
            Logger2.debug(TAG, "availableBlocks:" + availableBlocks + ";  " +
                    "blockSize:" + blockSize + ";  " +
                    "availableSize(kb):" + availableSize);
            return availableSize;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * 判断文件路径相应的磁盘空间是否能容纳指定大小
     *
     * @param path (String) 文件路径
     * @param size (int) 空间大小（kb）
     * @return (boolean)
     */
    public static boolean hasEnoughSpace(String path, int size) {
        // Unlike getAvailableSizeKb, a StatFs failure here reaches the caller, and the product is
        // computed in int.
        StatFs stats = new StatFs(path);
        int availableBlocks = stats.getAvailableBlocks();
        int blockSize = (int) (stats.getBlockSizeLong() / 1024);
        int availableSize = availableBlocks * blockSize;
        Logger2.debug(TAG, "availableBlocks:" + availableBlocks + ";  " +
                "blockSize:" + blockSize + ";  " +
                "availableSize(kb):" + availableSize + ";  " +
                "size (kb): " + size);
        // More than size + 1 KB must be free. With 100 KB available, size 98 passes and size 99
        // fails.
        return (availableSize > size + 1);
        }


}
