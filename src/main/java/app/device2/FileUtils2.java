/*
 * Static helpers for file copying, deletion, sizing, free-space queries, storage-volume discovery
 * and media-library upkeep. The batch copy path starts in copyFilesAsync: on a background thread
 * it sums the source sizes with getFilesSize, checks them against getAvailableKb, then runs the
 * recursive copyFilesWithProgress, which reports through a ProgressListener. Deletion runs in
 * deleteRecursively, which calls removeFromMediaStore for each child file it deletes so that the
 * media library drops the record. The space helpers all read StatFs, but they return different
 * units: getAvailableKb and hasEnoughSpace work in KB, while getSpaceInfo, getAvailableBytes2 and
 * getTotalBytes2 return bytes.
 */
package app.device2;

import app.camera.CaptureBase;
import app.media.Logger2;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.provider.MediaStore;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.network.model.ProbeResult;
import app.res.AppRuntime;
import app.res.SettingsStrings;
import app.settings.AppConfig;

public class FileUtils2 {
    /**
     * Log tag passed to every Logger2 call in this class.
     */
    private static final String TAG = "tb.g";

    /**
     * Asks the media scanner to index one path in two ways: first through MediaScannerConnection,
     * then through an ACTION_MEDIA_SCANNER_SCAN_FILE broadcast with a file Uri. Each attempt has
     * its own try block, so a failure in the first still lets the second run.
     */
    public static void notifyMediaScanner(Context context, File file) {
        if (null != file) {
            try {
                MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            Uri uri = Uri.fromFile(new File(file.getAbsolutePath()));
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Callbacks from copyFilesWithProgress and copyFilesAsync. In the async path, every call
     * arrives on the worker thread and never on the caller's thread, so a UI listener must post to
     * its own thread itself.
     */
    public interface ProgressListener {
        void onSuccess();

        void onError(String error);

        /**
         * Receives a whole percentage of totalSize that has been copied, from 0 to 100. It fires
         * only when the integer value changes within one worker call.
         */
        void onProgress(int percent);

        void onFileStart(File file);

        void onFileCopied(File file);

        /**
         * Receives the running byte count and the total. During a write this fires once the count
         * passes the last reported value by more than 1 MiB.
         */
        void onBytesCopied(long write, long total);
    }


    /**
     * 多文件批量复制后台，异步
     *
     * @param files              source files
     * @param targetDirectory    target directory
     * @param progressListener   onProgress(0-100)
     */
    public static void copyFilesAsync(final List<File> files,
                                      final String targetDirectory, final ProgressListener progressListener) {
        // Each call starts its own unpooled thread, so two calls copy at the same time with
        // nothing shared between them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null or empty list goes straight to onError with the not-exists message, and
                // no copy is attempted.
                if (null == files || files.isEmpty()) {
                    if (null != progressListener) {
                        progressListener.onError(AppRuntime.getContext().getString(SettingsStrings.sys_settings_copy_file_not_exists));
                    }
                } else {
                    File[] tmpFiles = new File[files.size()];
                    tmpFiles = files.toArray(tmpFiles);
                    // Sizes are summed recursively through folders, so a directory in the list
                    // counts as the total of its files.
                    long totalSize = getFilesSize(tmpFiles);
                    long availableKB = getAvailableKb(targetDirectory);
                    // The free space comes back in KB, so it is scaled to bytes before the
                    // comparison. For example, 3 MB of files (3145728 bytes) against 2048 KB free
                    // (2097152 bytes) reports the no-space error. If getAvailableKb fails it
                    // returns 0, and then any non-empty selection is refused.
                    if (totalSize > availableKB * 1024L) {
                        if (null != progressListener) {
                            progressListener.onError(AppRuntime.getContext().getString(SettingsStrings.sys_settings_copy_file_no_space));
                        }
                    } else {
                        // The copy starts from 0 copied bytes against the precomputed total, and
                        // that total is the divisor for every percentage. onSuccess follows as
                        // soon as the worker returns.
                        copyFilesWithProgress(files, targetDirectory, progressListener, 0, totalSize);
                        if (null != progressListener) {
                            progressListener.onSuccess();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Copies one file by plain streams and creates the destination's parent folders when needed.
     * It returns false when any exception is thrown, including a failure to open either stream.
     */
    public static boolean copyFile(String fromFile, String toFile) {
        FileInputStream in = null;
        FileOutputStream out = null;

        if (AppConfig.testMode) {
            Logger2.log(TAG, "copyFile : " + fromFile + " -> " + toFile);
        }
        try {
            File sourceFile = new File(fromFile);
            File destFile = new File(toFile);
            if (sourceFile.exists()) {
                // Creating the parent first lets a destination inside a new folder tree open
                // without a FileNotFoundException.
                if (!destFile.getParentFile().exists()) {
                    destFile.getParentFile().mkdirs();
                }
                in = new FileInputStream(fromFile);
                out = new FileOutputStream(toFile);
                int length = 1444;
                byte[] buffer = new byte[length];
                int read;
                // Reads until end of stream and writes only the bytes actually read on each pass,
                // so the last partial buffer is not padded.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } else {
                if (AppConfig.testMode) {
                    Logger2.log(TAG, "copyFile : File not exist");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        if (AppConfig.testMode) {
            Logger2.log(TAG, "copyFile : Copy successfully");
        }
        return true;
    }


    /**
     * Recursive worker. currentSize holds the bytes already counted before this call, and the
     * result is {copied, total}, of which callers use only [0]. preProgress starts at 0 in every
     * call, so a nested call may report a percentage the parent already reported. Without a
     * listener totalSize is not read: the backup and its restore pass 0 and wait for the copy.
     */
    public static long[] copyFilesWithProgress(List<File> currentCopyFiles,
                                                String targetDirectory, ProgressListener progressListener,
                                                long currentSize,
                                                final long totalSize) {
        // A one-element array holds the running byte count that every branch below adds to, and
        // its value is what the method returns in slot 0.
        final long[] copiedSize = {currentSize};
        int preProgress = 0;
        // The byte count at the last onBytesCopied call, used to space those calls about 1 MiB
        // apart.
        long preNotifyCopiedSize = currentSize;
        File appDir = new File(targetDirectory);
        // Copying goes ahead if the target is already a directory or can be created. A target that
        // exists as a plain file fails mkdirs, and the method jumps to the save-path error.
        if (appDir.exists() && appDir.isDirectory() || appDir.mkdirs()) {
            BufferedInputStream inBuff = null;
            FileInputStream in = null;
            OutputStream outBuff = null;
            FileOutputStream output = null;
            File copyToFile;
            for (int k = 0; k < currentCopyFiles.size(); k++) {
                File singleFile = currentCopyFiles.get(k);

                if (progressListener != null) {
                    if (AppConfig.testMode) {
                        Logger2.log(TAG, "copyFile CurrentCopyFile : " + singleFile);
                    }
                    // onFileStart is sent only for files. Directories are announced through the
                    // files inside them.
                    if (!singleFile.isDirectory()) {
                        progressListener.onFileStart(singleFile);
                    }
                }

                // A folder maps to targetDirectory/folderName. Its children are copied by a
                // recursive call seeded with the current count, and the count returned in slot 0
                // replaces the local one. An empty or unlistable folder makes no recursive call,
                // so no matching empty folder is created at the target.
                if (singleFile.isDirectory()) {
                    File[] childFiles = singleFile.listFiles();
                    List<File> list = new ArrayList<>();
                    if (childFiles != null && childFiles.length > 0) {
                        for (File f : childFiles) {
                            list.add(f);
                        }
                    }
                    if (!list.isEmpty()) {
                        long[] temp = copyFilesWithProgress(list, targetDirectory + "/" + singleFile.getName(), progressListener, copiedSize[0], totalSize);
                        copiedSize[0] = temp[0];
                    }
                } else {
                    copyToFile = null;
                    try {
                        // A source that vanished after sizing is skipped without adding to the
                        // count. The continue still runs the finally block below.
                        if (!singleFile.exists()) {
                            if (AppConfig.testMode) {
                                Logger2.log(TAG, "copyFile : " + singleFile + ", File not exist");
                            }
                            continue;
                        }
                        // The destination keeps the source's file name in the target directory, so
                        // an existing file of that name is overwritten.
                        copyToFile = new File(targetDirectory + "/" + singleFile.getName());

                        // 原文件存在并且等于目标文件，不复制
                        if (copyToFile.exists() && copyToFile.getPath().equals(singleFile.getPath())) {
                            copiedSize[0] += singleFile.length();
                            if (progressListener != null) {
                                int progress = (int) (copiedSize[0] * 100 / totalSize);
                                if (preProgress != progress) {
                                    if (AppConfig.testMode) {
                                        Logger2.log(TAG, "copyFile onProgress=" + progress);
                                    }
                                    progressListener.onBytesCopied(copiedSize[0], totalSize);
                                    progressListener.onProgress(progress);
                                    preProgress = progress;
                                }
                            }
                            if (AppConfig.testMode) {
                                Logger2.log(TAG, "copyFile copyOriFile == saveFile.  " + copyToFile.getPath());
                            }
                            continue;
                        }

                        in = new FileInputStream(singleFile);
                        inBuff = new BufferedInputStream(in);

                        // New file output stream for targetDirectory/file
                        output = new FileOutputStream(copyToFile.getPath());
                        // The descriptor is kept so that sync() can force the written bytes to
                        // storage after the loop ends.
                        FileDescriptor fd = output.getFD();
                        outBuff = new BufferedOutputStream(output);

                        // copy data
                        final int MAX_NOTIFY_SIZE = 1024 * 1024;
                        long fileSize = 0;
                        byte[] b = new byte[8192];
                        int len = 0;
                        while ((len = inBuff.read(b)) != -1) {
                            fileSize += len;
                            outBuff.write(b, 0, len);
                            // Flushing after every write keeps the buffer empty. As a result, no
                            // data is lost in the finally block, where the raw stream is closed
                            // before the buffered wrapper.
                            outBuff.flush();
                            if (progressListener != null) {
                                // The percentage is taken over all bytes so far, including those
                                // from earlier files and parent calls. For example, 2 MB done
                                // before this file plus 512 KB of it, out of a 10 MB total, gives
                                // (2621440 * 100) / 10485760 = 25.
                                int progress = (int) ((fileSize + copiedSize[0]) * 100 / totalSize);
                                // Byte callbacks are throttled: one fires only when the count
                                // passes the last reported count by more than 1 MiB, and the
                                // reported count then becomes the new baseline.
                                if ((preNotifyCopiedSize + MAX_NOTIFY_SIZE) < (copiedSize[0] + fileSize)) {
                                    preNotifyCopiedSize = copiedSize[0] + fileSize;
                                    progressListener.onBytesCopied(preNotifyCopiedSize, totalSize);
                                }
                                // The percent callback is suppressed while the integer value is
                                // unchanged. Only that part of the loop body is skipped, because
                                // the write above has already happened.
                                if (preProgress == progress)
                                    continue;
                                if (AppConfig.testMode) {
                                    Logger2.log(TAG, "copyFile onProgress=" + progress);
                                }
                                progressListener.onProgress(progress);
                                preProgress = progress;
                            }
                        }
                        // The file's bytes are added only after the whole file has been read.
                        // fd.sync() then runs before the next file starts.
                        copiedSize[0] += fileSize;
                        fd.sync();
                    } catch (Exception e) {
                        e.printStackTrace();

                        if (AppConfig.testMode) {
                            Logger2.log(TAG, "copyFile ：" + singleFile.getPath() + ", Exception");
                        }

                        // 删除拷贝失败的文件
                        try {
                            // A partly written destination is deleted so that no truncated copy is
                            // left behind.
                            if (copyToFile != null && copyToFile.exists()) {
                                copyToFile.delete();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // The failed file's full source length is still added to the count, so the
                        // final percentage can reach 100 even when some files failed.
                        copiedSize[0] += singleFile.length();
                        if (progressListener != null) {
                            int progress = (int) (copiedSize[0] * 100 / totalSize);
                            if (preProgress != progress) {
                                if (AppConfig.testMode) {
                                    Logger2.log(TAG, "copyFile onProgress=" + progress);
                                }
                                progressListener.onBytesCopied(copiedSize[0], totalSize);
                                progressListener.onProgress(progress);
                                preProgress = progress;
                            }
                            progressListener.onFileCopied(singleFile);
                        }
                    } finally {
                        // Closing happens on every exit from the try block, including the continue
                        // paths. Only the buffered wrappers are reset to null here.
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        if (output != null) {
                            try {
                                output.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        if (inBuff != null) {
                            try {
                                inBuff.close();
                                inBuff = null;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (outBuff != null) {
                            try {
                                outBuff.close();
                                outBuff = null;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }


        } else {
            if (null != progressListener) {
                progressListener.onError(AppRuntime.getContext().getString(SettingsStrings.sys_settings_save_path_not_exists));
            }
        }
        // Slot 0 is the cumulative count, which a parent call adopts. Slot 1 echoes the totalSize
        // passed in.
        return new long[]{copiedSize[0], totalSize};
    }


    /**
     * 从媒体库删除文件记录
     */
    public static void removeFromMediaStore(Context context, File file) {
        // The row is matched on the DATA column equal to the absolute path. Only the first
        // matching kind is used, checked in the order video, music, image. Any other kind leaves
        // the media library untouched.
        if (null != file) {
            ContentResolver contentResolver = context.getContentResolver();
            if (CaptureBase.matchesKind(file.getAbsolutePath(), CaptureBase.MediaKind.video)) {
                contentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Video.Media.DATA + "=?",
                        new String[]{file.getAbsolutePath()});
            } else if (CaptureBase.matchesKind(file.getAbsolutePath(), CaptureBase.MediaKind.music)) {
                contentResolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Audio.Media.DATA + "=?",
                        new String[]{file.getAbsolutePath()});
            } else if (CaptureBase.matchesKind(file.getAbsolutePath(), CaptureBase.MediaKind.image)) {
                contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media.DATA + "=?",
                        new String[]{file.getAbsolutePath()});
            }
        }
    }



    // filePath can be a file or folder
    public static boolean deleteRecursively(Context context, String filePath) throws Exception {
        // Returns false only for a null path or a folder whose listing is null. Otherwise it
        // returns true, whether or not each delete succeeded.
        if (filePath == null) {
            return false;
        }

        File curFile = new File(filePath);
        // A non-directory path is deleted directly when it exists, with no media-library call; a
        // missing path still returns true.
        if (!curFile.isDirectory()) {
            // is file
            if (curFile.exists()) {
                curFile.delete();
            }

        } else if (curFile.isDirectory()) {
            // is folder
            String[] filelist = curFile.list();

            if (filelist == null) {
                return false;
            }

            for (int i = 0; i < filelist.length; i++) {
                File delFile = new File(filePath + "/" + filelist[i]);

                // isFile
                try {
                    // A child file is deleted first, then its media-library record is removed.
                    // Subfolders recurse, and an exception from one child is logged without
                    // stopping the loop.
                    if (!delFile.isDirectory() && delFile.exists()) {
                        delFile.delete();
                        removeFromMediaStore(context, delFile);
                    } else if (delFile.isDirectory()) {
                        deleteRecursively(context, filePath + "/" + filelist[i]);
                    }
                } catch (Exception e) {
                    Logger2.error(TAG, "Delete File Failure: filePath = " + delFile.getPath());
                }
            }// end : for

            // The folder is deleted last, once its children are gone, because File.delete cannot
            // remove a folder that still has entries.
            curFile.delete();
        }// end : else

        return true;
    }

    /**
     * Picks the largest 1024-based unit that keeps the value at or above 1. For example, 1536
     * bytes gives 1536 / 1024 = 1.5, formatted as "1.50KB". Byte values below 1024 are printed
     * whole, with no decimals, such as "512B".
     */
    public static String formatSize(long unit_size){
        String size;

        // The "#.00" pattern always shows two decimals. Rounding can push a value to the next
        // unit's size: 1048575 bytes prints as "1024.00KB".
        NumberFormat float_size = new DecimalFormat("#.00" );

        if(unit_size < 1024){
            size = unit_size + "B";
        }else if(unit_size < 1048576){
            size = float_size.format(unit_size * 1.0 / 1024) + "KB";
        }else if(unit_size < 1073741824){
            size = float_size.format(unit_size * 1.0 / 1024 / 1024) + "MB";
        }else if(unit_size < 1099511627776L){
            size = float_size.format(unit_size * 1.0 / 1024 / 1024 / 1024) + "GB";
        }else{
            size = float_size.format(unit_size * 1.0 / 1024 / 1024 / 1024 / 1024) + "TB";
        }
        return size;
    }

    /**
     * Returns free space in KB, or 0 on any StatFs failure. Callers multiply by 1024 to compare
     * with byte totals.
     */
    public static long getAvailableKb (String path) {
        try {
            StatFs statFs = new StatFs(path);
            // 获取可使用的block的个数
            int availableBlocks = statFs.getAvailableBlocks();

            // 获取block的SIZE
            long blockSize = statFs.getBlockSizeLong()/1024;
            long availableSize = availableBlocks * blockSize;
            Logger2.log(TAG, "availableBlocks:" + availableBlocks + ";  blockSize:" + blockSize + ";  availableSize(kb):" + availableSize);
            return availableSize;
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * 获取存储空间信息
     * @param path
     *        指定路径
     * @return 返回信息数组 availableSize, totalSize
     */
    public static long[] getSpaceInfo (String path) {
        // Returns {available, total} in bytes for the file system holding the path. Unlike
        // getAvailableKb, this method has no try block, so a StatFs failure reaches the caller.
        StatFs statFs = new StatFs(path);

        // 获取可使用的block的个数
        int availableBlocks = statFs.getAvailableBlocks();

        // 获取block的SIZE
        long blockSize = statFs.getBlockSizeLong();
        // The int block count is widened to long by the long block size, so the byte product is
        // computed in long.
        long availableSize = availableBlocks * blockSize;

        // 获取block的总数
        long totalBlocks = statFs.getBlockCountLong();
        long totalSize = totalBlocks * blockSize;

        return new long[]{availableSize, totalSize};
    }

    /**
     * 获取指定文件(夹)大小
     * @param file
     *        指定文件(夹)
     * @return 文件(夹)大小 ( B  byte )
     */
    public static long getFolderSize(File file){
        // Returns the byte size of a file, or the recursive sum of all regular files under a
        // folder. A null or missing path gives 0.
        long size = 0;
        if (null == file || !file.exists()) {
            return size;
        }
        if(file.isDirectory()){
            File[] fileList = file.listFiles();

            // An unreadable folder, where listFiles returns null, counts as 0 bytes.
            if (fileList == null || !file.isDirectory()) return size;

            for (int i = 0; i < fileList.length; i++){
                File f = fileList[i];

                if (f.isDirectory()){
                    size = size + getFolderSize(f);
                } else if (f.isFile()) {
                    size = size + f.length();
                }
            }
        } else {
            size = size + file.length();
        }
        return size;
    }

    /**
     * Sums byte sizes across an array, recursing into folders through listFiles. A null array,
     * including an unlistable folder, adds 0.
     */
    public static long getFilesSize(File[] allFiles){
        long totalSize = 0;
        if (null == allFiles) {
            return totalSize;
        }
        for (File file : allFiles) {
            if (file.isDirectory()) {
                totalSize += getFilesSize(file.listFiles());

            } else if (file.isFile() && file.exists()) {
                totalSize += file.length();

            }
        }
        return totalSize;
    }

    /**
     * Builds one ProbeResult per usable volume. setUploadSpeed receives the available bytes and
     * setDownloadSpeed the total bytes from getSpaceInfo.
     */
    public static List<ProbeResult> listStorageVolumes (Context context) {
        List<ProbeResult> resultList = new ArrayList<>();

        String[] strPaths = getVolumePaths(context);
        if (strPaths != null) {
            for (String path : strPaths) {
                File file = new File(path);

                if (AppConfig.testMode) {
                    Logger2.log(TAG, "========== " + path + "  file.exists : " + file.exists()
                            + " canRead : " + file.canRead() + " canWrite : " + file.canWrite()
                            + " isDir : " + file.isDirectory());
                }

                // Only volumes that exist and are both readable and writable are listed.
                if (file.exists() && file.canRead() && file.canWrite()) {
                    String name = file.getName();
                    // The primary external storage path is shown under the internal sdcard string.
                    // For a name starting with "USB_DISK", the path and name are replaced by its
                    // first child entry, and an empty one is skipped.
                    if (file.getPath().equals(Environment.getExternalStorageDirectory().getPath())) {
                        name = context.getString(SettingsStrings.internal_sdcard);
                    } else if (name.startsWith("USB_DISK")) {
                        File[] files = file.listFiles();
                        if (files != null && files.length > 0) {
                            path = files[0].getPath();
                            name = files[0].getName();
                        } else {
                            continue;
                        }
                    }
                    ProbeResult storageInfo = new ProbeResult(path, name);
                    long[] infos = getSpaceInfo(path);
                    storageInfo.setUploadSpeed(infos[0]);
                    storageInfo.setDownloadSpeed(infos[1]);
                    if (AppConfig.testMode) {
                        Logger2.log(TAG, "=====***** " + path + "  name : " + name + "  Available : " + (infos[0])
                                + "  Total : " + (infos[1]));
                    }
                    resultList.add(storageInfo);
                }
            }
        }

        // add storage info under "/mnt/media_rw/"
        File rootFile = new File("/mnt/media_rw/");
        File[] rootFiles = rootFile.listFiles();
        if (null != rootFiles) {
            for (File file : rootFiles) {
                if (AppConfig.testMode) {
                    Logger2.log(TAG, "========== " + file.getPath() + "  file.exists : " + file.exists()
                            + " canRead : " + file.canRead() + " canWrite : " + file.canWrite()
                            + " isDir : " + file.isDirectory());
                }
                if (null != file && file.exists() && file.canRead() && file.canWrite()) {
                    String name = file.getName();

                    boolean isUsed = false;
                    for (ProbeResult info : resultList) {
                        if (info.getPrimaryText().endsWith("/" + name)) {
                            isUsed = true;
                            break;
                        }
                    }
                    if (!isUsed) {
                        ProbeResult storageInfo = new ProbeResult(file.getPath(), name);
                        long[] infos = getSpaceInfo(file.getPath());
                        storageInfo.setUploadSpeed(infos[0]);
                        storageInfo.setDownloadSpeed(infos[1]);
                        if (AppConfig.testMode) {
                            Logger2.log(TAG, "=====***** " + file.getPath() + "  name : " + name + "  Available : " + (infos[0])
                                    + "  Total : " + (infos[1]));
                        }
                        resultList.add(storageInfo);
                    }
                }
            }
        }
        return resultList;
    }

    /**
     * Calls StorageManager.getVolumePaths through reflection. getMethod finds only public methods,
     * so a method that is missing or hidden ends in the catch block and returns null.
     */
    @SuppressLint("NewApi")
    public static String[] getVolumePaths(Context mContext)
    {
        StorageManager mStorageManager = (StorageManager)mContext.getSystemService(Context.STORAGE_SERVICE);
        Class<?> storageManagerClazz = null;
        String[] paths = null;
        try
        {
            storageManagerClazz = StorageManager.class;
            Method getVolumePaths = storageManagerClazz.getMethod("getVolumePaths");
            getVolumePaths.setAccessible(true);
            paths = (String[])getVolumePaths.invoke(mStorageManager);
            // An empty array is turned into null, so callers need only a null check.
            if (paths != null && paths.length != 0) {
                return paths;
            } else {
                return null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Takes size in KB. The result is true only when the free KB is strictly greater than size +
     * 1: with 100 KB free, a size of 99 gives 100 > 100, which is false.
     */
    public static boolean hasEnoughSpace (String path, int size) {

        StatFs statFs = new StatFs(path);    //文件系统空间统计图

        // 获取可使用的block的个数
        int availableBlocks = statFs.getAvailableBlocks();

        // 获取block的SIZE
        int blockSize = (int) (statFs.getBlockSizeLong()/1024);
        int availableSize = availableBlocks * blockSize;

        Logger2.log(TAG, "availableBlocks:" + availableBlocks + ";  blockSize:" + blockSize + ";  availableSize(kb):" + availableSize + ";  size (kb): " + size);
        if(availableSize > (size + 1)){
            return true;
        }else {
            return false;
        }
    }


    /**
     * 返回文件夹下排好序的文件路径列表
     */
    public static List<File> listSortedFiles(File fileDir) {

        // Returns null for a null or non-directory argument. A folder whose listing fails gives an
        // empty list instead.
        if (fileDir == null || fileDir.isDirectory() == false)
            return null;

        List<File> listFile = new ArrayList<File>();
        File[] files = fileDir.listFiles();

        if (files == null)
            return listFile;
        List<File> listDirs = new ArrayList<File>();
        List<File> listFiles = new ArrayList<File>();

        for (int i = 0; i < files.length; i++) {
            File f = files[i];
            if (f == null) {
                continue;
            }
            // Entries that are neither a directory nor a regular file are dropped.
            if (f.isDirectory()) {
                listDirs.add(f);
            } else if (f.isFile()) {
                listFiles.add(f);
            }
        }

        FileNameComparator comparator = new FileNameComparator();

        // Each group is sorted by String.compareTo on the name, which is case-sensitive, so "Zeta"
        // sorts before "alpha". Folders come before files.
        Collections.sort(listDirs, comparator);
        Collections.sort(listFiles, comparator);

        listFile.clear();
        listFile.addAll(listDirs);
        listFile.addAll(listFiles);

        return listFile;
    }

    /**
     * 文件夹名称比较
     */
    private static class FileNameComparator implements Comparator<File> {
        /**
         * Orders by name only, ignoring the parent path.
         */
        @Override
        public int compare(File a, File b) {
            return a.getName().compareTo(b.getName());
        }
    }


    /**
     * Returns the free bytes straight from StatFs, with no KB conversion.
     */
    public static long getAvailableBytes2 (String sdcardPath) {
        StatFs statFs = new StatFs(sdcardPath);
        return statFs.getAvailableBytes();
    }

    /**
     * Returns the file system's total size in bytes.
     */
    public static long getTotalBytes2(String sdcardPath){
        StatFs statFs = new StatFs(sdcardPath);
        return statFs.getTotalBytes();
    }

    /**
     * Returns null when the path is not an existing regular file, or when reading throws, because
     * value is set only after the loop finishes.
     */
    public static String readFileText(String filePath) {
        File file = new File(filePath);
        if (!file.isFile() || !file.exists()) {
            return null;
        }
        String value = null;
        FileInputStream inputStream = null;
        InputStreamReader reader = null;
        BufferedReader bufferedReader = null;
        try {
            inputStream = new FileInputStream(file);
            reader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(reader);
            StringBuffer result = new StringBuffer();

            String str = null;
            // readLine strips line breaks and the parts are joined with no separator, so
            // "ab\ncd\n" returns "abcd". The reader uses the platform default charset.
            while ((str = bufferedReader.readLine()) != null) {
                result.append(str);
            }
            // Trimming removes leading and trailing whitespace from the joined text as a whole,
            // not line by line.
            value = result.toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Streams close from the outermost wrapper inward, each in its own try block so one
            // failure does not skip the rest.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }
}
